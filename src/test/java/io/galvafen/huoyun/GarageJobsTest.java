/*
 * Drives the owner's garage screens through Robolectric from start to finish. Each test seeds
 * users and trucks through the app's own modules, starts TruckStoreHouseActivity, and moves from
 * screen to screen by clicking, typing and handing results back to the screen that started each
 * one. Results are returned innermost screen first, so the garage reloads its list only after the
 * whole chain of screens has closed. Assertions read both the visible rows and the backing store,
 * for example the user record that an unknown mobile produces.
 */
package io.galvafen.huoyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.baidu.mapapi.map.MyLocationData;

import io.galvafen.huoyun.activity.AddNewTruckSuccessActivity;
import io.galvafen.huoyun.activity.AddPositionTruckActivity;
import io.galvafen.huoyun.activity.AddTruckActivity;
import io.galvafen.huoyun.activity.AddTruckSucessActivity;
import io.galvafen.huoyun.activity.BaiduMapActivity;
import io.galvafen.huoyun.activity.SelectSingleCityActivity;
import io.galvafen.huoyun.activity.TruckModifyActivity;
import io.galvafen.huoyun.activity.TruckPositionActivity;
import io.galvafen.huoyun.activity.TruckSearchResultActivity;
import io.galvafen.huoyun.activity.TruckStoreHouseActivity;
import io.galvafen.huoyun.activity.VehicleSearchActivity;
import io.galvafen.huoyun.module.AuthModule;
import io.galvafen.huoyun.module.TruckStoreModule;

import org.junit.Test;

/** Adding trucks to my garage, a garage truck (position, map, call, edit, remove), searching my garage. */
public class GarageJobsTest extends AppTestCase {

    /** A driver who shared his position (the main screen's location fix), and an owner whose garage holds him and an unregistered driver. */
    private String garageOfTwo(String owner, String driver, String unregistered) throws Exception {
        // Order matters here: the location is posted right after the driver's sign-in and before
        // the owner's, and that is what puts the position on the driver's garage row later.
        String driverId = signIn(driver, "1").get("id").getAsString();
        // Longitude comes first here, since the garage row and the map later show latitude 23.13
        // and longitude 113.33.
        call(h -> AuthModule.postLocation("113.33", "23.13", h));
        verifiedUser(owner, "2", "王老板");
        // The registered truck is linked by the driver's id, and its memo 老客户 appears later on the
        // truck screen.
        call(h -> TruckStoreModule.putRegisterTruck(driverId, "老客户", h));
        // The unregistered truck carries the plate, driver name, length 9.6, width 2.3, type 高栏车
        // and a route that the truck screen later shows as 广州-北京.
        call(h -> TruckStoreModule.addUnregisterTruck(unregistered, "粤B12345", "赵六", "9.6", "2.3", "高栏车", "40", "10",
                "440100", "110100", "包月", h));
        return driverId;
    }

    @Test
    public void addARegisteredAndAnUnregisteredTruck() throws Exception {
        String driver = "13900350002";
        signIn(driver, "1");
        verifiedUser("13900350001", "2", "王老板");
        final TruckStoreHouseActivity garage = start(TruckStoreHouseActivity.class, new Intent());
        // The tips view is the empty-garage state, so waiting for it proves the first load
        // finished before anything is added.
        waitFor("the empty garage", () -> garage.findViewById(R.id.ll_tips).isShown());

        click(garage, R.id.header_right);
        AddTruckActivity add = next(garage, AddTruckActivity.class);
        type(add, R.id.et_mobile, driver);
        // A mobile that belongs to a registered driver leads to the found-driver screen, while the
        // unknown mobile in the second half leads to the full truck form instead.
        click(add, R.id.btn_next);
        final AddTruckSucessActivity found = nextAfterAnswer(add, AddTruckSucessActivity.class);
        waitFor("the driver", () -> text(found, R.id.tv_phone).equals(driver));
        type(found, R.id.et_momo, "老司机");
        click(found, R.id.btn_save);
        // Saving the memo closes the found screen, and only then are results handed back,
        // innermost first, so the garage reloads.
        waitFor("the memo saved", found::isFinishing);
        returnResult(add, found);
        returnResult(garage, add);
        waitFor("one truck", () -> rows(garage.findViewById(R.id.list)).size() == 1);
        assertEquals("老司机", rowText(garage.findViewById(R.id.list), 0, R.id.tv_remarks));

        click(garage, R.id.header_right);
        add = next(garage, AddTruckActivity.class);
        type(add, R.id.et_mobile, "13900350003");
        click(add, R.id.btn_next);
        AddPositionTruckActivity form = nextAfterAnswer(add, AddPositionTruckActivity.class);
        // The origin city is already filled in before anything is typed.
        assertEquals("广东广州天河区", text(form, R.id.tv_go_city));
        type(form, R.id.et_truckNum, "粤B12345");
        type(form, R.id.et_driverName, "赵六");
        type(form, R.id.et_truck_length, "9.6");
        type(form, R.id.et_truck_width, "2.3");
        type(form, R.id.et_carTon, "10");
        click(form, R.id.select_truck_type);
        pick(popup(), "高栏车");
        pickCity(form, R.id.select_to_city, "北京");
        // The header's right button submits the form.
        click(form, R.id.header_right);
        AddNewTruckSuccessActivity done = nextAfterAnswer(form, AddNewTruckSuccessActivity.class);
        assertTrue(text(done, R.id.tv_2).contains("13900350003"));
        click(done, R.id.btn_one);
        returnResult(form, done);
        returnResult(add, form);
        returnResult(garage, add);
        // The new truck sits at row 0, ahead of the registered driver's truck.
        waitFor("two trucks", () -> rows(garage.findViewById(R.id.list)).size() == 2);
        assertEquals("粤B12345", rowText(garage.findViewById(R.id.list), 0, R.id.tv_truckNum));
        // Adding an unregistered truck also creates a user for that mobile, stored with type "1",
        // the type the drivers sign in with.
        assertEquals("1", store.userByMobile("13900350003").get("type").getAsString());
    }

    @Test
    public void locateMapEditAndRemoveAGarageTruck() throws Exception {
        String driverId = garageOfTwo("13900360001", "13900360002", "13900360003");
        final TruckStoreHouseActivity garage = start(TruckStoreHouseActivity.class, new Intent());
        waitFor("two trucks", () -> rows(garage.findViewById(R.id.list)).size() == 2);
        // Row 1 is the registered driver, whose row shows his shared position latitude first; row
        // 0 is the unregistered truck.
        assertEquals("23.13,113.33", rowText(garage.findViewById(R.id.list), 1, R.id.tv_position));

        click(row(garage.findViewById(R.id.list), 1));
        final TruckPositionActivity truck = next(garage, TruckPositionActivity.class);
        waitFor("the truck", () -> text(truck, R.id.tv_phone).equals("13900360002"));
        assertEquals("老客户", text(truck, R.id.tv_memo_content));
        // The driver's truck screen starts with 5 position queries left.
        assertEquals("余5次", text(truck, R.id.tv_position_count));
        // The call icon only opens the dialer: the next started activity is ACTION_DIAL with the
        // driver's number.
        click(truck, R.id.im_call);
        Intent dial = shadowOf(truck).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900360002", dial.getDataString());

        // The phone's own fix is set far from the driver's, and the map must still show the
        // driver's stored position, 23.13, 113.33, not this fix.
        gpsFix(22.5, 114.0);
        click(truck, R.id.btn_refresh);
        BaiduMapActivity map = nextAfterAnswer(truck, BaiduMapActivity.class);
        // Refreshing spends one query, so 余5次 becomes 余4次.
        assertEquals("余4次", text(truck, R.id.tv_position_count));
        assertEquals("23.13,113.33", text(map, R.id.tv_address));
        // The map's location data is read only after the main looper idles.
        idle();
        MyLocationData shown = ((com.baidu.mapapi.map.MapView) map.findViewById(R.id.bmapView)).getMap().getLocationData();
        assertEquals(23.13, shown.latitude, 1e-4);
        assertEquals(113.33, shown.longitude, 1e-4);

        // The map is closed by hand so the truck screen is in front again for its popup.
        map.finish();
        popupItem(truck, R.id.tv_delete_truck);
        // The first confirm accepts the removal prompt and the second dismisses the 删除车辆成功 dialog;
        // only then is the result handed back so the garage reloads.
        confirm();
        waitFor("the removal", () -> "删除车辆成功".equals(dialogTitle()));
        confirm();
        returnResult(garage, truck);
        waitFor("one truck left", () -> rows(garage.findViewById(R.id.list)).size() == 1);

        click(row(garage.findViewById(R.id.list), 0));
        final TruckPositionActivity other = next(garage, TruckPositionActivity.class);
        // The remaining row is the unregistered truck, now at row 0.
        waitFor("the unregistered truck", () -> text(other, R.id.tv_truckNum).equals("粤B12345"));
        popupItem(other, R.id.tv_modify_truck);
        TruckModifyActivity edit = next(other, TruckModifyActivity.class);
        // The edit form opens filled with the stored length.
        assertEquals("9.6", text(edit, R.id.et_truck_length));
        type(edit, R.id.et_truck_length, "12.5");
        type(edit, R.id.et_momo, "换车");
        click(edit, R.id.header_right);
        waitFor("the change", () -> "修改车辆资料成功".equals(dialogTitle()));
        // After the success dialog the edit screen is closed by hand and its result returned,
        // which makes the truck screen reload.
        edit.finish();
        returnResult(other, edit);
        waitFor("the changed truck", () -> text(other, R.id.tv_memo_content).equals("换车"));
        // The truck line joins length, 米 and type, so typing 12.5 over 9.6 gives 12.5米 高栏车; the
        // route stays unchanged.
        assertEquals("12.5米 高栏车", text(other, R.id.tv_truck_info));
        assertEquals("广州-北京", text(other, R.id.tv_line));
    }

    @Test
    public void searchMyGarageByRoute() throws Exception {
        garageOfTwo("13900370001", "13900370002", "13900370003");
        final TruckStoreHouseActivity garage = start(TruckStoreHouseActivity.class, new Intent());
        waitFor("two trucks", () -> rows(garage.findViewById(R.id.list)).size() == 2);
        click(garage, R.id.rly_search_vehicle);
        VehicleSearchActivity search = next(garage, VehicleSearchActivity.class);
        click(search, R.id.btn_router);
        SelectSingleCityActivity cities = next(search, SelectSingleCityActivity.class);
        // Picking the province and then the city fills the route button with both names, 广东广州.
        pickRegion(cities, R.id.lv_region, "广东");
        pickRegion(cities, R.id.gv_city, "广州");
        returnResult(search, cities);
        assertEquals("广东广州", text(search, R.id.btn_router));
        click(search, R.id.btn_search);

        final TruckSearchResultActivity found = next(search, TruckSearchResultActivity.class);
        final View list = found.findViewById(R.id.plv_search_truck_result);
        // Only one of the two garage trucks matches 广州: the unregistered one whose route starts
        // there, listed by driver name 赵六.
        waitFor("the match", () -> rows(list).size() == 1);
        assertEquals("赵六", rowText(list, 0, R.id.tv_driverName));
        click(row(list, 0));
        final TruckPositionActivity truck = next(found, TruckPositionActivity.class);
        waitFor("the truck", () -> text(truck, R.id.tv_truckNum).equals("粤B12345"));

        // Twenty more matches: the first pull-up appends the second page of twenty.
        for (int i = 10; i < 30; i++) {
            // Each mobile has 11 digits and its last two give a distinct plate, so i = 10 gives
            // 13900370110 and 粤B12310. The separate local exists because the lambda can capture
            // only an effectively final variable, not i.
            String mobile = "139003701" + i;
            call(h -> TruckStoreModule.addUnregisterTruck(mobile, "粤B123" + mobile.substring(9), "赵六", "9.6", "2.3", "高栏车",
                    "40", "10", "440100", "110100", "", h));
        }
        // A fresh result screen started with the same intent reruns the same search against the 21
        // matches now stored.
        final TruckSearchResultActivity more = start(TruckSearchResultActivity.class, found.getIntent());
        final View longList = more.findViewById(R.id.plv_search_truck_result);
        waitFor("the first page", () -> rows(longList).size() == 20);
        pull(longList, false);
        // After the pull-up the list holds 21 rows, one more than the 20 of the first page.
        waitFor("both pages", () -> rows(longList).size() == 21);
    }

    /** Opens TruckPositionActivity's 删改 popup and taps an item. */
    private static void popupItem(TruckPositionActivity truck, int item) {
        // The header's right button opens the edit/remove popup, and the item is then clicked
        // inside the popup's content view, not the activity's.
        click(truck, R.id.header_right);
        click(popup().getContentView(), item);
    }
}
