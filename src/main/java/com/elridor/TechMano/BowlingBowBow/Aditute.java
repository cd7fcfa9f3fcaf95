/*
 * Checks for a Wi-Fi or mobile connection and, when one is up, runs a relay of background threads
 * that pass data through shared fields: adURLString feeds MyUrl, MyUrl fills outgoing and
 * incomming, incomming feeds MyUpdater, and MyUpdater sets mTex_Ad. Each stage does its work on a
 * worker thread, either in run or in a Runnable's constructor, so the Handler posts only deliver
 * empty run methods. onClick later sends outgoing to a view intent through mGR.mStart.
 */
package com.elridor.TechMano.BowlingBowBow;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Fetches an ad in a chain of threads. MyUrl reads the ad page and picks out a click URL and an
 * image URL. MyurlDisplayer then starts MyUpdater, which downloads the image. MyAdDisplayer builds
 * mTex_Ad from that image.
 */
public class Aditute {

	private String adURLString;
	/**
	 * Image URL, set by MyUrl from the second match; stays null if the page has fewer than two
	 * matches.
	 */
	private String incomming;
	/**
	 * Click URL, set by MyUrl from the first match; read by onClick.
	 */
	private String outgoing;
	/**
	 * Stays null until MyAdDisplayer is constructed, and is null again if the image could not be
	 * turned into a plane.
	 */
	SimplePlane mTex_Ad=null;
	private Thread updaterThread;
	/**
	 * new Handler() binds to the Looper of the thread that constructs Aditute, so that thread must
	 * have one.
	 */
	private Handler handler = new Handler();
	private final MyUpdater UPDATER = new MyUpdater();
	private Thread mMyUrlThread;
	private Handler mMyUrlhandler = new Handler();
	private final MyUrl mMyUrl = new MyUrl();
	int mZoneId;
	GameRenderer mGR;

	public Aditute(int ZoneId,GameRenderer _mGR) {
		mZoneId=ZoneId;
		mGR=_mGR;
		// The constructor starts the fetch at once; each later call to checkNetworkStatus starts
		// another MyUrl thread that overwrites the same fields.
		checkNetworkStatus();
	}

	public boolean checkNetworkStatus() {
		final ConnectivityManager connMgr = (ConnectivityManager) mGR.mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

		final boolean isConnected;

		// A Wi-Fi-only phone has no mobile network info.
		final NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isAvailable()
				|| mobile != null && mobile.isAvailable()) {
			isConnected = true;

			// Keeps the last six hex digits of the clock, e.g. "18c3a1b2f00" becomes "1b2f00", so
			// each request URL differs.
			String cid = Long.toString(System.currentTimeMillis(), 16);
			if (cid.length() > 6){ 
				cid = cid.substring(cid.length() - 6);
			}
			adURLString = "http://aditute.com/openx-server/www/delivery/afr.php?zoneid="+mZoneId+"&n="+cid;
			System.out.println("Firast Url============       " + adURLString);
			
			mMyUrlThread = new Thread(mMyUrl);
			mMyUrlThread.start();

		} else {
			isConnected = false;
		}

		return isConnected;
	}

	/**
	 * Sizes the plane against a 320x480 reference, e.g. 160x48 px gives 0.5 by 0.1; a null bitmap
	 * throws inside the try and the method returns null.
	 */
	SimplePlane add(Bitmap b) {
		SimplePlane SP = null;
		try {
			SP = new SimplePlane(1f, 1f, b.getWidth() / 320f, b.getHeight() / 480f);

			SP.loadBitmap(b);

		} catch (Exception e) {
		}
		return SP;
	}

	void onClick() {

		Uri target = Uri.parse(outgoing);
		String scheme = target.getScheme();
		// Only http and https links are opened; any other scheme, or none, makes the click do
		// nothing.
		if (scheme == null
				|| !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
			return;
		}
		Intent adPassthrough = new Intent(Intent.ACTION_VIEW);
		adPassthrough.addCategory(Intent.CATEGORY_BROWSABLE);
		adPassthrough.setData(target);
		mGR.mStart.startActivity(adPassthrough);
	}

	/**
	 * All the work happens in the constructor, so mTex_Ad is built on the download thread before
	 * the post. run() does nothing.
	 */
	class MyAdDisplayer implements Runnable {
		public MyAdDisplayer(String newOpenXParameters, Bitmap adImage) {
			mTex_Ad = add(adImage);
		}

		@Override
		public void run() {
		}
	}

	class MyUpdater implements Runnable {
		@Override
		public void run() {
			// If MyUrl found no second match this is null, new URL throws, and the catch only
			// logs.
			String imageURLString=incomming;

			try {
				URL adURL = new URL(imageURLString);
				
				URLConnection conn = adURL.openConnection();
				conn.setDoInput(true);
				conn.connect();
				InputStream is = conn.getInputStream();

				try {
					// decodeStream returns null for data it cannot decode, which leaves mTex_Ad
					// null through add.
					Bitmap bm = BitmapFactory.decodeStream(is);
					// Constructing MyAdDisplayer already builds mTex_Ad on this thread; the posted
					// run does nothing.
					handler.post(new MyAdDisplayer(imageURLString, bm));
					Log.d("newOpenXParameters", imageURLString);
					

				} finally {
					is.close();
				}

			} catch (Exception ex) {
				Log.e("Log", "Problem fetching ad image from "
						+ imageURLString, ex);
			}
		}
	}

	class MyUrl implements Runnable {
		@Override
		public void run() {
			try {
				URL adURL = new URL(adURLString);
				URLConnection conn = adURL.openConnection();

				conn.setConnectTimeout(3000);

				conn.setDoInput(true);
				conn.connect();

				InputStream is = conn.getInputStream();

				BufferedInputStream bis = new BufferedInputStream(is);
				String string = "";
				int current = 0;
				try {
					while ((current = bis.read()) != -1) {
						// Each byte becomes one char, so the page is read as single-byte text.
						string += (char) current;
					}

				} finally {
					is.close();
				}
				// the first matching part is the click URL, the second the image URL
				current = 0;
				// Splitting on single quotes isolates quoted attribute values, e.g. "<a
				// href='A'><img src='B'>" yields "<a href=", "A", "><img src=", "B", ">".
				String[] parts = string.split("'");
				for (int i = 0; i < parts.length; i++) {
					if (parts[i].contains("http://www.aditute.com/openx-server/www/")) {
						if (current == 0) {
							outgoing = parts[i];
							System.out.println("outgoing=================== "
									+ outgoing);
						}
						if (current == 1) {
							incomming = parts[i];
							System.out
									.println("incomming =================== "
											+ incomming);
							// The break comes before current++, so parts after the second match
							// are never examined.
							break;
						}
						current++;
					}
				}
				// Runs even when no URL matched; the MyurlDisplayer constructor starts the updater
				// on this thread. Any exception above skips this line, so the chain stops without
				// an image.
				mMyUrlhandler.post(new MyurlDisplayer());
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Each construction starts a new thread over the one shared UPDATER instance.
	 */
	class MyurlDisplayer implements Runnable {
		public MyurlDisplayer() {
			try {
				updaterThread = new Thread(UPDATER);
				updaterThread.start();
			} catch (Exception ex) {
				Log.e("OpenXWidget.LOG_PREFIX", "~~~~~~~~~~~~~~~~~~~~", ex);
			}
		}

		@Override
		public void run() {
		}
	}
}
