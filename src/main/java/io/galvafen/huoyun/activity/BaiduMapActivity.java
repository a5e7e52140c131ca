/*
 * Shows a position passed in the intent on a Baidu map, together with its address text, a time and
 * a remaining count. initView reads the extras and sets up the map and a LocationClient. Each
 * location callback to MyLocationListenner draws the my-location marker at the passed latitude and
 * longitude, taking only the accuracy radius from the device fix, and the first callback also
 * moves the map there. onPause, onResume and onDestroy forward to the MapView, and onDestroy also
 * stops location updates.
 */
package io.galvafen.huoyun.activity;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.base.BaseActivity;
import io.galvafen.huoyun.util.common.AndroidUtils;
import io.galvafen.huoyun.util.common.LogUtils;
import io.galvafen.huoyun.util.common.StringUtils;

public class BaiduMapActivity extends BaseActivity implements View.OnClickListener {

	public static final String TAG = BaiduMapActivity.class.getName();
	private String userId;

	MapView mMapView;
	BaiduMap mBaiduMap;
	// UI相关
	private TextView header_center;
	private TextView tv_address;
	private TextView tv_time;
	private TextView tv_count;

	private String position;
	private String time;
	private String count;

	/**
	 * Cleared after the first callback, so the map is centered on the passed coordinates once and
	 * later callbacks do not move it again.
	 */
	boolean isFirstLoc = true;// 是否首次定位

	/**
	 * Parsed from string extras; they stay 0 if parsing fails in initView.
	 */
	private float latitude;
	private float longitude;

	// 定位相关
	LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();

	private MyLocationConfiguration.LocationMode mCurrentMode;
	BitmapDescriptor mCurrentMarker;

	@Override
	protected void beforeInitView() {
		setContentView(R.layout.activity_baidu_map);
	}

	@Override
	protected void initView() {

		try {
			Intent intent = getIntent();
			userId = intent.getStringExtra("userId");
			// Float.parseFloat throws on a missing or non-numeric extra. The catch then shows the
			// toast, and the extras after the failing one are not read, so position, time and
			// count can stay null.
			latitude = Float.parseFloat(intent.getStringExtra("latitude"));
			longitude = Float.parseFloat(intent.getStringExtra("longitude"));
			position = intent.getStringExtra("position");
			time = intent.getStringExtra("time");
			LogUtils.e(TAG, "time:" + time);
			count = intent.getStringExtra("count");
		} catch (Exception e) {
			AndroidUtils.toast(context, "没有位置信息，无法查看地图");
		}

		// UI相关
		header_center = (TextView) findViewById(R.id.header_center);
		header_center.setText("定位");
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_count = (TextView) findViewById(R.id.tv_count);

		// 地图初始化
		initiBaiduMap();

	}

	private void initiBaiduMap() {
		mCurrentMode = MyLocationConfiguration.LocationMode.COMPASS;
		mCurrentMarker = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_geo);
		mMapView = (MapView) findViewById(R.id.bmapView);

		mBaiduMap = mMapView.getMap();

		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);

		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

		// 不显示3d
		mBaiduMap.setBuildingsEnabled(false);

		// 开启自己设置图标
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
				mCurrentMode, true, mCurrentMarker));

		// 定位初始化
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Asks for a location callback every 1000 ms; each callback resets the marker data.
		option.setScanSpan(1000);
		option.setNeedDeviceDirect(true);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initData() {
		if (StringUtils.isEmpty(position)) {
			tv_address.setText("无定位，司机用快单可分享位置");
		} else {
			tv_address.setText(position);
		}
		// Example: count "3" renders as 余3次 with the 3 shown in red through Html.fromHtml.
		String countStr = "余<font color=red>" + count + "</font>次";
		tv_count.setText(Html.fromHtml(countStr));
		tv_time.setText(time);
	}

	@Override
	public void onClick(View v) {

	}

	// 设置当前地图显示的位置
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// 如果没位置，直接不再进行后续操作
			if (location == null || mMapView == null)
				return;
			// The marker uses the passed coordinates rather than the location's own, with a fixed
			// direction of 360, so the device fix contributes only its radius.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 方向信息（顺时针0-360）
					.direction(360).latitude(latitude).longitude(longitude)
					.build();
			mBaiduMap.setMyLocationData(locData);// 设置定位数据

			if (isFirstLoc) {
				isFirstLoc = false;

				// 移动到传入的坐标
				LatLng ll = new LatLng(latitude, longitude);

				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// 退出时销毁定位
		mLocClient.stop();
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		// With the view set to null, any callback that still arrives returns early at the mMapView
		// check in onReceiveLocation.
		mMapView = null;
		super.onDestroy();
	}
}
