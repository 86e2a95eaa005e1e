/*
 * Part of the backend stand-in: the views the sign-in screens call. They work on the "members"
 * list: a sign-up stores a member, a sign-in answers its profile, and each OTP is made per request,
 * kept on the member (as the SMS or e-mail carrying it would deliver it) and checked when used.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Locale;

final class SignInViews {

    private static final SecureRandom RANDOM = new SecureRandom();

    /** The profile keys of a member that a sign-in answers in user_detail (Api_Model.user_detail). */
    private static final String[] USER_DETAIL = {"userID", "name", "user_surname", "phone", "email", "birthdate",
            "gender", "married_status", "occupation", "blood_group", "education", "gam", "city", "state", "area",
            "address", "pincode", "cast", "display_mobile", "image"};

    /** The sign-up form's fields (IApiMethods.SendLoginMobileNew) and the member keys they fill. */
    private static final String[][] SIGN_UP = {{"username", "name"}, {"user_surname", "user_surname"},
            {"b_date", "birthdate"}, {"gam", "gam"}, {"gender", "gender"}, {"married_status", "married_status"},
            {"city", "city"}, {"state", "state"}, {"occupation", "occupation"}, {"email", "email"},
            {"education", "education"}, {"cast", "cast"}, {"blood_group", "blood_group"}};

    private SignInViews() {
    }

    static void register(StubServer server) {
        server.view("country", params -> {
            JsonObject answer = StubServer.ok("Country list");
            answer.add("country_list", server.list("countries"));
            return answer;
        });
        server.view("category", params -> {
            JsonObject answer = StubServer.ok("State and category list");
            answer.add("state_list", server.list("states"));
            answer.add("category_list", server.list("categories"));
            return answer;
        });
        server.view("city", params -> {
            JsonArray cities = new JsonArray();
            for (JsonElement element : server.list("cities")) {
                if (StubServer.get(element.getAsJsonObject(), "state").equals(params.get("state_id"))) {
                    cities.add(element);
                }
            }
            JsonObject answer = StubServer.ok("City list");
            answer.add("city_list", cities);
            return answer;
        });
        // The first step of LoginActivity: a sign-in needs a known number, a sign-up a new one.
        server.view("login_mobile", params -> {
            boolean known = member(server, params) != null;
            if ("signup".equals(params.get("type")) && known) {
                return StubServer.answer("1", "This mobile number is already registered, please sign in");
            }
            if ("signin".equals(params.get("type")) && !known) {
                return StubServer.answer("1", "This mobile number is not registered, please sign up");
            }
            return StubServer.ok("Mobile number verified");
        });
        // After the phone code: signs a known member in, or stores the new member the form describes.
        server.view("login3", params -> {
            JsonObject member = member(server, params);
            if (member == null) {
                if (params.getOrDefault("username", "").isEmpty()) {
                    return StubServer.answer("1", "This mobile number is not registered, please sign up");
                }
                member = signUp(server, params);
            }
            return signedIn(member, "Login successful");
        });
        // NewLoginOtp: a member with a password gives it; one without gets an OTP, by SMS to an
        // Indian number and by e-mail to any other.
        server.view("login2", params -> {
            JsonObject member = member(server, params);
            if (member == null) {
                return StubServer.answer("1", "This mobile number is not registered");
            }
            JsonObject answer = StubServer.ok("Continue");
            if (!StubServer.get(member, "password").isEmpty()) {
                answer.addProperty("type", "password");
            } else if (!"+91".equals(params.get("country_code"))) {
                answer.addProperty("type", "OtpViaEmail");
            } else {
                answer.addProperty("type", "otp");
                answer.addProperty("otp", newOtp(member));
            }
            return answer;
        });
        server.view("email_otp", params -> {
            JsonObject member = member(server, params);
            if (member == null || !StubServer.get(member, "email").equalsIgnoreCase(params.get("email"))) {
                return StubServer.answer("1", "This e-mail is not registered with this mobile number");
            }
            JsonObject answer = StubServer.ok("OTP sent to your e-mail");
            answer.addProperty("otp", newOtp(member));
            return answer;
        });
        server.view("login1", params -> {
            JsonObject member = member(server, params);
            if (member == null) {
                return StubServer.answer("1", "This mobile number is not registered");
            }
            if ("set_pass".equals(params.get("type"))) {
                String otp = StubServer.get(member, "otp");
                if (otp.isEmpty() || !otp.equals(params.get("otp"))) {
                    return StubServer.answer("1", "Invalid OTP");
                }
                member.remove("otp");
                member.addProperty("password", params.get("password"));
                return signedIn(member, "Password saved");
            }
            String password = StubServer.get(member, "password");
            if (password.isEmpty() || !password.equals(params.get("password"))) {
                return StubServer.answer("1", "Invalid password");
            }
            return signedIn(member, "Login successful");
        });
        server.view("forget_pass", params -> {
            JsonObject member = member(server, params);
            if (member == null || StubServer.get(member, "password").isEmpty()) {
                return StubServer.answer("1", "No password is set for this mobile number");
            }
            return StubServer.ok("Your password has been sent to your registered mobile number");
        });
    }

    private static JsonObject member(StubServer server, java.util.Map<String, String> params) {
        return server.find("members", "phone", params.get("mobile"));
    }

    private static JsonObject signUp(StubServer server, java.util.Map<String, String> params) {
        JsonArray members = server.list("members");
        int id = 0;
        for (JsonElement element : members) {
            id = Math.max(id, Integer.parseInt(StubServer.get(element.getAsJsonObject(), "userID")));
        }
        JsonObject member = new JsonObject();
        member.addProperty("userID", String.valueOf(id + 1));
        member.addProperty("phone", params.get("mobile"));
        member.addProperty("password", "");
        member.addProperty("membership", "active");
        for (String[] field : SIGN_UP) {
            member.addProperty(field[1], params.getOrDefault(field[0], ""));
        }
        for (String key : new String[]{"area", "address", "pincode", "image"}) {
            member.addProperty(key, "");
        }
        member.addProperty("display_mobile", "Yes");
        for (String key : new String[]{"business", "job", "company"}) {
            member.addProperty(key, "No");
        }
        members.add(member);
        return member;
    }

    /** The answer of a sign-in: the profile, and the business, job and company blocks with their flags. */
    private static JsonObject signedIn(JsonObject member, String message) {
        JsonObject answer = StubServer.ok(message);
        JsonObject user = new JsonObject();
        for (String key : USER_DETAIL) {
            user.addProperty(key, StubServer.get(member, key));
        }
        JsonArray users = new JsonArray();
        users.add(user);
        answer.add("user_detail", users);
        for (String block : new String[]{"business", "job", "company"}) {
            boolean has = "Yes".equalsIgnoreCase(StubServer.get(member, block)) && member.has(block + "_detail");
            answer.addProperty(block, has ? "Yes" : "No");
            JsonArray detail = new JsonArray();
            if (has) {
                detail.add(member.get(block + "_detail"));
            }
            answer.add(block + "_detail", detail);
        }
        return answer;
    }

    /** A new four-digit OTP for the member, kept until it is used. */
    private static String newOtp(JsonObject member) {
        String otp = String.format(Locale.US, "%04d", RANDOM.nextInt(10000));
        member.addProperty("otp", otp);
        return otp;
    }
}
