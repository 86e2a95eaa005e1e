/*
 * Part of the backend stand-in: the news-feed views (issue 6).
 */
package stubserver;

final class NewsFeeds {

    private NewsFeeds() {
    }

    static void register(StubServer server) {
    }
}
