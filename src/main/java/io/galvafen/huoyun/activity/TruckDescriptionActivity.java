/*
 * Lets the user tick special truck features from 18 fixed checkboxes, add free text and send the
 * choice back. initData finds the boxes, ticks those whose descriptionItems entry matches a name
 * in the incoming "descriptionNames" list and restores any "description" text. The header button
 * rebuilds that list and returns it with result code 8.
 */
package io.galvafen.huoyun.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.base.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;

public class TruckDescriptionActivity extends BaseActivity implements View.OnClickListener {

	private TextView header_center;
	private Button header_right;
	/**
	 * box_ids, boxs and descriptionItems are matched by index, so all three must hold 18 entries
	 * in the same order; for example, box_2 stands for "可拆平板".
	 */
	private int box_ids[] = { R.id.box_1, R.id.box_2, R.id.box_3, R.id.box_4,
			R.id.box_5, R.id.box_6, R.id.box_7, R.id.box_8, R.id.box_9,
			R.id.box_10, R.id.box_11, R.id.box_12, R.id.box_13, R.id.box_14,
			R.id.box_15, R.id.box_16, R.id.box_17, R.id.box_18 };
	private CheckBox[] boxs = new CheckBox[18];
	private EditText et_supplement;
	private ArrayList<String> ids;
	private ArrayList<String> descriptionNames;
	private ArrayList<String> descriptionItems = new ArrayList<String>(
			Arrays.asList("高低板", "可拆平板", "可开边门", "可拆龙门架", "直板", "单桥", "前四后四",
					"前四后六", "前四后八", "前四后十", "一托三", "二托三", "可甩挂", "单飞翼", "升降尾板",
					"双飞翼", "侧翻自缷", "后翻自缷"));

	@Override
	protected void beforeInitView() {
		setContentView(R.layout.activity_truck_description);
	}

	@Override
	protected void initView() {
		header_center = (TextView) findViewById(R.id.header_center);
		header_center.setText("货车特别描述");
		et_supplement = (EditText) findViewById(R.id.et_supplement);
		header_right = (Button) findViewById(R.id.header_right);
		header_right.setText("确定");
	}

	@Override
	protected void initListener() {
		header_right.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		for (int i = 0; i < box_ids.length; i++) {
			boxs[i] = (CheckBox) findViewById(box_ids[i]);
		}
		descriptionNames = getIntent().getStringArrayListExtra("descriptionNames");
		// Each incoming name is compared with every item, and a name with no match ticks nothing.
		// The list extra must be present because its size is read directly.
		for (int i = 0; i < descriptionNames.size(); i++) {
			for (int j = 0; j < descriptionItems.size(); j++) {
				if (descriptionItems.get(j).equals(descriptionNames.get(i))) {
					Log.e("descriptionItems", String.valueOf(j));
					boxs[j].setChecked(true);
				}
			}
		}
		if (getIntent().hasExtra("description")) {
			String description = getIntent().getStringExtra("description");
			et_supplement.setText(description);
		}
		ids = new ArrayList<String>();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.header_right:
			StringBuffer sb = new StringBuffer();
			StringBuffer sb2 = new StringBuffer();
			// The received list is emptied and then refilled, in box order, with the item names of
			// the checked boxes.
			descriptionNames.clear();
			for (int i = 0; i < boxs.length; i++) {
				if (boxs[i].isChecked() == true) {
					// descriptionText is each checked box's label plus a comma, followed by the
					// supplement; boxes labelled A and B with supplement "x" give "A,B,x".
					sb.append(boxs[i].getText() + ",");
					if (i == (boxs.length - 1)) {
						sb2.append(descriptionItems.get(i));
						descriptionNames.add(descriptionItems.get(i));
					} else {
						sb2.append(descriptionItems.get(i) + ",");
						descriptionNames.add(descriptionItems.get(i));
					}
				}
			}
			sb.append(et_supplement.getText().toString());
			Intent in = new Intent();
			in.putExtra("description", et_supplement.getText().toString());
			in.putExtra("descriptionText", sb.toString());
			in.putStringArrayListExtra("descriptionNames", descriptionNames);
			setResult(8, in);
			finish();
			break;

		default:
			break;
		}
	}

}
