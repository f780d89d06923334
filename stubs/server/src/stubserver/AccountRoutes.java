/* Part of the backend stand-in (see StubServer): the paths of issue 3: log in, register, password, the 我的 page, the profile, the version check. */
package stubserver;

final class AccountRoutes {
    static void register(StubServer s) {
    }
}
