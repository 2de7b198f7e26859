/*
 * Checks the HttpProcess request helpers against a local AnswerServer that records every request,
 * and checks the background path of GetDataFromServer that reports to a listener. The first test
 * shows that each helper joins answer lines without line breaks, and which HTTP method and body
 * each helper sends. The second pins the value each helper returns when it cannot connect. The
 * third checks that the listener gets the result together with the service number given at
 * construction, and that the progress dialog is closed by then.
 */
package com.app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.ProgressDialog;

import com.melmeren.tikitakasoccer.AnswerServer;
import com.melmeren.tikitakasoccer.Host;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HttpProcessTest {

	/**
	 * Port 1 on loopback, where these tests expect every connection to fail.
	 */
	private static final String CLOSED_PORT = "http://127.0.0.1:1/";

	@Test
	public void helpersSendTheirRequestAndJoinTheAnswerLines() throws Exception {
		// Answers go out in order: the empty second answer goes to the first /retry call, and the
		// repeated call gets "retried".
		AnswerServer server = new AnswerServer("first\nsecond", "", "retried", "raw\nanswer", "form\nanswer");

		assertEquals("firstsecond", HttpProcess.getData(server.url() + "/campaigns"));
		// The one-argument form sends a GET. After the empty answer it asks again, which is why
		// /retry appears twice in the log below.
		assertEquals("retried", HttpProcess.postDataOnServer(server.url() + "/retry"));
		// The bytes go out unchanged as the POST body, as the "POST /raw t_id=7" entry shows.
		assertEquals("rawanswer", HttpProcess.postDataOnServer(server.url() + "/raw", "t_id=7".getBytes("UTF-8")));
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("fields", "e30="));
		// The pairs are form-encoded, so the '=' inside the value reaches the server as %3D.
		assertEquals("formanswer", HttpProcess.postDataOnServerPOST(server.url() + "/form", pairs));
		server.stop();

		// A GET is logged with an empty body, which is where the trailing space after each path
		// comes from.
		assertEquals(Arrays.asList("GET /campaigns ", "GET /retry ", "GET /retry ", "POST /raw t_id=7", "POST /form fields=e30%3D"),
				server.requests);
	}

	@Test
	public void helpersGiveTheirFailureValues() throws Exception {
		assertEquals("-1", HttpProcess.getData(CLOSED_PORT));
		assertEquals("-1", HttpProcess.postDataOnServer(CLOSED_PORT));
		// A string that is not a URL also yields "-1" instead of throwing.
		assertEquals("-1", HttpProcess.postDataOnServer("no url"));
		// Only the byte form answers with the empty string rather than "-1" when it cannot
		// connect.
		assertEquals("", HttpProcess.postDataOnServer(CLOSED_PORT, new byte[] {1}));
		assertEquals("-1", HttpProcess.postDataOnServerPOST(CLOSED_PORT, new ArrayList<NameValuePair>()));
	}

	@Test
	public void backgroundRequestsHandResultAndServiceNumberToTheListener() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AnswerServer server = new AnswerServer("campaigns", "saved");
		final List<String> results = new ArrayList<String>();
		AsyncTaskCompleteListener<String> listener = new AsyncTaskCompleteListener<String>() {
			@Override
			public void onTaskComplete(String result, int serviceNumber) {
				results.add(serviceNumber + ":" + result);
			}
		};

		// The space in the path goes out as %20. With no pairs and true the request is a GET; with
		// pairs and false, in the second call, it is a POST.
		new GetDataFromServer(listener, 7).getJsonFromServer(activity, server.url() + "/campaign list", null, true);
		// The request runs on a background thread and the listener is called back on the main
		// thread, so the looper must be idled until the result arrives.
		Host.waitUntil(() -> results.size() == 1);
		// The cast shows that this call opened a ProgressDialog, and by the time the listener has
		// run, that dialog must be dismissed.
		assertFalse(((ProgressDialog) ShadowDialog.getLatestDialog()).isShowing());

		ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("page", "2"));
		new GetDataFromServer(listener, 8).getJsonFromServer(activity, server.url() + "/save", pairs, false);
		Host.waitUntil(() -> results.size() == 2);
		server.stop();

		assertEquals(Arrays.asList("7:campaigns", "8:saved"), results);
		assertEquals(Arrays.asList("GET /campaign%20list ", "POST /save page=2"), server.requests);
	}
}
