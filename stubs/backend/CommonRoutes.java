/*
 * Stand-in backend (see BackendServer): the paths that the app's start and its home tab call
 * (dictionaries, areas, welcome page, version check and its package, unread count, banners, Q&A,
 * public key; the home card's order is in OrderRoutes), and the bank-card limits.
 */
package backend;

import backend.BackendServer.Call;
import backend.BackendServer.Reply;

import cn.caltelio.utillib.HashUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class CommonRoutes {

    /** The package the version answer offers for download (a placeholder; the app checks its MD5). */
    private static final String APK = "stand-in package of the wallet app";

    private CommonRoutes() {
    }

    static void register(BackendServer server) {
        server.route("common/dictSearch", CommonRoutes::dictionary);
        server.route("v2/dict/areaList", call -> Reply.ok(call.state().data().getJSONArray("areas").toString()));
        server.routeForUser("apply/welcomePage", CommonRoutes::welcomePage);
        server.route("version/isUpdateCurrentClient", CommonRoutes::version);
        server.route("download/wallet.apk", call -> Reply.raw("application/vnd.android.package-archive",
                APK.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        server.routeForUser("app/message/getAppUnreadCount", CommonRoutes::unreadCount);
        server.route("cms/banner/listForApp", CommonRoutes::banners);
        server.route("cms/qa/listForApp", CommonRoutes::questions);
        server.route("common/getPublicKey", CommonRoutes::publicKey);
        server.route("v2/common/getPublicKey", CommonRoutes::publicKey);
        server.routeForUser("bankCard/getBankCardLimit", CommonRoutes::bankLimits);
    }

    /** The entries {name, type, value} of the dictionary named by "type"; none for an unknown type. */
    private static Reply dictionary(Call call) throws JSONException {
        String type = call.param("type");
        JSONArray entries = call.state().data().getJSONObject("dicts").optJSONArray(type);
        JSONArray answer = new JSONArray();
        if (entries != null) {
            for (JSONObject entry : BackendServer.objects(entries)) {
                answer.put(new JSONObject().put("name", entry.getString("name")).put("type", type)
                        .put("value", entry.getString("value")));
            }
        }
        return Reply.ok(answer.toString());
    }

    /** The entry banners, and whether the user already has a wallet (any order). */
    private static Reply welcomePage(Call call) throws JSONException {
        JSONObject welcome = call.state().data().getJSONObject("welcome");
        return Reply.ok(new JSONObject()
                .put("withoutOrderBannerPic", call.baseUrl() + welcome.getString("withoutOrderBannerPic"))
                .put("withOrderBannerPic", call.baseUrl() + welcome.getString("withOrderBannerPic"))
                .put("walletExistedFlag", !call.account().orders.isEmpty())
                .toString());
    }

    /**
     * The latest version; the update is forced when the caller's version is below minVersion. md5
     * is that of the package at downloadUrl.
     */
    private static Reply version(Call call) throws JSONException {
        JSONObject latest = call.state().data().getJSONObject("appVersion");
        int callerVersion = call.param("version").isEmpty() ? 0 : Integer.parseInt(call.param("version"));
        return Reply.ok(new JSONObject()
                .put("version", latest.getInt("version"))
                .put("downloadUrl", call.baseUrl() + latest.getString("downloadUrl"))
                .put("forceUpdate", callerVersion < latest.getInt("minVersion"))
                .put("versionDesc", latest.getString("versionDesc"))
                .put("md5", HashUtil.hash(APK))
                .toString());
    }

    private static Reply unreadCount(Call call) {
        int unread = 0;
        for (JSONObject message : call.account().messages) {
            if (message.optInt("status") == 0) {
                unread++;
            }
        }
        return Reply.ok(String.valueOf(unread));
    }

    /** The banners of the position named by "name", as a JSON array (the app reads one). */
    private static Reply banners(Call call) throws JSONException {
        JSONArray answer = new JSONArray();
        for (JSONObject banner : BackendServer.objects(call.state().data().getJSONArray("banners"))) {
            if (banner.getString("position").equals(call.param("name"))) {
                JSONObject item = new JSONObject(banner.toString());
                item.remove("position");
                item.put("imageUrl", call.baseUrl() + banner.getString("imageUrl"));
                item.put("forwardUrl", call.baseUrl() + banner.getString("forwardUrl"));
                answer.put(item);
            }
        }
        return Reply.ok(answer);
    }

    /** The questions of the type named by "typeId", as a JSON array (the app reads one). */
    private static Reply questions(Call call) throws JSONException {
        JSONArray answer = new JSONArray();
        for (JSONObject question : BackendServer.objects(call.state().data().getJSONArray("questions"))) {
            if (question.getString("typeId").equals(call.param("typeId"))) {
                answer.put(new JSONObject(question.toString())
                        .put("forwardUrl", call.baseUrl() + question.getString("forwardUrl")));
            }
        }
        return Reply.ok(answer);
    }

    private static Reply publicKey(Call call) throws JSONException {
        return Reply.ok(new JSONObject()
                .put("publicKey", call.state().publicKey())
                .put("keyFlag", call.state().keyFlag())
                .toString());
    }

    /** The banks of the data file with their limits: [{bankName, bankLimitDesc, bankLogoImgUrl}]. */
    private static Reply bankLimits(Call call) throws JSONException {
        JSONArray answer = new JSONArray();
        for (JSONObject bank : BackendServer.objects(call.state().data().getJSONArray("banks"))) {
            answer.put(new JSONObject().put("bankName", bank.get("bankName")).put("bankLimitDesc", bank.get("bankLimitDesc"))
                    .put("bankLogoImgUrl", call.baseUrl() + bank.getString("bankLogoImgUrl")));
        }
        return Reply.ok(answer.toString());
    }
}
