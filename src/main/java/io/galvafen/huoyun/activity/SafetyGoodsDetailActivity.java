/*
 * Collects the goods part of a Safety: a typed goods name, a goods type picked in
 * SelectSafetyGoodsTypeActivity, and a package type chosen from a dialog over
 * StringConstant.SAFETY_PACKAGE_TYPE. As in the insurance step, type "change" edits an existing
 * Safety and returns it as result 8, while the normal path fills it and forwards it to
 * TransportDetailActivity. Both child screens use request code 8 and are told apart by result
 * code: 8 carries a picked goods type, and 100 means the chain finished and is passed up before
 * closing.
 */
package io.galvafen.huoyun.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.base.BaseActivity;
import io.galvafen.huoyun.constant.StringConstant;
import io.galvafen.huoyun.entity.Safety;
import io.galvafen.huoyun.util.common.StringUtils;
import io.galvafen.huoyun.util.kuaidan.KuaiDanUtil;

public class SafetyGoodsDetailActivity extends BaseActivity implements View.OnClickListener {
    private Button btnNext;
    private TextView mTitle;
    private TextView tvGoodsType;
    private TextView tvPackageType;
    private EditText etGoodsName;
    private Safety mSafety;
    private Button btnRight;
    private LinearLayout llNext;
    private String type;
	/**
	 * Id of the goods type picked on this screen; it stays null until the picker returns, so it
	 * never holds the id of a Safety loaded for editing.
	 */
	private String sId;

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_safety_goods_detail);
    }

    @Override
    protected void initView() {
        mTitle = (TextView) findViewById(R.id.header_center);
        mTitle.setText("货物信息");
        tvPackageType = (TextView) findViewById(R.id.tv_package_type);
        btnNext = (Button) findViewById(R.id.btn_next);
        etGoodsName = (EditText) findViewById(R.id.et_goods_name);
        tvGoodsType = (TextView) findViewById(R.id.tv_goods_type);
        btnRight = (Button) findViewById(R.id.header_right);
        llNext = (LinearLayout) findViewById(R.id.ll_next);
    }

    @Override
    protected void initListener() {
        btnNext.setOnClickListener(this);
        tvGoodsType.setOnClickListener(this);
        tvPackageType.setOnClickListener(this);
        btnRight.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mSafety = (Safety) getIntent().getSerializableExtra("safety");
        type = getIntent().getStringExtra("type");
        // Edit mode shows the stored values but never reads the goods type id, which stays in
        // mSafety unless a new type is picked.
        if ("change".equals(type)) {
            llNext.setVisibility(View.GONE);
            btnRight.setText("完成");
            tvGoodsType.setText(mSafety.getGoodsType());
            tvPackageType.setText(mSafety.getPackageType());
            etGoodsName.setText(mSafety.getGoodsName());
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_right://保存
                save();
                break;
            case R.id.btn_next:
                next();
                break;
            case R.id.tv_goods_type:
                Intent goodsTypeIntent = new Intent(context, SelectSafetyGoodsTypeActivity.class);
                startActivityForResult(goodsTypeIntent, 8);

                break;
            case R.id.tv_package_type:
                createSafetyPackageTypeAlert();
                break;
        }
    }

    private void save() {
        if (check()) {
            mSafety.setGoodsName(etGoodsName.getText().toString());
            mSafety.setGoodsType(tvGoodsType.getText().toString());
            mSafety.setPackageType(tvPackageType.getText().toString());
            // Keeps the existing id when no new type was chosen, since sId is null in that case.
            if (sId != null) {
                mSafety.setGoodsTypeId(sId);
            }
            Intent intent = new Intent();
            intent.putExtra("safety", mSafety);
            setResult(8, intent);
            finish();
        }
    }

    /**
     * Copies the picked goods type id into the Safety and forwards to the transport step.
     */
    private void next() {
        if (check()) {
            mSafety.setGoodsName(etGoodsName.getText().toString());
            mSafety.setGoodsType(tvGoodsType.getText().toString());
            mSafety.setPackageType(tvPackageType.getText().toString());
			// Unlike save(), this sets the id whether or not a type was picked here, so it is null
			// when the picker never returned.
			mSafety.setGoodsTypeId(sId);
            Intent intent = new Intent(context, TransportDetailActivity.class);
            intent.putExtra("safety", mSafety);
            startActivityForResult(intent, 8);
        }
    }

    /**
     * Checks the name, the goods type and the package type in that order, trimmed; only the first
     * empty one is reported.
     */
    private boolean check() {
        if (StringUtils.isEmpty(etGoodsName.getText().toString().trim())) {
            KuaiDanUtil.showSimpleAlertDialog(context, "货物名称不能为空");
        } else if (StringUtils.isEmpty(tvGoodsType.getText().toString().trim())) {
            KuaiDanUtil.showSimpleAlertDialog(context, "货物类型不能为空");
        } else if (StringUtils.isEmpty(tvPackageType.getText().toString().trim())) {
            KuaiDanUtil.showSimpleAlertDialog(context, "包装种类不能为空");
        } else {
            return true;
        }
        return false;
    }

    private void createSafetyPackageTypeAlert() {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("包装种类")
                .setItems(StringConstant.SAFETY_PACKAGE_TYPE, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the label is kept; the chosen index is not stored.
                        tvPackageType.setText(StringConstant.SAFETY_PACKAGE_TYPE[which]);
                    }
                })
                .create();
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 8) {
            if (resultCode == 8) {
				// The picker returns both the label and the id; only the label is shown, and the
				// id waits in sId for save() or next().
				String type = data.getStringExtra("goods_type");
				sId = data.getStringExtra("goods_type_id");
                tvGoodsType.setText(type);
            } else if (resultCode == 100) {
                // Passes 100 up so that SafetyDetailActivity, waiting on this screen, closes as
                // well.
                setResult(100);
                finish();
            }
        }
    }
}
