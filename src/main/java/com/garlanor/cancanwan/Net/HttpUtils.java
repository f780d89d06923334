/*
 * Sends JSON POST requests through OkGo and reports each outcome to a RequestCallBack. The
 * parameter map is serialized to a JSON body. The reply is parsed first as the Base envelope and,
 * when its success flag is true, again as the caller's Base subclass. A true flag delivers that
 * bean to onSuccessFul; a false flag, a network error or a map that yields no JSON delivers a
 * message to onFail. One shared instance sets OkGo's timeouts and retry count when it is
 * constructed.
 */
package com.garlanor.cancanwan.Net;

import android.text.TextUtils;
import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.request.PostRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import okhttp3.Call;
import okhttp3.Response;

/**
 * des:提供HTTP相关的操作
 */

public class HttpUtils {

    private static final String TAG = "HttpUtils";
    private static final String MSG_PROXY = "网络请求出错";

    /**
     * Created eagerly when the class loads, so initOkGo runs once before any post can be made.
     */
    static final HttpUtils httpUtils = new HttpUtils();

    public static HttpUtils getInstance() {
        return httpUtils;
    }

    private HttpUtils() {
        initOkGo();
    }

    private void initOkGo() {
        try {
            // Each timeout is 10 * 1000 = 10000 ms and a timed-out request is retried once; any
            // exception here is only logged.
            OkGo.getInstance().debug(TAG, Level.INFO, true)//是否打开调试
                    .setConnectTimeout(10 * 1000)//超时时间
                    .setReadTimeOut(10 * 1000)
                    .setWriteTimeOut(10 * 1000)
                    .setRetryCount(1);//超时重连次数
        } catch (Exception e) {
            Log.e(TAG, "initOkGo: " + e);
        }
    }

    /**
     * Receives the typed bean on success or a message on failure; post checks for a null callback
     * before each call.
     */
    public interface RequestCallBack<T> {

        void onSuccessFul(T t);

        void onFail(String msg);

    }

    /**
     * Map转JSON
     *
     * @param url
     * @param params
     * @param tClass
     * @param <T>
     */
    public <T extends Base> void post(Object tag, String url, final Map<String, String> params, final Class<T> tClass,
                                      final RequestCallBack<T> tRequestCallBack) {

        // A null request means no JSON body could be built, so nothing is sent and the caller gets
        // the generic error message.
        PostRequest request = createRequest(tag, url, params);
        if (request == null) {
            if (tRequestCallBack != null) {
                tRequestCallBack.onFail(MSG_PROXY);
            }
            return;
        }

        request.execute(new AbsCallback<HttpResult<T>>() {

            @Override
            public HttpResult<T> convertSuccess(Response response) throws Exception {
                // 实现这个方法，拿到真正的泛型实体类
                HttpResult<T> httpResult = new HttpResult<>();
                // The body is read once into s and reused for both parses, because an OkHttp
                // response body can be consumed only once.
                String s = response.body().string();
                // 初次解析，可能是成功的，也可能是失败的
                Base base = JsonUtil.parseJsonToBean(s, Base.class);
                // Parsing as Base reads only the status fields, so the outcome is known before the
                // reply is bound to the caller's class.
                if (true == base.success) {
                    // 判断接口状态是成功的，那么再格式化json字符串为实体类
                    T bean = JsonUtil.parseJsonToBean(s, tClass);

                    // On success every status field is copied; on failure only msg is, so success
                    // keeps its default false and onSuccess sends the call to onFail.
                    httpResult.code = base.code;
                    httpResult.success = base.success;
                    httpResult.base = bean;
                    httpResult.msg = base.msg;
                } else {
                    // 如果接口状态是失败的，仅仅手动添加了错误信息
                    httpResult.msg = base.msg;
                }

                // 最终返回的泛型类，在onSuccess方法的参数位置
                return httpResult;
            }

            // Receives the object convertSuccess returned; data.success chooses between
            // onSuccessFul with the typed bean and onFail with the server's msg.
            @Override
            public void onSuccess(HttpResult<T> data, Call call, Response response) {
                // data 是上面 conventSuccess 方法返回的对象
                if (true == data.success) {
                    // 接口返回success，认为没有问题
                    if (tRequestCallBack != null) {
                        tRequestCallBack.onSuccessFul(data.base);
                    }
                } else {
                    // 接口返回失败
                    if (tRequestCallBack != null) {
                        tRequestCallBack.onFail(data.msg);
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // OkGo's own error handling runs first; the callback then gets the generic message
                // rather than the exception's detail.
                super.onError(call, response, e);
                if (tRequestCallBack != null) {
                    tRequestCallBack.onFail(MSG_PROXY);
                }
            }
        });
    }

    private PostRequest createRequest(Object tag, String url, Map<String, String> params) {
        // A null map leaves requestJson null, which the empty check turns into a null request; an
        // empty map serializes to "{}" and is still sent.
        String requestJson = null;
        if (params != null) {
            requestJson = JsonUtil.parseMapToJson(params);
        }
        if (TextUtils.isEmpty(requestJson)) {

            return null;
        }

        //头部请求
        HttpHeaders headers = new HttpHeaders();
        // createHeader returns an empty map, so this loop adds no headers; any request header
        // would have to be added in that method.
        Map<String, String> heards = createHeader();
        for (Map.Entry<String, String> entry : heards.entrySet()) {
            headers.put(entry.getKey(), entry.getValue());
        }
        // The request carries the caller's tag and posts requestJson as its JSON body.
        PostRequest request = OkGo.<HttpResult<Base>>post(url)//
                .tag(tag)
                .headers(headers)
                .upJson(requestJson);
        return request;
    }


    private Map<String, String> createHeader() {
        Map<String, String> headers = new HashMap<>();
        return headers;
    }

}
