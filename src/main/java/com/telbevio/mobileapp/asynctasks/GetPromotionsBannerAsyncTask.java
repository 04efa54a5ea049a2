/*
 * Downloads a banner image over HTTP in the background and passes the decoded Bitmap to an
 * OnImageDownloadCompleteListener under taskId. doInBackground first checks connectivity through
 * ActivityUtils, then fetches each URL with downloadBitmap, which opens the stream with openStream
 * and decodes it. onPostExecute reports onTaskError when no bitmap was produced and onTaskSuccess
 * otherwise.
 */
package com.telbevio.mobileapp.asynctasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.telbevio.mobileapp.interfaces.OnImageDownloadCompleteListener;
import com.telbevio.mobileapp.utils.ActivityUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class GetPromotionsBannerAsyncTask extends AsyncTask<String, Void, Bitmap> {
	private final String tag = getClass().getName();
	private Context context;
	private OnImageDownloadCompleteListener listener;
	private int taskId;

	public GetPromotionsBannerAsyncTask(Context context, OnImageDownloadCompleteListener listener, int taskId) {
		this.context = context;
		this.listener = listener;
		this.taskId = taskId;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Bitmap doInBackground(String... url) {
		if(ActivityUtils.isConnectingToInternet(context)) {
			Bitmap bitmap = null;
			// Each URL is fetched in turn and each result overwrites the previous one. The
			// returned bitmap therefore comes from the last URL, or is null if that fetch failed.
			for(String urlAddress : url) {
				bitmap = downloadBitmap(urlAddress);
			}
			return bitmap;
		} else {
			Log.e("GetPartnerPromoBannerAsyncTask", "No internet connecton...!!");
			return null;
		}
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		try {
			// Null covers no connectivity, a non-200 response, an I/O error and data that
			// BitmapFactory could not decode.
			if(result == null) {
				listener.onTaskError(null, taskId);
			} else {
				listener.onTaskSuccess(result, taskId);
			}
		} catch (Exception e) {
			Log.e(tag, "Exception inside GetPartnerPromoBannerAsyncTask() -> onPostExecute() : " + e);
		}
	}

	/**
	 * Download the bitmap from the URL
	 * @param url - the URL Address
	 * @return the Bitmap
	 */
	private Bitmap downloadBitmap(String url) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A sample size of 1 decodes the image at full resolution.
		options.inSampleSize = 1;
		Bitmap bitmap = null;
		try {
			InputStream stream = openStream(url);
			// openStream returns null for any response other than HTTP 200, which leaves bitmap
			// null.
			if(stream != null) {
				bitmap = BitmapFactory.decodeStream(stream, null, options);
				stream.close();
			}
		} catch (IOException e) {
			Log.e(tag, "Exception inside GetPartnerPromoBannerAsyncTask() -> downloadImage() : " + e);
			e.printStackTrace();
		} catch (Exception e) {
			Log.e(tag, "Exception inside GetPartnerPromoBannerAsyncTask() -> downloadImage() : " + e);
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Opens a GET connection and returns its body stream only on a 200 response; the caller closes
	 * the stream. Failures after the connection is created are caught here and give null. A
	 * malformed URL or a failing openConnection throws IOException to the caller.
	 */
	private InputStream openStream(String urlString) throws IOException {
		URL url = new URL(urlString);
		URLConnection connection = url.openConnection();
		InputStream stream = null;
		try {
			// The cast needs an http or https URL; any other connection type throws
			// ClassCastException, which the catch below absorbs.
			HttpURLConnection httpConnection = (HttpURLConnection)connection;
			httpConnection.setRequestMethod("GET");
			httpConnection.connect();
			if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {       
				stream = httpConnection.getInputStream();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return stream;
	}
}
