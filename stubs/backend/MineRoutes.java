/*
 * Stand-in backend (see BackendServer): the user's own data. Nickname, the avatar picture
 * (uploaded, then served back at its URL), the identity the account holds, the optional
 * certification data.
 */
package backend;

import backend.BackendServer.Call;
import backend.BackendServer.Reply;
import backend.BackendState.Account;

import org.json.JSONException;
import org.json.JSONObject;

final class MineRoutes {

    /** The type of updatePersonalData that names the nickname. */
    private static final int TYPE_NICKNAME = 0;

    private MineRoutes() {
    }

    static void register(BackendServer server) {
        server.routeForUser("v2/memberInfo/updatePersonalData", MineRoutes::updatePersonalData);
        server.routeForUser("v2/memberInfo/updateHeadImg", MineRoutes::updateHeadImg);
        server.routeForUser("user/getIdCard", MineRoutes::idCard);
        server.routeForUser("v2/memberInfo/getMemberOptionalInfo", MineRoutes::optionalInfo);
    }

    /** Sets the nickname (type 0), 2 to 20 letters, digits, Chinese characters, "-" or "_". */
    private static Reply updatePersonalData(Call call) {
        if (call.intParam("type", -1) != TYPE_NICKNAME) {
            return Reply.refuse("5001", "不支持修改该项资料");
        }
        if (!call.param("value").matches("[0-9a-zA-Z\\u4e00-\\u9fa5_-]{2,20}")) {
            return Reply.refuse("5002", "昵称格式不正确");
        }
        call.account().nickname = call.param("value");
        return Reply.ok("");
    }

    /** Keeps the picture of part "headImg"; content {headImgUrl} is where it is served now. */
    private static Reply updateHeadImg(Call call) throws JSONException {
        byte[] picture = call.file("headImg");
        if (picture == null || picture.length == 0) {
            return Reply.refuse("5003", "请选择头像图片");
        }
        Account account = call.account();
        account.headImgUrl = call.baseUrl() + call.state().storeFile(picture, "jpg");
        return Reply.ok(new JSONObject().put("headImgUrl", account.headImgUrl).toString());
    }

    /** keyinStatus 1 with name and idNo when the account holds an identity, else 0. */
    private static Reply idCard(Call call) throws JSONException {
        Account account = call.account();
        boolean known = !account.idNo.isEmpty();
        return Reply.ok(new JSONObject().put("keyinStatus", known ? 1 : 0)
                .put("name", account.name).put("idNo", account.idNo).toString());
    }

    /** The email and QQ the user gave with an application; no JD or Zhima token is ever held. */
    private static Reply optionalInfo(Call call) throws JSONException {
        JSONObject profile = call.account().profile;
        return Reply.ok(new JSONObject().put("email", profile.optString("email"))
                .put("qq", profile.optString("qq")).put("isJDToken", false).put("isZhiMaToken", false).toString());
    }
}
