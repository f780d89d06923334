/* Part of the backend stand-in (see StubServer): the paths of issue 6: paying, the wallet, orders and their reviews. */
package stubserver;

final class PayRoutes {
    static void register(StubServer s) {
    }
}
