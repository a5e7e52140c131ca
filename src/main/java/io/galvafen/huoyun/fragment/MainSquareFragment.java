/*
 * Builds the top-level square screen: a ViewPager with tabs, whose pages depend on the logged-in
 * user's type, plus a header button that starts a contract flow. initView looks up the views and
 * labels the button by user type. initListener and initData both use those views, so initView must
 * run first. initData builds the pages through getFragmentList and attaches them to the pager and
 * tab strip. A click on the header button either opens the signing screen directly or first runs
 * checkAgentUserInfo, which shows a dialog leading to a profile completion screen when a required
 * field is blank.
 */
package io.galvafen.huoyun.fragment;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.androidquery.AQuery;
import com.astuetz.PagerSlidingTabStrip;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.activity.CompleteCompanyInfoActivity;
import io.galvafen.huoyun.activity.CompleteTruckInfoActivity;
import io.galvafen.huoyun.activity.SearchRemindActivity;
import io.galvafen.huoyun.activity.WaitToSignContractActivity;
import io.galvafen.huoyun.activity.WriteContractRemindActivity;
import io.galvafen.huoyun.adapter.MainPageAdapter;
import io.galvafen.huoyun.base.BaseApplication;
import io.galvafen.huoyun.base.PageFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 广场界面内容
 * 首页广场顶层布局
 */

public class MainSquareFragment extends PageFragment implements View.OnClickListener {
    public static final String TAG = MainSquareFragment.class.getName();
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabPager;
    private TextView tvHeaderLeft;
    private MainPageAdapter pageAdapter;

    @Override
    public String getTitle() {
        // The same string is written into the header centre in initView.
        return "广场";
    }

    @Override
    protected int getLayoutResourceId() {
        // The layout must provide the viewPager, tabPager, header_left, header_center and back_btn
        // ids that initView looks up.
        return R.layout.fragment_main_message;
    }

    @Override
    protected void initView() {
        ((AQuery) aq.id(R.id.header_center)).text(getTitle());
        ((AQuery) aq.id(R.id.back_btn)).visibility(View.GONE);
        // These look-ups fill the fields that initListener and initData use later, so they need
        // getView() to be non-null here.
        viewPager = (ViewPager) getView().findViewById(R.id.viewPager);
        tabPager = (PagerSlidingTabStrip) getView().findViewById(R.id.tabPager);
        tvHeaderLeft = (TextView) getView().findViewById(R.id.header_left);
        // getType() must be non-null, since equals is called on it. The same test picks the click
        // action in onClick, so the label and the action stay in step.
        if (BaseApplication.getUserInfo().getType().equals("1")) {
            tvHeaderLeft.setText("签合同");
        } else {
            tvHeaderLeft.setText("写合同");
        }
    }


    @Override
    protected void initListener() {
        tvHeaderLeft.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The child fragment manager is used because the pages live inside this fragment.
        pageAdapter = new MainPageAdapter(getChildFragmentManager(), getFragmentList());
        viewPager.setAdapter(pageAdapter);
        // The tab strip takes its tabs from the pager's adapter, so the adapter is attached before
        // the strip is bound.
        tabPager.setViewPager(viewPager);
        if (BaseApplication.getInstance().getUserInfo().getType().equals("1")) {
            // 货主只有货源页面，不显示tab
            tabPager.setVisibility(View.GONE);
        }
    }


    /**
     * Creates one page per class by reflection, so every class listed must be a PageFragment with
     * an accessible no-argument constructor.
     */
    private List<PageFragment> getFragmentList() {
        Class[] classes;
        if (BaseApplication.getInstance().getUserInfo().getType().equals("1")) {
            // 货主
            classes = new Class[]{GoodsSquareFragment.class};
        } else {
            // 经纪人
            classes = new Class[]{GoodsSquareFragment.class, SpecialLineFragment.class};
        }

        List<PageFragment> pagerFragmentList = new ArrayList<PageFragment>();

        // A class that fails to instantiate is only logged and skipped, so the list can be shorter
        // than the array. For example, two classes with one failure give a single page.
        for (Class clazz : classes) {
            try {
                pagerFragmentList.add((PageFragment) clazz.newInstance());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return pagerFragmentList;
    }

    @Override
    public void onClick(View v) {
        // One Intent is shared by whichever branch runs, and each branch sets its target class.
        Intent intent = new Intent();
        switch (v.getId()) {
            /**
             * 货主签合同
             * 经纪人写合同
             */
            case R.id.header_left:
                // Type "1" users go straight to the signing screen, with no profile check.
                if (BaseApplication.getUserInfo().getType().equals("1")) {
                    intent.setClass(context, WaitToSignContractActivity.class);
                    startActivity(intent);

                } else {
                    // 经纪人填写合同 需要判断是否完善信息
                    if (checkAgentUserInfo()) {
                        // Reached only when checkAgentUserInfo returned true. On false, the dialog
                        // has already been shown.
                        intent.setClass(context, WriteContractRemindActivity.class);
                        startActivity(intent);
                    }

                }

                break;
            // The header_left case uses context as the Context, while this case uses activity.
            case R.id.title_btn:
                intent.setClass(activity, SearchRemindActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }

    }

    /**
     * 经纪人 完善资料 确保个人信息填写完整
     */
    private boolean checkAgentUserInfo() {
        // The result is true only when all three profile fields are non-empty. For example, a name
        // and a company with an empty address give false and show the dialog. Each getter must
        // return non-null, because equals("") is called on its value.
        boolean hasAgent = false;
        if (!BaseApplication.getUserInfo().getId_name().equals("") && !BaseApplication.getUserInfo().getB_company_name().equals("")
                && !BaseApplication.getUserInfo().getAddress().equals("")) {
            hasAgent = true;
        } else {
            goCompleteInfo();
        }
        return hasAgent;
    }

    /**
     * The dialog is shown without blocking, so checkAgentUserInfo has already returned false
     * before the user picks a button.
     */
    private void goCompleteInfo() {
        new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("提示")
                .setCancelText("取消")
                .setConfirmText("完善资料")
                .showCancelButton(true)
                .setContentText("请完善资料后写合同")
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                Intent intent = new Intent();
                // This method is only reached through the non-"1" branch of onClick, so from this
                // screen the company info activity is the one opened.
                if (BaseApplication.getUserInfo().getType().equals("1")) {
                    intent.setClass(context, CompleteTruckInfoActivity.class);
                } else {
                    intent.setClass(context, CompleteCompanyInfoActivity.class);
                }
                // The screen is started through context, and the dialog is dismissed afterwards.
                context.startActivity(intent);
                sweetAlertDialog.dismiss();
            }
        }).show();
    }
}
