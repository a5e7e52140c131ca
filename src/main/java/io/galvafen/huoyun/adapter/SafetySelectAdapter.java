/*
 * Puts each string unchanged into the tv_city text of a city_item row.
 */
package io.galvafen.huoyun.adapter;

import android.content.Context;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.base.CommonAdapter;
import io.galvafen.huoyun.base.ViewHolder;

import java.util.List;

public class SafetySelectAdapter extends CommonAdapter<String> {


    public SafetySelectAdapter(Context context, List<String> data) {
        super(context, data, R.layout.city_item);
    }

    @Override
    public void convert(ViewHolder holder, String model, int position) {

        holder.setText(R.id.tv_city, model);
    }
}
