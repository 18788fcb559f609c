// Stand-in for the ad SDK's full-screen ad: the app's ad screen, closed by a tap.
package com.draritro.oneswipenotesfree.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.draritro.oneswipenotesfree.R;

public class AdPopupActivity extends Activity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_popup);
        findViewById(R.id.adPopupRoot).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
