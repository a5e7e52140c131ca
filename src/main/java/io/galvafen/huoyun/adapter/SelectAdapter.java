/*
 * Turns a fixed array of option labels into button-like rows. getView ignores convertView and
 * inflates a fresh row on every call. The row's background colour is chosen from the label text.
 */
package io.galvafen.huoyun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.util.common.StringUtils;

public class SelectAdapter extends BaseAdapter {
    private Context context;
    private String[] datas;

    public SelectAdapter(Context context, String[] data) {
        this.context = context;
        this.datas = data;
    }

    @Override
    public int getCount() {
        return datas.length;
    }

    @Override
    public Object getItem(int position) {
        return datas[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String str = this.datas[position];

        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params without adding it yet.
        View view = LayoutInflater.from(context).inflate(R.layout.select_item, parent, false);

        // An empty or null label returns the inflated row with its layout defaults. "删除" gets the
        // orange background, "确定" the blue one, and any other label the green one.
        if (!StringUtils.isEmpty(str)) {
            if (str.equals("删除")) {
                view.setBackgroundResource(R.drawable.select_orange);
            } else if (str.equals("确定")) {
                view.setBackgroundResource(R.drawable.icon_seletc_bg_blue);
            } else {
                view.setBackgroundResource(R.drawable.select_green);
            }
            TextView textView = (TextView) view.findViewById(R.id.tv_select_name);
            textView.setText(datas[position]);
        }

        return view;

    }


}
