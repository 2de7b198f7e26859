/*
 * Runs one HTTP request off the main thread and hands the response text to a listener, tagged with
 * the number given at construction. getJsonFromServer stores the context, URL, form pairs and
 * loading flag in this object's fields and then starts the inner AsyncTask, which reads those same
 * fields. Non-null pairs send a form POST through HttpProcess.postDataOnServerPOST; null pairs
 * send a GET through HttpProcess.getData. When the loading flag is set, a non-cancelable progress
 * dialog is shown before the request and dismissed before the listener runs. The fields are
 * shared, so each call overwrites the values that any still-running task reads.
 */
package com.app.network;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.app.util.Logger;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

public class GetDataFromServer {
	
	
	private String webUrl = null;
	private AsyncTaskCompleteListener<String> callback;
	private Context context;
	private ArrayList<NameValuePair> nameValuePairs = null;

	/**
	 * Passed back unchanged with every result, so one listener can tell which request finished;
	 * the constructor always overwrites this default.
	 */
	private int WebServiceNumber = 1;
	private boolean isLoadingNeeded;

	/* Constructor for GetDataFromServer */
	public GetDataFromServer(AsyncTaskCompleteListener<String> callback,
			int WebServiceNumber) {
		this.callback = callback;
		this.WebServiceNumber = WebServiceNumber;
	}

	public void getJsonFromServer(Context mcontext, String url,
			ArrayList<NameValuePair> nameValuePairs, boolean isLoadingNeeded) {
		GetDataInAsyncTaskClass task;
		this.context = mcontext;
		this.nameValuePairs = nameValuePairs;
		this.webUrl = url;
		this.isLoadingNeeded = isLoadingNeeded;
		// Only spaces are escaped, e.g. "a b" becomes "a%20b"; other characters go through as
		// given.
		this.webUrl = this.webUrl.replace(" ", "%20");
		task = new GetDataInAsyncTaskClass();
		task.execute();
	}

	/**
	 * Runs a caller-made task instead of a new one. The task reads the fields of the
	 * GetDataFromServer that created it, so it should come from this instance, and an AsyncTask
	 * can be executed only once.
	 */
	public void getJsonFromServer(Context mcontext, String url,
			ArrayList<NameValuePair> nameValuePairs, boolean isLoadingNeeded,
			GetDataInAsyncTaskClass task) {

		this.context = mcontext;
		this.nameValuePairs = nameValuePairs;
		this.webUrl = url;
		this.webUrl = this.webUrl.replace(" ", "%20");
		this.isLoadingNeeded = isLoadingNeeded;

		task.execute();
	}

	/* Getting data in to back ground process in Async task class */
	public class GetDataInAsyncTaskClass extends AsyncTask<String, Void, String> {
		/* Progress dialog object declaration */
		private ProgressDialog dialog;

		/* Run in backgroung do not update UI element */
		@Override
		protected String doInBackground(String... params) {
			String result;
			// A task cancelled before it starts skips the request and yields null.
			if (isCancelled()) {
				result = null;
			} else {
				try {
					Logger.e("url in get Data from server ++           "
							+ webUrl);
					if (nameValuePairs != null)
						result = HttpProcess.postDataOnServerPOST(webUrl,
								nameValuePairs);
					else
						result = HttpProcess.getData(webUrl);
				} catch (Exception e) {
					e.printStackTrace();
					// "-1" matches the failure value HttpProcess returns, so the listener sees one
					// failure marker either way.
					result = "-1";
				}
			}
			return result;
		}

		/**
		 * On cancellation AsyncTask calls this instead of onPostExecute, so the listener is not
		 * called.
		 */
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				if (isLoadingNeeded) {
					// dialog is only created when the same flag is set, so checking the flag
					// avoids dismissing a null dialog; the catch makes sure the listener still
					// runs if dismiss throws.
					dialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			callback.onTaskComplete(result, WebServiceNumber);
		}

		/* Creating progress dialog before download start */
		@Override
		protected void onPreExecute() {
			if (isLoadingNeeded) {
				// The dialog uses the context stored by getJsonFromServer, so that call must come
				// before the task starts.
				dialog = new ProgressDialog(context);
				dialog.setMessage("Loading...");
				dialog.setCancelable(false);
				dialog.show();
			}
		}
	}

}
