package garnozo.belrotra.hd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import host.GameHost;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The rules of Library and GameImage the screens rely on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w854dp-h480dp-land")
public class RulesTest {

	@Test
	public void libraryRules() {
		// throwDice(min, max) includes both ends: gem colours are throwDice(0, 5) over six colours.
		boolean[] seen = new boolean[6];
		for (int i = 0; i < 1000; i++) {
			int d = Library.throwDice(0, 5);
			assertTrue("in [0,5]: " + d, d >= 0 && d <= 5);
			seen[d] = true;
		}
		for (int d = 0; d < 6; d++)
			assertTrue("drawn: " + d, seen[d]);
		assertEquals(3, Library.throwDice(3, 3));
		// BTest2 is true when any bit of the mask is set.
		assertTrue(Library.BTest2(0x0a, 0x06));
		assertFalse(Library.BTest2(0x09, 0x06));
		// CollisionTest includes the rectangle's edges, and nothing past them.
		assertTrue(Library.CollisionTest(10, 20, 10, 20, 30, 40));
		assertTrue(Library.CollisionTest(30, 40, 10, 20, 30, 40));
		assertFalse(Library.CollisionTest(9, 30, 10, 20, 30, 40));
		assertFalse(Library.CollisionTest(20, 41, 10, 20, 30, 40));
		// caicaikan gives the six digits, most significant first: edges, then next column, next row.
		assertArrayEquals(new byte[] {4, 1, 0, 0, 1, 0}, Library.caicaikan(410010));
		// Decoded so, the fuse path around the board visits its 26 cells once and closes.
		int[][] path = GameConfig.baoshikuang[0];
		int x = path[7][0], y = path[7][1];
		Set<Integer> cells = new HashSet<>();
		for (int i = 0; i < path[7][2]; i++) {
			assertTrue("cell visited once: " + x + "," + y, cells.add(y * 8 + x));
			byte[] d = Library.caicaikan(path[y][x]);
			x = d[4];
			y = d[5];
		}
		assertEquals(path[7][0] + "," + path[7][1], x + "," + y);
	}

	@Test
	public void imagesAreCutColumnByColumnAndSharedUntilTheLastUser() {
		GameHost.prepare();
		Robolectric.buildActivity(GameFrame.class).setup(); // assets and screen size, no game thread
		// b0 is 6 colours (columns) x 4 frames (rows); the game reads b0[colour * 4 + frame].
		Bitmap whole = GameImage.getImage("b0");
		Bitmap[] cut = GameImage.getcutBitmap("b0", 6, 4, (byte) 0);
		int w = whole.getWidth() / 6, h = whole.getHeight() / 4;
		for (int col = 0; col < 6; col++)
			for (int row = 0; row < 4; row++) {
				Bitmap f = cut[col * 4 + row];
				assertEquals(w + "x" + h, f.getWidth() + "x" + f.getHeight());
				assertEquals("frame " + (col * 4 + row), whole.getPixel(col * w + w / 2, row * h + h / 2),
						f.getPixel(w / 2, h / 2));
			}

		// SelectMode opens over the menu with the same background images, and is released on back
		// while the menu stays under it and keeps drawing them.
		PaopaoApplication.isfirst = false; // no BelroTra welcome here
		GameMenu menu = new GameMenu((byte) 1);
		menu.initialize();
		SelectMode select = new SelectMode();
		select.initialize();
		assertTrue(GameMenu.bitmap[0] == SelectMode.bitmap[0]);
		select.Release();
		for (Bitmap[] images : new Bitmap[][] {GameMenu.bitmap, GameMenu.bitmapMainMenu, GameMenu.bitmaplogo,
				GameMenu.bitmaptitle, GameMenu.title_shu})
			for (Bitmap b : images)
				assertFalse("menu image recycled", b != null && b.isRecycled());
		Canvas screen = new Canvas(Bitmap.createBitmap(GameConfig.GameScreen_Width, GameConfig.GameScreen_Height,
				Bitmap.Config.ARGB_8888));
		for (GameConfig.iclock = 0; GameConfig.iclock < 60; GameConfig.iclock++)
			menu.paint(screen); // every animation frame; drawing a recycled bitmap throws
	}
}
