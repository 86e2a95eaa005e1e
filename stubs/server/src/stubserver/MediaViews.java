/*
 * Part of the backend stand-in: the events, photos, videos, messages, news and articles views.
 * Lists come from the store in pages of PAGE_SIZE; a folder's photos in pages of
 * PHOTO_PAGE, the thumbnails that fill the gallery grid so that it can scroll to the next page. A
 * member's own wall message is stored on the testimonials list and edited by its testID. Article
 * documents are served as files under /uploads/articles/.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class MediaViews {

    private static final int PHOTO_PAGE = 30;

    private MediaViews() {
    }

    static void register(StubServer server) {
        server.view("event", params -> {
            String id = params.get("id");
            if (id != null && !id.isEmpty()) {
                JsonObject event = server.find("events", "id", id);
                return event == null ? StubServer.answer("1", "Event not found") : listed("event_list", one(event), "");
            }
            return listed("event_list", StubServer.page(server.list("events"), params.get("page")), "No events found");
        });

        server.view("folder", params -> {
            JsonArray folders = new JsonArray();
            for (JsonElement element : StubServer.page(server.list("folders"), params.get("page"))) {
                JsonObject folder = element.getAsJsonObject();
                JsonObject shown = new JsonObject();
                for (String field : new String[]{"ID", "name", "image"}) {
                    shown.add(field, folder.get(field));
                }
                shown.addProperty("count", String.valueOf(folder.getAsJsonArray("photos").size()));
                folders.add(shown);
            }
            return listed("folder_list", folders, "No photos yet");
        });

        server.view("folder_photos", params -> {
            JsonObject folder = server.find("folders", "ID", params.get("folder_id"));
            if (folder == null) {
                return StubServer.answer("1", "Folder not found");
            }
            return listed("photos_list", StubServer.page(folder.getAsJsonArray("photos"), params.get("page"), PHOTO_PAGE), "No photos in this folder");
        });

        server.view("videos", params ->
                listed("videos_list", StubServer.page(server.list("videos"), params.get("page")), "No videos yet"));

        server.view("testimonial", params ->
                listed("testimonial_list", StubServer.page(server.list("testimonials"), params.get("page")), "No messages yet"));

        server.view("addedit_testimonial", params -> {
            String mobile = params.get("mobile");
            JsonObject member = server.find("members", "phone", mobile);
            if (member == null) {
                return StubServer.answer("1", "Member not found");
            }
            String msg = params.get("msg");
            if (msg == null || msg.trim().isEmpty()) {
                return StubServer.answer("1", "Enter message");
            }
            JsonObject mine = server.find("testimonials", "testID", params.get("testID"));
            boolean edit = mine != null && mobile.equals(StubServer.get(mine, "mobile"));
            if (!edit) {
                mine = new JsonObject();
                mine.addProperty("testID", String.valueOf(nextId(server.list("testimonials"))));
                mine.addProperty("mobile", mobile);
                JsonArray wall = one(mine);
                wall.addAll(server.list("testimonials"));
                server.data.add("testimonials", wall);
            }
            mine.addProperty("name", StubServer.get(member, "name"));
            mine.addProperty("pincode", StubServer.get(member, "pincode"));
            mine.addProperty("image", StubServer.get(member, "image"));
            mine.addProperty("message", msg);
            JsonObject answer = StubServer.ok(edit ? "Your message is updated" : "Your message is posted");
            answer.addProperty("testID", StubServer.get(mine, "testID"));
            return answer;
        });

        server.view("news", params -> {
            String id = params.get("id");
            if (id != null && !id.isEmpty()) {
                JsonObject item = server.find("news", "sr_no", id);
                return item == null ? StubServer.answer("1", "News not found") : listed("news_feed_list", one(item), "");
            }
            return listed("news_feed_list", StubServer.page(server.list("news"), params.get("page")), "No news yet");
        });

        server.view("article", params -> {
            String category = params.get("category_id");
            JsonArray chosen = new JsonArray();
            for (JsonElement element : server.list("articles")) {
                JsonObject article = element.getAsJsonObject();
                boolean inCategory = category == null || category.isEmpty() || category.equals(StubServer.get(article, "category_id"));
                String search = params.get("search_text");
                boolean found = StubServer.contains(StubServer.get(article, "title"), search)
                        || StubServer.contains(StubServer.get(article, "content"), search);
                if (inCategory && found) {
                    chosen.add(article);
                }
            }
            return listed("article_list", StubServer.page(chosen, params.get("page")), "No articles found");
        });

        server.view("article_category", params ->
                listed("article_category", server.list("article_categories"), "No categories"));

        server.route((host, path, params) -> {
            if (!path.startsWith("/uploads/articles/") || path.matches("(?i).*\\.(png|jpe?g|gif)$")) {
                return null;
            }
            return StubServer.Reply.text("application/octet-stream", "Article document " + path);
        });
    }

    /** A success answer with the list under its key; an empty list says why in the message. */
    private static JsonObject listed(String key, JsonArray items, String emptyMessage) {
        JsonObject answer = StubServer.ok(items.size() == 0 ? emptyMessage : "Success");
        answer.add(key, items);
        return answer;
    }

    private static JsonArray one(JsonObject entry) {
        JsonArray list = new JsonArray();
        list.add(entry);
        return list;
    }

    private static int nextId(JsonArray list) {
        int max = 0;
        for (JsonElement element : list) {
            max = Math.max(max, Integer.parseInt(StubServer.get(element.getAsJsonObject(), "testID")));
        }
        return max + 1;
    }
}
