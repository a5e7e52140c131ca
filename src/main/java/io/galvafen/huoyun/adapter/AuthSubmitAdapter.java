package io.galvafen.huoyun.adapter;

import android.app.Activity;

import com.androidquery.AQuery;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.base.CommonAdapter;
import io.galvafen.huoyun.base.ViewHolder;
import io.galvafen.huoyun.entity.Images;

import java.util.List;

/**
 * The images of a verification submission. Unlike the other adapters it takes the list first.
 */
public class AuthSubmitAdapter extends CommonAdapter<Images> {
    public AuthSubmitAdapter(List<Images> data, Activity activity) {
        super(activity, data, R.layout.auth_submit_item);
    }

    @Override
    public void convert(ViewHolder holder, Images model, int position) {
        new AQuery(holder.getConvertView()).id(R.id.iv_image).image(model.getUrl());
    }
}
