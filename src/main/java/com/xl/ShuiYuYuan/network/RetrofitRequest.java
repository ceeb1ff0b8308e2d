/*
 * Wraps one GET. create fixes the final url, and get enqueues it on a shared Retrofit service and
 * passes the outcome to a RequestCallBack.
 */
package com.xl.ShuiYuYuan.network;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * GET请求，返回内容为字符串。设置了系统属性api.host(如http://127.0.0.1:8080)时，用它替换url的协议和主机
 */
public class RetrofitRequest {

    interface Api {
        @GET
        Call<String> get(@Url String url);
    }

    private static final Api API = new Retrofit.Builder()
            .baseUrl("https://api.xchuxing.com/")
            .addConverterFactory(ScalarsConverterFactory.create())
            .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
            .build()
            .create(Api.class);

    private final String url;

    private RetrofitRequest(String url) {
        this.url = url;
    }

    public static RetrofitRequest create(String url) {
        String host = System.getProperty("api.host");
        return new RetrofitRequest(host == null ? url : url.replaceFirst("^[a-z]+://[^/]+", host));
    }

    /**
     * 成功(2xx)时onSuccess，失败或其他状态码时onError
     */
    public void get(RequestCallBack<String> callBack) {
        API.get(url).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    callBack.onSuccess(response.body());
                } else {
                    callBack.onError();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Covers I/O failures and a body the converter cannot turn into a String.
                callBack.onError();
            }
        });
    }
}
