// Stand-in for Play Billing's SKU details query: no store, so no details.
package billing;

import java.util.List;
import java.util.concurrent.Callable;

public class QuerySkuDetailsTask implements Callable<Object> {
    public final PlayBillingConnection connection;
    public final SkuDetailsQueryListener listener;

    public QuerySkuDetailsTask(PlayBillingConnection connection, String skuType, List skuList, SkuDetailsQueryListener listener) {
        this.connection = connection;
        this.listener = listener;
    }

    @Override
    public Object call() {
        // Always unavailable, null details; Play Billing queries the store.
        connection.getMainHandler().post(() -> listener.onSkuDetailsLoaded(BillingResponses.BILLING_UNAVAILABLE, null));
        return null;
    }
}
