// Stand-in for the Play Billing client: a connection to the store's billing service (no store on this device).
package billing;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import uikit.BillingLogger;

public class PlayBillingConnection {
    public BillingLogger logger = new BillingLogger();
    public boolean acknowledgeSupported = true;
    public int connectionState = 0;
    public BillingServiceConnection serviceConnection;
    public Context context;
    public String libraryVersion = "4.0.0";
    public final PurchasesUpdateListener purchasesListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public PlayBillingConnection(Context context, PurchasesUpdateListener listener) {
        this.context = context;
        this.purchasesListener = listener;
    }

    public boolean isReady() {
        return connectionState == 2 && serviceConnection != null;
    }

    public Future<?> executeAsync(Callable<?> task, long timeoutMs, Runnable onTimeout, Handler handler) {
        try {
            Future<?> future = executor.submit(task);
            handler.postDelayed(() -> {
                if (!future.isDone()) {
                    future.cancel(true);
                    if (onTimeout != null) {
                        onTimeout.run();
                    }
                }
            }, timeoutMs);
            return future;
        } catch (RuntimeException e) {
            Log.w("BillingClient", "Async task failed to start", e);
            return null;
        }
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public BillingResponse getCurrentResult() {
        return connectionState == 2 ? BillingResponses.OK : BillingResponses.SERVICE_DISCONNECTED;
    }

    /** No store here: the flow always ends unavailable and never reports a purchase. */
    public void launchPurchaseFlow(Activity activity, PurchaseFlowParams params) {
        boolean ready = isReady();
        BillingResponse result = ready ? BillingResponses.BILLING_UNAVAILABLE : BillingResponses.SERVICE_DISCONNECTED;
        logger.logFailure(util.AdState.buildFailureLog(ready ? 41 : 2, 2, result));
        purchasesListener.handlePurchaseResult(result, null);
    }
}
