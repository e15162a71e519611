/*
 * Stand-in backend (see BackendServer): repayment. The terms due of the repaying orders, a repay
 * order over chosen terms (or settling whole orders), its SMS code sent to the card's phone, and
 * its confirmation, which marks the terms paid, settles finished orders and notes the card used.
 */
package backend;

import backend.BackendServer.Call;
import backend.BackendServer.Reply;
import backend.BackendState.Account;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class RepayRoutes {

    /** The pay channel of a bank card, the only one offered. */
    private static final int CHANNEL_BANK_CARD = 1;
    private static final int TERM_NORMAL = 1;
    private static final int TERM_OVERDUE = 2;

    private RepayRoutes() {
    }

    static void register(BackendServer server) {
        server.routeForUser("repay/needRepayList/get", RepayRoutes::dueList);
        server.routeForUser("repay/order/create", RepayRoutes::createRepayOrder);
        server.routeForUser("repay/verifyCode/get", RepayRoutes::sendCode);
        server.routeForUser("repay/order/confirm", RepayRoutes::confirm);
    }

    /**
     * The repaying orders with their unpaid terms: due within "type" days (7 or 30; overdue terms
     * always), or all of them for another type, where settling early is offered too (only that
     * list has a row for it). Amounts in cents.
     */
    private static Reply dueList(Call call) throws JSONException {
        int days = call.intParam("type", -1);
        JSONArray answer = new JSONArray();
        for (JSONObject order : call.account().orders) {
            JSONArray plan = order.optJSONArray("plan");
            JSONArray terms = new JSONArray();
            for (int i = 0; order.getInt("status") == Orders.REPAYING && i < plan.length(); i++) {
                JSONObject term = plan.getJSONObject(i);
                long left = term.getLong("due") - System.currentTimeMillis();
                if (!term.getBoolean("paid") && (days <= 0 || left <= days * Orders.DAY)) {
                    boolean overdue = Orders.overdueDays(term) > 0;
                    terms.put(new JSONObject().put("type", overdue ? TERM_OVERDUE : TERM_NORMAL).put("term", term.get("term"))
                            .put("backgroundColor", overdue ? "#D9383B" : "#FFFFFF").put("principalBalance", term.get("principal"))
                            .put("interest", term.get("fee")).put("penalty", Orders.penalty(call.state(), term))
                            .put("days", overdue ? Orders.overdueDays(term) : (int) (left / Orders.DAY)));
                }
            }
            if (terms.length() > 0) {
                answer.put(new JSONObject().put("orderNo", order.get("orderNo")).put("baseOrderNo", order.get("baseOrderNo"))
                        .put("merchantName", order.get("merchantName")).put("productName", order.get("productName"))
                        .put("merchantHeadUrl", order.get("merchantHeadUrl")).put("totalTerms", plan.length())
                        .put("orderSource", "1").put("showClear", days <= 0 ? 1 : 0).put("clearFee", Orders.clearFee(call.state(), order))
                        .put("clearTotalAmt", Orders.clearAmount(call.state(), order)).put("termList", terms));
            }
        }
        return Reply.ok(answer.toString());
    }

    /**
     * A repay order over orderList (JSON: [{orderNo, terms:[..]}], or order numbers with isClearing
     * 1, which settles the orders whole).
     */
    private static Reply createRepayOrder(Call call) throws JSONException {
        JSONArray list = new JSONArray(call.param("orderList").isEmpty() ? "[]" : call.param("orderList"));
        boolean clearing = call.intParam("isClearing", 0) == 1;
        JSONArray items = new JSONArray();
        int amount = 0;
        for (int i = 0; i < list.length(); i++) {
            String orderNo = clearing ? list.getString(i) : list.getJSONObject(i).getString("orderNo");
            JSONObject order = Orders.find(call.account(), orderNo);
            if (order == null || order.getInt("status") != Orders.REPAYING) {
                return Reply.refuse("9001", "订单" + orderNo + "无需还款");
            }
            JSONArray terms = clearing ? unpaidTerms(order) : list.getJSONObject(i).getJSONArray("terms");
            for (int j = 0; j < terms.length(); j++) {
                JSONObject term = order.getJSONArray("plan").optJSONObject(terms.optInt(j) - 1);
                if (term == null || term.getBoolean("paid")) {
                    return Reply.refuse("9001", "第" + terms.getInt(j) + "期已还清");
                }
                amount += clearing ? 0 : Orders.termDue(call.state(), term);
            }
            amount += clearing ? Orders.clearAmount(call.state(), order) : 0;
            items.put(new JSONObject().put("orderNo", order.get("orderNo")).put("terms", terms));
        }
        if (items.length() == 0) {
            return Reply.refuse("9002", "请选择要还的期数");
        }
        String repayOrderNo = call.state().nextNumber("RP");
        call.account().repayOrders.put(repayOrderNo, new JSONObject().put("repayOrderNo", repayOrderNo)
                .put("items", items).put("amount", amount).put("paid", false));
        return Reply.ok(new JSONObject().put("repayOrderNo", repayOrderNo).put("amount", amount)
                .put("payChannel", new JSONArray().put(new JSONObject().put("key", CHANNEL_BANK_CARD))).toString());
    }

    /** The numbers of the order's unpaid terms. */
    private static JSONArray unpaidTerms(JSONObject order) throws JSONException {
        JSONArray terms = new JSONArray();
        JSONArray plan = order.getJSONArray("plan");
        for (int i = 0; i < plan.length(); i++) {
            if (!plan.getJSONObject(i).getBoolean("paid")) {
                terms.put(plan.getJSONObject(i).getInt("term"));
            }
        }
        return terms;
    }

    /** Sends the code of the repay order to the card's phone (the reserved phone, if given, must be it). */
    private static Reply sendCode(Call call) throws JSONException {
        JSONObject repay = call.account().repayOrders.get(call.param("repayOrderNo"));
        JSONObject card = CardRoutes.card(call.account(), call.param("cardId"));
        Reply refusal = refusal(repay, card);
        if (refusal != null) {
            return refusal;
        }
        if (!call.param("reservedMobilePhone").isEmpty() && !call.param("reservedMobilePhone").equals(card.getString("phone"))) {
            return Reply.refuse("9003", "预留手机号与银行卡不一致");
        }
        String serialNo = call.state().issueCode(card.getString("phone"));
        repay.put("transOrderNo", "TR" + serialNo);
        return Reply.ok(new JSONObject().put("upsTransNum", serialNo).put("transOrderNo", repay.get("transOrderNo")).toString());
    }

    /** Pays the repay order with the card, proved by the code sent for it. */
    private static Reply confirm(Call call) throws JSONException {
        Account account = call.account();
        JSONObject repay = account.repayOrders.get(call.param("repayOrderNo"));
        JSONObject card = CardRoutes.card(account, call.param("cardId"));
        Reply refusal = refusal(repay, card);
        if (refusal != null) {
            return refusal;
        }
        if (!call.param("transOrderNo").equals(repay.optString("transOrderNo"))
                || !call.state().checkCode(call.param("upsTransNum"), card.getString("phone"), call.param("verifyCode"))) {
            return Reply.refuse("1004", "验证码错误或已失效");
        }
        for (JSONObject item : BackendServer.objects(repay.getJSONArray("items"))) {
            JSONObject order = Orders.find(account, item.getString("orderNo"));
            for (int i = 0; i < item.getJSONArray("terms").length(); i++) {
                order.getJSONArray("plan").getJSONObject(item.getJSONArray("terms").getInt(i) - 1)
                        .put("paid", true);
            }
            if (Orders.nextUnpaid(order) == null) {
                Orders.setStatus(call.state(), order, Orders.SETTLED);
            }
        }
        repay.put("paid", true);
        account.lastUsedCardId = card.getString("cardId");
        call.state().message(account, "还款成功", "您已成功还款" + Orders.yuanText(repay.getInt("amount")) + "元。", "");
        return Reply.ok("");
    }

    private static Reply refusal(JSONObject repay, JSONObject card) {
        if (repay == null || repay.optBoolean("paid")) {
            return Reply.refuse("9004", repay == null ? "还款单不存在" : "该还款单已支付");
        }
        return card == null ? Reply.refuse("4004", "银行卡不存在") : null;
    }
}
