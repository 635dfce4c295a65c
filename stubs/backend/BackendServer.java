// Stand-in for the game's backend server (the host in ThreeGmEnFlHouUrl.HOST): a local HTTP server
// that keeps accounts, visitor accounts, bindings, orders and reported events in memory and answers
// each endpoint the SDK calls from the request it got. Requests carry the form field izXki, the
// Base64 of the JSON payload the params classes build; answers are {"code","msg","data"}, and a
// refused call is a non-2xx status with {"code","msg"}, which the SDK turns into ApiException.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BackendServer {

    /** Login switch key of the init config per third-party login type sent to binit/index. */
    private static final Map<String, String> LOGIN_SWITCH = new HashMap<>();

    static {
        LOGIN_SWITCH.put("1", "is_google_login");
        LOGIN_SWITCH.put("2", "is_fb_login");
        LOGIN_SWITCH.put("7", "is_line_login");
        LOGIN_SWITCH.put("8", "is_kakao_login");
        LOGIN_SWITCH.put("10", "is_naver_login");
    }

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private int nextUid = 10001;
    private int nextOrder = 1;

    private final Map<String, Account> accountsByName = new LinkedHashMap<>();
    private final Map<String, Account> visitorsByDevice = new HashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private final List<Map<String, Object>> events = new ArrayList<>();
    private final List<Map<String, Object>> statistics = new ArrayList<>();
    private final List<Map<String, Object>> requests = new ArrayList<>();

    // Server settings (tests may change them through the setters below).
    private final Map<String, Object> initConfig = new LinkedHashMap<>();
    /** Ball-menu rows by key, sent as "xfc" with every login answer. */
    private final Map<String, Map<String, Object>> menu = new LinkedHashMap<>();
    /** Fields added to the game/event answer, by event name. */
    private final Map<String, Map<String, Object>> eventAnswers = new HashMap<>();
    private String confIv = "local-iv";
    private String confDomain = "localhost";
    private String statisticsPush = "0";
    private String customerCenterUrl = "";
    private String payTips = "";
    private boolean payRequiresBind = false;

    private static final class Account {
        String uid, uname, upwd = "", token, openid, playerid;
        String bindtype = "", bindid = "", visitorid = "";
    }

    private static final class Order {
        String moid, uuid, uid, money = "0", productid = "", pway = "", doid = "";
        boolean paid;
    }

    /** A refused call: answered with this HTTP status and {"code":status,"msg":msg}. */
    private static final class Refused extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        Refused(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    private BackendServer(int port) throws IOException {
        initConfig.put("is_yk_login", 1);
        initConfig.put("is_fb_login", 1);
        initConfig.put("is_google_login", 1);
        initConfig.put("is_line_login", 1);
        initConfig.put("is_kakao_login", 1);
        initConfig.put("is_naver_login", 1);
        initConfig.put("fbid", "local-fb-app");
        initConfig.put("ftoken", "local-fb-client-token");
        initConfig.put("ggid", "local-google-client");
        initConfig.put("naver_client_id", "local-naver-client");
        initConfig.put("naver_client_secret", "local-naver-secret");
        initConfig.put("naver_client_name", "local-naver-name");
        initConfig.put("ka_kao_app_key", "local-kakao-key");
        initConfig.put("line_channel_id", "local-line-channel");
        initConfig.put("gsy", "local-game-key");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        initConfig.put("modifypwd_url", getBaseUrl() + "/user/modifypwd.html");
        String page = getBaseUrl() + "/menu/";
        setMenuRow("kf", row("Service", page, "header", "Customer service", "gzaccount", "local-service",
                "gz", page + "service", "info", "Open every day", "qq", "local-chat", "tel", "000-0000"));
        setMenuRow("hongbao", row("Gifts", page, "url", page + "gifts", "red", true));
        setMenuRow("lianshu", row("Fan page", page, "url", page + "fans"));
        setMenuRow("forum", row("Forum", page, "url", page + "forum"));
        setMenuRow("gpdownload", row("Download", page, "pkgUrl", page + "download"));
        server.createContext("/", this::handle);
    }

    /** Starts the server on the given port (0 picks a free one). */
    public static BackendServer start(int port) throws IOException {
        BackendServer backend = new BackendServer(port);
        backend.server.start();
        return backend;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        BackendServer backend = start(port);
        System.out.println("Backend stand-in listening at " + backend.getBaseUrl());
    }

    /** The value for ThreeGmEnFlHouUrl.HOST, in the same form: no trailing slash. */
    public String getBaseUrl() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Sets (or, with null, removes) one field of the gatinit/index answer, e.g. "is_fb_login", 0. */
    public synchronized void setInitValue(String key, Object value) {
        if (value == null) {
            initConfig.remove(key);
        } else {
            initConfig.put(key, value);
        }
    }

    /** Sets (or, with null, removes) the ball-menu row of this key; its "key" field is added. */
    public synchronized void setMenuRow(String key, Map<String, Object> row) {
        if (row == null) {
            menu.remove(key);
        } else {
            row.put("key", key);
            menu.put(key, row);
        }
    }

    /** Sets (or, with null, removes) the fields added to the game/event answer for this event name. */
    public synchronized void setEventAnswer(String event, Map<String, Object> fields) {
        if (fields == null) {
            eventAnswers.remove(event);
        } else {
            eventAnswers.put(event, new LinkedHashMap<>(fields));
        }
    }

    /** A menu row: title, the icon URL under the page base, then field/value pairs. */
    private static Map<String, Object> row(String title, String page, Object... fields) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("title", title);
        row.put("drawable", page + "icon.png");
        for (int k = 0; k < fields.length; k += 2) {
            row.put((String) fields[k], fields[k + 1]);
        }
        return row;
    }

    /** "iv" and "domain" of the default/conf answer. */
    public synchronized void setConf(String iv, String domain) {
        confIv = iv;
        confDomain = domain;
    }

    /** "push" of the game/thridstatistics answer ("1" forwards to Adjust, "0" does not). */
    public synchronized void setStatisticsPush(String push) {
        statisticsPush = push;
    }

    public synchronized void setCustomerCenterUrl(String url) {
        customerCenterUrl = url;
    }

    /** Non-empty: order requests answer code -1 with these tips. */
    public synchronized void setPayTips(String tips) {
        payTips = tips;
    }

    /** True: order requests from an unbound visitor answer code 2. */
    public synchronized void setPayRequiresBind(boolean required) {
        payRequiresBind = required;
    }

    /** Payloads received on game/event, oldest first. */
    public synchronized List<Map<String, Object>> getEvents() {
        return new ArrayList<>(events);
    }

    /** Payloads received on game/thridstatistics, oldest first. */
    public synchronized List<Map<String, Object>> getStatistics() {
        return new ArrayList<>(statistics);
    }

    /** Every request as {"path": ..., "payload": {...}}, oldest first. */
    public synchronized List<Map<String, Object>> getRequests() {
        return new ArrayList<>(requests);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        Map<String, Object> body = new LinkedHashMap<>();
        try {
            URI uri = exchange.getRequestURI();
            // A host joined with a path that starts with '/' gives "//path", read as an authority.
            String path = (uri.getScheme() == null && uri.getAuthority() != null ? uri.getAuthority() + "/" : "")
                    + uri.getPath();
            path = path.replaceAll("/+", "/").replaceAll("^/|/$", "");
            Map<String, String> form = parseForm(uri.getRawQuery());
            form.putAll(parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
            Map<String, Object> payload = payload(form);
            synchronized (this) {
                Map<String, Object> entry = new LinkedHashMap<>();
                entry.put("path", path);
                entry.put("payload", payload);
                requests.add(entry);
                answer(path, payload, body);
            }
        } catch (Refused r) {
            status = r.status;
            body.clear();
            body.put("code", r.status);
            body.put("msg", r.getMessage());
        } catch (RuntimeException e) {
            status = 400;
            body.clear();
            body.put("code", 400);
            body.put("msg", "bad request: " + e.getMessage());
        }
        byte[] out = Json.write(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private void answer(String path, Map<String, Object> p, Map<String, Object> body) {
        int code = 1;
        String msg = "success";
        Object data;
        switch (path) {
            case "default/conf": {
                Map<String, Object> conf = new LinkedHashMap<>();
                conf.put("iv", confIv);
                conf.put("domain", confDomain);
                data = conf;
                break;
            }
            case "gatinit/index": {
                Map<String, Object> m = new LinkedHashMap<>(initConfig);
                // A device that sent no id gets a new one; a known id is kept.
                m.put("duid", str(p, "duid").isEmpty() ? UUID.randomUUID().toString() : str(p, "duid"));
                data = m;
                break;
            }
            case "gatinit/pre":
                data = new LinkedHashMap<>();
                break;
            case "binit/index": {
                String key = LOGIN_SWITCH.get(str(p, "btype"));
                if (key == null) {
                    throw new Refused(400, "unknown login type");
                }
                if (!"1".equals(String.valueOf(initConfig.get(key)))) {
                    throw new Refused(403, "login type disabled");
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("btype", str(p, "btype"));
                data = m;
                break;
            }
            case "user/reg":
                data = toData(register(str(p, "uname"), str(p, "upwd")), "0");
                break;
            case "user/login":
                data = toData(login(str(p, "uname"), str(p, "upwd")), "1");
                break;
            case "user/modifyupwd": {
                Account a = login(str(p, "uname"), str(p, "old_upwd"));
                if (str(p, "upwd").isEmpty()) {
                    throw new Refused(400, "new password is empty");
                }
                a.upwd = str(p, "upwd");
                msg = "password changed";
                data = toData(a, "1");
                break;
            }
            case "self/loginreg":
                data = loginReg(p);
                break;
            case "yk/visiterreg":
                data = visitorRegister(str(p, "duid"));
                break;
            case "bind/visiter":
                data = bindVisitor(p);
                break;
            case "order/mbuy":
            case "order/sbuy": {
                Account a = byToken(p);
                Order o = placeOrder(a, p);
                Map<String, Object> m = toData(o);
                if (!payTips.isEmpty()) {
                    code = -1;
                    msg = payTips;
                    m.put("tips", payTips);
                    m.put("code", 1);
                } else if (payRequiresBind && !a.visitorid.isEmpty() && a.bindid.isEmpty()) {
                    code = 2;
                    msg = "account not bound";
                }
                data = m;
                break;
            }
            case "order/search":
                data = toData(findOrder(byToken(p), str(p, "uuid")));
                break;
            case "answer/index/google": {
                Order o = null;
                for (Order each : orders) {
                    if (each.uuid.equals(str(p, "uuid"))) {
                        o = each;
                    }
                }
                if (o == null) {
                    throw new Refused(404, "order not found");
                }
                o.paid = true;
                data = toData(o);
                break;
            }
            case "game/event":
                events.add(p);
                data = new LinkedHashMap<>(eventAnswers.getOrDefault(str(p, "event"), new LinkedHashMap<>()));
                break;
            case "game/thridstatistics": {
                statistics.add(p);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("push", statisticsPush);
                data = m;
                break;
            }
            case "game/customercenter": {
                Account found = null;
                for (Account a : accountsByName.values()) {
                    if (a.openid.equals(str(p, "uid")) && a.playerid.equals(str(p, "token"))) {
                        found = a;
                    }
                }
                if (found == null) {
                    throw new Refused(403, "unknown account");
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("customer_center_url", customerCenterUrl);
                data = m;
                break;
            }
            default:
                throw new Refused(404, "no such endpoint: " + path);
        }
        body.put("code", code);
        body.put("msg", msg);
        body.put("data", data);
    }

    private Account register(String uname, String upwd) {
        if (uname.isEmpty() || upwd.isEmpty()) {
            throw new Refused(400, "account or password is empty");
        }
        if (accountsByName.containsKey(uname)) {
            throw new Refused(409, "account already exists");
        }
        Account a = newAccount(uname);
        a.upwd = upwd;
        return a;
    }

    private Account login(String uname, String upwd) {
        Account a = accountsByName.get(uname);
        if (a == null) {
            throw new Refused(404, "account not found");
        }
        if (a.upwd.isEmpty() || !a.upwd.equals(upwd)) {
            throw new Refused(403, "wrong password");
        }
        return a;
    }

    private Map<String, Object> loginReg(Map<String, Object> p) {
        String btype = str(p, "btype");
        if ("4".equals(btype)) {
            return toData(login(str(p, "uname"), str(p, "upwd")), "1");
        }
        String bindId = thirdPartyId(str(p, "bdata"));
        for (Account a : accountsByName.values()) {
            if (a.bindtype.equals(btype) && a.bindid.equals(bindId)) {
                return toData(a, "1");
            }
        }
        Account a = newAccount("u" + nextUid);
        a.bindtype = btype;
        a.bindid = bindId;
        return toData(a, "0");
    }

    private Map<String, Object> visitorRegister(String duid) {
        Account a = duid.isEmpty() ? null : visitorsByDevice.get(duid);
        if (a != null) {
            return toData(a, "1", true);
        }
        a = newAccount("yk" + nextUid);
        a.upwd = randomText(8);
        a.visitorid = randomText(16);
        if (!duid.isEmpty()) {
            visitorsByDevice.put(duid, a);
        }
        return toData(a, "0", true);
    }

    private Map<String, Object> bindVisitor(Map<String, Object> p) {
        Account a = accountsByName.get(str(p, "uname"));
        if (a == null || !a.token.equals(str(p, "token"))) {
            throw new Refused(403, "unknown account or token");
        }
        if (a.visitorid.isEmpty() || !a.bindid.isEmpty()) {
            throw new Refused(409, "account is not an unbound visitor");
        }
        String btype = str(p, "btype");
        String bindId = thirdPartyId(str(p, "bdata"));
        for (Account other : accountsByName.values()) {
            if (other.bindtype.equals(btype) && other.bindid.equals(bindId)) {
                throw new Refused(409, "third-party account already bound");
            }
        }
        a.bindtype = btype;
        a.bindid = bindId;
        visitorsByDevice.values().remove(a);
        return toData(a, "1", true);
    }

    /** The provider's user id in bdata: userID (Facebook), playerID (Google, Kakao, Naver) or accessToken (LINE). */
    private static String thirdPartyId(String bdata) {
        Object parsed = bdata.isEmpty() ? null : Json.parse(bdata);
        if (parsed instanceof Map) {
            Map<?, ?> m = (Map<?, ?>) parsed;
            for (String key : new String[]{"userID", "playerID", "accessToken"}) {
                Object v = m.get(key);
                if (v != null && !v.toString().isEmpty()) {
                    return v.toString();
                }
            }
        }
        throw new Refused(400, "no third-party id in bdata");
    }

    private Account byToken(Map<String, Object> p) {
        Account a = null;
        for (Account each : accountsByName.values()) {
            if (each.uid.equals(str(p, "uid")) || (str(p, "uid").isEmpty() && each.uname.equals(str(p, "uname")))) {
                a = each;
            }
        }
        if (a == null || !a.token.equals(str(p, "token"))) {
            throw new Refused(403, "unknown account or token");
        }
        return a;
    }

    private Order placeOrder(Account a, Map<String, Object> p) {
        Order o = null;
        for (Order each : orders) {
            if (each.moid.equals(str(p, "moid")) && each.uid.equals(a.uid)) {
                o = each;
            }
        }
        if (o == null) {
            o = new Order();
            o.moid = "M" + System.currentTimeMillis() + "-" + nextOrder++;
            o.uuid = UUID.randomUUID().toString();
            o.uid = a.uid;
            orders.add(o);
        }
        if (!str(p, "dmoney").isEmpty()) {
            o.money = str(p, "dmoney");
        }
        if (!str(p, "payid").isEmpty()) {
            o.productid = str(p, "payid");
        }
        if (!str(p, "pway").isEmpty()) {
            o.pway = str(p, "pway");
        }
        if (!str(p, "doid").isEmpty()) {
            o.doid = str(p, "doid");
        }
        return o;
    }

    /** The user's order whose moid the SDK sends as "uuid" (OrderSearchParams). */
    private Order findOrder(Account a, String moid) {
        Order found = null;
        for (Order o : orders) {
            if (o.uid.equals(a.uid) && o.moid.equals(moid)) {
                found = o;
            }
        }
        if (found == null) {
            throw new Refused(404, "order not found");
        }
        return found;
    }

    private Account newAccount(String uname) {
        while (accountsByName.containsKey(uname)) {
            uname = uname + randomText(2);
        }
        Account a = new Account();
        a.uid = String.valueOf(nextUid++);
        a.uname = uname;
        a.token = randomText(32);
        a.openid = randomText(16);
        a.playerid = randomText(16);
        accountsByName.put(uname, a);
        return a;
    }

    private Map<String, Object> toData(Account a, String reg) {
        return toData(a, reg, !a.upwd.isEmpty());
    }

    private Map<String, Object> toData(Account a, String reg, boolean withPassword) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uid", a.uid);
        m.put("uname", a.uname);
        if (withPassword) {
            m.put("upwd", a.upwd);
        }
        m.put("token", a.token);
        m.put("openid", a.openid);
        m.put("playerid", a.playerid);
        m.put("bindtype", a.bindtype);
        m.put("bindid", a.bindid);
        m.put("visitorid", a.visitorid);
        m.put("reg", reg);
        m.put("xfc", new ArrayList<Object>(menu.values()));
        return m;
    }

    private static Map<String, Object> toData(Order o) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("moid", o.moid);
        m.put("money", o.money);
        m.put("productid", o.productid);
        m.put("uuid", o.uuid);
        m.put("pway", o.pway);
        m.put("doid", o.doid);
        m.put("paid", o.paid ? "1" : "0");
        return m;
    }

    private String randomText(int length) {
        String chars = "abcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder b = new StringBuilder();
        for (int k = 0; k < length; k++) {
            b.append(chars.charAt(random.nextInt(chars.length())));
        }
        return b.toString();
    }

    private static String str(Map<String, Object> p, String key) {
        Object v = p.get(key);
        return v == null ? "" : v.toString();
    }

    /** The JSON payload in izXki (Base64), or the plain form fields when there is none. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> payload(Map<String, String> form) {
        String encoded = form.get("izXki");
        if (encoded == null || encoded.isEmpty()) {
            return new LinkedHashMap<String, Object>(form);
        }
        // A '+' sent unescaped in a form body decodes to a space.
        byte[] raw = Base64.getMimeDecoder().decode(encoded.replace(' ', '+'));
        Object parsed = Json.parse(new String(raw, StandardCharsets.UTF_8));
        if (!(parsed instanceof Map)) {
            throw new Refused(400, "izXki is not a JSON object");
        }
        return (Map<String, Object>) parsed;
    }

    private static Map<String, String> parseForm(String text) {
        Map<String, String> form = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return form;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                form.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return form;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
