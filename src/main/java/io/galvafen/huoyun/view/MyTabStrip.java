package io.galvafen.huoyun.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of equal-width text tabs with no pager. A tap is reported to the listener, and the caller
 * marks the current tab with setIndicator.
 */
public class MyTabStrip extends LinearLayout {
    private OnTabClickListener listener;

    public MyTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addTextTab(final int position, String title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setPadding(0, 20, 0, 20);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTabClick(position);
            }
        });
        addView(tab, position, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public View getTab(int position) {
        return getChildAt(position);
    }

    /**
     * Shows the tab at position in blue and every other tab in black.
     */
    public void setIndicator(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == position ? 0xFF1E88E5 : Color.BLACK);
        }
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.listener = listener;
    }

    public interface OnTabClickListener {
        void onTabClick(int position);
    }
}
