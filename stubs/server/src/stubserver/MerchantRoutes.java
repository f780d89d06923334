/* Part of the backend stand-in (see StubServer): the paths of issue 14: the merchant back office. */
package stubserver;

final class MerchantRoutes {
    static void register(StubServer s) {
    }
}
