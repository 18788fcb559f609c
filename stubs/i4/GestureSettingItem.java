// Stand-in for a colour-picker dialog fragment: an AlertDialog with a single-choice list of preset colours.
package i4;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import app.ui.callbacks.DialogActionListener;

public class GestureSettingItem extends DialogFragment {
    public static final int[] PRESETS = {0xFFFF4081, 0xFFF44336, 0xFF9C27B0, 0xFF3F51B5, 0xFF2196F3,
            0xFF009688, 0xFF4CAF50, 0xFFFFC107, 0xFFFF9800, 0xFF795548, 0xFF607D8B, 0xFF000000};
    public Object host;
    public int value;
    public int[] colors;

    public GestureSettingItem() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        host = getActivity();
        colors = args.getIntArray("presets") != null ? args.getIntArray("presets") : PRESETS;
        value = args.getInt("color", colors[0]);
        CharSequence[] rows = new CharSequence[colors.length];
        int checked = -1;
        for (int i = 0; i < colors.length; i++) {
            SpannableString row = new SpannableString("\u25A0 " + String.format("#%06X", colors[i] & 0xFFFFFF));
            row.setSpan(new ForegroundColorSpan(colors[i]), 0, row.length(), 0);
            rows[i] = row;
            if (colors[i] == value) checked = i;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setSingleChoiceItems(rows, checked, (d, which) -> value = colors[which])
                .setPositiveButton(android.R.string.ok,
                        (d, which) -> new DialogActionListener(1, this).onClick(d, which))
                .setNegativeButton(android.R.string.cancel, null);
        int title = args.getInt("dialogTitle");
        if (title != 0) builder.setTitle(title);
        return builder.create();
    }
}
