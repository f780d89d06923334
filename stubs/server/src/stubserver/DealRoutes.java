/* Part of the backend stand-in (see StubServer): the paths of issue 9: bargains, flash sales and group buys. */
package stubserver;

final class DealRoutes {
    static void register(StubServer s) {
    }
}
