/*
 * Stand-in for the app's backend: the groups area. It keeps each group's server-side records in
 * memory (members and roles, settings, mute, receipts, blacklist, allowed inviters, join invites,
 * exit records, the robot, tags, member point balances and point records) and does the work of each
 * endpoint, with the rules a server enforces (managers change settings, each member its own
 * chat_pwd_on; only the owner transfers, disbands and names admins). The red-packet and room-fee
 * settings are GroupRedPackets'. Member changes are pushed to the IM stand-in's member store, as
 * the IM server would sync them to the client.
 *
 * Seed: "channels" with channel_type 2 give the groups and their members ("role" 1 owner, 2 admin;
 * "status" 2 blacklisted); "groups": {group_no: {...}} adds the rest of a group's records:
 *   "invite", "forbidden", "forbidden_add_friend", "allow_view_history_msg", "receipt" (0/1),
 *   "allowed_inviters": [uid],
 *   "invites": [{"invite_no", "inviter", "created_at", "items": [{"uid", "name"}]}] (pending),
 *   "exit_records": [{"uid", "name", "created_at"}], "robot": {"status", "token", "robot_name", "robot_avatar"},
 *   "tags": [{"tag_name", "member_uids": [uid]}], "balances": {uid: points},
 *   "point_records": {uid: [{"type", "amount", "remark", "created_at"}]},
 *   "unclaimed_balance", "in_transit_balance" (points held in red packets not yet received / on the way).
 */
package com.gardelia.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorvevan.wukongim.WKIM;
import com.lorvevan.wukongim.entity.WKChannelMember;
import com.lorvevan.wukongim.entity.WKChannelType;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

final class Groups {
    private Groups() {
    }

    static final class Member {
        String uid;
        String name;
        int role;
        int status;
        int robot;
    }

    static final class Group {
        String no;
        String name;
        boolean disbanded;
        final Map<String, Member> members = new LinkedHashMap<>();
        final JsonObject settings = new JsonObject();
        /** uid -> that member's own settings for the group (OWN keys). */
        final Map<String, JsonObject> own = new LinkedHashMap<>();
        final List<String> allowedInviters = new ArrayList<>();
        final List<JsonObject> invites = new ArrayList<>();
        final List<JsonObject> exitRecords = new ArrayList<>();
        JsonObject robot;
        final List<JsonObject> tags = new ArrayList<>();
        /** uid -> tag id: a member is in at most one tag. */
        final Map<String, String> memberTag = new LinkedHashMap<>();
        final Map<String, Double> balances = new LinkedHashMap<>();
        final Map<String, List<JsonObject>> pointRecords = new LinkedHashMap<>();
        double unclaimed;
        double inTransit;
    }

    static final Map<String, Group> groups = new ConcurrentHashMap<>();
    private static final AtomicLong ids = new AtomicLong();
    private static final String[] SWITCHES = {"invite", "forbidden", "forbidden_add_friend", "allow_view_history_msg", "receipt"};
    /** Setting keys the app sends as the user's own for the group (the chat password screens): each member's, no manager needed. */
    private static final List<String> OWN = List.of("chat_pwd_on");

    static void install() {
        BackendStandIn.seeder(Groups::seed);
        BackendStandIn.route("GET", "group/my", Groups::myGroups);
        BackendStandIn.route("GET", "groups/([^/]+)", Groups::info);
        // not "groups/redpacket_config", GroupRedPackets' path
        BackendStandIn.route("PUT", "groups/(?!redpacket_config$)([^/]+)", r -> update(r, false));
        BackendStandIn.route("PUT", "groups/([^/]+)/setting", r -> update(r, true));
        BackendStandIn.route("POST", "groups/([^/]+)/forbidden/(\\d)", Groups::forbidden);
        BackendStandIn.route("POST", "groups/([^/]+)/transfer/([^/]+)", Groups::transfer);
        BackendStandIn.route("POST", "groups/([^/]+)/managers", r -> managers(r, 2));
        BackendStandIn.route("DELETE", "groups/([^/]+)/managers", r -> managers(r, 0));
        BackendStandIn.route("POST", "groups/([^/]+)/disband", Groups::disband);
        BackendStandIn.route("POST", "groups/([^/]+)/blacklist/(add|remove)", Groups::blacklist);
        BackendStandIn.route("GET", "groups/([^/]+)/allowed_inviters", Groups::inviters);
        BackendStandIn.route("POST", "groups/([^/]+)/allowed_inviters", Groups::addInviters);
        BackendStandIn.route("DELETE", "groups/([^/]+)/allowed_inviters/([^/]+)", Groups::removeInviter);
        BackendStandIn.route("GET", "groups/([^/]+)/invites", Groups::invites);
        BackendStandIn.route("POST", "groups/([^/]+)/invites/batch_sure", Groups::sureInvites);
        BackendStandIn.route("GET", "groups/([^/]+)/exit_records", Groups::exitRecords);
        BackendStandIn.route("GET", "groups/([^/]+)/robot", r -> robot(r, false));
        BackendStandIn.route("POST", "groups/([^/]+)/robot/enable", r -> robot(r, true));
        BackendStandIn.route("POST", "groups/([^/]+)/robot/disable", Groups::disableRobot);
        BackendStandIn.route("POST", "groups/([^/]+)/robot/token/reset", Groups::resetToken);
        BackendStandIn.route("PUT", "groups/([^/]+)/robot", Groups::updateRobot);
        BackendStandIn.route("GET", "groups/([^/]+)/tags", Groups::tags);
        BackendStandIn.route("POST", "groups/([^/]+)/tags", Groups::createTag);
        BackendStandIn.route("POST", "groups/([^/]+)/tags/assign", Groups::assignTag);
        BackendStandIn.route("POST", "groups/([^/]+)/tags/remove", Groups::removeFromTags);
        BackendStandIn.route("PUT", "groups/([^/]+)/tags/([^/]+)", Groups::renameTag);
        BackendStandIn.route("DELETE", "groups/([^/]+)/tags/([^/]+)", Groups::deleteTag);
        BackendStandIn.route("GET", "groups/([^/]+)/tags/([^/]+)/members", Groups::tagMembers);
        BackendStandIn.route("GET", "groups/([^/]+)/member_balances", Groups::balances);
        BackendStandIn.route("GET", "groups/([^/]+)/point_stats", Groups::pointStats);
        BackendStandIn.route("GET", "groups/([^/]+)/members/([^/]+)/point_records", Groups::pointRecords);
    }

    // ---- seed

    private static void seed(JsonObject seed) {
        for (JsonElement e : Seed.array(seed, "channels")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("channel_type").getAsInt() != WKChannelType.GROUP) continue;
            Group g = new Group();
            g.no = Seed.str(c, "channel_id");
            g.name = Seed.str(c, "name");
            for (String key : SWITCHES) g.settings.addProperty(key, 0);
            for (JsonElement m : Seed.array(c, "members")) {
                JsonObject o = m.getAsJsonObject();
                Member member = new Member();
                member.uid = Seed.str(o, "uid");
                member.name = Seed.str(o, "name");
                member.role = num(o, "role");
                member.status = num(o, "status");
                member.robot = num(o, "robot");
                g.members.put(member.uid, member);
            }
            groups.put(g.no, g);
        }
        if (!seed.has("groups")) return;
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("groups").entrySet()) {
            Group g = groups.get(e.getKey());
            if (g == null) throw new IllegalArgumentException("groups." + e.getKey() + ": no such group in channels");
            JsonObject o = e.getValue().getAsJsonObject();
            for (String key : SWITCHES) if (o.has(key)) g.settings.addProperty(key, o.get(key).getAsInt());
            for (JsonElement uid : Seed.array(o, "allowed_inviters")) g.allowedInviters.add(uid.getAsString());
            for (JsonElement i : Seed.array(o, "invites")) {
                JsonObject invite = i.getAsJsonObject().deepCopy();
                if (!invite.has("invite_no")) invite.addProperty("invite_no", "inv" + ids.incrementAndGet());
                if (!invite.has("created_at")) invite.addProperty("created_at", now());
                invite.addProperty("inviter_name", nameOf(g, Seed.str(invite, "inviter")));
                invite.addProperty("status", 0);
                g.invites.add(invite);
            }
            for (JsonElement x : Seed.array(o, "exit_records")) g.exitRecords.add(x.getAsJsonObject().deepCopy());
            if (o.has("robot")) {
                g.robot = o.getAsJsonObject("robot").deepCopy();
                g.robot.addProperty("group_no", g.no);
                g.robot.addProperty("robot_uid", "robot_g_" + g.no);
            }
            for (JsonElement t : Seed.array(o, "tags")) {
                JsonObject tag = newTag(g, Seed.str(t.getAsJsonObject(), "tag_name"));
                for (JsonElement uid : Seed.array(t.getAsJsonObject(), "member_uids")) g.memberTag.put(uid.getAsString(), Seed.str(tag, "id"));
            }
            if (o.has("balances")) {
                for (Map.Entry<String, JsonElement> b : o.getAsJsonObject("balances").entrySet()) g.balances.put(b.getKey(), b.getValue().getAsDouble());
            }
            if (o.has("point_records")) {
                for (Map.Entry<String, JsonElement> p : o.getAsJsonObject("point_records").entrySet()) {
                    List<JsonObject> list = new ArrayList<>();
                    for (JsonElement x : p.getValue().getAsJsonArray()) {
                        JsonObject rec = x.getAsJsonObject().deepCopy();
                        rec.addProperty("id", ids.incrementAndGet());
                        rec.addProperty("user_id", p.getKey());
                        rec.addProperty("related_id", g.no);
                        rec.addProperty("related_name", g.name);
                        list.add(rec);
                    }
                    g.pointRecords.put(p.getKey(), list);
                }
            }
            if (o.has("unclaimed_balance")) g.unclaimed = o.get("unclaimed_balance").getAsDouble();
            if (o.has("in_transit_balance")) g.inTransit = o.get("in_transit_balance").getAsDouble();
        }
    }

    // ---- lookups and rules

    private static int num(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US).format(new Date());
    }

    private static String nameOf(Group g, String uid) {
        Member m = g.members.get(uid);
        return m == null || m.name.isEmpty() ? uid : m.name;
    }

    /** The group of the path's first group, which the signed-in user must belong to. */
    static Group member(BackendStandIn.Req r, String no) {
        String uid = r.uid();
        Group g = groups.get(no);
        if (g == null) throw new BackendStandIn.Fail(404, "群不存在");
        if (g.disbanded) throw new BackendStandIn.Fail(400, "群已解散");
        Member m = g.members.get(uid);
        if (m == null || m.status == 2) throw new BackendStandIn.Fail(403, "你不是群成员");
        return g;
    }

    private static int role(BackendStandIn.Req r, Group g) {
        return g.members.get(r.uid()).role;
    }

    static Group manager(BackendStandIn.Req r, String no) {
        Group g = member(r, no);
        if (role(r, g) == 0) throw new BackendStandIn.Fail(403, "只有群主或管理员可以操作");
        return g;
    }

    private static Group owner(BackendStandIn.Req r, String no) {
        Group g = member(r, no);
        if (role(r, g) != 1) throw new BackendStandIn.Fail(403, "只有群主可以操作");
        return g;
    }

    private static Member memberOf(Group g, String uid) {
        Member m = g.members.get(uid);
        if (m == null) throw new BackendStandIn.Fail(400, uid + " 不是群成员");
        return m;
    }

    /** Pushes the given members to the IM stand-in, as the IM server syncs member changes. */
    private static void sync(Group g, List<Member> changed) {
        List<WKChannelMember> out = new ArrayList<>();
        for (Member m : changed) {
            WKChannelMember im = WKIM.getInstance().getChannelMembersManager().getMember(g.no, WKChannelType.GROUP, m.uid);
            if (im == null) {
                im = new WKChannelMember();
                im.channelID = g.no;
                im.channelType = WKChannelType.GROUP;
                im.memberUID = m.uid;
            }
            im.memberName = m.name;
            im.role = m.role;
            im.status = m.status;
            im.robot = m.robot;
            out.add(im);
        }
        WKIM.getInstance().getChannelMembersManager().save(out);
    }

    private static List<String> strings(JsonElement array) {
        if (array == null || !array.isJsonArray()) throw new BackendStandIn.Fail(400, "expected a list of uids");
        List<String> out = new ArrayList<>();
        for (JsonElement e : array.getAsJsonArray()) out.add(e.getAsString());
        return out;
    }

    static JsonArray uidArray(BackendStandIn.Req r) throws IOException {
        try {
            return com.google.gson.JsonParser.parseString(new String(r.body(), java.nio.charset.StandardCharsets.UTF_8)).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new BackendStandIn.Fail(400, "body must be a list of uids");
        }
    }

    private static JsonObject ok() {
        JsonObject json = new JsonObject();
        json.addProperty("status", 200);
        json.addProperty("msg", "");
        return json;
    }

    /** The red-packet services' envelope (CommonResp): status 1 with data. */
    private static JsonObject data(JsonElement data) {
        JsonObject json = new JsonObject();
        json.addProperty("status", 1);
        json.addProperty("msg", "");
        if (data != null) json.add("data", data);
        return json;
    }

    private static String p(BackendStandIn.Req r, int i) {
        return r.match.group(i);
    }

    // ---- the group and its settings

    private static Object myGroups(BackendStandIn.Req r) {
        String uid = r.uid();
        JsonArray out = new JsonArray();
        for (Group g : groups.values()) {
            synchronized (g) {
                Member m = g.members.get(uid);
                if (!g.disbanded && m != null && m.status != 2) out.add(entity(g, uid));
            }
        }
        return out;
    }

    private static JsonObject entity(Group g, String uid) {
        JsonObject json = g.settings.deepCopy();
        g.own.getOrDefault(uid, new JsonObject()).entrySet().forEach(e -> json.add(e.getKey(), e.getValue()));
        json.addProperty("group_no", g.no);
        json.addProperty("name", g.name);
        return json;
    }

    private static Object info(BackendStandIn.Req r) {
        Group g = member(r, p(r, 1));
        synchronized (g) {
            return entity(g, r.uid());
        }
    }

    /** A setting switch (0/1) or a field of the group's info (name, receipt...); a member sets only OWN keys. */
    private static Object update(BackendStandIn.Req r, boolean setting) throws IOException {
        JsonObject body = r.json();
        Group g = setting && OWN.containsAll(body.keySet()) ? member(r, p(r, 1)) : manager(r, p(r, 1));
        synchronized (g) {
            for (Map.Entry<String, JsonElement> e : body.entrySet()) {
                if (e.getKey().equals("name")) {
                    g.name = e.getValue().getAsString();
                } else if (setting || e.getKey().equals("receipt")) {
                    int v;
                    try {
                        v = Integer.parseInt(e.getValue().getAsString());
                    } catch (NumberFormatException x) {
                        throw new BackendStandIn.Fail(400, e.getKey() + " must be 0 or 1");
                    }
                    if (v != 0 && v != 1) throw new BackendStandIn.Fail(400, e.getKey() + " must be 0 or 1");
                    (setting && OWN.contains(e.getKey()) ? g.own.computeIfAbsent(r.uid(), k -> new JsonObject()) : g.settings)
                            .addProperty(e.getKey(), v);
                } else {
                    throw new BackendStandIn.Fail(400, "unknown field " + e.getKey());
                }
            }
        }
        return ok();
    }

    private static Object forbidden(BackendStandIn.Req r) {
        Group g = manager(r, p(r, 1));
        int on = Integer.parseInt(p(r, 2));
        if (on > 1) throw new BackendStandIn.Fail(400, "on must be 0 or 1");
        synchronized (g) {
            g.settings.addProperty("forbidden", on);
        }
        return ok();
    }

    /** The owner hands the group to another member and becomes a plain member. */
    private static Object transfer(BackendStandIn.Req r) {
        Group g = owner(r, p(r, 1));
        synchronized (g) {
            Member to = memberOf(g, p(r, 2));
            Member self = g.members.get(r.uid());
            if (to == self) throw new BackendStandIn.Fail(400, "不能转让给自己");
            if (to.robot == 1 || to.status == 2) throw new BackendStandIn.Fail(400, "不能转让给该成员");
            to.role = 1;
            self.role = 0;
            sync(g, List.of(to, self));
        }
        return ok();
    }

    /** The owner makes members admins (role 2) or plain members again (role 0). */
    private static Object managers(BackendStandIn.Req r, int role) throws IOException {
        Group g = owner(r, p(r, 1));
        List<String> uids = strings(uidArray(r));
        synchronized (g) {
            List<Member> changed = new ArrayList<>();
            for (String uid : uids) {
                Member m = memberOf(g, uid);
                if (m.role == 1) throw new BackendStandIn.Fail(400, "群主的角色不能改变");
                changed.add(m);
            }
            for (Member m : changed) m.role = role;
            sync(g, changed);
        }
        return ok();
    }

    private static Object disband(BackendStandIn.Req r) {
        Group g = owner(r, p(r, 1));
        synchronized (g) {
            g.disbanded = true;
        }
        return ok();
    }

    /** Puts members on (status 2) or takes them off (status 1) the group's blacklist. */
    private static Object blacklist(BackendStandIn.Req r) throws IOException {
        String no = p(r, 1);
        Group g = manager(r, no);
        List<String> uids = strings(r.json().get("uids"));
        boolean add = p(r, 2).equals("add");
        synchronized (g) {
            List<Member> changed = new ArrayList<>();
            for (String uid : uids) {
                Member m = memberOf(g, uid);
                if (add && m.role != 0) throw new BackendStandIn.Fail(400, "不能拉黑群主或管理员");
                changed.add(m);
            }
            for (Member m : changed) m.status = add ? 2 : 1;
            sync(g, changed);
        }
        return ok();
    }

    // ---- allowed inviters, invites, exit records

    private static Object inviters(BackendStandIn.Req r) {
        Group g = manager(r, p(r, 1));
        JsonArray out = new JsonArray();
        synchronized (g) {
            for (String uid : g.allowedInviters) {
                JsonObject o = new JsonObject();
                o.addProperty("uid", uid);
                o.addProperty("name", nameOf(g, uid));
                o.addProperty("avatar", "");
                out.add(o);
            }
        }
        return out;
    }

    /** Adds the members not yet allowed; answers how many were added. */
    private static Object addInviters(BackendStandIn.Req r) throws IOException {
        Group g = manager(r, p(r, 1));
        List<String> uids = strings(r.json().get("uids"));
        int added = 0;
        synchronized (g) {
            for (String uid : uids) {
                Member m = g.members.get(uid);
                if (m == null || m.status == 2 || g.allowedInviters.contains(uid)) continue;
                g.allowedInviters.add(uid);
                added++;
            }
        }
        JsonObject json = new JsonObject();
        json.addProperty("added", added);
        return json;
    }

    private static Object removeInviter(BackendStandIn.Req r) {
        Group g = manager(r, p(r, 1));
        synchronized (g) {
            if (!g.allowedInviters.remove(p(r, 2))) throw new BackendStandIn.Fail(404, "不是特邀邀请人");
        }
        return ok();
    }

    private static Object invites(BackendStandIn.Req r) {
        Group g = manager(r, p(r, 1));
        int status = r.url.queryParameter("status") == null ? -1 : r.intQuery("status");
        JsonArray list = new JsonArray();
        synchronized (g) {
            for (JsonObject i : g.invites) if (status < 0 || i.get("status").getAsInt() == status) list.add(i);
        }
        JsonObject json = new JsonObject();
        json.add("data", list);
        return json;
    }

    /** "agree" adds each invited user as a member (status 1); any other action refuses them (2). */
    private static Object sureInvites(BackendStandIn.Req r) throws IOException {
        Group g = manager(r, p(r, 1));
        JsonObject body = r.json();
        List<String> nos = strings(body.get("invite_nos"));
        boolean agree = "agree".equals(Seed.str(body, "action"));
        synchronized (g) {
            List<JsonObject> chosen = new ArrayList<>();
            for (String no : nos) {
                JsonObject found = null;
                for (JsonObject i : g.invites) if (Seed.str(i, "invite_no").equals(no)) found = i;
                if (found == null || found.get("status").getAsInt() != 0) throw new BackendStandIn.Fail(400, "邀请 " + no + " 不存在或已处理");
                chosen.add(found);
            }
            List<Member> joined = new ArrayList<>();
            for (JsonObject i : chosen) {
                i.addProperty("status", agree ? 1 : 2);
                if (!agree) continue;
                for (JsonElement item : Seed.array(i, "items")) {
                    String uid = Seed.str(item.getAsJsonObject(), "uid");
                    Member m = g.members.get(uid);
                    if (m == null) {
                        m = new Member();
                        m.uid = uid;
                        m.name = Seed.str(item.getAsJsonObject(), "name");
                        g.members.put(uid, m);
                    }
                    m.status = 1;
                    joined.add(m);
                }
            }
            sync(g, joined);
        }
        return ok();
    }

    private static Object exitRecords(BackendStandIn.Req r) {
        Group g = member(r, p(r, 1));
        JsonArray out = new JsonArray();
        synchronized (g) {
            for (int i = g.exitRecords.size() - 1; i >= 0; i--) out.add(g.exitRecords.get(i));
        }
        return out;
    }

    // ---- robot

    /** GET answers the robot (status 0 and no token when the group has none); enable makes or re-enables it. */
    private static Object robot(BackendStandIn.Req r, boolean enable) {
        Group g = enable ? manager(r, p(r, 1)) : member(r, p(r, 1));
        synchronized (g) {
            if (!enable) {
                if (g.robot != null) return g.robot;
                JsonObject none = new JsonObject();
                none.addProperty("group_no", g.no);
                none.addProperty("status", 0);
                return none;
            }
            if (g.robot == null) {
                g.robot = new JsonObject();
                g.robot.addProperty("group_no", g.no);
                g.robot.addProperty("robot_uid", "robot_g_" + g.no);
                g.robot.addProperty("robot_name", "");
                g.robot.addProperty("robot_avatar", "");
                g.robot.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
            }
            g.robot.addProperty("status", 1);
            Member bot = g.members.get("robot_g_" + g.no);
            if (bot == null) {
                bot = new Member();
                bot.uid = "robot_g_" + g.no;
                bot.name = Seed.str(g.robot, "robot_name");
                bot.robot = 1;
                g.members.put(bot.uid, bot);
            }
            bot.status = 1;
            sync(g, List.of(bot));
            return g.robot;
        }
    }

    private static JsonObject existingRobot(Group g) {
        if (g.robot == null) throw new BackendStandIn.Fail(404, "该群还没有机器人");
        return g.robot;
    }

    private static Object disableRobot(BackendStandIn.Req r) {
        Group g = manager(r, p(r, 1));
        synchronized (g) {
            existingRobot(g).addProperty("status", 0);
        }
        return ok();
    }

    private static Object resetToken(BackendStandIn.Req r) {
        Group g = manager(r, p(r, 1));
        synchronized (g) {
            JsonObject robot = existingRobot(g);
            robot.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
            JsonObject json = new JsonObject();
            json.add("token", robot.get("token"));
            return json;
        }
    }

    private static Object updateRobot(BackendStandIn.Req r) throws IOException {
        Group g = manager(r, p(r, 1));
        JsonObject body = r.json();
        synchronized (g) {
            JsonObject robot = existingRobot(g);
            for (String key : new String[]{"robot_name", "robot_avatar"}) {
                if (body.has(key) && !body.get(key).isJsonNull()) robot.add(key, body.get(key));
            }
            Member bot = g.members.get(Seed.str(robot, "robot_uid"));
            if (bot != null) {
                bot.name = Seed.str(robot, "robot_name");
                sync(g, List.of(bot));
            }
        }
        return ok();
    }

    // ---- tags

    private static JsonObject newTag(Group g, String name) {
        if (name.trim().isEmpty()) throw new BackendStandIn.Fail(400, "标签名不能为空");
        for (JsonObject t : g.tags) {
            if (Seed.str(t, "tag_name").equals(name)) throw new BackendStandIn.Fail(400, "标签已存在");
        }
        JsonObject tag = new JsonObject();
        tag.addProperty("id", String.valueOf(ids.incrementAndGet()));
        tag.addProperty("group_no", g.no);
        tag.addProperty("tag_name", name);
        g.tags.add(tag);
        return tag;
    }

    private static JsonObject tagOf(Group g, String id) {
        for (JsonObject t : g.tags) if (Seed.str(t, "id").equals(id)) return t;
        throw new BackendStandIn.Fail(404, "标签不存在");
    }

    private static double balance(Group g, String uid) {
        Double b = g.balances.get(uid);
        return b == null ? 0 : b;
    }

    /** Every tag with its member count and balance, and the members in no tag. */
    private static Object tags(BackendStandIn.Req r) {
        Group g = manager(r, p(r, 1));
        synchronized (g) {
            JsonArray list = new JsonArray();
            for (JsonObject t : g.tags) {
                int count = 0;
                double total = 0;
                for (Map.Entry<String, String> e : g.memberTag.entrySet()) {
                    if (e.getValue().equals(Seed.str(t, "id"))) {
                        count++;
                        total += balance(g, e.getKey());
                    }
                }
                JsonObject o = t.deepCopy();
                o.addProperty("member_count", count);
                o.addProperty("total_balance", total);
                list.add(o);
            }
            int count = 0;
            double total = 0;
            for (Member m : g.members.values()) {
                if (m.robot == 1 || m.status == 2 || g.memberTag.containsKey(m.uid)) continue;
                count++;
                total += balance(g, m.uid);
            }
            JsonObject ungroup = new JsonObject();
            ungroup.addProperty("member_count", count);
            ungroup.addProperty("total_balance", total);
            JsonObject json = new JsonObject();
            json.add("list", list);
            json.add("ungroup", ungroup);
            return data(json);
        }
    }

    private static Object createTag(BackendStandIn.Req r) throws IOException {
        Group g = manager(r, p(r, 1));
        String name = Seed.str(r.json(), "tag_name");
        synchronized (g) {
            JsonObject tag = newTag(g, name).deepCopy();
            tag.addProperty("member_count", 0);
            tag.addProperty("total_balance", 0);
            return data(tag);
        }
    }

    private static Object renameTag(BackendStandIn.Req r) throws IOException {
        Group g = manager(r, p(r, 1));
        String name = Seed.str(r.json(), "tag_name");
        synchronized (g) {
            JsonObject tag = tagOf(g, p(r, 2));
            if (name.trim().isEmpty()) throw new BackendStandIn.Fail(400, "标签名不能为空");
            for (JsonObject t : g.tags) {
                if (t != tag && Seed.str(t, "tag_name").equals(name)) throw new BackendStandIn.Fail(400, "标签已存在");
            }
            tag.addProperty("tag_name", name);
        }
        return data(null);
    }

    /** Deleting a tag leaves its members ungrouped. */
    private static Object deleteTag(BackendStandIn.Req r) {
        Group g = manager(r, p(r, 1));
        synchronized (g) {
            JsonObject tag = tagOf(g, p(r, 2));
            g.tags.remove(tag);
            g.memberTag.values().removeIf(id -> id.equals(Seed.str(tag, "id")));
        }
        return data(null);
    }

    /** Puts the members in the tag (out of any other tag they were in). */
    private static Object assignTag(BackendStandIn.Req r) throws IOException {
        Group g = manager(r, p(r, 1));
        JsonObject body = r.json();
        List<String> uids = strings(body.get("member_uids"));
        synchronized (g) {
            String id = Seed.str(tagOf(g, Seed.str(body, "tag_id")), "id");
            for (String uid : uids) memberOf(g, uid);
            for (String uid : uids) g.memberTag.put(uid, id);
        }
        return data(null);
    }

    /** Takes the members out of their tag; they become ungrouped. */
    private static Object removeFromTags(BackendStandIn.Req r) throws IOException {
        Group g = manager(r, p(r, 1));
        List<String> uids = strings(r.json().get("member_uids"));
        synchronized (g) {
            for (String uid : uids) g.memberTag.remove(uid);
        }
        return data(null);
    }

    private static Object tagMembers(BackendStandIn.Req r) {
        Group g = manager(r, p(r, 1));
        synchronized (g) {
            String id = Seed.str(tagOf(g, p(r, 2)), "id");
            JsonArray list = new JsonArray();
            for (Map.Entry<String, String> e : g.memberTag.entrySet()) {
                if (!e.getValue().equals(id)) continue;
                JsonObject o = new JsonObject();
                o.addProperty("member_uid", e.getKey());
                o.addProperty("balance", balance(g, e.getKey()));
                list.add(o);
            }
            JsonObject json = new JsonObject();
            json.add("list", list);
            return data(json);
        }
    }

    // ---- member points

    private static Object balances(BackendStandIn.Req r) {
        Group g = manager(r, p(r, 1));
        synchronized (g) {
            JsonArray list = new JsonArray();
            for (Member m : g.members.values()) {
                if (m.robot == 1) continue;
                JsonObject o = new JsonObject();
                o.addProperty("group_id", g.no);
                o.addProperty("user_id", m.uid);
                o.addProperty("balance", balance(g, m.uid));
                list.add(o);
            }
            return data(list);
        }
    }

    /** Points held by the owner, the admins and the members, and those still in red packets. */
    private static Object pointStats(BackendStandIn.Req r) {
        Group g = manager(r, p(r, 1));
        synchronized (g) {
            double[] byRole = new double[3];
            for (Member m : g.members.values()) if (m.robot != 1) byRole[m.role == 1 ? 0 : m.role == 2 ? 1 : 2] += balance(g, m.uid);
            JsonObject json = new JsonObject();
            json.addProperty("owner_balance", byRole[0]);
            json.addProperty("admin_balance", byRole[1]);
            json.addProperty("member_balance", byRole[2]);
            json.addProperty("unclaimed_balance", g.unclaimed);
            json.addProperty("in_transit_balance", g.inTransit);
            json.addProperty("total_balance", byRole[0] + byRole[1] + byRole[2] + g.unclaimed + g.inTransit);
            return data(json);
        }
    }

    /** A member's point records in the group, newest first. */
    private static Object pointRecords(BackendStandIn.Req r) {
        Group g = manager(r, p(r, 1));
        synchronized (g) {
            memberOf(g, p(r, 2));
            JsonArray list = new JsonArray();
            List<JsonObject> records = g.pointRecords.getOrDefault(p(r, 2), new ArrayList<>());
            for (int i = records.size() - 1; i >= 0; i--) list.add(records.get(i));
            return data(list);
        }
    }
}
