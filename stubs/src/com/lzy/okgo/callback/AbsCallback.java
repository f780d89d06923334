/* Stand-in for the OkGo library (com.lzy.okgo): convertSuccess turns the okhttp3 Response into T on the network
   thread; onSuccess / onError are then called on the Android main thread. */
package com.lzy.okgo.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class AbsCallback<T> {

    public abstract T convertSuccess(Response response) throws Exception;

    public abstract void onSuccess(T t, Call call, Response response);

    /** response is null when no answer came; e says what went wrong. Nothing to do by default. */
    public void onError(Call call, Response response, Exception e) {
    }
}
