/*
 * Builds the HTTP header map for API requests. It sets a fixed content type, platform and app
 * version, device details taken from AppConstants, and a bearer token read from SharedPref.
 */
package com.ralvonia.crowdhelp.controller;

import android.app.Activity;

import com.ralvonia.crowdhelp.common.AppConstants;
import com.ralvonia.crowdhelp.common.SharedPref;

import java.util.HashMap;
import java.util.Map;

public class ApiServiceController {

    /**
     * A new HashMap is made on each call, so the token is read fresh every time and a caller can
     * add headers without changing other requests.
     */
    public static Map<String, String> getHeaderInfo(Activity activity) {
        Map<String, String> headerInfo = new HashMap<>();
        headerInfo.put("Content-Type", "application/json");
        headerInfo.put("deviceType", "Android");
        headerInfo.put("deviceBrand", AppConstants.DEVICE_BRAND);
        headerInfo.put("deviceModel", AppConstants.DEVICE_MODEL);
        headerInfo.put("osVersion", AppConstants.DEVICE_OS_VERSION);
        headerInfo.put("deviceUDID", AppConstants.DEVICE_UDID);
        headerInfo.put("appVersion", "1.0.1");

        String token = SharedPref.getInstance(activity).getToken();
        headerInfo.put("Authorization", "Bearer " + token);
        return headerInfo;
    }
}
