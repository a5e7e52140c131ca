/*
 * Builds one display line per City search hit. With no district code the line is "city -
 * province". With a district code it is district, " - ", then province and city joined with no
 * separator, so district D, province P and city C give "D - PC".
 */
package io.galvafen.huoyun.adapter;

import android.content.Context;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.base.CommonAdapter;
import io.galvafen.huoyun.base.ViewHolder;
import io.galvafen.huoyun.entity.City;
import io.galvafen.huoyun.util.common.StringUtils;

import java.util.List;

/**
 * @Desc:城市搜索的适配器
 */
public class SearchCityAdapter extends CommonAdapter<City> {


    public SearchCityAdapter(Context con, List<City> data) {
        super(con, data, R.layout.city_item);
    }


    @Override
    public void convert(ViewHolder holder, City model, int position) {
        StringBuilder sb = new StringBuilder();
        if (StringUtils.isEmpty(model.getDistrictCode())) {
            sb.append(model.getCity()).append(" - ").append(model.getProvince());
        } else {
            sb.append(model.getDistrict()).append(" - ").append(model.getProvince()).append(model.getCity());
        }
        holder.setText(R.id.tv_city, sb.toString());
    }
}
