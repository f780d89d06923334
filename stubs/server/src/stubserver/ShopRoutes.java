/* Part of the backend stand-in (see StubServer): the paths of issue 5: the shop page, favourites, the boss-discount bill, the share report. */
package stubserver;

final class ShopRoutes {
    static void register(StubServer s) {
    }
}
