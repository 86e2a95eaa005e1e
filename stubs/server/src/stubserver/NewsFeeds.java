/*
 * Part of the backend stand-in: the news-feed views (issue 6). Stands in for the four news sites
 * the news reader reads: each feed URL of "news_feeds" (host and path) is answered with the
 * "feed_items" the data holds for it, written in the shape its source's fragments parse: plain RSS
 * (Gujarat Samachar), WordPress RSS with dc:creator (News Crab), RSS with a linked picture in the
 * description (Times of India) and NewsHeadlines/NewsHeadline (Divya Bhaskar). A feed the data
 * gives no items gets two made from its path when the server starts. The pictures the items name
 * are answered by Images.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

final class NewsFeeds {

    private static final int MADE_PER_FEED = 2;

    private NewsFeeds() {
    }

    static void register(StubServer server) {
        for (JsonElement element : server.list("news_feeds")) {
            JsonObject source = element.getAsJsonObject();
            for (JsonElement path : source.getAsJsonArray("paths")) {
                String url = "http://" + StubServer.get(source, "host") + path.getAsString();
                if (items(server, url).isEmpty()) {
                    make(server, source, url, path.getAsString());
                }
            }
        }
        server.route((host, path, params) -> {
            for (JsonElement element : server.list("news_feeds")) {
                JsonObject source = element.getAsJsonObject();
                if (host.equals(StubServer.get(source, "host")) && source.getAsJsonArray("paths").contains(new JsonPrimitive(path))) {
                    String xml = feed(source, items(server, "http://" + host + path));
                    return StubServer.Reply.text("application/xml; charset=utf-8", xml);
                }
            }
            return null;
        });
    }

    private static List<JsonObject> items(StubServer server, String url) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement element : server.list("feed_items")) {
            if (url.equals(StubServer.get(element.getAsJsonObject(), "feed"))) {
                items.add(element.getAsJsonObject());
            }
        }
        return items;
    }

    /** Adds items for a feed the data names but gives no items, named after its path. */
    private static void make(StubServer server, JsonObject source, String url, String path) {
        String topic = path.replaceAll("^/(index\\.php/rss/|news/|rssfeeds/|rss-feed/)", "").replaceAll("(/feed)?/?(\\.cms)?$", "");
        String name = StubServer.get(source, "source");
        for (int n = 1; n <= MADE_PER_FEED; n++) {
            JsonObject item = new JsonObject();
            item.addProperty("feed", url);
            item.addProperty("title", name + " " + topic + " story " + n);
            item.addProperty("date", "Thu, 0" + n + " Feb 2024 09:30:00 +0530");
            item.addProperty("summary", "In short: " + topic + " story " + n + ".");
            item.addProperty("text", "The full " + topic + " story " + n + " of " + name + ".");
            item.addProperty("image", "http://www.news-images.example/uploads/feeds/" + topic.replace('/', '-') + "-" + n + ".jpg");
            item.addProperty("link", "http://" + StubServer.get(source, "host") + "/story/" + topic + "-" + n);
            item.addProperty("author", name + " desk");
            server.list("feed_items").add(item);
        }
    }

    private static String feed(JsonObject source, List<JsonObject> items) {
        String shape = StubServer.get(source, "shape");
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        if (shape.equals("headlines")) {
            xml.append("<NewsHeadlines>\n");
            for (JsonObject item : items) {
                xml.append("<NewsHeadline>")
                        .append(element("Title", item, "title"))
                        .append(element("PubDate", item, "date"))
                        .append(element("ShortDescription", item, "summary"))
                        .append("<Description>").append(cdata("<p>" + StubServer.get(item, "text") + "</p>")).append("</Description>")
                        .append("</NewsHeadline>\n");
            }
            return xml.append("</NewsHeadlines>\n").toString();
        }
        xml.append("<rss version=\"2.0\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\">\n<channel>")
                .append("<title>").append(escape(StubServer.get(source, "source"))).append("</title>")
                .append("<link>http://").append(StubServer.get(source, "host")).append("/</link>\n");
        for (JsonObject item : items) {
            String image = StubServer.get(item, "image");
            String text = StubServer.get(item, "text");
            String description;
            if (shape.equals("wordpress")) {
                description = "<p><img src=\"" + image + "\" /></p><p>" + text + "</p>";
            } else if (shape.equals("toi")) {
                description = "<a href=\"" + StubServer.get(item, "link") + "\"><img border=\"0\" align=\"left\" src=\"" + image + "\" /></a>" + text;
            } else {
                description = "<img src=\"" + image + "\" /><br/>" + text;
            }
            xml.append("<item>")
                    .append(element("title", item, "title"))
                    .append(element("link", item, "link"))
                    .append("<guid isPermaLink=\"true\">").append(escape(StubServer.get(item, "link"))).append("</guid>")
                    .append(element("pubDate", item, "date"));
            if (shape.equals("wordpress")) {
                xml.append("<dc:creator>").append(cdata(StubServer.get(item, "author"))).append("</dc:creator>");
            }
            xml.append("<description>").append(cdata(description)).append("</description></item>\n");
        }
        return xml.append("</channel>\n</rss>\n").toString();
    }

    private static String element(String tag, JsonObject item, String field) {
        return "<" + tag + ">" + escape(StubServer.get(item, field)) + "</" + tag + ">";
    }

    private static String cdata(String text) {
        return "<![CDATA[" + text + "]]>";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
