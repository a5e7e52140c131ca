/*
 * Works with CommonAdapter's getView. get either inflates a new row and tags it with a new holder,
 * or returns the holder stored in a recycled row's tag. getView finds each child once per row and
 * caches it, and the setters chain so that one convert call can fill several views.
 */
package io.galvafen.huoyun.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one list row and caches its child views by id.
 */
public class ViewHolder {

    private final SparseArray<View> views = new SparseArray<View>();

    private final View convertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        convertView.setTag(this);
    }

    /**
     * The holder of a reused row, or a new one with the layout inflated.
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        // A recycled row is taken to be one built here, since only the constructor sets the tag;
        // layoutId is then not used.
        return convertView == null ? new ViewHolder(context, parent, layoutId) : (ViewHolder) convertView.getTag();
    }

    public View getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            // A missing id is cached as null too, so the lookup repeats on every call for that id.
            views.put(viewId, view);
        }
        return view;
    }

    public View getConvertView() {
        return convertView;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ((ImageView) getView(viewId)).setImageResource(resId);
        return this;
    }
}
