package com.ralrovik.k12.apply;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import backend.StandIn;

import com.ralrovik.k12.apply.model.bean.ContractInfoBean;
import com.ralrovik.k12.apply.model.bean.IdentityBean;
import com.ralrovik.k12.common.model.helper.FinishableCallback;
import com.ralrovik.k12.common.model.helper.RequestSigner;
import com.ralrovik.k12.common.model.helper.SessionDatabase;
import com.ralrovik.k12.login.model.bean.LoginToken;
import com.ralrovik.wallet.ActivateApi;
import com.ralrovik.wallet.ApplyDataRepository;
import com.ralrovik.wallet.IdCardOcrVerifyApi;
import com.ralrovik.wallet.LoginRemoteModel;
import com.ralrovik.wallet.LoginRequester;
import com.ralrovik.wallet.MemberInfoApi;
import com.ralrovik.wallet.MerchantApi;
import com.ralrovik.wallet.OcrApi;
import com.ralrovik.wallet.R;
import com.ralrovik.wallet.UserManager;

import java.util.HashMap;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A user of the apply tests, brought along through the app's own request classes: SMS-code login
 * (the code read from the stand-in as the user reads it on the phone), then, for the screens
 * further on, the order steps the earlier screens take.
 */
public final class ApplyUser {

    /** The name a user types, and the adult's ID number of the user logged in last. */
    public static final String NAME = "张伟";
    public static String idNo;

    private ApplyUser() {
    }

    /** Starts the stand-in for a test that begins as a new app process. */
    public static void ready() throws Exception {
        StandIn.startFresh();
    }

    /** Logs phone in with an SMS code, as the code-login screen does, and keeps the user. */
    public static void logIn(String phone) throws Exception {
        ready();
        idNo = idNoOf(phone);
        LoginRemoteModel model = new LoginRemoteModel();
        Result<String> serial = new Result<>();
        HashMap<String, Object> params = signed("phone", phone, "sourceFlag", "1");
        model.sendMobileCode(params, serial);
        serial.await();
        Result<LoginToken> token = new Result<>();
        model.loginByPhone(signed("phone", phone, "verifyCode", StandIn.smsCode(phone), "smsSerialNo", serial.await()), token);
        UserManager.getInstance().getLoginToken().setAccessToken(token.await().getAccessToken());
        UserManager.getInstance().getLoginToken().setPhone(phone);
        SessionDatabase.getInstance().saveSession(UserManager.getInstance().getLoginToken());
        LoginRequester.saveLastPhone(phone);
    }

    /** Submits an order of 3000 yuan over 6 terms at merchant M1001 (status 1011); its number. */
    public static String submitOrder() throws Exception {
        Result<String> orderNo = new Result<>();
        MerchantApi.submitMerchantOrder("0", "", "", "", "AL01", "M1001", "S1001", "G1001", 300000, 6,
                "会计实务课程", "1", "1", null, null, null, null, null, "0", "0.08", null, orderNo);
        return orderNo.await();
    }

    /** Submits an order of 5000 yuan over 6 terms at merchant M2001, which wants documents. */
    public static String submitBeautyOrder() throws Exception {
        Result<String> orderNo = new Result<>();
        MerchantApi.submitMerchantOrder("0", "", "", "", "AL02", "M2001", "S2001", "G2001", 500000, 6,
                "皮肤管理套餐", "2", "1", null, null, null, null, null, "0", "0.09", "皮肤管理|补水", orderNo);
        return orderNo.await();
    }

    /** An ID number of one born on 1990-03-07, its own to each phone, with its check character. */
    private static String idNoOf(String phone) {
        String body = phone.substring(5) + "19900307123";
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (body.charAt(i) - '0') * weights[i];
        }
        return body + "10X98765432".charAt(sum % 11);
    }

    /** Gives the identity, work and education of the applicant, as the applicant form does. */
    public static void giveApplicantInfo() throws Exception {
        Result<Object> member = new Result<>();
        new ApplyDataRepository().submitMemberInfo(
                signed("name", NAME, "idNo", idNo, "industry", "1", "education", "30"), (FinishableCallback) member);
        member.await();
    }

    /** Gives the applicant information and the extra info, which approves the application (1021). */
    public static void approve() throws Exception {
        giveApplicantInfo();
        Result<ContractInfoBean> extra = new Result<>();
        new MemberInfoApi().submitUiData(signed("email", "", "qq", "", "lon", "0", "lat", "0"), extra);
        extra.await();
    }

    /** Has the front of the ID card read, as the ID card camera does with its picture. */
    public static void scanIdCardFront() throws Exception {
        java.io.File picture = java.io.File.createTempFile("front", ".jpg");
        java.nio.file.Files.write(picture.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        Result<IdentityBean> read = new Result<>();
        new IdCardOcrVerifyApi().recognizeIdCard(picture.getPath(), 1, read);
        read.await();
    }

    /** Confirms the identity, as the ID card step does. */
    public static void confirmIdentity() throws Exception {
        Result<String> identity = new Result<>();
        new OcrApi().submitOcrIdInfo(idNo, NAME, identity);
        identity.await();
    }

    /** Confirms the identity and activates the approved order, as the face step does. */
    public static void activate() throws Exception {
        confirmIdentity();
        Result<String> activated = new Result<>();
        new ActivateApi().submitActivate(activated);
        activated.await();
    }

    /** Builds the screen that from last started for a result, with the intent it was given. */
    public static <T extends Activity> T openForResult(Activity from, Class<T> screen) {
        Intent intent = Shadows.shadowOf(from).peekNextStartedActivityForResult().intent;
        if (!screen.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName());
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Hands the result that screen finished with back to from, as the system does. */
    public static void returnResult(Activity from, Activity screen) {
        int requestCode = Shadows.shadowOf(from).getNextStartedActivityForResult().requestCode;
        Shadows.shadowOf(from).getNextStartedActivity();
        Shadows.shadowOf(from).callOnActivityResult(requestCode, Shadows.shadowOf(screen).getResultCode(),
                Shadows.shadowOf(screen).getResultIntent());
    }

    /** The text of the app's latest toast (its own view, made by ToastHelper), or null. */
    public static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tx_toast)).getText().toString();
    }

    /** Whether the latest dialog is showing and shows text in one of its views. */
    public static boolean dialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && shows(dialog.getWindow().getDecorView(), text);
    }

    /** Clicks the button of dialog that reads text. */
    public static void clickDialogButton(Dialog dialog, String text) {
        View button = find(dialog.getWindow().getDecorView(), text);
        if (button == null) {
            throw new AssertionError("no button " + text);
        }
        button.performClick();
    }

    private static boolean shows(View view, String text) {
        return find(view, text) != null;
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static HashMap<String, Object> signed(Object... pairs) {
        HashMap<String, Object> params = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            params.put((String) pairs[i], pairs[i + 1]);
        }
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("sign", RequestSigner.signParams(params));
        return params;
    }

    /** Waits on the main looper for one request's answer; fails on a refusal. */
    private static class Result<T> implements FinishableCallback<T> {
        private T data;
        private String failure;
        private boolean done;

        T await() throws InterruptedException {
            StandIn.idleUntil(() -> done);
            if (failure != null) {
                throw new AssertionError(failure);
            }
            return data;
        }

        @Override
        public void onSuccess(T data, String code) {
            this.data = data;
            done = true;
        }

        @Override
        public void onCodeError(String desc, String code) {
            failure = code + " " + desc;
            done = true;
        }

        @Override
        public void onCancel() {
            failure = "no answer";
            done = true;
        }

        @Override
        public void onFailure() {
        }

        @Override
        public void onComplete() {
            failure = "sign error";
            done = true;
        }
    }
}
