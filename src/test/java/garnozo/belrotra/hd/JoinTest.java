package garnozo.belrotra.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import belrotra.stub.BelroTraServer;
import garnozo.audio.Music;
import host.GameHost;
import host.ShadowSurfaceHost;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The game's joins to BelroTra (achievements, challenge model, gotoMenu), pause in a game, and leaving the app and returning. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w854dp-h480dp-land", shadows = ShadowSurfaceHost.class)
public class JoinTest {
	GameFrame frame;

	@Before
	public void fresh() {
		MenuTest.freshProcess();
	}

	@After
	public void end() {
		MenuTest.stop(frame);
	}

	/** Menu start, then Classic, by touches; waits for the board to settle. */
	static Game toClassic(GameFrame f) {
		MenuTest.menu(f, MenuTest.START);
		SelectMode s = GameHost.awaitTop(SelectMode.class);
		GameHost.await("mode select in", () -> SelectMode.donghua == 0);
		GameHost.tap(f, s.modeXY[0], s.modeXY[1]);
		Game g = GameHost.awaitTop(Game.class);
		GameHost.idle(1500);
		return g;
	}

	static void tapCell(GameFrame f, int col, int row) {
		GameHost.tap(f, Game.paoX + col * Game.paoW2 + Game.paoW2 / 2, Game.paoY + row * Game.paoH2 + Game.paoH2 / 2);
	}

	static GamePause pause(GameFrame f, Game g) {
		GameHost.tap(f, Game.menuX,
				GameConfig.GameScreen_Height - 100 * GameConfig.f_zoom + g.bitmapA[1].getHeight() / 2);
		return GameHost.awaitTop(GamePause.class);
	}

	/** True when the game's own clock stands still for a while. */
	static boolean frozen(Game g) {
		int t = g.gameiclock3;
		GameHost.idle(400);
		return t == g.gameiclock3;
	}

	/** PaopaoApplication registers the achievements, so one reached in play (gem 10000) reaches the server. */
	@Test
	public void achievementReachedInPlayIsSent() throws Exception {
		BelroTraServer server = BelroTraServer.start();
		try {
			frame = MenuTest.toMenu(false);
			Game g = toClassic(frame);
			Game.baoshinum1 = 9999; // saved progress: one gem short of achievement 11
			int[][] step = {{0, -1}, {1, 0}, {0, 1}, {-1, 0}};
			tapCell(frame, g.movex, g.movey);
			tapCell(frame, g.movex + step[g.movedirect][0], g.movey + step[g.movedirect][1]);
			BelroTraServer s = server;
			GameHost.await("-8 for achievement " + PaopaoApplication.AchievementID[11], () -> s.log().stream()
					.anyMatch(r -> r.code == -8 && PaopaoApplication.AchievementID[11].equals(r.fields.get("achievement"))));
			assertTrue(Game.baoshinum1 >= 10000);
		} finally {
			server.stop();
		}
	}

	/** openGameModel starts the endless game of the mode with that model id; an unknown id starts nothing. */
	@Test
	public void challengeModelStartsItsMode() {
		frame = MenuTest.toMenu(false);
		GameMenu m = GameHost.awaitTop(GameMenu.class);
		frame.openGameModel("no such model");
		GameHost.idle(500);
		assertSame(m, GameHost.top());

		Game.gametype = 0;
		Game.gameNandu = 2;
		Game.isQuestMode = true;
		frame.openGameModel("" + PaopaoApplication.i_modelid[4]);
		GameHost.awaitTop(Game.class);
		assertEquals(4, Game.gametype);
		assertEquals(0, Game.gameNandu);
		assertFalse(Game.isQuestMode);
	}

	/** gotoMenu after the player left the menu through start gives a menu that answers. */
	@Test
	public void gotoMenuGivesAMenuThatAnswers() {
		frame = MenuTest.toMenu(false);
		GameMenu m = GameHost.awaitTop(GameMenu.class);
		MenuTest.menu(frame, MenuTest.START);
		GameHost.awaitTop(SelectMode.class);
		frame.gotoMenu();
		assertNotSame(m, MenuTest.awaitMenu());
		MenuTest.menu(frame, MenuTest.HELP);
		GameHost.awaitTop(ABOUT.class);
	}

	/** Pause freezes the game; toggles, help for the mode, resume, and menu only after the confirm. */
	@Test
	public void pauseInAGame() {
		frame = MenuTest.toMenu(true);
		Game g = toClassic(frame);
		GamePause p = pause(frame, g);
		assertTrue("game frozen under the pause", frozen(g));
		GameHost.tap(frame, 5, 5); // outside the panel: nothing
		GameHost.idle(200);
		assertSame(p, GameHost.top());

		GameHost.tap(frame, p.uix2 - 20, p.uiy); // left of the switch as drawn: nothing
		assertEquals(100, GameConfig.music_onoff);
		float on = p.uix2 + p.bitmap[8].getWidth() / 2; // the middle of the switch as drawn
		GameHost.tap(frame, on, p.uiy);
		assertEquals(0, GameConfig.music_onoff);
		assertFalse(Music.getMediaPlayer().isPlaying());
		GameHost.tap(frame, on, p.uiy);
		assertEquals(100, GameConfig.music_onoff);
		assertTrue(Music.getMediaPlayer().isPlaying());
		GameHost.tap(frame, on, p.uiy2);
		assertEquals(0, GameConfig.Sound_onoff);
		GameHost.tap(frame, on, p.uiy2);
		assertEquals(100, GameConfig.Sound_onoff);

		float bw = p.bitmap[1].getWidth(), bh = p.bitmap[1].getHeight();
		float bian = 26 * GameConfig.f_zoom, kuang = (p.panelWidth - 2 * bian - bw * 2) / 3;
		float row = p.y + p.panelHeight - 76 * GameConfig.f_zoom + bh / 2;
		GameHost.tap(frame, p.x + p.panelWidth / 2, p.y + p.panelHeight - 135 * GameConfig.f_zoom + bh / 4);
		ABOUT help = GameHost.awaitTop(ABOUT.class);
		assertEquals(Game.gametype + 1, help.i_type);
		assertTrue("game frozen under the pause's help", frozen(g));
		MenuTest.close(frame, help);
		assertSame(p, GameHost.awaitTop(GamePause.class));

		GameHost.tap(frame, p.x + p.panelWidth / 2 + kuang / 2 + bw / 2, row); // back: resume
		assertSame(g, GameHost.awaitTop(Game.class));
		assertFalse("game runs again", frozen(g));

		p = pause(frame, g);
		GameHost.tap(frame, p.x + bian + kuang + bw / 2, row); // menu
		GameWarning w = GameHost.awaitTop(GameWarning.class);
		assertEquals(4, w.i_type);
		assertTrue("game frozen under the confirm", frozen(g));
		MenuTest.warning(frame, w, false);
		assertSame(p, GameHost.awaitTop(GamePause.class));
		GameHost.tap(frame, p.x + bian + kuang + bw / 2, row);
		MenuTest.warning(frame, GameHost.awaitTop(GameWarning.class), true);
		MenuTest.awaitMenu();
	}

	/** Leaving the app pauses the music and, on return, shows PauseTitle over a frozen game (once); a touch resumes both. */
	@Test
	public void leaveAndReturn() {
		GameHost.prepare();
		ActivityController<GameFrame> c = Robolectric.buildActivity(GameFrame.class).setup();
		frame = c.get();
		GameHost.show(frame.findViewById(R.id.GameManager));
		GameHost.awaitTop(ISsound.class);
		StartTest.answer(frame, true);
		MenuTest.awaitMenu();
		Game g = toClassic(frame);
		assertTrue(Music.getMediaPlayer().isPlaying());

		c.pause();
		assertFalse(Music.getMediaPlayer().isPlaying());
		c.resume();
		GameHost.awaitTop(PauseTitle.class);
		c.pause();
		c.resume();
		GameHost.idle(300);
		assertTrue("game frozen under PauseTitle", frozen(g));
		assertFalse(Music.getMediaPlayer().isPlaying());

		GameHost.tap(frame, GameConfig.GameScreen_Width / 2, GameConfig.GameScreen_Height / 2);
		assertSame(g, GameHost.awaitTop(Game.class));
		assertTrue(Music.getMediaPlayer().isPlaying());
		assertFalse("game runs again", frozen(g));
	}
}
