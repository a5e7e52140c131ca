/*
 * Shows the signed-in user's profile page. The page fetches user info from the server and stores
 * it in BaseApplication, then fills in the name, phone, contract counts, balance, company or
 * plate, and two approval statuses. A fetch runs from initData, from every onResume and from a
 * pull-down. Clicking a row opens the matching activity. The real-name row first checks, from the
 * stored user info, that the fields required for the user's type are filled. If any is empty, it
 * shows a dialog that leads to the page for completing them. The stored info is only as fresh as
 * the last successful fetch, which all later checks rely on.
 */
package io.galvafen.huoyun.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.activity.AccumulatePublishActivity;
import io.galvafen.huoyun.activity.CompleteCompanyInfoActivity;
import io.galvafen.huoyun.activity.CompleteTruckInfoActivity;
import io.galvafen.huoyun.activity.HelpActivity;
import io.galvafen.huoyun.activity.MessageNotificationActivity;
import io.galvafen.huoyun.activity.MyEvaluateActivity;
import io.galvafen.huoyun.activity.NewsActivity;
import io.galvafen.huoyun.activity.ProfileDetailActivity;
import io.galvafen.huoyun.activity.QrCodeActivity;
import io.galvafen.huoyun.activity.RankListActivity;
import io.galvafen.huoyun.activity.RealNameActivity;
import io.galvafen.huoyun.activity.SettingActivity;
import io.galvafen.huoyun.activity.SingedContractActivity;
import io.galvafen.huoyun.activity.WaitToSignContractActivity;
import io.galvafen.huoyun.activity.WalletActivity;
import io.galvafen.huoyun.base.BaseApplication;
import io.galvafen.huoyun.base.PageFragment;
import io.galvafen.huoyun.http.error.HttpError;
import io.galvafen.huoyun.http.handler.KDHandler;
import io.galvafen.huoyun.module.AuthModule;
import io.galvafen.huoyun.object.RawMyInfo;
import io.galvafen.huoyun.util.common.GsonUtil;
import io.galvafen.huoyun.util.common.StringUtils;

/**
 * @ClassName: MainProfileFragment.java
 * @Description: 我界面
 */
public class MainProfileFragment extends PageFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {

	public static final String TAG = MainProfileFragment.class.getName();

	/**
	 * Holds the header's back_btn view, reused here as the QR-code entry: initView gives it a QR
	 * icon and onClick opens QrCodeActivity for that id.
	 */
	private Button header_left;
	private Button header_right;
	private RelativeLayout rly_profile_info, rly_sign_contract, rly_wallet,
			rly_rank, rly_my_evaluate, rly_my_publish, rly_announcement, rly_message, rly_unsign_contract, rly_realname, rly_help;
	private TextView tv_balance_yuan, tv_name, un_signcontract, status_2, signcontract;
	private TextView status_1;
	/**
	 * Sum of the car-source and goods counts from the latest response, e.g. "3" and "4" give 7.
	 */
	private int publish_num;
	private ImageView image;
	private TextView tv_company_trucknum, phone_num;
	private PullToRefreshScrollView pullToRefreshScrollView;

	@Override
	public String getTitle() {
		return "我";
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.fragment_profile;
	}

	@Override
	protected void initView() {
		aq.id(R.id.header_center).text("我");
		header_left = (Button) getView().findViewById(R.id.back_btn);
		// 设置扫二维码图标
		Drawable qr_code_Img = getResources().getDrawable(
				R.drawable.icon_qr_code);
		// setCompoundDrawables draws with the drawable's existing bounds, so they must be set here
		// or the icon would have zero size.
		qr_code_Img.setBounds(0, 0, qr_code_Img.getMinimumWidth(),
				qr_code_Img.getMinimumHeight());
		header_left.setCompoundDrawables(qr_code_Img, null, null, null);

		rly_profile_info = (RelativeLayout) getView().findViewById(
				R.id.rly_profile_info);
		signcontract = (TextView) getView().findViewById(R.id.signcontract);
		rly_unsign_contract = (RelativeLayout) getView().findViewById(
				R.id.rly_unsign_contract);
		rly_sign_contract = (RelativeLayout) getView().findViewById(
				R.id.rly_sign_contract);
		rly_wallet = (RelativeLayout) getView().findViewById(R.id.rly_wallet);
		rly_rank = (RelativeLayout) getView().findViewById(R.id.rly_rank);
		rly_my_publish = (RelativeLayout) getView().findViewById(R.id.rly_my_publish);
		rly_my_evaluate = (RelativeLayout) getView().findViewById(
				R.id.rly_my_evaluate);
		rly_announcement = (RelativeLayout) getView().findViewById(
				R.id.rly_announcement);
		un_signcontract = (TextView) getView().findViewById(
				R.id.un_signcontract);
		tv_balance_yuan = (TextView) getView().findViewById(
				R.id.tv_balance_yuan);
		tv_name = (TextView) getView().findViewById(R.id.tv_name);
		status_2 = (TextView) getView().findViewById(R.id.status_2);
		status_1 = (TextView) getView().findViewById(R.id.status_1);
		rly_message = (RelativeLayout) getView().findViewById(R.id.rly_message);
		rly_realname = (RelativeLayout) getView().findViewById(R.id.rly_realname);
		header_right = (Button) getView().findViewById(R.id.header_right);
		header_right.setText("设置");
		image = (ImageView) getView().findViewById(R.id.image);
		rly_help = (RelativeLayout) getView().findViewById(R.id.rly_help);
		tv_company_trucknum = (TextView) getView().findViewById(R.id.tv_company_trucknum);
		phone_num = (TextView) getView().findViewById(R.id.phone_num);
		pullToRefreshScrollView = (PullToRefreshScrollView) getView().findViewById(R.id.scrollview);
		// Only pull-down is enabled, so in practice onPullDownToRefresh triggers the refresh; both
		// callbacks run the same fetch.
		pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		pullToRefreshScrollView.setOnRefreshListener( this);
	}

	@Override
	protected void initListener() {
		rly_profile_info.setOnClickListener(this);
		rly_message.setOnClickListener(this);
		rly_unsign_contract.setOnClickListener(this);
		rly_sign_contract.setOnClickListener(this);
		rly_realname.setOnClickListener(this);
		rly_help.setOnClickListener(this);
		rly_wallet.setOnClickListener(this);
		rly_rank.setOnClickListener(this);
		rly_my_publish.setOnClickListener(this);
		rly_my_evaluate.setOnClickListener(this);
		rly_announcement.setOnClickListener(this);
		header_right.setOnClickListener(this);
		header_left.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		getDataFromServer();
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		getDataFromServer();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		getDataFromServer();
	}

	/**
	 * The screen is updated only from onSuccess. A failure only stops the pull-to-refresh indicator.
	 */
	private void getDataFromServer() {
		AuthModule.getUserInfo(new KDHandler() {
			@Override
			public void onSuccess(String response) {
				handleDataFromServer(response);
			}

			@Override
			public void onFailure(HttpError httpError) {
				pullToRefreshScrollView.onRefreshComplete();
			}
		});
	}

	private void handleDataFromServer(String result) {
		Log.e(TAG, result);
		RawMyInfo rawMyInfo = GsonUtil.fromJson(result, RawMyInfo.class);
		// Stores the user info before any view is updated, so the checks in onClick and
		// goCompleteInfo read this response's values.
		BaseApplication.setUserInfo(rawMyInfo.getData().getUserInfo());
		pullToRefreshScrollView.onRefreshComplete();
		// An empty name shows the "edit name" prompt instead of a blank label.
		if (rawMyInfo.getData().getUserInfo().getId_name().equals(""))
			tv_name.setText("编辑姓名");
		else
			tv_name.setText(rawMyInfo.getData().getUserInfo().getId_name());
		phone_num.setText(rawMyInfo.getData().getUserInfo().getMobile());
		// A count of "0" clears the red badge behind the unsigned-contract count; any other value
		// shows it. The count text is set either way.
		if (rawMyInfo.getData().getUserInfo().getSign1_count().equals("0")) {
			un_signcontract.setBackgroundColor(Color.TRANSPARENT);
		} else {
			un_signcontract
					.setBackgroundResource(R.drawable.red_new_circle);
		}
		// The signed-contract text is only written for a non-zero count, so a "0" response leaves
		// whatever text the view already had.
		if (!rawMyInfo.getData().getUserInfo().getSign2_count().equals("0"))
			signcontract.setText(rawMyInfo
					.getData().getUserInfo().getSign2_count() +
					"份");
		un_signcontract.setText(rawMyInfo.getData().getUserInfo().getSign1_count());
		// The balance is written with the "元" suffix only when the string is non-empty; an empty
		// value keeps the previous text.
		if (!StringUtils.isEmpty(rawMyInfo.getData().getUserInfo()
				.getBalance_yuan()))
			tv_balance_yuan.setText(rawMyInfo.getData().getUserInfo()
					.getBalance_yuan() + "元");
		// Integer.parseInt throws NumberFormatException if either count is not a plain integer
		// string.
		publish_num = Integer.parseInt(rawMyInfo.getData().getUserInfo()
				.getCarsource_count())
				+ Integer.parseInt(rawMyInfo.getData().getUserInfo()
						.getGoods_count());
		// Type "1" users see their plate number in this field, and all other users see their
		// company name. An empty value shows a prompt to edit it.
		if (rawMyInfo.getData().getUserInfo().getType().equals("1")) {
			if (rawMyInfo.getData().getUserInfo().getCar_number().equals(""))
				tv_company_trucknum.setText("编辑车牌号");
			else
				tv_company_trucknum.setText(rawMyInfo.getData().getUserInfo()
						.getCar_number());
		} else {
			if (rawMyInfo.getData().getUserInfo().getB_company_name()
					.equals(""))
				tv_company_trucknum.setText("编辑公司名称");
			else
				tv_company_trucknum.setText(rawMyInfo.getData().getUserInfo()
						.getB_company_name());
		}
		// Approval codes map as: "1" under review, "2" approved in green, "3" rejected in red, and
		// anything else not submitted in red. Code "1" sets no color, so the label keeps the color
		// from an earlier response.
		if (rawMyInfo.getData().getUserInfo().getApprove_status_1().equals("1")) {
			status_1.setText("（审核中）");
		} else if (rawMyInfo.getData().getUserInfo().getApprove_status_1()
				.equals("2")) {
			status_1.setText("（已认证）");
			status_1.setTextColor(activity.getResources().getColor(
					R.color.color_main_green));
		} else if (rawMyInfo.getData().getUserInfo().getApprove_status_1()
				.equals("3")) {
			status_1.setText("（未通过）");
			status_1.setTextColor(activity.getResources().getColor(
					R.color.red));
		} else {
			status_1.setText("（未提交）");
			status_1.setTextColor(activity.getResources().getColor(
					R.color.red));
		}
		// Same code mapping as status_1, applied to the second approval status.
		if (rawMyInfo.getData().getUserInfo().getApprove_status_2()
				.equals("1")) {
			status_2.setText("（审核中）");
		} else if (rawMyInfo.getData().getUserInfo().getApprove_status_2()
				.equals("2")) {
			status_2.setText("（已认证）");
			status_2.setTextColor(activity.getResources().getColor(
					R.color.color_main_green));
		} else if (rawMyInfo.getData().getUserInfo().getApprove_status_2()
				.equals("3")) {
			status_2.setText("（未通过）");
			status_2.setTextColor(activity.getResources().getColor(
					R.color.red));
		} else {
			status_2.setText("（未提交）");
			status_2.setTextColor(activity.getResources().getColor(
					R.color.red));
		}

	}

	@Override
	public void onClick(View v) {
		// One Intent serves every row; each case sets the target class before starting it.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.back_btn:
			intent.setClass(activity, QrCodeActivity.class);
			startActivity(intent);
			break;
		case R.id.header_right:
			intent.setClass(activity, SettingActivity.class);
			startActivity(intent);
			break;
		case R.id.rly_profile_info:
			intent.setClass(activity, ProfileDetailActivity.class);
			startActivity(intent);
			break;
		case R.id.rly_unsign_contract:
			intent.setClass(activity, WaitToSignContractActivity.class);
			startActivity(intent);
			break;
		case R.id.rly_sign_contract:
			intent.setClass(activity, SingedContractActivity.class);
			startActivity(intent);
			break;
		case R.id.rly_wallet:
			intent.setClass(activity, WalletActivity.class);
			startActivity(intent);
			break;
		case R.id.rly_realname:
			// Real-name verification opens only when the completeness check for the user's type
			// passes. Otherwise that check has already shown the completion dialog.
			if (BaseApplication.getInstance().getUserInfo().getType().equals("1")) {
				if (checkDriverUserInfo()) {
					intent.setClass(activity, RealNameActivity.class);
					startActivity(intent);
				}
			} else {
				if (checkAgentUserInfo()) {
					intent.setClass(activity, RealNameActivity.class);
					startActivity(intent);
				}
			}
			break;
		case R.id.rly_message:
			intent.setClass(activity, MessageNotificationActivity.class);
			startActivity(intent);
			break;
		case R.id.rly_help:
			intent.setClass(activity, HelpActivity.class);
			startActivity(intent);
			break;
		case R.id.rly_announcement:
			intent.setClass(activity, NewsActivity.class);
			startActivity(intent);
			break;
		case R.id.rly_rank:
			intent.setClass(activity, RankListActivity.class);
			startActivity(intent);
			break;
		case R.id.rly_my_publish:
			intent.setClass(activity, AccumulatePublishActivity.class);
			startActivity(intent);
			break;
		case R.id.rly_my_evaluate:
			intent.setClass(activity, MyEvaluateActivity.class);
			startActivity(intent);
			break;
		}
	}

	private void goCompleteInfo() {
		// Warning dialog with a cancel button that only dismisses it and a confirm button that
		// opens the info-completion page.
		new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
				.setTitleText("提示")
				.setCancelText("取消")
				.setConfirmText("完善资料")
				.showCancelButton(true)
				.setContentText("请完善资料后认证")
				.setCancelClickListener(
						new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sDialog) {
								sDialog.dismiss();
							}
						})
				.setConfirmClickListener(
						new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(
									SweetAlertDialog sweetAlertDialog) {
								Intent intent = new Intent();
								// Type "1" users are sent to the truck-info page and all others to
								// the company-info page, matching the fields their check requires.
								if (BaseApplication.getUserInfo()
										.getType().equals("1"))
									intent.setClass(activity,
											CompleteTruckInfoActivity.class);
								else
									intent.setClass(activity,
											CompleteCompanyInfoActivity.class);
								activity.startActivity(intent);
								sweetAlertDialog.dismiss();
							}
						}).show();
	}

	/**
	 * Non-type-"1" users need a name, company name and address, all non-empty. It returns false
	 * and shows the dialog when any is empty.
	 */
	private boolean checkAgentUserInfo() {
		if (BaseApplication.getUserInfo().getId_name().equals("")
				|| BaseApplication.getUserInfo()
						.getB_company_name().equals("")
				|| BaseApplication.getUserInfo().getAddress()
						.equals("")) {
			goCompleteInfo();
			return false;
		} else
			return true;
	}

	/**
	 * Type "1" users need a name, car number and car length, all non-empty. It returns false and
	 * shows the dialog when any is empty.
	 */
	private boolean checkDriverUserInfo() {
		if (BaseApplication.getUserInfo().getId_name().equals("")
				|| BaseApplication.getUserInfo()
						.getCar_number().equals("")
				|| BaseApplication.getUserInfo()
						.getCar_length().equals("")) {
			goCompleteInfo();
			return false;
		} else
			return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Fetching on every resume means values edited in any activity opened from this page show
		// up when the user comes back.
		getDataFromServer();
	}
}
