/*
 * Drives the profile screens inside Robolectric: filling in a driver's truck profile and a
 * shipper's company profile, viewing and editing both afterwards, and submitting the personal,
 * vehicle and company certifications. Each test signs in and works the real screens through the
 * base class's click, type and pick steps. It then checks the records in the test store and the
 * cached user held by BaseApplication. The certification tests share pickPicture, which answers
 * the app's gallery request with a small JPEG written by photo and waits for the upload toast. The
 * three-level city picker test uses tab to reach the picker's province and city tabs.
 */
package io.galvafen.huoyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;

import io.galvafen.huoyun.activity.CompleteCompanyInfoActivity;
import io.galvafen.huoyun.activity.CompleteTruckInfoActivity;
import io.galvafen.huoyun.activity.ProfileDetailActivity;
import io.galvafen.huoyun.activity.RealNameActivity;
import io.galvafen.huoyun.activity.RealNameCompanyActivity;
import io.galvafen.huoyun.activity.RealNameTruckActivity;
import io.galvafen.huoyun.activity.RealNameProFileActivity;
import io.galvafen.huoyun.activity.RegularRouteActivity;
import io.galvafen.huoyun.activity.TruckDescriptionActivity;
import io.galvafen.huoyun.base.BaseApplication;
import io.galvafen.huoyun.entity.Images;
import io.galvafen.huoyun.fragment.CompanyDetailFragment;
import io.galvafen.huoyun.fragment.ProfileDetailFragment;
import io.galvafen.huoyun.fragment.RealNameCompanyFragment;
import io.galvafen.huoyun.fragment.RealNameProfileFragment;
import io.galvafen.huoyun.fragment.RealNameTruckFragment;
import io.galvafen.huoyun.fragment.TruckDetailFragment;
import io.galvafen.huoyun.module.AuthModule;
import io.galvafen.huoyun.module.TruckModule;
import io.galvafen.huoyun.util.common.TruckNumberInputKeyboardUtil;
import io.galvafen.huoyun.view.MyTabStrip;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Completing, viewing and editing the profile, and the three certifications. */
public class ProfileJobsTest extends AppTestCase {

    @Test
    public void driverCompletesProfileWithTruckFeaturesAndRoutes() throws Exception {
        JsonObject me = signIn("13900000701", "1");
        CompleteTruckInfoActivity a = start(CompleteTruckInfoActivity.class, new Intent());
        // An empty form stops at the first check, the real name, before anything is sent.
        click(a, R.id.btn_submit);
        assertEquals("请填写真实姓名", dialogTitle());

        type(a, R.id.et_idName, "王师傅");
        click(a, R.id.select_go_city);
        // Only the province and the district are picked; the label fills in the city between them,
        // giving 湖南长沙岳麓区.
        pickCity("湖南", "岳麓区");
        assertEquals("湖南长沙岳麓区", text(a, R.id.tv_go_city));
        // The plate field needs focus so the plate keyboard popup is up; each key is then picked
        // by its label, building 湘A12345 one character at a time.
        a.findViewById(R.id.et_truck_num).requestFocus();
        for (String key : new String[] {"湘", "A", "1", "2", "3", "4", "5"}) {
            pick(TruckNumberInputKeyboardUtil.getPopupWindow(), key);
        }
        assertEquals("湘A12345", text(a, R.id.et_truck_num));
        click(a, R.id.select_truck_type);
        pick(popup(), "高栏车");
        type(a, R.id.et_length, "9.6");
        type(a, R.id.et_width, "2.3");
        type(a, R.id.et_carTon, "18");

        click(a, R.id.select_truck_special);
        TruckDescriptionActivity d = next(a, TruckDescriptionActivity.class);
        ((CheckBox) d.findViewById(R.id.box_2)).setChecked(true);
        type(d, R.id.et_supplement, "带篷布");
        click(d, R.id.header_right);
        returnResult(a, d);
        assertEquals("可拆平板,带篷布", text(a, R.id.tv_truck_special));

        click(a, R.id.rl_router);
        RegularRouteActivity r = next(a, RegularRouteActivity.class);
        click(r, R.id.tv_goCity1);
        // The route runs from 芙蓉区 to 天河区, stored below as the county ids 430102 and 440106.
        pickCity("湖南", "芙蓉区");
        click(r, R.id.tv_toCity1);
        pickCity("广东", "天河区");
        click(r, R.id.header_right);
        returnResult(a, r);

        click(a, R.id.btn_submit);
        // Saving is asynchronous; the cached user only gets a plate once the server has answered,
        // and only then is the dialog read.
        waitFor("the truck saved", () -> BaseApplication.getUserInfo().getCar_number() != null
                && !BaseApplication.getUserInfo().getCar_number().isEmpty());
        assertEquals("货车资料提交成功", dialogTitle());
        JsonObject user = store.user(me.get("id").getAsString());
        assertEquals("王师傅", user.get("id_name").getAsString());
        assertEquals("湘A12345", user.get("car_number").getAsString());
        assertEquals("9.6", user.get("car_length").getAsString());
        JsonObject truck = store.truckOf(me.get("id").getAsString());
        assertEquals("高栏车", truck.get("type_name").getAsString());
        // Only the ticked feature goes into description_names; the free-text supplement does not.
        assertEquals("[\"可拆平板\"]", truck.get("description_names").toString());
        JsonObject line = truck.getAsJsonArray("lines").get(0).getAsJsonObject();
        assertEquals("430102", line.get("go_county_id").getAsString());
        assertEquals("440106", line.get("to_county_id").getAsString());
        assertEquals("王师傅", BaseApplication.getUserInfo().getId_name());
    }

    @Test
    public void shipperCompletesProfileWithTheThreeLevelCityPicker() throws Exception {
        JsonObject me = signIn("13900000801", "2");
        CompleteCompanyInfoActivity a = start(CompleteCompanyInfoActivity.class, new Intent());
        type(a, R.id.et_idName, "李经理");
        type(a, R.id.et_companyName, "长风物流");
        click(a, R.id.select_go_city);
        pickCity("广东");
        final PopupWindow w = popup();
        // Picking only the province lets the picker move on by itself: 广东 offers a single city
        // here, so the city tab reads 广州 at once.
        looking("the only city chosen by itself", () -> tab(w, 1).getText().toString().equals("广州"));
        assertEquals("广东", tab(w, 0).getText().toString());
        // Going back to the city tab must show that one city, which is picked again before the
        // district.
        assertTrue(tab(w, 1).performClick());
        looking("the cities of 广东", () -> ((AdapterView<?>) w.getContentView().findViewById(R.id.gv_select_grid))
                .getAdapter().getCount() == 1);
        pick(w, "广州");
        pickCity("天河区");
        // Choosing the district completes all three levels and closes the popup.
        assertTrue(!w.isShowing());
        assertEquals("广东广州天河区", text(a, R.id.tv_live_city));
        type(a, R.id.et_address_detail, "天河路1号");
        click(a, R.id.btn_submit);
        waitFor("the refreshed user", () -> "长风物流".equals(BaseApplication.getUserInfo().getB_company_name()));
        JsonObject user = store.user(me.get("id").getAsString());
        assertEquals("李经理", user.get("id_name").getAsString());
        // Only the district's id is stored as the user's region.
        assertEquals("440106", user.get("region_id").getAsString());
        assertEquals("天河路1号", user.get("address").getAsString());
    }

    @Test
    public void driverSeesAndEditsTruckDetails() throws Exception {
        JsonObject me = completeDriver("13900000901", "赵师傅", "湘A90901");
        // Two routes are posted: one from county to county, and one whose ids 370100 and 360100
        // are whole cities.
        call(h -> TruckModule.postLines(RuntimeEnvironment.getApplication(),
                "[{\"go\":\"430102\",\"to\":\"440106\"},{\"go\":\"370100\",\"to\":\"360100\"}]", h));
        ProfileDetailActivity a = start(ProfileDetailActivity.class, new Intent());
        final View truck = fragment(a, TruckDetailFragment.class).getView();
        // Waiting for the length from the server makes sure the truck fragment has loaded before
        // its other fields and the profile are read.
        waitFor("the stored truck", () -> text(truck, R.id.et_length).equals("9.6"));
        View profile = fragment(a, ProfileDetailFragment.class).getView();
        assertEquals("13900000901", text(profile, R.id.tv_phone_num));
        assertEquals("赵师傅", text(profile, R.id.id_name));
        assertEquals("湘A90901", text(truck, R.id.et_truck_num));
        assertEquals("高栏车", text(truck, R.id.tv_truck_type));

        type(truck, R.id.et_length, "12.5");
        click(truck, R.id.select_truck_type);
        pick(popup(), "冷藏车");
        click(truck, R.id.rl_router);
        final RegularRouteActivity r = next(a, RegularRouteActivity.class);
        // The city-level route is shown with 全市 after the city name.
        waitFor("the whole-city route", () -> text(r, R.id.tv_goCity2).equals("山东济南全市"));
        click(r, R.id.header_right);
        returnResult(a, r);
        click(truck, R.id.btn_submit);
        waitFor("the edited truck", () -> "12.5".equals(BaseApplication.getUserInfo().getCar_length()));
        JsonObject stored = store.truckOf(me.get("id").getAsString());
        assertEquals("冷藏车", stored.get("type_name").getAsString());
        // The lines keep their posted order: the first still starts at county 430102 and the
        // second at city 370100.
        assertEquals("430102", stored.getAsJsonArray("lines").get(0).getAsJsonObject().get("go_county_id").getAsString());
        assertEquals("370100", stored.getAsJsonArray("lines").get(1).getAsJsonObject().get("go_city_id").getAsString());
    }

    @Test
    public void shipperSeesAndEditsCompanyDetails() throws Exception {
        JsonObject me = signIn("13900000902", "2");
        // The old company data goes in through the module, and refreshUser reloads the cached
        // user, so the detail screen starts from it.
        call(h -> AuthModule.uploadUserInfo("钱经理", "旧公司", "440106", "天河路2号", "", h));
        refreshUser();
        ProfileDetailActivity a = start(ProfileDetailActivity.class, new Intent());
        View company = fragment(a, CompanyDetailFragment.class).getView();
        assertEquals("旧公司", text(company, R.id.et_companyName));
        assertEquals("广东广州天河区", text(company, R.id.tv_live_city));
        type(company, R.id.et_companyName, "新公司");
        type(company, R.id.et_address_detail, "天河路3号");
        click(company, R.id.btn_submit);
        waitFor("the answer", () -> "提交成功".equals(dialogTitle()));
        JsonObject user = store.user(me.get("id").getAsString());
        assertEquals("新公司", user.get("b_company_name").getAsString());
        assertEquals("天河路3号", user.get("address").getAsString());
        // The fields left untouched, the region and the name, keep the values uploaded before.
        assertEquals("440106", user.get("region_id").getAsString());
        assertEquals("钱经理", user.get("id_name").getAsString());
    }

    @Test
    public void personalCertificationIsSubmittedReviewedAndApproved() throws Exception {
        JsonObject me = signIn("13900001001", "2");
        RealNameActivity shown = start(RealNameActivity.class, new Intent());
        View status = fragment(shown, RealNameProfileFragment.class).getView();
        // ll_unsubmit opens the form while nothing has been submitted yet.
        click(status, R.id.ll_unsubmit);
        RealNameProFileActivity a = next(shown, RealNameProFileActivity.class);
        type(a, R.id.et_name, "孙丽");
        type(a, R.id.etx_card_num, "430104199001011234");
        pickPicture(a, R.id.image1);
        pickPicture(a, R.id.image2);
        click(a, R.id.btn_submit);
        // A successful submit finishes the form, and the toast is read only after that.
        waitFor("the submission", () -> a.isFinishing());
        assertEquals("个人认证提交成功", ShadowToast.getTextOfLatestToast());
        returnResult(shown, a);
        waitFor("the status", () -> text(status, R.id.tv_examine_status).equals("审核中..."));
        // The status page then lists the two uploaded pictures; the first one's URL must open and
        // give at least one byte, since read returns −1 only at the end of the stream.
        waitFor("the pictures", () -> rows(status).size() == 2);
        String url = ((Images) list(status).getAdapter().getItem(0)).getUrl();
        assertTrue(url, new java.net.URL(url).openStream().read() >= 0);
        JsonObject user = store.user(me.get("id").getAsString());
        // approve_status_1 reads "1" after the submission, next to the name and ID number that
        // were sent.
        assertEquals("1", user.get("approve_status_1").getAsString());
        assertEquals("孙丽", user.get("id_name").getAsString());
        assertEquals("430104199001011234", user.get("a_id_card").getAsString());

        // Approving in the store and opening the screen afresh must show 已通过.
        store.setApproval(me.get("id").getAsString(), 1, true, null);
        final View again = fragment(start(RealNameActivity.class, new Intent()), RealNameProfileFragment.class).getView();
        waitFor("the approval", () -> text(again, R.id.tv_examine_status).equals("已通过"));
    }

    @Test
    public void vehicleCertificationIsSubmittedAndShown() throws Exception {
        JsonObject me = completeDriver("13900001101", "周师傅", "湘A11011");
        RealNameActivity shown = start(RealNameActivity.class, new Intent().putExtra("match", true));
        View status = fragment(shown, RealNameTruckFragment.class).getView();
        click(status, R.id.ll_unsubmit);
        RealNameTruckActivity a = next(shown, RealNameTruckActivity.class);
        // On this form et_name takes the plate number, which is stored as b_car_number.
        type(a, R.id.et_name, "湘A11012");
        pickPicture(a, R.id.image1);
        click(a, R.id.btn_submit);
        waitFor("the submission", () -> a.isFinishing());
        assertEquals("车辆认证资料上传成功", ShadowToast.getTextOfLatestToast());
        returnResult(shown, a);
        waitFor("the status", () -> text(status, R.id.tv_examine_status).equals("审核中..."));
        JsonObject user = store.user(me.get("id").getAsString());
        // Vehicle certification is kept in approve_status_2, and so is the company one below.
        assertEquals("1", user.get("approve_status_2").getAsString());
        assertEquals("湘A11012", user.get("b_car_number").getAsString());
    }

    @Test
    public void companyCertificationIsSubmittedAndShown() throws Exception {
        JsonObject me = signIn("13900001201", "2");
        RealNameActivity shown = start(RealNameActivity.class, new Intent().putExtra("match", true));
        View status = fragment(shown, RealNameCompanyFragment.class).getView();
        click(status, R.id.ll_unsubmit);
        RealNameCompanyActivity a = next(shown, RealNameCompanyActivity.class);
        type(a, R.id.et_name, "长风物流有限公司");
        pickPicture(a, R.id.image1);
        click(a, R.id.btn_submit);
        waitFor("the submission", () -> a.isFinishing());
        assertEquals("公司认证资料提交成功", ShadowToast.getTextOfLatestToast());
        returnResult(shown, a);
        waitFor("the status", () -> text(status, R.id.tv_examine_status).equals("审核中..."));
        JsonObject user = store.user(me.get("id").getAsString());
        assertEquals("1", user.get("approve_status_2").getAsString());
        assertEquals("长风物流有限公司", user.get("b_company_name").getAsString());
    }

    // ---------------------------------------------------------------- helpers

    /**
     * Taps a picture slot, takes the gallery and hands back a photo as the gallery would; waits until the app
     * has uploaded it. The first tap checks the ID number. (The camera's file Uri needs a media scanner that
     * Robolectric lacks.)
     */
    private static void pickPicture(Activity a, int slot) throws Exception {
        // The toast count taken before the tap lets the later wait spot the upload toast as a new
        // one.
        int toasts = ShadowToast.shownToastCount();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(a, slot);
        waitFor("the picture dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Item 1 of the picture dialog takes the gallery, and the app then asks for a chooser.
        chooseItem(1);
        Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, asked.getAction());
        File f = File.createTempFile("gallery", ".jpg");
        photo(f);
        // The chooser result carries the file Uri the way a gallery pick would.
        shadowOf(a).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        waitFor("the upload", () -> ShadowToast.shownToastCount() > toasts);
        assertEquals("图片上传成功", ShadowToast.getTextOfLatestToast());
        // Clearing the dialog shadows makes the next call wait for its own dialog; otherwise this
        // one would still be the latest and already showing.
        ShadowAlertDialog.reset();
    }

    private static void photo(File f) throws Exception {
        // The temp file's folder is created first; a 64 by 48 bitmap is then written as JPEG at
        // quality 90 and the stream closed.
        f.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(f);
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
    }

    /**
     * In the shipper test, tab 0 of the picker's strip is the province and tab 1 the city.
     */
    private static TextView tab(PopupWindow w, int i) {
        return (TextView) ((MyTabStrip) w.getContentView().findViewById(R.id.tabPager)).getTab(i);
    }
}
