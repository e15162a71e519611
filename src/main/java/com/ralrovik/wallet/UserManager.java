package com.ralrovik.wallet;

import android.content.Context;

import com.ralrovik.k12.common.model.bean.UserSession;
import com.ralrovik.k12.common.model.helper.AppSettings;
import com.ralrovik.k12.common.model.helper.BaseDbHelper;
import com.ralrovik.k12.common.model.helper.SessionDatabase;

/**
 * Holds the one current user of the app. Its callers reach that same object under several
 * accessor names (getUser, getUserInfo, getCurrentUser, getLoginToken, getSession, getAppState).
 */
public class UserManager {

    /**
     * The app's package name, used to look up its own version.
     */
    public static final String APPLICATION_ID = "com.ralrovik.wallet";

    /**
     * The argument that the welcome screen hands to PayLauncher.
     */
    public static final String PAY_KEY = "YOUR_PAY_KEY";

    private static UserManager instance;

    private UserSession user = new UserSession();

    private UserManager() {
    }

    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    /**
     * Called once at start: binds the settings and the databases to the application, and starts
     * with a fresh user (the welcome screen then restores the saved one by the last phone).
     */
    public void init(Context context) {
        Context appContext = context.getApplicationContext();
        AppSettings.init(appContext);
        BaseDbHelper.init(appContext);
        user = new UserSession();
    }

    public UserSession getUser() {
        return user;
    }

    public UserSession getUserInfo() {
        return user;
    }

    public UserSession getCurrentUser() {
        return user;
    }

    public UserSession getLoginToken() {
        return user;
    }

    public UserSession getSession() {
        return user;
    }

    public UserSession getAppState() {
        return user;
    }

    /**
     * Logs the user out: drops the token and the user fields (the phone stays, for the next
     * login), saves that state so the next start does not restore the old session, and clears the
     * logged-in flag.
     */
    public void clear() {
        user.clear();
        if (user.getPhone() != null) {
            SessionDatabase.getInstance().saveSession(user);
        }
        AppSettings.setFlagG(false);
    }
}
