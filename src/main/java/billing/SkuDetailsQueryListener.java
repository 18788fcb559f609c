package billing;

import java.util.ArrayList;

/** Receives the details of the queried products. */
public interface SkuDetailsQueryListener {
    void onSkuDetailsLoaded(BillingResponse result, ArrayList skuDetailsList);
}
