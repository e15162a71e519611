/*
 * Stand-in backend (see BackendServer): accounts by phone. SMS codes it issues (a random code
 * per request, kept in BackendState; a test reads the last one of a phone at the path
 * "stand-in/smsCode?phone=..."), registration with an RSA-encrypted password, password and
 * SMS-code login opening a session, password reset and logout.
 */
package backend;

import backend.BackendServer.Call;
import backend.BackendServer.Reply;
import backend.BackendState.Account;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

final class LoginRoutes {

    /** The model of sendPhoneVerifyCode that registration sends; 501 is a forgotten password. */
    private static final String MODEL_REGISTER = "100";
    private static final String MODEL_FORGOT_PASSWORD = "501";

    private LoginRoutes() {
    }

    static void register(BackendServer server) {
        server.route("common/sendPhoneVerifyCode", LoginRoutes::sendPhoneVerifyCode);
        server.route("v2/common/sendMobileCode", call -> sendCode(call, call.param("phone")));
        server.route("v2/common/sendMobileVoiceCode", call -> sendCode(call, call.param("phone")));
        server.route("login/v3/phoneLoginNew", LoginRoutes::phoneLogin);
        server.route("login/v3/inNew", LoginRoutes::passwordLogin);
        server.route("v2/register", LoginRoutes::register);
        server.route("v2/pwd/updateLoginPwd", LoginRoutes::updatePassword);
        server.route("login/out", call -> {
            call.closeSession();
            return Reply.ok("");
        });
        server.route("stand-in/smsCode", call -> Reply.raw("text/plain;charset=UTF-8",
                String.valueOf(call.state().lastCode(call.param("phone"))).getBytes(StandardCharsets.UTF_8)));
    }

    /** Sends a code to phone; {serialNo} names it. */
    private static Reply sendCode(Call call, String phone) throws JSONException {
        if (!phone.matches("1\\d{10}")) {
            return Reply.refuse("1001", "请输入正确的手机号");
        }
        return Reply.ok(new JSONObject().put("serialNo", call.state().issueCode(phone)).toString());
    }

    /** A code for registering (refused to a phone already signed up) or a password (to one that is). */
    private static Reply sendPhoneVerifyCode(Call call) throws JSONException {
        Account account = call.state().findAccount(call.param("mobilePhone"));
        if (MODEL_REGISTER.equals(call.param("model")) && account != null) {
            return Reply.refuse("1002", "该手机号已注册，请直接登录");
        }
        if (MODEL_FORGOT_PASSWORD.equals(call.param("model")) && account == null) {
            return Reply.refuse("1003", "该手机号尚未注册");
        }
        return sendCode(call, call.param("mobilePhone"));
    }

    /** Logs in with a code sent to the phone; a phone new here gets its account. */
    private static Reply phoneLogin(Call call) throws JSONException {
        String phone = call.param("phone");
        if (!call.state().checkCode(call.param("smsSerialNo"), phone, call.param("verifyCode"))) {
            return Reply.refuse("1004", "验证码错误或已失效");
        }
        if (call.state().findAccount(phone) == null) {
            call.state().message(call.state().account(phone), "欢迎加入", "您已成功注册，扫描合作机构二维码即可申请分期。", "");
        }
        return loggedIn(call, call.state().account(phone));
    }

    /** Logs in with the password the app encrypted with the stand-in's public key. */
    private static Reply passwordLogin(Call call) throws Exception {
        Account account = call.state().findAccount(call.param("mobilePhone"));
        String password = password(call, "password");
        if (password == null) {
            return Reply.refuse("1005", "密钥已过期，请重试");
        }
        if (account == null || !password.equals(account.password)) {
            return Reply.refuse("1006", "手机号或密码错误");
        }
        return loggedIn(call, account);
    }

    private static Reply register(Call call) throws Exception {
        String phone = call.param("phone");
        String password = password(call, "password");
        if (call.state().findAccount(phone) != null) {
            return Reply.refuse("1002", "该手机号已注册，请直接登录");
        }
        if (!call.state().checkCode(call.param("serialNo"), phone, call.param("verifyCode"))) {
            return Reply.refuse("1004", "验证码错误或已失效");
        }
        if (password == null) {
            return Reply.refuse("1005", "密钥已过期，请重试");
        }
        Account account = call.state().account(phone);
        account.password = password;
        call.state().message(account, "欢迎加入", "您已成功注册，扫描合作机构二维码即可申请分期。", "");
        String token = call.openSession(account);
        return Reply.ok(new JSONObject().put("headImg", account.headImgUrl).put("nickName", account.nickname)
                .put("lastLoginTime", Orders.time(System.currentTimeMillis())).put("token", token)
                .put("tokenExpire", System.currentTimeMillis() + 30 * Orders.DAY).toString(), token);
    }

    /** Sets a new password of a signed-up phone, proved by a code sent to it. */
    private static Reply updatePassword(Call call) throws Exception {
        Account account = call.state().findAccount(call.param("mobilePhone"));
        String password = password(call, "newPwd");
        if (account == null) {
            return Reply.refuse("1003", "该手机号尚未注册");
        }
        if (!call.state().checkCode(call.param("serialNo"), account.phone, call.param("verificationCode"))) {
            return Reply.refuse("1004", "验证码错误或已失效");
        }
        if (password == null) {
            return Reply.refuse("1005", "密钥已过期，请重试");
        }
        account.password = password;
        return Reply.ok("");
    }

    /** Opens the session; its token is the access token, content {headImageUrl, nickName}. */
    private static Reply loggedIn(Call call, Account account) throws JSONException {
        String token = call.openSession(account);
        return Reply.ok(new JSONObject().put("headImageUrl", account.headImgUrl)
                .put("nickName", account.nickname).toString(), token);
    }

    /**
     * The password in the param, decrypted; null when it was not encrypted with this stand-in's
     * key (keyFlag names another key, or the text does not decrypt).
     */
    private static String password(Call call, String param) {
        if (!call.state().keyFlag().equals(call.param("keyFlag"))) {
            return null;
        }
        try {
            return call.state().decryptPassword(call.param(param));
        } catch (Exception e) {
            return null;
        }
    }
}
