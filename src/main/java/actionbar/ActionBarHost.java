package actionbar;

/**
 * A screen that sets its toolbar as the action bar.
 */
public interface ActionBarHost {
}
