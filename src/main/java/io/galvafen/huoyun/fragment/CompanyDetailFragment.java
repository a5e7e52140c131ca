/*
 * Lets the user view and edit the company profile: company name, region and street address, and
 * description. initData fills the form from the stored user info and rebuilds addressCity from its
 * region list. The user can replace addressCity through the city popup or through an activity
 * result. uploadData copies the form into fields and validates them, then sendDataToService sends
 * those fields through AuthModule.uploadUserInfo. A success dialog appears only when the reply's
 * status is "success".
 */
package io.galvafen.huoyun.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.base.BaseApplication;
import io.galvafen.huoyun.base.PageFragment;
import io.galvafen.huoyun.entity.City;
import io.galvafen.huoyun.entity.RegionOutter;
import io.galvafen.huoyun.http.error.HttpError;
import io.galvafen.huoyun.http.handler.KDHandler;
import io.galvafen.huoyun.module.AuthModule;
import io.galvafen.huoyun.object.RawStatus;
import io.galvafen.huoyun.util.common.GsonUtil;
import io.galvafen.huoyun.util.common.StringUtils;
import io.galvafen.huoyun.util.common.UIHelper;
import io.galvafen.huoyun.util.kuaidan.KuaiDanUtil;
import io.galvafen.huoyun.view.SelectCityPopupWindow;

import java.util.List;

/**
 * @类描述： 公司资料
 */
public class CompanyDetailFragment extends PageFragment implements View.OnClickListener {
    public static final String TAG = CompanyDetailFragment.class.getName();
    private EditText et_companyName, et_idName, et_address_detail, et_description;
    private RelativeLayout select_go_city;
    private TextView tv_live_city;
    private Button btn_submit;
    /**
     * 所在城市
     */
    private City addressCity;
    private LinearLayout ll_idName;
    /**
     * Filled by uploadData just before sendDataToService reads them, so they hold the values of
     * the latest submit attempt.
     */
    private String id_name, companyName, region_id, street, description;
    private ProgressDialog progressDialog;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_company_detail;
    }

    @Override
    public String getTitle() {
        return "公司资料";
    }

    @Override
    protected void initView() {
        // Created once per view; the upload handler shows it in onStart and dismisses it in
        // onFinish.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("正在提交资料...");

        et_companyName = (EditText) getView().findViewById(R.id.et_companyName);
        et_address_detail = (EditText) getView().findViewById(R.id.et_address_detail);
        btn_submit = (Button) getView().findViewById(R.id.btn_submit);
        select_go_city = (RelativeLayout) getView().findViewById(R.id.select_go_city);
        et_description = (EditText) getView().findViewById(R.id.et_description);
        ll_idName = (LinearLayout) getView().findViewById(R.id.ll_idName);
        et_idName = (EditText) getView().findViewById(R.id.et_idName);

        tv_live_city = (TextView) getView().findViewById(R.id.tv_live_city);


    }

    @Override
    protected void initListener() {
        btn_submit.setOnClickListener(this);
        select_go_city.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Prefills the form from the user info kept in BaseApplication, so an unchanged field is
        // resubmitted with its stored value.
        et_companyName.setText(BaseApplication.getUserInfo().getB_company_name());
        et_address_detail.setText(BaseApplication.getUserInfo().getAddress());
        et_description.setText(BaseApplication.getUserInfo().getDescription());

        // Rebuilds addressCity from the region list: index 0 sets the province, 1 the city and 2
        // the district. Each step overwrites regionId, so it ends as the id of the deepest level
        // present. For example, a two-entry list (province, city) leaves regionId as the city id
        // and does not set a district code. Entries past index 2 only add to the label text.
        addressCity = new City();
        List<RegionOutter> regionList = BaseApplication.getUserInfo().getRegionInfoTotal();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < regionList.size(); i++) {
            // A null name is replaced with "" before appending, because StringBuffer.append would
            // otherwise write the text "null" into the label.
            if (regionList.get(i).getRegion().getName() == null) {
                regionList.get(i).getRegion().setName("");
            }
            sb.append(regionList.get(i).getRegion().getName());
            if (i == 0) {
                addressCity.setProvince(regionList.get(i).getRegion().getName()); //设置省份
                addressCity.setProvinceCode(regionList.get(i).getRegion().getId());
                addressCity.setRegionId(regionList.get(i).getRegion().getId());
            }
            if (i == 1) {
                addressCity.setCity(regionList.get(i).getRegion().getName()); //设置城市
                addressCity.setCityCode(regionList.get(i).getRegion().getId());
                addressCity.setRegionId(regionList.get(i).getRegion().getId());
            }
            if (i == 2) {
                addressCity.setDistrict(regionList.get(i).getRegion().getName()); //设置区级
                addressCity.setDistrictCode(regionList.get(i).getRegion().getId());
                addressCity.setRegionId(regionList.get(i).getRegion().getId());
            }
        }
        // The label joins the region names with no separator, e.g. province + city + district.
        tv_live_city.setText(sb.toString());
    }

    /**
     * 上传资料
     */
    private void uploadData() {
        // id_name comes from the stored user info, not from the et_idName field.
        id_name = BaseApplication.getUserInfo().getId_name();
        companyName = et_companyName.getText().toString();
        // Sends the most specific code available: the district code if it is set, otherwise the
        // city code. A city picked without a district sends the city code.
        if (addressCity.getDistrictCode() == null) {
            region_id = addressCity.getCityCode();
        } else {
            region_id = addressCity.getDistrictCode();
        }
        street = et_address_detail.getText().toString();
        description = et_description.getText().toString();
        // Checks run in order (city label, company name, detail address), and the first empty one
        // shows an alert and stops the submit. The description may be empty.
        if (tv_live_city.getText().equals("")) {
            KuaiDanUtil.showSimpleAlertDialog(context, "请填写所在城市");
        } else if (et_companyName.getText().toString().equals("")) {
            KuaiDanUtil.showSimpleAlertDialog(context, "请填写公司名称");
        } else if (et_address_detail.getText().toString().equals("")) {
            KuaiDanUtil.showSimpleAlertDialog(context, "请填写详细地址");
        } else {
            sendDataToService();
        }
    }

    /**
     * 上传数据到服务器
     */
    private void sendDataToService() {
        // The handler shows the progress dialog on start, dismisses it on finish and toasts the
        // error message on failure.
        AuthModule.uploadUserInfo(id_name, companyName, region_id, street, description, new KDHandler() {

            @Override
            public void onSuccess(String response) {
                verSuccess(response);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(HttpError error) {
                super.onFailure(error);
                UIHelper.toastMessage(activity, error.getMessage());
            }

            @Override
            public void onStart() {
                super.onStart();
                progressDialog.show();
            }
        });
    }

    private void verSuccess(String json) {
        // Any status other than "success" gets no message here.
        RawStatus rawStatus = GsonUtil.fromJson(json, RawStatus.class);
        if (rawStatus.getStatus().equals("success")) {
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.SUCCESS_TYPE).setConfirmText("确定")
                    .setTitleText("提交成功");
            sweetAlertDialog.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 8 for request 3 carries the chosen City as the parcelable extra "city". The label
        // is rebuilt from whichever of province, city and district are non-empty.
        if (resultCode == 8 && requestCode == 3) {// 选择城市
            addressCity = (City) data.getParcelableExtra("city");
            StringBuffer sb = new StringBuffer();
            if (!StringUtils.isEmpty(addressCity.getProvince())) {
                sb.append(addressCity.getProvince());
            }
            if (!StringUtils.isEmpty(addressCity.getCity())) {
                sb.append(addressCity.getCity());
            }
            if (!StringUtils.isEmpty(addressCity.getDistrict())) {
                sb.append(addressCity.getDistrict());
            }
            tv_live_city.setText(sb.toString());
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.btn_submit:
                uploadData();
                break;
            case R.id.select_go_city:
                // 隐藏键盘
                KuaiDanUtil.hideSysInput(context, select_go_city);
                // 选择城市
                SelectCityPopupWindow popupWindow = new SelectCityPopupWindow(context, addressCity, BaseApplication
                        .getProvinces().getGoods().getGo_province_id());
                // 设置选择地址回调
                popupWindow.setOnFinishListener(new SelectCityPopupWindow.OnFinishListener() {

                    @Override
                    public void onItemSelect(City city) {
                        Log.e("TAG", city.toString());
                        // Replacing addressCity here means the next submit uses the codes of the
                        // newly chosen city.
                        addressCity = city;
                        //设置地址信息
                        tv_live_city.setText(StringUtils.getCityInfo(city));
                    }
                });
                popupWindow.show(view);
                break;
        }

    }
}
