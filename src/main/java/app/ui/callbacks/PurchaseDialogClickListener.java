/*
 * Drives the purchase dialog's buttons, with each instance bound to one button by kind. The buy
 * buttons depend on activity.purchases, which MainBillingListener fills with product details after
 * setup. Each buy button launches the billing flow for one SkuDetails entry through
 * activity.billingClient.
 */
package app.ui.callbacks;

import android.view.View;

import com.android.billingclient.api.SkuDetails;
import com.draritro.oneswipenotesfree.activities.MainActivity;

import billing.PurchaseFlowParams;
import billing.PurchaseFlowParamsBuilder;

import uikit.AppDialog;

import util.AdState;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared 1-arg OnClickListener for the purchase dialog buttons:
 * 0 buys the first SKU, 1 dismisses, 2 opens the other app package,
 * default buys the second SKU. Every button dismisses the dialog.
 */
public final class PurchaseDialogClickListener implements View.OnClickListener {
    public final int kind;
    public final MainActivity activity;
    public final AppDialog dialog;

    public PurchaseDialogClickListener(MainActivity activity, AppDialog dialog, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                List<SkuDetails> purchases = activity.purchases;
                // With no product details loaded yet (a null or empty list), no flow starts, but
                // the dialog is still dismissed below.
                if (purchases != null && !purchases.isEmpty()) {
                    PurchaseFlowParamsBuilder builder = new PurchaseFlowParamsBuilder();
                    SkuDetails sd = (SkuDetails) activity.purchases.get(0);
                    // The purchase flow takes a list, so the chosen SkuDetails is wrapped as its
                    // only element.
                    ArrayList<SkuDetails> ds = new ArrayList<>();
                    ds.add(sd);
                    builder.skuDetailsList = ds;
                    PurchaseFlowParams params = builder.build();
                    activity.billingClient.launchPurchaseFlow(activity, params);
                }
                dialog.dismiss();
                break;
            case 1:
                dialog.dismiss();
                break;
            case 2:
                // Opens another app's package through AdState.openPackage before closing the
                // dialog.
                AdState.openPackage(activity, "com.greatapps.oneswipenotes");
                dialog.dismiss();
                break;
            default:
                List<SkuDetails> purchases2 = activity.purchases;
                if (purchases2 != null && !purchases2.isEmpty()) {
                    PurchaseFlowParamsBuilder builder = new PurchaseFlowParamsBuilder();
                    // Uses the second loaded entry, while kind 0 uses the first; which product
                    // each index holds follows the order of the loaded list.
                    SkuDetails sd = (SkuDetails) activity.purchases.get(1);
                    ArrayList<SkuDetails> ds = new ArrayList<>();
                    ds.add(sd);
                    builder.skuDetailsList = ds;
                    PurchaseFlowParams params = builder.build();
                    activity.billingClient.launchPurchaseFlow(activity, params);
                }
                dialog.dismiss();
                break;
        }
    }
}
