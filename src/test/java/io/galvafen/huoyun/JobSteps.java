package io.galvafen.huoyun;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;

import io.galvafen.huoyun.base.BaseApplication;
import io.galvafen.huoyun.entity.UserInfo;
import io.galvafen.huoyun.http.handler.KDHandler;
import io.galvafen.huoyun.module.AuthModule;
import io.galvafen.huoyun.object.RawProvinces;
import io.galvafen.huoyun.stub.Store;
import io.galvafen.huoyun.util.common.GsonUtil;
import io.galvafen.huoyun.util.common.SelectPopupWindowUtil;

import java.time.Duration;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Steps the money, garage and service job tests share. */
final class JobSteps {
    private JobSteps() {
    }

    /**
     * A signed-in user with a complete profile (the app's own profile call) and an approved personal
     * certification, as the main screen holds it: the user and the publish provinces.
     */
    static JsonObject verifiedUser(AppTestCase t, Store store, String mobile, String role, String name)
            throws Exception {
        JsonObject u = t.signIn(mobile, role);
        final boolean[] done = new boolean[1];
        AuthModule.uploadUserInfo(name, "某某物流", "440106", "天河路1号", "", new KDHandler() {
            @Override
            public void onSuccess(String response) {
                done[0] = true;
            }
        });
        AppTestCase.waitFor("the profile", () -> done[0]);
        store.setApproval(u.get("id").getAsString(), 1, true, null);
        BaseApplication.setUserInfo(GsonUtil.fromJson(store.userByMobile(mobile).toString(), UserInfo.class));
        loadProvinces();
        return store.userByMobile(mobile);
    }

    /** The publish provinces MainActivity loads at start. */
    static void loadProvinces() throws Exception {
        final String[] answer = new String[1];
        AuthModule.getUserPublishProvinces(new KDHandler() {
            @Override
            public void onSuccess(String response) {
                answer[0] = response;
            }
        });
        AppTestCase.waitFor("the provinces", () -> answer[0] != null);
        BaseApplication.setUserPublishProvinces(GsonUtil.fromJson(answer[0], RawProvinces.class)
                .getProvincesData().getProvinces());
    }

    /** Taps a row (that does not choose a city) and picks the place by typing its name into SelectCityPopupWindow's search. */
    static void pickCity(Activity a, int row, String name) throws Exception {
        assertTrue(a.findViewById(row).performClick());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View v = popup.getContentView();
        ((EditText) v.findViewById(R.id.et_search)).setText(name);
        final ListView results = (ListView) v.findViewById(R.id.lv_search_result);
        AppTestCase.waitFor("places named " + name, () -> results.getAdapter().getCount() > 0);
        clickRow(results, 0);
    }

    /** Taps the row of the list's index-th item (after any header rows). */
    static void clickRow(ListView list, int index) {
        int position = index + list.getHeaderViewsCount();
        ListAdapter adapter = list.getAdapter();
        list.performItemClick(adapter.getView(position, null, list), position, adapter.getItemId(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view of the list's index-th item (after any header rows). */
    static View row(ListView list, int index) {
        int position = index + list.getHeaderViewsCount();
        return list.getAdapter().getView(position, null, list);
    }

    /** Taps a row that opens SelectPopupWindowUtil's grid and picks the item. */
    static void pickItem(Activity a, int row, String[] items, String item) {
        assertTrue(a.findViewById(row).performClick());
        android.widget.GridView grid = (android.widget.GridView) SelectPopupWindowUtil.getPopupWindow().getContentView()
                .findViewById(R.id.gv_select_grid);
        int i = java.util.Arrays.asList(items).indexOf(item);
        grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until {@code from} starts another screen, then starts it (as AppTestCase.next). */
    static <T extends Activity> T nextAfterAnswer(final Activity from, Class<T> screen) throws Exception {
        AppTestCase.waitFor(screen.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        return AppTestCase.next(from, screen);
    }

    /** Hands the finished child's result back to the screen that started it for a result, as Android does. */
    static void returnResult(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of a list row's view. */
    static String rowText(ListView list, int index, int id) {
        return ((TextView) row(list, index).findViewById(id)).getText().toString();
    }

    /** The list inside a PullToRefreshListView. */
    static ListView pullList(Activity a, int id) {
        return ((com.handmark.pulltorefresh.library.PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Title of the dialog on top (SweetAlertDialog). */
    static String dialogTitle() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null ? null : ((TextView) d.findViewById(cn.pedant.SweetAlert.R.id.title_text)).getText().toString();
    }

    static String dialogContent() {
        Dialog d = ShadowDialog.getLatestDialog();
        return ((TextView) d.findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText().toString();
    }

    /** Presses the confirm button of the SweetAlertDialog on top. */
    static void confirmDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
