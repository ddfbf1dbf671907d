/*
 * A process-wide HTTP client built on OkHttp and Retrofit that turns GET and POST calls into
 * RxJava streams and delivers results to a Callback on the main thread. ClientBuilder collects
 * settings, and the first call to initClient or getInstance turns them into one shared
 * OkHttpClient and Retrofit. get and post pick an endpoint from HttpRequest's service, then hand
 * the Observable to execute, which runs it on the io scheduler with conversion, error mapping and
 * retries. Upload progress from a wrapped body is posted back through the main-looper HANDLER.
 */
package com.fenvabex.network.http;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.fenvabex.network.callback.BitmapCallback;
import com.fenvabex.network.callback.Callback;
import com.fenvabex.network.callback.CallbackObserver;
import com.fenvabex.network.cookie.SimpleCookieJar;
import com.fenvabex.network.function.ExceptionFunction;
import com.fenvabex.network.function.ResultFunction;
import com.fenvabex.network.function.RetryFunction;
import com.fenvabex.network.interceptor.HeadersInterceptor;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.ConnectionPool;
import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;

public final class HttpUtils {

    /**
     * Volatile so the double-checked locking in initClient publishes a fully built instance to
     * other threads.
     */
    private static volatile HttpUtils instance;
    private OkHttpClient mOkHttpClient;
    private Retrofit mRetrofit;
    private boolean isDebug;
    private int retryCount;
    /**
     * Lists of request Disposables keyed by caller tag; cancelRequestByTag reads it, but nothing
     * in this class adds to it.
     */
    private Map<Object, List<Disposable>> disposables = new HashMap<>();

    /**
     * Bound to the main looper, so anything posted here runs on the UI thread.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private HttpUtils(ClientBuilder clientBuilder) {
        ClientBuilder builder;

        // A null builder, as passed by getInstance, falls back to all ClientBuilder defaults.
        if (clientBuilder == null) builder = new ClientBuilder();
        else builder = clientBuilder;

        //设置 Debug Log模式
        if (builder.isDebug) {
            // BODY level logs headers and full bodies of every request and response.
            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            // The logger is appended after any interceptors the builder already holds.
            builder.okBuilder.addInterceptor(httpLoggingInterceptor);
        }

        //设置公共头部
        if (!builder.commonHeaders.isEmpty()) {
            // Inserted at index 0 so the common headers are added before every other application
            // interceptor, including the logger, sees the request.
            builder.okBuilder.interceptors().add(0, new HeadersInterceptor(builder.commonHeaders));
        }

        //设置连接池
        mOkHttpClient = builder.okBuilder
                .connectionPool(new ConnectionPool(5, 1, TimeUnit.SECONDS))
                .build();

        // Retrofit is bound to the client built above, so every service shares its pool, cookies
        // and interceptors.
        mRetrofit = builder
                .retrofitBuilder
                .client(mOkHttpClient)
                .build();

        isDebug = builder.isDebug;
        retryCount = builder.retryCount;
    }

    /**
     * Only the first call's builder is used; once the instance exists, later arguments are ignored
     * and the existing instance is returned.
     */
    public static HttpUtils initClient(ClientBuilder clientBuilder) {
        if (instance == null) {
            synchronized (HttpUtils.class) {
                if (instance == null) {
                    instance = new HttpUtils(clientBuilder);
                }
            }
        }
        return instance;
    }

    public static HttpUtils getInstance() {
        // If nothing was initialised yet, this builds the instance with default settings.
        return initClient(null);
    }

    public Retrofit getRetrofit() {
        return mRetrofit;
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public Map<Object, List<Disposable>> getDisposablesMap() {
        return disposables;
    }

    public Handler getHANDLER() {
        return HANDLER;
    }

    public <C> C createService(Class<C> service) {
        return mRetrofit.create(service);
    }

    /**
     * Uses the Retrofit held by the given request instead of the shared one.
     */
    public <C> C createService(Class<C> service, HttpRequest httpRequest) {
        return httpRequest.getRetrofit().create(service);
    }

    public <T> Disposable get(@NonNull Object tag, @NonNull String url, @Nullable HttpRequest httpRequest, @NonNull Callback<T> callback) {
        // A null request is replaced by one with default parameters.
        if (httpRequest == null)
            httpRequest = new HttpRequest.ClientBuilder().build();
        Map<String, String> urlParams = httpRequest.getRequestParams().getUrlParams();
        Observable<ResponseBody> observable = httpRequest.getApiService().get(url, urlParams);
        return execute(tag, observable, callback);
    }

    public <T> Disposable post(@NonNull Object tag, @NonNull String url, @Nullable HttpRequest httpRequest, @NonNull Callback<T> callback) {
        if (httpRequest == null)
            httpRequest = new HttpRequest.ClientBuilder().build();
        RequestParams requestParams = httpRequest.getRequestParams();
        Map<String, String> urlParams = requestParams.getUrlParams();
        RequestBody requestBody = requestParams.getRequestBody();

        // Only a non-null body is wrapped to report upload progress.
        if (requestBody != null) requestBody = wrapRequestBody(requestParams.getRequestBody(), callback);

        Observable<ResponseBody> observable;
        // With no body, the url parameters alone go through postUrl.
        if (requestBody != null)
            observable = httpRequest.getApiService().postBody(url, urlParams, requestBody);
        else
            observable = httpRequest.getApiService().postUrl(url, urlParams);
        return execute(tag, observable, callback);
    }

    /**
     * Failures are only logged; on success an ImageView gets the bitmap as its drawable and any
     * other view gets it as its background.
     */
    @Deprecated
    public void viewWithBitmap(@NonNull View view, @NonNull Object tag, String url) {
        get(tag, url, null, new BitmapCallback() {
            @Override
            public void onFailure(Throwable e) {
                Log.e("bitmap", "onFailure: " + e.getMessage());
            }

            @Override
            public void onSuccess(Bitmap result) {
                if (view instanceof ImageView) {
                    ((ImageView) view).setImageDrawable(new BitmapDrawable(view.getResources(), result));
                } else view.setBackground(new BitmapDrawable(view.getResources(), result));
            }
        });
    }

    /**
     * Retries come after onErrorResumeNext, so RetryFunction sees errors as ExceptionFunction
     * produced them; each retry resubscribes and so re-sends the request, up to retryCount times
     * (zero by default). The returned Disposable is the CallbackObserver itself.
     */
    public <T> Disposable execute(final Object tag, Observable<ResponseBody> observable, final Callback<T> callback) {
        return observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .map(new ResultFunction<>(callback))
                .onErrorResumeNext(new ExceptionFunction())
                .retry(retryCount, new RetryFunction())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CallbackObserver<T>(tag, callback));
    }

    public  void cancelRequest(@NonNull Disposable disposable) {
        // Checking first makes repeated cancels of the same request harmless.
        if (!disposable.isDisposed())
            disposable.dispose();
    }

    public  void cancelRequestByTag(@NonNull Object tag) {
        List<Disposable> tagList = disposables.get(tag);
        if (tagList != null) {
            // Walking backwards keeps not-yet-visited indices valid while items are removed; the
            // emptied list stays in the map under its tag.
            for (int i = tagList.size() - 1; i >= 0; i--) {
                Disposable disposable = tagList.get(i);
                cancelRequest(disposable);
                tagList.remove(disposable);
            }
        }
    }

    /**
     * Returns the body unchanged when there is no callback to report to.
     */
    private <T> RequestBody wrapRequestBody(final RequestBody requestBody, final Callback<T> callback) {
        RequestBody body = requestBody;
        if (callback != null) {
            body = new RequestBodyWrapper(requestBody, new RequestBodyWrapper.Listener() {
                @Override
                public void onRequestProgress(final long bytesWritten, final long contentLength) {
                    // Progress is reported on whatever thread writes the body, so each update is
                    // posted to the main thread before reaching the callback.
                    HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onUpProgress(bytesWritten, contentLength);
                        }
                    });
                }
            });
        }
        return body;
    }

    public static class ClientBuilder {
        /**
         * Default base URL, used unless baseUrl is called.
         */
        private static final String URL_DEFAULT_LB = "http://stats.vendor.example/";
        private Retrofit.Builder retrofitBuilder;
        private OkHttpClient.Builder okBuilder;
        private Map<String, String> commonHeaders;
        /**
         * Defaults to 0, which turns off retries in execute.
         */
        private int retryCount;
        private boolean isDebug;

        /**
         * Defaults: SimpleCookieJar for cookies, Jackson for conversion and RxJava2 for call
         * adaptation.
         */
        public ClientBuilder() {
            okBuilder = new OkHttpClient.Builder();
            retrofitBuilder = new Retrofit.Builder();
            commonHeaders = new HashMap<>();

            okBuilder.cookieJar(new SimpleCookieJar());

            retrofitBuilder
                    .addConverterFactory(JacksonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .baseUrl( URL_DEFAULT_LB );
        }

        public ClientBuilder retry(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public ClientBuilder isDebug(boolean isDebug) {
            this.isDebug = isDebug;
            return this;
        }

        public ClientBuilder header(@NonNull String key, @NonNull String value) {
            commonHeaders.put(key, value);
            return this;
        }

        /**
         * Time is in milliseconds; the same holds for readTimeOut and writeTimeOut.
         */
        public ClientBuilder connectTimeOut(long time) {
            okBuilder.connectTimeout(time, TimeUnit.MILLISECONDS);
            return this;
        }

        public ClientBuilder readTimeOut(long time) {
            okBuilder.readTimeout(time, TimeUnit.MILLISECONDS);
            return this;
        }

        public ClientBuilder writeTimeOut(long time) {
            okBuilder.writeTimeout(time, TimeUnit.MILLISECONDS);
            return this;
        }

        public ClientBuilder cookieJar(@NonNull CookieJar cookieJar) {
            okBuilder.cookieJar(cookieJar);
            return this;
        }

        public ClientBuilder sslSocketFactory(@NonNull SSLSocketFactory sslSocketFactory, @NonNull X509TrustManager trustManager) {
            okBuilder.sslSocketFactory(sslSocketFactory, trustManager);
            return this;
        }

        public ClientBuilder hostnameVerifier(@NonNull HostnameVerifier hostnameVerifier) {
            okBuilder.hostnameVerifier(hostnameVerifier);
            return this;
        }

        public ClientBuilder addInterceptor(@NonNull Interceptor interceptor) {
            okBuilder.addInterceptor(interceptor);
            return this;
        }

        public ClientBuilder addNetworkInterceptor(@NonNull Interceptor interceptor) {
            okBuilder.addNetworkInterceptor(interceptor);
            return this;
        }

        /**
         * Replaces the OkHttp builder with a copy of this client's settings, dropping the default
         * cookie jar and anything set on okBuilder earlier, so call it before the other OkHttp
         * options.
         */
        public ClientBuilder client(@NonNull OkHttpClient okClient) {
            okBuilder = okClient.newBuilder();
            return this;
        }

        public ClientBuilder baseUrl( @NonNull String baseUrl ) {
            retrofitBuilder.baseUrl( baseUrl );
            return this;
        }

        /**
         * Retrofit tries converter factories in the order added, so Jackson, added in the
         * constructor, is consulted before any factory added here.
         */
        public ClientBuilder addConverterFactory(@NonNull Converter.Factory factory) {
            retrofitBuilder.addConverterFactory(factory);
            return this;
        }

        public ClientBuilder addCallAdapterFactory(@NonNull CallAdapter.Factory factory) {
            retrofitBuilder.addCallAdapterFactory(factory);
            return this;
        }

        /**
         * Returns this same mutable builder, not a copy; pass it to initClient.
         */
        public ClientBuilder build() {
            return this;
        }
    }
}
