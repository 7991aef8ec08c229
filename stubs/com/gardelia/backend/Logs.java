/*
 * Stand-in for the app's backend, diagnostics area: POST log/upload (under the base URL, not v1/) ({"logs": [LogModel JSON...]}) keeps
 * what it receives, per user (the uid header; "" before sign-in, since crashes and logs are sent
 * without a session too). Nothing is seeded.
 */
package com.gardelia.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Logs {
    private static final Map<String, List<JsonObject>> received = new ConcurrentHashMap<>();

    private Logs() {
    }

    static void install() {
        BackendStandIn.route("POST", "log/upload", Logs::upload);
    }

    private static Object upload(BackendStandIn.Req r) throws java.io.IOException {
        JsonObject body = r.json();
        if (!body.has("logs") || !body.get("logs").isJsonArray()) throw new BackendStandIn.Fail(400, "missing logs");
        String uid = r.exchange.getRequestHeaders().getFirst("uid");
        List<JsonObject> list = received.computeIfAbsent(uid == null ? "" : uid, k -> new ArrayList<>());
        synchronized (list) {
            for (JsonElement log : body.getAsJsonArray("logs")) list.add(log.getAsJsonObject());
        }
        JsonObject ok = new JsonObject();
        ok.addProperty("status", 200);
        return ok;
    }

    /** The logs received for uid so far (what the server holds). */
    public static List<JsonObject> received(String uid) {
        List<JsonObject> list = received.getOrDefault(uid, new ArrayList<>());
        synchronized (list) {
            return new ArrayList<>(list);
        }
    }
}
