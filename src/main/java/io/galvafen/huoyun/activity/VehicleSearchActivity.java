/*
 * Collects truck search filters from a form and opens TruckSearchResultActivity with them as
 * string extras. Length and type come from selection popups. The plate number comes from a custom
 * keyboard popup opened on touch or focus. Location and route come from SelectSingleCityActivity,
 * whose result fills a button label and an id string. Every field is read only when the search
 * button is clicked. Back closes an open keyboard popup first, then an open selection popup, and
 * only then the screen.
 */
package io.galvafen.huoyun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.base.BaseActivity;
import io.galvafen.huoyun.constant.StringConstant;
import io.galvafen.huoyun.entity.City;
import io.galvafen.huoyun.util.common.SelectPopupWindowUtil;
import io.galvafen.huoyun.util.common.StringUtils;
import io.galvafen.huoyun.util.common.TruckNumberInputKeyboardUtil;
import io.galvafen.huoyun.util.kuaidan.KuaiDanUtil;

//车辆搜索
public class VehicleSearchActivity extends BaseActivity implements View.OnClickListener,View.OnTouchListener,View.OnFocusChangeListener{
    private TextView header_center;
    private Button btn_search,btn_select_length,btn_truck_type,btn_truck_location,btn_router;
    private EditText et_truck_length,et_truck_num,et_driverName,et_remark,et_phonenum;
    private String TAG = VehicleSearchActivity.class.getSimpleName();
    private String truckLengthStr,truckTypeStr,truckNumStr,driverNameStr,remarkStr,phoneNumStr;
    private City locationCity,routerCity;
    /**
     * Empty until a location is picked in onActivityResult; searchTruck sends it as is, so an
     * unpicked location goes out as an empty string, not null.
     */
    private String locationIdStr = "";
    /**
     * Same as locationIdStr, but for the intended route, and set from request code 2.
     */
    private String routerIdStr = "";

    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_vehicle_search);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        btn_search.setOnClickListener(this);
        btn_select_length.setOnClickListener(this);
        btn_truck_type.setOnClickListener(this);
        btn_router.setOnClickListener(this);
        btn_truck_location.setOnClickListener(this);
        // Focus and touch both open the plate keyboard, so it appears whether the field is tapped
        // or focus moves to it.
        et_truck_num.setOnFocusChangeListener(this);
        et_truck_num.setOnTouchListener(this);
        et_truck_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {	}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Seven characters end the plate entry: typing the seventh character closes the
                // plate keyboard popup without a tap.
                if(s.length()==7){
                    TruckNumberInputKeyboardUtil.hideTruckNumberInputKeyboard();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    @Override
    protected void initView() {
        context = this;
        header_center = (TextView) findViewById(R.id.header_center);
        header_center.setText("搜索条件");
        btn_search = (Button) findViewById(R.id.btn_search);
        btn_select_length = (Button) findViewById(R.id.btn_select_length);
        btn_truck_type = (Button) findViewById(R.id.btn_truck_type);
        btn_truck_location = (Button) findViewById(R.id.btn_truck_location);
        btn_router = (Button) findViewById(R.id.btn_router);
        et_truck_length = (EditText) findViewById(R.id.et_truck_length);
        et_truck_num = (EditText) findViewById(R.id.et_truck_num);
        et_driverName = (EditText) findViewById(R.id.et_driverName);
        et_remark = (EditText) findViewById(R.id.et_remark);
        et_phonenum = (EditText) findViewById(R.id.et_phonenum);
        // Runs after the field is found and before initListener attaches the touch and focus
        // handlers that show the plate keyboard.
        TruckNumberInputKeyboardUtil.hideInputType(this, et_truck_num);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.btn_search:
                searchTruck();
                break;
            //选择车长度
            case R.id.btn_select_length:
                // The length field is focused and its cursor moved to the end so a picked value
                // lands there, and the system keyboard is hidden so it does not cover the popup.
                et_truck_length.requestFocus();
                et_truck_length.setSelection(et_truck_length.getText().length());
                KuaiDanUtil.hideSysInput(VehicleSearchActivity.this, et_truck_length);
                SelectPopupWindowUtil.showPopupWindow(context, v , StringConstant.TRUCK_LENGTH, 5);
                // A selection at position p replaces any typed length with TRUCK_LENGTH[p] and
                // puts the cursor after it.
                SelectPopupWindowUtil.setOnItemSelectListener(new SelectPopupWindowUtil.OnItemSelectListener() {
                    @Override
                    public void onItemSelect(AdapterView<?> parent, View view, int position, long id) {
                        et_truck_length.setText(StringConstant.TRUCK_LENGTH[position]);
                        et_truck_length.setSelection(et_truck_length.getText().length());
                    }
                },true);
                break;
            //选择车型
            case R.id.btn_truck_type:
                KuaiDanUtil.hideSysInput(VehicleSearchActivity.this, btn_truck_type);
                SelectPopupWindowUtil.showPopupWindow(context, v, StringConstant.TRUCK_TYPE_ITEM , 4);
                SelectPopupWindowUtil.setOnItemSelectListener(new SelectPopupWindowUtil.OnItemSelectListener() {
                    @Override
                    public void onItemSelect(AdapterView<?> parent, View view, int position, long id) {
                        // The chosen type becomes the button's own label, which searchTruck later
                        // reads back as truckTypeStr.
                        btn_truck_type.setText(StringConstant.TRUCK_TYPE_ITEM[position]);
                    }
                }, true);
                break;
            //车辆位置
            case R.id.btn_truck_location:
                Intent locationIntent = new Intent();
                // Both city pickers start from an empty City. Request code 1 marks the result as
                // the truck location and 2 (below) as the intended route, and onActivityResult
                // branches on that code.
                locationIntent.putExtra("city", new City());
                locationIntent.setClass(context, SelectSingleCityActivity.class);
                startActivityForResult(locationIntent, 1);
                break;
            //意向路线
            case R.id.btn_router:
                Intent routerIntent = new Intent();
                routerIntent.putExtra("city", new City());
                routerIntent.setClass(context, SelectSingleCityActivity.class);
                startActivityForResult(routerIntent, 2);
                break;
        }
    }
    /**
     * 搜索车辆
     */
    private void searchTruck() {
        // The type is read from the button label, so if no type was picked it is whatever text the
        // button shows at that moment.
        truckLengthStr = et_truck_length.getText().toString();
        truckTypeStr = btn_truck_type.getText().toString();
        truckNumStr = et_truck_num.getText().toString();
        driverNameStr = et_driverName.getText().toString();
        remarkStr = et_remark.getText().toString();
        phoneNumStr = et_phonenum.getText().toString();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("truckLengthStr",truckLengthStr);
        bundle.putString("truckTypeStr",truckTypeStr);
        bundle.putString("truckNumStr",truckNumStr);
        bundle.putString("driverNameStr",driverNameStr);
        bundle.putString("remarkStr",remarkStr);
        bundle.putString("phoneNumStr",phoneNumStr);
        // Location and route are sent as the id strings stored by onActivityResult, not as the
        // button texts.
        bundle.putString("locationIdStr",locationIdStr);
        bundle.putString("routerIdStr",routerIdStr);
        intent.setClass(VehicleSearchActivity.this, TruckSearchResultActivity.class);
        intent.putExtras(bundle);

        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 8 is acted on; any other code, such as a back press in the picker,
        // leaves both labels and id strings as they were.
        if(resultCode == 8){
            StringBuilder sb = new StringBuilder();
            if(requestCode == 1){
                locationCity = data.getParcelableExtra("city");
                // The label joins only the non-empty parts, with no separator. A City with a
                // province and a city but an empty district shows just the province followed by
                // the city.
                if(!StringUtils.isEmpty(locationCity.getProvince())){
                    sb.append(locationCity.getProvince());
                }
                if(!StringUtils.isEmpty(locationCity.getCity())){
                    sb.append(locationCity.getCity());
                }
                if(!StringUtils.isEmpty(locationCity.getDistrict())){
                    sb.append(locationCity.getDistrict());
                }
                btn_truck_location.setText(sb.toString());
                // Only the City's city part is sent to the search; the province and district are
                // used for display only.
                locationIdStr = locationCity.getCity();
            }else if(requestCode == 2){
                routerCity = data.getParcelableExtra("city");
                if(!StringUtils.isEmpty(routerCity.getProvince())){
                    sb.append(routerCity.getProvince());
                }
                if(!StringUtils.isEmpty(routerCity.getCity())){
                    sb.append(routerCity.getCity());
                }
                if(!StringUtils.isEmpty(routerCity.getDistrict())){
                    sb.append(routerCity.getDistrict());
                }
                btn_router.setText(sb.toString());
                routerIdStr = routerCity.getCity();
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Log.e(TAG, event.getAction() + "------");
        if(v.getId()==R.id.et_truck_num){
            // A touch on the plate field opens the custom keyboard and then hides the system soft
            // input if the input method manager reports it active, so only the custom keyboard
            // stays up.
            TruckNumberInputKeyboardUtil.showTruckNumberInputKeyboard(context, v , et_truck_num ,1);
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            boolean isOpen = imm.isActive();
            if(isOpen){
                InputMethodManager imm2 = (InputMethodManager) getSystemService(
                        INPUT_METHOD_SERVICE);
                imm2.hideSoftInputFromWindow(et_truck_num.getWindowToken(), 0);
            }
        }
        else{
            return super.onTouchEvent(event);
        }
        // Returning false leaves the touch unconsumed, so the EditText still handles it normally,
        // for example placing the cursor and taking focus.
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(v.getId()==R.id.et_truck_num){
            // Only gaining focus opens the plate keyboard; losing focus does not close it. It
            // closes at seven characters or on back.
            if(hasFocus)
                TruckNumberInputKeyboardUtil.showTruckNumberInputKeyboard(context, v , et_truck_num ,1);
        }
    }

    @Override
    public void onBackPressed() {
        // Order matters: the plate keyboard is checked first. With both popups open, one back
        // press closes only the keyboard and a second closes the selection popup.
        if(TruckNumberInputKeyboardUtil.getPopupWindow()!=null&&TruckNumberInputKeyboardUtil.getPopupWindow().isShowing()){
            TruckNumberInputKeyboardUtil.hideTruckNumberInputKeyboard();
        }else if(SelectPopupWindowUtil.getPopupWindow()!=null&&SelectPopupWindowUtil.getPopupWindow().isShowing()){
            SelectPopupWindowUtil.hidePopupWindow();
        }else{
            finish();
        }

    }
}
