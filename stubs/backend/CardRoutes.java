/*
 * Stand-in backend (see BackendServer): bank cards. Binding with an SMS code (the bank is known
 * from the card number's first six digits, the banks of the data file), the card list, unbinding,
 * auto-repay on and off with its withholding agreement, the last card used, and the card number
 * read from a picture. A card's "withhold" says it can pay back by auto-repay (every debit card
 * here), its "purpose" whether auto-repay is off (1) or on (2), as the card list reads them.
 */
package backend;

import backend.BackendServer.Call;
import backend.BackendServer.Reply;
import backend.BackendState.Account;

import cn.caltelio.utillib.HashUtil;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class CardRoutes {

    /** Debit card, the only type bound here: the code a list request asks for, the words answers give. */
    private static final String DEBIT = "2";
    private static final String DEBIT_WORDS = "储蓄卡";
    /** The card's "purpose" while its auto-repay is off, and while it is on. */
    private static final int AUTO_REPAY_OFF = 1;
    private static final int AUTO_REPAY_ON = 2;

    private CardRoutes() {
    }

    static void register(BackendServer server) {
        server.routeForUser("bankCard/getVerifyCode", CardRoutes::verifyCode);
        server.routeForUser("bankCard/bindBankCard", CardRoutes::bind);
        server.routeForUser("bankCard/getBankCardListNew", CardRoutes::list);
        server.routeForUser("bankCard/getLastUsedBankCard", CardRoutes::lastUsed);
        server.routeForUser("bankCard/v3/unbindBankCard", CardRoutes::unbind);
        server.routeForUser("bankCard/v3/autoRepaymentOn", CardRoutes::autoRepayOn);
        server.routeForUser("bankCard/v3/autoRepaymentOff", call -> setWithhold(call, card(call.account(), call.param("bankCardNo")), false));
        server.routeForUser("bankCard/v3/getWithholdVerifyCode", CardRoutes::withholdCode);
        server.routeForUser("bankCard/v3/withholdApplySubmit", CardRoutes::withholdSubmit);
        server.routeForUser("bankCard/v3/isShowWithhold", CardRoutes::showWithhold);
        server.routeForUser("bankCard/ocrIdentification", CardRoutes::readCardPicture);
    }

    /** Sends the code that proves the phone the bank holds for the card. */
    private static Reply verifyCode(Call call) throws JSONException {
        Reply refusal = refusal(call);
        if (refusal != null) {
            return refusal;
        }
        return Reply.ok(new JSONObject().put("serialNo", call.state().issueCode(call.param("phone"))).toString());
    }

    /** Binds the card; the holder becomes the account's identity if it had none. */
    private static Reply bind(Call call) throws JSONException {
        Reply refusal = refusal(call);
        if (refusal != null) {
            return refusal;
        }
        if (!call.state().checkCode(call.param("serialNo"), call.param("phone"), call.param("verifyCode"))) {
            return Reply.refuse("1004", "验证码错误或已失效");
        }
        Account account = call.account();
        JSONObject bank = bankOf(call, call.param("cardNo"));
        String cardNo = call.param("cardNo");
        String logo = call.baseUrl() + bank.getString("bankLogoImgUrl");
        if (account.idNo.isEmpty()) {
            account.name = call.param("name");
            account.idNo = call.param("idNo");
        }
        account.cards.add(new JSONObject().put("cardId", Long.parseLong(call.state().nextNumber("")))
                .put("bankNo", bank.getString("bankNo")).put("bankName", bank.getString("bankName"))
                .put("bigBankLogoImgUrl", logo).put("smallBankLogoImgUrl", logo).put("smallBankLogoImgUrlV2", logo)
                .put("bankBackgroundImgUrl", logo).put("bankCardNo", Orders.mask(cardNo)).put("bankCardNoNoHidden", cardNo)
                .put("cardType", DEBIT_WORDS).put("name", account.name).put("idNo", Orders.mask(account.idNo))
                .put("idNoNoHidden", account.idNo).put("phone", call.param("phone"))
                .put("withhold", true).put("withholdSigned", false).put("purpose", AUTO_REPAY_OFF));
        call.state().message(account, "银行卡绑定成功", bank.getString("bankName") + "尾号"
                + cardNo.substring(cardNo.length() - 4) + "的银行卡已绑定。", "");
        return Reply.done("绑卡成功", "");
    }

    /**
     * Why the card of the request cannot be bound to this account, or null: an unknown bank or a
     * wrong number, a card already bound, a holder who is not the account's identity, a phone
     * that is no phone number.
     */
    private static Reply refusal(Call call) throws JSONException {
        Account account = call.account();
        if (bankOf(call, call.param("cardNo")) == null) {
            return Reply.refuse("4001", "暂不支持该银行卡，请更换");
        }
        if (card(account, call.param("cardNo")) != null) {
            return Reply.refuse("4002", "该银行卡已绑定");
        }
        if (!account.idNo.isEmpty() && (!account.name.equals(call.param("name"))
                || !account.idNo.equalsIgnoreCase(call.param("idNo")))) {
            return Reply.refuse("4003", "持卡人须为账户本人");
        }
        if (!call.param("phone").matches("1\\d{10}")) {
            return Reply.refuse("1001", "请输入正确的手机号");
        }
        return null;
    }

    /** A page of the cards of "cardType" ("rows" a page, from page 1); lastPage 1 on the last. */
    private static Reply list(Call call) throws JSONException {
        JSONArray cards = new JSONArray();
        for (JSONObject card : call.account().cards) {
            if (call.param("cardType").isEmpty() || DEBIT.equals(call.param("cardType"))) {
                cards.put(card);
            }
        }
        int rows = call.intParam("rows", Math.max(cards.length(), 1));
        int from = (call.intParam("page", 1) - 1) * rows;
        JSONArray page = new JSONArray();
        for (int i = from; i < Math.min(from + rows, cards.length()); i++) {
            page.put(cards.get(i));
        }
        return Reply.ok(new JSONObject().put("lastPage", from + rows >= cards.length() ? 1 : 0)
                .put("bankCards", page).toString());
    }

    /**
     * The card the last repayment used; before any repayment (or once it is unbound) the first
     * debit card bound; no content when there is none.
     */
    private static Reply lastUsed(Call call) {
        JSONObject first = null;
        for (JSONObject card : call.account().cards) {
            if (card.optString("cardId").equals(call.account().lastUsedCardId)) {
                return Reply.ok(card.toString());
            }
            first = first == null && DEBIT_WORDS.equals(card.optString("cardType")) ? card : first;
        }
        return Reply.ok(first == null ? "" : first.toString());
    }

    /** Unbinds the card of "cardId"; its auto-repay ends with it. */
    private static Reply unbind(Call call) {
        List<JSONObject> cards = call.account().cards;
        for (JSONObject card : cards) {
            if (card.optString("cardId").equals(call.param("cardId"))) {
                cards.remove(card);
                return Reply.ok("");
            }
        }
        return Reply.refuse("4004", "银行卡不存在");
    }

    /**
     * Turns auto-repay on for a card whose withholding agreement is signed; for one without it,
     * code 60102 and the holder's data for the agreement.
     */
    private static Reply autoRepayOn(Call call) throws JSONException {
        JSONObject card = card(call.account(), call.param("bankCardNo"));
        if (card == null || card.optBoolean("withholdSigned")) {
            return setWithhold(call, card, true);
        }
        return Reply.refuse("60102", "请先签署自动还款协议", new JSONObject()
                .put("bankCardNo", card.get("bankCardNo")).put("bankCardNoNoHidden", card.get("bankCardNoNoHidden"))
                .put("idNo", card.get("idNo")).put("idNoNoHidden", card.get("idNoNoHidden"))
                .put("name", card.get("name")).put("mobile", card.get("phone")).toString());
    }

    /** Auto-repay on (taken off every other card) or off for the chosen card. */
    private static Reply setWithhold(Call call, JSONObject chosen, boolean on) throws JSONException {
        if (chosen == null) {
            return Reply.refuse("4004", "银行卡不存在");
        }
        for (JSONObject card : call.account().cards) {
            boolean cardOn = on ? card == chosen : card != chosen && card.optInt("purpose") == AUTO_REPAY_ON;
            card.put("purpose", cardOn ? AUTO_REPAY_ON : AUTO_REPAY_OFF);
        }
        return Reply.ok("");
    }

    /** Sends the code of the withholding agreement to the card's phone. */
    private static Reply withholdCode(Call call) throws JSONException {
        JSONObject card = card(call.account(), call.param("cardNo"));
        if (card == null) {
            return Reply.refuse("4004", "银行卡不存在");
        }
        String serialNo = call.state().issueCode(card.getString("phone"));
        return Reply.ok(new JSONObject().put("serialNo", serialNo).put("merchantTradeCode", "WH" + serialNo).toString());
    }

    /** Signs the withholding agreement with the code sent to the card's phone; auto-repay goes on. */
    private static Reply withholdSubmit(Call call) throws JSONException {
        JSONObject card = card(call.account(), call.param("cardNo"));
        if (card == null) {
            return Reply.refuse("4004", "银行卡不存在");
        }
        if (!call.state().checkCode(call.param("serialNo"), card.getString("phone"), call.param("verifyCode"))) {
            return Reply.refuse("1004", "验证码错误或已失效");
        }
        card.put("withholdSigned", true);
        return setWithhold(call, card, true);
    }

    /** isshow: the card is bound and does not pay back by auto-repay yet. */
    private static Reply showWithhold(Call call) throws JSONException {
        JSONObject card = card(call.account(), call.param("bankCardNo"));
        return Reply.ok(new JSONObject().put("isshow", card != null && card.optInt("purpose") != AUTO_REPAY_ON).toString());
    }

    /**
     * The card number read from the picture: no text is recognised here, so the number is
     * derived from the picture's bytes (a bank of the data file, digits from their hash, the
     * Luhn check digit); the same picture always reads the same.
     */
    private static Reply readCardPicture(Call call) throws JSONException {
        byte[] picture = call.file("uploadFile");
        if (picture == null || picture.length == 0) {
            return Reply.refuse("4006", "未识别到银行卡，请重新拍摄");
        }
        String hash = HashUtil.hash(new String(picture, StandardCharsets.ISO_8859_1));
        List<JSONObject> banks = BackendServer.objects(call.state().data().getJSONArray("banks"));
        JSONObject bank = banks.get(Math.abs(hash.hashCode() % banks.size()));
        StringBuilder number = new StringBuilder(bank.getJSONArray("bins").getString(0));
        for (int i = 0; number.length() < 18; i++) {
            number.append(Character.digit(hash.charAt(i), 16) % 10);
        }
        number.append(luhnDigit(number.toString()));
        return Reply.ok(new JSONObject().put("bankCardNo", number).put("bankName", bank.get("bankName")).toString());
    }

    /** The bank of a card number (first six digits, 16 to 19 digits passing Luhn), or null. */
    private static JSONObject bankOf(Call call, String cardNo) throws JSONException {
        if (!cardNo.matches("\\d{16,19}") || luhnDigit(cardNo.substring(0, cardNo.length() - 1)) != cardNo.charAt(cardNo.length() - 1) - '0') {
            return null;
        }
        for (JSONObject bank : BackendServer.objects(call.state().data().getJSONArray("banks"))) {
            for (int i = 0; i < bank.getJSONArray("bins").length(); i++) {
                if (cardNo.startsWith(bank.getJSONArray("bins").getString(i))) {
                    return bank;
                }
            }
        }
        return null;
    }

    /** The account's card of this full card number or of this card id, or null. */
    static JSONObject card(Account account, String cardNo) {
        for (JSONObject card : account.cards) {
            if (card.optString("bankCardNoNoHidden").equals(cardNo) || card.optString("cardId").equals(cardNo)) {
                return card;
            }
        }
        return null;
    }

    /** The check digit that makes digits + it pass the Luhn test. */
    private static int luhnDigit(String digits) {
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int digit = digits.charAt(digits.length() - 1 - i) - '0';
            sum += i % 2 == 0 ? (digit * 2 > 9 ? digit * 2 - 9 : digit * 2) : digit;
        }
        return (10 - sum % 10) % 10;
    }
}
