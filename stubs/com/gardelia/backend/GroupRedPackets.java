/*
 * Stand-in for the app's backend (the real server is not part of this project), group red-packet
 * area: a group's red-packet quota authorization (tier, daily use, validity; its pool balance is
 * the group's one pool, which Wallet keeps), the quota plans on sale, auth orders (handed to the
 * payment stand-in AuthPayGateway, which leaves them unpaid),
 * each group's red-packet settings, and the members a group keeps from receiving its red packets.
 * Members read them; managers (roles of the groups area, Groups) change settings, buy quota and
 * block members. It holds only what the seed and the app's requests give it. Seed keys: "auth_plans", "group_auth", "group_redpacket_config", "redpacket_blocked".
 */
package com.gardelia.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

final class GroupRedPackets {

    /** A group's red-packet quota authorization. */
    private static final class Auth {
        int quotaTier;
        double dailyUsed;
        String billingCycle = "";
        long validFrom;
        long validUntil;
    }

    private static final List<JsonObject> plans = new ArrayList<>();
    private static final Map<String, Auth> auths = new ConcurrentHashMap<>();
    private static final Map<String, JsonObject> configs = new ConcurrentHashMap<>();
    private static final Map<String, Map<String, JsonObject>> blocked = new ConcurrentHashMap<>();
    private static final Map<String, String> names = new ConcurrentHashMap<>();
    private static final AtomicLong ids = new AtomicLong();

    /** The settings updateGroupConfig may change, with the value a group has before any change. */
    private static final JsonObject DEFAULT_CONFIG = new JsonObject();

    static {
        DEFAULT_CONFIG.addProperty("enable_red_packet", 1);
        DEFAULT_CONFIG.addProperty("balance_mode", "shared");
        DEFAULT_CONFIG.addProperty("enable_delayed_red_packet", 0);
        DEFAULT_CONFIG.addProperty("ad_block", 0);
        DEFAULT_CONFIG.addProperty("room_fee_amount", 0.0);
        DEFAULT_CONFIG.addProperty("room_fee_receiver_uid", "");
        DEFAULT_CONFIG.addProperty("unclaimed_timeout_minutes", 30);
    }

    private GroupRedPackets() {
    }

    static void install() {
        BackendStandIn.route("GET", "groups/([^/]+)/auth", GroupRedPackets::auth);
        BackendStandIn.route("GET", "auth/plans", GroupRedPackets::plans);
        BackendStandIn.route("POST", "auth/orders", GroupRedPackets::createOrder);
        BackendStandIn.route("GET", "groups/([^/]+)/redpacket_config", GroupRedPackets::config);
        BackendStandIn.route("PUT", "groups/redpacket_config", GroupRedPackets::updateConfig);
        BackendStandIn.route("GET", "groups/([^/]+)/redpacket_blocked", GroupRedPackets::blockedList);
        BackendStandIn.route("POST", "groups/([^/]+)/redpacket_blocked", GroupRedPackets::block);
        BackendStandIn.route("DELETE", "groups/([^/]+)/redpacket_blocked/([^/]+)", GroupRedPackets::unblock);
        AuthPayGateway.install();
        BackendStandIn.seeder(GroupRedPackets::seed);
    }

    /** Whether the group keeps this user from receiving its red packets (the receive applies it). */
    static boolean isBlocked(String groupNo, String uid) {
        Map<String, JsonObject> list = blocked.get(groupNo);
        return list != null && list.containsKey(uid);
    }

    // ---- seed

    /**
     * "auth_plans": [{planCode, planName, priceFen, originalPriceFen, durationDays, creditsPerMonth, maxMembers}]
     * (a plan seeded again under its code replaces the old one);
     * "group_auth": {group_no: {quota_tier, pool_balance, daily_used, billing_cycle, valid_from, valid_until}}
     * (times "yyyy-MM-dd HH:mm:ss"; pool_balance sets the group's one pool, as "group_pools" does);
     * "group_redpacket_config": {group_no: {setting: value}};
     * "redpacket_blocked": {group_no: [uid, ...]}. Names of "users" and channel members name the blocked.
     */
    private static void seed(JsonObject seed) {
        if (seed.has("users")) for (JsonElement u : seed.getAsJsonArray("users")) name(u.getAsJsonObject());
        if (seed.has("channels")) for (JsonElement c : seed.getAsJsonArray("channels")) {
            JsonObject channel = c.getAsJsonObject();
            if (channel.has("members")) for (JsonElement m : channel.getAsJsonArray("members")) name(m.getAsJsonObject());
        }
        if (seed.has("auth_plans")) synchronized (plans) {
            for (JsonElement p : seed.getAsJsonArray("auth_plans")) {
                JsonObject plan = p.getAsJsonObject().deepCopy();
                plans.removeIf(old -> string(old, "planCode").equals(string(plan, "planCode")));
                plans.add(plan);
            }
        }
        if (seed.has("group_auth")) for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("group_auth").entrySet()) {
            JsonObject a = e.getValue().getAsJsonObject();
            Auth auth = new Auth();
            auth.quotaTier = a.has("quota_tier") ? a.get("quota_tier").getAsInt() : 0;
            if (a.has("pool_balance")) Wallet.setPoolBalance(e.getKey(), a.get("pool_balance").getAsDouble());
            auth.dailyUsed = a.has("daily_used") ? a.get("daily_used").getAsDouble() : 0;
            auth.billingCycle = a.has("billing_cycle") ? a.get("billing_cycle").getAsString() : "";
            auth.validFrom = a.has("valid_from") ? time(a.get("valid_from").getAsString()) : System.currentTimeMillis();
            auth.validUntil = a.has("valid_until") ? time(a.get("valid_until").getAsString()) : 0;
            auths.put(e.getKey(), auth);
        }
        if (seed.has("group_redpacket_config")) for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("group_redpacket_config").entrySet()) {
            JsonObject config = configOf(e.getKey());
            synchronized (config) {
                for (Map.Entry<String, JsonElement> s : e.getValue().getAsJsonObject().entrySet()) {
                    if (DEFAULT_CONFIG.has(s.getKey())) config.add(s.getKey(), s.getValue());
                }
            }
        }
        if (seed.has("redpacket_blocked")) for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("redpacket_blocked").entrySet()) {
            List<String> uids = new ArrayList<>();
            e.getValue().getAsJsonArray().forEach(u -> uids.add(u.getAsString()));
            addBlocked(e.getKey(), uids);
        }
    }

    private static void name(JsonObject user) {
        if (user.has("uid") && user.has("name")) names.put(user.get("uid").getAsString(), user.get("name").getAsString());
    }

    // ---- auth, plans, orders

    /** The group's authorization; data is null for a group that never had one. */
    private static Object auth(BackendStandIn.Req r) {
        String groupNo = Groups.member(r, r.match.group(1)).no;
        Auth auth = auths.get(groupNo);
        if (auth == null) return ok(JsonNull.INSTANCE);
        JsonObject json = new JsonObject();
        synchronized (auth) {
            boolean valid = auth.validUntil > System.currentTimeMillis();
            json.addProperty("group_id", groupNo);
            json.addProperty("authorized", valid ? 1 : 0);
            json.addProperty("quota_tier", auth.quotaTier);
            json.addProperty("pool_balance", Wallet.poolBalance(groupNo));
            json.addProperty("daily_used", auth.dailyUsed);
            json.addProperty("billing_cycle", auth.billingCycle);
            json.addProperty("valid_from", format(auth.validFrom));
            json.addProperty("valid_until", format(auth.validUntil));
            json.addProperty("status", valid ? "active" : "expired");
        }
        return ok(json);
    }

    /** The plans on sale, as {"list": [...]}. */
    private static Object plans(BackendStandIn.Req r) {
        r.uid();
        JsonObject json = new JsonObject();
        JsonArray list = new JsonArray();
        synchronized (plans) {
            plans.forEach(list::add);
        }
        json.add("list", list);
        return json;
    }

    /** Opens an unpaid order for the plan and hands it to the payment service, answering its pay page. */
    private static Object createOrder(BackendStandIn.Req r) throws IOException {
        r.uid();
        JsonObject body = r.json();
        String groupNo = Groups.manager(r, string(body, "group_id")).no;
        String planCode = string(body, "plan_code");
        JsonObject plan = null;
        synchronized (plans) {
            for (JsonObject p : plans) if (planCode.equals(string(p, "planCode"))) plan = p;
        }
        if (plan == null) throw new BackendStandIn.Fail(400, "套餐不存在");
        String orderNo = "AO" + ids.incrementAndGet();
        int amountFen = plan.has("priceFen") ? plan.get("priceFen").getAsInt() : 0;
        String url = AuthPayGateway.open(r.url, orderNo, string(plan, "planName") + " · " + groupNo, amountFen);
        JsonObject json = new JsonObject();
        json.addProperty("order_no", orderNo);
        json.addProperty("pay_url", url);
        json.addProperty("h5_url", url);
        json.addProperty("amount_fen", amountFen);
        json.addProperty("plan_name", string(plan, "planName"));
        return json;
    }

    // ---- red-packet settings

    private static JsonObject configOf(String groupNo) {
        return configs.computeIfAbsent(groupNo, k -> DEFAULT_CONFIG.deepCopy());
    }

    private static Object config(BackendStandIn.Req r) {
        String groupNo = Groups.member(r, r.match.group(1)).no;
        JsonObject config = configOf(groupNo);
        JsonObject json;
        synchronized (config) {
            json = config.deepCopy();
        }
        json.addProperty("group_id", groupNo);
        return ok(json);
    }

    /** A manager changes only the settings the request carries (a null one keeps its value); a room fee's receiver must be a member. */
    private static Object updateConfig(BackendStandIn.Req r) throws IOException {
        JsonObject body = r.json();
        Groups.Group g = Groups.manager(r, string(body, "group_id"));
        if (body.has("room_fee_amount") && !body.get("room_fee_amount").isJsonNull()) {
            double amount = body.get("room_fee_amount").getAsDouble();
            String receiver = string(body, "room_fee_receiver_uid");
            if (amount < 0) throw new BackendStandIn.Fail(400, "入群费不能为负");
            synchronized (g) {
                if (!receiver.isEmpty() && !g.members.containsKey(receiver))
                    throw new BackendStandIn.Fail(400, "请选择群内的收款人");
            }
        }
        JsonObject config = configOf(g.no);
        synchronized (config) {
            for (Map.Entry<String, JsonElement> e : body.entrySet()) {
                if (DEFAULT_CONFIG.has(e.getKey()) && !e.getValue().isJsonNull()) config.add(e.getKey(), e.getValue());
            }
        }
        return ok(JsonNull.INSTANCE);
    }

    // ---- blocked members

    private static void addBlocked(String groupNo, List<String> uids) {
        Map<String, JsonObject> list = blocked.computeIfAbsent(groupNo, k -> new LinkedHashMap<>());
        synchronized (list) {
            for (String uid : uids) {
                if (uid.isEmpty() || list.containsKey(uid)) continue;
                JsonObject row = new JsonObject();
                row.addProperty("id", ids.incrementAndGet());
                row.addProperty("group_id", groupNo);
                row.addProperty("user_id", uid);
                row.addProperty("user_name", names.getOrDefault(uid, ""));
                row.addProperty("created_at", format(System.currentTimeMillis()));
                list.put(uid, row);
            }
        }
    }

    private static Object blockedList(BackendStandIn.Req r) {
        JsonArray out = new JsonArray();
        Map<String, JsonObject> list = blocked.get(Groups.member(r, r.match.group(1)).no);
        if (list != null) synchronized (list) {
            list.values().forEach(out::add);
        }
        return ok(out);
    }

    /** A manager keeps members of the group from receiving its red packets. */
    private static Object block(BackendStandIn.Req r) throws IOException {
        Groups.Group g = Groups.manager(r, r.match.group(1));
        JsonObject body = r.json();
        if (!body.has("uids") || !body.get("uids").isJsonArray()) throw new BackendStandIn.Fail(400, "missing uids");
        List<String> uids = new ArrayList<>();
        body.getAsJsonArray("uids").forEach(u -> uids.add(u.getAsString()));
        synchronized (g) {
            for (String uid : uids) if (!g.members.containsKey(uid)) throw new BackendStandIn.Fail(400, "不是群成员");
        }
        addBlocked(g.no, uids);
        return ok(JsonNull.INSTANCE);
    }

    private static Object unblock(BackendStandIn.Req r) {
        Map<String, JsonObject> list = blocked.get(Groups.manager(r, r.match.group(1)).no);
        boolean removed;
        if (list == null) removed = false;
        else synchronized (list) {
            removed = list.remove(r.match.group(2)) != null;
        }
        if (!removed) throw new BackendStandIn.Fail(404, "该成员不在列表中");
        return ok(JsonNull.INSTANCE);
    }

    // ---- helpers

    /** A CommonResp answer: {"status": 1, "msg": "", "data": data}. */
    private static JsonObject ok(JsonElement data) {
        JsonObject json = new JsonObject();
        json.addProperty("status", 1);
        json.addProperty("msg", "");
        json.add("data", data);
        return json;
    }

    private static String string(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : "";
    }

    private static String format(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(time));
    }

    private static long time(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(text).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException("time must be yyyy-MM-dd HH:mm:ss: " + text);
        }
    }
}
