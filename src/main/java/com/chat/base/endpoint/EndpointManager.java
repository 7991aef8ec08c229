/*
 * Keeps handlers in lists per name, in registration order; setMethod appends, so registering a
 * name twice keeps both. invoke answers with the earliest handler's result, while invokeAll copies
 * the list under the lock and runs every handler outside it on the caller's thread.
 */
package com.chat.base.endpoint;

import com.chat.base.endpoint.entity.EndpointHandler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Named handlers that one module registers and another invokes without knowing it. Several
 * handlers may share a name: invoke runs the first, invokeAll runs each.
 */
public class EndpointManager {
    private static final EndpointManager instance = new EndpointManager();
    private final Map<String, List<EndpointHandler>> handlers = new LinkedHashMap<>();

    public static EndpointManager getInstance() {
        return instance;
    }

    public synchronized void setMethod(String name, EndpointHandler handler) {
        handlers.computeIfAbsent(name, k -> new ArrayList<>()).add(handler);
    }

    public Object invoke(String name, Object param) {
        List<EndpointHandler> list;
        synchronized (this) {
            list = handlers.get(name);
        }
        // A null here means either no handler or one that returned null; the caller can't tell
        // which.
        return list == null || list.isEmpty() ? null : list.get(0).invoke(param);
    }

    public List<Object> invokeAll(String name, Object param) {
        List<EndpointHandler> list;
        synchronized (this) {
            // A copy, so a handler that registers another under the same name while the loop runs
            // leaves the loop untouched.
            list = handlers.get(name) == null ? new ArrayList<>() : new ArrayList<>(handlers.get(name));
        }
        List<Object> results = new ArrayList<>();
        // An unknown name yields an empty list, not null.
        for (EndpointHandler handler : list) results.add(handler.invoke(param));
        return results;
    }
}
