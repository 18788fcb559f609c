// Stand-in for Play Billing's AcknowledgePurchaseParams.
package billing;

public class PurchaseTokenParams {
    public String purchaseToken;

    public PurchaseTokenParams(int kind) {
    }
}
