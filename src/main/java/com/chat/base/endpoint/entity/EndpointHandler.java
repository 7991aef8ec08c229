package com.chat.base.endpoint.entity;

/**
 * What EndpointManager runs for a name. EndpointListener declares nothing of its own.
 */
public interface EndpointHandler {
    /**
     * Gets the caller's param as is; the return value goes back through invoke or invokeAll.
     */
    Object invoke(Object param);

    interface EndpointListener {
    }
}
