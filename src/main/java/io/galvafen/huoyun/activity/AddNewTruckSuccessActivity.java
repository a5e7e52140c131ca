/*
 * Shows a confirmation after a truck is added. It tells the driver's login number, taken from the
 * "mobile" extra, as three HTML-styled lines with red highlights. Its one button sets result code
 * 8 and closes, returning to the caller.
 */
package io.galvafen.huoyun.activity;

import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.base.BaseActivity;

/**
 * 添加车辆成功
 *
 */
public class AddNewTruckSuccessActivity extends BaseActivity implements View.OnClickListener{

	private TextView header_center,tv_1,tv_2,tv_3;
	private Button btn_one;
	private String mobile;

	@Override
	protected void beforeInitView() {
		setContentView(R.layout.activity_new_truck_success);
	}

	@Override
	protected void initView() {
		// The number is read in initView so that it is ready when initData builds the text; if the
		// extra is missing, string concatenation shows "null".
		mobile = getIntent().getStringExtra("mobile");
		tv_1 = (TextView) findViewById(R.id.tv_1);
		tv_2 = (TextView) findViewById(R.id.tv_2);
		tv_3 = (TextView) findViewById(R.id.tv_3);
		header_center = (TextView) findViewById(R.id.header_center);
		header_center.setText("添加成功");
		btn_one = (Button) findViewById(R.id.btn_one);
	}

	@Override
	protected void initListener() {
		btn_one.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		String tv1 = "新加车辆成功，获奖<font color=red>5</font>次定位";
		String tv2 = "司机的快单登录账号是<font color=red>"+mobile+"</font>";
		String tv3 = "请<font color=red>提醒司机查收短信下载安装快单</font>,司机登录快单可分享位置到你的车库。司机通过实名认证再加送20次定位";
		
		// Html.fromHtml turns the font tags into red spans instead of showing them as text.
		tv_1.setText(Html.fromHtml(tv1));
		tv_2.setText(Html.fromHtml(tv2));
		tv_3.setText(Html.fromHtml(tv3));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_one:
			goTruckStoreHouse();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 去车辆管理
	 */
	private void goTruckStoreHouse(){
		// Result code 8 lets the caller tell that the user chose to go on to truck management.
		setResult(8);
		finish();
	}

}
