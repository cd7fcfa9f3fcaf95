/*
 * Drives the ad screen through Start. tapFullAd launches with or without a network and waits for
 * Aditute's fetch. It then swaps the renderer's default ad plane for one that only counts its
 * draws, runs to screen 13 and taps the middle. Tests check which page opens and whether the
 * default plane was drawn.
 */
package com.elridor.TechMano.BowlingBowBow;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import javax.microedition.khronos.opengles.GL10;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The ad that Aditute fetches from the ad-server stand-in, shown and tapped through Start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp-mdpi")
public class AdTest {
	Phone p = new Phone();
	int defaultDrawn;

	@After
	public void stop() {
		p.stop();
	}

	/** Starts the phone, waits for the fetch when there is a network, and taps the full ad. */
	void tapFullAd(boolean network) throws Exception {
		p.launch(network).fast = true;
		// Polls every 100 ms, at most 100 times, and only with a network; mTex_Ad stays null until
		// the fetch ends.
		for (int i = 0; network && i < 100 && p.mGR.mAditute.mTex_Ad == null; i++)
			Thread.sleep(100);
		// Swapped in after launch, so only draws made from here on are counted.
		p.mGR.mTex_Ad = new SimplePlane(1, 1, 1.5f, 1) {
			@Override
			public void draw(GL10 gl) {
				defaultDrawn++;
			}
		};
		// Screen 13 comes on the 51st frame, so frame 52 is spent on it.
		p.frames(52);
		assertEquals(13, M.GameScreen);
		// 160,240 is the centre of the 320x480 screen.
		p.tap(160, 240);
		p.look();
	}

	@Test
	public void fetchedAdShowsAndOpensItsClickUrl() throws Exception {
		tapFullAd(true);
		assertEquals(0, defaultDrawn);
		assertEquals(" http://www.aditute.com/openx-server/www/delivery/ck.php?zoneid=99", p.opened);
	}

	@Test
	public void withoutNetworkTheDefaultAdOpensRingPilot() throws Exception {
		tapFullAd(false);
		assertEquals(2, defaultDrawn);
		assertEquals(" market://details?id=com.elridor.game.RingPilot", p.opened);
	}

	@Test
	public void clickUrlOfAnotherSchemeOpensNothing() throws Exception {
		p.ads = new AdServer();
		// Same host and path, but a scheme other than http: the ad is still fetched, yet the tap
		// opens nothing.
		p.ads.click = "ftp://example.org/?" + AdServer.BASE;
		tapFullAd(true);
		assertNotNull(p.mGR.mAditute.mTex_Ad);
		assertEquals("", p.opened);
	}

	@Test
	public void wifiOnlyPhoneWithWifiOffHasNoNetwork() throws Exception {
		p.launch(false);
		// Wi-Fi is already disconnected by launch(false); removing mobile info leaves no network.
		shadowOf((ConnectivityManager) p.start.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		assertFalse(new Aditute(99, p.mGR).checkNetworkStatus());
	}
}
