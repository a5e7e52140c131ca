/*
 * Shows an operation reminder with buttons to publish goods, publish a truck, search or close. The
 * reminder blocks and buttons shown depend on the logged-in user's type from BaseApplication,
 * which is checked both when building the view and when the truck button is tapped. Every handled
 * button closes this screen after acting.
 */
package io.galvafen.huoyun.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.base.BaseActivity;
import io.galvafen.huoyun.base.BaseApplication;

/**
 * 操作提醒界面
 * 
 */
public class SearchRemindActivity extends BaseActivity implements View.OnClickListener {

	private Button btnPublishGoods;
	private Button btnPublishTruck;
	private Button btnSearch;
	private TextView tvClose;
	private LinearLayout llGoodsRemind;
	private LinearLayout llTruckRemind;
	private Button btnBack;
	private TextView tvTitle;
	
	@Override
	protected void beforeInitView() {
		
		setContentView(R.layout.activity_search_remind);
	}

	@Override
	protected void initView() {
		
		tvTitle = (TextView) findViewById(R.id.header_center);
		tvTitle.setText("操作提醒");
		btnPublishGoods = (Button) findViewById(R.id.btn_publish_goods);
		btnPublishTruck = (Button) findViewById(R.id.btn_publish_truck);
		btnSearch = (Button) findViewById(R.id.btn_search);
		tvClose = (TextView) findViewById(R.id.tv_close);
		llGoodsRemind = (LinearLayout) findViewById(R.id.ll_remind_goods);
		llTruckRemind = (LinearLayout) findViewById(R.id.ll_remind_truck);
		btnBack = (Button) findViewById(R.id.back_btn);
		
		// The header back button is hidden, leaving the close text and the action buttons as the
		// ways out.
		btnBack.setVisibility(View.GONE);
		
		// For user type "1", the goods publishing button and goods reminder are hidden and the
		// truck reminder is shown. Every other type sees the goods reminder and both publish
		// buttons.
		if(BaseApplication.getUserInfo().getType().equals("1")){
			btnPublishGoods.setVisibility(View.GONE);
			llGoodsRemind.setVisibility(View.GONE);
			llTruckRemind.setVisibility(View.VISIBLE);
		}else {
			llGoodsRemind.setVisibility(View.VISIBLE);
			llTruckRemind.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initListener() {
			
		btnPublishGoods.setOnClickListener(this);
		btnPublishTruck.setOnClickListener(this);
		btnSearch.setOnClickListener(this);
		tvClose.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		//关闭
		case R.id.tv_close:
			
			finish();
			break;
		
		//发布新货源
		case R.id.btn_publish_goods:
			intent.setClass(context, GoodsPublishActivity.class);
			startActivity(intent);
			finish();
			break;

		//发布新车源
		case R.id.btn_publish_truck:
			
			// Type "1" users do not open the truck form here: result code 1010 is set for the
			// calling activity and this screen closes. Other users are sent to
			// TruckPublishActivity.
			if(BaseApplication.getUserInfo().getType().equals("1")){
				setResult(1010);
			}else {
				intent.setClass(context, TruckPublishActivity.class);
				startActivity(intent);
			}
			finish();
			break;
		
		//搜索
		case R.id.btn_search:
			intent.setClass(context, SearchActivity.class);
			startActivity(intent);
			finish();
			break;
			
			default:
			break;
		}
	}

	
}
