package com.ralrovik.k12.apply.component.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import backend.StandIn;

import com.ralrovik.k12.apply.ApplyUser;
import com.ralrovik.k12.login.SignedInUser;
import com.ralrovik.k12.notice.NewsTest;
import com.ralrovik.wallet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

/** The applicant form: identity, work and education pickers, a contact, then the phone-bill step. */
@RunWith(RobolectricTestRunner.class)
public class WalletApplyActivityTest {

    /** Picks row of the dictionary picker that form opened. */
    private static void pickFromDictionary(WalletApplyActivity form, int row) throws Exception {
        CommonSelectActivity picker = ApplyUser.openForResult(form, CommonSelectActivity.class);
        RecyclerView list = picker.findViewById(R.id.select_recycler_view);
        StandIn.idleUntil(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            return list.getChildCount() > row;
        });
        list.getChildAt(row).performClick();
        ApplyUser.returnResult(form, picker);
    }

    /** Opens the applicant form of a new order and fills it in with name and idNo. */
    private static WalletApplyActivity fill(String orderNo, String name, String idNo) throws Exception {
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new NewsTest.PhoneBook());
        WalletApplyActivity form = Robolectric.buildActivity(WalletApplyActivity.class,
                new Intent().putExtra("orderNo", orderNo).putExtra("key_is_initiative", "")).setup().get();
        StandIn.idleUntil(() -> form.findViewById(R.id.select_contact_layout).isShown());

        ((EditText) form.findViewById(R.id.name_edit)).setText(name);
        ((EditText) form.findViewById(R.id.id_edit)).setText(idNo);
        form.findViewById(R.id.trade_edit).performClick();
        pickFromDictionary(form, 1);
        form.findViewById(R.id.education_edit).performClick();
        pickFromDictionary(form, 2);
        ((EditText) form.findViewById(R.id.company_edit)).setText("启航教育");
        form.findViewById(R.id.select_contact_edit).performClick();
        int request = shadowOf(form).getNextStartedActivityForResult().requestCode;
        shadowOf(form).callOnActivityResult(request, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, "2")));
        shadowOf(form).clearNextStartedActivities();
        shadowOf(Looper.getMainLooper()).idle();
        return form;
    }

    @Test
    public void applicantInformationGoesOnToThePhoneBillStep() throws Exception {
        ApplyUser.logIn("13900040001");
        String orderNo = ApplyUser.submitOrder();
        WalletApplyActivity form = fill(orderNo, ApplyUser.NAME, ApplyUser.idNo);
        assertEquals("教育", ((EditText) form.findViewById(R.id.trade_edit)).getText().toString());
        assertEquals("本科", ((EditText) form.findViewById(R.id.education_edit)).getText().toString());
        assertEquals("钱九 13800000599", ((EditText) form.findViewById(R.id.select_contact_edit)).getText().toString());

        SignedInUser.click(form.findViewById(R.id.next_tv));
        StandIn.idleUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(WalletCellphoneBillActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(orderNo, next.getStringExtra("orderNo"));
    }

    @Test
    public void badNameOrIdNumberIsRefusedBeforeOrByTheServer() throws Exception {
        ApplyUser.logIn("13900040002");
        WalletApplyActivity form = fill(ApplyUser.submitOrder(), "Zhang Wei", ApplyUser.idNo);
        SignedInUser.click(form.findViewById(R.id.next_tv));
        assertEquals(form.getString(R.string.wallet_apply_name_length), SignedInUser.toast());

        // the right form, but not the check character of the number
        ((EditText) form.findViewById(R.id.name_edit)).setText(ApplyUser.NAME);
        String wrongCheck = ApplyUser.idNo.substring(0, 17) + (ApplyUser.idNo.endsWith("0") ? "1" : "0");
        ((EditText) form.findViewById(R.id.id_edit)).setText(wrongCheck);
        shadowOf(Looper.getMainLooper()).idle();
        SignedInUser.click(form.findViewById(R.id.next_tv));
        StandIn.idleUntil(() -> "请填写正确的姓名和身份证号".equals(SignedInUser.toast()));
        assertEquals(null, shadowOf(form).getNextStartedActivity());
    }
}
