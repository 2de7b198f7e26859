/*
 * Turns a JSON response string into campaign objects by subclassing JSONObject, so every reader
 * works on the already-parsed tree. The four top-level getters and both list readers fall back to
 * empty values instead of throwing. readCategoryList maps each element of the "campaigns" array to
 * a CampaignsListPackage, and readParentList maps the "information" object to a
 * CampaignInformationPackage. The readers need no call order, since each one reads the parsed tree
 * without changing it.
 */
package com.app.pokktsdk;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class takes the JSON String and then convert it into
 * Java Objects for manipulation.
 * 
 */

public class JSONObjectMovieDetails extends JSONObject {

	/**
	 * Parsing happens here, so malformed input throws JSONException to the caller before any
	 * reader can be used.
	 */
	public JSONObjectMovieDetails(String json) throws JSONException { 
		super(json);
	}
	
	
	
	

	/**
	 * Each getter returns the value under its key, or "" when the key is missing or the lookup
	 * throws; the exception is swallowed, so a missing key looks the same as an empty value.
	 */
	public String getcode() 		  {String value=""; 	try{value	 = this.getString("code"); 	} 	catch(Exception e){} return value;  	}
	public String getcount() 	      {String value=""; 	try{value	 = this.getString("count"); } catch(Exception e){} return value;  	}
	public String getmessage() 		  {String value=""; 	try{value	 = this.getString("message"); } catch(Exception e){} return value;  	}
	public String getpages() 	      {String value=""; 	try{value	 = this.getString("pages"); } catch(Exception e){} return value;  	}



	/**
	 * Builds one CampaignsListPackage per element of "campaigns", in array order, and never
	 * returns null.
	 */
	public ArrayList<CampaignsListPackage> readCategoryList(){
		ArrayList<CampaignsListPackage> package_list = new ArrayList<CampaignsListPackage>();
		JSONArray campaigns ;
		try {

			campaigns = this.getJSONArray("campaigns");
			// The outer try wraps the whole loop: a missing "campaigns" key gives an empty list,
			// and a non-object element stops the loop at that index, so if the third element is a
			// number the list holds only the first two campaigns.
			for(int i=0;i<campaigns.length();i++){
				CampaignsListPackage clp = new CampaignsListPackage();
				JSONObject campaign = campaigns.getJSONObject(i);

                // Each field is read in its own try, so a missing key leaves that field "" without
                // dropping the campaign; only campaign_id, campaign_title and campaign_description
                // print a stack trace when they fail.
                String campaign_id = "";
                try {
                    campaign_id = campaign.getString("campaign_id");
                } catch (Exception e){
                    e.printStackTrace();
                }

                String title = "" ;
				try {
					title = campaign.getString("campaign_title");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String campaign_description = "";
				try {
					campaign_description = campaign.getString("campaign_description");
				} catch (JSONException e) {
					e.printStackTrace();
				}
                String other_phone_desc = "";
                try {
                    other_phone_desc = campaign.getString("other_phone_desc");
                } catch (Exception e){

                }
                String flike = "";
                try {
                    flike = campaign.getString("flike");
                } catch (Exception e){

                }
                String campaign_form_url = "";
                try {
                    campaign_form_url = campaign.getString("campaign_form_url");
                } catch (Exception e){

                }
                String maxlead = "";
                try {
                    maxlead = campaign.getString("maxlead");
                } catch (Exception e){

                }
                String campaign_musermoney = "";
                try {
                    campaign_musermoney = campaign.getString("campaign_musermoney");
                } catch (Exception e){

                }
                String campaign_form_type = "";
                try {
                    campaign_form_type  = campaign.getString("campaign_form_type");
                } catch (Exception e){

                }
                String camp_depend = "";
                try {
                    camp_depend= campaign.getString("camp_depend");
                } catch (Exception e){

                }
                String campaign_type = "";
                try {
                    campaign_type= campaign.getString("campaign_type");
                } catch (Exception e){

                }
                String iframe = "";
                try {
                    iframe= campaign.getString("iframe");
                } catch (Exception e){

                }
                String ppt = "";
                try {
                    ppt= campaign.getString("ppt");
                } catch (Exception e){

                }
                String ad_logo = "";
                try {
                    ad_logo= campaign.getString("ad_logo");
                } catch (Exception e){

                }
                String ad_name = "";
                try {
                    ad_name= campaign.getString("ad_name");
                } catch (Exception e){

                }
				// All fifteen strings are copied into the package, including the "" defaults for
				// missing keys.
				clp.setCampaign_id(campaign_id);
				clp.setCampaign_title(title);
				clp.setCampaign_description(campaign_description);
                clp.setOther_phone_desc(other_phone_desc);
                clp.setFlike(flike);
                clp.setCampaign_form_url(campaign_form_url);
                clp.setMaxlead(maxlead);
                clp.setCampaign_musermoney(campaign_musermoney);
                clp.setCampaign_form_type(campaign_form_type);
                clp.setCamp_depend(camp_depend);
                clp.setCampaign_type(campaign_type);
                clp.setIframe(iframe);
                clp.setPpt(ppt);
                clp.setAd_logo(ad_logo);
                clp.setAd_name(ad_name);

				package_list.add(clp);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return package_list;
	}




	/**
	 * Reads the "information" object into a new CampaignInformationPackage and never returns null.
	 */
	public CampaignInformationPackage readParentList(){
		CampaignInformationPackage cip = new CampaignInformationPackage();
		JSONObject information;
		try {
			information = this.getJSONObject("information");
			// All five reads run before any setter, so if one key such as "country" is missing,
			// none of the five setters run and cip comes back unfilled.
			String app_name= information.getString("app_name");
			String appid= information.getString("appid");
			String virtual_currency= information.getString("virtual_currency");
			String country= information.getString("country");
			String language= information.getString("language");
			cip.setApp_name(app_name);
			cip.setAppid(appid);
			cip.setVirtual_currency(virtual_currency);
			cip.setCountry(country);
			cip.setLanguage(language);
		}catch (JSONException e) {
			e.printStackTrace();
		}

		return cip;
	}

	
}
