/*
 * Part of the backend stand-in: the business-directory views. A business is the
 * "business_detail" of the member who owns it; the fields (field/area) and professions come
 * from "categories" and "subcategories", the cities from "cities".
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class BusinessViews {

    /** The form fields of the save view that are copied into business_detail as they come. */
    private static final String[] DETAIL_FIELDS = {"company_name", "category", "subcategory", "position",
            "total_exp", "desc", "company_email", "company_phone", "company_phone1", "display_number",
            "company_address", "company_area", "company_city", "state", "company_pincode", "website"};

    private BusinessViews() {
    }

    static void register(StubServer server) {
        server.view("business1", params -> {
            JsonArray found = new JsonArray();
            for (JsonObject member : owners(server)) {
                JsonObject business = entry(member);
                if (matches(business, params)) {
                    found.add(business);
                }
            }
            JsonObject answer = StubServer.ok(found.size() == 0 ? "No business found !" : "Business list");
            answer.addProperty("business_count", String.valueOf(found.size()));
            answer.add("business_list", StubServer.page(found, params.get("page")));
            return answer;
        });

        server.view("category_filter", params -> {
            JsonArray professions = new JsonArray();
            for (JsonElement element : server.list("subcategories")) {
                professions.add(idAndName(element.getAsJsonObject(), "ID"));
            }
            JsonObject answer = StubServer.ok("Profession list");
            answer.add("category_filter_list", professions);
            return answer;
        });

        server.view("city_filter", params -> {
            JsonArray cities = new JsonArray();
            for (JsonElement element : server.list("cities")) {
                cities.add(idAndName(element.getAsJsonObject(), "cityID"));
            }
            JsonObject answer = StubServer.ok("City list");
            answer.add("city_filter_list", cities);
            return answer;
        });

        server.view("subcategory", params -> {
            JsonArray professions = new JsonArray();
            for (JsonElement element : server.list("subcategories")) {
                JsonObject profession = element.getAsJsonObject();
                if (StubServer.get(profession, "category_id").equals(params.get("category_id"))) {
                    professions.add(idAndName(profession, "ID"));
                }
            }
            JsonObject answer = StubServer.ok("Profession list");
            answer.add("subcategory_list", professions);
            return answer;
        });

        server.view("business_profile", params -> {
            JsonObject member = server.find("members", "phone", params.get("mobile"));
            if (member == null) {
                return StubServer.answer("1", "Member not found !");
            }
            JsonObject detail = member.has("business_detail") ? member.getAsJsonObject("business_detail") : new JsonObject();
            if (!detail.has("id")) {
                detail.addProperty("id", String.valueOf(owners(server).size() + 1));
            }
            for (String field : DETAIL_FIELDS) {
                detail.addProperty(field, params.getOrDefault(field, ""));
            }
            byte[] image = server.files.remove("image");
            if (image != null) {
                detail.addProperty("image", Images.keep("image", image));
            }
            member.add("business_detail", detail);
            member.addProperty("business", "Yes");
            JsonObject answer = StubServer.ok("Work profile saved !");
            answer.addProperty("business", "Yes");
            JsonArray details = new JsonArray();
            details.add(detail);
            answer.add("business_detail", details);
            return answer;
        });
    }

    /** Members whose business is in the directory, in the store's order. */
    private static java.util.List<JsonObject> owners(StubServer server) {
        java.util.List<JsonObject> owners = new java.util.ArrayList<>();
        for (JsonElement element : server.list("members")) {
            JsonObject member = element.getAsJsonObject();
            if ("Yes".equalsIgnoreCase(StubServer.get(member, "business")) && member.has("business_detail")) {
                owners.add(member);
            }
        }
        return owners;
    }

    /** A member's business in the shape of Api_Model.business_list. */
    private static JsonObject entry(JsonObject member) {
        JsonObject detail = member.getAsJsonObject("business_detail");
        JsonObject business = new JsonObject();
        String[][] fields = {{"id", "id"}, {"name", "company_name"}, {"category", "category"},
                {"subcategory", "subcategory"}, {"description", "desc"}, {"total_exp", "total_exp"},
                {"email", "company_email"}, {"phone", "company_phone"}, {"phone1", "company_phone1"},
                {"display_number", "display_number"}, {"address", "company_address"}, {"city", "company_city"},
                {"state", "state"}, {"area", "company_area"}, {"pincode", "company_pincode"}, {"image", "image"},
                {"position", "position"}, {"website", "website"}};
        for (String[] field : fields) {
            business.addProperty(field[0], StubServer.get(detail, field[1]));
        }
        business.addProperty("user_name", StubServer.get(member, "name"));
        business.addProperty("user_surname", StubServer.get(member, "user_surname"));
        business.addProperty("member_id", StubServer.get(member, "userID"));
        return business;
    }

    /**
     * The filters of business1: the search text in the names, field, profession and place; the
     * city, the field ("profession"), the profession ("subcategory") and one business by its id,
     * exactly (ignoring case); and the shown business ("business_id") left out.
     */
    private static boolean matches(JsonObject business, Map<String, String> params) {
        String text = params.get("search_text");
        boolean found = text == null || text.isEmpty();
        for (String field : new String[]{"name", "user_name", "user_surname", "category", "subcategory", "city", "area"}) {
            found |= StubServer.contains(StubServer.get(business, field), text);
        }
        return found
                && same(business, "city", params.get("city"))
                && same(business, "category", params.get("profession"))
                && same(business, "subcategory", params.get("subcategory"))
                && same(business, "id", params.get("business_profile_id"))
                && !StubServer.get(business, "id").equals(params.get("business_id"));
    }

    private static boolean same(JsonObject business, String field, String wanted) {
        return wanted == null || wanted.isEmpty() || StubServer.get(business, field).equalsIgnoreCase(wanted);
    }

    private static JsonObject idAndName(JsonObject from, String idField) {
        JsonObject item = new JsonObject();
        item.addProperty("ID", StubServer.get(from, idField));
        item.addProperty("name", StubServer.get(from, "name"));
        return item;
    }
}
