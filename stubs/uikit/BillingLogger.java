// Stand-in for Play Billing's internal event logger: writes the records to the Android log.
package uikit;

import android.util.Log;

public class BillingLogger {
    public void logFailure(String record) {
        Log.w("BillingClient", record);
    }

    public void logEvent(String record) {
        Log.i("BillingClient", record);
    }
}
