// Stand-in for the app's backend server, which can't be had here (see BackendServer and the README).
package backend;

import backend.BackendServer.Req;
import backend.Db.Rec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** Handlers of BackendServer: free questions, answers, articles, likes, follows, collections (api.md §E, F, G, M.5). */
class Talk {
    private final Db db;

    Talk(Db db) {
        this.db = db;
    }

    private static RuntimeException fail(String message) {
        return Accounts.fail(message);
    }

    private Rec live(List<Rec> list, int id, String what) {
        Rec r = Db.find(list, id);
        if (r == null || r.i("isDel") != 0) {
            throw fail(what + "不存在或已删除");
        }
        return r;
    }

    // ---- E. questions, answers, replies ----

    private List<Rec> answersOf(int qid) {
        List<Rec> out = new ArrayList<>();
        for (Rec a : db.answers) {
            if (a.i("problemId") == qid && a.i("isDel") == 0) {
                out.add(a);
            }
        }
        return out;
    }

    private List<Rec> discussesOf(List<Rec> list, String key, int target) {
        List<Rec> out = new ArrayList<>();
        for (Rec d : list) {
            if (d.i(key) == target) {
                out.add(d);
            }
        }
        return out;
    }

    /** FreeAskSearchVO; `all` embeds every answer, else the first two. */
    Rec questionVo(Rec q, int viewer, boolean all) {
        Rec asker = db.user(q.i("userId"));
        List<Rec> ans = answersOf(q.i("id"));
        List<Rec> shown = new ArrayList<>();
        for (Rec a : all ? ans : ans.subList(0, Math.min(2, ans.size()))) {
            shown.add(answerVo(a, viewer));
        }
        List<String> imgs = Db.split(q.s("pics"));
        return new Rec().with("id", q.i("id")).with("userId", q.s("userId")).with("content", q.s("content"))
                .with("addTime", q.s("addTime")).with("modifyTime", q.s("addTime")).with("status", "1")
                .with("likeId", db.rel("like", viewer, 2, q.i("id")))
                .with("problemLikeNum", String.valueOf(db.count("like", 2, q.i("id"))))
                .with("isEngineer", asker != null && asker.i("isEngineer") == 1 ? "1" : "0")
                .with("isAnswer", ans.isEmpty() ? "0" : "1").with("answerNum", String.valueOf(ans.size()))
                .with("testId", q.s("userId")).with("userPic", Db.pic(asker)).with("username", Db.display(asker))
                .with("problemPicOne", imgs.isEmpty() ? "" : imgs.get(0)).with("imgList", imgs)
                .with("answerList", shown).with("isHot", "0");
    }

    Rec answerVo(Rec a, int viewer) {
        Rec q = Db.find(db.questions, a.i("problemId"));
        Rec by = db.user(a.i("userId")), to = db.user(q.i("userId"));
        List<Rec> ds = new ArrayList<>();
        for (Rec d : discussesOf(db.discusses, "targetId", a.i("id"))) {
            ds.add(discussVo(d, viewer, 3));
        }
        return new Rec().with("id", a.i("id")).with("problemId", a.s("problemId")).with("content", a.s("content"))
                .with("auserId", a.s("userId")).with("addTime", a.s("addTime"))
                .with("likeNumber", String.valueOf(db.count("like", 1, a.i("id")))).with("viewNumber", "0")
                .with("status", "1").with("anstoUserId", q.s("userId"))
                .with("likeId", db.rel("like", viewer, 1, a.i("id"))).with("username1", Db.display(by))
                .with("userPic1", Db.pic(by)).with("username2", Db.display(to)).with("userPic2", Db.pic(to))
                .with("isProjector", a.s("isProjector")).with("discussList", ds);
    }

    /** A reply under an answer (like type 3) or under an article comment (like type 5). */
    Rec discussVo(Rec d, int viewer, int likeType) {
        Rec by = db.user(d.i("userId")), to = db.user(d.i("toUserId"));
        return new Rec().with("id", d.i("id")).with("discussId", d.s("id")).with("discussContent", d.s("content"))
                .with("discussUserId", d.s("userId")).with("discussToUserId", d.s("toUserId"))
                .with("discussLikeNum", String.valueOf(db.count("like", likeType, d.i("id"))))
                .with("discussAddTime", d.s("addTime")).with("discussUpdateTime", d.s("addTime"))
                .with("discussStatus", "1").with("discussTargetId", d.s("targetId")).with("discussIsRead", "1")
                .with("username1", Db.display(by)).with("userPic1", Db.pic(by)).with("username2", Db.display(to))
                .with("userPic2", Db.pic(to)).with("likeId", db.rel("like", viewer, likeType, d.i("id")));
    }

    /** QuestionVO shape (question with its first answer): search, index, getQuestionInfo. */
    Rec questionShort(Rec q, int viewer) {
        Rec asker = db.user(q.i("userId"));
        List<Rec> ans = answersOf(q.i("id"));
        Rec a = ans.isEmpty() ? new Rec() : ans.get(0);
        Rec by = db.user(a.i("userId"));
        return new Rec().with("qId", q.i("id")).with("qUserPic", Db.pic(asker)).with("qUersName", Db.display(asker))
                .with("addTime", q.s("addTime")).with("qContent", q.s("content")).with("isAnswer", ans.isEmpty() ? 0 : 1)
                .with("aId", a.i("id")).with("aUserId", a.i("userId")).with("aUserPic", Db.pic(by))
                .with("aUserName", by == null ? "" : by.s("username")).with("aRealName", Db.display(by))
                .with("aContent", a.s("content")).with("likeNumber", db.count("like", 1, a.i("id")))
                .with("aLabel", by == null ? "" : by.s("label")).with("viewNumber", 0)
                .with("is_like", db.rel("like", viewer, 1, a.i("id")).isEmpty() ? 0 : 1);
    }

    private int heat(Rec q) {
        return db.count("like", 2, q.i("id")) + answersOf(q.i("id")).size();
    }

    Object questions(Req r) {
        List<Rec> qs = Db.newestFirst(db.questions);
        if (r.i("isHot") == 1) {
            Collections.sort(qs, new Comparator<Rec>() {
                @Override
                public int compare(Rec a, Rec b) {
                    return heat(b) - heat(a);
                }
            });
        }
        List<Rec> out = new ArrayList<>();
        for (Rec q : Db.page(qs, r.i("page"))) {
            out.add(questionVo(q, r.vid(), false).with("isHot", r.s("isHot")));
        }
        return out;
    }

    private List<Rec> likers(int type, int target) {
        List<Rec> out = new ArrayList<>();
        for (Rec l : db.rels) {
            if (l.s("kind").equals("like") && l.i("type") == type && l.i("targetId") == target) {
                out.add(db.user(l.i("userId")));
            }
        }
        return out;
    }

    private List<String> likerPics(int type, int target) {
        List<String> out = new ArrayList<>();
        for (Rec u : likers(type, target)) {
            out.add(Db.pic(u));
        }
        return out;
    }

    Object question(Req r) {
        Rec q = live(db.questions, r.i("id"), "问题");
        Rec vo = questionVo(q, r.vid(), true);
        return new Rec().with("probleDetail", vo).with("answerList", vo.get("answerList"))
                .with("discussList", new ArrayList<Rec>()).with("likeList", likerPics(2, q.i("id")));
    }

    Object saveQuestion(Req r) {
        Rec u = r.need();
        if (!r.multipart) {
            Rec q = live(db.questions, r.i("id"), "问题");
            if (q.i("userId") != u.i("id")) {
                throw fail("无权操作");
            }
            if (!answersOf(q.i("id")).isEmpty()) {
                throw fail("已经回答的问题不能删除");
            }
            q.put("isDel", 1);
            return null;
        }
        String content = r.s("content").trim();
        if (content.isEmpty() || content.length() > 500) {
            throw fail("请输入500字以内的问题描述");
        }
        Rec q = new Rec().with("id", db.next()).with("userId", u.i("id")).with("content", content)
                .with("pics", String.join(",", r.files("problePic"))).with("addTime", Db.now()).with("isDel", 0);
        db.questions.add(q);
        for (Rec e : db.users) {
            if (e.i("isEngineer") == 1) {
                db.qaNotify(e.i("id"), u.i("id"));
            }
        }
        return null;
    }

    /** type 0: asked by userId; 1 and 4: answered by userId; 3: still without an answer. */
    Object myQuestions(Req r) {
        int uid = r.i("userId"), type = r.i("type");
        List<Rec> out = new ArrayList<>();
        for (Rec q : Db.newestFirst(db.questions)) {
            boolean answered = false;
            for (Rec a : answersOf(q.i("id"))) {
                answered |= a.i("userId") == uid;
            }
            if (type == 0 ? q.i("userId") == uid : type == 3 ? answersOf(q.i("id")).isEmpty() : answered) {
                out.add(questionVo(q, r.vid(), false));
            }
        }
        return Db.page(out, r.i("page"));
    }

    Object similar(Req r) {
        List<Rec> out = new ArrayList<>();
        for (Rec q : Db.newestFirst(db.questions)) {
            if (r.has("content") && Db.contains(q.s("content"), r.s("content"))) {
                out.add(questionVo(q, r.vid(), false));
            }
        }
        return Db.page(out, r.i("page"));
    }

    Object answer(Req r) {
        Rec u = r.need();
        Rec q = live(db.questions, r.i("id"), "问题");
        String content = r.s("content").trim();
        if (content.isEmpty() || content.length() > 500) {
            throw fail("请输入500字以内的回答");
        }
        db.answers.add(new Rec().with("id", db.next()).with("problemId", q.i("id")).with("userId", u.i("id"))
                .with("content", content).with("isProjector", u.i("isEngineer") == 1 ? "1" : "0")
                .with("addTime", Db.now()).with("isDel", 0));
        if (q.i("userId") != u.i("id")) {
            db.msg(q.i("userId"), 0, 3, q.i("id"), Db.display(u) + "回答了您的问题", u, 0);
        }
        db.qaNotify(q.i("userId"), u.i("id"));
        return null;
    }

    Object discuss(Req r) {
        Rec u = r.need();
        Rec a = live(db.answers, r.i("id"), "回答");
        String content = r.s("discussContent").trim();
        if (content.isEmpty()) {
            throw fail("请输入回复内容");
        }
        int to = r.has("toUserId") ? r.i("toUserId") : a.i("userId");
        db.discusses.add(new Rec().with("id", db.next()).with("targetId", a.i("id")).with("userId", u.i("id"))
                .with("toUserId", to).with("content", content).with("addTime", Db.now()));
        db.qaNotify(to, u.i("id"));
        return null;
    }

    Object delAnswer(Req r) {
        int uid = r.need().i("id");
        Rec x = r.i("type") == 2 ? Db.find(db.discusses, r.i("id")) : live(db.answers, r.i("id"), "回答");
        if (x == null || x.i("userId") != uid) {
            throw fail("无权操作");
        }
        if (r.i("type") == 2) {
            db.discusses.remove(x);
        } else {
            x.put("isDel", 1);
        }
        return null;
    }

    Object answerDetail(Req r) {
        Rec a = live(db.answers, r.i("id"), "回答");
        Rec vo = answerVo(a, r.vid());
        List<Rec> one = new ArrayList<>();
        one.add(vo);
        return new Rec().with("probleDetail", questionVo(Db.find(db.questions, a.i("problemId")), r.vid(), false))
                .with("answerList", one).with("discussList", vo.get("discussList"))
                .with("likeList", likerPics(1, a.i("id")));
    }

    Object questionLegacy(Req r) {
        return questionShort(live(db.questions, r.i("id"), "问题"), r.vid());
    }

    // ---- F. articles, comments, replies ----

    private List<String> articlePics(Rec a) {
        List<String> pics = Db.split(a.s("pics"));
        if (pics.isEmpty()) {
            pics.add(db.defaultPic());
        }
        return pics;
    }

    private int commentCount(Rec a) {
        return discussesOf(db.comments, "informationId", a.i("id")).size();
    }

    /** IndustryInfoVO, with both naming sets of findInfoList and selInformationList. */
    Rec articleVo(Rec a) {
        int comments = commentCount(a), likes = db.count("like", 0, a.i("id"));
        return new Rec().with("id", a.i("id")).with("bannerList", articlePics(a)).with("title", a.s("title"))
                .with("add_time", a.s("addTime")).with("addTime", a.s("addTime")).with("comment_number", comments)
                .with("talkNumber", comments).with("like_number", likes).with("likeNumber", likes)
                .with("viewNum", a.s("viewNum")).with("viewNumber", a.s("viewNum"));
    }

    /** SearchVO.infoList row (one picture) and CollectionVO (picture list). */
    Rec articleShort(Rec a, boolean picList) {
        List<String> pics = articlePics(a);
        return new Rec().with("id", a.i("id")).with("bannerPic", picList ? pics : pics.get(0))
                .with("title", a.s("title")).with("addTime", a.s("addTime")).with("commentNumber", commentCount(a))
                .with("likeNumber", db.count("like", 0, a.i("id")));
    }

    Object articles(Req r, boolean byAuthor) {
        List<Rec> out = new ArrayList<>();
        for (Rec a : Db.newestFirst(db.articles)) {
            if (!byAuthor || a.i("userId") == r.i("userId")) {
                out.add(articleVo(a));
            }
        }
        return Db.page(out, r.i("page"));
    }

    Rec commentVo(Rec c, int viewer) {
        Rec by = db.user(c.i("userId"));
        List<Rec> ds = new ArrayList<>();
        for (Rec d : discussesOf(db.replies, "targetId", c.i("id"))) {
            ds.add(discussVo(d, viewer, 5));
        }
        return new Rec().with("id", c.i("id")).with("informationId", c.s("informationId"))
                .with("content", c.s("content")).with("backInfo", "").with("addTime", c.s("addTime"))
                .with("userId", c.i("userId")).with("likeNum", db.count("like", 4, c.i("id")))
                .with("likeId", db.rel("like", viewer, 4, c.i("id"))).with("username1", Db.display(by))
                .with("userPic1", Db.pic(by)).with("username2", "").with("userPic2", "")
                .with("paramUserId", String.valueOf(viewer)).with("commentDiscussList", ds);
    }

    Object article(Req r) {
        Rec a = live(db.articles, r.has("informationId") ? r.i("informationId") : r.i("id"), "文章");
        int viewer = r.vid();
        if (r.i("isAdd") == 1) {
            a.put("viewNum", a.i("viewNum") + 1);
        }
        Rec author = db.user(a.i("userId"));
        Rec detail = new Rec().with("likeId", db.rel("like", viewer, 0, a.i("id")))
                .with("collectId", db.rel("collect", viewer, 0, a.i("id")))
                .with("followId", db.rel("follow", viewer, 3, a.i("userId"))).with("userName", Db.display(author))
                .with("userPic", Db.pic(author)).with("userId", a.s("userId")).with("viewNum", a.i("viewNum"))
                .with("addTime", a.s("addTime")).with("bannerPic", articlePics(a).get(0))
                .with("talkNum", String.valueOf(commentCount(a))).with("informationId", a.i("id"))
                .with("title", a.s("title")).with("content", a.s("content"))
                .with("likeNum", db.count("like", 0, a.i("id")));
        List<Rec> cs = new ArrayList<>();
        for (Rec c : Db.page(Db.newestFirst(discussesOf(db.comments, "informationId", a.i("id"))), r.i("page"))) {
            cs.add(commentVo(c, viewer));
        }
        return new Rec().with("informationDetail", detail).with("informationCommentList", cs);
    }

    Object commentDetail(Req r) {
        Rec c = Db.find(db.comments, r.i("id"));
        if (c == null) {
            throw fail("评论不存在");
        }
        Rec vo = commentVo(c, r.vid());
        return new Rec().with("discussList", vo.get("commentDiscussList")).with("informationCommentDetail", vo);
    }

    Object comment(Req r) {
        Rec u = r.need();
        Rec a = live(db.articles, r.i("id"), "文章");
        if (!r.has("content")) {
            throw fail("请输入评论内容");
        }
        Rec c = new Rec().with("id", db.next()).with("informationId", a.i("id")).with("userId", u.i("id"))
                .with("content", r.s("content").trim()).with("addTime", Db.now()).with("isDel", 0);
        db.comments.add(c);
        return commentVo(c, u.i("id"));
    }

    Object reply(Req r) {
        Rec u = r.need();
        Rec c = Db.find(db.comments, r.i("commentId"));
        if (c == null) {
            throw fail("评论不存在");
        }
        if (!r.has("content")) {
            throw fail("请输入回复内容");
        }
        Rec d = new Rec().with("id", db.next()).with("targetId", c.i("id")).with("userId", u.i("id"))
                .with("toUserId", r.has("toUserId") ? r.i("toUserId") : c.i("userId"))
                .with("content", r.s("content").trim()).with("addTime", Db.now());
        db.replies.add(d);
        return discussVo(d, u.i("id"), 5);
    }

    Object saveArticle(Req r) {
        Rec u = r.need();
        if (u.i("isEngineer") != 1) {
            throw fail("认证工程师才能发布");
        }
        if (!r.has("title") || !r.has("content")) {
            throw fail("请输入标题和内容");
        }
        String html = "<p>" + r.s("content").trim().replace("&", "&amp;").replace("<", "&lt;")
                .replace("\n", "</p><p>") + "</p>";
        db.articles.add(new Rec().with("id", db.next()).with("userId", u.i("id")).with("title", r.s("title").trim())
                .with("content", html).with("pics", String.join(",", r.files("informationPic")))
                .with("addTime", Db.now()).with("viewNum", 0).with("isDel", 0));
        return null;
    }

    Object collections(Req r) {
        List<Rec> out = new ArrayList<>();
        for (Rec c : db.relsOf("collect", r.need().i("id"), 0)) {
            Rec a = Db.find(db.articles, c.i("targetId"));
            if (a != null && a.i("isDel") == 0) {
                out.add(articleShort(a, true));
            }
        }
        return out;
    }

    // ---- G. like, follow, collect ----

    Object toggle(Req r, String kind) {
        Rec u = r.need();
        int type = r.i("type"), id = r.i("id");
        boolean on = r.i("temp") == 1;
        if (kind.equals("like") && type == 3 && Db.find(db.questions, id) != null) {
            type = 2; // engineer screens send 3 for a question
        }
        if (kind.equals("follow") && type == 3) {
            if (id == u.i("id")) {
                throw fail("不能关注自己");
            }
            if (db.user(id) == null) {
                throw fail("该作者无法被关注");
            }
        }
        if (db.toggle(kind, u.i("id"), type, id, on) && on && kind.equals("follow") && type < 3) {
            Rec post = Db.find(type == 0 ? db.machines : db.leases, id);
            if (post != null && post.i("userId") != u.i("id")) {
                db.msg(post.i("userId"), 1, type, id, Db.display(u) + "关注了您发布的信息", u, 0);
            }
        }
        return null;
    }

    // ---- M.5 home page ----

    Object home(Req r, boolean withQuestions) {
        List<Rec> banners = new ArrayList<>();
        for (String row : Db.BANNERS) {
            String[] f = row.split(",");
            banners.add(new Rec().with("id", Integer.parseInt(f[0])).with("title", f[1]).with("type", 1)
                    .with("pic", db.defaultPic()).with("isHomepage", 1).with("status", 1).with("skipType", 0)
                    .with("path", ""));
        }
        Rec v = new Rec().with("bannerList", banners);
        if (withQuestions) {
            List<Rec> qs = new ArrayList<>();
            for (Rec q : Db.page(Db.newestFirst(db.questions), 1)) {
                qs.add(questionShort(q, r.vid()));
            }
            v.put("questionList", qs);
        }
        return v;
    }
}
