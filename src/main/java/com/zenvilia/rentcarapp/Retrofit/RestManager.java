/*
 * Provides one process-wide RestManager that builds the Retrofit APIService on first use. The
 * service sits on an OkHttp client with basic request logging, 8-second connect, read and write
 * timeouts, and a Gson converter. getService() builds against APIConstant.BASE_URL once and then
 * returns the cached service, while getService(String) rebuilds whenever nothing is cached or the
 * requested base URL differs from the one it last recorded. Both overloads share the aPIService
 * field, so after getService(String) has built for another URL, getService() returns that same
 * service. getService() does not record its URL in aPIServiceBaseUrl.
 */
package com.zenvilia.rentcarapp.Retrofit;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestManager {

    /**
     * Created eagerly when the class is loaded, so getInstance always returns this same object.
     */
    private static final RestManager ourInstance = new RestManager();

    public static RestManager getInstance() {
        return ourInstance;
    }

    private RestManager() {
    }

    private APIService aPIService, aPIService2;
    /**
     * Records the base URL last passed to getService(String); only that overload sets or reads it.
     */
    private String aPIServiceBaseUrl;

    public APIService getService() {

        // Once built, this service is returned on every later call, whatever base URL it was built
        // with.
        if (aPIService == null) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            // BASIC logs the request line and the response status line with timing, but not
            // headers or bodies.
            logging.setLevel(HttpLoggingInterceptor.Level.BASIC);

            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(logging)
                    .connectTimeout(8000, TimeUnit.MILLISECONDS)
                    .readTimeout(8000, TimeUnit.MILLISECONDS)
                    .writeTimeout(8000, TimeUnit.MILLISECONDS)
                    .build();

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(APIConstant.BASE_URL)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            aPIService = retrofit.create(APIService.class);

        }

        return aPIService;
    }


    public APIService getService(String baseUrl) {

        // For example, a first call with URL A builds and records A, a second call with A reuses
        // the cached service, and a later call with URL B builds a new one and records B.
        if (aPIService == null || !baseUrl.equals(aPIServiceBaseUrl)) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BASIC);

            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(logging)
                    .connectTimeout(8000, TimeUnit.MILLISECONDS)
                    .readTimeout(8000, TimeUnit.MILLISECONDS)
                    .writeTimeout(8000, TimeUnit.MILLISECONDS)
                    .build();

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            aPIService = retrofit.create(APIService.class);
            // Recorded only after the service is built, so the next call with the same URL matches
            // and reuses it.
            aPIServiceBaseUrl = baseUrl;

        }

        return aPIService;
    }
}
