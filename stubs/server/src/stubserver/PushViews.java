/*
 * Part of the backend stand-in: the push views (issue 11).
 */
package stubserver;

final class PushViews {

    private PushViews() {
    }

    static void register(StubServer server) {
    }
}
