package com.ralrovik.k12.apply.component.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import backend.StandIn;

import com.ralrovik.k12.apply.ApplyUser;
import com.ralrovik.k12.apply.model.bean.ResultStatusBean;
import com.ralrovik.k12.login.SignedInUser;
import com.ralrovik.k12.mine.AppUser;
import com.ralrovik.wallet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The optional certification: the credit-report authorisation, then the application's review. */
@RunWith(RobolectricTestRunner.class)
public class WalletChoiceCertifyActivityTest {

    @Test
    public void authorisedApplicationIsReviewedAndItsResultShown() throws Exception {
        ApplyUser.logIn("13900060001");
        String orderNo = ApplyUser.submitOrder();
        ApplyUser.giveApplicantInfo();
        WalletChoiceCertifyActivity certify = Robolectric.buildActivity(WalletChoiceCertifyActivity.class,
                new Intent().putExtra("orderNo", orderNo)).setup().get();
        ((EditText) certify.findViewById(R.id.choice_certify_email_edittext)).setText("zhangwei@example.com");
        shadowOf(Looper.getMainLooper()).idle();
        SignedInUser.click(certify.findViewById(R.id.choice_certify_click_btn));

        StandIn.idleUntil(() -> SignedInUser.dialogWith("尊敬的" + ApplyUser.NAME + "-" + ApplyUser.idNo + "用户") != null);
        SignedInUser.click(ShadowDialog.getLatestDialog().findViewById(R.id.go_on));
        StandIn.idleUntil(() -> shadowOf(certify).peekNextStartedActivity() != null);
        Intent next = shadowOf(certify).getNextStartedActivity();
        assertEquals(WalletApplyResultStatusActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("恭喜，您的申请已通过审核", ((ResultStatusBean) next.getSerializableExtra("result_type_key")).getStatusDesc());
        assertEquals(orderNo, next.getStringExtra("key_order_id"));
    }

    @Test
    public void qqTypedOnTheInAppKeyboardNeedsFiveDigits() throws Exception {
        ApplyUser.logIn("13900060002");
        ApplyUser.submitOrder();
        ApplyUser.giveApplicantInfo();
        WalletChoiceCertifyActivity certify = Robolectric.buildActivity(WalletChoiceCertifyActivity.class,
                new Intent().putExtra("orderNo", "DD")).setup().get();
        AppUser.typeOnAppKeyboard(certify, certify.findViewById(R.id.choice_certify_qq_edittext), "1234");
        assertEquals("1234", ((EditText) certify.findViewById(R.id.choice_certify_qq_edittext)).getText().toString());

        SignedInUser.click(certify.findViewById(R.id.choice_certify_click_btn));
        StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.go_on) != null);
        shadowOf(Looper.getMainLooper()).idle();
        SignedInUser.click(ShadowDialog.getLatestDialog().findViewById(R.id.go_on));
        assertEquals(certify.getString(R.string.apply_qq_error), SignedInUser.toast());
        assertEquals(null, shadowOf(certify).getNextStartedActivity());
    }
}
