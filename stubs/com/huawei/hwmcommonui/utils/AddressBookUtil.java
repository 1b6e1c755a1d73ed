/* Stand-in for the common UI module's AddressBookUtil: reads the phone's address book (ContactsContract). */
package com.huawei.hwmcommonui.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.utils.contact.Contact;
import com.huawei.hwmfoundation.utils.contact.Email;
import com.huawei.hwmfoundation.utils.contact.PhoneNumber;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Reads the phone's contacts (name, phone numbers, e-mail addresses) through the
 * ContentResolver, off the main thread, and calls back on the main thread.
 */
public class AddressBookUtil {
    private static final String TAG = AddressBookUtil.class.getSimpleName();

    /** Error code: READ_CONTACTS is not granted. */
    public static final int ERROR_NO_PERMISSION = 1;

    /** Error code: the address book could not be read. */
    public static final int ERROR_QUERY = 2;

    /** Request code of the READ_CONTACTS request. */
    public static final int REQUEST_CODE_READ_CONTACTS = 0x5C;

    private static final String[] PROJECTION = {
        ContactsContract.Data.CONTACT_ID, ContactsContract.Data.DISPLAY_NAME, ContactsContract.Data.MIMETYPE,
        ContactsContract.Data.DATA1
    };

    private static final String SELECTION = ContactsContract.Data.MIMETYPE + " IN (?, ?, ?)";

    private static final String[] SELECTION_ARGS = {
        ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE,
        ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
        ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE
    };

    /**
     * Queries the contacts whose name, number or e-mail contains the keyword.
     *
     * @param activity the asking activity
     * @param keyword the text to look for; "" gives every contact
     * @param hasPhoneNumber whether only contacts with a phone number are returned
     * @param showPermissionDialog whether READ_CONTACTS is asked for when missing (the query then
     *     fails; the next query after the grant reads the contacts)
     * @param callback the contacts, in name order, or a failure
     */
    public void query(Activity activity, String keyword, boolean hasPhoneNumber, boolean showPermissionDialog,
        HwmCallback<List<Contact>> callback) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS)
            != PackageManager.PERMISSION_GRANTED) {
            if (showPermissionDialog) {
                ActivityCompat.requestPermissions(activity, new String[] {Manifest.permission.READ_CONTACTS},
                    REQUEST_CODE_READ_CONTACTS);
            }
            activity.runOnUiThread(() -> callback.onFailed(ERROR_NO_PERMISSION, "READ_CONTACTS not granted"));
            return;
        }
        String needle = keyword == null ? "" : keyword.trim().toLowerCase(Locale.ROOT);
        Observable.fromCallable(() -> read(activity, needle, hasPhoneNumber))
            .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(callback::onSuccess, throwable -> {
                HCLog.e(TAG, "query failed: " + throwable);
                callback.onFailed(ERROR_QUERY, String.valueOf(throwable));
            });
    }

    private static List<Contact> read(Activity activity, String needle, boolean hasPhoneNumber) {
        Map<Long, Contact> contacts = new LinkedHashMap<>();
        Map<Long, StringBuilder> texts = new LinkedHashMap<>();
        try (Cursor cursor = activity.getContentResolver().query(ContactsContract.Data.CONTENT_URI, PROJECTION,
            SELECTION, SELECTION_ARGS, ContactsContract.Data.DISPLAY_NAME)) {
            while (cursor != null && cursor.moveToNext()) {
                long id = cursor.getLong(0);
                String name = cursor.getString(1);
                String mimeType = cursor.getString(2);
                String data = cursor.getString(3);
                Contact contact = contacts.computeIfAbsent(id, key -> new Contact(name));
                StringBuilder text = texts.computeIfAbsent(id,
                    key -> new StringBuilder(name == null ? "" : name.toLowerCase(Locale.ROOT)));
                if (data == null) {
                    continue;
                }
                if (ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    contact.getPhoneNumbers().add(new PhoneNumber(data));
                    text.append('\n').append(data.replaceAll("\\s", ""));
                } else if (ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    contact.getEmails().add(new Email(data));
                    text.append('\n').append(data.toLowerCase(Locale.ROOT));
                }
            }
        }
        String compactNeedle = needle.replaceAll("\\s", "");
        List<Contact> result = new ArrayList<>();
        for (Map.Entry<Long, Contact> entry : contacts.entrySet()) {
            Contact contact = entry.getValue();
            StringBuilder text = texts.get(entry.getKey());
            boolean isMatch = text.indexOf(needle) >= 0 || text.indexOf(compactNeedle) >= 0;
            if (isMatch && (!hasPhoneNumber || !contact.getPhoneNumbers().isEmpty())) {
                result.add(contact);
            }
        }
        return result;
    }
}
