package billing;

/** Told when the billing connection setup has finished. */
public interface BillingStateListener {
    void onSetupFinished(BillingResponse result);
}
