/*
 * Final class that implements EndpointHandler.EndpointListener without declaring any members of
 * its own.
 */
package com.gardelia.rayway;

import com.chat.base.endpoint.entity.EndpointHandler;

public final class DefaultEndpointListener implements EndpointHandler.EndpointListener {
}
