// Stand-in for RetrofitUrlManager: no alternate base URL is ever registered, so it only strips the Domain-Name marker header and leaves each request's URL as it is.
package me.jessyan.retrofiturlmanager;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class RetrofitUrlManager {
    private static final String DOMAIN_NAME = "Domain-Name";
    private static final RetrofitUrlManager INSTANCE = new RetrofitUrlManager();

    private RetrofitUrlManager() {
    }

    public static RetrofitUrlManager getInstance() {
        return INSTANCE;
    }

    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        return builder.addInterceptor(chain -> {
            Request request = chain.request();
            if (request.header(DOMAIN_NAME) == null) {
                return chain.proceed(request);
            }
            return chain.proceed(request.newBuilder().removeHeader(DOMAIN_NAME).build());
        });
    }
}
