package com.ralrovik.k12.mine.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.inputmethodservice.Keyboard;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import backend.StandIn;

import cn.caltelio.cardscanlib.BaseCardScanActivity;
import cn.caltelio.lib.widget.keyboard.CommonKeyBoardView;
import cn.caltelio.swipetoloadlayout.integration.recyclerview.SwipeToLoadRecyclerView;
import cn.caltelio.utillib.StorageUtil;

import com.ralrovik.k12.apply.ApplyUser;
import com.ralrovik.k12.login.SignedInUser;
import com.ralrovik.k12.mine.AppUser;
import com.ralrovik.k12.mine.component.activity.WalletAddCardHelpActivity;
import com.ralrovik.k12.mine.component.activity.WalletCardActivity;
import com.ralrovik.k12.mine.component.activity.WalletCardAddActivity;
import com.ralrovik.k12.mine.component.activity.WalletCardScanActivity;
import com.ralrovik.wallet.R;
import com.ralrovik.wallet.RepayCardApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;
import java.io.File;

/** Adding a bank card: the number read from a camera shot, the form with its SMS code, where it goes next. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CardAddTest.JpegCamera.class)
public class CardAddTest {

    /** Robolectric's camera, but its shutter hands over a real 400 x 300 JPEG, as a device's does. */
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        @Implementation
        @Override
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            Bitmap shot = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
            shot.eraseColor(Color.BLUE);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
            jpeg.onPictureTaken(out.toByteArray(), null);
        }
    }

    /** The JpegCamera shot that scan saved is cut to its frame and scaled up to at least 1024 x 768. */
    public static void assertShotCutToTheFrame(BaseCardScanActivity scan) {
        File[] shots = StorageUtil.getStorageDir(scan, true).listFiles((dir, name) -> name.endsWith(".jpg"));
        Bitmap saved = BitmapFactory.decodeFile(shots[0].getPath());
        int cutWidth = (int) (scan.getCropWidthRatio() * 400);
        int cutHeight = (int) (scan.getCropHeightRatio() * 300);
        float scale = Math.max(1024f / cutWidth, 768f / cutHeight);
        assertEquals(Math.round(cutHeight * scale), saved.getHeight(), 1);
    }

    private static final String NAME = "李四";
    private static final String ID_NO = "110101199202022345";

    /** The scan screen asks for landscape, as the phone is then held. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "land")
    public void cardShotIsReadByTheServerAndItsNumberGoesToTheForm() throws Exception {
        ApplyUser.logIn("13900000301");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WalletCardScanActivity scan = Robolectric.buildActivity(WalletCardScanActivity.class,
                new Intent().putExtra("where_from_key", "card_list_activity")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // the host creates the preview's surface
        scan.surfaceCreated(((SurfaceView) scan.findViewById(R.id.capture_preview)).getHolder());

        SignedInUser.click(scan.findViewById(R.id.scan_take_txt));
        TextView submit = scan.findViewById(R.id.scan_submit_txt);
        StandIn.idleUntil(() -> submit.isShown());
        assertShotCutToTheFrame(scan);
        // the frame, a card on its side, stands inside the screen
        assertTrue(scan.getCropWidthRatio() < 1 && scan.getCropHeightRatio() < 1);
        SignedInUser.click(submit);
        TextView number = scan.findViewById(R.id.scan_card_number_txt);
        StandIn.idleUntil(number::isShown);
        assertTrue(number.getText().toString().matches("\\d{19}"));
        // the whole number stands left of the buttons
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(number.getRight() <= scan.findViewById(R.id.scan_action_layout).getLeft());
        assertEquals(1, number.getLayout().getLineCount());
        assertEquals(scan.getString(R.string.card_scan_confrim), submit.getText().toString());

        SignedInUser.click(submit);
        Intent form = shadowOf(scan).getNextStartedActivity();
        assertEquals(WalletCardAddActivity.class.getName(), form.getComponent().getClassName());
        assertEquals(number.getText().toString(), form.getStringExtra("scan_name"));
        assertEquals("card_list_activity", form.getStringExtra("where_from_key"));
    }

    @Test
    public void cardBoundFromTheFormIsInTheCardList() throws Exception {
        ApplyUser.logIn("13900000302");
        WalletCardAddActivity<?, ?> form = Robolectric.buildActivity(WalletCardAddActivity.class, new Intent()
                .putExtra("scan_name", "6217000000000000004").putExtra("where_from_key", "card_list_activity")).setup().get();
        EditText account = form.findViewById(R.id.card_add_account_edittext);
        assertEquals("6217 0000 0000 0000 004", account.getText().toString());
        ((EditText) form.findViewById(R.id.card_add_name_edittext)).setText(NAME);
        // the ID number on the app's keyboard: a key typed, deleted, the number, then the finish key
        EditText idNo = form.findViewById(R.id.card_add_id_edittext);
        AppUser.typeOnAppKeyboard(form, idNo, "5");
        CommonKeyBoardView keys = form.findViewById(R.id.keyboard_view);
        AppUser.press(keys, Keyboard.KEYCODE_DELETE);
        assertEquals("", idNo.getText().toString());
        AppUser.typeOnAppKeyboard(form, idNo, ID_NO);
        assertEquals(ID_NO, idNo.getText().toString());
        form.findViewById(R.id.keyboard_view_finish).performClick();
        assertEquals(View.GONE, ((View) keys.getParent()).getVisibility());
        ((EditText) form.findViewById(R.id.card_add_phone_edittext)).setText("13900000312");
        form.findViewById(R.id.card_add_get_verfiy_code_txt).performClick();
        StandIn.idleUntil(() -> !form.findViewById(R.id.card_add_get_verfiy_code_txt).isEnabled());
        ((EditText) form.findViewById(R.id.card_add_verfiy_code_edittext)).setText(StandIn.smsCode("13900000312"));
        assertTrue(form.findViewById(R.id.card_add_click_btn).isEnabled());
        SignedInUser.click(form.findViewById(R.id.card_add_click_btn));
        StandIn.idleUntil(form::isFinishing);
        assertEquals(form.getString(R.string.card_add_success_tip), SignedInUser.toast());

        WalletCardActivity list = Robolectric.buildActivity(WalletCardActivity.class).setup().get();
        RecyclerView rows = ((SwipeToLoadRecyclerView) list.findViewById(R.id.bank_card_recycler_view)).getRecyclerView();
        StandIn.idleUntil(() -> rows.getAdapter().getItemCount() == 2);
    }

    @Test
    public void formRefusesEachWrongFieldWithItsOwnMessage() throws Exception {
        ApplyUser.logIn("13900000303");
        WalletCardAddActivity<?, ?> form = Robolectric.buildActivity(WalletCardAddActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.card_add_account_edittext)).setText("6217000000000000012");
        ((EditText) form.findViewById(R.id.card_add_verfiy_code_edittext)).setText("123456");

        fill(form, NAME, "1101011992", "13900000303");
        SignedInUser.click(form.findViewById(R.id.card_add_click_btn));
        assertEquals(form.getString(R.string.wallet_apply_idCard_length), SignedInUser.toast());
        shadowOf(Looper.getMainLooper()).idle();
        fill(form, NAME, ID_NO, "23900000303");
        SignedInUser.click(form.findViewById(R.id.card_add_click_btn));
        assertEquals(form.getString(R.string.card_add_phone_error_tip), SignedInUser.toast());
        shadowOf(Looper.getMainLooper()).idle();
        // a code typed without one asked for
        fill(form, NAME, ID_NO, "13900000303");
        SignedInUser.click(form.findViewById(R.id.card_add_click_btn));
        assertEquals(form.getString(R.string.card_add_code_null_error_tip2), SignedInUser.toast());
        assertFalse(form.isFinishing());
    }

    @Test
    public void formOpenedFromTheRepaymentCardChooserReportsTheNewCardBack() throws Exception {
        ApplyUser.logIn("13900000304");
        WalletCardAddActivity<?, ?> form = Robolectric.buildActivity(WalletCardAddActivity.class,
                new Intent().putExtra("where_from_key", "dialog")).setup().get();
        ((EditText) form.findViewById(R.id.card_add_account_edittext)).setText("6225880000000000002");
        fill(form, NAME, ID_NO, "13900000304");
        form.findViewById(R.id.card_add_get_verfiy_code_txt).performClick();
        StandIn.idleUntil(() -> !form.findViewById(R.id.card_add_get_verfiy_code_txt).isEnabled());
        ((EditText) form.findViewById(R.id.card_add_verfiy_code_edittext)).setText(StandIn.smsCode("13900000304"));
        SignedInUser.click(form.findViewById(R.id.card_add_click_btn));
        StandIn.idleUntil(form::isFinishing);
        assertEquals("add_card_status_for_repay_detail_success", RepayCardApi.getAddCardStatus());
    }

    @Test
    public void banksTheFormSupportsAreListed() throws Exception {
        ApplyUser.logIn("13900000305");
        WalletCardAddActivity<?, ?> form = Robolectric.buildActivity(WalletCardAddActivity.class).setup().get();
        assertEquals("添加银行卡", ((TextView) form.findViewById(R.id.toolbar_center_title_txt)).getText().toString());
        TextView right = form.findViewById(R.id.toolbar_right_title_txt);
        assertEquals("支持银行", right.getText().toString());
        AppUser.tap(right);
        WalletAddCardHelpActivity banks = Robolectric.buildActivity(WalletAddCardHelpActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        RecyclerView rows = banks.findViewById(R.id.add_card_help_content_layout);
        StandIn.idleUntil(() -> rows.getAdapter().getItemCount() == 3);
    }

    private static void fill(WalletCardAddActivity<?, ?> form, String name, String idNo, String phone) {
        ((EditText) form.findViewById(R.id.card_add_name_edittext)).setText(name);
        ((EditText) form.findViewById(R.id.card_add_id_edittext)).setText(idNo);
        ((EditText) form.findViewById(R.id.card_add_phone_edittext)).setText(phone);
    }
}
