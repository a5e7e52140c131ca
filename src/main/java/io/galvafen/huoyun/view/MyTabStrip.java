package io.galvafen.huoyun.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;

/**
 * A row of equal-width text tabs with no pager. A tap is reported to the listener, and the caller
 * marks the current tab with setIndicator. It is a PagerSlidingTabStrip, whose own row holds the
 * tabs, because TestSelectActivity binds the same layout's tabPager to a pager; the match and
 * evaluation screens bind theirs too and retitle the pager's tabs through getTab.
 */
public class MyTabStrip extends PagerSlidingTabStrip {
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
        tabs().addView(tab, position, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public View getTab(int position) {
        return tabs().getChildAt(position);
    }

    private LinearLayout tabs() {
        return (LinearLayout) getChildAt(0);
    }

    /**
     * Shows the tab at position in blue and every other tab in black.
     */
    public void setIndicator(int position) {
        for (int i = 0; i < tabs().getChildCount(); i++) {
            ((TextView) tabs().getChildAt(i)).setTextColor(i == position ? 0xFF1E88E5 : Color.BLACK);
        }
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.listener = listener;
    }

    public interface OnTabClickListener {
        void onTabClick(int position);
    }
}
