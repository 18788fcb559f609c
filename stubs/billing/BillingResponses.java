// Stand-in for Play Billing's prebuilt BillingResult values.
package billing;

public final class BillingResponses {
    public static final BillingResponse OK = new BillingResponse(0, "");
    public static final BillingResponse SERVICE_TIMEOUT = new BillingResponse(-3, "Timeout communicating with service.");
    public static final BillingResponse FEATURE_NOT_SUPPORTED = new BillingResponse(-2, "Feature not supported.");
    public static final BillingResponse SERVICE_DISCONNECTED = new BillingResponse(-1, "Service connection is disconnected.");
    public static final BillingResponse BILLING_UNAVAILABLE = new BillingResponse(3, "Billing service unavailable on device.");
    public static final BillingResponse ALREADY_CONNECTING = new BillingResponse(5, "Client is already connecting.");
    public static final BillingResponse INVALID_PURCHASE_TOKEN = new BillingResponse(5, "Invalid purchase token.");
    public static final BillingResponse INVALID_PRODUCT_TYPE = new BillingResponse(5, "Invalid product type.");
    public static final BillingResponse EMPTY_SKU_TYPE = new BillingResponse(5, "SKU type can't be empty.");
    public static final BillingResponse EMPTY_SKU_LIST = new BillingResponse(5, "SKU list can't be empty.");
}
