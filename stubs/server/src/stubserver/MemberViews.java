/*
 * Part of the backend stand-in: the member-directory,samaj,committee views.
 *
 * Members are the store's "members"; samaj groups are "samaj", each holding the phones of the members who joined it in "members";
 * the management committee is "committee".
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class MemberViews {

    /** The keys of Api_Model.user_detail, copied from a member's record. */
    private static final String[] USER_DETAIL = {"address", "area", "birthdate", "blood_group", "cast", "city",
            "display_mobile", "education", "email", "gam", "gender", "image", "married_status", "name", "occupation",
            "phone", "pincode", "state", "userID", "user_surname"};

    private MemberViews() {
    }

    static void register(StubServer server) {
        server.view("attending", params -> {
            String memberId = params.get("member_id");
            JsonArray found = new JsonArray();
            for (JsonObject member : byName(server.list("members"))) {
                boolean wanted = memberId != null && !memberId.isEmpty()
                        ? memberId.equals(StubServer.get(member, "userID"))
                        : matches(member, params.get("search_text"), "name", "user_surname", "phone", "city", "area",
                        "occupation", "blood_group", "gam");
                if (wanted) {
                    found.add(userEntry(member));
                }
            }
            JsonObject answer = paged(found, params, "user_list", "No member found");
            if (answer.get("msgcode").getAsString().equals("0")) {
                answer.addProperty("count_total", String.valueOf(found.size()));
            }
            return answer;
        });

        server.view("samaj", params -> {
            JsonArray found = new JsonArray();
            for (JsonElement element : server.list("samaj")) {
                JsonObject samaj = element.getAsJsonObject();
                if (matches(samaj, params.get("search_text"), "name", "regi_no", "address", "area", "city", "pincode")) {
                    JsonObject entry = samaj.deepCopy();
                    JsonArray members = (JsonArray) entry.remove("members");
                    entry.addProperty("total_members", String.valueOf(members.size()));
                    entry.addProperty("join", hasPhone(members, params.get("mobile")) ? "Yes" : "No");
                    found.add(entry);
                }
            }
            return paged(found, params, "samaj_list", "No group found");
        });

        server.view("attending_samaj", params -> {
            JsonObject samaj = server.find("samaj", "ID", params.get("samaj_id"));
            if (samaj == null) {
                return StubServer.answer("1", "No such group");
            }
            JsonArray found = new JsonArray();
            for (JsonElement phone : samaj.getAsJsonArray("members")) {
                JsonObject member = server.find("members", "phone", phone.getAsString());
                if (member != null) {
                    found.add(userEntry(member));
                }
            }
            return paged(found, params, "user_list", "No member has joined this group yet");
        });

        server.view("joinsamaj", params -> {
            JsonObject samaj = server.find("samaj", "ID", params.get("samaj_id"));
            String mobile = params.get("mobile");
            if (samaj == null || server.find("members", "phone", mobile) == null) {
                return StubServer.answer("1", "No such group or member");
            }
            JsonArray members = samaj.getAsJsonArray("members");
            boolean joined = hasPhone(members, mobile);
            if ("JOIN".equals(params.get("join_type"))) {
                if (joined) {
                    return StubServer.answer("1", "You have already joined " + StubServer.get(samaj, "name"));
                }
                members.add(mobile);
                return StubServer.ok("You have joined " + StubServer.get(samaj, "name"));
            }
            if ("UNJOIN".equals(params.get("join_type")) && joined) {
                for (int i = members.size() - 1; i >= 0; i--) {
                    if (members.get(i).getAsString().equals(mobile)) {
                        members.remove(i);
                    }
                }
                return StubServer.ok("You have left " + StubServer.get(samaj, "name"));
            }
            return StubServer.answer("1", "You are not a member of " + StubServer.get(samaj, "name"));
        });

        server.view("committee", params -> {
            JsonArray committee = server.list("committee");
            if (committee.size() == 0) {
                return StubServer.answer("1", "No committee members yet");
            }
            JsonObject answer = StubServer.ok("Committee list");
            answer.add("committee_list", committee);
            return answer;
        });

        server.view("user_info", params -> {
            JsonObject member = server.find("members", "phone", params.get("mobile"));
            if (member == null) {
                return StubServer.answer("1", "No such member");
            }
            JsonObject detail = new JsonObject();
            for (String key : USER_DETAIL) {
                detail.addProperty(key, StubServer.get(member, key));
            }
            JsonArray list = new JsonArray();
            list.add(detail);
            JsonObject answer = StubServer.ok("User detail");
            answer.add("user_detail", list);
            return answer;
        });
    }

    /** A member as Api_Model.user_list has it. */
    private static JsonObject userEntry(JsonObject member) {
        JsonObject entry = new JsonObject();
        for (String key : new String[]{"image", "name", "phone", "display_mobile", "pincode", "occupation", "area",
                "city", "state", "blood_group", "email", "education"}) {
            entry.addProperty(key, StubServer.get(member, key));
        }
        entry.addProperty("surname", StubServer.get(member, "user_surname"));
        // The member detail screen matches "male" and "married" exactly, so the list sends them
        // in lower case.
        entry.addProperty("gender", StubServer.get(member, "gender").toLowerCase());
        entry.addProperty("marital", StubServer.get(member, "married_status").toLowerCase());
        entry.addProperty("business_profile", StubServer.get(member, "business"));
        entry.addProperty("business_profile_id", member.has("business_detail")
                ? StubServer.get(member.getAsJsonObject("business_detail"), "id") : "");
        return entry;
    }

    /** One page of the found entries under the key, or the message when the page is empty. */
    private static JsonObject paged(JsonArray found, Map<String, String> params, String key, String none) {
        JsonArray page = StubServer.page(found, params.get("page"));
        if (page.size() == 0) {
            return StubServer.answer("1", none);
        }
        JsonObject answer = StubServer.ok(key);
        answer.add(key, page);
        return answer;
    }

    private static boolean matches(JsonObject entry, String text, String... fields) {
        if (text == null || text.isEmpty()) {
            return true;
        }
        for (String field : fields) {
            if (StubServer.contains(StubServer.get(entry, field), text)) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasPhone(JsonArray phones, String phone) {
        for (JsonElement element : phones) {
            if (element.getAsString().equals(phone)) {
                return true;
            }
        }
        return false;
    }

    private static List<JsonObject> byName(JsonArray members) {
        List<JsonObject> sorted = new ArrayList<>();
        for (JsonElement element : members) {
            sorted.add(element.getAsJsonObject());
        }
        sorted.sort(Comparator.comparing((JsonObject m) -> StubServer.get(m, "name").toLowerCase())
                .thenComparing(m -> StubServer.get(m, "user_surname").toLowerCase()));
        return sorted;
    }
}
