/*
 * Shows the freight insurance entry screen. The submit button is enabled only while the agreement
 * checkbox is checked, and submitting opens SafetyDetailActivity with a new Safety object under
 * the extra safety. The header button opens SafetyRecordActivity.
 */
package io.galvafen.huoyun.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.base.BaseActivity;
import io.galvafen.huoyun.entity.Safety;

/**
 * 货运险
 *
 * @filename SafetyActivity
 */
public class SafetyActivity extends BaseActivity implements View.OnClickListener {

    private CheckBox checkbox;
    private Button btnSubmit;
    private TextView mTitle;
    private Button mTitleRight;
    /**
     * Created empty in initData and passed on unchanged as the safety extra.
     */
    private Safety mSafety;

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_safety);
    }

    @Override
    protected void initView() {
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        checkbox = (CheckBox) findViewById(R.id.checkbox);
        mTitle = (TextView) findViewById(R.id.header_center);
        mTitleRight = (Button) findViewById(R.id.header_right);
        mTitleRight.setText("投保记录");
        mTitle.setText("货运险");
    }

    @Override
    protected void initListener() {
        btnSubmit.setOnClickListener(this);
        mTitleRight.setOnClickListener(this);
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Keeps the button's enabled state in step with the checkbox on every change.
                btnSubmit.setEnabled(isChecked);
            }
        });
    }

    @Override
    protected void initData() {
        mSafety = new Safety();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_submit:
                // Checked here as well as through the enabled state, so a submit only goes ahead
                // while the box is ticked.
                if (checkbox.isChecked()) {
                    intent = new Intent(context, SafetyDetailActivity.class);
                    intent.putExtra("safety", mSafety);
                    startActivity(intent);
                }
                break;
            case R.id.header_right:
                intent = new Intent(context, SafetyRecordActivity.class);
                startActivity(intent);

                break;

            default:
                break;
        }
    }

}
