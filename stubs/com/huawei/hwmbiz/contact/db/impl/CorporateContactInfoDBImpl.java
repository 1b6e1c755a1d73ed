/* Stand-in for the biz module's CorporateContactInfoDBImpl: the local SQLite store of corporate contacts and favourites. */
package com.huawei.hwmbiz.contact.db.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.hwmbiz.contact.cache.model.CorporateContactInfoModel;
import com.huawei.hwmbiz.contact.db.ContactDbHelper;
import com.huawei.hwmbiz.contact.eventbus.MyFavouriteContactChange;
import com.huawei.hwmbiz.contact.server.ServerData;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Local rows of corporate contacts. A row with a contact id is a favourite; the user's own external
 * contacts appear here too (external, type 0, contact id = their id). Every change posts
 * {@link MyFavouriteContactChange}.
 */
public class CorporateContactInfoDBImpl {
    private static final String TAG = CorporateContactInfoDBImpl.class.getSimpleName();

    private static CorporateContactInfoDBImpl sInstance;

    private final Context mContext;

    private CorporateContactInfoDBImpl(Context context) {
        mContext = context;
    }

    /**
     * @param context a context of the running application
     * @return the store of that application
     */
    public static synchronized CorporateContactInfoDBImpl getInstance(Context context) {
        Context appContext = context == null ? null : context.getApplicationContext();
        if (sInstance == null || sInstance.mContext != appContext) {
            sInstance = new CorporateContactInfoDBImpl(appContext);
        }
        return sInstance;
    }

    /**
     * @return every row
     */
    public Observable<List<CorporateContactInfoModel>> queryAllCorporateContactInfo() {
        return Observable.fromCallable(() -> query(null));
    }

    /**
     * @param key keyword over name, pinyin, numbers and e-mail
     * @return the matching rows
     */
    public Observable<List<CorporateContactInfoModel>> queryCorporateContactInfoByKey(String key) {
        return Observable.fromCallable(() -> {
            List<CorporateContactInfoModel> matches = new ArrayList<>();
            for (CorporateContactInfoModel row : query(null)) {
                if (ServerData.matches(key, row.getName(), row.getMobile(), row.getOfficePhone(), row.getShortPhone(),
                    row.getBindNum(), row.getEmail())) {
                    matches.add(row);
                }
            }
            return matches;
        });
    }

    /**
     * @param contactId the favourite id
     * @return the row with it; an error when there is none
     */
    public Observable<CorporateContactInfoModel> queryCorporateContactInfoByContactId(String contactId) {
        return Observable.fromCallable(() -> {
            List<CorporateContactInfoModel> rows = query("contact_id = ?", contactId);
            if (rows.isEmpty()) {
                throw new NoSuchElementException("no row with contact id " + contactId);
            }
            return rows.get(0);
        });
    }

    /**
     * @param account the account
     * @return the rows of this account; an error when there is none
     */
    public Observable<List<CorporateContactInfoModel>> queryAllCorporateContactInfoByUuid(String account) {
        return Observable.fromCallable(() -> {
            List<CorporateContactInfoModel> rows = query("account = ?", account);
            if (rows.isEmpty()) {
                throw new NoSuchElementException("no row of account " + account);
            }
            return rows;
        });
    }

    /**
     * @param accounts the accounts
     * @return the rows of these accounts
     */
    public Observable<List<CorporateContactInfoModel>> queryCorporateContactInfoByAccountList(List<String> accounts) {
        return Observable.fromCallable(() -> {
            List<CorporateContactInfoModel> rows = new ArrayList<>();
            for (CorporateContactInfoModel row : query(null)) {
                if (accounts != null && accounts.contains(row.getAccount())) {
                    rows.add(row);
                }
            }
            return rows;
        });
    }

    /**
     * Stores a record, replacing the row of the same account.
     *
     * @param model the record
     * @return true once stored
     */
    public Observable<Boolean> saveCorporateContactInfo(CorporateContactInfoModel model) {
        return Observable.fromCallable(() -> {
            HCLog.i(TAG, "saveCorporateContactInfo");
            upsert(model, "account", model.getAccount());
            EventBus.getDefault().post(new MyFavouriteContactChange());
            return true;
        });
    }

    /**
     * Un-favourites an account: its rows lose their contact id and collected flag.
     *
     * @param account the account
     * @return true when a row of the account was changed
     */
    public Observable<Boolean> deleteCorporateContactFriend(String account) {
        return Observable.fromCallable(() -> {
            HCLog.i(TAG, "deleteCorporateContactFriend");
            List<CorporateContactInfoModel> rows = query("account = ?", account);
            for (CorporateContactInfoModel row : rows) {
                row.setContactId("");
                row.setCollected(false);
                upsert(row, "account", account);
            }
            EventBus.getDefault().post(new MyFavouriteContactChange());
            return !rows.isEmpty();
        });
    }

    /**
     * Stores the row of an external contact, replacing the row of the same contact id (no event:
     * the caller posts it).
     *
     * @param model the row
     */
    public void saveByContactId(CorporateContactInfoModel model) {
        upsert(model, "contact_id", model.getContactId());
    }

    /**
     * Removes the rows with a contact id (no event: the caller posts it).
     *
     * @param contactId the contact id
     */
    public void deleteByContactId(String contactId) {
        database().delete(ContactDbHelper.TABLE_CORPORATE, "contact_id = ?", new String[] {contactId});
    }

    private void upsert(CorporateContactInfoModel model, String column, String key) {
        ContentValues values = new ContentValues();
        values.put("account", model.getAccount());
        values.put("contact_id", model.getContactId());
        values.put("data", model.toData().toString());
        SQLiteDatabase db = database();
        if (key == null || key.isEmpty()
            || db.update(ContactDbHelper.TABLE_CORPORATE, values, column + " = ?", new String[] {key}) == 0) {
            db.insert(ContactDbHelper.TABLE_CORPORATE, null, values);
        }
    }

    private List<CorporateContactInfoModel> query(String selection, String... args) throws JSONException {
        List<CorporateContactInfoModel> rows = new ArrayList<>();
        try (Cursor cursor = database().query(ContactDbHelper.TABLE_CORPORATE, new String[] {"data"}, selection,
            selection == null ? null : args, null, null, "_id")) {
            while (cursor.moveToNext()) {
                rows.add(CorporateContactInfoModel.fromData(new JSONObject(cursor.getString(0))));
            }
        }
        return rows;
    }

    private SQLiteDatabase database() {
        return ContactDbHelper.open(mContext);
    }
}
