/*
 * An Activity that gathers device, network and publisher data into a shared TellalinPackage, shows
 * a GetCoinScreen built from it, and checks reward transactions with a server. Granted coins are
 * reported to the host app through a sticky broadcast. Host code calls getInstance first, which
 * sets the static context and package, then getCoins, which starts this Activity, or
 * getPendingCoins. Stored pending transactions are walked one row per run by myRunner with the
 * shared cursor c: each row starts a CheckTransactionOperation, and its result, through clearData,
 * deletes or keeps the row and re-posts the runner until the cursor passes the last row. Settings
 * carries state between the public setters, the Activity and the checks.
 */
package com.app.pokktsdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.app.network.HttpProcess;
import com.app.util.Common;
import com.app.util.DataBase;
import com.app.util.Logger;
import com.app.util.Settings;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class TellalinManager extends Activity {

	/**
	 * Set by getInstance, by onCreate (application context) and by getPendingCoins; every Settings
	 * lookup, DataBase, toast and broadcast in this class goes through it.
	 */
	static Context context_publisher;
	/**
	 * Both statics are replaced on every getInstance call; callCampaignList recreates
	 * tellalinPackage if it is still null.
	 */
	static TellalinManager tellalinManager;
	static TellalinPackage tellalinPackage;
	ProgressDialog dialog;
	/**
	 * Created on the UI thread at the end of callCampaignList, so it stays null until the
	 * advertising id lookup finishes; onKeyUp resets it to null.
	 */
	GetCoinScreen adscreen;

	static final int CAMPAIGN_DETAIL = 0;
	/**
	 * Copied into the package as its sdk version on every callCampaignList.
	 */
	String sdk_version = "1.0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context_publisher = getApplicationContext();
		// Opening the Activity also starts a walk over stored pending transactions, three seconds
		// after creation.
		myHandler.postDelayed(myRunner, 3000);
		Logger.e("onCreate");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * Shared by myRunner and onKeyUp: the runner opens it lazily, and it is closed and nulled when
	 * the walk ends or the back key closes the Activity.
	 */
	DataBase database;

	/**
	 * Built without a Looper argument, so posted runnables run on the looper of the thread that
	 * created it.
	 */
	Handler myHandler = new Handler();

	// Checks the stored pending transactions one by one; each check re-posts this runner through clearData.
	Runnable myRunner = new Runnable() {
		public void run() {

			Logger.e("myRunner called");

			// Turns false once the cursor has passed its last row; that ends the walk and releases
			// the cursor and database.
			boolean isPend = true;
			if (database == null) {
				database = new DataBase(context_publisher);
				database.open();
			}

			// The first run queries all rows and moves to the first; later runs move one row
			// ahead, since each run handles one row and is re-posted only after its check
			// finishes. With two rows: run one checks row 0, run two checks row 1, and run three
			// moves past the end and cleans up.
			if (c == null) {
				Logger.e("when c null", "when c null");
				c = database.fetchAllAlerts(DataBase.table_transaction, DataBase.Int_transaction);
				if (c != null && c.getCount() > 0) {
					c.moveToFirst();
					Logger.e("when null", "c" + c.getCount());
				}
			} else {
				Logger.e("when moveToNext", "when moveToNext");
				c.moveToNext();
			}

			// On an empty cursor isAfterLast is true as well, so an empty table ends the walk on
			// its first run.
			if (c != null && c.isAfterLast() == true) {
				Logger.e("when isAfterLast", "when isAfterLast");
				isPend = false;
			}

			// Columns 1 to 4 are read as t_id, points, type and app_install_type; clearData uses
			// column 0 as the row key for deletion.
			if (c != null && c.getCount() > 0 && isPend) {
				Logger.e("call pending transaction", "pending transaction");
				String t_id = c.getString(1);
				String points = c.getString(2);
				String type = c.getString(3);
				String app_install_type = c.getString(4);

				Logger.e("call pending t_id", "pending t_id " + t_id);
				// isLiveCall false and isPendingCallback true: the result keeps the walk going
				// through clearData or the retry post, and a success broadcast carries the
				// transaction id.
				new CheckTransactionOperation(t_id, type, app_install_type, points, false, true).execute();
			}
			if (isPend == false) {
				if (c != null) {
					c.close();
				}
				if (database != null) {
					database.close();
				}
				// Nulling both makes the next run query the table again from the start.
				c = null;
				database = null;
			}
		}
	};

	/**
	 * Creates a new manager and package on every call and clears the stored mobile number, email,
	 * maturity rating and asset value, so only values set after this call reach the next request.
	 */
	public static TellalinManager getInstance(Context context) {
		context_publisher = context;
		tellalinManager = new TellalinManager();
		tellalinPackage = new TellalinPackage();
		Settings settings = Settings.getInstance(context_publisher);
		settings.setMobile_number("");
		settings.setEmail_address("");
		settings.setMaturity_rating("");
		settings.setPRE_ASSET_VALUE("");
		return tellalinManager;
	}

	/**
	 * Failures found by checkPermission are only broadcast; the Activity is started in any case.
	 * The asset value and close flag go into Settings because the started Activity reads them from
	 * there in callCampaignList. NEW_TASK lets a non-Activity context start it, and CLEAR_TOP
	 * brings an existing instance to the top.
	 */
	public void getCoins(final Context context, String AssetValue, final boolean CloseOnSuccessFlag) {

		checkPermission(context);

		Settings settings = Settings.getInstance(context);

		settings.setPRE_ASSET_VALUE(AssetValue);
		settings.setPRE_CLOSE_ON_SUCCESS_FLAG(CloseOnSuccessFlag);

		Intent campaigndetail = new Intent(context, TellalinManager.class);
		campaigndetail.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		campaigndetail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(campaigndetail);
	}

	/**
	 * Same launch as the other getCoins, but with the stored asset value cleared.
	 */
	public void getCoins(final Context context, final boolean CloseOnSuccessFlag) {

		checkPermission(context);

		Settings settings = Settings.getInstance(context);

		settings.setPRE_ASSET_VALUE("");
		settings.setPRE_CLOSE_ON_SUCCESS_FLAG(CloseOnSuccessFlag);

		Intent campaigndetail = new Intent(context, TellalinManager.class);
		campaigndetail.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		campaigndetail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(campaigndetail);
	}

	/**
	 * An empty transaction table is reported at once with a status "0" broadcast. Otherwise the
	 * count-only cursor is closed and myRunner, which queries again itself, is started after 100
	 * ms. A null cursor also takes the second path.
	 */
	public void getPendingCoins(Context context) {
		checkPermission(context);
		context_publisher = context;
		Settings settings = Settings.getInstance(context);

		settings.setPRE_ASSET_VALUE("");
		settings.setPRE_CLOSE_ON_SUCCESS_FLAG(false);

		DataBase database = new DataBase(context_publisher);
		database.open();
		Logger.e("when null", "when null");
		Cursor c = database.fetchAllAlerts(DataBase.table_transaction, DataBase.Int_transaction);
		if (c != null && c.getCount() == 0) {

			sendBroadCast("0", "", "", "No pending coins available");

			if (c != null) {
				c.close();
			}
			database.close();

		} else {
			if (c != null) {
				c.close();
			}
			database.close();
			// A fresh Handler is bound to the looper of the calling thread, so the runner and its
			// re-posts run there.
			myHandler = new Handler();
			myHandler.postDelayed(myRunner, 100);
		}
	}

	/**
	 * Sends one status "0" broadcast for the first failing check, in order: INTERNET,
	 * READ_PHONE_STATE, ACCESS_NETWORK_STATE and GET_ACCOUNTS permissions, then a null context,
	 * then no network. Nothing is sent when all checks pass.
	 */
	private void checkPermission(Context context) {

		if (!ManifestData.checkPermission(context, "android.permission.INTERNET")) {
			sendBroadCast("0", "", "", "Undefined permission: android.permission.INTERNET");
		} else if (!ManifestData.checkPermission(context, "android.permission.READ_PHONE_STATE")) {
			sendBroadCast("0", "", "", "Undefined permission: android.permission.READ_PHONE_STATE");
		} else if (!ManifestData.checkPermission(context, "android.permission.ACCESS_NETWORK_STATE")) {
			sendBroadCast("0", "", "", "Undefined permission: android.permission.ACCESS_NETWORK_STATE");
		} else if (!ManifestData.checkPermission(context, "android.permission.GET_ACCOUNTS")) {
			sendBroadCast("0", "", "", "Undefined permission: android.permission.GET_ACCOUNTS permission: android.permission.INTERNET");
		} else {

			if (context == null) {

				sendBroadCast("0", "", "", "Context is null.");

			} else if (!Common.isNetworkAvailable(context)) {

				sendBroadCast("0", "", "", "Problem connecting to the internet. Please Check your Internet connection.");

			}
		}
	}

	/**
	 * Cursor for the pending walk, kept between runs; the locals named c in clearData and
	 * getPendingCoins are separate.
	 */
	Cursor c = null;

	/**
	 * With isDeleted, looks up the row for t_id and deletes it by its column 0 key. With
	 * isDeletedParam, set for pending checks, it re-posts myRunner after a second so the walk
	 * moves to the next row. Otherwise it clears the live transaction state in Settings. For
	 * example, a pending check with status "-1" deletes the row and the walk continues. Any
	 * exception is printed and swallowed.
	 */
	private void clearData(boolean isDeleted, String t_id, boolean isDeletedParam) {
		try {
			Settings settings = Settings.getInstance(context_publisher);
			Cursor c = null;

			Logger.e("clearData", "1");
			DataBase database = new DataBase(context_publisher);
			Logger.e("clearData", "2");
			database.open();
			if (isDeleted) {
				Logger.e("clearData", "data deleted");

				// Only the first matching row is deleted.
				c = database.fetchAlert(DataBase.table_transaction, DataBase.Int_transaction, "t_id=" + t_id);
				if (c != null && c.getCount() > 0) {
					c.moveToFirst();
					database.deleteAlert(DataBase.table_transaction, DataBase.Int_transaction, c.getInt(0));
				}

				Logger.e("clearData", "3");
			}
			if (c != null) {
				c.close();
			}
			if (database != null) {
				database.close();
			}

			if (isDeletedParam) {
				myHandler.postDelayed(myRunner, 1000);
			} else {
				settings.setAPPINSTALLED_TYPE("");
				settings.setPoints("");
				settings.setT_id("");
				settings.setWebdirect(false);
				settings.setAppInstall(false);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A true close-on-success flag finishes the Activity; otherwise the ad screen is shown again.
	 * Any exception, for example a still-null adscreen, also finishes it.
	 */
	private void isFinishNeeded() {

		try {
			boolean CloseOnSuccessFlag = tellalinPackage.getClose_on_success_flag();
			if (CloseOnSuccessFlag) {
				finish();
			} else {
				adscreen.show();
			}
		} catch (Exception e) {
			finish();
		}

	}

	/**
	 * Back first goes through the web view history. When there is none, it stops the pending walk,
	 * releases the cursor and database, and finishes. Other keys fall through to the default
	 * handling.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (adscreen != null) {
				if (adscreen.adview != null && adscreen.adview.canGoBack()) {
					Logger.e("onKeyUp go back", "yes ");
					adscreen.adview.goBack();
					return true;
				} else {
					adscreen = null;
				}
			}
			Logger.e("onKeyUp in reciever", "yes ");
			myHandler.removeCallbacks(myRunner);
			if (c != null) {
				c.close();
			}
			if (database != null) {
				database.close();
			}
			c = null;
			database = null;
			finish();
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Every resume rebuilds the package and shows a new ad screen. If a web-direct or app-install
	 * offer left a transaction id in Settings, that transaction is checked live: type "0" for app
	 * install, "1" for web direct. The live check clears both flags in its result, so one return
	 * to the Activity triggers one check.
	 */
	@Override
	protected void onResume() {

		Logger.e("onresume", "yes");

		Settings settings = Settings.getInstance(this);

		callCampaignList();

		if (adscreen != null && !settings.getT_id().equals("") && (settings.getWebdirect() || settings.getAppInstall())) {
			String type = "1";
			if (settings.getAppInstall()) {
				type = "0";
			}
			adscreen.show();
			Logger.e("in webdirect iner", "d" + settings.getPoints());
			new CheckTransactionOperation(settings.getT_id(), type, settings.getAPPINSTALLED_TYPE(), settings.getPoints(), true, false).execute();
		}
		super.onResume();
	}

	/**
	 * Reads application_id, security_key and U_ID from the manifest meta-data, then fills the
	 * package with Settings values and device data. The advertising id is fetched on a worker
	 * thread, and the rest of the fields, the token and the ad screen follow on the UI thread.
	 */
	private void callCampaignList() {

		final String Appid = String.valueOf(ManifestData.get(context_publisher, "application_id"));
		final String security_key = String.valueOf(ManifestData.get(context_publisher, "security_key"));
		final String U_ID = String.valueOf(ManifestData.get(context_publisher, "U_ID"));
		Settings settings = Settings.getInstance(this);

		Logger.e("app id " + Appid);

		if (tellalinPackage == null) {
			tellalinPackage = new TellalinPackage();
		}

		tellalinPackage.setAsset_value(settings.getPRE_ASSET_VALUE());
		tellalinPackage.setClose_on_success_flag(settings.getPRE_CLOSE_ON_SUCCESS_FLAG());

		String email_add = "";
		try {
			email_add = UserEmailFetcher.getEmail(this);
		} catch (SecurityException e1) {
			e1.printStackTrace();
		}
		Logger.e("email " + email_add);

		// When neither the package nor Settings holds an email, the account email is used, or ""
		// if it is null or a SecurityException was caught. Otherwise the Settings value wins.
		// setEmail_address stores the chosen value in both places.
		if (tellalinPackage.getEmail_address().equals("") && settings.getEmail_address().equals("")) {
			setEmail_address(email_add != null ? email_add : "");
		} else {
			setEmail_address(settings.getEmail_address());
		}

		tellalinPackage.setUid(U_ID);
		tellalinPackage.setAppid(Appid);
		tellalinPackage.setSecurity_key(security_key);

		// Captured once so the timestamp sent in the package is the same one hashed into the
		// token.
		final String timeStamp = "" + Common.getTimestamp();

		tellalinPackage.setOs_version(Common.getOsVersion(this));
		tellalinPackage.setTimestamp(timeStamp);
		tellalinPackage.setAndroidID(Common.getAndroidId(this));
		tellalinPackage.setMac_address(Common.getMacAddress(this));
		tellalinPackage.setDevice_type(Common.getDeviceType(this));

		tellalinPackage.setConnection_type(Common.getNetworkClass(this));
		tellalinPackage.setScreen_density_x(Common.screen_density_x(this));
		tellalinPackage.setScreen_density_y(Common.screen_density_y(this));
		tellalinPackage.setScreen_height(Common.screen_height(this));
		tellalinPackage.setCarrier_name(Common.getcarrier_name(this));
		tellalinPackage.setMobile_no(settings.getMobile_number());

		tellalinPackage.setMaturity_rating(settings.getMaturity_rating());

		// The advertising id must be fetched off the main thread; the ad screen is then shown on the UI thread.
		Thread thread = new Thread() {
			@Override
			public void run() {
				tellalinPackage.setAdvertisingID(getAdvertisingIdThread());
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						tellalinPackage.setApp_bundle_name(Common.getPackageName(TellalinManager.this));
						Logger.e("bundle publisher " + Common.getPackageName(TellalinManager.this));
						Logger.e("bundle current " + Common.getPackageName(TellalinManager.this));

						tellalinPackage.setScreen_density_category(Common.screenDensityCategory(TellalinManager.this));
						tellalinPackage.setCarrier_name(Common.getcarrier_name(TellalinManager.this));
						tellalinPackage.setApp_version(Common.appVersion(TellalinManager.this));
						tellalinPackage.setSdk_version(sdk_version);

						tellalinPackage.setDevice_id(Common.getIMEINo(TellalinManager.this));
						tellalinPackage.setDevice_model(Common.getDeviceName());
						tellalinPackage.setLanguage(Common.language());
						tellalinPackage.setPage(Common.page());
						setPub_meta();

						String md5_token = "";
						try {
							// The token is the MD5 of Android id + timestamp + security key; if
							// hashing throws, it stays empty.
							String hashkey = tellalinPackage.getAndroidID() + timeStamp + tellalinPackage.getSecurity_key();
							md5_token = Common.MD5(hashkey);
						} catch (NoSuchAlgorithmException e) {
							e.printStackTrace();
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						tellalinPackage.setToken(md5_token);

						adscreen = new GetCoinScreen(TellalinManager.this, tellalinPackage);
						adscreen.show();

					}
				});
			}
		};
		thread.start();

	}

	/**
	 * These four setters write to Settings, which the started Activity reads, and to the current
	 * package. tellalinPackage must already exist, so getInstance has to be called first.
	 */
	public void setAsset_value(String asset_value) {
		Settings settings = Settings.getInstance(context_publisher);
		settings.setPRE_ASSET_VALUE(asset_value);
		tellalinPackage.setAsset_value(asset_value);
	}

	public void setEmail_address(String Email_address) {
		Settings settings = Settings.getInstance(context_publisher);
		settings.setEmail_address(Email_address);
		tellalinPackage.setEmail_address(Email_address);
	}

	public void setMobile_no(String mobile_no) {
		Settings settings = Settings.getInstance(context_publisher);
		settings.setMobile_number(mobile_no);
		tellalinPackage.setMobile_no(mobile_no);
	}

	public void setMaturity_rating(String maturity_rating) {
		Settings settings = Settings.getInstance(context_publisher);
		settings.setMaturity_rating(maturity_rating);
		tellalinPackage.setMaturity_rating(maturity_rating);
	}

	/**
	 * The profile setters from here on write only to Settings; setPub_meta reads them back when a
	 * request is built.
	 */
	public void setName(String name) {
		Settings settings = Settings.getInstance(context_publisher);
		settings.setName(name);
	}

	public void setAge(String age) {
		Settings settings = Settings.getInstance(context_publisher);
		settings.setAge(age);
	}

	public void setSex(String sex) {
		Settings settings = Settings.getInstance(context_publisher);
		settings.setSex(sex);
	}

	public void setLocation(String location) {
		Settings settings = Settings.getInstance(context_publisher);
		settings.setLocation(location);
	}

	public void setMartial_Status(String martial_Status) {
		Settings settings = Settings.getInstance(context_publisher);
		settings.setMartial_Status(martial_Status);
	}

	public void setBirthday(String birthday) {
		Settings settings = Settings.getInstance(context_publisher);
		settings.setBirthday(birthday);
	}

	public void setFacebook_ID(String facebook_ID) {
		Settings settings = Settings.getInstance(context_publisher);
		settings.setFacebook_ID(facebook_ID);
	}

	public void setTwitter_Handle(String twitter_Handle) {
		Settings settings = Settings.getInstance(context_publisher);
		settings.setTwitter_Handle(twitter_Handle);
	}

	public void setEducation_Information(String education_Information) {
		Settings settings = Settings.getInstance(context_publisher);
		settings.setEducation_Information(education_Information);
	}

	public void setNationality(String nationality) {
		Settings settings = Settings.getInstance(context_publisher);
		settings.setNationality(nationality);
	}

	public void setEmployment_Status(String employment_Status) {
		Settings settings = Settings.getInstance(context_publisher);
		settings.setEmployment_Status(employment_Status);
	}

	public void setContent_type(String content_type) {
		Settings settings = Settings.getInstance(context_publisher);
		settings.setContent_type(content_type);
	}

	/**
	 * Joins the entries with "#" and drops the trailing separator: {"a","b"} gives "a#b", and an
	 * empty array gives "".
	 */
	public void setPubs(String[] pubs) {
		Settings settings = Settings.getInstance(context_publisher);
		String pubs_temp = "";
		for (int i = 0; i < pubs.length; i++) {
			pubs_temp += pubs[i] + "#";
		}
		if (pubs_temp.length() > 0) {
			pubs_temp = pubs_temp.substring(0, pubs_temp.length() - 1);
		}
		settings.setPubs(pubs_temp);
	}

	/**
	 * Builds pub_meta JSON only when at least one stored profile field or the pubs string is
	 * non-empty; otherwise the package's pub_meta is left unchanged. pubs comes from splitting on
	 * "#": "a#b" gives {"a","b"} and "" gives {""}.
	 */
	private void setPub_meta() {
		Settings settings = Settings.getInstance(context_publisher);
		String name = settings.getName();
		String age = settings.getAge();
		String sex = settings.getSex();
		String location = settings.getLocation();
		String martial_Status = settings.getMartial_Status();
		String birthday = settings.getBirthday();
		String facebook_ID = settings.getFacebook_ID();
		String twitter_Handle = settings.getTwitter_Handle();
		String education_Information = settings.getEducation_Information();
		String nationality = settings.getNationality();
		String employment_Status = settings.getEmployment_Status();
		String content_type = settings.getContent_type();
		String pubs_temp = settings.getPubs();
		String[] pubs = null;

		try {
			pubs = pubs_temp.split("#");
		} catch (Exception e) {
		}

		boolean flag = false;

		if (!name.equals("") || !age.equals("") || !sex.equals("") || !location.equals("") || !martial_Status.equals("") || !birthday.equals("")
				|| !facebook_ID.equals("") || !twitter_Handle.equals("") || !education_Information.equals("") || !nationality.equals("")
				|| !employment_Status.equals("") || !content_type.equals("") || !pubs_temp.equals("")) {
			flag = true;
		}

		if (flag) {

			String pub_meta_json = Common.pub_meta_json(name, age, sex, location, martial_Status, birthday, facebook_ID, twitter_Handle,
					education_Information, nationality, employment_Status, content_type, pubs);
			tellalinPackage.setPub_meta(pub_meta_json);
		}
	}

	/**
	 * coin_status "1" carries the granted coins; "0" carries an error message. Because it is
	 * sticky, a receiver registered later still gets the last one sent.
	 */
	private void sendBroadCast(String coin_status, String coins, String transaction_id, String message) {

		Intent intent = new Intent();
		intent.setAction("tellalin_receiver");
		intent.putExtra("coin_status", coin_status);
		intent.putExtra("coins", coins);
		intent.putExtra("transaction_id", transaction_id);
		intent.putExtra("message", message);
		// Only this app's receivers get the coins.
		intent.setPackage(context_publisher.getPackageName());
		context_publisher.sendStickyBroadcast(intent);
	}

	/**
	 * Posts one transaction id to the server in the background and, on the UI thread, turns the
	 * returned status into a broadcast, a row deletion, a cleanup or a retry.
	 */
	public class CheckTransactionOperation extends AsyncTask<String, Void, String> {

		String t_id;
		String type;
		String points;
		/**
		 * true for the check started from onResume; makes onPostExecute clear the web-direct and
		 * app-install flags.
		 */
		boolean isLiveCall;
		/**
		 * true for checks from the pending walk; after the result is handled the runner is
		 * re-posted and a success broadcast includes the transaction id.
		 */
		boolean isPendingCallback;
		Settings settings;
		String app_install_type;

		public CheckTransactionOperation(String t_id, String type, String app_install_type, String points, boolean isLiveCall,
				boolean isPendingCallback) {

			this.t_id = t_id;
			this.type = type;
			this.points = points;
			this.isLiveCall = isLiveCall;
			this.app_install_type = app_install_type;
			this.isPendingCallback = isPendingCallback;
			settings = Settings.getInstance(context_publisher);
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... arg0) {

			String resultData = "";
			try {
				JSONObject json_request = new JSONObject();
				// Type "0" is an app-install offer: "appinstall" asks whether the app is
				// installed, and any other value asks whether it was opened. Web-direct checks
				// send only t_id.
				if (type.equals("0")) {
					if (app_install_type.equalsIgnoreCase("appinstall")) {
						json_request.put("is_installed", "yes");
					} else {
						json_request.put("is_opened", "yes");
					}
				}
				json_request.put("t_id", t_id);
				Logger.e("request " + json_request.toString());
				// The JSON is encoded by Common and sent as the single form field "fields".
				String send_data = Common.getEncodedValue(json_request.toString());

				ArrayList params = new ArrayList();
				BasicNameValuePair p = new BasicNameValuePair("fields", send_data);

				params.add(p);
				// The base address comes from the transaction_server manifest meta-data, with a
				// built-in default when it is absent.
				Object server = ManifestData.get(context_publisher, "transaction_server");
				resultData = HttpProcess.postDataOnServerPOST((server != null ? server : "https://www.sdk-server.example") + "/mobile/checkTransaction?fields=", params);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return resultData;
		}

		@Override
		protected void onPostExecute(String result) {
			hideLoading();
			String status = "";
			JSONObject jsonResponse;

			// Cleared before the result is read, so even a failed live check is not repeated on
			// the next resume.
			if (isLiveCall) {
				settings.setWebdirect(false);
				settings.setAppInstall(false);
			}
			Logger.e("result", "" + result);

			// "-1" is treated as a connection failure. An empty result, returned when the request
			// threw, takes the decode path, fails to parse and ends in the "Failed" branch.
			if (!result.equals("-1")) {

				String decoded_data = Common.getDecodedValue(result);

				try {

					jsonResponse = new JSONObject(decoded_data);

					// Both keys are tried with and without a trailing space; a parse error leaves
					// status "".
					try {
						status = jsonResponse.getString("status");
					} catch (JSONException e) {
						status = jsonResponse.getString("status ");
					}
					try {
						jsonResponse.getString("message");
					} catch (JSONException e) {
						jsonResponse.getString("message ");
					}

				} catch (JSONException e) {
				}

				// "-1" deletes the row without a broadcast. "0" keeps it and clears the live
				// state. "1" broadcasts the points, deletes the row and then finishes or re-shows
				// the screen. Anything else shows a toast and keeps the row.
				if (status.equals("-1")) {

					clearData(true, t_id, isPendingCallback);

				} else if (status.equals("0")) {

					clearData(false, t_id, isPendingCallback);

				} else if (status.equals("1")) {

					// Pending checks report the transaction id with the coins; the live check
					// sends an empty id. Either way a matching stored t_id is cleared so onResume
					// will not check it again.
					if (isPendingCallback) {
						sendBroadCast("1", points, t_id, "");

						if (settings.getT_id().equals(t_id)) {
							settings.setT_id("");
						}

					} else {
						sendBroadCast("1", points, "", "");
						if (settings.getT_id().equals(t_id)) {
							settings.setT_id("");
						}

					}

					clearData(true, t_id, isPendingCallback);
					isFinishNeeded();

				} else {

					Toast.makeText(context_publisher, "Failed. Try again", Toast.LENGTH_SHORT).show();
					clearData(false, t_id, isPendingCallback);

				}
			} else {
				// On connection failure the row stays in the table, and the walk moves past it
				// after a second.
				Toast.makeText(context_publisher, "Problem connecting to the internet. Please Check your Internet connection.", Toast.LENGTH_SHORT).show();
				if (isPendingCallback) {
					// The transaction stays queued; the runner goes on to the next one.
					myHandler.postDelayed(myRunner, 1000);
				}
				isFinishNeeded();
			}

		}
	}

	/**
	 * Skipped while the Activity is finishing; any open dialog is dismissed before the new one is
	 * posted to the UI thread.
	 */
	public void showLoadingDialog() {
		if (!isFinishing()) {
			hideLoading();
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					dialog = ProgressDialog.show(TellalinManager.this, "", "Loading...");
					dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
				}
			});
		}
	}

	/**
	 * Can be called from any thread, since the check and the dismiss run on the UI thread.
	 */
	public void hideLoading() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
	}

	/**
	 * Blocking lookup, so it is called from the worker thread in callCampaignList. Any of the
	 * caught failures yields "".
	 */
	public String getAdvertisingIdThread() {

		AdvertisingIdClient.Info adInfo = null;
		try {
			adInfo = AdvertisingIdClient.getAdvertisingIdInfo(TellalinManager.this);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (GooglePlayServicesNotAvailableException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (GooglePlayServicesRepairableException e) {
			e.printStackTrace();
		}
		String aid = adInfo != null ? adInfo.getId() : "";
		Logger.e("AdvertisingId " + aid);
		return aid;
	}

}
