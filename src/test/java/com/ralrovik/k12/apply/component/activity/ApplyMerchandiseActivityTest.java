package com.ralrovik.k12.apply.component.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import backend.StandIn;

import com.ralrovik.k12.apply.ApplyUser;
import com.ralrovik.k12.apply.model.bean.WalletWelcomeBean;
import com.ralrovik.k12.login.SignedInUser;
import com.ralrovik.k12.login.component.activity.LoginActivity;
import com.ralrovik.wallet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The merchandise apply form: merchandise, amount, term, for whom, then the order. */
@RunWith(RobolectricTestRunner.class)
public class ApplyMerchandiseActivityTest {

    /** The form as the QR screen opens it for a merchant of the stand-in's data. */
    private static ApplyMerchandiseActivity openForm(String alliesCode, int qrcodeType, String merchantId, String storeId)
            throws Exception {
        Intent intent = new Intent().putExtra("alliesCode", alliesCode).putExtra("qrcodeType", qrcodeType)
                .putExtra("merchantId", merchantId).putExtra("storeId", storeId)
                .putExtra("WalletWelcomeBean", new WalletWelcomeBean("new.png", "order.png"));
        ApplyMerchandiseActivity form = Robolectric.buildActivity(ApplyMerchandiseActivity.class, intent).setup().get();
        StandIn.idleUntil(() -> form.findViewById(R.id.apply_merchandise_name_layout) != null);
        return form;
    }

    /** Picks row of the list (of id listId) of the screen that from opened for a result. */
    private static void pick(Activity from, Class<? extends Activity> screen, int listId, int row) throws Exception {
        Activity picker = ApplyUser.openForResult(from, screen);
        clickRow(picker, listId, row);
        ApplyUser.returnResult(from, picker);
    }

    private static void clickRow(Activity screen, int listId, int row) throws Exception {
        StandIn.idleUntil(() -> screen.findViewById(listId) != null && ((ListView) screen.findViewById(listId)).getCount() > row);
        ListView list = screen.findViewById(listId);
        shadowOf(list).populateItems();
        View item = list.getChildAt(row);
        if (screen instanceof ApplyMerchandiseTypeActivity) {
            item.findViewById(R.id.select_item_layout).performClick();
        } else {
            list.performItemClick(item, row, row);
        }
    }

    /** Picks the first merchandise of the form's merchant. */
    private static void pickMerchandise(ApplyMerchandiseActivity form) throws Exception {
        form.findViewById(R.id.apply_merchandise_name_layout).performClick();
        pick(form, ApplyMerchandiseListActivity.class, R.id.merchandise_list_view, 0);
    }

    /** Types the amount in yuan and picks the term of row, as the user does. */
    private static void fillAmountAndTerm(ApplyMerchandiseActivity form, String yuan, int row) throws Exception {
        EditText amount = form.findViewById(R.id.apply_merchandise_amount_edit);
        amount.requestFocus();
        amount.setText(yuan);
        amount.clearFocus();
        form.findViewById(R.id.apply_merchandise_stage_num_layout).performClick();
        pick(form, ApplyStageActivity.class, R.id.apply_stage_list_view, row);
    }

    @Test
    public void formFilledInSubmitsTheOrderAndOpensTheApplicantForm() throws Exception {
        ApplyUser.logIn("13900030001");
        ApplyMerchandiseActivity form = openForm("AL01", 10, "M1001", "S1001");

        pickMerchandise(form);
        assertEquals("会计实务课程", ((EditText) form.findViewById(R.id.apply_merchandise_name_text)).getText().toString());
        fillAmountAndTerm(form, "3000", 1);
        form.findViewById(R.id.self_btn).performClick();
        SignedInUser.click(form.findViewById(R.id.apply_merchandise_apply_btn));

        StandIn.idleUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(WalletApplyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("order.png", next.getStringExtra("key_with_order_img_url"));
        StandIn.idleUntil(() -> form.isFinishing());
    }

    @Test
    public void beautyMerchantsFormTakesTheProjectTypeFromTheTypePickerAndSubmits() throws Exception {
        ApplyUser.logIn("13900030002");
        ApplyMerchandiseActivity form = openForm("AL02", 11, "M2001", "S2001");
        pickMerchandise(form);

        form.findViewById(R.id.apply_merchandise_type_text).performClick();
        ApplyMerchandiseTypeActivity projects = ApplyUser.openForResult(form, ApplyMerchandiseTypeActivity.class);
        clickRow(projects, R.id.merchandise_type_listview, 0);
        pick(projects, ApplyMerchandiseTypeActivity.class, R.id.merchandise_type_listview, 1);
        ApplyUser.returnResult(form, projects);

        assertEquals("皮肤管理-焕肤", ((EditText) form.findViewById(R.id.apply_merchandise_type_text)).getText().toString());
        fillAmountAndTerm(form, "5000", 0);
        assertEquals(View.GONE, form.findViewById(R.id.child_layout).getVisibility());
        SignedInUser.click(form.findViewById(R.id.apply_merchandise_apply_btn));
        StandIn.idleUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
        assertEquals(WalletApplyActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void amountRangeChildsAgeAndAnOpenApplicationAreChecked() throws Exception {
        ApplyUser.logIn("13900030003");
        ApplyUser.submitOrder();
        ApplyMerchandiseActivity form = openForm("AL01", 10, "M1001", "S1001");
        pickMerchandise(form);
        EditText amount = form.findViewById(R.id.apply_merchandise_amount_edit);
        StandIn.idleUntil(() -> {
            amount.requestFocus();
            amount.setText("5");
            amount.clearFocus();
            return form.getString(R.string.apply_merchandise_error_amount).equals(SignedInUser.toast());
        });

        // a child under 18 needs no phone; an adult child does
        form.findViewById(R.id.child_btn).performClick();
        form.findViewById(R.id.child_birth_text).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 10, 0, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, form.findViewById(R.id.child_phone_layout).getVisibility());
        form.findViewById(R.id.child_birth_text).performClick();
        picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 20, 0, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, form.findViewById(R.id.child_phone_layout).getVisibility());

        fillAmountAndTerm(form, "3000", 0);
        ((EditText) form.findViewById(R.id.child_name_edit)).setText("张小明");
        ((EditText) form.findViewById(R.id.child_phone_edit)).setText("13900030099");
        SignedInUser.click(form.findViewById(R.id.apply_merchandise_apply_btn));
        StandIn.idleUntil(() -> "您有一笔申请尚未完成，请在首页继续".equals(SignedInUser.toast()));
        assertEquals(null, shadowOf(form).getNextStartedActivity());
    }

    /** A session ended on the server answers 111 to the term list, which opens the login. */
    @Test
    public void endedSessionOnTheTermListSendsTheUserToLogin() throws Exception {
        ApplyUser.logIn("13900030005");
        SignedInUser.post("login/out");
        Intent intent = new Intent().putExtra("merchant_id", "M1001").putExtra("store_id", "S1001").putExtra("apply_amt", 300000);
        ApplyStageActivity terms = Robolectric.buildActivity(ApplyStageActivity.class, intent).setup().get();
        StandIn.idleUntil(() -> shadowOf(terms).peekNextStartedActivity() != null);
        SignedInUser.started(terms, LoginActivity.class);
    }

    @Test
    public void unknownMerchantShowsItsRefusalAndTheRetryPage() throws Exception {
        ApplyUser.logIn("13900030004");
        Intent intent = new Intent().putExtra("alliesCode", "AL09").putExtra("qrcodeType", 10)
                .putExtra("merchantId", "M1001").putExtra("storeId", "S1001");
        ApplyMerchandiseActivity form = Robolectric.buildActivity(ApplyMerchandiseActivity.class, intent).setup().get();
        StandIn.idleUntil(() -> form.findViewById(R.id.net_error_linearlayout) != null);
        assertEquals("商户不存在", SignedInUser.toast());
    }
}
