package com.ralrovik.k12.apply;

import android.app.Activity;
import android.content.Intent;

import backend.StandIn;

import com.ralrovik.k12.apply.model.bean.ContractInfoBean;
import com.ralrovik.k12.apply.model.bean.IdentityBean;
import com.ralrovik.k12.common.model.helper.FinishableCallback;
import com.ralrovik.k12.common.model.helper.RequestSigner;
import com.ralrovik.k12.login.SignedInUser;
import com.ralrovik.wallet.ActivateApi;
import com.ralrovik.wallet.ApplyDataRepository;
import com.ralrovik.wallet.IdCardOcrVerifyApi;
import com.ralrovik.wallet.MemberInfoApi;
import com.ralrovik.wallet.MerchantApi;
import com.ralrovik.wallet.OcrApi;

import java.util.HashMap;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/**
 * A user of the tests, logged in by SMS code as a new app process, then brought along the order
 * steps that the earlier screens take, through the app's own request classes.
 */
public final class ApplyUser {

    /** The name a user types, and the adult's ID number of the user logged in last. */
    public static final String NAME = "张伟";
    public static String idNo;

    private ApplyUser() {
    }

    /** Starts as a new app process and logs phone in on the SMS login screen; keeps its ID number. */
    public static void logIn(String phone) throws Exception {
        StandIn.startFresh();
        idNo = idNoOf(phone);
        SignedInUser.logIn(phone);
    }

    /** Submits an order of 3000 yuan over 3 terms at merchant M1001 (status 1011); its number. */
    public static String submitOrder() throws Exception {
        Result<String> orderNo = new Result<>();
        MerchantApi.submitMerchantOrder("0", "", "", "", "AL01", "M1001", "S1001", "G1001", 300000, 3,
                "会计实务课程", "1", "1", null, null, null, null, null, "0", "0.06", null, orderNo);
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
        String body = phone.substring(2, 8) + "19900307" + phone.substring(8);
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

    /** The pairs as request params, with the timestamp and the sign the app adds. */
    public static HashMap<String, Object> signed(Object... pairs) {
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
        public void onFinish() {
        }

        @Override
        public void onSignError() {
            failure = "sign error";
            done = true;
        }
    }
}
