package com.ralrovik.k12.common.component.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrovik.k12.common.component.service.RequestService;
import com.ralrovik.k12.login.SignedInUser;
import com.ralrovik.k12.login.component.activity.LoginActivity;
import com.ralrovik.wallet.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTypeface;

import backend.StandIn;

/** The start: a first-time user goes from the launcher through the guide to the main screen, or is stopped there. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void firstLaunchReachesTheHomeTabAndMineAsksForLogin() throws Exception {
        WelcomeActivity welcome = FirstLaunch.welcome().get();
        FirstLaunch.grantRequestedPermissions(welcome);
        FirstLaunch.toLastGuidePage(welcome);
        FirstLaunch.tapStart(welcome);
        MainActivity main = FirstLaunch.next(welcome, MainActivity.class).get();

        // The home tab shows the stand-in's two top banners.
        ViewGroup banner = main.findViewById(R.id.banner);
        StandIn.idleUntil(() -> pager(banner).getAdapter() != null);
        assertTrue(pager(banner).getAdapter().getCount() >= 2);
        assertEquals(View.VISIBLE, main.findViewById(R.id.three_icon).getVisibility());
        // BaseActivity's font wrapper gives the screen's text the app's font.
        TextView qr = main.findViewById(R.id.apply_qr_txt);
        assertEquals("fonts/fangzheng_normal.ttf",
                ((ShadowTypeface) Shadow.extract(qr.getTypeface())).getFontDescription().getFamilyName());

        ViewGroup tabs = main.findViewById(R.id.main_indicator_tab);
        tabs.getChildAt(2).performClick();
        FirstLaunch.next(main, LoginActivity.class);
    }

    @Test
    public void aDeniedPermissionClosesTheLauncher() throws Exception {
        WelcomeActivity welcome = FirstLaunch.welcome().get();
        ShadowActivity.PermissionsRequest request = shadowOf(welcome).getLastRequestedPermission();
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        welcome.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void aPackageSignedByAnotherStopsAtTheUnsafeDialog() throws Exception {
        StandIn.startFresh();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(new byte[]{1, 2, 3})};
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        SignedInUser.tap(SignedInUser.dialogWith(welcome.getString(R.string.tip_unsafe)).getWindow().getDecorView(),
                welcome.getString(R.string.common_dialog_sure));
        assertTrue(welcome.isFinishing());
        assertNull(shadowOf(welcome).getLastRequestedPermission());
        assertFalse(shadowOf(app).getAllStartedServices().toString().contains(RequestService.class.getName()));
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }

    private static ViewPager pager(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof ViewPager) {
                return (ViewPager) group.getChildAt(i);
            }
        }
        throw new AssertionError("no pager in the banner");
    }
}
