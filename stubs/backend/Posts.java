// Stand-in for the app's backend server, which can't be had here (see BackendServer and the README).
package backend;

import backend.BackendServer.Req;
import backend.Db.Rec;

import java.util.ArrayList;
import java.util.List;

/**
 * Handlers of BackendServer: used machines, rentals and rent requests, home service, my publish,
 * catalogue, search and share (api.md §C, D, H, L, M).
 */
class Posts {
    private static final String[] SEARCH_LISTS = {"projecterList", "problemList", "twoHardList", "leaseList",
            "qiuZuList", "infoList", "serviceList"};
    private static final String[] SEARCH_MORE = {"projecter_more", "problem_more", "twoHard_more", "lease_more",
            "qiuZu_more", "info_more", "service_more"};
    private final Db db;
    private final Accounts acc;
    private final Talk talk;

    Posts(Db db, Accounts acc, Talk talk) {
        this.db = db;
        this.acc = acc;
        this.talk = talk;
    }

    private static RuntimeException fail(String message) {
        return Accounts.fail(message);
    }

    /** A live post of the caller (edit and delete are the owner's). */
    private Rec own(List<Rec> list, int id, Rec u) {
        Rec p = Db.find(list, id);
        if (p == null || p.i("isDel") != 0) {
            throw fail("该信息不存在或已删除");
        }
        if (p.i("userId") != u.i("id")) {
            throw fail("无权操作");
        }
        return p;
    }

    private Rec live(List<Rec> list, int id) {
        Rec p = Db.find(list, id);
        if (p == null || p.i("isDel") != 0) {
            throw fail("该信息不存在或已删除");
        }
        return p;
    }

    /** Fields shared by used-machine and lease posts; the title is derived (the app sends none). */
    private Rec fill(Rec p, Req r) {
        String cityId = r.s("cityId"), areaId = Db.province(r.s("areaId"), cityId);
        p.with("typeId", r.s("typeId")).with("brandId", r.s("brandId")).with("model", r.s("model").trim())
                .with("tonnage", r.d("tonnage")).with("price", r.d("price")).with("areaId", areaId)
                .with("cityId", cityId).with("info", r.s("info").trim()).with("linkName", r.s("linkName").trim())
                .with("linkPhone", r.s("linkPhone").trim());
        return p.with("title", Db.name(Db.BRANDS, p.s("brandId")) + Db.name(Db.TYPES, p.s("typeId")) + p.s("model"));
    }

    private Rec newPost(Rec u) {
        return new Rec().with("id", db.next()).with("userId", u.i("id")).with("viewNum", 0).with("isDel", 0)
                .with("addTime", Db.now());
    }

    /** Photos of an edit: the kept ones (old_pic) then the new uploads. */
    private String photos(Req r, boolean edit) {
        List<String> pics = edit ? Db.split(r.s("old_pic")) : new ArrayList<String>();
        pics.addAll(r.files("bannerPic"));
        if (pics.isEmpty()) {
            throw fail("请至少上传一张图片");
        }
        return String.join(",", pics);
    }

    private Rec place(Rec p, Rec v) {
        return v.with("pro_name", Db.area(p.s("areaId"))).with("city_name", Db.area(p.s("cityId")));
    }

    private Rec refs(Rec p, Rec v) {
        return v.with("brand", Db.name(Db.BRANDS, p.s("brandId"))).with("type_name", Db.name(Db.TYPES, p.s("typeId")))
                .with("typeName", Db.name(Db.TYPES, p.s("typeId"))).with("type_id", p.s("typeId"))
                .with("brand_id", p.s("brandId")).with("area_id", p.s("areaId")).with("city_id", p.s("cityId"))
                .with("model", p.s("model")).with("tonnage", p.d("tonnage")).with("link_name", p.s("linkName"))
                .with("link_phone", p.s("linkPhone")).with("info", p.s("info"));
    }

    // ---- C. used machines ----

    Object saveMachine(Req r) {
        Rec u = r.need();
        if (!r.multipart) {
            own(db.machines, r.i("id"), u).put("isDel", 1);
            return null;
        }
        boolean edit = r.has("id");
        Rec m = edit ? own(db.machines, r.i("id"), u) : newPost(u).with("isBusiness", u.i("isEngineer"));
        if (r.d("price") <= 0) {
            throw fail("请输入价格");
        }
        String pics = photos(r, edit);
        fill(m, r).with("pics", pics).with("productionDate", Db.day(r.s("productionDate")))
                .with("workingHours", r.d("workingHours")).with("state", r.i("state"));
        if (!edit) {
            db.machines.add(m);
        }
        return null;
    }

    Rec machineVo(Rec m) {
        return place(m, new Rec().with("id", m.i("id")).with("title", m.s("title"))
                .with("banner_pic", Db.first(m.s("pics"))).with("price", m.d("price")).with("price_unit", "万元")
                .with("production_date", m.s("productionDate")).with("working_hours", m.d("workingHours"))
                .with("addTime", m.s("addTime")).with("time", m.s("addTime")).with("add_time", m.s("addTime"))
                .with("state", m.i("state")));
    }

    Object machines(Req r) {
        List<Rec> out = new ArrayList<>();
        for (Rec m : Db.newestFirst(db.machines)) {
            boolean ok = m.i("isBusiness") == r.i("isBusiness")
                    && (r.has("brandIds") ? Db.split(r.s("brandIds")).contains(m.s("brandId"))
                    : !r.has("typeId") || r.s("typeId").equals("0") || r.s("typeId").equals(m.s("typeId")))
                    && Db.inBuckets(r.s("workingHours"), m.d("workingHours"), Db.HOURS)
                    && Db.inBuckets(r.s("productionDate"), Db.yearsSince(m.s("productionDate")), Db.AGES)
                    && Db.inBuckets(r.s("tonnage"), m.d("tonnage"), Db.TONS)
                    && Db.inBuckets(r.s("price"), m.d("price"), Db.MACHINE_PRICES);
            if (ok && inArea(m, r.s("areaId"), r.s("cityId"))) {
                out.add(machineVo(m));
            }
        }
        return Db.page(out, r.i("page"));
    }

    private static boolean inArea(Rec p, String areaId, String cityId) {
        return (areaId.isEmpty() || areaId.equals("0") || areaId.equals(p.s("areaId")))
                && (cityId.isEmpty() || cityId.equals("0") || cityId.equals(p.s("cityId")));
    }

    Object hotTypes(Req r) {
        List<Rec> hot = new ArrayList<>();
        for (String row : Db.TYPES) {
            String[] f = row.split(",");
            if (f[2].equals("1")) {
                hot.add(new Rec().with("id", Integer.parseInt(f[0])).with("name", f[1]).with("img", db.defaultPic()));
            }
        }
        List<Rec> ms = new ArrayList<>();
        for (Rec m : Db.page(Db.newestFirst(db.machines), r.i("page"))) {
            ms.add(machineVo(m));
        }
        return new Rec().with("hotTypeList", hot).with("secondMachineList", ms);
    }

    Object machine(Req r) {
        Rec m = live(db.machines, r.i("id"));
        m.put("viewNum", m.i("viewNum") + 1);
        return refs(m, machineVo(m)).with("banner_pic", m.s("pics")).with("viewNum", m.s("viewNum"))
                .with("is_follow", db.rel("follow", r.vid(), 0, m.i("id")).isEmpty() ? 0 : 1);
    }

    Object saveCheck(Req r) {
        Rec u = r.need();
        if (r.s("info").trim().length() < 10) {
            throw fail("请输入10-200字的故障描述");
        }
        Rec c = newPost(u);
        for (String k : new String[]{"typeId", "brandId", "model", "tonnage", "workingHours", "info", "linkName",
                "linkPhone", "linkAddress"}) {
            c.put(k, r.s(k));
        }
        db.checks.add(c.with("detectionDate", Db.day(r.s("detectionDate")))
                .with("productionDate", Db.day(r.s("productionDate"))).with("cityId", r.s("city_id"))
                .with("areaId", Db.province(r.s("area_id"), r.s("city_id"))));
        return null;
    }

    Object delCheck(Req r) {
        own(db.checks, r.i("id"), r.need()).put("isDel", 1);
        return null;
    }

    // ---- D. rentals (kind 0, multipart) and rent requests (kind 1, form) ----

    Object saveLease(Req r, int kind) {
        Rec u = r.need();
        if (r.i("isDel") == 1) {
            own(db.leases, r.i("id"), u).put("isDel", 1);
            return null;
        }
        boolean edit = r.has("id");
        Rec l = edit ? own(db.leases, r.i("id"), u) : newPost(u).with("kind", kind);
        if (r.d("price") <= 0) {
            throw fail("请输入价格");
        }
        if (kind == 0) {
            l.with("pics", photos(r, edit)).with("productionDate", Db.day(r.s("productionDate")))
                    .with("state", r.i("state"));
        } else {
            l.with("pics", "").with("endTime", Db.day(r.s("endTime"))).with("timeLimit", r.i("timeLimit"))
                    .with("number", r.i("number")).with("payType", r.i("payType")).with("state", 0);
        }
        fill(l, r);
        if (!edit) {
            db.leases.add(l);
        }
        return null;
    }

    Rec leaseVo(Rec l) {
        return place(l, new Rec().with("id", l.i("id")).with("title", l.s("title")).with("price", l.d("price"))
                .with("price_unit", "元/天").with("banner_pic", Db.first(l.s("pics")))
                .with("add_time", l.s("addTime")).with("addTime", l.s("addTime")).with("state", l.i("state"))
                .with("time_limit", l.i("timeLimit")));
    }

    Object leases(Req r) {
        int kind = r.i("type");
        List<Rec> out = new ArrayList<>();
        for (Rec l : Db.newestFirst(db.leases)) {
            boolean ok = l.i("kind") == kind && inArea(l, r.s("areaId"), r.s("cityId"))
                    && (r.has("brandIds") ? Db.split(r.s("brandIds")).contains(l.s("brandId"))
                    : !r.has("typeId") || r.s("typeId").equals("0") || r.s("typeId").equals(l.s("typeId")))
                    && Db.inBuckets(r.s("tonnage"), l.d("tonnage"), Db.TONS)
                    && (kind != 0 || Db.inBuckets(r.s("price"), l.d("price"), Db.RENT_PRICES))
                    && (!r.has("minTimeLimit") || l.i("timeLimit") >= r.i("minTimeLimit"))
                    && (!r.has("maxTimeLimit") || l.i("timeLimit") <= r.i("maxTimeLimit"));
            if (ok) {
                out.add(leaseVo(l));
            }
        }
        return new Rec().with("dataList", Db.page(out, r.i("page")));
    }

    Object lease(Req r) {
        Rec l = live(db.leases, r.i("id"));
        l.put("viewNum", l.i("viewNum") + 1);
        Rec v = refs(l, leaseVo(l)).with("banner_pic", l.s("pics")).with("view_number", l.s("viewNum"))
                .with("production_date", l.s("productionDate")).with("number", l.i("number"))
                .with("end_time", l.s("endTime")).with("pay_type", l.i("payType"))
                .with("is_follow", db.rel("follow", r.vid(), 1 + l.i("kind"), l.i("id")).isEmpty() ? 0 : 1);
        return new Rec().with("dataInfo", v);
    }

    // ---- H. home service ----

    Object publishService(Req r) {
        Rec u = r.need();
        if (!r.has("serviceInfo") || !r.has("userTel")) {
            throw fail("请填写故障描述和联系电话");
        }
        Rec s = newPost(u).with("serviceType", r.s("serviceType")).with("serviceInfo", r.s("serviceInfo").trim())
                .with("serviceTime", Db.day(r.s("serviceTime"))).with("typeId", r.s("serviceTypeId"))
                .with("brandId", r.s("brandId")).with("serviceModel", r.s("serviceModel"))
                .with("serviceOtherInfor", r.s("serviceOtherInfor")).with("contactName", r.s("userName"))
                .with("userTel", r.s("userTel")).with("cityId", r.s("city"))
                .with("areaId", Db.province(r.s("province"), r.s("city"))).with("address", r.s("serviceAddress"));
        db.services.add(s);
        Rec eg = db.user(r.i("projectorId"));
        if (eg != null && eg.i("isEngineer") == 1) {
            addClaim(s, eg);
            db.msg(eg.i("id"), 15, 0, s.i("id"), Db.display(u) + "向您提交了上门服务需求", u, 0);
        }
        return null;
    }

    private void addClaim(Rec s, Rec eg) {
        db.projects.add(new Rec().with("id", db.next()).with("serviceId", s.i("id")).with("projectorId", eg.i("id"))
                .with("price", "0").with("serverRange", "").with("payState", "1").with("time", Db.now()));
    }

    private List<Rec> claims(Rec s) {
        List<Rec> out = new ArrayList<>();
        for (Rec p : db.projects) {
            if (p.i("serviceId") == s.i("id")) {
                out.add(p);
            }
        }
        return out;
    }

    /** HomeServiceVO, also the service rows of my publish, search and the order lists. */
    Rec serviceVo(Rec s) {
        Rec owner = db.user(s.i("userId"));
        return new Rec().with("id", s.i("id")).with("userName", Db.display(owner)).with("userPic", Db.pic(owner))
                .with("serviceInfo", s.s("serviceInfo")).with("info", s.s("serviceInfo"))
                .with("addTime", s.s("addTime")).with("proviceName", Db.area(s.s("areaId")))
                .with("cityName", Db.area(s.s("cityId"))).with("hasCollection", claims(s).isEmpty() ? "" : "已收录")
                .with("serviceType", s.s("serviceType")).with("type", s.s("serviceType"));
    }

    Object services(Req r) {
        List<Rec> out = new ArrayList<>();
        for (Rec s : Db.newestFirst(db.services)) {
            boolean ok = (r.has("brandId") ? r.s("brandId").equals(s.s("brandId"))
                    : !r.has("type") || r.s("type").equals("0") || r.s("type").equals(s.s("typeId")))
                    && inArea(s, r.s("province"), r.s("city"));
            if (ok) {
                out.add(serviceVo(s));
            }
        }
        return Db.page(out, r.i("page"));
    }

    private Rec claimVo(Rec p) {
        Rec eg = db.user(p.i("projectorId"));
        return new Rec().with("serverId", p.i("id")).with("userName", Db.display(eg)).with("userPic", Db.pic(eg))
                .with("serverRange", p.s("serverRange")).with("time", p.s("time")).with("price", p.s("price"))
                .with("projectorId", p.s("projectorId")).with("payState", db.payState(p));
    }

    /** The owner sees every claim, an engineer only his own. */
    Object service(Req r) {
        Rec s = Db.find(db.services, r.i("serviceId"));
        List<Rec> ps = new ArrayList<>();
        if (s == null || s.i("isDel") != 0) {
            return new Rec().with("serverProject", ps);
        }
        int viewer = r.vid();
        for (Rec p : claims(s)) {
            if (s.i("userId") == viewer || p.i("projectorId") == viewer) {
                ps.add(claimVo(p));
            }
        }
        Rec owner = db.user(s.i("userId"));
        Rec d = new Rec().with("userPic", Db.pic(owner)).with("userName", Db.display(owner))
                .with("service_user_name", s.s("contactName")).with("proviceName", Db.area(s.s("areaId")))
                .with("cityName", Db.area(s.s("cityId"))).with("service_address", s.s("address"))
                .with("service_type", s.s("serviceType")).with("service_info", s.s("serviceInfo"))
                .with("typeName", Db.name(Db.TYPES, s.s("typeId"))).with("brandName", Db.name(Db.BRANDS, s.s("brandId")))
                .with("service_model", s.s("serviceModel")).with("service_other_infor", s.s("serviceOtherInfor"))
                .with("service_time", s.s("serviceTime")).with("service_user_id", s.s("userId"))
                .with("service_user_tel", s.s("userTel"));
        return new Rec().with("serviceDetail", d).with("serverProject", ps);
    }

    Object claim(Req r) {
        Rec u = r.need();
        if (u.i("isEngineer") != 1) {
            throw fail("您还不是工程师，不能收录");
        }
        Rec s = live(db.services, r.i("serviceId"));
        if (s.i("userId") == u.i("id")) {
            throw fail("不能收录自己的需求");
        }
        for (Rec p : claims(s)) {
            if (p.i("projectorId") == u.i("id")) {
                throw fail("您已收录该需求");
            }
        }
        addClaim(s, u);
        db.msg(s.i("userId"), 15, 0, s.i("id"), "工程师" + Db.display(u) + "收录了您的上门服务需求", u, 0);
        return null;
    }

    private Rec myClaim(Req r, Rec u) {
        Rec p = Db.find(db.projects, r.i("serverId"));
        if (p == null || p.i("projectorId") != u.i("id")) {
            throw fail("该订单不存在");
        }
        if ("3".equals(db.payState(p))) {
            throw fail("该订单已支付");
        }
        return p;
    }

    Object cancelClaim(Req r) {
        db.projects.remove(myClaim(r, r.need()));
        return null;
    }

    Object quote(Req r) {
        Rec p = myClaim(r, r.need());
        if (r.d("price") < 1) {
            throw fail("请输入正确的报价");
        }
        p.with("price", r.s("price").trim()).with("serverRange", r.s("serverRange").trim()).with("payState", "2");
        return null;
    }

    Object delService(Req r) {
        own(db.services, r.i("serviceId"), r.need()).put("isDel", 1);
        return null;
    }

    /** The engineer's claims: isPay 0 unpaid, 1 paid. */
    Object engineerOrders(Req r) {
        int uid = r.need().i("id");
        List<Rec> out = new ArrayList<>();
        for (Rec p : Db.newestFirst(db.projects)) {
            Rec s = Db.find(db.services, p.i("serviceId"));
            if (p.i("projectorId") == uid && s.i("isDel") == 0 && "3".equals(db.payState(p)) == (r.i("isPay") == 1)) {
                out.add(serviceVo(s).with("id", p.i("id")).with("serviceId", s.i("id")).with("time", p.s("time"))
                        .with("price", p.s("price")).with("state", "3".equals(db.payState(p)) ? "1" : "0"));
            }
        }
        return Db.page(out, r.i("page"));
    }

    /** The user's own requests, paid or not (the app always sends isPay 0); state "1" once a claim is paid. */
    Object userOrders(Req r) {
        int uid = r.need().i("id");
        List<Rec> out = new ArrayList<>();
        for (Rec s : Db.newestFirst(db.services)) {
            String state = "0", price = "";
            for (Rec p : claims(s)) {
                state = "3".equals(db.payState(p)) ? "1" : state;
                price = p.s("price").equals("0") ? price : p.s("price");
            }
            if (s.i("userId") == uid) {
                out.add(serviceVo(s).with("serviceId", s.i("id")).with("state", state).with("price", price)
                        .with("time", s.s("addTime")));
            }
        }
        return Db.page(out, r.i("page"));
    }

    // ---- L. my publish, G.3 my follows ----

    Object mySubList(Req r) {
        int uid = r.need().i("id"), type = r.i("type");
        List<Rec> ms = new ArrayList<>(), rents = new ArrayList<>(), wants = new ArrayList<>(),
                ss = new ArrayList<>(), qs = new ArrayList<>(), cs = new ArrayList<>();
        for (Rec m : Db.newestFirst(db.machines)) {
            if (m.i("userId") == uid) {
                ms.add(machineVo(m));
            }
        }
        for (Rec l : Db.newestFirst(db.leases)) {
            if (l.i("userId") == uid) {
                (l.i("kind") == 0 ? rents : wants).add(leaseVo(l));
            }
        }
        for (Rec s : Db.newestFirst(db.services)) {
            if (s.i("userId") == uid) {
                ss.add(serviceVo(s));
            }
        }
        for (Rec q : Db.newestFirst(db.questions)) {
            if (q.i("userId") == uid) {
                qs.add(talk.questionVo(q, uid, false));
            }
        }
        for (Rec c : Db.newestFirst(db.checks)) {
            if (c.i("userId") == uid) {
                cs.add(place(c, new Rec().with("id", c.i("id")).with("production_date", c.s("productionDate"))
                        .with("name", Db.name(Db.BRANDS, c.s("brandId")) + Db.name(Db.TYPES, c.s("typeId")) + c.s("model"))));
            }
        }
        Rec v = new Rec();
        switch (type) {
            case 1: return v.with("twoHardList", ms);
            case 2: return v.with("leaseList", rents);
            case 3: return v.with("qiuZuList", wants);
            case 7: return v.with("serviceList", ss);
            case 8: return v.with("nwlProblemList", qs);
            default: return v.with("twoHardList", ms).with("leaseList", rents).with("qiuZuList", wants)
                    .with("GZCheck", cs).with("twoHardCheck", new ArrayList<Rec>());
        }
    }

    Object myFollow(Req r) {
        int uid = r.need().i("id");
        List<Rec> es = new ArrayList<>(), rents = new ArrayList<>(), ms = new ArrayList<>(), wants = new ArrayList<>();
        for (Rec f : db.relsOf("follow", uid, 3)) {
            Rec u = db.user(f.i("targetId"));
            if (u != null && u.i("isEngineer") == 1) {
                es.add(acc.engineerVo(u));
            }
        }
        for (int type = 0; type < 3; type++) {
            for (Rec f : db.relsOf("follow", uid, type)) {
                Rec p = Db.find(type == 0 ? db.machines : db.leases, f.i("targetId"));
                if (p != null && p.i("isDel") == 0) {
                    (type == 0 ? ms : type == 1 ? rents : wants).add(type == 0 ? machineVo(p) : leaseVo(p));
                }
            }
        }
        return new Rec().with("projecterList", es).with("leaseList", rents).with("twoHardList", ms)
                .with("qiuZuList", wants);
    }

    // ---- M. catalogue, search, share ----

    Object types() {
        List<Rec> out = new ArrayList<>();
        for (String row : Db.TYPES) {
            String[] f = row.split(",");
            out.add(new Rec().with("id", Integer.parseInt(f[0])).with("name", f[1]).with("img", db.defaultPic()));
        }
        return out;
    }

    Object brands(Req r) {
        List<Rec> out = new ArrayList<>();
        for (String row : Db.BRANDS) {
            String[] f = row.split(",");
            out.add(new Rec().with("id", Integer.parseInt(f[0])).with("name", f[1]).with("isHot", Integer.parseInt(f[2]))
                    .with("typeId", r.i("typeId")));
        }
        return out;
    }

    /** One search category (findMoreList type): 0 engineers ... 6 services. */
    private List<Rec> found(int type, String kw, int viewer) {
        List<Rec> out = new ArrayList<>();
        if (type == 0) {
            for (Rec u : db.users) {
                if (u.i("isEngineer") == 1 && Db.contains(u.s("realname") + u.s("label") + u.s("goodFeild"), kw)) {
                    out.add(acc.engineerVo(u));
                }
            }
        } else if (type == 1) {
            for (Rec q : Db.newestFirst(db.questions)) {
                if (Db.contains(q.s("content"), kw)) {
                    out.add(talk.questionShort(q, viewer));
                }
            }
        } else if (type == 2) {
            for (Rec m : Db.newestFirst(db.machines)) {
                if (Db.contains(m.s("title") + m.s("info"), kw)) {
                    out.add(machineVo(m));
                }
            }
        } else if (type == 3 || type == 4) {
            for (Rec l : Db.newestFirst(db.leases)) {
                if (l.i("kind") == type - 3 && Db.contains(l.s("title") + l.s("info"), kw)) {
                    out.add(leaseVo(l));
                }
            }
        } else if (type == 5) {
            for (Rec a : Db.newestFirst(db.articles)) {
                if (Db.contains(a.s("title") + a.s("content"), kw)) {
                    out.add(talk.articleShort(a, false));
                }
            }
        } else if (type == 6) {
            for (Rec s : Db.newestFirst(db.services)) {
                if (Db.contains(s.s("serviceInfo") + s.s("serviceOtherInfor") + Db.name(Db.TYPES, s.s("typeId")), kw)) {
                    out.add(serviceVo(s));
                }
            }
        }
        return out;
    }

    /** findList (only = -1: three of each category) or findMoreList (one category, paged). */
    Object search(Req r, int only) {
        String kw = r.s("keyWord").trim();
        Rec v = new Rec();
        for (int t = 0; t < SEARCH_LISTS.length; t++) {
            List<Rec> all = kw.isEmpty() || (only >= 0 && only != t) ? new ArrayList<Rec>() : found(t, kw, r.vid());
            v.with(SEARCH_LISTS[t], only >= 0 ? Db.page(all, r.i("page")) : all.subList(0, Math.min(3, all.size())))
                    .with(SEARCH_MORE[t], only < 0 && all.size() > 3 ? 1 : 0);
        }
        return v;
    }

    /** ShareVO of a post (type 0 used machine, 1 rent, 2 rent request, 3 question, 4 article), or null. */
    Rec share(int type, int id) {
        Rec p = Db.find(type == 0 ? db.machines : type <= 2 ? db.leases : type == 3 ? db.questions : db.articles, id);
        if (p == null || p.i("isDel") != 0) {
            return null;
        }
        String text = type == 3 ? p.s("content") : type == 4 ? p.s("content").replaceAll("<[^>]*>", "") : p.s("info");
        return new Rec().with("title", type == 3 ? "快速问答" : p.s("title"))
                .with("content", text.length() > 50 ? text.substring(0, 50) : text)
                .with("url", db.base + "sharepage/share.html?type=" + type + "&id=" + id)
                .with("logo", Db.first(p.s("pics")));
    }

    Object shareInfo(Req r) {
        Rec v = share(r.i("type"), r.i("id"));
        if (v == null) {
            throw fail("分享的内容不存在");
        }
        return v;
    }
}
