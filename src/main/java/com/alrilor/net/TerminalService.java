/*
 * Builds one shared Retrofit instance at class load and hands out TerminalApi proxies from it.
 * Gson parses untyped numbers lazily, so integers are not turned into doubles, and every call goes
 * through one client with five-minute connect and read timeouts and the logging interceptor. The
 * base URL is read once, so later changes to NetConstants do not reach it.
 */
package com.alrilor.net;

import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class TerminalService {
    /**
     * The RxJava2 adapter allows Observable return types; the Call<Object> methods use Retrofit's
     * built-in adapter.
     */
    private static Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(NetConstants.BASE_URL)
            .client(getOkHttpClient())
            .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LAZILY_PARSED_NUMBER).create()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build();

    public static TerminalApi createTerminalService() {
        return retrofit.create(TerminalApi.class);
    }

    private static OkHttpClient getOkHttpClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.MINUTES)
                .readTimeout(5, TimeUnit.MINUTES)
                .addInterceptor(new LoggingInterceptor())
                .build();
    }
}
