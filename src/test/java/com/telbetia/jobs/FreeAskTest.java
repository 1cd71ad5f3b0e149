/*
 * Robolectric scenarios for free questions and answers: the list on the 精选问答 screen, asking with
 * pictures, search, answering, replying, likes, rewards and shares, the user's own Q&A zone and
 * the engineer's answer screens. Each test seeds users, questions, answers and discussions
 * straight into the test server's `Db` lists, logs someone in, drives the screens through clicks
 * and waits, then checks both the views and the records the server now holds. Every seeding and
 * reading helper locks on `server.db`. Some tests also hold that lock around a click so the
 * request can only finish after the screen has moved on.
 */
package com.telbetia.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.telbetia.AppTestSupport;
import com.telbetia.R;
import com.telbetia.engineer.activity.AnswerQuestionActivity;
import com.telbetia.engineer.activity.MyAnswerActivity;
import com.telbetia.engineer.fragment.QuestionItemFragment;
import com.telbetia.modulebase.common.util.PreferencesUtil;
import com.telbetia.user.activity.AskDetialActivity;
import com.telbetia.user.activity.EngineerListActivity;
import com.telbetia.user.activity.FastPaymentActivity;
import com.telbetia.user.activity.FreeAskActivity;
import com.telbetia.user.activity.FreeAskAnswerDetailActivity;
import com.telbetia.user.activity.FreeAskCommentActivity;
import com.telbetia.user.activity.FreeAskPutQuestionsActivity;
import com.telbetia.user.activity.FreeAskSearchActivity;
import com.telbetia.user.activity.QuestionActivity;
import com.telbetia.user.activity.ShareActivity;
import com.telbetia.widget.RefreshRecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import backend.Db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** F1-F7: free questions and answers, from the 精选问答 list to the engineer's Q&A zone. */
public class FreeAskTest extends AppTestSupport {

    /**
     * `phones` feeds the last six digits of generated phone numbers and starts from the clock, so
     * reruns against the same server are unlikely to reuse a number. `ids` is one counter shared
     * by questions, answers and discussions, so no two records seeded by this class get the same
     * id.
     */
    private static int phones = (int) (System.nanoTime() % 1000000), ids = 700000;

    // ---- F1 ----

    @Test
    public void browseListAndLikeQuestion() {
        // Twelve questions are seeded so the list has more than the ten rows checked on its first
        // page.
        int asker = user("提问人", false);
        for (int i = 0; i < 12; i++) {
            question(asker, "F1装载机问题第" + i + "个怎么处理");
        }
        storeLogin(user("点赞人", false));
        Activity list = openFreeAsk();
        final RecyclerView rv = listOf(list);
        // Row 0 must be the last question seeded, index 11, so the list puts the newest first.
        waitRow(rv, 0, "F1装载机问题第11个怎么处理");
        // 12 questions are seeded but only 10 rows are shown, so only one page has loaded.
        assertEquals(10, rv.getAdapter().getItemCount());
        assertTrue(textOf(row(rv, 0)).contains("提问人"));

        // Liking from the list must raise the row's counter and store one like of type 2 for the
        // question.
        row(rv, 0).findViewById(R.id.zan).performClick();
        // The row is redrawn in place, possibly into another holder, so it is looked up each time.
        waitFor("1 like", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View row = shown(rv, 0);
                return row != null && ((TextView) row.findViewById(R.id.tvZan)).getText().toString().equals("1");
            }
        });
        // In these tests, type 2 likes point at question ids and type 1 likes at answer ids.
        assertEquals(1, likes(2, latest(asker)));

        // Opening a row must show the question text on the detail screen; the menu item on the
        // list must lead to the user's answers.
        row(rv, 0).performClick();
        Activity detail = follow(FreeAskAnswerDetailActivity.class);
        waitText(detail.findViewById(R.id.tv_answer), "F1装载机问题第11个怎么处理");
        shadowOf(list).clickMenuItem(R.id.menu_my_answer);
        follow(MyAnswerActivity.class);
    }

    // ---- F2 ----

    @Test
    public void askQuestionWithPictures() throws Exception {
        int me = user("问问题的人", false);
        storeLogin(me);
        openFreeAsk().findViewById(R.id.tvPutQuestions).performClick();
        Activity form = follow(FreeAskPutQuestionsActivity.class);
        ((EditText) form.findViewById(R.id.et_question)).setText("挖掘机启动后冒黑烟是什么原因呢");

        RecyclerView photos = form.findViewById(R.id.recycle_photo);
        // Row 0 of the photo list opens the picture dialog; its select button starts a picker for
        // a result, which is caught here.
        row(photos, 0).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.select_photo).performClick();
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        // Two file URIs go back through ClipData, as a multiple-choice picker returns them.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(picture("a.png")));
        clip.addItem(new ClipData.Item(Uri.fromFile(picture("b.png"))));
        Intent picked = new Intent();
        picked.setClipData(clip);
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, picked);
        idle();
        // The photo list has 3 rows after 2 pictures are picked.
        assertEquals(3, photos.getAdapter().getItemCount());

        form.findViewById(R.id.myToolbarRight).performClick();
        waitForToast("提问成功");
        // After a successful submit the form finishes itself.
        assertTrue(form.isFinishing());
        Db.Rec q = find(server.db.questions, latest(me));
        assertEquals("挖掘机启动后冒黑烟是什么原因呢", q.s("content"));
        // The stored `pics` value is comma-separated, so 2 picked pictures give 2 parts.
        assertEquals(2, q.s("pics").split(",").length);

        // After asking, the user lands in their own Q&A zone with the `right` choice checked and
        // the new question at the top of tab 0.
        Activity mine = follow(QuestionActivity.class);
        assertTrue(((RadioButton) mine.findViewById(R.id.right)).isChecked());
        waitRow(tab(mine, 0), 0, "挖掘机启动后冒黑烟是什么原因呢");
    }

    @Test
    public void questionFormChecksTheText() throws Exception {
        storeLogin(user("检查人", false));
        Activity form = open(new Intent(app(), FreeAskPutQuestionsActivity.class));
        EditText text = form.findViewById(R.id.et_question);
        View send = form.findViewById(R.id.myToolbarRight);
        int before = server.db.questions.size();
        send.performClick();
        // An empty question is refused with the minimum-length toast.
        assertEquals("问题描述最少十个字！", ShadowToast.getTextOfLatestToast());
        text.setText("太短了");
        // The counter follows the typed text: 太短了 is 3 characters, under the 10-character minimum,
        // so it is refused again.
        assertEquals("3", ((TextView) form.findViewById(R.id.tvTextNumber)).getText().toString());
        ShadowToast.reset();
        send.performClick();
        assertEquals("问题描述最少十个字！", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // 501 characters goes over the limit; no toast is shown and nothing reaches the server, as
        // the unchanged question count shows.
        text.setText(repeat('长', 501));
        send.performClick();
        idle();
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals(before, server.db.questions.size());
        // The notice link opens the engineer list.
        form.findViewById(R.id.goNotice).performClick();
        follow(EngineerListActivity.class);

        text.setText("液压油温过高报警怎么处理呢");
        // Holding the `server.db` lock keeps the server's handling waiting while the form is left.
        // The question must still be stored once `settle()` lets the request through.
        synchronized (server.db) {
            send.performClick();
            leave(form);
        }
        settle();
        assertEquals(before + 1, server.db.questions.size());
    }

    // ---- F3 ----

    @Test
    public void searchFindsSimilarQuestions() {
        // Two of the three questions share the keyword F3液压泵, so exactly 2 rows should match.
        int asker = user("搜索提问人", false);
        storeLogin(asker);
        question(asker, "F3液压泵异响怎么办");
        question(asker, "F3液压泵漏油怎么修");
        question(asker, "F3发动机不启动");
        openFreeAsk().findViewById(R.id.tvSearch).performClick();
        Activity search = follow(FreeAskSearchActivity.class);
        EditText box = search.findViewById(R.id.tvSearch);
        RecyclerView rv = search.findViewById(R.id.recycleHot);
        box.setText("F3液压泵");
        waitCount(rv, 2);
        // The question seeded later, 漏油, comes first, so search results are newest first too.
        assertTrue(textOf(row(rv, 0)).contains("漏油"));
        assertTrue(textOf(row(rv, 1)).contains("异响"));

        row(rv, 1).performClick();
        Activity detail = follow(FreeAskAnswerDetailActivity.class);
        waitText(detail.findViewById(R.id.tv_answer), "F3液压泵异响怎么办");

        // A keyword with no match shows the no-data view, whose text offers 快速提问 and leads to the
        // engineer list.
        box.setText("F3没有这种问题");
        final TextView none = search.findViewById(R.id.tvNoData);
        waitFor("no data", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return none.getVisibility() == View.VISIBLE;
            }
        });
        assertTrue(none.getText().toString().contains("快速提问"));
        none.performClick();
        follow(EngineerListActivity.class);
    }

    // ---- F4 ----

    @Test
    public void readQuestionAnswerReplyLikeShareReward() {
        // An engineer's answer is seeded with `isProjector` "1", so the viewer sees one engineer
        // answer before adding their own.
        int asker = user("机主", false), engineer = user("王工", true);
        int qid = question(asker, "F4压路机振动无力怎么回事");
        answer(qid, engineer, "检查一下激振器轴承", "1");
        storeLogin(user("路人甲", false));
        RecyclerView rows = listOf(openFreeAsk());
        waitRow(rows, 0, "F4压路机振动无力怎么回事");
        row(rows, 0).performClick();
        Activity detail = follow(FreeAskAnswerDetailActivity.class);
        RecyclerView answers = detail.findViewById(R.id.recycleHot);
        waitRow(answers, 0, "检查一下激振器轴承");
        assertEquals("F4压路机振动无力怎么回事", ((TextView) detail.findViewById(R.id.tv_answer)).getText().toString());

        // Liking on the detail screen likes the question: the total becomes 1 and one type 2 like
        // is stored for `qid`.
        detail.findViewById(R.id.ivZan).performClick();
        waitText(detail.findViewById(R.id.tvTotalZan), "1");
        assertEquals(1, likes(2, qid));

        EditText comment = detail.findViewById(R.id.etComment);
        comment.setText("我也遇到过，换了滤芯就好了");
        // A comment from a user who is not an engineer is stored as a new answer with
        // `isProjector` "0", giving 2 answer rows.
        detail.findViewById(R.id.commit).performClick();
        waitForToast("提交成功");
        waitCount(answers, 2);
        assertEquals("0", lastOf(server.db.answers).s("isProjector"));

        // Tapping the engineer's answer row turns the next commit into a reply. The hint names the
        // answer's author, and the reply is stored in `discusses` addressed to that author.
        row(answers, 0).performClick();
        assertEquals("回复王工", comment.getHint().toString());
        comment.setText("谢谢王工");
        ShadowToast.reset();
        detail.findViewById(R.id.commit).performClick();
        waitForToast("提交成功");
        Db.Rec reply = lastOf(server.db.discusses);
        assertEquals("谢谢王工", reply.s("content"));
        assertEquals(engineer, reply.i("toUserId"));
        // The answer row shows its reply count, here 1回复.
        waitRow(answers, 0, "1回复");

        // Rewarding someone else's answer opens the payment screen in reward mode, showing the
        // engineer's name.
        row(answers, 0).findViewById(R.id.tvReward).performClick();
        Activity pay = follow(FastPaymentActivity.class);
        assertTrue(pay.getIntent().getBooleanExtra("isReward", false));
        assertTrue(textOf(pay.getWindow().getDecorView()).contains("王工"));

        detail.findViewById(R.id.tvShare).performClick();
        Activity share = follow(ShareActivity.class);
        // Share type 3 with the question id as a string is what the share screen receives for a
        // question.
        assertEquals(3, share.getIntent().getIntExtra("type", 0));
        assertEquals(String.valueOf(qid), share.getIntent().getStringExtra("id"));
    }

    @Test
    public void engineerAnswersThenDeletesOwnAnswerAndCannotRewardSelf() {
        int qid = question(user("车主", false), "F4推土机跑偏是什么原因");
        storeLogin(user("李工", true));
        // The engineer flag in preferences is set next to the login, so the answer is stored as an
        // engineer's, with `isProjector` "1".
        PreferencesUtil.putBoolean(app(), PreferencesUtil.KEY_IS_ENGINEER, true);
        Activity detail = open(new Intent(app(), FreeAskAnswerDetailActivity.class).putExtra("id", String.valueOf(qid)));
        RecyclerView answers = detail.findViewById(R.id.recycleHot);
        ((EditText) detail.findViewById(R.id.etComment)).setText("先查行走马达");
        detail.findViewById(R.id.commit).performClick();
        waitForToast("提交成功");
        waitRow(answers, 0, "先查行走马达");
        Db.Rec mine = lastOf(server.db.answers);
        assertEquals("1", mine.s("isProjector"));

        // Rewarding one's own answer is refused with a toast, and no screen opens.
        row(answers, 0).findViewById(R.id.tvReward).performClick();
        assertEquals("不可以给自己打赏", ShadowToast.getTextOfLatestToast());
        // Only on one's own answer is the delete button visible.
        View delete = row(answers, 0).findViewById(R.id.delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        ShadowToast.reset();
        delete.performClick();
        waitForToast("提交成功");
        waitCount(answers, 0);
        // `mine` is the record object the server holds, so after the delete its `isDel` is read as
        // 1.
        assertEquals(1, mine.i("isDel"));
    }

    @Test
    public void answerAndLikeAreChecked() {
        int qid = question(user("问的人", false), "F4叉车刹车软怎么办");
        Intent intent = new Intent(app(), FreeAskAnswerDetailActivity.class).putExtra("id", String.valueOf(qid));
        Activity guest = open(intent);
        // Without a login, both liking and commenting are refused with their own toasts.
        guest.findViewById(R.id.ivZan).performClick();
        assertEquals("未登录，不能点赞！请先登录", ShadowToast.getTextOfLatestToast());
        guest.findViewById(R.id.commit).performClick();
        assertEquals("未登录！请先登录", ShadowToast.getTextOfLatestToast());

        storeLogin(user("答的人", false));
        Activity detail = open(intent);
        EditText comment = detail.findViewById(R.id.etComment);
        // A comment of spaces alone counts as empty.
        comment.setText("   ");
        detail.findViewById(R.id.commit).performClick();
        assertEquals("请输入您的评论", ShadowToast.getTextOfLatestToast());
        // 501 characters is one over the 500 limit named in the toast, which also reports the
        // count.
        comment.setText(repeat('字', 501));
        detail.findViewById(R.id.commit).performClick();
        assertEquals("请将评论控制在500字内，当前字数：501", ShadowToast.getTextOfLatestToast());
    }

    // ---- F5 ----

    @Test
    public void readAnswerThreadAndReply() {
        int asker = user("设备主", false), engineer = user("赵工", true);
        int qid = question(asker, "F5起重机支腿回缩怎么办");
        int aid = answer(qid, engineer, "检查液压锁", "1");
        // A reply from the asker to the engineer is seeded, so the thread opens with 1 reply.
        discuss(aid, asker, engineer, "液压锁换过了");
        storeLogin(user("围观人", false));
        Activity detail = open(new Intent(app(), FreeAskAnswerDetailActivity.class).putExtra("id", String.valueOf(qid)));
        RecyclerView answers = detail.findViewById(R.id.recycleHot);
        waitRow(answers, 0, "检查液压锁");
        // The comment area of an answer row opens that answer's reply thread.
        row(answers, 0).findViewById(R.id.llAnswerComment).performClick();
        Activity thread = follow(FreeAskCommentActivity.class);
        RecyclerView replies = thread.findViewById(R.id.recycleHot);
        waitRow(replies, 0, "液压锁换过了");
        assertEquals("1条回复", ((TextView) thread.findViewById(R.id.myToolbarTitle)).getText().toString());

        thread.findViewById(R.id.ivZan).performClick();
        waitText(thread.findViewById(R.id.tvTotalZan), "1");
        // Liking in the thread likes the answer, so a type 1 like is stored for `aid`.
        assertEquals(1, likes(1, aid));

        ((EditText) thread.findViewById(R.id.etComment)).setText("再查一下油缸");
        thread.findViewById(R.id.commit).performClick();
        waitForToast("提交成功");
        waitCount(replies, 2);
        assertEquals("2条回复", ((TextView) thread.findViewById(R.id.myToolbarTitle)).getText().toString());
        Db.Rec reply = lastOf(server.db.discusses);
        assertEquals(aid, reply.i("targetId"));
        // Even though the onlooker writes the reply, it targets the answer and is addressed to the
        // answer's author.
        assertEquals(engineer, reply.i("toUserId"));

        thread.findViewById(R.id.tvShare).performClick();
        assertEquals(3, follow(ShareActivity.class).getIntent().getIntExtra("type", 0));
    }

    // ---- F6 ----

    @Test
    public void myQuestionsAndAnswers() {
        // `me` asks one question and answers another user's, so each tab must hold only its own
        // kind.
        int me = user("我自己", false), other = user("别人", false);
        question(me, "F6我问的挖掘机问题");
        answer(question(other, "F6别人问的装载机问题"), me, "我来回答", "0");
        storeLogin(me);
        Activity main = launch();
        ((BottomNavigationView) main.findViewById(R.id.main_tabs)).setSelectedItemId(R.id.tab_consult);
        layOut();
        main.findViewById(R.id.questionAndAnswer).performClick();
        Activity zone = follow(QuestionActivity.class);
        // Tab 1 lists questions the user answered and tab 0 questions they asked.
        RecyclerView answered = tab(zone, 1), asked = tab(zone, 0);
        waitRow(answered, 0, "F6别人问的装载机问题");
        assertFalse(textOf(answered).contains("F6我问的挖掘机问题"));
        waitRow(asked, 0, "F6我问的挖掘机问题");
        assertFalse(textOf(asked).contains("F6别人问的装载机问题"));
        row(answered, 0).performClick();
        follow(FreeAskAnswerDetailActivity.class);
    }

    @Test
    public void engineerSeesUnreadAnswersAndOpeningMarksThemRead() throws Exception {
        // The engineer here is the asker, so an answer from another user should count as unread
        // activity for them.
        int engineer = user("周工", true);
        int qid = question(engineer, "F6周工的提问");
        storeLogin(user("热心人", false));
        Activity detail = open(new Intent(app(), FreeAskAnswerDetailActivity.class).putExtra("id", String.valueOf(qid)));
        ((EditText) detail.findViewById(R.id.etComment)).setText("这个问题我知道");
        detail.findViewById(R.id.commit).performClick();
        waitForToast("提交成功");
        assertEquals(1, unread(engineer));

        storeLogin(engineer);
        PreferencesUtil.putBoolean(app(), PreferencesUtil.KEY_IS_ENGINEER, true);
        Activity main = launch();
        ((BottomNavigationView) main.findViewById(R.id.main_tabs)).setSelectedItemId(R.id.tab_consult);
        layOut();
        // The consult tab shows the unread count and the name of the latest answerer.
        waitText(main.findViewById(R.id.questionAndAnswerMessageNumber), "1");
        assertEquals("热心人", ((TextView) main.findViewById(R.id.tvQuestionAndAnswer)).getText().toString());
        main.findViewById(R.id.questionAndAnswer).performClick();
        follow(QuestionActivity.class);
        final int id = engineer;
        // Opening the Q&A zone must clear the server's unread count; it is polled because the
        // request finishes in the background.
        waitFor("read", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return unread(id) == 0;
            }
        });
    }

    // ---- F7 ----

    @Test
    public void engineerZoneAndDirectAnswer() throws Exception {
        int asker = user("求助人", false);
        int q1 = question(asker, "F7平地机铲刀抖动");
        question(asker, "F7摊铺机熨平板不平");
        storeLogin(user("孙工", true));
        PreferencesUtil.putBoolean(app(), PreferencesUtil.KEY_IS_ENGINEER, true);
        // The question id goes in as an int extra here, unlike the string id the detail screens
        // take.
        Activity answer = open(new Intent(app(), AnswerQuestionActivity.class).putExtra("id", q1));
        waitText(answer.findViewById(R.id.tv_question), "F7平地机铲刀抖动");
        answer.findViewById(R.id.tv_commit).performClick();
        // An empty answer is refused before any request is sent.
        assertEquals("请输入您的答案", ShadowToast.getTextOfLatestToast());
        ((EditText) answer.findViewById(R.id.et_answer)).setText("调整铲刀导轨间隙");
        answer.findViewById(R.id.tv_commit).performClick();
        waitForToast("提交成功");
        assertTrue(answer.isFinishing());
        Db.Rec a = lastOf(server.db.answers);
        // The stored answer points at the question through `problemId` and is marked as an
        // engineer's.
        assertEquals(q1, a.i("problemId"));
        assertEquals("1", a.s("isProjector"));

        Activity zone = open(new Intent(app(), com.telbetia.engineer.activity.QuestionActivity.class));
        // In the engineer zone, tab 3 lists questions still open to answer and tab 4 the
        // engineer's own answered ones, so q1 moves from the first to the second.
        RecyclerView open = tab(zone, 3), mine = tab(zone, 4);
        waitRow(open, 0, "F7摊铺机熨平板不平");
        assertFalse(textOf(open).contains("F7平地机铲刀抖动"));
        waitRow(mine, 0, "F7平地机铲刀抖动");
        // The toolbar's right button leads to the engineer's answers.
        zone.findViewById(R.id.myToolbarRight).performClick();
        follow(MyAnswerActivity.class);

        storeLogin(user("看的人", false));
        // AskDetialFragment draws the answer only once it is on screen; on a device the screen
        // shows before the answer arrives, so the server waits here until the screen is up.
        Activity ask;
        synchronized (server.db) {
            ask = open(new Intent(app(), AskDetialActivity.class).putExtra("id", String.valueOf(q1)));
        }
        TextView like = ask.findViewById(R.id.tv_zan);
        // The answer is shown with the 答： prefix.
        waitText(ask.findViewById(R.id.tv_answer), "答：调整铲刀导轨间隙");
        assertEquals("0", like.getText().toString());
        like.performClick();
        waitText(like, "1");
        // Liking on this screen likes the answer itself: a type 1 like for the answer's id.
        assertEquals(1, likes(1, a.i("id")));

        // A second answer is sent with the lock held and the screen left before the server can
        // reply. `settle()` then lets it through, and it must be the latest stored answer.
        Activity again = open(new Intent(app(), AnswerQuestionActivity.class).putExtra("id", q1));
        ((EditText) again.findViewById(R.id.et_answer)).setText("更换铲刀导轨衬板");
        synchronized (server.db) {
            again.findViewById(R.id.tv_commit).performClick();
            leave(again);
        }
        settle();
        assertEquals("更换铲刀导轨衬板", lastOf(server.db.answers).s("content"));
    }

    // ---- helpers ----

    /** A user arranged in the server; an engineer through the back office's approval. */
    static int user(String name, boolean engineer) {
        // `arrangeEngineer` gives the account an engineer approval. The phone number is 13770 plus
        // six digits, for example `phones` 123 gives 13770000123. The name is then written over,
        // and the engineer flag is cleared for plain users.
        int id = server.arrangeEngineer("13770" + String.format("%06d", phones++ % 1000000), "123456", name);
        synchronized (server.db) {
            Db.Rec u = find(server.db.users, id);
            u.put("username", name);
            if (!engineer) {
                u.put("isEngineer", 0);
            }
        }
        return id;
    }

    /** A question as freeSubQuestion stores it. */
    static int question(int userId, String content) {
        synchronized (server.db) {
            server.db.questions.add(new Db.Rec().with("id", ++ids).with("userId", userId).with("content", content)
                    .with("pics", "").with("addTime", now()).with("isDel", 0));
            return ids;
        }
    }

    /**
     * Seeds an answer. `isProjector` is passed as a string, "1" for an engineer's answer and "0"
     * otherwise, matching what the tests read back.
     */
    static int answer(int qid, int userId, String content, String isProjector) {
        synchronized (server.db) {
            server.db.answers.add(new Db.Rec().with("id", ++ids).with("problemId", qid).with("userId", userId)
                    .with("content", content).with("isProjector", isProjector).with("addTime", now()).with("isDel", 0));
            return ids;
        }
    }

    /**
     * Seeds a reply on answer `aid` from `userId` to `toUserId`, in the shape the thread screen
     * reads.
     */
    static void discuss(int aid, int userId, int toUserId, String content) {
        synchronized (server.db) {
            server.db.discusses.add(new Db.Rec().with("id", ++ids).with("targetId", aid).with("userId", userId)
                    .with("toUserId", toUserId).with("content", content).with("addTime", now()));
        }
    }

    private static String now() {
        // Stored times use this pattern, the same as the records the tests build.
        return new SimpleDateFormat("yyyy.MM.dd HH:mm:ss").format(new Date());
    }

    /**
     * Linear search by `id`; returns null when no record matches.
     */
    private static Db.Rec find(List<Db.Rec> list, int id) {
        for (Db.Rec r : list) {
            if (r.i("id") == id) {
                return r;
            }
        }
        return null;
    }

    /**
     * The questions are scanned in list order, so the id of the last question by `userId` wins; 0
     * means the user has none.
     */
    private static int latest(int userId) {
        int id = 0;
        for (Db.Rec q : server.db.questions) {
            id = q.i("userId") == userId ? q.i("id") : id;
        }
        return id;
    }

    /** Unread Q&A activity the server holds for a user (differentType's count). */
    @SuppressWarnings("unchecked")
    private static int unread(int userId) throws Exception {
        // The server's per-user unread counts are in a private map, reached by reflection. A
        // missing entry counts as 0, and otherwise element 0 holds the count.
        Field f = Db.class.getDeclaredField("qaUnread");
        f.setAccessible(true);
        synchronized (server.db) {
            int[] c = ((java.util.Map<Integer, int[]>) f.get(server.db)).get(userId);
            return c == null ? 0 : c[0];
        }
    }

    private static Db.Rec lastOf(List<Db.Rec> list) {
        // Fails with an index exception on an empty list; the callers only use it after a record
        // was added.
        return list.get(list.size() - 1);
    }

    /**
     * Counts `rels` records whose kind is like and whose type and target match.
     */
    private static int likes(int type, int target) {
        int n = 0;
        for (Db.Rec r : server.db.rels) {
            n += r.s("kind").equals("like") && r.i("type") == type && r.i("targetId") == target ? 1 : 0;
        }
        return n;
    }

    /** Main[Home] → 精选问答. */
    private Activity openFreeAsk() {
        // The home page is laid out before the click so the entry view has been drawn.
        Activity main = launch();
        layOut();
        main.findViewById(R.id.rl_free_ask).performClick();
        return follow(FreeAskActivity.class);
    }

    static RecyclerView listOf(Activity a) {
        // The screen's `recycleHot` is a wrapper, and the list inside it is the one that holds the
        // rows.
        return ((RefreshRecyclerView) a.findViewById(R.id.recycleHot)).getRecyclerView();
    }

    /** The list of the QuestionItemFragment tab of the given type, a page of the host fragment's pager. */
    private static RecyclerView tab(Activity a, int type) {
        // The tabs are child fragments of a pager inside a top-level fragment, so each host's
        // child manager is searched for the matching `type` argument.
        for (Fragment host : ((AppCompatActivity) a).getSupportFragmentManager().getFragments()) {
            for (Fragment f : host.getChildFragmentManager().getFragments()) {
                if (f instanceof QuestionItemFragment && f.getArguments().getInt("type") == type) {
                    return ((RefreshRecyclerView) f.getView().findViewById(R.id.recycle)).getRecyclerView();
                }
            }
        }
        // Fails the test when no tab of that type exists.
        throw new AssertionError("no tab " + type);
    }

    /** Lets the screens lay out (frames run on the clock). */
    static void layOut() {
        // 100 ms of main-looper time is given so scheduled layout and frame callbacks run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static View row(RecyclerView rv, int position) {
        View v = shown(rv, position);
        assertNotNull("row " + position, v);
        return v;
    }

    private static View shown(RecyclerView rv, int position) {
        // The row is scrolled into view and laid out first, since only bound rows have a view
        // holder.
        rv.scrollToPosition(position);
        layOut();
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        return h == null ? null : h.itemView;
    }

    /** Waits until the list has the row and the row shows the text. */
    static void waitRow(final RecyclerView rv, final int position, final String text) {
        waitFor("row " + position + " " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The item count is checked first so the list is never scrolled past its end
                // before the data has arrived.
                View v = rv.getAdapter().getItemCount() > position ? shown(rv, position) : null;
                return v != null && textOf(v).contains(text);
            }
        });
    }

    static void waitCount(final RecyclerView rv, final int n) {
        waitFor(n + " rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rv.getAdapter() != null && rv.getAdapter().getItemCount() == n;
            }
        });
        // After the count matches, one more layout lets the new rows get views.
        layOut();
    }

    private static void waitText(final View v, final String text) {
        waitFor("text " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) v).getText().toString().equals(text);
            }
        });
    }

    private static File picture(String name) throws Exception {
        File f = new File(app().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Writes a fixed image from a Base64 literal into the cache directory, so the picker
            // result has a real file to point at.
            out.write(Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII="));
        }
        return f;
    }

    /**
     * Builds a string of `n` copies of `c`, used to go over length limits.
     */
    private static String repeat(char c, int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(c);
        }
        return sb.toString();
    }
}
