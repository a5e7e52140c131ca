package io.galvafen.huoyun.adapter;

import android.content.Context;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.base.CommonAdapter;
import io.galvafen.huoyun.base.ViewHolder;
import io.galvafen.huoyun.entity.Route;

import java.util.List;

/**
 * Route lines of a truck, one "from → to" row each. It keeps the caller's list, so callers refill
 * that list and notify.
 */
public class AddRouterAdapter extends CommonAdapter<Route> {
    public AddRouterAdapter(Context context, List<Route> data) {
        super(context, data, R.layout.add_router_item);
    }

    @Override
    public void convert(ViewHolder holder, Route model, int position) {
        holder.setText(R.id.tv_route, model.getGoCity() + " → " + model.getToCity());
    }
}
