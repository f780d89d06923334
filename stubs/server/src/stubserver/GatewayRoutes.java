/* Part of the backend stand-in (see StubServer): the paths of issue 15: the bank-card pay gateway. */
package stubserver;

final class GatewayRoutes {
    static void register(StubServer s) {
    }
}
