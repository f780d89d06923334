/* Part of the backend stand-in (see StubServer): the paths of issue 10: shared tables. */
package stubserver;

final class TableRoutes {
    static void register(StubServer s) {
    }
}
