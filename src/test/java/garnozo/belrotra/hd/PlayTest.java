package garnozo.belrotra.hd;

import static garnozo.belrotra.hd.Player.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import belrotra.stub.BelroTraServer;
import host.ShadowSurfaceHost;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Classic and Time attack, the board's rules, hints, bests, the save. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w854dp-h480dp-land", shadows = ShadowSurfaceHost.class)
public class PlayTest {
	/** Row 0 holds 1 1 4, and a 1 under the 4: the board's only move. */
	static final int[] ONE_MOVE = {0, 0, 1, 1, 0, 1, 2, 0, 4, 2, 1, 1};
	/** The pattern's colours for row 0, columns 2, 1, 0: the order new gems come in. */
	static final int[] REFILL = {2, 1, 0};

	@After
	public void end() {
		stop();
	}

	/** A swap clears a line of 3 and scores; no move left ends the game; the best is kept. */
	@Test
	public void classicClearsScoresAndEndsWhenNoMoveIsLeft() throws Exception {
		Game g = classic();
		assertEquals(0, Game.gametype);
		lay(g, 7, ONE_MOVE);
		newGems(REFILL);
		swap(2, 1, 2, 0);
		GameWarning over = warning(2);
		assertEquals(15, Game.fenshu);
		for (int x = 0; x < 8; x++)
			for (int y = 0; y < 7; y++)
				assertEquals("new gems in the pattern: " + x + "," + y, pattern(x, y), colour(g, x, y));
		assertTrue("new-record badge", badge(over));
		assertEquals(15, GameConfig.Highscore[0]);
		assertEquals(15, ((int[]) saved()[1])[0]);

		press(over, 0);
		Game again = on(Game.class);
		assertNotSame(g, again);
		assertEquals(0, Game.fenshu);
		step();
		Bitmap best = again.bitmapBestnumber;
		int w = best.getWidth() / 10, left = W - 2 * w - 6;
		assertTrue("best 15 shown", shows(best, w, 0, w, best.getHeight(), left, 4) && shows(best, 5 * w, 0, w, best.getHeight(), left + w, 4));
		lay(again, 7, ONE_MOVE);
		newGems(REFILL);
		swap(2, 1, 2, 0);
		over = warning(2);
		assertEquals(15, Game.fenshu);
		assertFalse("no badge when only equalled", badge(over));
		assertEquals(15, GameConfig.Highscore[0]);
	}

	/** Whether the game-over panel shows the new-record badge after its score. */
	static boolean badge(GameWarning w) throws InterruptedException {
		until("panel shown", () -> w.donghua >= w.donghuamax + w.donghuamax2);
		step();
		Bitmap n = w.bitmap3[1], b = w.bitmap3[2];
		float z = GameConfig.f_zoom;
		int x = (int) (w.x + w.W / 2 + 24 * z + ("" + Game.fenshu).length() * (n.getWidth() / 10 - 1));
		return shows(b, 0, 0, b.getWidth(), b.getHeight(), x, (int) (w.y + w.H / 2 - w.bitmap[5].getHeight() / 2 - 24 * z));
	}

	/** A swap that lines up nothing swaps back; a tap beside the board selects nothing. */
	@Test
	public void swapWithoutALineSwapsBack() throws Exception {
		Game g = classic();
		lay(g, 7);
		tap(cx(0) - Game.paoW2, cy(3));
		assertArrayEquals("nothing selected", new byte[] {-1, -1, -1}, g.yix);
		swap(3, 3, 4, 3);
		assertTrue("swap started", g.yistate[0] > 0);
		seen(10, () -> false); // the swap's 8 frames
		until("board settled", () -> settled(g));
		assertEquals(pattern(3, 3), colour(g, 3, 3));
		assertEquals(pattern(4, 3), colour(g, 4, 3));
		assertEquals(0, Game.fenshu);
		assertEquals(-1, g.yix[0]);
	}

	/** Gems falling into place make a new line, which clears too; the board is full again. */
	@Test
	public void fallenGemsThatLineUpCascade() throws Exception {
		Game g = classic();
		// Row 5: 0 0 3 5 5, a 0 under the 3 and a 5 over it: the 0s clear, the 5 falls in beside the 5s.
		lay(g, 7, 0, 5, 0, 1, 5, 0, 2, 5, 3, 3, 5, 5, 4, 5, 5, 2, 6, 0, 2, 4, 5);
		Sprite five = gem(g, 3, 5), five2 = gem(g, 4, 5);
		swap(2, 6, 2, 5);
		assertTrue("the 5s beside the fallen one burst", seen(80, () -> five.state == 1 && five2.state == 1));
		until("board settled", () -> settled(g));
		assertTrue("two lines scored", Game.fenshu >= 30);
		int[][] c = new int[7][8];
		for (int y = 0; y < 7; y++)
			for (int x = 0; x < 8; x++)
				c[y][x] = colour(g, x, y);
		for (int y = 0; y < 7; y++)
			for (int x = 0; x < 8; x++)
				assertFalse("no line left at " + x + "," + y, inLine(c, x, y));
	}

	/**
	 * Two lines of 3 that fall into place in one row clear as plain lines, making no
	 * special gem: paobao's row pass restarts its count after each run.
	 */
	@Test
	public void twoLinesOfThreeInOneRowMakeNoSpecialGem() throws Exception {
		Game g = classic();
		// Row 5: 0 0 2 2 0 1 1 with a 2 under the last 2-gap, and 0 4 1 over the 2 2 0: the 2s
		// clear, 0 4 1 fall in, and row 5 reads 0 0 0 4 1 1 1. The new gems make no other line.
		lay(g, 7, 0, 5, 0, 1, 5, 0, 2, 5, 2, 3, 5, 2, 4, 5, 0, 4, 6, 2, 5, 5, 1, 6, 5, 1, 2, 4, 0, 3, 4, 4, 4, 4, 1);
		newGems(1, 0, 0, 0, 1, 0, 1, 0, 0);
		swap(4, 6, 4, 5);
		until("board settled", () -> settled(g));
		for (int y = 0; y < 7; y++)
			for (int x = 0; x < 8; x++)
				assertFalse("no special gem at " + x + "," + y, colour(g, x, y) == 100 || gem(g, x, y).huo || gem(g, x, y).dian);
		assertEquals("three lines of 3", 45, Game.fenshu);
	}

	/** Four in a line leave a fire gem; in a line itself it clears its 3x3 block. */
	@Test
	public void fourInALineMakeFireThatClearsItsBlock() throws Exception {
		Game g = classic();
		lay(g, 7, 1, 3, 2, 2, 3, 2, 4, 3, 2, 3, 3, 5, 3, 4, 2);
		// The three new gems (0 0 0) leave a move: else Classic would end here.
		newGems(0, 0, 0);
		swap(3, 4, 3, 3);
		until("board settled", () -> settled(g));
		assertTrue("fire gem", gem(g, 2, 3).huo);
		assertEquals(2, colour(g, 2, 3));
		lay(g, 7, 2, 3, -1, 0, 3, 2, 1, 4, 2);
		swap(1, 4, 1, 3);
		assertTrue("the block around (2,3) empties, the gems next to it stay", seen(40, () -> {
			for (int x = 1; x <= 3; x++)
				for (int y = 2; y <= 4; y++)
					if (live(g, x, y))
						return false;
			return live(g, 0, 2) && live(g, 0, 4) && live(g, 4, 2) && live(g, 4, 3) && live(g, 4, 4) && live(g, 2, 1) && live(g, 2, 5);
		}));
	}

	/** An L leaves a lightning gem at its corner; in a line itself it clears its row and column. */
	@Test
	public void anLMakesLightningThatClearsRowAndColumn() throws Exception {
		Game g = classic();
		lay(g, 7, 2, 2, 0, 2, 3, 0, 3, 4, 0, 4, 4, 0, 2, 4, 1, 2, 5, 0);
		// New gems for (4,0), (3,0), (2,1), (2,0) leave a move: else Classic would end here.
		newGems(1, 0, 0, 0);
		swap(2, 5, 2, 4);
		until("board settled", () -> settled(g));
		assertTrue("lightning gem", gem(g, 2, 4).dian);
		assertEquals(0, colour(g, 2, 4));
		lay(g, 7, 2, 4, -1, 0, 4, 0, 1, 5, 0);
		swap(1, 5, 1, 4);
		assertTrue("row 4 and column 2 empty, the rest stays", seen(40, () -> {
			for (int y = 0; y < 7; y++)
				for (int x = 0; x < 8; x++)
					if (live(g, x, y) == (x == 2 || y == 4))
						return false;
			return true;
		}));
	}

	/**
	 * An L whose upright goes down from its corner clears its five gems and leaves lightning;
	 * the gem over the corner stays: the corner's mark moves up only into a cell of the run.
	 */
	@Test
	public void anLHangingDownClearsOnlyItsFiveGems() throws Exception {
		Game g = classic();
		lay(g, 7, 2, 2, 0, 2, 3, 1, 2, 4, 0, 2, 5, 0, 3, 3, 0, 4, 3, 0);
		newGems(1, 0, 0, 0);
		swap(2, 2, 2, 3);
		until("board settled", () -> settled(g));
		assertTrue("lightning gem, fallen two rows", gem(g, 2, 5).dian);
		assertEquals("the gem swapped over the corner, fallen two rows", 1, colour(g, 2, 4));
		assertEquals("five gems cleared", 25, Game.fenshu);
	}

	/** Five in a line leave a rainbow gem; swapped with a gem it clears that gem's colour. */
	@Test
	public void fiveInALineMakeARainbowThatClearsAColour() throws Exception {
		Game g = classic();
		lay(g, 7, 0, 3, 2, 1, 3, 2, 3, 3, 2, 4, 3, 2, 2, 3, 5, 2, 4, 2);
		swap(2, 4, 2, 3);
		until("board settled", () -> settled(g));
		assertEquals("rainbow gem", 100, colour(g, 2, 3));
		lay(g, 7, 2, 3, -1);
		swap(2, 3, 3, 3);
		assertTrue("every 3 gone, every other colour there", seen(80, () -> {
			for (int y = 0; y < 7; y++)
				for (int x = 0; x < 8; x++)
					if ((x != 2 || y != 3) && live(g, x, y) == (pattern(x, y) == 3))
						return false;
			return true;
		}));
	}

	/** A fast drag that ends past its neighbour steps onto the neighbour: a rainbow there fires. */
	@Test
	public void aFastDragPastARainbowFiresIt() throws Exception {
		Game g = classic();
		lay(g, 7, 4, 3, 100);
		touch(MotionEvent.ACTION_DOWN, cx(5), cy(3));
		touch(MotionEvent.ACTION_MOVE, cx(3), cy(3));
		boolean fired = false;
		for (byte[] t : g.teshu)
			fired |= t[0] == 3 && t[1] == 4 && t[2] == 3 && t[4] == 5;
		assertTrue("the rainbow at (4,3) fires at the dragged gem's colour", fired);
	}

	/** Two rainbow gems swapped clear the whole board. */
	@Test
	public void twoRainbowsClearTheBoard() throws Exception {
		Game g = classic();
		lay(g, 7, 3, 3, 100, 4, 3, 100);
		swap(3, 3, 4, 3);
		assertTrue("no gem left", seen(200, () -> {
			for (int y = 0; y < 7; y++)
				for (int x = 0; x < 8; x++)
					if (live(g, x, y))
						return false;
			return true;
		}));
	}

	/** The hint button, and idling, show the arrow on a legal move. */
	@Test
	public void hintShowsALegalMoveOnRequestAndWhenIdle() throws Exception {
		Game g = classic();
		lay(g, 7, ONE_MOVE);
		// New gems 0 0 3 in row 0 leave one move: (1,1) up; after it, 0 1 1 leave one: (2,2) left.
		newGems(3, 0, 0);
		swap(2, 1, 2, 0);
		until("board settled", () -> settled(g));
		assertFalse(Game.tishitime2);
		hint();
		assertTrue("arrow shown", Game.tishitime2);
		assertTrue("arrow on the legal move", legal(g, g.movex, g.movey, g.movedirect));
		newGems(1, 1, 0);
		swap(g.movex, g.movey, g.movex, g.movey - 1);
		until("board settled", () -> settled(g));
		assertEquals("the arrow's move cleared a line", 30, Game.fenshu);
		assertFalse("a clear hides the arrow", Game.tishitime2);
		until("arrow shown after idling", () -> Game.tishitime2);
		assertTrue("arrow on the legal move", legal(g, g.movex, g.movey, g.movedirect));
	}

	/** Time attack ends when its time runs out; the best is saved and uploaded. */
	@Test
	public void timeAttackEndsWhenTimeRunsOut() throws Exception {
		BelroTraServer server = BelroTraServer.start();
		try {
			start();
			pick(modes(), 2);
			Game g = closeHelp();
			assertEquals(10, Game.gametype);
			lay(g, 7, line(3));
			swap(3, 1, 3, 0);
			until("scored", () -> Game.fenshu >= 15);
			Game.gametime = 30; // the clock's last 30 ticks of 1200 (72 s)
			warning(2);
			int score = Game.fenshu;
			assertEquals(score, GameConfig.Highscore[10]);
			assertEquals(score, ((int[]) saved()[1])[10]);
			BelroTraServer.Score up = server.scores().get(0);
			assertEquals("11", up.model);
			assertEquals(score, up.score);
		} finally {
			server.stop();
		}
	}

	/** A first launch finds no save and keeps the defaults; a save is back on the next launch. */
	@Test
	public void progressIsSavedAndLoadedOnTheNextLaunch() throws Exception {
		launch();
		assertNull(saved());
		assertEquals(0, GameConfig.gameguanka);
		assertArrayEquals(new int[11], GameConfig.Highscore);
		assertEquals(0, Game.baoshinum1 + Game.baoshinum2 + Game.baoshinum3 + Game.baoshinum4);
		GameConfig.gameguanka = 7;
		GameConfig.Highscore[3] = 1234;
		GameConfig.Highscore[10] = 99;
		Game.baoshinum1 = 11;
		Game.baoshinum2 = 22;
		Game.baoshinum3 = 33;
		Game.baoshinum4 = 44;
		GameFrame.saveGame();
		stop();
		launch();
		assertEquals(7, GameConfig.gameguanka);
		assertEquals(1234, GameConfig.Highscore[3]);
		assertEquals(99, GameConfig.Highscore[10]);
		assertEquals(11, GameConfig.Highscore.length);
		assertArrayEquals(new int[] {11, 22, 33, 44}, new int[] {Game.baoshinum1, Game.baoshinum2, Game.baoshinum3, Game.baoshinum4});
	}
}

