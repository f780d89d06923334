/* Stand-in for the OkGo library (com.lzy.okgo): a POST with a tag, headers and a JSON body, sent through OkGo's
   okhttp3 client; timed-out calls are retried OkGo.getRetryCount() times. */
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpHeaders;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class PostRequest {

    private final Request.Builder builder;
    private RequestBody body = RequestBody.create(null, new byte[0]);

    public PostRequest(String url) {
        builder = new Request.Builder().url(url);
    }

    public PostRequest tag(Object tag) {
        builder.tag(tag);
        return this;
    }

    public PostRequest headers(HttpHeaders headers) {
        for (Map.Entry<String, String> e : headers.toMap().entrySet()) builder.header(e.getKey(), e.getValue());
        return this;
    }

    public PostRequest upJson(String json) {
        body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        return this;
    }

    /**
     * Only convertSuccess, onSuccess and onError are called in this stub; in OkGo the callback's
     * onBefore also runs before the request is sent, and onAfter runs once it has finished.
     */
    public <T> void execute(final AbsCallback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        OkGo.getInstance().getOkHttpClient().newCall(builder.post(body).build()).enqueue(new Callback() {
            private int retries;

            @Override
            public void onFailure(Call call, IOException e) {
                if (e instanceof SocketTimeoutException && retries < OkGo.getInstance().getRetryCount()) {
                    retries++;
                    call.clone().enqueue(this);
                    return;
                }
                error(call, null, e);
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                try {
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    final T data = callback.convertSuccess(response);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(data, call, response);
                        }
                    });
                } catch (Exception e) {
                    error(call, response, e);
                } finally {
                    response.close();
                }
            }

            private void error(final Call call, final Response response, final Exception e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(call, response, e);
                    }
                });
            }
        });
    }
}
