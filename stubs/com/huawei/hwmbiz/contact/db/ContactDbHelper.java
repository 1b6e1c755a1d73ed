/* Stand-in for the biz module's contact database: the SQLite file the favourites and external-contact stores share. */
package com.huawei.hwmbiz.contact.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.huawei.hwmconf.sdk.util.Utils;

/**
 * The local contact database in the app's database folder: table corporate_contact (favourites and
 * other corporate rows, keyed by account or contact id) and table external_contact (the user's own
 * external contacts). Each row keeps its record as JSON in the column data.
 */
public final class ContactDbHelper extends SQLiteOpenHelper {
    /** Table of corporate contact rows. */
    public static final String TABLE_CORPORATE = "corporate_contact";

    /** Table of the user's own external contacts. */
    public static final String TABLE_EXTERNAL = "external_contact";

    private static final String DB_NAME = "hwmbiz_contact.db";

    private static ContactDbHelper sHelper;

    private final Context mAppContext;

    private ContactDbHelper(Context appContext) {
        super(appContext, DB_NAME, null, 1);
        mAppContext = appContext;
    }

    /**
     * The database of the running application (a new helper when the application changed).
     *
     * @param context any context of the application, or null for {@link Utils#getApp()}
     * @return the writable database
     */
    public static synchronized SQLiteDatabase open(Context context) {
        Context appContext = (context == null ? Utils.getApp() : context).getApplicationContext();
        if (sHelper == null || sHelper.mAppContext != appContext) {
            if (sHelper != null) {
                sHelper.close();
            }
            sHelper = new ContactDbHelper(appContext);
        }
        return sHelper.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_CORPORATE
            + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, account TEXT, contact_id TEXT, data TEXT NOT NULL)");
        db.execSQL("CREATE TABLE " + TABLE_EXTERNAL + " (id TEXT PRIMARY KEY, data TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
