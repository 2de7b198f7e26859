/*
 * Stores SDK state and user profile values in the app's default SharedPreferences through one
 * shared instance. Each getter reads one key and returns "" when a string is missing or false when
 * a boolean is missing. Each setter writes one key and commits it before returning. The key names
 * are the string values of the private fields, so data saved earlier can be read back only while
 * those strings stay the same.
 */
package com.app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Settings {
	/**
	 * Created by the first getInstance call, using that call's Context; later calls ignore their
	 * Context argument and return the same object.
	 */
	private static Settings store = null;
	private SharedPreferences pref = null;

	private String PRE_PACKAGE_INSTALL = "pakcage_install";
	private String PRE_POINTS = "points";
	private String PRE_T_ID = "t_id";
	private String PRE_WEBDIRECT = "webdirect";
	private String PRE_APPINSTALLED = "appinstall";
	private String PRE_APPINSTALLED_TYPE = "appinstall_type";
    /**
     * A stored key like the others, kept in its first spelling.
     */
    private String PRE_CLOSE_ON_SUCCESS_FLAG="close_on_success_slag";
    private String PRE_ASSET_VALUE="asset_value";
	private String PRE_MOBILE_NUMBER="mobile_number";
	private String PRE_EMAIL_ADDRESS="email_address";
	private String PRE_MATURITY_RATING="maturity_rating";
	
	/**
	 * The profile keys share the "pub_" prefix. Their stored spellings are the keys on disk, so
	 * editing any of these strings leaves values saved under the old key unreachable.
	 */
	private String Name="pub_name";
	private String Age="pub_age";
	private String Sex="pub_sex";
	private String Location="pub_location";
	private String Martial_Status="pub_maritual_status";
	private String Birthday ="pub_birhtday";
	private String Facebook_ID="pub_fb_id";
	private String Twitter_Handle="pub_twitter";
	private String Education_Information="pub_education";
	private String Nationality="pub_nationality";
	private String Employment_Status="pub_employ_status";
	private String Content_type="pub_content_type";
	private String pubs="pub_extra";

	
	private Settings(Context context) {
		// Uses the context package's default preferences file, so these keys sit alongside any
		// keys the host app writes there.
		pref = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static Settings getInstance(Context context) {
		if (store == null) 
			store = new Settings(context);
		return store;
	}
	
	public String getAPPINSTALLED_TYPE() {
		return pref.getString(PRE_APPINSTALLED_TYPE, "");
	}

	public String getAge() {
		return pref.getString(Age, "");
	}

	/**
	 * Returns false until setAppInstall has written the key at least once.
	 */
	public boolean getAppInstall() {
		return pref.getBoolean(PRE_APPINSTALLED, false);
		
	}

	public String getBirthday() {
		return pref.getString(Birthday, "");
	}

	public String getContent_type() {
		return pref.getString(Content_type, "");
	}

	public String getEducation_Information() {
		return pref.getString(Education_Information, "");
	}

	public String getEmail_address() {
		return pref.getString(PRE_EMAIL_ADDRESS, "");
	}

	public String getEmployment_Status() {
		return pref.getString(Employment_Status, "");
	}

	public String getFacebook_ID() {
		return pref.getString(Facebook_ID, "");
	}

	public String getLocation() {
		return pref.getString(Location, "");
	}

	public String getMartial_Status() {
		return pref.getString(Martial_Status, "");
	}
	public String getMaturity_rating() {
		return pref.getString(PRE_MATURITY_RATING, "");
	}
	
	public String getMobile_number() {
		return pref.getString(PRE_MOBILE_NUMBER, "");
	}

	public String getName() {
		return pref.getString(Name, "");
	}

	public String getNationality() {
		return pref.getString(Nationality, "");
	}

	public String getPRE_ASSET_VALUE() {
		return pref.getString(PRE_ASSET_VALUE, "");
	}

	/**
	 * Reads the persisted close-on-success flag and returns false when it is absent; this is
	 * separate from the in-memory flag in TellalinPackage.
	 */
	public boolean getPRE_CLOSE_ON_SUCCESS_FLAG() {
		return pref.getBoolean(PRE_CLOSE_ON_SUCCESS_FLAG, false);
	}

	public String getPackage_install() {
		return pref.getString(PRE_PACKAGE_INSTALL, "");
	}
	
	public String getPoints() {
		return pref.getString(PRE_POINTS, "");
	}

	public String getPubs() {
		return pref.getString(pubs, "");
	}

	public String getSex() {
		return pref.getString(Sex, "");
	}
	
	public String getT_id() {
		return pref.getString(PRE_T_ID, "");
	}

	public String getTwitter_Handle() {
		return pref.getString(Twitter_Handle, "");
	}

	
	
	public boolean getWebdirect() {
		return pref.getBoolean(PRE_WEBDIRECT, false);
	}


	
	

	/**
	 * Each setter opens its own editor and calls commit(), which writes to disk before returning
	 * and whose boolean result is ignored; setting several values therefore means several separate
	 * writes.
	 */
	public void setAPPINSTALLED_TYPE(String data) {
		pref.edit().putString(PRE_APPINSTALLED_TYPE, data).commit();
	}

	public void setAge(String age) {
		pref.edit().putString(Age, age).commit();
	}

	public void setAppInstall(boolean data) {
		pref.edit().putBoolean(PRE_APPINSTALLED, data).commit();
		
	}

	public void setBirthday(String birthday) {
		pref.edit().putString(Birthday, birthday).commit();
	}

	public void setContent_type(String content_type) {
		pref.edit().putString(Content_type, content_type).commit();
	}

	public void setEducation_Information(String education_Information) {
		pref.edit().putString(Education_Information, education_Information).commit();
	}

	public void setEmail_address(String data) {
		pref.edit().putString(PRE_EMAIL_ADDRESS, data).commit();
	}

	public void setEmployment_Status(String employment_Status) {
		pref.edit().putString(Employment_Status, employment_Status).commit();
	}

	public void setFacebook_ID(String facebook_ID) {
		pref.edit().putString(Facebook_ID, facebook_ID).commit();
	}

	public void setLocation(String location) {
		pref.edit().putString(Location, location).commit();
	}

	public void setMartial_Status(String martial_Status) {
		pref.edit().putString(Martial_Status, martial_Status).commit();
	}
	public void setMaturity_rating(String data) {
		pref.edit().putString(PRE_MATURITY_RATING, data).commit();
	}

	public void setMobile_number(String data) {
		pref.edit().putString(PRE_MOBILE_NUMBER, data).commit();
	}

	
	public void setName(String name) {
		pref.edit().putString(Name, name).commit();
	}

	public void setNationality(String nationality) {
		pref.edit().putString(Nationality, nationality).commit();
	}

	
	public void setPRE_ASSET_VALUE(String data) {
		pref.edit().putString(PRE_ASSET_VALUE, data).commit();
	}

    public void setPRE_CLOSE_ON_SUCCESS_FLAG(boolean data) {
        pref.edit().putBoolean(PRE_CLOSE_ON_SUCCESS_FLAG, data).commit();
    }

	
	
	/**
	 * The only setter that also logs; it sends the value through Logger at error level before
	 * storing it.
	 */
	public void setPackage_install(String data) {
		Logger.e("setPackage_install "+data);
		pref.edit().putString(PRE_PACKAGE_INSTALL, data).commit();
	}

	public void setPoints(String data) {
		pref.edit().putString(PRE_POINTS, data).commit();
	}

	public void setPubs(String pubs) {
		// The parameter has the same name as the key field, so this.pubs is needed to select the
		// key "pub_extra"; a bare pubs would use the value itself as the key.
		pref.edit().putString(this.pubs, pubs).commit();
	}

	public void setSex(String sex) {
		pref.edit().putString(Sex, sex).commit();
	}
	public void setT_id(String data) {
		pref.edit().putString(PRE_T_ID, data).commit();
	}

	public void setTwitter_Handle(String twitter_Handle) {
		pref.edit().putString(Twitter_Handle, twitter_Handle).commit();
	}

	/**
	 * Stores a boolean; getWebdirect returns false until this has been called.
	 */
	public void setWebdirect(boolean data) {
		pref.edit().putBoolean(PRE_WEBDIRECT, data).commit();

	}


}
