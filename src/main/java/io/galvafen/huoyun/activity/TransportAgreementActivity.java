/*
 * Static screen that shows the transport contract terms. It loads the agreement layout and sets
 * the header title, and it registers no listeners and loads no data.
 */
package io.galvafen.huoyun.activity;

import android.widget.TextView;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.base.BaseActivity;

/**
 * 运输合同条款
 */
public class TransportAgreementActivity extends BaseActivity {
	private TextView header_center;

	@Override
	protected void beforeInitView() {
		setContentView(R.layout.activity_transport_agreement);
	}

	@Override
	protected void initView() {
		header_center=(TextView) findViewById(R.id.header_center);
		header_center.setText("运输合同条款");
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initData() {
		
	}
}
