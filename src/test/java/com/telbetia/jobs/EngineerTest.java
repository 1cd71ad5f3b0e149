/*
 * Drives the app's engineer screens end to end under Robolectric, against an in-process server
 * whose database the tests also read directly. Each test creates users through the server's own
 * HTTP registration, stores a login, and opens a screen. It then clicks views by id and waits for
 * asynchronous results before asserting on started intents, shown text, toasts or database
 * records. Helpers at the bottom wrap the repeated steps: pickers, photo slots, finding text in a
 * view tree, and reading `server.db` while holding its monitor. The static `seq` counter is shared
 * by every phone number generated during the run.
 */
package com.telbetia.jobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.telbetia.AppTestSupport;
import com.telbetia.R;
import com.telbetia.engineer.activity.AuthCommitSuccessActivity;
import com.telbetia.model.FreeAskSearchVO;
import com.telbetia.user.activity.AuthenticateActivity;
import com.telbetia.user.activity.ChooseBrandActivity;
import com.telbetia.user.activity.ChooseCityActivity;
import com.telbetia.user.activity.EngineerDetailActivity;
import com.telbetia.user.activity.EngineerDetailMoreActivity;
import com.telbetia.user.activity.EngineerListActivity;
import com.telbetia.user.activity.FastPaymentActivity;
import com.telbetia.user.activity.FreeAskAnswerDetailActivity;
import com.telbetia.user.activity.IndustryInfoDetailActivity;
import com.telbetia.user.activity.PayActivity;
import com.telbetia.user.activity.PhotoViewActivity;
import com.telbetia.user.activity.SubIDCardActivity;
import com.telbetia.user.activity.SubQulificationActicity;
import com.telbetia.user.activity.UpdateEngineerInfoActivity;
import com.telbetia.user.activity.UsedCheckActivity;
import com.telbetia.widget.RefreshRecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.concurrent.Callable;

import backend.Db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** H1-H5: find an engineer, the profile and its lists, certification, my engineer profile. */
public class EngineerTest extends AppTestSupport {

    /**
     * Incremented on every phone() call, so two numbers drawn within the same microsecond still
     * differ.
     */
    private static int seq = 0;

    @Test
    public void findAnEngineerBySearchAndPaging() {
        // Twelve engineers in all, so the list can grow past the ten rows that the paging wait
        // checks for.
        for (int i = 0; i < 11; i++) {
            engineer("赵工" + i);
        }
        engineer("孙悟明");
        Activity main = home(customer());
        click(main, R.id.rl_ask_engineer);
        Activity list = follow(EngineerListActivity.class);
        final RecyclerView rows = recycler(list);
        waitFor("two pages", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll scrolls to the current last row, so the list reaches its end again as
                // rows arrive. The poll passes once the adapter holds more than ten items.
                rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
                return rows.getAdapter().getItemCount() > 10;
            }
        });
        ((EditText) list.findViewById(R.id.etSearch)).setText("孙悟明");
        // The wait requires exactly one row, so any other engineer whose name matched the search
        // text would keep it from passing.
        waitFor("search", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.getAdapter().getItemCount() == 1;
            }
        });
        // Lets the row views bind before their text is read.
        idle();
        assertTrue(textOf(rows).contains("孙悟明"));
        rows.getChildAt(0).performClick();
        Activity detail = follow(EngineerDetailActivity.class);
        waitFor("profile", shows(detail, "孙悟明"));
    }

    @Test
    public void profileFollowRewardConsultHomeServiceAndPicture() {
        // The asserted "50.0元/次" relies on engineers being created with an advisory price of 50,
        // the same value engineerProfileChecks reads back unchanged.
        int eg = engineer("周明远");
        int me = customer();
        storeLogin(me);
        Activity detail = profile(eg);
        assertTrue(textOf(detail.getWindow().getDecorView()).contains("50.0元/次"));

        click(detail, R.id.llLike);
        waitFor("follow", shows(detail, "已关注"));
        // count() reads the server's relations, so exactly one follow record from me to eg shows
        // the click reached the server once.
        assertEquals(1, count("follow", me, eg));

        click(detail, R.id.llReward);
        // The reward goes through FastPaymentActivity with isReward set and a payee bean whose
        // auser id must equal eg as a string.
        Intent reward = follow(FastPaymentActivity.class).getIntent();
        assertTrue(reward.getBooleanExtra("isReward", false));
        assertEquals(String.valueOf(eg),
                ((FreeAskSearchVO.AnswerListBean) reward.getSerializableExtra("receivables")).getAuserId());

        click(detail, R.id.tvQuickPay);
        Activity pay = follow(PayActivity.class);
        // Type 0 and the eg_user_id extra open a paid consultation with this engineer at the
        // listed price.
        assertEquals(0, pay.getIntent().getIntExtra("type", -1));
        assertEquals(String.valueOf(eg), pay.getIntent().getStringExtra("eg_user_id"));
        assertTrue(textOf(pay.getWindow().getDecorView()).contains("¥50.0"));

        // Selecting home service relabels the same button, so the next tvQuickPay click opens
        // UsedCheckActivity with the engineer id rather than PayActivity.
        click(detail, R.id.homeService);
        assertEquals("提交服务", ((TextView) detail.findViewById(R.id.tvQuickPay)).getText().toString());
        click(detail, R.id.tvQuickPay);
        assertEquals(String.valueOf(eg), follow(UsedCheckActivity.class).getIntent().getStringExtra("id"));

        click(detail, R.id.iv_engineer);
        // The photo viewer receives a list holding exactly one picture.
        assertEquals(1, follow(PhotoViewActivity.class).getIntent().getStringArrayListExtra("imgs").size());
    }

    @Test
    public void profileMoreListsOfNewsAndAnswers() {
        int eg = engineer("吴建国");
        int me = customer();
        // Each round posts a news item by the engineer, a question by the customer, and the
        // engineer's answer. lastQuestion() must run after freeSubQuestion so the answer attaches
        // to the question just created.
        for (int i = 1; i <= 3; i++) {
            post("insertInformation", "userid=" + eg + "&title=" + enc("保养心得" + i) + "&content=" + enc("定期换机油" + i));
            post("freeSubQuestion", "userid=" + me + "&content=" + enc("挖掘机无力怎么办" + i));
            post("projecterSubProblem", "userid=" + eg + "&id=" + lastQuestion() + "&content=" + enc("检查液压泵" + i));
        }
        storeLogin(me);
        Activity detail = profile(eg);
        // Waiting for the third title ensures all three posts have loaded before the more links
        // are clicked.
        waitFor("sections", shows(detail, "保养心得3"));

        click(detail, R.id.noDynamic);
        Activity news = follow(EngineerDetailMoreActivity.class);
        // The same EngineerDetailMoreActivity shows news for type 1 and answers for type 2.
        assertEquals(1, news.getIntent().getIntExtra("type", -1));
        waitFor("news", shows(news, "保养心得3"));
        assertEquals(3, recycler(news).getAdapter().getItemCount());
        recycler(news).getChildAt(0).performClick();
        assertTrue(follow(IndustryInfoDetailActivity.class).getIntent().hasExtra("id"));

        click(detail, R.id.noQuestionAndAnswer);
        Activity answers = follow(EngineerDetailMoreActivity.class);
        assertEquals(2, answers.getIntent().getIntExtra("type", -1));
        waitFor("answers", shows(answers, "挖掘机无力怎么办3"));
        assertEquals(3, recycler(answers).getAdapter().getItemCount());
        recycler(answers).getChildAt(0).performClick();
        follow(FreeAskAnswerDetailActivity.class);
    }

    @Test
    public void profileRefusesGuestsAndActsOnYourself() {
        int eg = engineer("郑一鸣");
        // This launch has no stored login in the test, so tapping the engineer entry answers with
        // a login prompt dialog instead of the list.
        final Activity guestHome = launch();
        waitFor("home rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return guestHome.findViewById(R.id.rl_ask_engineer) != null;
            }
        });
        click(guestHome, R.id.rl_ask_engineer);
        assertTrue(textOf(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("登录后可查看更多内容"));

        // Opening the profile directly skips the list; the follow button then shows its own login
        // prompt.
        Activity guest = profile(eg);
        click(guest, R.id.llLike);
        assertTrue(textOf(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("登录后可体验更多内容"));

        // Stores the engineer's own login, so the profile below is the viewer's own. Each action
        // is refused with a toast and no follow record is written, as the final count of 0 checks.
        mine(eg);
        Activity own = profile(eg);
        click(own, R.id.llLike);
        waitForToast("不能关注自己");
        click(own, R.id.llReward);
        waitForToast("不能向自己送心意");
        click(own, R.id.tvQuickPay);
        waitForToast("您已是工程师,目前不能咨询他人");
        // Home service must be selected first, so the next tvQuickPay click reaches the
        // home-service refusal rather than the consult refusal.
        click(own, R.id.homeService);
        click(own, R.id.tvQuickPay);
        waitForToast("不能向自己发布上门服务");
        assertEquals(0, count("follow", eg, eg));
    }

    @Test
    public void applyToBecomeACertifiedEngineer() throws Exception {
        int me = customer();
        final Activity main = mine(me);
        // The auth entry appears only once the user's data has loaded, so tvAuth is clicked after
        // that.
        waitFor("auth entry", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.findViewById(R.id.mAuth).getVisibility() == View.VISIBLE;
            }
        });
        click(main, R.id.tvAuth);
        FragmentActivity form = follow(AuthenticateActivity.class);
        fillApplication(form);
        click(form, R.id.tv_auth_next);

        FragmentActivity ids = follow(SubIDCardActivity.class);
        // Both card sides and one qualification photo go through the same gallery path as the
        // avatar, giving four uploaded pictures.
        photo(ids, R.id.iv_card_z);
        photo(ids, R.id.iv_card_f);
        click(ids, R.id.tv_next);
        FragmentActivity papers = follow(SubQulificationActicity.class);
        photo(papers, R.id.iv_tianjia);
        click(papers, R.id.tv_commit);
        waitFor("sent", started(AuthCommitSuccessActivity.class));
        follow(AuthCommitSuccessActivity.class);

        // After submission the user is still not an engineer and authStatus is "0". The apply
        // record holds the typed values, and each picture field must reference an uploaded file
        // through downloadFile.do?id=.
        Db.Rec u = user(me);
        assertEquals("0", u.s("authStatus"));
        Db.Rec apply = (Db.Rec) u.get("apply");
        assertEquals("林海峰", apply.s("realname"));
        assertEquals(CARD, apply.s("cardNo"));
        assertEquals("挖掘机", apply.s("goodFeild"));
        for (String pic : new String[]{"headImg", "cardPic1", "cardPic2", "qualificationPic"}) {
            assertTrue(pic, apply.s(pic).contains("downloadFile.do?id="));
        }
        assertEquals(0, u.i("isEngineer"));

        // With the application still at status "0", a fresh launch makes tvAuth refuse a second
        // application with a toast.
        final Activity again = mine(me);
        click(again, R.id.tvAuth);
        waitForToast("您的申请正在审核中，不能再次申请！");
    }

    @Test
    public void applicationChecks() throws Exception {
        storeLogin(customer());
        FragmentActivity form = open(new Intent(app(), AuthenticateActivity.class));
        // On the empty form, next and the brand picker each raise their own toast. The brand
        // picker needs a device type chosen first.
        click(form, R.id.tv_auth_next);
        waitForToast("请完善信息！");
        click(form, R.id.tvGoodAtBrand);
        waitForToast("请先选择设备擅长的类型");
        fillApplication(form);
        // Differs from CARD only in the last character, so its check digit does not fit and the
        // number is rejected.
        type(form, R.id.et_auth_ID_card, "110105194912310021");
        click(form, R.id.tv_auth_next);
        waitForToast("请输入合法格式的身份证号码");
        type(form, R.id.et_auth_ID_card, CARD);
        ((CheckBox) form.findViewById(R.id.cb_law)).setChecked(false);
        click(form, R.id.tv_auth_next);
        waitForToast("请先阅读并勾选《工程师认证协议》");
        ((CheckBox) form.findViewById(R.id.cb_law)).setChecked(true);
        // A single emoji, written as a surrogate pair, is refused in the company field. Clearing
        // the field lets the form pass, and the empty company is later stored as "无".
        type(form, R.id.et_auth_company, "\uD83D\uDE00");
        click(form, R.id.tv_auth_next);
        waitForToast("不支持输入enmoji表情");
        type(form, R.id.et_auth_company, "");
        click(form, R.id.tv_auth_next);

        FragmentActivity ids = follow(SubIDCardActivity.class);
        // Only the front side is given first, so next refuses until the back side is added too.
        photo(ids, R.id.iv_card_z);
        click(ids, R.id.tv_next);
        waitForToast("请先上传身份证件照片");
        photo(ids, R.id.iv_card_f);
        click(ids, R.id.tv_next);
        // peek leaves the queue untouched and keeps the intent that opens the qualification
        // screen, so it can be reopened for the resubmission.
        Intent toPapers = shadowOf(app()).peekNextStartedActivity();
        FragmentActivity papers = follow(SubQulificationActicity.class);
        click(papers, R.id.tv_commit);
        waitForToast("请上传资质照片或者点击《跳过此步骤》");
        // Skipping needs confirmation in ConfirmSkipDialog; confirming sends the application
        // without a qualification photo.
        click(papers, R.id.tv_skip);
        dialog(papers, "ConfirmSkipDialog").findViewById(R.id.tv_sure).performClick();
        waitFor("sent", started(AuthCommitSuccessActivity.class));
        assertEquals("无", ((Db.Rec) user(latestUser()).get("apply")).s("company"));

        // Refused by the back office, the user sends again and leaves before the answer.
        user(latestUser()).put("authStatus", "2");
        // Reopens the qualification screen from the saved intent, as a refused user returning to
        // resend would.
        FragmentActivity again = open(toPapers);
        click(again, R.id.tv_skip);
        // While this thread holds the monitor of server.db, no other code synchronized on it can
        // proceed. The confirm click and leaving the screen therefore both happen before the
        // database can change. After settle(), the status must still come back as "0".
        synchronized (server.db) {
            dialog(again, "ConfirmSkipDialog").findViewById(R.id.tv_sure).performClick();
            leave(again);
        }
        settle();
        assertEquals("0", user(latestUser()).s("authStatus"));
    }

    @Test
    public void updateMyEngineerProfile() {
        int eg = engineer("王建军");
        Activity main = mine(eg);
        // llWorkTime opens the edit form for an existing engineer. Waiting for "08:00" shows the
        // stored data has filled the form before any field is changed.
        click(main, R.id.llWorkTime);
        FragmentActivity form = follow(UpdateEngineerInfoActivity.class);
        waitFor("my data", shows(form, "08:00"));
        type(form, R.id.etPrice, "120");
        pickCity(form);
        pickType(form);
        pickBrand(form);
        type(form, R.id.et_auth_introduction1, "液压故障诊断");
        type(form, R.id.et_auth_introduction2, "发动机大修");
        click(form, R.id.tv_auth_next);
        waitForToast("修改成功");
        assertTrue(form.isFinishing());

        // The city choice is stored as cityId "510100", the first device type as goodFeild, and
        // the tapped brand as brandId "1". The two reasons are joined with "##", and onlineTime
        // keeps the value the form loaded.
        Db.Rec u = user(eg);
        assertEquals(120.0, u.d("advisoryPrice"), 0);
        assertEquals("510100", u.s("cityId"));
        assertEquals("挖掘机", u.s("goodFeild"));
        assertEquals("1", u.s("brandId"));
        assertEquals("液压故障诊断##发动机大修", u.s("recommendReason"));
        assertEquals("08:00-18:00", u.s("onlineTime"));
    }

    @Test
    public void engineerProfileChecks() {
        storeLogin(engineer("冯志刚"));
        FragmentActivity form = open(new Intent(app(), UpdateEngineerInfoActivity.class));
        waitFor("my data", shows(form, "08:00"));
        // Each click exposes the next missing field in order: price, region, device type, brand,
        // then recommendation reason. Nothing is saved, so advisoryPrice stays at 50.
        type(form, R.id.etPrice, "");
        click(form, R.id.tv_auth_next);
        waitForToast("请输入咨询费用");
        type(form, R.id.etPrice, "60");
        click(form, R.id.tv_auth_next);
        waitForToast("请选择您所在地区");
        pickCity(form);
        click(form, R.id.tv_auth_next);
        waitForToast("请选择擅长设备类型");
        click(form, R.id.tvGoodAtBrand);
        waitForToast("请先选择设备擅长的类型");
        pickType(form);
        click(form, R.id.tv_auth_next);
        waitForToast("请选择擅长品牌");
        pickBrand(form);
        click(form, R.id.tv_auth_next);
        waitForToast("请至少填写一项推荐理由");
        assertEquals(50.0, user(latestUser()).d("advisoryPrice"), 0);
    }

    // ---- helpers ----

    /** A valid ID number (the check digit fits). */
    private static final String CARD = "11010519491231002X";

    /** Fills the whole certification form as a user would, the avatar and every picker included. */
    private void fillApplication(FragmentActivity form) throws Exception {
        // Company is left empty here; applicationChecks shows the server then stores it as "无".
        photo(form, R.id.rl_head);
        type(form, R.id.et_auth_name, "林海峰");
        type(form, R.id.et_auth_ID_card, CARD);
        type(form, R.id.et_auth_company, "");
        type(form, R.id.et_auth_job, "维修主管");
        type(form, R.id.etPrice, "80");
        type(form, R.id.et_auth_introduction, "十年挖掘机维修经验");
        type(form, R.id.et_auth_introduction1, "液压故障诊断");
        type(form, R.id.et_auth_introduction2, "发动机大修");
        type(form, R.id.etTraining, "厂家培训");
        click(form, R.id.tv_auth_sex);
        // The sex picker is a dialog fragment tagged choosePayWayFragment; confirming it takes its
        // preselected option.
        dialog(form, "choosePayWayFragment").findViewById(R.id.sure_tv).performClick();
        pickType(form);
        pickBrand(form);
        pickCity(form);
        // The start and end time dialogs are accepted with their preset values.
        click(form, R.id.startTime);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(form, R.id.endTime);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ((CheckBox) form.findViewById(R.id.cb_law)).setChecked(true);
        idle();
    }

    /** The first device type of the type dialog (挖掘机). */
    private static void pickType(FragmentActivity form) {
        click(form, R.id.et_auth_strong_point);
        // Confirming without changing the selection takes the first entry.
        dialog(form, "ChooseTypeFragment").findViewById(R.id.sure_tv).performClick();
        idle();
    }

    private void pickBrand(FragmentActivity form) {
        click(form, R.id.tvGoodAtBrand);
        Activity brands = follow(ChooseBrandActivity.class);
        // The brand list loads asynchronously, so the tap waits until the brand text is shown.
        waitFor("brands", shows(brands, "三一"));
        tap(brands.getWindow().getDecorView(), "三一");
        relay(form, brands);
    }

    private void pickCity(FragmentActivity form) {
        click(form, R.id.tvAddress);
        final Activity cities = follow(ChooseCityActivity.class);
        waitFor("cities", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polls until scrollTo reports the province text reachable, which covers the list
                // arriving late.
                return scrollTo(cities.getWindow().getDecorView(), "四川省");
            }
        });
        tap(cities.getWindow().getDecorView(), "四川省");
        tap(cities.getWindow().getDecorView(), "成都市");
        relay(form, cities);
    }

    /** Taps a photo slot, 相册 in the picker dialog, and hands back a picture as the gallery does. */
    private static void photo(FragmentActivity screen, int slot) throws Exception {
        click(screen, slot);
        dialog(screen, "selectPhotoDialogFragment").findViewById(R.id.select_photo).performClick();
        // The gallery launch is taken from the screen's shadow, where it was started for a result.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The same launch can also sit at the head of the application's started queue. It is
        // dropped there when filterEquals matches, so a later follow() sees the next real screen
        // rather than the gallery.
        Intent head = shadowOf(app()).peekNextStartedActivity();
        if (head != null && head.filterEquals(pick)) {
            shadowOf(app()).getNextStartedActivity();
        }
        // A temp file starting with the four PNG signature bytes is returned with RESULT_OK as the
        // picked image's URI.
        File pic = File.createTempFile("pic", ".png");
        try (FileOutputStream out = new FileOutputStream(pic)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pic)));
        idle();
    }

    private static Dialog dialog(FragmentActivity screen, String tag) {
        // Idling first lets a just-shown fragment attach. If no fragment has the tag, calling
        // getDialog on null throws a NullPointerException.
        idle();
        return ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    /** Clicks the shown text, or the row it sits in. */
    private static void tap(View root, String text) {
        idle();
        scrollTo(root, text);
        View v = find(root, text);
        assertTrue("no " + text, v != null);
        // Climbs from the matched TextView to the nearest ancestor with a click listener, so rows
        // whose text views have none still respond. If no ancestor has one, the topmost view
        // reached is clicked.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        idle();
    }

    private static View find(View v, String text) {
        // Depth-first search in child order that returns the first view whose whole text equals
        // the argument, or null.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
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

    private static Db.Rec user(int id) {
        // Returns the record object held in the server's list, so a later put() on it, as in
        // applicationChecks, changes the server's data directly.
        synchronized (server.db) {
            for (Db.Rec u : server.db.users) {
                if (u.i("id") == id) {
                    return u;
                }
            }
        }
        throw new AssertionError("no user " + id);
    }

    private static int latestUser() {
        synchronized (server.db) {
            // Takes the last entry of the users list; an empty list throws
            // IndexOutOfBoundsException.
            return server.db.users.get(server.db.users.size() - 1).i("id");
        }
    }

    /** Starts the app logged in and shows the 我的 tab once the user's data arrived. */
    private Activity mine(int userId) {
        storeLogin(userId);
        final Activity main = launch();
        ((BottomNavigationView) main.findViewById(R.id.main_tabs)).setSelectedItemId(R.id.tab_mine);
        waitFor("my data", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Either header counts, since engineers and plain users see different heads on
                // this tab.
                return main.findViewById(R.id.llEngineerHead).getVisibility() == View.VISIBLE
                        || main.findViewById(R.id.llUserHead).getVisibility() == View.VISIBLE;
            }
        });
        return main;
    }

    /** The profile screen as a list row opens it (extra id), once its detail arrived. */
    private Activity profile(int eg) {
        // The id extra is a string, as a list row passes it. Waiting for "元/次" means the price has
        // been rendered.
        Activity detail = open(new Intent(app(), EngineerDetailActivity.class).putExtra("id", String.valueOf(eg)));
        waitFor("profile", shows(detail, "元/次"));
        return detail;
    }

    private static int count(String kind, int uid, int target) {
        int n = 0;
        synchronized (server.db) {
            for (Db.Rec r : server.db.rels) {
                // Adds one for each relation whose kind, user and target all match.
                n += kind.equals(r.s("kind")) && r.i("userId") == uid && r.i("targetId") == target ? 1 : 0;
            }
        }
        return n;
    }

    private static int lastQuestion() {
        synchronized (server.db) {
            return server.db.questions.get(server.db.questions.size() - 1).i("id");
        }
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static String phone() {
        // Takes nanoTime in microseconds plus seq, modulo 10^8, padded to eight digits after
        // "136". For example, a sum ending in 42 gives "13600000042".
        return "136" + String.format("%08d", (System.nanoTime() / 1000 + ++seq) % 100000000);
    }

    /** A user who registered as the server registers users (sendCode, then register). */
    private static int customer() {
        String phone = phone();
        // Registration needs the code the server issued for this phone, so sendCode must come
        // first.
        post("sendCode", "phone=" + phone + "&type=0");
        String body = post("register", "phone=" + phone + "&code=" + server.codeFor(phone)
                + "&pwd=e10adc3949ba59abbe56e057f20f883e");
        synchronized (server.db) {
            for (Db.Rec u : server.db.users) {
                if (phone.equals(u.s("phone"))) {
                    return u.i("id");
                }
            }
        }
        // If no user has this phone, the registration response is reported in the failure.
        throw new AssertionError(body);
    }

    /** Sends a request as the app does: form fields, or (for freeSubQuestion) multipart text parts. */
    private static String post(String method, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "mobile?methodName=" + method).openConnection();
            c.setDoOutput(true);
            // Only freeSubQuestion is sent as multipart; every other method posts the form string
            // unchanged.
            boolean multipart = method.equals("freeSubQuestion");
            c.setRequestProperty("Content-Type", multipart ? "multipart/form-data; boundary=b0" : "application/x-www-form-urlencoded");
            StringBuilder body = new StringBuilder(form);
            if (multipart) {
                body.setLength(0);
                for (String kv : form.split("&")) {
                    // The split limit of 2 keeps any '=' inside a value, and decoding undoes enc()
                    // so each part carries plain UTF-8 text. For example, "content=a+b" becomes
                    // the part value "a b".
                    String[] p = kv.split("=", 2);
                    body.append("--b0\r\nContent-Disposition: form-data; name=\"").append(p[0]).append("\"\r\n\r\n")
                            .append(URLDecoder.decode(p[1], "UTF-8")).append("\r\n");
                }
                body.append("--b0--\r\n");
            }
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            try (InputStream in = c.getInputStream()) {
                // The \A delimiter reads the whole stream as one token. An empty response throws
                // NoSuchElementException, which surfaces as an AssertionError.
                return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the app logged in, on the home tab once its rows are there. */
    private Activity home(int userId) {
        storeLogin(userId);
        final Activity main = launch();
        waitFor("home rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The entry row being present marks the home tab as built.
                return main.findViewById(R.id.rl_ask_engineer) != null;
            }
        });
        return main;
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling after each click lets the posted UI work run before the caller asserts.
        idle();
    }

    private static RecyclerView recycler(Activity a) {
        // The screen's list sits inside a RefreshRecyclerView, so the inner RecyclerView is
        // unwrapped for adapter counts and child clicks.
        return ((RefreshRecyclerView) a.findViewById(R.id.recycle)).getRecyclerView();
    }
}
