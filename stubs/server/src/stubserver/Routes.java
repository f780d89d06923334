/* Part of the backend stand-in (see StubServer): every path it serves, by the part of the app that calls it. */
package stubserver;

final class Routes {
    static void register(StubServer s) {
        Web.register(s);
        AccountRoutes.register(s);
        HomeRoutes.register(s);
        ShopRoutes.register(s);
        PayRoutes.register(s);
        CommunityRoutes.register(s);
        GameRoutes.register(s);
        DealRoutes.register(s);
        TableRoutes.register(s);
        CouponRoutes.register(s);
        MemberRoutes.register(s);
        PointRoutes.register(s);
        MerchantRoutes.register(s);
        GatewayRoutes.register(s);
        WeChatRoutes.register(s);
    }
}
