/*
 * Lets a new user pick one of two account roles, each confirmed through a warning dialog. On
 * confirmation it starts ReferralActivity with a "role" extra, "1" for the driver_type view and
 * "2" for the agent_type view, and then finishes itself. Cancelling only closes the dialog, so the
 * user can choose again.
 */
package io.galvafen.huoyun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.pedant.SweetAlert.SweetAlertDialog;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.base.BaseActivity;

public class UserTypeActivity extends BaseActivity implements View.OnClickListener {

    private Button btn_back;
    /**
     * Rebuilt on each confirmation, and only the "role" key is put in it.
     */
    private Bundle bundle;

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_user_type);
    }

    @Override
    protected void initView() {
        // Both role views are wired to this activity's onClick here in initView, so initListener
        // has nothing left to register.
        aq.id(R.id.driver_type).clicked(UserTypeActivity.this, "onClick");
        aq.id(R.id.agent_type).clicked(UserTypeActivity.this, "onClick");
        btn_back = (Button) findViewById(R.id.back_btn);
        // The header back button is hidden, so the header offers no way back from this screen.
        btn_back.setVisibility(View.GONE);
        aq.id(R.id.header_center).text("用户类型");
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
            case R.id.driver_type:
                new SweetAlertDialog(UserTypeActivity.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("温馨提示")
                        .setContentText("您确定选择货车司机吗？确定后不能更改")
                        .setCancelText("重新选择")
                        .setConfirmText("确定")
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                // Dismisses the dialog before navigating; finish() then removes
                                // this screen, so backing out of ReferralActivity does not return
                                // to the role choice.
                                sDialog.dismiss();
                                Intent next = new Intent();
                                next.setClass(context, ReferralActivity.class);
                                bundle = new Bundle();
                                bundle.putString("role", "1");
                                next.putExtras(bundle);
                                startActivity(next);
                                finish();
                            }
                        })
                        .show();
                break;
            case R.id.agent_type:
                new SweetAlertDialog(UserTypeActivity.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("温馨提示")
                        .setContentText("您确定选择货主(物流、车队)吗？确定后不能更改")
                        .setCancelText("重新选择")
                        .setConfirmText("确定")
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                                Intent next = new Intent();
                                next.setClass(context, ReferralActivity.class);
                                bundle = new Bundle();
                                // The agent option sends role "2"; otherwise it follows the same
                                // steps as the driver branch.
                                bundle.putString("role", "2");
                                next.putExtras(bundle);
                                startActivity(next);
                                finish();
                            }
                        })
                        .show();
                break;
            default:
                break;
        }
    }
}
