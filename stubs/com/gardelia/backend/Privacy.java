/*
 * Stand-in for the app's backend (see BackendStandIn): the user area. Accounts' login passwords,
 * the user's settings, chat password, lock-screen PIN and auto-lock time, signed-in devices (the
 * requesting session's device is "self"), blacklist, per-contact settings, account removal (the
 * session ends: its requests get 401 after), and users as others see them. It holds only what the
 * seed and the app's requests give it.
 *
 * Seed keys: "users": [{"uid", "name", "password"}] (the login password), "channels" members' names
 * (a user's name within a group), "devices": {uid: [{"device_id", "device_name", "device_model",
 * "last_login"}]}, "blacklist": {uid: [{"uid", "alias"}]}.
 */
package com.gardelia.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class Privacy {
    /** One account's server-side records. */
    static final class Account {
        String password;
        String name;
        String chatPwd = "";
        String lockScreenPwd = "";
        int lockAfterMinute;
        final Map<String, Integer> setting = new HashMap<>();
        final List<JsonObject> devices = new ArrayList<>();
        final List<JsonObject> blacklist = new ArrayList<>();
        /** contact uid -> that contact's settings (chat_pwd_on, ...) */
        final Map<String, Map<String, Integer>> contactSettings = new HashMap<>();
    }

    static final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** group no -> member uid -> name within the group */
    private static final Map<String, Map<String, String>> groupNames = new ConcurrentHashMap<>();
    private static final Set<String> SETTINGS = Set.of("search_by_phone", "search_by_short", "friend_verify",
            "offline_protection", "device_lock");
    private static final Set<Integer> LOCK_MINUTES = Set.of(0, 1, 5, 30, 60);

    private Privacy() {
    }

    static void install() {
        BackendStandIn.seeder(Privacy::seed);
        BackendStandIn.route("PUT", "user/my/setting", Privacy::updateSetting);
        BackendStandIn.route("PUT", "user/updatepassword", Privacy::updatePassword);
        BackendStandIn.route("POST", "user/chatpwd", Privacy::updateChatPwd);
        BackendStandIn.route("DELETE", "user/chatpwd", r -> {
            Account a = account(r);
            synchronized (a) {
                a.chatPwd = "";
            }
            return ok();
        });
        BackendStandIn.route("POST", "user/lockscreenpwd", Privacy::setLockScreenPwd);
        BackendStandIn.route("DELETE", "user/lockscreenpwd", r -> {
            Account a = account(r);
            synchronized (a) {
                a.lockScreenPwd = "";
            }
            return ok();
        });
        BackendStandIn.route("PUT", "user/lock_after_minute", Privacy::setLockAfterMinute);
        BackendStandIn.route("GET", "user/devices", Privacy::devices);
        BackendStandIn.route("DELETE", "user/devices/([^/]+)", Privacy::deleteDevice);
        BackendStandIn.route("GET", "user/blacklists", r -> {
            Account a = account(r);
            synchronized (a) {
                JsonArray out = new JsonArray();
                a.blacklist.forEach(out::add);
                return out;
            }
        });
        BackendStandIn.route("DELETE", "user/blacklist/([^/]+)", Privacy::removeBlacklist);
        BackendStandIn.route("POST", "user/destroy", Privacy::destroy);
        BackendStandIn.route("PUT", "friends/([^/]+)/setting", Privacy::contactSetting);
        BackendStandIn.route("GET", "users/([^/]+)", Privacy::userInfo);
    }

    private static void seed(JsonObject seed) {
        if (seed.has("users")) {
            for (JsonElement e : seed.getAsJsonArray("users")) {
                JsonObject u = e.getAsJsonObject();
                Account a = accounts.computeIfAbsent(u.get("uid").getAsString(), k -> new Account());
                if (u.has("password")) a.password = u.get("password").getAsString();
                if (u.has("name")) a.name = u.get("name").getAsString();
            }
        }
        if (seed.has("channels")) {
            for (JsonElement e : seed.getAsJsonArray("channels")) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("channel_type").getAsInt() != 2 || !c.has("members")) continue;
                Map<String, String> names = groupNames.computeIfAbsent(c.get("channel_id").getAsString(), k -> new ConcurrentHashMap<>());
                for (JsonElement m : c.getAsJsonArray("members")) {
                    JsonObject member = m.getAsJsonObject();
                    if (member.has("name")) names.put(member.get("uid").getAsString(), member.get("name").getAsString());
                }
            }
        }
        perUser(seed, "devices", (a, item) -> a.devices.add(item));
        perUser(seed, "blacklist", (a, item) -> a.blacklist.add(item));
    }

    private static void perUser(JsonObject seed, String key, java.util.function.BiConsumer<Account, JsonObject> add) {
        if (!seed.has(key)) return;
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject(key).entrySet()) {
            Account a = accounts.computeIfAbsent(e.getKey(), k -> new Account());
            synchronized (a) {
                for (JsonElement item : e.getValue().getAsJsonArray()) add.accept(a, item.getAsJsonObject().deepCopy());
            }
        }
    }

    private static Account account(BackendStandIn.Req r) {
        return accounts.computeIfAbsent(r.uid(), k -> new Account());
    }

    private static JsonObject ok() {
        JsonObject json = new JsonObject();
        json.addProperty("status", 200);
        json.addProperty("msg", "");
        return json;
    }

    private static String str(JsonObject body, String key) {
        if (!body.has(key) || body.get(key).isJsonNull()) throw new BackendStandIn.Fail(400, "missing " + key);
        return body.get(key).getAsString();
    }

    private static int num(JsonObject body, String key) {
        try {
            return body.get(key).getAsInt();
        } catch (RuntimeException e) {
            throw new BackendStandIn.Fail(400, key + " must be a number");
        }
    }

    /** The account's login password must be the one given. */
    private static void checkPassword(Account a, String password) {
        if (a.password == null || !a.password.equals(password)) throw new BackendStandIn.Fail(400, "登录密码错误");
    }

    /** {key: 0|1} for one of the user's settings. */
    private static Object updateSetting(BackendStandIn.Req r) throws IOException {
        Account a = account(r);
        JsonObject body = r.json();
        if (body.size() != 1) throw new BackendStandIn.Fail(400, "one setting at a time");
        String key = body.keySet().iterator().next();
        if (!SETTINGS.contains(key)) throw new BackendStandIn.Fail(400, "unknown setting " + key);
        int value = num(body, key);
        if (value != 0 && value != 1) throw new BackendStandIn.Fail(400, key + " must be 0 or 1");
        synchronized (a) {
            a.setting.put(key, value);
        }
        return ok();
    }

    private static Object updatePassword(BackendStandIn.Req r) throws IOException {
        Account a = account(r);
        JsonObject body = r.json();
        String newPwd = str(body, "new_password");
        synchronized (a) {
            checkPassword(a, str(body, "old_password"));
            if (newPwd.length() < 6 || newPwd.length() > 16) throw new BackendStandIn.Fail(400, "密码长度须为6-16位");
            a.password = newPwd;
        }
        return ok();
    }

    private static Object updateChatPwd(BackendStandIn.Req r) throws IOException {
        Account a = account(r);
        JsonObject body = r.json();
        synchronized (a) {
            checkPassword(a, str(body, "login_pwd"));
            a.chatPwd = str(body, "chat_pwd");
        }
        return ok();
    }

    /** A login password, when given (resetting a forgotten PIN), must be right; the session suffices otherwise. */
    private static Object setLockScreenPwd(BackendStandIn.Req r) throws IOException {
        Account a = account(r);
        JsonObject body = r.json();
        String pin = str(body, "lock_screen_pwd");
        String loginPwd = body.has("login_pwd") && !body.get("login_pwd").isJsonNull() ? body.get("login_pwd").getAsString() : "";
        if (pin.isEmpty()) throw new BackendStandIn.Fail(400, "missing lock_screen_pwd");
        synchronized (a) {
            if (!loginPwd.isEmpty()) checkPassword(a, loginPwd);
            a.lockScreenPwd = pin;
        }
        return ok();
    }

    private static Object setLockAfterMinute(BackendStandIn.Req r) throws IOException {
        Account a = account(r);
        int minute = num(r.json(), "lock_after_minute");
        if (!LOCK_MINUTES.contains(minute)) throw new BackendStandIn.Fail(400, "lock_after_minute must be 0, 1, 5, 30 or 60");
        synchronized (a) {
            a.lockAfterMinute = minute;
        }
        return ok();
    }

    /** The id of the device this session signed in on. */
    private static String selfId(BackendStandIn.Req r) {
        String token = r.exchange.getRequestHeaders().getFirst("token");
        return "session-" + Integer.toHexString(token.hashCode());
    }

    /** The account's devices; the requesting session's device is added at its first request, marked self. */
    private static Object devices(BackendStandIn.Req r) {
        Account a = account(r);
        String self = selfId(r);
        synchronized (a) {
            if (a.devices.stream().noneMatch(d -> self.equals(d.get("device_id").getAsString()))) {
                JsonObject d = new JsonObject();
                d.addProperty("device_id", self);
                d.addProperty("device_name", "Android");
                d.addProperty("device_model", String.valueOf(r.exchange.getRequestHeaders().getFirst("User-Agent")));
                d.addProperty("last_login", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date()));
                a.devices.add(0, d);
            }
            JsonArray out = new JsonArray();
            for (JsonObject d : a.devices) {
                JsonObject copy = d.deepCopy();
                copy.addProperty("self", self.equals(d.get("device_id").getAsString()) ? 1 : 0);
                out.add(copy);
            }
            return out;
        }
    }

    private static Object deleteDevice(BackendStandIn.Req r) {
        Account a = account(r);
        String id = r.match.group(1);
        if (id.equals(selfId(r))) throw new BackendStandIn.Fail(400, "不能删除当前设备");
        synchronized (a) {
            if (!a.devices.removeIf(d -> id.equals(d.get("device_id").getAsString())))
                throw new BackendStandIn.Fail(404, "no such device");
        }
        return ok();
    }

    private static Object removeBlacklist(BackendStandIn.Req r) {
        Account a = account(r);
        String uid = r.match.group(1);
        synchronized (a) {
            if (!a.blacklist.removeIf(u -> uid.equals(u.get("uid").getAsString())))
                throw new BackendStandIn.Fail(404, "not in the blacklist");
        }
        return ok();
    }

    /** Removes the account after its password is checked; the session ends with it. */
    private static Object destroy(BackendStandIn.Req r) throws IOException {
        String uid = r.uid();
        Account a = account(r);
        synchronized (a) {
            checkPassword(a, str(r.json(), "password"));
        }
        accounts.remove(uid);
        BackendStandIn.endedTokens.add(r.exchange.getRequestHeaders().getFirst("token"));
        return ok();
    }

    /** {key: value} for one contact, e.g. chat_pwd_on. */
    private static Object contactSetting(BackendStandIn.Req r) throws IOException {
        Account a = account(r);
        JsonObject body = r.json();
        if (body.size() != 1) throw new BackendStandIn.Fail(400, "one setting at a time");
        String key = body.keySet().iterator().next();
        int value = num(body, key);
        synchronized (a) {
            a.contactSettings.computeIfAbsent(r.match.group(1), k -> new HashMap<>()).put(key, value);
        }
        return ok();
    }

    /** A user as others see them: uid, name, and with group_no their name in that group. */
    private static Object userInfo(BackendStandIn.Req r) {
        r.uid();
        String uid = r.match.group(1);
        Account a = accounts.get(uid);
        if (a == null) throw new BackendStandIn.Fail(404, "no such user");
        JsonObject out = new JsonObject();
        out.addProperty("uid", uid);
        out.addProperty("name", a.name);
        String groupNo = r.url.queryParameter("group_no");
        String inGroup = groupNo == null ? null : groupNames.getOrDefault(groupNo, Map.of()).get(uid);
        if (inGroup != null) {
            JsonObject member = new JsonObject();
            member.addProperty("name", inGroup);
            out.add("group_member", member);
        }
        return out;
    }
}
