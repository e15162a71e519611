/*
 * Reads and writes user settings through AppSettings getters and setters paired by letter, and
 * hands a device id to SessionDatabase.restoreSession. getToken, saveToken and saveLastPhone are
 * static; the rest need an instance, though the class keeps no state.
 */
package com.ralrovik.wallet;

import com.ralrovik.k12.common.model.helper.AppSettings;
import com.ralrovik.k12.common.model.helper.SessionDatabase;

public class UserPrefs {
    public static String getToken() {
        return AppSettings.getStringH("");
    }

    public static void saveToken(String token) {
        AppSettings.setStringH(token);
    }

    public String getLastPhone() {
        // Passes null as the argument, where getToken passes "".
        return AppSettings.getStringM(null);
    }

    public static void saveLastPhone(String phone) {
        AppSettings.setStringM(phone);
    }

    public void saveDeviceId(String deviceId) {
        SessionDatabase.getInstance().restoreSession(deviceId);
    }

    public void setWelcomeShown(boolean shown) {
        AppSettings.setFlagF(shown);
    }

    public boolean isFirstAuthorization() {
        return AppSettings.getFlagB(true);
    }

    public void setFirstAuthorization(boolean first) {
        AppSettings.setFlagB(first);
    }

    public boolean isFirstLaunchWelcomeViewPager(boolean val) {
        return AppSettings.getFlagF(val);
    }

    public boolean isLoggedIn() {
        return AppSettings.getFlagG(false);
    }
}
