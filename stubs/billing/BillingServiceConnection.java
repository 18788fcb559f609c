// Stand-in for the Play Billing service connection: tracks the bound store service.
package billing;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public class BillingServiceConnection implements ServiceConnection {
    public final PlayBillingConnection connection;
    public final BillingStateListener listener;

    public BillingServiceConnection(PlayBillingConnection connection, BillingStateListener listener) {
        this.connection = connection;
        this.listener = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Reports OK at once, skipping Play Billing's support check.
        connection.connectionState = 2;
        listener.onSetupFinished(BillingResponses.OK);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        connection.connectionState = 0;
    }
}
