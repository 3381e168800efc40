package garnozo.belrotra.hd;

import static garnozo.belrotra.hd.Player.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import belrotra.stub.BelroTraServer;
import host.ShadowSurfaceHost;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The quest's map, stories, stages and goals, and Endless. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w854dp-h480dp-land", shadows = ShadowSurfaceHost.class)
public class QuestTest {

	@After
	public void end() {
		stop();
	}

	/** Starts the newest stage w·6+a as its icon does on the stage screen (QuestMode), without its story. */
	static Game stage(int w, int a) {
		SelectMode.Questshijie = (byte) w;
		GameConfig.gameguanka = Game.gameguanka = (byte) (w * 6 + a);
		Game.gametype = GameConfig.gameguankaID[w][a];
		Game.gameNandu = GameConfig.gameguankaNandu[w][a];
		Game.isQuestMode = true;
		GameManager.ResetToRunModule(new Game());
		return closeHelp();
	}

	/** Gives the gem at (x, y) a bubble (gametype 5), as Mode5add does. */
	static void bubble(Game g, int x, int y) {
		int i = g.gamedata[y][x], c = colour(g, x, y);
		for (int k = 0; k < 5; k++)
			g.gameEffect3[i].setAction(k, g.bitmapF[c][k]);
		g.gameEffect3[i].setAction(11, g.bitmapB[0][c * 4]);
		g.gameEffect3[i].state = 4;
		g.gameEffect3[i].changeAction(1);
	}

	/** Gives the gem at (x, y) a bomb (gametype 8) with the fuse, as Mode8addZHADAN does. */
	static void bomb(Game g, int x, int y, int fuse) {
		Sprite b = g.gameEffect3[g.gamedata[y][x]];
		b.state = 2;
		b.changeAction(0);
		b.mode8_time = (byte) fuse;
		Game.modeindex[0]++;
	}

	/** Mode select → world map → world 1 → stage 1 → its story → its game; the goal met → next stage. */
	@Test
	public void questMapWorldStageStoryThenWin() throws Exception {
		start();
		SelectMode s = modes();
		pick(s, 1);
		until("world map", () -> SelectMode.Questmode == 3);
		tap(s.dituXY[0] + W / 2 - SelectMode.bitmap[0].getWidth() / 2, s.dituXY[1] + H / 2 - SelectMode.bitmap[0].getHeight() / 2);
		QuestMode q = on(QuestMode.class);
		until("stages slid in", () -> QuestMode.donghua == 0);
		assertTrue(q.kaiguan[0]);
		assertFalse(q.kaiguan[1]);
		tap(q.iconXY[0], q.iconXY[1]);
		DialogModule d = on(DialogModule.class);
		step();
		Bitmap f = screen.frame();
		int top = H - d.barBitmap.getHeight(), bar = f.getPixel(d.x / 2, top + d.y + d.H / 2), ink = 0;
		for (int j = top + d.y; j < top + d.y + d.H; j++)
			for (int i = d.x; i < d.x + d.W; i++) {
				int p = f.getPixel(i, j), diff = 0; // the bar is see-through: what lies under it shows faintly
				for (int c = 0; c < 24; c += 8)
					diff += Math.abs((p >> c & 255) - (bar >> c & 255));
				if (diff > 128)
					ink++;
			}
		assertTrue("the story's first line shows on its bar", ink > 0);
		for (int i = 0; i < 30 && top() instanceof DialogModule; i++) {
			tap(W / 2, H / 2);
			step();
		}
		Game g = closeHelp();
		assertEquals(GameConfig.gameguankaID[0][0], Game.gametype);
		assertEquals(1, Game.gameNandu);
		assertTrue(Game.isQuestMode);
		assertEquals(0, Game.gameguanka);

		// Colour orders (gametype 9): the first one 1 gem short, the second one met.
		int[] m = Game.modeindex;
		lay(g, 7, line(m[1]));
		m[2] = m[3] - 1;
		m[5] = m[6];
		swap(m[1], 1, m[1], 0);
		warning(3);
		assertEquals(1, GameConfig.gameguanka);
		q = on(QuestMode.class);
		assertTrue("stage 2 open", q.kaiguan[1]);
		assertEquals((byte) 1, saved()[0]);
	}

	/** Each quest gametype 1..8 is won by its own goal; its stage is done and saved; a world's last one opens the next world. */
	@Test
	public void eachQuestTypeIsWonByItsOwnGoal() throws Exception {
		start();
		for (int[] st : new int[][] {{0, 1}, {0, 2}, {0, 3}, {0, 4}, {0, 5}, {1, 2}, {1, 3}, {1, 5}}) {
			if (GameConfig.gameguankaID[st[0]][st[1]] == 6) // a first board with no move: it is dealt again
				for (int y = 0; y < 7; y++)
					for (int x = 0; x < 8; x++)
						newGems(pattern(x, y));
			Game g = stage(st[0], st[1]);
			int n = st[0] * 6 + st[1], t = Game.gametype;
			int[] m = Game.modeindex;
			switch (t) {
			case 1: // viruses: one more landing in the bottom row
				lay(g, 7, 0, 5, 0, 1, 6, 0, 2, 6, 0, 0, 6, 1);
				g.addpao(g.gamedata[5][1], m[7]++, 0);
				m[5]++;
				m[3] = m[4] - 1;
				swap(0, 5, 0, 6);
				break;
			case 2: // ice: one more to break
				lay(g, 7, line(0));
				for (Sprite e : g.gameEffect3)
					e.state = 0;
				g.gameEffect3[g.gamedata[0][1]].state = 4;
				g.gameEffect3[g.gamedata[0][1]].changeAction(1);
				m[4] = m[5] - 1;
				m[0] = 0;
				swap(0, 1, 0, 0);
				break;
			case 3: // hidden shapes: all the floor lit but the line's three cells
				lay(g, 7, line(0));
				for (int y = 0; y < 7; y++)
					for (int x = y == 0 ? 3 : 0; x < 8; x++)
						g.gamedataban[y][x] |= 0x100;
				swap(0, 1, 0, 0);
				break;
			case 4: // colour the floor: all but row 0 coloured
				lay(g, 7, line(0));
				for (int y = 1; y < 7; y++)
					for (int x = 0; x < 8; x++)
						g.gamedataban[y][x] |= 128;
				swap(0, 1, 0, 0);
				break;
			case 5: // bubbles: one more to clear
				lay(g, 7, line(0));
				bubble(g, 1, 0);
				m[0] = m[1] - 1;
				swap(0, 1, 0, 0);
				break;
			case 6: // rock floor: a counted rock under the line, one more to break
				assertTrue("no dealt gem left", dice.isEmpty());
				for (int x = 0; x < 8; x++)
					assertTrue("rock floor dealt again", colour(g, x, 5) >= 2000 && colour(g, x, 6) >= 2000);
				lay(g, 5, 1, 4, 0, 2, 4, 0, 0, 4, 1, 0, 3, 0);
				g.gameEffect3[g.gamedata[5][1]].changeAction(1);
				m[2] = m[3] - 1;
				swap(0, 3, 0, 4);
				break;
			case 7: // the centre: one target left, a fire gem over it
				for (int x = 2; x < 6; x++)
					for (int y = 2; y < 5; y++)
						if (x != 2 || y != 2) {
							g.gamedataban[y][x] &= ~0x200;
							g.gameEffect3[8 * y + x].state = 0;
						}
				lay(g, 7, 0, 1, 4, 1, 0, 4);
				g.addpao(g.gamedata[1][2], 4, 1);
				swap(1, 0, 1, 1);
				break;
			case 8: // bombs: one more to defuse
				lay(g, 7, line(0));
				bomb(g, 1, 0, 15);
				m[2] = m[3] - 1;
				swap(0, 1, 0, 0);
				break;
			}
			warning(3);
			assertEquals("stage done, type " + t, n + 1, GameConfig.gameguanka);
			if (st[1] == 5) {
				until("world map", () -> top() instanceof SelectMode && calm() && SelectMode.Questmode == 3);
				assertTrue("next world open", ((SelectMode) top()).shijie[st[0] + 1]);
			} else
				assertTrue("next stage open", on(QuestMode.class).kaiguan[st[1] + 1]);
			assertEquals((byte) (n + 1), saved()[0]);
		}
	}

	/** Ice leaving no move, a bubble at the top, a bomb's fuse at 0 each end their stage. */
	@Test
	public void iceBubblesAndBombsEndAStage() throws Exception {
		start();
		Game g = stage(1, 5);
		lay(g, 7);
		Game.modeindex[0] = Game.modeindex[1] + 1;
		warning(2);
		assertEquals(11, GameConfig.gameguanka);

		g = stage(0, 3);
		lay(g, 7, line(0));
		bubble(g, 6, 0);
		swap(0, 1, 0, 0);
		warning(2);
		assertEquals(3, GameConfig.gameguanka);

		g = stage(0, 4);
		lay(g, 7, line(0));
		bomb(g, 7, 6, 1);
		swap(0, 1, 0, 0);
		warning(2);
		assertEquals(4, GameConfig.gameguanka);
	}

	/** A lost stage retries as the same quest stage, or goes back to the menu. */
	@Test
	public void lostStageRetriesOrGoesToTheMenu() throws Exception {
		start();
		stage(0, 0);
		Game.gametime = 1;
		press(warning(2), 0);
		closeHelp();
		assertEquals(GameConfig.gameguankaID[0][0], Game.gametype);
		assertEquals(1, Game.gameNandu);
		assertTrue(Game.isQuestMode);
		assertEquals(0, GameConfig.gameguanka);
		Game.gametime = 1;
		press(warning(2), 1);
		on(GameMenu.class);
	}

	/** Endless shows its lock before stage 24; then a mode's level-up banner, and its game over uploads the score. */
	@Test
	public void endlessIsLockedThenLevelsUpAndUploads() throws Exception {
		BelroTraServer server = BelroTraServer.start();
		try {
			start();
			SelectMode s = modes();
			pick(s, 3);
			press(warning(1), 0);
			on(SelectMode.class);
			GameConfig.gameguanka = 24;
			pick(s, 3);
			EndlessMode e = on(EndlessMode.class);
			until("icons slid in", () -> EndlessMode.donghua == 0);
			tap(e.iconXY[16], e.iconXY[17]);
			Game g = on(Game.class);
			assertEquals(9, Game.gametype);
			assertEquals(0, Game.gameNandu);
			assertFalse(Game.isQuestMode);
			int[] m = Game.modeindex;
			assertEquals("level 1: one colour order", -1, m[4]);
			lay(g, 7, line(m[1]));
			m[2] = m[3] - 1;
			swap(m[1], 1, m[1], 0);
			warning(5);
			assertEquals(1, Game.gameNandu2);
			on(Game.class);
			assertTrue("level 2: two colour orders", m[4] >= 0);
			Game.gametime = 1;
			warning(2);
			int score = Game.fenshu;
			assertTrue(score > 0);
			assertEquals(score, GameConfig.Highscore[9]);
			BelroTraServer.Score up = server.scores().get(0);
			assertEquals("10", up.model);
			assertEquals(score, up.score);
		} finally {
			server.stop();
		}
	}
}
