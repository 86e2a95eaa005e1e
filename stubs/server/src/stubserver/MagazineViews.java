/*
 * Part of the backend stand-in: the magazine views. Magazines name their category and
 * author by id; the answers carry the names and images the app shows.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class MagazineViews {

    private MagazineViews() {
    }

    static void register(StubServer server) {
        server.view("magazine", params -> {
            JsonArray found = new JsonArray();
            for (JsonElement element : server.list("magazines")) {
                JsonObject magazine = element.getAsJsonObject();
                if (StubServer.contains(StubServer.get(magazine, "title"), params.get("search_text"))
                        && matches(magazine, "category_id", params.get("category_id"))
                        && matches(magazine, "author_id", params.get("author_id"))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("ID1", StubServer.get(magazine, "ID"));
                    row.addProperty("title1", StubServer.get(magazine, "title"));
                    row.addProperty("catgory1", name(server, "magazine_categories", magazine, "category_id"));
                    row.addProperty("image1", StubServer.get(magazine, "image"));
                    row.addProperty("date1", StubServer.get(magazine, "date"));
                    found.add(row);
                }
            }
            JsonArray page = StubServer.page(found, params.get("page"));
            if (page.size() == 0) {
                return StubServer.answer("1", "No Magazine Found !");
            }
            JsonObject answer = StubServer.ok("Magazine List");
            // the rows of this page: the app pairs rows only below this count
            answer.addProperty("count", String.valueOf(page.size()));
            answer.add("magazine_list", page);
            return answer;
        });

        server.view("magazine_cat", params -> names(server, "magazine_categories", "magazine_cat_list", params));
        server.view("magazine_aut", params -> names(server, "magazine_authors", "magazine_aut_list", params));

        server.view("magazine_detail", params -> {
            JsonObject magazine = server.find("magazines", "ID", params.get("id"));
            if (magazine == null) {
                return StubServer.answer("1", "Magazine not found");
            }
            JsonObject category = server.find("magazine_categories", "ID", StubServer.get(magazine, "category_id"));
            JsonObject author = server.find("magazine_authors", "ID", StubServer.get(magazine, "author_id"));
            JsonObject detail = new JsonObject();
            for (String field : new String[]{"ID", "image", "title", "desc", "date"}) {
                detail.addProperty(field, StubServer.get(magazine, field));
            }
            detail.addProperty("category", StubServer.get(category, "name"));
            detail.addProperty("category_image", StubServer.get(category, "image"));
            detail.addProperty("auth", StubServer.get(author, "name"));
            detail.addProperty("auth_image", StubServer.get(author, "image"));
            JsonArray list = new JsonArray();
            list.add(detail);
            JsonObject answer = StubServer.ok("Magazine Detail");
            answer.add("magazine_detail", list);
            return answer;
        });
    }

    private static boolean matches(JsonObject magazine, String field, String wanted) {
        return wanted == null || wanted.isEmpty() || wanted.equals(StubServer.get(magazine, field));
    }

    private static String name(StubServer server, String list, JsonObject magazine, String field) {
        JsonObject entry = server.find(list, "ID", StubServer.get(magazine, field));
        return entry == null ? "" : StubServer.get(entry, "name");
    }

    /** One page of the categories or the authors whose name holds the search text, with their total. */
    private static JsonObject names(StubServer server, String key, String listName, Map<String, String> params) {
        JsonArray all = new JsonArray();
        for (JsonElement entry : server.list(key)) {
            if (StubServer.contains(StubServer.get(entry.getAsJsonObject(), "name"), params.get("search_text"))) {
                all.add(entry);
            }
        }
        JsonArray part = StubServer.page(all, params.get("page"));
        if (part.size() == 0) {
            return StubServer.answer("1", "No Record Found !");
        }
        JsonObject answer = StubServer.ok("List");
        answer.addProperty("business_count", String.valueOf(all.size()));
        answer.add(listName, part);
        return answer;
    }
}
