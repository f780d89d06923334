/* Part of the backend stand-in (see StubServer): the paths of issue 7: the community articles and comments. */
package stubserver;

final class CommunityRoutes {
    static void register(StubServer s) {
    }
}
