/*
 * Part of the backend stand-in: the news-feed views. Stands in for the four news sites
 * the news reader reads: each feed URL of "news_feeds" (host and path) is answered with the
 * "feed_items" the data holds for it, written in the shape its source's fragments parse: plain RSS
 * (Gujarat Samachar), WordPress RSS with dc:creator (News Crab), RSS with a linked picture in the
 * description (Times of India) and NewsHeadlines/NewsHeadline (Divya Bhaskar). A feed the data
 * gives no items is answered empty. The pictures the items name are answered by Images.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

final class NewsFeeds {

    private NewsFeeds() {
    }

    static void register(StubServer server) {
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
