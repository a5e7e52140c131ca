/*
 * Binds each News item's title, content and timestamp into the three text views of a news_item
 * row, with row reuse handled by CommonAdapter and ViewHolder; the list passed in is the one
 * displayed.
 */
package io.galvafen.huoyun.adapter;

import android.content.Context;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.base.CommonAdapter;
import io.galvafen.huoyun.base.ViewHolder;
import io.galvafen.huoyun.entity.News;

import java.util.List;

public class NewsAdapter extends CommonAdapter<News> {
    public NewsAdapter(Context context, List<News> data) {
        super(context, data, R.layout.news_item);
    }

    @Override
    public void convert(ViewHolder holder, News model, int position) {
        holder.setText(R.id.tv_title, model.getTitle())
                .setText(R.id.tv_content, model.getContent())
                .setText(R.id.tv_time, model.getTimestamp());
    }
}
