package com.chat.base.net;

/**
 * The older name of the service maker: the same services as ServiceFactory.
 */
public class ApiManager {
    private static final ApiManager instance = new ApiManager();

    public static ApiManager getInstance() {
        return instance;
    }

    public <T> T create(Class<T> service) {
        // Every call goes straight to ServiceFactory; nothing is cached here.
        return ServiceFactory.getInstance().create(service);
    }
}
