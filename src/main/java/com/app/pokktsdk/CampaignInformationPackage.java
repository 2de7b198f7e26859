/*
 * Plain holder for one app's name, id, country, language and virtual currency, all kept as
 * strings. Setters store values as given with no checks, and any field not set stays null.
 */
package com.app.pokktsdk;

public class CampaignInformationPackage {

	private String app_name;
	private String appid;
	private String country;
	private String language;
	private String virtual_currency;

	public String getApp_name() {
		return app_name;
	}

	public String getAppid() {
		return appid;
	}

	public String getCountry() {
		return country;
	}

	public String getLanguage() {
		return language;
	}

	public String getVirtual_currency() {
		return virtual_currency;
	}

	public void setApp_name(String app_name) {
		this.app_name = app_name;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setVirtual_currency(String virtual_currency) {
		this.virtual_currency = virtual_currency;
	}

}
