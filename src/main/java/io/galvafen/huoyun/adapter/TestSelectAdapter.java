/*
 * Shows each string in a region_list_item row. Every bind resets the unselected background and
 * black text, so no row is drawn as selected.
 */
package io.galvafen.huoyun.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.base.CommonAdapter;
import io.galvafen.huoyun.base.ViewHolder;

import java.util.List;

public class TestSelectAdapter extends CommonAdapter<String> {
    public TestSelectAdapter(Context context, List<String> data) {
        super(context, data, R.layout.region_list_item);
    }

    @Override
    public void convert(ViewHolder holder, String model, int position) {
        TextView tv = (TextView) holder.getView(R.id.tv);
        holder.getConvertView().setBackgroundResource(R.drawable.btn_unselected);
        tv.setTextColor(Color.BLACK);
        tv.setText(model);
    }

}
