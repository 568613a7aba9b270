/*
 * Application subclass that keeps the application context in a static field for code without a
 * Context, and offers logout and a connectivity check built on it.
 */
package com.ralvonia.crowdhelp.common;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

public class ExtraCash extends Application {

    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // Until this runs, context is null, so doLogout, isNetworkConnected and
        // AppConstants.DEVICE_UDID cannot work.
        context = getApplicationContext();
    }

    public static Context getExtraCashContext() {
        return context;
    }

    public static void doLogout() {
        SharedPref.getInstance(context).clearAll();
        // Ends the process after the preferences are cleared, so callers never return from
        // doLogout.
        System.exit(0);
    }

    /**
     * Method checks if the device is connected to the Internet or not.
     *
     * @return true if connected, false otherwise
     */
    public static boolean isNetworkConnected() {
        final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
    }
}
