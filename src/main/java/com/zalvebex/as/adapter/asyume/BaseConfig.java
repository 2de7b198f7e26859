/*
 * Checks the adapter's start-up properties and turns them into the settings the YuMe SDK needs.
 * The constructor reads the context, controller id and provider ad from the given Properties. It
 * then fetches the listener registered for that controller id and pulls the domain and server from
 * the ad's ASYume JSON block. Finally it fills a YuMeAdParams, which the getters hand out
 * unchanged. Any missing piece stops construction with an exception, so a built object holds every
 * value.
 */
package com.zalvebex.as.adapter.asyume;

import android.content.Context;
import android.os.Build;

import com.zalvebex.as.controller.listener.ProviderListener;
import com.zalvebex.as.controller.listener.ProviderListenerLocator;
import com.zalvebex.as.model.ad.ThirdPartyProviderAd;
import com.yume.android.sdk.YuMeAdParams;
import com.yume.android.sdk.YuMeStorageMode;

import java.util.Properties;

import org.json.JSONException;

public class BaseConfig {

    private Context context;
    private String controllerId;
    private String domain;
    private String server;
    private YuMeAdParams yuMeAdParams;
    private ProviderListener providerListener;

    public BaseConfig(Properties properties) throws JSONException {
        // Devices below API level 8 are refused before any property is read.
        if (Build.VERSION.SDK_INT < 8) {
            throw new IllegalStateException("YuMe does not support SDK lower than 8");
        }

        if (properties.get("context") == null) {
            throw new IllegalArgumentException("properties does not contain context");
        }
        this.context = (Context)properties.get("context");

        if (properties.get("controllerId") == null) {
            throw new IllegalArgumentException("properties does not contain controllerId");
        }
        this.controllerId = (String)properties.get("controllerId");

        // The listener must already be registered under this controller id in
        // ProviderListenerLocator; it is not looked for in the properties themselves.
        if (ProviderListenerLocator.getInstance().getProviderListener(controllerId) == null) {
            throw new IllegalArgumentException("properties does not contain providerListener");
        }
        this.providerListener = ProviderListenerLocator.getInstance().getProviderListener(controllerId);

        if (properties.get("providerAd") == null) {
            throw new IllegalArgumentException("properties does not contain providerAd");
        }

        ThirdPartyProviderAd providerAd = (ThirdPartyProviderAd)properties.get("providerAd");
        // A missing ASYume object or domain key makes the JSON call throw JSONException, which the
        // constructor passes on; the check below also rejects an empty string.
        this.domain = providerAd.getData().getJSONObject("ASYume").getString("domain");
        if (domain == null || domain.length() == 0) {
            throw new IllegalArgumentException("properties does not contain key 'domain");
        }

        this.server = providerAd.getData().getJSONObject("ASYume").getString("server");
        if (server == null || server.length() == 0) {
            throw new IllegalArgumentException("properties does not contain key 'server");
        }

        // Storage size 10, ad and video timeouts of 8, external storage and survey support are
        // fixed; only the server and domain come from the ad.
        this.yuMeAdParams = new YuMeAdParams();
        this.yuMeAdParams.adServerUrl = server;
        this.yuMeAdParams.domainId = domain;
        this.yuMeAdParams.storageSize = 10;
        this.yuMeAdParams.adTimeout = 8;
        this.yuMeAdParams.videoTimeout = 8;
        this.yuMeAdParams.eStorageMode = YuMeStorageMode.EXTERNAL_STORAGE;
        this.yuMeAdParams.bSupportSurvey = true;
    }

    public String getDomain() {
        return domain;
    }

    public Context getContext() {
        return context;
    }

    public YuMeAdParams getYuMeAdParams() {
        return yuMeAdParams;
    }

    public ProviderListener getProviderListener() {
        return providerListener;
    }

    public String getControllerId() {
        return controllerId;
    }
}
