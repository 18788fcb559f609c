// Stand-in for com.jaredrummler.android.colorpicker.ColorPickerDialog: an AlertDialog with a single-choice list of preset colours.
package com.jaredrummler.android.colorpicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import app.ui.callbacks.DialogActionListener;

public class ColorPickerDialog extends DialogFragment {
    public static final int[] MATERIAL_COLORS = {0xFFFF4081, 0xFFF44336, 0xFF9C27B0, 0xFF3F51B5, 0xFF2196F3,
            0xFF009688, 0xFF4CAF50, 0xFFFFC107, 0xFFFF9800, 0xFF795548, 0xFF607D8B, 0xFF000000};
    public ColorPickerDialogListener colorPickerDialogListener;
    public int color;
    public int[] presets;

    public ColorPickerDialog() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        colorPickerDialogListener = (ColorPickerDialogListener) getActivity();
        presets = args.getIntArray("presets") != null ? args.getIntArray("presets") : MATERIAL_COLORS;
        color = args.getInt("color", presets[0]);
        CharSequence[] rows = new CharSequence[presets.length];
        int checked = -1;
        for (int i = 0; i < presets.length; i++) {
            SpannableString row = new SpannableString("\u25A0 " + String.format("#%06X", presets[i] & 0xFFFFFF));
            row.setSpan(new ForegroundColorSpan(presets[i]), 0, row.length(), 0);
            rows[i] = row;
            if (presets[i] == color) checked = i;
        }
        // Offers only the preset list; the library also lets the user pick any colour in a custom
        // picker view.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setSingleChoiceItems(rows, checked, (d, which) -> color = presets[which])
                .setPositiveButton(android.R.string.ok,
                        (d, which) -> new DialogActionListener(1, this).onClick(d, which))
                .setNegativeButton(android.R.string.cancel, null);
        int title = args.getInt("dialogTitle");
        if (title != 0) builder.setTitle(title);
        return builder.create();
    }
}
