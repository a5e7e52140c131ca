// Replacement of the app's backend, for tests and local runs: account calls (SMS login, register, user
// profile, certification, images, provinces, locations, ranking/news, phone change, ID checks, switches).
package io.galvafen.huoyun.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import static io.galvafen.huoyun.stub.BackendServer.Reply;
import static io.galvafen.huoyun.stub.BackendServer.Req;
import static io.galvafen.huoyun.stub.BackendServer.err;
import static io.galvafen.huoyun.stub.BackendServer.fail;
import static io.galvafen.huoyun.stub.BackendServer.ok;
import static io.galvafen.huoyun.stub.Store.obj;
import static io.galvafen.huoyun.stub.Store.real;
import static io.galvafen.huoyun.stub.Store.s;
import static io.galvafen.huoyun.stub.Store.withUser;

class AccountApi {
    private final Store st;

    AccountApi(Store st) {
        this.st = st;
    }

    void register(BackendServer b) {
        b.open("POST", "sms", this::sms);
        b.on("POST", "register", this::registerUser);
        b.on("GET", "user", this::getUser);
        b.on("POST", "user", this::postUser);
        b.on("GET", "auth", this::getAuth);
        b.on("POST", "auth", this::postAuth);
        b.on("POST", "image", this::image);
        b.open("GET", "image/*", this::imageFile);
        b.on("GET", "provinces", r -> ok(provinces()));
        b.on("POST", "locations", this::location);
        b.on("GET", "rank", this::rank);
        b.on("POST", "mobile/update", this::mobile);
        b.on("GET", "idcard", this::idcard);
        b.on("GET", "version/switch", r -> ok(st.switches.deepCopy()));
    }

    // Code -1 sends a code, anything else verifies it and logs in.
    private Reply sms(Req r) {
        String mobile = r.p("mobile", "");
        String code = r.p("code", "-1");
        if (!mobile.matches("1\\d{10}")) return err("手机号码格式不正确");
        if (code.equals("-1")) {
            st.newCode(mobile);
            return ok("验证码已发送");
        }
        if (!st.takeCode(mobile, code)) return err("验证码错误");
        JsonObject u = st.findByMobile(mobile);
        if (u == null) u = st.newUser(mobile, "");
        u.remove("_placeholder");
        u.addProperty("last_time", Store.now());
        String token = UUID.randomUUID().toString().replace("-", "");
        st.tokens.put(token, s(u, "id"));
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        return ok(withUser(data, s(u, "type").isEmpty() ? null : st.userInfo(u)));
    }

    // Choose the role once; errors go through the HTTP status.
    private Reply registerUser(Req r) {
        String role = r.p("role", "");
        if (!s(r.user, "type").isEmpty()) return fail(400, "用户已注册");
        if (!role.equals("1") && !role.equals("2")) return fail(400, "请选择用户类型");
        r.user.addProperty("type", role);
        String ref = r.p("reference", "").trim();
        r.user.addProperty("referrer", ref);
        for (JsonObject x : st.users.values()) {
            if (!ref.isEmpty() && x != r.user && (s(x, "mobile").equals(ref) || s(x, "id_name").equals(ref)))
                r.user.addProperty("_referrer_id", s(x, "id"));
        }
        st.touch(r.user);
        JsonObject data = new JsonObject();
        data.addProperty("token", r.token);
        return ok(withUser(data, st.userInfo(r.user)));
    }

    private Reply getUser(Req r) {
        String action = r.p("action", "");
        if (action.equals("myInfo")) return ok(withUser(new JsonObject(), st.userInfo(r.user)));
        if (action.equals("unreadExist")) {
            String exist = "0";
            for (JsonObject n : st.notifications)
                if (s(n, "user_id").equals(r.uid()) && s(n, "read").equals("0")) exist = "1";
            return ok(obj("exist", exist));
        }
        if (action.equals("notifications")) {
            List<JsonObject> mine = r.page(st.notifications(r.uid()));
            JsonArray a = new JsonArray();
            for (JsonObject n : mine) {
                JsonObject o = n.deepCopy();
                o.remove("user_id");
                a.add(o);
                n.addProperty("read", "1");
            }
            JsonObject data = new JsonObject();
            data.add("notifications", a);
            return ok(data);
        }
        if (action.equals("exist")) return exist(r);
        return err("未知操作");
    }

    // The user behind a phone number; with a goods id, the request contract between me and them.
    private Reply exist(Req r) {
        JsonObject other = st.findByMobile(r.p("phone", ""));
        if (other == null || s(other, "type").isEmpty()) return err("该手机号未注册");
        if (other == r.user) return err("不能填写自己的手机号");
        String contractId = "";
        String goodsId = r.p("goods_id", "-1");
        if (real(goodsId)) {
            JsonObject g = st.goods.get(goodsId);
            if (g == null || !s(g, "user_id").equals(r.uid())) return err("货源不存在");
            JsonObject c = ContractApi.openRequest(st, goodsId, r.uid(), s(other, "id"));
            if (c == null) c = ContractApi.newRequest(st, g, r.uid(), s(other, "id"), r.uid());
            contractId = s(c, "id");
        }
        JsonObject i = st.userInfo(other);
        JsonObject data = obj("contract_id", contractId, "user_id", s(i, "id"), "mobile", s(i, "mobile"),
                "id_name", s(i, "id_name"), "a_id_card", s(i, "a_id_card"), "carNumber", s(i, "car_number"),
                "companyName", s(i, "b_company_name"));
        return ok(withUser(data, i));
    }

    private Reply postUser(Req r) {
        JsonObject u = r.user;
        if (r.p("id_name") != null) u.addProperty("id_name", r.p("id_name"));
        if (r.p("company_name") != null) u.addProperty("b_company_name", r.p("company_name"));
        if (r.p("region_id") != null) u.addProperty("region_id", r.p("region_id"));
        if (r.p("street") != null) u.addProperty("address", r.p("street"));
        if (r.p("description") != null) u.addProperty("description", r.p("description"));
        st.touch(u);
        return ok("保存成功");
    }

    private Reply getAuth(Req r) {
        JsonObject data = new JsonObject();
        for (int w = 1; w <= 2; w++) {
            JsonObject a = r.user.getAsJsonObject("_approve_" + w);
            JsonObject o = obj("status", s(a, "status"), "reason", s(a, "reason"), "timestamp_update", s(a, "timestamp_update"));
            JsonArray imgs = new JsonArray();
            for (JsonElement id : a.getAsJsonArray("images")) {
                JsonObject img = st.images.get(id.getAsString());
                if (img != null) imgs.add(obj("id", s(img, "id"), "url", s(img, "url"), "name", s(img, "name")));
            }
            o.add("images", imgs);
            data.add("approve_" + w, o);
        }
        return ok(data);
    }

    // Certification submissions, plate numbers, ID-number check.
    private Reply postAuth(Req r) {
        JsonObject u = r.user;
        String type = r.p("type", "");
        if (type.equals("id_card")) {
            String num = r.p("id_card", "").trim().toUpperCase();
            for (JsonObject x : st.users.values()) {
                if (x != u && num.equals(s(x, "a_id_card")) && s(x.getAsJsonObject("_approve_1"), "status").equals("2")) {
                    String m = s(x, "mobile");
                    return err("该身份证已认证", obj("mobile", m.length() == 11 ? m.substring(0, 3) + "****" + m.substring(7) : m));
                }
            }
            u.addProperty("a_id_card", num);
            return ok("");
        }
        String[] ids;
        int which;
        if (type.equals("user")) {
            which = 1;
            ids = new String[]{r.p("personal_image_id"), r.p("card_image_id"), r.p("licence_image_id")};
            u.addProperty("id_name", r.p("name", ""));
            u.addProperty("a_type", "user");
            u.addProperty("a_personal_image", r.p("personal_image_id", ""));
            u.addProperty("a_card_front_image", r.p("card_image_id", ""));
            u.addProperty("a_image_0", r.p("licence_image_id", ""));
        } else if (type.equals("company")) {
            which = 2;
            ids = new String[]{r.p("licence_image_id")};
            u.addProperty("b_company_name", r.p("company_name", ""));
            u.addProperty("b_type", "company");
            u.addProperty("b_image_1", r.p("licence_image_id", ""));
        } else if (type.equals("truck")) {
            which = 2;
            ids = new String[]{r.p("licence_image_id1"), r.p("licence_image_id2")};
            u.addProperty("b_car_number", r.p("number", ""));
            u.addProperty("b_trailer_number", r.p("trailer_number", ""));
            JsonObject tr = SourceApi.ownTruck(st, u);
            tr.addProperty("number", r.p("number", ""));
            tr.addProperty("trailer_number", r.p("trailer_number", ""));
            st.touch(u);
            if ("0".equals(ids[0]) && "0".equals(ids[1])) return ok("提交成功");
            u.addProperty("b_type", "truck");
            u.addProperty("b_image_1", ids[0] == null ? "" : ids[0]);
            u.addProperty("b_image_2", ids[1] == null ? "" : ids[1]);
        } else {
            return err("未知认证类型");
        }
        JsonObject a = u.getAsJsonObject("_approve_" + which);
        JsonArray imgs = new JsonArray();
        for (String id : ids) {
            if (id == null || id.isEmpty() || id.equals("null")) continue;
            JsonObject img = st.images.get(id);
            if (img == null || !s(img, "owner").equals(r.uid())) return err("图片不存在，请重新上传");
            imgs.add(id);
        }
        a.addProperty("status", "1");
        a.addProperty("reason", "");
        a.addProperty("timestamp_update", Store.now());
        a.add("images", imgs);
        u.addProperty(which == 1 ? "a_status" : "b_status", "1");
        u.addProperty(which == 1 ? "a_timestamp" : "b_timestamp", Store.now());
        st.touch(u);
        return ok("提交成功，等待审核");
    }

    private Reply image(Req r) {
        byte[] data = r.files.get("image");
        if (data == null || data.length == 0) return err("请选择图片", obj("id", "", "url", ""));
        String id = st.next("image");
        String url = "http://" + r.host + BackendServer.PREFIX + "image/" + id;
        st.images.put(id, obj("id", id, "owner", r.uid(), "name", id + ".jpg", "url", url));
        st.imageData.put(id, data);
        return ok(obj("id", id, "url", url));
    }

    private Reply imageFile(Req r) {
        byte[] data = st.imageData.get(r.vars[0]);
        if (data == null) return fail(404, "图片不存在");
        Reply reply = ok("");
        reply.raw = data;
        return reply;
    }

    // The provinces a user may publish from / to; empty lists (no restriction) unless a test sets some.
    private JsonObject provinces() {
        JsonObject p = new JsonObject();
        for (String k : new String[]{"goods", "car_source"}) {
            JsonObject o = new JsonObject();
            for (String side : new String[]{"go_province_id", "to_province_id"}) {
                JsonArray ids = st.provinceLimits.get(k + "." + side);
                o.add(side, ids == null ? new JsonArray() : ids.deepCopy());
            }
            p.add(k, o);
        }
        JsonObject data = new JsonObject();
        data.add("provinces", p);
        return data;
    }

    private Reply location(Req r) {
        String lng = r.p("longitude", ""), lat = r.p("latitude", "");
        if (Store.num(lng) == 0 && Store.num(lat) == 0) return err("无效的位置");
        r.user.addProperty("_lng", lng);
        r.user.addProperty("_lat", lat);
        r.user.addProperty("_pos_time", Store.now());
        st.touch(r.user);
        return ok("");
    }

    // News, or the ranking of one user type by a field.
    private Reply rank(Req r) {
        final String field = r.p("field", "");
        if (field.equals("news")) {
            JsonArray a = Store.arr(r.page(st.news));
            JsonObject data = new JsonObject();
            data.add("newses", a);
            return ok(data);
        }
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject u : st.users.values()) {
            if (s(u, "type").equals(r.p("type", "")) && !u.has("_placeholder")) list.add(st.userInfo(u));
        }
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Double.compare(score(b, field), score(a, field));
            }
        });
        JsonArray a = new JsonArray();
        for (JsonObject i : r.page(list)) {
            a.add(obj("id", s(i, "id"), "deposit", s(i, "deposit"), "carNumber", s(i, "car_number"),
                    "companyName", s(i, "b_company_name"), "id_name", s(i, "id_name"), "point", s(i, "point"),
                    "sign2_count", s(i, "sign2_count"), "level", s(i, "level"), "feedback", s(i, "feedback"),
                    "goods_count", s(i, "goods_count"), "carsource_count", s(i, "carsource_count"),
                    "referrer1_count", s(i, "referrer1_count"), "referrer2_count", s(i, "referrer2_count")));
        }
        JsonObject data = new JsonObject();
        data.add("users", a);
        return ok(data);
    }

    private static double score(JsonObject i, String field) {
        if (field.equals("publish")) return Store.num(s(i, "goods_count")) + Store.num(s(i, "carsource_count"));
        if (field.equals("refer")) return Store.num(s(i, "referrer_count_total"));
        if (field.equals("contract")) return Store.num(s(i, "sign2_count"));
        return Store.num(s(i, field));
    }

    // Eligibility (all -1), send a code to the new mobile (code -1), confirm.
    private Reply mobile(Req r) {
        JsonObject u = r.user;
        String card = r.p("id_card", "-1"), mobile = r.p("mobile", "-1"), code = r.p("code", "-1");
        if (!s(u.getAsJsonObject("_approve_1"), "status").equals("2")) return err("您还没通过个人认证");
        if (card.equals("-1") && mobile.equals("-1")) return ok("");
        if (!card.trim().equalsIgnoreCase(s(u, "a_id_card"))) return err("身份证号码与认证信息不符");
        if (!mobile.matches("1\\d{10}")) return err("手机号码格式不正确");
        if (st.findByMobile(mobile) != null) return err("该手机号已被使用");
        if (code.equals("-1")) {
            st.newCode(mobile);
            return ok("验证码已发送");
        }
        if (!st.takeCode(mobile, code)) return err("验证码错误");
        u.addProperty("mobile", mobile);
        st.touch(u);
        return ok(withUser(new JsonObject(), st.userInfo(u)));
    }

    // 1 check a name/number, 2 remaining checks (+ streak reward), 3 history.
    private Reply idcard(Req r) {
        JsonObject u = r.user;
        String action = r.p("action", "");
        JsonObject data = new JsonObject();
        if (action.equals("2")) {
            rewardStreak(u);
            data.add("idcard_info", obj("reward", s(u, "_idreward").equals("1") ? "1" : "0", "total", s(u, "_idq")));
            u.addProperty("_idreward", "0");
            return ok(data);
        }
        if (action.equals("3")) {
            List<JsonObject> mine = new ArrayList<JsonObject>();
            for (JsonObject c : st.idChecks) {
                if (s(c, "user_id").equals(r.uid()))
                    mine.add(obj("name", s(c, "name"), "num", s(c, "num"), "timestamp", s(c, "timestamp"), "passes", s(c, "passes")));
            }
            data.add("idcard_info", Store.arr(r.page(mine)));
            return ok(data);
        }
        String name = r.p("name", "").trim(), num = r.p("num", "").trim().toUpperCase();
        String birth = birth(num);
        if (birth == null) return err("身份证号码格式不正确");
        int left = (int) Store.num(s(u, "_idq"));
        if (left <= 0) return err("剩余查验次数不足");
        u.addProperty("_idq", String.valueOf(left - 1));
        String passes = "0";
        for (JsonObject x : st.users.values()) {
            if (num.equals(s(x, "a_id_card")) && s(x, "id_name").equals(name)) passes = "1";
        }
        int sexDigit = num.charAt(num.length() == 18 ? 16 : 14) - '0';
        JsonObject info = obj("passes", passes, "name", name, "num", num, "birth", birth, "sex", sexDigit % 2 == 1 ? "男" : "女");
        st.idChecks.add(0, obj("user_id", r.uid(), "name", name, "num", num, "timestamp", Store.now(), "passes", passes));
        data.add("idcard_info", info);
        return ok(data);
    }

    /** yyyyMMdd of a well-formed 15/18-character ID number, else null. */
    private static String birth(String num) {
        String b;
        if (num.matches("\\d{17}[\\dX]")) b = num.substring(6, 14);
        else if (num.matches("\\d{15}")) b = "19" + num.substring(6, 12);
        else return null;
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
        f.setLenient(false);
        try {
            f.parse(b);
            return b;
        } catch (Exception e) {
            return null;
        }
    }

    /** One extra ID check for goods published on three days in a row (the app's reward dialog). */
    private void rewardStreak(JsonObject u) {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        String today = day.format(c.getTime());
        if (today.equals(s(u, "_idreward_day"))) return;
        for (int i = 0; i < 3; i++) {
            String d = day.format(c.getTime());
            boolean found = false;
            for (JsonObject g : st.goods.values()) if (s(g, "user_id").equals(s(u, "id")) && s(g, "timestamp").startsWith(d)) found = true;
            if (!found) return;
            c.add(Calendar.DAY_OF_MONTH, -1);
        }
        u.addProperty("_idreward_day", today);
        u.addProperty("_idreward", "1");
        u.addProperty("_idq", String.valueOf((int) Store.num(s(u, "_idq")) + 1));
    }
}
