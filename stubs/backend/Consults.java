// Stand-in for the app's backend server, which can't be had here (see BackendServer and the README).
package backend;

import backend.BackendServer.Req;
import backend.Db.Rec;

import java.util.ArrayList;
import java.util.List;

/** Handlers of BackendServer: the paid consultations chatToUser opens: records, ending, rating (api.md §N). */
class Consults {
    private final Db db;

    Consults(Db db) {
        this.db = db;
    }

    /** The viewer's consultations, newest first: as the payer, or as the engineer when asEngineer. */
    private List<Rec> mine(int viewer, boolean asEngineer) {
        List<Rec> out = new ArrayList<>();
        for (Rec c : db.consults) {
            if (c.i(asEngineer ? "engineerId" : "userId") == viewer) {
                out.add(0, c);
            }
        }
        return out;
    }

    /** The consultation `cid` of the viewer: as the payer, or (unless payerOnly) as the engineer. */
    private Rec own(Req r, boolean payerOnly) {
        Rec c = Db.find(db.consults, r.i("cid"));
        int uid = r.need().i("id");
        if (c == null || (c.i("userId") != uid && (payerOnly || c.i("engineerId") != uid))) {
            throw Accounts.fail("该咨询不存在");
        }
        return c;
    }

    /** A row of ChatRecordVO.userListBean: the other side of the consultation. */
    private Rec row(Rec c, boolean asEngineer) {
        Rec other = db.user(c.i(asEngineer ? "userId" : "engineerId"));
        return new Rec().with("username", Db.display(other)).with("user_pic", Db.pic(other))
                .with("huanxin_id", other.s("huanxinId")).with("user_id", other.s("id")).with("cid", c.s("id"))
                .with("add_time", c.s("addTime"))
                .with("content", Db.PAY_LABELS[c.i("type")] + (c.i("ended") == 1 ? " 已结束" : " 进行中"));
    }

    /** projecterIndex: type 0 the user's consultations, 2 the engineer's. */
    Object records(Req r) {
        boolean eg = r.i("type") >= 2;
        List<Rec> rows = new ArrayList<>();
        for (Rec c : mine(r.need().i("id"), eg)) {
            rows.add(row(c, eg));
        }
        return new Rec().with("userList", Db.page(rows, r.i("page")));
    }

    /** chatList: type 1 / 3, one row per person, from the latest consultation with them. */
    Object people(Req r) {
        boolean eg = r.i("type") >= 2;
        List<Rec> rows = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (Rec c : mine(r.need().i("id"), eg)) {
            Rec row = row(c, eg);
            if (!seen.contains(row.s("user_id"))) {
                seen.add(row.s("user_id"));
                rows.add(row);
            }
        }
        return Db.page(rows, r.i("page"));
    }

    /** selMyOrderList: the payer's consultations with their orders; type 0 ongoing, 1 ended. */
    Object orders(Req r) {
        List<Rec> rows = new ArrayList<>();
        for (Rec c : mine(r.need().i("id"), false)) {
            if (c.i("ended") == r.i("type")) {
                Rec eg = db.user(c.i("engineerId"));
                Rec o = Db.find(db.orders, c.i("orderId"));
                rows.add(new Rec().with("username", Db.display(eg)).with("orderNum", o.s("orderNum"))
                        .with("addTime", o.s("addTime")).with("huanxin_id", eg.s("huanxinId"))
                        .with("user_pic", Db.pic(eg)).with("eg_user_id", eg.s("id")).with("cid", c.s("id"))
                        .with("money", o.d("money")));
            }
        }
        return Db.page(rows, r.i("page"));
    }

    /** endChat: either side ends it; the other side gets SystemMsg type 4. */
    Object end(Req r) {
        Rec c = own(r, false);
        if (c.i("ended") == 1) {
            throw Accounts.fail("本次咨询已结束");
        }
        c.with("ended", 1).with("endTime", Db.now());
        Rec me = r.need();
        int other = c.i("userId") == me.i("id") ? c.i("engineerId") : c.i("userId");
        db.msg(other, 4, 4, me.i("id"), Db.display(me) + "结束了本次咨询", me, c.i("id"));
        return null;
    }

    /** evaluate: the payer rates an ended consultation once; the engineer gets SystemMsg type 6. */
    Object evaluate(Req r) {
        Rec c = own(r, true);
        if (c.i("ended") != 1) {
            throw Accounts.fail("请先结束咨询");
        }
        for (Rec e : db.evaluations) {
            if (e.i("cid") == c.i("id")) {
                throw Accounts.fail("您已评价过本次咨询");
            }
        }
        Rec me = r.need();
        db.evaluations.add(new Rec().with("id", db.next()).with("cid", c.i("id")).with("engineerId", c.i("engineerId"))
                .with("userId", me.i("id")).with("attitude", r.i("attitude")).with("speed", r.i("speed"))
                .with("quality", r.i("quality")).with("content", r.s("content").trim()).with("addTime", Db.now()));
        db.msg(c.i("engineerId"), 6, 4, me.i("id"), Db.display(me) + "对您的服务进行了评价", me, c.i("id"));
        return null;
    }
}
