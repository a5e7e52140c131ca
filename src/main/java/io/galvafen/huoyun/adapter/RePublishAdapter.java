package io.galvafen.huoyun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import io.galvafen.huoyun.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of sources to re-publish, each with a tick box. Rows are maps with goAddress, toAddress,
 * time, content and id.
 */
public class RePublishAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<HashMap<String, Object>> data;
    /**
     * Ticked rows by position. Only ticked rows have an entry, because the re-publish pages count
     * every entry as chosen.
     */
    public HashMap<Integer, Boolean> state = new HashMap<Integer, Boolean>();

    public RePublishAdapter(Context context, ArrayList<HashMap<String, Object>> data) {
        this.context = context;
        this.data = data;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row every time, so no tick or listener carries over from another position.
        View view = LayoutInflater.from(context).inflate(R.layout.republish_item, parent, false);
        HashMap<String, Object> map = data.get(position);
        ((TextView) view.findViewById(R.id.tv_address)).setText(map.get("goAddress") + " → " + map.get("toAddress"));
        ((TextView) view.findViewById(R.id.tv_time)).setText((String) map.get("time"));
        ((TextView) view.findViewById(R.id.tv_content)).setText((String) map.get("content"));
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_select);
        checkBox.setChecked(state.get(position) != null);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    state.put(position, true);
                } else {
                    state.remove(position);
                }
            }
        });
        return view;
    }
}
