/*
 * Checks the provider settings classes, the Config server URL and the AerServ VAST extension
 * parser directly, without the ad server. The three provider settings classes read the same
 * Properties: a context, a controller id whose ProviderListener is looked up in
 * ProviderListenerLocator, and a ThirdPartyProviderAd that holds per-provider JSON data. Each
 * class must accept a full set and must refuse, with the same message, any set that lacks one of
 * these entries.
 */
package com.zalvebex.as;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Xml;

import com.zalvebex.as.adapter.asaerserv.BaseProviderConfiguration;
import com.zalvebex.as.config.Config;
import com.zalvebex.as.controller.listener.ProviderListener;
import com.zalvebex.as.controller.listener.ProviderListenerLocator;
import com.zalvebex.as.model.ad.ThirdPartyProviderAd;
import com.zalvebex.as.model.vast.AerServ;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class ProviderSettingsTest {

	/**
	 * Its callbacks do nothing; only its identity matters, for the assertSame on
	 * getProviderListener.
	 */
	private final ProviderListener providerListener = new ProviderListener() {
		@Override
		public void onProviderAttempt() {
		}

		@Override
		public void onProviderImpression() {
		}

		@Override
		public void onProviderFailure() {
		}

		@Override
		public void onProviderFinished() {
		}

		@Override
		public void onProviderDismissed() {
		}
	};

	private static Properties settings(Object context, String controllerId, String data) throws Exception {
		// Properties is a Hashtable, so a null value here would throw NullPointerException;
		// isDebug is stored as a Boolean, not a string.
		Properties properties = new Properties();
		properties.put("context", context);
		properties.put("controllerId", controllerId);
		properties.put("providerAd", new ThirdPartyProviderAd("provider", new JSONObject(data)));
		properties.put("isDebug", true);
		return properties;
	}

	/** The message each of the three provider settings refuses the properties with. */
	private static List<String> refusals(final Properties properties) {
		List<String> messages = new ArrayList<String>();
		// Each constructor runs through assertThrows, which fails the test if it returns normally
		// or throws anything but IllegalArgumentException. The messages come back in the order
		// yume, asspecificmedia, BaseProviderConfiguration.
		for (ThrowingRunnable settings : new ThrowingRunnable[] {
				() -> new com.zalvebex.as.adapter.asyume.BaseConfig(properties),
				() -> new com.zalvebex.as.adapter.asspecificmedia.BaseConfig(properties),
				() -> new BaseProviderConfiguration(properties)}) {
			messages.add(assertThrows(IllegalArgumentException.class, settings).getMessage());
		}
		return messages;
	}

	@Test
	public void providerSettingsAcceptFullPropertiesAndRefuseEachMissingEntry() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		// The locator is a singleton, so this registration outlives the test; controller-2 is
		// never registered, which gives the missing-listener case.
		ProviderListenerLocator.getInstance().registerProviderListener("controller-1", providerListener);
		String data = "{\"ASYume\":{\"domain\":\"tikitaka\",\"server\":\"http://127.0.0.1:18476/\"},"
				+ "\"ASSpecificMedia\":{\"locationId\":\"loc-7\"}}";

		Properties full = settings(activity, "controller-1", data);
		com.zalvebex.as.adapter.asyume.BaseConfig yume = new com.zalvebex.as.adapter.asyume.BaseConfig(full);
		assertEquals("tikitaka", yume.getYuMeAdParams().domainId);
		assertEquals("http://127.0.0.1:18476/", yume.getYuMeAdParams().adServerUrl);
		assertSame(providerListener, yume.getProviderListener());
		assertEquals("loc-7", new com.zalvebex.as.adapter.asspecificmedia.BaseConfig(full).getLocationId());
		assertTrue(new BaseProviderConfiguration(full).getIsDebug());

		for (String entry : new String[] {"context", "controllerId", "providerAd"}) {
			Properties missing = settings(activity, "controller-1", data);
			// Removes one entry per pass, so each refusal is tested with every other entry
			// present.
			missing.remove(entry);
			String message = "properties does not contain " + entry;
			assertEquals(Arrays.asList(message, message, message), refusals(missing));
		}
		String noListener = "properties does not contain providerListener";
		assertEquals(Arrays.asList(noListener, noListener, noListener), refusals(settings(activity, "controller-2", data)));

		// Empty strings for domain and locationId are refused like absent keys; the messages are
		// compared exactly as the classes produce them.
		Properties emptyValues = settings(activity, "controller-1",
				"{\"ASYume\":{\"domain\":\"\",\"server\":\"s\"},\"ASSpecificMedia\":{\"locationId\":\"\"}}");
		assertEquals("properties does not contain key 'domain", assertThrows(IllegalArgumentException.class,
				() -> new com.zalvebex.as.adapter.asyume.BaseConfig(emptyValues)).getMessage());
		assertEquals("properties does not contain key 'locationId", assertThrows(IllegalArgumentException.class,
				() -> new com.zalvebex.as.adapter.asspecificmedia.BaseConfig(emptyValues)).getMessage());
	}

	@Test
	public void serverUrlIsTheConfiguredOneOnlyOnceAContextIsSet() {
		assertEquals("http://127.0.0.1:18475/as/?key=2", Config.getInstance(RuntimeEnvironment.getApplication()).getServerUrl());

		// Without a context, Config falls back to a different server URL, and getInstance refuses
		// a null context outright.
		Config.getInstance().setContext(null);
		assertEquals("http://ads.adserver.example/as/?key=2", Config.getInstance().getServerUrl());
		assertThrows(IllegalArgumentException.class, () -> Config.getInstance(null));
	}

	@Test
	public void vastExtensionReadsTheSkipOffset() throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader("<Extensions><Extension type=\"AerServ\"><AerServ skipoffset=\"00:00:05\"></AerServ>"
				+ "</Extension></Extensions>"));
		// Steps through the events until the parser sits on the AerServ element, then hands the
		// parser over.
		while (!AerServ.ELEMENT_NAME.equals(parser.getName())) {
			parser.next();
		}

		assertEquals("00:00:05", AerServ.createFromParser(parser).getSkipOffset());
		// After reading the skipoffset attribute, createFromParser leaves the parser on an end
		// tag.
		assertEquals(XmlPullParser.END_TAG, parser.getEventType());
	}
}
