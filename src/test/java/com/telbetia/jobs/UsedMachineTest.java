/*
 * Robolectric tests for used-machine listings. They cover browsing by type with paging, the filter
 * panel and the business toggle; filtering by bucket, type, brand and area; the detail screen's
 * follow, call, text-message and share actions; the publish form and the order of its checks; and
 * editing and deleting one's own listings. Each test seeds server.db.machines directly with
 * machine(), and the list is cleared before every test. Screens are driven by text: tap clicks a
 * shown label, waitForText and waitForRows poll while the main looper runs, and pick, pickDate and
 * choose answer wheel dialogs, date dialogs and picker screens.
 */
package com.telbetia.jobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.telbetia.AppTestSupport;
import com.telbetia.R;
import com.telbetia.user.activity.ChooseBrandActivity;
import com.telbetia.user.activity.ChooseCityActivity;
import com.telbetia.user.activity.EditUsedMachineActivity;
import com.telbetia.user.activity.MyPublishActivity;
import com.telbetia.user.activity.PublishUsedMachineActivity;
import com.telbetia.user.activity.ShareActivity;
import com.telbetia.user.activity.UsedMachineActivity;
import com.telbetia.user.activity.UsedMachineDetailActivity;
import com.telbetia.user.activity.UsedSecondhandAllTypeActivity;
import com.telbetia.user.activity.UsedSecondhandTypeActivity;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import backend.Db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** D1-D4: browse, view, publish, edit and delete used machines. */
public class UsedMachineTest extends AppTestSupport {
    /**
     * Static counters that keep rising across every test in the process, so each seeded listing
     * gets a new id and each arranged user a new phone number. The first ++phones gives
     * "13900001".
     */
    private static int ids = 900000, phones = 13900000;

    @Before
    public void clearListings() throws Exception {
        // Clearing before each test makes row counts exact, and lets the publish test read its new
        // listing at index 0.
        server.db.machines.clear();
    }

    @Test
    public void browseFromHomeByTypeWithPagingFilterAndToggle() {
        // Eleven type-1, brand-1 listings priced 3.0 to 4.0 (3 + i * 0.1), one brand-2 listing at
        // 12, one type-2 listing that must stay out of the 挖掘机 list, and one business listing of
        // brand 4 at 90. That gives 12 non-business type-1 rows.
        for (int i = 0; i < 11; i++) {
            server.db.machines.add(machine(0, "1", "1", 3 + i * 0.1, 500, 20, 2016, 0));
        }
        server.db.machines.add(machine(0, "1", "2", 12, 4000, 30, 2020, 0));
        server.db.machines.add(machine(0, "2", "2", 12, 4000, 30, 2020, 0));
        server.db.machines.add(machine(0, "1", "4", 90, 4000, 30, 2020, 1));
        Activity main = launch();
        main.findViewById(R.id.tv_item1).performClick();
        UsedSecondhandTypeActivity hub = follow(UsedSecondhandTypeActivity.class);
        waitForText(hub, "挖掘机");
        tap(hub, "挖掘机");

        UsedMachineActivity list = follow(UsedMachineActivity.class);
        final RecyclerView rows = ((com.telbetia.widget.RefreshRecyclerView) list.findViewById(R.id.recycle)).getRecyclerView();
        // The 12 rows appear only after more than one page has loaded, which waitForRows drives by
        // scrolling to the end on every poll.
        waitForRows(rows, 12, "三一挖掘机");
        rows.scrollToPosition(0);
        frames();
        assertTrue(textOf(rows).contains("徐工挖掘机"));
        assertFalse(textOf(rows).contains("装载机"));

        list.findViewById(R.id.rd_select).performClick();
        // The filter panel is a PopupWindow whose content view is kept and reused for the second
        // filter after the first confirmation.
        View panel = shadowOf(app()).getLatestPopupWindow().getContentView();
        ((CheckBox) panel.findViewById(R.id.cb_price3)).setChecked(true);
        assertEquals("10-20万", ((CheckBox) panel.findViewById(R.id.cb_price3)).getText().toString());
        panel.findViewById(R.id.tv_sure).performClick();
        // Only the listing priced 12 falls in the 10-20万 box, and it is the 徐工 one.
        waitForRows(rows, 1, "徐工挖掘机");

        ((CheckBox) panel.findViewById(R.id.cb_price3)).setChecked(false);
        ((CheckBox) panel.findViewById(R.id.cb_price7)).setChecked(true);
        panel.findViewById(R.id.tv_sure).performClick();
        // No non-business listing matches the cb_price7 bucket, so the empty text shows. The right
        // toolbar toggle then brings in just the 小松 business listing under the same filter.
        waitForText(list, "暂无");
        list.findViewById(R.id.toolbar_title_right).performClick();
        waitForRows(rows, 1, "小松挖掘机");
    }

    @Test
    public void filtersByBucketTypeBrandAndArea() throws Exception {
        // The first two listings sit at the edges of the buckets. One has 4.9万, 999 hours, 5.9 t
        // and this year's date; the other has 150万, 10000 hours, 50 t and is eight years old. The
        // third listing is in the middle and is placed in the area that the 湖南省/长沙市 pick matches
        // below.
        server.db.machines.add(machine(0, "1", "1", 4.9, 999, 5.9, yearNow(), 0));
        server.db.machines.add(machine(0, "1", "2", 150, 10000, 50, yearNow() - 8, 0));
        server.db.machines.add(machine(0, "1", "4", 25, 2000, 20, yearNow() - 4, 0).with("areaId", "430000")
                .with("cityId", "430100"));
        Intent all = new Intent(app(), UsedSecondhandAllTypeActivity.class).putExtra("type", 0);
        Activity types = open(all);
        waitForText(types, "装载机");
        tap(types, "挖掘机");
        UsedMachineActivity list = follow(UsedMachineActivity.class);
        RecyclerView rows = ((com.telbetia.widget.RefreshRecyclerView) list.findViewById(R.id.recycle)).getRecyclerView();
        waitForRows(rows, 3, "挖掘机");
        // each box's label against the server's bucket: the first box of each row, then the last
        String[][] boxes = {{"cb_time1", "cb_year1", "cb_weight1", "cb_price1"},
                {"cb_time5", "cb_year5", "cb_weight6", "cb_price9"}};
        String[] titles = {"三一挖掘机", "徐工挖掘机"};
        list.findViewById(R.id.rd_select).performClick();
        View panel = shadowOf(app()).getLatestPopupWindow().getContentView();
        // Each first box (time, year, weight, price) must keep only 三一挖掘机, and each last box only
        // 徐工挖掘机. Unchecking after each confirmation keeps exactly one box active at a time.
        for (int b = 0; b < 2; b++) {
            for (String box : boxes[b]) {
                CheckBox cb = panel.findViewById(app().getResources().getIdentifier(box, "id", app().getPackageName()));
                cb.setChecked(true);
                panel.findViewById(R.id.tv_sure).performClick();
                waitForRows(rows, 1, titles[b]);
                cb.setChecked(false);
            }
        }
        // Confirming with every box unchecked must bring back all three listings.
        panel.findViewById(R.id.tv_sure).performClick();
        waitForRows(rows, 3, "挖掘机");

        // the type drop-down offers 全部, which clears the type; a brand then needs a type first
        list.findViewById(R.id.rd_type).performClick();
        View typePop = shadowOf(app()).getLatestPopupWindow().getContentView();
        // Choosing 全部 clears the type, so the brand drop-down refuses to open and shows a toast.
        // Picking 挖掘机 again makes the brand drop-down usable.
        tap(typePop, "全部");
        list.findViewById(R.id.rd_brand).performClick();
        waitForToast("请先选择设备类型");
        list.findViewById(R.id.rd_type).performClick();
        tap(typePop, "挖掘机");

        // brand, then area on top of it
        list.findViewById(R.id.rd_brand).performClick();
        settle();
        tap(shadowOf(app()).getLatestPopupWindow().getContentView(), "小松");
        waitForRows(rows, 1, "小松挖掘机");
        list.findViewById(R.id.rd_city).performClick();
        View cities = shadowOf(app()).getLatestPopupWindow().getContentView();
        // Under the 小松 brand, the 四川省/成都市 pick matches nothing, because the 小松 listing was seeded
        // with areaId 430000. The 湖南省/长沙市 pick finds it again and sets the area tab's label to the
        // city.
        tap(cities, "四川省");
        tap(cities, "成都市");
        waitForText(list, "暂无数据");
        list.findViewById(R.id.rd_city).performClick();
        tap(cities, "湖南省");
        tap(cities, "长沙市");
        waitForRows(rows, 1, "小松挖掘机");
        assertEquals("长沙市", ((TextView) list.findViewById(R.id.rd_city)).getText().toString());
    }

    @Test
    public void viewFollowCallSmsShare() {
        // Brand "3" and type "1" make the title 卡特彼勒挖掘机. The price 35.5 is shown as 35.50, and
        // state 0 is shown as 待售.
        Db.Rec m = machine(0, "1", "3", 35.5, 2600, 21, 2015, 0);
        server.db.machines.add(m);
        UsedMachineDetailActivity detail = open(new Intent(app(), UsedMachineDetailActivity.class)
                .putExtra("id", m.s("id")).putExtra("unit", "万元"));
        waitForText(detail, "卡特彼勒挖掘机");
        String shown = textOf(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains("35.50") && shown.contains("2600小时") && shown.contains("待售"));

        // a guest is asked to log in first
        detail.findViewById(R.id.tv_callPhone).performClick();
        idle();
        assertTrue(textOf(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("登录后可查看更多内容"));
        ShadowDialog.getLatestDialog().dismiss();

        int uid = server.arrangeUser(String.valueOf(++phones), "123456");
        storeLogin(uid);
        // Following adds a relation on the server and flips the label to 已关注; the second tap flips
        // it back.
        detail.findViewById(R.id.llGuanZ).performClick();
        waitForText(detail, "已关注");
        assertFalse(server.db.rels.isEmpty());
        detail.findViewById(R.id.llGuanZ).performClick();
        waitForText(detail, "未关注");

        // Both call and text message use the listing's linkPhone from post(). The share intent
        // targets ShareActivity with type 0.
        detail.findViewById(R.id.tv_callPhone).performClick();
        Intent call = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:13800000000", call.getDataString());
        detail.findViewById(R.id.tv_sendSMS).performClick();
        assertEquals("smsto:13800000000", shadowOf(app()).getNextStartedActivity().getDataString());
        detail.findViewById(R.id.myToolbarShare).performClick();
        Intent share = shadowOf(app()).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(0, share.getIntExtra("type", -1));
    }

    @Test
    public void publishFromPublishTabThenSeeItInListsAndMyPublish() throws Exception {
        int uid = server.arrangeUser(String.valueOf(++phones), "123456");
        storeLogin(uid);
        Activity main = launch();
        ((BottomNavigationView) main.findViewById(R.id.main_tabs)).setSelectedItemId(R.id.tab_publish);
        idle();
        main.findViewById(R.id.tv_publish_item1).performClick();
        PublishUsedMachineActivity form = follow(PublishUsedMachineActivity.class);
        // addPhoto adds one picture, so the grid counts 2: the picture plus the add tile that
        // addPhoto clicks as the grid's last child.
        addPhoto(form, R.id.recycle_photo);
        frames();
        assertEquals(2, ((RecyclerView) form.findViewById(R.id.recycle_photo)).getAdapter().getItemCount());
        fillMachine(form, "28");
        ((CheckBox) form.findViewById(R.id.cb_law)).setChecked(false);
        // With the agreement box unchecked, the publish attempt stops at the agreement toast
        // before the confirm dialog.
        form.findViewById(R.id.tv_publish).performClick();
        waitForToast("您未勾选发布协议，如果您同意该协议，请勾选");
        ((CheckBox) form.findViewById(R.id.cb_law)).setChecked(true);
        form.findViewById(R.id.tv_publish).performClick();
        Dialog confirm = dialog(form, "ConfirmPublishDialog");
        assertTrue(textOf(confirm.getWindow().getDecorView()).contains("确认发布当前二手设备信息？"));
        confirm.findViewById(R.id.tv_sure).performClick();
        waitForToast("发布成功");
        assertTrue(form.isFinishing());

        // The saved record is read back from the server. The title joins brand, type and model;
        // the cityId is the one stored for the 临沂市 pick; the price is 28; and pics holds a single
        // entry.
        Db.Rec saved = server.db.machines.get(0);
        assertEquals("三一挖掘机SY75C", saved.s("title"));
        assertEquals(uid, saved.i("userId"));
        assertEquals("371300", saved.s("cityId"));
        assertEquals(28.0, saved.d("price"), 0);
        assertEquals(1, saved.s("pics").split(",").length);

        // After publishing, MyPublishActivity opens, and the area shows as 山东 临沂 without the 省 and
        // 市 suffixes.
        MyPublishActivity mine = follow(MyPublishActivity.class);
        waitForText(mine, "三一挖掘机SY75C");
        waitForText(mine, "山东 临沂");
        UsedMachineActivity list = open(new Intent(app(), UsedMachineActivity.class).putExtra("typeId", "1")
                .putExtra("typeName", "挖掘机"));
        waitForText(list, "三一挖掘机SY75C");
    }

    @Test
    public void publishChecksInOrder() throws Exception {
        storeLogin(server.arrangeUser(String.valueOf(++phones), "123456"));
        PublishUsedMachineActivity form = open(new Intent(app(), PublishUsedMachineActivity.class));
        // Each publish tap reports only the first rule that fails, so the order of the toasts is
        // the order of the checks. First the photo, then the price, then the price range (0.5 is
        // below 1万), then the type, then the model length (21 characters against a limit of 20),
        // then the remark, then the phone format.
        form.findViewById(R.id.tv_publish).performClick();
        waitForToast("请选择机械图片");
        // The brand screen will not open until a type is chosen.
        form.findViewById(R.id.tv_brand).performClick();
        waitForToast("请先选择设备类型");
        addPhoto(form, R.id.recycle_photo);
        form.findViewById(R.id.tv_publish).performClick();
        waitForToast("请输入价格");
        type(form, R.id.et_price, "0.5");
        form.findViewById(R.id.tv_publish).performClick();
        waitForToast("您输入的价格不能低于1万或者高于1千万");
        type(form, R.id.et_price, "20");
        form.findViewById(R.id.tv_publish).performClick();
        waitForToast("请选择设备类型");
        fillMachine(form, "20");
        type(form, R.id.et_version, "123456789012345678901");
        form.findViewById(R.id.tv_publish).performClick();
        waitForToast("型号长度不能超过20字,当前字数21");
        type(form, R.id.et_version, "SY75C");
        type(form, R.id.et_remark, "太短");
        form.findViewById(R.id.tv_publish).performClick();
        waitForToast("请输入补充说明（最少十个字）");
        type(form, R.id.et_remark, "车况良好，一手车主，无大修，随时看车");
        type(form, R.id.et_phone, "1380000");
        form.findViewById(R.id.tv_publish).performClick();
        waitForToast("请输入正确格式的手机号码");
        // The date dialog itself rejects a future date with a toast.
        form.findViewById(R.id.tv_made_date).performClick();
        pickDate(2099, 1, 1);
        waitForToast("不能选择将来的时间！");
        pickType(form, "装载机");
        // After the type changes to 装载机, the brand is checked again and fails.
        form.findViewById(R.id.tv_publish).performClick();
        waitForToast("请选择品牌");
        // None of the rejected attempts reaches the server.
        assertTrue(server.db.machines.isEmpty());
    }

    @Test
    public void editThenDeleteMyListing() throws Exception {
        int uid = server.arrangeUser(String.valueOf(++phones), "123456");
        storeLogin(uid);
        Db.Rec m = machine(uid, "1", "1", 30, 3000, 20, 2016, 0);
        Db.Rec other = machine(uid, "2", "2", 10, 3000, 20, 2016, 0);
        server.db.machines.add(m);
        server.db.machines.add(other);
        Activity main = launch();
        ((BottomNavigationView) main.findViewById(R.id.main_tabs)).setSelectedItemId(R.id.tab_publish);
        idle();
        main.findViewById(R.id.tv_my_publish).performClick();
        MyPublishActivity mine = follow(MyPublishActivity.class);
        ((android.support.v4.view.ViewPager) mine.findViewById(R.id.viewpager)).setCurrentItem(1, false);
        // The seeded listings appear on page 1 of the pager, which setCurrentItem with false
        // switches to without animating.
        waitForText(mine, "三一挖掘机");
        tap(mine, "三一挖掘机");

        EditUsedMachineActivity edit = follow(EditUsedMachineActivity.class);
        // The edit form shows the stored price 30 as 30.0. Typing waits for this preload so the
        // load does not overwrite the new values afterwards.
        waitFor("preload", textIs(edit, R.id.et_price, "30.0"));
        type(edit, R.id.et_price, "26.5");
        type(edit, R.id.et_version, "E320");
        edit.findViewById(R.id.tv_machine_status).performClick();
        pick(edit, "ChooseStateFragment", "已售");
        ((CheckBox) edit.findViewById(R.id.cb_law)).setChecked(true);
        edit.findViewById(R.id.tv_publish).performClick();
        dialog(edit, "ConfirmPublishDialog").findViewById(R.id.tv_sure).performClick();
        waitForToast("发布成功");
        // The server edits the same Db.Rec object m that the test seeded, so its fields can be
        // read directly. Picking 已售 saves state 1.
        assertEquals(26.5, m.d("price"), 0);
        assertEquals("三一挖掘机E320", m.s("title"));
        assertEquals(1, m.i("state"));

        // Deleting the 徐工装载机 row must set isDel to 1 on that listing only, leaving m untouched.
        swipeDelete(findSwipeList(mine, "三一挖掘机"), "徐工装载机");
        waitFor("deleted", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return other.i("isDel") == 1;
            }
        });
        assertEquals(0, m.i("isDel"));
    }

    // ---- helpers shared with RentTest ----

    /** A listing as subTwoHard stores it. */
    static Db.Rec machine(int owner, String typeId, String brandId, double price, double hours, double tons,
                          int year, int business) {
        // Adds the used-machine fields to post(): a production date of June 1 in the given year,
        // working hours, the business flag, and state 0.
        return post(owner, typeId, brandId, price, tons).with("productionDate", year + ".06.01 00:00:00")
                .with("workingHours", hours).with("isBusiness", business).with("state", 0);
    }

    static Db.Rec post(int owner, String typeId, String brandId, double price, double tons) {
        String[] brands = {"", "三一", "徐工", "卡特彼勒", "小松"}, types = {"", "挖掘机", "装载机"};
        // The title joins the brand and type names looked up by the id strings. For example, brand
        // "3" and type "1" give 卡特彼勒挖掘机. A brandId above 4 or a typeId above 2 throws
        // ArrayIndexOutOfBoundsException.
        return new Db.Rec().with("id", ++ids).with("userId", owner).with("viewNum", 0).with("isDel", 0)
                .with("addTime", "2024.05.01 10:00:00").with("typeId", typeId).with("brandId", brandId)
                .with("model", "").with("tonnage", tons).with("price", price).with("areaId", "510000")
                .with("cityId", "510100").with("info", "车况良好，随时看车，价格可谈").with("linkName", "张三")
                .with("linkPhone", "13800000000").with("pics", server.baseUrl() + "downloadFile.do?id=0")
                .with("title", brands[Integer.parseInt(brandId)] + types[Integer.parseInt(typeId)]);
    }

    /** FileProvider keeps its roots for the process; each Robolectric test has a new storage folder. */
    static int yearNow() {
        // The year is read on every call, so listings built with yearNow() and yearNow() - 8 stay
        // on the year-bucket edges in any year.
        return java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
    }

    /** Fills every field but the photos the way a user does, pickers included. */
    void fillMachine(FragmentActivity form, String price) {
        // The price is typed first and the type is picked before the brand, because the brand
        // screen needs a type. The weight, city, date, hours, remark, name and phone that follow
        // are all valid values.
        type(form, R.id.et_price, price);
        pickType(form, "挖掘机");
        form.findViewById(R.id.tv_brand).performClick();
        choose(form, follow(ChooseBrandActivity.class), "三一");
        type(form, R.id.et_version, "SY75C");
        type(form, R.id.et_weight, "7.5");
        form.findViewById(R.id.tv_address).performClick();
        choose(form, follow(ChooseCityActivity.class), "山东省", "临沂市");
        form.findViewById(R.id.tv_made_date).performClick();
        pickDate(2016, 5, 1);
        type(form, R.id.et_work_hour, "3200");
        type(form, R.id.et_remark, "车况良好，一手车主，无大修，随时看车");
        type(form, R.id.et_name, "李四");
        type(form, R.id.et_phone, "13800000000");
        ((CheckBox) form.findViewById(R.id.cb_law)).setChecked(true);
    }

    /**
     * The type list loads asynchronously. Each poll opens the dialog, and while its wheel is still
     * empty the poll dismisses it so the next poll opens a fresh one. The successful poll leaves
     * the dialog open for pick.
     */
    static void pickType(final FragmentActivity form, String name) {
        waitFor("types", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                form.findViewById(R.id.tv_machine_type).performClick();
                idle();
                Dialog d = dialog(form, "ChooseTypeFragment");
                if (((ListView) d.findViewById(R.id.wheelview)).getCount() > 0) {
                    return true;
                }
                d.dismiss();
                return false;
            }
        });
        pick(form, "ChooseTypeFragment", name);
    }

    /** Picks a label in a wheel dialog (type, state, pay way) and confirms. */
    static void pick(FragmentActivity form, String tag, String name) {
        // performItemClick runs for each position whose label equals name. If none matches,
        // sure_tv confirms whatever the wheel already shows.
        Dialog d = dialog(form, tag);
        ListView wheel = d.findViewById(R.id.wheelview);
        for (int i = 0; i < wheel.getCount(); i++) {
            if (String.valueOf(wheel.getItemAtPosition(i)).equals(name)) {
                wheel.performItemClick(null, i, i);
            }
        }
        d.findViewById(R.id.sure_tv).performClick();
        idle();
    }

    /** Taps the rows of a picker screen (brand, or province then city) and hands its answer back. */
    static void choose(Activity form, final Activity picker, final String... rows) {
        // rows[0] is read, so at least one row must be given. The poll scrolls until the first
        // label is reachable; each row is then tapped in order, and relay passes the picker's
        // answer back to the form.
        waitFor(rows[0], new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return scrollTo(picker.getWindow().getDecorView(), rows[0]);
            }
        });
        for (String row : rows) {
            tap(picker, row);
        }
        relay(form, picker);
    }

    /** The add tile, the picker dialog's 相册, and a picture handed back by the gallery. */
    static void addPhoto(FragmentActivity form, int grid) throws Exception {
        // The grid's last child is taken as the add tile. The gallery request is removed from the
        // form's queue and answered with RESULT_OK and a file URI to a temporary file, as a
        // gallery app would answer it.
        frames();
        RecyclerView photos = form.findViewById(grid);
        photos.getChildAt(photos.getChildCount() - 1).performClick();
        idle();
        Dialog picker = dialog(form, "selectPhotoDialogFragment");
        picker.findViewById(R.id.select_photo).performClick();
        Intent gallery = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        File pic = File.createTempFile("machine", ".png");
        FileOutputStream out = new FileOutputStream(pic);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        out.close();
        shadowOf(form).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pic)));
        idle();
    }

    /**
     * The month argument is 1-based and is converted to DatePicker's 0-based month, so (2016, 5,
     * 1) sets May 1. The latest dialog must be an AlertDialog that contains a DatePicker.
     */
    static void pickDate(int year, int month, int day) {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        DatePicker picker = findDatePicker(d.getWindow().getDecorView());
        picker.updateDate(year, month - 1, day);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Depth-first search that returns the first DatePicker found, or null when the tree has none.
     */
    private static DatePicker findDatePicker(View v) {
        if (v instanceof DatePicker) {
            return (DatePicker) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                DatePicker p = findDatePicker(((ViewGroup) v).getChildAt(i));
                if (p != null) {
                    return p;
                }
            }
        }
        return null;
    }

    /**
     * The looper is idled first so a DialogFragment that was just committed is attached. If no
     * fragment has the tag, the assertion fails with the tag as its message.
     */
    static Dialog dialog(FragmentActivity screen, String tag) {
        idle();
        DialogFragment f = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, f);
        return f.getDialog();
    }

    /**
     * Builds a poll condition that compares the view's current text with the expected text each
     * time it is called.
     */
    static Callable<Boolean> textIs(final Activity screen, final int id, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(((TextView) screen.findViewById(id)).getText().toString());
            }
        };
    }

    /** Lets the views lay out (rows of lists appear on layout). */
    static void frames() {
        // Three steps of 50 ms on the main looper, 150 ms of clock in all, so posted layout and
        // list updates run.
        for (int i = 0; i < 3; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /**
     * frames runs before every read, so text that appears after a layout pass is seen.
     */
    static void waitForText(final Activity screen, final String text) {
        waitFor("text " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                frames();
                return textOf(screen.getWindow().getDecorView()).contains(text);
            }
        });
    }

    /** Waits for the list to hold n rows (scrolled to the end, so that paging goes on), one showing text. */
    static void waitForRows(final RecyclerView rows, final int n, final String text) {
        // The count must equal n exactly, so extra rows also keep the poll waiting. isShown rules
        // out a list that is still hidden.
        waitFor(n + " rows", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                settle();
                frames();
                rows.scrollToPosition(Math.max(0, rows.getAdapter().getItemCount() - 1));
                frames();
                return rows.getAdapter().getItemCount() == n && rows.isShown() && textOf(rows).contains(text);
            }
        });
    }

    /**
     * Searches the whole window of the screen, dialogs not included.
     */
    static void tap(Activity screen, String text) {
        tap(screen.getWindow().getDecorView(), text);
    }

    /** Clicks the shown text, or the row or button it sits in. */
    static void tap(View root, String text) {
        // The climb stops at the nearest ancestor with a click listener. If no ancestor has one,
        // the topmost view reached is clicked.
        frames();
        scrollTo(root, text);
        View v = find(root, text);
        assertNotNull("no " + text + " on screen", v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        idle();
    }

    /**
     * Skips hidden subtrees and returns the first exact text match in depth-first order, or null.
     */
    static View find(View v, String text) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /**
     * Climbs from the row's text up to its SwipeMenuRecyclerView. A text that is not found gives a
     * NullPointerException.
     */
    static SwipeMenuRecyclerView findSwipeList(Activity screen, String text) {
        View v = find(screen.getWindow().getDecorView(), text);
        while (!(v instanceof SwipeMenuRecyclerView)) {
            v = (View) v.getParent();
        }
        return (SwipeMenuRecyclerView) v;
    }

    /** Swipes a row open (its scroll runs as drawing would run it) and taps its 删除. */
    static void swipeDelete(RecyclerView rows, String text) {
        // Only laid-out rows are children, so each position is scrolled into view first. The first
        // row containing the text is used. Idling one second and then calling computeScroll
        // completes the menu's opening before it is checked.
        for (int p = 0; p < rows.getAdapter().getItemCount(); p++) {
            rows.scrollToPosition(p);
            frames();
            for (int i = 0; i < rows.getChildCount(); i++) {
                if (textOf(rows.getChildAt(i)).contains(text)) {
                    SwipeMenuLayout row = (SwipeMenuLayout) rows.getChildAt(i);
                    row.smoothOpenRightMenu();
                    shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                    row.computeScroll();
                    assertTrue(row.isMenuOpen());
                    tap(row, "删除");
                    return;
                }
            }
        }
        throw new AssertionError("no row " + text);
    }
}
