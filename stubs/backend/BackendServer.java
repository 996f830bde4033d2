/*
 * Stand-in for the SDK's HTTP backend (every path com.to.base.network2.SdkApi calls) and for WeChat's sign-in API
 * (sns/oauth2/access_token, sns/userinfo). Neither can be had here, so this plain JDK server (com.sun.net.httpserver,
 * no framework, no library) answers them.
 *
 * Requests: POST of the params as a JSON object to /PATH (PATH as SdkApi names it, e.g. getSysUserInfo, draw/doDraw).
 * Replies: {"code":0,"msg":"","data":{...}}; a refusal (e.g. consuming more coins than the balance) has code != 0 and
 * a msg. State is kept per user (appUserId) in memory and every answer is computed from the requests; the ad plan,
 * withdraw tiers, prize wheel, check-in days and app config are plain data below. The pictures (img/*) and pages
 * (web/*) that data points at are served here too. WeChat's paths (GET) answer with WeChat's own plain JSON
 * ({"errcode":..,"errmsg":..} on refusal).
 *
 * Start: java stubs/backend/BackendServer.java 8080   (the app reaches it through -Dtosdk.server=http://127.0.0.1:8080/)
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class BackendServer {

    public static void main(String[] args) throws Exception {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend stand-in on http://127.0.0.1:" + server.port() + "/  (-Dtosdk.server=this URL)");
        Thread.currentThread().join();
    }

    /** Starts a server on the port (0 = a free one), answering on daemon threads. */
    public static BackendServer start(int port) throws IOException {
        BackendServer backend = new BackendServer();
        backend.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        backend.http.createContext("/", backend::serve);
        backend.http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        backend.http.start();
        return backend;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    // ---- settings a run or a test may change ----
    /** Days added to the server's today (check-in, login days, lottery day). */
    public int dayOffset;
    public boolean serviceSuspended;
    public String suspensionNotice = "";
    /** Platform type ("1", "2", "3" or "5") to put first in every scene's plan; null = rotate. */
    public String firstNetwork;
    private static final String WX_APP_ID = "wx5d3f0e1c2b4a6978";
    private static final String WX_APP_SECRET = "0fabf4db4fc9e28984e52b5d08b5f9df";

    // ---- state ----
    private HttpServer http;
    private final Map<String, User> users = new HashMap<>();
    /** Every doDotAction / callbackEvent / doCommonLoginHis / doFeedbackInfo request, in order. */
    public final List<Map<String, Object>> dots = new CopyOnWriteArrayList<>();
    private final LinkedList<String> prizeMessages = new LinkedList<>(List.of(
            "用户***3f2a 抽中 碎片*5", "用户***90bc 抽中 碎片*10", "用户***7d41 抽中 碎片*2"));
    /** WeChat stand-in: access token -> openid. */
    private final Map<String, String> wxTokens = new HashMap<>();

    static final class User {
        String sysUserId;
        LocalDate created;
        final Set<LocalDate> loginDates = new HashSet<>();
        int coins, gold, checkInDays;
        LocalDate lastCheckIn;
        double redPacket, card;
        String userName = "", userImgUrl = "", phone = "", openId = "";
        final Map<String, Double> nums = new HashMap<>();
        final Map<String, String> configs = new HashMap<>();
        int activeValue;
        final Set<LocalDate> activeDates = new HashSet<>();
        final List<Map<String, Object>> orders = new ArrayList<>();
        // lottery
        LocalDate lotteryDay, lotteryCheckInDay;
        int leftTimes, totalCount, doneCount, draws, fragments, lotteryCheckIns;
    }

    static final class Refusal extends Exception {
        final int code;

        Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    // ---- plain data ----
    /** Withdraw tiers by typeValue: id, gold, income, limit per user (-1 none), login days, user level. */
    private static final Object[][] TIERS = {
            {1, "c1", 3000, "0.3", 1, 0, 0}, {1, "c2", 10000, "1", 3, 0, 0},
            {1, "c3", 50000, "5", -1, 0, 0}, {1, "c4", 200000, "20", -1, 0, 0},
            {2, "r1", 3000, "0.3", 1, 0, 0}, {2, "r2", 20000, "2", -1, 0, 0}, {2, "r3", 100000, "10", -1, 0, 0},
            {3, "p1", 300000, "30", -1, 0, 0}, {3, "p2", 500000, "50", -1, 0, 0},
            {4, "h1", 0, "0.3", 1, 0, 0}, {4, "h2", 0, "1", 3, 2, 0},
            {4, "h3", 0, "5", -1, 7, 5}, {4, "h4", 0, "20", -1, 15, 10},
            {6, "h0", 0, "100", -1, 30, 20},
    };
    private static final int ACTIVITY_ID = 1;
    private static final int PRIZE_TARGET = 100;
    private static final int[] PRIZE_AMOUNTS = {1, 5, 2, 10, 1, 3, 2, 20};
    private static final int[] CHECK_IN_AMOUNTS = {1, 1, 2, 2, 3, 3, 5};
    /**
     * Every ad scene id the code uses, then sample ids for the game's own ad calls (MainActivity.RewardVideoPlay,
     * InterstitialAdShow, NativeAdShow, BannerAdShow take the scene id from the game). Each scene gets the four
     * networks, the first one rotating from scene to scene (or {@link #firstNetwork} when set).
     */
    private static final String[] SCENES = {"b05a96c62ad4", "159395a31551", "5d538f9ad6d1", "72bc2114cfc3",
            "6adc94a835bb", "2dfc2eda014f", "b0643b954602", "49c8442579df", "318f600c142d", "8051e5598a43",
            "game_reward", "game_interstitial", "game_native", "game_banner"};
    private static final String[] PLATFORMS = {"1", "2", "3", "5"};
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR4nGP42qWDFTEMLQkA6G9qwX8xwGYAAAAASUVORK5CYII=");

    // ---- HTTP ----
    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
        try {
            if (path.startsWith("img/")) {
                reply(ex, 200, "image/png", PNG);
                return;
            }
            if (path.startsWith("web/")) {
                String html = "<html><body><h3>" + path.substring(4) + "</h3><p>stand-in page</p></body></html>";
                reply(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, Object> params = params(ex);
            boolean plainWx = path.startsWith("sns/");
            String body;
            try {
                Object data;
                synchronized (this) {
                    data = handle(path, params, base);
                }
                body = plainWx ? json(data) : json(map("code", 0, "msg", "", "data", data));
            } catch (Refusal r) {
                body = plainWx ? json(map("errcode", r.code, "errmsg", r.getMessage()))
                        : json(map("code", r.code, "msg", r.getMessage(), "data", null));
            }
            reply(ex, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(ex, 500, "application/json; charset=utf-8",
                    json(map("code", 500, "msg", String.valueOf(e), "data", null)).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The JSON object of the body, plus the query string's params. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> params(HttpExchange ex) throws IOException {
        Map<String, Object> params = new LinkedHashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) {
            params.putAll((Map<String, Object>) new Json(body).value());
        }
        form(ex.getRequestURI().getRawQuery(), params);
        return params;
    }

    private static void form(String text, Map<String, Object> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    // ---- endpoints ----
    Object handle(String path, Map<String, Object> p, String base) throws Refusal {
        switch (path) {
            // device, config, plan
            case "doCommonUserInfo":
                user(p);
                return map("traceId", UUID.randomUUID().toString(), "isMatched", true, "channel", str(p, "channel"),
                        "adChannel", "", "adPlatform", "", "unionSite", "");
            case "getInitInfo": {
                User u = user(p);
                return map("isNewUser", u.created.equals(today()) ? 1 : 0, "userOnlineTime", 60);
            }
            case "getPayAppConfigInfo":
                return map("statementContent", "欢迎使用本应用。我们依据《用户协议》和《隐私政策》处理您的信息，请阅读并同意后开始使用。",
                        "agreementUrl", base + "web/agreement.html", "privacyUrl", base + "web/privacy.html",
                        "serviceSuspended", serviceSuspended, "suspensionNotice", suspensionNotice,
                        "primaryKey", WX_APP_ID, "secondaryKey", WX_APP_SECRET,
                        "locationEnabled", true, "permissionRequestAllowed", true);
            case "getPayPlanScene":
                return adPlan();
            case "getExitAdConfig":
                return map("status", 1);
            case "getPayOldClientConfig": // the ad switches AdConfigManager reads
                return map("adEnabled", 1, "splashEnabled", 1, "splashIntervalSeconds", 30, "splashTimeout", 5000);
            case "getServerTime":
                return map("serverTime", System.currentTimeMillis());
            case "getCosSign":
                return map("sign", UUID.randomUUID().toString(), "expireTime", System.currentTimeMillis() / 1000 + 600);
            case "doDotAction":
            case "callbackEvent":
            case "doCommonLoginHis":
            case "doFeedbackInfo":
                dots.add(p);
                return map();

            // user and coins
            case "getSysUserInfo":
                return userInfo(user(p));
            case "getUserRedPacketInfo": {
                User u = user(p);
                return map("openId", u.openId, "balance", cash(u.redPacket));
            }
            case "doGoldAward": {
                User u = user(p);
                u.coins += amount(p, "awardValue");
                return coinResult(u);
            }
            case "doGoldConsume": {
                User u = user(p);
                int n = amount(p, "awardValue");
                if (u.coins < n) {
                    throw new Refusal(1001, "金币余额不足");
                }
                u.coins -= n;
                return coinResult(u);
            }
            case "doCheckIn": {
                User u = user(p);
                if (today().equals(u.lastCheckIn)) {
                    throw new Refusal(1002, "今日已签到");
                }
                int award = amount(p, "awardValue");
                u.checkInDays = today().minusDays(1).equals(u.lastCheckIn) ? u.checkInDays + 1 : 1;
                u.lastCheckIn = today();
                u.coins += award;
                return coinResult(u);
            }
            case "doUpdateCheckIn": // debug: today's check-in may be done again
                user(p).lastCheckIn = null;
                return map();
            case "clearCommonUserGoldCoin": {
                User u = user(p);
                u.coins = 0;
                u.gold = 0;
                return map();
            }
            case "getCommonUserGold":
                return map("gold", user(p).gold);
            case "handleCommonUserGold": { // encryptStr {appUserId, gold (the change), timestamp}
                Map<String, Object> e = decrypt(p);
                User u = user(e);
                int gold = (int) num(e, "gold");
                if (u.gold + gold < 0) {
                    throw new Refusal(1001, "金币余额不足");
                }
                u.gold += gold;
                return map("gold", u.gold);
            }
            case "getCommonUserNum":
                return map("num", user(p).nums.getOrDefault(str(p, "numType"), 0.0));
            case "handleCommonUserNum": { // encryptStr {appUserId, numType, num (the change), timestamp}
                Map<String, Object> e = decrypt(p);
                return map("num", user(e).nums.merge(str(e, "numType"), num(e, "num"), Double::sum));
            }
            case "getCommonUserConfig":
                return map("config", user(p).configs.getOrDefault(str(p, "configType"), ""));
            case "setCommonUserConfig": { // encryptStr {appUserId, configType, config, timestamp}
                Map<String, Object> e = decrypt(p);
                user(e).configs.put(str(e, "configType"), str(e, "config"));
                return map("config", str(e, "config"));
            }
            case "getUserActiveValue": {
                User u = user(p);
                return map("activeValue", u.activeValue, "activeDays", u.activeDates.size());
            }
            case "reportUserActiveValue": {
                User u = user(p);
                u.activeValue += (int) num(p, "value");
                u.activeDates.add(today());
                return map("activeValue", u.activeValue, "activeDays", u.activeDates.size());
            }
            case "doBindingUser": {
                User u = user(p);
                u.openId = str(p, "wechatOpenId");
                u.userName = str(p, "wechatNickname");
                u.userImgUrl = str(p, "wechatHeadImgurl");
                u.phone = u.openId; // bound: UserInfo.phone non-empty
                return map();
            }
            case "doDelBindUser": { // debug: undo the WeChat binding
                User u = user(p);
                u.openId = u.userName = u.userImgUrl = u.phone = "";
                return map();
            }
            case "doUserAccountInfoBind": {
                User u = user(p);
                u.phone = str(p, "phoneNum");
                return userInfo(u);
            }

            // withdraw
            case "getWithdrawConfigList":
            case "listPayWithdrawConfigList":
            case "getRedPacketConfigList":
            case "getWithdrawWidgetsConfig": {
                int type = path.equals("listPayWithdrawConfigList") ? 3 : path.equals("getRedPacketConfigList") ? 2
                        : path.equals("getWithdrawWidgetsConfig") ? 1 : (int) num(p, "typeValue");
                return map("configList", tiers(user(p), type));
            }
            case "doWithdrawApply": { // coins; the cash list's tiers (type 2) take the cash
                User u = user(p);
                Object[] tier = tier(str(p, "id"), 1, 2, 3);
                checkLeft(u, tier);
                boolean cash = (int) tier[0] == 2;
                double income = Double.parseDouble((String) tier[3]);
                if (cash ? u.redPacket < income : u.coins < (int) tier[2]) {
                    throw cash ? new Refusal(1003, "红包余额不足") : new Refusal(1001, "金币余额不足");
                }
                if (cash) {
                    u.redPacket -= income;
                } else {
                    u.coins -= (int) tier[2];
                }
                return order(u, tier);
            }
            case "doWithdrawApplyByThere": { // red packet cash
                User u = user(p);
                Object[] tier = tier(str(p, "id"), 4, 6);
                checkLeft(u, tier);
                double income = Double.parseDouble((String) tier[3]);
                if (u.redPacket < income) {
                    throw new Refusal(1003, "红包余额不足");
                }
                if (u.loginDates.size() < (int) tier[5]) {
                    throw new Refusal(1004, "登录天数不足");
                }
                if (num(p, "grade") < (int) tier[6]) {
                    throw new Refusal(1005, "等级不足");
                }
                u.redPacket -= income;
                return order(u, tier);
            }
            case "getWithdrawList": {
                User u = user(p);
                int current = Math.max(1, (int) num(p, "current"));
                int from = Math.min((current - 1) * 20, u.orders.size());
                List<Object> page = new ArrayList<>(u.orders.subList(from, Math.min(from + 20, u.orders.size())));
                return map("records", page);
            }
            case "getPayWithdrawDetails":
                for (User u : users.values()) {
                    for (Map<String, Object> o : u.orders) {
                        if (o.get("orderId").equals(str(p, "orderId"))) {
                            return o;
                        }
                    }
                }
                throw new Refusal(1006, "订单不存在");

            // red packet and cards
            case "doRedPacketAward":
            case "doRedPacketAwardByThere": {
                User u = user(p);
                double award = num(p, "awardValue") > 0 ? num(p, "awardValue") : 0.3;
                u.redPacket += award;
                List<Object> open = tiers(u, 4);
                open.removeIf(t -> (int) ((Map<?, ?>) t).get("orderStatus") != 0);
                return map("rewardAmount", money(award), "balance", money(u.redPacket),
                        "withdrawData", open.isEmpty() ? null : open.get(0));
            }
            case "doCostAward": {
                User u = user(p);
                double award = 0.5;
                u.card += award;
                return map("amount", money(award), "cardBalance", cash(u.card), "redPacketBalance", cash(u.redPacket),
                        "strategy", strategy());
            }
            case "getAdsRedpacketConfig":
                return strategy();
            case "getListPayCostConfig":
                return map("configList", tiers(user(p), 6));
            case "getCpaConfig":
                return map("id", str(p, "id"), "amount", str(p, "amount"), "tasks", List.of());

            // lottery
            case "draw/getConfig":
                user(p);
                return map("activityId", ACTIVITY_ID, "headPicUrl", base + "img/lottery_head.png",
                        "prizePicUrl", base + "img/lottery_prize.png", "copyright", "©2026 Melvito",
                        "prizeName", "iPhone 15", "ruleUrl", base + "web/lottery_rule.html");
            case "draw/getPrizeConfig": {
                activity(p);
                List<Object> prizes = new ArrayList<>();
                for (int i = 0; i < PRIZE_AMOUNTS.length; i++) {
                    prizes.add(prize(base, 101 + i, PRIZE_AMOUNTS[i]));
                }
                return map("prizes", prizes);
            }
            case "draw/getPrizeMsgList":
                activity(p);
                return map("items", new ArrayList<>(prizeMessages));
            case "draw/getChangeCount": {
                User u = lottery(p);
                return map("leftTimes", u.leftTimes, "totalCount", u.totalCount, "doneCount", u.doneCount);
            }
            case "draw/getProgress":
                return map("current", lottery(p).fragments, "target", PRIZE_TARGET);
            case "draw/doDraw": {
                User u = lottery(p);
                if (u.leftTimes <= 0) {
                    throw new Refusal(1007, "抽奖次数不足");
                }
                u.leftTimes--;
                if (u.doneCount < u.totalCount) {
                    u.doneCount++;
                }
                int index = u.draws++ % PRIZE_AMOUNTS.length;
                u.fragments += PRIZE_AMOUNTS[index];
                prizeMessages.addFirst("用户***" + u.sysUserId.substring(u.sysUserId.length() - 4) + " 抽中 碎片*"
                        + PRIZE_AMOUNTS[index]);
                if (prizeMessages.size() > 20) {
                    prizeMessages.removeLast();
                }
                return map("prizeConfigId", 101 + index);
            }
            case "draw/addChange": {
                lottery(p).leftTimes++;
                return map();
            }
            case "draw/getCheckInConfig": {
                User u = lottery(p);
                List<Object> items = new ArrayList<>();
                for (int day = 1; day <= CHECK_IN_AMOUNTS.length; day++) {
                    items.add(map("day", day, "checked", day <= u.lotteryCheckIns,
                            "prize", prize(base, 200 + day, CHECK_IN_AMOUNTS[day - 1])));
                }
                return map("items", items, "checkedInToday", today().equals(u.lotteryCheckInDay));
            }
            case "draw/doCheckIn": {
                User u = lottery(p);
                if (today().equals(u.lotteryCheckInDay)) {
                    throw new Refusal(1002, "今日已签到");
                }
                int day = (int) num(p, "checkInId");
                if (day != u.lotteryCheckIns + 1 || day > CHECK_IN_AMOUNTS.length) {
                    throw new Refusal(1008, "请按顺序签到");
                }
                u.lotteryCheckIns = day;
                u.lotteryCheckInDay = today();
                u.fragments += CHECK_IN_AMOUNTS[day - 1];
                return map();
            }

            // WeChat's sign-in API (code -> access token and openid -> user info)
            case "sns/oauth2/access_token": {
                // A wrong appid and a wrong secret both get errcode 40125 here, and grant_type is
                // never read. WeChat's endpoint requires grant_type=authorization_code and reports
                // a bad appid as 40013.
                if (!WX_APP_ID.equals(str(p, "appid")) || !WX_APP_SECRET.equals(str(p, "secret"))) {
                    throw new Refusal(40125, "invalid appid or secret");
                }
                if (str(p, "code").isEmpty()) {
                    throw new Refusal(40029, "invalid code");
                }
                // The openid is derived only from the code, so the same code always gives the same
                // openid and can be redeemed any number of times. WeChat's codes are single-use
                // and expire after a few minutes.
                String openId = "o" + hex(str(p, "code")).substring(0, 27);
                String token = "at" + hex(openId + UUID.randomUUID());
                wxTokens.put(token, openId);
                // This reply holds only access_token, openid and unionid, and the token stored in
                // wxTokens never expires. WeChat's reply also carries expires_in, refresh_token
                // and scope, and includes unionid only when the app is bound to an open-platform
                // account.
                return map("access_token", token, "openid", openId, "unionid", "u" + hex(openId).substring(0, 27));
            }
            case "sns/userinfo": {
                // The only check is that the token is known and maps to the given openid. WeChat
                // also refuses expired tokens and tokens granted only the snsapi_base scope, since
                // user info needs snsapi_userinfo.
                String openId = wxTokens.get(str(p, "access_token"));
                if (openId == null || !openId.equals(str(p, "openid"))) {
                    throw new Refusal(40001, "invalid access_token");
                }
                // The reply omits province, city, country and privilege, which WeChat's userinfo
                // returns, and it ignores any lang parameter. sex is fixed at 1, and the nickname
                // is built from the openid's last four characters.
                return map("openid", openId, "nickname", "微信用户" + openId.substring(openId.length() - 4),
                        "sex", 1, "headimgurl", base + "img/wx_" + openId + ".png",
                        "unionid", "u" + hex(openId).substring(0, 27));
            }
            default:
                throw new Refusal(404, "unknown path: " + path);
        }
    }

    // ---- users ----
    private LocalDate today() {
        return LocalDate.now().plusDays(dayOffset);
    }

    /** The user of the request's appUserId (created on first sight); marks today a login day. */
    private User user(Map<String, Object> p) throws Refusal {
        String appUserId = str(p, "appUserId");
        if (appUserId.isEmpty()) {
            throw new Refusal(1000, "缺少 appUserId");
        }
        User u = users.get(appUserId);
        if (u == null) {
            u = new User();
            u.sysUserId = "u" + hex(appUserId).substring(0, 16);
            u.created = today();
            users.put(appUserId, u);
        }
        u.loginDates.add(today());
        return u;
    }

    private Map<String, Object> userInfo(User u) {
        return map("sysUserId", u.sysUserId, "userId", u.sysUserId, "userName", u.userName,
                "userImgUrl", u.userImgUrl, "phone", u.phone, "openId", u.openId, "coins", u.coins,
                "redPacketBalance", cash(u.redPacket), "cardBalance", cash(u.card), "loginDays", u.loginDates.size(),
                "checkIn", map("todayCheckInState", today().equals(u.lastCheckIn) ? 1 : 0,
                        "checkInDays", u.checkInDays, "newUserWithdrawState", u.orders.isEmpty() ? 0 : 1,
                        "totalLoginDays", u.loginDates.size()));
    }

    private static Map<String, Object> coinResult(User u) {
        return map("coins", u.coins, "checkInDays", u.checkInDays);
    }

    private static int amount(Map<String, Object> p, String key) throws Refusal {
        int n = (int) num(p, key);
        if (n < 0) {
            throw new Refusal(1009, "数值无效");
        }
        return n;
    }

    // ---- withdraw ----
    private static Object[] tier(String id, int... types) throws Refusal {
        for (Object[] t : TIERS) {
            for (int type : types) {
                if ((int) t[0] == type && t[1].equals(id)) {
                    return t;
                }
            }
        }
        throw new Refusal(1010, "提现档位不存在");
    }

    private static int leftCount(User u, Object[] tier) {
        if ((int) tier[4] < 0) {
            return -1;
        }
        int used = 0;
        for (Map<String, Object> o : u.orders) {
            used += tier[1].equals(o.get("configId")) ? 1 : 0;
        }
        return Math.max(0, (int) tier[4] - used);
    }

    private static void checkLeft(User u, Object[] tier) throws Refusal {
        if (leftCount(u, tier) == 0) {
            throw new Refusal(1011, "该档位提现次数已用完");
        }
    }

    private static List<Object> tiers(User u, int type) {
        List<Object> list = new ArrayList<>();
        for (Object[] t : TIERS) {
            if ((int) t[0] == type) {
                int left = leftCount(u, t);
                list.add(map("id", t[1], "gold", String.valueOf(t[2]), "income", t[3], "orderStatus", left == 0 ? 2 : 0,
                        "leftCount", left, "loginDay", t[5], "userLevel", t[6]));
            }
        }
        return list;
    }

    /** Records an application (paid out at once: status 成功) and answers it. */
    private Map<String, Object> order(User u, Object[] tier) {
        Map<String, Object> o = map("orderId", "wd" + System.currentTimeMillis() + u.orders.size(),
                "configId", tier[1], "amount", tier[3], "status", "成功",
                "createTime", LocalDateTime.now().plusDays(dayOffset).withNano(0).toString().replace('T', ' '));
        u.orders.add(0, o);
        return o;
    }

    private static Map<String, Object> strategy() {
        return map("rewardAdEnabled", true, "cardAdEnabled", true);
    }

    // ---- lottery ----
    private static void activity(Map<String, Object> p) throws Refusal {
        if (num(p, "activityId") != ACTIVITY_ID) {
            throw new Refusal(1012, "活动不存在");
        }
    }

    /** The user, with the day's draws set up on the first lottery request of the day. */
    private User lottery(Map<String, Object> p) throws Refusal {
        activity(p);
        User u = user(p);
        if (!today().equals(u.lotteryDay)) {
            u.lotteryDay = today();
            u.leftTimes = 5;
            u.totalCount = 1;
            u.doneCount = 0;
        }
        return u;
    }

    private static Map<String, Object> prize(String base, int id, int amount) {
        return map("id", id, "name", "碎片", "imageUrl", base + "img/prize_" + id + ".png", "amount", amount);
    }

    // ---- ad plan ----
    private Map<String, Object> adPlan() {
        Map<String, Object> plan = new LinkedHashMap<>();
        for (int s = 0; s < SCENES.length; s++) {
            int first = firstNetwork == null ? s : Math.max(0, List.of(PLATFORMS).indexOf(firstNetwork));
            List<Object> entries = new ArrayList<>();
            for (int k = 0; k < PLATFORMS.length; k++) {
                entries.add(adEntry(PLATFORMS[(first + k) % PLATFORMS.length], s));
            }
            plan.put(SCENES[s], entries);
        }
        return plan;
    }

    /** Keys as com.to.base.network2.AdConfigEntry.parse reads them; unit ids of the form each network uses. */
    private static Map<String, Object> adEntry(String platform, int scene) {
        String newId, oldId, appId;
        switch (platform) {
            case "1": // AnyThink / TopOn
                newId = String.format("b5f%010dn", scene);
                oldId = String.format("b5f%010d", scene);
                appId = "a5f0000000001";
                break;
            case "2": // Pangle
                newId = String.format("945%06d", scene * 10 + 1);
                oldId = String.format("946%06d", scene * 10 + 1);
                appId = "5000001";
                break;
            case "3": // GDT
                newId = String.format("70%014d", scene * 10 + 1);
                oldId = String.format("71%014d", scene * 10 + 1);
                appId = "1110000001";
                break;
            default: // "5" Kuaishou: numeric position ids
                newId = String.format("5%09d", scene * 10 + 1);
                oldId = String.format("6%09d", scene * 10 + 1);
                appId = "500000001";
                break;
        }
        return map("platformType", platform, "platformNewUserAdsId", newId, "platformIdOldUserAdsId", oldId,
                "title", appId, "description", "2".equals(platform) ? "Drivers" : "",
                "imageUrl", "{\"isExpressAd\":1,\"isFullScreenVideo\":0,\"fetchAdTimeout\":5000}");
    }

    // ---- encryptStr: AES/CBC/PKCS5Padding, key and iv = MD5 of "" (as com.to.base.network2.Encryptor) ----
    @SuppressWarnings("unchecked")
    private static Map<String, Object> decrypt(Map<String, Object> p) throws Refusal {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] key = md5.digest("".getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
            byte[] plain = cipher.doFinal(Base64.getDecoder().decode(str(p, "encryptStr")));
            return (Map<String, Object>) new Json(new String(plain, StandardCharsets.UTF_8)).value();
        } catch (Exception e) {
            throw new Refusal(1013, "encryptStr 无法解密");
        }
    }

    private static String hex(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- values ----
    static String str(Map<String, Object> p, String key) {
        Object v = p.get(key);
        return v == null ? "" : v instanceof BigDecimal ? ((BigDecimal) v).toPlainString() : String.valueOf(v);
    }

    static double num(Map<String, Object> p, String key) {
        try {
            return Double.parseDouble(str(p, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Cash as a number with at most 2 decimals (0.3, 12.5). */
    static BigDecimal cash(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
    }

    /** Cash as text ("0.3", "12.5"). */
    static String money(double v) {
        return cash(v).toPlainString();
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    // ---- JSON (just what the envelope and the params need) ----
    static String json(Object o) {
        StringBuilder sb = new StringBuilder();
        write(sb, o);
        return sb.toString();
    }

    private static void write(StringBuilder sb, Object o) {
        if (o == null || o instanceof Number || o instanceof Boolean) {
            sb.append(o instanceof BigDecimal ? ((BigDecimal) o).toPlainString() : String.valueOf(o));
        } else if (o instanceof Map) {
            sb.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                sb.append(sep);
                write(sb, String.valueOf(e.getKey()));
                sb.append(':');
                write(sb, e.getValue());
                sep = ",";
            }
            sb.append('}');
        } else if (o instanceof Collection) {
            sb.append('[');
            String sep = "";
            for (Object v : (Collection<?>) o) {
                sb.append(sep);
                write(sb, v);
                sep = ",";
            }
            sb.append(']');
        } else {
            sb.append('"');
            for (char c : o.toString().toCharArray()) {
                if (c == '"' || c == '\\') {
                    sb.append('\\').append(c);
                } else if (c < 0x20) {
                    sb.append(String.format("\\u%04x", (int) c));
                } else {
                    sb.append(c);
                }
            }
            sb.append('"');
        }
    }

    static final class Json {
        private final String s;
        private int i;

        Json(String s) {
            this.s = s;
        }

        Object value() {
            ws();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                ws();
                if (s.charAt(i) == '}') {
                    i++;
                    return m;
                }
                do {
                    ws();
                    String k = string();
                    ws();
                    i++; // ':'
                    m.put(k, value());
                    ws();
                } while (s.charAt(i++) == ',');
                return m;
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                ws();
                if (s.charAt(i) == ']') {
                    i++;
                    return l;
                }
                do {
                    l.add(value());
                    ws();
                } while (s.charAt(i++) == ',');
                return l;
            }
            if (c == '"') {
                return string();
            }
            for (String word : new String[]{"true", "false", "null"}) {
                if (s.startsWith(word, i)) {
                    i += word.length();
                    return word.equals("null") ? null : Boolean.valueOf(word);
                }
            }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) {
                i++;
            }
            return new BigDecimal(s.substring(start, i));
        }

        private String string() {
            StringBuilder sb = new StringBuilder();
            i++; // '"'
            for (char c = s.charAt(i++); c != '"'; c = s.charAt(i++)) {
                if (c == '\\') {
                    char e = s.charAt(i++);
                    switch (e) {
                        case 'n': sb.append('\n'); break;
                        case 't': sb.append('\t'); break;
                        case 'r': sb.append('\r'); break;
                        case 'b': sb.append('\b'); break;
                        case 'f': sb.append('\f'); break;
                        case 'u': sb.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                        default: sb.append(e);
                    }
                } else {
                    sb.append(c);
                }
            }
            return sb.toString();
        }

        private void ws() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
                i++;
            }
        }
    }
}
