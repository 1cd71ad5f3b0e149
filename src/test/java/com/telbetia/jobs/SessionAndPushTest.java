/*
 * Robolectric tests covering two things: how the app reacts when its session goes stale, and how
 * it handles a push message. The first two tests set status 1 on a stored user record in the
 * shared server's database. They then check that the app clears USER_ID, logs the chat client out
 * and ends on LoginActivity, once when it returns from the background and once when the
 * lock-screen popup starts. The other two tests build a UMessage with push() and hand it to
 * PushAgent's message and click handlers. They check the notification badge and which activity
 * each type and ref_type pair opens. user() lets a test change a server-side user record while the
 * app is running.
 */
package com.telbetia.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.telbetia.AppTestSupport;
import com.telbetia.R;
import com.telbetia.modulebase.common.util.PreferencesUtil;
import com.telbetia.user.activity.ChatUserClosedActivity;
import com.telbetia.user.activity.FreeAskAnswerDetailActivity;
import com.telbetia.user.activity.LoginActivity;
import com.telbetia.user.activity.MainActivity;
import com.telbetia.user.activity.MessageActivity;
import com.telbetia.user.activity.QiuZuDetailActivity;
import com.telbetia.user.activity.RentDetailActivity;
import com.telbetia.user.activity.SettingActivity;
import com.telbetia.user.activity.SystemMessageActivity;
import com.telbetia.user.activity.SystemPushActivity;
import com.telbetia.user.activity.UsedMachineDetailActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import backend.Db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A2: the session check when the app returns to the foreground; A3: a tapped push and the unread badge. */
public class SessionAndPushTest extends AppTestSupport {

    @Test
    public void lostSessionOnReturnOpensLoginDialog() {
        // arrangeUser returns the new user's id, and storeLogin writes it into the app's stored
        // login. KEY_HX_ID gets "u" plus the same id, so the chat login awaited below has an
        // account to use.
        int id = server.arrangeUser(newPhone(), "abc123");
        storeLogin(id);
        PreferencesUtil.putString(app(), PreferencesUtil.KEY_HX_ID, "u" + id);
        // The user left the app on the settings screen.
        ActivityController<SettingActivity> screen = Robolectric.buildActivity(SettingActivity.class).setup();
        try {
            // The chat login must happen before the app is backgrounded; otherwise the later
            // assertFalse on isLoggedInBefore would pass without any logout having taken place.
            waitFor("chat login", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return EMClient.getInstance().isLoggedInBefore();
                }
            });
            // The app goes to the background; meanwhile the server stops knowing the user.
            screen.pause().stop();
            // The app's count field reads 0 once the only started activity has stopped. This
            // proves the app sees itself as backgrounded, so the resume below is a real return to
            // the foreground.
            assertEquals(0, app().count);
            // user() returns the Db.Rec object held in server.db.users, so this put changes the
            // record the server answers from from now on.
            user(id).put("status", 1);
            screen.restart().resume();
            // By the time the TokenInvalidDialog fragment shows, the hint text, the emptied
            // USER_ID and the chat logout must all already be in place.
            Dialog dialog = waitForDialog(screen.get(), "TokenInvalidDialog");
            assertEquals("登录失效，请重新登录", ((TextView) dialog.findViewById(R.id.mHint)).getText().toString());
            assertEquals("", PreferencesUtil.getString(app(), PreferencesUtil.USER_ID));
            assertFalse(EMClient.getInstance().isLoggedInBefore());
            dialog.findViewById(R.id.tv_sure).performClick();
            // peekNextStartedActivity reads the intent that confirming started without removing it
            // from the queue, which leaves it there for follow to check as LoginActivity.
            Intent next = shadowOf(app()).peekNextStartedActivity();
            assertEquals(1, next.getIntExtra("reload", 0));
            follow(LoginActivity.class);
        } finally {
            // Teardown runs in finally, so a failed assertion still destroys the resumed
            // SettingActivity instead of leaving it running into the next test.
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void lostSessionOnTheLockScreenPopupOpensLogin() {
        int id = server.arrangeUser(newPhone(), "abc123");
        storeLogin(id);
        // The status is changed before the popup is built, so the session check on the popup's
        // first start already meets the lost session.
        user(id).put("status", 1);
        // The app's first screen is the lock-screen popup, a screen without a dialog host.
        ActivityController<MessageActivity> popup = Robolectric.buildActivity(MessageActivity.class).setup();
        try {
            // MessageActivity has no dialog host, so the loss is reported by a toast rather than
            // TokenInvalidDialog; the app must still go on to LoginActivity.
            waitForToast("登录失效");
            follow(LoginActivity.class);
        } finally {
            popup.pause().stop().destroy();
        }
    }

    @Test
    public void tappedPushOpensItsScreenAndBadgeCounts() {
        int id = server.arrangeEngineer(newPhone(), "abc123", "王工");
        storeLogin(id);
        launch();
        // The push the server sends with its message "恭喜您，工程师认证已通过".
        Db.Rec msg = null;
        // The loop keeps the last record in server.db.msgs whose userId matches, so msg is the
        // latest message stored for this engineer. If there is none, msg stays null and the
        // push(...) call below throws a NullPointerException.
        for (Db.Rec m : server.db.msgs) {
            if (m.i("userId") == id) {
                msg = m;
            }
        }
        UMessage push = push(msg.s("type"), msg.s("ref_type"), msg.s("ref_id"));
        PushAgent agent = PushAgent.getInstance(app());
        // dealWithNotificationMessage treats the message as an arriving notification. The badge
        // notification appears later, which is why the code waits for it instead of reading it at
        // once.
        agent.getMessageHandler().dealWithNotificationMessage(app(), push);
        final NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor("badge", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(nm).getNotification(1801) != null;
            }
        });
        // number is the badge count on the notification with id 1801; one unread push must give 1.
        assertEquals(1, shadowOf(nm).getNotification(1801).number);

        // The same UMessage then goes through the click handler, as a tapped notification would.
        // It must open SystemPushActivity and show the certification text loaded for it.
        agent.getNotificationClickHandler().dealWithCustomAction(app(), push);
        final Activity detail = follow(SystemPushActivity.class);
        waitFor("认证成功！", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return textOf(detail.getWindow().getDecorView()).contains("认证成功！");
            }
        });
    }

    @Test
    public void pushAndLockScreenPopupRouteByType() {
        storeLogin(server.arrangeUser(newPhone(), "abc123"));
        // type, ref_type, ref_id; the screen the push opens; the one the lock-screen popup opens.
        Object[][] routes = {
                {"2", "0", "5", MainActivity.class, MainActivity.class},
                {"7", "5", "", MainActivity.class, MainActivity.class},
                {"0", "0", "5", UsedMachineDetailActivity.class, UsedMachineDetailActivity.class},
                {"0", "1", "5", RentDetailActivity.class, RentDetailActivity.class},
                {"0", "2", "5", QiuZuDetailActivity.class, QiuZuDetailActivity.class},
                {"0", "3", "5", FreeAskAnswerDetailActivity.class, FreeAskAnswerDetailActivity.class},
                {"0", "4", "5", ChatUserClosedActivity.class, MainActivity.class},
                {"0", "5", "5", SystemPushActivity.class, SystemPushActivity.class},
                {"0", "6", "5", SystemMessageActivity.class, SystemMessageActivity.class},
        };
        // Each row of the table is checked twice: once through the push click handler and once
        // through the lock-screen popup. The label what, for example "0/4", names the failing row
        // in every assertion message.
        for (Object[] r : routes) {
            String what = r[0] + "/" + r[1];
            PushAgent.getInstance(app()).getNotificationClickHandler()
                    .dealWithCustomAction(app(), push((String) r[0], (String) r[1], (String) r[2]));
            // getNextStartedActivity removes the intent from the queue, so the next round of the
            // loop sees only the activity its own push started.
            Intent next = shadowOf(app()).getNextStartedActivity();
            assertEquals(what, ((Class<?>) r[3]).getName(), next.getComponent().getClassName());
            // Routes to MainActivity and ChatUserClosedActivity are not checked for an id. Every
            // other route must pass ref_id, which is "5" in every row, as the id extra.
            if (!r[3].equals(MainActivity.class) && !r[3].equals(ChatUserClosedActivity.class)) {
                assertEquals(what, "5", next.getStringExtra("id"));
            }

            // The popup takes the same three fields as extras, plus the content text it displays.
            // Tapping message_layout must finish it and start the routed screen. Only row 0/4
            // differs: the push opens ChatUserClosedActivity but the popup opens MainActivity.
            Intent popup = new Intent(app(), MessageActivity.class).putExtra("content", "新消息 " + what)
                    .putExtra("type", (String) r[0]).putExtra("ref_type", (String) r[1]).putExtra("ref_id", (String) r[2]);
            Activity screen = open(popup);
            assertEquals("新消息 " + what, ((TextView) screen.findViewById(R.id.tvContent)).getText().toString());
            screen.findViewById(R.id.message_layout).performClick();
            assertTrue(screen.isFinishing());
            next = shadowOf(app()).getNextStartedActivity();
            assertEquals(what, ((Class<?>) r[4]).getName(), next.getComponent().getClassName());
        }
    }

    /**
     * Only type, ref_type and ref_id vary between callers. The sender fields (huanxin_id "u1",
     * username, picture, cid and user_id) are the same for every push built here.
     */
    private static UMessage push(String type, String refType, String refId) {
        UMessage push = new UMessage();
        push.extra.put("type", type);
        push.extra.put("ref_type", refType);
        push.extra.put("ref_id", refId);
        push.extra.put("huanxin_id", "u1");
        push.extra.put("username", "王工");
        push.extra.put("user_pic", "");
        push.extra.put("cid", "1");
        push.extra.put("user_id", "1");
        return push;
    }

    /**
     * Scans server.db.users while holding the database object's monitor, so the scan does not
     * interleave with other code synchronized on server.db. Returns null when no record has that
     * id, and the callers' put would then throw a NullPointerException.
     */
    private static Db.Rec user(int id) {
        synchronized (server.db) {
            for (Db.Rec u : server.db.users) {
                if (u.i("id") == id) {
                    return u;
                }
            }
        }
        return null;
    }
}
