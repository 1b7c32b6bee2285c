/*
 * Logs the URL of every request and, for form-encoded POSTs, its decoded fields, then rebuilds the
 * response with a fresh body. The body is read fully into a string and wrapped again because
 * string() consumes the one-shot stream, so later readers get the copy.
 */
package com.alrilor.net;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.net.URLDecoder;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class LoggingInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        //记录请求开始时间
        long startTimeMillis = System.currentTimeMillis();
        Response response = chain.proceed(request);
        //请求时间差
        long deltaTime = System.currentTimeMillis() - startTimeMillis;
        // Saved before the body is consumed so the rebuilt body keeps the same content type.
        MediaType mediaType = response.body().contentType();
        //请求日志打印
        Log.d("LoggingInterceptor", "| RequestUrl:" + request.url());
        //POST请求时拼接参数信息
        if ("POST".equals(request.method())) {
            StringBuilder sb = new StringBuilder();
            //请求参数为表单时
            if (request.body() instanceof FormBody) {
                FormBody body = (FormBody) request.body();
                for (int i = 0; i < body.size(); i++) {
                    //使用URLDecoder.decode()方法将字符串以 "UTF-8" 编码解码
                    sb.append(body.encodedName(i) + ":" + (TextUtils.isEmpty(body.encodedValue(i)) ? "参数为空" : URLDecoder.decode(body.encodedValue(i), "utf-8")) + ",");
                }
                if (sb.length() != 0) {
                    // Drops the trailing comma left by the loop; the check skips a form with no
                    // fields.
                    sb.delete(sb.length() - 1, sb.length());
                }
                Log.d("LoggingInterceptor", "| RequestParams:{" + sb + "}");
            }
        }
        String responseBodyString = response.body().string();
        //使用response.body().string()之后会关闭流，需把数据全部读出再创建一个请求返回
        return response.newBuilder().body(ResponseBody.create(mediaType, responseBodyString)).build();
    }
}
