/*
 * A static screen that inflates the guarantee protocol layout and sets its header title, with no
 * listeners and no data loading.
 */
package io.galvafen.huoyun.activity;

import android.widget.TextView;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.base.BaseActivity;

public class GuaranteeProtocolActivity extends BaseActivity {

	private TextView header_center;
	@Override
	protected void beforeInitView() {
		setContentView(R.layout.activity_guarantee_protocol);
	}

	@Override
	protected void initView() {
		header_center= (TextView) findViewById(R.id.header_center);
		// The header view comes from the shared header in the layout.
		header_center.setText("放空担保协议");
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initData() {

	}

}
