/*
 * Builds Retrofit service proxies over OkHttp for the coach, student and type-3 backends.
 * getVersion picks a base URL from the saved buildType and a numeric type. The public static
 * factories set the static hasHead flag and then call the private constructor, which reads that
 * flag to choose between the token-and-role header interceptor and the fixed JSON header
 * interceptor. Every client is derived from one lazily created OkHttpClient and uses one shared
 * disk Cache. getStuApiServiceByCoroutines and getCoachApiServiceByCoroutines build similar
 * clients inline, without RetrofitUrlManager or the offline cache rewrite.
 */
package com.bribeno.coach.net;

import com.bribeno.coach.bean.UserInfo;
import com.bribeno.coach.manage.Infos;
import com.bribeno.coach.utils.NetworkUtils;
import com.bribeno.coach.utils.SpUtils;
import com.bribeno.coach.utils.UiUtils;
import com.bribeno.coach.utils.log.LogUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class IdeaApi {
    private Retrofit retrofit;
    private IdeaApiService service;
    /**
     * Read only inside the constructor, so a factory must assign it right before calling new
     * IdeaApi: true selects headerInterceptor, false selects coroutinesHeaderInterceptor. Because
     * it is static, the last assignment applies to whichever instance is built next.
     */
    private static Boolean hasHead = true;
    private static Cache sharedCache;
    private static OkHttpClient sharedClient;

    /**
     * Lazily creates the single disk cache, so only the first call's file and size take effect and
     * later calls return that same Cache whatever they pass. Synchronized so that concurrent first
     * calls cannot create two Cache objects on one directory.
     */
    private static synchronized Cache getCache(File cacheFile, int maxCacheSize) {
        if (sharedCache == null) {
            sharedCache = new Cache(cacheFile, maxCacheSize);
        }
        return sharedCache;
    }

    /**
     * Returns a fresh builder from one shared OkHttpClient, so every client built here reuses its
     * connection pool and dispatcher while keeping its own interceptors and timeouts.
     */
    private static synchronized OkHttpClient.Builder newClientBuilder() {
        if (sharedClient == null) {
            sharedClient = new OkHttpClient();
        }
        return sharedClient.newBuilder();
    }
    /**
     * Adds the saved token to every request, sending an empty string when none is stored. The role
     * and organization headers are added only when Infos.parserLoginData returns a user, and
     * roleId is turned into a string by concatenation.
     */
    private static Interceptor headerInterceptor = chain -> {
        Request newRequest;
        String token = SpUtils.getString(UiUtils.getContext(), "token", "");
        UserInfo user = Infos.parserLoginData();
        if (user == null) {
            newRequest = chain.request().newBuilder()
                    .addHeader("coach-token", token)
                    .build();
        } else {

            newRequest = chain.request().newBuilder()
                    .addHeader("coach-token", token)
                    .addHeader("roleId", user.getRoleId() + "")
                    .addHeader("organId", user.getOrganId())
                    .build();
        }
        return chain.proceed(newRequest);
    };

    /**
     * Sets fixed JSON content headers and the app-type header without any token, for services
     * built with hasHead false or through getStuApiServiceByCoroutines.
     */
    private static Interceptor coroutinesHeaderInterceptor = chain -> {
        Request newRequest;
        newRequest = chain.request().newBuilder()
                .addHeader("Content-Type", "application/json")
                .addHeader("charset", "UTF-8")
                .addHeader("app-type", "100")
                .build();
        return chain.proceed(newRequest);
    };

    private IdeaApi(String url) {
        LoggingInterceptor logging = new LoggingInterceptor("EasyFrame", true);
        logging.setLevel(LoggingInterceptor.Level.BODY);
        // 添加缓存功能需要添加,不然为每次都重新加载
        File cacheFile = new File(UiUtils.getContext().getCacheDir(), "cache");

        int maxCacheSize = 100 * 1024 * 1024;//缓存最大值为100M
        Cache cache = getCache(cacheFile, maxCacheSize);

        // RetrofitUrlManager wraps the shared builder before timeouts and interceptors are added.
        // Logging is added before the header interceptor, and application interceptors run in the
        // order they are added, so the log shows each request before those headers are attached.
        // HttpCacheInterceptor is added as a network interceptor so that it can rewrite responses
        // before the cache stores them.
        OkHttpClient client = RetrofitUrlManager.getInstance().with(
                newClientBuilder())
                .readTimeout(20000, TimeUnit.MILLISECONDS)
                .connectTimeout(20000, TimeUnit.MILLISECONDS)
                .addInterceptor(logging)
                .addInterceptor(hasHead?headerInterceptor:coroutinesHeaderInterceptor)
                .addNetworkInterceptor(new HttpCacheInterceptor())
                .cache(cache)
                .build();

        // Dates are read and written as yyyy-MM-dd HH:mm:ss, and serializeNulls keeps null fields
        // as JSON nulls in request bodies.
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                .serializeNulls()
                .create();
        // Retrofit requires the base URL to end in a slash, and every URL returned by getVersion
        // does.
        retrofit = new Retrofit.Builder()
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(url)
                .build();

        service = retrofit.create(IdeaApiService.class);
    }



    /**
     * * 缓存的拦截器
     */
    class HttpCacheInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // When offline, the request is forced onto the cache, so OkHttp answers from a stored
            // entry, or with a 504 if none exists, without touching the network.
            if (!NetworkUtils.isConnected()) {
                request = request.newBuilder()
                        .cacheControl(CacheControl.FORCE_CACHE)
                        .build();
                LogUtils.d("no network");
            }
            Response originalResponse = chain.proceed(request);
            // Connectivity is checked again after the call, so this branch reflects the state
            // after the response came back, not the state before the request was sent.
            if (NetworkUtils.isConnected()) {
                //有网的时候读接口上的@Headers里的配置，你可以在这里进行统一的设置
                String cacheControl = request.cacheControl().toString();
                return originalResponse.newBuilder()
                        .header("Cache-Control", cacheControl)
                        .removeHeader("Pragma")
                        .build();
            } else {
                // The max-stale value is 60*60*24*28 = 2,419,200 seconds, so an entry up to 28
                // days past its freshness may still be served offline.
                return originalResponse.newBuilder()
                        .header("Cache-Control", "public, only-if-cached, max-stale=" + 60 * 60 * 24 * 28)
                        .removeHeader("Pragma")
                        .build();
            }
        }
    }



    /**
     * The buildType saved in preferences picks the environment and defaults to release when
     * nothing is saved; pre maps to the test set and any unknown value maps to defaultUrl. The
     * type argument then picks the backend within that set: getApiService uses 1, the student
     * services use 2, and getAiCarService uses 3.
     */
    public static String getVersion(int type) {
        String build = SpUtils.getString(UiUtils.getContext(), "buildType",
                "release");
        switch (build) {
            case "debug":
                return generateDevUrl(type);
            case "local":
                return generateLocalUrl(type);
            case "release":
                return generateReleaseUrl(type);
            case "pre":
                return generateTestUrl(type);
            default:
                return defaultUrl(type);
        }
    }

    private static String generateTestUrl(int type) {
        String url = "http://app.test.vendor-one.example/api/coach/";
        // In each generator, case 3 falls into default, which only breaks, so 3 still returns its
        // own URL. Any type other than 2 or 3 keeps the initial value, which equals the case 1
        // URL.
        switch (type) {
            case 1:
                url = "http://app.test.vendor-one.example/api/coach/";
                break;
            case 2:
                url = "https://uat.vendor-one.example/api/";
                break;
            case 3:
                url = "http://test.vendor-five.example/teaching/v1/";
            default:
                break;
        }
        return url;
    }

    /**
     * 获取构建时灵活的URL变化
     * debug版本应用
     */
    private static String generateDevUrl(int type) {
        String url = "http://mobile.dev.vendor-two.example/api/coach/";
        switch (type) {
            case 1:
                url = "http://mobile.dev.vendor-two.example/api/coach/";
                break;
            case 2:
                url = "http://app.vendor-two.example/api/";
                break;
            case 3:
                url = "http://dev.vendor-five.example/teaching/v1/";
            default:
                break;
        }
        return url;
    }

    /**
     * 获取构建时灵活的URL变化
     * 本地版本应用
     */
    private static String generateLocalUrl(int type) {
        // Debug and local builds resolve to the same three URLs.
        String url = "http://mobile.dev.vendor-two.example/api/coach/";
        switch (type) {
            case 1:
                url = "http://mobile.dev.vendor-two.example/api/coach/";
                break;
            case 2:
                url = "http://app.vendor-two.example/api/";
                break;
            case 3:
                url = "http://dev.vendor-five.example/teaching/v1/";
            default:
                break;
        }
        return url;
    }

    /**
     * 获取构建时灵活的URL变化
     * 线上版本应用
     */
    private static String generateReleaseUrl(int type) {
        String url = "http://app.prod.vendor-three.example/api/coach/";
        switch (type) {
            case 1:
                url = "http://app.prod.vendor-three.example/api/coach/";
                break;
            case 2:
                url = "https://students.vendor-four.example/api/";
                break;
            case 3:
                url = "http://www.vendor-five.example/teaching/v1/";
            default:
                break;
        }
        return url;
    }

    /**
     * 获取默认的URL变化显示信息
     */
    private static String defaultUrl(int type) {
        // Type 1 uses the test coach URL, but types 2 and 3 use the release URLs.
        String url = "http://app.test.vendor-one.example/api/coach/";
        switch (type) {
            case 1:
                url = "http://app.test.vendor-one.example/api/coach/";
                break;
            case 2:
                url = "https://students.vendor-four.example/api/";
                break;
            case 3:
                url = "http://www.vendor-five.example/teaching/v1/";
            default:
                break;
        }
        return url;
    }

    /**
     * Builds a new client and Retrofit on every call. It leaves out RetrofitUrlManager and
     * HttpCacheInterceptor, adds a write timeout, sends only the fixed JSON headers and uses the
     * type 2 base URL. hasHead is neither read nor changed here.
     */
    public static ApiServiceExtend getStuApiServiceByCoroutines() {
        LoggingInterceptor logging = new LoggingInterceptor("EasyFrame", true);
        logging.setLevel(LoggingInterceptor.Level.BODY);

        // 添加缓存功能需要添加,不然为每次都重新加载
        // cacheFile就是缓存文件的路径
        File cacheFile = new File(UiUtils.getContext().getCacheDir(), "cache");
        int maxCacheSize = 100 * 1024 * 1024;//缓存最大值为100M
        Cache cache = getCache(cacheFile, maxCacheSize);

        OkHttpClient client = newClientBuilder()
                .addInterceptor(logging)
                .addInterceptor(coroutinesHeaderInterceptor)
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .cache(cache)
                .build();

        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                .serializeNulls()
                .create();
        Retrofit mRetrofit = new Retrofit.Builder()
                .baseUrl(getVersion(2))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .build();
        return mRetrofit.create(ApiServiceExtend.class);
    }

    /**
     * Same as getStuApiServiceByCoroutines, but it attaches the token and role headers and targets
     * the type 1 base URL.
     */
    public static ApiServiceExtend getCoachApiServiceByCoroutines() {
        LoggingInterceptor logging = new LoggingInterceptor("EasyFrame", true);
        logging.setLevel(LoggingInterceptor.Level.BODY);

        // 添加缓存功能需要添加,不然为每次都重新加载
        File cacheFile = new File(UiUtils.getContext().getCacheDir(), "cache");
        int maxCacheSize = 100 * 1024 * 1024;//缓存最大值为100M
        Cache cache = getCache(cacheFile, maxCacheSize);

        OkHttpClient client = newClientBuilder()
                .addInterceptor(logging)
                .addInterceptor(headerInterceptor)
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .cache(cache)
                .build();

        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                .serializeNulls()
                .create();
        Retrofit mRetrofit = new Retrofit.Builder()
                .baseUrl(getVersion(1))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .build();
        return mRetrofit.create(ApiServiceExtend.class);
    }

    /**
     * 获取默认的教练端的接口Service
     */
    public static IdeaApiService getApiService() {
        // Set before construction because the constructor reads the flag; each call builds a new
        // client and Retrofit instance.
        hasHead =  true;
        IdeaApi ideaApi = new IdeaApi(getVersion(1));
        return ideaApi.service;
    }

    /**
     * 获取带token的学员端的接口Service
     */
    public static IdeaApiService getApiStuService() {
        hasHead = true;
        IdeaApi ideaApi = new IdeaApi(getVersion(2));
        return ideaApi.service;
    }
    /**
     * 获取不带token的学员端的接口Service
     */
    public static IdeaApiService getApiStuNoTokenService() {
        // Setting false makes the constructor use the fixed JSON headers, so no token or role
        // headers are sent.
        hasHead = false;
        IdeaApi ideaApi = new IdeaApi(getVersion(2));
        return ideaApi.service;
    }

    /**
     *  Ai的接口Service
     */
    public static IdeaApiService getAiCarService() {
        // Also built without token headers, this time against the type 3 base URL.
        hasHead = false;
        IdeaApi ideaApi = new IdeaApi(getVersion(3));
        return ideaApi.service;
    }
}
