/*
 * Part of the backend stand-in: the member-directory,samaj,committee views (issue 10).
 */
package stubserver;

final class MemberViews {

    private MemberViews() {
    }

    static void register(StubServer server) {
    }
}
