/*
 * Tests the start-up sound prompt: startToPrompt launches the game and waits past the logo until
 * the prompt module is on top, answer taps its yes or no button, and each test waits for the menu
 * before checking the sound and music settings.
 */
package garnozo.belrotra.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import host.GameHost;
import host.ShadowSurfaceHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Logos, the sound prompt, and its answer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w854dp-h480dp-land", shadows = ShadowSurfaceHost.class)
public class StartTest {

	static GameFrame startToPrompt() {
		GameFrame frame = GameHost.start();
		GameHost.awaitTop(GameLogo.class);
		GameHost.awaitTop(ISsound.class);
		return frame;
	}

	/** The prompt's buttons sit at half width -/+ 90 zoomed, 142 zoomed above the bottom. */
	static void answer(GameFrame frame, boolean yes) {
		// With a width of 854 and zoom 1, yes taps x 337 and no taps x 517.
		float x = GameConfig.GameScreen_Width / 2 + (yes ? -90 : 90) * GameConfig.f_zoom;
		// The unzoomed 10 moves the tap 10 pixels lower than the button line.
		float y = GameConfig.GameScreen_Height - 142 * GameConfig.f_zoom + 10;
		GameHost.tap(frame, x, y);
	}

	@Test
	public void yesTurnsSoundAndMusicOn() {
		GameFrame frame = startToPrompt();
		answer(frame, true);
		// Waiting for the menu means the answer has been handled before the settings are read.
		GameHost.awaitTop(GameMenu.class);
		assertEquals(GameConfig.Sound_mid, GameConfig.Sound_onoff);
		assertEquals(GameConfig.Sound_onoff, GameConfig.music_onoff);
		assertFalse(GameMedia.isMusicMute);
	}

	@Test
	public void noTurnsBothOff() {
		GameFrame frame = startToPrompt();
		answer(frame, false);
		GameHost.awaitTop(GameMenu.class);
		assertEquals(0, GameConfig.Sound_onoff);
		assertEquals(0, GameConfig.music_onoff);
	}
}
