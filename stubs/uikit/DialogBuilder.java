// Stand-in for androidx.appcompat.app.AlertDialog.Builder: fills DialogParams and makes an AppDialog.
package uikit;

import android.content.Context;

public class DialogBuilder {
    public final DialogParams params;

    public DialogBuilder(Context context) {
        params = new DialogParams(context);
    }

    /**
     * Only setTitle exists here, unlike AppCompat's full builder.
     */
    public DialogBuilder setTitle(CharSequence title) {
        params.title = title;
        return this;
    }

    public AppDialog create() {
        return new AppDialog(params);
    }
}
