package com.telbetia.architecture;

import com.telbetia.architecture.retrofit.ApiException;
import com.telbetia.architecture.retrofit.ApiResponseBody;

/**
 * Title:MCallBack
 * Description:网络请求的回调  ApiResponseBody为网络请求的实体
 */
public interface MCallBack<T> {

    /**
     * token失效
     */
    void onTokenInvalid();

    /**
     * 组装数据成功
     */
    void onSuccess(ApiResponseBody<T> t);

    /**
     * 没有网络
     */
    void onNoNetwork();

    /**
     * 请求失败
     */
    void onError(ApiException e);
}
