/*
 * Stand-in backend (see BackendServer): the message centre. The messages are the ones the other
 * routes leave in the account when something happens to it (sign-up, orders, cards, repayment);
 * the unread count is in CommonRoutes.
 */
package backend;

import backend.BackendServer.Call;
import backend.BackendServer.Reply;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class MessageRoutes {

    private MessageRoutes() {
    }

    static void register(BackendServer server) {
        server.routeForUser("app/message/findAppMessageList", MessageRoutes::list);
        server.routeForUser("app/message/readAppMessage", MessageRoutes::read);
    }

    /** The account's messages, newest first, each under the channel the app asked for. */
    private static Reply list(Call call) throws JSONException {
        List<JSONObject> messages = call.account().messages;
        JSONArray answer = new JSONArray();
        for (int i = messages.size() - 1; i >= 0; i--) {
            answer.put(new JSONObject(messages.get(i).toString()).put("channel", call.param("channel")));
        }
        return Reply.ok(answer.toString());
    }

    /** Marks the message of "id" read. */
    private static Reply read(Call call) throws JSONException {
        for (JSONObject message : call.account().messages) {
            if (message.getInt("id") == call.intParam("id", -1)) {
                message.put("status", 1);
                return Reply.ok("");
            }
        }
        return Reply.refuse("6001", "消息不存在");
    }
}
