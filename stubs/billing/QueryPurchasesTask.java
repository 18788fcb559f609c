// Stand-in for Play Billing's owned-purchases query: no store, so nothing is owned.
package billing;

import java.util.Collections;
import java.util.concurrent.Callable;

public class QueryPurchasesTask implements Callable<Object> {
    public final PlayBillingConnection connection;
    public final PurchasesQueryListener listener;

    public QueryPurchasesTask(PlayBillingConnection connection, String skuType, PurchasesQueryListener listener, int kind) {
        this.connection = connection;
        this.listener = listener;
    }

    @Override
    public Object call() {
        // Always empty, ignoring the type; Play Billing lists owned purchases.
        connection.getMainHandler().post(() -> listener.processPurchases(Collections.emptyList()));
        return null;
    }
}
