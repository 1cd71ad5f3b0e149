/*
 * Drives the message centre, the system-message list, the push detail screen and the share screen
 * through the real app against the test server. Tests then check the server's in-memory records,
 * Robolectric's toasts and the intents that were started. Data is seeded either through helpers
 * from HomeServiceTest or by posting a multipart form straight to the server with multipart.
 * Server state is read back by scanning server.db under its lock, as unread does.
 */
package com.telbetia.jobs;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telbetia.AppTestSupport;
import com.telbetia.R;
import com.telbetia.user.activity.ConsumptionRecordActivity;
import com.telbetia.user.activity.HomeServiceDetailActivity;
import com.telbetia.user.activity.MessageCenterActivity;
import com.telbetia.user.activity.ShareActivity;
import com.telbetia.user.activity.SystemMessageActivity;
import com.telbetia.user.activity.SystemPushActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;

import backend.Db;

import static com.telbetia.jobs.HomeServiceTest.call;
import static com.telbetia.jobs.HomeServiceTest.layout;
import static com.telbetia.jobs.HomeServiceTest.newUser;
import static com.telbetia.jobs.HomeServiceTest.publish;
import static com.telbetia.jobs.HomeServiceTest.row;
import static com.telbetia.jobs.HomeServiceTest.tab;
import static com.telbetia.jobs.HomeServiceTest.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** N1-N3 messages, P1 share. */
public class MessagesAndShareTest extends AppTestSupport {

    @Test
    public void messageCentreOpensItsEntries() {
        storeLogin(newUser("13800003001"));
        Activity main = launch();
        tab(main, R.id.tab_publish);
        // Both entries are clicked on the same centre instance, so the second click shows that the
        // centre still routes after the first screen was started.
        main.findViewById(R.id.iv_message).performClick();
        MessageCenterActivity centre = follow(MessageCenterActivity.class);
        centre.findViewById(R.id.tv_msg_center_message).performClick();
        follow(SystemMessageActivity.class);
        centre.findViewById(R.id.tv_msg_center_consume).performClick();
        follow(ConsumptionRecordActivity.class);
    }

    @Test
    public void systemMessagesOpenWhatTheyName() {
        // Final because the Callable below reads it.
        final int me = newUser("13800003002");
        int service = publish(me, "13800003002", "油温过高");
        server.arrangeEngineer("13800003002", "123456", "陈工");
        int eg = server.arrangeEngineer("13900003002", "123456", "林工");
        // Linking the second engineer to the service is the step that comes before the
        // home-service message the list waits for; the first engineer is only arranged, never
        // linked.
        call("insertServerProject", "userId=" + eg + "&serviceId=" + service);
        storeLogin(me);
        Activity main = launch();
        tab(main, R.id.tab_mine);
        layout(main);
        main.findViewById(R.id.tvPersonalMessage).performClick();
        SystemMessageActivity list = follow(SystemMessageActivity.class);
        waitText(list, "收录了您的上门服务需求");
        String shown = textOf(list.getWindow().getDecorView());
        assertTrue(shown, shown.contains("上门服务消息") && shown.contains("认证申请通知"));

        // Row 0 is expected to be the home-service message and row 1 the certification notice, as
        // the clicks below assume.
        RecyclerView rows = find(list.getWindow().getDecorView(), RecyclerView.class);
        row(list, rows, 0).performClick();
        HomeServiceDetailActivity detail = follow(HomeServiceDetailActivity.class);
        assertEquals(String.valueOf(service), detail.getIntent().getStringExtra("id"));
        waitText(detail, "油温过高");

        row(list, rows, 1).performClick();
        SystemPushActivity push = follow(SystemPushActivity.class);
        waitText(push, "认证成功！");
        // Opening the notice marks messages read on the server, so the test polls until this
        // user's unread count there drops to zero.
        waitFor("read", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return unread(me) == 0;
            }
        });

        // A third engineer's claim comes before the menu's mark-all action, which must bring the
        // count back to zero after its 操作成功 toast.
        call("insertServerProject", "userId=" + server.arrangeEngineer("13900003003", "123456", "黄工") + "&serviceId=" + service);
        shadowOf(list).clickMenuItem(R.id.menu_system_message);
        waitForToast("操作成功");
        assertEquals(0, unread(me));
    }

    @Test
    public void pushDetailShowsTheNoticeText() {
        Intent intent = new Intent(app(), SystemPushActivity.class).putExtra("content", "剪工平台将于今晚升级").putExtra("type", 2);
        SystemPushActivity push = open(intent);
        assertTrue(textOf(push.getWindow().getDecorView()).contains("挖帮平台将于今晚升级"));
    }

    @Test
    public void shareContentThroughTheShareSheet() {
        int me = newUser("13800003004");
        multipart("freeSubQuestion", "userid", "" + me, "content", "装载机刹车失灵怎么排查");
        // The newest entry in questions is taken as the question just posted.
        int question = server.db.questions.get(server.db.questions.size() - 1).i("id");
        storeLogin(me);
        // Type 3 and this id pick the question; the chooser text checked below must hold a
        // share-page link built from the same type and id.
        ShareActivity share = open(new Intent(app(), ShareActivity.class).putExtra("type", 3).putExtra("id", "" + question));
        loaded(share);
        share.findViewById(R.id.qq).performClick();
        assertTrue(ShadowToast.showedToast("开始分享！"));
        assertTrue(ShadowToast.showedToast("分享成功"));
        // The started intent is a chooser that wraps the send intent under EXTRA_INTENT, and the
        // shared text sits in that inner intent's EXTRA_TEXT.
        Intent chooser = shadowOf(app()).getNextStartedActivity();
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("装载机刹车失灵怎么排查") && text.contains("sharepage/share.html?type=3&id=" + question));
    }

    @Test
    public void shareFailures() {
        storeLogin(newUser("13800003005"));
        // Type 0 with an id that has no record leads to the 分享的内容不存在 toast.
        open(new Intent(app(), ShareActivity.class).putExtra("type", 0).putExtra("id", "99999"));
        waitForToast("分享的内容不存在");

        ShareActivity share = open(new Intent(app(), ShareActivity.class).putExtra("type", -1));
        // With checkActivities(true), Robolectric throws when an intent resolves to no activity.
        // The penyouquan share therefore cannot start anything and the screen toasts 分享失败.
        shadowOf(app()).checkActivities(true);
        share.findViewById(R.id.penyouquan).performClick();
        assertTrue(ShadowToast.showedToast("分享失败"));
    }

    /** Waits until the loading view is hidden again (it hides 800 ms after the answer). */
    static void loaded(final Activity a) {
        waitFor("loaded", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll moves the main looper 900 ms ahead, past the 800 ms hide delay. A
                // screen with no loading view counts as loaded.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
                View loading = a.findViewById(R.id.loading_layout);
                return loading == null || loading.getVisibility() != View.VISIBLE;
            }
        });
    }

    static int unread(int user) {
        int n = 0;
        // Locked because the server answers requests on its own thread while writing these lists.
        synchronized (server.db) {
            for (Db.Rec m : server.db.msgs) {
                // Counts this user's messages with state 0. For example, two with state 0 and one
                // with state 1 give 2.
                n += m.i("userId") == user && m.i("state") == 0 ? 1 : 0;
            }
        }
        return n;
    }

    /** A multipart form call (no files), as the app's publish forms send it. */
    static String multipart(String method, String... fields) {
        try {
            String b = "jobsHboundary";
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // Fields alternate between name and value, and each pair becomes one form part. An odd
            // count makes fields[i + 1] throw, and that exception is wrapped into an
            // AssertionError below.
            for (int i = 0; i < fields.length; i += 2) {
                body.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"" + fields[i] + "\"\r\n\r\n"
                        + fields[i + 1] + "\r\n").getBytes("UTF-8"));
            }
            // The closing delimiter is the boundary with a trailing "--".
            body.write(("--" + b + "--\r\n").getBytes("UTF-8"));
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "mobile?methodName=" + method).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
            OutputStream out = c.getOutputStream();
            out.write(body.toByteArray());
            out.close();
            InputStream in = c.getInputStream();
            // The \A delimiter makes the whole response one token, so next() returns the full
            // body.
            String answer = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            // An answer without "key":10000 fails here, with the whole answer as the message.
            assertTrue(answer, answer.contains("\"key\":10000"));
            return answer;
        } catch (Exception e) {
            // Checked I/O exceptions become AssertionError. An AssertionError from the check above
            // is not an Exception, so it passes through unchanged.
            throw new AssertionError(e);
        }
    }
}
