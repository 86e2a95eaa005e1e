/*
 * Part of the backend stand-in: the push views. auto_refresh_token keeps the member's
 * newest push token and app version on the member's record.
 */
package stubserver;

import com.google.gson.JsonObject;

final class PushViews {

    private PushViews() {
    }

    static void register(StubServer server) {
        server.view("auto_refresh_token", params -> {
            JsonObject member = server.find("members", "phone", params.get("custPHONE"));
            if (member == null) {
                return StubServer.answer("1", "Member not found");
            }
            member.addProperty("token", params.get("token"));
            member.addProperty("app_version", params.get("appV"));
            return StubServer.ok("Token updated");
        });
    }
}
