// Stand-in for the activity's lifecycle registry: holds the current Lifecycle.State in field f.
package uikit;

import androidx.lifecycle.Lifecycle;

public class LifecycleHolder {
    public Lifecycle.State f = Lifecycle.State.INITIALIZED;
}
