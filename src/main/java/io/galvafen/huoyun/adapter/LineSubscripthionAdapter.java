/*
 * Lists provinces as check boxes in check_box_item rows and keeps each Province's check flag in
 * step with its box.
 */
package io.galvafen.huoyun.adapter;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.base.CommonAdapter;
import io.galvafen.huoyun.base.ViewHolder;
import io.galvafen.huoyun.entity.Province;

import java.util.List;

public class LineSubscripthionAdapter extends CommonAdapter<Province> {


    public LineSubscripthionAdapter(Context context, List<Province> data) {
        super(context, data, R.layout.check_box_item);
    }

    @Override
    public void convert(ViewHolder holder, final Province model, int position) {
        CheckBox checkBox = (CheckBox) holder.getView(R.id.checkbox);
        checkBox.setText(model.getName());
        // The new listener is attached before setChecked, so the callback that setChecked may fire
        // writes to this row's model and not to the model a recycled box was last bound to. That
        // callback only stores the same value back.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                model.setCheck(isChecked);
            }
        });
        checkBox.setChecked(model.getCheck());

    }


}
