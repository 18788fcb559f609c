/*
 * Settings screen for four boolean preferences in AppSwipeNote.prefs: "vibrate", "ShowPopup",
 * "hideicon" and "wakeup". Both each row and its switch are click targets. A row tap flips the
 * switch in code and then stores it, while a switch tap arrives after the switch has flipped
 * itself, so only the store is needed. "ShowPopup" and "hideicon" change only when AdState reports
 * the app unlocked; otherwise the main activity's unlock popup is shown and this screen finishes.
 * Three ad rows open other packages through AdState and are hidden once the app is unlocked.
 */
package com.draritro.oneswipenotesfree.activities;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.draritro.oneswipenotesfree.AppSwipeNote;
import com.draritro.oneswipenotesfree.R;

import uikit.ActionClickListener;
import uikit.ThemedActivity;

import util.AdState;

public class SettingActivity extends ThemedActivity implements View.OnClickListener {

    public SwitchCompat vibrateSwitch, popupSwitch, hideIconSwitch, wakeupSwitch;
    public View adView1, adView2, adView3;

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.viewAd:
                // AdState.openPackage receives this activity as context together with the package
                // name tied to each ad row.
                AdState.openPackage(this, "com.example.redeemerfree");
                break;
            case R.id.viewAd2:
                AdState.openPackage(this, "com.example.simplescreenfilter");
                break;
            case R.id.viewAd3:
                AdState.openPackage(this, "com.example.touchlockfree");
                break;
            case R.id.imgLeftDrawer:
                onBackPressed();
                break;
            case R.id.viewVibrate:
                // Row taps do not toggle the switch by themselves, so the switch is flipped here
                // before its new state is stored.
                vibrateSwitch.setChecked(!vibrateSwitch.isChecked());
                AppSwipeNote.prefs.edit().putBoolean("vibrate", vibrateSwitch.isChecked()).commit();
                // falls through to save the switch state again
            case R.id.chkVibrate:
                AppSwipeNote.prefs.edit().putBoolean("vibrate", vibrateSwitch.isChecked()).commit();
                break;
            case R.id.viewShowPopup:
                // The row toggle happens only for an unlocked app; a locked app leaves the switch
                // unchanged.
                if (AdState.isAppUnlocked()) {
                    popupSwitch.setChecked(!popupSwitch.isChecked());
                    AppSwipeNote.prefs.edit().putBoolean("ShowPopup", popupSwitch.isChecked()).commit();
                } else {
                    AppSwipeNote.mainActivity.showUnlockPopup();
                    finish();
                }
                // falls through to the switch handling
            case R.id.chkPopup:
                // A direct switch tap has already flipped the switch, so this only stores its
                // state, again only when unlocked.
                if (AdState.isAppUnlocked()) {
                    AppSwipeNote.prefs.edit().putBoolean("ShowPopup", popupSwitch.isChecked()).commit();
                } else {
                    AppSwipeNote.mainActivity.showUnlockPopup();
                    finish();
                }
                break;
            case R.id.viewHideStatusIcon:
                if (AdState.isAppUnlocked()) {
                    // Unlike the vibrate, popup and wakeup rows, this case breaks instead of
                    // falling through, so a row tap stores the flag once.
                    hideIconSwitch.setChecked(!hideIconSwitch.isChecked());
                    AppSwipeNote.prefs.edit().putBoolean("hideicon", hideIconSwitch.isChecked()).commit();
                } else {
                    AppSwipeNote.mainActivity.showUnlockPopup();
                    finish();
                }
                break;
            case R.id.chkHideStatusIcon:
                if (AdState.isAppUnlocked()) {
                    // The switch has already flipped itself on this tap, so only the store is
                    // gated by the unlock check.
                    AppSwipeNote.prefs.edit().putBoolean("hideicon", hideIconSwitch.isChecked()).commit();
                } else {
                    AppSwipeNote.mainActivity.showUnlockPopup();
                    finish();
                }
                break;
            case R.id.viewWakeup:
                // Same row pattern as vibrate: flip the switch in code, then store the new state.
                wakeupSwitch.setChecked(!wakeupSwitch.isChecked());
                AppSwipeNote.prefs.edit().putBoolean("wakeup", wakeupSwitch.isChecked()).commit();
                // falls through to save the switch state again
            case R.id.chkWakeup:
                AppSwipeNote.prefs.edit().putBoolean("wakeup", wakeupSwitch.isChecked()).commit();
                break;
        }
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 21) {
            // Both system bars get colorPrimaryDark on API 21 and up, the same as the gesture
            // settings screen.
            int primaryDark = getResources().getColor(R.color.colorPrimaryDark);
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(primaryDark);
            window.setNavigationBarColor(primaryDark);
        }

        setContentView(R.layout.setting_layout);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new ActionClickListener(5, this));
        Typeface droidSerif = Typeface.createFromAsset(getAssets(), "fonts/droidserif.ttf");
        adView1 = findViewById(R.id.viewAd);
        adView1.setOnClickListener(this);
        adView2 = findViewById(R.id.viewAd2);
        adView2.setOnClickListener(this);
        adView3 = findViewById(R.id.viewAd3);
        adView3.setOnClickListener(this);

        ((ImageView) findViewById(R.id.imgLeftDrawer)).setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.viewVibrate)).setOnClickListener(this);
        vibrateSwitch = findViewById(R.id.chkVibrate);
        vibrateSwitch.setOnClickListener(this);
        // Each switch starts from its stored value. "ShowPopup" defaults to true while the other
        // three default to false, so on first run only the popup switch is checked.
        vibrateSwitch.setChecked(AppSwipeNote.prefs.getBoolean("vibrate", false));
        ((RelativeLayout) findViewById(R.id.viewShowPopup)).setOnClickListener(this);
        popupSwitch = findViewById(R.id.chkPopup);
        popupSwitch.setOnClickListener(this);
        popupSwitch.setChecked(AppSwipeNote.prefs.getBoolean("ShowPopup", true));
        ((RelativeLayout) findViewById(R.id.viewHideStatusIcon)).setOnClickListener(this);
        hideIconSwitch = findViewById(R.id.chkHideStatusIcon);
        hideIconSwitch.setOnClickListener(this);
        hideIconSwitch.setChecked(AppSwipeNote.prefs.getBoolean("hideicon", false));
        ((RelativeLayout) findViewById(R.id.viewWakeup)).setOnClickListener(this);
        wakeupSwitch = findViewById(R.id.chkWakeup);
        wakeupSwitch.setOnClickListener(this);
        wakeupSwitch.setChecked(AppSwipeNote.prefs.getBoolean("wakeup", false));

        // Once unlocked, all three ad rows are removed from the layout with GONE, so they take no
        // space.
        if (AdState.isAppUnlocked()) {
            adView1.setVisibility(View.GONE);
            adView2.setVisibility(View.GONE);
            adView3.setVisibility(View.GONE);
        }

        ((TextView) findViewById(R.id.txtHeading2)).setTypeface(droidSerif);

        AdState.isAppUnlocked();
    }
}
