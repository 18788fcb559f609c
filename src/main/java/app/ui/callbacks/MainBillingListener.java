/*
 * Connects MainActivity to the Play Billing client: once setup reports code 0, it queries owned
 * in-app purchases and the details of two products, then acts on the replies. Owned purchases pass
 * through processPurchases, which persists the unlock flag and forwards purchases to
 * MainActivity.handlePurchase. Product details land in activity.purchases, which
 * PurchaseDialogClickListener reads to launch a purchase flow, and handlePurchaseResult handles
 * the outcome of such a flow. The same class also serves as the swipe-to-refresh listener that
 * restarts the activity's loader.
 */
package app.ui.callbacks;

import android.text.TextUtils;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.billingclient.api.Purchase;
import com.draritro.oneswipenotesfree.AppSwipeNote;
import com.draritro.oneswipenotesfree.activities.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import billing.BillingResponse;
import billing.BillingResponses;
import billing.BillingStateListener;
import billing.PlayBillingConnection;
import billing.PurchasesQueryListener;
import billing.PurchasesUpdateListener;
import billing.QueryPurchasesTask;
import billing.QuerySkuDetailsTask;
import billing.SkuDetailsQueryListener;
import billing.SkuQueryParams;

import listeners.ResponseCallback;

import tasks.IntentWorker;

import util.AdState;

public final class MainBillingListener implements ResponseCallback, BillingStateListener, PurchasesUpdateListener,
        PurchasesQueryListener, SkuDetailsQueryListener, SwipeRefreshLayout.OnRefreshListener {
    public final MainActivity activity;

    public MainBillingListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * After setup, code 0 starts two independent queries on activity.billingClient, and any other
     * code does nothing. Each query gets its own new MainBillingListener, bound to the same
     * activity, as its callback.
     */
    public final void onSetupFinished(BillingResponse billingResult) {
        if (billingResult.responseCode == 0) {
            PlayBillingConnection queryClient = activity.billingClient;
            MainBillingListener purchaseListener = new MainBillingListener(activity);
            // Each failure branch logs through the client's logger and still calls
            // processPurchases, so the purchase-handling path runs even when no query was started.
            if (!queryClient.isReady()) {
                queryClient.logger.logFailure(AdState.buildFailureLog(2, 9, BillingResponses.SERVICE_DISCONNECTED));
                com.google.android.gms.internal.play_billing.c_2 unusedList = com.google.android.gms.internal.play_billing.e_2.d;
                purchaseListener.processPurchases(com.google.android.gms.internal.play_billing.i_2.g);
            } else if (TextUtils.isEmpty("inapp")) {
                com.google.android.gms.internal.play_billing.p_2.e("BillingClient", "Please provide a valid product type.");
                queryClient.logger.logFailure(AdState.buildFailureLog(50, 9, BillingResponses.INVALID_PRODUCT_TYPE));
                com.google.android.gms.internal.play_billing.c_2 unusedList = com.google.android.gms.internal.play_billing.e_2.d;
                purchaseListener.processPurchases(com.google.android.gms.internal.play_billing.i_2.g);
            } else if (queryClient.executeAsync(new QueryPurchasesTask(queryClient, "inapp", purchaseListener, 2), 30000L,
                    new IntentWorker(queryClient, purchaseListener, 11), queryClient.getMainHandler()) == null) {
                // Reached when executeAsync returns null; the client's current result is what gets
                // logged.
                BillingResponse errorResult = queryClient.getCurrentResult();
                queryClient.logger.logFailure(AdState.buildFailureLog(25, 9, errorResult));
                com.google.android.gms.internal.play_billing.c_2 unusedList = com.google.android.gms.internal.play_billing.e_2.d;
                purchaseListener.processPurchases(com.google.android.gms.internal.play_billing.i_2.g);
            }
            // The two product IDs to look up; these are the same IDs that processPurchases treats
            // as unlocking the app.
            final List<String> skuIdList = new ArrayList<>();
            skuIdList.add("com.example.oneswipenotesfree.unlock");
            skuIdList.add("com.example.oneswipenotesfree.tip");
            final ArrayList skuIdCopy = new ArrayList(skuIdList);
            PlayBillingConnection client = activity.billingClient;
            SkuQueryParams params = new SkuQueryParams();
            params.skuType = "inapp";
            params.skuList = skuIdCopy;
            MainBillingListener initListener = new MainBillingListener(activity);
            // Mirrors the purchase query: a client that is not ready, an empty type, a null list
            // or a null from executeAsync each log a failure. Each then reports to
            // onSkuDetailsLoaded with a null list, which leaves activity.purchases unchanged.
            if (!client.isReady()) {
                client.logger.logFailure(AdState.buildFailureLog(2, 8, BillingResponses.SERVICE_DISCONNECTED));
                initListener.onSkuDetailsLoaded(BillingResponses.SERVICE_DISCONNECTED, null);
            } else {
                String skuType = params.skuType;
                List list = params.skuList;
                if (TextUtils.isEmpty(skuType)) {
                    com.google.android.gms.internal.play_billing.p_2.e("BillingClient",
                            "Please fix the input params. SKU type can't be empty.");
                    client.logger.logFailure(AdState.buildFailureLog(49, 8, BillingResponses.EMPTY_SKU_TYPE));
                    initListener.onSkuDetailsLoaded(BillingResponses.EMPTY_SKU_TYPE, null);
                } else if (list == null) {
                    com.google.android.gms.internal.play_billing.p_2.e("BillingClient",
                            "Please fix the input params. The list of SKUs can't be empty.");
                    client.logger.logFailure(AdState.buildFailureLog(48, 8, BillingResponses.EMPTY_SKU_LIST));
                    initListener.onSkuDetailsLoaded(BillingResponses.EMPTY_SKU_LIST, null);
                } else if (client.executeAsync(new QuerySkuDetailsTask(client, skuType, list, initListener), 30000L,
                        new IntentWorker(client, initListener, 10), client.getMainHandler()) == null) {
                    BillingResponse errorResult = client.getCurrentResult();
                    client.logger.logFailure(AdState.buildFailureLog(25, 8, errorResult));
                    initListener.onSkuDetailsLoaded(errorResult, null);
                }
            }
        }
    }

    /**
     * Handles a purchase-flow result. A code other than 0, or a null list, processes nothing and
     * shows the thank-you message only for code 7; otherwise the message is shown once and each
     * Purchase goes to MainActivity.handlePurchase.
     */
    public final void handlePurchaseResult(BillingResponse billingResult, List list) {
        int responseCode = billingResult.responseCode;
        MainActivity billingActivity = activity;
        if (responseCode != 0 || list == null) {
            if (responseCode == 7) {
                MainActivity.showPurchaseThankYou(billingActivity);
            }
        } else {
            MainActivity.showPurchaseThankYou(billingActivity);
            Iterator iter = list.iterator();
            while (iter.hasNext()) {
                Purchase next = (Purchase) iter.next();
                MainActivity.handlePurchase(billingActivity, next);
            }
        }
    }

    /**
     * Walks the owned purchases and unlocks the app for each one in the PURCHASED state that
     * includes the unlock or tip product.
     */
    public final void processPurchases(List purchases) {
        Iterator<Purchase> iter = purchases.iterator();
        while (iter.hasNext()) {
            Purchase purchase = iter.next();
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                continue;
            }
            ArrayList<String> skuList = new ArrayList<>();
            // Product IDs come from the purchase JSON's "productIds" array when present, else from
            // a single "productId"; a purchase with neither contributes no IDs.
            JSONObject json = purchase.c;
            if (json.has("productIds")) {
                JSONArray jSONArray = json.optJSONArray("productIds");
                if (jSONArray != null) {
                    for (int i = 0; i < jSONArray.length(); i++) {
                        skuList.add(jSONArray.optString(i));
                    }
                }
            } else if (json.has("productId")) {
                skuList.add(json.optString("productId"));
            }
            Iterator<String> skuIter = skuList.iterator();
            while (skuIter.hasNext()) {
                String str = skuIter.next();
                // Each matching ID commits "isappunlocked" and calls handlePurchase, so a purchase
                // listing both IDs is handled twice.
                if (str.equals("com.example.oneswipenotesfree.tip") || (str.equals("com.example.oneswipenotesfree.unlock"))) {
                    AppSwipeNote.prefs.edit().putBoolean("isappunlocked", true).commit();
                    MainActivity.handlePurchase(activity, purchase);
                }
            }

        }
    }

    @Override
    public final void onRefresh() {
        // Pull-to-refresh reloads the activity's loader 1 from scratch, with the activity acting
        // as the loader callbacks.
        activity.getLoaderManager().restartLoader(1, null, activity);
    }

    public final void onSkuDetailsLoaded(BillingResponse billingResult, ArrayList skuDetailsList) {
        // activity.purchases is replaced only by a code-0, non-empty result; failures and empty
        // results keep the previous list, which may still be null.
        if (billingResult.responseCode == 0 && skuDetailsList != null && !skuDetailsList.isEmpty()) {
            activity.purchases = skuDetailsList;
        }
    }
}
