/*
 * Builds Retrofit service proxies through one shared instance. All four entry points reach the
 * synchronized create. It keeps one cached Retrofit and reuses it until AppConfig.apiUrl changes.
 */
package com.chat.base.net;

import com.chat.base.config.AppConfig;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Makes Retrofit services against the API address that AppConfig holds now.
 */
public class ServiceFactory {
    private static final ServiceFactory instance = new ServiceFactory();
    private Retrofit retrofit;

    public static ServiceFactory getInstance() {
        return instance;
    }

    public static ServiceFactory instance() {
        return instance;
    }

    public <T> T createService(Class<T> service) {
        return create(service);
    }

    public <T> T getService(Class<T> service) {
        return create(service);
    }

    public synchronized <T> T create(Class<T> service) {
        // The check compares base URLs as text, so a new AppConfig.apiUrl takes effect on the next
        // call. Synchronized keeps two threads from building or swapping the cached instance at
        // once.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(AppConfig.apiUrl)) {
            retrofit = new Retrofit.Builder().baseUrl(AppConfig.apiUrl)
                    .client(NetClient.getInstance().getOkHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                    .build();
        }
        return retrofit.create(service);
    }
}
