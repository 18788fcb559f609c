// Stand-in for androidx.core ContextCompat.startForegroundService (callers check API 26 or later).
package compat;

import android.content.Context;
import android.content.Intent;

public final class ForegroundServiceStarter {
    public static void start(Context context, Intent intent) {
        context.startForegroundService(intent);
    }
}
