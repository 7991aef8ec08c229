/*
 * Stand-in for what the IM server and the app's backend already hold when the app starts: the start's
 * `seed FILE` step (and the tests) hand a JSON seed here. Its IM part reaches the app as the IM server
 * would deliver it (channels, members, and messages as received ones, through the IM stand-in); the rest
 * is the backend stand-in's server-side records, which each area of BackendStandIn reads by its keys.
 *
 *   "users":    [{"uid", "name", "avatar"}]                 accounts the server knows (IM: personal channels)
 *   "channels": [{"channel_id", "channel_type" (1 personal, 2 group), "name", "avatar", "receipt" (1 = read receipts),
 *                 "members": [{"uid", "name", "role" (1 owner, 2 admin, 0 member),
 *                 "status" (2 blacklisted), "robot" (1 a robot)}]}]
 *   "messages": [{"channel_id", "channel_type", "from_uid", "type", "content": {...}, "timestamp" (s),
 *                 "message_id", "message_seq"}]
 *   other keys: read by the backend areas (README lists them).
 */
package com.gardelia.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorvevan.wukongim.WKIM;
import com.lorvevan.wukongim.entity.WKChannel;
import com.lorvevan.wukongim.entity.WKChannelMember;
import com.lorvevan.wukongim.entity.WKChannelType;
import com.lorvevan.wukongim.entity.WKMsg;

import java.util.ArrayList;
import java.util.List;

public final class Seed {
    private Seed() {
    }

    public static void load(String json) {
        load(JsonParser.parseString(json).getAsJsonObject());
    }

    public static void load(JsonObject seed) {
        BackendStandIn.seed(seed);
        for (JsonElement e : array(seed, "users")) {
            JsonObject u = e.getAsJsonObject();
            WKChannel channel = new WKChannel(str(u, "uid"), WKChannelType.PERSONAL);
            channel.channelName = str(u, "name");
            channel.avatar = str(u, "avatar");
            WKIM.getInstance().getChannelManager().saveOrUpdateChannel(channel);
        }
        for (JsonElement e : array(seed, "channels")) {
            JsonObject c = e.getAsJsonObject();
            WKChannel channel = new WKChannel(str(c, "channel_id"), (byte) c.get("channel_type").getAsInt());
            channel.channelName = str(c, "name");
            channel.avatar = str(c, "avatar");
            if (c.has("receipt")) channel.receipt = c.get("receipt").getAsInt();
            WKIM.getInstance().getChannelManager().saveOrUpdateChannel(channel);
            List<WKChannelMember> members = new ArrayList<>();
            for (JsonElement m : array(c, "members")) {
                WKChannelMember member = new WKChannelMember();
                member.channelID = channel.channelID;
                member.channelType = channel.channelType;
                member.memberUID = str(m.getAsJsonObject(), "uid");
                member.memberName = str(m.getAsJsonObject(), "name");
                member.role = m.getAsJsonObject().has("role") ? m.getAsJsonObject().get("role").getAsInt() : 0;
                member.status = m.getAsJsonObject().has("status") ? m.getAsJsonObject().get("status").getAsInt() : 0;
                member.robot = m.getAsJsonObject().has("robot") ? m.getAsJsonObject().get("robot").getAsInt() : 0;
                members.add(member);
            }
            if (!members.isEmpty()) WKIM.getInstance().getChannelMembersManager().save(members);
        }
        List<WKMsg> msgs = new ArrayList<>();
        for (JsonElement e : array(seed, "messages")) {
            JsonObject m = e.getAsJsonObject();
            WKMsg msg = new WKMsg();
            msg.channelID = str(m, "channel_id");
            msg.channelType = (byte) m.get("channel_type").getAsInt();
            msg.fromUID = str(m, "from_uid");
            msg.type = m.get("type").getAsInt();
            JsonObject content = m.getAsJsonObject("content").deepCopy();
            content.addProperty("type", msg.type);
            msg.content = content.toString();
            msg.messageID = str(m, "message_id");
            if (m.has("message_seq")) msg.messageSeq = m.get("message_seq").getAsInt();
            if (m.has("timestamp")) msg.timestamp = m.get("timestamp").getAsLong();
            msg.status = 1;
            msgs.add(msg);
        }
        WKIM.getInstance().getMsgManager().receiveMessages(msgs);
    }

    static Iterable<JsonElement> array(JsonObject o, String key) {
        return o.has(key) ? o.getAsJsonArray(key) : new com.google.gson.JsonArray();
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
