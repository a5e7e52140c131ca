// Replacement of the app's backend, for tests and local runs: contracts (requests, writing, signing,
// loading, comments), complaints, evaluations, UnionPay order numbers and cargo insurance policies.
// A payment is completed only by Store.completePayment (UnionPay's notification), never by the app.
package io.galvafen.huoyun.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import static io.galvafen.huoyun.stub.BackendServer.Reply;
import static io.galvafen.huoyun.stub.BackendServer.Req;
import static io.galvafen.huoyun.stub.BackendServer.err;
import static io.galvafen.huoyun.stub.BackendServer.fail;
import static io.galvafen.huoyun.stub.BackendServer.ok;
import static io.galvafen.huoyun.stub.Store.money;
import static io.galvafen.huoyun.stub.Store.num;
import static io.galvafen.huoyun.stub.Store.obj;
import static io.galvafen.huoyun.stub.Store.real;
import static io.galvafen.huoyun.stub.Store.s;

class ContractApi {
    private static final String[] FIELDS = {"goods_id", "goods_id", "carsource_id", "carsource_id", "go_region_id", "go",
            "to_region_id", "to", "go_street", "go_street", "to_street", "to_street", "total", "total", "t_method", "t_method",
            "agency_fee", "agency_fee", "a_method", "a_method", "description_1", "description_1", "premium", "premium",
            "go_time", "go_time", "settings_sub_id", "settings_sub_id", "volume", "volume", "load", "load"};
    private final Store st;

    ContractApi(Store st) {
        this.st = st;
    }

    void register(BackendServer b) {
        b.on("GET", "contract", this::getContract);
        b.on("POST", "contract", this::postContract);
        b.on("PUT", "contract/update", this::update);
        b.on("POST", "complain", this::complain);
        b.on("GET", "evaluation", this::evaluations);
        b.on("GET", "unionpay/pay", this::pay);
        b.on("POST", "insurance", this::insure);
        b.on("GET", "insurance", this::policies);
    }

    static JsonObject newContract(Store st, String user1, String user2) {
        String id = st.next("contract");
        JsonObject c = obj("id", id, "user1", user1, "user2", user2, "goods_id", "", "carsource_id", "", "go", "", "to", "",
                "go_street", "", "to_street", "", "go_time", "", "settings_sub_id", "", "volume", "0", "load", "0",
                "total", "0", "t_method", "", "agency_fee", "0", "a_method", "手机支付中介费", "fundType", "1", "premium", "0",
                "description_1", "", "description_2", "", "hasContract", "0", "signed", "0", "paid", "0",
                "union_pay_status", "0", "loaded", "0", "loadingTime", "", "c1", "0", "c2", "0", "sued", "0",
                "complainType", "", "complain_state", "", "adminStateNumber", "0", "closed", "0", "last_actor", "",
                "timestamp", Store.now(), "timestamp_update", Store.now());
        c.addProperty("number", "KD" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%06d", Integer.parseInt(id)));
        st.contracts.put(id, c);
        return c;
    }

    /** A request contract (not written yet) about goods g, pre-filled from the goods. */
    static JsonObject newRequest(Store st, JsonObject g, String user1, String user2, String actor) {
        JsonObject c = newContract(st, user1, user2);
        for (String[] k : new String[][]{{"goods_id", "id"}, {"go", "go"}, {"to", "to"}, {"go_street", "go_street"},
                {"to_street", "to_street"}, {"go_time", "go_time"}, {"settings_sub_id", "goods_type"}, {"volume", "volume"},
                {"load", "load"}}) {
            c.addProperty(k[0], s(g, k[1]));
        }
        c.addProperty("last_actor", actor);
        return c;
    }

    /** The open (unsigned, not closed) contract between the two users about this goods. */
    static JsonObject openRequest(Store st, String goodsId, String a, String b) {
        for (JsonObject c : st.contracts.values()) {
            boolean pair = (s(c, "user1").equals(a) && s(c, "user2").equals(b)) || (s(c, "user1").equals(b) && s(c, "user2").equals(a));
            if (pair && s(c, "goods_id").equals(goodsId) && s(c, "signed").equals("0") && s(c, "closed").equals("0")) return c;
        }
        return null;
    }

    private static boolean party(JsonObject c, String uid) {
        return c != null && (s(c, "user1").equals(uid) || s(c, "user2").equals(uid));
    }

    private void fill(JsonObject c, Req r) {
        for (int i = 0; i < FIELDS.length; i += 2) {
            String v = r.p(FIELDS[i]);
            if (v == null || v.equals("null")) continue;
            v = v.trim();
            if (FIELDS[i].matches("total|agency_fee|premium|volume|load") && v.isEmpty()) v = "0";
            c.addProperty(FIELDS[i + 1], v);
        }
        c.addProperty("fundType", Store.fundType(s(c, "a_method")));
        c.addProperty("timestamp_update", Store.now());
    }

    private List<JsonObject> mine(String uid) {
        List<JsonObject> r = new ArrayList<JsonObject>();
        for (JsonObject c : st.contracts.values()) if (party(c, uid)) r.add(c);
        Collections.reverse(r);
        return r;
    }

    // Contract lists, one contract's detail, and the requesters of one of my goods.
    private Reply getContract(Req r) {
        if (r.p("contract_id") != null) {
            JsonObject c = st.contracts.get(r.p("contract_id"));
            return party(c, r.uid()) ? ok(st.contractDetail(c, r.uid())) : err("获取数据失败");
        }
        if (r.p("goods_id") != null) {
            JsonObject g = st.goods.get(r.p("goods_id"));
            if (g == null || !s(g, "user_id").equals(r.uid())) return err("货源不存在");
            JsonArray a = new JsonArray();
            for (JsonObject c : mine(r.uid())) {
                if (!s(c, "goods_id").equals(s(g, "id")) || !s(c, "hasContract").equals("0") || !s(c, "closed").equals("0")
                        || !s(c, "user1").equals(r.uid())) continue;
                JsonObject u = st.users.get(s(c, "user2"));
                JsonObject o = st.userInfo(u);
                o.addProperty("contract_id", s(c, "id"));
                for (String k : new String[]{"reward_status", "approve_point_status", "recommender_id"}) o.addProperty(k, "0");
                o.addProperty("longitude", s(u, "_lng"));
                o.addProperty("latitude", s(u, "_lat"));
                a.add(o);
            }
            return ok(a);
        }
        boolean signed = "1".equals(r.p("is_signed"));
        List<JsonObject> items = new ArrayList<JsonObject>();
        for (JsonObject c : mine(r.uid())) {
            if (signed ? s(c, "signed").equals("1") : s(c, "signed").equals("0") && s(c, "closed").equals("0")) items.add(c);
        }
        JsonArray a = new JsonArray();
        for (JsonObject c : r.page(items)) a.add(st.contractItem(c, r.uid()));
        JsonObject data = new JsonObject();
        data.add("contracts", a);
        return ok(data);
    }

    private Reply postContract(Req r) {
        String action = r.p("action", "");
        if (action.equals("urge")) return urge(r);
        if (!action.equals("create")) return err("未知操作");
        if (num(r.p("total", "")) <= 0) return err("请输入总运费");
        JsonObject c = null;
        if (real(r.p("contract_id"))) {
            c = st.contracts.get(r.p("contract_id"));
            if (!party(c, r.uid())) return err("合同不存在");
            if (s(c, "signed").equals("1")) return err("合同已签署");
        }
        String other = r.p("user_id_2");
        if (!real(other) && c != null) other = s(c, s(c, "user1").equals(r.uid()) ? "user2" : "user1");
        if (!real(other) || !st.users.containsKey(other)) return err("请选择合同对象");
        if (other.equals(r.uid())) return err("不能与自己签订合同");
        if (c == null) c = newContract(st, r.uid(), other);
        c.addProperty("user1", r.uid());
        c.addProperty("user2", other);
        fill(c, r);
        c.addProperty("hasContract", "1");
        c.addProperty("last_actor", r.uid());
        st.notify(other, "write", "合同", s(r.user, "id_name") + " 给您开了合同，请尽快签署");
        return ok(obj("contract_id", s(c, "id")));
    }

    // The carrier asks the goods owner to write a contract; errors through the HTTP status.
    private Reply urge(Req r) {
        JsonObject g = st.goods.get(r.p("goods_id", ""));
        if (g == null) return fail(404, "货源不存在");
        if (s(g, "user_id").equals(r.uid())) return fail(400, "不能对自己的货源下单");
        if (!Store.status(g).equals("1")) return fail(400, "该货源已失效");
        if (openRequest(st, s(g, "id"), s(g, "user_id"), r.uid()) != null) return ok("已通知对方开单");
        JsonObject c = newRequest(st, g, s(g, "user_id"), r.uid(), r.uid());
        if (real(r.p("carsource_id"))) c.addProperty("carsource_id", r.p("carsource_id"));
        c.addProperty("t_method", r.p("t_method", "").trim());
        c.addProperty("a_method", r.p("a_method", "手机支付中介费").trim());
        c.addProperty("fundType", Store.fundType(s(c, "a_method")));
        st.notify(s(g, "user_id"), "submit", "定货请求", s(r.user, "id_name") + " 请您开合同");
        return ok("已通知对方开单");
    }

    private Reply update(Req r) {
        JsonObject c = st.contracts.get(r.p("contract_id", ""));
        if (!party(c, r.uid())) return err("合同不存在");
        String me = r.uid(), action = r.p("action", "");
        boolean one = s(c, "user1").equals(me);
        String other = s(c, one ? "user2" : "user1");
        if (action.equals("is_modify")) {
            if (!one || s(c, "signed").equals("1")) return err("合同不能修改");
            if (num(r.p("total", "")) <= 0) return err("请输入总运费");
            fill(c, r);
            c.addProperty("hasContract", "1");
            c.addProperty("last_actor", me);
            st.notify(other, "write", "合同", "合同" + s(c, "number") + "已修改，请尽快签署");
            return ok(obj("contract_id", s(c, "id")));
        }
        if (action.equals("is_agree")) {
            if (one || !s(c, "hasContract").equals("1") || s(c, "signed").equals("1")) return err("合同不能签署");
            c.addProperty("signed", "1");
            c.addProperty("description_2", r.p("description_2", ""));
            c.addProperty("last_actor", me);
            c.addProperty("timestamp_update", Store.now());
            st.notify(other, "signed", "合同", "合同" + s(c, "number") + "已签署");
            return ok("签署成功");
        }
        if (action.equals("is_pay")) {
            if (one || !s(c, "signed").equals("1")) return err("无需支付");
            if (!s(c, "paid").equals("1")) c.addProperty("union_pay_status", "1");
            return ok("");
        }
        if (action.equals("is_load")) {
            boolean deposit = s(c, "fundType").equals("0");
            if (!s(c, "paid").equals("1") || s(c, "loaded").equals("1") || s(c, "closed").equals("1")) return err("确认失败");
            if (s(c, "sued").equals("1") && !s(c, "complain_state").equals("2")) return err("投诉处理中");
            if (deposit != one) return err("请由对方确认");
            c.addProperty("loaded", "1");
            c.addProperty("loadingTime", Store.now());
            st.settle(c, !deposit, deposit ? "退定货押金" : "中介费");
            st.notify(other, "signed", "合同", "合同" + s(c, "number") + "已确认装货");
            return ok("确认成功");
        }
        if (action.equals("is_comment")) {
            if (!s(c, "loaded").equals("1")) return err("装货后才能评价");
            if (s(c, one ? "c1" : "c2").equals("1")) return err("已评价");
            String rep = r.p("reputation", "");
            boolean good = rep.equals("1");
            st.evaluations.add(0, obj("id", st.next("evaluation"), "contract_id", s(c, "id"), "from", me, "to", other,
                    "good", good ? "1" : "0", "tags", String.join(",", r.all("type[]")), "content", r.p("content", ""),
                    "timestamp", Store.now()));
            c.addProperty(one ? "c1" : "c2", "1");
            return ok("评价成功");
        }
        return err("未知操作");
    }

    // False-info reports (type 1) and contract complaints (2 退单, 3 放空, 4 司机爽约).
    private Reply complain(Req r) {
        String type = r.p("type", "");
        JsonObject k = obj("id", st.next("complaint"), "user_id", r.uid(), "type", type, "status", "0",
                "settings_sub_ids", r.p("settings_sub_ids", ""), "content", r.p("content", ""),
                "description", r.p("description", ""), "longtitude", r.p("longtitude", ""), "latitude", r.p("latitude", ""),
                "region_id", r.p("region_id", ""), "address", r.p("address", ""), "timestamp", Store.now());
        if (type.equals("1")) {
            String g = r.p("goods_id"), t = r.p("carsource_id");
            if (g != null ? !st.goods.containsKey(g) : t == null || !st.truckSources.containsKey(t)) return err("信息不存在");
            k.addProperty(g != null ? "goods_id" : "carsource_id", g != null ? g : t);
            st.complaints.add(k);
            return ok("提交成功");
        }
        JsonObject c = st.contracts.get(r.p("contract_id", ""));
        if (!party(c, r.uid()) || !type.matches("[234]")) return err("合同不存在");
        if (!s(c, "paid").equals("1") || s(c, "loaded").equals("1") || s(c, "closed").equals("1")) return err("当前合同不能投诉");
        if (s(c, "sued").equals("1") && s(c, "complain_state").equals("0")) return err("投诉处理中");
        if (type.equals("4") != s(c, "user1").equals(r.uid())) return err("当前合同不能投诉");
        c.addProperty("sued", "1");
        c.addProperty("complainType", type);
        c.addProperty("complain_state", "0");
        k.addProperty("contract_id", s(c, "id"));
        st.complaints.add(k);
        st.notify(s(c, s(c, "user1").equals(r.uid()) ? "user2" : "user1"), "refund", "投诉", "合同" + s(c, "number") + "有新的投诉");
        return ok("提交成功");
    }

    // Evaluations received by user_id (1 good, 2 bad, 3 all).
    private Reply evaluations(Req r) {
        String uid = r.p("user_id", ""), type = r.p("type", "3");
        int good = 0, bad = 0;
        JsonArray a = new JsonArray();
        for (JsonObject e : st.evaluations) {
            if (!s(e, "to").equals(uid)) continue;
            boolean g = s(e, "good").equals("1");
            if (g) good++;
            else bad++;
            if (type.equals("1") && !g || type.equals("2") && g) continue;
            JsonObject from = st.userInfo(st.users.get(s(e, "from")));
            a.add(obj("comment_id", s(e, "id"), "contract_number", s(st.contracts.get(s(e, "contract_id")), "number"),
                    "type", s(e, "tags"), "timestamp_update", s(e, "timestamp"), "timestamp", s(e, "timestamp"),
                    "id_name", s(from, "id_name"), "b_company_name", s(from, "b_company_name"),
                    "b_car_number", s(from, "b_car_number"), "approve_status_1", s(from, "approve_status_1"),
                    "approve_status_2", s(from, "approve_status_2")));
        }
        JsonObject data = obj("good_evalutions_number", String.valueOf(good), "bad_evalutions_number", String.valueOf(bad),
                "all_evalutions_number", String.valueOf(good + bad));
        data.add("evalutions", a);
        return ok(data);
    }

    // A UnionPay order number for a contract fee or a policy premium; it stays unpaid until
    // Store.completePayment. Contract refusals go through the HTTP status, the policy's through status.
    private Reply pay(Req r) {
        String action = r.p("action", ""), ref = r.p("contract_id", "");
        String kind, amount;
        if (action.equals("user_pay_insurance")) {
            JsonObject p = st.insurances.get(ref);
            if (p == null || !s(p, "user_id").equals(r.uid())) return err("保单不存在");
            if (!s(p, "status").equals("1")) return err("保费已支付");
            kind = "insurance";
            amount = s(p, "insured_money");
        } else {
            JsonObject c = st.contracts.get(ref);
            if (!party(c, r.uid())) return fail(404, "合同不存在");
            if (!s(c, "user2").equals(r.uid()) || !s(c, "signed").equals("1")) return fail(400, "当前合同无需您支付");
            if (s(c, "paid").equals("1")) return fail(400, "合同已支付");
            kind = "contract";
            amount = money(num(r.p("merchantOrderAmt", "")) / 100);
        }
        String tn = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%07d", Integer.parseInt(st.next("tn")));
        st.payments.put(tn, obj("tn", tn, "kind", kind, "ref", ref, "action", action, "amount_yuan", amount,
                "client_amount_fen", r.p("merchantOrderAmt", ""), "status", "pending", "user_id", r.uid()));
        return ok(obj("tn", tn));
    }

    private Reply insure(Req r) {
        double amount = num(r.p("insured_amount", "")), ratio = num(r.p("ratio", ""));
        if (amount <= 0 || ratio <= 0) return err("请填写投保金额");
        String id = st.next("insurance");
        JsonObject p = obj("id", id, "status", "1", "user_id", r.uid(), "timestamp", Store.now(),
                "departure_date", hour(r.p("departure_date", "")), "recognizee_name", r.p("recognizee_name", ""),
                "insurance_name", r.p("insurance_name", ""), "policy_no", "", "holdername", s(r.user, "id_name"),
                "insured_amount", money(amount), "special_announce", "", "goods_name", r.p("goods_name", ""),
                "goods_type_no", r.p("goods_type_no", ""), "pack_qty", r.p("pack_qty", ""), "transport_type", "公路运输",
                "transport", r.p("transport", ""), "insured_money", money(amount * ratio / 1000),
                "form_loc", r.p("from_loc", ""), "to_loc", r.p("to_loc", ""), "policyno_long", "",
                "ratio", new java.math.BigDecimal(String.valueOf(ratio)).stripTrailingZeros().toPlainString(),
                "eff_date", hour(r.p("eff_date", "")));
        st.insurances.put(id, p);
        return ok(p);
    }

    /** "yyyy-MM-dd:H" (the app's form) to "yyyy-MM-dd HH:00:00". */
    private static String hour(String v) {
        if (!v.matches("\\d{4}-\\d{2}-\\d{2}:\\d{1,2}")) return v;
        return v.substring(0, 10) + " " + String.format("%02d", Integer.parseInt(v.substring(11))) + ":00:00";
    }

    // The policy list, or one policy (an unknown id through the HTTP status).
    private Reply policies(Req r) {
        if ("single".equals(r.p("type"))) {
            JsonObject p = st.insurances.get(r.p("insurance_id", ""));
            if (p == null || !s(p, "user_id").equals(r.uid())) return fail(404, "保单不存在");
            return ok(p);
        }
        List<JsonObject> mine = new ArrayList<JsonObject>();
        for (JsonObject p : st.insurances.values()) if (s(p, "user_id").equals(r.uid())) mine.add(0, p);
        JsonObject data = new JsonObject();
        data.add("insurances", Store.arr(r.page(mine)));
        return ok(data);
    }
}
