/*
 * Shows the service agreement layout under a fixed header title; it sets up no listeners and loads
 * no data.
 */
package io.galvafen.huoyun.activity;

import android.widget.TextView;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.base.BaseActivity;

public class ServiceAgreement extends BaseActivity {
	private TextView header_center;

	@Override
	protected void beforeInitView() {
		setContentView(R.layout.activity_service_agreement);
	}

	@Override
	protected void initView() {
		header_center = (TextView) findViewById(R.id.header_center);
		header_center.setText("快单货运注册用户服务协议");
	}

	@Override
	protected void initListener() {
		
	}

	@Override
	protected void initData() {
		
	}

}
