/*
 * Shows an offer wall in a WebView inside the activity held by admanager, and turns the offer
 * links tapped there into Play Store or browser launches plus a stored transaction record. show()
 * builds the layout, attaches a chrome client that drives a progress bar, a page client that
 * parses offer links, and a JavaScript bridge, then loads the userInfo page with device and app
 * fields as its query string. Link parsing runs in onPageStarted on SDK levels below 14 and in
 * shouldOverrideUrlLoading on 14 and above. Both paths write the transaction id, points, package
 * and flags into the shared Settings, which addToQueue then reads to insert a row. The page can
 * send its campaign JSON through the bridge, which drops campaigns whose package is already
 * installed and passes the rest back to the page script.
 */
package com.app.pokktsdk;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.app.util.Common;
import com.app.util.DataBase;
import com.app.util.Logger;
import com.app.util.Settings;
import com.tellalin.layout.WebLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one offer-wall session; the constructor only prepares helpers, and nothing is shown or
 * loaded until show() is called.
 */
class GetCoinScreen {

    String success_url = "offerwall://xxxxxx/";
    String failure_url = "offerwall://failxxxx/";
    ProgressDialog pd;
    /**
     * Controls every ProgressDialog show and dismiss below; while it is false, only the
     * ProgressBar signals loading.
     */
    boolean isDialog = false;
    private ProgressBar progress;
    /**
     * The chrome client reports progress from 0 to 100, so reaching this value means the current
     * page has finished and the bar is hidden.
     */
    private int ProgressBar_DONE = 100;
    WebView adview;
    TellalinManager admanager;
    TellalinPackage tellalinPackage;
    WebLayout webLayout;
    Settings setting;
    /**
     * Starts empty and is filled by show() with the query string sent to the userInfo page.
     */
    String request;
    /**
     * Decides which WebViewClient callback parses offer links: true hands them to
     * shouldOverrideUrlLoading, false to onPageStarted.
     */
    private boolean isAboveICS;

    /**
     * admanager serves as the context for the layout, the settings and the database, and as the
     * activity that hosts the views and starts intents.
     */
    public GetCoinScreen(TellalinManager admanager,
                         TellalinPackage tellalinPackage) {

        request = "";
        this.admanager = admanager;
        this.tellalinPackage = tellalinPackage;
        webLayout = new WebLayout(admanager);
        setting = Settings.getInstance(admanager);

        // SDK level 14 and above take the shouldOverrideUrlLoading path; anything older parses
        // links as each page starts loading.
        if (Build.VERSION.SDK_INT >= 14)
            isAboveICS = true;
        else
            isAboveICS = false;

        Logger.e("isAboveICS " + isAboveICS);

    }

    /* Save the current transaction in the database if it is not there yet */
    private void addToQueue() {
        DataBase obj_db = new DataBase(admanager);
        obj_db.open();

        // Looks up rows whose t_id equals the id last stored in Settings, so callers must write
        // the new id before calling this.
        Cursor cursor = obj_db.fetchAlert(DataBase.table_transaction, DataBase.Int_transaction, "t_id=" + setting.getT_id());

        // When a row already exists nothing is written, so tapping the same offer twice still
        // leaves one row.
        if (cursor != null && cursor.getCount() > 0) {

        } else {
            Logger.e("clearData", "data created");

            // The type code is "0" for an app install and "1" for a web redirect, and "2" when
            // neither flag is set; app install is checked first, so it wins if both flags are
            // true.
            String type = "2";
            if (setting.getAppInstall()) {
                type = "0";
            } else if (setting.getWebdirect()) {
                type = "1";
            }
            // The values are written in this order: transaction id, points, type code, and the
            // install/open marker taken from the link's last path segment.
            obj_db.createAlert(DataBase.table_transaction, DataBase.Int_transaction, new String[]{setting.getT_id(), setting.getPoints(), type, setting.getAPPINSTALLED_TYPE()});

        }
        // The cursor and the database are closed on both branches, so every call opens and
        // releases its own connection.
        if (cursor != null)
            cursor.close();
        if (obj_db != null)
            obj_db.close();

    }


    /**
     * Replaces the activity's content with the WebView layout, wires the callbacks and bridge, and
     * only then loads the page, so the first page load is already handled by the clients.
     */
    @SuppressLint("SetJavaScriptEnabled")
    void show() {


        admanager.setContentView(webLayout.createLayout());
        adview = admanager.findViewById(WebLayout.id_web);


        progress = admanager.findViewById(WebLayout.id_progress);
        // Starting at 10 of 100 gives the bar a visible fill before the first progress callback
        // arrives.
        progress.setProgress(10);
        progress.setMax(100);
        adview.setWebChromeClient(new WebChromeClient() {

            public void onProgressChanged(WebView view, int progress) {
                Log.v("onProgressChanged",
                        "onProgressChanged***");

                // A bar hidden at the end of the previous page is shown again, so every new
                // navigation shows its own progress.
                if (GetCoinScreen.this.progress.getVisibility() == View.GONE) {
                    GetCoinScreen.this.progress.setVisibility(View.VISIBLE);
                }
                setValue(progress);
                // At 100 the bar is hidden; it comes back through the check above on the next
                // load.
                if (progress == ProgressBar_DONE) {
                    GetCoinScreen.this.progress.setVisibility(View.GONE);
                }

                super.onProgressChanged(view, progress);
            }

            public void setValue(int progress) {
                GetCoinScreen.this.progress.setProgress(progress);
            }

        });

        adview.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // Any exception here is swallowed without logging, and in that case
                // super.onPageFinished is skipped.
                try {

                    Log.v("onPageFinished", url + "");

                    if (isDialog && pd != null && pd.isShowing())
                        pd.dismiss();

                    // Check on success

                    if (url.contains("thank")) {

                        Logger.e("url in thanks you " + url);
                        // The last two path segments are taken as points and transaction id; for
                        // example ".../thankyou/T123/50" gives points "50", and after trimming
                        // "/50" the transaction id is "T123".
                        String points = url.substring(url.lastIndexOf('/') + 1);
                        String after_remove_point_url = url.substring(0, url.lastIndexOf('/'));

                        String transaction_id = after_remove_point_url.substring(after_remove_point_url.lastIndexOf('/') + 1);

                        Logger.e("transaction_id " + transaction_id);
                        Logger.e("points " + points);

                        // Storing the values in Settings lets the operation below and any later
                        // addToQueue call read the same transaction.
                        setting.setT_id(transaction_id);
                        setting.setPoints(points);


                        // Only "1" or "0" can come from here, "0" when an earlier install link
                        // left the app-install flag set.
                        String type = "1";
                        if (setting.getAppInstall())
                            type = "0";
                        Logger.e("in webdirect iner", "d" + setting.getPoints());


                        // The check is started as an operation of admanager, using the values just
                        // stored; the transaction is not queued from here.
                        admanager.new CheckTransactionOperation(setting.getT_id(), type, setting.getAPPINSTALLED_TYPE(), setting.getPoints(), true, false).execute();


                    }

                    super.onPageFinished(view, url);

                } catch (Exception e) {

                }
            }

            /***
             * Handles install and redirect links on devices below ICS
             *
             ***/

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Parsing here only happens below SDK 14; on newer devices this callback shows the
                // dialog and passes the URL on.
                try {

                    Log.v("onPageStarted",
                            url + "");


                    // Any open dialog is dismissed before a new one is shown, so a redirect chain
                    // never stacks dialogs.
                    if (isDialog) {
                        if (pd != null && pd.isShowing())
                            pd.dismiss();
                        pd = ProgressDialog.show(admanager, "", "Loading...");
                        pd.setCancelable(false);
                    }


                    // for honeycomb and below
                    if (!isAboveICS) {
                        String app_name = "";
                        if (url.contains("appinstall") || url.contains("market://details?")) {


                            try {


                                // Install links carry points/transaction/package/marker as the
                                // last four segments; for example ".../50/T123/com.example.game/1"
                                // gives marker "1", package "com.example.game", transaction "T123"
                                // and points "50".
                                String install_open = url.substring(url.lastIndexOf('/') + 1);

                                String after_remove_install_url = url.substring(0, url.lastIndexOf('/'));
                                // url now lacks the marker segment, and this shortened URL is what
                                // super.onPageStarted receives at the end.
                                url = after_remove_install_url;
                                app_name = after_remove_install_url.substring(after_remove_install_url.lastIndexOf('/') + 1);

                                String after_remove_app_name_url = after_remove_install_url.substring(0, after_remove_install_url.lastIndexOf('/'));
                                String transaction_id = after_remove_app_name_url.substring(after_remove_app_name_url.lastIndexOf('/') + 1);

                                String after_remove_t_id_url = after_remove_app_name_url.substring(0, after_remove_app_name_url.lastIndexOf('/'));
                                String points = after_remove_t_id_url.substring(after_remove_t_id_url.lastIndexOf('/') + 1);

                                Logger.e("pakage name", app_name + "");
                                Logger.e("t_id", transaction_id + "");
                                Logger.e("points", points + "");
                                Logger.e("install_open", install_open + "");
                                setting.setAPPINSTALLED_TYPE(install_open);


                                setting.setPackage_install(app_name);
                                setting.setPoints(points);
                                setting.setT_id(transaction_id);

                                // Setting web-direct off and app-install on makes addToQueue write
                                // type "0".
                                setting.setWebdirect(false);
                                setting.setAppInstall(true);
                            } catch (Exception e) {
                                // Not an offer link: nothing to open or queue.
                                return;
                            }

                            Logger.e("is install open", "yes");


                            try {
                                Uri uri;

                                if (url.startsWith("market://details?id="))
                                    uri = Uri.parse("market://details?id=" + app_name);
                                else
                                    uri = Uri.parse("market://details?id=" + app_name);


                                // Opens the store through the market scheme; when no app handles
                                // it, ActivityNotFoundException sends the same package to the
                                // https store page.
                                admanager.startActivity(new Intent(Intent.ACTION_VIEW, uri));


                            } catch (ActivityNotFoundException anfe) {
                                Uri uri = Uri
                                        .parse("https://play.google.com/store/apps/details?id="
                                                + app_name);
                                admanager.startActivity(new Intent(Intent.ACTION_VIEW, uri));

                            }


                            // Queued after the launch, using the Settings values written above.
                            addToQueue();


                        } else if (url.contains("webredirect")) {


                            // result_url keeps the full URL with its query for the browser launch,
                            // while url is cut down to the path segments.
                            String result_url = url;


                            // The last path segment, query included, is dropped before reading;
                            // for example ".../50/T123/go?a=1&b=com.example.app" gives transaction
                            // "T123" and points "50".
                            String after_remove_transaction_url = url.substring(0, url.lastIndexOf('/'));
                            url = after_remove_transaction_url;
                            String transaction_id = after_remove_transaction_url.substring(after_remove_transaction_url.lastIndexOf('/') + 1);
                            String after_remove_point_url = after_remove_transaction_url.substring(0, after_remove_transaction_url.lastIndexOf('/'));
                            String points = after_remove_point_url.substring(after_remove_point_url.lastIndexOf('/') + 1);


                            Logger.e("transaction_id " + transaction_id);
                            Logger.e("points " + points);


                            try {
                                String response_new[] = new String[10];
                                response_new[0] = result_url.substring(0,
                                        result_url.indexOf("?") + 1);

                                Logger.e("response_new[i] " + response_new[0]);

                                // The query is split on "&" and then "="; only the second pair's
                                // value is stored as the package, so "a=1&b=com.example.app" gives
                                // "com.example.app", and any parse exception leaves the earlier
                                // package in place.
                                String split_str = result_url
                                        .substring(result_url.indexOf("?") + 1);

                                String final_str[] = split_str.split("&");

                                for (int i = 0; i < final_str.length; i++) {
                                    Logger.e("str_split[i] " + final_str[i]);
                                    String temp1[] = final_str[i].split("=");
                                    Logger.e("final_str[i] 111"
                                            + temp1.length);
                                    if (i == 1) {
                                        Logger.e("str_split[i] 111"
                                                + temp1[i]);
                                        setting.setPackage_install(temp1[1]);
                                    }
                                }

                            } catch (Exception e) {
                            }


                            // Web-direct on and app-install off makes addToQueue write type "1".
                            setting.setWebdirect(true);
                            setting.setPoints(points);
                            setting.setT_id(transaction_id);
                            setting.setAppInstall(false);


                            // The full original URL is handed to whatever app handles it, outside
                            // this WebView.
                            Intent i = new Intent(Intent.ACTION_VIEW);

                            i.setData(Uri.parse(result_url));
                            admanager.startActivity(i);


                            // The row is written after the browser launch, from the values stored
                            // just above.
                            addToQueue();

                        } else if (url.contains("selfredirect")) {


                            // Same two-segment read as the web redirect; ".../50/T123/next" gives
                            // transaction "T123" and points "50", and nothing is launched, so the
                            // page keeps loading in the WebView.
                            String after_remove_transaction_url = url.substring(0, url.lastIndexOf('/'));
                            url = after_remove_transaction_url;
                            String transaction_id = after_remove_transaction_url.substring(after_remove_transaction_url.lastIndexOf('/') + 1);
                            String after_remove_point_url = after_remove_transaction_url.substring(0, after_remove_transaction_url.lastIndexOf('/'));
                            String points = after_remove_point_url.substring(after_remove_point_url.lastIndexOf('/') + 1);


                            Logger.e("transaction_id " + transaction_id);
                            Logger.e("points " + points);
                            setting.setPoints(points);
                            setting.setT_id(transaction_id);
                            setting.setWebdirect(false);


                            addToQueue();



                        }


                    }

                    // In each offer branch url was cut by its last segment, so the base callback
                    // receives the shortened URL.
                    super.onPageStarted(view, url, favicon);
                } catch (Exception e) {

                    // Exceptions from parsing or launching are printed, and the page load carries
                    // on.
                    e.printStackTrace();
                }
            }

            // Handles install and redirect links on ICS and above
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Returning true stops the WebView from loading the URL; install and web-redirect
                // links return true because another app takes them.
                boolean response = false;

                Log.v("shouldOverrideUrlLoading",
                        url + "");

                // The dialog from onPageStarted is closed whenever a link is intercepted here.
                if (isDialog && pd != null && pd.isShowing())
                    pd.dismiss();

                String app_name;
                // Below SDK 14 every link goes straight to the base client, because onPageStarted
                // already parses it.
                if (isAboveICS) {


                    // auto install app
                    if (url.contains("appinstall") || url.contains("market://details?")) {


                        app_name = "";
                        try {


                            // Uses the same four-segment layout as the pre-ICS path: points,
                            // transaction, package, then the install/open marker.
                            String install_open = url.substring(url.lastIndexOf('/') + 1);
                            String after_remove_install_url = url.substring(0, url.lastIndexOf('/'));
                            url = after_remove_install_url;
                            app_name = after_remove_install_url.substring(after_remove_install_url.lastIndexOf('/') + 1);


                            String after_remove_app_name_url = after_remove_install_url.substring(0, after_remove_install_url.lastIndexOf('/'));
                            String transaction_id = after_remove_app_name_url.substring(after_remove_app_name_url.lastIndexOf('/') + 1);

                            String after_remove_t_id_url = after_remove_app_name_url.substring(0, after_remove_app_name_url.lastIndexOf('/'));
                            String points = after_remove_t_id_url.substring(after_remove_t_id_url.lastIndexOf('/') + 1);

                            Logger.e("pakage name", app_name + "");
                            Logger.e("t_id", transaction_id + "");
                            Logger.e("points", points + "");
                            Logger.e("install_open", install_open + "");
                            setting.setAPPINSTALLED_TYPE(install_open);


                            setting.setPackage_install(app_name);
                            setting.setPoints(points);
                            setting.setT_id(transaction_id);

                            // These flags make addToQueue store type "0" for this transaction.
                            setting.setWebdirect(false);
                            setting.setAppInstall(true);
                        } catch (Exception e) {
                            // Not an offer link: the page loads it as any other.
                            return false;
                        }

                        Logger.e("is install open", "yes");


                        try {
                            Uri uri;

                            if (url.startsWith("market://details?id="))
                                uri = Uri.parse("market://details?id=" + app_name);
                            else
                                uri = Uri.parse("market://details?id=" + app_name);


                            // Falls back to the https store page when no app can open the market
                            // scheme.
                            admanager.startActivity(new Intent(Intent.ACTION_VIEW, uri));


                        } catch (ActivityNotFoundException anfe) {
                            Uri uri = Uri
                                    .parse("https://play.google.com/store/apps/details?id="
                                            + app_name);
                            admanager.startActivity(new Intent(Intent.ACTION_VIEW, uri));

                        }


                        // Queued only after the store launch was attempted, so the row matches the
                        // values just stored.
                        addToQueue();

                        // The WebView must not try to load an install link itself.
                        response = true;
                    }

                    // web install
                    else if (url.contains("webredirect")) {


                        // The full URL with its query is kept for the browser launch; only the two
                        // segments before the last one are parsed.
                        String result_url = url;


                        String after_remove_transaction_url = url.substring(0, url.lastIndexOf('/'));
                        String transaction_id = after_remove_transaction_url.substring(after_remove_transaction_url.lastIndexOf('/') + 1);
                        String after_remove_point_url = after_remove_transaction_url.substring(0, after_remove_transaction_url.lastIndexOf('/'));
                        String points = after_remove_point_url.substring(after_remove_point_url.lastIndexOf('/') + 1);

                        Logger.e("transaction_id " + transaction_id);
                        Logger.e("points " + points);


                        try {
                            String response_new[] = new String[10];
                            response_new[0] = result_url.substring(0, result_url.indexOf("?") + 1);

                            Logger.e("response_new[i] " + response_new[0]);

                            String split_str = result_url.substring(result_url.indexOf("?") + 1);
                            // Only the value of the second query pair is stored as the package;
                            // parse errors are swallowed and leave the earlier value.
                            String final_str[] = split_str.split("&");

                            for (int i = 0; i < final_str.length; i++) {
                                Logger.e("str_split[i] " + final_str[i]);

                                String temp1[] = final_str[i].split("=");

                                if (i == 1) {
                                    Logger.e("str_split[i] " + temp1[i]);
                                    setting.setPackage_install(temp1[1]);
                                }
                            }

                        } catch (Exception e) {
                        }


                        // Web-direct on and app-install off gives type "1" in the queued row.
                        setting.setWebdirect(true);
                        setting.setPoints(points);
                        setting.setT_id(transaction_id);
                        setting.setAppInstall(false);


                        Intent i = new Intent(Intent.ACTION_VIEW);

                        i.setData(Uri.parse(result_url));
                        // The full original URL is opened by whatever app handles it.
                        admanager.startActivity(i);


                        addToQueue();

                        // Returning true keeps the WebView on the current page while the other app
                        // opens.
                        response = true;
                    }


                    else if (url.contains("selfredirect")) {


                        // Self-redirect links stay in the WebView; the two segments before the
                        // last are read as transaction and points.
                        String after_remove_transaction_url = url.substring(0, url.lastIndexOf('/'));
                        String transaction_id = after_remove_transaction_url.substring(after_remove_transaction_url.lastIndexOf('/') + 1);
                        String after_remove_point_url = after_remove_transaction_url.substring(0, after_remove_transaction_url.lastIndexOf('/'));
                        String points = after_remove_point_url.substring(after_remove_point_url.lastIndexOf('/') + 1);


                        Logger.e("transaction_id " + transaction_id);
                        Logger.e("points " + points);
                        setting.setPoints(points);
                        setting.setT_id(transaction_id);
                        setting.setWebdirect(false);
                        // Clearing both flags makes addToQueue write type "2" for this
                        // transaction.
                        setting.setAppInstall(false);


                        addToQueue();

                        // The decision is left to the base client after the row is queued, so the
                        // WebView follows the link as a normal page.
                        response = super.shouldOverrideUrlLoading(view, after_remove_transaction_url);
                    }


                    // control transferd to adview
                    else {
                        // Links that are not offer links are left to the base client.
                        response = super.shouldOverrideUrlLoading(view,
                                url);
                    }

                } else {
                    response = super.shouldOverrideUrlLoading(view,
                            url);
                }
                return response;
            }

        });

        // Show progress dailog
        admanager.runOnUiThread(new Runnable() {
            // Posted to the UI thread because a ProgressDialog must be created there; nothing is
            // shown while isDialog is false.
            public void run() {
                if (isDialog)
                    pd = ProgressDialog.show(admanager, "", "Loading...");

            }
        });

        // create request
        request = "uid=" + tellalinPackage.getUid() + "&appid="
                + tellalinPackage.getAppid() + "&os_version="
                + tellalinPackage.getOs_version() + "&androidID="
                + tellalinPackage.getAndroidID() + "&app_version="
                + tellalinPackage.getApp_version() + "&device_id="
                + tellalinPackage.getDevice_id() + "&Page="
                + tellalinPackage.getPage() + "&timestamp="
                + tellalinPackage.getTimestamp() + "&app_bundle_name="
                + tellalinPackage.getApp_bundle_name() + "&sdk_version="
                + tellalinPackage.getSdk_version() + "&token="
                + tellalinPackage.getToken() + "&advertisingID="
                + tellalinPackage.getAdvertisingID();


        // Optional fields are appended only when non-empty, each value exactly as its getter
        // returns it.
        String optional_values = "";

        // Only the email address is checked for null; the other getters must return non-null
        // strings, or equals throws here.
        if (!tellalinPackage.getMac_address().equals("")) {
            optional_values += "&mac_address=" + tellalinPackage.getMac_address();
        }
        if (!tellalinPackage.getDevice_type().equals("")) {
            optional_values += "&device_type=" + tellalinPackage.getDevice_type();
        }

        if (!tellalinPackage.getMobile_no().equals("")) {
            optional_values += "&mobile_no=" + tellalinPackage.getMobile_no();
        }

        if (tellalinPackage.getEmail_address() != null && !tellalinPackage.getEmail_address().equals("")) {
            optional_values += "&email_address=" + tellalinPackage.getEmail_address();
        }


        if (!tellalinPackage.getConnection_type().equals("")) {
            optional_values += "&connection_type=" + tellalinPackage.getConnection_type();
        }


        if (!tellalinPackage.getScreen_density_x().equals("")) {
            optional_values += "&screen_density_x=" + tellalinPackage.getScreen_density_x();
        }


        if (!tellalinPackage.getScreen_density_y().equals("")) {
            optional_values += "&screen_density_y=" + tellalinPackage.getScreen_density_y();
        }
        if (!tellalinPackage.getScreen_height().equals("")) {

            optional_values += "&screen_height=" + tellalinPackage.getScreen_height();
        }

        if (!tellalinPackage.getCarrier_name().equals("")) {
            optional_values += "&carrier_name=" + tellalinPackage.getCarrier_name();
        }


        if (!tellalinPackage.getScreen_density_category().equals("")) {

            optional_values += "&screen_density_category=" + tellalinPackage.getScreen_density_category();
        }


        if (!tellalinPackage.getDevice_model().equals("")) {
            optional_values += "&device_model=" + tellalinPackage.getDevice_model();
        }

        if (!tellalinPackage.getLanguage().equals("")) {

            optional_values += "&language=" + tellalinPackage.getLanguage();
        }

        if (!tellalinPackage.getMaturity_rating().equals("")) {

            optional_values += "&maturity_rating=" + tellalinPackage.getMaturity_rating();
        }

        if (!tellalinPackage.getAsset_value().equals("")) {
            optional_values += "&asset_value=" + tellalinPackage.getAsset_value();
        }


        if (!tellalinPackage.getPub_meta().equals("")) {
            optional_values += "&pub_meta=" + tellalinPackage.getPub_meta();
        }


        // The optional fields always follow the fixed ones, so the fixed fields keep the same
        // order in every request.
        request += optional_values;

        Logger.e("userInfo register request :: https://www.offerwall.example/mobile/userInfo?" + request.toString());


        // The bridge is registered as "AndroidFunction" and JavaScript is enabled before loadUrl,
        // so scripts on the first page can already call it.
        MyJavaScriptInterface myJavaScriptInterface = new MyJavaScriptInterface(admanager);
        adview.addJavascriptInterface(myJavaScriptInterface, "AndroidFunction");
        adview.getSettings().setJavaScriptEnabled(true);
        adview.loadUrl("https://www.offerwall.example/mobile/userInfo?" + request);


    }


    /**
     * Exposes getCampaignList to page scripts; the other methods do the filtering and are not
     * visible to JavaScript.
     */
    public class MyJavaScriptInterface {

        Context mContext;

        /**
         * Kept as a field so the Runnable posted to the UI thread can read the filtered object
         * after filterCampaignList returns.
         */
        JSONObject obj;

        MyJavaScriptInterface(Context c) {
            mContext = c;
        }

        /**
         * Expects pos in ascending order and compares each index with the head of pos, dropping a
         * match and popping it; for example, four campaigns with pos [1,3] keep 0 and 2, and pos
         * ends empty.
         */
        public JSONArray RemoveJSONArray(JSONArray campaigns, ArrayList<Integer> pos) {

            JSONArray remaining = new JSONArray();


            try {

                // A null or empty pos returns the very same array instance rather than a copy.
                if (pos != null) {
                    if (pos.size() > 0) {

                        for (int count = 0; count < campaigns.length(); count++) {

                            if (pos != null && pos.size() > 0) {
                                Log.d("pos.get(count)", pos.get(0) + "");
                                if ((pos.get(0)) != count) {

                                    remaining.put(campaigns.get(count));
                                } else {
                                    pos.remove(0);
                                }

                            } else {
                                remaining.put(campaigns.get(count));
                            }


                        }

                    } else {
                        remaining = campaigns;
                    }
                } else {
                    remaining = campaigns;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            Logger.e("remaining campaigns " + remaining.toString());

            return remaining;
        }

        /**
         * Reads a "campaigns" array whose items each need a "package_name"; indices are gathered
         * in ascending order, as RemoveJSONArray requires.
         */
        public void filterCampaignList(String campaign_list_json) {

            ArrayList<Integer> remove_position = new ArrayList<Integer>();

            try {
                // Malformed JSON or a missing key ends in JSONException, so nothing is sent back
                // to the page.
                obj = new JSONObject(campaign_list_json);
                JSONArray campaigns = obj.getJSONArray("campaigns");


                for (int i = 0; i < campaigns.length(); i++) {
                    JSONObject object = campaigns.getJSONObject(i);
                    String pack = object.getString("package_name");
                    Logger.e("pack " + pack);

                    // Only campaigns whose package is already installed on the device are marked
                    // for removal.
                    if (Common.isPackageInstalled(admanager, pack)) {
                        remove_position.add(i);
                    }
                }

                campaigns = RemoveJSONArray(campaigns, remove_position);

                // Only the campaigns array is replaced; any other keys in the page's object are
                // sent back unchanged.
                obj.put("campaigns", campaigns);


                Logger.e("array after removed " + obj.toString());

                // Bridge calls arrive off the UI thread, so the WebView call is posted to the UI
                // thread.
                admanager.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // The JSON text is inserted as a literal argument to updateCampaignList on
                        // the page.
                        adview.loadUrl("javascript:updateCampaignList(" + obj.toString() + ")");
                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }


        }

        /**
         * The annotation is what exposes this method to page scripts on newer Android levels; it
         * logs the JSON and hands it to filterCampaignList.
         */
        @JavascriptInterface
        public void getCampaignList(String campaign_list_json) {
            Logger.e("campaign_list_json " + campaign_list_json);

            filterCampaignList(campaign_list_json);


        }
    }

}
