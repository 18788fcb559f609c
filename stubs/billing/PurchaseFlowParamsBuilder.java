// Stand-in for Play Billing's BillingFlowParams.Builder.
package billing;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;

public class PurchaseFlowParamsBuilder {
    public ArrayList<SkuDetails> skuDetailsList;

    public PurchaseFlowParams build() {
        if (skuDetailsList == null || skuDetailsList.isEmpty()) {
            throw new IllegalArgumentException("Details of the products must be provided.");
        }
        return new PurchaseFlowParams(new ArrayList<>(skuDetailsList));
    }
}
