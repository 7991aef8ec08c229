/*
 * Stand-in for the app's backend (see BackendStandIn): the wallet area. Each user's wallet (money)
 * balance, recharge and withdraw orders, pay password (kept salted and hashed, as a server keeps
 * it), no-password pay and auto-receive flags, point transactions and write-offs; each group's
 * point pool (the one pool: GroupRedPackets' auth answers its balance) and its recall audits.
 * Points themselves are the red-packet area's balance (RedPackets); groups, their members' roles
 * and point balances are the groups area's (Groups).
 * Every money or points move checks the pay password unless the request asks for no-password pay
 * and the account has it on. A recharge order stays pending: the payment gateway stand-in answers
 * unpaid.
 *
 * Seed keys: "accounts" (RedPackets' key): [{"uid", "wallet_balance", "pay_password",
 * "no_password_pay", "auto_receive_private"}]; "writeoffs": {uid: [{"writeoff_type",
 * "writeoff_amount", "balance_before", "balance_after", "created_at"}]}; "group_pools": [{"group_id",
 * "pool_balance", "quota_tier", "quota_tier_amount", "daily_used"}]; "recall_audits": [{"group_id",
 * "sender_id", "red_packet_id", "total_amount", "received_count", "frozen_count", "applied_at"}]
 * (pending).
 */
package com.gardelia.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class Wallet {
    /** One user's wallet records. */
    static final class Account {
        double wallet;
        String paySalt;
        String payHash;
        boolean noPasswordPay;
        boolean autoReceivePrivate = true;
        final List<JsonObject> recharges = new ArrayList<>();
        final List<JsonObject> withdraws = new ArrayList<>();
        final List<JsonObject> writeoffs = new ArrayList<>();
        final List<JsonObject> transactions = new ArrayList<>();
    }

    /** One group's point pool. */
    static final class Pool {
        double balance;
        double ownerRecharged;
        int quotaTier;
        double quotaTierAmount;
        double dailyUsed;
        final List<JsonObject> audits = new ArrayList<>();
    }

    private static final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private static final Map<String, Pool> pools = new ConcurrentHashMap<>();
    private static final AtomicLong ids = new AtomicLong();

    private Wallet() {
    }

    static void install() {
        BackendStandIn.seeder(Wallet::seed);
        BackendStandIn.route("GET", "wallet/recharges", r -> page(r, account(r).recharges));
        BackendStandIn.route("POST", "wallet/recharges", Wallet::recharge);
        BackendStandIn.route("GET", "wallet/withdraws", r -> page(r, account(r).withdraws));
        BackendStandIn.route("POST", "wallet/withdraws", Wallet::withdraw);
        BackendStandIn.route("POST", "account/pay_password", Wallet::setPayPassword);
        BackendStandIn.route("GET", "account/no_password_pay", r -> flag("no_password_pay", account(r).noPasswordPay));
        BackendStandIn.route("PUT", "account/no_password_pay", Wallet::setNoPasswordPay);
        BackendStandIn.route("GET", "account/auto_receive_private", r -> flag("auto_receive_private", account(r).autoReceivePrivate));
        BackendStandIn.route("PUT", "account/auto_receive_private", Wallet::setAutoReceive);
        BackendStandIn.route("GET", "points/transactions", Wallet::transactions);
        BackendStandIn.route("GET", "points/writeoffs", r -> page(r, account(r).writeoffs));
        BackendStandIn.route("GET", "points/groups", Wallet::groupBalances);
        BackendStandIn.route("GET", "groups/([^/]+)/pool", Wallet::pool);
        BackendStandIn.route("POST", "pool/extract", r -> poolMove(r, "extract"));
        BackendStandIn.route("POST", "pool/recharge", r -> poolMove(r, "recharge"));
        BackendStandIn.route("POST", "pool/member/recharge", r -> poolMove(r, "member_recharge"));
        BackendStandIn.route("POST", "pool/member/reclaim", r -> poolMove(r, "member_reclaim"));
        BackendStandIn.route("GET", "groups/([^/]+)/recall_audits", Wallet::recallAudits);
        BackendStandIn.route("POST", "recall_audits/audit", Wallet::audit);
    }

    // ---- seed

    private static void seed(JsonObject seed) {
        for (JsonElement e : Seed.array(seed, "accounts")) {
            JsonObject w = e.getAsJsonObject();
            Account a = account(Seed.str(w, "uid"));
            synchronized (a) {
                if (w.has("wallet_balance")) a.wallet = w.get("wallet_balance").getAsDouble();
                if (w.has("pay_password")) storePayPassword(a, w.get("pay_password").getAsString());
                if (w.has("no_password_pay")) a.noPasswordPay = w.get("no_password_pay").getAsBoolean();
                if (w.has("auto_receive_private")) a.autoReceivePrivate = w.get("auto_receive_private").getAsBoolean();
            }
        }
        if (seed.has("writeoffs")) {
            for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("writeoffs").entrySet()) {
                Account a = account(e.getKey());
                synchronized (a) {
                    for (JsonElement x : e.getValue().getAsJsonArray()) {
                        JsonObject o = x.getAsJsonObject().deepCopy();
                        o.addProperty("id", ids.incrementAndGet());
                        o.addProperty("user_id", e.getKey());
                        if (!o.has("created_at")) o.addProperty("created_at", now());
                        a.writeoffs.add(0, o);
                    }
                }
            }
        }
        if (seed.has("group_pools")) {
            for (JsonElement e : seed.getAsJsonArray("group_pools")) {
                JsonObject p = e.getAsJsonObject();
                Pool pool = pools.computeIfAbsent(p.get("group_id").getAsString(), k -> new Pool());
                synchronized (pool) {
                    if (p.has("pool_balance")) pool.balance = p.get("pool_balance").getAsDouble();
                    if (p.has("quota_tier")) pool.quotaTier = p.get("quota_tier").getAsInt();
                    if (p.has("quota_tier_amount")) pool.quotaTierAmount = p.get("quota_tier_amount").getAsDouble();
                    if (p.has("daily_used")) pool.dailyUsed = p.get("daily_used").getAsDouble();
                }
            }
        }
        if (seed.has("recall_audits")) {
            for (JsonElement e : seed.getAsJsonArray("recall_audits")) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                Pool pool = pools.computeIfAbsent(o.get("group_id").getAsString(), k -> new Pool());
                o.addProperty("id", ids.incrementAndGet());
                o.addProperty("status", "pending");
                if (!o.has("applied_at")) o.addProperty("applied_at", now());
                synchronized (pool) {
                    pool.audits.add(0, o);
                }
            }
        }
    }

    // ---- helpers

    private static Account account(BackendStandIn.Req r) {
        return account(r.uid());
    }

    static Account account(String uid) {
        return accounts.computeIfAbsent(uid, k -> new Account());
    }

    /** The account fields getAccount answers: wallet balance and the flags this area keeps. */
    static void accountFields(String uid, JsonObject into) {
        Account a = account(uid);
        synchronized (a) {
            into.addProperty("wallet_balance", a.wallet);
            into.addProperty("has_pay_password", a.payHash == null ? 0 : 1);
            into.addProperty("no_password_pay", a.noPasswordPay ? 1 : 0);
            into.addProperty("auto_receive_private", a.autoReceivePrivate ? 1 : 0);
        }
        boolean owner = Groups.groups.keySet().stream().anyMatch(no -> role(no, uid) == 1);
        into.addProperty("is_group_owner", owner ? 1 : 0);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject json = new JsonObject();
        json.addProperty("status", 1);
        json.addProperty("msg", "");
        if (data != null) json.add("data", data);
        return json;
    }

    private static JsonObject flag(String name, boolean value) {
        JsonObject json = new JsonObject();
        json.addProperty(name, value);
        return json;
    }

    /** One page (from 1) of a list kept newest first, wrapped in {status: 1, data: [...]}. */
    private static Object page(BackendStandIn.Req r, List<JsonObject> list) {
        int page = r.intQuery("page");
        int limit = r.intQuery("limit");
        if (page < 1 || limit < 1) throw new BackendStandIn.Fail(400, "page and limit must be positive");
        JsonArray out = new JsonArray();
        synchronized (list) {
            for (int i = (page - 1) * limit; i < Math.min(list.size(), page * limit); i++) out.add(list.get(i));
        }
        return ok(out);
    }

    private static double amount(JsonObject body) {
        double amount;
        try {
            amount = body.get("amount").getAsDouble();
        } catch (RuntimeException e) {
            throw new BackendStandIn.Fail(400, "amount must be a number");
        }
        if (!(amount > 0)) throw new BackendStandIn.Fail(400, "请输入有效金额");
        return Math.round(amount * 100) / 100.0;
    }

    private static String str(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : "";
    }

    private static String hash(String salt, String password) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest((salt + ":" + password).getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(d);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void storePayPassword(Account a, String password) {
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        a.paySalt = Base64.getEncoder().encodeToString(salt);
        a.payHash = hash(a.paySalt, password);
    }

    /**
     * A money or points move goes ahead with the right pay password, or with none when the
     * request asks for no-password pay and the account has it on.
     */
    private static void checkPay(Account a, JsonObject body) {
        boolean noPwd = body.has("no_password_pay") && body.get("no_password_pay").getAsBoolean();
        if (noPwd && a.noPasswordPay) return;
        if (a.payHash == null) throw new BackendStandIn.Fail(400, "请先设置支付密码");
        if (!a.payHash.equals(hash(a.paySalt, str(body, "pay_password")))) throw new BackendStandIn.Fail(400, "支付密码错误");
    }

    /** Adds a point transaction to the user's bill (newest first). */
    static void logPoints(String uid, String type, double amount, String relatedId, String relatedName, String redPacketId) {
        JsonObject t = new JsonObject();
        t.addProperty("id", ids.incrementAndGet());
        t.addProperty("user_id", uid);
        t.addProperty("type", type);
        t.addProperty("amount", amount);
        t.addProperty("related_id", relatedId);
        t.addProperty("related_name", relatedName);
        t.addProperty("related_red_packet_id", redPacketId);
        t.addProperty("created_at", now());
        List<JsonObject> list = account(uid).transactions;
        synchronized (list) {
            list.add(0, t);
        }
    }

    /** The user's role in the group (1 owner, 2 admin), 0 for a member or none. */
    static int role(String groupNo, String uid) {
        Groups.Group g = Groups.groups.get(groupNo);
        Groups.Member m = g == null || g.disbanded ? null : g.members.get(uid);
        return m == null ? 0 : m.role;
    }

    /** The group's one pool, which GroupRedPackets' auth answers and "group_auth" seeds too. */
    static double poolBalance(String groupNo) {
        Pool p = pools.computeIfAbsent(groupNo, k -> new Pool());
        synchronized (p) {
            return p.balance;
        }
    }

    static void setPoolBalance(String groupNo, double balance) {
        Pool p = pools.computeIfAbsent(groupNo, k -> new Pool());
        synchronized (p) {
            p.balance = balance;
        }
    }

    private static Pool ownedPool(String groupNo, String uid) {
        if (role(groupNo, uid) != 1) throw new BackendStandIn.Fail(403, "仅群主可操作");
        return pools.computeIfAbsent(groupNo, k -> new Pool());
    }

    // ---- wallet

    /** Creates an unpaid order for the payment gateway; the wallet is credited when it is paid. */
    private static Object recharge(BackendStandIn.Req r) throws IOException {
        String uid = r.uid();
        double amount = amount(r.json());
        JsonObject o = new JsonObject();
        o.addProperty("id", "R" + ids.incrementAndGet());
        o.addProperty("user_id", uid);
        o.addProperty("amount", amount);
        o.addProperty("status", "pending");
        o.addProperty("created_at", now());
        o.addProperty("gateway", "standin");
        o.addProperty("pay_params", o.get("id").getAsString());
        List<JsonObject> list = account(uid).recharges;
        synchronized (list) {
            list.add(0, o);
        }
        return ok(o);
    }

    private static Object withdraw(BackendStandIn.Req r) throws IOException {
        String uid = r.uid();
        JsonObject body = r.json();
        double amount = amount(body);
        if (str(body, "account").isEmpty() || str(body, "real_name").isEmpty()) throw new BackendStandIn.Fail(400, "请填写完整信息");
        Account a = account(uid);
        JsonObject o = new JsonObject();
        synchronized (a) {
            checkPay(a, body);
            if (amount > a.wallet) throw new BackendStandIn.Fail(400, "余额不足");
            a.wallet -= amount;
            o.addProperty("id", "W" + ids.incrementAndGet());
            o.addProperty("user_id", uid);
            o.addProperty("amount", amount);
            o.addProperty("fee_rate", 0.0);
            o.addProperty("fee_amount", 0.0);
            o.addProperty("actual_amount", amount);
            o.addProperty("status", "auditing");
            o.addProperty("created_at", now());
            a.withdraws.add(0, o);
        }
        return ok(o);
    }

    /** {password, login_pwd}: a six-digit pay password, set after the login password is checked. */
    private static Object setPayPassword(BackendStandIn.Req r) throws IOException {
        String uid = r.uid();
        JsonObject body = r.json();
        String password = str(body, "password");
        if (!password.matches("\\d{6}")) throw new BackendStandIn.Fail(400, "支付密码须为6位数字");
        Privacy.Account login = Privacy.accounts.get(uid);
        if (login == null || login.password == null || !login.password.equals(str(body, "login_pwd"))) {
            throw new BackendStandIn.Fail(400, "登录密码错误");
        }
        Account a = account(uid);
        synchronized (a) {
            storePayPassword(a, password);
        }
        return ok(null);
    }

    /** {enabled, pay_password}: turning no-password pay on takes the pay password. */
    private static Object setNoPasswordPay(BackendStandIn.Req r) throws IOException {
        JsonObject body = r.json();
        boolean enabled = body.has("enabled") && body.get("enabled").getAsBoolean();
        Account a = account(r);
        synchronized (a) {
            if (enabled) {
                if (a.payHash == null) throw new BackendStandIn.Fail(400, "请先设置支付密码");
                if (!a.payHash.equals(hash(a.paySalt, str(body, "pay_password")))) throw new BackendStandIn.Fail(400, "支付密码错误");
            }
            a.noPasswordPay = enabled;
            return flag("no_password_pay", a.noPasswordPay);
        }
    }

    private static Object setAutoReceive(BackendStandIn.Req r) throws IOException {
        JsonObject body = r.json();
        Account a = account(r);
        synchronized (a) {
            a.autoReceivePrivate = body.has("enabled") && body.get("enabled").getAsBoolean();
            return flag("auto_receive_private", a.autoReceivePrivate);
        }
    }

    // ---- points

    /** {count, list}: the user's point transactions, filtered by type and a keyword in name or remark. */
    private static Object transactions(BackendStandIn.Req r) {
        List<JsonObject> all = account(r).transactions;
        String type = r.url.queryParameter("type");
        String keyword = r.url.queryParameter("keyword");
        int page = r.intQuery("page");
        int limit = r.intQuery("limit");
        if (page < 1 || limit < 1) throw new BackendStandIn.Fail(400, "page and limit must be positive");
        List<JsonObject> hits = new ArrayList<>();
        synchronized (all) {
            for (JsonObject t : all) {
                if (type != null && !type.equals(t.get("type").getAsString())) continue;
                if (keyword != null && !(t.get("related_name").getAsString() + t.get("related_id").getAsString()).contains(keyword)) continue;
                hits.add(t);
            }
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(hits.size(), page * limit); i++) list.add(hits.get(i));
        JsonObject out = new JsonObject();
        out.addProperty("count", hits.size());
        out.add("list", list);
        return out;
    }

    /** The groups where the user holds a member balance. */
    private static Object groupBalances(BackendStandIn.Req r) {
        String uid = r.uid();
        JsonArray out = new JsonArray();
        for (Groups.Group g : Groups.groups.values()) {
            synchronized (g) {
                Double balance = g.balances.get(uid);
                if (balance == null || g.disbanded) continue;
                JsonObject o = new JsonObject();
                o.addProperty("group_id", g.no);
                o.addProperty("group_name", g.name);
                o.addProperty("avatar", "");
                o.addProperty("balance", balance);
                out.add(o);
            }
        }
        return ok(out);
    }

    // ---- group pools

    private static Object pool(BackendStandIn.Req r) {
        String groupNo = r.match.group(1);
        Pool p = ownedPool(groupNo, r.uid());
        JsonObject o = new JsonObject();
        synchronized (p) {
            o.addProperty("group_id", groupNo);
            o.addProperty("pool_balance", p.balance);
            o.addProperty("owner_recharged", p.ownerRecharged);
            o.addProperty("total_balance", p.balance);
            o.addProperty("quota_tier", p.quotaTier);
            o.addProperty("quota_tier_amount", p.quotaTierAmount);
            o.addProperty("daily_used", p.dailyUsed);
            o.addProperty("pool_available", true);
            o.addProperty("pool_unavailable_reason", "");
        }
        return ok(o);
    }

    /**
     * Owner-only moves: extract (pool to the owner's points), recharge (the owner's points to the
     * pool), member recharge (pool to a member's balance) and member reclaim (back to the pool). A
     * move beyond what its source holds is refused and nothing moves.
     */
    private static Object poolMove(BackendStandIn.Req r, String kind) throws IOException {
        String uid = r.uid();
        JsonObject body = r.json();
        String groupNo = str(body, "group_id");
        double amount = amount(body);
        Pool p = ownedPool(groupNo, uid);
        Account a = account(uid);
        synchronized (a) {
            checkPay(a, body);
        }
        synchronized (p) {
            switch (kind) {
                case "extract":
                    if (amount > p.balance) throw new BackendStandIn.Fail(400, "群池余额不足");
                    p.balance -= amount;
                    RedPackets.credit(uid, amount);
                    logPoints(uid, "pool_extract", amount, groupNo, Groups.groups.get(groupNo).name, "");
                    break;
                case "recharge":
                    RedPackets.debit(uid, amount);
                    p.balance += amount;
                    p.ownerRecharged += amount;
                    logPoints(uid, "pool_recharge", -amount, groupNo, Groups.groups.get(groupNo).name, "");
                    break;
                default:
                    memberMove(p, Groups.groups.get(groupNo), str(body, "member_id"), kind.equals("member_recharge") ? amount : -amount);
            }
        }
        return ok(null);
    }

    /** Moves points between the pool and a member's balance in the group (amount > 0: to the member), with a record for the member. */
    private static void memberMove(Pool p, Groups.Group g, String member, double amount) {
        synchronized (g) {
            if (!g.members.containsKey(member)) throw new BackendStandIn.Fail(400, "不是群成员");
            double held = g.balances.getOrDefault(member, 0.0);
            if (amount > p.balance) throw new BackendStandIn.Fail(400, "群池余额不足");
            if (-amount > held) throw new BackendStandIn.Fail(400, "成员积分不足");
            p.balance -= amount;
            g.balances.put(member, Math.round((held + amount) * 100) / 100.0);
            JsonObject rec = new JsonObject();
            rec.addProperty("id", ids.incrementAndGet());
            rec.addProperty("user_id", member);
            rec.addProperty("type", amount > 0 ? "owner_recharge" : "owner_reclaim");
            rec.addProperty("amount", amount);
            rec.addProperty("remark", "");
            rec.addProperty("related_id", g.no);
            rec.addProperty("related_name", g.name);
            rec.addProperty("created_at", now());
            g.pointRecords.computeIfAbsent(member, k -> new ArrayList<>()).add(rec);
        }
    }

    // ---- recall audits

    private static Object recallAudits(BackendStandIn.Req r) {
        String groupNo = r.match.group(1);
        if (role(groupNo, r.uid()) == 0) throw new BackendStandIn.Fail(403, "仅群主或管理员可审核");
        Pool p = pools.computeIfAbsent(groupNo, k -> new Pool());
        JsonObject data = new JsonObject();
        synchronized (p) {
            JsonObject wrapped = (JsonObject) page(r, p.audits);
            data.add("list", wrapped.get("data"));
            data.addProperty("count", p.audits.size());
        }
        return ok(data);
    }

    /** {audit_id, result: approved|rejected, remark}: a pending audit, by its group's owner or an admin. */
    private static Object audit(BackendStandIn.Req r) throws IOException {
        String uid = r.uid();
        JsonObject body = r.json();
        String result = str(body, "result");
        if (!result.equals("approved") && !result.equals("rejected")) throw new BackendStandIn.Fail(400, "bad result");
        long id = body.get("audit_id").getAsLong();
        for (Map.Entry<String, Pool> e : pools.entrySet()) {
            Pool p = e.getValue();
            synchronized (p) {
                for (JsonObject o : p.audits) {
                    if (o.get("id").getAsLong() != id) continue;
                    if (role(e.getKey(), uid) == 0) throw new BackendStandIn.Fail(403, "仅群主或管理员可审核");
                    if (!"pending".equals(o.get("status").getAsString())) throw new BackendStandIn.Fail(400, "该申请已审核");
                    o.addProperty("status", result);
                    o.addProperty("remark", str(body, "remark"));
                    return ok(null);
                }
            }
        }
        throw new BackendStandIn.Fail(404, "no such audit");
    }
}
