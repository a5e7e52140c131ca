/*
 * Shows a publisher's profile from values in the launching intent: name, company or car number,
 * address, description, two approval statuses and the count of evaluations received. initView
 * reads the extras and sets the status and evaluation labels, and initData fills the text fields.
 * Tapping the evaluation row opens EvaluateListActivity for the same user id.
 */
package io.galvafen.huoyun.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.base.BaseActivity;
import io.galvafen.huoyun.util.common.StringUtils;

/**
 * 发布方信息
 */

public class PublisherInfoActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = PublisherInfoActivity.class.getName();
    private TextView header_center;
    private TextView tv_name_name;
    private TextView tv_companyName;
    private TextView tv_address;
    private TextView tv_description;
    private RelativeLayout rly_evaluate;
    private TextView tv_total_evaluate;

    private String publisherName;
    private String publishCompany;
    private String publisherAddress;
    private String publisherDescription;
    /**
     * Passed on unchanged to EvaluateListActivity under the same key.
     */
    private String user_id_1;
    private String be_evaluation_count;
    private String approve_status2;
    private String approve_status1;
    private String custome;
    private TextView tv_status_1;
    private String publishCarNumber;
    private TextView tv_status_2;
    private LinearLayout ll_description;

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_publisher_info);
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        publisherName = intent.getStringExtra("publisherName");
        custome = intent.getStringExtra("custome");
        publishCompany = intent.getStringExtra("publishCompany");
        publisherAddress = intent.getStringExtra("publisherAddress");
        publisherDescription = intent.getStringExtra("publisherDescription");
        be_evaluation_count = intent.getStringExtra("be_evaluation_count");
        user_id_1 = intent.getStringExtra("user_id_1");
        approve_status1 = intent.getStringExtra("approve_status1");
        approve_status2 = intent.getStringExtra("approve_status2");
        publishCarNumber = intent.getStringExtra("publishCarNumber");
        Log.e("PublisherInfoActivity", publisherName + "," + publishCompany + "," + publisherAddress + "," + user_id_1);

        header_center = (TextView) findViewById(R.id.header_center);
        header_center.setText("发布方");
        tv_name_name = (TextView) findViewById(R.id.tv_name_name);
        tv_companyName = (TextView) findViewById(R.id.tv_companyName);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_description = (TextView) findViewById(R.id.tv_description);
        rly_evaluate = (RelativeLayout) findViewById(R.id.rly_evaluate);
        tv_total_evaluate = (TextView) findViewById(R.id.tv_total_evaluate);
        tv_status_1 = (TextView) findViewById(R.id.tv_status_1);
        tv_status_2 = (TextView) findViewById(R.id.tv_status_2);
        ll_description = (LinearLayout) findViewById(R.id.ll_description);
        // Status "2" shows the certified label, while "0", "1" and "3" hide the view. Null or any
        // other value leaves the layout's default.
        if (approve_status2 != null) {
            if (approve_status2.equals("0")) {
                tv_status_2.setVisibility(View.GONE);
            } else if (approve_status2.equals("1")) {
                tv_status_2.setVisibility(View.GONE);
            } else if (approve_status2.equals("2")) {
                tv_status_2.setText("（已认证）");
            } else if (approve_status2.equals("3")) {
                tv_status_2.setVisibility(View.GONE);
            }
        }
        // Applies the same mapping as approve_status2, this time to tv_status_1.
        if (approve_status1 != null) {
            if (approve_status1.equals("0")) {
                tv_status_1.setVisibility(View.GONE);
            } else if (approve_status1.equals("1")) {
                tv_status_1.setVisibility(View.GONE);
            } else if (approve_status1.equals("2")) {
                tv_status_1.setText("（已认证）");
            } else if (approve_status1.equals("3")) {
                tv_status_1.setVisibility(View.GONE);
            }
        }
        if (be_evaluation_count != null) {
            // The count must be a whole-number string, or Integer.valueOf throws
            // NumberFormatException. "0" shows that there are no evaluations yet, while "5" shows
            // "5条交易评价".
            tv_total_evaluate.setText((Integer.valueOf(be_evaluation_count) == 0) ? "暂无评价" : be_evaluation_count + "条交易评价");
        } else
            tv_total_evaluate.setText("暂无评价");
    }

    @Override
    protected void initListener() {
        rly_evaluate.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tv_name_name.setText(publisherName);
        // A publisher without a company shows the car number in the company field and hides the
        // description block.
        if (StringUtils.isEmpty(publishCompany)) {
            tv_companyName.setText(publishCarNumber);
            ll_description.setVisibility(View.GONE);
        } else {
            tv_companyName.setText(publishCompany);
        }
        tv_address.setText(publisherAddress);
        tv_description.setText(publisherDescription);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rly_evaluate: {
                Intent intent = new Intent();
                intent.putExtra("user_id_1", user_id_1);
                intent.setClass(PublisherInfoActivity.this, EvaluateListActivity.class);
                startActivity(intent);
            }
            break;
            default:
                break;
        }
    }
}
