/*
 * Builds one shared Retrofit client whose OkHttp stack adds device id and platform to form-encoded
 * requests, logs basic request lines, parses responses with a custom Gson converter and returns
 * RxJava observables. Callers get the lazily built instance from getInstance and then create
 * service proxies from it. Static helpers turn file paths into multipart parts and fill a
 * multipart parameter map with user id, device id and platform. These are the multipart
 * counterpart of what the interceptor adds to form bodies.
 */
package com.telbetia.application;

import android.content.Context;

import com.telbetia.architecture.retrofit.CustomGsonConverterFactory;
import com.telbetia.modulebase.Constant;
import com.telbetia.modulebase.ServiceUtil;
import com.telbetia.modulebase.common.util.PreferencesUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public class ApiUtil {

    private Retrofit mRetrofit;

    public static final MediaType MULTIPART = MediaType.parse("multipart/form-data");

    /**
     * Timeouts are in seconds: 5 to connect and 30 to read.
     */
    private static final int DEFAULT_TIME_OUT = 5;

    private static final int DEFAULT_READ_TIME_OUT = 30;

    /**
     * The JVM initializes this holder on the first getInstance call, so the client is built lazily
     * and class initialization yields a single instance across threads.
     */
    private static class SinglApiHolder {
        private static final ApiUtil instance = new ApiUtil();
    }

    private ApiUtil() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS);
        builder.readTimeout(DEFAULT_READ_TIME_OUT, TimeUnit.SECONDS);
        // Registered before the logging interceptor, so the logged request is the rewritten one.
        builder.interceptors().add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // Append device id and platform to every form body
                Request.Builder requestBuilder = chain.request().newBuilder();
                Request request = chain.request();

                // Only form-encoded bodies are rewritten. Multipart, other bodies and bodyless
                // requests pass through unchanged, which is why multipart callers use
                // putDefultData instead.
                if (request.body() instanceof FormBody) {
                    FormBody.Builder bodyBuilder = new FormBody.Builder();
                    FormBody formBody = (FormBody) request.body();
                    for (int i = 0; i < formBody.size(); i++) {
                        // Pairs are copied with addEncoded because they are already encoded and
                        // would otherwise be encoded twice; the appended pairs use add, which
                        // encodes them.
                        bodyBuilder.addEncoded(formBody.encodedName(i), formBody.encodedValue(i));
                    }
                    bodyBuilder.add("deviceId", MyApplication.getDeviceId_2());
                    bodyBuilder.add("platform", Constant.ANDROID_CHANNEL);
                    // Keeping the original method while swapping the body replaces only the
                    // payload.
                    requestBuilder.method(request.method(), bodyBuilder.build());
                }

                // For non-form bodies this is an unchanged copy of the incoming request.
                return chain.proceed(requestBuilder.build());
            }
        });
        final HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        builder.addInterceptor(httpLoggingInterceptor);

        mRetrofit = new Retrofit.Builder()
                .client(builder.build())
                .addConverterFactory(CustomGsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(ApiConfig.BASE_URL)
                .build();
    }

    public static ApiUtil getInstance() {
        return SinglApiHolder.instance;
    }

    /**
     * Each call returns a new proxy for the given service interface, backed by the shared client.
     */
    public <T> T create(final Class<T> service) {
        return mRetrofit.create(service);
    }

    public Apiservice create() {
        return mRetrofit.create(Apiservice.class);
    }

    /**
     * 将多个文件转成Parts
     *
     * @param key
     * @param files
     * @param mediaType
     */
    public static List<MultipartBody.Part> files2Parts(String key, Object[] files, MediaType mediaType) {
        // Elements are cast to String paths, and a non-String element fails with
        // ClassCastException. An empty array gives an empty list.
        List<MultipartBody.Part> parts = new ArrayList<>(files.length);
        for (Object file : files) {
            File f = new File((String) file);
            // OkHttp reads the file when the request is written, not here.
            RequestBody body = RequestBody.create(mediaType, f);
            // Every part shares the same key, and the file name becomes the filename. For example,
            // key "img" with path "/sdcard/a.jpg" gives filename "a.jpg".
            MultipartBody.Part part = MultipartBody.Part.createFormData(key, f.getName(), body);
            parts.add(part);
        }
        return parts;
    }

    /**
     * 将单个文件转成Part
     *
     * @param key
     * @param file
     * @param mediaType
     */
    public static MultipartBody.Part file2Part(String key, String file, MediaType mediaType) {
        File f = new File(file);
        RequestBody body = RequestBody.create(mediaType, f);
        MultipartBody.Part part = MultipartBody.Part.createFormData(key, f.getName(), body);
        return part;
    }

    /**
     * 提供multipart上传的默认参数
     *
     * @param context
     * @param param
     */
    public static void putDefultData(Context context, HashMap param) {
        // Values are multipart RequestBody parts keyed by field name, and the user id comes from
        // stored preferences.
        param.put("userid", RequestBody.create(ServiceUtil.MULTIPART, PreferencesUtil.getString(context, PreferencesUtil.USER_ID)));
        String deviceId = MyApplication.getDeviceId_2();
        param.put("deviceId", RequestBody.create(ServiceUtil.MULTIPART, deviceId));
        param.put("platform", RequestBody.create(ServiceUtil.MULTIPART, Constant.ANDROID_CHANNEL));
    }
}
