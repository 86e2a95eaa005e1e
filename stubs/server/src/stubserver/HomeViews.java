/*
 * Part of the backend stand-in: the home views: the dashboard and its membership check,
 * the member's own profile, password and messages, and the small lists the dashboard opens.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class HomeViews {

    /** The form fields of the profile edit and the member record keys they change. */
    private static final String[][] PROFILE_FIELDS = {
            {"username", "name"}, {"user_surname", "user_surname"}, {"email", "email"}, {"b_date", "birthdate"},
            {"gender", "gender"}, {"married_status", "married_status"}, {"occupation", "occupation"},
            {"blood_group", "blood_group"}, {"education", "education"}, {"gam", "gam"}, {"address", "address"},
            {"area", "area"}, {"city", "city"}, {"state", "state"}, {"pincode", "pincode"},
            {"display_mobile", "display_mobile"}};

    private HomeViews() {
    }

    static void register(StubServer server) {
        server.view("dashboard", params -> {
            JsonObject member = server.find("members", "phone", params.get("mobile"));
            String membership = member == null ? "signed_out" : StubServer.get(member, "membership");
            JsonObject settings = settings(server);
            JsonObject answer;
            if ("active".equals(membership)) {
                answer = StubServer.ok("No services yet");
                for (String key : new String[]{"email", "job_post_date_month", "version", "version_msg", "business_msg"}) {
                    answer.addProperty(key, StubServer.get(settings, key));
                }
                answer.addProperty("business_profile", StubServer.get(member, "business"));
                answer.add("banner", server.list("banners"));
                answer.add("dashboard", server.list("dashboard"));
                // the app's token and device, kept with the member for pushes
                member.addProperty("token", params.getOrDefault("token", ""));
                member.addProperty("device_id", params.getOrDefault("device_id", ""));
            } else if ("expired".equals(membership)) {
                answer = StubServer.answer("1", "Your membership has expired");
            } else if ("blocked".equals(membership)) {
                answer = StubServer.answer("2", "Your account is blocked. Please contact the community office.");
            } else {
                answer = StubServer.answer("3", "You have been signed out. Please sign in again.");
            }
            answer.addProperty("account_expire_msg", member == null ? "" : expireMessage(member));
            answer.addProperty("share_msg", StubServer.get(settings, "share_msg"));
            answer.addProperty("share_image", StubServer.get(settings, "share_image"));
            return answer;
        });
        server.view("data_feed", params -> listAnswer("data_feed", feed(server), "Nothing new yet"));
        server.view("about", params -> {
            JsonObject about = settings(server);
            JsonObject answer = StubServer.ok("");
            answer.addProperty("about1", StubServer.get(about, "about1"));
            answer.addProperty("logo", StubServer.get(about, "logo"));
            return answer;
        });
        server.view("contact", params -> listAnswer("contact", server.list("contact"), "No contact details"));
        server.view("download_list", params -> listAnswer("download_list", server.list("downloads"), "No downloads yet"));
        server.view("payment", params -> {
            JsonObject member = server.find("members", "phone", params.get("mobile"));
            if (member == null) {
                return StubServer.answer("1", "Member not found");
            }
            JsonObject answer = StubServer.ok(StubServer.get(settings(server), "payment_msg"));
            answer.addProperty("account_expire_msg", expireMessage(member));
            return answer;
        });
        server.view("change_password", params -> {
            JsonObject member = server.find("members", "phone", params.get("mobile"));
            if (member == null || !StubServer.get(member, "password").equals(params.get("old_password"))) {
                return StubServer.answer("1", "Current password is wrong");
            }
            member.addProperty("password", params.get("password"));
            return StubServer.ok("Password changed successfully");
        });
        server.view("write_to_us", params -> {
            JsonObject member = server.find("members", "phone", params.get("mobile"));
            if (member == null) {
                return StubServer.answer("1", "Member not found");
            }
            JsonObject mail = new JsonObject();
            mail.addProperty("mobile", params.get("mobile"));
            mail.addProperty("to", StubServer.get(settings(server), "email"));
            mail.addProperty("email_subject", params.get("email_subject"));
            mail.addProperty("email_message", params.get("email_message"));
            server.list("messages_to_us").add(mail);
            return StubServer.ok("Thank you, your message has been sent");
        });
        server.view("offer_list", params -> {
            JsonArray offers = server.list("offers");
            String id = params.getOrDefault("id", "");
            if (id.isEmpty()) {
                return listAnswer("offer_list", offers, "No announcements yet");
            }
            JsonObject offer = server.find("offers", "offer_ID", id);
            JsonArray one = new JsonArray();
            if (offer != null) {
                one.add(offer);
            }
            return listAnswer("offer_list", one, "This announcement is no longer available");
        });
        server.view("gam", params -> {
            JsonObject answer = StubServer.ok("Village list");
            answer.add("city_list", server.list("gams"));
            return answer;
        });
        server.view("profile_image", params -> {
            JsonObject member = server.find("members", "phone", params.get("mobile"));
            byte[] photo = server.files.remove("image");
            if (member == null || photo == null) {
                return StubServer.answer("1", "No photo received");
            }
            member.addProperty("image", Images.keep("image", photo));
            return withDetail(StubServer.ok("Photo updated"), member);
        });
        server.view("profile_update", params -> {
            JsonObject member = server.find("members", "phone", params.get("mobile"));
            if (member == null) {
                return StubServer.answer("1", "Member not found");
            }
            for (String[] field : PROFILE_FIELDS) {
                if (params.containsKey(field[0])) {
                    member.addProperty(field[1], params.get(field[0]));
                }
            }
            return withDetail(StubServer.ok("Profile updated successfully"), member);
        });
    }

    /**
     * The home feed: the newest entry of each of the store's lists, one row each in the shape its
     * row kind reads (two videos share a row; a gallery row needs three photos of one folder).
     */
    static JsonArray feed(StubServer server) {
        JsonArray feed = new JsonArray();
        JsonObject wall = first(server, "testimonials");
        if (wall != null) {
            feed.add(feedRow(wall, "testID", "name", null, "message", "pincode", "image", "signature", null, null));
        }
        JsonObject news = first(server, "news");
        if (news != null) {
            feed.add(feedRow(news, "sr_no", "title", "date", "desc", "source", "image", "news", "view_more", null));
        }
        JsonObject event = first(server, "events");
        if (event != null) {
            JsonObject row = feedRow(event, "id", "name", null, "address", "posted_by", "image", "event", "description", null);
            row.addProperty("date", StubServer.get(event, "date") + "_" + StubServer.get(event, "time"));
            feed.add(row);
        }
        for (com.google.gson.JsonElement element : server.list("folders")) {
            JsonArray photos = element.getAsJsonObject().getAsJsonArray("photos");
            if (photos != null && photos.size() >= 3) {
                JsonObject row = feedRow(element.getAsJsonObject(), "ID", "name", null, null, null, null, "gallery", null, null);
                row.addProperty("Image", StubServer.get(photos.get(0).getAsJsonObject(), "image") + "IMAGE"
                        + StubServer.get(photos.get(1).getAsJsonObject(), "image") + "IMAGE"
                        + StubServer.get(photos.get(2).getAsJsonObject(), "image"));
                feed.add(row);
                break;
            }
        }
        JsonArray videos = server.list("videos");
        if (videos.size() >= 2) {
            JsonObject second = videos.get(1).getAsJsonObject();
            JsonObject row = feedRow(videos.get(0).getAsJsonObject(), null, "title", null, null, null, null, "video", "link", null);
            row.addProperty("desc", StubServer.get(second, "title"));
            row.addProperty("url2", StubServer.get(second, "link"));
            feed.add(row);
        }
        JsonObject magazine = first(server, "magazines");
        if (magazine != null) {
            JsonObject row = feedRow(magazine, "ID", "title", "date", null, null, "image", "magazine", null, null);
            JsonObject category = server.find("magazine_categories", "ID", StubServer.get(magazine, "category_id"));
            row.addProperty("url", category == null ? "" : StubServer.get(category, "name"));
            feed.add(row);
        }
        JsonObject offer = first(server, "offers");
        if (offer != null) {
            feed.add(feedRow(offer, "offer_ID", "title", "added_on", "message", null, "image", "announcement", null, null));
        }
        JsonObject darshan = first(server, "image_darshan");
        if (darshan != null) {
            feed.add(feedRow(darshan, "id", "title", "date", null, null, "image", "imagedarshan", null, null));
        }
        return feed;
    }

    private static JsonObject first(StubServer server, String key) {
        JsonArray list = server.list(key);
        return list.size() == 0 ? null : list.get(0).getAsJsonObject();
    }

    /** A data_feed row from an entry: each argument names the entry's field for that key. */
    private static JsonObject feedRow(JsonObject entry, String id, String title, String date, String desc,
                                      String postedName, String image, String type, String url, String url2) {
        String[][] keys = {{"ID", id}, {"title", title}, {"date", date}, {"desc", desc}, {"posted_name", postedName},
                {"Image", image}, {"url", url}, {"url2", url2}};
        JsonObject row = new JsonObject();
        for (String[] key : keys) {
            row.addProperty(key[0], key[1] == null ? "" : StubServer.get(entry, key[1]));
        }
        row.addProperty("type", type);
        return row;
    }

    /** The one entry of the app-wide settings (versions, texts, office e-mail). */
    static JsonObject settings(StubServer server) {
        return server.list("home_settings").get(0).getAsJsonObject();
    }

    /** The member's membership note: an end date while active, a renewal request once expired. */
    static String expireMessage(JsonObject member) {
        if ("expired".equals(StubServer.get(member, "membership"))) {
            return "Your membership has expired. Please renew it to continue.";
        }
        String ends = StubServer.get(member, "membership_ends");
        return ends.isEmpty() ? "" : "Your membership ends on " + ends + ".";
    }

    /** msgcode 0 with the list under its key, or 1 with the message when the list is empty. */
    static JsonObject listAnswer(String key, JsonArray list, String emptyMessage) {
        JsonObject answer = list.size() == 0 ? StubServer.answer("1", emptyMessage) : StubServer.ok("");
        answer.add(key, list);
        return answer;
    }

    /** The member's record as user_detail, without what only the server keeps. */
    static JsonObject withDetail(JsonObject answer, JsonObject member) {
        JsonObject detail = member.deepCopy();
        detail.remove("password");
        JsonArray list = new JsonArray();
        list.add(detail);
        answer.add("user_detail", list);
        return answer;
    }
}
