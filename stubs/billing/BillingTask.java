// Stand-in for Play Billing's acknowledge task: with no store the purchase cannot be acknowledged.
package billing;

import java.util.concurrent.Callable;

import listeners.ResponseCallback;

public class BillingTask implements Callable<Object> {
    public final PlayBillingConnection connection;

    public BillingTask(PlayBillingConnection connection, PurchaseTokenParams params, ResponseCallback callback, int kind) {
        this.connection = connection;
    }

    @Override
    public Object call() {
        connection.logger.logFailure(util.AdState.buildFailureLog(41, 3, BillingResponses.BILLING_UNAVAILABLE));
        return null;
    }
}
