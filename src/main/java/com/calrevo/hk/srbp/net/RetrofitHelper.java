/*
 * Lazily builds one Retrofit client on BASE_URL with Gson conversion and RxJava 2 call adapters,
 * and exposes the single RetrofitService proxy created from it.
 */
package com.calrevo.hk.srbp.net;

import com.calrevo.hk.srbp.AppConfig;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 单例，持有唯一的 RetrofitService
 */
public class RetrofitHelper {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile RetrofitHelper sInstance;

    private final RetrofitService mServer;

    private RetrofitHelper() {
        // Date 字段（如推送消息的 createTime）按 yyyy-MM-dd HH:mm:ss 解析
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
        // The RxJava 2 adapter lets service methods return Observable types, which BaseObserver
        // implementations can observe.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppConfig.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        mServer = retrofit.create(RetrofitService.class);
    }

    public static RetrofitHelper getInstance() {
        if (sInstance == null) {
            synchronized (RetrofitHelper.class) {
                // The second null check stops two threads that both passed the first check from
                // building two clients.
                if (sInstance == null) {
                    sInstance = new RetrofitHelper();
                }
            }
        }
        return sInstance;
    }

    public RetrofitService getServer() {
        return mServer;
    }
}
