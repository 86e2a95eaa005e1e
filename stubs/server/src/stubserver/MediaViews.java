/*
 * Part of the backend stand-in: the events,photos,videos,messages,news,articles views (issue 5).
 */
package stubserver;

final class MediaViews {

    private MediaViews() {
    }

    static void register(StubServer server) {
    }
}
