/*
 * Lets the user configure the bottom gesture overlay run by BottomGestureService: whether it is
 * on, and its width, thickness, transparency, color and position, all kept in AppSwipeNote.prefs.
 * onCreate loads the stored values into the switch, seek bars and color swatch. On API 23 and up
 * it also turns the stored on flag off when overlay permission is missing. Each change is
 * committed to prefs before startGestureService is called, so every start request follows the
 * write; turning the switch off stops the service instead. Seek bar drags only update fields, and
 * the values are committed when the drag ends. Position and color choices open only when AdState
 * reports the app unlocked.
 */
package com.draritro.oneswipenotesfree.activities;

import compat.ForegroundServiceStarter;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.draritro.oneswipenotesfree.AppSwipeNote;
import com.draritro.oneswipenotesfree.R;
import com.draritro.oneswipenotesfree.services.BottomGestureService;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;

import uikit.ActionClickListener;
import uikit.DialogBuilder;
import uikit.DialogParams;
import uikit.ThemedActivity;

import app.ui.callbacks.GestureSettingDialogListener;

import util.AdState;

/**
 * Acts as its own click, color picker and seek bar listener, and tells the sources apart by view
 * id.
 */
public class GestureSettingActivity extends ThemedActivity implements View.OnClickListener,
        ColorPickerDialogListener, SeekBar.OnSeekBarChangeListener {

    public static final int NONE = 0;
    public ImageView colorImage;
    public SeekBar sizeSeekBar, transparencySeekBar, thicknessSeekBar;
    /**
     * These initial values are replaced in onCreate by the stored "Gwidth", "Gheight" and
     * "Gtransparency" values (defaults 300, 40 and 100). Between a drag and its release, these
     * fields hold values that are not yet committed.
     */
    public int screenWidth, gestureWidth = 300, gestureHeight = 10, gestureTransparency = 100;
    public SwitchCompat enableGestureSwitch;

    /**
     * Sends a start intent for BottomGestureService through the application context. On Android O
     * and later the start goes through ForegroundServiceStarter; older releases use plain
     * startService. Every preference commit in this class is followed by a call here, even when
     * overlay permission is missing.
     */
    public static void startGestureService() {
        Intent service = new Intent(AppSwipeNote.context, BottomGestureService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ForegroundServiceStarter.start(AppSwipeNote.context, service);
        } else {
            AppSwipeNote.context.startService(service);
        }
    }

    /**
     * Runs when any launched activity returns, whatever its request code. On API 23 and up the
     * switch shows the stored flag only if overlay permission is now granted, and is unchecked
     * otherwise. The stored flag itself is not written here, and below API 23 the switch is left
     * as it is.
     */
    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (Build.VERSION.SDK_INT >= 23) {
            if (Settings.canDrawOverlays(this)) {
                enableGestureSwitch.setChecked(AppSwipeNote.prefs.getBoolean("bottomgesture", false));
            } else {
                enableGestureSwitch.setChecked(false);
            }
        }
        startGestureService();
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // Plays the reverse slide animation when leaving this screen.
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chkEnableGesture:
                // The SwitchCompat has already flipped itself by the time this click arrives, so
                // its current state is the value that gets stored.
                AppSwipeNote.prefs.edit().putBoolean("bottomgesture", enableGestureSwitch.isChecked()).commit();
                if (enableGestureSwitch.isChecked()) {
                    // enableOverlayGesture may uncheck the switch when permission is missing,
                    // while the flag committed above stays true until onCreate checks the
                    // permission again.
                    enableOverlayGesture();
                } else {
                    stopService(new Intent(this, BottomGestureService.class));
                }
                break;
            case R.id.imgLeftDrawer:
                onBackPressed();
                break;
            case R.id.viewAlignment:
                // When the app is locked, the main activity's unlock popup is shown and this
                // screen closes instead.
                if (AdState.isAppUnlocked()) {
                    DialogBuilder builder = new DialogBuilder(this);
                    builder.params.iconId = R.mipmap.ic_launcher;
                    builder.setTitle(getString(R.string.txt_selectPosition));
                    String[] positionArray = getApplicationContext().getResources()
                            .getStringArray(R.array.sliderPosition_array);
                    // The stored index, an entry of sliderPosition_array, preselects the list
                    // item; it falls back to 8 when nothing has been saved.
                    int selectedPosition = AppSwipeNote.prefs.getInt("Galignement", 8);
                    // single choice list of gesture positions
                    DialogParams params = builder.params;
                    params.items = positionArray;
                    // Item taps and the OK button get separate GestureSettingDialogListener
                    // instances, built with 2 and 3.
                    params.itemClickListener = new GestureSettingDialogListener(this, 2);
                    params.checkedItem = selectedPosition;
                    params.isSingleChoice = true;
                    params.positiveButtonText = getString(R.string.txt_Ok);
                    params.positiveButtonListener = new GestureSettingDialogListener(this, 3);
                    builder.create().show();
                } else {
                    AppSwipeNote.mainActivity.showUnlockPopup();
                    finish();
                }
                break;
            case R.id.viewEnableGesture:
                // A tap on the row does not toggle the switch by itself, so the switch is flipped
                // here before the same save-and-apply steps as the chkEnableGesture case.
                enableGestureSwitch.setChecked(!enableGestureSwitch.isChecked());
                AppSwipeNote.prefs.edit().putBoolean("bottomgesture", enableGestureSwitch.isChecked()).commit();
                if (enableGestureSwitch.isChecked()) {
                    enableOverlayGesture();
                } else {
                    stopService(new Intent(this, BottomGestureService.class));
                }
                break;
            case R.id.viewColor:
                if (AdState.isAppUnlocked()) {
                    int[] colorChoiceArray = ColorPickerDialog.MATERIAL_COLORS;
                    // The picker opens on the stored gesture color, or on colorAccent when none
                    // has been saved.
                    int presetSelection = AppSwipeNote.prefs.getInt("GColor",
                            ContextCompat.getColor(this, R.color.colorAccent));
                    ColorPickerDialog dialog = new ColorPickerDialog();
                    Bundle configuration = new Bundle();
                    // The bundle uses the color picker library's argument keys; id 1001 identifies
                    // this dialog in the ColorPickerDialogListener callbacks, and alpha, custom
                    // colors, presets and shades are all enabled.
                    configuration.putInt("id", 1001);
                    configuration.putInt("dialogType", 1);
                    configuration.putInt("color", presetSelection);
                    configuration.putIntArray("presets", colorChoiceArray);
                    configuration.putBoolean("alpha", true);
                    configuration.putBoolean("allowCustom", true);
                    configuration.putBoolean("allowPresets", true);
                    configuration.putInt("dialogTitle", R.string.cpv_default_title);
                    configuration.putBoolean("showColorShades", true);
                    configuration.putInt("colorShape", 1);
                    dialog.setArguments(configuration);
                    dialog.show(getFragmentManager(), "color-picker-dialog");
                } else {
                    AppSwipeNote.mainActivity.showUnlockPopup();
                    finish();
                }
                break;
        }
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 21 and up, both system bars are painted colorPrimaryDark;
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for the bar colors to apply.
        if (Build.VERSION.SDK_INT >= 21) {
            int primaryDark = getResources().getColor(R.color.colorPrimaryDark);
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(primaryDark);
            window.setNavigationBarColor(primaryDark);
        }
        setContentView(R.layout.gesture_setting_layout);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new ActionClickListener(3, this));

        Typeface droidSerif = Typeface.createFromAsset(getAssets(), "fonts/droidserif.ttf");
        RelativeLayout gestureColor = (RelativeLayout) findViewById(R.id.viewColor);
        gestureColor.setOnClickListener(this);
        colorImage = (ImageView) findViewById(R.id.imgColor);
        int gColor = AppSwipeNote.prefs.getInt("GColor",
                ContextCompat.getColor(this, R.color.colorAccent));
        // Init Shape Drawable
        ShapeDrawable shapeDrawable = new ShapeDrawable(new OvalShape());
        // A 100 by 100 oval filled with the stored color serves as the swatch; updateGestureColor
        // rebuilds it the same way after a pick.
        shapeDrawable.setIntrinsicHeight(100);
        shapeDrawable.setIntrinsicWidth(100);
        // Set Color on The Paint.
        shapeDrawable.getPaint().setColor(gColor);
        // Assign shapeDrawable to Image view
        colorImage.setImageDrawable(shapeDrawable);

        gestureWidth = AppSwipeNote.prefs.getInt("Gwidth", 300);
        gestureHeight = AppSwipeNote.prefs.getInt("Gheight", 40);
        gestureTransparency = AppSwipeNote.prefs.getInt("Gtransparency", 100);
        // The size bar's maximum is the display width in pixels. On a 1080 pixel wide screen, a
        // stored width of 300 fills a little under a third of the bar. If the stored width is
        // larger than the current width, SeekBar clamps the progress, but gestureWidth keeps the
        // stored value until the bar is moved.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        sizeSeekBar = (SeekBar) findViewById(R.id.seekBarSize);
        sizeSeekBar.setMax(screenWidth);
        sizeSeekBar.setProgress(gestureWidth);
        // Each listener is attached after setProgress, so the initial positions never reach
        // onProgressChanged.
        sizeSeekBar.setOnSeekBarChangeListener(this);

        transparencySeekBar = (SeekBar) findViewById(R.id.seekBarTransparency);
        // Transparency and thickness both range from 0 to 100.
        transparencySeekBar.setMax(100);
        transparencySeekBar.setProgress(gestureTransparency);
        transparencySeekBar.setOnSeekBarChangeListener(this);

        thicknessSeekBar = (SeekBar) findViewById(R.id.seekBarThickness);
        thicknessSeekBar.setMax(100);
        thicknessSeekBar.setProgress(gestureHeight);
        thicknessSeekBar.setOnSeekBarChangeListener(this);

        ((ImageView) findViewById(R.id.imgLeftDrawer)).setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.viewEnableGesture)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.viewAlignment)).setOnClickListener(this);
        enableGestureSwitch = findViewById(R.id.chkEnableGesture);
        enableGestureSwitch.setOnClickListener(this);
        enableGestureSwitch.setChecked(AppSwipeNote.prefs.getBoolean("bottomgesture", false));

        // Without overlay permission, the stored flag is forced to false and committed, so the
        // switch and prefs agree when the screen opens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                AppSwipeNote.prefs.edit().putBoolean("bottomgesture", false).commit();
                enableGestureSwitch.setChecked(false);
            }
        }

        ((TextView) findViewById(R.id.txtHeading2)).setTypeface(droidSerif);
        // For a locked app, AdPopupActivity is launched on top each time this screen is created.
        if (!AdState.isAppUnlocked()) {
            startActivity(new Intent(this, AdPopupActivity.class));
        }
    }

    @Override
    public final void onProgressChanged(final SeekBar view, final int value, final boolean fromUser) {
        // Only the in-memory field changes here, so a drag does not write prefs at every step.
        // fromUser is ignored, so programmatic changes are recorded as well.
        switch (view.getId()) {
            case R.id.seekBarSize:
                gestureWidth = value;
                break;
            case R.id.seekBarTransparency:
                gestureTransparency = value;
                break;
            case R.id.seekBarThickness:
                gestureHeight = value;
                break;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onStartTrackingTouch(final SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(final SeekBar view) {
        // On release, the field that matches the bar is committed under its key and the service is
        // started, giving one commit per drag.
        switch (view.getId()) {
            case R.id.seekBarSize:
                AppSwipeNote.prefs.edit().putInt("Gwidth", gestureWidth).commit();
                startGestureService();
                break;
            case R.id.seekBarTransparency:
                AppSwipeNote.prefs.edit().putInt("Gtransparency", gestureTransparency).commit();
                startGestureService();
                break;
            case R.id.seekBarThickness:
                AppSwipeNote.prefs.edit().putInt("Gheight", gestureHeight).commit();
                startGestureService();
                break;
        }
    }

    /**
     * Reached from onClick after the flag has been committed true. With permission, or below API
     * 23 where Settings.canDrawOverlays does not exist, the switch mirrors the stored flag.
     * Without permission, the switch is unchecked and a dialog asks for the permission, with OK
     * and Cancel going to GestureSettingDialogListener built with 0 and 1. The service start at
     * the end runs on every path.
     */
    public final void enableOverlayGesture() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (Settings.canDrawOverlays(this)) {
                enableGestureSwitch.setChecked(AppSwipeNote.prefs.getBoolean("bottomgesture", false));
            } else {
                enableGestureSwitch.setChecked(false);
                DialogBuilder dialog = new DialogBuilder(this);
                dialog.setTitle(getString(R.string.app_name));
                DialogParams params = dialog.params;
                params.message = "App need overlay permission to draw gesture panel. please allow ?";
                params.iconId = R.mipmap.ic_launcher;
                params.positiveButtonText = "Ok";
                params.positiveButtonListener = new GestureSettingDialogListener(this, 0);
                params.negativeButtonText = "Cancel";
                params.negativeButtonListener = new GestureSettingDialogListener(this, 1);
                dialog.create().show();
            }
        } else {
            enableGestureSwitch.setChecked(AppSwipeNote.prefs.getBoolean("bottomgesture", false));
        }
        startGestureService();
    }

    /**
     * Commits the picked color, reads it back, redraws the swatch and starts the service. The
     * colorPrimaryDark fallback applies only if the read finds no value. colorImage is assigned in
     * onCreate, so this must run after it.
     */
    public final void updateGestureColor(int color) {
        AppSwipeNote.prefs.edit().putInt("GColor", color).commit();
        int gColor = AppSwipeNote.prefs.getInt("GColor",
                ContextCompat.getColor(this, R.color.colorPrimaryDark));
        // Init Shape Drawable
        ShapeDrawable shapeDrawable = new ShapeDrawable(new OvalShape());
        shapeDrawable.setIntrinsicHeight(100);
        shapeDrawable.setIntrinsicWidth(100);
        // Set Color on The Paint.
        shapeDrawable.getPaint().setColor(gColor);
        // Assign shapeDrawable to Image view
        colorImage.setImageDrawable(shapeDrawable);
        startGestureService();
    }
}
