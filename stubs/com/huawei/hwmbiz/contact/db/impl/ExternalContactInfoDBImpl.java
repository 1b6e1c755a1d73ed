/* Stand-in for the biz module's ExternalContactInfoDBImpl: the local SQLite store of the user's own external contacts. */
package com.huawei.hwmbiz.contact.db.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.huawei.hwmbiz.contact.cache.model.ExternalContactInfoModel;
import com.huawei.hwmbiz.contact.db.ContactDbHelper;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The user's own external contacts, keyed by id. ExternalContactInfoImpl writes them.
 */
public class ExternalContactInfoDBImpl {
    private static ExternalContactInfoDBImpl sInstance;

    private final Context mContext;

    private ExternalContactInfoDBImpl(Context context) {
        mContext = context;
    }

    /**
     * @param context a context of the running application
     * @return the store of that application
     */
    public static synchronized ExternalContactInfoDBImpl getInstance(Context context) {
        Context appContext = context == null ? null : context.getApplicationContext();
        if (sInstance == null || sInstance.mContext != appContext) {
            sInstance = new ExternalContactInfoDBImpl(appContext);
        }
        return sInstance;
    }

    /**
     * @return every stored contact, name and phone as stored
     */
    public Observable<List<ExternalContactInfoModel>> queryAllExternalContact() {
        return Observable.fromCallable(() -> {
            List<ExternalContactInfoModel> contacts = new ArrayList<>();
            try (Cursor cursor = ContactDbHelper.open(mContext).query(ContactDbHelper.TABLE_EXTERNAL,
                new String[] {"data"}, null, null, null, null, null)) {
                while (cursor.moveToNext()) {
                    contacts.add(ExternalContactInfoModel.fromData(new JSONObject(cursor.getString(0))));
                }
            }
            return contacts;
        });
    }

    /**
     * Stores a contact, replacing the one with the same id.
     *
     * @param model the contact, with an id
     */
    public void save(ExternalContactInfoModel model) {
        ContentValues values = new ContentValues();
        values.put("id", model.getId());
        values.put("data", model.toData().toString());
        ContactDbHelper.open(mContext).replace(ContactDbHelper.TABLE_EXTERNAL, null, values);
    }

    /**
     * @param id the contact's id
     * @return whether a contact with this id is stored
     */
    public boolean contains(String id) {
        try (Cursor cursor = ContactDbHelper.open(mContext).query(ContactDbHelper.TABLE_EXTERNAL,
            new String[] {"id"}, "id = ?", new String[] {id}, null, null, null)) {
            return cursor.moveToFirst();
        }
    }

    /**
     * @param id the contact's id
     * @return whether a contact was removed
     */
    public boolean delete(String id) {
        return ContactDbHelper.open(mContext).delete(ContactDbHelper.TABLE_EXTERNAL, "id = ?", new String[] {id}) > 0;
    }
}
