/*
 * Stand-in backend (see BackendServer): what the route classes share about orders. An order is a
 * JSONObject in its account's list; amounts are in cents (fen). Its status moves 1011 (submitted)
 * → 1021 (approved) or 1038 (declined) → 1039 (documents wanted) → 1090 (to confirm) → 1081
 * (repaying, read as 1082 within seven days of a due term and 1083 when overdue) → 1050
 * (settled).
 */
package backend;

import backend.BackendState.Account;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class Orders {

    static final long DAY = 24L * 60 * 60 * 1000;
    static final int SUBMITTED = 1011;
    static final int APPROVED = 1021;
    static final int DECLINED = 1038;
    static final int PATCHES_WANTED = 1039;
    static final int SETTLED = 1050;
    static final int REPAYING = 1081;
    static final int DUE_SOON = 1082;
    static final int OVERDUE = 1083;
    static final int TO_CONFIRM = 1090;

    private Orders() {
    }

    /** The account's order of this number, or null. */
    static JSONObject find(Account account, String orderNo) {
        for (JSONObject order : account.orders) {
            if (order.optString("orderNo").equals(orderNo)) {
                return order;
            }
        }
        return null;
    }

    /** The newest order whose stored status is one of statuses, or null. */
    static JSONObject latest(Account account, int... statuses) {
        for (int i = account.orders.size() - 1; i >= 0; i--) {
            for (int status : statuses) {
                if (account.orders.get(i).optInt("status") == status) {
                    return account.orders.get(i);
                }
            }
        }
        return null;
    }

    /** The status as the app sees it now: a repaying order reads as due soon or overdue by date. */
    static int status(JSONObject order) {
        int status = order.optInt("status");
        JSONObject next = nextUnpaid(order);
        if (status != REPAYING || next == null) {
            return status;
        }
        long due = next.optLong("due");
        if (due < System.currentTimeMillis()) {
            return OVERDUE;
        }
        return due - System.currentTimeMillis() <= 7 * DAY ? DUE_SOON : REPAYING;
    }

    static String statusDesc(BackendState state, int status) {
        return state.data().optJSONObject("orderStatus").optString(String.valueOf(status));
    }

    /** Moves the order to status and notes the move at the head of its status list. */
    static void setStatus(BackendState state, JSONObject order, int status) throws JSONException {
        order.put("status", status);
        JSONArray history = new JSONArray().put(new JSONObject().put("orderStatus", status)
                .put("statusDesc", statusDesc(state, status)).put("updateTime", time(System.currentTimeMillis())));
        JSONArray old = order.optJSONArray("statusList");
        for (int i = 0; old != null && i < old.length(); i++) {
            history.put(old.get(i));
        }
        order.put("statusList", history);
    }

    /**
     * The repay plan of amount over terms months at the yearly fee rate feeApr: equal principal
     * (the last term takes the rest), a fee of amount * feeApr / 12 a term, term i due i * 30
     * days after start.
     */
    static JSONArray plan(int amount, int terms, double feeApr, long start) throws JSONException {
        JSONArray plan = new JSONArray();
        int fee = (int) Math.round(amount * feeApr / 12);
        for (int i = 1; i <= terms; i++) {
            int principal = i < terms ? amount / terms : amount - amount / terms * (terms - 1);
            plan.put(new JSONObject().put("term", i).put("principal", principal).put("fee", fee)
                    .put("due", start + i * 30 * DAY).put("paid", false));
        }
        return plan;
    }

    /** The plan of a repaying order, or the one it would get if confirmed now: on its amount less the buy-back. */
    static JSONArray planOf(JSONObject order) throws JSONException {
        JSONArray plan = order.optJSONArray("plan");
        return plan != null ? plan : plan(order.getInt("amount") - order.optInt("discount"), order.getInt("term"),
                order.getDouble("feeApr"), System.currentTimeMillis());
    }

    /** The first unpaid term of a repaying order, or null. */
    static JSONObject nextUnpaid(JSONObject order) {
        JSONArray plan = order.optJSONArray("plan");
        for (int i = 0; plan != null && i < plan.length(); i++) {
            if (!plan.optJSONObject(i).optBoolean("paid")) {
                return plan.optJSONObject(i);
            }
        }
        return null;
    }

    /** Whole days a term is past its due date, 0 when it is not. */
    static int overdueDays(JSONObject term) {
        long late = System.currentTimeMillis() - term.optLong("due");
        return term.optBoolean("paid") || late <= 0 ? 0 : (int) (late / DAY) + 1;
    }

    /** The late charge of a term: its principal times the daily rate of the data file per day late. */
    static int penalty(BackendState state, JSONObject term) {
        double rate = state.data().optJSONObject("loan").optDouble("overdueDailyRate");
        return (int) Math.round(term.optInt("principal") * rate * overdueDays(term));
    }

    /** What one term costs now: principal, fee and late charge. */
    static int termDue(BackendState state, JSONObject term) {
        return term.optInt("principal") + term.optInt("fee") + penalty(state, term);
    }

    /**
     * What settles the order now: the principal left, the fee and late charge of the terms due,
     * and the settling fee of the data file's rate over the principal left.
     */
    static int clearAmount(BackendState state, JSONObject order) {
        return unpaidPrincipal(order) + clearFee(state, order) + dueCharges(state, order);
    }

    static int clearFee(BackendState state, JSONObject order) {
        double rate = state.data().optJSONObject("loan").optDouble("clearFeeRate");
        return (int) Math.round(unpaidPrincipal(order) * rate);
    }

    private static int unpaidPrincipal(JSONObject order) {
        int left = 0;
        JSONArray plan = order.optJSONArray("plan");
        for (int i = 0; plan != null && i < plan.length(); i++) {
            left += plan.optJSONObject(i).optBoolean("paid") ? 0 : plan.optJSONObject(i).optInt("principal");
        }
        return left;
    }

    private static int dueCharges(BackendState state, JSONObject order) {
        int charges = 0;
        JSONArray plan = order.optJSONArray("plan");
        for (int i = 0; plan != null && i < plan.length(); i++) {
            JSONObject term = plan.optJSONObject(i);
            if (!term.optBoolean("paid") && term.optLong("due") - System.currentTimeMillis() <= 30 * DAY) {
                charges += term.optInt("fee") + penalty(state, term);
            }
        }
        return charges;
    }

    /**
     * "2" when the merchant wants documents that the order has not handed in yet, "1" when the
     * order waits for the user's confirmation, "0" otherwise.
     */
    static String canPayFlag(JSONObject order) {
        int status = order.optInt("status");
        if (status == PATCHES_WANTED) {
            return "2";
        }
        return status == TO_CONFIRM ? "1" : "0";
    }

    /** The merchant of the data file with this id, or null. */
    static JSONObject merchant(BackendState state, String merchantId) throws JSONException {
        for (JSONObject merchant : BackendServer.objects(state.data().getJSONArray("merchants"))) {
            if (merchant.getString("merchantId").equals(merchantId)) {
                return merchant;
            }
        }
        return null;
    }

    /** The merchant's offer of terms months ({value, productApr, productLoanFeeApr}), or null. */
    static JSONObject termOption(JSONObject merchant, int terms) throws JSONException {
        for (JSONObject option : BackendServer.objects(merchant.getJSONArray("terms"))) {
            if (option.getInt("value") == terms) {
                return option;
            }
        }
        return null;
    }

    /** A link that the app's message centre opens on the order's detail. */
    static String detailLink(JSONObject order) {
        return "mmd://open?page=orderDetail&orderId=" + order.optString("orderNo");
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    static String day(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }

    /** Cents as yuan, for the readers that take yuan. */
    static double yuan(int cents) {
        return cents / 100.0;
    }

    /** Cents as a yuan text with two decimals, for messages and agreements. */
    static String yuanText(int cents) {
        return String.format(Locale.CHINA, "%.2f", cents / 100.0);
    }

    /** A card or ID number with all but its first four and last four characters hidden. */
    static String mask(String number) {
        if (number.length() <= 8) {
            return number;
        }
        StringBuilder masked = new StringBuilder(number.substring(0, 4));
        for (int i = 8; i < number.length(); i++) {
            masked.append('*');
        }
        return masked.append(number.substring(number.length() - 4)).toString();
    }
}
