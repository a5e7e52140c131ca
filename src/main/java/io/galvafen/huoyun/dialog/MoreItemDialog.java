/*
 * Shows a list of caller-supplied text rows and a cancel button at the bottom of the screen.
 * Tapping the first row opens FalseInfoActivity with the goods and truck ids passed to the
 * constructor. The four-argument constructor stores the host activity, the rows and the ids, and
 * measures the screen. The init hooks then set the layout and size, find the list and the button,
 * register this object as both listeners, and fill an adapter from the stored rows.
 */
package io.galvafen.huoyun.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.activity.FalseInfoActivity;
import io.galvafen.huoyun.util.common.AndroidUtils;

import java.util.ArrayList;

public class MoreItemDialog extends BaseDialog implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private static final String TAG = MoreItemDialog.class.getName();
	private int width = 0;
	private int height = 0;

	private Activity mActivity;

	private ArrayList<String> mItemList;

	private String goodsId;
	private String truckId;

	private ListView lv_consult;
	private Button btn_cancel;

	private ArrayAdapter<String> arrayAdapter;

	/**
	 * The rows list must not be null, because the log line below calls toString on it and would
	 * throw.
	 */
	public MoreItemDialog(Activity activity, ArrayList<String> itemList,String goodsId,String truckId) {
		super(activity);
		mActivity = activity;
		mItemList = itemList;
		this.truckId=truckId;
		this.goodsId=goodsId;
		Log.e(TAG, "mItemList:" + mItemList.toString());
		width = AndroidUtils.getScreenWidth(activity);
		height = AndroidUtils.getScreenHeight(activity);
	}

	/**
	 * Only passes the theme to the superclass; the rows, the ids and the width keep their default
	 * values.
	 */
	public MoreItemDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void beforeInitView() {
		setContentView(R.layout.dialog_consult);
		// The dialog takes the full measured screen width, and its height fits its content.
		setSize(width, LayoutParams.WRAP_CONTENT);
		setLocation(Gravity.BOTTOM);
	}

	@Override
	protected void initView() {
		lv_consult = (ListView) findViewById(R.id.lv_consult);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
	}

	@Override
	protected void initListener() {
		// Relies on initView having already run, because both views are still null before it.
		lv_consult.setOnItemClickListener(this);
		btn_cancel.setOnClickListener(this);
	}

	@Override
	protected void initData() {

		// The rows are added one by one to a new adapter with its own backing list, so later
		// changes to the caller's list do not show.
		arrayAdapter = new ArrayAdapter<String>(mActivity,R.layout.simple_dialog_item);
		for (String str : mItemList) {
			arrayAdapter.add(str);
			Log.e(TAG, "str:" + str);
		}

		lv_consult.setAdapter(arrayAdapter);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.btn_cancel:
			MoreItemDialog.this.dismiss();
			break;

		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// An ArrayAdapter reports each row's position as its id, so case 0 is the first row; any
		// other row does nothing and the dialog stays open.
		switch((int)id){
		case 0:
			Intent intent=new Intent(mActivity,FalseInfoActivity.class);
			intent.putExtra("goodsId", goodsId);
			intent.putExtra("truckId", truckId);
			mActivity.startActivity(intent);
			dismiss();
			break;
		}
	}
	


}
