/*
 * Application object that runs before any screen. onCreate stores itself in a static field and
 * initialises Realm. getRenviTecAPI builds the Retrofit service once, then hands out that same
 * instance; Gson maps JSON bodies onto model classes, and the RxJava adapter lets the API's
 * methods return reactive types.
 */
package com.renvitec.android.base;

import android.app.Application;

import com.renvitec.android.R;
import com.renvitec.android.data.network.RenviTecAPI;

import io.realm.Realm;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RenviTecApplication extends Application {

    /**
     * Null until onCreate runs; getInstance returns whatever is stored here.
     */
    private static RenviTecApplication instance;
    private RenviTecAPI renviTecAPI;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Realm must be initialised before any Realm instance is opened, which is why this sits in
        // Application.onCreate.
        Realm.init(this);
    }

    public static RenviTecApplication getInstance() {
        return instance;
    }

    /**
     * Built on first use against the base_url setting.
     */
    public RenviTecAPI getRenviTecAPI() {
        if (renviTecAPI == null) {
            renviTecAPI = new Retrofit.Builder()
                    .baseUrl(getString(R.string.base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build()
                    .create(RenviTecAPI.class);
        }
        return renviTecAPI;
    }
}
