import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.SmsManager;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;
import belrotra.stub.BelroTraServer;
import belrotra.stub.ContactsProvider;
import garnozo.belrotra.hd.GameFrame;
import host.GameHost;
import host.ShadowSurfaceHost;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the app in its host (Robolectric) and plays a script on it:
 * mvn -q test -Dtest=Play -Dplay=src/test/resources/play/example.txt
 * Steps, one a line (# comments): wait MS | tap X Y | down X Y | move X Y | up X Y | key BACK|MENU |
 * type TEXT | shot NAME | pause | resume | back | pick FILE (answers an image picker).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = Play.LAND, shadows = ShadowSurfaceHost.class)
public class Play {
	static final String LAND = "w854dp-h480dp-land", PORT = "w480dp-h800dp-port";

	/** A screen on the back stack: an activity of the app, or an intent no activity here takes. */
	static class Screen {
		ActivityController<? extends Activity> c;
		IntentForResult started;
		String qualifiers;
	}

	final Application app = RuntimeEnvironment.getApplication();
	final Deque<Screen> stack = new ArrayDeque<>();
	BelroTraServer server;
	int toasts, requests;
	long downTime;

	@Test
	public void play() throws Exception {
		String script = System.getProperty("play");
		if (script == null || script.isEmpty())
			return;
		List<String> lines = Files.readAllLines(Paths.get(script));
		GameHost.exited = null; // the host's part: the app's System.exit ends the run, not the JVM
		server = BelroTraServer.start();
		try {
			Robolectric.setupContentProvider(ContactsProvider.class, ContactsProvider.AUTHORITY);
			shadowOf(app).grantPermissions(app.getPackageManager()
					.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
			ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
			Screen first = new Screen();
			first.qualifiers = LAND;
			first.c = Robolectric.buildActivity(GameFrame.class).setup();
			stack.push(first);
			surfaces(first, true);
			for (String line : lines) {
				line = line.trim();
				if (line.isEmpty() || line.startsWith("#"))
					continue;
				System.out.println("> " + line);
				int sp = line.indexOf(' ');
				step(sp < 0 ? line : line.substring(0, sp), sp < 0 ? "" : line.substring(sp + 1));
				idle(0);
				if (stack.isEmpty() || GameHost.exited != null) {
					System.out.println(GameHost.exited != null ? "  the app ended its process (System.exit(" + GameHost.exited
							+ ")): the run ends here" : "  the app has no activity left");
					break;
				}
			}
		} finally {
			for (Screen s : stack)
				surfaces(s, false);
			server.stop();
		}
	}

	void step(String cmd, String arg) throws Exception {
		String[] a = arg.split(" ");
		Activity top = stack.peek().c == null ? null : stack.peek().c.get();
		switch (cmd) {
		case "wait": idle(Long.parseLong(arg)); break;
		case "tap": touch(MotionEvent.ACTION_DOWN, a); idle(60); touch(MotionEvent.ACTION_UP, a); break;
		case "down": touch(MotionEvent.ACTION_DOWN, a); break;
		case "move": touch(MotionEvent.ACTION_MOVE, a); break;
		case "up": touch(MotionEvent.ACTION_UP, a); break;
		case "key":
			int code = KeyEvent.keyCodeFromString("KEYCODE_" + arg);
			key(new KeyEvent(KeyEvent.ACTION_DOWN, code));
			key(new KeyEvent(KeyEvent.ACTION_UP, code));
			break;
		case "type":
			View window = dialog() != null ? dialog().getWindow().getDecorView() : top == null ? null : top.getWindow().getDecorView();
			EditText field = null;
			for (EditText t : views(window, EditText.class, new ArrayList<>()))
				if (t.isFocused())
					field = t;
			if (field != null)
				field.append(arg);
			else
				System.out.println("  no text field has the focus");
			break;
		case "shot": shot(arg); break;
		case "pause": if (top != null) stack.peek().c.pause(); break;
		case "resume": if (top != null) stack.peek().c.resume(); break;
		case "back": // an activity finishes (its result goes back); another app's screen answers "cancelled"
			if (top != null)
				top.finish();
			else
				back(Activity.RESULT_CANCELED, null);
			break;
		case "pick": // the user picks FILE in another app's picker
			if (top == null)
				back(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(arg).getAbsoluteFile())));
			else
				System.out.println("  no picker is in front");
			break;
		default: System.out.println("  unknown step");
		}
	}

	/** The finger on the screen, at screen pixels: to the dialog in front, else to the activity. */
	void touch(int action, String[] xy) {
		long now = SystemClock.uptimeMillis();
		if (action == MotionEvent.ACTION_DOWN)
			downTime = now;
		MotionEvent e = MotionEvent.obtain(downTime, now, action, Float.parseFloat(xy[0]), Float.parseFloat(xy[1]), 0);
		e.setSource(InputDevice.SOURCE_TOUCHSCREEN);
		Dialog d = dialog();
		if (d != null) {
			int[] at = dialogAt(d);
			e.offsetLocation(-at[0], -at[1]);
			d.dispatchTouchEvent(e);
		} else if (stack.peek().c != null)
			stack.peek().c.get().dispatchTouchEvent(e);
		e.recycle();
	}

	void key(KeyEvent e) {
		if (dialog() != null)
			dialog().dispatchKeyEvent(e);
		else if (stack.peek().c != null)
			stack.peek().c.get().dispatchKeyEvent(e);
	}

	Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d : null;
	}

	/** Where the window manager puts a dialog: centred on the screen. */
	int[] dialogAt(Dialog d) {
		View v = d.getWindow().getDecorView();
		return new int[] { (width() - v.getWidth()) / 2, (height() - v.getHeight()) / 2 };
	}

	int width() {
		return app.getResources().getDisplayMetrics().widthPixels;
	}

	int height() {
		return app.getResources().getDisplayMetrics().heightPixels;
	}

	/** Runs the main looper for ms of real time (posted UI work, toasts) while the app's threads draw. */
	void idle(long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			report();
			Thread.sleep(20);
		} while (System.currentTimeMillis() < end);
	}

	/** Prints what the app showed and sent, and starts or leaves activities as Android would. */
	void report() throws Exception {
		if (stack.isEmpty())
			return;
		List<Toast> shown = shadowOf(app).getShownToasts();
		for (; toasts < shown.size(); toasts++)
			System.out.println("  toast: " + ReflectionHelpers.getField(Shadow.extract(shown.get(toasts)), "text"));
		ShadowSmsManager sms = Shadow.extract(SmsManager.getDefault());
		if (sms.getLastSentTextMessageParams() != null) {
			System.out.println("  sms to " + sms.getLastSentTextMessageParams().getDestinationAddress() + ": "
					+ sms.getLastSentTextMessageParams().getText());
			sms.clearLastSentTextMessageParams();
		}
		List<BelroTraServer.Request> log = server.log();
		for (; requests < log.size(); requests++)
			System.out.println("  server: " + log.get(requests));
		for (IntentForResult r; (r = shadowOf(app).getNextStartedActivityForResult()) != null;)
			start(r);
		while (!stack.isEmpty() && stack.peek().c != null && stack.peek().c.get().isFinishing()) {
			Activity a = stack.peek().c.get();
			back(shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
		}
	}

	/** The app started an activity: Android pauses the one in front, shows the new one, stops the old. */
	void start(IntentForResult r) throws Exception {
		System.out.println("  started: " + r.intent + (r.requestCode >= 0 ? " for result " + r.requestCode : ""));
		Screen s = new Screen(), from = stack.peek();
		s.started = r;
		s.qualifiers = from.qualifiers;
		ActivityInfo info = null;
		try {
			info = app.getPackageManager().getActivityInfo(r.intent.getComponent(), 0);
		} catch (Exception notHere) {
		}
		if (info == null)
			System.out.println("  (no activity here takes it: another app's screen is in front; back or pick leaves it)");
		if (from.c != null)
			from.c.pause();
		if (info != null) {
			if (info.screenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
				s.qualifiers = PORT;
			else if (info.screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
				s.qualifiers = LAND;
			RuntimeEnvironment.setQualifiers(s.qualifiers);
			s.c = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), r.intent).setup();
		}
		stack.push(s);
		surfaces(from, false);
		if (from.c != null)
			from.c.stop();
		surfaces(s, true);
	}

	/** The screen in front goes away; the one below comes back and gets the result it asked for. */
	void back(int resultCode, Intent data) throws Exception {
		Screen s = stack.pop(), to = stack.peek();
		if (s.c != null)
			s.c.pause();
		if (to == null) { // the app's last activity: its window goes (Android would then destroy it)
			surfaces(s, false);
			s.c.stop();
			return;
		}
		RuntimeEnvironment.setQualifiers(to.qualifiers);
		System.out.println("  back to " + (to.c == null ? to.started.intent : to.c.get().getClass().getName())
				+ (s.started.requestCode >= 0 ? " with result " + resultCode + " " + data : ""));
		if (to.c != null) {
			if (s.started.requestCode >= 0)
				shadowOf(to.c.get()).receiveResult(s.started.intent, resultCode, data);
			to.c.restart().resume();
		}
		surfaces(to, true);
		surfaces(s, false);
		if (s.c != null)
			s.c.stop().destroy();
	}

	/** The window shows or hides: the host creates or destroys its SurfaceViews' surfaces, screen-sized. */
	void surfaces(Screen s, boolean on) {
		if (s.c == null)
			return;
		for (SurfaceView v : views(s.c.get().getWindow().getDecorView(), SurfaceView.class, new ArrayList<>())) {
			ShadowSurfaceHost.Holder h = ((ShadowSurfaceHost) Shadow.extract(v)).holder();
			if (on)
				h.create(width(), height());
			else
				h.destroy();
		}
	}

	static <T extends View> List<T> views(View v, Class<T> type, List<T> found) {
		if (type.isInstance(v))
			found.add(type.cast(v));
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				views(((ViewGroup) v).getChildAt(i), type, found);
		return found;
	}

	/** Saves what is on the screen: the window, its surfaces' last frames, and a dialog in front. */
	void shot(String name) throws Exception {
		Screen s = stack.peek();
		if (s.c == null) {
			System.out.println("  another app is in front: nothing of this app to save");
			return;
		}
		Bitmap b = Bitmap.createBitmap(width(), height(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(b);
		View decor = s.c.get().getWindow().getDecorView();
		decor.draw(canvas);
		for (SurfaceView v : views(decor, SurfaceView.class, new ArrayList<>())) {
			Bitmap frame = ((ShadowSurfaceHost) Shadow.extract(v)).holder().frame();
			int[] at = new int[2];
			v.getLocationInWindow(at);
			if (frame != null)
				canvas.drawBitmap(frame, at[0], at[1], null);
		}
		Dialog d = dialog();
		if (d != null) {
			int[] at = dialogAt(d);
			canvas.translate(at[0], at[1]);
			d.getWindow().getDecorView().draw(canvas);
		}
		File f = new File("target/play/" + name + ".png");
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("  saved " + f);
	}
}
