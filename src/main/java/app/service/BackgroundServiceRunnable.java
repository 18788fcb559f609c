/*
 * A runnable that plays the background service's exit animation and then schedules a DelayedStep
 * with code 10 to run 250 ms later.
 */
package app.service;

import android.os.Handler;

import tasks.DelayedStep;

import com.draritro.oneswipenotesfree.services.BackgroundService;

public final class BackgroundServiceRunnable implements Runnable {
    public final BackgroundService service;

    public BackgroundServiceRunnable(BackgroundService service) {
        this.service = service;
    }

    @Override
    public void run() {
        BackgroundService.animateExit(service);
        // The no-argument Handler binds to the calling thread's Looper, so run must execute on a
        // thread that has one.
        Handler mHandler = new Handler();
        mHandler.postDelayed(new DelayedStep(10, this), 250);
    }
}
