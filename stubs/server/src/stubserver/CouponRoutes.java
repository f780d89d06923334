/* Part of the backend stand-in (see StubServer): the paths of issue 11: coupons and shop activities. */
package stubserver;

final class CouponRoutes {
    static void register(StubServer s) {
    }
}
