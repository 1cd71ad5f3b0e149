/*
 * Drives the personal-centre tab and the screens it opens under Robolectric, against the
 * in-process test server whose records live in server.db. Each test seeds users, engineers, posts
 * or payments through server calls and helpers shared with HomeServiceTest and
 * MessagesAndShareTest. It then stores a login with storeLogin and opens the tab through mine(),
 * which must come after storeLogin because it launches the app as whichever user is stored.
 * Assertions check both the rendered views and the server records, which are read through user()
 * while holding the db lock.
 */
package com.telbetia.jobs;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telbetia.AppTestSupport;
import com.telbetia.R;
import com.telbetia.user.activity.EngineerDetailActivity;
import com.telbetia.user.activity.AboutUsActivity;
import com.telbetia.user.activity.AuthenticateActivity;
import com.telbetia.user.activity.CollectionActivity;
import com.telbetia.user.activity.ConsumptionRecordActivity;
import com.telbetia.user.activity.EditNickActivity;
import com.telbetia.user.activity.FreeAskAnswerDetailActivity;
import com.telbetia.user.activity.IndustryInfoDetailActivity;
import com.telbetia.user.activity.MyFollowActivity;
import com.telbetia.user.activity.MyPublishActivity;
import com.telbetia.user.activity.OpinionActivity;
import com.telbetia.user.activity.PersonalInfoActivity;
import com.telbetia.user.activity.ShareActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import backend.Db;

import static com.telbetia.jobs.HomeServiceTest.call;
import static com.telbetia.jobs.HomeServiceTest.dialog;
import static com.telbetia.jobs.HomeServiceTest.layout;
import static com.telbetia.jobs.HomeServiceTest.newUser;
import static com.telbetia.jobs.HomeServiceTest.publish;
import static com.telbetia.jobs.HomeServiceTest.row;
import static com.telbetia.jobs.HomeServiceTest.tab;
import static com.telbetia.jobs.HomeServiceTest.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** M1-M9: the 我的 tab and the screens it opens. */
public class PersonalCentreTest extends AppTestSupport {

    @Test
    public void myCentreShowsUserAndUnreadDot() {
        // The tests expect the default nickname to end with the phone's last four digits, so this
        // phone yields "用户2001" below.
        int me = newUser("13800002001");
        int service = publish(me, "13800002001", "漏油");
        int eg = server.arrangeEngineer("13900002001", "123456", "孙工");
        // Recording the engineer against the published service produces the single unread message
        // checked below: a count of "1" and text about the service request being taken up.
        call("insertServerProject", "userId=" + eg + "&serviceId=" + service);
        // The login must be stored before mine() launches the app, or the tab would render as a
        // guest.
        storeLogin(me);
        Activity main = mine();
        waitText(main, "用户2001");
        assertEquals("1", ((TextView) main.findViewById(R.id.messageNumber)).getText().toString());
        assertTrue(textOf(main.findViewById(R.id.tvPersonalMessageContent)).contains("收录了您的上门服务需求"));
        // The red dot MainActivity adds to the 我的 tab item is its last child.
        ViewGroup items = (ViewGroup) ((ViewGroup) main.findViewById(R.id.main_tabs)).getChildAt(0);
        // Index 3 is the fourth item of the bottom menu, the one this test treats as the 我的 tab.
        ViewGroup mineItem = (ViewGroup) items.getChildAt(3);
        assertEquals(View.VISIBLE, mineItem.getChildAt(mineItem.getChildCount() - 1).getVisibility());
        // The bill entry sits on the ordinary-user header, so it being visible shows the
        // non-engineer layout was chosen.
        assertEquals(View.VISIBLE, main.findViewById(R.id.bill).getVisibility());
        main.findViewById(R.id.tvAuth).performClick();
        follow(AuthenticateActivity.class);
    }

    @Test
    public void editAvatarAndNickname() throws Exception {
        final int me = newUser("13800002002");
        storeLogin(me);
        Activity main = mine();
        waitText(main, "用户2002");
        main.findViewById(R.id.llUserHead).performClick();
        PersonalInfoActivity info = follow(PersonalInfoActivity.class);

        info.findViewById(R.id.tv_nick).performClick();
        // The request intent is captured before follow consumes it, because Robolectric does not
        // deliver results back on its own and receiveResult needs the exact intent that was asked.
        Intent asked = shadowOf(info).peekNextStartedActivityForResult().intent;
        EditNickActivity edit = follow(EditNickActivity.class);
        type(edit, R.id.et_nick, "老张修机");
        shadowOf(edit).clickMenuItem(R.id.menu_finish);
        // Saving goes through the server asynchronously, so the test waits until the edit screen
        // finishes itself before reading its result.
        waitFor("nick saved", finishing(edit));
        // Feeds the edit screen's result code and data back by hand so the info screen updates its
        // nickname view.
        shadowOf(info).receiveResult(asked, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("老张修机", ((TextView) info.findViewById(R.id.tv_nick)).getText().toString());
        // Checks that the server record changed as well, not just the label.
        assertEquals("老张修机", user(me).s("username"));

        info.findViewById(R.id.rl_head).performClick();
        idle();
        // The photo choice lives in a dialog fragment found by its tag; idle() above lets that
        // fragment show first.
        dialog(info, "selectPhotoDialogFragment").findViewById(R.id.select_photo).performClick();
        Intent gallery = shadowOf(info).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // Writes the bytes decoded from the embedded Base64 into a cache file, so the gallery
        // result has a real file to point at.
        File pic = new File(app().getCacheDir(), "head.png");
        FileOutputStream out = new FileOutputStream(pic);
        out.write(android.util.Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII=", 0));
        out.close();
        // Answering the gallery request with RESULT_OK and a file Uri makes the info screen upload
        // the picture.
        shadowOf(info).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pic)));
        waitForToast("头像修改成功");
        // After a successful upload the user's userPic holds a download URL rather than a local
        // path.
        assertTrue(user(me).s("userPic").contains("downloadFile.do"));
    }

    @Test
    public void nicknameChecks() throws Exception {
        storeLogin(newUser("13800002003"));
        EditNickActivity edit = open(new Intent(app(), EditNickActivity.class).putExtra("nick", "用户2003"));
        // A single space counts as empty and triggers the missing-nickname toast.
        type(edit, R.id.et_nick, " ");
        shadowOf(edit).clickMenuItem(R.id.menu_finish);
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        // The surrogate pair encodes an emoji, which the nickname check rejects.
        type(edit, R.id.et_nick, "张三\uD83D\uDE00");
        shadowOf(edit).clickMenuItem(R.id.menu_finish);
        assertEquals("不支持输入emoji表情", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.et_nick, "张三");
        // Holding server.db's monitor while tapping finish and leaving means any server code that
        // also locks server.db waits until the screen is gone, so its reply lands on a left
        // activity.
        synchronized (server.db) {
            shadowOf(edit).clickMenuItem(R.id.menu_finish);
            leave(edit);
        }
        // Lets the delayed save complete before the engineer part of the test starts.
        settle();

        // mine(int) swaps the stored login to the engineer and relaunches, so the header switches
        // to the engineer layout.
        Activity main = mine(server.arrangeEngineer("13900002003", "123456", "周工"));
        // The engineer header loads asynchronously, hence the wait on its visibility.
        waitFor("engineer head", shown(main, R.id.llEngineerHead));
        main.findViewById(R.id.ivEngineer).performClick();
        PersonalInfoActivity info = follow(PersonalInfoActivity.class);
        info.findViewById(R.id.tv_nick).performClick();
        // Certified engineers get a toast instead of the nickname editor.
        assertEquals("您已认证工程师，不可修改昵称", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myFollowsListEngineersAndOpenThem() {
        int me = newUser("13800002004");
        int eg = server.arrangeEngineer("13900002004", "123456", "吴工");
        // Creates the follow directly on the server so the list has an entry without going through
        // the UI.
        call("follow", "userId=" + me + "&type=3&id=" + eg + "&temp=1");
        storeLogin(me);
        mine().findViewById(R.id.tv_personal_attention).performClick();
        MyFollowActivity follows = follow(MyFollowActivity.class);
        waitText(follows, "吴工");
        // A swipe-menu row wraps the row view; the tap lands on the wrapped view.
        View row = row(follows, find(follows.getWindow().getDecorView(), RecyclerView.class), 0);
        // clickable() walks down to the first view with a click listener, since the outer row
        // itself does not take the tap.
        clickable(row).performClick();
        EngineerDetailActivity detail = follow(EngineerDetailActivity.class);
        // The detail screen receives the engineer id as a String extra, not an int.
        assertEquals(String.valueOf(eg), detail.getIntent().getStringExtra("id"));
    }

    @Test
    public void myCollectionListsArticles() {
        int me = newUser("13800002005");
        int eg = server.arrangeEngineer("13900002005", "123456", "郑工");
        // Posting the article as the engineer appends it to server.db.articles, so the last entry
        // is the one just made.
        MessagesAndShareTest.multipart("insertInformation", "userid", "" + eg, "title", "冬季保养要点", "content", "检查防冻液");
        int article = server.db.articles.get(server.db.articles.size() - 1).i("id");
        call("collect", "userId=" + me + "&type=0&id=" + article + "&temp=1");
        storeLogin(me);
        mine().findViewById(R.id.tv_personal_collection).performClick();
        CollectionActivity list = follow(CollectionActivity.class);
        waitText(list, "冬季保养要点");
        // Unlike the follows list, a collection row takes the tap itself.
        row(list, find(list.getWindow().getDecorView(), RecyclerView.class), 0).performClick();
        IndustryInfoDetailActivity detail = follow(IndustryInfoDetailActivity.class);
        assertEquals(String.valueOf(article), detail.getIntent().getStringExtra("id"));
    }

    @Test
    public void myPublishListsQuestionsAndServices() {
        int me = newUser("13800002006");
        // A question and a service are both posted so the test can check two different pages of
        // the publish list.
        MessagesAndShareTest.multipart("freeSubQuestion", "userid", "" + me, "content", "挖机回转有异响怎么办");
        publish(me, "13800002006", "大臂无力");
        storeLogin(me);
        mine().findViewById(R.id.tvRelease).performClick();
        MyPublishActivity list = follow(MyPublishActivity.class);
        waitText(list, "挖机回转有异响怎么办");
        // The first row of the opening page is the free question, which opens its answer screen.
        clickable(row(list, find(list.getWindow().getDecorView(), RecyclerView.class), 0)).performClick();
        follow(FreeAskAnswerDetailActivity.class);
        ((android.support.v4.view.ViewPager) list.findViewById(R.id.viewpager)).setCurrentItem(3);
        // Lets the pager switch to its fourth page and load it before waiting for the service
        // title.
        idle();
        waitText(list, "大臂无力");
    }

    @Test
    public void consumptionRecordsFeedbackAboutAndInvite() {
        int me = newUser("13800002007");
        int eg = server.arrangeEngineer("13900002007", "123456", "冯工");
        // The payment is recorded server-side; the records screen is expected to show it as an
        // unpaid reward.
        call("pay", "userid=" + me + "&type=3&eg_user_id=" + eg + "&money=20.0&purpose=打赏&pay_type=0");
        storeLogin(me);
        Activity main = mine();
        // The header loads after the user info arrives, so the test waits until the bill entry is
        // visible before tapping it.
        waitFor("user head", shown(main, R.id.bill));
        main.findViewById(R.id.bill).performClick();
        ConsumptionRecordActivity records = follow(ConsumptionRecordActivity.class);
        waitText(records, "打赏消费");
        // Expects the pay-method, amount and status texts in that order, one per line.
        assertTrue(textOf(records.getWindow().getDecorView()).contains("支付宝\n-20.0\n未支付"));

        // The main activity stays usable after other screens were opened, so each entry is tapped
        // from it in turn.
        main.findViewById(R.id.tv_personal_opinion).performClick();
        OpinionActivity opinion = follow(OpinionActivity.class);
        // Committing with an empty box gives a prompt toast and leaves the screen open.
        opinion.findViewById(R.id.tv_opinion_commit).performClick();
        assertEquals("请先输入您需要反馈的意见或建议", ShadowToast.getTextOfLatestToast());
        type(opinion, R.id.et_opinion_opinion, "希望增加配件商城");
        opinion.findViewById(R.id.tv_opinion_commit).performClick();
        waitForToast("提交成功，我们将及时处理");
        // A successful submit closes the feedback screen.
        assertTrue(opinion.isFinishing());
        assertEquals("希望增加配件商城", server.db.feedback.get(server.db.feedback.size() - 1).s("content"));

        main.findViewById(R.id.tv_personal_aboutus).performClick();
        AboutUsActivity about = follow(AboutUsActivity.class);
        assertTrue(textOf(about.getWindow().getDecorView()).contains("工程机械二手交易"));

        // The invitation share is started with type -1, which sets it apart from the typed shares
        // of listings.
        main.findViewById(R.id.tvInvitation).performClick();
        ShareActivity share = follow(ShareActivity.class);
        assertEquals(-1, share.getIntent().getIntExtra("type", 0));
        share.findViewById(R.id.tv_wx_share).performClick();
        assertTrue(ShadowToast.showedToast("开始分享！"));
        assertTrue(ShadowToast.showedToast("分享成功"));
        // The share goes out through a chooser, so the actual send intent, with its text, is the
        // chooser's EXTRA_INTENT.
        Intent chooser = shadowOf(app()).getNextStartedActivity();
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("邀请您加入") && text.contains("pkgname=com.telbetia"));
    }

    /** Starts the app as the stored user and shows the 我的 tab. */
    private Activity mine() {
        // launch() starts the app as the stored user; layout() then measures the views so
        // visibility and child checks see real values.
        Activity main = launch();
        tab(main, R.id.tab_mine);
        layout(main);
        return main;
    }

    private Activity mine(int user) {
        // Stores the given login first so the relaunch renders as that user.
        storeLogin(user);
        return mine();
    }

    /** The first view under v that takes taps. */
    static View clickable(View v) {
        // Depth-first, pre-order search: v itself wins if it has a listener, otherwise the first
        // child subtree that has one; null when none has.
        if (v.hasOnClickListeners()) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View c = clickable(((ViewGroup) v).getChildAt(i));
            if (c != null) {
                return c;
            }
        }
        return null;
    }

    static Db.Rec user(int id) {
        // Locks server.db so the server cannot change the users list mid-scan; the live record is
        // returned, so later reads see server updates, and null means no user has that id.
        synchronized (server.db) {
            for (Db.Rec u : server.db.users) {
                if (u.i("id") == id) {
                    return u;
                }
            }
        }
        return null;
    }

    static Callable<Boolean> shown(final Activity a, final int id) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polled by waitFor: true once the view with this id is visible in the activity.
                return a.findViewById(id).getVisibility() == View.VISIBLE;
            }
        };
    }
}
