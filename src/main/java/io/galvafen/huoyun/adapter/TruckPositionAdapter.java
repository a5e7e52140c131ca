/*
 * Lists trucks with driver, contact, remarks and last reported position, reusing rows through a
 * tagged ViewHolder. refreshData fills the texts and attaches a click handler to the position
 * area. That handler starts TruckPositionActivity for a result with request code 8, passing the
 * bound truck's user id. The click path casts the context to Activity, so the adapter has to be
 * built with an Activity context.
 */
package io.galvafen.huoyun.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.activity.TruckPositionActivity;
import io.galvafen.huoyun.entity.Trucks;
import io.galvafen.huoyun.util.common.DateUtil;
import io.galvafen.huoyun.util.common.StringUtils;

import java.util.List;

public class TruckPositionAdapter extends BaseAdapter {
    private Context context;
    private List<Trucks> dataList;
    private LayoutInflater layoutInflater;

    public TruckPositionAdapter(Context context, List<Trucks> dataList) {
        this.context = context;
        this.dataList = dataList;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view != null && view.getTag() != null) {
            viewHolder = (ViewHolder) view.getTag();
        } else {
            view = layoutInflater.inflate(R.layout.truck_position_item, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }
        viewHolder.refreshData(dataList.get(i));
        return view;
    }

    private class ViewHolder {
        TextView truckNum,
                tv_length,
                tv_type,
                tv_driverName,
                tv_driverPhone,
                tv_remarks,
                tv_position,
                tv_time;
        LinearLayout truck_position;

        /**
         * Holder state set by refreshData. userId is read when the position area is tapped.
         */
        String time;
        String userId;

        ViewHolder(View item) {
            initViewHolder(item);
        }

        public void initViewHolder(View item) {
            truck_position = (LinearLayout) item.findViewById(R.id.truck_position);
            truckNum = (TextView) item.findViewById(R.id.tv_truckNum);
            tv_length = (TextView) item.findViewById(R.id.tv_length);
            tv_type = (TextView) item.findViewById(R.id.tv_type);
            tv_driverName = (TextView) item.findViewById(R.id.tv_driverName);
            tv_driverPhone = (TextView) item.findViewById(R.id.tv_driverPhone);
            tv_remarks = (TextView) item.findViewById(R.id.tv_remarks);
            tv_position = (TextView) item.findViewById(R.id.tv_position);
            tv_time = (TextView) item.findViewById(R.id.tv_time);
        }

        public void refreshData(final Trucks t) {
            truckNum.setText(t.getNumber());
            // Length is shown with a metre suffix, so "9.6" becomes "9.6米".
            tv_length.setText(t.getLength() + "米");
            tv_type.setText(t.getType_name());
            tv_driverName.setText(t.getUser_name());
            tv_driverPhone.setText(t.getMobile());
            userId = t.getUserId();
            tv_remarks.setText(t.getMemo());

            // An empty address shows a hint that the driver can share a location. An empty address
            // time becomes a single space instead of being parsed.
            if (StringUtils.isEmpty(t.getAddress())) {
                tv_position.setText("无定位，司机用快单可分享位置");
            } else {
                tv_position.setText(t.getAddress());
            }
            if (StringUtils.isEmpty(t.getAddress_time())) {
                time = " ";
            } else {
                time = DateUtil.formatDaywithHour(DateUtil.parseDateTime(t.getAddress_time()));
            }
            tv_time.setText(time);

            // A new listener is attached on every refresh. It reads the holder's userId field when
            // tapped, so it uses the truck bound most recently.
            truck_position.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("userId", userId);
                    intent.setClass(context, TruckPositionActivity.class);
                    ((Activity) context).startActivityForResult(intent, 8);
                }
            });
        }
    }

}
