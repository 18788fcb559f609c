package billing;

import java.util.List;

/** Told the outcome of a purchase flow. */
public interface PurchasesUpdateListener {
    void handlePurchaseResult(BillingResponse result, List purchases);
}
