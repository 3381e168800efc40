/*
 * Tests the calls the game makes on ExternalMethods under Robolectric with native graphics,
 * checking each against what BelroTraServer logged (request codes, users, scores, quits) and what
 * the app showed (toasts, drawn pixels, started intents). StoreHost's setup starts the server and
 * runs ExternalMethods.init before each test. Several tests call insetWelcome first, so that
 * server.users() holds the user their later checks read.
 */
package com.belrotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import belrotra.stub.BelroTraServer;
import garnozo.belrotra.hd.PaopaoApplication;
import host.ShadowSurfaceHost;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

/** What the game calls on ExternalMethods, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowSurfaceHost.class, qualifiers = "w480dp-h800dp")
public class GameCallsTest extends StoreHost {

	/** The first menu's welcome (GameMenu): login, ids, the welcome toast; on a device with Wi-Fi only. */
	@Test
	public void welcome() {
		// Mobile data is removed and Wi-Fi is marked connected, so the welcome runs with Wi-Fi as
		// the only network.
		ShadowConnectivityManager net = shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE));
		net.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		net.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		ExternalMethods.insetWelcome();
		ExternalMethods.openWelcome();
		// The log must hold exactly these three codes in this order; any extra or reordered
		// request fails the test.
		assertEquals(Arrays.asList(-4, -7, -21), codes());
		BelroTraServer.User u = server.users().get(0);
		assertEquals(u.id, ExternalMethods.userId);
		assertEquals(BelroTraServer.GAME_ID, ExternalMethods.gameId);
		// The toast may carry more after the name, so only its start is compared; the toast text
		// is the failure message.
		assertTrue(toast(), toast().startsWith("Welcome, " + u.name));
	}

	/** An achievement unlocked in play (toast, server), then synced back from the server. */
	@Test
	public void achievements() {
		ExternalMethods.insetWelcome();
		String id = PaopaoApplication.AchievementID[2];
		ExternalMethods.unLockAchievement(id);
		// Index 2 must name the same achievement in AchievementID and in
		// ExternalMethods.achievement for the texts to match.
		assertEquals(string(R.string.finishAchievement) + ExternalMethods.achievement[2].achievementName, toast());
		assertTrue(server.users().get(0).achievements.contains(id));
		// The sync from the server sends request -7; after it, only the unlocked id reads as open
		// and index 3 stays closed.
		ExternalMethods.initGameUserAchievement(game);
		assertEquals(-7, last(-7).code);
		assertTrue(ExternalMethods.isAchievementIdOpen(id));
		assertFalse(ExternalMethods.isAchievementIdOpen(PaopaoApplication.AchievementID[3]));
	}

	/** The score uploaded at game over (GameWarning): toast, the server holds it. */
	@Test
	public void scoreUpload() {
		ExternalMethods.insetWelcome();
		// The server keeps the model string "10" and the score 4321 as given, with the logged-in
		// user's id.
		ExternalMethods.upScoreData("10", 4321);
		assertEquals(string(R.string.warning_string3), toast());
		BelroTraServer.Score s = server.scores().get(0);
		assertEquals(ExternalMethods.userId, s.userId);
		assertEquals("10", s.model);
		assertEquals(4321, s.score);
	}

	/** The quit notice sent when the game is destroyed (GameFrame.onDestroy). */
	@Test
	public void quitNotice() {
		// A single call gives a count of one; no login comes before it.
		ExternalMethods.GameQuitRequest();
		assertEquals(1, server.quits());
	}

	/** The in-game banner API as a caller would use it: fetch, draw each frame, tap. */
	@Test
	public void gameBanner() {
		ExternalMethods.initAdvertising();
		// last(-9) is the latest banner request, and the image fetch after it is a GET with code
		// 0.
		assertEquals("1|A", last(-9).fields.get("gid"));
		assertTrue(last(0).path.startsWith("image/banner/"));
		Bitmap screen = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(screen);
		// Sixty frames are drawn onto the bitmap, as a game loop would, before the screen is read.
		for (int i = 0; i < 60; i++)
			ExternalMethods.drawAdvertising(c);
		InsertDynamicImages ad = ExternalMethods.dynamicImages;
		ImageButton banner = ad.image[0];
		// The banner's centre, cut to whole pixels, is both the pixel checked and the point
		// tapped.
		int x = (int) (ad.img_x + ad.img_width / 2), y = (int) (ad.img_y + ad.img_height / 2);
		assertEquals(banner.mainImg.getPixel(banner.mainImg.getWidth() / 2, banner.mainImg.getHeight() / 2), screen.getPixel(x, y));
		long t = SystemClock.uptimeMillis();
		// A down and, 50 ms later, an up at the same point; each must return true, and the up
		// sends request -20 and opens the banner's link.
		assertTrue(ExternalMethods.touchPressAdvertising(x, y, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0)));
		assertTrue(ExternalMethods.touchPressAdvertising(x, y, MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0)));
		assertEquals(-20, last(-20).code);
		Intent i = started();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals(Uri.parse(banner.nextScreenUrl), i.getData());
	}
}
