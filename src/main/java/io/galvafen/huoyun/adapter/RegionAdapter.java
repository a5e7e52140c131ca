/*
 * Shows region names and paints the row at the stored index grey and every other row white.
 * setItem only records the index, and the highlight changes once rows are bound again through
 * convert.
 */
package io.galvafen.huoyun.adapter;

import android.content.Context;
import android.graphics.Color;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.base.CommonAdapter;
import io.galvafen.huoyun.base.ViewHolder;
import io.galvafen.huoyun.db.greendb.Region;

import java.util.List;

/**
 * 地区列表的适配器
 *
 */
public class RegionAdapter extends CommonAdapter<Region> {
    /**
     * -1 matches no position, so no row is highlighted until setItem is called.
     */
    private int item = -1;
    public RegionAdapter(Context context, List<Region> datas) {
        super(context, datas, R.layout.region_list_item);
    }


    @Override
    public void convert(ViewHolder holder, final Region model, final int position) {

        holder.setText(R.id.tv, model.getName());
        // Both branches set a colour so that a reused row never keeps a stale highlight.
        if (position == item){
            holder.getConvertView().setBackgroundColor(Color.parseColor("#cccccc"));
        } else {
            holder.getConvertView().setBackgroundColor(Color.WHITE);
        }
    }
    public void setItem(int item) {
        this.item = item;
    }

}
