/*
 * Wraps the main screen's loader manager and starts its notes loader with the main screen as
 * callbacks; build it through with(), then call start().
 */
package loaderhost;

import android.app.LoaderManager;

import com.draritro.oneswipenotesfree.activities.MainActivity;

/**
 * Starts the main screen's notes loader (id 1).
 */
public class LoaderStarter {
    public final LoaderManager loaderManager;

    public LoaderStarter(LoaderManager loaderManager) {
        this.loaderManager = loaderManager;
    }

    public static LoaderStarter with(MainActivity activity) {
        return new LoaderStarter(activity.getLoaderManager());
    }

    public void start(MainActivity callbacks) {
        // initLoader reuses an existing loader with this id instead of creating a new one, so a
        // repeated start keeps the cursor already loaded.
        loaderManager.initLoader(1, null, callbacks);
    }
}
