package com.ralvonia.crowdhelp.common;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit client of the app, for the base URL of its first use after start or after
 * closeInstance(). Answers are handed to the callbacks on the main thread, where the screens update
 * their views.
 */
public class Retrofit2Client {

    private static Retrofit2Client instance;
    private final ApiServiceInterface exploreService;

    private Retrofit2Client(String baseUrl) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainHandler::post)
                .build();
        exploreService = retrofit.create(ApiServiceInterface.class);
    }

    public static synchronized Retrofit2Client getInstance(String baseUrl) {
        if (instance == null) {
            instance = new Retrofit2Client(baseUrl);
        }
        return instance;
    }

    public ApiServiceInterface getExploreService() {
        return exploreService;
    }

    public static synchronized void closeInstance() {
        instance = null;
    }
}
