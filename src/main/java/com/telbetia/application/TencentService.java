/*
 * Retrofit interface declaring one GET request to the access_token path, returning the shared
 * response wrapper.
 */
package com.telbetia.application;

import com.telbetia.architecture.retrofit.ApiResponseBody;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.GET;

public interface TencentService {
    @GET("access_token")
    Call<ApiResponseBody> getToken(@FieldMap Map<String, Object> map);
}
