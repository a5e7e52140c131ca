// Replacement of the app's backend, for tests and local runs: the in-memory store behind BackendServer.
// Holds what the app posts (users, sources, contracts, money, ...) and shapes the JSON the app parses.
// What the app cannot drive itself (certification results, completed payments, policies in force,
// complaint outcomes, expiry, wallet transactions) changes only through the public methods at the top.
package io.galvafen.huoyun.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps all backend state as Gson JsonObjects in maps and lists, and every public method is
 * synchronized on the instance, while the package-private helpers are not. Ids come from next(), a
 * separate counter for each kind that starts at 1. Keys beginning with an underscore hold internal
 * state; userInfo copies only USER_KEYS and then fills in counts, feedback and truck fields by
 * scanning goods, truck sources, contracts, users and evaluations on every call. Region names are
 * read from REGIONS_FILE the first time they are needed, and an empty map is used if that read
 * fails.
 */
public class Store {
    static final String REGIONS_FILE = "src/main/assets/json.txt";
    static final List<String> TRUCK_TYPES = Arrays.asList("高栏车", "低栏车", "平板车", "开顶厢车", "封顶厢车",
            "集装箱车", "冷藏车", "危货车", "猪笼车", "自卸车", "爬梯车", "凹底平车", "轿运车", "粉尘车", "特种车", "面包车");
    static final String[] USER_KEYS = ("id number type mobile callerloc id_name status approve_status_1 approve_status_2 level"
            + " feedback deposit point last_time user_pic be_evaluation_count send_count goods_count carsource_count"
            + " sign1_count sign2_count luck_count luck_total referrer_count_total referrer1_count referrer2_count referrer"
            + " approve_id_1 approve_id_2 car_id bank_id description region_id region_info address delete timestamp_update"
            + " timestamp car_status car_length car_width car_height car_volume car_load car_description_ids car_description"
            + " car_settings_sub_id car_user_id car_user_name car_timestamp bankcard_bankname bankcard_id_name"
            + " bankcard_account bankcard_user_id bankcard_user_name bankcard_timestamp a_type a_card_front_image"
            + " a_card_back_image a_id_card a_personal_image a_image_0 a_examine_id a_examine_name a_status a_reason"
            + " a_user_id a_user_name a_timestamp b_type b_car_number b_trailer_number b_image_1 b_image_2 b_image_3"
            + " b_company_name b_examine_id b_examine_name b_status b_reason b_user_id b_user_name b_timestamp car_info"
            + " car_number car_trailer_number balance_yuan good_evaluation_count").split(" ");

    final SecureRandom random = new SecureRandom();
    final Map<String, Integer> seq = new HashMap<String, Integer>();
    final Map<String, JsonObject> users = new LinkedHashMap<String, JsonObject>();
    final Map<String, String> tokens = new HashMap<String, String>();
    final Map<String, Object[]> sms = new HashMap<String, Object[]>();           // mobile -> {code, expiry millis}
    final Map<String, JsonObject> images = new LinkedHashMap<String, JsonObject>();
    final Map<String, byte[]> imageData = new HashMap<String, byte[]>();                // image id -> uploaded bytes
    final Map<String, JsonObject> trucks = new LinkedHashMap<String, JsonObject>();      // a driver's own truck
    final Map<String, JsonObject> goods = new LinkedHashMap<String, JsonObject>();
    final Map<String, JsonObject> truckSources = new LinkedHashMap<String, JsonObject>();
    final Map<String, JsonObject> matchFlags = new HashMap<String, JsonObject>();       // "goodsId:truckSourceId"
    final Map<String, JsonObject> contracts = new LinkedHashMap<String, JsonObject>();
    final Map<String, JsonObject> payments = new LinkedHashMap<String, JsonObject>();    // tn -> order
    final Map<String, JsonObject> insurances = new LinkedHashMap<String, JsonObject>();
    final Map<String, JsonObject> specialLines = new LinkedHashMap<String, JsonObject>();
    final Map<String, JsonObject> subscriptions = new HashMap<String, JsonObject>();
    final List<JsonObject> calls = new ArrayList<JsonObject>();
    final List<JsonObject> evaluations = new ArrayList<JsonObject>();
    final List<JsonObject> garage = new ArrayList<JsonObject>();
    final List<JsonObject> notifications = new ArrayList<JsonObject>();
    final List<JsonObject> news = new ArrayList<JsonObject>();
    final List<JsonObject> idChecks = new ArrayList<JsonObject>();
    final List<JsonObject> complaints = new ArrayList<JsonObject>();
    final List<JsonObject> transactions = new ArrayList<JsonObject>();
    final Map<String, JsonArray> provinceLimits = new HashMap<String, JsonArray>();     // "goods.go_province_id"
    final JsonObject switches = obj("idcard", "1", "idcard_message", "", "insurance", "1", "insurance_message", "");
    private Map<String, String[]> regions;                                            // id -> {name, parent_id}

    // ---------------------------------------------------------------- Java API for tests

    /** The live SMS code last issued to this mobile, or null. */
    public synchronized String smsCode(String mobile) {
        Object[] c = sms.get(mobile);
        return c == null || (Long) c[1] < System.currentTimeMillis() ? null : (String) c[0];
    }

    /** A copy of the user's UserInfo as the app receives it, or null. */
    public synchronized JsonObject userByMobile(String mobile) {
        JsonObject u = findByMobile(mobile);
        return u == null ? null : userInfo(u);
    }

    public synchronized JsonObject user(String id) {
        return users.containsKey(id) ? userInfo(users.get(id)) : null;
    }

    /** The user's last reported position {longitude, latitude}, "" where none. */
    public synchronized String[] position(String userId) {
        JsonObject u = users.get(userId);
        return new String[]{s(u, "_lng"), s(u, "_lat")};
    }

    /** Certification result: which = 1 personal, 2 company/truck. */
    public synchronized void setApproval(String userId, int which, boolean approved, String reason) {
        JsonObject u = users.get(userId);
        JsonObject a = u.getAsJsonObject("_approve_" + which);
        a.addProperty("status", approved ? "2" : "3");
        a.addProperty("reason", approved ? "" : reason == null ? "" : reason);
        a.addProperty("timestamp_update", now());
        String p = which == 1 ? "a_" : "b_";
        u.addProperty(p + "status", approved ? "2" : "3");
        u.addProperty(p + "reason", s(a, "reason"));
        String kind = which == 1 ? "individual" : "car_company";
        notify(userId, kind + (approved ? "_success" : "_failure"), which == 1 ? "个人认证" : "车辆/企业认证",
                approved ? "认证已通过" : "认证未通过：" + s(a, "reason"));
    }

    /** The tn of the latest pending payment order for a contract or policy id, or null. */
    public synchronized String pendingPayment(String refId) {
        String tn = null;
        for (JsonObject o : payments.values()) {
            if (s(o, "ref").equals(refId) && s(o, "status").equals("pending")) tn = s(o, "tn");
        }
        return tn;
    }

    /** UnionPay's notification that order tn was paid: the contract or policy becomes paid. */
    public synchronized void completePayment(String tn) {
        JsonObject o = payments.get(tn);
        if (o == null || !s(o, "status").equals("pending")) throw new IllegalStateException("no pending order " + tn);
        o.addProperty("status", "paid");
        String amount = s(o, "amount_yuan");
        if (s(o, "kind").equals("insurance")) {
            JsonObject p = insurances.get(s(o, "ref"));
            p.addProperty("status", "2");
            transaction(s(p, "user_id"), "支付保费", "expenditure", amount, "0", "保单" + s(p, "id"), false);
            return;
        }
        JsonObject c = contracts.get(s(o, "ref"));
        c.addProperty("paid", "1");
        c.addProperty("union_pay_status", "0");
        c.addProperty("adminStateNumber", "1");
        String payer = s(c, "user2");
        boolean deposit = s(c, "fundType").equals("0");
        if (deposit) addWallet(payer, "_w_deposit", num(amount));
        transaction(payer, deposit ? "支付定货押金" : "支付中介费", "expenditure", amount, "0", "合同" + s(c, "number"), false);
        notify(s(c, "user1"), "agree", "合同", "对方已支付，合同" + s(c, "number"));
    }

    /** The insurer issued the policy: a paid policy (status 2) comes into force (status 3). */
    public synchronized void policyInForce(String policyId) {
        JsonObject p = insurances.get(policyId);
        if (!s(p, "status").equals("2")) throw new IllegalStateException("policy not paid");
        String no = "PICC" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + policyId;
        p.addProperty("status", "3");
        p.addProperty("policy_no", no);
        p.addProperty("policyno_long", no + "0000");
    }

    /** Outcome of a contract complaint (types 2-4). Upheld: the held money goes to the complainant's side. */
    public synchronized void resolveComplaint(String contractId, boolean upheld) {
        JsonObject c = contracts.get(contractId);
        if (!s(c, "sued").equals("1") || !s(c, "complain_state").equals("0")) throw new IllegalStateException("no open complaint");
        c.addProperty("complain_state", upheld ? "1" : "2");
        for (JsonObject k : complaints) {
            if (s(k, "contract_id").equals(contractId)) k.addProperty("status", upheld ? "1" : "2");
        }
        if (upheld && s(c, "paid").equals("1") && !s(c, "loaded").equals("1")) {
            boolean toPayee = s(c, "complainType").equals("4");
            settle(c, toPayee, toPayee ? "司机爽约赔付" : "退款");
            c.addProperty("closed", "1");
        }
        notify(s(c, "user1"), "refund", "投诉处理", "合同" + s(c, "number") + (upheld ? "投诉成立" : "投诉未成立"));
        notify(s(c, "user2"), "refund", "投诉处理", "合同" + s(c, "number") + (upheld ? "投诉成立" : "投诉未成立"));
    }

    /** Copies of the goods sources a user published, oldest first. */
    public synchronized List<JsonObject> goodsOf(String userId) {
        return sourcesOf(goods, userId);
    }

    /** Copies of the truck sources a user published, oldest first. */
    public synchronized List<JsonObject> truckSourcesOf(String userId) {
        return sourcesOf(truckSources, userId);
    }

    private static List<JsonObject> sourcesOf(Map<String, JsonObject> all, String userId) {
        List<JsonObject> r = new ArrayList<JsonObject>();
        for (JsonObject o : all.values()) {
            if (!s(o, "user_id").equals(userId)) continue;
            JsonObject c = o.deepCopy();
            c.addProperty("status", status(o));
            r.add(c);
        }
        return r;
    }

    /** Whether the goods' owner follows the truck source among its matches ("1") or not ("0"). */
    public synchronized String goodsOwnerFollows(String goodsId, String truckSourceId) {
        return s(flags(goodsId, truckSourceId), "fg");
    }

    /** Whether the truck source's owner follows the goods among its matches ("1") or not ("0"). */
    public synchronized String truckOwnerFollows(String goodsId, String truckSourceId) {
        return s(flags(goodsId, truckSourceId), "ft");
    }

    /** The provinces a user may publish from / to, per "goods" or "car_source"; none = all. */
    public synchronized void limitProvinces(String kind, String side, String... provinceIds) {
        JsonArray a = new JsonArray();
        for (String id : provinceIds) a.add(id);
        provinceLimits.put(kind + "." + side, a);
    }

    /** Turns the "idcard" or "insurance" service on or off; off, the app shows the message instead. */
    public synchronized void setSwitch(String feature, boolean on, String message) {
        switches.addProperty(feature, on ? "1" : "0");
        switches.addProperty(feature + "_message", message);
    }

    public synchronized void expireGoods(String id) {
        goods.get(id).addProperty("_exp", System.currentTimeMillis() - 1);
    }

    public synchronized void expireTruckSource(String id) {
        truckSources.get(id).addProperty("_exp", System.currentTimeMillis() - 1);
    }

    public synchronized void expireSpecialLine(String id) {
        specialLines.get(id).addProperty("_exp", System.currentTimeMillis() - 1);
    }

    /** A wallet movement (flow income|expenditure); changes the balance unless it is an expenditure paid from outside. Returns its number. */
    public synchronized String addTransaction(String userId, String title, String flow, String amountYuan,
                                              String statusId, String memo) {
        if (title.contains("奖励")) addWallet(userId, "_w_reward", num(amountYuan));
        return s(transaction(userId, title, flow, amountYuan, statusId, memo, true), "number");
    }

    public synchronized void addNews(String title, String content, String url) {
        news.add(0, obj("id", next("news"), "title", title, "content", content, "timestamp", now(), "url", url));
    }

    public synchronized List<JsonObject> complaints() {
        return new ArrayList<JsonObject>(complaints);
    }

    /** Copies of the special lines the user published, deleted ones included. */
    public synchronized List<JsonObject> specialLines(String userId) {
        List<JsonObject> r = new ArrayList<JsonObject>();
        for (JsonObject l : specialLines.values()) if (s(l, "user_id").equals(userId)) r.add(l.deepCopy());
        return r;
    }

    /** A copy of the user's special-line subscription, or null. */
    public synchronized JsonObject subscription(String userId) {
        return subscriptions.containsKey(userId) ? subscriptions.get(userId).deepCopy() : null;
    }

    /** A copy of the contract as held (user1 writer/payee, user2 payer, signed, paid, loaded...), or null. */
    public synchronized JsonObject contract(String id) {
        return contracts.containsKey(id) ? contracts.get(id).deepCopy() : null;
    }

    /** A copy of payment order tn (amount_yuan, client_amount_fen, status), or null. */
    public synchronized JsonObject payment(String tn) {
        return payments.containsKey(tn) ? payments.get(tn).deepCopy() : null;
    }

    /** Reviews, newest first (from, to, good "1"/"0", tags). */
    public synchronized List<JsonObject> evaluations() {
        return new ArrayList<JsonObject>(evaluations);
    }

    public synchronized List<JsonObject> notifications(String userId) {
        List<JsonObject> r = new ArrayList<JsonObject>();
        for (JsonObject n : notifications) if (s(n, "user_id").equals(userId)) r.add(n);
        return r;
    }

    /** A review of user toId by fromId, as a contract comment (is_comment) leaves it: good or bad, with its tags. */
    public synchronized void addEvaluation(String fromId, String toId, boolean good, String tags) {
        evaluations.add(0, obj("id", next("evaluation"), "contract_id", "", "from", fromId, "to", toId,
                "good", good ? "1" : "0", "tags", tags, "content", "", "timestamp", now()));
    }

    /** The user's own truck and routes as GET truck_info answers them, or null. */
    public synchronized JsonObject truckOf(String userId) {
        JsonObject tr = trucks.get(s(users.get(userId), "car_id"));
        if (tr == null) return null;
        JsonObject o = truckOut(tr);
        o.add("lines", routes(tr));
        return o;
    }

    // ---------------------------------------------------------------- helpers

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static JsonObject obj(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        return o;
    }

    static double num(String v) {
        try {
            return Double.parseDouble(v.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    static String money(double v) {
        return String.format("%.2f", v);
    }

    static boolean real(String id) {
        return id != null && !id.isEmpty() && !id.equals("-1") && !id.equals("null") && !id.equals("0");
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    String next(String kind) {
        Integer n = seq.get(kind);
        n = n == null ? 1 : n + 1;
        seq.put(kind, n);
        return String.valueOf(n);
    }

    static <T> List<T> page(List<T> all, int offset, int count) {
        List<T> r = new ArrayList<T>();
        for (int i = Math.max(offset, 0); i < all.size() && r.size() < count; i++) r.add(all.get(i));
        return r;
    }

    static JsonArray arr(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) a.add(o);
        return a;
    }

    String newCode(String mobile) {
        String code = String.valueOf(1000 + random.nextInt(9000));
        sms.put(mobile, new Object[]{code, System.currentTimeMillis() + 10 * 60 * 1000L});
        System.out.println("SMS to " + mobile + ": " + code);
        return code;
    }

    boolean takeCode(String mobile, String code) {
        String live = smsCode(mobile);
        try {
            if (live == null || Integer.parseInt(code.trim()) != Integer.parseInt(live)) return false;
        } catch (NumberFormatException e) {
            return false;
        }
        sms.remove(mobile);
        return true;
    }

    JsonObject findByMobile(String mobile) {
        for (JsonObject u : users.values()) if (s(u, "mobile").equals(mobile)) return u;
        return null;
    }

    JsonObject userByToken(String token) {
        String id = token == null ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    JsonObject newUser(String mobile, String type) {
        JsonObject u = new JsonObject();
        for (String k : USER_KEYS) u.addProperty(k, "");
        String id = next("user");
        u.addProperty("id", id);
        u.addProperty("number", String.valueOf(100000 + Integer.parseInt(id)));
        u.addProperty("mobile", mobile);
        u.addProperty("type", type);
        u.addProperty("status", "1");
        u.addProperty("timestamp", now());
        u.addProperty("timestamp_update", now());
        u.addProperty("balance_yuan", "0.00");
        for (String k : new String[]{"level", "point", "_credits", "_w_agency_fee", "_w_deposit", "_w_reward", "_w_refund"})
            u.addProperty(k, "0");
        u.addProperty("_idq", "3");
        u.add("_approve_1", obj("status", "0", "reason", "", "timestamp_update", ""));
        u.add("_approve_2", obj("status", "0", "reason", "", "timestamp_update", ""));
        u.getAsJsonObject("_approve_1").add("images", new JsonArray());
        u.getAsJsonObject("_approve_2").add("images", new JsonArray());
        users.put(id, u);
        return u;
    }

    void touch(JsonObject u) {
        u.addProperty("_changed", System.currentTimeMillis());
        u.addProperty("timestamp_update", now());
    }

    void addWallet(String userId, String key, double delta) {
        JsonObject u = users.get(userId);
        u.addProperty(key, money(num(s(u, key)) + delta));
    }

    JsonObject transaction(String userId, String title, String flow, String amount, String statusId, String memo,
                           boolean moveBalance) {
        JsonObject u = users.get(userId);
        double bal = num(s(u, "balance_yuan"));
        if (moveBalance) bal += flow.equals("income") ? num(amount) : -num(amount);
        u.addProperty("balance_yuan", money(bal));
        JsonObject t = obj("title", title, "status_id", statusId, "created_at", now(), "flow", flow,
                "amount_yuan", money(num(amount)), "balance_yuan", money(bal), "memo", memo, "user_id", userId);
        t.addProperty("number", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + next("transaction"));
        transactions.add(0, t);
        notify(userId, "wallet", "钱包", title + " " + money(num(amount)) + "元");
        return t;
    }

    /** Releases a paid contract's held fee: a deposit leaves the payer's held money; the fee goes to the payee (user1,
     *  adminStateNumber 3) or back to the payer (user2, refund, 4), booked under title. */
    void settle(JsonObject c, boolean toPayee, String title) {
        String amount = s(c, "agency_fee"), to = s(c, toPayee ? "user1" : "user2");
        if (s(c, "fundType").equals("0")) addWallet(s(c, "user2"), "_w_deposit", -num(amount));
        addWallet(to, toPayee ? "_w_agency_fee" : "_w_refund", num(amount));
        transaction(to, title, "income", amount, "0", "合同" + s(c, "number"), true);
        c.addProperty("adminStateNumber", toPayee ? "3" : "4");
    }

    void notify(String userId, String type, String title, String content) {
        if (!users.containsKey(userId)) return;
        notifications.add(0, obj("id", next("notification"), "user_id", userId, "title", title, "content", content,
                "type", type, "timestamp", now(), "read", "0"));
        System.out.println("push to " + userId + ": [" + type + "] " + title + " " + content);
    }

    // ---------------------------------------------------------------- regions (the app's own assets/json.txt)

    Map<String, String[]> regions() {
        if (regions == null) {
            try {
                String text = new String(Files.readAllBytes(new File(REGIONS_FILE).toPath()), StandardCharsets.UTF_8);
                Map<String, String[]> m = new HashMap<String, String[]>();
                for (JsonElement e : new JsonParser().parse(text).getAsJsonArray()) {
                    JsonObject r = e.getAsJsonObject();
                    m.put(s(r, "id"), new String[]{s(r, "name"), s(r, "parent_id")});
                }
                regions = m;
            } catch (Exception e) {
                System.out.println("regions not loaded from " + REGIONS_FILE + ": " + e);
                regions = new HashMap<String, String[]>();
            }
        }
        return regions;
    }

    /** Codes from the province down to code. */
    List<String> chain(String code) {
        List<String> r = new ArrayList<String>();
        Map<String, String[]> m = regions();
        if (code == null || code.length() != 6) return r;
        if (!m.containsKey(code)) {
            for (String c : new String[]{province(code), city(code), code}) if (!r.contains(c)) r.add(c);
            return r;
        }
        for (String c = code; c != null && m.containsKey(c) && r.size() < 5; c = m.get(c)[1]) r.add(0, c);
        return r;
    }

    String regionName(String code) {
        String[] r = regions().get(code);
        return r == null ? "" : r[0];
    }

    /** Name without the province when a real city follows (广州市天河区; 北京市朝阳区; 广东省). */
    String shortName(String code) {
        List<String> ch = chain(code);
        return names(ch, ch.size() > 1 && !placeholder(regionName(ch.get(1))) ? 1 : 0);
    }

    String fullName(String code) {
        return names(chain(code), 0);
    }

    private String names(List<String> ch, int from) {
        StringBuilder sb = new StringBuilder();
        String prev = "";
        for (int i = from; i < ch.size(); i++) {
            String n = regionName(ch.get(i));
            if (!placeholder(n) && !n.equals(prev)) sb.append(n);
            prev = n;
        }
        return sb.toString();
    }

    private static boolean placeholder(String name) {
        return name.equals("市辖区") || name.equals("县") || name.isEmpty();
    }

    String regionInfo(String code) {
        JsonArray a = new JsonArray();
        for (String c : chain(code)) {
            JsonObject o = new JsonObject();
            o.add("region", obj("id", c, "name", regionName(c)));
            a.add(o);
        }
        return a.toString();
    }

    static String province(String code) {
        return code != null && code.length() == 6 ? code.substring(0, 2) + "0000" : "";
    }

    static String city(String code) {
        return code == null || code.length() != 6 ? "" : code.endsWith("0000") ? code : code.substring(0, 4) + "00";
    }

    static String county(String code) {
        return code == null || code.length() != 6 || code.endsWith("00") ? "0" : code;
    }

    /** Whether region code lies inside area (a province holds its cities, a city its districts). */
    static boolean within(String code, String area) {
        if (code == null || area == null) return false;
        if (code.length() != 6 || area.length() != 6) return code.equals(area);
        if (area.endsWith("0000")) return code.startsWith(area.substring(0, 2));
        if (area.endsWith("00")) return code.startsWith(area.substring(0, 4));
        return code.equals(area);
    }

    static boolean near(String a, String b) {
        return within(a, b) || within(b, a);
    }

    // ---------------------------------------------------------------- shapes the app parses

    JsonObject userInfo(JsonObject u) {
        JsonObject o = new JsonObject();
        for (String k : USER_KEYS) o.addProperty(k, s(u, k));
        String id = s(u, "id");
        o.addProperty("approve_status_1", s(u.getAsJsonObject("_approve_1"), "status"));
        o.addProperty("approve_status_2", s(u.getAsJsonObject("_approve_2"), "status"));
        o.addProperty("region_info", real(s(u, "region_id")) ? regionInfo(s(u, "region_id")) : "");
        o.addProperty("deposit", money(num(s(u, "_w_deposit"))));
        int g = 0, t = 0, s1 = 0, s2 = 0, r1 = 0, r2 = 0;
        for (JsonObject x : goods.values()) if (s(x, "user_id").equals(id)) g++;
        for (JsonObject x : truckSources.values()) if (s(x, "user_id").equals(id)) t++;
        for (JsonObject c : contracts.values()) {
            if (!s(c, "user1").equals(id) && !s(c, "user2").equals(id)) continue;
            if (s(c, "signed").equals("1")) s2++;
            else if (!s(c, "closed").equals("1")) s1++;
        }
        for (JsonObject x : users.values()) {
            if (!s(x, "_referrer_id").equals(id)) continue;
            if (s(x, "type").equals("1")) r1++;
            else if (s(x, "type").equals("2")) r2++;
        }
        int all = 0, good = 0;
        for (JsonObject e : evaluations) {
            if (!s(e, "to").equals(id)) continue;
            all++;
            if (s(e, "good").equals("1")) good++;
        }
        o.addProperty("goods_count", String.valueOf(g));
        o.addProperty("carsource_count", String.valueOf(t));
        o.addProperty("send_count", String.valueOf(g + t));
        o.addProperty("sign1_count", String.valueOf(s1));
        o.addProperty("sign2_count", String.valueOf(s2));
        o.addProperty("referrer1_count", String.valueOf(r1));
        o.addProperty("referrer2_count", String.valueOf(r2));
        o.addProperty("referrer_count_total", String.valueOf(r1 + r2));
        o.addProperty("be_evaluation_count", String.valueOf(all));
        o.addProperty("good_evaluation_count", String.valueOf(good));
        o.addProperty("feedback", all == 0 ? "0" : String.format("%.2f", good / (double) all));
        o.addProperty("luck_count", "0");
        o.addProperty("luck_total", s(u, "_credits"));
        JsonObject tr = trucks.get(s(u, "car_id"));
        if (tr != null) {
            o.addProperty("car_number", s(tr, "number"));
            o.addProperty("car_trailer_number", s(tr, "trailer_number"));
            o.addProperty("car_status", "1");
            o.addProperty("car_length", s(tr, "length"));
            o.addProperty("car_width", s(tr, "width"));
            o.addProperty("car_height", s(tr, "height"));
            o.addProperty("car_volume", s(tr, "volume"));
            o.addProperty("car_load", s(tr, "load"));
            o.addProperty("car_description", s(tr, "description"));
            o.addProperty("car_description_ids", join(tr.getAsJsonArray("names"), ","));
            o.addProperty("car_settings_sub_id", s(tr, "type_name"));
            o.addProperty("car_user_id", id);
            o.addProperty("car_user_name", s(u, "id_name"));
            o.addProperty("car_timestamp", s(tr, "timestamp"));
            o.addProperty("car_info", truckLine(tr));
        }
        return o;
    }

    JsonObject publisher(JsonObject u) {
        JsonObject i = userInfo(u);
        JsonObject o = obj("id", s(i, "id"), "mobile", s(i, "mobile"), "id_name", s(i, "id_name"),
                "company_name", s(i, "b_company_name"), "address", s(i, "address"), "description", s(i, "description"),
                "a_id_card", s(i, "a_id_card"), "b_car_number", s(i, "b_car_number"),
                "approve_status_1", s(i, "approve_status_1"), "approve_status_2", s(i, "approve_status_2"),
                "be_evaluation_count", s(i, "be_evaluation_count"));
        return o;
    }

    /** data with the user's UserInfo (null for none) under user_info. */
    static JsonObject withUser(JsonObject data, JsonObject info) {
        data.add("user_info", info);
        return data;
    }

    static String join(JsonArray a, String sep) {
        StringBuilder sb = new StringBuilder();
        if (a != null) for (JsonElement e : a) sb.append(sb.length() == 0 ? "" : sep).append(e.getAsString());
        return sb.toString();
    }

    /** One-line truck summary, e.g. 粤A12345，9.6米高栏车. */
    static String truckLine(JsonObject tr) {
        String size = (s(tr, "length").isEmpty() ? "" : s(tr, "length") + "米") + s(tr, "type_name");
        return s(tr, "number") + (size.isEmpty() ? "" : "，" + size);
    }

    JsonObject truckOut(JsonObject tr) {
        JsonObject o = obj("id", s(tr, "id"), "number", s(tr, "number"), "trailer_number", s(tr, "trailer_number"),
                "length", s(tr, "length"), "width", s(tr, "width"), "height", s(tr, "height"), "load", s(tr, "load"),
                "volume", s(tr, "volume"), "description", s(tr, "description"),
                "type_name", s(tr, "type_name"));
        o.add("description_names", tr != null && tr.has("names") ? tr.getAsJsonArray("names") : new JsonArray());
        return o;
    }

    JsonObject route(String go, String to) {
        return obj("go_region", shortName(go), "to_region", shortName(to), "go_city_id", city(go),
                "go_county_id", county(go), "to_city_id", city(to), "to_county_id", county(to));
    }

    JsonArray routes(JsonObject tr) {
        JsonArray a = new JsonArray();
        if (tr != null && tr.has("lines")) {
            for (JsonElement e : tr.getAsJsonArray("lines")) {
                JsonObject l = e.getAsJsonObject();
                a.add(route(s(l, "go"), s(l, "to")));
            }
        }
        return a;
    }

    // ---------------------------------------------------------------- goods / truck sources and matches

    /** "1" active, "2" closed/booked, "3" expired. */
    static String status(JsonObject src) {
        if (!s(src, "status").equals("1")) return s(src, "status");
        return src.get("_exp").getAsLong() < System.currentTimeMillis() ? "3" : "1";
    }

    static List<String> types(String t) {
        return t.equals("3") ? Arrays.asList("1", "2") : Arrays.asList(t);
    }

    /** Goods type 1 整车 / 2 零担 against truck type 1 空车 / 2 车上有货 (3 = both); a 零担 goods fits an empty truck too. */
    static boolean typesFit(String goodsType, String truckType) {
        for (String g : types(goodsType)) {
            for (String t : types(truckType)) if (g.equals(t) || (g.equals("2") && t.equals("1"))) return true;
        }
        return false;
    }

    static boolean typesOverlap(String a, String b) {
        for (String x : types(a)) if (types(b).contains(x)) return true;
        return false;
    }

    boolean matches(JsonObject g, JsonObject t) {
        if (!status(g).equals("1") || !status(t).equals("1") || s(g, "user_id").equals(s(t, "user_id"))) return false;
        if (!near(s(g, "go"), s(t, "go")) || !typesFit(s(g, "type"), s(t, "type"))) return false;
        for (JsonElement to : t.getAsJsonArray("to")) if (near(s(g, "to"), to.getAsString())) return true;
        return false;
    }

    JsonObject flags(String goodsId, String truckId) {
        String k = goodsId + ":" + truckId;
        if (!matchFlags.containsKey(k)) matchFlags.put(k, obj("rg", "0", "rt", "0", "fg", "0", "ft", "0"));
        return matchFlags.get(k);
    }

    /** Counterpart sources matching src (goods or truck source). */
    List<JsonObject> matchesOf(JsonObject src, boolean isGoods) {
        List<JsonObject> r = new ArrayList<JsonObject>();
        for (JsonObject o : (isGoods ? truckSources : goods).values()) {
            if (isGoods ? matches(src, o) : matches(o, src)) r.add(0, o);
        }
        return r;
    }

    /** Flag of the (goods, truck) match from the side of src's owner: read ("r") or followed ("f"). */
    boolean flag(JsonObject src, boolean isGoods, JsonObject other, String which) {
        JsonObject f = isGoods ? flags(s(src, "id"), s(other, "id")) : flags(s(other, "id"), s(src, "id"));
        return s(f, which + (isGoods ? "g" : "t")).equals("1");
    }

    JsonObject counters(JsonObject src, boolean isGoods) {
        int read = 0, followed = 0;
        List<JsonObject> m = matchesOf(src, isGoods);
        for (JsonObject o : m) {
            if (flag(src, isGoods, o, "r")) read++;
            if (flag(src, isGoods, o, "f")) followed++;
        }
        return obj("attention_num", String.valueOf(followed), "readed_num", String.valueOf(read),
                "unread_num", String.valueOf(m.size() - read), "record_num", String.valueOf(m.size()));
    }

    String toName(JsonObject src, boolean isGoods) {
        if (isGoods) return shortName(s(src, "to"));
        StringBuilder sb = new StringBuilder();
        for (JsonElement e : src.getAsJsonArray("to")) sb.append(sb.length() == 0 ? "" : ",").append(shortName(e.getAsString()));
        return sb.toString();
    }

    static String descriptions(JsonObject src, boolean isGoods) {
        StringBuilder sb = new StringBuilder();
        String[][] parts = {{"length", "米"}, {"truck_type", ""}, {"load", "吨"}, {"volume", "方"},
                {isGoods ? "goods_type" : "", ""}, {"description", ""}};
        for (String[] p : parts) {
            String v = p[0].isEmpty() ? "" : s(src, p[0]);
            if (v.isEmpty() || (!p[1].isEmpty() && num(v) == 0)) continue;
            sb.append(sb.length() == 0 ? "" : " ").append(v).append(p[1]);
        }
        return sb.toString();
    }

    static String goTimeDescription(String goTime) {
        return goTime.length() >= 13 ? goTime.substring(5, 10) + " " + goTime.substring(11, 13) + "时装车" : goTime;
    }

    int callCount(JsonObject src, boolean isGoods) {
        int n = 0;
        for (JsonObject c : calls) if (s(c, "kind").equals(isGoods ? "goods" : "truck") && s(c, "target").equals(s(src, "id"))) n++;
        return n;
    }

    /** A list item (GoodsSources / TruckSources / Match*Sources), counters from the owner's side. */
    JsonObject item(JsonObject src, boolean isGoods) {
        JsonObject o = counters(src, isGoods);
        o.addProperty("id", s(src, "id"));
        o.addProperty("type", s(src, "type"));
        o.addProperty("status", status(src));
        o.addProperty("user_name", s(users.get(s(src, "user_id")), "id_name"));
        o.addProperty("go_region", shortName(s(src, "go")));
        o.addProperty("to_region", toName(src, isGoods));
        o.addProperty("descriptions", descriptions(src, isGoods));
        o.addProperty("go_time", s(src, "go_time"));
        o.addProperty("go_time_description", goTimeDescription(s(src, "go_time")));
        o.addProperty("call_attention_num", String.valueOf(callCount(src, isGoods)));
        o.addProperty("timestamp_update", s(src, "timestamp_update"));
        o.addProperty("hits", s(src, "hits"));
        return o;
    }

    /** GoodsTruckDetail / TruckGoodsDetail. */
    JsonObject detail(JsonObject src, boolean isGoods) {
        JsonObject u = users.get(s(src, "user_id"));
        String go = s(src, "go");
        JsonArray tos = isGoods ? null : src.getAsJsonArray("to");
        String to = isGoods ? s(src, "to") : tos.size() == 0 ? "" : tos.get(0).getAsString();
        JsonObject o = obj("id", s(src, "id"), "number", s(src, "id"), "type", s(src, "type"),
                "go_province_id", province(go), "go_city_id", city(go), "go_county_id", county(go),
                "go_region_info", regionInfo(go), "go_street", s(src, "go_street"),
                "to_province_id", province(to), "to_city_id", city(to), "to_county_id", county(to),
                "to_region_info", isGoods ? regionInfo(to) : join(tos, ","), "to_street", s(src, "to_street"),
                "length", s(src, "length"), "quantity", s(src, "quantity"), "volume", s(src, "volume"),
                "load", s(src, "load"), "distance", "", "duration", "", "hits", s(src, "hits"),
                "go_time", s(src, "go_time"), "descriptions", descriptions(src, isGoods), "expiry", s(src, "expiry"),
                "status", status(src), "keywords", "", "settings_sub_id_1", s(src, "goods_type"),
                "settings_sub_id_2", s(src, "truck_type"), "user_id", s(src, "user_id"), "user_name", s(u, "id_name"),
                "description", s(src, "description"), "longitude", s(u, "_lng"), "latitude", s(u, "_lat"),
                "region_id", s(u, "region_id"), "region_info", "", "address", s(u, "address"), "images", "",
                "delete", "0", "settings_sub_id", s(src, isGoods ? "goods_type" : "truck_type"),
                "go_region", shortName(go), "to_region", toName(src, isGoods),
                "timestamp_update", s(src, "timestamp_update"), "timestamp", s(src, "timestamp"),
                "go_time_description", goTimeDescription(s(src, "go_time")));
        if (isGoods) {
            o.addProperty("a_id_card", s(u, "a_id_card"));
            o.addProperty("goods_name", s(src, "goods_type"));
        }
        return o;
    }

    // ---------------------------------------------------------------- contracts

    static String fundType(String aMethod) {
        return "支付定货押金".equals(aMethod) ? "0" : "1";
    }

    /** The signed-list state, seen by viewer (user1 = payee, user2 = payer). */
    static String stateNumber(JsonObject c, String viewer) {
        if (!s(c, "signed").equals("1")) return "0";
        boolean payee = s(c, "user1").equals(viewer);
        String cs = s(c, "complain_state");
        if (s(c, "sued").equals("1") && !(cs.equals("2") && s(c, "loaded").equals("1"))) {
            String t = s(c, "complainType");
            int base = t.equals("2") ? 33 : t.equals("3") ? 39 : 53;
            return String.valueOf(base + (payee ? 0 : 3) + (int) num(cs));
        }
        if (!s(c, "paid").equals("1")) return payee ? "5" : "6";
        if (!s(c, "loaded").equals("1")) return payee ? "7" : "8";
        boolean me = s(c, payee ? "c1" : "c2").equals("1");
        boolean other = s(c, payee ? "c2" : "c1").equals("1");
        if (!me && !other) return payee ? "9" : "10";
        if (me && !other) return payee ? "15" : "11";
        if (!me) return payee ? "14" : "12";
        return payee ? "16" : "13";
    }

    JsonObject contractState(JsonObject c, String viewer) {
        boolean one = s(c, "user1").equals(viewer);
        JsonObject o = obj("stateNumber", stateNumber(c, viewer), "party", one ? "1" : "2", "paid", s(c, "paid"),
                "loaded", s(c, "loaded"), "commented", s(c, one ? "c1" : "c2"), "closed", s(c, "closed"),
                "signed", s(c, "signed"), "sued", s(c, "sued"), "complainType", s(c, "complainType"),
                "systemTransferred", s(c, "adminStateNumber").equals("3") ? "1" : "0", "fundType", s(c, "fundType"),
                "adminStateNumber", s(c, "adminStateNumber"), "hasContract", s(c, "hasContract"),
                "union_pay_status", s(c, "union_pay_status"));
        o.addProperty("user_type", s(users.get(viewer), "type"));
        o.addProperty("other_user_type", s(users.get(s(c, one ? "user2" : "user1")), "type"));
        return o;
    }

    static String contractSummary(JsonObject c) {
        StringBuilder sb = new StringBuilder(s(c, "settings_sub_id"));
        if (num(s(c, "load")) > 0) sb.append(sb.length() == 0 ? "" : " ").append(s(c, "load")).append("吨");
        if (num(s(c, "volume")) > 0) sb.append(sb.length() == 0 ? "" : " ").append(s(c, "volume")).append("方");
        return sb.toString();
    }

    /** Contract list item. */
    JsonObject contractItem(JsonObject c, String viewer) {
        JsonObject other = users.get(s(c, s(c, "user1").equals(viewer) ? "user2" : "user1"));
        JsonObject o = obj("id", s(c, "id"), "t_method", s(c, "t_method"), "goDescription", shortName(s(c, "go")),
                "toDescription", shortName(s(c, "to")), "total", s(c, "total"), "userName", s(other, "id_name"),
                "userId", s(other, "id"), "userMobile", s(other, "mobile"), "description", contractSummary(c),
                "aMethod", s(c, "a_method"), "agencyFee", s(c, "agency_fee"),
                "direction", s(c, "last_actor").equals(viewer) ? "发出" : "收到");
        o.add("data", contractState(c, viewer));
        return o;
    }

    /** Contract detail. */
    JsonObject contractDetail(JsonObject c, String viewer) {
        JsonObject o = contractState(c, viewer);
        o.addProperty("contract_id", s(c, "id"));
        JsonObject k = obj("id", s(c, "id"), "number", s(c, "number"),
                "go_region_description", fullName(s(c, "go")), "to_region_description", fullName(s(c, "to")),
                "goods_description", contractSummary(c), "go_time", s(c, "go_time"), "total", s(c, "total"),
                "agency_fee", s(c, "agency_fee"), "t_method", s(c, "t_method"), "a_method", s(c, "a_method"),
                "loadingTime", s(c, "loadingTime"), "settings_sub_id", s(c, "settings_sub_id"),
                "contract_description", contractSummary(c), "contract_description1", s(c, "description_1"),
                "contract_description2", s(c, "description_2"),
                "truckSourceId", real(s(c, "carsource_id")) ? s(c, "carsource_id") : "-1");
        k.add("goAddress", obj("street", s(c, "go_street"), "regionId", s(c, "go")));
        k.add("toAddress", obj("street", s(c, "to_street"), "regionId", s(c, "to")));
        k.add("goodsSource", obj("id", real(s(c, "goods_id")) ? s(c, "goods_id") : "-1",
                "load", money(num(s(c, "load"))), "volume", money(num(s(c, "volume")))));
        o.add("contract", k);
        for (String p : new String[]{"user1", "user2"}) {
            JsonObject u = users.get(s(c, p));
            o.add(p, withUser(new JsonObject(), u == null ? null : userInfo(u)));
        }
        return o;
    }
}
