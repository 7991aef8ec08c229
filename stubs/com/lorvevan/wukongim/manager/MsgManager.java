// Stand-in for the IM client library (com.lorvevan.wukongim), written from the app's callers.
package com.lorvevan.wukongim.manager;

import android.text.TextUtils;

import com.lorvevan.wukongim.WKIM;
import com.lorvevan.wukongim.db.ConversationLastPolicy;
import com.lorvevan.wukongim.db.ConversationWriteGate;
import com.lorvevan.wukongim.db.HistoryPaintPolicy;
import com.lorvevan.wukongim.db.HistoryQueryPolicy;
import com.lorvevan.wukongim.db.MainThreadDbPolicy;
import com.lorvevan.wukongim.db.WKDBHelper;
import com.lorvevan.wukongim.entity.WKChannel;
import com.lorvevan.wukongim.entity.WKMsg;
import com.lorvevan.wukongim.entity.WKSendOptions;
import com.lorvevan.wukongim.interfaces.IGetOrSyncHistoryMsgBack;
import com.lorvevan.wukongim.interfaces.IMsgResult;
import com.lorvevan.wukongim.interfaces.INewMsgListener;
import com.lorvevan.wukongim.interfaces.IRefreshMsg;
import com.lorvevan.wukongim.interfaces.ISendMsgPersistedListener;
import com.lorvevan.wukongim.interfaces.IUploadAttachListener;
import com.lorvevan.wukongim.message.ConnectionFluencyPolicy;
import com.lorvevan.wukongim.message.WKConnection;
import com.lorvevan.wukongim.msgmodel.WKImageContent;
import com.lorvevan.wukongim.msgmodel.WKMediaMessageContent;
import com.lorvevan.wukongim.msgmodel.WKMessageContent;
import com.lorvevan.wukongim.msgmodel.WKTextContent;
import com.lorvevan.wukongim.msgmodel.WKVideoContent;
import com.lorvevan.wukongim.msgmodel.WKVoiceContent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Messages per channel, ordered by orderSeq, plus each channel's last message. There is no
 * server: a send is stored, then acknowledged here (status 1, a messageSeq and messageID), unless
 * the connection is syncing or connecting (ConnectionFluencyPolicy.shouldHoldSendRetry), in which
 * case the ack waits until ConnectionManager connects. Media contents go through the upload hook
 * first when one is set.
 */
public class MsgManager {
    private final Map<String, List<WKMsg>> byChannel = new HashMap<>();
    private final Map<String, WKMsg> byClientMsgNo = new HashMap<>();
    private final Map<String, WKMsg> lastByChannel = new HashMap<>();
    private final Map<Integer, Class<? extends WKMessageContent>> contentTypes = new HashMap<>();
    private final Map<String, INewMsgListener> newMsgListeners = new LinkedHashMap<>();
    private final Map<String, IRefreshMsg> refreshListeners = new LinkedHashMap<>();
    private final List<WKMsg> heldSends = new ArrayList<>();
    private final AtomicLong clientSeq = new AtomicLong();
    private final AtomicLong messageId = new AtomicLong();
    private volatile IUploadAttachListener uploadListener;

    public MsgManager() {
        registerContentMsg(WKTextContent.class);
        registerContentMsg(WKImageContent.class);
        registerContentMsg(WKVoiceContent.class);
        registerContentMsg(WKVideoContent.class);
    }

    // ---------------------------------------------------------------- content types

    /** Makes a content class known under the type its no-arg constructor sets. */
    public void registerContentMsg(Class<? extends WKMessageContent> cls) {
        try {
            int type = cls.getDeclaredConstructor().newInstance().type;
            synchronized (contentTypes) {
                contentTypes.put(type, cls);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(cls + " needs a public no-arg constructor", e);
        }
    }

    /** Builds the content registered for type from its JSON; null when the type is unknown. */
    public WKMessageContent getMsgContentModel(int type, JSONObject json) {
        Class<? extends WKMessageContent> cls;
        synchronized (contentTypes) {
            cls = contentTypes.get(type);
        }
        if (cls == null) return null;
        try {
            JSONObject j = json == null ? new JSONObject() : json;
            WKMessageContent c = cls.getDeclaredConstructor().newInstance();
            WKMessageContent decoded = c.decodeMsg(j);
            if (decoded != null) c = decoded;
            c.type = type;
            if (TextUtils.isEmpty(c.fromUID) && j.has("from_uid")) c.fromUID = j.optString("from_uid");
            return c;
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    private static String encode(WKMessageContent content) {
        JSONObject json = content.encodeMsg();
        if (json == null) json = new JSONObject();
        try {
            if (!json.has("type")) json.put("type", content.type);
        } catch (JSONException ignore) {
        }
        return json.toString();
    }

    // ---------------------------------------------------------------- sending

    public void sendWithOptions(WKMessageContent content, WKChannel channel, WKSendOptions options) {
        if (content == null || channel == null) return;
        WKMsg msg = new WKMsg();
        msg.channelID = channel.channelID;
        msg.channelType = channel.channelType;
        msg.type = content.type;
        msg.baseContentMsgModel = content;
        msg.setChannelInfo(channel);
        if (options != null) {
            msg.robotID = options.robotID;
            msg.clientMsgNO = options.clientMsgNO;
            if (options.setting != null) msg.setting = options.setting;
        }
        sendMessage(msg);
    }

    public void sendMessage(WKMsg msg) {
        sendMessage(msg, null);
    }

    /**
     * Gives msg its clientMsgNO (when empty), clientSeq, fromUID, status 0 and content JSON, then
     * stores it (off the main thread, MainThreadDbPolicy.shouldHopSendPersist), tells
     * {@code persisted} and the new-msg listeners, uploads media and acknowledges it.
     */
    public void sendMessage(WKMsg msg, ISendMsgPersistedListener persisted) {
        if (msg == null || TextUtils.isEmpty(msg.channelID)) {
            if (persisted != null) persisted.onPersistFailed("message has no channel");
            return;
        }
        if (TextUtils.isEmpty(msg.clientMsgNO)) msg.clientMsgNO = UUID.randomUUID().toString().replace("-", "");
        msg.clientSeq = clientSeq.incrementAndGet();
        if (TextUtils.isEmpty(msg.fromUID)) msg.fromUID = WKIM.getInstance().getUid();
        if (msg.baseContentMsgModel != null) {
            if (msg.type == 0) msg.type = msg.baseContentMsgModel.type;
            msg.baseContentMsgModel.fromUID = msg.fromUID;
            msg.content = encode(msg.baseContentMsgModel);
        }
        msg.status = 0;
        msg.timestamp = System.currentTimeMillis() / 1000;
        Runnable persist = () -> {
            store(msg);
            if (persisted != null) persisted.onPersisted(msg);
            notifyNew(Collections.singletonList(msg));
            IUploadAttachListener upload = uploadListener;
            if (upload != null && msg.baseContentMsgModel instanceof WKMediaMessageContent) {
                upload.onUpload(msg, (ok, content) -> {
                    if (ok && content != null) {
                        msg.baseContentMsgModel = content;
                        msg.content = encode(content);
                        ack(msg);
                    } else {
                        setSendStatus(msg, 2);
                    }
                });
            } else {
                ack(msg);
            }
        };
        if (MainThreadDbPolicy.shouldHopSendPersist(WKDBHelper.isMainThread())) WKDBHelper.executeOffMain(persist);
        else persist.run();
    }

    /** Upload hook for media sends (an app layer uploads the file and reports the content back). */
    public void setUploadAttachListener(IUploadAttachListener listener) {
        uploadListener = listener;
    }

    /**
     * In this stub the send is acknowledged locally: messageSeq becomes one more than the
     * channel's highest stored messageSeq, and messageID comes from a local counter. In the
     * library, these values arrive in the server's send acknowledgement.
     */
    private void ack(WKMsg msg) {
        if (ConnectionFluencyPolicy.shouldHoldSendRetry(WKConnection.getInstance().getConnectStatus())) {
            synchronized (heldSends) {
                heldSends.add(msg);
            }
            return;
        }
        synchronized (this) {
            if (msg.messageSeq == 0) {
                int max = 0;
                for (WKMsg m : rows(msg.channelID, msg.channelType)) max = Math.max(max, m.messageSeq);
                msg.messageSeq = max + 1;
            }
            if (TextUtils.isEmpty(msg.messageID)) msg.messageID = String.valueOf(messageId.incrementAndGet());
        }
        setSendStatus(msg, 1);
    }

    /** Acknowledges the sends held while connecting; ConnectionManager calls it once connected. */
    public void flushHeldSends() {
        List<WKMsg> held;
        synchronized (heldSends) {
            held = new ArrayList<>(heldSends);
            heldSends.clear();
        }
        for (WKMsg m : held) ack(m);
    }

    private void setSendStatus(WKMsg msg, int status) {
        synchronized (this) {
            if (MainThreadDbPolicy.shouldNotDowngradeSendSuccess(msg.status, status)) return;
            msg.status = status;
            updateLast(msg);
        }
        List<IRefreshMsg> refresh = values(refreshListeners);
        if (refresh.isEmpty()) return;
        WKDBHelper.runOnMain(() -> {
            for (IRefreshMsg l : refresh) l.onRefresh(msg, true);
        });
    }

    // ---------------------------------------------------------------- storing

    /**
     * Stores messages received or synced from elsewhere and tells the new-msg listeners. A message
     * whose content model is missing is decoded from its content JSON; one without orderSeq gets
     * the next of its channel; one with a known clientMsgNO replaces the stored one.
     */
    public void receiveMessages(List<WKMsg> msgs) {
        if (msgs == null || msgs.isEmpty()) return;
        List<WKMsg> in = new ArrayList<>(msgs);
        Runnable write = () -> {
            List<WKMsg> saved = new ArrayList<>();
            for (WKMsg m : in) {
                if (m == null || TextUtils.isEmpty(m.channelID)) continue;
                if (m.baseContentMsgModel == null && !TextUtils.isEmpty(m.content)) {
                    try {
                        JSONObject json = new JSONObject(m.content);
                        if (m.type == 0) m.type = json.optInt("type");
                        m.baseContentMsgModel = getMsgContentModel(m.type, json);
                    } catch (JSONException ignore) {
                    }
                } else if (m.baseContentMsgModel != null && TextUtils.isEmpty(m.content)) {
                    if (m.type == 0) m.type = m.baseContentMsgModel.type;
                    m.content = encode(m.baseContentMsgModel);
                }
                if (TextUtils.isEmpty(m.clientMsgNO)) m.clientMsgNO = UUID.randomUUID().toString().replace("-", "");
                if (m.timestamp == 0) m.timestamp = System.currentTimeMillis() / 1000;
                store(m);
                saved.add(m);
            }
            notifyNew(saved);
        };
        if (MainThreadDbPolicy.shouldHopMsgWrite(WKDBHelper.isMainThread())) WKDBHelper.executeOffMain(write);
        else write.run();
    }

    private List<WKMsg> channelList(String channelID, byte channelType) {
        String k = ChannelManager.key(channelID, channelType);
        List<WKMsg> list = byChannel.get(k);
        if (list == null) {
            list = new ArrayList<>();
            byChannel.put(k, list);
        }
        return list;
    }

    private List<WKMsg> rows(String channelID, byte channelType) {
        List<WKMsg> list = byChannel.get(ChannelManager.key(channelID, channelType));
        return list == null ? Collections.emptyList() : list;
    }

    /**
     * This stub keeps messages only in these in-memory maps, so they are lost when the process
     * ends. The library writes them to its local database.
     */
    private synchronized void store(WKMsg msg) {
        WKMsg old = byClientMsgNo.get(msg.clientMsgNO);
        if (old != null) channelList(old.channelID, old.channelType).remove(old);
        List<WKMsg> list = channelList(msg.channelID, msg.channelType);
        if (msg.orderSeq <= 0) {
            long max = list.isEmpty() ? 0 : list.get(list.size() - 1).orderSeq;
            msg.orderSeq = MainThreadDbPolicy.nextOrderSeq(max);
        }
        list.add(msg);
        list.sort(Comparator.comparingLong(m -> m.orderSeq));
        byClientMsgNo.put(msg.clientMsgNO, msg);
        updateLast(msg);
    }

    /** Keeps the channel's last message by the rules of ConversationWriteGate and ConversationLastPolicy. */
    private synchronized void updateLast(WKMsg msg) {
        if (ConversationWriteGate.shouldSkip(msg.channelID, msg.channelType)
                || !ConversationLastPolicy.isPersistableLast(msg)) return;
        String k = ChannelManager.key(msg.channelID, msg.channelType);
        WKMsg cur = lastByChannel.get(k);
        if (cur == null || cur == msg
                || ConversationLastPolicy.shouldReplaceLast(cur.messageSeq, cur.timestamp, msg.messageSeq, msg.timestamp)) {
            lastByChannel.put(k, msg);
        }
    }

    /** The channel's last message, or null. */
    public synchronized WKMsg getLastMsg(String channelID, byte channelType) {
        return lastByChannel.get(ChannelManager.key(channelID, channelType));
    }

    /** Every channel's last message, newest first. */
    public synchronized List<WKMsg> getLastMsgs() {
        List<WKMsg> out = new ArrayList<>(lastByChannel.values());
        out.sort((a, b) -> Long.compare(b.timestamp, a.timestamp));
        return out;
    }

    // ---------------------------------------------------------------- reading

    public synchronized long getMaxOrderSeqWithChannel(String channelID, byte channelType) {
        List<WKMsg> list = rows(channelID, channelType);
        return list.isEmpty() ? 0 : list.get(list.size() - 1).orderSeq;
    }

    /** orderSeq of the stored message with this messageSeq, or 0. */
    public synchronized long getMessageOrderSeq(long messageSeq, String channelID, byte channelType) {
        for (WKMsg m : rows(channelID, channelType)) {
            if (m.messageSeq == messageSeq && messageSeq > 0) return m.orderSeq;
        }
        return 0;
    }

    public synchronized WKMsg peekWithClientMsgNO(String clientMsgNo) {
        return clientMsgNo == null ? null : byClientMsgNo.get(clientMsgNo);
    }

    /** Looks the message up off the main thread and answers there (null when unknown). */
    public void fetchWithClientMsgNO(String clientMsgNo, IMsgResult back) {
        if (back != null) WKDBHelper.executeOffMain(() -> back.onResult(peekWithClientMsgNO(clientMsgNo)));
    }

    /** Replaces a stored message's content; tells the refresh listeners when isRefreshUI. */
    public boolean updateContentAndRefresh(String clientMsgNo, WKMessageContent content, boolean isRefreshUI) {
        WKMsg msg;
        synchronized (this) {
            msg = peekWithClientMsgNO(clientMsgNo);
            if (msg == null || content == null) return false;
            msg.baseContentMsgModel = content;
            msg.content = encode(content);
        }
        List<IRefreshMsg> refresh = values(refreshListeners);
        if (isRefreshUI && !refresh.isEmpty()) {
            WKDBHelper.runOnMain(() -> {
                for (IRefreshMsg l : refresh) l.onRefresh(msg, true);
            });
        }
        return true;
    }

    /**
     * One page of a channel's history, in ascending orderSeq. The page follows
     * HistoryQueryPolicy.pageSql: cursor 0 gives the newest page; pullMode 0 reads older than the
     * cursor, others newer; contain makes the cursor inclusive; limit is clamped by clampLimit.
     * With aroundMsgOrderSeq > 0 the page is centred on that message instead. Called on the main
     * thread, the read moves to the DB thread and answers there.
     */
    public void getOrSyncHistoryMessages(String channelId, byte channelType, long oldestOrderSeq, boolean contain,
                                         int pullMode, int limit, long aroundMsgOrderSeq,
                                         IGetOrSyncHistoryMsgBack back) {
        if (back == null) return;
        if (MainThreadDbPolicy.shouldRejectSyncReadOnMain(WKDBHelper.isMainThread())) {
            WKDBHelper.executeOffMain(() -> getOrSyncHistoryMessages(channelId, channelType, oldestOrderSeq, contain,
                    pullMode, limit, aroundMsgOrderSeq, back));
            return;
        }
        if (TextUtils.isEmpty(channelId)) {
            if (HistoryPaintPolicy.abortMustDeliverEmptyResult()) back.onResult(new ArrayList<>());
            return;
        }
        // This stub answers only from stored messages and never calls back.onSyncing. The
        // library's getOrSyncHistoryMessages also syncs missing history from the server.
        int n = HistoryQueryPolicy.clampLimit(limit);
        List<WKMsg> out;
        if (aroundMsgOrderSeq > 0) {
            out = page(channelId, channelType, aroundMsgOrderSeq, true, 0, Math.max(1, n / 2));
            if (n > out.size()) out.addAll(page(channelId, channelType, aroundMsgOrderSeq, false, 1, n - out.size()));
        } else {
            out = page(channelId, channelType, oldestOrderSeq, contain, pullMode, n);
        }
        back.onResult(out);
    }

    private synchronized List<WKMsg> page(String channelId, byte channelType, long cursor, boolean inclusive,
                                          int pullMode, int limit) {
        boolean forward = cursor > 0 && pullMode != 0;
        List<WKMsg> rows = new ArrayList<>();
        for (WKMsg m : rows(channelId, channelType)) {
            if (m.type == 0 || m.type == 99 || m.isDeleted != 0) continue;
            if (cursor > 0) {
                boolean keep = forward
                        ? (inclusive ? m.orderSeq >= cursor : m.orderSeq > cursor)
                        : (inclusive ? m.orderSeq <= cursor : m.orderSeq < cursor);
                if (!keep) continue;
            }
            rows.add(m);
        }
        int n = HistoryQueryPolicy.clampLimit(limit);
        return new ArrayList<>(forward
                ? rows.subList(0, Math.min(n, rows.size()))
                : rows.subList(Math.max(0, rows.size() - n), rows.size()));
    }

    // ---------------------------------------------------------------- listeners

    public void addOnNewMsgListener(String key, INewMsgListener listener) {
        put(newMsgListeners, key, listener);
    }

    public void removeNewMsgListener(String key) {
        put(newMsgListeners, key, null);
    }

    public void addOnRefreshMsgListener(String key, IRefreshMsg listener) {
        put(refreshListeners, key, listener);
    }

    public void removeRefreshMsgListener(String key) {
        put(refreshListeners, key, null);
    }

    private void notifyNew(List<WKMsg> msgs) {
        List<INewMsgListener> listeners = values(newMsgListeners);
        if (listeners.isEmpty() || msgs.isEmpty()) return;
        List<WKMsg> copy = new ArrayList<>(msgs);
        WKDBHelper.runOnMain(() -> {
            for (INewMsgListener l : listeners) l.newMsg(copy);
        });
    }

    private static <T> void put(Map<String, T> map, String key, T value) {
        if (key == null) return;
        synchronized (map) {
            if (value == null) map.remove(key);
            else map.put(key, value);
        }
    }

    private static <T> List<T> values(Map<String, T> map) {
        synchronized (map) {
            return new ArrayList<>(map.values());
        }
    }
}
