/* Stand-in for the OkGo library (com.lzy.okgo): holds one okhttp3 client configured through getInstance()
   (debug logging, timeouts, retry count) and starts PostRequests on it. */
package com.lzy.okgo;

import com.lzy.okgo.request.PostRequest;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkGo {

    private static final OkGo INSTANCE = new OkGo();

    private final OkHttpClient.Builder builder = new OkHttpClient.Builder();
    private OkHttpClient client;
    private int retryCount;

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    /** Logs each request and its answer (and, when printException is set, its failure) under tag at level. */
    public OkGo debug(String tag, final Level level, final boolean printException) {
        final Logger logger = Logger.getLogger(tag);
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                logger.log(level, "--> " + request.method() + " " + request.url());
                try {
                    Response response = chain.proceed(request);
                    logger.log(level, "<-- " + response.code() + " " + request.url());
                    return response;
                } catch (IOException e) {
                    if (printException) logger.log(level, "<-- failed " + request.url(), e);
                    throw e;
                }
            }
        });
        client = null;
        return this;
    }

    public OkGo setConnectTimeout(long milliseconds) {
        builder.connectTimeout(milliseconds, TimeUnit.MILLISECONDS);
        client = null;
        return this;
    }

    public OkGo setReadTimeOut(long milliseconds) {
        builder.readTimeout(milliseconds, TimeUnit.MILLISECONDS);
        client = null;
        return this;
    }

    public OkGo setWriteTimeOut(long milliseconds) {
        builder.writeTimeout(milliseconds, TimeUnit.MILLISECONDS);
        client = null;
        return this;
    }

    /** How many times a call that timed out is sent again. */
    public OkGo setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public synchronized OkHttpClient getOkHttpClient() {
        if (client == null) client = builder.build();
        return client;
    }

    public int getRetryCount() {
        return retryCount;
    }
}
