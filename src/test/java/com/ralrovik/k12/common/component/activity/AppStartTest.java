package com.ralrovik.k12.common.component.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.ralrovik.k12.login.component.activity.LoginActivity;
import com.ralrovik.wallet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.StandIn;

/** The start: a first-time user goes from the launcher through the guide to the main screen. */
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

        ViewGroup tabs = main.findViewById(R.id.main_indicator_tab);
        tabs.getChildAt(2).performClick();
        FirstLaunch.next(main, LoginActivity.class);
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
