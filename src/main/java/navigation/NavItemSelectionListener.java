package navigation;

import com.google.android.material.navigation.NavigationView;

/**
 * The main screen as the navigation drawer's item listener.
 */
public interface NavItemSelectionListener extends NavigationView.OnNavigationItemSelectedListener {
}
