package io.galvafen.huoyun.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A ScrollView inside another one. A touch that starts here stops the outer view from taking over
 * the gesture, so this one scrolls.
 */
public class InnerScrollView extends ScrollView {
    private ScrollView parentScrollView;

    public InnerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setParentScrollView(ScrollView parentScrollView) {
        this.parentScrollView = parentScrollView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The outer view clears this flag itself at the next down or up event.
        parentScrollView.requestDisallowInterceptTouchEvent(true);
        return super.onInterceptTouchEvent(ev);
    }
}
