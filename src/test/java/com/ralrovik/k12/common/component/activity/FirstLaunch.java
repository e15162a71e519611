package com.ralrovik.k12.common.component.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ralrovik.k12.login.SignedInUser;
import com.ralrovik.wallet.R;

import java.util.Arrays;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import backend.StandIn;

/**
 * Does the host's part of a first launch, as a first-time user goes: starts the launcher screen,
 * grants each permission it asks for, pages through the guide, taps its start button, and opens
 * the screen the app starts next.
 */
final class FirstLaunch {

    private FirstLaunch() {
    }

    static ActivityController<WelcomeActivity> welcome() throws Exception {
        StandIn.startFresh();
        return Robolectric.buildActivity(WelcomeActivity.class).setup();
    }

    /** Answers every pending permission request of the activity with a grant. */
    static void grantRequestedPermissions(Activity activity) throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.PermissionsRequest answered = null;
        ShadowActivity.PermissionsRequest request;
        while ((request = shadow.getLastRequestedPermission()) != null && request != answered) {
            answered = request;
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            int[] results = new int[request.requestedPermissions.length];
            Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            StandIn.idleUntil(() -> true);
        }
    }

    /** Pages to the guide's last page, where its start button shows. */
    static void toLastGuidePage(Activity activity) {
        ViewPager pager = activity.findViewById(R.id.welcome_view_pager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
    }

    /** Taps the guide's start button and waits for the next screen to be started. */
    static void tapStart(Activity activity) throws Exception {
        View start = activity.findViewById(R.id.start_txt);
        start.performClick();
        StandIn.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null
                && shadowOf(activity).peekNextStartedActivity().getComponent() != null);
    }

    /** Opens the activity that the given one started last, with the intent it used. */
    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, SignedInUser.started(from, type)).setup();
    }
}
