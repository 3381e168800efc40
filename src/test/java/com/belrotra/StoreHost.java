package com.belrotra;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import belrotra.stub.BelroTraServer;
import host.GameHost;
import host.ShadowSurfaceHost;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's side of the BelroTra tests: the stand-in server on the port the app's URLs name, a
 * game activity that calls ExternalMethods as GameFrame does (init, a ChallengeListener that
 * records its calls), and the store it opens, shown so that its own threads load and draw.
 */
abstract class StoreHost {
	BelroTraServer server;
	Activity game;
	final List<String> calls = new ArrayList<>();
	final List<Runnable> stops = new ArrayList<>();
	ActivityController<BelroTraActivity> store;
	StoreSurfaceView view;
	ShadowSurfaceHost.Holder screen;

	@Before
	public void startGame() throws Exception {
		// App state is static and a class's tests share one JVM: an alert or drop-down left open
		// by a failed test would swallow the next one's pages.
		Alert.alertState = false;
		StoreSurfaceView.isDown = false;
		GameHost.prepare();
		server = BelroTraServer.start();
		game = Robolectric.buildActivity(Activity.class).setup().get();
		ExternalMethods.setChallengeListener(new ChallengeListener() {
			public void gotoMenu() {
				calls.add("menu");
			}

			public void openGameModel(String model) {
				calls.add("game " + model);
			}
		});
		ExternalMethods.init(game);
	}

	@After
	public void stopAll() {
		for (Runnable r : stops)
			r.run();
		if (server != null)
			server.stop();
	}

	/** The next activity the app started. */
	static Intent started() {
		GameHost.idle(50);
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Builds the activity the app asked for, as Android would. */
	static <T extends Activity> ActivityController<T> launch(Class<T> cls) {
		Intent i;
		while ((i = started()) != null && !i.getComponent().getClassName().equals(cls.getName()))
			;
		assertNotNull(cls.getSimpleName() + " started", i);
		return Robolectric.buildActivity(cls, i).setup();
	}

	/** The store the app started (ExternalMethods.gotoBelroTra), shown on screen: it loads its first page. */
	BelroTraActivity store() {
		store = launch(BelroTraActivity.class);
		view = store.get().stroeSurfaceView;
		myThread draw = view.mythread;
		LoadingData load = view.loadingXml;
		stops.add(() -> {
			draw.running = false;
			load.LoadingXmlRunning = false;
		});
		screen = GameHost.show(view);
		return store.get();
	}

	/** The store finished itself: Android pauses, stops and destroys it (its onDestroy ends its threads). */
	void closed() {
		assertTrue("store finished", store.get().isFinishing());
		store.pause().stop().destroy();
	}

	ItemPart shown() {
		return StoreSurfaceView.itemPartState == 1 ? view.part_A : view.part_B;
	}

	/**
	 * Waits until page id is loaded, slid in and drawn, and its banner and the notice fetched, as a
	 * user waits for a page to settle: those fetches share HttpConnect.dis with the taps' requests.
	 */
	ItemPart page(String id) {
		TextBox notice = ((ItemPart) ReflectionHelpers.getField(view.homeButton, "item")).text[1];
		GameHost.await("page " + id, () -> !HttpConnect.OPEN_READ_XMLDATA_THREAD && StoreSurfaceView.itemPartMoveState == 0
				&& id.equals(StoreSurfaceView.xmlID) && shown() != null && !HttpConnect.OPEN_GAME_DYNAMICIMAGES_THREAD
				&& notice.moveTimesNum > 0);
		int frames = screen.posted();
		GameHost.await("page " + id + " drawn", () -> screen.posted() > frames + 2);
		return shown();
	}

	/** Waits until the screen shows b's image at b's centre (b on the page shown, not scrolled). */
	void drawn(ImageButton b) {
		int x = (int) (b.img_x + b.img_width / 2), y = (int) (b.img_y + b.img_height / 2);
		GameHost.await("drawn at " + x + "," + y, () -> {
			try {
				return screen.frame().getPixel(x, y) == b.mainImg.getPixel(b.mainImg.getWidth() / 2, b.mainImg.getHeight() / 2);
			} catch (InterruptedException e) {
				return false;
			}
		});
	}

	ImageButton button(String target) {
		for (ImageButton b : shown().imageButton)
			if (target.equals(b.nextScreenUrl))
				return b;
		throw new AssertionError("no button " + target + " on page " + StoreSurfaceView.xmlID);
	}

	TextBox field(String kind) {
		for (TextBox t : shown().text)
			if (kind.equals(t.gotoUrl))
				return t;
		throw new AssertionError("no " + kind + " on page " + StoreSurfaceView.xmlID);
	}

	static void tap(Activity a, ImageButton b) {
		GameHost.tap(a, b.img_x + b.img_width / 2, b.img_y + b.img_height / 2);
	}

	void tap(ImageButton b) {
		tap(store.get(), b);
	}

	void tap(TextBox t) {
		GameHost.tap(store.get(), t.textBox_x + t.width / 2f, t.textBox_y + t.height / 2f);
	}

	/** Key 0 (confirm, register, update...) or key 1 (cancel) of the alert on screen. */
	static void press(Activity a, Alert alert, int key) {
		GameHost.await("alert up", () -> Alert.alertState);
		ImageButton[] keys = ReflectionHelpers.getField(alert, "key");
		ReflectionHelpers.callInstanceMethod(alert, "setKeyPlace");
		tap(a, keys[key]);
	}

	void press(int key) {
		GameHost.await("alert", () -> view.alert != null);
		press(store.get(), view.alert, key);
	}

	void key(int code) {
		store.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		GameHost.idle(100);
	}

	/** Whether the w×h part of frame f at (x, y) holds a pixel of colour c (text drawn there). */
	static boolean has(Bitmap f, float x, float y, float w, float h, int c) {
		for (int j = (int) y; j < y + h; j++)
			for (int i = (int) x; i < x + w; i++)
				if (f.getPixel(i, j) == c)
					return true;
		return false;
	}

	static String toast() {
		GameHost.idle(100);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Request codes the server got, in order (0 for a GET). */
	List<Integer> codes() {
		return server.log().stream().map(r -> r.code).collect(Collectors.toList());
	}

	BelroTraServer.Request last(int code) {
		List<BelroTraServer.Request> log = server.log();
		for (int i = log.size() - 1; i >= 0; i--)
			if (log.get(i).code == code)
				return log.get(i);
		throw new AssertionError("no request " + code + " in " + codes());
	}

	String string(int id) {
		return game.getString(id);
	}
}
