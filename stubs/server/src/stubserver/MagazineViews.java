/*
 * Part of the backend stand-in: the magazine views (issue 8).
 */
package stubserver;

final class MagazineViews {

    private MagazineViews() {
    }

    static void register(StubServer server) {
    }
}
