package com.ralrovik.k12.apply.component.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import backend.StandIn;

import com.ralrovik.k12.apply.ApplyUser;
import com.ralrovik.k12.apply.component.activity.ApplyMerchandiseActivity;
import com.ralrovik.k12.common.component.activity.MainActivity;
import com.ralrovik.wallet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home tab: banners, the card of the unfinished order and what its button does. */
@RunWith(RobolectricTestRunner.class)
public class NewApplyFragmentTest {

    @Test
    public void unfinishedOrderCardContinuesTheApplication() throws Exception {
        ApplyUser.logIn("13900010001");
        ApplyUser.submitOrder();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView button = main.findViewById(R.id.confirm_btn);
        StandIn.idleUntil(() -> button.getVisibility() == View.VISIBLE && "继续申请".equals(button.getText().toString()));
        assertEquals("启航教育", ((TextView) main.findViewById(R.id.main_title)).getText().toString());

        button.performClick();
        StandIn.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ApplyMerchandiseActivity.class.getName(), next.getComponent().getClassName());
    }
}
