package com.ralrovik.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ralrovik.k12.common.model.bean.UserSession;
import com.ralrovik.k12.common.model.helper.SessionDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The login state: the user kept across starts by the last phone. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UserStateTest {

    private static final String PHONE = "13800000001";

    private Application app;

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        UserManager.getInstance().init(app);
    }

    /** What the login presenters do with the server's answer, then the save. */
    private void logIn() {
        UserSession user = UserManager.getInstance().getCurrentUser();
        user.setAccessToken("token-1");
        user.setPhone(PHONE);
        user.setHeadImgUrl("http://127.0.0.1/head.png");
        user.setNickname("小明");
        LoginRequester.saveLastPhone(PHONE);
        SessionDatabase.getInstance().saveSession(user);
    }

    /** The next start: a fresh user, then the welcome screen's restore by the last phone. */
    private UserSession restart() {
        UserManager.getInstance().init(app);
        UserPrefs prefs = new UserPrefs();
        prefs.saveDeviceId(prefs.getLastPhone());
        return UserManager.getInstance().getUserInfo();
    }

    @Test
    public void userSavedAtLoginIsRestoredAtTheNextStartByItsLastPhone() {
        logIn();
        // the device id saved at start goes to its own slot, not over the last phone
        UserPrefs.saveToken("860000000000001");

        UserSession restored = restart();

        assertTrue(restored.isLogin());
        assertEquals(PHONE, restored.getPhone());
        assertEquals("token-1", restored.getAccessToken());
        assertEquals("小明", restored.getNickName());
        assertEquals("http://127.0.0.1/head.png", restored.getAvatarUrl());
    }

    @Test
    public void userLoggedOutIsNotLoggedInAgainAtTheNextStart() {
        logIn();
        UserManager.getInstance().clear();

        UserSession restored = restart();

        assertFalse(restored.isLogin());
        assertEquals(PHONE, restored.getPhone());
        assertFalse(new UserPrefs().isLoggedIn());
    }
}
