// Stand-in for Google Play's side of in-app purchases, which the app's server asks to confirm a receipt: the
// purchases the store made (for tests, which act as the store's payment) and their end, and what the server recorded.
package stubs.server;

import java.util.UUID;

public final class PlayStore {
    private PlayStore() {}

    /** The store takes the payment for sku; returns the purchase's token and order id, which the app then sends. */
    public static String[] buy(StubServer srv, String sku) {
        synchronized (srv.store) {
            Store.Purchase p = new Store.Purchase();
            p.token = "token-" + UUID.randomUUID();
            p.sku = sku;
            p.orderId = "GPA." + srv.store.nextId();
            srv.store.purchases.put(p.token, p);
            return new String[]{p.token, p.orderId};
        }
    }

    /** The store ends (cancels, refunds) the subscription that this user redeemed; its server learns it at the next check. */
    public static void endSubscriptionOf(StubServer srv, long userId) {
        synchronized (srv.store) {
            srv.store.purchases.get(srv.store.user(userId).subscription).ended = true;
        }
    }

    /** Whether the server counts the user as VIP now. */
    public static boolean isVip(StubServer srv, long userId) {
        synchronized (srv.store) {
            return srv.store.user(userId).vip(Store.now());
        }
    }

    /** The user's VIP time is over (the share reward's week ran out). */
    public static void vipTimeRunsOut(StubServer srv, long userId) {
        synchronized (srv.store) {
            srv.store.user(userId).vipUntil = Store.now() - 1;
        }
    }
}
