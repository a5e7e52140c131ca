/*
 * Shows the publish layout with its header set to "发布"; the listener and data hooks do nothing.
 */
package io.galvafen.huoyun.activity;

import android.widget.TextView;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.base.BaseActivity;

public class PublishActivity extends BaseActivity{
    public static final String TAG = PublishActivity.class.getName();
    private TextView header_center;
    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_publish);
    }

    @Override
    protected void initView() {
        header_center=(TextView)findViewById(R.id.header_center);
        header_center.setText("发布");
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }
}
