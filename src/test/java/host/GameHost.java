package host;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import garnozo.belrotra.hd.GameFrame;
import garnozo.belrotra.hd.GameManager;
import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part for tests: starts GameFrame as Android would (permissions granted, media info
 * for the asset sounds, the surface shown), and sends touches as a user's. Tests that use it run
 * with {@code @Config(shadows = ShadowSurfaceHost.class)} and native graphics.
 */
public final class GameHost {
	public static final String[] PERMISSIONS = {"android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE",
			"android.permission.ACCESS_WIFI_STATE", "android.permission.READ_PHONE_STATE",
			"android.permission.READ_CONTACTS", "android.permission.SEND_SMS"};

	/** The status the app passed to System.exit, once it has ended its process (null until then). */
	public static volatile Integer exited;

	/** The app ends itself with System.exit; the host turns that into an exception on the caller's thread. */
	static {
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				for (StackTraceElement e : new Throwable().getStackTrace())
					if (e.getClassName().equals("garnozo.belrotra.hd.GameFrame")) {
						exited = status;
						throw new SecurityException("exit " + status);
					}
			}

			@Override
			public void checkPermission(java.security.Permission perm) {
			}
		});
	}

	public static void prepare() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	public static GameFrame start() {
		prepare();
		GameFrame frame = Robolectric.buildActivity(GameFrame.class).setup().get();
		show(frame.findViewById(garnozo.belrotra.hd.R.id.GameManager));
		return frame;
	}

	/** Shows a SurfaceView's surface at its window's size, so its own thread draws. */
	public static ShadowSurfaceHost.Holder show(android.view.View view) {
		ShadowSurfaceHost host = Shadow.extract(view);
		android.util.DisplayMetrics dm = view.getResources().getDisplayMetrics();
		host.holder().create(dm.widthPixels, dm.heightPixels);
		return host.holder();
	}

	/** Runs the main looper while the app's threads work, until done or 60 s. */
	public static void await(String what, BooleanSupplier done) {
		for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			sleep(50);
		}
		if (!done.getAsBoolean())
			Thread.getAllStackTraces().forEach((t, st) -> System.out.println(t + "\n\t" + java.util.Arrays.toString(st)));
		assertTrue(what, done.getAsBoolean());
	}

	/** Real time passes for the app's threads (SystemClock.sleep only moves the looper's clock). */
	public static void idle(long ms) {
		for (long t = 0; t < ms; t += 50) {
			shadowOf(Looper.getMainLooper()).idle();
			sleep(50);
		}
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	public static void touch(Activity a, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		a.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	public static void tap(Activity a, float x, float y) {
		touch(a, MotionEvent.ACTION_DOWN, x, y);
		idle(100);
		touch(a, MotionEvent.ACTION_UP, x, y);
		idle(100);
	}

	/** The module on top of GameManager's chain (the one that gets the touches). */
	public static Object top() {
		try {
			Field m = GameManager.class.getDeclaredField("modules");
			Field id = GameManager.class.getDeclaredField("i_currentModuleID");
			m.setAccessible(true);
			id.setAccessible(true);
			List<?> modules = (List<?>) m.get(null);
			int i = id.getInt(null);
			return modules == null || i < 0 || i >= modules.size() ? null : modules.get(i);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Waits until the top module is of the given class, and loading is over. */
	public static <T> T awaitTop(Class<T> cls) {
		await(cls.getSimpleName() + " on top", () -> cls.isInstance(top()) && resetOver());
		return cls.cast(top());
	}

	static boolean resetOver() {
		try {
			Field f = GameManager.class.getDeclaredField("B_reset");
			f.setAccessible(true);
			return f.getByte(null) == 0;
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
