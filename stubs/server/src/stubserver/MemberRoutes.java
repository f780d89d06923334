/* Part of the backend stand-in (see StubServer): the paths of issue 12: shake for a discount, membership and distribution. */
package stubserver;

final class MemberRoutes {
    static void register(StubServer s) {
    }
}
