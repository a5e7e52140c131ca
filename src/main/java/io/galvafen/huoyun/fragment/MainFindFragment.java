/*
 * Builds the discovery page, a header plus tiles leading to the truck storehouse, identity check
 * and insurance screens. initData hides tiles by user type: type "1" keeps only the friend and
 * insurance tiles, and other types keep the local, identity check and insurance tiles. The
 * identity check tile goes through checkUserInfo. That method opens the check screen when the
 * first approval status is "2" and otherwise offers to open real-name verification.
 */
package io.galvafen.huoyun.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.androidquery.AQuery;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.activity.CardNumVerificationActivity;
import io.galvafen.huoyun.activity.RealNameActivity;
import io.galvafen.huoyun.activity.SafetyActivity;
import io.galvafen.huoyun.activity.TruckStoreHouseActivity;
import io.galvafen.huoyun.base.BaseApplication;
import io.galvafen.huoyun.base.PageFragment;

/**
 * 发现服务界面 Title方法已经实现
 */
public class MainFindFragment extends PageFragment implements View.OnClickListener {

	public static final String TAG = MainFindFragment.class.getName();

	private RelativeLayout rlLocal,rlIdCardCheck,rlSafety,rlFriend;

	@Override
	protected int getLayoutResourceId() {
		return R.layout.fragment_find;
	}

	@Override
	protected void initView() {
		// 设置头部控件
		((AQuery) this.aq.id(R.id.header_center)).text(getTitle());
		((AQuery) this.aq.id(R.id.back_btn)).visibility(View.GONE);

		// 初始化控件
		this.rlLocal = (RelativeLayout) getView().findViewById(
				R.id.rl_local);
		this.rlIdCardCheck = (RelativeLayout) getView().findViewById(
				R.id.rl_id_card_check);
		this.rlSafety = (RelativeLayout) getView().findViewById(
				R.id.rl_safety);
		this.rlFriend = (RelativeLayout) getView().findViewById(
				R.id.rl_friend);

	}

	@Override
	protected void initListener() {
		rlLocal.setOnClickListener(this);
		rlIdCardCheck.setOnClickListener(this);
		rlSafety.setOnClickListener(this);
		rlFriend.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// The return value is unused; user info is read through the static getUserInfo.
		BaseApplication.getInstance();
		// Each user type sees one storehouse tile, rl_friend or rl_local, and onClick sends both
		// to the same screen.
		if (BaseApplication.getUserInfo().getType().equals("1")) {
			rlIdCardCheck.setVisibility(View.GONE);
			rlLocal.setVisibility(View.GONE);
		}else{
			rlFriend.setVisibility(View.GONE);
		}
	}


	@Override
	public String getTitle() {
		return "发现";
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		switch (view.getId()) {
		// 车仓库
		case R.id.rl_friend:
		case R.id.rl_local:
			intent.setClass(context, TruckStoreHouseActivity.class);
			startActivity(intent);
			break;
		// 身份验证
		case R.id.rl_id_card_check:
			checkUserInfo();
			break;
		// 保险
		case R.id.rl_safety:
			// 到达保险详情界面
			intent.setClass(context,SafetyActivity.class);
			startActivity(intent);
			break;
		}
	}

	// 已实名认证则进入身份验证，否则提示先实名认证
	private void checkUserInfo() {
		// Only status "2" opens the identity check; any other value, including an unset status
		// string, shows the prompt.
		if (BaseApplication.getUserInfo().getApprove_status_1().equals("2")) {
			Intent intent = new Intent(context,
					CardNumVerificationActivity.class);
			startActivity(intent);
		} else {
			new SweetAlertDialog(context)
					.setTitleText("提示")
					.setConfirmText("实名认证")
					.setCancelText("取消")
					.showCancelButton(true)
					.setContentText("请实名认证后用身份验证功能")
					.setCancelClickListener(
							new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(
										SweetAlertDialog sweetAlertDialog) {
									sweetAlertDialog.dismiss();
								}
							})
					.setConfirmClickListener(
							new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(
										SweetAlertDialog sweetAlertDialog) {
									// Started through context, and the dialog is dismissed after
									// the real-name screen is launched.
									Intent intent = new Intent(context,
											RealNameActivity.class);
									context.startActivity(intent);
									sweetAlertDialog.dismiss();
								}
							}).show();
		}
	}
}
