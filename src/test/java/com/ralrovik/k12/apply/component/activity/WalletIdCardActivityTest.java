package com.ralrovik.k12.apply.component.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import backend.StandIn;

import com.ralrovik.k12.apply.ApplyUser;
import com.ralrovik.k12.common.component.activity.MainActivity;
import com.ralrovik.k12.login.SignedInUser;
import com.ralrovik.wallet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The ID card step of an approved order: the identity read from the card, confirmed. */
@RunWith(RobolectricTestRunner.class)
public class WalletIdCardActivityTest {

    /** The ID card step of a user whose approved order's card front was read. */
    private static WalletIdCardActivity openRead(String phone) throws Exception {
        ApplyUser.logIn(phone);
        ApplyUser.submitOrder();
        ApplyUser.approve();
        ApplyUser.scanIdCardFront();
        WalletIdCardActivity idCard = Robolectric.buildActivity(WalletIdCardActivity.class,
                new Intent().putExtra("orderId", "DD9")).setup().get();
        StandIn.idleUntil(() -> idCard.findViewById(R.id.name_edit) != null);
        return idCard;
    }

    private static void next(WalletIdCardActivity idCard) {
        shadowOf(Looper.getMainLooper()).idle();
        SignedInUser.click(idCard.findViewById(R.id.next_txt));
    }

    @Test
    public void identityReadFromTheCardIsConfirmedAndTheFaceCheckOpens() throws Exception {
        WalletIdCardActivity idCard = openRead("13900090001");
        assertEquals(ApplyUser.idNo, ((EditText) idCard.findViewById(R.id.no_edit)).getText().toString());
        next(idCard);

        StandIn.idleUntil(() -> shadowOf(idCard).peekNextStartedActivity() != null);
        Intent face = shadowOf(idCard).getNextStartedActivity();
        assertEquals(WalletFaceActivity.class.getName(), face.getComponent().getClassName());
        assertEquals(ApplyUser.NAME, face.getCharSequenceExtra("intent_name_key").toString());
        assertEquals("DD9", face.getStringExtra("orderId"));
    }

    @Test
    public void badNameIsRefusedAndAnotherIdNumberEndsOnTheActivationResult() throws Exception {
        WalletIdCardActivity idCard = openRead("13900090002");
        EditText name = idCard.findViewById(R.id.name_edit);
        name.setText("Zhang");
        next(idCard);
        assertEquals(idCard.getString(R.string.wallet_apply_name_length), SignedInUser.toast());

        name.setText(ApplyUser.NAME);
        ((EditText) idCard.findViewById(R.id.no_edit)).setText("110101198001011232");
        next(idCard);
        StandIn.idleUntil(() -> shadowOf(idCard).peekNextStartedActivity() != null);
        Intent result = shadowOf(idCard).getNextStartedActivity();
        assertEquals(WalletActivateResultStatusActivity.class.getName(), result.getComponent().getClassName());
        WalletActivateResultStatusActivity shown = Robolectric.buildActivity(WalletActivateResultStatusActivity.class, result)
                .setup().get();
        assertTrue(((TextView) shown.findViewById(R.id.result_status_textview)).getText().toString()
                .startsWith("身份证号与申请时填写的不一致"));
        SignedInUser.click(shown.findViewById(R.id.result_status_click_btn));
        assertEquals(MainActivity.class.getName(), shadowOf(shown).getNextStartedActivity().getComponent().getClassName());
    }
}
