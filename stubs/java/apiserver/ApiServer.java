/*
 * Stand-in for the app's own API server (which can't be had here): a small working replacement on
 * the JDK's HTTP server, holding accounts, codes, orders, feedback and coins in memory. Data a real
 * server keeps in its database (combos, area codes, lines, tasks, version) is read from stubs/data.
 * Answers are {"code":200,"msg":"...","data":...}; a refusal is another code with a message.
 * Run: java apiserver.ApiServer [port] [data dir]; the app is pointed at it by the system property
 * accelerator.baseUrl=http://127.0.0.1:PORT/chx-api2/
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

public class ApiServer {

    public static final String PREFIX = "/chx-api2/";
    static final String EXPIRED = "登录过期，请重新登录";
    private static final long DAY = 24L * 60 * 60 * 1000;
    private static final int FREE_VIP_DAYS = 1;
    /** How long after the account's creation the free membership can be received. */
    private static final long FREE_VIP_OFFER = DAY;
    /** Where Alipay's server tells this server of a paid order (the order string's notify_url). */
    static final String ALIPAY_NOTIFY = "api/aliPayUnify/notify";
    private static final Set<String> USER_PATHS = Set.of("api/speed/spusermanage/info",
            "api/speed/spusermanage/cancellation/account", "api/welfare/gainVip", "api/welfare/showVipOverSea", "api/google/createOrder",
            "api/aliPayUnify/order", "api/google/precheck", "api/google/googlePay", "api/speed/spordermanage/getList",
            "api/sug/save", "api/goldCoin/showAllService", "api/goldCoin/changeGold", "api/goldCoin/goldDetails");

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final JsonArray combos, areas, lines, tasks;
    private final JsonObject version;

    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, User> usersByLogin = new HashMap<>();
    private final Map<String, User> usersByToken = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final List<String> usedPurchaseTokens = new ArrayList<>();
    private final List<String> feedback = new ArrayList<>();
    /** The codes "sent" by SMS or mail, newest last, as printed on the console. */
    public final List<String> outbox = new ArrayList<>();
    private int nextUserId = 10000001;
    private int nextOrder = 1;
    private int activations;
    private HttpServer server;
    private String baseUrl;

    static class User {
        int id;
        String phone = "", mail, login, userName;
        long vipEnd;
        final long created = System.currentTimeMillis();
        int buyNums, coins;
        boolean freeVipTaken;
        final Map<Integer, Integer> todayCounts = new HashMap<>();
        final List<JsonObject> ledger = new ArrayList<>();
    }

    static class Order {
        String number;
        User user;
        JsonObject combo;
        boolean paid;
        long payTime;
    }

    public ApiServer(Path dataDir) throws IOException {
        combos = read(dataDir, "combos.json").getAsJsonArray();
        areas = read(dataDir, "area_codes.json").getAsJsonArray();
        lines = read(dataDir, "lines.json").getAsJsonArray();
        tasks = read(dataDir, "tasks.json").getAsJsonArray();
        version = read(dataDir, "version.json").getAsJsonObject();
    }

    private static JsonElement read(Path dir, String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(dir.resolve(name)), StandardCharsets.UTF_8));
    }

    /** Starts on 127.0.0.1; port 0 takes a free port. Returns the base URL the app uses. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + PREFIX;
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ApiServer api = new ApiServer(Paths.get(args.length > 1 ? args[1] : "stubs/data"));
        System.out.println("API server at " + api.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080));
    }

    private void serve(HttpExchange exchange) throws IOException {
        JsonObject answer;
        try (InputStream in = exchange.getRequestBody()) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // Alipay's notification comes as a form; the app sends JSON.
            boolean form = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"))
                    .startsWith("application/x-www-form-urlencoded");
            JsonObject body = text.isBlank() || form ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
            addPairs(body, exchange.getRequestURI().getRawQuery());
            if (form) {
                addPairs(body, text);
            }
            String path = exchange.getRequestURI().getPath();
            path = path.startsWith(PREFIX) ? path.substring(PREFIX.length()) : path;
            synchronized (this) {
                answer = handle(path, exchange.getRequestHeaders().getFirst("token"), body);
            }
        } catch (RuntimeException e) {
            answer = fail(400, "Bad request: " + e.getMessage());
        }
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Adds each name=value pair of a query or form to the body. */
    private static void addPairs(JsonObject body, String pairs) {
        if (pairs == null) {
            return;
        }
        for (String pair : pairs.split("&")) {
            String[] kv = pair.split("=", 2);
            body.addProperty(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
    }

    JsonObject handle(String path, String token, JsonObject body) {
        switch (path) {
            case "msg/sp/send/code":
                return sendCode("phone:" + str(body, "areaCode") + str(body, "mobile"),
                        "SMS to +" + str(body, "areaCode") + " " + str(body, "mobile"));
            case "api/sp/mail/verifyCode":
                return sendCode("mail:" + str(body, "mail"), "Mail to " + str(body, "mail"));
            case "api/sp/login":
                return login("phone:" + str(body, "areaCode") + str(body, "mobile"), body, false);
            case "api/sp/mail/login":
                return login("mail:" + str(body, "mail"), body, true);
            case "api/sp/areaInfo":
                return ok(areaInfo(str(body, "content").toLowerCase(Locale.ROOT)));
            case "api/speed/spproduct/list":
                return ok(records(combos));
            case "api/sproutelink/getList":
                return ok(records(lines));
            case "api/sproutelink/showSpeed":
                return showSpeed();
            case "api/sp/baiduLaunch/android":
                activations++;
                return ok("activation " + activations);
            case "api/spversionmanage/platform":
                return ok(version);
            case ALIPAY_NOTIFY:
                return aliPayNotify(body);
            default:
        }
        if (!USER_PATHS.contains(path)) {
            return fail(404, "Unknown path: " + path);
        }
        User user = token == null ? null : usersByToken.get(token);
        if (user == null) {
            return fail(401, EXPIRED);
        }
        switch (path) {
            case "api/speed/spusermanage/info":
                return ok(vipInfo(user));
            case "api/speed/spusermanage/cancellation/account":
                usersByLogin.remove(user.login);
                usersByToken.values().removeIf(u -> u == user);
                return ok("deleted");
            case "api/welfare/gainVip":
                return gainVip(user);
            case "api/welfare/showVipOverSea":
                return ok(freeVip(user));
            case "api/google/createOrder":
            case "api/aliPayUnify/order":
                return createOrder(user, path.startsWith("api/google"), body);
            case "api/google/precheck":
                return precheck(body);
            case "api/google/googlePay":
                return googlePay(user, body);
            case "api/speed/spordermanage/getList":
                return orderList(user, body);
            case "api/sug/save":
                if (str(body, "content").isBlank()) {
                    return fail(500, "Please enter your feedback");
                }
                feedback.add(user.id + ": " + str(body, "content"));
                return ok("saved");
            case "api/goldCoin/showAllService":
                return coinTasks(user);
            case "api/goldCoin/changeGold":
                return changeGold(user, body.get("id").getAsInt());
            default: // api/goldCoin/goldDetails, the last of USER_PATHS
                return ok(page(reversed(user.ledger), body));
        }
    }

    private JsonObject sendCode(String key, String to) {
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        codes.put(key, code);
        outbox.add(to + ": your verification code is " + code);
        System.out.println(outbox.get(outbox.size() - 1));
        return ok("sent");
    }

    private JsonObject login(String key, JsonObject body, boolean mail) {
        String code = codes.get(key);
        if (code == null || !code.equals(str(body, "verifyCode"))) {
            return fail(500, "Wrong verification code");
        }
        codes.remove(key);
        User user = usersByLogin.get(key);
        boolean isNew = user == null;
        if (isNew) {
            user = new User();
            user.id = nextUserId++;
            user.login = key;
            if (mail) {
                user.mail = str(body, "mail");
            } else {
                user.phone = str(body, "mobile");
            }
            user.userName = mail ? user.mail : user.phone;
            usersByLogin.put(key, user);
        }
        String token = UUID.randomUUID().toString();
        usersByToken.put(token, user);
        JsonObject login = vipInfo(user);
        login.addProperty("id", user.id);
        login.addProperty("phoneNumber", user.phone);
        login.addProperty("mail", user.mail);
        login.addProperty("userName", user.userName);
        login.addProperty("currentUserStatus", login.get("vipStatus").getAsInt());
        login.addProperty("isNewUser", isNew ? 1 : 0);
        JsonObject tokenEntity = new JsonObject();
        tokenEntity.addProperty("token", token);
        login.add("tokenEntity", tokenEntity);
        return ok(login);
    }

    private JsonObject vipInfo(User user) {
        JsonObject vip = new JsonObject();
        boolean member = user.vipEnd > System.currentTimeMillis();
        vip.addProperty("vipEndTime", user.vipEnd == 0 ? null : time(user.vipEnd));
        vip.addProperty("vipStatus", member ? 1 : 0);
        vip.addProperty("status", 1);
        vip.addProperty("buyNums", user.buyNums);
        vip.addProperty("userFlag", user.buyNums == 0 ? "Newcomer discount" : "Member");
        return vip;
    }

    private JsonArray areaInfo(String content) {
        JsonArray found = new JsonArray();
        for (JsonElement e : areas) {
            JsonObject area = e.getAsJsonObject();
            if (str(area, "area").toLowerCase(Locale.ROOT).contains(content) || str(area, "areaCode").contains(content)) {
                found.add(area);
            }
        }
        return found;
    }

    /** One delay per row the app shows: the auto row (the best line) first, then each line with regionFlag 2. */
    private JsonObject showSpeed() {
        List<Integer> delays = new ArrayList<>();
        for (JsonElement e : lines) {
            JsonObject line = e.getAsJsonObject();
            if (line.get("regionFlag").getAsInt() == 2) {
                // Round trip over fibre at ~200 km/ms, plus 20 ms at the two ends.
                delays.add(20 + line.get("distanceKm").getAsInt() / 100);
            }
        }
        JsonArray speed = new JsonArray();
        speed.add(delays.stream().min(Integer::compare).orElse(0));
        delays.forEach(speed::add);
        JsonObject data = new JsonObject();
        data.add("speed", speed);
        return ok(data);
    }

    private JsonObject gainVip(User user) {
        if (user.freeVipTaken) {
            return fail(500, "The free membership has already been received");
        }
        if (freeVipSecondsLeft(user) == 0) {
            return fail(500, "The free membership is no longer offered");
        }
        user.freeVipTaken = true;
        extend(user, FREE_VIP_DAYS);
        return ok(freeVip(user));
    }

    /** userGainStatus 1 once taken; ttl the seconds left of the offer; status 1 while it runs. */
    private JsonObject freeVip(User user) {
        long left = freeVipSecondsLeft(user);
        JsonObject data = new JsonObject();
        data.addProperty("userGainStatus", user.freeVipTaken ? 1 : 0);
        data.addProperty("ttl", left);
        data.addProperty("vipEndTime", user.vipEnd == 0 ? null : time(user.vipEnd));
        data.addProperty("status", left > 0 ? 1 : 0);
        return data;
    }

    private static long freeVipSecondsLeft(User user) {
        return Math.max(0, user.created + FREE_VIP_OFFER - System.currentTimeMillis()) / 1000;
    }

    private JsonObject createOrder(User user, boolean google, JsonObject body) {
        JsonObject combo = find(combos, "id", str(body, "productId"));
        if (combo == null) {
            return fail(500, "No such combo");
        }
        Order order = new Order();
        order.number = (google ? "G" : "A") + System.currentTimeMillis() + (nextOrder++);
        order.user = user;
        order.combo = combo;
        orders.put(order.number, order);
        if (!google) {
            // Unlike a real Alipay app-pay order string, this one carries no sign, sign_type,
            // timestamp or biz_content; out_trade_no, total_amount and subject stand at the top
            // level, unsigned.
            return ok("app_id=accelerator&method=alipay.trade.app.pay&out_trade_no=" + order.number
                    + "&total_amount=" + str(combo, "salePrice") + "&subject=" + str(combo, "serviceName")
                    + "&notify_url=" + URLEncoder.encode(baseUrl + ALIPAY_NOTIFY, StandardCharsets.UTF_8));
        }
        JsonObject data = new JsonObject();
        data.addProperty("orderNumber", order.number);
        return ok(data);
    }

    private JsonObject precheck(JsonObject body) {
        if (find(combos, "googleProductId", str(body, "productId")) == null) {
            return fail(500, "Unknown product");
        }
        if (str(body, "purchaseToken").isEmpty() || usedPurchaseTokens.contains(str(body, "purchaseToken"))) {
            return fail(500, "Purchase token already used");
        }
        return ok("valid");
    }

    private JsonObject googlePay(User user, JsonObject body) {
        Order order = orders.get(str(body, "orderNum"));
        if (order == null || order.user != user) {
            return fail(500, "No such order");
        }
        if (order.paid) {
            return fail(500, "Order already paid");
        }
        String purchaseToken = str(body, "purchaseToken");
        if (purchaseToken.isEmpty() || usedPurchaseTokens.contains(purchaseToken)) {
            return fail(500, "Purchase token already used");
        }
        usedPurchaseTokens.add(purchaseToken);
        pay(order);
        return ok("paid");
    }

    /** Alipay's notification of a trade: a successful one pays its order, once. */
    private JsonObject aliPayNotify(JsonObject body) {
        // Unlike Alipay's own notifications, which carry a sign that the receiver verifies, this
        // checks neither sign nor amount. It reads only out_trade_no and trade_status, and it
        // answers in JSON rather than the plain text "success" that Alipay waits for.
        Order order = orders.get(str(body, "out_trade_no"));
        if (order == null) {
            return fail(500, "No such order");
        }
        if (order.paid) {
            return fail(500, "Order already paid");
        }
        if (!"TRADE_SUCCESS".equals(str(body, "trade_status"))) {
            return fail(500, "Trade not successful");
        }
        pay(order);
        return ok("success");
    }

    /** Marks the order paid and extends its user's membership by the combo's days. */
    private void pay(Order order) {
        order.paid = true;
        order.payTime = System.currentTimeMillis();
        order.user.buyNums++;
        extend(order.user, order.combo.get("days").getAsInt());
    }

    private JsonObject orderList(User user, JsonObject body) {
        List<JsonObject> paid = new ArrayList<>();
        for (Order order : orders.values()) {
            if (order.user == user && order.paid) {
                JsonObject o = new JsonObject();
                o.addProperty("serviceName", str(order.combo, "serviceName"));
                o.addProperty("payTime", time(order.payTime));
                o.addProperty("serviceDuration", order.combo.get("days").getAsInt() + " days");
                o.addProperty("payAmount", str(order.combo, "salePrice"));
                paid.add(o);
            }
        }
        return ok(page(reversed(paid), body));
    }

    private JsonObject coinTasks(User user) {
        JsonArray list = new JsonArray();
        for (JsonElement e : tasks) {
            JsonObject task = e.getAsJsonObject().deepCopy();
            task.addProperty("todayCount", user.todayCounts.getOrDefault(task.get("id").getAsInt(), 0));
            list.add(task);
        }
        JsonObject data = new JsonObject();
        data.addProperty("userOwnGoldCoin", user.coins);
        data.add("records", list);
        return ok(data);
    }

    private JsonObject changeGold(User user, int taskId) {
        JsonObject task = find(tasks, "id", String.valueOf(taskId));
        if (task == null) {
            return fail(500, "No such task");
        }
        int coin = task.get("goldCoin").getAsInt();
        boolean gain = task.get("gainOrLoss").getAsInt() == 1;
        if (!gain && coin > user.coins) {
            return fail(500, "Not enough gold coins");
        }
        user.coins += gain ? coin : -coin;
        user.todayCounts.merge(taskId, 1, Integer::sum);
        JsonObject row = new JsonObject();
        row.addProperty("taskName", str(task, "taskName"));
        row.addProperty("goldCoin", gain ? coin : -coin);
        user.ledger.add(row);
        JsonObject data = new JsonObject();
        data.addProperty("userOwnGoldCoin", user.coins);
        data.addProperty("goldCoin", gain ? coin : 0);
        data.addProperty("lossCoin", gain ? 0 : coin);
        return ok(data);
    }

    private void extend(User user, int days) {
        user.vipEnd = Math.max(user.vipEnd, System.currentTimeMillis()) + days * DAY;
    }

    private static <T> List<T> reversed(List<T> list) {
        List<T> copy = new ArrayList<>(list);
        java.util.Collections.reverse(copy);
        return copy;
    }

    /** A page of {page, limit} (1-based), as data {"records": [...]}. */
    private JsonObject page(List<JsonObject> all, JsonObject body) {
        int limit = body.has("limit") ? body.get("limit").getAsInt() : 10;
        int from = Math.max(0, ((body.has("page") ? body.get("page").getAsInt() : 1) - 1) * limit);
        JsonArray list = new JsonArray();
        all.subList(Math.min(from, all.size()), Math.min(from + limit, all.size())).forEach(list::add);
        return records(list);
    }

    private static JsonObject records(JsonArray list) {
        JsonObject data = new JsonObject();
        data.add("records", list);
        return data;
    }

    private static JsonObject find(JsonArray array, String field, String value) {
        for (JsonElement e : array) {
            if (str(e.getAsJsonObject(), field).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(millis));
    }

    private JsonObject ok(Object data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 200);
        answer.addProperty("msg", "success");
        answer.add("data", gson.toJsonTree(data));
        return answer;
    }

    private static JsonObject fail(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        return answer;
    }
}
