// Stand-in for Play Billing's BillingFlowParams: the products to buy.
package billing;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;

public class PurchaseFlowParams {
    public final ArrayList<SkuDetails> skuDetailsList;

    public PurchaseFlowParams(ArrayList<SkuDetails> skuDetailsList) {
        this.skuDetailsList = skuDetailsList;
    }
}
