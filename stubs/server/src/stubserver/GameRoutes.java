/* Part of the backend stand-in (see StubServer): the paths of issue 8: the guessing games. */
package stubserver;

final class GameRoutes {
    static void register(StubServer s) {
    }
}
