package com.app.network;

import android.util.Log;

import com.app.util.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Helper class for http connection with get and post method
 * 
 */
public class HttpProcess {
	/**
	 * Reads a URL with a GET request, retrying while the response is empty
	 * and maxTries is above zero. Returns "-1" on failure.
	 */
	
	
	
	private static String getWithRetries(String theURL, int maxTries) throws IOException {
		Logger.e("Request : ", theURL);
		try {
			URL url = null;
			HttpURLConnection urlConnection = null;
			try {
				url = new URL(theURL);
			} catch (IOException ix) {
				Log.e("IOException : ", ix.toString());
				return ("-1");
			}
			try {
				urlConnection = (HttpURLConnection) url.openConnection();
				urlConnection.setRequestMethod("GET");
				urlConnection.setDoInput(true);
				urlConnection.setDoOutput(false);
				urlConnection.connect();
			} catch (IOException ix) {
				Log.e("IOException : ", ix.toString());
				return ("-1");
			} catch (Exception e) {
				e.printStackTrace();
				return ("-1");
			}
			BufferedReader rd = new BufferedReader(new InputStreamReader(
					urlConnection.getInputStream()));
			StringBuffer sb = new StringBuffer();
			char[] tmp = new char[1000];
			while (true) {
				int count = rd.read(tmp);
				// read returns -1 at end of stream. A zero count is also treated as the end.
				if (count <= 0) {
					break;
				}
				sb.append(new String(tmp, 0, count));
			}
			rd.close();
			Logger.e("Responce  :", sb.toString());
			String response = sb.toString();

			// Retries only on an empty or whitespace body. With maxTries 2 that is at most three
			// requests, each on a new connection.
			if (maxTries > 0
					&& (response == null || response.trim().equals(""))) {
				response = getWithRetries(theURL, maxTries - 1);
			}
			return (response);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return ("-1");
	}

	/**
	 * Reads a URL with an HttpClient GET request
	 * 
	 * @param url
	 * @return return url response value, or "-1" on failure
	 */

	public static String getData(String url) {
		// Creating new HTTP Client
		HttpClient httpclient = new DefaultHttpClient();

		// Creating HTTP get to send url
		HttpGet httpget = new HttpGet(URI.create(url));

		// URI.create above runs outside the try, so a malformed url throws instead of returning
		// "-1". Only protocol and I/O errors become "-1".
		try {
			HttpResponse response = httpclient.execute(httpget);
			HttpEntity httpEntity = response.getEntity();

			InputStream input = httpEntity.getContent();
			InputStreamReader inputStreamReader = new InputStreamReader(input);
			BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
			StringBuilder returnStringBuilder = new StringBuilder();
			/* Populating return string buffer*/
			while (true) {
				String currentLine = bufferedReader.readLine();
				if (currentLine == null)
					break;
				// readLine strips line breaks, so a multi-line body comes back joined into one
				// line.
				returnStringBuilder.append(currentLine);
			}

			Logger.e("Returning value of doInBackground :"
					+ returnStringBuilder.toString());
			return returnStringBuilder.toString();
		} catch (ClientProtocolException e) {
			System.out
					.println("Exception generates caz of httpResponse :" + e);
			e.printStackTrace();
			return "-1";
		} catch (IOException e) {
			System.out.println("Second exception generates caz of httpResponse :"
					+ e);
			e.printStackTrace();
			return "-1";
		}
	}

	/**
	 * Reads the url string with a GET request, retrying on an empty response
	 */
	public static String postDataOnServer(String theURL) throws IOException {
		// Allows up to two retries after the first request.
		return getWithRetries(theURL, 2);
	}

	/**
	 * Posts raw bytes to the url string
	 * 
	 * @return the response, or "" on failure
	 */

	public static String postDataOnServer(String theURL, byte[] data) {
		// Failure here returns "", not the "-1" the other methods use, so callers must check for
		// both values.
		Logger.e("Posting URL: " + theURL);
		String result = "";

		try {
			HttpURLConnection urlConnection = null;
			URL url = null;
			try {
				url = new URL(theURL);
				urlConnection = (HttpURLConnection) url.openConnection();
				urlConnection.setRequestMethod("POST");

				urlConnection.setDoOutput(true);
				urlConnection.setDoInput(true);
				urlConnection.connect();
			} catch (Exception e) {
				Logger.e("Error in open connection :" + e.toString());
				return "";
			}
			// Writing the data to the output stream of the connection
			OutputStream os = urlConnection.getOutputStream();
			// The whole body is written and closed before the response is read.
			os.write(data, 0, data.length);
			os.flush();
			os.close();

			BufferedReader rd = new BufferedReader(new InputStreamReader(
					urlConnection.getInputStream()), 8000);

			String line = "";
			while ((line = rd.readLine()) != null) {

				result += line;
			}

			rd.close();
			Logger.e("Posting Response: " + result);
			return result;

		} catch (Exception e) {
			Logger.e("Error Posting data : " + e.toString());

			return "";
		}

	}

	/**
	 * Common method for posting data through url on server using POST method
	 * 
	 * @return the response, or "-1" on failure
	 */
	public static String postDataOnServerPOST(String url,
			List<NameValuePair> nameValuePairs) {
		Logger.e("urlString :: ", url);

		String result = "";

		try {
			HttpClient client = new DefaultHttpClient();
			HttpPost post = new HttpPost(url);
			// The pairs are sent URL-encoded as the request body.
			post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = client.execute(post);
			BufferedReader rd = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent()), 8000);
			String line = "";
			while ((line = rd.readLine()) != null) {

				result += line;
			}

			Logger.e("postDataOnServerPOST Response: ", result);
			rd.close();

			return result;

		} catch (Exception e) {
			// Any failure, including a null list or an unreachable host, gives "-1".
			result = "-1";
			Log.e("Error postDataOnServerPOST() : ", e.toString());

		}
		return result;
	}

}
