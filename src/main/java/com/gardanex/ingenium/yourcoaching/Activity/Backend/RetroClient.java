/*
 * Builds Retrofit clients that use Gson for conversion and turns them into ApiService proxies. One
 * client takes its base URL from the "Mydata" preferences each time it is requested; the YouTube
 * client takes its base URL from system properties. Every getter builds a new Retrofit instance,
 * and getRetrofitInstance overwrites the static ROOT_URL on each call.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Backend;

import android.content.Context;
import android.content.SharedPreferences;

import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetroClient extends BaseActivity {
    /********
     * URLS
     *******/
    private static String ROOT_URL;

    /**
     * Get Retrofit Instance
     */
    public Retrofit getRetrofitInstance(Context context) {
        SharedPreferences sharedpreferences = context.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        // When "root_url" has never been stored, the fallback is the literal key text, not a URL.
        ROOT_URL = sharedpreferences.getString("root_url", "root_url");
        return new Retrofit.Builder()
                .baseUrl(ROOT_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public Retrofit getYouTubeRetrofitInstance() {
        return new Retrofit.Builder()
                // YouTube's Data API; a setting: "youtube_api_url", else the backend stand-in's "googleapis/" when "root_url" points the app at this machine
                .baseUrl(System.getProperty("youtube_api_url", System.getProperty("root_url") == null ? "https://www.googleapis.com/" : System.getProperty("root_url") + "googleapis/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }


    /**
     * Get API Service
     *
     * @return API Service
     */
    public ApiService getApiService(Context context) {
        // A new Retrofit is built on every call, so an updated root_url preference applies to the
        // next service returned.
        return getRetrofitInstance(context).create(ApiService.class);
    }

    public ApiService getYouTubeApiService() {
        return getYouTubeRetrofitInstance().create(ApiService.class);
    }
}
