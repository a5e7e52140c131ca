/*
 * Lets the user edit up to five go/to route pairs, one row each, with a city text view per side
 * and a clear button, and returns the filled rows to the caller. initData reads the existing
 * routes from the launching intent and asks DBUtils to resolve each region id. Those replies, and
 * the cities picked in SelectCityPopupWindow, come back through the hand handler, which stores the
 * City in goCitys or toCitys and puts its text in the matching row. The row index is the shared
 * key across the view arrays, the City arrays and the messages. Pressing the header button packs
 * every row with both sides filled into a result with code 7.
 */
package io.galvafen.huoyun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import io.galvafen.huoyun.R;
import io.galvafen.huoyun.base.BaseActivity;
import io.galvafen.huoyun.base.BaseApplication;
import io.galvafen.huoyun.db.greendb.DBUtils;
import io.galvafen.huoyun.entity.City;
import io.galvafen.huoyun.entity.Route;
import io.galvafen.huoyun.util.common.StringUtils;
import io.galvafen.huoyun.util.kuaidan.KuaiDanUtil;
import io.galvafen.huoyun.view.SelectCityPopupWindow;

import java.util.ArrayList;

/**
 * 常跑路线
 *
 * @filename RegularRouteActivity
 */
public class RegularRouteActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Row widgets are indexed 0 to 4 in the same order as the id arrays below, so index i names
     * the same row in every array.
     */
    private TextView[] tv_goCitys = new TextView[5];
    private TextView[] tv_toCitys = new TextView[5];
    private Button[] btn_clears = new Button[5];
    /**
     * The three id arrays drive the view lookups in initData and the id matching in onClick; their
     * length, 5, is the row count every loop uses.
     */
    private int[] goCity_ids = {R.id.tv_goCity1, R.id.tv_goCity2, R.id.tv_goCity3, R.id.tv_goCity4, R.id.tv_goCity5};
    private int[] toCity_ids = {R.id.tv_toCity1, R.id.tv_toCity2, R.id.tv_toCity3, R.id.tv_toCity4, R.id.tv_toCity5};
    private int[] btn_ids = {R.id.btn_clear1, R.id.btn_clear2, R.id.btn_clear3, R.id.btn_clear4, R.id.btn_clear5};
    /**
     * The chosen City per row and side. A slot stays null until a route is loaded, a lookup
     * answers or the user picks a city, and the confirm step reads getRegionId from it.
     */
    private City[] goCitys, toCitys;
    /**
     * Routes from the launching intent; lookup replies with what 1 or 2 write resolved city names
     * back into these entries.
     */
    private ArrayList<Route> routes;
    private Button btn_right;
    private TextView header_center;
    private LinearLayout llNull, llOne, llTwo;
    private ScrollView scrollview;
    private DBUtils util;


    @Override
    protected void beforeInitView() {
        setContentView(R.layout.activity_regular_route);
    }

    @Override
    protected void initView() {
        this.btn_right = (Button) findViewById(R.id.header_right);
        this.header_center = (TextView) findViewById(R.id.header_center);
        this.llNull = (LinearLayout) findViewById(R.id.ll_null);
        this.llOne = (LinearLayout) findViewById(R.id.ll_one);
        this.llTwo = (LinearLayout) findViewById(R.id.ll_two);
        this.scrollview = (ScrollView) findViewById(R.id.scrollview);
        btn_right.setText("确认");
        this.header_center.setText("添加常跑路线");
    }

    @Override
    protected void initListener() {
        btn_right.setOnClickListener(this);

    }

    @Override
    protected void initData() {

        // hand is a field initializer, so it already exists when initData runs and can be passed
        // to DBUtils to receive the lookup replies.
        this.util = DBUtils.getInstance(context, hand);

        for (int i = 0; i < goCity_ids.length; i++) {

            tv_goCitys[i] = (TextView) findViewById(goCity_ids[i]);
            tv_toCitys[i] = (TextView) findViewById(toCity_ids[i]);
            btn_clears[i] = (Button) findViewById(btn_ids[i]);

            // A row whose two texts are both empty gets a grey clear button; it turns to the green
            // drawable once a city arrives for that row.
            if (tv_goCitys[i].getText().toString().equals("") && tv_toCitys[i].getText().toString().equals("")) {
                btn_clears[i].setBackgroundColor(0xffaaaaaa);
            }

            tv_goCitys[i].setOnClickListener(this);
            tv_toCitys[i].setOnClickListener(this);
            btn_clears[i].setOnClickListener(this);
        }

        goCitys = new City[goCity_ids.length];
        toCitys = new City[toCity_ids.length];

        // Entries are matched to rows by position, so route i fills row i.
        routes = getIntent().getParcelableArrayListExtra("routes");

        if (!routes.isEmpty()) {

            for (int i = 0; i < routes.size(); i++) {
                goCitys[i] = new City();
                toCitys[i] = new City();
                // Until the lookup answers, the City holds the region id when the route has one
                // and the go city value otherwise, so the confirm step always finds an id for a
                // loaded row.
                if (routes.get(i).getGoRegionId() == null) {
                    goCitys[i].setRegionId(routes.get(i).getGoCity());
                } else {
                    goCitys[i].setRegionId(routes.get(i).getGoRegionId());
                }
                if (routes.get(i).getToRegionId() == null) {
                    toCitys[i].setRegionId(routes.get(i).getToCity());
                } else {
                    toCitys[i].setRegionId(routes.get(i).getToRegionId());
                }
                // A whole-city route has county id "0": its city id is looked up instead.
                util.findCityByRegionId("0".equals(routes.get(i).getGoRegionId()) ? routes.get(i).getGoCityId() : routes.get(i).getGoRegionId(), i, 1);
                // The third argument is 1 for the go side and 2 for the to side; hand treats what
                // 1 as a go reply and what 2 as a to reply, each carrying the row under the bundle
                // key i.
                util.findCityByRegionId("0".equals(routes.get(i).getToRegionId()) ? routes.get(i).getToCityId() : routes.get(i).getToRegionId(), i, 2);
                btn_clears[i].setBackgroundResource(R.drawable.btn_green_select);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int index;
        // Only result code 8 carries a city; the index extra gives the row and requestCode 1 or 2
        // gives the side.
        if (resultCode == 8) {
            index = data.getIntExtra("index", -1);
            System.out.println(index);
            if (requestCode == 1) {
                goCitys[index] = data.<City>getParcelableExtra("city");
                // A null city leaves the row's text and button as they were.
                if (null != goCitys[index]) {
                    // Province, city and district are joined with no separator.
                    tv_goCitys[index].setText(goCitys[index].getProvince() + goCitys[index].getCity() + goCitys[index].getDistrict());
                    btn_clears[index].setBackgroundResource(R.drawable.btn_green_select);
                }
            } else if (requestCode == 2) {
                toCitys[index] = data.<City>getParcelableExtra("city");
                if (null != toCitys[index]) {
                    tv_toCitys[index].setText(toCitys[index].getProvince() + toCitys[index].getCity() + toCitys[index].getDistrict());
                    btn_clears[index].setBackgroundResource(R.drawable.btn_green_select);
                }
            }
        }
    }

    /**
     * Built with the no-argument constructor while the activity is constructed, so it uses that
     * thread's looper, and every message from DBUtils or the popups is handled there.
     */
    Handler hand = new Handler() {
        public void handleMessage(Message msg) {
            // what 1 and 2 are lookup replies: the bundle holds the display name under city and
            // the row under i, and obj holds the resolved City.
            if (msg.what == 1) {
                Bundle b = msg.getData();
                String city = b.getString("city");
                int i = b.getInt("i");
                routes.get(i).setGoCity(city);
                tv_goCitys[i].setText(city);
                goCitys[i] = (City) msg.obj;
            } else if (msg.what == 2) {
                Bundle b = msg.getData();
                String city = b.getString("city");
                int i = b.getInt("i");
                tv_toCitys[i].setText(city);
                routes.get(i).setToCity(city);
                toCitys[i] = (City) msg.obj;
            } else if (msg.what == 3) {
                goCitys[msg.arg1] = (City) msg.obj;
                tv_goCitys[msg.arg1].setText(StringUtils.getCityInfo(goCitys[msg.arg1]));
                btn_clears[msg.arg1].setBackgroundResource(R.drawable.btn_green_select);
            } else if (msg.what == 4) {
                toCitys[msg.arg1] = (City) msg.obj;
                tv_toCitys[msg.arg1].setText(StringUtils.getCityInfo(toCitys[msg.arg1]));
                btn_clears[msg.arg1].setBackgroundResource(R.drawable.btn_green_select);
            }
        }
    };


    @Override
    public void onClick(View v) {
        int i = 0;
        Intent in = new Intent();
        switch (v.getId()) {
            case R.id.header_right:
                // This local list shadows the field. Only rows with both texts non-empty are
                // added, so with rows 0 and 3 filled the result holds two routes, in row order.
                ArrayList<Route> routes = new ArrayList<Route>();
                for (i = 0; i < goCity_ids.length; i++) {
                    String go = tv_goCitys[i].getText().toString();
                    String to = tv_toCitys[i].getText().toString();
                    if (!go.equals("") && !to.equals("")) {
                        Route route = new Route();
                        route.setGoCity(go);
                        route.setToCity(to);
                        // The region id comes from the row's City slot, not from the displayed
                        // text.
                        route.setGoRegionId(goCitys[i].getRegionId());
                        route.setToRegionId(toCitys[i].getRegionId());
                        routes.add(route);
                    }
                }
                in.putParcelableArrayListExtra("routes", routes);
                // Code 7 is the result the caller receives; finish closes the screen, but the id
                // loop below still runs for this click.
                setResult(7, in);
                finish();
                break;
            default:
                break;
        }
        // All ids differ, so each click matches at most one check in at most one row.
        for (i = 0; i < goCity_ids.length; i++) {
            if (goCity_ids[i] == v.getId()) {
                // A new Message for each click is captured by the listener and carries row i in
                // arg1 and what 3, so hand writes the pick into goCitys.
                final Message msg = new Message();
                msg.arg1 = i;
                msg.what = 3;
                KuaiDanUtil.hideSysInput(context, tv_goCitys[i]);
                // The popup gets the row's current City and the go province id from
                // BaseApplication's car source data.
                final SelectCityPopupWindow popupWindow = new SelectCityPopupWindow(context, goCitys[i], BaseApplication.getProvinces().getCar_source().getGo_province_id());
                popupWindow.setOnFinishListener(new SelectCityPopupWindow.OnFinishListener() {
                    @Override
                    public void onItemSelect(City city) {
                        Log.e("TAG", city.toString());
                        msg.obj = city;
                        hand.sendMessage(msg);
                    }
                });
                // For row 2 the spacer llNull is shown (0 is View.VISIBLE) and llOne and llTwo are
                // removed (8 is View.GONE). The scroll view jumps to the bottom after 100 ms and
                // the popup opens after 200 ms, so it opens after the scroll has run.
                if (i == 2) {
                    llNull.setVisibility(0);
                    llOne.setVisibility(8);
                    llTwo.setVisibility(8);
                    llNull.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollview.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    }, 100);

                    // Dismissing the popup restores the layout changed above.
                    popupWindow.setOnDismissListener(new SelectCityPopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            llNull.setVisibility(8);
                            llOne.setVisibility(0);
                            llTwo.setVisibility(0);
                        }
                    });
                    final SelectCityPopupWindow window = popupWindow;
                    llNull.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            window.show(v);
                        }
                    }, 200);
                } else if (i == 3) {
                    // Row 3 removes only llTwo, and row 4 below removes neither, so the lower the
                    // row, the fewer blocks are taken out.
                    llNull.setVisibility(0);
                    llTwo.setVisibility(8);
                    llNull.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollview.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    }, 100);
                    popupWindow.setOnDismissListener(new SelectCityPopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            llNull.setVisibility(8);
                            llTwo.setVisibility(0);
                        }
                    });
                    final SelectCityPopupWindow window = popupWindow;
                    llNull.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            window.show(v);
                        }
                    }, 200);
                } else if (i == 4) {
                    llNull.setVisibility(0);
                    llNull.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollview.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    }, 100);
                    popupWindow.setOnDismissListener(new SelectCityPopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            llNull.setVisibility(8);
                        }
                    });
                    final SelectCityPopupWindow window = popupWindow;
                    llNull.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            window.show(v);
                        }
                    }, 200);
                } else {
                    // Rows 0 and 1 open the popup at once, with no layout change.
                    popupWindow.show(v);
                }
            }
            // The to side follows the same flow, with what 4, the to province id and the same
            // per-row layout handling.
            if (toCity_ids[i] == v.getId()) {
                final Message msg = new Message();
                msg.arg1 = i;
                msg.what = 4;
                KuaiDanUtil.hideSysInput(context, tv_toCitys[i]);
                final SelectCityPopupWindow popupWindow = new SelectCityPopupWindow(context, toCitys[i], BaseApplication.getProvinces().getCar_source().getTo_province_id());
                popupWindow.setOnFinishListener(new SelectCityPopupWindow.OnFinishListener() {
                    @Override
                    public void onItemSelect(City city) {
                        Log.e("TAG", city.toString());
                        msg.obj = city;
                        hand.sendMessage(msg);
                    }
                });
                if (i == 2) {
                    llNull.setVisibility(0);
                    llOne.setVisibility(8);
                    llTwo.setVisibility(8);
                    llNull.postDelayed(new Runnable() {
                        public void run() {
                            scrollview.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    }, 100);

                    popupWindow.setOnDismissListener(new SelectCityPopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            llNull.setVisibility(8);
                            llOne.setVisibility(0);
                            llTwo.setVisibility(0);
                        }
                    });
                    final SelectCityPopupWindow window = popupWindow;
                    llNull.postDelayed(new Runnable() {

                        public void run() {
                            window.show(v);
                        }
                    }, 200);
                } else if (i == 3) {
                    llNull.setVisibility(0);
                    llTwo.setVisibility(8);
                    llNull.postDelayed(new Runnable() {
                        public void run() {
                            scrollview.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    }, 100);
                    popupWindow.setOnDismissListener(new SelectCityPopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            llNull.setVisibility(8);
                            llTwo.setVisibility(0);
                        }
                    });
                    final SelectCityPopupWindow window = popupWindow;
                    llNull.postDelayed(new Runnable() {

                        public void run() {
                            window.show(v);
                        }
                    }, 200);
                } else if (i == 4) {
                    llNull.setVisibility(0);
                    llNull.postDelayed(new Runnable() {
                        public void run() {
                            scrollview.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    }, 100);
                    popupWindow.setOnDismissListener(new SelectCityPopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            llNull.setVisibility(8);
                        }
                    });
                    final SelectCityPopupWindow window = popupWindow;
                    llNull.postDelayed(new Runnable() {
                        public void run() {
                            window.show(v);
                        }
                    }, 200);
                } else {
                    popupWindow.show(v);
                }
            }
            // Clearing empties both texts and greys the button. The City slots keep their values,
            // but the confirm step skips the row because its texts are empty.
            if (btn_ids[i] == v.getId()) {
                tv_goCitys[i].setText("");
                tv_toCitys[i].setText("");
                btn_clears[i].setBackgroundColor(0xffaaaaaa);
            }
        }
    }
}
