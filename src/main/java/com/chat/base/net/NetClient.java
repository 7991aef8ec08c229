package com.chat.base.net;

import android.text.TextUtils;

import com.chat.base.config.ConfigHolder;

import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The one HTTP client: every request carries the session's token and uid.
 */
public class NetClient {
    public static final NetClient instance = new NetClient();
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .addInterceptor(chain -> {
                Request.Builder builder = chain.request().newBuilder();
                // Read on every request, so a new sign-in takes effect without rebuilding the
                // client.
                String token = ConfigHolder.getInstance().getToken();
                // Without a token neither header is sent; the uid only goes along with a token.
                if (!TextUtils.isEmpty(token)) {
                    builder.header("token", token).header("uid", ConfigHolder.getInstance().getUid());
                }
                return chain.proceed(builder.build());
            })
            .build();
    // Uploads, log reports and other background work queue on their own dispatcher, so they never
    // hold up the screens' requests.
    private final OkHttpClient backgroundClient = client.newBuilder()
            .dispatcher(new Dispatcher())
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build();

    public static NetClient getInstance() {
        return instance;
    }

    /**
     * This getter and the next two all return the same client.
     */
    public OkHttpClient getOkHttpClient() {
        return client;
    }

    public OkHttpClient getHttpClient() {
        return client;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public OkHttpClient getBackgroundHttpClient() {
        return backgroundClient;
    }
}
