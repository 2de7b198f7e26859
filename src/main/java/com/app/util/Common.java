/*
 * Static helpers for an Android app that turn device, network, screen and package facts into
 * strings, hash and Base64-encode text, build a JSON metadata string, and show alerts or toasts.
 * No state is kept between calls; each method reads what it needs from the Context or Activity it
 * is given, from system services, or from Build. Many getters replace a null platform value with
 * the empty string, so callers can concatenate results without null checks, while the IMSI and
 * IMEI getters pass the platform value through as is.
 */
package com.app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONObject;

public class Common {

	/**
	 * Looks only at the mobile-data network: with wifi connected and mobile data off it returns
	 * false.
	 */
	public static boolean IsMobileInternet(Context context) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mMobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			// devices without a mobile radio report no mobile network info
			if (mMobile != null && mMobile.isConnected()) {
					return true;
			} else {
			return false;
			}
	}
		
	/**
	 * Maps the screen's densityDpi bucket to a label; for example 240 dpi, which is DENSITY_HIGH,
	 * gives "HDPI".
	 */
	public static String screenDensityCategory(Context context) {
			String category = "";
			int density = context.getResources().getDisplayMetrics().densityDpi;
			// Densities other than these four, such as DENSITY_XXHIGH, return the empty string.
			switch (density) {
				case DisplayMetrics.DENSITY_LOW:
				category = "LDPI";
				break;
				case DisplayMetrics.DENSITY_MEDIUM:
				category = "MDPI";
				break;
				case DisplayMetrics.DENSITY_HIGH:
				category = "HDPI";
				break;
				case DisplayMetrics.DENSITY_XHIGH:
				category = "XHDPI";
			}
		return category;
	}
		
	/**
	 * Returns the subscriber id exactly as TelephonyManager gives it, with no empty-string
	 * fallback, and any exception from the call is not caught here.
	 */
	public static String GetIMSInumber(Context context) {
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return telephonyManager.getSubscriberId();
	}

	/**
	 * Same pattern as GetIMSInumber, for the device id: the platform value is returned unchanged
	 * and any exception from the call propagates.
	 */
	public static String getIMEINo(Context context) {
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return telephonyManager.getDeviceId();
	}
		
	/**
	 * Wall-clock milliseconds since the Unix epoch, so the value can jump if the device clock is
	 * changed.
	 */
	public static long getTimestamp() {
		long timeStamp = System.currentTimeMillis();
		return timeStamp;
	}
	
	
	
	public static String getDeviceType(Context context) {
        	String deviceType;
        	Configuration configuration = context.getResources().getConfiguration();
        	// Only the size bits of screenLayout are compared. LARGE and XLARGE count as "Tablet";
        	// SMALL, NORMAL and undefined count as "Phone".
        	int screenSize = configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
         	boolean isLargeScreen= screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        
        	if (isLargeScreen)
         			deviceType = "Tablet";
        	else 
        		   deviceType = "Phone";
        	return deviceType;
	}	
	
	/**
	 * Fixed values, independent of the device: language() always gives "en" and page() always the
	 * string "1".
	 */
	public static String language(){
		return "en";
	}
	
	public static String page(){
		return "1";
	}
	
	public static void hideKeyboard(Activity activity) {
			try {
				    InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				
				    // getCurrentFocus() returns null when no view has focus; the resulting
				    // exception is logged rather than thrown.
				    inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			    } catch (Exception x) {
					Log.e("KeyBoardUtil", x.toString(), x);
			    }
	}
	
	
	/**
	 * Returns the release string from Build; the empty-string concatenation only changes the type,
	 * and would turn a null into "null".
	 */
	public static String getOsVersion(Context context) {
		
		String osVersion = Build.VERSION.RELEASE;
		return "" +osVersion;
		
		
	}
	
	/**
	 * Null package names become the empty string, matching the other getters here.
	 */
	public static String getPackageName(Context ctx) {
		String pckgname = ctx.getPackageName();
        	if(pckgname == null) 
				   pckgname = "";
        	return pckgname;
	}

	public static String getBasePath(Activity act) {
			String basePath;
			File cacheDir = act.getApplication().getExternalCacheDir();
        // The returned path always ends in "/". When the app's external cache is unavailable, a
        // fixed folder under the external storage root is used instead.
        if (cacheDir != null && cacheDir.exists())
			basePath = cacheDir.getAbsolutePath() + "/";
			else {
			File baseDir = Environment.getExternalStorageDirectory();
					basePath = baseDir.getAbsolutePath() + "/Tellalin/";
			}			
			return basePath;
	}
			
	public static boolean isNetworkAvailable(Context ctx) {
       	// Starts as available, so any exception during the checks reports the network as up.
       	boolean status=true;
        try {           
				ConnectivityManager cm=(ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
				// Wifi is checked first. Mobile data and WiMAX are only consulted when wifi is
				// absent or not connected.
				if(cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)==null
						|| cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState()!=NetworkInfo.State.CONNECTED) {
							TelephonyManager tm=(TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);
							// Worked case: wifi disconnected, data state DATA_DISCONNECTED and SDK
							// 10 with no WiMAX network info gives false; with data state
							// DATA_CONNECTING it stays true. Below SDK 8 the WiMAX lookup is
							// skipped by the short-circuit ||.
							if(tm.getDataState()!=TelephonyManager.DATA_CONNECTED
									&& tm.getDataState()!=TelephonyManager.DATA_CONNECTING
									&& (Integer.parseInt(android.os.Build.VERSION.SDK)<8
										|| cm.getNetworkInfo(ConnectivityManager.TYPE_WIMAX)==null
										|| cm.getNetworkInfo(ConnectivityManager.TYPE_WIMAX).getState()!=NetworkInfo.State.CONNECTED)) {
								status = false;
							}
						}            
        			} 
       			 catch (Exception ex) { 
        		}        
        		return status;   
        }  
				
	
	/**
	 * Labels the connection: "Wifi" when the active network is wifi, otherwise the radio type
	 * bucketed into "2G", "3G" or "4G".
	 */
	public static String getNetworkClass(Context ctx) {
				String strType ="";
		         try{ 
					TelephonyManager tm=(TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);
					// The radio type is read before the wifi test, so a failure of getNetworkType
					// also ends in the empty string even when wifi is active.
					int network_type = tm.getNetworkType(); 
				// Wifi is decided from the active network before the radio type is looked at. With
				// no active network the exception is caught and the empty string is returned.
				if (((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI) {
					strType = "Wifi";
				} else {
						switch (network_type) 
						{
						// GPRS, EDGE, CDMA, iDEN and 1xRTT count as 2G; UMTS, the EVDO revisions,
						// eHRPD and the HSPA family as 3G; only LTE as 4G.
						case TelephonyManager.NETWORK_TYPE_GPRS: {
							
							strType = "2G";
							break;
						}
						case TelephonyManager.NETWORK_TYPE_UMTS:{
							
							strType = "3G";
							break;
						}
						case TelephonyManager.NETWORK_TYPE_EDGE: {
							
							strType = "2G";
							break;
						}
						case TelephonyManager.NETWORK_TYPE_LTE:{
							
							strType = "4G";
							break;
						}
						case TelephonyManager.NETWORK_TYPE_CDMA: 
							strType = "2G";
							break;
						case TelephonyManager.NETWORK_TYPE_IDEN:
							strType = "2G";
							break;
						case TelephonyManager.NETWORK_TYPE_EVDO_0: 
							strType = "3G";
							break;
						case TelephonyManager.NETWORK_TYPE_EVDO_A:
							strType = "3G";
							break;
						case TelephonyManager.NETWORK_TYPE_EVDO_B:
							strType = "3G";
							break;
						case TelephonyManager.NETWORK_TYPE_EHRPD:
							strType = "3G";
							break;
						case TelephonyManager.NETWORK_TYPE_1xRTT:
							strType = "2G";
							break;
						case TelephonyManager.NETWORK_TYPE_HSDPA:
							strType = "3G";
							break;
							
						case TelephonyManager.NETWORK_TYPE_HSUPA:
							strType = "3G";
							break;
						case TelephonyManager.NETWORK_TYPE_HSPA:
							strType = "3G";
							break;
						case TelephonyManager.NETWORK_TYPE_HSPAP:
							strType = "3G";
							break;
							
						// Unlisted radio types map to "Unknown", so an empty result only comes
						// from a caught exception.
						default:
						strType = "Unknown"; 
						break;
						}
				 }
			} 
			catch(Exception ex){ 
				ex.printStackTrace();
			}
			return strType;
	}
	
	
	
	
	
	/**
	 * Lowercase hex of a byte array, two characters per byte, so {0x0A, (byte) 0xFF} gives "0aff"
	 * and an empty array gives "".
	 */
	private static String convertToHex(byte[] data) 
	{
			StringBuffer buf = new StringBuffer();
			for (int i = 0; i < data.length; i++) 
			{
					// Widening to int sign-extends the byte, so the mask keeps only the high
					// nibble. For byte -1, (0xFFFFFFFF >>> 4) & 0x0F = 15, written as 'f'.
					int halfbyte = (data[i] >>> 4) & 0x0F;
					int two_halfs = 0;
				// The loop runs twice per byte, high nibble then low, so every byte gives two
				// lowercase hex digits. For example, 0x0A gives "0a", with its leading zero kept.
				do {
							if ((0 <= halfbyte) && (halfbyte <= 9))
									buf.append((char) ('0' + halfbyte));
							else
								buf.append((char) ('a' + (halfbyte - 10)));
							// Loads the low nibble, which the loop's second pass writes.
							halfbyte = data[i] & 0x0F;
				} while(two_halfs++ < 1);
			}
			return buf.toString();
	} 
		
	/**
	 * MD5 of the UTF-8 bytes of text as lowercase hex; a null text throws NullPointerException
	 * from getBytes.
	 */
	public static String MD5(String text) throws NoSuchAlgorithmException, UnsupportedEncodingException  
	{
			MessageDigest md;
			md = MessageDigest.getInstance("MD5");
			byte[] md5hash;
			byte[] textBytes = text.getBytes("UTF-8");
			md.update(textBytes, 0, textBytes.length);
			md5hash = md.digest();
			// A 16-byte MD5 digest always becomes 32 lowercase hex characters.
			return convertToHex(md5hash);
	}
			
	/**
	 * Builds a flat JSON object of profile strings under fixed keys that contain spaces, then
	 * appends pub0, pub1 and so on from pub_array. The object is created before the try, so a
	 * string is always returned, at least "{}" when every value is null.
	 */
	public static String pub_meta_json(String Name,String Age,String sex,String Location,String martial_status,String Birthday,String Facebook_ID,String Twitter_Handle,String Education_Information,String Nationality,String Employment_Status, String Content_type,String pub_array[]){
			JSONObject metadatajsonobj = new JSONObject();   
	    try {
				metadatajsonobj.put("Name", Name);
				metadatajsonobj.put("Sex", sex);
				metadatajsonobj.put("Location", Location);
				metadatajsonobj.put("Age", Age);
				metadatajsonobj.put("Martial Status", martial_status);
				metadatajsonobj.put("Birthday", Birthday);
				metadatajsonobj.put("Facebook ID", Facebook_ID);
				metadatajsonobj.put("Twitter Handle", Twitter_Handle);
				metadatajsonobj.put("Education Information", Education_Information);
				metadatajsonobj.put("Nationality", Nationality);
				metadatajsonobj.put("Employment Status", Employment_Status);
				metadatajsonobj.put("Content type", Content_type);
				// org.json drops a key whose value is put as null, so null arguments are left out
				// of the output. Array entries are keyed by index; {"a","b"} adds "pub0":"a" and
				// "pub1":"b".
				if(pub_array != null)
					for(int i=0;i<pub_array.length;i++)
						metadatajsonobj.put("pub"+i, pub_array[i]);
	  } catch (Exception e) 
	  {
				e.printStackTrace();
	  } 
		return metadatajsonobj.toString();
	}
	
	/**
	 * Uppercases only the first character and leaves the rest untouched, so "abc" gives "Abc" and
	 * "aBC" gives "ABC".
	 */
	private static String capitalize(String s) {
          // Null or empty input returns "", so callers never get an exception from a missing
          // value.
          if (s == null || s.length() == 0) {
                              return "";
          }
          char first = s.charAt(0);
          if (Character.isUpperCase(first)) {
                              return s;
          } else {
                              return Character.toUpperCase(first) + s.substring(1);
          }
	}
 
	public static String getDeviceName() {
			String manufacturer = Build.MANUFACTURER;
			String model = Build.MODEL;
			// Avoids repeating the maker when the model already begins with it. The match is
			// case-sensitive: maker "abc" with model "X1" gives "Abc X1", and with model "abc X1"
			// gives "Abc X1".
			if (model.startsWith(manufacturer)) {
					return capitalize(model);
			} else {
     				  return capitalize(manufacturer) + " " + model;
			}
	}
	
	/**
	 * ANDROID_ID from secure settings, or the empty string when the setting is absent.
	 */
	public static String getAndroidId(Context context) {
			String androidId = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
			if(androidId == null)
				androidId = "";
			return androidId;
	}
	
	/**
	 * Returns only the device model from Build, not a full HTTP user-agent value.
	 */
	public static String getUserAgent(Context ctx) {
		String UserAgent = Build.MODEL;
		return UserAgent;
	}
	
	public static String appVersion(Context context){
		
        String version = "";
        // On any failure the empty string is returned in place of the version name.
        try {
            PackageInfo pinfo;
            pinfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            version = pinfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }		
		return version;
	}		
	/**
	 * Reads the MAC from the current wifi connection info; a null address becomes the empty
	 * string.
	 */
	public static String getMacAddress(Context context){
		
		
		WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		String mac = wifiInfo.getMacAddress();
		
		if(mac == null)
			mac = "";
	
        	return mac;
	}	
			
	public static String getEncodedValue(String plainpass) {
			// getBytes() here and new String() in getDecodedValue both use the platform default
			// charset, so the two round-trip only under the same default.
			final byte[] authBytes = plainpass.getBytes();
			// DEFAULT ends the output with a newline and wraps lines at 76 characters, so "abc"
			// encodes to "YWJj\n".
			String base64 = Base64.encodeToString(authBytes, Base64.DEFAULT);
			return base64;
	}
	
	
	/**
	 * Inverse of getEncodedValue: "YWJj\n" decodes back to "abc" when both sides share the same
	 * default charset.
	 */
	public static String getDecodedValue(String encodedString)
	{
		// Malformed input throws IllegalArgumentException, which is not caught here.
		byte[] response = Base64.decode(encodedString, Base64.DEFAULT);
		String str = new String(response);
		return str;
	}
	
	/**
	 * Width in pixels of the default display as a decimal string, so a width of 1080 gives "1080".
	 */
	public static String screen_width(Context context){
        final DisplayMetrics displayMetrics = new DisplayMetrics();

        WindowManager winMan = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display screenDisplay = winMan.getDefaultDisplay();
        screenDisplay.getMetrics(displayMetrics);

        int screenW = displayMetrics.widthPixels;
		String w = ""+screenW;
		return w;
	}
	
	
	/**
	 * Same steps as screen_width, reading heightPixels.
	 */
	public static String screen_height(Context context){
         final DisplayMetrics displayMetrics = new DisplayMetrics();

        WindowManager winMan = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display screenDisplay = winMan.getDefaultDisplay();
        screenDisplay.getMetrics(displayMetrics);

        int screenH = displayMetrics.heightPixels;
		String h = ""+screenH;
		return h;
	}
	
	/**
	 * Physical pixels per inch along x as a float string such as "320.0"; this is not densityDpi,
	 * the bucket screenDensityCategory uses. screen_density_y reads ydpi the same way.
	 */
	public static String screen_density_x(Context context){	
				
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		String xdpi = ""+dm.xdpi;
		return xdpi;
	}

	public static String screen_density_y(Context context){

		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		String ydpi = ""+dm.ydpi;
		return ydpi;
	}
	
	/**
	 * Operator name of the current network, or the empty string when the platform returns null.
	 */
	public static String getcarrier_name(Context context){
			TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			String provider = telephonyManager.getNetworkOperatorName();
			if(provider == null)
				provider = "";
			return provider;
	
	}

	/**
	 * Builds an OK-only dialog and shows it; exceptions while building or showing are swallowed by
	 * the empty catch, so a Context that cannot host a window simply shows nothing.
	 */
	public static void showAlertDialog(final Context act, String title, String message, final boolean needToClose) 
	{
			try 
			{
					AlertDialog adb = new AlertDialog.Builder(act).setPositiveButton("OK", new DialogInterface.OnClickListener() 
					{
					@Override
					public void onClick(DialogInterface dialog, int which) {
					// When needToClose is true, act must be an Activity. This cast runs on click,
					// after the surrounding try has already returned, so a failure here is not
					// caught.
					if (needToClose)
						((Activity) act).finish();
					}
			}).create();
					if (title != null)
						adb.setTitle(title);
					if (message != null)
						adb.setMessage(message);
					adb.show();
					// Only the OK button dismisses the dialog; back presses and outside taps are
					// ignored.
					adb.setCancelable(false);
			} catch (Exception localException)
			{
			}
	}
	
	/**
	 * The GET_ACTIVITIES flag only widens what is fetched; the answer depends solely on whether
	 * the lookup succeeds.
	 */
	public static boolean isPackageInstalled(Context context, String packageName)
	{
			boolean installed=false;
			PackageManager pm=context.getPackageManager();
			try 
			{
					// NameNotFoundException means the package is absent; any other exception still
					// propagates to the caller.
					pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
					installed=true;
			} catch (PackageManager.NameNotFoundException e)
			{
					installed=false;
			} 
			return installed;
	}
	
	/**
	 * Shows msg as a short toast; no dialog is built and act is not finished.
	 */
	public static void showCustomAlertDialog(final Activity act, String msg, final boolean needToClose) 
	{
			Toast.makeText(act, msg, Toast.LENGTH_SHORT).show();
	}
}
