/*
 * Shows a 排名 screen of five rows, and tapping any row opens RankActivity with a "title" extra that
 * names that ranking. beforeInitView must set the layout before initView looks up the views.
 * initView must run before initListener and initData, because both use the fields it fills. All
 * five rows share this activity's single onClick, which picks the title by view id.
 */
package io.galvafen.huoyun.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.base.BaseActivity;

/**
 * 排名的列表
 */
public class RankListActivity extends BaseActivity implements View.OnClickListener {
    public final static String TAG = RankListActivity.class.getName();
    private TextView header_center;
    private RelativeLayout rl_integration;
    private RelativeLayout rl_publish;
    private RelativeLayout rl_recommend;
    private RelativeLayout rl_sign;
    private RelativeLayout rl_rank;
    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_rank_list);
    }

    @Override
    protected void initView() {
        header_center = (TextView) findViewById(R.id.header_center);
        rl_integration = (RelativeLayout) findViewById(R.id.rl_integration);
        rl_publish = (RelativeLayout) findViewById(R.id.rl_publish);
        rl_recommend = (RelativeLayout) findViewById(R.id.rl_recommend);
        rl_sign = (RelativeLayout) findViewById(R.id.rl_sign);
        rl_rank = (RelativeLayout) findViewById(R.id.rl_rank);
    }

    @Override
    protected void initListener() {
        rl_integration.setOnClickListener(this);
        rl_publish.setOnClickListener(this);
        rl_recommend.setOnClickListener(this);
        rl_sign.setOnClickListener(this);
        rl_rank.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        header_center.setText("排名");
    }

    /**
     * Builds a new intent on each click. The switch only decides the "title" extra, and the target
     * class is set after it, so every row opens the same RankActivity. For example, tapping
     * rl_publish sends the title "发布排名". A view id outside the five cases would still start
     * RankActivity, just with no title, but only the five rows are registered in initListener.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.rl_integration:
                // 积分
                intent.putExtra("title", "积分排名");
                break;
            case R.id.rl_publish:
                // 发布
                intent.putExtra("title", "发布排名");
                break;
            case R.id.rl_recommend:
                // 推荐
                intent.putExtra("title", "推荐人排名");
                break;
            case R.id.rl_sign:
                // 签单
                intent.putExtra("title", "签单排名");
                break;
            case R.id.rl_rank:
                // 会员等级
                intent.putExtra("title", "会员等级排名");
                break;

        }
        intent.setClass(RankListActivity.this, RankActivity.class);
        startActivity(intent);
    }
}
