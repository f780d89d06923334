/* Part of the backend stand-in (see StubServer): the paths of issue 4: the home and nearby tabs, cities, categories, shop search. */
package stubserver;

final class HomeRoutes {
    static void register(StubServer s) {
    }
}
