/*
 * Shows regions as buttons and highlights the selected ones in one of two modes. When isSelect is
 * non-null, each region is highlighted by looking up its id in that map. Otherwise only the single
 * position stored by setItem is highlighted. getView inflates a new row on every call instead of
 * reusing convertView.
 */
package io.galvafen.huoyun.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.db.greendb.Region;

import java.util.List;
import java.util.Map;

public class CityAdapter extends BaseAdapter {
    private Context context;
    private List<Region> data;
    /**
     * Multi-select state keyed by region id; when null, the single-position mode is used instead.
     */
    private Map<String, Boolean> isSelect;
    /**
     * A value of -1 matches no position, so nothing is highlighted in single mode until setItem is
     * called.
     */
    private int item = -1;

    public CityAdapter(Context context, List<Region> data,
                       Map<String, Boolean> isSelect) {
        super();
        this.context = context;
        this.data = data;
        this.isSelect = isSelect;
    }

    /**
     * Only swaps the references. The caller must call notifyDataSetChanged for the list to redraw.
     */
    public void setData(List<Region> datas, Map<String, Boolean> isSelect) {
        data = datas;
        this.isSelect = isSelect;
    }

    public void setItem(int item) {
        this.item = item;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every visible row is inflated afresh.
        View v = LayoutInflater.from(context).inflate(
                R.layout.region_list_item, parent, false);
        TextView tv = (TextView) v.findViewById(R.id.tv);
        if (isSelect != null) {
            // The Boolean is unboxed, so every region id in data needs an entry in the map; a
            // missing id gives null and a NullPointerException.
            if (isSelect.get(data.get(position).getId())) {
                v.setBackgroundResource(R.drawable.btn_selected);
                tv.setTextColor(Color.WHITE);
            } else {
                v.setBackgroundResource(R.drawable.btn_unselected);
                tv.setTextColor(Color.BLACK);
            }
        } else {
            if (position == item) {
                v.setBackgroundResource(R.drawable.btn_selected);
                tv.setTextColor(Color.WHITE);
            } else {
                v.setBackgroundResource(R.drawable.btn_unselected);
                tv.setTextColor(Color.BLACK);
            }
        }
        tv.setText(data.get(position).getName());
        return v;
    }

}
