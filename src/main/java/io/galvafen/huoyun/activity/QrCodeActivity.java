/*
 * Shows the QR code layout and titles its header "扫描分享"; it registers no listeners and loads no
 * data.
 */
package io.galvafen.huoyun.activity;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.base.BaseActivity;

public class QrCodeActivity extends BaseActivity {
    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_qr_code);
    }

    @Override
    protected void initView() {
        aq.id(R.id.header_center).text("扫描分享");
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }
}
