// Stand-in for the app's backend server, which can't be had here (see BackendServer and the README).
package backend;

import backend.BackendServer.Req;
import backend.Db.Fail;
import backend.Db.Rec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

/** Handlers of BackendServer: accounts, engineers, payments, wallet and system messages (api.md §A, B, I, J, K). */
class Accounts {
    private final Db db;
    private final Random random = new Random();

    Accounts(Db db) {
        this.db = db;
    }

    static Fail fail(String message) {
        return new Fail(Db.ERROR, message);
    }

    // ---- A. accounts ----

    /** The user as Login, register and bindPhone give it (RegisterVo / LoginVO). */
    Rec userVo(Rec u) {
        Rec v = new Rec();
        for (String k : new String[]{"id", "phone", "password", "userPic", "username", "isShow", "realname", "gender",
                "cardNo", "company", "goodFeild", "description", "cardPic1", "cardPic2", "qualificationPic",
                "authStatus", "reason", "isEngineer", "weixinId", "qqId", "status", "ymToken", "huanxinId",
                "isBusiness", "label", "advisoryPrice", "recommendReason", "onlineTime"}) {
            v.put(k, u.get(k));
        }
        return v.with("money", db.balance(u.i("id"))).with("hasTixianPwd", u.s("txPassword").isEmpty() ? 0 : 1);
    }

    Object login(Req r) {
        Rec u;
        if (r.s("type").isEmpty() || r.i("type") == 0) {
            u = db.userByPhone(r.s("phone"));
            if (u == null || !u.s("password").equalsIgnoreCase(r.s("password"))) {
                throw fail("账号或密码错误");
            }
        } else {
            String key = r.i("type") == 1 ? "qqId" : "weixinId";
            String openid = r.i("type") == 1 ? r.s("openid") : r.s("code");
            if (openid.isEmpty()) {
                throw fail("授权失败");
            }
            u = null;
            for (Rec x : db.users) {
                if (openid.equals(x.s(key))) {
                    u = x;
                }
            }
            if (u == null) {
                u = db.newUser("", "", r.s("username")).with(key, openid).with("userPic", r.s("user_pic"));
            }
        }
        if (u.i("status") != 0) {
            throw new Fail(Db.BANNED, "您已被封号，暂时不能登录！");
        }
        return new BackendServer.Keyed(u.s("phone").isEmpty() ? Db.NO_PHONE : Db.OK, userVo(u));
    }

    Object sendCode(Req r) {
        String phone = r.s("phone");
        if (!phone.matches("1\\d{10}")) {
            throw fail("手机号格式不正确");
        }
        if (r.i("type") == 0 && db.userByPhone(phone) != null) {
            throw fail("该手机号已注册");
        }
        if (r.i("type") == 1 && db.userByPhone(phone) == null) {
            throw fail("该手机号未注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        db.codes.put(phone, code);
        System.out.println("[backend] sendCode " + phone + " -> " + code);
        return new Rec();
    }

    private void checkCode(String phone, String code) {
        if (code.isEmpty() || !code.equals(db.codes.get(phone))) {
            throw fail("验证码错误");
        }
        db.codes.remove(phone);
    }

    Object register(Req r) {
        String phone = r.s("phone");
        if (db.userByPhone(phone) != null) {
            throw fail("该手机号已注册");
        }
        checkCode(phone, r.s("code"));
        if (r.s("pwd").isEmpty()) {
            throw fail("请输入密码");
        }
        return userVo(db.newUser(phone, r.s("pwd").toLowerCase(), "用户" + phone.substring(phone.length() - 4)));
    }

    Object bindPhone(Req r) {
        Rec tp = r.need();
        String phone = r.s("phone");
        if (r.i("is_existence") == 1) {
            if (db.userByPhone(phone) != null) {
                throw fail("该手机号已注册");
            }
            checkCode(phone, r.s("code"));
            tp.with("phone", phone).with("password", Db.md5(r.s("password")));
            return userVo(tp);
        }
        Rec pu = db.userByPhone(phone);
        if (pu == null) {
            throw fail("该手机号未注册");
        }
        checkCode(phone, r.s("code"));
        for (String k : new String[]{"qqId", "weixinId"}) {
            if (!tp.s(k).isEmpty()) {
                pu.put(k, tp.s(k));
            }
        }
        if (pu != tp) {
            db.users.remove(tp);
        }
        return userVo(pu);
    }

    Object restPad(Req r) {
        Rec u = db.userByPhone(r.s("phone"));
        if (u == null) {
            throw fail("该手机号未注册");
        }
        checkCode(r.s("phone"), r.s("code"));
        if (r.s("newPwd").isEmpty()) {
            throw fail("请输入新密码");
        }
        u.put("password", Db.md5(r.s("newPwd")));
        return null;
    }

    Object updateUserInfo(Req r) {
        Rec u = r.need();
        if (r.multipart) {
            List<String> pics = r.files("userPic");
            if (pics.isEmpty()) {
                throw fail("请选择头像");
            }
            u.put("userPic", pics.get(0));
            return null;
        }
        if (!r.has("type")) {
            if (u.i("isEngineer") == 1) {
                throw fail("您已认证工程师，不可修改昵称");
            }
            if (!r.has("username")) {
                throw fail("请输入昵称");
            }
            u.put("username", r.s("username").trim());
            return null;
        }
        switch (r.i("type")) {
            case 0:
                if (!u.s("password").equalsIgnoreCase(r.s("oldPwd"))) {
                    throw fail("原密码错误");
                }
                u.put("password", r.s("newPwd").toLowerCase());
                return null;
            case 1:
                if (!Boolean.TRUE.equals(u.remove("verified"))) {
                    throw fail("请先验证身份");
                }
                u.put("txPassword", r.s("newPwd").toLowerCase());
                return null;
            case 2:
                if (!u.s("txPassword").equalsIgnoreCase(r.s("oldPwd"))) {
                    throw fail("原提现密码错误");
                }
                u.put("txPassword", r.s("newPwd").toLowerCase());
                return null;
            default:
                checkCode(u.s("phone"), r.s("code"));
                if (r.has("cardNo") && !r.s("cardNo").trim().equalsIgnoreCase(u.s("cardNo"))) {
                    throw fail("身份证号码不正确");
                }
                u.put("verified", true);
                return null;
        }
    }

    Object userInfo(Req r) {
        Rec u = r.need();
        int id = u.i("id");
        double[] s = scores(id);
        return userVo(u).with("followNum", db.count("follow", 3, id)).with("answerNum", answersBy(id))
                .with("attitude", s[0]).with("speed", s[1]).with("quality", s[2]).with("is_clear", 0);
    }

    Object pushToken(Req r) {
        r.need().put("ymToken", r.s("ymToken"));
        return null;
    }

    Object isOpenAuth() {
        return new Rec().with("is_show", "1");
    }

    Object notRead(Req r) {
        Rec u = r.viewer();
        return u == null ? 0 : unread(u.i("id")).size();
    }

    Object opinion(Req r) {
        if (!r.has("content")) {
            throw fail("请输入反馈内容");
        }
        db.feedback.add(new Rec().with("id", db.next()).with("userId", r.vid()).with("content", r.s("content").trim())
                .with("addTime", Db.now()));
        return null;
    }

    Object complaint(Req r) {
        if (!r.has("reason")) {
            throw fail("请输入投诉内容");
        }
        db.complaints.add(new Rec().with("id", db.next()).with("userId", r.need().i("id"))
                .with("targetId", r.i("targetId")).with("reason", r.s("reason").trim())
                .with("pics", r.files("complaintPic")).with("addTime", Db.now()));
        return null;
    }

    // ---- B. engineers ----

    private int answersBy(int uid) {
        int n = 0;
        for (Rec a : db.answers) {
            if (a.i("userId") == uid && a.i("isDel") == 0) {
                n++;
            }
        }
        return n;
    }

    /** Average attitude, speed and quality of an engineer's evaluations (5 without any). */
    private double[] scores(int uid) {
        double[] s = new double[3];
        int n = 0;
        for (Rec e : db.evaluations) {
            if (e.i("engineerId") == uid) {
                s[0] += e.d("attitude");
                s[1] += e.d("speed");
                s[2] += e.d("quality");
                n++;
            }
        }
        for (int i = 0; i < 3; i++) {
            s[i] = n == 0 ? 5 : Math.round(s[i] / n * 10) / 10.0;
        }
        return s;
    }

    /** EngineerVO of selProjecterList, also the engineer rows of search and myFollow. */
    Rec engineerVo(Rec u) {
        int id = u.i("id"), answers = answersBy(id);
        return new Rec().with("id", id).with("userRanke", String.valueOf(Math.min(5, 1 + answers / 10)))
                .with("userPic", u.s("userPic")).with("recommendReason", u.s("recommendReason"))
                .with("advisoryPrice", u.d("advisoryPrice")).with("realname", Db.display(u))
                .with("username", u.s("username")).with("proviceName", Db.area(u.s("provinceId")))
                .with("cityName", Db.area(u.s("cityId"))).with("answerTimes", answers)
                .with("userGrade", String.valueOf(scores(id)[2])).with("label", u.s("label"))
                .with("isShow", u.i("isShow"));
    }

    Object engineers(Req r) {
        List<Rec> out = new ArrayList<>();
        for (Rec u : db.users) {
            String text = u.s("realname") + u.s("label") + u.s("goodFeild") + u.s("description");
            if (u.i("isEngineer") == 1 && Db.contains(text, r.s("content"))) {
                out.add(engineerVo(u));
            }
        }
        return Db.page(out, r.i("page"));
    }

    private Rec engineer(int id) {
        Rec u = db.user(id);
        if (u == null || u.i("isEngineer") != 1) {
            throw fail("该工程师不存在");
        }
        return u;
    }

    Object engineerDetail(Req r) {
        Rec u = engineer(r.i("id"));
        int viewer = r.vid();
        return new Rec().with("id", u.i("id")).with("userPic", u.s("userPic")).with("realName", u.s("realname"))
                .with("userName", u.s("username")).with("proviceName", Db.area(u.s("provinceId")))
                .with("cityName", Db.area(u.s("cityId"))).with("onlineTime", u.s("onlineTime"))
                .with("recommendReason", u.s("recommendReason")).with("isShow", u.i("isShow"))
                .with("label", u.s("label")).with("advisoryPrice", u.s("advisoryPrice"))
                .with("followId", db.rel("follow", viewer, 3, u.i("id")))
                .with("phone", u.s("linkPhone").isEmpty() ? u.s("phone") : u.s("linkPhone"))
                .with("brandName", Db.name(Db.BRANDS, u.s("brandId"))).with("brandId", u.s("brandId"))
                .with("goodFeild", u.s("goodFeild")).with("company", u.s("company"))
                .with("position", u.s("position")).with("cityId", u.s("cityId"))
                .with("provinceId", u.s("provinceId")).with("workExperience", u.s("trainExperience"))
                .with("description", u.s("description"));
    }

    Object engineerLegacy(Req r) {
        Rec u = engineer(r.i("id"));
        double[] s = scores(u.i("id"));
        return engineerVo(u).with("isFollow", db.rel("follow", r.vid(), 3, u.i("id")).isEmpty() ? 0 : 1)
                .with("detectionPrice", u.d("advisoryPrice")).with("evaluationPrice", u.d("advisoryPrice"))
                .with("evaluate", new Rec().with("attitude", s[0]).with("speed", s[1]).with("quality", s[2]));
    }

    Object evaluations(Req r) {
        List<Rec> out = new ArrayList<>();
        for (Rec e : Db.newestFirst(db.evaluations)) {
            if (e.i("engineerId") == r.i("userId")) {
                Rec u = db.user(e.i("userId"));
                out.add(new Rec().with("userPic", Db.pic(u)).with("userName", Db.display(u))
                        .with("addTime", e.s("addTime")).with("content", e.s("content")).with("speed", e.i("speed")));
            }
        }
        return Db.page(out, r.i("page"));
    }

    Object certify(Req r) {
        Rec u = r.need();
        if ("0".equals(u.s("authStatus"))) {
            throw fail("您的申请正在审核中，不能再次申请！");
        }
        if (!r.has("realname") || !r.has("cardNo")) {
            throw fail("请填写真实姓名和身份证号");
        }
        Rec apply = new Rec();
        apply.putAll(r.p);
        for (String k : new String[]{"cardPic1", "cardPic2", "qualificationPic", "headImg"}) {
            apply.put(k, String.join(",", r.files(k)));
        }
        u.with("apply", apply).with("authStatus", "0").with("reason", "");
        return null;
    }

    Object updateEngineer(Req r) {
        Rec u = r.need();
        if (u.i("isEngineer") != 1) {
            throw fail("您还不是认证工程师");
        }
        u.with("advisoryPrice", r.d("price")).with("provinceId", r.s("province")).with("cityId", r.s("city"))
                .with("linkPhone", r.s("phone")).with("onlineTime", r.s("onlineTime"))
                .with("position", r.s("position")).with("goodFeild", r.s("goodFeild"))
                .with("recommendReason", r.s("recommendReason")).with("brandId", r.s("brand"))
                .with("trainExperience", r.s("trainExperience")).with("description", r.s("description"));
        db.relabel(u);
        return null;
    }

    /** Opens a consultation; only after a paid consult order (type 0-2) with this engineer. */
    Object chatToUser(Req r) {
        Rec u = r.need();
        Rec eg = engineer(r.i("chat_userid"));
        Rec paid = null;
        for (Rec o : db.orders) {
            if (o.i("userId") == u.i("id") && o.i("egUserId") == eg.i("id") && o.i("type") <= 2 && Db.paid(o)) {
                paid = o;
            }
        }
        if (paid == null) {
            throw fail("订单尚未支付");
        }
        int cid = db.next();
        db.consults.add(new Rec().with("id", cid).with("userId", u.i("id")).with("engineerId", eg.i("id"))
                .with("type", r.i("type")).with("addTime", Db.now()).with("orderId", paid.i("id")));
        db.msg(eg.i("id"), 5, 4, cid, Db.display(u) + "向您发起了新的咨询", u, cid);
        return new Rec().with("projector_hx", eg.s("huanxinId")).with("cid", cid).with("hxName", Db.display(eg));
    }

    // ---- I. orders; they stay unpaid (billing is not rebuilt) ----

    Object pay(Req r) {
        Rec u = r.need();
        int type = r.i("type");
        double money = r.d("money");
        Rec eg = db.user(r.i("eg_user_id"));
        if (eg == null || eg.i("isEngineer") != 1) {
            throw fail("收款工程师不存在");
        }
        if (type == 4) {
            Rec p = Db.find(db.projects, r.i("targetId"));
            Rec s = p == null ? null : Db.find(db.services, p.i("serviceId"));
            if (s == null || s.i("userId") != u.i("id") || !"2".equals(db.payState(p))) {
                throw fail("该服务暂不能支付");
            }
            money = p.d("price");
        }
        if (type < 0 || type > 5 || money <= 0) {
            throw fail("支付金额不正确");
        }
        int id = db.next();
        String orderNum = Db.now().replaceAll("\\D", "") + id;
        db.orders.add(new Rec().with("id", id).with("orderNum", orderNum).with("userId", u.i("id"))
                .with("egUserId", eg.i("id")).with("type", type).with("money", money)
                .with("purpose", r.s("purpose")).with("targetId", r.i("targetId")).with("payType", r.i("pay_type"))
                .with("status", 1).with("addTime", Db.now()));
        String nonce = Db.md5(orderNum + random.nextInt()).substring(0, 16);
        return new Rec().with("orderNum", orderNum).with("appid", "").with("partnerid", "")
                .with("prepayid", orderNum).with("noncestr", nonce)
                .with("timestamp", String.valueOf(System.currentTimeMillis() / 1000))
                .with("sign", Db.md5(orderNum + nonce + money)).with("alipay", "out_trade_no=" + orderNum
                        + "&total_amount=" + money + "&subject=" + Db.PAY_LABELS[type]);
    }

    Object cashMsg(Req r) {
        int uid = r.need().i("id");
        List<Rec> out = new ArrayList<>();
        for (Rec o : Db.newestFirst(db.orders)) {
            if (o.i("userId") == uid) {
                out.add(new Rec().with("info", "订单-" + Db.PAY_LABELS[o.i("type")]).with("orderNum", o.s("orderNum"))
                        .with("payType", o.i("payType")).with("status", o.i("status")).with("mode", 1)
                        .with("money", o.d("money")).with("addTime", o.s("addTime")));
            }
        }
        return out;
    }

    // ---- J. wallet ----

    Object balance(Req r) {
        Rec u = r.need();
        return new Rec().with("money", db.balance(u.i("id"))).with("hasTixianPwd", u.s("txPassword").isEmpty() ? 0 : 1);
    }

    Object banks() {
        List<Rec> out = new ArrayList<>();
        for (int i = 0; i < Db.BANKS.length; i++) {
            out.add(new Rec().with("id", i + 1).with("name", Db.BANKS[i]));
        }
        return out;
    }

    Object withdraw(Req r) {
        Rec u = r.need();
        double money = Db.num(r.s("money"));
        if (u.s("txPassword").isEmpty()) {
            throw fail("请先设置提现密码");
        }
        if (!u.s("txPassword").equalsIgnoreCase(Db.md5(r.s("tiXianPwd")))) {
            throw fail("提现密码错误");
        }
        if (money <= 0 || money < Db.num(db.agreement(9))) {
            throw fail("提现金额不能少于" + db.agreement(9) + "元");
        }
        if (money > db.balance(u.i("id"))) {
            throw fail("余额不足");
        }
        if (r.s("account").trim().length() < 8) {
            throw fail("请输入正确的账号");
        }
        db.withdrawals.add(new Rec().with("id", db.next()).with("userId", u.i("id")).with("money", money)
                .with("txType", r.i("type")).with("account", r.s("account").trim())
                .with("bankName", r.s("bank_name")).with("authStatus", 0).with("addTime", Db.now()));
        return null;
    }

    /** Income (paid orders to this engineer) and withdrawals; type 1 lists withdrawals only. */
    Object accountRecords(Req r) {
        int uid = r.need().i("id");
        int[] recordType = {0, 1, 2, 7, 8, 9};
        List<Rec> all = new ArrayList<>();
        all.addAll(db.withdrawals);
        all.addAll(db.orders);
        Collections.sort(all, new Comparator<Rec>() {
            @Override
            public int compare(Rec a, Rec b) {
                return b.i("id") - a.i("id");
            }
        });
        List<Rec> out = new ArrayList<>();
        for (Rec x : all) {
            if (x.containsKey("txType") && x.i("userId") == uid) {
                out.add(new Rec().with("mode", 1).with("money", x.d("money")).with("type", 3).with("info", "提现-提现")
                        .with("txType", x.i("txType")).with("account", x.s("account"))
                        .with("bankName", x.s("bankName")).with("authStatus", x.i("authStatus"))
                        .with("addTime", x.s("addTime")).with("applyTime", ""));
            } else if (r.i("type") == 0 && x.containsKey("orderNum") && x.i("egUserId") == uid && Db.paid(x)) {
                out.add(new Rec().with("mode", 0).with("money", x.d("money")).with("type", recordType[x.i("type")])
                        .with("info", "收入-" + Db.PAY_LABELS[x.i("type")]).with("txType", 0).with("account", "")
                        .with("bankName", "").with("authStatus", 3).with("addTime", x.s("addTime"))
                        .with("applyTime", x.s("addTime")));
            }
        }
        return Db.page(out, r.i("page"));
    }

    // ---- K. system messages, unread counters ----

    private List<Rec> unread(int uid) {
        List<Rec> out = new ArrayList<>();
        for (Rec m : Db.newestFirst(db.msgs)) {
            if (m.i("userId") == uid && m.i("state") == 0) {
                out.add(m);
            }
        }
        return out;
    }

    Object systemMsg(Req r) {
        int uid = r.need().i("id");
        List<Rec> out = new ArrayList<>();
        for (Rec m : Db.newestFirst(db.msgs)) {
            if (m.i("userId") == uid) {
                Rec v = new Rec();
                v.putAll(m);
                v.remove("userId");
                out.add(v);
            }
        }
        return Db.page(out, r.i("page"));
    }

    Object notReadNum(Req r) {
        List<Rec> un = unread(r.need().i("id"));
        Rec last = un.isEmpty() ? new Rec() : un.get(0);
        return new Rec().with("notReadNum", un.size()).with("content", last.s("content")).with("img", last.s("user_pic"));
    }

    Object clearMsg(Req r, boolean all) {
        int uid = r.need().i("id");
        for (Rec m : db.msgs) {
            if (m.i("userId") == uid && (all || m.i("id") == r.i("id"))) {
                m.put("state", 1);
            }
        }
        return null;
    }

    Object differentType(Req r) {
        int[] c = db.qaUnread.get(r.need().i("id"));
        Rec actor = c == null ? null : db.user(c[1]);
        return new Rec().with("isNotReadNum", c == null ? 0 : c[0]).with("userPic", Db.pic(actor))
                .with("userName", Db.display(actor));
    }

    Object changeToRead(Req r) {
        db.qaUnread.remove(r.need().i("id"));
        return null;
    }
}
