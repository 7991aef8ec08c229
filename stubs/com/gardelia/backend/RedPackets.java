/*
 * Stand-in for the app's backend (the real server is not part of this project): the area of points
 * accounts and red packets, served by BackendStandIn under AppConfig.apiUrl. It holds only what the seed
 * and the app's requests give it; every answer is computed from that state.
 *
 * Seed keys it reads:
 *   "users":       [{"uid", "name"}]                   names for the receive list
 *   "accounts":    [{"uid", and UserAccountResp fields: "personal_balance_available" (points), "wallet_balance", ...}]
 *   "red_packets": [{"id", "sender_id", "sender_name", "receiver_type" ("personal" | "group"), "receiver_id"
 *                    (the receiving user or group no), "type" ("normal" | "lucky" | "exclusive" | ...),
 *                    "total_amount", "total_count", "message", "target_uid", "created_at", "expired_at"
 *                    ("yyyy-MM-ddTHH:mm:ss", Beijing time unless an offset is given), "status" (default
 *                    "active"), "shares": [amounts, in receiving order; default: equal shares]}]
 * Each packet's 2001 message in the chat is a seed message like any other (README).
 *
 * Other areas move points through points/credit/debit, so one balance serves them all.
 */
package com.gardelia.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class RedPackets {
    private static final ZoneId BEIJING = ZoneId.of("Asia/Shanghai");

    /** A red packet: its shares are fixed when it is made; received ones are taken in order. */
    static final class Packet {
        JsonObject record;
        final List<Double> shares = new ArrayList<>();
        final List<JsonObject> received = new ArrayList<>();
    }

    private static final Map<String, JsonObject> accounts = new ConcurrentHashMap<>();
    private static final Map<String, Packet> packets = new ConcurrentHashMap<>();
    private static final Map<String, String> names = new ConcurrentHashMap<>();
    /** A packet's title, by its type (the app's own names of the types). */
    private static final Map<String, String> TITLES = Map.of("lucky", "拼手气红包", "exclusive", "专属红包", "delayed", "定时红包");

    private RedPackets() {
    }

    static void install() {
        BackendStandIn.route("GET", "account", r -> {
            JsonObject a = account(r.uid()).deepCopy();
            Wallet.accountFields(r.uid(), a);
            return a;
        });
        BackendStandIn.route("GET", "redpackets", r -> list(r, null));
        BackendStandIn.route("GET", "groups/([^/]+)/redpackets", r -> list(r, r.match.group(1)));
        BackendStandIn.route("GET", "groups/([^/]+)/redpackets/unclaimed", RedPackets::unclaimed);
        BackendStandIn.route("POST", "redpackets/refund", RedPackets::refund);
        BackendStandIn.route("POST", "redpackets/status", RedPackets::status);
        BackendStandIn.route("POST", "redpackets/receive", RedPackets::receive);
        BackendStandIn.route("GET", "redpackets/([^/]+)", RedPackets::detail);
        BackendStandIn.seeder(RedPackets::seed);
    }

    // ---- points (shared with the other areas)

    /** The user's account record (UserAccountResp fields), made empty on first use. */
    static JsonObject account(String uid) {
        return accounts.computeIfAbsent(uid, k -> {
            JsonObject a = new JsonObject();
            a.addProperty("user_id", k);
            a.addProperty("personal_balance_available", 0.0);
            return a;
        });
    }

    static synchronized double points(String uid) {
        return account(uid).get("personal_balance_available").getAsDouble();
    }

    static synchronized void credit(String uid, double amount) {
        account(uid).addProperty("personal_balance_available", cents(points(uid) + amount));
    }

    /** Takes amount from the user's points; fails (nothing taken) when they have less. */
    static synchronized void debit(String uid, double amount) {
        if (points(uid) + 1e-9 < amount) throw new BackendStandIn.Fail(400, "积分不足");
        account(uid).addProperty("personal_balance_available", cents(points(uid) - amount));
    }

    private static double cents(double v) {
        return Math.round(v * 100) / 100.0;
    }

    // ---- seed

    private static void seed(JsonObject seed) {
        for (JsonElement e : Seed.array(seed, "users")) {
            JsonObject u = e.getAsJsonObject();
            names.put(Seed.str(u, "uid"), Seed.str(u, "name"));
        }
        for (JsonElement e : Seed.array(seed, "accounts")) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            String uid = Seed.str(a, "uid");
            a.remove("uid");
            a.addProperty("user_id", uid);
            if (!a.has("personal_balance_available")) a.addProperty("personal_balance_available", 0.0);
            accounts.put(uid, a);
        }
        for (JsonElement e : Seed.array(seed, "red_packets")) {
            JsonObject rec = e.getAsJsonObject().deepCopy();
            Packet p = new Packet();
            p.record = rec;
            double total = rec.get("total_amount").getAsDouble();
            int count = rec.get("total_count").getAsInt();
            if (rec.has("shares")) {
                rec.getAsJsonArray("shares").forEach(s -> p.shares.add(s.getAsDouble()));
                rec.remove("shares");
            } else {
                double each = Math.floor(total * 100 / count) / 100.0;
                for (int i = 0; i < count; i++) p.shares.add(i < count - 1 ? each : cents(total - each * (count - 1)));
            }
            if (!rec.has("status")) rec.addProperty("status", "active");
            if (!rec.has("created_at")) rec.addProperty("created_at", now());
            packets.put(Seed.str(rec, "id"), p);
        }
    }

    // ---- red packets

    private static Packet packet(String id) {
        Packet p = packets.get(id);
        if (p == null) throw new BackendStandIn.Fail(404, "红包不存在");
        return p;
    }

    private static boolean expired(Packet p) {
        String at = Seed.str(p.record, "expired_at");
        if (at.isEmpty()) return false;
        try {
            return OffsetDateTime.parse(at).toInstant().isBefore(java.time.Instant.now());
        } catch (DateTimeParseException e) {
            return LocalDateTime.parse(at).atZone(BEIJING).toInstant().isBefore(java.time.Instant.now());
        }
    }

    private static JsonObject receiptOf(Packet p, String uid) {
        for (JsonObject r : p.received) if (uid.equals(Seed.str(r, "user_id"))) return r;
        return null;
    }

    /** The packet as RedPacketResp, seen by uid: remaining and status follow what was received; titled by its type. */
    private static JsonObject view(Packet p, String uid) {
        JsonObject o = p.record.deepCopy();
        double got = 0;
        for (JsonObject r : p.received) got += r.get("amount").getAsDouble();
        int left = p.record.get("total_count").getAsInt() - p.received.size();
        o.addProperty("remaining_count", left);
        o.addProperty("remaining_amount", cents(o.get("total_amount").getAsDouble() - got));
        String status = Seed.str(o, "status");
        if ("active".equals(status) && left <= 0) status = "completed";
        else if ("active".equals(status) && expired(p)) status = "expired";
        o.addProperty("status", status);
        o.addProperty("is_received", receiptOf(p, uid) != null);
        o.addProperty("title", TITLES.getOrDefault(Seed.str(o, "type"), "普通红包"));
        return o;
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 1);
        o.addProperty("msg", "");
        o.add("data", data);
        return o;
    }

    /** {"red_packet_ids": [...]}: the known ones, as CommonResp<List<RedPacketResp>>. */
    private static Object status(BackendStandIn.Req r) throws IOException {
        String uid = r.uid();
        JsonArray out = new JsonArray();
        for (JsonElement id : r.json().getAsJsonArray("red_packet_ids")) {
            Packet p = packets.get(id.getAsString());
            if (p != null) synchronized (p) {
                out.add(view(p, uid));
            }
        }
        return ok(out);
    }

    /** Moves the next share into the user's points: once per user, while one remains and it is active. */
    private static Object receive(BackendStandIn.Req r) throws IOException {
        String uid = r.uid();
        Packet p = packet(Seed.str(r.json(), "red_packet_id"));
        synchronized (p) {
            JsonObject v = view(p, uid);
            String target = Seed.str(p.record, "target_uid");
            if (receiptOf(p, uid) != null) throw new BackendStandIn.Fail(400, "你已领取过该红包");
            if (!target.isEmpty() && !target.equals(uid)) throw new BackendStandIn.Fail(403, "这是专属红包");
            if ("personal".equals(Seed.str(p.record, "receiver_type")) && !uid.equals(Seed.str(p.record, "receiver_id")))
                throw new BackendStandIn.Fail(403, "这是专属红包");
            if ("group".equals(Seed.str(p.record, "receiver_type"))
                    && GroupRedPackets.isBlocked(Seed.str(p.record, "receiver_id"), uid))
                throw new BackendStandIn.Fail(403, "你已被禁止领取本群红包");
            switch (Seed.str(v, "status")) {
                case "active": break;
                case "completed": throw new BackendStandIn.Fail(400, "红包已领完");
                case "expired": throw new BackendStandIn.Fail(400, "红包已过期");
                default: throw new BackendStandIn.Fail(400, "红包不可领取");
            }
            double amount = p.shares.get(p.received.size());
            JsonObject receipt = new JsonObject();
            receipt.addProperty("red_packet_id", Seed.str(p.record, "id"));
            receipt.addProperty("user_id", uid);
            receipt.addProperty("user_name", names.getOrDefault(uid, uid));
            receipt.addProperty("amount", amount);
            receipt.addProperty("created_at", now());
            p.received.add(receipt);
            credit(uid, amount);
            Wallet.logPoints(uid, "redpacket_receive", amount, Seed.str(p.record, "sender_id"),
                    Seed.str(p.record, "sender_name"), Seed.str(p.record, "id"));
            return ok(receipt);
        }
    }

    /** CommonResp<RedPacketDetailResp>: the packet, who received how much, and the user's own share. */
    private static Object detail(BackendStandIn.Req r) {
        String uid = r.uid();
        Packet p = packet(r.match.group(1));
        synchronized (p) {
            JsonObject d = new JsonObject();
            JsonObject v = view(p, uid);
            d.add("red_packet", v);
            JsonArray list = new JsonArray();
            p.received.forEach(list::add);
            d.add("receive_list", list);
            d.addProperty("is_sender", uid.equals(Seed.str(p.record, "sender_id")));
            JsonObject mine = receiptOf(p, uid);
            if (mine != null) d.add("self_received", mine);
            d.addProperty("expired", "expired".equals(Seed.str(v, "status")));
            return ok(d);
        }
    }

    /**
     * The user's packets (or a group's, with groupNo), newest first, one page: direction send (sent
     * by the user), receive (a share received), refund (sent and refunded) or all; receiver_type and
     * status filter them; a group's list may be limited to days start..end ("yyyy-MM-dd").
     */
    private static Object list(BackendStandIn.Req r, String groupNo) {
        String uid = r.uid();
        String direction = r.query("direction");
        String receiverType = r.query("receiver_type");
        String status = r.url.queryParameter("status");
        String start = groupNo == null ? "" : r.query("start");
        String end = groupNo == null ? "" : r.query("end");
        int page = r.intQuery("page");
        int limit = r.intQuery("limit");
        if (page < 1 || limit < 1) throw new BackendStandIn.Fail(400, "page and limit must be positive");
        List<JsonObject> hits = new ArrayList<>();
        for (Packet p : packets.values()) {
            synchronized (p) {
                JsonObject v = view(p, uid);
                boolean sent = uid.equals(Seed.str(v, "sender_id"));
                boolean got = receiptOf(p, uid) != null;
                String day = Seed.str(v, "created_at").length() >= 10 ? Seed.str(v, "created_at").substring(0, 10) : "";
                if (groupNo != null && !("group".equals(Seed.str(v, "receiver_type")) && groupNo.equals(Seed.str(v, "receiver_id")))) continue;
                if (direction.equals("send") && !sent || direction.equals("receive") && !got
                        || direction.equals("refund") && !(sent && "refunded".equals(Seed.str(v, "status")))
                        || direction.equals("all") && groupNo == null && !sent && !got) continue;
                if (!receiverType.equals("all") && !receiverType.equals(Seed.str(v, "receiver_type"))) continue;
                if (status != null && !status.equals(Seed.str(v, "status"))) continue;
                if (!start.isEmpty() && day.compareTo(start) < 0 || !end.isEmpty() && day.compareTo(end) > 0) continue;
                hits.add(v);
            }
        }
        hits.sort((a, b) -> Seed.str(b, "created_at").compareTo(Seed.str(a, "created_at")));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(hits.size(), page * limit); i++) out.add(hits.get(i));
        return out;
    }

    /** A group's packets the user can still receive, as a bare list. */
    private static Object unclaimed(BackendStandIn.Req r) {
        String uid = r.uid();
        String groupNo = r.match.group(1);
        JsonArray out = new JsonArray();
        for (Packet p : packets.values()) {
            synchronized (p) {
                JsonObject v = view(p, uid);
                String target = Seed.str(v, "target_uid");
                if ("group".equals(Seed.str(v, "receiver_type")) && groupNo.equals(Seed.str(v, "receiver_id"))
                        && "active".equals(Seed.str(v, "status")) && receiptOf(p, uid) == null
                        && (target.isEmpty() || target.equals(uid))) out.add(v);
            }
        }
        return out;
    }

    /** An active group packet, by its sender or the group's owner or an admin: the remainder goes back to the sender. */
    private static Object refund(BackendStandIn.Req r) throws IOException {
        String uid = r.uid();
        Packet p = packet(Seed.str(r.json(), "red_packet_id"));
        synchronized (p) {
            JsonObject v = view(p, uid);
            String sender = Seed.str(p.record, "sender_id");
            if (!uid.equals(sender) && Wallet.role(Seed.str(p.record, "receiver_id"), uid) == 0) throw new BackendStandIn.Fail(403, "无权退回");
            if (!"active".equals(Seed.str(v, "status"))) throw new BackendStandIn.Fail(400, "红包不可退回");
            double left = v.get("remaining_amount").getAsDouble();
            p.record.addProperty("status", "refunded");
            credit(sender, left);
            Wallet.logPoints(sender, "redpacket_refund", left, sender, Seed.str(p.record, "sender_name"), Seed.str(p.record, "id"));
            return ok(null);
        }
    }

    private static String now() {
        return OffsetDateTime.now(BEIJING).withNano(0).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
    }
}
