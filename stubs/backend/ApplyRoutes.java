/*
 * Stand-in backend (see BackendServer): applying for an instalment order. The QR code of a
 * merchant of the data file, its merchandise, amounts and terms, the order submitted, the
 * member's identity, work and contact, the phone-bill check with its SMS code, and the
 * final submit that reviews the application.
 */
package backend;

import backend.BackendServer.Call;
import backend.BackendServer.Reply;
import backend.BackendState.Account;

import cn.caltelio.utillib.HashUtil;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ApplyRoutes {

    /** The QR type the app takes for a code that names no merchant. */
    private static final int UNKNOWN_QRCODE = 99;
    /** needContacts as the app's ApplyInfo.defaultValue reads it: 0 asks for a contact. */
    private static final int NEEDS_CONTACT = 0;

    private ApplyRoutes() {
    }

    static void register(BackendServer server) {
        server.routeForUser("common/qrcodeScan", ApplyRoutes::qrcodeScan);
        server.routeForUser("apply/channelInfoSubmit", ApplyRoutes::channelInfo);
        server.routeForUser("merchantNew/findMerchantInfoNew", ApplyRoutes::merchantInfo);
        server.routeForUser("merchant/queryMerchantAmt", ApplyRoutes::amountRange);
        server.routeForUser("merchant/queryMerchantTerms", ApplyRoutes::terms);
        server.routeForUser("apply/applyRight", ApplyRoutes::applyRight);
        server.routeForUser("apply/merchantOrderSubmit", ApplyRoutes::submitOrder);
        server.routeForUser("neworder/checkOrderInTheApplication", ApplyRoutes::orderInApplication);
        server.routeForUser("neworder/merchantOrderNewSubmit", ApplyRoutes::resubmitOrder);
        server.routeForUser("apply/memberBaseInfo", ApplyRoutes::memberBaseInfo);
        server.routeForUser("apply/memberInfoSubmit", ApplyRoutes::submitMemberInfo);
        server.routeForUser("jxl/authOperator", ApplyRoutes::phoneBill);
        server.routeForUser("jxl/jxlReSendPhoneVerifyCode", ApplyRoutes::phoneBillCode);
        server.routeForUser("jxl/submitCaptcha", ApplyRoutes::phoneBillCaptcha);
        server.routeForUser("agreementNew/pedestrianAgreement", ApplyRoutes::identity);
        server.routeForUser("apply/memberExtraInfoSubmit", ApplyRoutes::submitExtraInfo);
    }

    /** The merchant whose code is in barCodeString (the code or a link holding it); else type 99. */
    private static Reply qrcodeScan(Call call) throws JSONException {
        for (JSONObject merchant : BackendServer.objects(call.state().data().getJSONArray("merchants"))) {
            if (!call.param("barCodeString").isEmpty() && call.param("barCodeString").contains(merchant.getString("qrcode"))) {
                return Reply.ok(new JSONObject().put("qrcodeType", merchant.getInt("qrcodeType"))
                        .put("merchantId", merchant.get("merchantId")).put("storeId", merchant.get("storeId"))
                        .put("sellerNo", merchant.optString("sellerNo")).put("alliesCode", merchant.get("alliesCode")).toString());
            }
        }
        return Reply.ok(new JSONObject().put("qrcodeType", UNKNOWN_QRCODE).toString());
    }

    /** The channel the user came by; channelKey names it. */
    private static Reply channelInfo(Call call) throws JSONException {
        JSONObject channel = new JSONObject();
        for (String key : new String[]{"channel", "merchantId", "storeId", "sellerNo", "appId", "merchantToken"}) {
            channel.put(key, call.param(key));
        }
        return Reply.ok(new JSONObject().put("channelKey", HashUtil.hash(channel.toString()).substring(0, 16)).toString());
    }

    private static Reply merchantInfo(Call call) throws JSONException {
        JSONObject merchant = Orders.merchant(call.state(), call.param("merchantId"));
        if (merchant == null || !merchant.getString("alliesCode").equals(call.param("alliesCode"))) {
            return Reply.refuse("7001", "商户不存在");
        }
        JSONArray merchandises = new JSONArray();
        for (JSONObject item : BackendServer.objects(merchant.getJSONArray("merchandises"))) {
            merchandises.put(new JSONObject().put("merchandiseId", item.get("merchandiseId"))
                    .put("merchandiseName", item.get("merchandiseName")).put("repaymentType", item.get("repaymentType")));
        }
        JSONObject answer = new JSONObject();
        for (String key : new String[]{"merchantId", "merchantName", "merchantDisplayName", "merchantClType",
                "storeLabelTwo", "isCosmetology", "projectTypeVO"}) {
            answer.putOpt(key, merchant.opt(key));
        }
        return Reply.ok(answer.put("merchandises", merchandises).toString());
    }

    /** minAmt, maxAmt (cents) and the fixed amounts enumAmt of the merchandise. */
    private static Reply amountRange(Call call) throws JSONException {
        JSONObject item = merchandise(call);
        if (item == null) {
            return Reply.refuse("7001", "商品不存在");
        }
        return Reply.ok(new JSONObject().put("minAmt", item.get("minAmt")).put("maxAmt", item.get("maxAmt"))
                .put("enumAmt", item.get("enumAmt")).toString());
    }

    /** Each term offer of the merchant with what its first term costs for applyAmt (cents). */
    private static Reply terms(Call call) throws JSONException {
        Reply refusal = amountRefusal(call, merchandise(call), call.intParam("applyAmt", 0));
        if (refusal != null) {
            return refusal;
        }
        JSONArray answer = new JSONArray();
        for (JSONObject option : BackendServer.objects(Orders.merchant(call.state(), call.param("merchantId")).getJSONArray("terms"))) {
            JSONObject first = Orders.plan(call.intParam("applyAmt", 0), option.getInt("value"),
                    option.getDouble("productLoanFeeApr"), System.currentTimeMillis()).getJSONObject(0);
            answer.put(new JSONObject(option.toString()).put("termAmt", first.getInt("principal") + first.getInt("fee")));
        }
        return Reply.ok(answer.toString());
    }

    /** userFlag 0 lets the user apply; 20 (with desc) when an application is still open. */
    private static Reply applyRight(Call call) throws JSONException {
        boolean open = openApplication(call.account()) != null;
        return Reply.ok(new JSONObject().put("userFlag", open ? 20 : 0)
                .put("desc", open ? "您有一笔申请尚未完成，请在首页继续" : "").toString());
    }

    /** Makes the order, status 1011; content {orderNo}. */
    private static Reply submitOrder(Call call) throws JSONException {
        JSONObject merchant = Orders.merchant(call.state(), call.param("merchantId"));
        int amount = call.intParam("applyAmt", 0);
        Reply refusal = amountRefusal(call, merchandise(call), amount);
        JSONObject option = merchant == null ? null : Orders.termOption(merchant, call.intParam("term", 0));
        if (refusal != null || option == null) {
            return refusal != null ? refusal : Reply.refuse("7003", "该分期期数不可用");
        }
        if (openApplication(call.account()) != null) {
            return Reply.refuse("7004", "您有一笔申请尚未完成，请在首页继续");
        }
        String orderNo = call.state().nextNumber("DD");
        JSONObject order = new JSONObject().put("orderNo", orderNo).put("baseOrderNo", orderNo)
                .put("merchantId", merchant.get("merchantId"))
                .put("merchantName", merchant.get("merchantName")).put("merchantClType", merchant.get("merchantClType"))
                .put("merchantHeadUrl", call.baseUrl() + merchant.getString("merchantHeadUrl"))
                .put("productName", call.param("productName")).put("amount", amount).put("term", option.getInt("value"))
                .put("feeApr", option.getDouble("productLoanFeeApr")).put("discount", merchant.optInt("discountAmt")).put("merchantOrderNo", call.param("merchantOrderNo"))
                .put("createTime", System.currentTimeMillis());
        childData(call, order);
        Orders.setStatus(call.state(), order, Orders.SUBMITTED);
        call.account().orders.add(order);
        call.state().message(call.account(), "申请已提交", "您在" + merchant.getString("merchantName")
                + "的分期申请已提交，请完善资料。", Orders.detailLink(order));
        return Reply.ok(new JSONObject().put("orderNo", orderNo).toString());
    }

    /** The order still in application (1011), for the app to resume; refused when there is none. */
    private static Reply orderInApplication(Call call) throws JSONException {
        JSONObject order = Orders.latest(call.account(), Orders.SUBMITTED);
        if (order == null) {
            return Reply.refuse("7005", "暂无申请中的订单");
        }
        JSONObject first = Orders.planOf(order).getJSONObject(0);
        return Reply.ok(new JSONObject().put("baseOrderNo", order.get("baseOrderNo"))
                .put("productName", order.get("productName")).put("merchantName", order.get("merchantName"))
                .put("amount", order.get("amount")).put("orderAmount", first.getInt("principal") + first.getInt("fee"))
                .put("orderValue", order.get("term")).put("loanType", order.opt("loanType"))
                .put("childrenName", order.opt("childrenName")).put("childrenBirthday", order.opt("childrenBirthday"))
                .put("childrenMobile", order.opt("childrenMobile")).toString());
    }

    /** Resumes the order in application with the child data the user gave again. */
    private static Reply resubmitOrder(Call call) throws JSONException {
        JSONObject order = Orders.find(call.account(), call.param("orderNo"));
        if (order == null || order.getInt("status") != Orders.SUBMITTED) {
            return Reply.refuse("7005", "暂无申请中的订单");
        }
        childData(call, order);
        return Reply.ok(new JSONObject().put("orderNo", order.get("orderNo")).toString());
    }

    /** The member data held: identity (locked once confirmed), work, whether a contact is wanted. */
    private static Reply memberBaseInfo(Call call) throws JSONException {
        Account account = call.account();
        int editable = account.identityConfirmed ? 0 : 1;
        JSONObject answer = new JSONObject().put("name", account.name).put("idNo", account.idNo)
                .put("nameEditFlag", editable).put("idNoEditFlag", editable)
                .put("needContacts", account.profile.has("contacts") ? 1 : NEEDS_CONTACT);
        for (String key : new String[]{"industry", "education", "company"}) {
            answer.putOpt(key, account.profile.opt(key));
        }
        return Reply.ok(answer.toString());
    }

    /** Keeps identity, work and contact; content {applyNo, juxinliPhoneFlag (1: bill check wanted)}. */
    private static Reply submitMemberInfo(Call call) throws JSONException {
        Account account = call.account();
        Reply refusal = identityRefusal(call, "7102", call.param("name"), call.param("idNo"));
        if (refusal != null) {
            return refusal;
        }
        account.name = call.param("name");
        account.idNo = call.param("idNo").toUpperCase();
        for (String key : new String[]{"industry", "education", "company"}) {
            account.profile.put(key, call.param(key));
        }
        if (!call.param("contactMobile").isEmpty()) {
            refusal = ActivateRoutes.addContact(call, call.param("contactName"), call.param("contactMobile"));
            if (refusal != null) {
                return refusal;
            }
        }
        JSONObject order = Orders.latest(account, Orders.SUBMITTED);
        String applyNo = call.param("orderNo").isEmpty() && order != null ? order.getString("orderNo") : call.param("orderNo");
        return Reply.ok(new JSONObject().put("applyNo", applyNo)
                .put("juxinliPhoneFlag", account.profile.optBoolean("phoneBillChecked") ? 0 : 1).toString());
    }

    /**
     * The phone-bill check of the user's own phone: with the service password it sends a code
     * from the carrier (type "1", and website, the carrier known by the number).
     */
    private static Reply phoneBill(Call call) throws JSONException {
        String phone = call.param("phone");
        if (!phone.equals(call.account().phone)) {
            return Reply.refuse("7202", "请使用本人注册的手机号");
        }
        if (call.param("password").isEmpty()) {
            return Reply.refuse("7201", "请输入服务密码");
        }
        call.state().issueCode(phone);
        return Reply.ok(new JSONObject().put("type", "1").put("website", carrier(call, phone)).toString());
    }

    /** With the carrier's code ("captcha") the phone-bill check is done (type "0"). */
    private static Reply phoneBillCaptcha(Call call) throws JSONException {
        String phone = call.param("phone");
        if (!phone.equals(call.account().phone)) {
            return Reply.refuse("7202", "请使用本人注册的手机号");
        }
        if (!call.state().checkCode("", phone, call.param("captcha"))) {
            return Reply.refuse("1004", "验证码错误或已失效");
        }
        call.account().profile.put("phoneBillChecked", true);
        return Reply.ok(new JSONObject().put("type", "0").put("website", carrier(call, phone)).toString());
    }

    /** Sends the carrier's code again. */
    private static Reply phoneBillCode(Call call) {
        String phone = call.param("phone");
        if (!phone.equals(call.account().phone)) {
            return Reply.refuse("7202", "请使用本人注册的手机号");
        }
        call.state().issueCode(phone);
        return Reply.ok("");
    }

    /** The identity the credit-report authorisation names: {name, idNo}. */
    private static Reply identity(Call call) throws JSONException {
        Account account = call.account();
        if (account.idNo.isEmpty()) {
            return Reply.refuse("7301", "请先填写身份信息");
        }
        return Reply.ok(new JSONObject().put("name", account.name).put("idNo", account.idNo).toString());
    }

    /**
     * Keeps email and QQ, then reviews the application in 1011: declined (1038) when the
     * applicant is under the data file's adult age, else approved (1021). Content {title, content}
     * tells the user.
     */
    private static Reply submitExtraInfo(Call call) throws JSONException {
        Account account = call.account();
        JSONObject order = Orders.latest(account, Orders.SUBMITTED);
        if (order == null) {
            return Reply.refuse("7005", "暂无申请中的订单");
        }
        if (account.idNo.isEmpty()) {
            return Reply.refuse("7301", "请先填写身份信息");
        }
        for (String key : new String[]{"email", "qq"}) {
            account.profile.put(key, call.param(key));
        }
        Orders.setStatus(call.state(), order, 1012);
        boolean adult = age(account.idNo) >= call.state().data().getJSONObject("loan").getInt("adultAge");
        Orders.setStatus(call.state(), order, adult ? Orders.APPROVED : Orders.DECLINED);
        String title = adult ? "恭喜，您的申请已通过审核" : "很抱歉，您的申请未通过审核";
        String content = adult ? "请在首页完成身份确认后借款" : "申请人须年满18周岁";
        call.state().message(account, title, content, Orders.detailLink(order));
        if (!account.profile.has("contacts")) {
            call.state().message(account, "请补充紧急联系人", "补充联系人可以加快放款。", "mmd://open?page=contactPage");
        }
        return Reply.ok(new JSONObject().put("title", title).put("content", content).toString());
    }

    /** The application still before its loan (1011 to 1090), or null. */
    static JSONObject openApplication(Account account) {
        return Orders.latest(account, Orders.SUBMITTED, 1012, Orders.APPROVED, Orders.PATCHES_WANTED, Orders.TO_CONFIRM);
    }

    /**
     * Why name and idNo cannot be this account's identity, or null: a wrong ID number, another
     * identity already confirmed (refused with mismatchCode), an ID number of another account.
     */
    static Reply identityRefusal(Call call, String mismatchCode, String name, String idNo) {
        Account account = call.account();
        if (!validIdNo(idNo) || !name.matches("[\\u4e00-\\u9fa5·]{2,20}")) {
            return Reply.refuse("7101", "请填写正确的姓名和身份证号");
        }
        if (account.identityConfirmed && (!account.name.equals(name) || !account.idNo.equalsIgnoreCase(idNo))) {
            return Reply.refuse(mismatchCode, "姓名或身份证号与已认证的信息不一致");
        }
        if (call.state().holderOfIdNo(idNo, account) != null) {
            return Reply.refuse(mismatchCode, "该身份证已绑定其他账户");
        }
        return null;
    }

    /** An 18-character ID number whose last character is its GB 11643 check character. */
    static boolean validIdNo(String idNo) {
        return idNo.matches("\\d{17}[\\dXx]") && checkCharacter(idNo) == Character.toUpperCase(idNo.charAt(17));
    }

    /** The GB 11643 check character of the first 17 digits of an ID number. */
    static char checkCharacter(String idNo) {
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idNo.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11);
    }

    /** Whole years since the birth date in the ID number. */
    private static int age(String idNo) {
        Calendar now = Calendar.getInstance();
        int years = now.get(Calendar.YEAR) - Integer.parseInt(idNo.substring(6, 10));
        int birthday = Integer.parseInt(idNo.substring(10, 14));
        return (now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH) < birthday ? years - 1 : years;
    }

    private static void childData(Call call, JSONObject order) throws JSONException {
        for (String key : new String[]{"loanType", "childrenName", "childrenBirthday", "childrenMobile"}) {
            order.put(key, call.param(key));
        }
    }

    /** The merchandise of "merchandiseId" (of the merchant of "merchantId" when given), or null. */
    private static JSONObject merchandise(Call call) throws JSONException {
        for (JSONObject merchant : BackendServer.objects(call.state().data().getJSONArray("merchants"))) {
            for (JSONObject item : BackendServer.objects(merchant.getJSONArray("merchandises"))) {
                if (item.getString("merchandiseId").equals(call.param("merchandiseId"))
                        && (call.param("merchantId").isEmpty() || merchant.getString("merchantId").equals(call.param("merchantId")))) {
                    return item;
                }
            }
        }
        return null;
    }

    private static Reply amountRefusal(Call call, JSONObject merchandise, int amount) throws JSONException {
        if (merchandise == null || Orders.merchant(call.state(), call.param("merchantId")) == null) {
            return Reply.refuse("7001", "商户或商品不存在");
        }
        if (amount < merchandise.getInt("minAmt") || amount > merchandise.getInt("maxAmt")) {
            return Reply.refuse("7002", "申请金额需在" + merchandise.getInt("minAmt") / 100 + "元至"
                    + merchandise.getInt("maxAmt") / 100 + "元之间");
        }
        return null;
    }

    /** The carrier of the phone number, by its first three digits. */
    private static String carrier(Call call, String phone) throws JSONException {
        JSONObject loan = call.state().data().getJSONObject("loan");
        for (JSONObject carrier : BackendServer.objects(loan.getJSONArray("carriers"))) {
            if (phone.length() >= 3 && (" " + carrier.getString("prefixes") + " ").contains(" " + phone.substring(0, 3) + " ")) {
                return carrier.getString("website");
            }
        }
        return loan.getString("defaultCarrier");
    }
}
