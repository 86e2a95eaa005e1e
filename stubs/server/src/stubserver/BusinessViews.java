/*
 * Part of the backend stand-in: the business-directory views (issue 7).
 */
package stubserver;

final class BusinessViews {

    private BusinessViews() {
    }

    static void register(StubServer server) {
    }
}
