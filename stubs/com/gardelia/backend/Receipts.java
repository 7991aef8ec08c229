/*
 * Stand-in for the app's backend, read-receipts area: GET messages/{message_id}/receipt?readed=1|0&page&limit
 * answers, as a bare array of {uid, alias}, the members of the message's channel (its sender aside) who
 * have read it (readed=1) or not (readed=0). Seeded: the channels' members ("channels"), which channel
 * and sender each message has ("messages"), and who read which message: "receipts": {message_id: [uid...]}.
 */
package com.gardelia.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class Receipts {
    /** channel_id/type to its members, uid to name, in seed order. */
    private static final Map<String, Map<String, String>> members = new ConcurrentHashMap<>();
    /** message_id to {channel key, sender}. */
    private static final Map<String, String[]> messages = new ConcurrentHashMap<>();
    /** message_id to the uids who read it. */
    private static final Map<String, Set<String>> readers = new ConcurrentHashMap<>();

    private Receipts() {
    }

    static void install() {
        BackendStandIn.route("GET", "messages/([^/]+)/receipt", Receipts::receipts);
        BackendStandIn.seeder(Receipts::seed);
    }

    private static String key(JsonObject o) {
        return Seed.str(o, "channel_id") + "/" + Seed.str(o, "channel_type");
    }

    private static void seed(JsonObject seed) {
        for (JsonElement e : Seed.array(seed, "channels")) {
            Map<String, String> names = members.computeIfAbsent(key(e.getAsJsonObject()), k -> new LinkedHashMap<>());
            synchronized (names) {
                for (JsonElement m : Seed.array(e.getAsJsonObject(), "members")) {
                    String uid = Seed.str(m.getAsJsonObject(), "uid");
                    String name = Seed.str(m.getAsJsonObject(), "name");
                    names.put(uid, name.isEmpty() ? BackendStandIn.name(uid) : name);
                }
            }
        }
        for (JsonElement e : Seed.array(seed, "messages")) {
            JsonObject m = e.getAsJsonObject();
            messages.put(Seed.str(m, "message_id"), new String[]{key(m), Seed.str(m, "from_uid")});
        }
        if (!seed.has("receipts")) return;
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("receipts").entrySet()) {
            Set<String> read = readers.computeIfAbsent(e.getKey(), k -> ConcurrentHashMap.newKeySet());
            e.getValue().getAsJsonArray().forEach(uid -> read.add(uid.getAsString()));
        }
    }

    private static Object receipts(BackendStandIn.Req r) {
        r.uid();
        String[] msg = messages.get(r.match.group(1));
        if (msg == null) throw new BackendStandIn.Fail(404, "no such message");
        boolean read = r.intQuery("readed") == 1;
        int page = r.intQuery("page");
        int limit = r.intQuery("limit");
        if (page < 1 || limit < 1) throw new BackendStandIn.Fail(400, "page and limit must be positive");
        Set<String> who = readers.getOrDefault(r.match.group(1), Set.of());
        JsonArray all = new JsonArray();
        Map<String, String> names = members.getOrDefault(msg[0], Map.of());
        synchronized (names) {
            for (Map.Entry<String, String> m : names.entrySet()) {
                if (m.getKey().equals(msg[1]) || who.contains(m.getKey()) != read) continue;
                JsonObject user = new JsonObject();
                user.addProperty("uid", m.getKey());
                user.addProperty("alias", m.getValue());
                all.add(user);
            }
        }
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(all.size(), page * limit); i++) out.add(all.get(i));
        return out;
    }
}
