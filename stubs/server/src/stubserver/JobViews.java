/*
 * Part of the backend stand-in: the jobs views (issue 9).
 */
package stubserver;

final class JobViews {

    private JobViews() {
    }

    static void register(StubServer server) {
    }
}
