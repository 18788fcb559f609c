/*
 * Shows one note, chosen by the "_id" intent extra and loaded with Note.load, as a title and a
 * description. Tapping viewBottom closes the screen. If extras are present but no note loads, the
 * activity finishes at once. The snooze minutes field is prefilled with 120 and its container
 * hidden (visibility 8 is View.GONE).
 */
package com.draritro.oneswipenotesfree.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draritro.oneswipenotesfree.R;

import model.Note;

public class PopupActivity extends Activity implements View.OnClickListener {

    public Note note;
    public TextView descriptionView, titleView;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.viewBottom) {
            finish();
        }
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_activity);
        ((ImageView) findViewById(R.id.imgOk)).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.txtNoteTitle);
        descriptionView = (TextView) findViewById(R.id.txtNoteDescription);
        ((EditText) findViewById(R.id.txtMinutes)).setText("120");
        ((LinearLayout) findViewById(R.id.viewEnterMinutes)).setVisibility(8);
        findViewById(R.id.viewBottom).setOnClickListener(this);
        TextView minuteView = (TextView) findViewById(R.id.txtSnoozeMinutes);
        if (getIntent() != null && getIntent().getExtras() != null) {
            // When the "_id" extra is absent, -1 is passed to Note.load.
            int id = getIntent().getExtras().getInt("_id", -1);
            note = Note.load(id);
            if (note != null) {
                titleView.setText(note.title);
                descriptionView.setText(note.description);
            } else {
                finish();
            }
        }
    }
}
