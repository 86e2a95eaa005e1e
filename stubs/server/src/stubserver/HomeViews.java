/*
 * Part of the backend stand-in: the home views (issue 4).
 */
package stubserver;

final class HomeViews {

    private HomeViews() {
    }

    static void register(StubServer server) {
    }
}
