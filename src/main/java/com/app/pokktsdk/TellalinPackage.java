/*
 * A plain mutable holder for one set of request data: app, device and network details, user
 * contact details, the page, the timestamp and other request values, plus a close-on-success flag.
 * It contains no logic; each field has one getter and one setter that store and return the value
 * unchanged, with no validation, conversion or synchronization. Callers fill it with setters and
 * read it back with getters, in any order. Until a field is set, its getter returns the field's
 * initial value.
 */
package com.app.pokktsdk;

public class TellalinPackage {
	/**
	 * The fields in this group and in the two later String groups start as empty strings, so their
	 * getters return "" rather than null until set. The setters store null as given.
	 */
	private String app_bundle_name = "",
			screen_density_category = "",
			app_version = "",
			sdk_version = "",
			device_id = "";
	
	/**
	 * Reads advertisingID, which is declared further down; Java lets a method refer to a field
	 * declared later, so the field's position in the class does not matter.
	 */
	public String getAdvertisingID() {
		return advertisingID;
	}
	public void setAdvertisingID(String advertisingID) {
		this.advertisingID = advertisingID;
	}
	private String device_model = "";
	private String language="";
	public String getLanguage() {
		return language;
	}
	public void setLanguage(String language) {
		this.language = language;
	}
	private String advertisingID = "";
	/**
	 * Numeric-looking values such as screen_height, the screen densities and the timestamp are
	 * held as strings; nothing here parses them or checks their range, so "" and non-numeric text
	 * are stored like any other value.
	 */
	private String uid = "",
			appid = "",
			os_version = "",
			androidID = "",
			mac_address = "",
			device_type ="",
			pub_meta = "",
			mobile_no = "",
			email_address = "",
			connection_type = "",
			screen_density_x = "",
			screen_density_y = "",
			screen_height = "",
			carrier_name = "",
			page="",
			timestamp="",
			maturity_rating="",
			asset_value="",
			security_key="";
    /**
     * Starts false.
     */
    private boolean close_on_success_flag;
	
	public String getMaturity_rating() {
		return maturity_rating;
	}

	public void setMaturity_rating(String maturity_rating) {
		this.maturity_rating = maturity_rating;
	}

	public String getSecurity_key() {
		return security_key;
	}

	public void setSecurity_key(String security_key) {
		this.security_key = security_key;
	}

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * This field has no initializer, unlike the other String fields, so getToken returns null
	 * until setToken is called; readers must handle null here, not "".
	 */
	private String token;
	
	public void setToken(String t)
	{
		this.token=t;
	}
	
	public String getToken()
	{
		return this.token;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	
	public String getMac_address() {
		return mac_address;
	}

	public void setMac_address(String mac_address) {
		this.mac_address = mac_address;
	}

	public String getDevice_type() {
		return device_type;
	}

	public void setDevice_type(String device_type) {
		this.device_type = device_type;
	}

	public String getPub_meta() {
		return pub_meta;
	}

	public void setPub_meta(String pub_meta) {
		this.pub_meta = pub_meta;
	}

	public String getMobile_no() {
		return mobile_no;
	}

	public void setMobile_no(String mobile_no) {
		this.mobile_no = mobile_no;
	}

	public String getEmail_address() {
		return email_address;
	}

	public void setEmail_address(String email_address) {
		this.email_address = email_address;
	}

	public String getConnection_type() {
		return connection_type;
	}

	public void setConnection_type(String connection_type) {
		this.connection_type = connection_type;
	}

	public String getScreen_density_x() {
		return screen_density_x;
	}

	public void setScreen_density_x(String screen_density_x) {
		this.screen_density_x = screen_density_x;
	}

	public String getScreen_density_y() {
		return screen_density_y;
	}

	public void setScreen_density_y(String screen_density_y) {
		this.screen_density_y = screen_density_y;
	}

	public String getScreen_height() {
		return screen_height;
	}

	public void setScreen_height(String screen_height) {
		this.screen_height = screen_height;
	}

	public String getCarrier_name() {
		return carrier_name;
	}

	public void setCarrier_name(String carrier_name) {
		this.carrier_name = carrier_name;
	}

	public String getAndroidID() {
		return androidID;
	}

	public void setAndroidID(String androidID) {
		this.androidID = androidID;
	}

	public String getApp_bundle_name() {
		return app_bundle_name;
	}

	public void setApp_bundle_name(String app_bundle_name) {
		this.app_bundle_name = app_bundle_name;
	}

	public String getScreen_density_category() {
		return screen_density_category;
	}

	public void setScreen_density_category(String screen_density_category) {
		this.screen_density_category = screen_density_category;
	}

	public String getOs_version() {
		return os_version;
	}

	public void setOs_version(String os_version) {
		this.os_version = os_version;
	}

	public String getApp_version() {
		return app_version;
	}

	public void setApp_version(String app_version) {
		this.app_version = app_version;
	}

	public String getDevice_id() {
		return device_id;
	}

	public void setDevice_id(String device_id) {
		this.device_id = device_id;
	}

	public String getDevice_model() {
		return device_model;
	}

	public void setDevice_model(String device_model) {
		this.device_model = device_model;
	}
	
	public String getSdk_version() {
		return sdk_version;
	}

	public void setSdk_version(String sdk_version) {
		this.sdk_version = sdk_version;
	}

	/**
	 * Holds asset_value only in memory; Settings keeps its own persisted copy under a separate
	 * key, and nothing in this class copies between the two.
	 */
	public String getAsset_value() {
		return asset_value;
	}

	public void setAsset_value(String asset_value) {
		this.asset_value = asset_value;
	}

    /**
     * Named with "get" rather than "is"; it returns false until setClose_on_success_flag(true) is
     * called.
     */
    public boolean getClose_on_success_flag(){
        return this.close_on_success_flag;
    }

    /**
     * Changes only this object's copy; the flag stored by Settings.setPRE_CLOSE_ON_SUCCESS_FLAG is
     * separate and is not updated by this call.
     */
    public void setClose_on_success_flag(boolean flag){
        this.close_on_success_flag=flag;
    }

}
