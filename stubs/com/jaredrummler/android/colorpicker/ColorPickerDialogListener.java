// Stand-in for com.jaredrummler.android.colorpicker.ColorPickerDialogListener: the host the picked colour goes back to.
package com.jaredrummler.android.colorpicker;

public interface ColorPickerDialogListener {
}
