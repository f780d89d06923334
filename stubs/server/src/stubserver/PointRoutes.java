/* Part of the backend stand-in (see StubServer): the paths of issue 13: points, the points mall, sign-in, shop cards, about, the forms of 我的. */
package stubserver;

final class PointRoutes {
    static void register(StubServer s) {
    }
}
