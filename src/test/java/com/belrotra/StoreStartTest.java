package com.belrotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import host.ShadowSurfaceHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

/** The store started with no server answering: its own path ends in the warning Alert. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp", shadows = ShadowSurfaceHost.class)
public class StoreStartTest {

	static void await(String what, java.util.function.BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++)
			Thread.sleep(50);
		assertTrue(what, done.getAsBoolean());
	}

	static void tap(android.app.Activity a, int x, int y) {
		long t = SystemClock.uptimeMillis();
		a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		a.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void noServerShowsWarningAndKeyOneActsOnGotoNext() throws Exception {
		BelroTraActivity activity = Robolectric.buildActivity(BelroTraActivity.class).setup().get();
		ShadowSurfaceHost host = Shadow.extract(activity.stroeSurfaceView);
		host.holder().create(480, 800);
		await("warning alert", () -> Alert.alertState);
		Alert alert = activity.stroeSurfaceView.alert;
		assertEquals(1, alert.state);
		await("frames drawn", () -> host.holder().posted() > 2);

		// gotoNext 2 leaves the store, as its exit button does
		alert.gotoNext = 2;
		tap(activity, 240, 490);
		assertFalse(Alert.alertState);
		assertTrue(StoreSurfaceView.quitBelroTra);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void md5IsUpperHexDigest() {
		assertEquals("900150983CD24FB0D6963F7D28E17F72", new MD5().getMD5ofStr("abc"));
	}

	/** A form's phone numbers: only the third digit of 15x and 18x numbers is restricted. */
	@Test
	public void mobileNumbers() {
		assertTrue(Library.isMobileNO("15041234567"));
		assertTrue(Library.isMobileNO("18641234545"));
		assertFalse(Library.isMobileNO("15412345678"));
		assertFalse(Library.isMobileNO("18512345678"));
	}

	/** A line break that opens the text, a page break after it: two pages, no marker shown. */
	@Test
	public void textLeadingLineBreak() {
		TextBox t = new TextBox();
		t.setBoxSize(200, 200);
		t.setString("%n%ab%p%cd");
		assertEquals(2, t.page());
		int[] lines = ReflectionHelpers.getField(t, "linePos");
		for (int i = 0; i < lines.length; i += 2)
			assertFalse(t.text.substring(lines[i], lines[i + 1]).contains("%"));
	}
}
