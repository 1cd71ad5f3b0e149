// Stand-in for the app's backend server, which can't be had here (see BackendServer and the README).
package backend;

import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;
import com.dd.plist.NSObject;
import com.dd.plist.PropertyListParser;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the backend's database: the in-memory store of BackendServer, its reference data
 * and the helpers the handler groups share. Every id comes from one sequence.
 */
public class Db {

    /** One stored row; a map, so that each answer picks the wire names api.md gives. */
    public static class Rec extends LinkedHashMap<String, Object> {
        public Rec with(String k, Object v) {
            put(k, v);
            return this;
        }

        public String s(String k) {
            Object v = get(k);
            return v == null ? "" : String.valueOf(v);
        }

        public int i(String k) {
            return (int) num(s(k));
        }

        public double d(String k) {
            return num(s(k));
        }
    }

    /** A refusal: the envelope key and the message the app shows. */
    public static class Fail extends RuntimeException {
        public final int key;

        public Fail(int key, String message) {
            super(message);
            this.key = key;
        }
    }

    public static final int OK = 10000, NO_PHONE = 10001, BANNED = 1023, TOKEN_INVALID = 10002, ERROR = 10003;

    // Reference data, plainest form: "id,name,flag[,more]".
    static final String[] TYPES = {"1,挖掘机,1", "2,装载机,1", "3,起重机,1", "4,推土机,1", "5,压路机,0",
            "6,平地机,0", "7,叉车,0", "8,混凝土机械,0"};
    static final String[] BRANDS = {"1,三一,1", "2,徐工,1", "3,卡特彼勒,1", "4,小松,1", "5,柳工,0", "6,山推,0",
            "7,临工,0", "8,斗山,0", "9,日立,0", "10,神钢,0", "11,沃尔沃,0", "12,中联重科,0"};
    static final String[] BANKS = {"中国工商银行", "中国农业银行", "中国银行", "中国建设银行", "交通银行", "招商银行",
            "中国邮政储蓄银行"};
    /** Province and city names by code, read from the app's own City.plist, so that there is one list. */
    static final Map<String, String> AREAS = readAreas(new File("src/main/assets/City.plist"));
    /** xieyiInfo texts by type (jobs.md §0); type 9 is the minimum withdrawal amount. */
    static final String[][] AGREEMENTS = {
            {"2", "免责声明：故障排查由工程师根据您提供的信息给出建议，平台不对检测结论承担责任。"},
            {"3", "故障排查说明：请如实填写设备信息和故障现象，提交后工程师将与您联系。"},
            {"8", "发布协议：发布的信息须真实有效，不得发布违法或虚假内容，违者平台有权删除。"},
            {"9", "200"},
            {"10", "打赏协议：打赏为自愿行为，款项直接计入工程师账户，付款后不予退还。"},
            {"11", "快捷支付协议：请与工程师确认服务项目和金额后再付款，付款后不予退还。"},
            {"12", "上门业务说明：上门服务的价格由工程师报价，双方确认后付款；平台不对服务纠纷承担责任。"}};
    /** Engineer certification agreement, served as the agreement page. */
    static final String ENGINEER_AGREEMENT = "工程师认证协议：申请人须提交真实的身份与资质信息，认证通过后方可提供咨询与上门服务。";
    /** Withdrawal fee rate as getTixianShouxu gives it; empty means no fee. */
    static final String FEE_RATE = "0.006";
    /** Home banners as the back office sets them: "id,title". */
    static final String[] BANNERS = {"1,二手设备 放心交易", "2,工程师在线 一对一解答"};
    static final String[] PAY_LABELS = {"咨询", "专业检车", "故障检测", "打赏", "上门服务", "快捷支付"};
    /** Filter buckets of the list screens: lower edges, the last one open. */
    static final double[] HOURS = {0, 1000, 3000, 5000, 10000}, AGES = {0, 1, 3, 5, 8},
            TONS = {0, 6, 15, 25, 35, 50}, MACHINE_PRICES = {0, 5, 10, 20, 30, 50, 80, 100, 150},
            RENT_PRICES = {0, 500, 1000, 1500, 2000};
    /** 1x1 PNG served as file 0 wherever a picture is required and none was uploaded. */
    static final byte[] DEFAULT_PIC = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII=");

    public final List<Rec> users = new ArrayList<>(), machines = new ArrayList<>(), leases = new ArrayList<>(),
            questions = new ArrayList<>(), answers = new ArrayList<>(), discusses = new ArrayList<>(),
            articles = new ArrayList<>(), comments = new ArrayList<>(), replies = new ArrayList<>(),
            rels = new ArrayList<>(), services = new ArrayList<>(), projects = new ArrayList<>(),
            orders = new ArrayList<>(), withdrawals = new ArrayList<>(), msgs = new ArrayList<>(),
            consults = new ArrayList<>(), evaluations = new ArrayList<>(), feedback = new ArrayList<>(),
            complaints = new ArrayList<>(), checks = new ArrayList<>();
    /** Last SMS code per phone (the SMS gateway is not rebuilt). */
    public final Map<String, String> codes = new HashMap<>();
    /** Unread Q&A activity per user for differentType: count and last actor id. */
    final Map<Integer, int[]> qaUnread = new HashMap<>();
    final Map<Integer, Object[]> files = new HashMap<>();
    String base = "";
    private int seq = 0;

    synchronized int next() {
        return ++seq;
    }

    // ---- users ----

    Rec user(int id) {
        return find(users, id);
    }

    Rec userByPhone(String phone) {
        for (Rec u : users) {
            if (!phone.isEmpty() && phone.equals(u.s("phone"))) {
                return u;
            }
        }
        return null;
    }

    Rec newUser(String phone, String pwdMd5, String username) {
        int id = next();
        Rec u = new Rec().with("id", id).with("phone", phone).with("password", pwdMd5).with("txPassword", "")
                .with("username", username).with("userPic", "").with("huanxinId", "u" + id).with("ymToken", "")
                .with("qqId", "").with("weixinId", "").with("status", 0).with("isEngineer", 0).with("isShow", 0)
                .with("isBusiness", 0).with("authStatus", "").with("reason", "").with("realname", "")
                .with("gender", 0).with("cardNo", "").with("company", "").with("position", "").with("goodFeild", "")
                .with("label", "").with("description", "").with("recommendReason", "").with("trainExperience", "")
                .with("onlineTime", "").with("provinceId", "").with("cityId", "").with("brandId", "")
                .with("linkPhone", "").with("advisoryPrice", 0.0).with("cardPic1", "").with("cardPic2", "")
                .with("qualificationPic", "");
        users.add(u);
        return u;
    }

    /** Name shown for a user: the real name of an engineer, else the nickname. */
    static String display(Rec u) {
        if (u == null) {
            return "";
        }
        return u.i("isEngineer") == 1 && !u.s("realname").isEmpty() ? u.s("realname") : u.s("username");
    }

    static String pic(Rec u) {
        return u == null ? "" : u.s("userPic");
    }

    /** Makes a user an engineer from the application sent by subProjecterNew (if any). */
    void approve(Rec u, String realname) {
        Object a = u.get("apply");
        Rec ap = a instanceof Rec ? (Rec) a : new Rec();
        u.put("realname", ap.s("realname").isEmpty() ? realname : ap.s("realname"));
        for (String k : new String[]{"cardNo", "onlineTime", "recommendReason", "trainExperience", "goodFeild",
                "description", "company", "position", "cardPic1", "cardPic2", "qualificationPic"}) {
            if (!ap.s(k).isEmpty()) {
                u.put(k, ap.s(k));
            }
        }
        u.put("gender", ap.i("gender"));
        u.put("advisoryPrice", ap.s("price").isEmpty() ? 50.0 : ap.d("price"));
        u.put("provinceId", ap.s("province"));
        u.put("cityId", ap.s("city"));
        u.put("brandId", ap.s("brand"));
        if (u.s("onlineTime").isEmpty()) {
            u.put("onlineTime", "08:00-18:00");
        }
        if (!ap.s("headImg").isEmpty()) {
            u.put("userPic", ap.s("headImg"));
        }
        relabel(u);
        u.with("isEngineer", 1).with("isShow", 1).with("authStatus", "1").with("reason", "");
        msg(u.i("id"), 7, 5, u.get("id"), "恭喜您，工程师认证已通过", null, 0);
    }

    void relabel(Rec u) {
        String brand = name(BRANDS, u.s("brandId"));
        u.put("label", u.s("goodFeild") + (u.s("goodFeild").isEmpty() || brand.isEmpty() ? "" : ",") + brand);
    }

    // ---- reference data ----

    static String name(String[] table, String id) {
        for (String row : table) {
            String[] f = row.split(",");
            if (f[0].equals(id)) {
                return f[1];
            }
        }
        return "";
    }

    static String area(String id) {
        return AREAS.containsKey(id) ? AREAS.get(id) : "";
    }

    static Map<String, String> readAreas(File plist) {
        Map<String, String> names = new HashMap<>();
        try {
            for (NSObject p : ((NSArray) PropertyListParser.parse(plist)).getArray()) {
                NSDictionary province = (NSDictionary) p;
                names.put(province.get("areaid").toString(), province.get("areaname").toString());
                for (NSObject c : ((NSArray) province.get("citys")).getArray()) {
                    names.put(((NSDictionary) c).get("areaid").toString(), ((NSDictionary) c).get("areaname").toString());
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + plist, e);
        }
        return names;
    }

    /** Province of a post: the one sent, else the one a city code implies. */
    static String province(String areaId, String cityId) {
        if ((areaId.isEmpty() || areaId.equals("0")) && cityId.length() == 6) {
            return cityId.substring(0, 2) + "0000";
        }
        return areaId;
    }

    String agreement(int type) {
        for (String[] a : AGREEMENTS) {
            if (a[0].equals(String.valueOf(type))) {
                return a[1];
            }
        }
        return "";
    }

    // ---- files ----

    synchronized String saveFile(String fileName, byte[] bytes) {
        int id = next();
        files.put(id, new Object[]{fileName, bytes});
        return fileUrl(id);
    }

    String fileUrl(int id) {
        return base + "downloadFile.do?id=" + id;
    }

    String defaultPic() {
        return fileUrl(0);
    }

    // ---- relations: likes, follows, collections ----

    String rel(String kind, int uid, int type, int target) {
        for (Rec r : rels) {
            if (r.s("kind").equals(kind) && r.i("userId") == uid && r.i("type") == type && r.i("targetId") == target) {
                return r.s("id");
            }
        }
        return "";
    }

    int count(String kind, int type, int target) {
        int n = 0;
        for (Rec r : rels) {
            if (r.s("kind").equals(kind) && r.i("type") == type && r.i("targetId") == target) {
                n++;
            }
        }
        return n;
    }

    List<Rec> relsOf(String kind, int uid, int type) {
        List<Rec> out = new ArrayList<>();
        for (Rec r : rels) {
            if (r.s("kind").equals(kind) && r.i("userId") == uid && r.i("type") == type) {
                out.add(r);
            }
        }
        Collections.reverse(out);
        return out;
    }

    /** Sets or clears a relation; returns true when the set changed. */
    boolean toggle(String kind, int uid, int type, int target, boolean on) {
        String id = rel(kind, uid, type, target);
        if (on && id.isEmpty()) {
            rels.add(new Rec().with("id", next()).with("kind", kind).with("userId", uid).with("type", type)
                    .with("targetId", target));
            return true;
        }
        if (!on && !id.isEmpty()) {
            rels.remove(find(rels, Integer.parseInt(id)));
            return true;
        }
        return false;
    }

    // ---- messages ----

    void msg(int to, int type, int refType, Object refId, String content, Rec actor, int cid) {
        msgs.add(new Rec().with("id", next()).with("userId", to).with("type", type).with("ref_type", refType)
                .with("ref_id", String.valueOf(refId)).with("content", content).with("state", 0)
                .with("add_time", now()).with("huanxin_id", actor == null ? "" : actor.s("huanxinId"))
                .with("username", display(actor)).with("user_pic", pic(actor)).with("cid", cid));
    }

    void qaNotify(int to, int actor) {
        if (to == actor) {
            return;
        }
        int[] c = qaUnread.get(to);
        qaUnread.put(to, new int[]{c == null ? 1 : c[0] + 1, actor});
    }

    // ---- money: derived from the orders, so that a test that marks an order paid sees every effect ----

    static boolean paid(Rec order) {
        return order.i("status") == 0;
    }

    /** payState of a claim: "3" once an order of type 4 for it is paid. */
    String payState(Rec project) {
        for (Rec o : orders) {
            if (o.i("type") == 4 && o.i("targetId") == project.i("id") && paid(o)) {
                return "3";
            }
        }
        return project.s("payState");
    }

    public double balance(int uid) {
        double m = 0;
        for (Rec o : orders) {
            if (o.i("egUserId") == uid && paid(o)) {
                m += o.d("money");
            }
        }
        for (Rec w : withdrawals) {
            if (w.i("userId") == uid) {
                m -= w.d("money");
            }
        }
        return Math.round(m * 100) / 100.0;
    }

    // ---- generic helpers ----

    static Rec find(List<Rec> list, int id) {
        for (Rec r : list) {
            if (r.i("id") == id) {
                return r;
            }
        }
        return null;
    }

    static <T> List<T> page(List<T> list, int page) {
        int size = 10, from = (Math.max(page, 1) - 1) * size;
        return from >= list.size() ? new ArrayList<T>()
                : new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    static List<Rec> newestFirst(List<Rec> list) {
        List<Rec> out = new ArrayList<>();
        for (Rec r : list) {
            if (r.i("isDel") == 0) {
                out.add(0, r);
            }
        }
        return out;
    }

    static boolean inBuckets(String indexes, double v, double[] edges) {
        if (indexes.isEmpty()) {
            return true;
        }
        for (String s : indexes.split(",")) {
            int i = (int) num(s);
            if (i >= 0 && i < edges.length && v >= edges[i] && (i + 1 == edges.length || v < edges[i + 1])) {
                return true;
            }
        }
        return false;
    }

    static boolean contains(String text, String key) {
        return text.toLowerCase().contains(key.toLowerCase());
    }

    static double num(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy.MM.dd HH:mm:ss").format(new Date());
    }

    /** A date the app sends as yyyy-MM-dd, in the form the app parses. */
    static String day(String ymd) {
        try {
            return new SimpleDateFormat("yyyy.MM.dd HH:mm:ss").format(new SimpleDateFormat("yyyy-MM-dd").parse(ymd));
        } catch (Exception e) {
            return now();
        }
    }

    static int yearsSince(String dotted) {
        return dotted.length() < 4 ? 0 : Integer.parseInt(now().substring(0, 4)) - (int) num(dotted.substring(0, 4));
    }

    static String md5(String s) {
        try {
            byte[] h = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, h));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static List<String> split(String csv) {
        List<String> out = new ArrayList<>();
        for (String s : Arrays.asList(csv.split(","))) {
            if (!s.trim().isEmpty()) {
                out.add(s.trim());
            }
        }
        return out;
    }

    static String first(String csv) {
        List<String> l = split(csv);
        return l.isEmpty() ? "" : l.get(0);
    }
}
