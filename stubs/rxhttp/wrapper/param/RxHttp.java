/*
 * Replacement for RxHttp (the library is not served): postForm(url).add(key, value).asClass(cls) posts the form
 * with OkHttp to the base URL plus url and reads the JSON answer into cls with Gson, as an Observable on the
 * io scheduler. RxHttpManager.init hands it the client and the base URL.
 */
package rxhttp.wrapper.param;

import com.google.gson.Gson;

import java.io.IOException;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RxHttp {
    private static OkHttpClient client;
    private static String baseUrl;

    private final String url;
    private final FormBody.Builder form = new FormBody.Builder();

    private RxHttp(String url) {
        this.url = url;
    }

    public static void init(OkHttpClient client, String baseUrl) {
        RxHttp.client = client;
        RxHttp.baseUrl = baseUrl;
    }

    public static RxHttp postForm(String url) {
        return new RxHttp(url);
    }

    public RxHttp add(String key, Object value) {
        form.add(key, String.valueOf(value));
        return this;
    }

    public <T> Observable<T> asClass(Class<T> cls) {
        return Observable.fromCallable(() -> {
            Request request = new Request.Builder().url(baseUrl + url).post(form.build()).build();
            try (Response response = client.newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " from " + request.url());
                }
                return new Gson().fromJson(response.body().charStream(), cls);
            }
        }).subscribeOn(Schedulers.io());
    }
}
