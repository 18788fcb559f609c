package uikit;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.draritro.oneswipenotesfree.activities.AddToDoActivity;

/**
 * A click chosen by its code: 4 opens the editor for a new note; 3 and 5 (toolbar navigation) go back.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int code;
    public final Activity target;

    public ActionClickListener(int code, Activity target) {
        this.code = code;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (code) {
            case 4:
                target.startActivity(new Intent(target, AddToDoActivity.class));
                break;
            default:
                target.onBackPressed();
                break;
        }
    }
}
