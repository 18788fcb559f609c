/*
 * Boots the app under Robolectric the way the launcher would. It asks the package manager for the
 * launch intent, builds and fully sets up the activity that intent names, and drains the main
 * looper. It then walks the window's view tree and prints each shown TextView with non-empty text.
 */
package com.draritro.oneswipenotesfree;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as Android would (the manifest's launcher intent) and prints the texts its screen shows.
 * Run it with: mvn -B test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The activity class is taken by name from the manifest's launch intent, so the run
        // follows whichever activity the manifest declares instead of naming one.
        Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, launch).setup().get();
        // Runs posted tasks that are due now, so views filled by posted work are printed; delayed
        // tasks stay queued.
        ShadowLooper.idleMainLooper();
        System.out.println("Started " + type.getSimpleName() + ", it shows:");
        print(activity.getWindow().getDecorView());
    }

    static void print(View view) {
        // A hidden view prunes its whole subtree, since isShown is false for every child of a
        // hidden ancestor.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
