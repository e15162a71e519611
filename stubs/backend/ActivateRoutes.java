/*
 * Stand-in backend (see BackendServer): confirming an approved order. The ID card pictures and
 * what is read from them, the identity confirmed, the hand-held ID picture,
 * activation (which asks for the merchant's documents or the user's confirmation), the contract
 * check, and the emergency contacts.
 */
package backend;

import backend.BackendServer.Call;
import backend.BackendServer.Reply;
import backend.BackendState.Account;

import cn.caltelio.utillib.HashUtil;

import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ActivateRoutes {

    /** The code the ID card step shows on its result screen instead of a toast. */
    private static final String IDENTITY_REFUSED = "2031";
    private static final int ID_FRONT = 1;
    private static final String SURNAMES = "王李张刘陈杨赵黄周吴";
    private static final String GIVEN_NAMES = "伟芳娜敏静丽强磊军洋";

    private ActivateRoutes() {
    }

    static void register(BackendServer server) {
        server.routeForUser("activate/triggerActivate", call -> Reply.ok(""));
        server.routeForUser("ocr/idCardVerifyOCR", ActivateRoutes::readIdCard);
        server.routeForUser("ocr/searchOCR", ActivateRoutes::idCardRead);
        server.routeForUser("activate/submitOcrIdInfo", ActivateRoutes::confirmIdentity);
        server.routeForUser("uploadPicture/uploadIdCardTakePatchPic", OrderRoutes::uploadPicture);
        server.routeForUser("activate/activate", ActivateRoutes::activate);
        server.routeForUser("contract/isUploadContract", ActivateRoutes::canPay);
        server.routeForUser("activate/submitPhoneBook", ActivateRoutes::contact);
    }

    /**
     * Reads the ID card picture of "type" (1 front, 2 back). The front reads as the identity the
     * account holds; with none, no text being recognised here, as one derived from the picture's
     * bytes (a name, and an ID number with a valid check character), the same for the same picture.
     */
    private static Reply readIdCard(Call call) throws JSONException {
        byte[] picture = call.file("uploadFile");
        if (picture == null || picture.length == 0) {
            return Reply.refuse("8004", "未识别到身份证，请重新拍摄");
        }
        Account account = call.account();
        if (call.intParam("type", ID_FRONT) != ID_FRONT) {
            return Reply.ok("");
        }
        String hash = HashUtil.hash(new String(picture, StandardCharsets.ISO_8859_1));
        String name = account.name;
        String idNo = account.idNo;
        if (idNo.isEmpty()) {
            int seed = Integer.parseInt(hash.substring(0, 6), 16);
            name = "" + SURNAMES.charAt(seed % 10) + GIVEN_NAMES.charAt(seed / 10 % 10) + GIVEN_NAMES.charAt(seed / 100 % 10);
            String body = "110101" + (1970 + seed % 30) + String.format("%02d%02d", 1 + seed % 12, 1 + seed % 28)
                    + String.format("%03d", seed % 1000);
            idNo = body + ApplyRoutes.checkCharacter(body);
        }
        account.profile.put("ocr", new JSONObject().put("name", name).put("idNo", idNo));
        return Reply.ok(new JSONObject().put("name", name).put("idNo", idNo).toString());
    }

    /** What the front picture read (isOcrSuc 1) and whether it may still be changed (modifyFlag 1). */
    private static Reply idCardRead(Call call) throws JSONException {
        Account account = call.account();
        JSONObject read = account.profile.optJSONObject("ocr");
        return Reply.ok(new JSONObject().put("isOcrSuc", read == null ? 0 : 1)
                .put("modifyFlag", account.identityConfirmed ? 0 : 1)
                .put("name", read == null ? "" : read.getString("name"))
                .put("idNo", read == null ? "" : read.getString("idNo")).toString());
    }

    /** Confirms name and ID number ("id") as the account's identity; a mismatch is code 2031. */
    private static Reply confirmIdentity(Call call) {
        Reply refusal = ApplyRoutes.identityRefusal(call, IDENTITY_REFUSED, call.param("name"), call.param("id"));
        Account account = call.account();
        if (refusal == null && !account.idNo.isEmpty() && !account.idNo.equalsIgnoreCase(call.param("id"))) {
            refusal = Reply.refuse(IDENTITY_REFUSED, "身份证号与申请时填写的不一致");
        }
        if (refusal != null) {
            return refusal;
        }
        account.name = call.param("name");
        account.idNo = call.param("id").toUpperCase();
        account.identityConfirmed = true;
        return Reply.done("身份认证成功", "");
    }

    /**
     * Activates the approved order (1021) of a confirmed identity: 1039 when its merchant wants
     * documents, else 1090, waiting for the user to confirm the loan.
     */
    private static Reply activate(Call call) throws JSONException {
        Account account = call.account();
        JSONObject order = Orders.latest(account, Orders.APPROVED);
        if (order == null) {
            return Reply.refuse("8002", "没有待确认的订单");
        }
        if (!account.identityConfirmed) {
            return Reply.refuse("8003", "请先完成身份认证");
        }
        JSONArray patches = Orders.merchant(call.state(), order.getString("merchantId")).getJSONArray("patches");
        Orders.setStatus(call.state(), order, patches.length() > 0 ? Orders.PATCHES_WANTED : Orders.TO_CONFIRM);
        call.state().message(account, "订单已激活", patches.length() > 0 ? "请补充商户要求的资料。" : "请确认借款。",
                Orders.detailLink(order));
        return Reply.ok("");
    }

    /** canPayFlag of the order: "2" documents wanted, "1" ready to confirm, "0" neither. */
    private static Reply canPay(Call call) throws JSONException {
        JSONObject order = Orders.find(call.account(), call.param("orderNo"));
        if (order == null) {
            return Reply.refuse("8001", "订单不存在");
        }
        return Reply.ok(new JSONObject().put("canPayFlag", Orders.canPayFlag(order)).toString());
    }

    private static Reply contact(Call call) throws JSONException {
        Reply refusal = addContact(call, call.param("contactName"), call.param("contactPhone"));
        return refusal != null ? refusal : Reply.done("提交成功", "");
    }

    /** Adds an emergency contact, someone else with a phone number; returns the refusal or null. */
    static Reply addContact(Call call, String name, String phone) throws JSONException {
        Account account = call.account();
        if (name.trim().isEmpty() || !phone.matches("1\\d{10}")) {
            return Reply.refuse("7105", "请选择有手机号的联系人");
        }
        if (phone.equals(account.phone)) {
            return Reply.refuse("7104", "联系人不能是本人");
        }
        JSONArray contacts = account.profile.optJSONArray("contacts");
        account.profile.put("contacts", (contacts == null ? new JSONArray() : contacts)
                .put(new JSONObject().put("name", name).put("phone", phone)));
        return null;
    }
}
