/*
 * Robolectric tests for the consult tab, the paid consultation records, the chat that follows a
 * payment, its end and rating, and a complaint about the engineer. Data is arranged by calling the
 * app's own API client synchronously: `paidConsult` pays, marks the order paid and opens a chat,
 * returning its cid. The records screen is then reached through `openRecords`. Its two pages are
 * found as child fragments by their `type` argument, and the polled conditions `rows` and `noData`
 * wait for each list to settle. Results are checked on screen, in the chat client's local
 * conversations and in `server.db`'s records.
 */
package com.telbetia.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.JGPingJia;
import com.telbetia.AppTestSupport;
import com.telbetia.R;
import com.telbetia.application.ApiUtil;
import com.telbetia.application.Apiservice;
import com.telbetia.eventbus.HasNewEvent;
import com.telbetia.hxsg.BiuEaseHelper;
import com.telbetia.modulebase.common.util.PreferencesUtil;
import com.telbetia.user.activity.ChatUserClosedActivity;
import com.telbetia.user.activity.ComplaintEngineerActivity;
import com.telbetia.user.activity.ConsultationActivity;
import com.telbetia.user.activity.LoginActivity;
import com.telbetia.user.activity.MainActivity;
import com.telbetia.user.activity.QuestionActivity;
import com.telbetia.user.fragment.ConsultNewFragment;
import com.telbetia.user.fragment.PayConsultFragment;
import com.telbetia.user.fragment.PayConsultItemFragment;
import com.telbetia.widget.RefreshRecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import backend.Db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** I1 the consult tab, I2 paid consultation records, I3 the chat after paying (end and rating), H6 the complaint from it. */
public class ConsultTest extends AppTestSupport {

    @Test
    public void consultTabOpensItsEntriesAndShowsTheDot() {
        // `PayTest.newUser()` returns a fresh user id, which `storeLogin` makes the logged-in
        // user.
        storeLogin(PayTest.newUser());
        MainActivity main = consultTab();
        View dot = main.findViewById(R.id.consultationMessageNumber);
        assertEquals(View.GONE, dot.getVisibility());
        // Event 6 shows the tab's dot and event 5 hides it again; `idle()` lets the posted event
        // reach the view.
        HasNewEvent.postEvent(6);
        idle();
        assertEquals(View.VISIBLE, dot.getVisibility());
        HasNewEvent.postEvent(5);
        idle();
        assertEquals(View.GONE, dot.getVisibility());

        main.findViewById(R.id.questionAndAnswer).performClick();
        follow(QuestionActivity.class);
        main.findViewById(R.id.consultation).performClick();
        ConsultationActivity records = follow(ConsultationActivity.class);
        // The records screen's whole text must hold its title and both page names.
        String shown = textOf(records.getWindow().getDecorView());
        assertTrue(shown, shown.contains("付费咨询") && shown.contains("进行中") && shown.contains("已结束"));
    }

    /** A chat message's notification opens the main screen on the consult tab (flag 123). */
    @Test
    public void chatNotificationOpensTheConsultTab() {
        storeLogin(PayTest.newUser());
        MainActivity main = (MainActivity) launch();
        // The notifier is fed a text message directly, with no server involved; the newest
        // notification is then inspected.
        BiuEaseHelper.getInstance().getNotifier().onNewMsg(EMMessage.createTxtSendMessage("你好", "u1"));
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(nm).getAllNotifications();
        Notification n = all.get(all.size() - 1);
        assertEquals("挖帮", shadowOf(n).getContentTitle().toString());
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        // The tap intent targets MainActivity and carries flag 123.
        assertEquals(123, tap.getIntExtra("flag", 0));
        // The intent is handed to the main screen that is already running rather than starting a
        // new one.
        deliver(main, tap);
        // The tabs are fragments tagged tab0 to tab3; after the intent only the consult fragment,
        // tab2, is showing.
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("tab0");
        Fragment consult = main.getSupportFragmentManager().findFragmentByTag("tab2");
        assertEquals(ConsultNewFragment.class, consult.getClass());
        assertTrue(home.isHidden() && !consult.isHidden());
    }

    @Test
    public void paidConsultationsAreListedOngoingThenEnded() {
        int user = PayTest.newUser();
        int eg1 = engineer("吴工");
        int eg2 = engineer("郑工");
        // Two consultations with two engineers, so the ongoing page must list two rows.
        paidConsult(user, eg1);
        String cid2 = paidConsult(user, eg2);
        ConsultationActivity records = openRecords(user);
        View ongoing = page(records, 0);
        // The row count is polled because the page loads from the server after opening.
        waitFor("two rows", rows(ongoing, 2));
        String text = textOf(ongoing);
        assertTrue(text, text.contains("吴工") && text.contains("郑工") && text.contains("¥50.0"));
        // The row shows the order number of the user's latest order.
        assertTrue(text, text.contains("编号：" + PayTest.lastOrder(user).s("orderNum")));
        // Nothing has been ended yet, so the 已结束 page shows its no-data view.
        waitFor("no ended ones", noData(page(records, 1)));

        // Row 0 opens the second consultation, so the list puts the newest first.
        rowsOf(ongoing).getChildAt(0).performClick();
        ChatUserClosedActivity chat = follow(ChatUserClosedActivity.class);
        // The chat partner id is "u" followed by the engineer id, the same key used for
        // conversations below.
        assertEquals("u" + eg2, chat.getIntent().getStringExtra("userId"));
        assertEquals(cid2, chat.getIntent().getStringExtra("cid"));
        assertEquals(0, chat.getIntent().getIntExtra("type", -1));
    }

    @Test
    public void chatKeepsMessagesThenEndsAndRates() {
        int user = PayTest.newUser();
        int eg = engineer("冯工");
        String cid = paidConsult(user, eg);
        ConsultationActivity records = openRecords(user);
        View ongoing = page(records, 0);
        waitFor("the row", rows(ongoing, 1));
        rowsOf(ongoing).getChildAt(0).performClick();
        ChatUserClosedActivity chat = follow(ChatUserClosedActivity.class);

        View screen = chat.getWindow().getDecorView();
        // The chat screen's first EditText and first Button serve as the input and send controls.
        find(screen, EditText.class).setText("挖掘机启动困难");
        find(screen, Button.class).performClick();
        idle();
        assertTrue(textOf(screen).contains("挖掘机启动困难"));
        // The sent message is kept in the local conversation keyed by "u" plus the engineer id,
        // and it is the last one there.
        List<EMMessage> kept = EMClient.getInstance().chatManager().getConversationMessages("u" + eg);
        assertTrue(kept.get(kept.size() - 1).getBody().toString().contains("挖掘机启动困难"));

        chat.findViewById(R.id.tv_end_chat).performClick();
        idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(textOf(confirm.getWindow().getDecorView()).contains("确定结束本次咨询吗？"));
        // Confirming the dialog ends the chat on the server, after which the rating form appears
        // and the end button is hidden.
        confirm.findViewById(R.id.tv_sure).performClick();
        final JGPingJia rating = chat.findViewById(R.id.jg_pingjia);
        waitFor("the rating form", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rating.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, chat.findViewById(R.id.tv_end_chat).getVisibility());
        assertEquals(1, PayTest.lastConsult(user).i("ended"));

        ((RadioGroup) rating.findViewById(R.id.rgSatisfied)).check(R.id.sort);
        ((EditText) rating.findViewById(R.id.et_pj_content)).setText("还行");
        rating.findViewById(R.id.tv_commit_pj).performClick();
        waitFor("the rating shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return textOf(rating).contains("您已对工程师的服务进行了评价");
            }
        });
        assertTrue(textOf(rating).contains("还行"));
        // The last evaluation in the server's list is the one this rating added.
        Db.Rec evaluation = server.db.evaluations.get(server.db.evaluations.size() - 1);
        assertEquals(eg, evaluation.i("engineerId"));
        assertEquals(cid, evaluation.s("cid"));
        assertEquals(4, evaluation.i("speed"));
        assertEquals("还行", evaluation.s("content"));
        // After the end and the rating, the engineer's messages, less types 5 and 7, are exactly
        // types 4 and 6, in that order.
        assertEquals("[4, 6]", msgTypes(eg).toString());
    }

    /** After a phone-and-password login the main screen logs in to chat, so sent messages carry the user's chat id. */
    @Test
    public void passwordLoginChatsUnderOwnId() {
        String phone = newPhone();
        int user = server.arrangeUser(phone, "abc123");
        int eg = engineer("钱工");
        Activity login = open(new Intent(app(), LoginActivity.class));
        type(login, R.id.et_name, phone);
        type(login, R.id.et_password, "abc123");
        login.findViewById(R.id.tv_login).performClick();
        // The login is driven by hand here, so the main screen starts its own chat login as the
        // real app does.
        waitFor("the main screen", started(MainActivity.class));
        MainActivity main = follow(MainActivity.class);
        paidConsult(user, eg);
        main.findViewById(R.id.consultation).performClick();
        View ongoing = page(follow(ConsultationActivity.class), 0);
        waitFor("the row", rows(ongoing, 1));
        rowsOf(ongoing).getChildAt(0).performClick();
        View screen = follow(ChatUserClosedActivity.class).getWindow().getDecorView();
        for (String text : new String[]{"液压油温高", "已经换过油"}) {
            find(screen, EditText.class).setText(text);
            find(screen, Button.class).performClick();
            idle();
        }
        List<EMMessage> kept = EMClient.getInstance().chatManager().getConversationMessages("u" + eg);
        // Both sent messages, the last two in the conversation, carry the user's own chat id as
        // sender.
        assertEquals("u" + user, kept.get(kept.size() - 2).getFrom());
        assertEquals("u" + user, kept.get(kept.size() - 1).getFrom());
        // No part of the chat screen may show the text "null".
        assertFalse(textOf(screen), textOf(screen).contains("null"));
    }

    /** H6: the paid chat's 投诉 opens the complaint form about its engineer; an empty text is refused. */
    @Test
    public void paidChatComplainsAboutTheEngineer() {
        int user = PayTest.newUser();
        int eg = engineer("孙工");
        paidConsult(user, eg);
        View ongoing = page(openRecords(user), 0);
        waitFor("the row", rows(ongoing, 1));
        rowsOf(ongoing).getChildAt(0).performClick();
        follow(ChatUserClosedActivity.class).findViewById(R.id.tv_complaint).performClick();
        ComplaintEngineerActivity form = follow(ComplaintEngineerActivity.class);
        // The complaint form shows the engineer's name from the chat.
        assertEquals("孙工", form.<TextView>findViewById(R.id.tv_conment_name).getText().toString());
        form.findViewById(R.id.myToolbarRight).performClick();
        waitForToast("投诉内容不能为空！");
        // The padded text is stored trimmed as the complaint's reason.
        type(form, R.id.et_question, "  答非所问  ");
        form.findViewById(R.id.myToolbarRight).performClick();
        waitForToast("投诉提交成功");
        assertTrue(form.isFinishing());
        Db.Rec complaint = server.db.complaints.get(server.db.complaints.size() - 1);
        assertEquals(user, complaint.i("userId"));
        assertEquals(eg, complaint.i("targetId"));
        assertEquals("答非所问", complaint.s("reason"));
    }

    /** An ended consultation moves to 已结束; ending it again is refused with the server's message. */
    @Test
    public void endedConsultationCannotBeEndedAgain() throws Exception {
        int user = PayTest.newUser();
        int eg = engineer("蒋工");
        String cid = paidConsult(user, eg);
        HashMap<String, Object> m = new HashMap<>();
        m.put("userid", user);
        m.put("cid", cid);
        // The chat is ended through the API before the records open, so the screen starts with it
        // already in 已结束.
        ApiUtil.getInstance().create().endChat(m).execute();
        ConsultationActivity records = openRecords(user);
        waitFor("none ongoing", noData(page(records, 0)));
        View ended = page(records, 1);
        waitFor("the ended row", rows(ended, 1));
        rowsOf(ended).getChildAt(0).performClick();
        ChatUserClosedActivity chat = follow(ChatUserClosedActivity.class);
        chat.findViewById(R.id.tv_end_chat).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        // The server refuses to end the chat again, its message appears as a toast, and no rating
        // form opens.
        waitForToast("本次咨询已结束");
        assertEquals(View.GONE, chat.findViewById(R.id.jg_pingjia).getVisibility());
    }

    // ---- helpers ----

    /** A consultation as K1 leaves it: pay (billing then reports it paid), then chatToUser. Returns the cid. */
    static String paidConsult(int user, int eg) {
        // Checked exceptions from the calls are rethrown as AssertionError, so callers need no
        // throws clause.
        try {
            Apiservice api = ApiUtil.getInstance().create();
            HashMap<String, Object> m = new HashMap<>();
            m.put("userid", user);
            m.put("type", 0);
            m.put("eg_user_id", String.valueOf(eg));
            m.put("money", 50.0);
            m.put("pay_type", 0);
            // Paying only creates an order; `markPaid` then sets it as paid on the server.
            api.pay(m).execute();
            PayTest.markPaid(PayTest.lastOrder(user));
            HashMap<String, Object> c = new HashMap<>();
            c.put("userid", user);
            c.put("chat_userid", String.valueOf(eg));
            c.put("type", 0);
            // The chat is opened with the engineer as partner, and the cid in the response's
            // result identifies the consultation.
            c.put("is_type", 1);
            return String.valueOf(api.chatToUser(c).execute().body().getResult().getCid());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private MainActivity consultTab() {
        MainActivity main = (MainActivity) launch();
        main.<BottomNavigationView>findViewById(R.id.main_tabs).setSelectedItemId(R.id.tab_consult);
        idle();
        return main;
    }

    /** Logged in as the login screen leaves it (user id and chat id), then the consult tab's 付费咨询. */
    private ConsultationActivity openRecords(int user) {
        storeLogin(user);
        // The stored chat id is the server record's `huanxinId`, the value a login would leave
        // behind.
        PreferencesUtil.putString(app(), PreferencesUtil.KEY_HX_ID, PayTest.user(user).s("huanxinId"));
        consultTab().findViewById(R.id.consultation).performClick();
        return follow(ConsultationActivity.class);
    }

    /** The page of the given type (0 进行中, 1 已结束). */
    private static View page(AppCompatActivity records, int type) {
        // The pages are nested: child fragments of the PayConsultFragment inside the records
        // screen.
        for (Fragment f : records.getSupportFragmentManager().getFragments()) {
            if (f instanceof PayConsultFragment) {
                for (Fragment p : f.getChildFragmentManager().getFragments()) {
                    // Each page carries its type in its arguments, which decides whether it is 进行中
                    // or 已结束.
                    if (p instanceof PayConsultItemFragment && p.getArguments().getInt("type") == type) {
                        return p.getView();
                    }
                }
            }
        }
        // Fails the test when no page of that type exists, rather than returning null.
        throw new AssertionError("no page " + type);
    }

    private static RecyclerView rowsOf(View page) {
        // The list sits inside a RefreshRecyclerView, which exposes the inner RecyclerView.
        return page.<RefreshRecyclerView>findViewById(R.id.recycle).getRecyclerView();
    }

    private static Callable<Boolean> rows(final View page, final int n) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both the adapter count and the laid-out children must equal n, so the rows are
                // on screen and not merely loaded.
                return rowsOf(page).getAdapter().getItemCount() == n && rowsOf(page).getChildCount() == n;
            }
        };
    }

    private static Callable<Boolean> noData(final View page) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The no-data view may not be found, so null counts as not shown.
                View none = page.findViewById(R.id.no_data_layout);
                return none != null && none.getVisibility() == View.VISIBLE;
            }
        };
    }

    /** Types of the system messages an engineer got, other than new consultations and certification. */
    private static List<Integer> msgTypes(int to) {
        List<Integer> types = new ArrayList<>();
        // The message list is read under `server.db`'s lock, so server work that locks the same
        // object cannot change it while the loop runs.
        synchronized (server.db) {
            for (Db.Rec m : server.db.msgs) {
                // Types 5 and 7 are left out; the other types are kept in list order.
                if (m.i("userId") == to && m.i("type") != 5 && m.i("type") != 7) {
                    types.add(m.i("type"));
                }
            }
        }
        return types;
    }
}
