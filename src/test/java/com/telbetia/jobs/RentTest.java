/*
 * Tests the rental and rent-request flows against the in-process server: browsing and filtering
 * lists, viewing details, publishing, editing and deleting. Both kinds of post share
 * server.db.leases and are told apart by "kind", 0 for a rental and 1 for a request, as built by
 * rental() and request(). The list is emptied before each test, so indexes such as leases.get(0)
 * point at what that test added. UI steps such as picking types, dates and cities, swipe-deleting
 * and waiting for rows reuse static helpers from UsedMachineTest.
 */
package com.telbetia.jobs;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.telbetia.AppTestSupport;
import com.telbetia.R;
import com.telbetia.user.activity.ChooseBrandActivity;
import com.telbetia.user.activity.ChooseCityActivity;
import com.telbetia.user.activity.EditQiuzuActicity;
import com.telbetia.user.activity.EditRentActicity;
import com.telbetia.user.activity.MyPublishActivity;
import com.telbetia.user.activity.PublishQiuzuActicity;
import com.telbetia.user.activity.PublishRentActicity;
import com.telbetia.user.activity.QiuZuDetailActivity;
import com.telbetia.user.activity.RentDetailActivity;
import com.telbetia.user.activity.RentMachineActivity;
import com.telbetia.user.activity.RentMachineNewActivity;
import com.telbetia.user.activity.ShareActivity;
import com.telbetia.widget.RefreshRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import backend.Db;

import static com.telbetia.jobs.UsedMachineTest.addPhoto;
import static com.telbetia.jobs.UsedMachineTest.choose;
import static com.telbetia.jobs.UsedMachineTest.dialog;
import static com.telbetia.jobs.UsedMachineTest.pick;
import static com.telbetia.jobs.UsedMachineTest.pickDate;
import static com.telbetia.jobs.UsedMachineTest.pickType;
import static com.telbetia.jobs.UsedMachineTest.post;
import static com.telbetia.jobs.UsedMachineTest.swipeDelete;
import static com.telbetia.jobs.UsedMachineTest.tap;
import static com.telbetia.jobs.UsedMachineTest.textIs;
import static com.telbetia.jobs.UsedMachineTest.waitForRows;
import static com.telbetia.jobs.UsedMachineTest.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** E1-E7: rentals and rent requests: browse, view, publish, edit and delete. */
public class RentTest extends AppTestSupport {
    /**
     * Incremented before each use, so every arranged user gets a fresh phone: the first is
     * 13700001, the next 13700002, and so on across the tests in this class.
     */
    private static int phones = 13700000;

    @Before
    public void clearListings() throws Exception {
        // Runs before each test so listings from earlier tests never show up in rows or at index
        // 0.
        server.db.leases.clear();
    }

    @Test
    public void browseRentalsFromHomeThenRentRequests() {
        // Eleven type-1 rentals at 800 plus one more at 1200 make the 12 excavator rows expected
        // below; the type-2 rental is left out of that list and only shows on the hub.
        for (int i = 0; i < 11; i++) {
            server.db.leases.add(rental(0, "1", "1", 800));
        }
        server.db.leases.add(rental(0, "1", "2", 1200));
        server.db.leases.add(rental(0, "2", "2", 1200));
        server.db.leases.add(request(0, "1", "3", 30));
        server.db.leases.add(request(0, "1", "4", 90));
        Activity main = launch();
        // This home entry opens the rental hub, whose category tap leads to the filtered list.
        main.findViewById(R.id.tv_item2).performClick();
        RentMachineNewActivity hub = follow(RentMachineNewActivity.class);
        waitForText(hub, "徐工装载机");
        tap(hub, "挖掘机");

        RentMachineActivity list = follow(RentMachineActivity.class);
        RecyclerView rows = ((RefreshRecyclerView) list.findViewById(R.id.recycle)).getRecyclerView();
        // Type "1" with brand "1" renders as 三一挖掘机, and the list title is the chosen category.
        waitForRows(rows, 12, "三一挖掘机");
        assertEquals("挖掘机", ((android.widget.TextView) list.findViewById(R.id.toolbar_title)).getText().toString());
        list.findViewById(R.id.rd_select).performClick();
        // The filter opens as a popup window, so its content is taken from the latest popup rather
        // than the activity.
        View panel = shadowOf(app()).getLatestPopupWindow().getContentView();
        CheckBox price = panel.findViewById(R.id.cb_price3);
        assertEquals("1000-1500", price.getText().toString());
        price.setChecked(true);
        // Checking only the 1000-1500 band keeps the single 1200 rental; the eleven at 800 fall
        // outside it, leaving one 徐工挖掘机 row.
        panel.findViewById(R.id.tv_sure).performClick();
        waitForRows(rows, 1, "徐工挖掘机");

        // 求租 lists the rent requests, filtered by work period in place of price
        list.findViewById(R.id.toolbar_title_right).performClick();
        // Both seeded requests are type "1", so the request list shows two rows.
        waitForRows(rows, 2, "挖掘机");
        list.findViewById(R.id.rd_select).performClick();
        ((EditText) panel.findViewById(R.id.et_min)).setText("60");
        // A minimum of 60 days keeps the 90-day request and drops the 30-day one, leaving the
        // brand-4 row alone.
        panel.findViewById(R.id.tv_sure).performClick();
        waitForRows(rows, 1, "小松挖掘机");
        // A login is stored first so the menu action opens the request form rather than a login
        // prompt.
        storeLogin(server.arrangeUser(String.valueOf(++phones), "123456"));
        shadowOf(list).clickMenuItem(R.id.menu_finish);
        follow(PublishQiuzuActicity.class);
    }

    @Test
    public void viewRentalFollowCallSmsShare() {
        Db.Rec l = rental(0, "1", "3", 650);
        server.db.leases.add(l);
        // The unit extra is passed along with the id when the detail screen is opened.
        RentDetailActivity detail = open(new Intent(app(), RentDetailActivity.class).putExtra("id", l.s("id"))
                .putExtra("unit", "元/天"));
        waitForText(detail, "卡特彼勒挖掘机");
        String shown = textOf(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains("650") && shown.contains("待租"));
        // Following as a guest opens a login prompt dialog instead; it is dismissed so later
        // dialogs are not confused with it.
        detail.findViewById(R.id.llGuanZ).performClick();
        idle();
        assertTrue(textOf(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("登录后可体验更多内容"));
        ShadowDialog.getLatestDialog().dismiss();

        storeLogin(server.arrangeUser(String.valueOf(++phones), "123456"));
        detail.findViewById(R.id.llGuanZ).performClick();
        // Once logged in, the same tap follows the listing and the button text changes.
        waitForText(detail, "已关注");
        detail.findViewById(R.id.ff_callPhone).performClick();
        // Calling and texting both use the contact phone stored on the listing.
        assertEquals("tel:13800000000", shadowOf(app()).getNextStartedActivity().getDataString());
        detail.findViewById(R.id.ff_sendSMS).performClick();
        assertEquals("smsto:13800000000", shadowOf(app()).getNextStartedActivity().getDataString());
        detail.findViewById(R.id.myToolbarShare).performClick();
        Intent share = shadowOf(app()).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // Rentals are shared with type 1; rent requests use type 2 and the invitation -1.
        assertEquals(1, share.getIntExtra("type", -1));
    }

    @Test
    public void publishRentalFromPublishTab() throws Exception {
        int uid = server.arrangeUser(String.valueOf(++phones), "123456");
        storeLogin(uid);
        Activity main = publishTab();
        main.findViewById(R.id.tv_publish_item2).performClick();
        PublishRentActicity form = follow(PublishRentActicity.class);
        addPhoto(form, R.id.recycle_photo);
        // 1500 is over the rental price cap, so publishing stops at the price check before any
        // other field is looked at.
        type(form, R.id.et_price, "1500");
        form.findViewById(R.id.tv_publish).performClick();
        waitForToast("您输入的价格不能低于1元或者高于1千元");
        // fillRental fills every field except the device state, so the next attempt fails on
        // exactly that check.
        fillRental(form, "800");
        form.findViewById(R.id.tv_publish).performClick();
        waitForToast("请选择设备状态");
        form.findViewById(R.id.tv_state).performClick();
        // Picking 忙碌 is stored as state 1, as asserted below.
        pick(form, "ChooseStateFragment", "忙碌");
        form.findViewById(R.id.tv_publish).performClick();
        dialog(form, "ConfirmPublishDialog").findViewById(R.id.tv_sure).performClick();
        waitForToast("发布成功");

        // Since leases was cleared before the test, index 0 is the rental just published.
        Db.Rec saved = server.db.leases.get(0);
        assertEquals("三一挖掘机SY75C", saved.s("title"));
        assertEquals(uid, saved.i("userId"));
        assertEquals(800.0, saved.d("price"), 0);
        assertEquals(1, saved.i("state"));
        MyPublishActivity mine = follow(MyPublishActivity.class);
        // After publishing, the app opens the publish list on page index 2, the rentals page.
        assertEquals(2, ((ViewPager) mine.findViewById(R.id.viewpager)).getCurrentItem());
        waitForText(mine, "三一挖掘机SY75C");
        // The list shows province and city in short form, "湖北 武汉" for the chosen 湖北省 and 武汉市.
        waitForText(mine, "湖北 武汉");
    }

    @Test
    public void editThenDeleteMyRental() {
        int uid = server.arrangeUser(String.valueOf(++phones), "123456");
        storeLogin(uid);
        // Two rentals by the same owner: l is the 三一 excavator to edit, other is the 徐工 loader to
        // delete.
        final Db.Rec l = rental(uid, "1", "1", 800);
        final Db.Rec other = rental(uid, "2", "2", 500);
        server.db.leases.add(other);
        server.db.leases.add(l);
        publishTab().findViewById(R.id.tv_my_publish).performClick();
        MyPublishActivity mine = follow(MyPublishActivity.class);
        ((ViewPager) mine.findViewById(R.id.viewpager)).setCurrentItem(2, false);
        waitForText(mine, "三一挖掘机");
        tap(mine, "三一挖掘机");

        EditRentActicity edit = follow(EditRentActicity.class);
        // The edit form fills from the server asynchronously; typing before the price shows would
        // be overwritten.
        waitFor("preload", textIs(edit, R.id.et_price, "800"));
        // Clearing the price makes publishing stop with the empty-price toast.
        type(edit, R.id.et_price, "");
        edit.findViewById(R.id.tv_publish).performClick();
        waitForToast("请输入价格");
        type(edit, R.id.et_price, "750");
        type(edit, R.id.et_version, "SY215");
        ((CheckBox) edit.findViewById(R.id.cb_law)).setChecked(true);
        edit.findViewById(R.id.tv_publish).performClick();
        android.app.Dialog confirm = dialog(edit, "ConfirmPublishDialog");
        assertTrue(textOf(confirm.getWindow().getDecorView()).contains("确认发布编辑后的出租信息？"));
        confirm.findViewById(R.id.tv_sure).performClick();
        waitForToast("发布成功");
        // The server updates the same record object the test holds, so l shows the new price and
        // model-built title directly.
        assertEquals(750.0, l.d("price"), 0);
        assertEquals("三一挖掘机SY215", l.s("title"));

        // Deleting marks other with isDel = 1 rather than removing it, so the test polls that
        // flag.
        swipeDelete(UsedMachineTest.findSwipeList(mine, "三一挖掘机"), "徐工装载机");
        waitFor("deleted", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return other.i("isDel") == 1;
            }
        });
        // The edited rental must stay undeleted, showing the swipe hit only the loader row.
        assertEquals(0, l.i("isDel"));
    }

    @Test
    public void publishRentRequestThenViewIt() {
        int uid = server.arrangeUser(String.valueOf(++phones), "123456");
        storeLogin(uid);
        publishTab().findViewById(R.id.tv_publish_item3).performClick();
        PublishQiuzuActicity form = follow(PublishQiuzuActicity.class);
        // An empty form stops first at the price check.
        form.findViewById(R.id.tv_publish).performClick();
        waitForToast("请输入价格");
        type(form, R.id.et_price, "900");
        pickType(form, "挖掘机");
        form.findViewById(R.id.tv_brand).performClick();
        choose(form, follow(ChooseBrandActivity.class), "徐工");
        type(form, R.id.et_version, "XE60");
        type(form, R.id.et_weight, "6");
        form.findViewById(R.id.tv_publish).performClick();
        // After price, type, brand, model and weight, the quantity is the next required field.
        waitForToast("请输入数量");
        type(form, R.id.et_quantity, "2");
        form.findViewById(R.id.tv_time_arived).performClick();
        pickDate(2020, 1, 1);
        // A past arrival date is rejected with a toast and the field is not set.
        waitForToast("不能选择过去的时间！");
        form.findViewById(R.id.tv_time_arived).performClick();
        // A date in next year passes the past-date check.
        pickDate(UsedMachineTest.yearNow() + 1, 3, 1);
        form.findViewById(R.id.tv_address).performClick();
        choose(form, follow(ChooseCityActivity.class), "四川省", "成都市");
        type(form, R.id.et_work_hour, "45");
        form.findViewById(R.id.tv_publish).performClick();
        // With the pay method unset, publishing stops at that check.
        waitForToast("请选择结款方式");
        form.findViewById(R.id.tv_pay_way).performClick();
        // 协商付款 is stored as payType 2, as asserted below.
        pick(form, "ChooseStateFragment", "协商付款");
        type(form, R.id.et_remark, "工地土方开挖，需要熟练机手，包油");
        type(form, R.id.et_name, "王五");
        type(form, R.id.et_phone, "13800000000");
        form.findViewById(R.id.tv_publish).performClick();
        // The last check is the agreement box, reached only once every field is filled.
        waitForToast("您未勾选发布协议，如果您同意该协议，请勾选");
        ((CheckBox) form.findViewById(R.id.cb_law)).setChecked(true);
        form.findViewById(R.id.tv_publish).performClick();
        dialog(form, "ConfirmPublishDialog").findViewById(R.id.tv_sure).performClick();
        waitForToast("发布成功");
        follow(MyPublishActivity.class);

        Db.Rec saved = server.db.leases.get(0);
        // A request is stored with kind 1 and its work period in timeLimit.
        assertEquals(1, saved.i("kind"));
        assertEquals(45, saved.i("timeLimit"));
        assertEquals(2, saved.i("payType"));
        // E6: the rent request as search shows it; following needs no login here
        QiuZuDetailActivity detail = open(new Intent(app(), QiuZuDetailActivity.class).putExtra("id", saved.s("id")));
        // The title is brand, type and model joined: 徐工, 挖掘机 and XE60.
        waitForText(detail, "徐工挖掘机XE60");
        String shown = textOf(detail.getWindow().getDecorView());
        // Quantity and work period are shown with their units, 2台 and 45天.
        assertTrue(shown, shown.contains("2台") && shown.contains("45天") && shown.contains("协商付款"));
        detail.findViewById(R.id.tv_guanzhu).performClick();
        waitForText(detail, "已关注");
        detail.findViewById(R.id.ff_callPhone).performClick();
        assertEquals("tel:13800000000", shadowOf(app()).getNextStartedActivity().getDataString());
        shadowOf(detail).clickMenuItem(R.id.menu_share);
        Intent share = shadowOf(app()).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // Rent requests are shared with type 2.
        assertEquals(2, share.getIntExtra("type", -1));
    }

    @Test
    public void editRentRequest() {
        int uid = server.arrangeUser(String.valueOf(++phones), "123456");
        storeLogin(uid);
        // Brand "2" with type "1" and the XE60 model from request() gives the title checked at the
        // end, which the edit must keep.
        Db.Rec q = request(uid, "1", "2", 30);
        server.db.leases.add(q);
        // the extra the orphan list row puts (MyPublishItemFragment)
        EditQiuzuActicity edit = open(new Intent(app(), EditQiuzuActicity.class).putExtra("deviceid", q.i("id")));
        // The form loads the stored 30-day period before the test clears it.
        waitFor("preload", textIs(edit, R.id.et_work_hour, "30"));
        type(edit, R.id.et_work_hour, "");
        edit.findViewById(R.id.tv_publish).performClick();
        // An empty work period makes publishing stop with a toast.
        waitForToast("请输入工期");
        type(edit, R.id.et_work_hour, "60");
        type(edit, R.id.et_price, "1100");
        ((CheckBox) edit.findViewById(R.id.cb_law)).setChecked(true);
        edit.findViewById(R.id.tv_publish).performClick();
        dialog(edit, "ConfirmPublishDialog").findViewById(R.id.tv_sure).performClick();
        waitForToast("编辑成功");
        assertEquals(60, q.i("timeLimit"));
        assertEquals(1100.0, q.d("price"), 0);
        // Only the period and price were changed, so the title built by request() stays the same.
        assertEquals("徐工挖掘机XE60", q.s("title"));
    }

    private Activity publishTab() {
        Activity main = launch();
        ((BottomNavigationView) main.findViewById(R.id.main_tabs)).setSelectedItemId(R.id.tab_publish);
        idle();
        return main;
    }

    private void fillRental(FragmentActivity form, String price) {
        // Fills every rental field except the device state and ticks the agreement box, so callers
        // can exercise the state check alone.
        type(form, R.id.et_price, price);
        pickType(form, "挖掘机");
        form.findViewById(R.id.tv_brand).performClick();
        choose(form, follow(ChooseBrandActivity.class), "三一");
        type(form, R.id.et_version, "SY75C");
        type(form, R.id.et_weight, "7.5");
        form.findViewById(R.id.tv_made_date).performClick();
        pickDate(2016, 5, 1);
        form.findViewById(R.id.tv_address).performClick();
        choose(form, follow(ChooseCityActivity.class), "湖北省", "武汉市");
        type(form, R.id.et_remark, "车况良好，机手经验丰富，随时进场");
        type(form, R.id.et_name, "李四");
        type(form, R.id.et_phone, "13800000000");
        ((CheckBox) form.findViewById(R.id.cb_law)).setChecked(true);
    }

    /** A rental as subLease stores it. */
    static Db.Rec rental(int owner, String typeId, String brandId, double price) {
        // Builds on post() and marks the record as a rental with kind 0, a production date and
        // state 0.
        return post(owner, typeId, brandId, price, 20).with("kind", 0).with("productionDate", "2016.06.01 00:00:00")
                .with("state", 0);
    }

    /** A rent request as subQiuZu stores it. */
    static Db.Rec request(int owner, String typeId, String brandId, int days) {
        // Requests use a fixed 900 price; the title gets the XE60 model appended, the end time is
        // set to March 1 of next year, and quantity 2 with payType 1 is filled in.
        Db.Rec q = post(owner, typeId, brandId, 900, 20);
        return q.with("kind", 1).with("pics", "").with("state", 0).with("model", "XE60").with("title", q.s("title") + "XE60")
                .with("endTime", (UsedMachineTest.yearNow() + 1) + ".03.01 00:00:00").with("timeLimit", days)
                .with("number", 2).with("payType", 1);
    }
}
