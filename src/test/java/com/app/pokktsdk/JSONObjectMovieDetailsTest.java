/*
 * Feeds campaign-list JSON into JSONObjectMovieDetails and checks three things read from it: the
 * header fields, the campaign packages and the information package. The first test shows header
 * values come back as strings, including the numeric pages. The second shows what survives when
 * parts of the input are broken or missing.
 */
package com.app.pokktsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;

import org.junit.Test;

public class JSONObjectMovieDetailsTest {

	@Test
	public void campaignResponseIsReadIntoItsPackages() throws Exception {
		JSONObjectMovieDetails response = new JSONObjectMovieDetails("{\"code\":200,\"count\":\"2\",\"pages\":3,"
				+ "\"campaigns\":[{\"campaign_id\":\"9\",\"campaign_title\":\"Striker\",\"campaign_description\":\"Install\","
				+ "\"campaign_musermoney\":\"75\",\"ad_name\":\"Striker Pro\"},{\"campaign_id\":\"10\"}],"
				+ "\"information\":{\"app_name\":\"Tiki Taka\",\"appid\":\"tikitaka-app\",\"virtual_currency\":\"coins\","
				+ "\"country\":\"ES\",\"language\":\"es\"}}");

		assertEquals("200", response.getcode());
		assertEquals("2", response.getcount());
		assertEquals("3", response.getpages());
		// The input has no message key, and the getter answers with the empty string instead of
		// null.
		assertEquals("", response.getmessage());
		ArrayList<CampaignsListPackage> campaigns = response.readCategoryList();
		assertEquals(2, campaigns.size());
		assertEquals("Striker", campaigns.get(0).getCampaign_title());
		assertEquals("Install", campaigns.get(0).getCampaign_description());
		assertEquals("75", campaigns.get(0).getCampaign_musermoney());
		assertEquals("Striker Pro", campaigns.get(0).getAd_name());
		assertEquals("10", campaigns.get(1).getCampaign_id());
		// The second campaign carries only its id, and its other fields come back as empty
		// strings.
		assertEquals("", campaigns.get(1).getCampaign_title());
		CampaignInformationPackage information = response.readParentList();
		assertEquals("coins", information.getVirtual_currency());
		assertEquals("ES", information.getCountry());
	}

	@Test
	public void brokenPartsLeaveWhatWasReadBefore() throws Exception {
		JSONObjectMovieDetails response = new JSONObjectMovieDetails("{\"campaigns\":[{\"campaign_id\":\"9\"},7,{\"campaign_id\":\"11\"}],"
				+ "\"information\":{\"app_name\":\"Tiki Taka\"}}");

		// The entry 7 is not an object, so reading stops there. Campaign 11, which comes after it,
		// is dropped, and the list holds one package.
		assertEquals(1, response.readCategoryList().size());
		// All other information keys are missing, and even the app_name that is present reads back
		// null. A missing campaign field, by contrast, reads as the empty string.
		assertNull(response.readParentList().getApp_name());
		// With no campaigns key at all, the list is empty rather than null.
		assertEquals(0, new JSONObjectMovieDetails("{}").readCategoryList().size());
	}
}
