/* Stand-in for the biz module's ExternalContactInfoImpl: the enterprise's external contacts (server data) and the user's own (local stores). */
package com.huawei.hwmbiz.contact.api.impl;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hwmbiz.contact.cache.model.CorporateContactInfoModel;
import com.huawei.hwmbiz.contact.cache.model.ExternalContactInfoModel;
import com.huawei.hwmbiz.contact.db.impl.CorporateContactInfoDBImpl;
import com.huawei.hwmbiz.contact.db.impl.ExternalContactInfoDBImpl;
import com.huawei.hwmbiz.contact.eventbus.MyFavouriteContactChange;
import com.huawei.hwmbiz.contact.server.ServerData;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * External contacts: the enterprise's come from the server data; the user's own are kept in
 * ExternalContactInfoDBImpl and, as external favourite rows (type 0, contact id = their id), in
 * CorporateContactInfoDBImpl. Every change posts {@link MyFavouriteContactChange}.
 */
public class ExternalContactInfoImpl {
    private static final String TAG = ExternalContactInfoImpl.class.getSimpleName();

    private static ExternalContactInfoImpl sInstance;

    private final Context mContext;

    private ExternalContactInfoImpl(Context context) {
        mContext = context;
    }

    /**
     * @param context a context of the running application
     * @return the service of that application
     */
    public static synchronized ExternalContactInfoImpl getInstance(Context context) {
        Context appContext = context == null ? null : context.getApplicationContext();
        if (sInstance == null || sInstance.mContext != appContext) {
            sInstance = new ExternalContactInfoImpl(appContext);
        }
        return sInstance;
    }

    /**
     * @param key keyword over name, pinyin, numbers, e-mail and company
     * @return the enterprise's external contacts that match
     */
    public Observable<List<ExternalContactInfoModel>> queryCorpExternalContact(String key) {
        return Observable.fromCallable(() -> {
            List<ExternalContactInfoModel> matches = new ArrayList<>();
            for (ExternalContactInfoModel contact : ServerData.get().getExternalContacts()) {
                if (ServerData.matches(key, contact.getName(), contact.getPhone(), contact.getCustomNumber(),
                    contact.getEmail(), contact.getCorpName())) {
                    matches.add(contact);
                }
            }
            return matches;
        });
    }

    /**
     * @param key keyword, as for {@link #queryCorpExternalContact(String)}
     * @return the enterprise's external contacts that match
     */
    public Observable<List<ExternalContactInfoModel>> queryExternalContacts(String key) {
        return queryCorpExternalContact(key);
    }

    /**
     * @return every external contact of the enterprise
     */
    public Observable<List<ExternalContactInfoModel>> queryAllCorpExternalContact() {
        return Observable.fromCallable(() -> ServerData.get().getExternalContacts());
    }

    /**
     * Keeps a new contact of the user's own; it gets a new id when it has none.
     *
     * @param model the contact
     * @return true once stored
     */
    public Observable<Boolean> addExternalContact(ExternalContactInfoModel model) {
        return Observable.fromCallable(() -> {
            if (TextUtils.isEmpty(model.getId())) {
                model.setId(UUID.randomUUID().toString());
            }
            HCLog.i(TAG, "addExternalContact " + model.getId());
            return store(model);
        });
    }

    /**
     * Replaces a contact of the user's own, the one with the same id.
     *
     * @param model the contact
     * @return true once stored; an error when no contact has its id
     */
    public Observable<Boolean> modifyExternalContact(ExternalContactInfoModel model) {
        return Observable.fromCallable(() -> {
            HCLog.i(TAG, "modifyExternalContact " + model.getId());
            if (TextUtils.isEmpty(model.getId()) || !ExternalContactInfoDBImpl.getInstance(mContext).contains(model.getId())) {
                throw new NoSuchElementException("no external contact " + model.getId());
            }
            return store(model);
        });
    }

    /**
     * Removes a contact of the user's own from both stores.
     *
     * @param contactId the contact's id
     * @return true once removed; an error when no contact has this id
     */
    public Observable<Boolean> deleteExternalContact(String contactId) {
        return Observable.fromCallable(() -> {
            HCLog.i(TAG, "deleteExternalContact " + contactId);
            if (TextUtils.isEmpty(contactId) || !ExternalContactInfoDBImpl.getInstance(mContext).delete(contactId)) {
                throw new NoSuchElementException("no external contact " + contactId);
            }
            CorporateContactInfoDBImpl.getInstance(mContext).deleteByContactId(contactId);
            EventBus.getDefault().post(new MyFavouriteContactChange());
            return true;
        });
    }

    private boolean store(ExternalContactInfoModel model) throws Exception {
        ExternalContactInfoDBImpl.getInstance(mContext).save(model);
        JSONObject row = new JSONObject().put("name", model.getName()).put("pinYin", ServerData.pinyin(model.getName()))
            .put("mobile", model.getPhone()).put("bindNum", model.getCustomNumber()).put("email", model.getEmail())
            .put("deptName", model.getDeptName()).put("title", model.getPosition()).put("address", model.getAddress())
            .put("company", model.getCorpName()).put("contactId", model.getId()).put("externalContact", true)
            .put("externalType", 0).put("collected", true);
        CorporateContactInfoDBImpl.getInstance(mContext).saveByContactId(CorporateContactInfoModel.fromData(row));
        EventBus.getDefault().post(new MyFavouriteContactChange());
        return true;
    }
}
