// Replacement of the app's backend, for tests and local runs: the garage (车库) with truck positions,
// bank card and wallet, and special lines (专线) with their subscriptions.
package io.galvafen.huoyun.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import static io.galvafen.huoyun.stub.BackendServer.Reply;
import static io.galvafen.huoyun.stub.BackendServer.Req;
import static io.galvafen.huoyun.stub.BackendServer.err;
import static io.galvafen.huoyun.stub.BackendServer.fail;
import static io.galvafen.huoyun.stub.BackendServer.ok;
import static io.galvafen.huoyun.stub.Store.money;
import static io.galvafen.huoyun.stub.Store.num;
import static io.galvafen.huoyun.stub.Store.obj;
import static io.galvafen.huoyun.stub.Store.s;

class FleetApi {
    private final Store st;

    FleetApi(Store st) {
        this.st = st;
    }

    void register(BackendServer b) {
        b.on("GET", "garage", this::garageList);
        b.on("POST", "garage", this::addUnregistered);
        b.on("GET", "garage/check_num", this::checkNum);
        b.on("GET", "garage/show_new", this::showNew);
        b.on("GET", "garage/search", this::garageList);
        b.on("POST", "garage/remove", this::remove);
        b.on("POST", "garage/modify", this::modify);
        b.on("GET", "garage/*", this::garageDetail);
        b.on("PUT", "garage/*", this::addRegistered);
        b.on("GET", "locations/*", this::locate);
        b.on("GET", "bankcard", this::bankcard);
        b.on("POST", "bankcard", this::bindCard);
        b.on("GET", "wallet/balance", r -> ok(wallet(r.user, 0, 20)));
        b.on("GET", "wallet", r -> ok(wallet(r.user, (Math.max(r.i("page", 1), 1) - 1) * r.i("count", 20), r.i("count", 20))));
        b.on("POST", "wallet/withdraw", this::withdraw);
        b.on("GET", "special_line_plaza", r -> lines(r, "plaza"));
        b.on("GET", "special_line", this::specialLine);
        b.on("POST", "special_line", this::publishLine);
        b.on("PUT", "special_line/update", this::republishLine);
        b.on("GET", "special_line_subscibe", this::subscription);
        b.on("POST", "special_line_subscibe", this::subscribe);
    }

    // ---------------------------------------------------------------- garage

    private JsonObject entry(String owner, String driver) {
        for (JsonObject e : st.garage) if (s(e, "owner").equals(owner) && s(e, "driver").equals(driver)) return e;
        return null;
    }

    /** The driver's data as this owner sees it: the owner's own overrides over the driver's record. */
    private JsonObject view(JsonObject e) {
        JsonObject u = st.users.get(s(e, "driver"));
        JsonObject tr = st.trucks.get(s(u, "car_id"));
        JsonObject t = tr == null ? obj() : tr.deepCopy();
        if (!t.has("lines")) t.add("lines", new JsonArray());
        JsonObject v = obj("name", s(u, "id_name"), "mobile", s(u, "mobile"));
        JsonObject ov = e.getAsJsonObject("override");
        if (ov != null) {
            for (String k : new String[]{"number", "length", "width", "volume", "load", "type_name"}) t.addProperty(k, s(ov, k));
            t.add("lines", ov.get("lines"));
            v.addProperty("name", s(ov, "name"));
        }
        v.add("truck", t);
        return v;
    }

    private JsonObject trucksItem(JsonObject e, JsonObject v) {
        JsonObject u = st.users.get(s(e, "driver"));
        JsonObject t = v.getAsJsonObject("truck");
        return obj("userId", s(u, "id"), "number", s(t, "number"), "length", s(t, "length"),
                "type_name", s(t, "type_name"), "user_name", s(v, "name"), "mobile", s(v, "mobile"), "memo", s(e, "memo"),
                "address", address(u), "address_time", s(u, "_pos_time"));
    }

    private static String address(JsonObject u) {
        return s(u, "_lat").isEmpty() ? "" : s(u, "_lat") + "," + s(u, "_lng");
    }

    // My garage (type=my) and its search: newest first, pages from 1.
    private Reply garageList(Req r) {
        int count = r.i("count", 20), offset = (Math.max(r.i("page", 1), 1) - 1) * count;
        String type = r.p("car_type", "");
        List<JsonObject> items = new ArrayList<JsonObject>();
        for (int i = st.garage.size() - 1; i >= 0; i--) {
            JsonObject e = st.garage.get(i);
            if (!s(e, "owner").equals(r.uid())) continue;
            JsonObject v = view(e);
            JsonObject item = trucksItem(e, v);
            String lines = "";
            for (JsonElement l : v.getAsJsonObject("truck").getAsJsonArray("lines"))
                lines += st.fullName(s(l.getAsJsonObject(), "go")) + "-" + st.fullName(s(l.getAsJsonObject(), "to")) + ";";
            JsonObject u = st.users.get(s(e, "driver"));
            String region = st.fullName(s(u, "region_id")) + s(u, "address");
            if (has(s(item, "user_name"), r.p("name")) && has(s(item, "mobile"), r.p("mobile"))
                    && has(s(item, "number"), r.p("car_number")) && has(s(item, "memo"), r.p("memo"))
                    && (num(r.p("car_length", "")) == 0 || num(s(item, "length")) == num(r.p("car_length", "")))
                    && (!Store.TRUCK_TYPES.contains(type) || type.equals(s(item, "type_name")))
                    && has(lines, r.p("often_lines")) && has(region, r.p("car_address"))) items.add(item);
        }
        if (r.p("type") != null) r.user.addProperty("_garage_seen", System.currentTimeMillis());
        JsonObject data = new JsonObject();
        data.add("trucks", Store.arr(Store.page(items, offset, count)));
        return ok(data);
    }

    private static boolean has(String value, String filter) {
        return filter == null || filter.trim().isEmpty() || value.contains(filter.trim());
    }

    // "0" = not registered; errors through the HTTP status.
    private Reply checkNum(Req r) {
        String mobile = r.p("mobile", "");
        if (!mobile.matches("1\\d{10}")) return fail(400, "手机号码格式不正确");
        JsonObject u = st.findByMobile(mobile);
        if (u == r.user) return fail(400, "不能添加自己");
        if (u != null && entry(r.uid(), s(u, "id")) != null) return fail(400, "该车辆已在车库中");
        if (u != null && !s(u, "type").equals("1")) return fail(400, "该手机号不是司机账号");
        return ok(obj("user_id", u == null ? "0" : s(u, "id")));
    }

    // A driver who has no account yet, with his truck and one route.
    private Reply addUnregistered(Req r) {
        String mobile = r.p("mobile", "");
        if (!mobile.matches("1\\d{10}")) return err("手机号码格式不正确");
        if (st.findByMobile(mobile) != null) return err("该手机号已注册");
        JsonObject u = st.newUser(mobile, "1");
        u.addProperty("_placeholder", "1");
        u.addProperty("id_name", r.p("name", ""));
        u.addProperty("b_car_number", r.p("number", ""));
        JsonObject tr = SourceApi.ownTruck(st, u);
        tr.addProperty("number", r.p("number", ""));
        tr.addProperty("type_name", r.p("type", ""));
        for (String k : new String[]{"length", "width", "volume", "load"}) tr.addProperty(k, r.p(k, ""));
        JsonArray lines = new JsonArray();
        if (r.p("line_go", "").length() == 6 && r.p("line_to", "").length() == 6)
            lines.add(obj("go", r.p("line_go"), "to", r.p("line_to")));
        tr.add("lines", lines);
        st.touch(u);
        st.garage.add(obj("owner", r.uid(), "driver", s(u, "id"), "memo", r.p("memo", "").trim(), "added", Store.now()));
        // AddNewTruckSuccessActivity tells the owner: 新加车辆成功，获奖5次定位
        r.user.addProperty("_credits", String.valueOf((int) num(s(r.user, "_credits")) + 5));
        return ok("添加成功");
    }

    private Reply addRegistered(Req r) {
        JsonObject u = st.users.get(r.vars[0]);
        if (u == null || u == r.user) return err("司机不存在");
        JsonObject e = entry(r.uid(), r.vars[0]);
        if (e == null) st.garage.add(e = obj("owner", r.uid(), "driver", r.vars[0], "added", Store.now()));
        e.addProperty("memo", r.p("memo", ""));
        return ok("添加成功");
    }

    // each_line always holds at least one route (the screen reads the first before the status).
    private Reply garageDetail(Req r) {
        JsonObject e = entry(r.uid(), r.vars[0]);
        JsonObject u = st.users.get(r.vars[0]);
        if (e == null && u != null) e = obj("owner", r.uid(), "driver", r.vars[0], "memo", "");
        if (u == null) {
            JsonObject data = new JsonObject();
            JsonArray none = new JsonArray();
            none.add(st.route("", ""));
            data.add("each_line", none);
            return BackendServer.err("司机不存在", data);
        }
        JsonObject v = view(e), t = v.getAsJsonObject("truck");
        JsonArray each = st.routes(t);
        StringBuilder lines = new StringBuilder();
        for (JsonElement l : each) {
            JsonObject o = l.getAsJsonObject();
            lines.append(lines.length() == 0 ? "" : "，").append(s(o, "go_region")).append("-").append(s(o, "to_region"));
        }
        if (each.size() == 0) each.add(st.route("", ""));
        JsonObject ui = st.userInfo(u);
        JsonObject data = obj("number", s(t, "number"), "mobile", s(v, "mobile"), "user_name", s(v, "name"),
                "memo", s(e, "memo"), "truck", (s(t, "length").isEmpty() ? "" : s(t, "length") + "米 ") + s(t, "type_name"),
                "lines", lines.toString(), "remaining", s(r.user, "_credits"),
                "approve_1_status", s(ui, "approve_status_1"), "approve_2_status", s(ui, "approve_status_2"),
                "longitude", s(u, "_lng"), "latitude", s(u, "_lat"), "address", address(u), "address_time", s(u, "_pos_time"));
        data.add("each_line", each);
        data.add("truck_info", st.truckOut(t));
        return ok(data);
    }

    // One location credit per look-up.
    private Reply locate(Req r) {
        JsonObject u = st.users.get(r.vars[0]);
        if (u == null || entry(r.uid(), r.vars[0]) == null) return err("车辆不在车库中");
        if (s(u, "_lat").isEmpty()) return err("该司机暂无定位");
        int credits = (int) num(s(r.user, "_credits"));
        if (credits <= 0) return err("定位次数不足");
        r.user.addProperty("_credits", String.valueOf(credits - 1));
        return ok(obj("latitude", s(u, "_lat"), "longitude", s(u, "_lng"), "formatted_address", address(u),
                "updated_at", s(u, "_pos_time"), "remaining", String.valueOf(credits - 1)));
    }

    private Reply showNew(Req r) {
        long seen = r.user.has("_garage_seen") ? r.user.get("_garage_seen").getAsLong() : 0;
        String show = "0";
        for (JsonObject e : st.garage) {
            JsonObject u = st.users.get(s(e, "driver"));
            if (s(e, "owner").equals(r.uid()) && u.has("_changed") && u.get("_changed").getAsLong() > seen) show = "1";
        }
        return ok(obj("show", show));
    }

    private Reply remove(Req r) {
        JsonObject e = entry(r.uid(), r.p("id", ""));
        if (e == null) return err("车辆不在车库中");
        st.garage.remove(e);
        return ok("删除成功");
    }

    // A driver without an account is edited in place; a registered one gets the owner's own copy.
    private Reply modify(Req r) {
        JsonObject e = entry(r.uid(), r.p("id", ""));
        if (e == null) return err("车辆不在车库中");
        JsonArray lines = new JsonArray();
        for (JsonElement l : new JsonParser().parse(r.p("line", "[]")).getAsJsonArray()) {
            JsonObject o = l.getAsJsonObject();
            if (s(o, "go").length() == 6 && s(o, "to").length() == 6) lines.add(obj("go", s(o, "go"), "to", s(o, "to")));
        }
        JsonObject u = st.users.get(s(e, "driver"));
        JsonObject target;
        if (u.has("_placeholder")) {
            target = SourceApi.ownTruck(st, u);
            u.addProperty("id_name", r.p("name", ""));
            u.addProperty("b_car_number", r.p("number", ""));
            st.touch(u);
        } else {
            target = obj("name", r.p("name", ""));
            e.add("override", target);
        }
        target.addProperty("type_name", r.p("type", ""));
        for (String k : new String[]{"number", "length", "width", "volume", "load"}) target.addProperty(k, r.p(k, ""));
        target.add("lines", lines);
        e.addProperty("memo", r.p("memo", ""));
        return ok("修改成功");
    }

    // ---------------------------------------------------------------- bank card and wallet

    private Reply bankcard(Req r) {
        JsonObject u = r.user;
        if (s(u, "bankcard_account").isEmpty()) return ok(com.google.gson.JsonNull.INSTANCE);
        return ok(obj("account", s(u, "bankcard_account"), "bankname", s(u, "bankcard_bankname"),
                "account_opening_city", s(u, "_bank_city"), "id_name", s(u, "bankcard_id_name")));
    }

    private Reply bindCard(Req r) {
        JsonObject u = r.user;
        if (!s(u.getAsJsonObject("_approve_1"), "status").equals("2")) return err("请先通过个人认证");
        String account = r.p("account", "").replace(" ", "");
        if (!account.matches("\\d{12,19}")) return err("银行卡号不正确");
        u.addProperty("bankcard_account", account);
        u.addProperty("bankcard_bankname", r.p("bankname", ""));
        u.addProperty("_bank_city", r.p("account_opening_city", ""));
        u.addProperty("bankcard_id_name", s(u, "id_name"));
        u.addProperty("bankcard_user_id", s(u, "id"));
        u.addProperty("bankcard_user_name", s(u, "id_name"));
        u.addProperty("bankcard_timestamp", Store.now());
        u.addProperty("bank_id", s(u, "id"));
        return ok("绑定成功");
    }

    private JsonObject wallet(JsonObject u, int offset, int count) {
        List<JsonObject> mine = new ArrayList<JsonObject>();
        for (JsonObject t : st.transactions) {
            if (!s(t, "user_id").equals(s(u, "id"))) continue;
            JsonObject o = t.deepCopy();
            o.remove("user_id");
            mine.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("wallet", obj("balance_yuan", s(u, "balance_yuan"), "agency_fee", money(num(s(u, "_w_agency_fee"))),
                "deposit", money(num(s(u, "_w_deposit"))), "reward", money(num(s(u, "_w_reward"))),
                "refund", money(num(s(u, "_w_refund")))));
        data.add("transactions", Store.arr(Store.page(mine, offset, count)));
        return data;
    }

    private Reply withdraw(Req r) {
        JsonObject u = r.user;
        if (s(u, "bankcard_account").isEmpty()) return err("请先绑定银行卡");
        double amount = num(r.p("amount_yuan", ""));
        if (amount <= 0) return err("请输入提现金额");
        if (amount > num(s(u, "balance_yuan"))) return err("余额不足");
        st.transaction(s(u, "id"), "提现", "expenditure", money(amount), "1",
                s(u, "bankcard_bankname") + " " + r.p("bank_account", s(u, "bankcard_account")), true);
        return ok("提现成功");
    }

    // ---------------------------------------------------------------- special lines

    private JsonObject lineOut(JsonObject l) {
        JsonObject u = st.users.get(s(l, "user_id"));
        JsonObject o = obj("id", s(l, "id"), "timestamp", s(l, "timestamp"), "status", Store.status(l).equals("1") ? "1" : "2",
                "user_id", s(u, "id"), "user_name", s(u, "id_name"), "heavyCargo", s(l, "heavyCargo"),
                "measurementCargo", s(l, "measurementCargo"), "bulkyCargo", s(l, "bulkyCargo"), "validity", s(l, "validity"),
                "go_region", st.shortName(s(l, "go")), "goRegionId", s(l, "go"), "toRegionId", s(l, "to"),
                "to_region", st.shortName(s(l, "to")), "validity_type", s(l, "validity_type"));
        o.add("user_info", st.publisher(u));
        return o;
    }

    private boolean subscribed(JsonObject l, String uid) {
        JsonObject sub = st.subscriptions.get(uid);
        if (sub == null || !Store.within(s(l, "go"), s(sub, "goRegionId"))) return false;
        for (JsonElement p : sub.getAsJsonArray("toRegionId")) if (Store.within(s(l, "to"), p.getAsString())) return true;
        return false;
    }

    /** The plaza (all active), mine (any status), or the active ones matching my subscription. */
    private Reply lines(Req r, String which) {
        List<JsonObject> items = new ArrayList<JsonObject>();
        for (JsonObject l : st.specialLines.values()) {
            if (l.has("deleted")) continue;
            boolean mine = s(l, "user_id").equals(r.uid());
            if (which.equals("mine") ? mine : Store.status(l).equals("1") && (which.equals("plaza") || subscribed(l, r.uid())))
                items.add(0, l);
        }
        JsonArray a = new JsonArray();
        for (JsonObject l : r.page(items)) a.add(lineOut(l));
        JsonObject data = new JsonObject();
        data.add("special_line_sources", a);
        return ok(data);
    }

    private Reply specialLine(Req r) {
        String action = r.p("action", "");
        if (action.equals("MyLine")) return lines(r, "mine");
        JsonObject l = st.specialLines.get(r.p("special_line_id", ""));
        if (l == null || l.has("deleted")) return err(action.equals("Del") ? "删除失败" : "专线不存在");
        if (action.equals("Del")) {
            if (!s(l, "user_id").equals(r.uid())) return err("删除失败");
            l.addProperty("deleted", "1");
            return ok("删除成功");
        }
        if (!action.equals("Show")) return err("未知操作");
        JsonObject data = new JsonObject();
        data.add("special_line_sources", lineOut(l));
        data.add("user_info", st.publisher(st.users.get(s(l, "user_id"))));
        return ok(data);
    }

    private void start(JsonObject l) {
        long unit = s(l, "validity_type").equals("hours") ? 3600 * 1000L : 24 * 3600 * 1000L;
        l.addProperty("status", "1");
        l.addProperty("timestamp", Store.now());
        l.addProperty("_exp", System.currentTimeMillis() + (long) (num(s(l, "validity")) * unit));
        for (String uid : st.subscriptions.keySet()) {
            if (!uid.equals(s(l, "user_id")) && subscribed(l, uid))
                st.notify(uid, "special_line", "专线", st.shortName(s(l, "go")) + "→" + st.shortName(s(l, "to")) + " 有新的专线");
        }
    }

    private Reply publishLine(Req r) {
        String go = r.p("goRegionId", ""), to = r.p("toRegionId", "");
        if (go.length() != 6 || to.length() != 6) return err("请选择出发地和目的地");
        if (num(r.p("validity", "")) <= 0) return err("请填写有效期");
        JsonObject l = obj("id", st.next("special_line"), "user_id", r.uid(), "go", go, "to", to,
                "validity", r.p("validity", ""), "validity_type", r.p("validity_type", "days"));
        int prices = 0;
        for (String k : new String[]{"heavyCargo", "bulkyCargo", "measurementCargo"}) {
            String v = r.p(k, "").trim();
            l.addProperty(k, num(v) > 0 ? v : "0");
            if (num(v) > 0) prices++;
        }
        if (prices == 0) return err("请填写价格");
        st.specialLines.put(s(l, "id"), l);
        start(l);
        return ok("发布成功");
    }

    private Reply republishLine(Req r) {
        JsonObject l = st.specialLines.get(r.p("special_line_id", ""));
        if (l == null || l.has("deleted") || !s(l, "user_id").equals(r.uid())) return err("专线不存在");
        start(l);
        return ok("发布成功");
    }

    // Type 1: my subscription; type 2: the lines matching it.
    private Reply subscription(Req r) {
        if ("2".equals(r.p("type"))) return lines(r, "subscribed");
        JsonObject sub = st.subscriptions.get(r.uid());
        JsonObject data = obj("goRegionId", sub == null ? "" : s(sub, "goRegionId"));
        data.add("toRegionId", sub == null ? new JsonArray() : sub.getAsJsonArray("toRegionId"));
        return ok(data);
    }

    private Reply subscribe(Req r) {
        String go = r.p("goRegionId", "");
        JsonArray to = new JsonArray();
        for (String t : r.all("toRegionId[]")) if (t.length() == 6) to.add(t);
        if (go.length() != 6 || to.size() == 0) return err("请选择订阅线路");
        JsonObject sub = obj("goRegionId", go);
        sub.add("toRegionId", to);
        st.subscriptions.put(r.uid(), sub);
        return ok("订阅成功");
    }
}
