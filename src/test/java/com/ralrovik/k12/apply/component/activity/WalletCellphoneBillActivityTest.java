package com.ralrovik.k12.apply.component.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import backend.StandIn;

import com.ralrovik.k12.apply.ApplyUser;
import com.ralrovik.k12.login.SignedInUser;
import com.ralrovik.wallet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The phone-bill authorisation: service password, the carrier's SMS code, then certification. */
@RunWith(RobolectricTestRunner.class)
public class WalletCellphoneBillActivityTest {

    private static final String PHONE = "13900050001";

    @Test
    public void passwordAndCarrierCodeAuthoriseThePhoneBill() throws Exception {
        ApplyUser.logIn(PHONE);
        WalletCellphoneBillActivity bill = Robolectric.buildActivity(WalletCellphoneBillActivity.class,
                new Intent().putExtra("orderNo", "DD1")).setup().get();
        assertEquals(PHONE, ((TextView) bill.findViewById(R.id.real_name_certify_name_edittext)).getText().toString());
        ((EditText) bill.findViewById(R.id.real_name_certify_pwd_edittext)).setText("123456");
        SignedInUser.click(bill.findViewById(R.id.real_name_certify_click_btn));
        StandIn.idleUntil(() -> shadowOf(bill).peekNextStartedActivityForResult() != null);

        WalletCellphoneBillCodeActivity code = ApplyUser.openForResult(bill, WalletCellphoneBillCodeActivity.class);
        ((EditText) code.findViewById(R.id.modify_verfiy_code_edittext)).setText(StandIn.smsCode(PHONE));
        shadowOf(Looper.getMainLooper()).idle();
        SignedInUser.click(code.findViewById(R.id.real_name_certify_code_click_btn));
        StandIn.idleUntil(code::isFinishing);
        ApplyUser.returnResult(bill, code);

        Intent next = shadowOf(bill).getNextStartedActivity();
        assertEquals(WalletChoiceCertifyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("DD1", next.getStringExtra("orderNo"));
    }

    @Test
    public void shortOrWrongCodeIsRefusedAndSkipReturnsTheSkipStatus() throws Exception {
        ApplyUser.logIn("13900050002");
        WalletCellphoneBillCodeActivity code = Robolectric.buildActivity(WalletCellphoneBillCodeActivity.class,
                new Intent().putExtra("phone", "13900050002").putExtra("website", "chinamobile").putExtra("pwd", "1"))
                .setup().get();
        EditText codeEdit = code.findViewById(R.id.modify_verfiy_code_edittext);
        codeEdit.setText("12");
        SignedInUser.click(code.findViewById(R.id.real_name_certify_code_click_btn));
        assertEquals(code.getString(R.string.common_verification_code_rule_error_tip), SignedInUser.toast());

        codeEdit.setText("000000");
        shadowOf(Looper.getMainLooper()).idle();
        SignedInUser.click(code.findViewById(R.id.real_name_certify_code_click_btn));
        StandIn.idleUntil(() -> "验证码错误或已失效".equals(SignedInUser.toast()));

        code.findViewById(R.id.real_name_certify_phone_skip_layout).performClick();
        assertEquals("cellphone_bill_status_skip",
                shadowOf(code).getResultIntent().getStringExtra("extra_cellphone_bill_status_key"));
    }
}
