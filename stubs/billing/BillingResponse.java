// Stand-in for Play Billing's BillingResult: a response code and a message.
package billing;

public class BillingResponse {
    public int responseCode;
    public String debugMessage;

    public BillingResponse(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }
}
