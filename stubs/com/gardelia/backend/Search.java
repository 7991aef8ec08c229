/*
 * Stand-in for the app's backend, search area: global search over the signed-in user's server-side
 * records (friends, groups, and the messages the seed delivered) and users by key. It holds only
 * what the seed gives it:
 *   "users": the accounts (uid, name, avatar); "friends": {uid: [friend uid, ...]};
 *   "channels" of type 2: groups with their members; "messages": group messages (seen by the group's
 *   members) and personal ones (channel_id: the peer; seen by the users who have that peer as a friend).
 * POST search/global takes a GlobalSearchReq and answers {"messages", "friends", "groups"};
 * GET user/search?keyword= answers the users whose uid is the key or whose name contains it;
 * POST user/online takes a list of uids and answers {"uid", "online", "last_offline"} for those of them that
 * "users" holds, from the entries' "online" (1 online, default 0) and "last_offline" (seconds, default 0).
 */
package com.gardelia.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

final class Search {
    private static final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    private static final Map<String, Set<String>> friends = new ConcurrentHashMap<>();
    /** By group channel id: the seeded channel, and its members' uids. */
    private static final Map<String, JsonObject> groups = new ConcurrentHashMap<>();
    private static final Map<String, Set<String>> members = new ConcurrentHashMap<>();
    private static final List<JsonObject> messages = new CopyOnWriteArrayList<>();

    private Search() {
    }

    static void install() {
        BackendStandIn.route("POST", "search/global", Search::global);
        BackendStandIn.route("GET", "user/search", Search::users);
        BackendStandIn.route("POST", "user/online", Search::online);
        BackendStandIn.seeder(Search::seed);
    }

    private static void seed(JsonObject seed) {
        for (JsonElement e : Seed.array(seed, "users")) users.put(Seed.str(e.getAsJsonObject(), "uid"), e.getAsJsonObject());
        if (seed.has("friends")) {
            for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("friends").entrySet()) {
                Set<String> set = friends.computeIfAbsent(e.getKey(), k -> ConcurrentHashMap.newKeySet());
                e.getValue().getAsJsonArray().forEach(uid -> set.add(uid.getAsString()));
            }
        }
        for (JsonElement e : Seed.array(seed, "channels")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("channel_type").getAsInt() != 2) continue;
            groups.put(Seed.str(c, "channel_id"), c);
            Set<String> set = members.computeIfAbsent(Seed.str(c, "channel_id"), k -> ConcurrentHashMap.newKeySet());
            Seed.array(c, "members").forEach(m -> set.add(Seed.str(m.getAsJsonObject(), "uid")));
        }
        Seed.array(seed, "messages").forEach(m -> messages.add(m.getAsJsonObject()));
    }

    private static Object global(BackendStandIn.Req r) throws java.io.IOException {
        String uid = r.uid();
        JsonObject req = r.json();
        String keyword = text(req, "keyword");
        String fromUid = text(req, "from_uid");
        long start = req.has("start_time") ? req.get("start_time").getAsLong() : 0;
        long end = req.has("end_time") ? req.get("end_time").getAsLong() : 0;
        int page = req.has("page") ? req.get("page").getAsInt() : 1;
        int limit = req.has("limit") ? req.get("limit").getAsInt() : 20;
        if (page < 1 || limit < 1) throw new BackendStandIn.Fail(400, "page and limit must be positive");
        Set<String> mine = friends.getOrDefault(uid, Set.of());

        // A blank keyword finds no friend or group, and messages only when a sender or time is given.
        List<JsonObject> found = new ArrayList<>();
        boolean filtered = !fromUid.isEmpty() || start > 0 || end > 0;
        for (JsonObject m : messages) {
            String channelId = Seed.str(m, "channel_id");
            boolean group = m.get("channel_type").getAsInt() == 2;
            if (group ? !members.getOrDefault(channelId, Set.of()).contains(uid) : !mine.contains(channelId)) continue;
            long time = m.has("timestamp") ? m.get("timestamp").getAsLong() : 0;
            if (!fromUid.isEmpty() && !fromUid.equals(Seed.str(m, "from_uid"))) continue;
            if ((start > 0 && time < start) || (end > 0 && time > end)) continue;
            JsonObject content = m.getAsJsonObject("content");
            if (keyword.isEmpty() ? !filtered : !(contains(text(content, "content"), keyword) || contains(text(content, "message"), keyword))) continue;
            found.add(m);
        }
        found.sort(Comparator.comparingLong((JsonObject m) -> m.has("timestamp") ? m.get("timestamp").getAsLong() : 0)
                .thenComparingLong(m -> m.has("message_seq") ? m.get("message_seq").getAsLong() : 0).reversed());
        JsonArray outMessages = new JsonArray();
        for (JsonObject m : page(found, page, limit)) {
            boolean group = m.get("channel_type").getAsInt() == 2;
            JsonObject o = new JsonObject();
            o.addProperty("message_id", Seed.str(m, "message_id"));
            o.addProperty("message_seq", m.has("message_seq") ? m.get("message_seq").getAsLong() : 0);
            o.addProperty("from_uid", Seed.str(m, "from_uid"));
            o.addProperty("from_name", name(Seed.str(m, "from_uid")));
            o.addProperty("content_type", m.get("type").getAsInt());
            o.add("payload", m.getAsJsonObject("content"));
            o.addProperty("timestamp", m.has("timestamp") ? m.get("timestamp").getAsLong() : 0);
            o.add("channel", group ? group(Seed.str(m, "channel_id")) : friend(Seed.str(m, "channel_id")));
            outMessages.add(o);
        }

        List<JsonObject> foundFriends = new ArrayList<>();
        for (String f : mine) {
            if (!keyword.isEmpty() && (f.equals(keyword) || contains(name(f), keyword))) foundFriends.add(friend(f));
        }
        List<JsonObject> foundGroups = new ArrayList<>();
        for (Map.Entry<String, Set<String>> g : members.entrySet()) {
            if (!keyword.isEmpty() && g.getValue().contains(uid) && contains(Seed.str(groups.get(g.getKey()), "name"), keyword)) {
                foundGroups.add(group(g.getKey()));
            }
        }
        Comparator<JsonObject> byId = Comparator.comparing(c -> c.get("channel_id").getAsString());
        foundFriends.sort(byId);
        foundGroups.sort(byId);
        JsonObject out = new JsonObject();
        out.add("messages", outMessages);
        out.add("friends", array(page(foundFriends, page, limit)));
        out.add("groups", array(page(foundGroups, page, limit)));
        return out;
    }

    private static Object users(BackendStandIn.Req r) {
        r.uid();
        String key = r.query("keyword").trim();
        JsonArray out = new JsonArray();
        if (key.isEmpty()) return out;
        users.values().stream().filter(u -> key.equals(Seed.str(u, "uid")) || contains(Seed.str(u, "name"), key))
                .sorted(Comparator.comparing(u -> Seed.str(u, "uid"))).forEach(u -> {
                    JsonObject o = new JsonObject();
                    o.addProperty("uid", Seed.str(u, "uid"));
                    o.addProperty("name", Seed.str(u, "name"));
                    o.addProperty("avatar", Seed.str(u, "avatar"));
                    out.add(o);
                });
        return out;
    }

    private static Object online(BackendStandIn.Req r) throws java.io.IOException {
        r.uid();
        JsonArray out = new JsonArray();
        for (JsonElement e : Groups.uidArray(r)) {
            JsonObject u = users.get(e.getAsString());
            if (u == null) continue;
            JsonObject o = new JsonObject();
            o.addProperty("uid", Seed.str(u, "uid"));
            o.addProperty("online", u.has("online") ? u.get("online").getAsInt() : 0);
            o.addProperty("last_offline", u.has("last_offline") ? u.get("last_offline").getAsLong() : 0);
            out.add(o);
        }
        return out;
    }

    private static JsonObject friend(String uid) {
        JsonObject c = new JsonObject();
        c.addProperty("channel_id", uid);
        c.addProperty("channel_type", 1);
        c.addProperty("channel_name", name(uid));
        c.addProperty("avatar", users.containsKey(uid) ? Seed.str(users.get(uid), "avatar") : "");
        return c;
    }

    private static JsonObject group(String groupId) {
        JsonObject g = groups.getOrDefault(groupId, new JsonObject());
        JsonObject c = new JsonObject();
        c.addProperty("channel_id", groupId);
        c.addProperty("channel_type", 2);
        c.addProperty("channel_name", Seed.str(g, "name"));
        c.addProperty("avatar", Seed.str(g, "avatar"));
        return c;
    }

    private static String name(String uid) {
        return users.containsKey(uid) ? Seed.str(users.get(uid), "name") : uid;
    }

    private static <T> List<T> page(List<T> all, int page, int limit) {
        long from = (long) (page - 1) * limit;
        return from >= all.size() ? List.of() : all.subList((int) from, (int) Math.min(all.size(), from + limit));
    }

    private static JsonArray array(List<JsonObject> list) {
        JsonArray out = new JsonArray();
        list.forEach(out::add);
        return out;
    }

    private static String text(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsString().trim() : "";
    }

    private static boolean contains(String text, String keyword) {
        return text.toLowerCase(java.util.Locale.ROOT).contains(keyword.toLowerCase(java.util.Locale.ROOT));
    }
}
