/*
 * Feeds a ranking list of Users rows into a ListView, reusing each inflated row through a
 * ViewHolder kept in the view's tag. getView hands each row its user and list position to
 * refreshData. The first three positions get a medal background and the rest get a printed rank.
 * The type and field strings chosen at construction decide which identity text and which ranking
 * figure every row shows.
 */
package io.galvafen.huoyun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.entity.Users;

import java.text.NumberFormat;
import java.util.List;

public class RankAdapter extends BaseAdapter {

    private Context context;
    private List<Users> dataList;
    private LayoutInflater layoutInflater;
    /**
     * Compared with "2" on every bind: "2" shows the company name, any other value shows the car
     * number. It must not be null.
     */
    private String type;
    /**
     * Picks the description format: "point", "publish", "refer", "contract" or "level". Any other
     * value leaves tv_description untouched.
     */
    private String field;

    public RankAdapter(Context context, List<Users> dataList, String Type, String Field) {
        this.context = context;
        this.dataList = dataList;
        layoutInflater = LayoutInflater.from(context);
        this.type = Type;
        this.field = Field;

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
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A row without a holder tag is inflated fresh and tagged, so later binds skip the
        // findViewById lookups.
        if (convertView != null && convertView.getTag() != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = layoutInflater.inflate(R.layout.rank_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        // The position is passed along because the rank shown in the row is derived from it, not
        // from the user.
        viewHolder.refreshData(dataList.get(position), position);
        return convertView;
    }

    private class ViewHolder {

        TextView tv_num,
                tv_companyName,
                tv_name,
                tv_description;

        ViewHolder(View view) {
            initViewHolder(view);
        }

        public void initViewHolder(View view) {
            tv_num = (TextView) view.findViewById(R.id.tv_num);
            tv_companyName = (TextView) view.findViewById(R.id.tv_companyName);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_description = (TextView) view.findViewById(R.id.tv_description);

        }

        public void refreshData(Users users, int num) {
            // Positions 0, 1 and 2 get the gold, silver and copper icons with empty text. Any
            // later position prints position + 1, so position 3 shows "4".
            if (num == 0) {
                tv_num.setBackgroundResource(R.drawable.icon_gold);
                tv_num.setText("");
            } else if (num == 1) {
                tv_num.setBackgroundResource(R.drawable.icon_silver);
                tv_num.setText("");
            } else if (num == 2) {
                tv_num.setBackgroundResource(R.drawable.icon_copper);
                tv_num.setText("");
            } else {
                tv_num.setText(String.valueOf(num + 1));
                // The background is cleared because a recycled row may still carry a medal icon
                // from an earlier top-three bind.
                tv_num.setBackgroundDrawable(null);
            }
            if (type.equals("2")) {
                tv_companyName.setText(users.getCompanyName());
            } else {
                tv_companyName.setText(users.getCarNumber());
            }


            tv_name.setText(users.getId_name());
            if (field.equals("point")) {
                //金豆排名的处理
                tv_description.setText(users.getPoint());
            } else if (field.equals("publish")) {
                //发布量的排名处理，包括发布货源和车源
                tv_description.setText(users.getGoods_count() + "/" + users.getCarsource_count());
            } else if (field.equals("refer")) {
                //推荐信息的排名处理，包括推荐信息
                tv_description.setText(users.getReferrer2_count() + "/" + users.getReferrer1_count());
            } else if (field.equals("contract")) {
                //合同信息的排名处理
                tv_description.setText(users.getSign2_count());
            } else if (field.equals("level")) {
                //等级排名的处理：等级/保证金/好评百分比
                float num1 = Float.parseFloat(users.getFeedback()) * 100;
                // Feedback is read as a fraction and scaled to a percentage, so a level "3",
                // deposit "500" and feedback "0.5" give "3/500/50%". Non-numeric feedback makes
                // Float.parseFloat throw.
                NumberFormat f = NumberFormat.getInstance();
                tv_description.setText(users.getLevel() + "/" + users.getDeposit() + "/" + f.format(num1) + "%");
            }
        }
    }

}
