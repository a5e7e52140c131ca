/*
 * Fills a notification_item row with a Notifications item's title, content and timestamp through
 * the chained ViewHolder setters; recycling comes from CommonAdapter, and the caller's list is
 * shown directly.
 */
package io.galvafen.huoyun.adapter;

import android.content.Context;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.base.CommonAdapter;
import io.galvafen.huoyun.base.ViewHolder;
import io.galvafen.huoyun.entity.Notifications;

import java.util.List;

public class NotificationAdapter extends CommonAdapter<Notifications> {
    public NotificationAdapter(Context context, List<Notifications> data) {
        super(context, data, R.layout.notification_item);
    }

    @Override
    public void convert(ViewHolder holder, Notifications model, int position) {
        holder.setText(R.id.tv_title, model.getTitle())
                .setText(R.id.tv_content, model.getContent())
                .setText(R.id.tv_time, model.getTimestamp());
    }
}
