/*
 * Each request is read in full, then handled under the instance lock. Its path is appended to
 * requests, and the request is routed by path. An empty-path POST goes through multipart and
 * upload. A path in PATHS gets its query and form parameters merged, with the body winning on
 * clashes, and goes to api. Any other path gets a 404 reply. An exception along the way becomes a
 * 500 reply carrying its text. api finds the caller by access_token, then reads or changes users,
 * follows, ads and records. An upload is accepted only with a token that an earlier qiniu/token
 * call added to upTokens.
 */
package com.sk.weichat.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's own HTTP server, which cannot be had here: the API under AppConfig's paths
 * and the Qiniu form upload (POST /). It runs on the JDK's HTTP server at 127.0.0.1 on a free port,
 * keeps its state in memory (loaded from a JSON seed file, changed by the calls) and answers
 * {resultCode, resultMsg, data} computed from that state. Parameters come as GET query or POST form.
 */
public class StubServer implements HttpHandler {
    private static final List<String> PATHS = Arrays.asList("user/get", "user/praise/total",
            "friends/relationship", "friends/fans/list", "friends/focus/list", "friends/focus/add",
            "friends/focus/cancel", "friends/add", "qiniu/token", "ad/release", "shop/list", "ad/my/list",
            "wallet/get", "wallet/withdraw", "wallet/withdraw/records", "wallet/charge/records");
    private static final String AK = "stub-access-key";
    private static final String BUCKET = "videos";

    private final HttpServer server;
    private final Map<String, JSONObject> users = new LinkedHashMap<>();
    /** 关注关系：{userId, toUserId}，userId 关注了 toUserId */
    private final List<String[]> follows = new ArrayList<>();
    private final List<JSONObject> goods = new ArrayList<>();
    private final List<JSONObject> ads = new ArrayList<>();
    private final List<JSONObject> records = new ArrayList<>();
    private final Set<String> upTokens = new HashSet<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private final List<String> requests = new ArrayList<>();

    private StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this);
    }

    public static StubServer start(File seed) throws IOException {
        return start(seed, 0);
    }

    /** On the given port (0: any free one), e.g. where a stopped server was. */
    public static StubServer start(File seed, int port) throws IOException {
        StubServer s = new StubServer(port);
        s.load(seed);
        s.server.start();
        return s;
    }

    public static JSONObject readSeed(File seed) throws IOException {
        return JSON.parseObject(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8));
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public void load(File seed) throws IOException {
        load(readSeed(seed));
    }

    /** 换一份种子数据：之前的状态（上传的文件、令牌、请求记录）全部丢弃 */
    public synchronized void load(JSONObject seed) {
        seed = copy(seed);
        users.clear();
        follows.clear();
        goods.clear();
        ads.clear();
        records.clear();
        upTokens.clear();
        files.clear();
        requests.clear();
        for (JSONObject u : list(seed, "users")) {
            users.put(u.getString("userId"), u);
        }
        JSONArray pairs = seed.getJSONArray("follows");
        for (int i = 0; pairs != null && i < pairs.size(); i++) {
            follows.add(pairs.getJSONArray(i).toArray(new String[2]));
        }
        goods.addAll(list(seed, "goods"));
        ads.addAll(list(seed, "ads"));
        records.addAll(list(seed, "walletRecords"));
    }

    // ---- read accessors for tests (copies) ----

    /** The user's seed record, with accessToken, payPassword and wallet. */
    public synchronized JSONObject user(String userId) {
        return users.containsKey(userId) ? copy(users.get(userId)) : null;
    }

    /** All ads of the user, seed ones first, then the released ones in release order. */
    public synchronized List<JSONObject> ads(String userId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject ad : ads) {
            if (userId.equals(ad.getString("userId"))) {
                out.add(copy(ad));
            }
        }
        return out;
    }

    public synchronized byte[] file(String key) {
        return files.get(key);
    }

    public synchronized List<String> fileKeys() {
        return new ArrayList<>(files.keySet());
    }

    public synchronized BigDecimal balance(String userId) {
        return users.get(userId).getJSONObject("wallet").getBigDecimal("balance");
    }

    /** The user's wallet records of a kind ("withdraw" or "charge"), newest first, as the server lists them. */
    public synchronized List<JSONObject> records(String userId, String kind) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : walletRecords(userId, kind)) {
            out.add(copy(r));
        }
        return out;
    }

    public synchronized boolean follows(String userId, String toUserId) {
        return indexOfFollow(userId, toUserId) >= 0;
    }

    /** Paths requested so far, in order ("" is the upload). */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    // ---- HTTP ----

    @Override
    public void handle(HttpExchange ex) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        String path = ex.getRequestURI().getPath().substring(1);
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        int status = 200;
        JSONObject reply;
        synchronized (this) {
            requests.add(path);
            try {
                if (path.isEmpty() && "POST".equals(ex.getRequestMethod())) {
                    reply = upload(multipart(body, contentType));
                    if (reply == null) {
                        status = 401;
                        reply = new JSONObject();
                        reply.put("error", "invalid upload token");
                    }
                } else if (PATHS.contains(path)) {
                    Map<String, String> p = form(ex.getRequestURI().getRawQuery());
                    if ("POST".equals(ex.getRequestMethod())) {
                        p.putAll(form(new String(body, StandardCharsets.UTF_8)));
                    }
                    reply = api(path, p);
                } else {
                    status = 404;
                    reply = result(404, "not found", null);
                }
            } catch (Exception e) {
                status = 500;
                reply = result(500, String.valueOf(e), null);
            }
        }
        byte[] out = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(status, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    private JSONObject api(String path, Map<String, String> p) throws Exception {
        JSONObject me = null;
        for (JSONObject u : users.values()) {
            if (u.getString("accessToken").equals(p.get("access_token"))) {
                me = u;
            }
        }
        if (me == null) {
            return result(1030102, "登录已过期，请重新登录", null);
        }
        String self = me.getString("userId");
        String userId = p.get("userId");
        String to = p.get("toUserId");
        JSONObject wallet = me.getJSONObject("wallet");
        JSONObject data = new JSONObject(true);
        switch (path) {
            case "user/get":
                JSONObject u = users.get(userId);
                if (u == null) {
                    return result(0, "用户不存在", null);
                }
                for (String k : new String[]{"userId", "nickName", "telephone", "signature", "randomId", "description"}) {
                    data.put(k, u.get(k));
                }
                return ok(data);
            case "user/praise/total":
                int praise = 0;
                for (JSONObject ad : ads) {
                    if (ad.getString("userId").equals(userId)) {
                        praise += ad.getJSONObject("count").getIntValue("praise");
                    }
                }
                int fans = 0, focus = 0;
                for (String[] f : follows) {
                    fans += f[1].equals(userId) ? 1 : 0;
                    focus += f[0].equals(userId) ? 1 : 0;
                }
                data.put("adPraiseSum", praise);
                data.put("fansCount", fans);
                data.put("followCount", focus);
                return ok(data);
            case "friends/relationship":
                data.put("status", relation(self, userId));
                return ok(data);
            case "friends/fans/list":
            case "friends/focus/list":
                // 粉丝列表：别人 -> userId；关注列表：userId -> 别人；status 是调用者与对方的关系
                boolean fansList = path.equals("friends/fans/list");
                List<JSONObject> rows = new ArrayList<>();
                for (String[] f : follows) {
                    if (f[fansList ? 1 : 0].equals(userId)) {
                        String other = f[fansList ? 0 : 1];
                        JSONObject row = new JSONObject(true);
                        row.put("userId", f[0]);
                        row.put("toUserId", f[1]);
                        row.put("toNickname", users.get(other).getString("nickName"));
                        row.put("status", relation(self, other));
                        rows.add(row);
                    }
                }
                return ok(page(rows, num(p, "pageIndex", 0), num(p, "pageSize", 10)));
            case "friends/focus/add":
            case "friends/add":
                if (!users.containsKey(to)) {
                    return result(0, "用户不存在", null);
                }
                follow(self, to);
                if (path.equals("friends/add")) {
                    // 回关：双方互相关注
                    follow(to, self);
                    return ok(relation(self, to), "添加好友成功");
                }
                return ok(relation(self, to), "关注成功");
            case "friends/focus/cancel":
                if (indexOfFollow(self, to) < 0) {
                    return result(0, "未关注该用户", null);
                }
                follows.remove(indexOfFollow(self, to));
                return ok(relation(self, to), "取消关注成功");
            case "qiniu/token":
                String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                if (!md5(md5(today) + "LChat").equals(p.get("sign"))) {
                    return result(0, "签名错误", null);
                }
                data.put("scope", BUCKET);
                data.put("deadline", System.currentTimeMillis() / 1000 + 3600);
                String policy = Base64.getUrlEncoder().encodeToString(data.toJSONString().getBytes(StandardCharsets.UTF_8));
                // The middle segment is an MD5 hex of the encoded policy plus the access key.
                // Qiniu's upload tokens instead carry a URL-safe Base64 HMAC-SHA1 of the encoded
                // policy, made with a secret key. Such a token would therefore be refused by the
                // real upload service; only this stub's upload accepts it.
                String token = AK + ":" + md5(policy + AK) + ":" + policy;
                upTokens.add(token);
                return ok(token);
            case "ad/release":
                data.put("adId", "a" + (ads.size() + 1));
                data.put("userId", self);
                for (String k : new String[]{"type", "flag", "visible", "text", "cityId", "adType", "limitTime", "totalViews"}) {
                    data.put(k, p.get(k));
                }
                data.put("shops", p.get("shops") == null ? new JSONArray() : JSON.parseArray(p.get("shops")));
                data.put("time", now());
                JSONObject media = new JSONObject(true);
                media.put("videos", JSON.parseArray(p.get("videos")));
                data.put("body", media);
                JSONObject count = new JSONObject(true);
                count.put("praise", 0);
                data.put("count", count);
                ads.add(data);
                return ok(data.getString("adId"), "发布成功");
            case "shop/list":
                return ok(new JSONArray(new ArrayList<Object>(goods)));
            case "ad/my/list":
                // 图片广告：body.images 不为空
                List<JSONObject> pictures = new ArrayList<>();
                for (JSONObject ad : ads) {
                    JSONArray images = ad.getJSONObject("body").getJSONArray("images");
                    if (ad.getString("userId").equals(userId) && images != null && !images.isEmpty()) {
                        pictures.add(ad);
                    }
                }
                return ok(page(pictures, num(p, "pageIndex", 1) - 1, num(p, "pageSize", 10)));
            case "wallet/get":
                data.put("balance", wallet.getBigDecimal("balance"));
                data.put("withdrawRate", wallet.get("withdrawRate"));
                return ok(data);
            case "wallet/withdraw":
                if (!me.getString("payPassword").equals(p.get("secret"))) {
                    return result(0, "支付密码错误", null);
                }
                BigDecimal amount = new BigDecimal(p.get("totalAmount"));
                if (amount.signum() <= 0) {
                    return result(0, "提现金额无效", null);
                }
                if (amount.compareTo(wallet.getBigDecimal("balance")) > 0) {
                    return result(0, "余额不足", null);
                }
                wallet.put("balance", wallet.getBigDecimal("balance").subtract(amount));
                data.put("userId", self);
                data.put("kind", "withdraw");
                data.put("totalAmount", amount);
                data.put("fee", p.get("fee"));
                data.put("type", p.get("type"));
                data.put("address", p.get("address"));
                data.put("createTime", now());
                data.put("coinName", wallet.getString("coinName"));
                // 2：审核中
                data.put("status", 2);
                records.add(data);
                return ok(data, "提现申请已提交");
            default:
                // wallet/withdraw/records, wallet/charge/records: page from 1
                List<JSONObject> list = walletRecords(self, path.equals("wallet/withdraw/records") ? "withdraw" : "charge");
                data.put("records", page(list, num(p, "page", 1) - 1, num(p, "size", 10)));
                return ok(data);
        }
    }

    /** Qiniu form upload: only tokens minted here; stores the bytes under the key (or the hash when no key). */
    private JSONObject upload(Map<String, byte[]> parts) throws NoSuchAlgorithmException {
        // The token is only looked up in upTokens; its signature and deadline are never checked.
        // Qiniu verifies the signature and rejects a token past its deadline with 401. Here a
        // minted token stays valid until load clears upTokens.
        if (parts.get("token") == null || !upTokens.contains(new String(parts.get("token"), StandardCharsets.UTF_8))) {
            return null;
        }
        byte[] bytes = parts.get("file");
        // The hash given back, and used as the key when none is sent, is the MD5 hex of the bytes.
        // Qiniu's hash is its own SHA-1-based etag in URL-safe Base64, so keys and hashes from
        // this stub never match what Qiniu would return for the same file.
        String hash = md5(bytes);
        String key = parts.get("key") == null ? hash : new String(parts.get("key"), StandardCharsets.UTF_8);
        files.put(key, bytes);
        JSONObject reply = new JSONObject(true);
        reply.put("key", key);
        reply.put("hash", hash);
        return reply;
    }

    // ---- state helpers ----

    /** 调用者 a 眼中与 b 的关系：2 互相关注，1 只有 a 关注 b，4 只有 b 关注 a，0 无，-1 自己 */
    private int relation(String a, String b) {
        if (a.equals(b)) {
            return -1;
        }
        boolean ab = indexOfFollow(a, b) >= 0;
        boolean ba = indexOfFollow(b, a) >= 0;
        return ab && ba ? 2 : ab ? 1 : ba ? 4 : 0;
    }

    private int indexOfFollow(String userId, String toUserId) {
        for (int i = 0; i < follows.size(); i++) {
            if (follows.get(i)[0].equals(userId) && follows.get(i)[1].equals(toUserId)) {
                return i;
            }
        }
        return -1;
    }

    private void follow(String userId, String toUserId) {
        if (indexOfFollow(userId, toUserId) < 0) {
            follows.add(new String[]{userId, toUserId});
        }
    }

    private List<JSONObject> walletRecords(String userId, String kind) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : records) {
            if (userId.equals(r.getString("userId")) && kind.equals(r.getString("kind"))) {
                out.add(r);
            }
        }
        // 按 createTime 倒序，新的在前
        Collections.sort(out, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject o1, JSONObject o2) {
                return o2.getString("createTime").compareTo(o1.getString("createTime"));
            }
        });
        return out;
    }

    /** 第 index 页（从 0 起），每页 size 条 */
    private static JSONArray page(List<JSONObject> all, int index, int size) {
        JSONArray out = new JSONArray();
        for (int i = Math.max(index, 0) * size; i < all.size() && i < (index + 1) * size; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    private static JSONObject result(int code, String msg, Object data) {
        JSONObject r = new JSONObject(true);
        r.put("resultCode", code);
        r.put("resultMsg", msg);
        if (data != null) {
            r.put("data", data);
        }
        return r;
    }

    private static JSONObject ok(Object data) {
        return result(1, "成功", data);
    }

    private static JSONObject ok(Object data, String msg) {
        return result(1, msg, data);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static int num(Map<String, String> p, String key, int def) {
        return p.get(key) == null ? def : Integer.parseInt(p.get(key));
    }

    private static List<JSONObject> list(JSONObject seed, String key) {
        JSONArray a = seed.getJSONArray(key);
        return a == null ? new ArrayList<JSONObject>() : a.toJavaList(JSONObject.class);
    }

    private static JSONObject copy(JSONObject o) {
        return JSON.parseObject(o.toJSONString());
    }

    static String md5(String s) throws NoSuchAlgorithmException {
        return md5(s.getBytes(StandardCharsets.UTF_8));
    }

    static String md5(byte[] b) throws NoSuchAlgorithmException {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(b)));
    }

    // ---- request parsing ----

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> form(String text) throws IOException {
        Map<String, String> p = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return p;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return p;
    }

    private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]*)\"");

    /** multipart/form-data: part name -> bytes */
    private static Map<String, byte[]> multipart(byte[] body, String contentType) {
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).split(";")[0].replace("\"", "");
        byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        Map<String, byte[]> parts = new HashMap<>();
        // 第一个分隔符前面没有 CRLF
        int pos = indexOf(body, Arrays.copyOfRange(delim, 2, delim.length), 0) - 2;
        while (pos >= -2 && body.length > pos + delim.length + 1 && body[pos + delim.length] != '-') {
            int headEnd = indexOf(body, blank, pos + delim.length);
            int next = indexOf(body, delim, headEnd + 4);
            Matcher m = NAME.matcher(new String(body, pos + delim.length, headEnd - pos - delim.length, StandardCharsets.UTF_8));
            if (m.find()) {
                parts.put(m.group(1), Arrays.copyOfRange(body, headEnd + 4, next));
            }
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
