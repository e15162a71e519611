package com.ralrovik.k12.apply.component.fragment;

import static com.ralrovik.k12.login.SignedInUser.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import backend.StandIn;

import com.ralrovik.k12.apply.ApplyUser;
import com.ralrovik.k12.apply.component.activity.ApplyMerchandiseActivity;
import com.ralrovik.k12.apply.component.activity.ChildCaptureActivity;
import com.ralrovik.k12.apply.component.activity.WalletApplyActivity;
import com.ralrovik.k12.apply.component.activity.WalletIdCardActivity;
import com.ralrovik.k12.apply.component.activity.WalletNewPatchBoltActivity;
import com.ralrovik.k12.common.component.activity.MainActivity;
import com.ralrovik.k12.common.component.activity.WebActivity;
import com.ralrovik.k12.login.component.activity.LoginActivity;
import com.ralrovik.wallet.R;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The home tab: the card of the current order and what it leads to, the banners, the scan icon. */
@RunWith(RobolectricTestRunner.class)
public class NewApplyFragmentTest {

    private ActivityController<MainActivity> home;

    /** Starts the app's main screen on its home tab. */
    private MainActivity openHome() {
        home = Robolectric.buildActivity(MainActivity.class).setup();
        return home.get();
    }

    /**
     * Closes the main screen, once the home tab's requests have had their answers, so that it
     * leaves the app's event bus and later tests' events do not reach it.
     */
    @After
    public void closeHome() throws Exception {
        long settled = System.currentTimeMillis() + 500;
        StandIn.idleUntil(() -> System.currentTimeMillis() > settled);
        if (home != null) {
            home.pause().stop().destroy();
        }
    }

    @Test
    public void unfinishedOrderCardContinuesTheApplication() throws Exception {
        ApplyUser.logIn("13900010001");
        String orderNo = ApplyUser.submitOrder();
        MainActivity main = openHome();
        TextView button = main.findViewById(R.id.confirm_btn);
        StandIn.idleUntil(() -> button.getVisibility() == View.VISIBLE && "继续申请".equals(button.getText().toString()));
        assertEquals("启航教育", ((TextView) main.findViewById(R.id.main_title)).getText().toString());

        click(button);
        StandIn.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ApplyMerchandiseActivity.class.getName(), next.getComponent().getClassName());

        // the form comes back filled in and read-only; applying again resumes the same order
        ApplyMerchandiseActivity form = Robolectric.buildActivity(ApplyMerchandiseActivity.class, next).setup().get();
        assertEquals("会计实务课程", ((TextView) form.findViewById(R.id.apply_merchandise_name_text)).getText().toString());
        click(form.findViewById(R.id.apply_merchandise_apply_btn));
        StandIn.idleUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
        Intent applicant = shadowOf(form).getNextStartedActivity();
        assertEquals(WalletApplyActivity.class.getName(), applicant.getComponent().getClassName());
        assertEquals(orderNo, applicant.getStringExtra("orderNo"));
    }

    /** Waits for the card's button to read text, then taps it; returns the screen it opened. */
    private static Intent tapCardButton(MainActivity main, String text) throws Exception {
        TextView button = main.findViewById(R.id.confirm_btn);
        StandIn.idleUntil(() -> button.getVisibility() == View.VISIBLE && text.equals(button.getText().toString()));
        shadowOf(Looper.getMainLooper()).idle();
        click(button);
        StandIn.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void approvedOrderGoesToTheIdCardStepAndAnActivatedOneToItsDocuments() throws Exception {
        ApplyUser.logIn("13900010002");
        String orderNo = ApplyUser.submitBeautyOrder();
        ApplyUser.approve();
        MainActivity main = openHome();
        Intent idCard = tapCardButton(main, "去确认");
        assertEquals(WalletIdCardActivity.class.getName(), idCard.getComponent().getClassName());
        assertEquals(orderNo, idCard.getStringExtra("orderId"));

        ApplyUser.activate();
        // back on the home tab from the steps of the activation
        home.pause().resume();
        Intent patches = tapCardButton(main, "去补件");
        assertEquals(WalletNewPatchBoltActivity.class.getName(), patches.getComponent().getClassName());
        assertEquals(2, ((List<?>) patches.getSerializableExtra("patch_bolt_extra_key")).size());
        assertEquals("where_from_type_order_detail", patches.getStringExtra("where_from_type_key"));
    }

    @Test
    public void scanIconAsksALoggedOutUserToLogIn() throws Exception {
        StandIn.startFresh();
        MainActivity main = openHome();
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.apply_qr_image).performClick();
        Intent login = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(411, login.getIntExtra("loginResultCode", 0));
    }

    @Test
    public void firstBannerStartsTheScanAndTheSecondOpensItsPage() throws Exception {
        ApplyUser.logIn("13900010003");
        MainActivity main = openHome();
        ViewPager banners = main.findViewById(R.id.cycle_view_pager);
        StandIn.idleUntil(() -> banners.getAdapter() != null && banners.getAdapter().getCount() == 4);
        shadowOf(main).clearNextStartedActivities();

        // a page's tap acts for the page shown
        banners.getChildAt(0).performClick();
        assertEquals(ChildCaptureActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        banners.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        banners.getChildAt(0).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("分期购课", page.getStringExtra("title"));
    }
}
