/*
 * Drives the offerwall from end to end. The game asks TellalinManager for coins, the started
 * TellalinManager activity loads a signed request into its page, and the test plays the page's
 * side by calling the WebView client and the JavaScript interface directly. Results reach the game
 * as sticky "tellalin_receiver" broadcasts, and pending transactions are kept in the DataBase
 * transaction table. Before each test the game is launched and given the permissions the offerwall
 * checks. The transaction_server meta-data is pointed at a local TransactionServer, Wi-Fi is
 * connected, and the stored transaction id and offer flags are cleared.
 */
package com.app.pokktsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.util.Common;
import com.app.util.DataBase;
import com.app.util.Settings;
import com.melmeren.tikitakasoccer.AnswerServer;
import com.melmeren.tikitakasoccer.Host;
import com.renvanix.AndroidBigPictureActivity;
import com.tellalin.server.TransactionServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * The offerwall as the game opens it, with the offerwall page's part played through the WebView's
 * client and JavaScript interface, and the transaction server's stand-in on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class OfferwallTest {

	/**
	 * Base of the offer links fed to the page client. The path segments after it carry the offer
	 * type, points, transaction id and package: appinstall/75/2002/… stores points 75 and
	 * transaction 2002.
	 */
	private static final String OFFERWALL = "https://www.offerwall.example/";

	private Activity game;
	private TransactionServer server;
	/**
	 * The game context's Settings, which the code under test shares, so tests read the values it
	 * stored directly.
	 */
	private Settings settings;

	@Before
	public void launchGameWithTransactionServer() throws Exception {
		game = Robolectric.buildActivity(AndroidBigPictureActivity.class).setup().get();
		// All four are granted up front; one test later denies READ_PHONE_STATE to get the refusal
		// message.
		shadowOf(game.getApplication()).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.GET_ACCOUNTS);
		server = new TransactionServer();
		useTransactionServer(server.getUrl());
		setWifi(NetworkInfo.State.CONNECTED);
		settings = Settings.getInstance(game);
		// Each test starts from an empty transaction id with both offer flags off.
		settings.setT_id("");
		settings.setWebdirect(false);
		settings.setAppInstall(false);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private void useTransactionServer(String url) {
		// Writes into the installed package's meta-data under the key the code under test reads
		// for the server URL. Changing it in the middle of a test redirects the later calls.
		shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName())
				.applicationInfo.metaData.putString("transaction_server", url);
	}

	private void setWifi(NetworkInfo.State state) {
		ConnectivityManager connectivity = (ConnectivityManager) game.getSystemService(Activity.CONNECTIVITY_SERVICE);
		// A connected Wi-Fi network, or a disconnected one so that the offerwall reports no
		// internet.
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				null, ConnectivityManager.TYPE_WIFI, 0, true, state));
	}

	private void install(String packageName, String label) {
		// Registers an app with the package manager so the code sees it as installed. The label
		// becomes the app name in the reward notice.
		PackageInfo app = new PackageInfo();
		app.packageName = packageName;
		app.applicationInfo = new ApplicationInfo();
		app.applicationInfo.packageName = packageName;
		app.applicationInfo.nonLocalizedLabel = label;
		shadowOf(game.getPackageManager()).installPackage(app);
	}

	/** Android starts the activity getCoins asked for; the page is shown once the device data is read. */
	private ActivityController<TellalinManager> startOfferwall() throws Exception {
		// Building the activity from the recorded intent gives it exactly the extras getCoins put
		// in. The wait lets background work finish, since adscreen is set only after that.
		final ActivityController<TellalinManager> offerwall = Robolectric.buildActivity(TellalinManager.class,
				shadowOf(game).getNextStartedActivity()).setup();
		Host.waitUntil(() -> offerwall.get().adscreen != null);
		return offerwall;
	}

	private ActivityController<TellalinManager> openOfferwall(boolean closeOnSuccess) throws Exception {
		TellalinManager.getInstance(game).getCoins(game, closeOnSuccess);
		return startOfferwall();
	}

	private static String loadedUrl(TellalinManager offerwall) {
		// The URL the page loaded last: either the offerwall request or a javascript: call back
		// into the page.
		return shadowOf(offerwall.adscreen.adview).getLastLoadedUrl();
	}

	private static WebViewClient pageClient(TellalinManager offerwall) {
		return shadowOf(offerwall.adscreen.adview).getWebViewClient();
	}

	private Intent coinBroadcast() {
		// A null receiver registers nothing and returns the last sticky broadcast for the action,
		// or null if none has been sent.
		return game.registerReceiver(null, new IntentFilter("tellalin_receiver"));
	}

	private List<String> queue() {
		DataBase database = new DataBase(game).open();
		Cursor rows = database.fetchAllAlerts(DataBase.table_transaction, DataBase.Int_transaction);
		List<String> queued = new ArrayList<String>();
		while (rows.moveToNext()) {
			// Columns 1 to 3 of each row, joined with colons: transaction id, coins, then a marker
			// that is 0 for an app install, 1 for a web redirect and 2 for a self redirect.
			queued.add(rows.getString(1) + ":" + rows.getString(2) + ":" + rows.getString(3));
		}
		rows.close();
		database.close();
		return queued;
	}

	private void queue(String transactionId, String coins) {
		DataBase database = new DataBase(game).open();
		// Queues the row as an app-install link would write it, with marker "0" and type
		// "appinstall".
		database.createAlert(DataBase.table_transaction, DataBase.Int_transaction,
				new String[] {transactionId, coins, "0", "appinstall"});
		database.close();
	}

	@Test
	public void publisherDataGoesWithTheOfferwallRequest() throws Exception {
		// Publisher data set on the manager before getCoins is what the offerwall request carries.
		TellalinManager manager = TellalinManager.getInstance(game);
		manager.setName("Ana");
		manager.setAge("21");
		manager.setPubs(new String[] {"striker", "league"});
		manager.setEmail_address("ana@mail.example");
		manager.setMobile_no("5550100");
		manager.setMaturity_rating("teen");

		// This form passes "500", which shows up as asset_value in the loaded URL.
		manager.getCoins(game, "500", true);
		String url = loadedUrl(startOfferwall().get());

		// Mobile number and email go into the query as they are, with the '@' not encoded.
		assertTrue(url, url.contains("&mobile_no=5550100&email_address=ana@mail.example&"));
		assertTrue(url, url.contains("&maturity_rating=teen&asset_value=500&pub_meta="));
		// pub_meta is the last parameter, so everything after it parses as one JSON object. It
		// holds Name, Age, and the pubs as pub0 and pub1 by array index.
		JSONObject pubMeta = new JSONObject(url.substring(url.indexOf("&pub_meta=") + "&pub_meta=".length()));
		assertEquals("Ana", pubMeta.getString("Name"));
		assertEquals("21", pubMeta.getString("Age"));
		assertEquals("striker", pubMeta.getString("pub0"));
		assertEquals("league", pubMeta.getString("pub1"));
	}

	@Test
	public void offerwallLoadsTheRequestSignedWithTheSecurityKey() throws Exception {
		// This shorter getCoins takes no asset value.
		Uri request = Uri.parse(loadedUrl(openOfferwall(true).get()));

		assertEquals("/mobile/userInfo", request.getPath());
		assertEquals("player-1", request.getQueryParameter("uid"));
		assertEquals("tikitaka-app", request.getQueryParameter("appid"));
		assertEquals("com.melmeren.tikitakasoccer", request.getQueryParameter("app_bundle_name"));
		// token is recomputed as the MD5 of the Android id, the request's own timestamp and the
		// security key, joined in that order. A change in the order or the key breaks the match.
		assertEquals(Common.MD5(Common.getAndroidId(game) + request.getQueryParameter("timestamp") + "tikitaka-key"),
				request.getQueryParameter("token"));
		// Opening the page alone sends no coin broadcast.
		assertNull(coinBroadcast());
	}

	@Test
	public void missingPermissionOrNetworkIsBroadcastAsAMessage() {
		// The message names the denied permission, and setting the package keeps the broadcast
		// within the game's own package.
		shadowOf(game.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
		TellalinManager.getInstance(game).getCoins(game, true);
		assertEquals("Undefined permission: android.permission.READ_PHONE_STATE", coinBroadcast().getStringExtra("message"));
		assertEquals(game.getPackageName(), coinBroadcast().getPackage());

		shadowOf(game.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// With the permission back, a disconnected Wi-Fi gives the connection message instead.
		setWifi(NetworkInfo.State.DISCONNECTED);
		TellalinManager.getInstance(game).getCoins(game, true);
		assertEquals("Problem connecting to the internet. Please Check your Internet connection.",
				coinBroadcast().getStringExtra("message"));
		// On this refusal coin_status is "0"; a rewarded transaction broadcasts "1".
		assertEquals("0", coinBroadcast().getStringExtra("coin_status"));
	}

	@Test
	public void offerLinksQueueTheTransactionAndOpenTheStoreOrBrowser() throws Exception {
		TellalinManager offerwall = openOfferwall(true).get();
		WebView page = offerwall.adscreen.adview;

		// Returning true consumes the link. The package segment becomes a store link, is stored
		// for the install check, and sets the app-install flag.
		assertTrue(pageClient(offerwall).shouldOverrideUrlLoading(page, OFFERWALL + "appinstall/75/2002/com.example.striker/appinstall"));
		assertEquals("market://details?id=com.example.striker", shadowOf(offerwall).getNextStartedActivity().getDataString());
		assertEquals("com.example.striker", settings.getPackage_install());
		assertEquals("appinstall", settings.getAPPINSTALLED_TYPE());
		assertTrue(settings.getAppInstall());

		// A store link without points, transaction and package is no offer: the page loads it.
		assertFalse(pageClient(offerwall).shouldOverrideUrlLoading(page, "market://details?id=com.example.keeper"));
		// Because the client returned false, the WebView loads the link itself and no activity is
		// started.
		assertNull(shadowOf(offerwall).getNextStartedActivity());

		// A selfredirect link stays in the page, yet still stores its transaction id and points.
		assertFalse(pageClient(offerwall).shouldOverrideUrlLoading(page, OFFERWALL + "selfredirect/10/2004/survey"));
		assertEquals("2004", settings.getT_id());
		assertEquals("10", settings.getPoints());

		// A web offer opens the whole URL outside the page. Its package query parameter becomes
		// the package to watch, and the web-redirect flag is set.
		String webOffer = OFFERWALL + "webredirect/30/2003/go?campaign=9&package=com.example.keeper";
		assertTrue(pageClient(offerwall).shouldOverrideUrlLoading(page, webOffer));
		assertEquals(webOffer, shadowOf(offerwall).getNextStartedActivity().getDataString());
		assertEquals("com.example.keeper", settings.getPackage_install());
		assertTrue(settings.getWebdirect());

		// The queue follows the click order, and the store link that was no offer added nothing.
		assertEquals(Arrays.asList("2002:75:0", "2004:10:2", "2003:30:1"), queue());
	}

	@Test
	public void campaignListDropsInstalledApps() throws Exception {
		install("com.example.striker", "Striker");
		TellalinManager offerwall = openOfferwall(true).get();
		// The bridge object the page's script reaches under the name AndroidFunction.
		GetCoinScreen.MyJavaScriptInterface page = (GetCoinScreen.MyJavaScriptInterface)
				shadowOf(offerwall.adscreen.adview).getJavascriptInterface("AndroidFunction");

		// Of the three packages only the second is installed.
		page.getCampaignList("{\"campaigns\":[{\"package_name\":\"com.example.keeper\"},"
				+ "{\"package_name\":\"com.example.striker\"},{\"package_name\":\"com.example.coach\"}]}");
		// The filtered list comes back on the main thread after background work, as a javascript:
		// URL loaded into the page.
		Host.waitUntil(() -> loadedUrl(offerwall).startsWith("javascript:"));

		assertEquals("javascript:updateCampaignList({\"campaigns\":[{\"package_name\":\"com.example.keeper\"},"
				+ "{\"package_name\":\"com.example.coach\"}]})", loadedUrl(offerwall));
	}

	@Test
	public void thankYouPageRewardsTheCoinsAndClosesTheOfferwall() throws Exception {
		// Transaction 2001 is marked complete on the server before the thank-you page reports it.
		server.complete("2001");
		TellalinManager offerwall = openOfferwall(true).get();

		// The thank-you path carries the transaction id, then the coins. Finishing this page
		// starts the server check, and since closeOnSuccess is true, the offerwall finishes once
		// it has rewarded.
		pageClient(offerwall).onPageFinished(offerwall.adscreen.adview, OFFERWALL + "thank/2001/50");
		Host.waitUntil(() -> offerwall.isFinishing());

		assertEquals("1", coinBroadcast().getStringExtra("coin_status"));
		assertEquals("50", coinBroadcast().getStringExtra("coins"));
		// A rewarded transaction clears the stored id.
		assertEquals("", settings.getT_id());
	}

	@Test
	public void returningAfterAnInstallRewardsTheCoins() throws Exception {
		// With false, the offerwall has to stay open after rewarding.
		ActivityController<TellalinManager> offerwall = openOfferwall(false);
		WebView page = offerwall.get().adscreen.adview;
		// Still pending when the link is followed, so the reward has to come from the check made
		// on return.
		server.addPending("2002");

		pageClient(offerwall.get()).shouldOverrideUrlLoading(page, OFFERWALL + "appinstall/75/2002/com.example.striker/appinstall");
		// Completion lands between stop and restart. Coming back to the offerwall is what makes it
		// check the queued transaction again.
		offerwall.pause().stop();
		server.complete("2002");
		offerwall.restart().start().resume();
		Host.waitUntil(() -> coinBroadcast() != null);

		assertEquals("1", coinBroadcast().getStringExtra("coin_status"));
		assertEquals("75", coinBroadcast().getStringExtra("coins"));
		// Opened with false, the offerwall stays open, and the rewarded transaction has left the
		// queue.
		assertFalse(offerwall.get().isFinishing());
		assertEquals(new ArrayList<String>(), queue());
	}

	@Test
	public void unreachableOrUnreadableServerAnswersAreToldToTheUser() throws Exception {
		TellalinManager offerwall = openOfferwall(false).get();
		// With nothing listening, the check cannot connect. The user sees the internet toast, and
		// the transaction id stays stored for a later try.
		useTransactionServer("http://127.0.0.1:1");
		pageClient(offerwall).onPageFinished(offerwall.adscreen.adview, OFFERWALL + "thank/2005/20");
		Host.waitUntil(() -> "Problem connecting to the internet. Please Check your Internet connection."
				.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("2005", settings.getT_id());

		// An empty answer reaches the code but cannot be read. This gives the failure toast,
		// clears the stored id, and broadcasts no coins.
		AnswerServer unreadable = new AnswerServer("");
		useTransactionServer(unreadable.url());
		pageClient(offerwall).onPageFinished(offerwall.adscreen.adview, OFFERWALL + "thank/2006/20");
		Host.waitUntil(() -> "Failed. Try again".equals(ShadowToast.getTextOfLatestToast()));
		unreadable.stop();

		assertEquals("", settings.getT_id());
		assertNull(coinBroadcast());
	}

	@Test
	public void pendingCoinsAreCheckedOneTransactionAtATime() throws Exception {
		TellalinManager manager = TellalinManager.getInstance(game);
		manager.getPendingCoins(game);
		// With an empty queue the call only broadcasts this message.
		assertEquals("No pending coins available", coinBroadcast().getStringExtra("message"));

		// Three queued transactions: 3001 complete on the server, 3002 pending, and 3003 never
		// registered there.
		queue("3001", "40");
		queue("3002", "15");
		queue("3003", "5");
		server.complete("3001");
		server.addPending("3002");
		manager.getPendingCoins(game);
		// Only the pending 3002 is left. The completed 3001 and the unregistered 3003 are both
		// removed.
		Host.waitUntil(() -> queue().equals(Arrays.asList("3002:15:0")));

		// The broadcast carries the coins and id of 3001, the only completed transaction.
		assertEquals("1", coinBroadcast().getStringExtra("coin_status"));
		assertEquals("40", coinBroadcast().getStringExtra("coins"));
		assertEquals("3001", coinBroadcast().getStringExtra("transaction_id"));
	}

	@Test
	public void installOfTheOfferedAppShowsTheRewardNotice() throws Exception {
		TellalinManager offerwall = openOfferwall(true).get();
		pageClient(offerwall).shouldOverrideUrlLoading(offerwall.adscreen.adview,
				OFFERWALL + "appinstall/75/2002/com.example.striker/appinstall");
		// The install link stored the package first, and the label given here is the name used in
		// the notice.
		install("com.example.striker", "Striker Pro");

		// Android hands the system's PACKAGE_ADDED to the receiver the manifest declares for it
		// (Robolectric's own delivery drops the receiver's data scheme, so the test does it).
		Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.striker"));
		// Takes the first receiver the manifest declares for this intent, so at least one must be
		// declared.
		ResolveInfo receiver = game.getPackageManager().queryBroadcastReceivers(added, 0).get(0);
		((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(game, added);

		assertEquals("Launce Striker Pro and run for 30 seconds to receive your reward.", ShadowToast.getTextOfLatestToast());
		// After the notice, the stored package to watch is cleared.
		assertEquals("", settings.getPackage_install());
	}

	@Test
	public void backKeyGoesBackInThePageElseClosesTheOfferwall() throws Exception {
		TellalinManager offerwall = openOfferwall(true).get();
		WebView page = offerwall.adscreen.adview;
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);

		// While the page has history, back goes back one page and the offerwall stays open.
		shadowOf(page).setCanGoBack(true);
		offerwall.onKeyUp(KeyEvent.KEYCODE_BACK, back);
		assertEquals(1, shadowOf(page).getGoBackInvocations());
		assertFalse(offerwall.isFinishing());

		// Once there is no history left, back finishes the offerwall.
		shadowOf(page).setCanGoBack(false);
		offerwall.onKeyUp(KeyEvent.KEYCODE_BACK, back);
		assertTrue(offerwall.isFinishing());
	}
}
