// Stand-in for androidx.lifecycle.LifecycleRegistry: holds the activity's current Lifecycle.State.
package androidx.lifecycle;

public class LifecycleRegistry extends Lifecycle {
    private State state = State.INITIALIZED;

    public void setCurrentState(State state) {
        this.state = state;
    }

    @Override
    public State getCurrentState() {
        return state;
    }

    // Nothing here observes the lifecycle.
    @Override
    public void addObserver(LifecycleObserver observer) {
    }

    @Override
    public void removeObserver(LifecycleObserver observer) {
    }
}
