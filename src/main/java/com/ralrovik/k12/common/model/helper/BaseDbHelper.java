package com.ralrovik.k12.common.model.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's one SQLite database: the user session table (SessionDatabase) and the dictionary
 * tables education, industry and grade (DictDatabase). Subclasses work on the open database.
 */
public class BaseDbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "wallet.db";
    private static final int DB_VERSION = 1;

    /**
     * The application context the subclasses' singletons open the database with.
     */
    protected static Context appContext;

    protected final SQLiteDatabase database;

    protected BaseDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        database = getWritableDatabase();
    }

    /**
     * Must run before the first getInstance of a subclass (UserManager.init does it at start).
     */
    public static void init(Context context) {
        appContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE session (phone TEXT PRIMARY KEY, access_token TEXT, user_id TEXT,"
                + " nickname TEXT, avatar_url TEXT, open_id TEXT, refresh_token TEXT,"
                + " session_id TEXT, expires_at INTEGER, timestamp INTEGER)");
        db.execSQL("CREATE TABLE education (id INTEGER PRIMARY KEY, name TEXT)");
        db.execSQL("CREATE TABLE industry (id INTEGER PRIMARY KEY, name TEXT)");
        db.execSQL("CREATE TABLE grade (id INTEGER PRIMARY KEY, name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
