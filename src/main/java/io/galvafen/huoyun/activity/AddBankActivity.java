/*
 * Lets the user enter or change a bank account: bank, opening city and card number, with the
 * holder name locked. initData fills the form from a BankCard passed as the "bank_card" extra, or
 * else puts in the user's real-name-verified name. Taps open a bank list dialog, a city popup, or
 * start a submit. verSubmit runs check, which copies the three text fields into fields and rejects
 * empty ones. It then sends them through BankModule.changebankcard and sets result code 8 when the
 * server answers "success". onActivityResult can also fill the city from a City returned with
 * result code 8.
 */
package io.galvafen.huoyun.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.base.BaseActivity;
import io.galvafen.huoyun.base.BaseApplication;
import io.galvafen.huoyun.bean.BankCard;
import io.galvafen.huoyun.constant.ConfigConstant;
import io.galvafen.huoyun.constant.StringConstant;
import io.galvafen.huoyun.entity.City;
import io.galvafen.huoyun.http.error.HttpError;
import io.galvafen.huoyun.http.handler.KDHandler;
import io.galvafen.huoyun.module.BankModule;
import io.galvafen.huoyun.object.RawStatus;
import io.galvafen.huoyun.util.common.GsonUtil;
import io.galvafen.huoyun.util.common.LogUtils;
import io.galvafen.huoyun.util.common.StringUtils;
import io.galvafen.huoyun.util.common.UIHelper;
import io.galvafen.huoyun.util.kuaidan.KuaiDanUtil;
import io.galvafen.huoyun.view.SelectCityPopupWindow;

public class AddBankActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = AddBankActivity.class.getSimpleName();

	private TextView header_center,tv_select_bank,tv_city;
	private EditText et_bank_card_num,et_name;
	private Button btn_submit;
	
	/**
	 * Non-null only when the caller passed an existing card under "bank_card".
	 */
	private BankCard bankCard;//如果已经有了银行卡则带有这个参数
	
	/**
	 * Filled by check from the form just before submit; verSubmit sends these values, not the
	 * views.
	 */
	private String city,bank_card_num,bank;
	/**
	 * Last city picked; it is handed back to SelectCityPopupWindow as its starting selection.
	 */
	private City c;
	
	@Override
	protected void beforeInitView() {
		setContentView(R.layout.activity_add_bank);
	}

	@Override
	protected void initView() {
		header_center = (TextView) findViewById(R.id.header_center);
		tv_select_bank = (TextView) findViewById(R.id.tv_select_bank);
		tv_city = (TextView) findViewById(R.id.tv_city);
		et_bank_card_num = (EditText) findViewById(R.id.et_bank_card_num);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		et_name = (EditText) findViewById(R.id.et_name);
		header_center.setText("提交银行卡账号");
	}

	@Override
	protected void initListener() {
		tv_select_bank.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		tv_city.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		bankCard = (BankCard) getIntent().getSerializableExtra("bank_card");
		// A card counts as existing only if it has a non-empty account number; otherwise the else
		// branch runs.
		if(bankCard != null && !StringUtils.isEmpty(bankCard.getAccount())){//已经存在了这些银行卡信息
			tv_select_bank.setText(bankCard.getBankname());
			et_bank_card_num.setText(bankCard.getAccount());
			tv_city.setText(bankCard.getAccount_opening_city());
			et_name.setText(bankCard.getId_name());
			// The holder name is shown for reference only and is never sent, since changebankcard
			// gets only card number, bank and city.
			et_name.setEnabled(false);
			et_name.setTextColor(getResources().getColor(R.color.color_text_grey) );
			et_bank_card_num.setHint("请用"+bankCard.getId_name()+"的银行卡");
		}else{
			//如果还没录入,则默认带上实名认证的名字
			et_name.setText(BaseApplication.getUserInfo().getId_name());
			et_name.setEnabled(false);
			et_name.setTextColor(getResources().getColor(R.color.color_text_grey) );
			et_bank_card_num.setHint("请用"+BaseApplication.getUserInfo().getId_name()+"的银行卡");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_select_bank:
			createBankAlert(StringConstant.BANKS);
			break;
		case R.id.tv_city:
			KuaiDanUtil.hideSysInput(context, tv_city);
			// The system keyboard is hidden first so that the popup is not covered by it.
			SelectCityPopupWindow goPopupWindow = new SelectCityPopupWindow(context,
					c, BaseApplication.getProvinces()
							.getGoods().getGo_province_id());
			goPopupWindow.setOnFinishListener(new SelectCityPopupWindow.OnFinishListener() {
				@Override
				public void onItemSelect(City city) {
					// The choice is kept in c so that reopening the popup starts from it.
					c = city;
					tv_city.setText(StringUtils.getCityInfoLine(city));
				}
			});
			goPopupWindow.show(v);
			break;
		case R.id.btn_submit:
			verSubmit();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 提交银行卡信息
	 */
	private void verSubmit(){
		if(check()){
			// KDHandler callbacks show the loading indicator on start and always hide it in
			// onFinish, on success or failure.
			BankModule.changebankcard(ConfigConstant.HOST, bank_card_num, bank, city, new KDHandler(){
				@Override
				public void onStart() {
					super.onStart();
					UIHelper.showLoading(context, "正在提交数据...");
				}
				@Override
				public void onSuccess(String response) {
					RawStatus status = GsonUtil.fromJson(response, RawStatus.class);
					if(status.getStatus().equals("success")){
						KuaiDanUtil.showSimpleAlertDialog(context, "提交银行卡信息成功");
						// Result code 8 tells the calling screen that the card was saved; the
						// activity stays open behind the alert.
						AddBankActivity.this.setResult(8);
					}else{
						KuaiDanUtil.showSimpleAlertDialog(context, status.getMessage());
					}
				}
				@Override
				public void onFailure(HttpError error) {
					super.onFailure(error);
					LogUtils.e(TAG, error.getMessage());
				}
				@Override
				public void onFinish() {
					super.onFinish();
					UIHelper.hideLoading();
				}
			});
		}
		
	}
	
	/**
	 * Returns true only when all three fields are non-empty, checked in the order bank, city, card
	 * number; only the first missing one is reported.
	 */
	private boolean check(){
		boolean isSubmit = false;
		city = tv_city.getText().toString();
		bank_card_num = et_bank_card_num.getText().toString();
		bank = tv_select_bank.getText().toString();
		
		if (StringUtils.isEmpty(bank)) {
			KuaiDanUtil.showSimpleAlertDialog(context, "请选择开户银行");
		} else if (StringUtils.isEmpty(city)) {
			KuaiDanUtil.showSimpleAlertDialog(context, "请填写开户城市");
		} else if (StringUtils.isEmpty(bank_card_num)) {
			KuaiDanUtil.showSimpleAlertDialog(context, "请填写银行卡号");
		} else {
			isSubmit = true;
		}
		return isSubmit;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 8 is handled, and the "city" extra is then read as a City parcel.
		if(resultCode == 8){
			c = data.getParcelableExtra("city");
			// Builds "province-city-district", skipping empty parts: for example, province "A",
			// city "B" and district "" give "A-B-".
			StringBuffer sb = new StringBuffer();
			if(c.getProvince()!=null&&!c.getProvince().equals("")){
				sb.append(c.getProvince());
				sb.append("-");
			}
			if(c.getCity()!=null&&!c.getCity().equals("")){
				sb.append(c.getCity());
				sb.append("-");
			}
			if(c.getDistrict()!=null&&!c.getDistrict().equals("")){
				sb.append(c.getDistrict());
			}
			tv_city.setText(sb.toString());
		}
	}
	
	/**
	 * 选择银行的Dialog
	 */
	private void createBankAlert(final String[] items){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("选择开户银行");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which is the index of the tapped row, so the label shown is the same string from
				// items.
				tv_select_bank.setText(items[which]);
			}
		});
		builder.create().show();
	}

}
