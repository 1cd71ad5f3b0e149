/*
 * Robolectric tests for the industry information screens: the list, an article's detail, a
 * comment's reply thread, and publishing a repair tip. Articles, comments and replies are seeded
 * through the server API with `send` from HomeAndSearchTest, and new users come from `user()`.
 * `article()` publishes an article and then finds its id by listing that author's articles.
 * Results are checked both on screen and through the server's detail and comment calls. Two tests
 * change an engineer's `isEngineer` field directly while holding the `server.db` lock.
 */
package com.telbetia.jobs;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telbetia.AppTestSupport;
import com.telbetia.R;
import com.telbetia.modulebase.common.util.PreferencesUtil;
import com.telbetia.user.activity.IndurstryInformationActivity;
import com.telbetia.user.activity.IndustryCommentActivity;
import com.telbetia.user.activity.IndustryInfoDetailActivity;
import com.telbetia.user.activity.PublishCommonSenseActivity;
import com.telbetia.user.activity.ShareActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import static com.telbetia.jobs.HomeAndSearchTest.findRecycler;
import static com.telbetia.jobs.HomeAndSearchTest.frame;
import static com.telbetia.jobs.HomeAndSearchTest.pull;
import static com.telbetia.jobs.HomeAndSearchTest.row;
import static com.telbetia.jobs.HomeAndSearchTest.send;
import static com.telbetia.jobs.HomeAndSearchTest.unique;
import static com.telbetia.jobs.HomeAndSearchTest.user;
import static com.telbetia.jobs.HomeAndSearchTest.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** G1 browse industry information, G2 read an article, G3 its comment thread, G4 publish a repair tip. */
public class IndustryInfoTest extends AppTestSupport {

    @Test
    public void browseInformationAndOpenAnArticle() {
        // Titles carry the `unique()` suffix, so the text lookups below match this test's rows.
        int eg = engineer("李工" + unique());
        String t1 = "液压油更换周期" + unique(), t2 = "冬季发动机启动要点" + unique();
        int id1 = article(eg, t1);
        article(eg, t2);
        send("addComment", null, "userid", "" + user(), "id", "" + id1, "content", "有用");

        RecyclerView list = infoList(launch());
        waitForText(list, t2);
        String shown = textOf(row(list, t1));
        // t1 has the one comment added above, and its row shows a 1 followed by a line break.
        assertTrue(shown, shown.contains("1\n"));
        row(list, t1).performClick();
        IndustryInfoDetailActivity detail = follow(IndustryInfoDetailActivity.class);
        assertEquals(String.valueOf(id1), detail.getIntent().getStringExtra("id"));
        waitForText(detail.findViewById(R.id.recycle), t1);
    }

    @Test
    public void readArticleLikeFollowCollectCommentReplyShare() throws Exception {
        String author = "王工" + unique();
        int eg = engineer(author);
        int other = user();
        String title = "挖机保养十要点" + unique();
        int id = article(eg, title);
        send("addComment", null, "userid", "" + other, "id", "" + id, "content", "写得好");
        final int me = user();
        storeLogin(me);

        final IndustryInfoDetailActivity screen = open(new Intent(app(), IndustryInfoDetailActivity.class)
                .putExtra("id", String.valueOf(id)));
        final RecyclerView list = findRecycler(screen.findViewById(R.id.recycle));
        waitForText(list, "写得好");
        assertTrue(textOf(screen.findViewById(R.id.myToolbarName)).contains(author));

        // Scrolling to the top and running a frame attaches the header that holds the like button
        // before it is clicked.
        list.scrollToPosition(0);
        frame();
        list.findViewById(R.id.llZan).performClick();
        screen.findViewById(R.id.myToolbarRight).performClick();
        screen.findViewById(R.id.ivCollect).performClick();
        // The follow label is awaited first; then the server's view of the article, as seen by
        // `me`, must record the like, follow and collect together.
        waitFor("follow shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "已关注".equals(((TextView) screen.findViewById(R.id.myToolbarRight)).getText().toString());
            }
        });
        JsonObject d = detail(id, me);
        assertEquals(1, d.get("likeNum").getAsInt());
        // A non-empty followId or collectId means the server stored the follow or the collect.
        assertTrue(d.toString(), !d.get("followId").getAsString().isEmpty() && !d.get("collectId").getAsString().isEmpty());

        // a comment on the article
        final EditText input = screen.findViewById(R.id.etComment);
        input.setText("学习了");
        screen.findViewById(R.id.commit).performClick();
        waitForText(list, "学习了");

        // a reply to the other reader's comment
        row(list, "写得好").performClick();
        assertTrue(input.getHint().toString(), input.getHint().toString().startsWith("回复用户"));
        input.setText("同意");
        screen.findViewById(R.id.commit).performClick();
        waitForToast("提交成功");
        // The reply appears only after a pull refreshes the list.
        pull(list);
        waitForText(list, "同意");

        screen.findViewById(R.id.tvShare).performClick();
        ShareActivity share = follow(ShareActivity.class);
        // The share screen receives type 4 and the article id as a string.
        assertEquals(4, share.getIntent().getIntExtra("type", -1));
        assertEquals(String.valueOf(id), share.getIntent().getStringExtra("id"));
    }

    @Test
    public void commentThreadShowsRepliesAndTakesOne() {
        int eg = engineer("赵工" + unique());
        int other = user();
        int id = article(eg, "轮胎磨损判断" + unique());
        // The comment id comes from the addComment result, so the reply below can be attached to
        // it.
        int cid = send("addComment", null, "userid", "" + other, "id", "" + id, "content", "请教一下")
                .getAsJsonObject("result").get("id").getAsInt();
        send("insertInfoDiscuss", null, "userId", "" + eg, "commentId", "" + cid, "content", "看胎纹深度");
        int me = user();
        storeLogin(me);

        IndustryInfoDetailActivity screen = open(new Intent(app(), IndustryInfoDetailActivity.class)
                .putExtra("id", String.valueOf(id)));
        RecyclerView list = findRecycler(screen.findViewById(R.id.recycle));
        waitForText(list, "看胎纹深度");
        row(list, "请教一下").findViewById(R.id.llAnswerComment).performClick();
        IndustryCommentActivity thread = follow(IndustryCommentActivity.class);
        RecyclerView replies = thread.findViewById(R.id.recycleHot);
        waitForText(replies, "看胎纹深度");

        ((EditText) thread.findViewById(R.id.etComment)).setText("谢谢");
        thread.findViewById(R.id.commit).performClick();
        waitForText(replies, "谢谢");
        thread.findViewById(R.id.ivZan).performClick();
        waitForText(thread.findViewById(R.id.tvTotalZan), "1");
        // The thread now holds two replies: the engineer's seeded one and "谢谢" sent from the
        // screen.
        assertEquals(2, send("selInformationCommentDetail", null, "id", "" + cid).getAsJsonObject("result")
                .getAsJsonArray("discussList").size());
    }

    @Test
    public void publishRepairTipThenItIsListed() throws Exception {
        int eg = engineer("孙工" + unique());
        storeLogin(eg);
        // The engineer flag is set directly, instead of through the mine tab as `engineerHome` in
        // HomeServiceTest does.
        PreferencesUtil.putBoolean(app(), PreferencesUtil.KEY_IS_ENGINEER, true);
        IndurstryInformationActivity info = openInfo(launch());
        // On the information list, the finish menu item opens the publish screen.
        shadowOf(info).clickMenuItem(R.id.menu_finish);
        PublishCommonSenseActivity publish = follow(PublishCommonSenseActivity.class);

        String title = "斗齿更换方法" + unique();
        ((EditText) publish.findViewById(R.id.tvTitle)).setText(title);
        ((EditText) publish.findViewById(R.id.etContent)).setText("先拆销轴\n再装新齿");
        pickPhoto(publish);
        publish.findViewById(R.id.tvPublish).performClick();
        waitForToast("提交成功，请等待后台审核");
        assertTrue(publish.isFinishing());

        RecyclerView list = findRecycler(info.findViewById(R.id.recycle));
        pull(list);
        waitForText(list, title);
    }

    @Test
    public void publishFormChecksItsFields() throws Exception {
        int eg = engineer("周工" + unique());
        storeLogin(eg);
        PublishCommonSenseActivity publish = open(new Intent(app(), PublishCommonSenseActivity.class));
        EditText title = publish.findViewById(R.id.tvTitle);
        title.setText("四个字啊");
        publish.findViewById(R.id.tvPublish).performClick();
        assertEquals("标题最少5个字！", ShadowToast.getTextOfLatestToast());
        // The typed title has 31 characters, and the field keeps 30, so at most 30 are stored.
        title.setText("一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十多");
        assertEquals(30, title.getText().length());
        publish.findViewById(R.id.tvPublish).performClick();
        assertEquals("请填写详细内容", ShadowToast.getTextOfLatestToast());
        ((EditText) publish.findViewById(R.id.etContent)).setText("内容");
        publish.findViewById(R.id.tvPublish).performClick();
        assertEquals("至少上传一张封面图片", ShadowToast.getTextOfLatestToast());

        // The back office has withdrawn the certification since the login: the server refuses.
        synchronized (server.db) {
            PayTest.user(eg).put("isEngineer", 0);
        }
        pickPhoto(publish);
        publish.findViewById(R.id.tvPublish).performClick();
        waitForToast("认证工程师才能发布");
        // After the refusal, no dialog opened by the publish is left showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        synchronized (server.db) {
            PayTest.user(eg).put("isEngineer", 1);
            // The publish is started and the screen left while the lock is held; `settle()` then
            // lets the pending work finish after the lock is released.
            publish.findViewById(R.id.tvPublish).performClick();
            leave(publish);
        }
        settle();
    }

    @Test
    public void articleRefusesSelfFollowGuestCommentAndLongReply() {
        int eg = engineer("吴工" + unique());
        int id = article(eg, "油水分离器" + unique());
        send("addComment", null, "userid", "" + user(), "id", "" + id, "content", "好");
        IndustryInfoDetailActivity screen = open(new Intent(app(), IndustryInfoDetailActivity.class)
                .putExtra("id", String.valueOf(id)));
        RecyclerView list = findRecycler(screen.findViewById(R.id.recycle));
        waitForText(list, "油水分离器");
        EditText input = screen.findViewById(R.id.etComment);
        input.setText("游客评论");
        screen.findViewById(R.id.commit).performClick();
        // No login is stored yet, so commenting is refused.
        assertEquals("未登录！请先登录", ShadowToast.getTextOfLatestToast());

        storeLogin(eg);
        screen.findViewById(R.id.myToolbarRight).performClick();
        // Logged in as the author, the test sees the follow button refuse to follow the author's
        // own article.
        assertEquals("无法关注自己", ShadowToast.getTextOfLatestToast());

        // The trailing line break selects the one-character comment's row.
        row(list, "好\n").performClick();
        StringBuilder longText = new StringBuilder();
        // 501 characters is one over the 500 limit, and the toast reports the count 501.
        for (int i = 0; i < 501; i++) {
            longText.append('字');
        }
        input.setText(longText);
        screen.findViewById(R.id.commit).performClick();
        assertEquals("请将评论控制在500字内，当前字数：501", ShadowToast.getTextOfLatestToast());
    }

    // ---- helpers ----

    /** Publishes an article as the publish screen sends it; returns its id. */
    private static int article(int userId, String title) {
        // The article is found on page 1 of the author's list by exact title, so it must appear on
        // that page or the helper fails.
        send("insertInformation", "informationPic", "userId", "" + userId, "title", title, "content", "正文");
        for (com.google.gson.JsonElement e : send("selInformationList", null, "userId", "" + userId, "page", "1")
                .getAsJsonArray("result")) {
            if (e.getAsJsonObject().get("title").getAsString().equals(title)) {
                return e.getAsJsonObject().get("id").getAsInt();
            }
        }
        throw new AssertionError("article not stored: " + title);
    }

    private static JsonObject detail(int id, int viewer) {
        // The detail is read as `viewer` sees it, which is where the like count and the follow and
        // collect ids come from.
        return send("selInformationDetail", null, "informationId", "" + id, "userId", "" + viewer, "page", "1")
                .getAsJsonObject("result").getAsJsonObject("informationDetail");
    }

    private IndurstryInformationActivity openInfo(Activity main) {
        // The home fragment is found by its tag "tab0", and its list must show the industry
        // information entry before that item is clicked.
        RecyclerView home = findRecycler(((AppCompatActivity) main).getSupportFragmentManager()
                .findFragmentByTag("tab0").getView().findViewById(R.id.recycle));
        waitForText(home, "行业资讯");
        home.findViewById(R.id.tv_item3).performClick();
        return follow(IndurstryInformationActivity.class);
    }

    private RecyclerView infoList(Activity main) {
        return findRecycler(openInfo(main).findViewById(R.id.recycle));
    }

    /** Taps the add cell, picks "from the gallery" and hands back one picture as a gallery would. */
    private static void pickPhoto(AppCompatActivity screen) throws Exception {
        // The first photo cell is the add cell. The gallery answer is a temporary three-byte file,
        // and afterwards the adapter holds two cells: the picture and the add cell.
        RecyclerView photos = screen.findViewById(R.id.recycle_photo);
        frame();
        photos.getChildAt(0).performClick();
        idle();
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager()
                .findFragmentByTag("selectPhotoDialogFragment");
        dialog.getDialog().findViewById(R.id.select_photo).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        File pic = File.createTempFile("pic", ".png");
        FileOutputStream out = new FileOutputStream(pic);
        out.write(new byte[]{1, 2, 3});
        out.close();
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pic)));
        idle();
        frame();
        assertEquals(2, photos.getAdapter().getItemCount());
    }
}
