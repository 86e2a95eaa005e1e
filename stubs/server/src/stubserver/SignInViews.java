/*
 * Part of the backend stand-in: the views the sign-in screens call.
 */
package stubserver;

import com.google.gson.JsonObject;

final class SignInViews {

    private SignInViews() {
    }

    static void register(StubServer server) {
        server.view("country", params -> {
            JsonObject answer = StubServer.ok("Country list");
            answer.add("country_list", server.list("countries"));
            return answer;
        });
        server.view("category", params -> {
            JsonObject answer = StubServer.ok("State list");
            answer.add("state_list", server.list("states"));
            return answer;
        });
    }
}
