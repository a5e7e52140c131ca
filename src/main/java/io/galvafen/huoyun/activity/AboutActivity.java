/*
 * Shows a static about screen that sets its layout, then titles the header; the listener and data
 * hooks and the click handler do nothing.
 */
package io.galvafen.huoyun.activity;

import android.view.View;
import android.widget.TextView;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.base.BaseActivity;

public class AboutActivity extends BaseActivity implements View.OnClickListener{
	
	private TextView header_center;
	
	@Override
	protected void beforeInitView() {
		// findViewById in initView can only find header_center once this layout is set.
		setContentView(R.layout.activity_about);
	}

	@Override
	protected void initView() {
		header_center = (TextView) findViewById(R.id.header_center);
		header_center.setText("关于我们");
	}

	@Override
	protected void initListener() {
		
	}

	@Override
	protected void initData() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

}
