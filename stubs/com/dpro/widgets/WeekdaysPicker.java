// Stand-in for a weekdays picker: a row of seven day toggles (Calendar.SUNDAY..SATURDAY).
package com.dpro.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class WeekdaysPicker extends LinearLayout {
    private static final String LABELS = "SMTWTFS";
    private final TreeSet<Integer> selected = new TreeSet<>();
    private OnWeekdaysChangeListener listener;

    public WeekdaysPicker(Context context) {
        this(context, null);
    }

    public WeekdaysPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int day = 1; day <= 7; day++) {
            TextView view = new TextView(context);
            view.setText(String.valueOf(LABELS.charAt(day - 1)));
            view.setGravity(Gravity.CENTER);
            view.setPadding(0, 16, 0, 16);
            view.setTag(day);
            view.setOnClickListener(v -> toggle((Integer) v.getTag()));
            addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        refresh();
    }

    public void setOnWeekdaysChangeListener(OnWeekdaysChangeListener listener) {
        this.listener = listener;
    }

    public void setSelectedDays(List<Integer> days) {
        selected.clear();
        selected.addAll(days);
        refresh();
    }

    public List<Integer> getSelectedDays() {
        return new ArrayList<>(selected);
    }

    private void toggle(int day) {
        if (!selected.remove(day)) selected.add(day);
        refresh();
        if (listener != null) listener.onChange(this, day, getSelectedDays());
    }

    private void refresh() {
        for (int i = 0; i < 7; i++) {
            TextView view = (TextView) getChildAt(i);
            boolean on = selected.contains(i + 1);
            view.setSelected(on);
            view.setBackgroundColor(on ? 0xFF3F51B5 : Color.TRANSPARENT);
            view.setTextColor(on ? Color.WHITE : Color.GRAY);
        }
    }
}
