package com.ralrovik.k12.common.model.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ralrovik.k12.common.model.bean.UserSession;
import com.ralrovik.wallet.UserManager;

/**
 * Keeps the current user in the session table, one row per phone: saved after login, register
 * and profile changes, restored at start by the last phone that logged in.
 */
public class SessionDatabase extends BaseDbHelper {

    private static SessionDatabase instance;

    private final Context context;

    private SessionDatabase(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * The instance over the application that BaseDbHelper.init was given last.
     */
    public static synchronized SessionDatabase getInstance() {
        if (instance == null || instance.context != appContext) {
            instance = new SessionDatabase(appContext);
        }
        return instance;
    }

    /**
     * Writes the user under its phone, replacing the row saved before for that phone. A user
     * without a phone is not saved.
     */
    public void saveSession(UserSession user) {
        if (user.getPhone() == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("phone", user.getPhone());
        values.put("access_token", user.getAccessToken());
        values.put("user_id", user.getUserId());
        values.put("nickname", user.getNickname());
        values.put("avatar_url", user.getAvatarUrl());
        values.put("open_id", user.getOpenId());
        values.put("refresh_token", user.getRefreshToken());
        values.put("session_id", user.getSessionId());
        values.put("expires_at", user.getExpiresAt());
        values.put("timestamp", System.currentTimeMillis());
        database.replace("session", null, values);
    }

    /**
     * Loads the row saved for this phone into UserManager's current user. Nothing changes when
     * the phone is null or has no row.
     */
    public void restoreSession(String phone) {
        if (phone == null) {
            return;
        }
        Cursor cursor = database.query("session", null, "phone=?", new String[]{phone}, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                UserSession user = UserManager.getInstance().getUser();
                user.setPhone(phone);
                user.setAccessToken(cursor.getString(cursor.getColumnIndexOrThrow("access_token")));
                user.setUserId(cursor.getString(cursor.getColumnIndexOrThrow("user_id")));
                user.setNickname(cursor.getString(cursor.getColumnIndexOrThrow("nickname")));
                user.setAvatarUrl(cursor.getString(cursor.getColumnIndexOrThrow("avatar_url")));
                user.setOpenId(cursor.getString(cursor.getColumnIndexOrThrow("open_id")));
                user.setRefreshToken(cursor.getString(cursor.getColumnIndexOrThrow("refresh_token")));
                user.setSessionId(cursor.getString(cursor.getColumnIndexOrThrow("session_id")));
                user.setExpiresAt(cursor.getLong(cursor.getColumnIndexOrThrow("expires_at")));
                user.setTimestamp(cursor.getLong(cursor.getColumnIndexOrThrow("timestamp")));
            }
        } finally {
            cursor.close();
        }
    }
}
