// Replacement of the app's backend, for tests and local runs: goods sources (货源), truck sources (车源),
// their matches, the driver's own truck and routes, incoming calls and follows.
package io.galvafen.huoyun.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static io.galvafen.huoyun.stub.BackendServer.Reply;
import static io.galvafen.huoyun.stub.BackendServer.Req;
import static io.galvafen.huoyun.stub.BackendServer.err;
import static io.galvafen.huoyun.stub.BackendServer.ok;
import static io.galvafen.huoyun.stub.Store.num;
import static io.galvafen.huoyun.stub.Store.obj;
import static io.galvafen.huoyun.stub.Store.real;
import static io.galvafen.huoyun.stub.Store.s;

class SourceApi {
    private static final long DAY = 24L * 3600 * 1000;
    private final Store st;

    SourceApi(Store st) {
        this.st = st;
    }

    void register(BackendServer b) {
        b.on("GET", "goods", this::square);
        b.on("GET", "goods_source", r -> list(r, true));
        b.on("GET", "truck_source", r -> list(r, false));
        b.on("GET", "goods_source/*/truck_id/*", r -> detail(r, true, r.vars[0], r.vars[1]));
        b.on("GET", "truck_source/*/goods_id/*", r -> detail(r, false, r.vars[0], r.vars[1]));
        b.on("POST", "goods_submit", this::publishGoods);
        b.on("POST", "truck_submit", this::publishTruck);
        b.on("PUT", "goods_submit/update", r -> republish(r, true));
        b.on("PUT", "truck_submit/update", r -> republish(r, false));
        b.on("PUT", "goods_source/update", r -> close(r, true));
        b.on("PUT", "truck_source/update", r -> close(r, false));
        b.on("GET", "truck_info", r -> ok(truckInfo(r.user)));
        b.on("POST", "truck_info", this::postTruckInfo);
        b.on("GET", "call_attention", this::incomingCalls);
        b.on("PUT", "call_attention/update", this::callOrFollow);
    }

    /** The user's own truck record, created empty on first use. */
    static JsonObject ownTruck(Store st, JsonObject u) {
        JsonObject tr = st.trucks.get(s(u, "car_id"));
        if (tr == null) {
            String id = st.next("truck");
            tr = obj("id", id, "user_id", s(u, "id"), "number", "", "trailer_number", "", "type_name", "", "length", "",
                    "width", "", "height", "", "load", "", "volume", "", "description", "", "timestamp", Store.now());
            tr.add("names", new JsonArray());
            tr.add("lines", new JsonArray());
            st.trucks.put(id, tr);
            u.addProperty("car_id", id);
        }
        return tr;
    }

    /** Goods or truck sources, newest first. */
    private List<JsonObject> newest(boolean isGoods) {
        List<JsonObject> r = new ArrayList<JsonObject>((isGoods ? st.goods : st.truckSources).values());
        Collections.reverse(r);
        return r;
    }

    private JsonObject listData(boolean isGoods, List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) a.add(st.item(o, isGoods));
        JsonObject data = new JsonObject();
        data.add(isGoods ? "goods_sources" : "truck_sources", a);
        return data;
    }

    // Everyone's active goods, newest first, below the max_id cursor.
    private Reply square(Req r) {
        int max = r.i("max_id", 0), count = r.i("count", 20);
        List<JsonObject> items = new ArrayList<JsonObject>();
        for (JsonObject g : newest(true)) {
            if (Store.status(g).equals("1") && (max <= 0 || Integer.parseInt(s(g, "id")) < max)) items.add(g);
        }
        return ok(listData(true, Store.page(items, 0, count)));
    }

    // Own lists (allPublished), matches of one of my sources (truck_id / goods_id), search.
    private Reply list(Req r, boolean isGoods) {
        String mine = isGoods ? "truck_id" : "goods_id";
        List<JsonObject> items = new ArrayList<JsonObject>();
        if (r.p("allPublished") != null) {
            String all = r.p("allPublished");
            for (JsonObject o : newest(isGoods)) {
                String status = Store.status(o);
                if (!s(o, "user_id").equals(r.uid())) continue;
                if (all.equals("1") || (all.equals("0") && !status.equals("2")) || (all.equals("2") && status.equals("1")))
                    items.add(o);
            }
            JsonObject data = listData(isGoods, r.page(items));
            if (all.equals("2")) data.add("totalNumber", obj("publishedNumber", String.valueOf(items.size())));
            return ok(data);
        }
        if (r.p(mine) != null) {
            JsonObject own = (isGoods ? st.truckSources : st.goods).get(r.p(mine));
            if (own == null || !s(own, "user_id").equals(r.uid())) return err(isGoods ? "车源不存在" : "货源不存在");
            String type = r.p("type", "5");
            for (JsonObject o : st.matchesOf(own, !isGoods)) {
                boolean read = st.flag(own, !isGoods, o, "r"), followed = st.flag(own, !isGoods, o, "f");
                if ((type.equals("5") && !read) || (type.equals("3") && read) || (type.equals("2") && followed)) items.add(o);
            }
            JsonObject data = listData(isGoods, r.page(items));
            JsonObject c = st.counters(own, !isGoods);
            c.remove("record_num");
            data.add("totalNumber", c);
            return ok(data);
        }
        String go = r.p("go_region_id", "");
        List<String> to = r.all("to_region_id[]");
        double length = num(r.p("length", ""));
        String type = r.p("type", "3");
        for (JsonObject o : newest(isGoods)) {
            if (!Store.status(o).equals("1") || (real(go) && !Store.within(s(o, "go"), go))) continue;
            if (!Store.typesOverlap(s(o, "type"), type.isEmpty() ? "3" : type)) continue;
            double len = num(s(o, "length"));
            if (length > 0 && (isGoods ? len > length : len < length)) continue;
            boolean toOk = to.isEmpty();
            for (String t : to) {
                if (isGoods ? Store.within(s(o, "to"), t) : anyWithin(o.getAsJsonArray("to"), t)) toOk = true;
            }
            if (toOk) items.add(o);
        }
        return ok(listData(isGoods, r.page(items)));
    }

    private static boolean anyWithin(JsonArray codes, String area) {
        for (JsonElement e : codes) if (Store.within(e.getAsString(), area)) return true;
        return false;
    }

    // One source with its publisher; opening a match from my own counterpart marks it read.
    private Reply detail(Req r, boolean isGoods, String id, String otherId) {
        JsonObject o = (isGoods ? st.goods : st.truckSources).get(id);
        if (o == null) return err("获取数据失败");
        if (!s(o, "user_id").equals(r.uid())) o.addProperty("hits", String.valueOf((int) num(s(o, "hits")) + 1));
        JsonObject other = (isGoods ? st.truckSources : st.goods).get(otherId);
        if (other != null && s(other, "user_id").equals(r.uid())) {
            JsonObject f = isGoods ? st.flags(id, otherId) : st.flags(otherId, id);
            f.addProperty(isGoods ? "rt" : "rg", "1");
        }
        JsonObject data = new JsonObject();
        data.add(isGoods ? "goods_source" : "truck_source", st.detail(o, isGoods));
        data.add("user_info", st.publisher(st.users.get(s(o, "user_id"))));
        return ok(data);
    }

    private JsonObject newSource(Req r, String type, String go, JsonElement to) {
        JsonObject o = obj("user_id", r.uid(), "type", type, "go", go, "go_street", r.p("go_street", ""),
                "to_street", r.p("to_street", ""), "length", r.p("length", ""), "volume", r.p("volume", ""),
                "load", r.p("load", ""), "quantity", r.p("quantity", "1"), "description", r.p("description", ""),
                "go_time", r.p("go_time", ""), "expiry", String.valueOf(Math.max(1, r.i("expiry", 1))), "status", "1",
                "hits", "0", "timestamp", Store.now(), "timestamp_update", Store.now());
        o.add("to", to);
        o.addProperty("_exp", System.currentTimeMillis() + Integer.parseInt(s(o, "expiry")) * DAY);
        r.user.addProperty("_credits", String.valueOf((int) num(s(r.user, "_credits")) + 1));
        return o;
    }

    private void announce(JsonObject o, boolean isGoods) {
        for (JsonObject m : st.matchesOf(o, isGoods)) {
            st.notify(s(m, "user_id"), isGoods ? "good" : "car", isGoods ? "货源匹配" : "车源匹配",
                    st.shortName(s(o, "go")) + "→" + st.toName(o, isGoods) + " " + Store.descriptions(o, isGoods));
        }
    }

    private Reply publishGoods(Req r) {
        String go = r.p("goRegionId", ""), to = r.p("toRegionId", ""), type = r.p("type", "");
        if (go.length() != 6 || to.length() != 6) return err("请选择出发地和目的地");
        if (!type.matches("[123]")) return err("请选择货物类别");
        JsonObject g = newSource(r, type, go, new com.google.gson.JsonPrimitive(to));
        g.addProperty("goods_type", r.p("settings_sub_id_1", ""));
        g.addProperty("truck_type", r.p("settings_sub_id_2", ""));
        return publish(r, g, true);
    }

    // Driver variant (id = own truck) or agent variant (sizes in the body).
    private Reply publishTruck(Req r) {
        String go = r.p("goRegionId", ""), type = r.p("type", "");
        JsonArray to = new JsonArray();
        for (String t : r.all("toRegionId[]")) if (t.length() == 6) to.add(t);
        if (go.length() != 6 || to.size() == 0) return err("请选择出发地和目的地");
        if (!type.matches("[123]")) return err("请选择车源类别");
        JsonObject t = newSource(r, type, go, to);
        t.addProperty("truck_type", r.p("settings_sub_id", ""));
        if (r.p("id") != null) {
            JsonObject tr = st.trucks.get(r.p("id"));
            if (tr == null || !s(tr, "user_id").equals(r.uid())) return err("请先完善车辆信息");
            for (String k : new String[]{"length", "volume", "load"}) t.addProperty(k, s(tr, k));
            t.addProperty("truck_type", s(tr, "type_name"));
            t.addProperty("truck_id", s(tr, "id"));
        }
        return publish(r, t, false);
    }

    /** Stores a new source under a fresh id, gives its publisher a point and tells the users it matches. */
    private Reply publish(Req r, JsonObject o, boolean isGoods) {
        String id = st.next(isGoods ? "goods" : "truck_source");
        o.addProperty("id", id);
        (isGoods ? st.goods : st.truckSources).put(id, o);
        r.user.addProperty("point", String.valueOf((int) num(s(r.user, "point")) + 1));
        announce(o, isGoods);
        return ok("发布成功");
    }

    private Reply republish(Req r, boolean isGoods) {
        JsonArray done = new JsonArray();
        for (String id : r.all(isGoods ? "goods_id[]" : "truck_id[]")) {
            JsonObject o = (isGoods ? st.goods : st.truckSources).get(id);
            if (o == null || !s(o, "user_id").equals(r.uid())) continue;
            o.addProperty("status", "1");
            o.addProperty("_exp", System.currentTimeMillis() + Integer.parseInt(s(o, "expiry")) * DAY);
            o.addProperty("timestamp_update", Store.now());
            done.add(id);
            announce(o, isGoods);
        }
        JsonObject data = obj("user_id", r.uid());
        data.add("updated_ids", done);
        return done.size() == 0 ? BackendServer.err("重发失败", data) : ok(data);
    }

    // Closed (booked or deleted by the owner).
    private Reply close(Req r, boolean isGoods) {
        JsonObject o = (isGoods ? st.goods : st.truckSources).get(r.p(isGoods ? "goods_id" : "truck_id", ""));
        if (o == null || !s(o, "user_id").equals(r.uid())) return err(isGoods ? "货源不存在" : "车源不存在");
        o.addProperty("status", "2");
        o.addProperty("timestamp_update", Store.now());
        return ok("操作成功");
    }

    private JsonObject truckInfo(JsonObject u) {
        JsonObject tr = st.trucks.get(s(u, "car_id"));
        JsonObject data = new JsonObject();
        data.add("truck", st.truckOut(tr));
        data.add("lines", st.routes(tr));
        return data;
    }

    // Lines as a form, or with ?is_line=1 as a JSON array of {go,to}.
    private Reply postTruckInfo(Req r) {
        JsonObject tr = ownTruck(st, r.user);
        st.touch(r.user);
        if ("1".equals(r.p("is_line"))) {
            JsonArray lines = new JsonArray();
            for (JsonElement e : new JsonParser().parse(r.body).getAsJsonArray()) {
                JsonObject l = e.getAsJsonObject();
                if (s(l, "go").length() != 6 || s(l, "to").length() != 6) return err("请选择常跑路线");
                lines.add(obj("go", s(l, "go"), "to", s(l, "to")));
            }
            tr.add("lines", lines);
            return ok("货车资料提交成功");
        }
        tr.addProperty("type_name", r.p("type", ""));
        for (String k : new String[]{"length", "width", "height", "volume", "load", "description"})
            tr.addProperty(k, r.p(k, ""));
        JsonArray names = new JsonArray();
        for (String n : r.all("description_ids[]")) names.add(n);
        tr.add("names", names);
        tr.addProperty("timestamp", Store.now());
        return ok("提交成功");
    }

    // Callers about my goods (car_source) and about my truck sources (goods_source).
    private Reply incomingCalls(Req r) {
        String id = r.p("id"), type = r.p("type", "5");
        List<JsonObject> aboutGoods = new ArrayList<JsonObject>(), aboutTrucks = new ArrayList<JsonObject>();
        for (int i = st.calls.size() - 1; i >= 0; i--) {
            JsonObject c = st.calls.get(i);
            boolean goods = s(c, "kind").equals("goods");
            JsonObject target = (goods ? st.goods : st.truckSources).get(s(c, "target"));
            if (target == null || !s(target, "user_id").equals(r.uid())) continue;
            if (id != null && !(s(c, "target").equals(id) && type.equals(goods ? "2" : "1"))) continue;
            (goods ? aboutGoods : aboutTrucks).add(caller(c));
        }
        JsonObject calls = new JsonObject();
        calls.add("car_source", Store.arr(r.page(aboutGoods)));
        calls.add("goods_source", Store.arr(r.page(aboutTrucks)));
        JsonObject data = new JsonObject();
        data.add("incoming_calls", calls);
        return ok(data);
    }

    private JsonObject caller(JsonObject call) {
        JsonObject u = st.users.get(s(call, "caller"));
        JsonObject tr = st.trucks.get(s(u, "car_id"));
        JsonObject o = obj("caller_id", s(u, "id"), "type", s(u, "type"), "name", s(u, "id_name"), "mobile", s(u, "mobile"),
                "call_time", s(call, "time"), "id_card", s(u, "a_id_card"), "company", s(u, "b_company_name"),
                "address", s(u, "address"), "description", s(u, "description"), "source_id", s(call, "target"));
        o.add("truck", st.truckOut(tr));
        o.add("lines", st.routes(tr));
        return o;
    }

    // A call to the publisher (is_call) or a follow of the match (is_attention).
    private Reply callOrFollow(Req r) {
        JsonObject g = st.goods.get(r.p("goods_id", "")), t = st.truckSources.get(r.p("truck_id", ""));
        boolean ownG = g != null && s(g, "user_id").equals(r.uid());
        if (r.p("is_attention") != null) {
            boolean ownT = t != null && s(t, "user_id").equals(r.uid());
            if (g == null || t == null || ownG == ownT) return ok(obj("message", "mark failed"));
            boolean on = "1".equals(r.p("is_attention"));
            st.flags(s(g, "id"), s(t, "id")).addProperty(ownG ? "fg" : "ft", on ? "1" : "0");
            return ok(obj("message", on ? "marked as attentioned" : "marked as unattentioned"));
        }
        JsonObject target = g != null && !ownG ? g : t;
        if (target == null || s(target, "user_id").equals(r.uid())) return err("来电记录失败");
        boolean goods = target == g;
        st.calls.add(obj("kind", goods ? "goods" : "truck", "target", s(target, "id"), "caller", r.uid(), "time", Store.now()));
        st.notify(s(target, "user_id"), goods ? "goods_incoming_calls" : "car_incoming_calls", "来电",
                s(r.user, "id_name") + " 来电询问您发布的" + (goods ? "货源" : "车源"));
        return ok("");
    }
}
