/*
 * Robolectric tests for home service requests, fault inspections, engineers' claims and quotes,
 * and service order lists, run against the test server that AppTestSupport exposes as `server`.
 * Each test seeds users and records through the server's own mobile API with `call`, or through
 * the forms themselves. It then drives the activities by clicks, picker dialogs and returned
 * results, and checks toasts, on-screen text and the records in `server.db`. The static helpers
 * below are shared by the other job tests of this package. The pickers rely on a fixed order:
 * click the field, keep the started intent, work the picker, then hand its result back with
 * `answer`.
 */
package com.telbetia.jobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.RadioButton;

import com.telbetia.AppTestSupport;
import com.telbetia.R;
import com.telbetia.modulebase.common.util.PreferencesUtil;
import com.telbetia.user.activity.CheckHelpActivity;
import com.telbetia.user.activity.ChooseBrandActivity;
import com.telbetia.user.activity.ChooseCityActivity;
import com.telbetia.user.activity.HomeServiceActivity;
import com.telbetia.user.activity.HomeServiceDetailActivity;
import com.telbetia.user.activity.MyPublishActivity;
import com.telbetia.user.activity.ServiceOrderActivity;
import com.telbetia.user.activity.ServicePriceUpdateActivity;
import com.telbetia.user.activity.UsedCheckActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.Db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1-J4: home service requests, engineers' claims and quotes, service orders. */
public class HomeServiceTest extends AppTestSupport {

    /**
     * Publishes a home service request through the publish tab's form, then checks the stored
     * record and the user's own list that opens afterwards.
     */
    @Test
    public void requestHomeServiceIsStoredAndListed() {
        // The login is stored before `launch()`, so the app it starts treats this new user as
        // signed in.
        storeLogin(newUser("13800001001"));
        Activity main = launch();
        tab(main, R.id.tab_publish);
        main.findViewById(R.id.tv_publish_item4).performClick();
        final UsedCheckActivity form = follow(UsedCheckActivity.class);

        form.findViewById(R.id.tv_law_mz).performClick();
        idle();
        // The disclaimer shown is the server's agreement of type 12.
        assertTrue(textOf(dialog(form, "JgLowDialog1")).contains("上门业务说明"));
        form.findViewById(R.id.tvServiceType).performClick();
        pick(form, "ChooseTypeFragment", 1);
        type(form, R.id.etFaultDescribe, "液压无力");
        pickDate(form, R.id.tv_check_date, 3);
        // The machine types arrive from the server asynchronously, so each poll reopens the wheel.
        // `pick` cancels and returns false while the wheel has no row at position 0, which lets
        // the next poll try again.
        waitFor("types", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                form.findViewById(R.id.tv_machine_type).performClick();
                return pick(form, "ChooseTypeFragment", 0);
            }
        });
        // The brand is picked only after the machine type; `homeServiceFormChecks` shows the brand
        // field refuses to open before a type is chosen.
        pickBrand(form);
        type(form, R.id.et_version, "SY215C");
        pickCity(form);
        type(form, R.id.edDetailAddress, "工业园3号");
        type(form, R.id.et_remark, "动臂下沉，需要尽快上门检查");
        type(form, R.id.et_name, "张三");
        type(form, R.id.et_phone, "13800001001");
        // Without this checkbox the publish is refused, as `requestFaultInspection` shows with the
        // disclaimer toast.
        form.findViewById(R.id.cb_law).performClick();
        form.findViewById(R.id.tv_publish).performClick();

        waitForToast("发布成功");
        assertTrue(form.isFinishing());
        // The newest service is the last in the list, so this reads the request just published.
        // Row 1 of the service type wheel is stored as serviceType "3".
        Db.Rec s = server.db.services.get(server.db.services.size() - 1);
        assertEquals("3", s.s("serviceType"));
        assertEquals("SY215C", s.s("serviceModel"));
        // Once the form finishes, the user's own publish list is opened, and it must show the
        // fault text.
        MyPublishActivity mine = follow(MyPublishActivity.class);
        waitText(mine, "液压无力");
    }

    @Test
    public void requestFaultInspection() {
        storeLogin(newUser("13800001006"));
        Activity main = launch();
        tab(main, R.id.tab_publish);
        main.findViewById(R.id.tv_publish_item5).performClick();
        final CheckHelpActivity form = follow(CheckHelpActivity.class);
        // This disclaimer dialog is shown only after a load, so the test polls for its fragment
        // tag instead of calling `idle()` once as the home service form allows.
        waitFor("explanation", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return form.getSupportFragmentManager().findFragmentByTag("JgLowDialog") != null;
            }
        });
        assertTrue(textOf(dialog(form, "JgLowDialog")).contains("故障排查说明"));

        pickDate(form, R.id.tv_check_date, 2);
        waitFor("types", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                form.findViewById(R.id.tv_machine_type).performClick();
                return pick(form, "ChooseTypeFragment", 1);
            }
        });
        pickBrand(form);
        type(form, R.id.et_version, "ZL50");
        type(form, R.id.et_weight, "5");
        pickCity(form);
        // The made date lies 800 days in the past, which this field accepts, while the check date
        // must not be in the past.
        pickDate(form, R.id.tv_made_date, -800);
        type(form, R.id.et_work_hour, "3000");
        type(form, R.id.et_remark, "启动困难，冒黑烟，怠速不稳");
        type(form, R.id.et_name, "钱七");
        // The 10-digit phone is rejected first; only after the 11-digit number is typed does the
        // disclaimer checkbox become the next check.
        type(form, R.id.et_phone, "1380000100");
        type(form, R.id.et_person_address, "石家庄裕华区");
        form.findViewById(R.id.tv_publish).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        type(form, R.id.et_phone, "13800001006");
        form.findViewById(R.id.tv_publish).performClick();
        assertEquals("您未勾选《免责声明》，如果您同意该协议，请勾选", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.cb_law).performClick();
        form.findViewById(R.id.tv_publish).performClick();

        waitForToast("发布成功");
        assertTrue(form.isFinishing());
        Db.Rec c = server.db.checks.get(server.db.checks.size() - 1);
        assertEquals("ZL50", c.s("model"));
        assertEquals("石家庄裕华区", c.s("linkAddress"));
    }

    /**
     * Walks the home service form's checks in the order it applies them, one missing field at a
     * time.
     */
    @Test
    public void homeServiceFormChecks() {
        storeLogin(newUser("13800001007"));
        // The form is opened directly, without the main screen.
        UsedCheckActivity form = open(new Intent(app(), UsedCheckActivity.class));
        form.findViewById(R.id.tv_publish).performClick();
        assertEquals("请选择服务类型", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.tvServiceType).performClick();
        pick(form, "ChooseTypeFragment", 0);
        form.findViewById(R.id.tv_publish).performClick();
        assertEquals("请输入故障概述", ShadowToast.getTextOfLatestToast());
        type(form, R.id.etFaultDescribe, "漏油");
        // One day back is refused with a toast and leaves the date unset, so the next publish
        // complains that the check date is missing.
        pickDate(form, R.id.tv_check_date, -1);
        assertEquals("不能选择过去的时间！", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.tv_publish).performClick();
        assertEquals("请选择检测日期", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.tv_brand).performClick();
        assertEquals("请先选择设备类型", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void engineerClaimsQuotesAndCancels() throws Exception {
        int owner = newUser("13800001002");
        final int service = publish(owner, "13800001002", "发动机异响");
        final int eg = server.arrangeEngineer("13900001002", "123456", "王工");
        Activity main = engineerHome(eg);
        main.findViewById(R.id.tv_item5).performClick();
        HomeServiceActivity list = follow(HomeServiceActivity.class);
        waitText(list, "发动机异响");
        // `row` lays the screen out first, so a view holder exists for position 0.
        row(list, find(list.getWindow().getDecorView(), RecyclerView.class), 0).performClick();
        HomeServiceDetailActivity detail = follow(HomeServiceDetailActivity.class);
        // Before the claim the owner's phone is masked; after the claim the full number is shown
        // in the phone field.
        waitText(detail, "138*********");

        detail.findViewById(R.id.commit).performClick();
        waitText(detail, "报  价");
        assertTrue(textOf(dialog(detail, "HomeServiceDialog")).contains("已成功收录到您的订单\n联系电话：13800001002"));
        assertEquals("13800001002", textOf(detail.findViewById(R.id.phone)).trim());
        // The same record is read again after the quote. The assertions there see price "300" and
        // payState "2" only because the server updates this object in place.
        Db.Rec claim = claimOf(service, eg);
        assertEquals("1", claim.s("payState"));

        row(detail, (RecyclerView) detail.findViewById(R.id.rvEngineer), 0).findViewById(R.id.serviceType).performClick();
        ServicePriceUpdateActivity quote = follow(ServicePriceUpdateActivity.class);
        type(quote, R.id.payNumber, "300");
        type(quote, R.id.etPurposes, "更换液压泵，含工时");
        quote.findViewById(R.id.commit).performClick();
        waitForToast("提交成功");
        assertTrue(quote.isFinishing());
        assertEquals("300", claim.s("price"));
        assertEquals("2", claim.s("payState"));

        // The finish menu item cancels the claim. The wait ends once `claimOf` finds no project
        // for this service and engineer.
        shadowOf(detail).clickMenuItem(R.id.menu_finish);
        waitFor("claim cancelled", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return claimOf(service, eg) == null;
            }
        });
        settle();
        assertTrue(detail.isFinishing());
    }

    /**
     * A user who is not an engineer tries to claim and is sent from the dialog to the main
     * screen's personal tab.
     */
    @Test
    public void nonEngineerIsSentToThePersonalCentre() {
        int owner = newUser("13800001003");
        publish(owner, "13800001003", "回转无力");
        storeLogin(newUser("13800001004"));
        Activity main = launch();
        layout(main);
        main.findViewById(R.id.tv_item5).performClick();
        HomeServiceActivity list = follow(HomeServiceActivity.class);
        waitText(list, "回转无力");
        row(list, find(list.getWindow().getDecorView(), RecyclerView.class), 0).performClick();
        HomeServiceDetailActivity detail = follow(HomeServiceDetailActivity.class);
        waitText(detail, "138*********");
        detail.findViewById(R.id.commit).performClick();
        idle();
        View d = dialog(detail, "HomeServiceDialog");
        assertTrue(textOf(d).contains("您还不是工程师，无法查看此信息\n请前往个人中心成为认证工程师后查看"));
        d.findViewById(R.id.tv_sure).performClick();
        // The dialog's confirm button starts an intent with flag 222. Handing it back to `main`
        // with `deliver` makes the main screen select the mine tab.
        Intent back = shadowOf(app()).getNextStartedActivity();
        assertEquals(222, back.getIntExtra("flag", 0));
        deliver(main, back);
        assertEquals(R.id.tab_mine, ((BottomNavigationView) main.findViewById(R.id.main_tabs)).getSelectedItemId());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void priceFormChecks() {
        // The quote screen reads the id and name extras, so it can be opened directly.
        Intent intent = new Intent(app(), ServicePriceUpdateActivity.class).putExtra("id", "1").putExtra("name", "张三");
        ServicePriceUpdateActivity quote = open(intent);
        // Each case holds the amount, the purpose text and the expected toast. "." counts as no
        // amount, 0.5 falls under the minimum of 1, and 1 passes, so the empty purpose is the next
        // check.
        String[][] cases = {{"", "", "请输入报价金额"}, {".", "", "请输入报价金额"}, {"0.5", "", "报价金额不能低于1元"}, {"1", "", "请详细填写与用户协商的服务项目"}};
        for (String[] c : cases) {
            type(quote, R.id.payNumber, c[0]);
            type(quote, R.id.etPurposes, c[1]);
            quote.findViewById(R.id.commit).performClick();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * The owner's order list shows both a paid and an unpaid service, and the engineer's second
     * page shows the quoted and the completed claim.
     */
    @Test
    public void serviceOrdersOfOwnerAndEngineer() {
        int owner = newUser("13800001005");
        int paidService = publish(owner, "13800001005", "行走跑偏");
        int openService = publish(owner, "13800001005", "空调不制冷");
        int eg = server.arrangeEngineer("13900001005", "123456", "赵工");
        // Claim, quote and payment go straight through the API: the engineer claims `paidService`,
        // prices it at 200, and the owner pays that amount against the claim id.
        call("insertServerProject", "userId=" + eg + "&serviceId=" + paidService);
        Db.Rec claim = claimOf(paidService, eg);
        call("setServerPrice", "userId=" + eg + "&serverId=" + claim.i("id") + "&price=200&serverRange=更换履带");
        call("pay", "userid=" + owner + "&type=4&eg_user_id=" + eg + "&money=200.0&targetId=" + claim.i("id") + "&pay_type=0");
        server.db.orders.get(server.db.orders.size() - 1).put("status", 0);

        storeLogin(owner);
        Activity main = launch();
        tab(main, R.id.tab_mine);
        main.findViewById(R.id.myOrder).performClick();
        ServiceOrderActivity mine = follow(ServiceOrderActivity.class);
        waitText(mine, "空调不制冷");
        String shown = textOf(mine.getWindow().getDecorView());
        assertTrue(shown, shown.contains("行走跑偏") && shown.contains("已支付") && shown.contains("未支付"));

        // A second claim, on the open service, gives the engineer's list a row that has a quote
        // but no payment.
        call("insertServerProject", "userId=" + eg + "&serviceId=" + openService);
        Activity engineer = engineerHome(eg);
        tab(engineer, R.id.tab_mine);
        engineer.findViewById(R.id.myOrder).performClick();
        ServiceOrderActivity orders = follow(ServiceOrderActivity.class);
        waitText(orders, "空调不制冷");
        ((RadioButton) orders.findViewById(R.id.right)).setChecked(true);
        idle();
        assertEquals(1, ((ViewPager) orders.findViewById(R.id.viewpager)).getCurrentItem());
        waitText(orders, "行走跑偏");
        shown = textOf(orders.getWindow().getDecorView());
        assertTrue(shown, shown.contains("报价") && shown.contains("已完成"));
    }

    // ---- helpers shared by the job tests of this package ----

    /** A plain user, registered through the server's own calls; returns the id. */
    static int newUser(String phone) {
        // A code is requested first, and `server.codeFor` returns the one the server generated, so
        // registration passes its check.
        call("sendCode", "phone=" + phone + "&type=0");
        String body = call("register", "phone=" + phone + "&code=" + server.codeFor(phone)
                + "&pwd=e10adc3949ba59abbe56e057f20f883e");
        // The pattern accepts the id quoted or bare: both `"id":"42"` and `"id":42` yield 42. Only
        // the first match in the body is used.
        Matcher m = Pattern.compile("\"id\":\"?(\\d+)").matcher(body);
        assertTrue(body, m.find());
        return Integer.parseInt(m.group(1));
    }

    /** A home-service request stored as the form sends it; returns its id. */
    static int publish(int owner, String phone, String fault) {
        // The fields mirror what the form posts; the record's id is read back from the database,
        // not from the response.
        call("publishService", "userId=" + owner + "&serviceInfo=" + fault + "&serviceTime=2030-01-02&serviceType=1"
                + "&serviceTypeId=1&brandId=1&serviceModel=PC200&serviceOtherInfor=需要尽快上门看看&userName=李四"
                + "&userTel=" + phone + "&city=110100&province=110000&serviceAddress=朝阳路1号");
        // The new service is taken to be the last one stored, which holds as long as nothing else
        // publishes in between.
        return server.db.services.get(server.db.services.size() - 1).i("id");
    }

    /**
     * Scans `server.db.projects` while holding the database lock and returns the first project
     * with this service and engineer, or null when there is none. The cancel test waits on that
     * null.
     */
    static Db.Rec claimOf(int service, int engineer) {
        synchronized (server.db) {
            for (Db.Rec p : server.db.projects) {
                if (p.i("serviceId") == service && p.i("projectorId") == engineer) {
                    return p;
                }
            }
        }
        return null;
    }

    /** Starts the app as this engineer; the 我的 tab stores the engineer flag, then home is shown. */
    Activity engineerHome(int engineer) {
        storeLogin(engineer);
        Activity main = launch();
        tab(main, R.id.tab_mine);
        waitFor("engineer flag", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return PreferencesUtil.getBoolean(app(), PreferencesUtil.KEY_IS_ENGINEER);
            }
        });
        tab(main, R.id.tab_home);
        // Home is laid out after the tab switch, so its items have a size before a test clicks
        // them.
        layout(main);
        return main;
    }

    /**
     * Posts `form` as url-encoded UTF-8 to the server's mobile endpoint and returns the whole
     * response body. `setDoOutput` turns the request into a POST. The `\A` delimiter makes
     * `Scanner.next()` return the entire stream as one token. Any failure, such as an I/O error,
     * an error status on `getInputStream`, or an empty body with no token, becomes an
     * AssertionError so the test fails with the cause attached.
     */
    static String call(String method, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "mobile?methodName="
                    + URLEncoder.encode(method, "UTF-8")).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = c.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
            InputStream in = c.getInputStream();
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * `idle()` runs the queued main-thread work, so the selected tab's fragment is in place when
     * this returns.
     */
    static void tab(Activity main, int id) {
        ((BottomNavigationView) main.findViewById(R.id.main_tabs)).setSelectedItemId(id);
        idle();
    }

    /**
     * The tag must belong to a DialogFragment that is showing; otherwise the chained calls throw.
     */
    static View dialog(Activity a, String tag) {
        DialogFragment f = (DialogFragment) ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag(tag);
        return f.getDialog().getWindow().getDecorView();
    }

    /** Picks a row of an open ChooseTypeFragment wheel and confirms; false if the wheel is empty. */
    static boolean pick(Activity a, String tag, int position) {
        idle();
        View d = dialog(a, tag);
        ListView wheel = d.findViewById(R.id.wheelview);
        // A position equal to or past the count means the row is missing; for example, position 1
        // in a one-row wheel cancels and returns false.
        if (wheel.getAdapter().getCount() <= position) {
            d.findViewById(R.id.cancel_tv).performClick();
            idle();
            return false;
        }
        wheel.performItemClick(null, position, position);
        d.findViewById(R.id.sure_tv).performClick();
        idle();
        return true;
    }

    /** Opens the date field's picker and confirms a day some days ahead. */
    static void pickDate(Activity a, int field, int daysAhead) {
        a.findViewById(field).performClick();
        idle();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        DatePicker p = find(d.getWindow().getDecorView(), DatePicker.class);
        // `Calendar.add` rolls over months and years; for example, 3 days ahead from Jan 30
        // becomes Feb 2. The zero-based month matches what `DatePicker.updateDate` expects.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, daysAhead);
        p.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // The positive button commits the date to the field, and the form runs its past-date check
        // then.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The brand field's picker: the first brand of the chosen type. */
    void pickBrand(Activity form) {
        form.findViewById(R.id.tv_brand).performClick();
        // Peeking leaves the request queued, so `follow` still finds the picker, while the intent
        // is kept to route the result back in `answer`.
        Intent asked = shadowOf(form).peekNextStartedActivityForResult().intent;
        ChooseBrandActivity picker = follow(ChooseBrandActivity.class);
        final ListView list = picker.findViewById(R.id.list);
        waitFor("brands", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() > 0;
            }
        });
        // The row is built straight from the adapter, not from the list's laid-out children, and
        // its second child receives the click.
        ViewGroup row = (ViewGroup) list.getAdapter().getView(0, null, list);
        row.getChildAt(1).performClick();
        answer(form, asked, picker);
    }

    /** The region field's picker: the first province and its first city. */
    void pickCity(Activity form) {
        form.findViewById(R.id.tv_address).performClick();
        Intent asked = shadowOf(form).peekNextStartedActivityForResult().intent;
        ChooseCityActivity picker = follow(ChooseCityActivity.class);
        final RecyclerView provinces = picker.findViewById(R.id.left_recycler);
        waitFor("provinces", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return provinces.getAdapter().getItemCount() > 0;
            }
        });
        row(picker, provinces, 0).performClick();
        row(picker, (RecyclerView) picker.findViewById(R.id.right_recycler), 0).performClick();
        answer(form, asked, picker);
    }

    /**
     * The picker must already be finishing, with its result set. Its result code and data are then
     * delivered to the form as the answer to `asked`.
     */
    static void answer(Activity form, Intent asked, Activity picker) {
        assertTrue(picker.isFinishing());
        shadowOf(form).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    /** A list row as laid out on a 1080x1920 screen. */
    static View row(Activity a, RecyclerView list, int position) {
        // `findViewHolderForAdapterPosition` finds only rows that are laid out, so the activity is
        // measured and laid out first.
        layout(a);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void layout(Activity a) {
        View root = a.getWindow().getDecorView();
        // Both specs are EXACTLY, so the root takes 1080x1920 whatever the views would request.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** Waits until the laid-out screen shows the text. */
    static void waitText(final Activity a, final String text) {
        // Each poll lays the screen out again, because rows added by a load are measured only
        // then. On timeout, the error carries the screen's current text.
        try {
            waitFor("text " + text, new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    layout(a);
                    return textOf(a.getWindow().getDecorView()).contains(text);
                }
            });
        } catch (AssertionError e) {
            throw new AssertionError(text + " not in: " + textOf(a.getWindow().getDecorView()), e);
        }
    }
}
