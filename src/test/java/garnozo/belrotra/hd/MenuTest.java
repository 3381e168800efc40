package garnozo.belrotra.hd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;
import com.belrotra.BelroTraActivity;
import garnozo.audio.Audio;
import garnozo.audio.Music;
import host.GameHost;
import host.ShadowSurfaceHost;
import java.io.IOException;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** The main menu, the screens it opens, its music and sounds, high scores and the name dialog, by touches. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w854dp-h480dp-land", shadows = {ShadowSurfaceHost.class, MenuTest.AssetSoundPool.class})
public class MenuTest {
	static final int HELP = 0, EXIT = 1, OPTION = 2, START = 3, ABOUT_ = 4, BADGE = 5;
	GameFrame frame;

	/** Names a SoundPool asset load by its place in the APK, so a test can ask which file played. */
	@Implements(SoundPool.class)
	public static class AssetSoundPool extends ShadowSoundPool {
		@Implementation
		protected int load(AssetFileDescriptor afd, int priority) {
			return load("asset@" + afd.getStartOffset(), priority);
		}
	}

	/** The app keeps its state in statics and a class's tests share a JVM: start each as a new process. */
	static void freshProcess() {
		ReflectionHelpers.setStaticField(GameManager.class, "b_GameOver", false);
		ReflectionHelpers.<List<?>>getStaticField(GameManager.class, "operationModules").clear();
		ReflectionHelpers.setStaticField(GameManager.class, "B_reset", (byte) 0);
		ReflectionHelpers.setStaticField(GameManager.class, "_pauseModule", null);
		GameManager.i_gameexit = 0;
		GameMenu.donghua = 0;
		SelectMode.Questmode = 0;
		SelectMode.donghua = 0;
		GameFrame.isPauseTitle = false;
		PaopaoApplication.isfirst = true;
		if (ReflectionHelpers.getStaticField(GameMedia.class, "audio") == null) // after GameMedia.dealloc
			ReflectionHelpers.setStaticField(GameMedia.class, "audio", new Audio());
		if (Music.getMediaPlayer() != null)
			Music.getMediaPlayer().release();
		ReflectionHelpers.setStaticField(Music.class, "mediaPlayer", null);
		ReflectionHelpers.setStaticField(GameMedia.class, "musicFile", null);
	}

	/** Ends the test's game thread, so the next test's thread runs alone. */
	static void stop(GameFrame frame) {
		if (frame == null)
			return;
		((ShadowSurfaceHost) Shadow.extract(frame.findViewById(R.id.GameManager))).holder().destroy();
		GameHost.idle(300);
	}

	@Before
	public void fresh() {
		freshProcess();
	}

	@After
	public void end() {
		stop(frame);
	}

	static GameFrame toMenu(boolean sound) {
		GameFrame f = StartTest.startToPrompt();
		StartTest.answer(f, sound);
		awaitMenu();
		return f;
	}

	/** The menu on top, its panels in place (it ignores touches while they slide). */
	static GameMenu awaitMenu() {
		GameMenu m = GameHost.awaitTop(GameMenu.class);
		GameHost.await("menu panels in", () -> GameMenu.donghua == 0);
		return m;
	}

	/** Taps a menu button at the centre of the box GameMenu.onTouchEvent tests. */
	static void menu(GameFrame f, int button) {
		float z = GameConfig.f_zoom;
		int w = GameConfig.GameScreen_Width, h = GameConfig.GameScreen_Height;
		Bitmap[] b = GameMenu.bitmap;
		float[][] at = {{86 * z + b[3].getWidth() / 2, b[3].getHeight() / 2},
				{w - 86 * z - b[3].getWidth() / 2, b[3].getHeight() / 2},
				{144 * z, h - b[5].getHeight() / 2}, {w / 2, h - b[7].getHeight() / 2},
				{w - 144 * z, h - b[5].getHeight() / 2},
				{w - GameMenu.bitmaplayplus.getWidth() / 2,
						b[1].getHeight() * 4 / 7 + GameMenu.bitmaplayplus.getHeight() / 2}};
		GameHost.tap(f, at[button][0], at[button][1]);
	}

	static void close(GameFrame f, ABOUT a) {
		GameHost.tap(f, a.x + a.W / 2, a.y + a.H - 76 * GameConfig.f_zoom + a.bitmap[1].getHeight() / 2);
	}

	/** Taps the left (yes/retry) or right (no/menu) button of a two-button GameWarning. */
	static void warning(GameFrame f, GameWarning g, boolean left) {
		float bian = 26 * GameConfig.f_zoom, bw = g.bitmap[1].getWidth();
		float kuang = (g.W - 2 * bian - bw * 2) / 3;
		float x = left ? g.x + bian + kuang : g.x + g.W / 2 + kuang / 2;
		GameHost.tap(f, x + bw / 2, g.y + g.H - 76 * GameConfig.f_zoom + g.bitmap[1].getHeight() / 2);
	}

	static String asset(String name) throws IOException {
		try (AssetFileDescriptor afd = GameFrame.instance.getAssets().openFd(name)) {
			return "asset@" + afd.getStartOffset();
		}
	}

	/** Help and About close back to the menu; a tap outside every menu button, or outside Close, does nothing. */
	@Test
	public void helpAndAboutCloseBackToTheMenu() {
		frame = toMenu(true);
		GameMenu m = GameHost.awaitTop(GameMenu.class);
		GameHost.tap(frame, GameConfig.GameScreen_Width / 2, GameConfig.GameScreen_Height / 2);
		GameHost.idle(300);
		assertSame(m, GameHost.top());
		assertEquals(0, GameMenu.donghua);

		for (int type : new int[] {1, 0}) {
			menu(frame, type == 1 ? HELP : ABOUT_);
			ABOUT a = GameHost.awaitTop(ABOUT.class);
			assertEquals(type, a.i_type);
			GameHost.tap(frame, a.x + a.W / 2, a.y + a.H / 2); // on the page, not on Close
			GameHost.idle(300);
			assertSame(a, GameHost.top());
			close(frame, a);
			assertSame(m, GameHost.awaitTop(GameMenu.class));
		}
	}

	/** Options change music and sound; with sound off the next screen plays music at music's volume. */
	@Test
	public void optionsChangeSettingsAndMusicKeepsItsOwnVolume() {
		frame = toMenu(true);
		menu(frame, OPTION);
		Option o = GameHost.awaitTop(Option.class);
		float toggle = o.uix2 + o.bitmap[7].getWidth() / 2;
		GameHost.tap(frame, o.x + o.panelWidth / 2, o.y + 20 * GameConfig.f_zoom); // the title: nothing
		GameHost.idle(200);
		assertEquals(100, GameConfig.music_onoff);
		assertEquals(100, GameConfig.Sound_onoff);

		GameHost.tap(frame, toggle, o.uiy);
		assertEquals(0, GameConfig.music_onoff);
		assertFalse(Music.getMediaPlayer().isPlaying());
		GameHost.tap(frame, toggle, o.uiy);
		assertEquals(100, GameConfig.music_onoff);
		assertTrue(Music.getMediaPlayer().isPlaying());
		GameHost.tap(frame, toggle, o.uiy2);
		assertEquals(0, GameConfig.Sound_onoff);
		assertEquals(0f, Audio.instance.getMasterVolume(), 0);

		GameHost.tap(frame, o.x + o.panelWidth / 2,
				o.y + o.panelHeight - 76 * GameConfig.f_zoom + o.bitmap[1].getHeight() / 2);
		awaitMenu();
		menu(frame, START);
		GameHost.awaitTop(SelectMode.class);
		MediaPlayer music = Music.getMediaPlayer();
		assertTrue(music.isPlaying());
		assertEquals(1f, shadowOf(music).getLeftVolume(), 0);
		assertEquals(1f, shadowOf(music).getRightVolume(), 0);
	}

	/** BACK or the exit button asks first; a tap beside the buttons, or No, keeps the game; Yes ends it. */
	@Test
	public void quitAsksFirst() {
		frame = toMenu(false);
		GameMenu m = GameHost.awaitTop(GameMenu.class);
		frame.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		frame.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		GameWarning w = GameHost.awaitTop(GameWarning.class);
		assertEquals(0, w.i_type);
		GameHost.tap(frame, w.x + w.W / 2, w.y + 10);
		GameHost.idle(300);
		assertSame(w, GameHost.top());
		warning(frame, w, false);
		assertSame(m, GameHost.awaitTop(GameMenu.class));
		assertFalse(frame.isFinishing());

		menu(frame, EXIT);
		w = GameHost.awaitTop(GameWarning.class);
		assertEquals(0, w.i_type);
		warning(frame, w, true); // GameFrame.close: finish, then System.exit (an exception on the game thread here)
		GameHost.await("activity finishing", frame::isFinishing);
	}

	/** The badge opens the BelroTra community; a tap just above it opens nothing. */
	@Test
	public void badgeOpensBelroTra() {
		frame = toMenu(false);
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null)
			; // what the welcome may have opened
		GameHost.tap(frame, GameConfig.GameScreen_Width - GameMenu.bitmaplayplus.getWidth() / 2,
				GameMenu.bitmap[1].getHeight() * 4 / 7 - 5);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		menu(frame, BADGE);
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(BelroTraActivity.class.getName(), started.getComponent().getClassName());
	}

	/** Start opens the mode select, back returns to a menu that answers; a press released on another button does nothing. */
	@Test
	public void modeSelectAndBack() {
		frame = toMenu(false);
		GameMenu m = GameHost.awaitTop(GameMenu.class);
		menu(frame, START);
		SelectMode s = GameHost.awaitTop(SelectMode.class);
		GameHost.await("mode select in", () -> SelectMode.donghua == 0);
		GameHost.touch(frame, MotionEvent.ACTION_DOWN, s.modeXY[0], s.modeXY[1]); // Classic...
		GameHost.idle(100);
		GameHost.touch(frame, MotionEvent.ACTION_UP, s.modeXY[8], s.modeXY[9]); // ...released on back
		GameHost.idle(300);
		assertSame(s, GameHost.top());
		assertEquals(0, SelectMode.donghua);

		GameHost.tap(frame, s.modeXY[8], s.modeXY[9]);
		assertSame(m, awaitMenu());
		menu(frame, HELP);
		GameHost.awaitTop(ABOUT.class);
	}

	/** The menu loops YY001.ogg; a button click plays YX001.ogg. */
	@Test
	public void musicAndSoundsPlayTheirFiles() throws IOException {
		DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
		frame = toMenu(true);
		MediaPlayer music = Music.getMediaPlayer();
		assertTrue(music.isPlaying());
		assertTrue(music.isLooping());
		assertEquals(DataSource.toDataSource(asset("YY001.ogg")), shadowOf(music).getDataSource());
		menu(frame, HELP);
		GameHost.awaitTop(ABOUT.class);
		ShadowSoundPool pool = Shadow.extract(Audio.instance.getSoundPool());
		assertTrue(pool.wasPathPlayed(asset("YX001.ogg")));
		assertFalse(pool.wasPathPlayed(asset("YX002.ogg")));
	}

	/** The high-score screen a caller opens; Return closes it, and opens the menu when not in a game. */
	@Test
	public void highScoreReturns() {
		frame = toMenu(false);
		GameMenu m = GameHost.awaitTop(GameMenu.class);
		for (boolean inGame : new boolean[] {true, false}) {
			GameManager.ChangeModule(new HighScore(inGame));
			HighScore hs = GameHost.awaitTop(HighScore.class);
			GameHost.tap(frame, hs.x + hs.w / 2, hs.y + 10); // the title: nothing
			GameHost.idle(300);
			assertSame(hs, GameHost.top());
			Bitmap ret = hs.bitmap[4];
			float x = hs.w + hs.x - ret.getWidth() * 6 / 5 + ret.getWidth() / 2;
			float y = hs.h + hs.y - 25 * GameConfig.f_zoomy + ret.getHeight() / 2;
			assertTrue("Return on the screen at " + x + "," + y, y < GameConfig.GameScreen_Height);
			GameHost.tap(frame, x, y);
			GameMenu now = GameHost.awaitTop(GameMenu.class);
			if (inGame)
				assertSame(m, now);
			else
				assertNotSame(m, now);
		}
	}

	/** The name dialog a caller opens takes at most 8 characters, ranks the score at mingci and saves. */
	@Test
	public void nameDialogRanksAndSaves() {
		GameHost.prepare();
		frame = Robolectric.buildActivity(GameFrame.class).setup().get();
		GameConfig.Highscore = new int[] {900, 800, 700, 600, 500, 400, 300, 200, 100, 50, 10};
		GameFrame.score = 750;
		GameFrame.mingci = 2;
		frame.showDialog(0);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		EditText name = (EditText) shadowOf(d).getView();
		for (char c : "ABCDEFGHIJ".toCharArray())
			name.append(String.valueOf(c)); // typed one key at a time
		assertEquals("ABCDEFGH", name.getText().toString());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		GameHost.idle(100);
		assertEquals("ABCDEFGH", frame.str_getNameString);
		int[] ranked = {900, 800, 750, 700, 600, 500, 400, 300, 200, 100, 50};
		assertArrayEquals(ranked, GameConfig.Highscore);
		GameConfig.Highscore = new int[11];
		GameFrame.loadGame();
		assertArrayEquals(ranked, GameConfig.Highscore);
	}
}
