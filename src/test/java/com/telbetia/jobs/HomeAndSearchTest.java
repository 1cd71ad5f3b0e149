/*
 * Robolectric scenarios for the home page and the global search. Unlike FreeAskTest, data is
 * created through the test server's own HTTP handlers: `send` posts multipart forms the way the
 * app does and requires a success key. Rows are then found by their text, scrolling the list as a
 * user would. Each test tags its data with `unique()` so rows left by earlier runs or tests do not
 * match.
 */
package com.telbetia.jobs;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telbetia.AppTestSupport;
import com.telbetia.R;
import com.telbetia.base.SearchBaseActivity;
import com.telbetia.user.activity.EngineerDetailActivity;
import com.telbetia.user.activity.FreeAskActivity;
import com.telbetia.user.activity.FreeAskAnswerDetailActivity;
import com.telbetia.user.activity.HomeServiceDetailActivity;
import com.telbetia.user.activity.IndurstryInformationActivity;
import com.telbetia.user.activity.IndustryInfoDetailActivity;
import com.telbetia.user.activity.LoginActivity;
import com.telbetia.user.activity.MessageCenterActivity;
import com.telbetia.user.activity.QiuZuDetailActivity;
import com.telbetia.user.activity.RentDetailActivity;
import com.telbetia.user.activity.RentMachineNewActivity;
import com.telbetia.user.activity.SearchMoreActivity;
import com.telbetia.user.activity.UsedMachineDetailActivity;
import com.telbetia.user.activity.UsedSecondhandTypeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** C1 browse the home page, C2 search everything. */
public class HomeAndSearchTest extends AppTestSupport {

    /**
     * Covers a question with an engineer's answer, the banner, the head-row entries, the guest
     * like refusal, pull to refresh, a stored like and opening a question.
     */
    @Test
    public void homeShowsBannerHotQuestionsEntriesAndLikes() throws Exception {
        String tag = unique();
        int asker = user();
        int eg = engineer("工程师" + tag);
        final String q1 = "挖机冒黑烟怎么办" + tag, q2 = "装载机刹车失灵" + tag;
        int id1 = question(asker, q1);
        question(asker, q2);
        // The engineer answers `id1`, so its row must show one reply together with the answer
        // text.
        send("projecterSubProblem", null, "userId", "" + eg, "id", "" + id1, "content", "检查喷油嘴");

        Activity main = launch();
        RecyclerView list = homeList(main);
        waitForText(list, q2);
        String shown = textOf(row(list, q1));
        assertTrue(shown, shown.contains("1 回复") && shown.contains("检查喷油嘴"));
        list.scrollToPosition(0);
        frame();
        assertEquals(View.VISIBLE, list.findViewById(R.id.banne).getVisibility());

        // the head row's entries
        Class<?>[] screens = {UsedSecondhandTypeActivity.class, RentMachineNewActivity.class,
                IndurstryInformationActivity.class, FreeAskActivity.class, FreeAskActivity.class};
        // `ids` and `screens` are paired by index; the last two entries both open the free-ask
        // list.
        int[] ids = {R.id.tv_item1, R.id.tv_item2, R.id.tv_item3, R.id.rl_free_ask, R.id.tv_home_more_question};
        for (int i = 0; i < ids.length; i++) {
            list.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        }

        // a guest may not like
        row(list, q1).findViewById(R.id.zan).performClick();
        waitForToast("未登录，不能点赞！请先登录");

        // pulling refreshes the list
        String q3 = "压路机不振动" + tag;
        question(asker, q3);
        // `q3` is added after the list loaded, so it can only appear through the refresh.
        pull(list);
        waitForText(list, q3);

        // a user likes a question
        storeLogin(asker);
        row(list, q2).findViewById(R.id.zan).performClick();
        // The like is read back from the server's list, with the looper idled inside the poll so
        // the request's callback can run.
        waitFor("like stored", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                idle();
                return likes(q2) == 1;
            }
        });
        frame();
        // The row's counter must show the stored like.
        assertEquals("1", textOf(row(list, q2).findViewById(R.id.tvZan)).trim());

        // a row opens its question
        row(list, q1).performClick();
        FreeAskAnswerDetailActivity detail = follow(FreeAskAnswerDetailActivity.class);
        assertEquals(String.valueOf(id1), detail.getIntent().getStringExtra("id"));
    }

    @Test
    public void homeLoginGatesAndMessageIcon() {
        // No one is logged in, so two head-row entries must start nothing, while the message icon
        // still opens the message center.
        Activity main = launch();
        final RecyclerView list = homeList(main);
        // The head row appears only after frames run, so frames are driven inside the poll.
        waitFor("head row", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                frame();
                return list.findViewById(R.id.tv_item5) != null;
            }
        });
        list.findViewById(R.id.tv_item5).performClick();
        list.findViewById(R.id.rl_ask_engineer).performClick();
        idle();
        assertNull(shadowOf(app()).getNextStartedActivity());

        main.findViewById(R.id.iv_message).performClick();
        assertEquals(MessageCenterActivity.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchFindsEachKindAndOpensDetailsAndMore() {
        // One keyword is shared by an engineer, four questions, a used machine, a lease, a rent
        // request, an article and a service, so a single search should find every kind.
        String kw = "检索" + unique();
        int owner = user();
        int eg = engineer("张" + kw);
        for (int i = 0; i < 4; i++) {
            question(owner, kw + "问题" + i);
        }
        // The used machine, lease and article are sent with a picture part, as the app's forms do.
        send("subTwoHard", "bannerPic", "userId", "" + owner, "typeId", "1", "brandId", "1", "model", "SY" + kw,
                "price", "30", "cityId", "110100", "productionDate", "2018-05-01", "workingHours", "3000",
                "info", "车况好", "linkName", "王", "linkPhone", "13800000000");
        send("subLease", "bannerPic", "userId", "" + owner, "typeId", "2", "brandId", "2", "model", "ZL" + kw,
                "price", "800", "cityId", "310100", "productionDate", "2019-01-01", "info", "出租", "linkName", "李",
                "linkPhone", "13800000001");
        send("subQiuZu", null, "userId", "" + owner, "typeId", "3", "brandId", "3", "model", "QZ" + kw,
                "price", "500", "cityId", "320100", "endTime", "2030-01-01", "timeLimit", "30", "number", "1",
                "payType", "1", "info", "求租", "linkName", "赵", "linkPhone", "13800000002");
        send("insertInformation", "informationPic", "userId", "" + eg, "title", kw + "保养常识", "content", "正文");
        send("publishService", null, "userId", "" + owner, "serviceType", "维修", "serviceInfo", kw + "液压故障",
                "serviceTime", "2030-01-01", "serviceTypeId", "1", "userTel", "13800000003", "city", "110100");

        Activity main = launch();
        ((AppCompatActivity) main).getSupportFragmentManager().findFragmentByTag("tab0")
                .getView().findViewById(R.id.et_search).performClick();
        SearchBaseActivity search = follow(SearchBaseActivity.class);
        ((EditText) search.findViewById(R.id.et_search)).setText(kw);
        search.findViewById(R.id.tv_search).performClick();
        RecyclerView results = search.findViewById(R.id.recycle);
        waitForText(results, kw + "液压故障");
        for (String s : new String[]{"张" + kw, kw + "问题3", "SY" + kw, "ZL" + kw, "QZ" + kw, kw + "保养常识"}) {
            row(results, s);
        }
        // The result list is expected to hold exactly 9 rows for these records.
        assertEquals(9, results.getAdapter().getItemCount());

        // Each result kind opens its own detail screen. The service row sends a guest to login,
        // and after login it opens the service detail.
        Object[][] opens = {{"张" + kw, EngineerDetailActivity.class}, {kw + "问题3", FreeAskAnswerDetailActivity.class},
                {"SY" + kw, UsedMachineDetailActivity.class}, {"ZL" + kw, RentDetailActivity.class},
                {"QZ" + kw, QiuZuDetailActivity.class}, {kw + "保养常识", IndustryInfoDetailActivity.class},
                {kw + "液压故障", LoginActivity.class}};
        for (Object[] o : opens) {
            row(results, (String) o[0]).performClick();
            assertEquals((String) o[0], ((Class<?>) o[1]).getName(),
                    shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        }
        storeLogin(owner);
        row(results, kw + "液压故障").performClick();
        assertEquals(HomeServiceDetailActivity.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

        // "more" questions of the shown results, after a refused keyword: all four, each opening its detail
        ((EditText) search.findViewById(R.id.et_search)).setText("");
        search.findViewById(R.id.tv_search).performClick();
        row(results, kw + "问题3").findViewById(R.id.tv_home_more_question).performClick();
        SearchMoreActivity more = follow(SearchMoreActivity.class);
        RecyclerView all = findRecycler(more.findViewById(R.id.recycle));
        waitForText(all, kw + "问题0");
        // "More" lists all four questions sharing the keyword.
        assertEquals(4, all.getAdapter().getItemCount());
        row(all, kw + "问题0").performClick();
        follow(FreeAskAnswerDetailActivity.class);

        // a search that finds nothing empties the list
        ((EditText) search.findViewById(R.id.et_search)).setText("无此内容" + unique());
        search.findViewById(R.id.tv_search).performClick();
        waitFor("no data", PersonalCentreTest.shown(search, R.id.tv_no_data));
        assertEquals(0, results.getAdapter().getItemCount());
    }

    @Test
    public void searchRefusesEmptyAndEmojiAndSaysWhenNothingFound() {
        SearchBaseActivity search = open(new Intent(app(), SearchBaseActivity.class));
        search.findViewById(R.id.tv_search).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.et_search)).setText("挖机\uD83D\uDE00");
        search.findViewById(R.id.tv_search).performClick();
        assertEquals("不支持输入emoji表情", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.et_search)).setText("无此内容" + unique());
        search.findViewById(R.id.tv_search).performClick();
        final View none = search.findViewById(R.id.tv_no_data);
        waitFor("no data", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return none.getVisibility() == View.VISIBLE;
            }
        });
    }

    // ---- screens ----

    private static RecyclerView homeList(Activity main) {
        // The home fragment is found by its tag `tab0`, and its list is the first RecyclerView
        // under `recycle`.
        Fragment home = ((AppCompatActivity) main).getSupportFragmentManager().findFragmentByTag("tab0");
        return findRecycler(home.getView().findViewById(R.id.recycle));
    }

    /**
     * Depth-first search for the first RecyclerView in the view tree; returns null when there is
     * none.
     */
    static RecyclerView findRecycler(View v) {
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = findRecycler(((ViewGroup) v).getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    /** The row whose text holds the given text, scrolled into view as a user would. */
    static View row(RecyclerView list, String text) {
        View row = find(list, text);
        if (row == null) {
            fail("no row with " + text + " in " + textOf(list));
        }
        return row;
    }

    /**
     * The attached rows are checked first, then the list is scrolled one position at a time. The
     * loop runs to `itemCount` inclusive so the rows shown after the last scroll are also checked.
     * For 3 items it scrolls to 0, 1 and 2, then makes a fourth check without scrolling. Returns
     * null when no row holds the text.
     */
    private static View find(RecyclerView list, String text) {
        for (int p = 0; p <= list.getAdapter().getItemCount(); p++) {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (textOf(list.getChildAt(i)).contains(text)) {
                    return list.getChildAt(i);
                }
            }
            if (p < list.getAdapter().getItemCount()) {
                list.scrollToPosition(p);
                frame();
            }
        }
        return null;
    }

    /** Lets the screen draw a frame (lists lay out their rows on frames). */
    static void frame() {
        // 20 ms of main-looper time lets one frame's layout run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    static void waitForText(final View v, final String text) {
        waitFor(text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                frame();
                // A list is searched row by row with scrolling; any other view is matched on all
                // its text.
                return v instanceof RecyclerView ? find((RecyclerView) v, text) != null : textOf(v).contains(text);
            }
        });
    }

    /** The end of a pull gesture: the swipe layout calls its refresh listener. */
    static void pull(RecyclerView list) throws Exception {
        // The list's direct parent must be the SwipeRefreshLayout. Its private listener is read by
        // reflection and called directly after the refreshing state is set, as a finished pull
        // would do.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.getParent();
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
    }

    private static int likes(String question) {
        // Reads only page 1 of the question list; -1 means the question was not found there.
        for (JsonElement e : send("selProbleList", null, "page", "1").getAsJsonArray("result")) {
            if (e.getAsJsonObject().get("content").getAsString().equals(question)) {
                return e.getAsJsonObject().get("problemLikeNum").getAsInt();
            }
        }
        return -1;
    }

    // ---- the server's store, filled through its own handlers as the app calls them ----

    private static long seq = System.nanoTime() % 100000000L;

    static String unique() {
        // Counts on from a clock-based start and wraps at 10^8, so it yields at most eight digits.
        return String.valueOf(++seq % 100000000L);
    }

    /** Sends one call as the app does (multipart; one picture under fileField when given); it must succeed. */
    static JsonObject send(String method, String fileField, String... kv) {
        // `kv` holds name and value pairs and must have an even length. Each pair becomes one form
        // field.
        MultipartBody.Builder b = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (int i = 0; i < kv.length; i += 2) {
            b.addFormDataPart(kv[i], kv[i + 1]);
        }
        if (fileField != null) {
            // The picture part is one byte with the image/png type, enough for handlers that
            // expect a file.
            b.addFormDataPart(fileField, "pic.png", RequestBody.create(MediaType.parse("image/png"), new byte[]{1}));
        }
        Request req = new Request.Builder().url(server.baseUrl() + "mobile?methodName=" + method).post(b.build()).build();
        try {
            String body = new OkHttpClient().newCall(req).execute().body().string();
            JsonObject o = new JsonParser().parse(body).getAsJsonObject();
            // The call must answer with key 10000; otherwise the method name and raw body go into
            // the failure message.
            assertEquals(method + ": " + body, 10000, o.get("key").getAsInt());
            return o;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A user registered as the register screen does; returns the id. */
    static int user() {
        // The phone number is 137 plus `unique()` padded to eight digits, for example 42 gives
        // 13700000042. A code is sent, then register is called with the code the server issued for
        // that phone.
        String phone = "137" + String.format("%08d", Long.parseLong(unique()));
        send("sendCode", null, "phone", phone, "type", "0");
        JsonObject u = send("register", null, "phone", phone, "code", server.codeFor(phone),
                "pwd", "e10adc3949ba59abbe56e057f20f883e");
        return u.getAsJsonObject("result").get("id").getAsInt();
    }

    /** Asks a question as the free-ask screen does; returns its id. */
    static int question(int userId, String content) {
        // The submit call does not return the id, so the user's page-1 question list is searched
        // for the same text. If the question is not on that page, the helper fails.
        send("freeSubQuestion", null, "userId", "" + userId, "content", content);
        for (JsonElement e : send("selMyProblemList", null, "userId", "" + userId, "type", "0", "page", "1")
                .getAsJsonArray("result")) {
            if (e.getAsJsonObject().get("content").getAsString().equals(content)) {
                return e.getAsJsonObject().get("id").getAsInt();
            }
        }
        throw new AssertionError("question not stored: " + content);
    }
}
