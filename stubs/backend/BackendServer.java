// Stand-in for the app's backend server, which can't be had here (see BackendServer and the README).
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend server (`mobile?methodName=...` under ApiConfig.BASE_URL): a small
 * in-memory server on 127.0.0.1 that answers the Apiservice calls as shared/inventory/api.md
 * describes them, from what the app sent before. Also serves downloadFile.do, sharepage/ and
 * version/ (VersonControl's update check and the published package).
 */
public class BackendServer implements HttpHandler {

    /** A successful answer with a key other than 10000 (10001: third-party login without phone). */
    static final class Keyed {
        final int key;
        final Object result;

        Keyed(int key, Object result) {
            this.key = key;
            this.result = result;
        }
    }

    /** One request's fields (form or multipart text parts; first value wins) and uploaded files. */
    static final class Req {
        final Map<String, String> p = new HashMap<>();
        final Map<String, List<String>> files = new HashMap<>();
        final Db db;
        boolean multipart;

        Req(Db db) {
            this.db = db;
        }

        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v;
        }

        int i(String k) {
            return (int) Db.num(s(k));
        }

        double d(String k) {
            return Db.num(s(k));
        }

        boolean has(String k) {
            return !s(k).trim().isEmpty();
        }

        List<String> files(String k) {
            List<String> f = files.get(k);
            return f == null ? new ArrayList<String>() : f;
        }

        /** The calling user: `userId`, else `userid` (a non-numeric value counts as a guest). */
        Db.Rec viewer() {
            for (String k : new String[]{"userId", "userid"}) {
                if (s(k).matches("\\d+")) {
                    return db.user(Integer.parseInt(s(k)));
                }
            }
            return null;
        }

        int vid() {
            Db.Rec u = viewer();
            return u == null ? 0 : u.i("id");
        }

        Db.Rec need() {
            Db.Rec u = viewer();
            if (u == null) {
                throw new Db.Fail(Db.TOKEN_INVALID, "请先登录");
            }
            return u;
        }
    }

    /** The store: tests read codes and orders here (mark a payment paid: order.put("status", 0)). */
    public final Db db = new Db();
    private final Accounts acc = new Accounts(db);
    private final Talk talk = new Talk(db);
    private final Posts posts = new Posts(db, acc, talk);
    private final Consults consults = new Consults(db);
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private HttpServer http;
    /** The published release and its package (publishRelease); null until one is published. */
    private Db.Rec release;
    private byte[] releaseApk;

    /** Starts a server on 127.0.0.1 at the given port (0: a free one). */
    public static BackendServer start(int port) throws IOException {
        BackendServer s = new BackendServer();
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.http.createContext("/", s);
        s.http.start();
        s.db.base = s.baseUrl();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The value for the app's `telbetia.api.base` system property. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/server/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The value for the app's `telbetia.update.address` system property (VersonControl's update check). */
    public String updateAddress() {
        return "http://127.0.0.1:" + port() + "/version/version.do?appId=%s&version=%s";
    }

    /** Publishes a release (the back office's act): the update check offers it to older versions. */
    public void publishRelease(int versionCode, boolean forced, String desc, byte[] apk) {
        synchronized (db) {
            release = new Db.Rec().with("newversion", versionCode).with("isforceupgrade", forced).with("desc", desc);
            releaseApk = apk;
        }
    }

    /** The last SMS code sent to a phone (the code is also printed on the console). */
    public String codeFor(String phone) {
        synchronized (db) {
            return db.codes.get(phone);
        }
    }

    /**
     * Arranges a certified engineer (the back office's act; the server never approves by itself):
     * approves the user with this phone, from the certification sent if any, or creates one with
     * this password. Returns the user id.
     */
    public int arrangeEngineer(String phone, String password, String realname) {
        synchronized (db) {
            Db.Rec u = db.userByPhone(phone);
            if (u == null) {
                u = db.newUser(phone, Db.md5(password), realname);
            }
            db.approve(u, realname);
            return u.i("id");
        }
    }

    /** Arranges a plain user who registered before with this phone and password. Returns the user id. */
    public int arrangeUser(String phone, String password) {
        synchronized (db) {
            return db.newUser(phone, Db.md5(password), "用户" + phone.substring(phone.length() - 4)).i("id");
        }
    }

    public static void main(String[] args) throws IOException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.baseUrl());
    }

    private Object call(String m, Req r) {
        switch (m) {
            // A. accounts
            case "Login": return acc.login(r);
            case "sendCode": return acc.sendCode(r);
            case "register": return acc.register(r);
            case "bindPhone": return acc.bindPhone(r);
            case "restPad": return acc.restPad(r);
            case "updateUserInfo": return acc.updateUserInfo(r);
            case "getUserInfo": return acc.userInfo(r);
            case "updatePushToken": return acc.pushToken(r);
            case "getIsEngineer": return acc.isOpenAuth();
            case "myNotReadMsg": return acc.notRead(r);
            case "subPpinion": return acc.opinion(r);
            case "complaint": return acc.complaint(r);
            // B. engineers
            case "selProjecterList": case "findProjecterList": return acc.engineers(r);
            case "projecterDetail": return acc.engineerDetail(r);
            case "getProjecter": return acc.engineerLegacy(r);
            case "selEvaluateList": return acc.evaluations(r);
            case "subProjecterNew": return acc.certify(r);
            case "updateProjectorDetail": return acc.updateEngineer(r);
            case "chatToUser": return acc.chatToUser(r);
            case "projecterIndex": return consults.records(r);
            case "chatList": return consults.people(r);
            case "selMyOrderList": return consults.orders(r);
            case "endChat": return consults.end(r);
            case "evaluate": return consults.evaluate(r);
            // I, J, K. pay, wallet, messages
            case "pay": return acc.pay(r);
            case "cashMsg": return acc.cashMsg(r);
            case "getProjecterMoney": return acc.balance(r);
            case "getTixianShouxu": return Db.FEE_RATE;
            case "findBankList": return acc.banks();
            case "tiXian": return acc.withdraw(r);
            case "tiXianList": return acc.accountRecords(r);
            case "systemMsg": return acc.systemMsg(r);
            case "notReadMessageNum": return acc.notReadNum(r);
            case "clearMsg": case "clearAllMsg": return acc.clearMsg(r, m.equals("clearAllMsg"));
            case "differentType": return acc.differentType(r);
            case "changeToRead": return acc.changeToRead(r);
            // C, D. used machines, rentals
            case "subTwoHard": return posts.saveMachine(r);
            case "findTwoHardList": return posts.machines(r);
            case "findTwoHardHotTypeList": return posts.hotTypes(r);
            case "getTwoHard": return posts.machine(r);
            case "subGZCheck": return posts.saveCheck(r);
            case "delCheck": return posts.delCheck(r);
            case "subLease": return posts.saveLease(r, 0);
            case "subQiuZu": return posts.saveLease(r, 1);
            case "findLeaseInfo": return posts.leases(r);
            case "getLeaseInfo": return posts.lease(r);
            // H. home service
            case "publishService": return posts.publishService(r);
            case "serviceList": return posts.services(r);
            case "ServiceDetailByList": return posts.service(r);
            case "insertServerProject": return posts.claim(r);
            case "cancelServerProject": return posts.cancelClaim(r);
            case "setServerPrice": return posts.quote(r);
            case "delServiceList": return posts.delService(r);
            case "projectorOrderList": return posts.engineerOrders(r);
            case "userOrderList": return posts.userOrders(r);
            // L, M. my publish, catalogue, search, share
            case "mySubList": return posts.mySubList(r);
            case "typeList": case "findMachineType": return posts.types();
            case "brandList": return posts.brands(r);
            case "xieyiInfo": return new Db.Rec().with("content", db.agreement(r.i("type")));
            case "homeBroadcast": case "index": return talk.home(r, m.equals("index"));
            case "StartpageList": return new ArrayList<Object>();
            case "findList": return posts.search(r, -1);
            case "findMoreList": return posts.search(r, r.i("type"));
            case "shareInfo": return posts.shareInfo(r);
            // E. questions and answers
            case "selProbleList": return r.has("id") ? talk.question(r) : talk.questions(r);
            case "freeSubQuestion": return talk.saveQuestion(r);
            case "selMyProblemList": return talk.myQuestions(r);
            case "selLikeProbleList": return talk.similar(r);
            case "projecterSubProblem": return talk.answer(r);
            case "addDiscuss": return talk.discuss(r);
            case "delAnswerOrDiscusss": return talk.delAnswer(r);
            case "selAnswerDetail": return talk.answerDetail(r);
            case "getQuestionInfo": return talk.questionLegacy(r);
            // F, G. articles, likes, follows, collections
            case "findInfoList": return talk.articles(r, false);
            case "selInformationList": return talk.articles(r, true);
            case "selInformationDetail": case "getInfo": return talk.article(r);
            case "selInformationCommentDetail": return talk.commentDetail(r);
            case "addComment": return talk.comment(r);
            case "insertInfoDiscuss": return talk.reply(r);
            case "insertInformation": return talk.saveArticle(r);
            case "collect": return talk.toggle(r, "collect");
            case "myCollect": return talk.collections(r);
            case "like": return talk.toggle(r, "like");
            case "follow": return talk.toggle(r, "follow");
            case "myFollow": return posts.myFollow(r);
            default: throw new Db.Fail(Db.ERROR, "未知接口：" + m);
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Req r = new Req(db);
        form(ex.getRequestURI().getRawQuery(), r);
        byte[] body = readAll(ex.getRequestBody());
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (ct != null && ct.startsWith("multipart/")) {
            multipart(body, ct, r);
        } else {
            form(new String(body, StandardCharsets.UTF_8), r);
        }
        if (path.endsWith("/downloadFile.do")) {
            Object[] f;
            synchronized (db) {
                f = r.i("id") == 0 ? new Object[]{"default.png", Db.DEFAULT_PIC} : db.files.get(r.i("id"));
            }
            if (f == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, contentType((String) f[0]), (byte[]) f[1]);
            }
        } else if (path.contains("/sharepage/")) {
            String title, text;
            synchronized (db) {
                Db.Rec v = path.endsWith("agreement.html") ? null : posts.share(r.i("type"), r.i("id"));
                title = v == null ? "协议" : v.s("title");
                text = v == null ? (r.has("type") ? db.agreement(r.i("type")) : Db.ENGINEER_AGREEMENT) : v.s("content");
            }
            String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                    + title + "</h3><p>" + text + "</p></body></html>";
            send(ex, 200, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/version/version.do")) {
            // {key 1, the release} when one newer than the app's `version` is published, else key 0.
            Map<String, Object> env = new LinkedHashMap<>();
            synchronized (db) {
                boolean newer = release != null && release.i("newversion") > r.i("version");
                env.put("key", newer ? 1 : 0);
                env.put("message", newer ? "发现新版本" : "已是最新版本");
                if (newer) {
                    env.put("result", new Db.Rec().with("newversion", release.get("newversion"))
                            .with("isforceupgrade", release.get("isforceupgrade")).with("desc", release.get("desc"))
                            .with("url", "http://127.0.0.1:" + port() + "/version/app.apk"));
                }
            }
            send(ex, 200, "application/json;charset=utf-8", gson.toJson(env).getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/version/app.apk") && releaseApk != null) {
            send(ex, 200, "application/vnd.android.package-archive", releaseApk);
        } else if (path.endsWith("/mobile") || path.endsWith("/api_app_login.do")) {
            String m = path.endsWith("/mobile") ? r.s("methodName") : "Login";
            send(ex, 200, "application/json;charset=utf-8", gson.toJson(answer(m, r)).getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The envelope {key, message, result}; refusals carry no result. */
    private Map<String, Object> answer(String m, Req r) {
        Map<String, Object> env = new LinkedHashMap<>();
        int key = Db.OK;
        String message = "操作成功";
        Object result;
        try {
            synchronized (db) {
                checkSession(r);
                result = call(m, r);
            }
            if (result instanceof Keyed) {
                key = ((Keyed) result).key;
                result = ((Keyed) result).result;
            }
        } catch (Db.Fail f) {
            key = f.key;
            message = f.getMessage();
            result = null;
        } catch (RuntimeException e) {
            e.printStackTrace();
            key = Db.ERROR;
            message = "服务器错误";
            result = null;
        }
        env.put("key", key);
        env.put("message", message);
        env.put("result", result);
        return env;
    }

    /** A user id that names no user (or a banned one) is a lost session. */
    private void checkSession(Req r) {
        for (String k : new String[]{"userId", "userid"}) {
            if (r.s(k).matches("\\d+") && Integer.parseInt(r.s(k)) > 0) {
                Db.Rec u = db.user(Integer.parseInt(r.s(k)));
                if (u == null || u.i("status") != 0) {
                    throw new Db.Fail(Db.TOKEN_INVALID, "登录失效，请重新登录");
                }
            }
        }
    }

    private static void form(String body, Req r) throws IOException {
        if (body == null || body.isEmpty()) {
            return;
        }
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            if (!r.p.containsKey(k)) {
                r.p.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    /** A part is a file iff its Content-Disposition has a filename; its declared type is ignored. */
    private void multipart(byte[] body, String ct, Req r) {
        r.multipart = true;
        String boundary = ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "");
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote("--" + boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) {
                continue;
            }
            String head = part.substring(0, h);
            String data = part.substring(h + 4);
            if (data.endsWith("\r\n")) {
                data = data.substring(0, data.length() - 2);
            }
            byte[] bytes = data.getBytes(StandardCharsets.ISO_8859_1);
            String name = attr(head, "name"), file = attr(head, "filename");
            if (name == null) {
                continue;
            }
            if (file == null) {
                if (!r.p.containsKey(name)) {
                    r.p.put(name, new String(bytes, StandardCharsets.UTF_8));
                }
            } else if (bytes.length > 0) {
                if (!r.files.containsKey(name)) {
                    r.files.put(name, new ArrayList<String>());
                }
                r.files.get(name).add(db.saveFile(file, bytes));
            }
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static String contentType(String fileName) {
        String f = fileName.toLowerCase();
        return f.endsWith(".png") ? "image/png" : f.endsWith(".gif") ? "image/gif"
                : f.endsWith(".webp") ? "image/webp" : "image/jpeg";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
