/*
 * Hides the soft keyboard when the observed view loses focus, using the service's input method
 * manager and the title field's window token.
 */
package app.service;

import android.view.View;

import com.draritro.oneswipenotesfree.services.BackgroundService;

public final class SearchFocusListener implements View.OnFocusChangeListener {
    public final BackgroundService service;

    public SearchFocusListener(BackgroundService service) {
        this.service = service;
    }

    @Override
    public void onFocusChange(View v, boolean newFocus) {
        // Gaining focus does nothing here; the keyboard is never shown by this listener.
        if (!newFocus)
            service.inputMethodManager.hideSoftInputFromWindow(service.titleEdit.getWindowToken(), 0);
    }
}
