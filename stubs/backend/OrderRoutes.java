/*
 * Stand-in backend (see BackendServer): the user's orders once submitted. List, detail, the
 * home card's current order, the merchant's documents (pictures and their submit), the loan
 * confirmed (which makes the repay plan) and the agreements of an order.
 */
package backend;

import backend.BackendServer.Call;
import backend.BackendServer.Reply;
import backend.BackendState.Account;

import java.net.URLEncoder;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class OrderRoutes {

    private static final int PAY_SUCCESS = 1;

    private OrderRoutes() {
    }

    static void register(BackendServer server) {
        server.routeForUser("order/getOrderListV3", OrderRoutes::list);
        server.routeForUser("order/getOrderDetail", call -> withOrder(call, "orderNo", OrderRoutes::detail));
        server.routeForUser("neworder/findMoneyBoxOrderByNumberId", OrderRoutes::homeCard);
        server.routeForUser("pay/getPatchInfo", call -> withOrder(call, "orderNo", OrderRoutes::patches));
        server.routeForUser("pay/uploadPatchPic", OrderRoutes::uploadPicture);
        server.routeForUser("pay/submitPatchInfo", call -> withOrder(call, "orderNo", OrderRoutes::submitPatches));
        server.routeForUser("pay/payOrder", call -> withOrder(call, "orderNo", OrderRoutes::confirmLoan));
        server.routeForUser("agreement/queryAgreement", call -> withOrder(call, "orderNo", OrderRoutes::agreements));
    }

    /** What a route does with the account's order named by a param. */
    private interface OrderRoute {
        Reply answer(Call call, JSONObject order) throws Exception;
    }

    /** Runs route on the order the param names; refused when the account has no such order. */
    private static Reply withOrder(Call call, String param, OrderRoute route) throws Exception {
        JSONObject order = Orders.find(call.account(), call.param(param));
        return order == null ? Reply.refuse("8001", "订单不存在") : route.answer(call, order);
    }

    /** A page of the orders, newest first: {list: [...]}. */
    private static Reply list(Call call) throws JSONException {
        int size = call.intParam("pageSize", 10);
        int from = (call.intParam("pageNum", 1) - 1) * size;
        JSONArray list = new JSONArray();
        for (int i = call.account().orders.size() - 1 - from; i >= 0 && list.length() < size; i--) {
            JSONObject order = call.account().orders.get(i);
            int status = Orders.status(order);
            list.put(new JSONObject().put("orderNo", order.get("orderNo")).put("merchantName", order.get("merchantName"))
                    .put("merchantHeadUrl", order.get("merchantHeadUrl")).put("productName", order.get("productName"))
                    .put("amount", order.get("amount")).put("status", status)
                    .put("statusDesc", Orders.statusDesc(call.state(), status)));
        }
        return Reply.ok(new JSONObject().put("list", list).toString());
    }

    /** The order, its status history (current status first) and its repay plan. */
    private static Reply detail(Call call, JSONObject order) throws Exception {
        int status = Orders.status(order);
        JSONArray statuses = new JSONArray(order.getJSONArray("statusList").toString());
        if (statuses.getJSONObject(0).getInt("orderStatus") != status) {
            JSONArray now = new JSONArray().put(new JSONObject().put("orderStatus", status)
                    .put("statusDesc", Orders.statusDesc(call.state(), status)).put("updateTime", Orders.time(System.currentTimeMillis())));
            for (int i = 0; i < statuses.length(); i++) {
                now.put(statuses.get(i));
            }
            statuses = now;
        }
        JSONArray plan = Orders.planOf(order);
        JSONArray repayPlan = new JSONArray();
        for (int i = 0; i < plan.length(); i++) {
            JSONObject term = plan.getJSONObject(i);
            repayPlan.put(new JSONObject().put("termTotal", plan.length()).put("term", term.getInt("term"))
                    .put("termAmt", Orders.termDue(call.state(), term)).put("principal", term.getInt("principal"))
                    .put("fee", term.getInt("fee")).put("penalty", Orders.penalty(call.state(), term))
                    .put("repayStatus", term.getBoolean("paid") ? 2 : Orders.overdueDays(term) > 0 ? 3 : 0)
                    .put("repayStatusDesc", Orders.day(term.getLong("due"))));
        }
        JSONObject first = plan.getJSONObject(0);
        String agreementUrl = call.baseUrl() + "agreement/ahm-credit-agreement.html?name="
                + URLEncoder.encode(call.account().name, "UTF-8");
        return Reply.ok(new JSONObject().put("merchantImage", order.get("merchantHeadUrl"))
                .put("merchantName", order.get("merchantName")).put("merchantClType", order.get("merchantClType"))
                .put("merchantOrderId", order.optString("merchantOrderNo")).put("productName", order.get("productName"))
                .put("amount", order.get("amount")).put("discountAmount", order.optInt("discount"))
                .put("payAmount", order.getInt("amount") - order.optInt("discount"))
                .put("extraDesc", String.format("%.2f%%", order.getDouble("feeApr") * 100 / 12)).put("term", order.get("term")).put("termAmt", first.getInt("principal") + first.getInt("fee"))
                .put("fee", first.getInt("fee")).put("createTime", Orders.time(order.getLong("createTime")))
                .put("auditAmount", order.get("amount")).put("termAmtByAuditAmount", first.getInt("principal") + first.getInt("fee"))
                .put("termByAuditAmount", order.get("term")).put("feeByAuditAmount", first.getInt("fee"))
                .put("needLowerLimit", 0).put("lowerLimitDescribe", "").put("limit", "")
                .put("orderStatusList", statuses).put("coupons", new JSONArray()).put("repayPlan", repayPlan)
                .put("agreementUrl", agreementUrl).put("fundAgreementName", "借款协议").put("fundAgreementUrl", agreementUrl)
                .put("walletStatus", String.valueOf(status)).put("walletStatusDesc", Orders.statusDesc(call.state(), status))
                .put("showAgreementFlag", "1").toString());
    }

    /**
     * The home card: the newest order not settled, with its status; a repaying
     * one also with its next term (termPaid, termTotal, termAmt in yuan) and, when overdue, days
     * and late charge (yuan). No content when there is none.
     */
    private static Reply homeCard(Call call) throws JSONException {
        Account account = call.account();
        for (int i = account.orders.size() - 1; i >= 0; i--) {
            JSONObject order = account.orders.get(i);
            int status = Orders.status(order);
            if (status == Orders.SETTLED) {
                continue;
            }
            JSONObject next = Orders.nextUnpaid(order);
            JSONObject card = new JSONObject().put("status", String.valueOf(status))
                    .put("desc", Orders.statusDesc(call.state(), status)).put("orderNo", order.get("orderNo"))
                    .put("merchantHeadUrl", order.get("merchantHeadUrl")).put("productName", order.get("productName"))
                    .put("merchantName", order.get("merchantName")).put("orderAmount", order.get("amount"))
                    .put("confirmAmount", order.get("amount")).put("channelType", "").put("discountAmount", "0")
                    .put("originId", order.get("merchantId"));
            if (next != null) {
                card.put("termPaid", next.getInt("term")).put("termTotal", order.getInt("term"))
                        .put("termAmt", Orders.yuan(Orders.termDue(call.state(), next)))
                        .put("overDueDays", Orders.overdueDays(next)).put("interestOverdue", Orders.yuan(Orders.penalty(call.state(), next)))
                        .put("latechargeDue", Orders.yuan(Orders.penalty(call.state(), next)));
            }
            return Reply.ok(card.toString());
        }
        return Reply.ok("");
    }

    /** The documents the order's merchant wants: key, keyType, maxImageCount, tips, reminder, value (pictures kept). */
    private static Reply patches(Call call, JSONObject order) throws JSONException {
        JSONArray answer = new JSONArray();
        JSONObject pictures = order.optJSONObject("pictures");
        for (JSONObject patch : BackendServer.objects(Orders.merchant(call.state(), order.getString("merchantId")).getJSONArray("patches"))) {
            JSONArray kept = pictures == null ? null : pictures.optJSONArray(patch.getString("key"));
            answer.put(new JSONObject(patch.toString()).put("value", kept == null ? "" : String.valueOf(kept.length())));
        }
        return Reply.ok(answer.toString());
    }

    /** Keeps the picture "image" under the order's document "key". */
    static Reply uploadPicture(Call call) throws JSONException {
        JSONObject order = Orders.find(call.account(), call.param("orderNo"));
        byte[] picture = call.file("image");
        if (order == null || picture == null || picture.length == 0) {
            return Reply.refuse(order == null ? "8001" : "8102", order == null ? "订单不存在" : "请选择图片");
        }
        JSONObject pictures = order.optJSONObject("pictures");
        if (pictures == null) {
            order.put("pictures", pictures = new JSONObject());
        }
        if (!pictures.has(call.param("key"))) {
            pictures.put(call.param("key"), new JSONArray());
        }
        pictures.getJSONArray(call.param("key")).put(call.baseUrl() + call.state().storeFile(picture, "jpg"));
        return Reply.done("上传成功", "");
    }

    /**
     * Hands in the documents named in fieldsInfo ([{key, value}], quoted either way): each of the
     * merchant's documents needs a picture; then the order waits for the user's confirmation.
     */
    private static Reply submitPatches(Call call, JSONObject order) throws JSONException {
        if (order.getInt("status") != Orders.PATCHES_WANTED) {
            return Reply.refuse("8103", "该订单无需补充资料");
        }
        Set<String> named = new HashSet<>();
        for (JSONObject field : BackendServer.objects(new JSONArray(call.param("fieldsInfo").isEmpty() ? "[]" : call.param("fieldsInfo")))) {
            named.add(field.optString("key"));
        }
        JSONObject pictures = order.optJSONObject("pictures");
        for (JSONObject patch : BackendServer.objects(Orders.merchant(call.state(), order.getString("merchantId")).getJSONArray("patches"))) {
            if (!named.contains(patch.getString("key")) || pictures == null || !pictures.has(patch.getString("key"))) {
                return Reply.refuse("8104", "请上传" + patch.getString("tips"));
            }
        }
        Orders.setStatus(call.state(), order, Orders.TO_CONFIRM);
        return Reply.ok("");
    }

    /**
     * The user confirms the loan of an order waiting for it (1090), with a card bound: the repay
     * plan starts now and the order is repaying.
     */
    private static Reply confirmLoan(Call call, JSONObject order) throws JSONException {
        if (order.getInt("status") != Orders.TO_CONFIRM) {
            return Reply.refuse("8105", "该订单当前不可确认借款");
        }
        if (call.account().cards.isEmpty()) {
            return Reply.refuse("8106", "请先绑定银行卡");
        }
        order.put("plan", Orders.planOf(order));
        Orders.setStatus(call.state(), order, Orders.REPAYING);
        String content = "您在" + order.getString("merchantName") + "的分期已放款，首期还款日"
                + Orders.day(Orders.nextUnpaid(order).getLong("due")) + "。";
        call.state().message(call.account(), "借款成功", content, Orders.detailLink(order));
        return Reply.ok(new JSONObject().put("payResultCode", PAY_SUCCESS).put("title", "借款成功")
                .put("content", content).toString());
    }

    /** The agreements of the data file, filled with the order and the user: [{agreementName, agreement}]. */
    private static Reply agreements(Call call, JSONObject order) throws JSONException {
        Account account = call.account();
        String[][] fields = {{"{name}", account.name}, {"{idNo}", account.idNo}, {"{orderNo}", order.getString("orderNo")},
                {"{amount}", Orders.yuanText(order.getInt("amount"))}, {"{term}", order.get("term").toString()},
                {"{merchantName}", order.getString("merchantName")}, {"{productName}", order.getString("productName")},
                {"{fundName}", call.state().data().getJSONObject("loan").getString("fundName")}};
        JSONArray answer = new JSONArray();
        for (JSONObject agreement : BackendServer.objects(call.state().data().getJSONArray("agreements"))) {
            String text = agreement.getString("agreement");
            for (String[] field : fields) {
                text = text.replace(field[0], PageRoutes.escape(field[1]));
            }
            answer.put(new JSONObject().put("agreementName", agreement.get("agreementName")).put("agreement", text));
        }
        return Reply.ok(answer.toString());
    }
}
