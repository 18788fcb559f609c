// Stand-in for com.google.android.material.navigation.NavigationView: a panel listing its menu's visible items.
package com.google.android.material.navigation;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.draritro.oneswipenotesfree.R;

import java.util.ArrayList;
import java.util.List;

public class NavigationView extends FrameLayout {
    public final Menu menu;
    public final LinearLayout rows;
    public List<MenuItem> shown = new ArrayList<>();
    public OnNavigationItemSelectedListener listener;

    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        menu = new PopupMenu(context, this).getMenu();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NavigationView);
        int menuRes = a.getResourceId(R.styleable.NavigationView_menu, 0);
        a.recycle();
        if (menuRes != 0) {
            new MenuInflater(context).inflate(menuRes, menu);
        }
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows);
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        setClickable(true);
    }

    public Menu getMenu() {
        return menu;
    }

    public void setNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }

    // Shown again (a drawer opening): measure again, so the rows follow items hidden meanwhile.
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (rows != null && visibility == VISIBLE) {
            requestLayout();
        }
    }

    // Rebuilds the rows when the visible items changed; at most 280dp wide.
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        List<MenuItem> visible = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).isVisible()) {
                visible.add(menu.getItem(i));
            }
        }
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        if (!visible.equals(shown)) {
            shown = visible;
            rows.removeAllViews();
            for (MenuItem item : visible) {
                TextView row = new TextView(getContext());
                // Rows show only the title, with no icon, checked state or submenu items, unlike
                // the library's list.
                row.setText(item.getTitle());
                row.setPadding(pad, pad, pad, pad);
                row.setOnClickListener(v -> {
                    if (listener != null) {
                        // The returned flag is ignored here; the library checks the item when the
                        // listener returns true.
                        listener.onNavigationItemSelected(item);
                    }
                });
                rows.addView(row);
            }
        }
        int mode = MeasureSpec.getMode(widthSpec), size = MeasureSpec.getSize(widthSpec), max = pad * 280 / 16;
        if (mode != MeasureSpec.EXACTLY) {
            size = mode == MeasureSpec.AT_MOST ? Math.min(size, max) : max;
            widthSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
