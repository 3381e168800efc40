package garnozo.belrotra.hd;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import host.GameHost;
import host.ShadowSurfaceHost;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.Deque;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

/**
 * Plays the game as a user does, for the gameplay tests. It starts GameFrame in its host and holds
 * the game loop between two frames: the test lets it run frame by frame (the frame's canvas is
 * the gate), so it sees every frame and its touches never land mid-frame. It taps where the
 * screens draw their buttons, drags gems, and lays board positions.
 */
final class Player {
	static GameFrame frame;
	static ShadowSurfaceHost.Holder screen;
	static ReentrantLock gate;
	/** Colours the next new gems get (the board's dice, throwDice(0, 5)); empty: random. */
	static final Deque<Integer> dice = new ConcurrentLinkedDeque<>();
	static final int W = 854, H = 480;

	/** What a new process starts with: the app's state is static, and a class's tests share a JVM. */
	static void fresh() {
		GameConfig.gameguanka = 0;
		GameConfig.Highscore = new int[11];
		Game.baoshinum1 = Game.baoshinum2 = Game.baoshinum3 = Game.baoshinum4 = 0;
		Game.gametype = Game.gameNandu = 0;
		Game.gametimemax = 0;
		Game.isQuestMode = false;
		Game.isrun = true;
		GameMenu.donghua = SelectMode.Questmode = SelectMode.donghua = QuestMode.donghua = EndlessMode.donghua = 0;
		SelectMode.show = QuestMode.show = false;
		GameManager.i_gameexit = 0;
		PaopaoApplication.isfirst = true;
		PaopaoApplication.isAchievement = new boolean[18];
		dice.clear();
		Library.random = new Random() {
			@Override
			public int nextInt(int bound) {
				Integer c = bound == 6 ? dice.poll() : null;
				return c != null ? c : super.nextInt(bound);
			}
		};
	}

	/** Starts GameFrame as Android does, held before its first frame. */
	static GameFrame launch() throws Exception {
		fresh();
		GameHost.prepare();
		frame = Robolectric.buildActivity(GameFrame.class).setup().get();
		View view = frame.findViewById(R.id.GameManager);
		screen = ((ShadowSurfaceHost) Shadow.extract(view)).holder();
		// The holder's fair lock: the game thread and the test take turns, one frame each.
		gate = screen.lock();
		gate.lock();
		GameHost.show(view);
		return frame;
	}

	/** Launches, answers no to the sound prompt, and waits on the menu. */
	static GameFrame start() throws Exception {
		launch();
		on(ISsound.class);
		tap(W / 2 + 90 * GameConfig.f_zoom, H - 142 * GameConfig.f_zoom + 10);
		on(GameMenu.class);
		until("menu slid in", () -> GameMenu.donghua == 0);
		return frame;
	}

	/** Ends the app's game thread and empties the module list, as a process end would. */
	static void stop() {
		if (screen == null)
			return;
		try {
			if (gate.isHeldByCurrentThread())
				until("loading over", Player::calm);
		} finally {
			screen.destroy();
			while (gate.isHeldByCurrentThread())
				gate.unlock();
			GameHost.idle(300);
			ReflectionHelpers.<List<?>>getStaticField(GameManager.class, "modules").clear();
			ReflectionHelpers.<List<?>>getStaticField(GameManager.class, "operationModules").clear();
			ReflectionHelpers.setStaticField(GameManager.class, "i_currentModuleID", -1);
			ReflectionHelpers.setStaticField(GameManager.class, "B_reset", (byte) 0);
			ReflectionHelpers.setStaticField(GameManager.class, "_pauseModule", null);
			screen = null;
		}
	}

	/** Lets the game run one frame. */
	static void step() {
		int p = screen.posted();
		long end = System.currentTimeMillis() + 20000;
		while (screen.posted() == p) {
			gate.unlock();
			gate.lock();
			if (screen.posted() == p)
				try {
					Thread.sleep(1);
				} catch (InterruptedException e) {
					throw new AssertionError(e);
				}
			assertTrue("a frame within 20 s", System.currentTimeMillis() < end);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Whether c holds between two of the next n frames. */
	static boolean seen(int n, BooleanSupplier c) {
		for (int i = 0; i < n; i++) {
			if (c.getAsBoolean())
				return true;
			step();
		}
		return c.getAsBoolean();
	}

	/** Runs frames until c holds (at most 1000 frames or 60 s). */
	static void until(String what, BooleanSupplier c) {
		long end = System.currentTimeMillis() + 60000;
		for (int i = 0; i < 1000 && System.currentTimeMillis() < end; i++) {
			if (c.getAsBoolean())
				return;
			step();
		}
		assertTrue(what + " (top: " + top() + ", gametype " + Game.gametype + ")", c.getAsBoolean());
	}

	static Object top() {
		return GameHost.top();
	}

	/** No reload running and no module change waiting: the top module gets touches. */
	static boolean calm() {
		return ReflectionHelpers.<Byte>getStaticField(GameManager.class, "B_reset") == 0
				&& ReflectionHelpers.<List<?>>getStaticField(GameManager.class, "operationModules").isEmpty();
	}

	static <T> T on(Class<T> cls) {
		until(cls.getSimpleName() + " on top", () -> cls.isInstance(top()) && calm());
		return cls.cast(top());
	}

	static void touch(int action, float x, float y) {
		GameHost.touch(frame, action, x, y);
	}

	static void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	// ---------------------------------------------------------------- screens

	/** Menu start button, then mode select. */
	static SelectMode modes() {
		tap(W / 2, H - 5);
		SelectMode s = on(SelectMode.class);
		until("mode select faded in", () -> SelectMode.donghua == 0);
		return s;
	}

	/** Mode select button: 0 Classic, 1 Quest, 2 Time attack, 3 Endless. */
	static void pick(SelectMode s, int i) {
		tap(s.modeXY[2 * i], s.modeXY[2 * i + 1]);
	}

	static Game classic() throws Exception {
		start();
		pick(modes(), 0);
		return on(Game.class);
	}

	/** Closes the help page over a game. */
	static Game closeHelp() {
		ABOUT a = on(ABOUT.class);
		tap(a.x + a.W / 2, a.y + a.H - 76 * GameConfig.f_zoom + a.bitmap[1].getHeight() / 2);
		return on(Game.class);
	}

	/** Waits for a GameWarning of the type. */
	static GameWarning warning(int type) {
		GameWarning w = on(GameWarning.class);
		assertTrue("warning " + type + ", not " + w.i_type, w.i_type == type);
		return w;
	}

	/** Taps button i (0 left, 1 right; a one-button warning has its button centred) once shown. */
	static void press(GameWarning w, int i) {
		until("buttons shown", () -> w.donghua >= w.donghuamax + w.donghuamax2);
		Bitmap b = w.bitmap[1];
		float z = GameConfig.f_zoom, gap = (w.W - 52 * z - b.getWidth() * 2) / 3;
		float x = w.i_type == 1 ? w.x + w.W / 2 - b.getWidth() / 2 : i == 0 ? w.x + 26 * z + gap : w.x + w.W / 2 + gap / 2;
		tap(x + b.getWidth() / 2, w.y + w.H - 76 * z + b.getHeight() / 2);
	}

	// ---------------------------------------------------------------- board

	static float cx(int x) {
		return Game.paoX + Game.paoW2 * x + Game.paoW2 / 2;
	}

	static float cy(int y) {
		return Game.paoY + Game.paoH2 * y + Game.paoH2 / 2;
	}

	/** Drags the gem at (x1, y1) onto its neighbour (x2, y2). */
	static void swap(int x1, int y1, int x2, int y2) {
		touch(MotionEvent.ACTION_DOWN, cx(x1), cy(y1));
		touch(MotionEvent.ACTION_MOVE, cx(x2), cy(y2));
		touch(MotionEvent.ACTION_UP, cx(x2), cy(y2));
	}

	/** Taps the lower half of the score panel: the hint. */
	static void hint() {
		tap(Game.menuX, 108 * GameConfig.f_zoom + 66 * GameConfig.f_zoom + 30);
	}

	/** The colours the next new gems get, in the order they come (right column first, lowest first). */
	static void newGems(int... colours) {
		for (int c : colours)
			dice.add(c);
	}

	/** No three in a line, and no swap makes one. */
	static int pattern(int x, int y) {
		return (x + 2 * y) % 6;
	}

	/** Once the board has settled, lays the pattern on rows 0..rows-1, then the {x, y, colour} cells (colour -1 keeps the gem). */
	static void lay(Game g, int rows, int... cells) {
		until("board settled", () -> settled(g));
		int[][] c = new int[rows][Game.Wnum];
		for (int y = 0; y < rows; y++)
			for (int x = 0; x < Game.Wnum; x++)
				c[y][x] = pattern(x, y);
		for (int i = 0; i < cells.length; i += 3)
			c[cells[i + 1]][cells[i]] = cells[i + 2];
		for (int y = 0; y < rows; y++)
			for (int x = 0; x < Game.Wnum; x++)
				if (c[y][x] >= 0)
					g.addpao(g.gamedata[y][x], c[y][x], 0);
	}

	/** The top-row line of colour c at columns c..c+2, made by swapping (c, 0) with (c, 1). */
	static int[] line(int c) {
		return new int[] {c, 0, (c + 2) % 6, c, 1, c, c + 1, 0, c, c + 2, 0, c};
	}

	static Sprite gem(Game g, int x, int y) {
		short i = g.gamedata[y][x];
		return i < 0 ? null : g.gameSprite[i];
	}

	static boolean live(Game g, int x, int y) {
		Sprite s = gem(g, x, y);
		return s != null && s.state > 1;
	}

	static int colour(Game g, int x, int y) {
		return gem(g, x, y).type;
	}

	/** Every cell holds a still, live gem; no swap, blast or match check is pending. */
	static boolean settled(Game g) {
		for (int y = 0; y < Game.Hnum; y++)
			for (int x = 0; x < Game.Wnum; x++)
				if (!live(g, x, y) || g.paoyi[y][x] != 0)
					return false;
		for (byte[] t : g.teshu)
			if (t[0] != 0)
				return false;
		for (byte s : g.yistate)
			if (s != 0)
				return false;
		return Game.lianxiaoindex == 0;
	}

	/** Whether swapping (x, y) with its neighbour in direction d (0 up, 1 right, 2 down, 3 left) puts three in a line. */
	static boolean legal(Game g, int x, int y, int d) {
		int x2 = x + (d == 1 ? 1 : d == 3 ? -1 : 0), y2 = y + (d == 2 ? 1 : d == 0 ? -1 : 0);
		int[][] c = new int[Game.Hnum][Game.Wnum];
		for (int j = 0; j < Game.Hnum; j++)
			for (int i = 0; i < Game.Wnum; i++)
				c[j][i] = live(g, i, j) ? colour(g, i, j) : -1 - i - j * 8;
		int t = c[y][x];
		c[y][x] = c[y2][x2];
		c[y2][x2] = t;
		return inLine(c, x, y) || inLine(c, x2, y2);
	}

	static boolean inLine(int[][] c, int x, int y) {
		int h = 1, v = 1;
		for (int i = x - 1; i >= 0 && c[y][i] == c[y][x]; i--)
			h++;
		for (int i = x + 1; i < c[0].length && c[y][i] == c[y][x]; i++)
			h++;
		for (int j = y - 1; j >= 0 && c[j][x] == c[y][x]; j--)
			v++;
		for (int j = y + 1; j < c.length && c[j][x] == c[y][x]; j++)
			v++;
		return h >= 3 || v >= 3;
	}

	/** Whether the last frame shows the w×h part of img at (sx, sy) at (x, y): 90 % of its opaque pixels. */
	static boolean shows(Bitmap img, int sx, int sy, int w, int h, int x, int y) throws InterruptedException {
		Bitmap f = screen.frame();
		int n = 0, same = 0;
		for (int j = 0; j < h; j++)
			for (int i = 0; i < w; i++) {
				int p = img.getPixel(sx + i, sy + j);
				if (p >>> 24 == 255 && ++n > 0 && f.getPixel(x + i, y + j) == p)
					same++;
			}
		return n > 0 && same >= n * 9 / 10;
	}

	// ---------------------------------------------------------------- outside

	/** The save file's stage, best scores and gem counters (null when there is none). */
	static Object[] saved() throws Exception {
		File f = new File(frame.getFilesDir(), "gamerecord011018.txt");
		if (!f.exists())
			return null;
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
			return new Object[] {in.readByte(), in.readObject(), in.readInt(), in.readInt(), in.readInt(), in.readInt()};
		}
	}
}
