/*
 * Reads values from the app's manifest meta-data through PackageManager, with two static fields
 * able to override the application id and security key. Every typed getter goes through readKey,
 * which checks those overrides first and then the meta-data Bundle; only get swallows the errors
 * that casting or lookup raise. checkPermission is a separate helper for permission checks.
 */
package com.app.pokktsdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * <h1>ManifestData</h1> Reads values from AndroidManifest.xml.
 * <p>
 * This class contains methods to read values from AndroidManifest.xml.
 * </p>
 */
public class ManifestData {

    private static String APP_ID_KEY = "application_id";
    private static final String SECURITY_KEY_NAME = "security_key";

    /**
     * When set to non-null, these take the place of the manifest values for the keys
     * "application_id" and "security_key" in readKey.
     */
    public static String appId;
    public static String securityKey;

    /**
     * Returns true only when the calling process or this app holds the permission.
     */
    public static boolean checkPermission(Context context, String permissionString){
        if (context.checkCallingOrSelfPermission(permissionString) == PackageManager.PERMISSION_GRANTED)
            return true;
        else
            return false;
    }

    /**
     * Catches every exception from readKey, including a wrong key type or a null key, and returns
     * null instead.
     */
    public static Object get(Context context, String key){
        Object result = null;
        try{
            result = readKey(context, key);
        }catch (Exception e) {}
        return result;
    }

    /**
     * A value stored under a different type throws ClassCastException to the caller.
     */
    public static Boolean getBoolean(Context context, String key){
        return (Boolean) readKey(context, key);
    }

    /**
     * A String value is parsed, so "42" gives 42 and "abc" throws NumberFormatException; a missing
     * key gives null.
     */
    public static Integer getInt(Context context, String key){
        Object intValue = readKey(context, key);
        if (intValue instanceof String)
            return Integer.parseInt((String)intValue);
        else
            return (Integer) intValue;
    }

    public static String getString(Context context, String key){
        return (String) readKey(context, key);
    }

    private static Object readKey(Context context, String key){
        try {
            Bundle bundle;
            ApplicationInfo applicationInfo;

            Object info;
            if(key.equals(APP_ID_KEY) && appId != null){
                info =  appId;
            } else if (key.equals(SECURITY_KEY_NAME) && securityKey != null){
                info = securityKey;
            } else {
                // Looks up this app's own package with GET_META_DATA; if that name isn't found,
                // readKey returns null.
                applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                bundle = applicationInfo.metaData;
                // metaData is null when the manifest declares no meta-data
                info = bundle != null ? bundle.get(key) : null;
            }
            return info;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
