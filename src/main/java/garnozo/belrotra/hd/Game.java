/*
 * Runs one round of a tile-matching board game on an Android canvas, with eleven rule sets picked
 * by gametype. initialize copies the board layout, loads images, fills the grid with no ready-made
 * runs, and refills it until a move exists. onTouchEvent queues up to three swaps; run advances
 * them and settles each at its midpoint, lets gems fall and refill, clears runs through
 * panduan2all and paobao, and hands per-mode rules to runMode, runModetime and the ModeN methods;
 * paint draws all of it plus the shrinking timer trail from painttime. Cells are shared through
 * gamedata, which holds indices into the gameSprite pool (-1 for empty) and, in most modes, into
 * the parallel gameEffect3 overlays, while gamedataban holds bit flags per cell and negative
 * values for holes. The static modeindex array holds counters whose meaning initMode sets per
 * mode.
 */
package garnozo.belrotra.hd;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.belrotra.ExternalMethods;

//游戏模块
public class Game extends Module {
	/**
	 * Frame and timer-trail map, taken by reference from GameConfig.baoshikuang[0]. Row Hnum holds
	 * the trail's start column, start row and cell count for painttime, and cells equal to -2 get
	 * an outline there.
	 */
	int[][] gamedatakuang; // 边框
	/**
	 * Per-game copy of the cell layout. A negative value is a hole; otherwise bits mark state:
	 * 0x01 gem in motion, 0x02 empty cell, 0x04 keeps a cell out of swaps and stops its gem
	 * falling, 0x08 to 0x80 the mode 4 lighting stages, 0x100 a mode 3 revealed cell, 0x200 a mode
	 * 7 target.
	 */
	short[][] gamedataban; // 底图
	/**
	 * Gem pool; gamedata cells hold indices into it. A state of 0 marks a free slot, 1 a gem
	 * playing its clear animation, and 2 or more a live gem, which is what addpao sets.
	 */
	Sprite gameSprite[];
	/**
	 * 当前游戏的数据
	 */
	static int[] modeindex;
	/**
	 * Gates the whole body of run; initialize sets it and Mode9updata clears it after a quest win,
	 * so that win fires only once.
	 */
	public static boolean isrun = true;

	static byte gameguanka = 0;

	Bitmap bitmapnumber;
	/**
	 * Mode title image, picked by gametype and language and drawn centred on menuX.
	 */
	Bitmap bitmapModeName;

	/**
	 * Selects the rule set: it indexes ditutype2, modeImg and GameConfig.Highscore and picks the
	 * mode branches throughout the class.
	 */
	public static short gametype = 0; // 0:mode1
	// gametype默认模式
	// 1:mode2,2:mode3,3:mode4,4:mode5,5:mode6,6:mode7,7:mode8,8:mode9,
	// 9:mode10,10:mode11,        
    static boolean isQuestMode = false;
    /**
     * Combo sound step: paobao plays sound 2 while it is 0, otherwise sound shengyinid + 6, and
     * then advances it up to 12.
     */
    int shengyinid = 0;
    /**
     * Ticks left before run resets shengyinid to 0; paobao sets it to 30 when it advances the
     * combo.
     */
    int shengyin = 0;

	/**
	 * 0 means endless play with level-ups; a positive value is a quest difficulty whose targets
	 * open Warning_Complete instead.
	 */
	public static short gameNandu = 0;   //游戏难度等级
	/**
	 * Running level inside one game: initMode starts it at gameNandu but at least 1, modes 5, 7
	 * and 9 then set it back to gameNandu, and level-ups raise it, which shortens time limits and
	 * raises targets.
	 */
	public static short gameNandu2 = 0;  //模拟游戏难度等级

	/**
	 * Background theme chosen in initialize; it picks the a0_, c and h image sets.
	 */
	public static byte ditutype = 0;

	/**
	 * Theme per gametype; a negative entry makes initialize roll a theme instead.
	 */
	public static byte[] ditutype2 = new byte[] { -1, 0, 1, 2, 2, 3, 0, 1, 0,
			3, -1 };

	public static final byte paonum = 6;
	/**
	 * Idle ticks, counted only while no special effect runs, before the hint arrow shows on its
	 * own.
	 */
	public static final int tishitimemax = 200;

	/**
	 * Pressed flags for the hint button [0] and the pause button [1]: set on ACTION_DOWN, acted on
	 * at ACTION_UP only if still set, and cleared on every ACTION_UP.
	 */
	boolean[] anjian = new boolean[2];

	/**
	 * Board contents indexed [row][column]: an index into gameSprite, or -1 for an empty cell.
	 */
	short[][] gamedata;

	/**
	 * Pool of 20 floating text effects, updated in run and drawn in paint.
	 */
	EffectStr[] Estr;

	/**
	 * Ten burst sprites that paobao uses for ordinary clears.
	 */
	Sprite[] gameEffect;
	/**
	 * Eighty sprites for blasts and special effects. initialize fills actions 0-5 from bitmapD[0],
	 * 6-11 from bitmapD[1], 12 from bitmapD[2], 13-17 from bitmapD[3] and 18-23 from bitmapD[4].
	 */
	Sprite[] gameEffect2;
	/**
	 * Per-mode overlay sprites built in initMode or Mode3init. In modes 2, 5, 6 and 8 it is
	 * indexed like gameSprite, so one gamedata value addresses both; in mode 7 it is indexed by
	 * cell as row * Wnum + column; in modes 1 and 3 it is a free pool.
	 */
	Sprite[] gameEffect3;

	/**
	 * Layout set in initialize. bgx is the background's left offset before zoom, paoX and paoY the
	 * top-left of the first cell, and paoW and paoH the whole framed board including both borders.
	 */
	public static short bgx = 0, paoX = -1, paoY = -1, paoW = -1, paoH = -1;
	/**
	 * bianW is the frame thickness, and paoW2 and paoH2 are one cell's width and height, all read
	 * from bitmapC images.
	 */
	public static byte bianW = -1, paoW2 = -1, paoH2 = -1;
	/**
	 * Centre x of the side panel, between the board's right edge and the screen edge.
	 */
	public static short menuX = -1;

	//泡泡图中方块数量
	public static byte Wnum = 8, Hnum = 7;
	/**
	 * gametime counts down from gametimemax in the timed modes; gametimelong is the trail length
	 * painttime measures, and tishitime counts idle ticks toward the hint.
	 */
	public static int gametime = 0, gametimemax = 0, gametimelong = 0,
			tishitime = 0;
	/**
	 * True while the hint arrow is shown; any clear in paobao hides it again.
	 */
	public static boolean tishitime2 = false;

	/**
	 * Non-zero after a swap, move or clear, telling run to check the settled board for new runs;
	 * zero ends the chain.
	 */
	static byte lianxiaoindex = 0;

	/**
	 * Lifetime counters for achievements: gems cleared, huo effects started, dian effects started,
	 * and type-100 sweeps started.
	 */
	public static int baoshinum1 = 0, baoshinum2 = 0, baoshinum3 = 0,
			baoshinum4 = 0;

	Bitmap bitmapBest;
	Bitmap bitmapBestnumber;
	Bitmap[] bitmapA;
	Bitmap[][] bitmapB;
	Bitmap[][] bitmapC;
	Bitmap[][] bitmapD;
	Bitmap[][] bitmapE;
	Bitmap[][] bitmapF;
	Bitmap[][] bitmapG;
	Bitmap[] bitmapH;

	/**
	 * Per-cell drop offset in pixels before zoom. paint draws the gem that far above its resting
	 * place, and run lowers it by the column's speed each tick.
	 */
	public int[][] paoyi;
	/**
	 * Per-column fall speed. 0 means the column is at rest; refills start it at 8, run adds 5 each
	 * tick up to 64, and blasts set -23 so gems first lift.
	 */
	public short[] paoyispeed;
	/**
	 * While a column's speed is not positive, only rows up to this index move, so a blast lifts
	 * only the gems above it.
	 */
	public short[] paoyispeedY;
	/**
	 * Up to ten queued special effects of five bytes each: [0] kind (0 free, 1 huo 3x3 blast, 2
	 * dian row-and-column blast, 3 sweep of one gem type), [1] column, [2] row, [3] ticks elapsed,
	 * [4] the sweep's target type or the stored argument.
	 */
	public byte[][] teshu;
	/**
	 * Per-cell sparkle countdown; when it reaches 1 on an idle gem, run plays that gem's action 1.
	 */
	public byte[][] texiao;

	//泡泡偏移
	public byte yingyingX = 6, yingyingY = 8;

	/**
	 * Three swap slots share these arrays. A slot is empty while its yix is -1; yistate 0 means a
	 * gem is selected and waiting, and a positive yistate is the swap animation counting down from
	 * yistatenum.
	 */
	byte[] yix = new byte[] { -1, -1, -1 };
	byte[] yiy = new byte[] { -1, -1, -1 };
	/**
	 * Slot whose selection paint highlighted last; together with yix2 and yiy2 it lets paint drop
	 * the highlight when the selection changes.
	 */
	public static byte yiid = -1;
	public static byte yix2 = -1, yiy2 = -1;
	/**
	 * Swap direction per slot, set by isjin: 0 up, 1 right, 2 down, 3 left.
	 */
	byte[] yidirect = new byte[] { -1, -1, -1 };
	byte[] yistate = new byte[3];
	/**
	 * Swap animation length in ticks; at half of it (4) run decides whether the swap stands.
	 */
	byte yistatenum = 8;
	/**
	 * Cell of the most recently spawned gem; no-move handling and mode 1 convert the gem there.
	 */
	int xialuoX = -1, xialuoY = -1;

	/**
	 * Scratch marks for matching: 1 for cells in the start row and column of panduan2, 2 for
	 * counted run cells, 3 for vertical runs, 10 for a blast area, and 101, 102, 103 for cells
	 * that become new special gems when cleared.
	 */
	byte[][] ispanduan;

	/**
	 * Direction of the hint move found by isnomove or panduan.
	 */
	int movedirect;

	/**
	 * Tick counter for run, wrapped to 0 after 99999999; the sparkle timing reads it.
	 */
	public int gameiclock3;

	/**
	 * Score for the current game; paint shows it on the side panel.
	 */
	public static int fenshu;
	
	/**
	 * 各模式所需图片的切片数
	 */
	byte[][] modeImg = { {}, { 1, 1, 5, 4 }, { 5, 7 }, {}, { 1 },
			{ 5, 5, 5, 5, 5, 5, 6, 6 }, { 1, 1, 3, 6, 4 }, { 1, 3 },
			{ 1, 1, 6, 1, 1 }, { 1, 1, 1, 1, 1, 1, 1 }, { 6, 4 } };

	/**
	 * Moves since the hint last appeared; run unlocks an achievement when it reaches 100 (5 in
	 * test mode).
	 */
	public int yidongnum = 0;       //移动宝石个数
	/**
	 * Latch so that each quest win opens Warning_Complete only once.
	 */
	boolean gamewin = false;

	/**
	 * Screen point of the timer spark, set by painttime at the end of a partly lit piece; -1000
	 * hides it.
	 */
	int timex = 0;
	int timey = 0;
	/**
	 * Hint target cell; -1 when none has been found.
	 */
	int movex = -1;
	int movey = -1;
	/**
	 * Cell count from the last match search, filled by panduan2 or panduan2all; 3 or more means
	 * something can clear.
	 */
	int paopaoshu = 0;
	/**
	 * Largest progress total shown so far in modes 4 and 7 during endless play.
	 */
	int shownTotal = 0;

	
	/**
	 * Frees every bitmap set and then drops the references. bitmapA through bitmapE are used
	 * without null checks, so this expects initialize to have run; bitmapF, bitmapG and bitmapH
	 * are checked because only some modes and themes load them.
	 */
	@Override
	public void Release() {
		GameImage.delImageArray(bitmapA);
		for (int i = 0; i < bitmapB.length; i++) {
			GameImage.delImageArray(bitmapB[i]);
		}
		for (int i = 0; i < bitmapC.length; i++) {
			GameImage.delImageArray(bitmapC[i]);
		}
		for (int i = 0; i < bitmapD.length; i++) {
			GameImage.delImageArray(bitmapD[i]);
		}
		for (int i = 0; i < bitmapE.length; i++) {
			GameImage.delImageArray(bitmapE[i]);
		}
		if (bitmapF != null) {
			for (int i = 0; i < bitmapF.length; i++) {
				GameImage.delImageArray(bitmapF[i]);
			}
		}
		if (bitmapG != null) {
			for (int i = 0; i < bitmapG.length; i++) {
				GameImage.delImageArray(bitmapG[i]);
			}
		}
		if (bitmapH != null) {
			GameImage.delImageArray(bitmapH);
		}
		GameImage.delImage(bitmapnumber);
		GameImage.delImage(bitmapModeName);
		GameImage.delImage(bitmapBest);
		GameImage.delImage(bitmapBestnumber);

		//资源释放后再置空
		bitmapA = null;
		bitmapB = null;
		bitmapC = null;
		bitmapD = null;
		bitmapE = null;
		bitmapF = null;
		bitmapG = null;
		bitmapH = null;
		bitmapnumber = null;
		bitmapModeName = null;
		bitmapBest = null;
		bitmapBestnumber = null;
	}

	/**
	 * Builds a new round and returns false. initMode needs Wnum, Hnum and the loaded images, the
	 * board fill needs the sprite pools, Mode7init needs the filled board, and the layout values
	 * used by paint and touch come from images loaded earlier.
	 */
	@Override
	public boolean initialize() {
		isrun = true;
		gamewin = false;

		// Quest play takes its theme from SelectMode.Questshijie; other play looks the theme up
		// per gametype and rolls one with Library.throwDice(0, 3) when the entry is negative.
		if (Game.gameNandu > 0) {
			ditutype = SelectMode.Questshijie;
		} else {
			ditutype = ditutype2[gametype];
			if (ditutype <= -1) {
				ditutype = (byte)Library.throwDice(0, 3);
			}
		}

		anjian[0] = false;
		anjian[1] = false;

		// Picks one of the YY00 music tracks with Library.throwDice(1, 3), unless music is muted.
		if (!GameMedia.isMusicMute)
			GameMedia.playMusic("YY00"+ Library.throwDice(1, 3) + ".ogg", true, true);
		//读取默认底图数组
		gamedataban = GameConfig.baoshiban[0];
		// Copies the stored layout cell by cell, because this class rewrites gamedataban bits
		// during play and the GameConfig array must stay as loaded.
		gamedataban = new short[GameConfig.baoshiban[0].length][GameConfig.baoshiban[0][0].length];
		for (int i = 0; i < gamedataban.length; i++) {
			for (int j = 0; j < gamedataban[0].length; j++) {
				gamedataban[i][j] = GameConfig.baoshiban[0][i][j];
			}
		}
		// Not copied, because painttime only reads this map.
		gamedatakuang = GameConfig.baoshikuang[0];

		// Board size comes from the layout and overrides the defaults of 8 by 7.
		Wnum = (byte)gamedataban[0].length;
		Hnum = (byte)gamedataban.length;
		bitmapModeName = GameImage.getImage("ModeName" + gametype + "_"+ (int) GameConfig.gamelanguage);
		bitmapBest = GameImage.getImage("best" + (int) GameConfig.gamelanguage);
		bitmapBestnumber = GameImage.getImage("bestnumber");

		int tempditu = ditutype;
		// bitmapA, by its use in paint and touch: [0] the theme background, [1] to [4]
		// language-specific pause button, its pressed state, hint panel and its pressed state, and
		// [5] the hint arrow.
		bitmapA = new Bitmap[6];
		bitmapA[0] = GameImage.getImage("a0_" + tempditu);
		for (int i = 1; i < bitmapA.length; i++) {
			if (i <= 4) {
				bitmapA[i] = GameImage.getImage("a" + i+ "_" + (int) GameConfig.gamelanguage);
			} else {
				bitmapA[i] = GameImage.getImage("a" + i);
			}
		}
		// Gem frames: addpao reads b0 as four frames per gem type and b1 as three, so both hold
		// six types in order.
		bitmapB = new Bitmap[2][];
		for (int i = 0; i < bitmapB.length; i++) {
			int templine = 6;
			int temprow = 1;
			switch (i) {
			case 0:
				temprow = 4;
				break;
			case 1:
				temprow = 3;
				break;
			default:
				break;
			}
			bitmapB[i] = GameImage.getcutBitmap("b" + i, templine,temprow, (byte) 0);
		}
		// Theme board pieces, by their use: [0] cell floor, [1] and [2] horizontal and vertical
		// frame edges, [3] frame corners in eight kinds, [4] to [6] lit versions of [1] to [3] for
		// the timer trail, [7] five spark frames.
		bitmapC = new Bitmap[8][];
		for (int i = 0; i < bitmapC.length; i++) {
			int templine = 1;
			int temprow = 1;
			switch (i) {
			case 2:
			case 5:
				templine = 2;
				break;
			case 1:
			case 4:
				temprow = 2;
				break;
			case 3:
			case 6:
				templine = 8;
				break;
			case 7:
				templine = 5;
			default:
				break;
			}
			bitmapC[i] = GameImage.getcutBitmap("c" + tempditu + "_" + i,
					templine, temprow, (byte) 0);
		}
		// Effect frames: [0] to [4] feed gameEffect and gameEffect2, and [5] and [6] are the
		// horizontal and vertical streak tiles paint uses for dian blasts.
		bitmapD = new Bitmap[7][];
		for (int i = 0; i < bitmapD.length; i++) {
			int templine = 1;
			int temprow = 1;
			switch (i) {
			case 0:
			case 1:
				templine = 6;
				break;
			case 3:
				templine = 5;
				break;
			case 5:
				temprow = 7;
				break;
			case 6:
				templine = 7;
				break;
			case 4:
				temprow = 6;
				break;
			}
			bitmapD[i] = GameImage.getcutBitmap("d" + i, templine, temprow,
					(byte) 0);
		}
		// Overlays: [0] is drawn behind huo gems, [1] over dian gems, and [2] holds the frames
		// addpao gives type-100 gems.
		bitmapE = new Bitmap[3][];
		for (int i = 0; i < bitmapE.length; i++) {
			int templine = 1;
			int temprow = 1;
			switch (i) {
			case 0:
			case 2:
				templine = 8;
				break;
			case 1:
				templine = 6;
				break;
			}
			bitmapE[i] = GameImage
					.getcutBitmap("e" + i, templine, temprow, (byte) 0);
		}

		// Ambient animation images: theme 0 has one image that paint scrolls three times, theme 1
		// has five frames, and other themes load none.
		switch (ditutype) {
		case 0:
			bitmapH = new Bitmap[1];
			for (int i = 0; i < bitmapH.length; i++) {
				bitmapH[i] = GameImage.getImage("h0_" + i);
			}
			break;
		case 1:
			bitmapH = new Bitmap[5];
			for (int i = 0; i < bitmapH.length; i++) {
				bitmapH[i] = GameImage.getImage("h1_" + i);
			}
			break;
		default:
			break;
		}
		// Sets up bitmapF, bitmapG, gameEffect3, modeindex and, for some modes, gametimemax.
		initMode();

		bitmapnumber = GameImage.getImage("number");

		// One sprite per cell plus two rows of spares, so new gems can be taken while cleared ones
		// still play out; a search for a free sprite in addpao never returns the last slot.
		gameSprite = new Sprite[Wnum * Hnum+Wnum*2];
		for (int i = 0; i < gameSprite.length; i++)  //游戏界面宝石
			gameSprite[i] = new Sprite(0, 8, GameConfig.action_1);

		texiao = new byte[Hnum][Wnum];
		gamedata = new short[Hnum][Wnum];
		// Ten effect slots; addteshu refuses a slot at index 9 or above, so nine can run at once.
		teshu = new byte[10][5];
		gameEffect = new Sprite[10];
		for (int i = 0; i < gameEffect.length; i++) {
			gameEffect[i] = new Sprite(0, 6, GameConfig.action_2);
			for (int j = 0; j < 6; j++) {
				gameEffect[i].setAction(j, bitmapD[0][j]);
			}
		}
		gameEffect2 = new Sprite[80];
		for (int i = 0; i < gameEffect2.length; i++) {
			gameEffect2[i] = new Sprite(0, 24, GameConfig.action_3);
			for (int j = 0; j < 6; j++) {
				gameEffect2[i].setAction(j, bitmapD[0][j]);
				gameEffect2[i].setAction(j + 6, bitmapD[1][j]);
				gameEffect2[i].setAction(j + 18, bitmapD[4][j]);
			}
			gameEffect2[i].setAction(12, bitmapD[2][0]);
			for (int j = 0; j < 5; j++) {
				gameEffect2[i].setAction(j + 13, bitmapD[3][j]);
			}
		}

		Estr = new EffectStr[20];
		for (int i = 0; i < Estr.length; i++) {
			Estr[i] = new EffectStr(0);
		}

		// Falling state starts at rest for every cell and column.
		paoyi = new int[Hnum][Wnum];
		paoyispeed = new short[Wnum];
		paoyispeedY = new short[Wnum];
		texiao = new byte[Hnum][Wnum];
		gameiclock3 = 0;
		fenshu = 0;

		// Empties all three swap slots.
		for (int i = 0; i < yistate.length; i++) {
			yix[i] = -1;
			yiy[i] = -1;
			yidirect[i] = -1;
			yistate[i] = 0;
		}

		lianxiaoindex = 0;

		// Regenerates the whole board until isnomove finds at least one move.
		do {
			gamebegin();

			if (gametype == 6) {
				// Mode 6 fills its bottom two rows before the no-move check, so the check sees
				// them; each regenerated board gets them again.
				for (int i = Hnum - 2; i < Hnum; i++) {
					for (int j = 0; j < Wnum; j++) {
						Mode6add(j, i);
					}
				}
			}
		} while (isnomove());// 如果没有可以移动倒的位置，则重新读这关
		
		// Mode 7 marks its target area only after the final board exists.
		if (gametype == 7) {
			Mode7init();
		}

		//初始化数据
		paoW2 = (byte)bitmapC[0][0].getWidth();
		// Cell size and frame thickness come from the theme's floor and corner images, so the
		// layout follows the art.
		paoH2 = (byte)bitmapC[0][0].getHeight();
		bianW = (byte)bitmapC[3][0].getWidth();

		// Centres the background horizontally in unzoomed units; paint multiplies back by f_zoomx.
		// With a 1280-wide screen, a 1000-wide background and f_zoomx 1, bgx is 140.
		bgx = (short) ((GameConfig.GameScreen_Width - bitmapA[0].getWidth()) / 2 / GameConfig.f_zoomx);
		// The board starts 84 units right of the background's edge, scaled, but at least one frame
		// thickness in: with bgx 140 and f_zoom 1, paoX is 224.
		paoX = (short) ((84 + bgx) * GameConfig.f_zoom);
		if (paoX < bianW)
			paoX = bianW;
		// Frame size is the cells plus one border on each side: 7 rows of 60 with bianW 10 give
		// paoH 440.
		paoH = (short) (Hnum * paoH2 + bianW * 2);
		paoW = (short) (Wnum * paoW2 + bianW * 2);
		// Centres the frame vertically and steps in by one border, so paoY is the first cell's
		// top: (720 - 440) / 2 + 10 = 150.
		paoY = (short) ((GameConfig.GameScreen_Height - paoH) / 2 + bianW);
		// Midpoint between the board's right edge (paoX + paoW - bianW) and the screen edge: with
		// paoX 224, paoW 500 and a 1280 screen the edge is 714 and menuX is 997.
		menuX = (short) ((GameConfig.GameScreen_Width - (paoX + paoW - bianW)) / 2 + (paoX + paoW - bianW));

		// Keeps any positive limit already in the static field, such as one set by initMode, and
		// otherwise takes the default from GameConfig.baoshitime.
		if(gametimemax<=0) gametimemax= GameConfig.baoshitime[0];
		gametime = gametimemax;
		// With paint false, painttime draws nothing and only measures the trail, so the null
		// canvas is not touched.
		gametimelong = painttime(null, false, 0);//算出时钟总长度
		tishitime = 0;
		tishitime2 = false;

		shengyinid = 0;
		shengyin = 0;
		
		// Quest difficulty 1, or mode 10 without a recorded high score, also opens an ABOUT module
		// for this gametype.
		if ((isQuestMode && gameNandu == 1) || (gametype==10 && GameConfig.Highscore[gametype]<=0)) GameManager.forbidModule(new ABOUT((byte)(gametype + 1)));
		
	    // Keeps the timer spark hidden until painttime places it.
	    timex = -1000;
	    timey = -1000;
	    yidongnum = 0;
		
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		return false;
	}
	
	/**
	 * Returns the first row in column x, scanning from the top, whose value is -1 or less, or
	 * Hnum when there is none.
	 */
	public int returnY(int x) {
		int t = 0;
		while (t < Hnum) {
			if (gamedata[t][x] <= -1)
				break;
			t++;
		}
		return t;
	}

	/**
	 * Maps a touch to a cell and to the two side buttons. ACTION_DOWN selects a gem or completes a
	 * swap with an adjacent one, ACTION_MOVE turns a drag from the selection into a one-step swap,
	 * and ACTION_UP fires the hint or pause button if it was pressed. It returns false in every
	 * case.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent _event)
	{
		int x = (int) (_event.getX() / GameConfig.f_zoom);
		int y = (int) (_event.getY() / GameConfig.f_zoom);
		// Cell column and row come from raw screen pixels, since paoX, paoY and the cell size are
		// already in screen units.
		int xxx = (int) (_event.getX() - paoX) / paoW2;
		int yyy = (int) (_event.getY() - paoY) / paoH2;
		// Integer division truncates toward zero, so a touch 10 pixels left of the board would
		// give column 0; forcing -1 keeps it outside.
		if (_event.getX() - paoX < 0) xxx=-1;
		if (_event.getY() - paoY < 0) yyy=-1;
		boolean youxiao = xxx >= 0 && xxx < Wnum && yyy >= 0 && yyy < Hnum;
		// Holes in the layout cannot be touched.
		if (youxiao && gamedataban[yyy][xxx] <= -1) youxiao = false;
		// Same button rows paint uses for the hint panel and the pause button.
		int tempY = (int) (108 * GameConfig.f_zoom);
		int tempY2 = (int) (GameConfig.GameScreen_Height - 100 * GameConfig.f_zoom);

		switch (_event.getAction())
		{
		case (MotionEvent.ACTION_DOWN):
			// Press box for the hint panel: 10 units narrower on each side than the image, and
			// starting 66 units below its top.
			if (Library.CollisionTest((int) _event.getX(), (int) _event.getY(),
					(int) (menuX - bitmapA[3].getWidth() / 2 + 10 * GameConfig.f_zoom),
					(int) (tempY + 66 * GameConfig.f_zoom),
					(int) (menuX + bitmapA[3].getWidth() / 2 - 10 * GameConfig.f_zoom),
					bitmapA[3].getHeight() + tempY))
			{
				anjian[0] = true;
			}
			else if (Library.CollisionTest((int) _event.getX(), (int) _event.getY(), menuX
					- bitmapA[1].getWidth() / 2, tempY2, menuX
					+ bitmapA[1].getWidth() / 2,
					tempY2 + bitmapA[1].getHeight()))
			{
				anjian[1] = true;
			}
			// On a real cell, a press either finishes an existing selection or starts a new one.
			if (youxiao)
			{
				boolean isok = false;
				// Input is ignored on frozen gems in modes 2 and 6, while mode 5 is suspended, and
				// while a mode 8 explosion counts down.
				if ((gametype == 2 || gametype == 6)
						&& gamedata[yyy][xxx] > -1
						&& gameEffect3[gamedata[yyy][xxx]].state > 1) break;
				if (gametype == 5 && modeindex[2] > 0) break;
				if (gametype == 8 && modeindex[4] > 0) break;
				// Only the first waiting slot with a selection is used; the break at the end of
				// the block stops after it.
				for (int i = 0; i < yistate.length; i++)
				{
					if (yistate[i] != 0) continue;
					if (yix[i] > -1)
					{
						isok = true;
						// isjin gives the Manhattan distance and sets yidirect when it is 1.
						int temp = isjin(yyy, xxx, i);
						if (temp == 1)
						{
							// A target that Library.BTest2 flags with mask 5 leaves the selection
							// as it is.
							if (Library.BTest2(gamedataban[yyy][xxx], 5)) break;
							// A live type-100 gem at the selection fires instead of swapping: it
							// drops to state 1 and queues a sweep whose target type is read from
							// the neighbour in yidirect, which is the touched gem.
							if (gamedata[yiy[i]][yix[i]] > -1
									&& gameSprite[gamedata[yiy[i]][yix[i]]].type == 100)
							{
								if (gameSprite[gamedata[yiy[i]][yix[i]]].state > 1)
								{
									gameSprite[gamedata[yiy[i]][yix[i]]].state = 1;
									gameSprite[gamedata[yiy[i]][yix[i]]].changeAction(0);
									addEffect(
											gameEffect2,
											(byte) 1,
											3,
											paoX + yix[i] * paoW2 + paoW2
													/ 2,
											paoY + yiy[i] * paoH2 + paoH2
													/ 2, 1f);
									addteshu(3, yix[i], yiy[i], yidirect[i]);
								}
								// The slot is emptied without any swap animation.
								yix[i] = -1;
								yistate[i] = 0;
								break;
							}
							// Same for a type-100 gem at the touched cell; the direction is
							// reversed so that the sweep reads the type of the selected gem.
							if (gamedata[yyy][xxx] > -1
									&& gameSprite[gamedata[yyy][xxx]].type == 100)
							{
								if (gameSprite[gamedata[yyy][xxx]].state > 1)
								{
									gameSprite[gamedata[yyy][xxx]].state = 1;
									gameSprite[gamedata[yyy][xxx]].changeAction(0);
									addEffect(
											gameEffect2,
											(byte) 1,
											3,
											paoX + paoW2 * xxx + paoW2 / 2,
											paoY + paoH2 * yyy + paoH2 / 2, 1f);
									// 反方向
									int temp1 = 0;
									// 0 and 2, and 1 and 3, are opposite directions.
									switch (yidirect[i])
									{
									case 0:
										temp1 = 2;
										break;
									case 1:
										temp1 = 3;
										break;
									case 2:
										temp1 = 0;
										break;
									case 3:
										temp1 = 1;
										break;
									}
									addteshu(3, xxx, yyy, temp1);
								}
								yix[i] = -1;
								yistate[i] = 0;
								break;
							}
							// Starts the eight-tick swap animation; run performs or undoes the
							// swap at its midpoint.
							yistate[i] = yistatenum;
						}
						else if (temp != 0)
						{
							// A cell farther away becomes the new selection unless mask 7 flags
							// it; touching the selected cell again changes nothing.
							if (Library.BTest2(gamedataban[yyy][xxx], 7)) break;
							yix[i] = (byte) xxx;
							yiy[i] = (byte) yyy;
						}
						break;
					}
				}
				// No slot was waiting with a selection, so the touched cell goes into the first
				// idle slot.
				if (!isok)
				{
					for (int i = 0; i < yistate.length; i++)
					{
						if (Library.BTest2(gamedataban[yyy][xxx], 7))
							break;
						if (yistate[i] == 0)
						{
							yix[i] = (byte) xxx;
							yiy[i] = (byte) yyy;
							break;
						}
					}
				}
			}
			break;
		case (MotionEvent.ACTION_MOVE):
			if (!youxiao) break;
			// Same locks as on ACTION_DOWN, checked for the cell under the finger.
			if ((gametype == 2 || gametype == 6)
					&& gamedata[yyy][xxx] > -1
					&& gameEffect3[gamedata[yyy][xxx]].state > 1) break;
			if (gametype == 5 && modeindex[2] > 0) break;
			if (gametype == 8 && modeindex[4] > 0) break;
			for (int i = 0; i < yistate.length; i++)
			{
				// A drag from the selected cell picks one step along its longer axis. From column
				// 2, row 3 to column 4, row 2 the change is +2, -1, so the step is right; equal
				// changes, including none, pick no step.
				if (yistate[i] == 0 && yix[i] > -1)
				{
					int tempx = xxx - yix[i];
					int tempy = yyy - yiy[i];
					if (Math.abs(tempx) > Math.abs(tempy))
					{
						if (tempx > 0)
						{
							tempx = 1;
							tempy = 0;
						}
						else
						{
							tempx = -1;
							tempy = 0;
						}
					}
					else if (Math.abs(tempx) < Math.abs(tempy))
					{
						if (tempy > 0)
						{
							tempx = 0;
							tempy = 1;
						}
						else
						{
							tempx = 0;
							tempy = -1;
						}
					}
					else
					{
						tempx = 0;
						tempy = 0;
					}
					// 移动
					if (!(tempx == 0 && tempy == 0))
					{
						// The step points toward a cell already checked to be inside the grid, so
						// its target is in bounds too.
						if (Library.BTest2(gamedataban[yiy[i] + tempy][yix[i]
								+ tempx], 5)) break;
						// Mode 2 also refuses a step onto a frozen gem.
						if (gametype == 2
								&& gamedata[yiy[i] + tempy][yix[i] + tempx] > -1
								&& gameEffect3[gamedata[yiy[i] + tempy][yix[i]
										+ tempx]].state > 1) break;
						// Since the step is one cell long, isjin gives 1 for a real cell and sets
						// yidirect; a hole gives -1 and ends the drag.
						if (isjin(yiy[i] + tempy, yix[i] + tempx, i) == 1)
						{
							if (gamedata[yiy[i]][yix[i]] > -1
									&& gameSprite[gamedata[yiy[i]][yix[i]]].type == 100)
							{
								if (gameSprite[gamedata[yiy[i]][yix[i]]].state > 1)
								{
									gameSprite[gamedata[yiy[i]][yix[i]]].state = 1;
									gameSprite[gamedata[yiy[i]][yix[i]]].changeAction(0);
									addEffect(
											gameEffect2,
											(byte) 1,
											3,
											paoX + yix[i] * paoW2 + paoW2
													/ 2,
											paoY + yiy[i] * paoH2 + paoH2
													/ 2, 1f);
									addteshu(3, yix[i], yiy[i], yidirect[i]);
								}
								yix[i] = -1;
								yistate[i] = 0;
								break;
							}
							int tx = yix[i] + tempx, ty = yiy[i] + tempy; // the step's target
							if (gamedata[ty][tx] > -1
									&& gameSprite[gamedata[ty][tx]].type == 100)
							{
								if (gameSprite[gamedata[ty][tx]].state > 1)
								{
									gameSprite[gamedata[ty][tx]].state = 1;
									gameSprite[gamedata[ty][tx]].changeAction(0);
									addEffect(
											gameEffect2,
											(byte) 1,
											3,
											paoX + paoW2 * tx + paoW2 / 2,
											paoY + paoH2 * ty + paoH2 / 2, 1f);
									// 反方向
									int temp1 = 0;
									switch (yidirect[i])
									{
									case 0:
										temp1 = 2;
										break;
									case 1:
										temp1 = 3;
										break;
									case 2:
										temp1 = 0;
										break;
									case 3:
										temp1 = 1;
										break;
									}
									addteshu(3, tx, ty, temp1);
								}
								yix[i] = -1;
								yistate[i] = 0;
								break;
							}
							// Starts the swap animation.
							yistate[i] = yistatenum;
						}
						else
						{
							break;
						}
					}
					// Only the first waiting selection reacts to a drag.
					break;
				}
			}
			break;
		case (MotionEvent.ACTION_UP):
			// Release box for the hint panel; it is larger than the press box, so a finger that
			// slid a little still counts.
			if (Library.CollisionTest((int) _event.getX(), (int) _event.getY(),
					menuX - bitmapA[3].getWidth() / 2,
					(int) (tempY + 55 * GameConfig.f_zoom),
					menuX + bitmapA[3].getWidth() / 2,
					bitmapA[3].getHeight() + tempY + 10))
			{
				// Shows the hint at once; the sound plays only if the hint was not already
				// showing.
				if (anjian[0])
				{
					if (!tishitime2) GameMedia.playSound(6, false);// 提示的按钮界面音效
					yidongnum = 0;// 提示立刻完成
					tishitime = 0;
					tishitime2 = true;
				}
			}
			else if (Library.CollisionTest((int) _event.getX(), (int) _event.getY(), menuX
					- bitmapA[1].getWidth() / 2 - 10, tempY2 - 10, menuX
					+ bitmapA[1].getWidth() / 2 + 10,
					tempY2 + bitmapA[1].getHeight() + 10))
			{
				// Opens the pause module only when the press also began on the button.
				if (anjian[1])
				{
					GameManager.forbidModule(new GamePause());
					GameMedia.playSound(0, false);// 暂停的按钮界面音效
				}
			}
			// Every release clears both pressed flags, wherever it lands.
			anjian[0] = false;
			anjian[1] = false;
			break;
		}

		return false;
	}

	/**
	 * Draws the floor of every real cell, with per-mode variants. In mode 4 it also advances the
	 * lighting bits of gamedataban by one step per call, so the fade speed follows the frame rate,
	 * and it can start the next level when the reverse fade empties a cell.
	 */
	public void paintban(Canvas _canvas)
	{
		boolean isonone = false;
		for (int i = 0; i < Hnum; i++)
		{
			for (int j = 0; j < Wnum; j++)// 画地板
			{
				if (gamedataban[i][j] < 0) continue;
				// Mode 1 uses bitmapF for the bottom row and for rows 3 to 5 whose modeindex entry
				// is positive, the rows where Mode1panduan removes gems of type above 1000.
				if (gametype == 1)
				{
					if (i >= 3 && i <= 5 && modeindex[i - 3] > 0|| i == Hnum - 1)
					{
						_canvas.drawBitmap(bitmapF[0][0],
								paoX + paoW2 * j, paoY + paoH2 * i,
								null);
					}
					else{
						_canvas.drawBitmap(bitmapC[0][0],
								paoX + paoW2 * j, paoY + paoH2 * i,
								null);
					}
				}
				else if(gametype==4)
				{
					// Bits 8, 16, 32, 64 and 128 are kept one at a time. With modeindex[1] at 0,
					// each call moves a cell one bit up, giving overlay alpha 50, 100, 150, 200
					// and then 255 on every later frame; otherwise each call moves it one bit
					// down.
					int mapanalpha = 0;// 透明度0
					if (Library.BTest2(gamedataban[i][j], 8))
					{
						mapanalpha = 50;
						if(modeindex[1]==0)
						{
							gamedataban[i][j] -= 8;
							gamedataban[i][j] |= 1 << 4;
						}
						else
						{
							// Setting all five bits and subtracting their sum clears them whatever
							// was set, which ends the reverse fade for this cell.
							gamedataban[i][j] |= 1 << 3;
							gamedataban[i][j] |= 1 << 4;
							gamedataban[i][j] |= 1 << 5;
							gamedataban[i][j] |= 1 << 6;
							gamedataban[i][j] |= 1 << 7;
							gamedataban[i][j] -= 8+16+32+64+128;
							isonone=true;
						}
					}
					else if (Library.BTest2(gamedataban[i][j], 16))
					{
						mapanalpha = 100;// 透明度1
						gamedataban[i][j] -= 16;
						if(modeindex[1]==0)
						{
							gamedataban[i][j] |= 1 << 5;
						}
						else
						{
							gamedataban[i][j] |= 1 << 3;	
						}
					}
					else if (Library.BTest2(gamedataban[i][j], 32))
					{
						mapanalpha = 150;// 透明度2
						gamedataban[i][j] -= 32;
						if(modeindex[1]==0)
						{
							gamedataban[i][j] |= 1 << 6;
						}
						else
						{
							gamedataban[i][j] |= 1 << 4;	
						}
					}
					else if (Library.BTest2(gamedataban[i][j], 64))
					{
						mapanalpha = 200;// 透明度3
						gamedataban[i][j] -= 64;
						if(modeindex[1]==0)
						{
							gamedataban[i][j] |= 1 << 7;
						}
						else
						{
							gamedataban[i][j] |= 1 << 5;	
						}
					}
					else if (Library.BTest2(gamedataban[i][j], 128))
					{
						mapanalpha = 255;// 透明度4
						if(modeindex[1]==0){}
						else
						{
							gamedataban[i][j] -= 128;
							gamedataban[i][j] |= 1 << 6;
						}
					}
					// At full alpha the overlay covers the floor, so the floor is skipped.
					if (mapanalpha != 255)
					{
						_canvas.drawBitmap(bitmapC[0][0], paoX
								+ paoW2 * j, paoY + paoH2
								* i, null);
					}
					Library.drawImage(_canvas, bitmapF[0][0], paoX + paoW2
							* j, paoY + paoH2 * i, 1.0f,
							1.0f, mapanalpha, 0, 0, 0);
				}
				else if (gametype == 7)
				{
					_canvas.drawBitmap(bitmapC[0][0], paoX + paoW2
							* j, paoY + paoH2 * i, null);
					// Mode 7 draws its target overlays on the central area, columns 2 to 5 and
					// rows 2 to 4, passing the negated cell centre as the offset, as the gem
					// drawing in paint does.
					if (j >= 2 & j <= 5 &i >= 2 & i <= 4 
							&& gameEffect3[i * Wnum + j].state > 0)
						gameEffect3[i * Wnum + j].paintSprite(_canvas, -paoX
								- paoW2 * j - paoW2 / 2, -paoY - paoH2 * i
								- paoH2 / 2, null);
				}
				else
				{
					_canvas.drawBitmap(bitmapC[0][0], paoX + paoW2
							* j, paoY + paoH2 * i, null);
				}
			}
		}
		// After a reverse fade clears some cell, the next level starts: the level rises, the flag
		// returns to forward, and the timer and its trail length are reset from modeindex[0].
		if(gametype==4&&modeindex[1]==1&&isonone)
		{
			gameNandu2++;
			modeindex[1]=0;
			gametimemax = modeindex[0];
			gametime = gametimemax;
			gametimelong = painttime(null, false, 0);
		}
	}

// Draws the connection path up to the given time, then the outline of the cells marked -2.
// Returns the total length of the path.
public int painttime(Canvas c,boolean paint,int hasttime){

// Walks the trail through gamedatakuang, adding each piece's length to temptime. A piece is lit as
// far as hasttime reaches past the length before it, and timex and timey follow the lit end of a
// partly lit piece.
int tempbf=0;
int temptime = 0;
// Row Hnum of the map is a header: start column, start row, and the number of cells on the trail.
int tempid = gamedatakuang[Hnum][0], tempbfid = gamedatakuang[Hnum][1];
for(int j = 0;j<gamedatakuang[Hnum][2];j++){
		// Library.caicaikan turns a cell value into up to four edge codes, where 0 ends the list,
		// followed by the next cell's column at [4] and row at [5]. By where they are drawn, 1 is
		// the top edge, 2 the right, 3 the bottom and 4 the left.
		byte[] tempsxzy= Library.caicaikan(gamedatakuang[tempbfid][tempid]);
		
		boolean frist = true;

		loop2: for(int i = 0;i<4;i++){
			if(tempsxzy[i]==0)
				break loop2;

			int[] tempxy = null;
			int showb = -1;
			if(tempbf>0){
	        // Between two edges, zhuanjiao gives a corner piece's position and kind, or kind -1
	        // when none is needed; corners of kind 0, 1, 4 or 5 add bianW to the length and the
	        // other kinds add nothing.
	        tempxy = zhuanjiao(tempsxzy[i],tempbf,frist,tempid,tempbfid);
	        
	        if(tempxy[2]!=-1){
	        	showb = hasttime-temptime;
				switch(tempxy[2]){
				case 0:
				case 1:
				case 4:
				case 5:
					temptime+=bianW;
					break;
				}
			}
	      }
			
			// How much of this edge is lit, capped at a full cell. With paoW2 60 and hasttime 90,
			// the first edge gets 90, capped to 60, and is fully lit; the second gets 30 and is
			// clipped to 30 pixels with the spark at its end; the third gets -30 and stays dark.
			int showa = hasttime-temptime;
			if(showa>Game.paoW2)
				showa = Game.paoW2;
			if(paint){
			// The top edge fills left to right, the right edge top to bottom, the bottom edge
			// right to left and the left edge bottom to top, so the lit part runs clockwise around
			// each cell.
			switch(tempsxzy[i]){
				case 1:
					c.drawBitmap(bitmapC[1][0], Game.paoX+Game.paoW2*(tempid) ,
							Game.paoY+Game.paoH2*(tempbfid)-Game.bianW, null);
					if(showa==Game.paoW2){
					c.drawBitmap(bitmapC[4][0], Game.paoX+Game.paoW2*(tempid), Game.paoY
							+Game.paoH2*(tempbfid)-Game.bianW, null);
					
					}else if(showa>0){
					c.save();
					
					c.clipRect(Game.paoX+Game.paoW2*(tempid), Game.paoY
							+Game.paoH2*(tempbfid)-Game.bianW,
							Game.paoX+Game.paoW2*(tempid)+showa,
							Game.paoY
							+Game.paoH2*(tempbfid)-Game.bianW+bitmapC[4][0].getHeight());
					c.drawBitmap(bitmapC[4][0], Game.paoX+Game.paoW2*(tempid), Game.paoY
							+Game.paoH2*(tempbfid)-Game.bianW, null);
					c.restore();
					
					timex = Game.paoX+Game.paoW2*(tempid)+showa;
					timey = Game.paoY
					+Game.paoH2*(tempbfid)-Game.bianW+bitmapC[4][0].getHeight()/2;
		
					}
					break;
				case 2:
					c.drawBitmap(bitmapC[2][0], Game.paoX+Game.paoW2*(tempid)+Game.paoW2,
							Game.paoY+Game.paoH2*(tempbfid), null);
					if(showa==Game.paoW2){
					c.drawBitmap(bitmapC[5][0], Game.paoX+Game.paoW2*(tempid)+Game.paoW2,
							Game.paoY+Game.paoH2*(tempbfid), null);
					}else if(showa>0){
					c.save();
					c.clipRect(Game.paoX+Game.paoW2*(tempid)+Game.paoW2,
							Game.paoY+Game.paoH2*(tempbfid),
							Game.paoX+Game.paoW2*(tempid)+Game.paoW2+bitmapC[5][0].getWidth(),
							Game.paoY+Game.paoH2*(tempbfid)+showa);
					c.drawBitmap(bitmapC[5][0], Game.paoX+Game.paoW2*(tempid)+Game.paoW2,
							Game.paoY+Game.paoH2*(tempbfid), null);
					c.restore();
					timex = Game.paoX+Game.paoW2*(tempid)+Game.paoW2
					+bitmapC[5][0].getWidth()/2;
					timey = Game.paoY+Game.paoH2*(tempbfid)+showa;
					}
					break;
				case 3:
					c.drawBitmap(bitmapC[1][1], Game.paoX+Game.paoW2*(tempid)-0,
							Game.paoY+Game.paoH2*(tempbfid)+Game.paoH2, null);
					if(showa==Game.paoW2){
					c.drawBitmap(bitmapC[4][1], Game.paoX+Game.paoW2*(tempid)-0,
							Game.paoY+Game.paoH2*(tempbfid)+Game.paoH2, null);
					
					}else if(showa>0){
					c.save();
					c.clipRect(Game.paoX+Game.paoW2*(tempid)+Game.paoW2-showa,
							Game.paoY
							+Game.paoH2*(tempbfid)+Game.paoH2,
							Game.paoX+Game.paoW2*(tempid)+Game.paoW2-showa+showa,
							Game.paoY+bitmapC[4][1].getHeight()+Game.paoH2*(tempbfid)+Game.paoH2);
					c.drawBitmap(bitmapC[4][1], Game.paoX+Game.paoW2*(tempid)-0,
							Game.paoY+Game.paoH2*(tempbfid)+Game.paoH2, null);
					c.restore();
					
					timex = Game.paoX+Game.paoW2*(tempid)+Game.paoW2-showa;
					timey = Game.paoY+Game.paoH2*(tempbfid)+Game.paoH2+bitmapC[4][1].getHeight()/2;
					
					}
					break;
				case 4:
					c.drawBitmap(bitmapC[2][1], Game.paoX+Game.paoW2*(tempid)-Game.bianW,
							Game.paoY+Game.paoH2*(tempbfid), null);
					if(showa==Game.paoW2){
					c.drawBitmap(bitmapC[5][1], Game.paoX+Game.paoW2*(tempid)-Game.bianW,
							Game.paoY+Game.paoH2*(tempbfid), null);
					}else if(showa>0){
					c.save();
					c.clipRect(Game.paoX+Game.paoW2*(tempid)-Game.bianW,
							Game.paoY+Game.paoH2*(tempbfid)+Game.paoH2-showa,
							Game.paoX+Game.paoW2*(tempid)-Game.bianW+bitmapC[5][1].getWidth(),
							Game.paoY+Game.paoH2*(tempbfid)+Game.paoH2-showa+showa);
					c.drawBitmap(bitmapC[5][1], Game.paoX+Game.paoW2*(tempid)-Game.bianW,
							Game.paoY+Game.paoH2*(tempbfid), null);
					c.restore();
					
					timex = Game.paoX+Game.paoW2*(tempid)-Game.bianW+bitmapC[5][1].getWidth()/2;
					timey = Game.paoY+Game.paoH2*(tempbfid)+Game.paoH2-showa;
					
					}
					break;
				}
			}
			// Every edge counts paoW2 toward the length, the vertical ones included.
			temptime+=paoW2;
			if(tempbf>0&&tempxy[2]!=-1){

				if(paint){
				// Corner pieces light over bianW pixels: from the bottom up for even kinds and
				// from the top down for odd kinds.
				if(showb>bianW)
					showb = bianW;
				c.drawBitmap(bitmapC[3][tempxy[2]], tempxy[0],
					tempxy[1], null);
				if(showb==bianW){
					c.drawBitmap(bitmapC[6][tempxy[2]], tempxy[0], tempxy[1], null);
				}else if(showb>0){
				c.save();
				switch(tempxy[2]){
					case 0: case 2: case 4: case 6:
						c.clipRect(tempxy[0],tempxy[1]+bianW-showb,
								tempxy[0]+bitmapC[6][tempxy[2]].getWidth(),
								tempxy[1]+bianW);
						break;
					case 1: case 3: case 5: case 7:
						c.clipRect(tempxy[0],tempxy[1],
								tempxy[0]+bitmapC[6][tempxy[2]].getWidth(),
								tempxy[1]+showb);
						break;
				}
				c.drawBitmap(bitmapC[6][tempxy[2]], tempxy[0], tempxy[1], null);
				c.restore();
				timex = tempxy[0]+bitmapC[6][tempxy[2]].getWidth()/2;
				timey = tempxy[1]+bitmapC[6][tempxy[2]].getHeight()/2;
				}
				
				}
			}
			// Later edges in the same cell are no longer first, which changes the corner zhuanjiao
			// picks.
			frist = false;
			tempbf = tempsxzy[i];
			}
		
		// Moves on to the next cell named by the decoded value.
		tempid = tempsxzy[4];
		tempbfid = tempsxzy[5];
		}
	
	// Outlines each cell marked -2 with edges on the sides whose neighbour is not -2. All four
	// neighbours are read, so such cells must not lie on the map's outer rows or columns.
	if(paint){
	for(int i=0;i<Game.Wnum;i++)
		for(int j=0;j<Game.Hnum;j++)
			if(gamedatakuang[j][i]==-2){

				if(gamedatakuang[j-1][i]!=-2)
					c.drawBitmap(bitmapC[1][0],
							Game.paoX+Game.paoW2*i,
							Game.paoY+Game.paoH2*j, null);
				if(gamedatakuang[j][i+1]!=-2)
					c.drawBitmap(bitmapC[2][1],
							Game.paoX+Game.paoW2*i+Game.paoW2-Game.bianW,
							Game.paoY+Game.paoH2*j, null);
				if(gamedatakuang[j+1][i]!=-2)
					c.drawBitmap(bitmapC[1][1],
							Game.paoX+Game.paoW2*i,
							Game.paoY+Game.paoH2*j+Game.paoH2-Game.bianW, null);
				if(gamedatakuang[j][i-1]!=-2)
					c.drawBitmap(bitmapC[2][0],
							Game.paoX+Game.paoW2*i,
							Game.paoY+Game.paoH2*j, null);
			}
	// Second pass: a corner piece goes where both sides at a corner have edges, and a joining
	// piece where an edge runs on into a diagonal -2 neighbour.
	for(int i=0;i<Game.Wnum;i++)
		for(int j=0;j<Game.Hnum;j++)
			if(gamedatakuang[j][i]==-2){

				if(gamedatakuang[j-1][i]!=-2){
					if(gamedatakuang[j][i+1]!=-2)
						c.drawBitmap(bitmapC[3][6],	
								Game.paoX+Game.paoW2*i+Game.paoW2-Game.bianW,
								Game.paoY+Game.paoH2*j, null);
					else if(gamedatakuang[j-1][i+1]==-2)
						c.drawBitmap(bitmapC[3][2],
								Game.paoX+Game.paoW2*i+Game.paoW2,
								Game.paoY+Game.paoH2*j, null);
				}
				if(gamedatakuang[j][i+1]!=-2){
					if(gamedatakuang[j+1][i]!=-2)
						c.drawBitmap(bitmapC[3][2],
								Game.paoX+Game.paoW2*i+Game.paoW2-Game.bianW,
								Game.paoY+Game.paoH2*j+Game.paoH2-Game.bianW, null);
					else if(gamedatakuang[j+1][i+1]==-2)
						c.drawBitmap(bitmapC[3][3],	
								Game.paoX+Game.paoW2*i+Game.paoW2-Game.bianW,
								Game.paoY+Game.paoH2*j+Game.paoH2, null);
				}
				if(gamedatakuang[j+1][i]!=-2){
					if(gamedatakuang[j][i-1]!=-2)
						c.drawBitmap(bitmapC[3][3], Game.paoX+Game.paoW2*i,
								Game.paoY+Game.paoH2*j+Game.paoH2-Game.bianW, null);
					else if(gamedatakuang[j+1][i-1]==-2)
						c.drawBitmap(bitmapC[3][7], Game.paoX+Game.paoW2*i-Game.bianW,
								Game.paoY+Game.paoH2*j+Game.paoH2-Game.bianW, null);
				}
				if(gamedatakuang[j][i-1]!=-2){
					if(gamedatakuang[j-1][i]!=-2)
						c.drawBitmap(bitmapC[3][7], Game.paoX+Game.paoW2*i,
									Game.paoY+Game.paoH2*j, null);
					else if(gamedatakuang[j-1][i-1]==-2)
						c.drawBitmap(bitmapC[3][6],	
								Game.paoX+Game.paoW2*i,
								Game.paoY+Game.paoH2*j-Game.bianW, null);
				}
			}
	// Both branches return the length, so measuring and drawing agree.
	return temptime;
	}else
		return temptime;
}

	 /**
	  * Draws one frame: background, ambient animation, floor, gems with swap and fall offsets and
	  * mode overlays, the timer trail, hint arrow, selection highlight, effects, dian streaks, and
	  * the side panel. Any exception is printed and the rest of that frame is skipped.
	  */
	 @Override
	public void paint(Canvas g){
	try{
		 Paint paint=new Paint();
		 g.drawColor(Color.WHITE);
		 // bgx is in unzoomed units, so it is scaled back here.
		 g.drawBitmap(bitmapA[0], bgx*GameConfig.f_zoomx, 0, null);
		 //特效
		 if(GameConfig.donghuaSpeed){
			 switch(ditutype){
			 case 0:
				 // The offset falls by one pixel for each step of GameConfig.iclock and wraps over
				 // the screen width plus two, one and one and a half image widths, so the three
				 // copies scroll left and drift apart.
				 g.drawBitmap(bitmapH[0], -bitmapH[0].getWidth()+(99999999-GameConfig.iclock)%(GameConfig.GameScreen_Width+bitmapH[0].getWidth()*2), -10, null);
				 g.drawBitmap(bitmapH[0], -bitmapH[0].getWidth()+(99999999-GameConfig.iclock)%(GameConfig.GameScreen_Width+bitmapH[0].getWidth()*1), 147*GameConfig.f_zoomy, null);
				 g.drawBitmap(bitmapH[0], -bitmapH[0].getWidth()+(99999999-GameConfig.iclock)%(GameConfig.GameScreen_Width+(int)(bitmapH[0].getWidth()*1.5)), 298*GameConfig.f_zoomy, null);
				 break;
			 case 1:
				 // Frame iclock % 10 / 2 gives 0 to 4, each held for two ticks.
				 g.drawBitmap(bitmapH[(GameConfig.iclock)%10/2], bgx*GameConfig.f_zoomx+442*GameConfig.f_zoom, 179*GameConfig.f_zoom, null);
				 break;
			 }
		 }
		 // Mode 3 draws the revealed-cell image on cells flagged 0x100 first, underneath the
		 // hidden pictures.
		 if(gametype==3)
		for(int j=0;j<Hnum;j++){for(int i=0;i<Wnum;i++){
			 if(gamedataban[j][i]<0)continue;
			if(Library.BTest2(gamedataban[j][i],256))g.drawBitmap(bitmapF[0][0], paoX+paoW2*i, paoY+paoH2*j,null);
		 }}

		 //最终背景绘制
		 if(gametype==3){//绘制3d
			 //绘制只可以显示的
			 for(int mx=0;mx<2;mx++)if(modeindex[mx*3]>-1&&modeindex[8+mx]==0){
				 // Picture centre: its top-left cell plus half its size in cells, taken from
				 // GameConfig.Game_3daxiao.
				 int tempx2=paoX+GameConfig.Game_3daxiao[modeindex[mx*3]][0]*paoW2/2+modeindex[mx*3+1]*paoW2;
				 int tempy2=paoY+GameConfig.Game_3daxiao[modeindex[mx*3]][1]*paoH2/2+modeindex[mx*3+2]*paoH2;
				 g.drawBitmap(bitmapF[3+mx][0], tempx2-bitmapF[3+mx][0].getWidth()/2,tempy2-bitmapF[3+mx][0].getHeight()/2, null);
			 }
			 for(int j=0;j<Hnum;j++){for(int i=0;i<Wnum;i++){
				 if(gamedataban[j][i]>=0&&!Library.BTest2(gamedataban[j][i],256))g.drawBitmap(bitmapC[0][0], paoX+paoW2*i, paoY+paoH2*j,null);
			 }}
			 for(int i=0;i<gameEffect3.length;i++){
				 if(gameEffect3[i].state>0){
					 gameEffect3[i].paintSprite(g,0,0,null);
				 }
			 }
		 }else paintban(g);
		 for(int j=0;j<Hnum;j++){for(int i=0;i<Wnum;i++){
			 // Empty cells and freed sprites draw nothing.
			 boolean hidebaoshi=false;if(gamedata[j][i]==-1||gameSprite[gamedata[j][i]].state<=0)continue;
			 int tempx=0,tempy=0;if(gamedata[j][i]!=-1){
				//绘制移动数据
				for(int mx=0;mx<yistate.length;mx++)if(yistate[mx]>0&&yix[mx]>-1){
					int tempstate=0;
					// As yistate counts 7 down to 1, the step runs 1, 2, 3, 4, 3, 2, 1, reaching a
					// full cell at 4. A swap that stands is committed at 4 and its slot cleared,
					// so only a refused swap plays the return half.
					if(yistate[mx]>yistatenum/2)tempstate=yistatenum-yistate[mx];else tempstate=yistate[mx];
					switch(yidirect[mx]){case 0:if(j==yiy[mx]&&i==yix[mx])tempy=paoH2*tempstate/(yistatenum/2);else if(j==yiy[mx]-1&&i==yix[mx])tempy=-paoH2*tempstate/(yistatenum/2);break;case 1: if(j==yiy[mx]&&i==yix[mx])tempx=-paoW2*tempstate/(yistatenum/2);else if(j==yiy[mx]&&i==yix[mx]+1)tempx=paoW2*tempstate/(yistatenum/2);break;case 2: if(j==yiy[mx]&&i==yix[mx])tempy=-paoH2*tempstate/(yistatenum/2);else if(j==yiy[mx]+1&&i==yix[mx])tempy=paoH2*tempstate/(yistatenum/2);break;case 3: if(j==yiy[mx]&&i==yix[mx])tempx=paoW2*tempstate/(yistatenum/2);else if(j==yiy[mx]&&i==yix[mx]-1)tempx=-paoW2*tempstate/(yistatenum/2);break;}
				}
				// Mode 1 draws gems of type above 1000 with bitmapF[1][0] instead of their sprite.
				if(gametype==1){
					if(gameSprite[gamedata[j][i]].type>1000){hidebaoshi=true;
					 g.drawBitmap(bitmapF[1][0], paoX+paoW2*i-tempx+paoW2/2-bitmapF[1][0].getWidth()/2,-paoyi[j][i]*GameConfig.f_zoom+paoY+paoH2*j-tempy+paoH2/2-bitmapF[1][0].getHeight()/2, null);
					}
				}else if(gametype==5){
					if(gameEffect3[gamedata[j][i]].state>=2){
						// While modeindex[3] counts from 5 down to 0 after Mode5updata raised gems
						// one row, raised gems are drawn lower by that many fifths of a cell and
						// the gem each displaced is drawn higher, so both slide into place.
						if(modeindex[3]>0&&j<Hnum-1)tempy-=paoH2*modeindex[3]/5;
						gameEffect3[gamedata[j][i]].paintSprite(g,(int)(-paoX-paoW2*i+tempx-paoW2/2-yingyingX*GameConfig.f_zoom/2),(int)(paoyi[j][i]*GameConfig.f_zoom-paoY-paoH2*j+tempy-paoH2/2-yingyingY*GameConfig.f_zoom/2),paint);
						hidebaoshi=true;
					}else if(j>0&&gamedata[j-1][i]>-1&&gameEffect3[gamedata[j-1][i]].state>=2&&modeindex[3]>0&&j<=Hnum-1)tempy+=paoH2*modeindex[3]/5;

				}else if(gametype==8){
					// Mode 8 draws a bomb's overlay under the gem, and hides all gems while an
					// explosion counts down.
					if(gameEffect3[gamedata[j][i]].state>=2){
						gameEffect3[gamedata[j][i]].paintSprite(g,(int)(-paoX-paoW2*i+tempx-paoW2/2-yingyingX*GameConfig.f_zoom/2),(int)(paoyi[j][i]*GameConfig.f_zoom-paoY-paoH2*j+tempy-paoH2/2-yingyingY*GameConfig.f_zoom/2),paint);
					}
					if(modeindex[4]>0){hidebaoshi=true;
					}
				}else if(gametype==10&&gameSprite[gamedata[j][i]].mode10_time>0){
					// mode10_time keeps the animation frame in its tens digit and the bonus kind
					// (1 or 2) in its ones digit; each frame advances the tens digit, wrapping at
					// bitmapF[0].length. With six frames, 32 draws frame 3 and becomes 42, and 52
					// draws frame 5 and becomes 2.
					int tempiclock=gameSprite[gamedata[j][i]].mode10_time/10;
					g.drawBitmap(bitmapF[0][tempiclock], paoX+paoW2*i-tempx+paoW2/2-bitmapF[0][tempiclock].getWidth()/2,-paoyi[j][i]*GameConfig.f_zoom+paoY+paoH2*j-tempy+paoH2/2-bitmapF[0][tempiclock].getHeight()/2, null);
					gameSprite[gamedata[j][i]].mode10_time%=10;
					if((++tempiclock)>=bitmapF[0].length)tempiclock=0;
					gameSprite[gamedata[j][i]].mode10_time+=tempiclock*10;
				}else if(gametype==6){
						// Mode 6 draws everything lower by modeindex[4] pixels while that offset,
						// set to one cell by Mode6add2, shrinks back to 0.
						if(modeindex[4]>0)tempy-=modeindex[4];
					if(gameEffect3[gamedata[j][i]].state>0){hidebaoshi=true;
						// An overlay in state 1 plays at its own stored position, set by
						// Mode6panduan; otherwise it sits on the cell.
						if(gameEffect3[gamedata[j][i]].state==1)gameEffect3[gamedata[j][i]].paintSprite(g,0,0,null);
						else gameEffect3[gamedata[j][i]].paintSprite(g,(int)(-paoX-paoW2*i+tempx-paoW2/2-yingyingX*GameConfig.f_zoom/2),(int)(paoyi[j][i]*GameConfig.f_zoom-paoY-paoH2*j+tempy-paoH2/2-yingyingY*GameConfig.f_zoom/2),null);
					}
				}
				if(!hidebaoshi){
					// The huo overlay goes behind the gem, 14 units higher, and the dian overlay
					// over it; each overlay frame shows for two ticks.
					if(gameSprite[gamedata[j][i]].huo){ byte temp=(byte) ((GameConfig.iclock%(bitmapE[0].length*2))/2);	g.drawBitmap(bitmapE[0][temp], paoX+paoW2*i-tempx+paoW2/2-bitmapE[0][0].getWidth()/2,-paoyi[j][i]*GameConfig.f_zoom+paoY+paoH2*j-tempy+paoH2/2-bitmapE[0][0].getHeight()/2-14*GameConfig.f_zoom, null);}
					gameSprite[gamedata[j][i]].paintSprite(g,(int)(-paoX-paoW2*i+tempx-paoW2/2-yingyingX*GameConfig.f_zoom/2),(int)((paoyi[j][i])*GameConfig.f_zoom-paoY-paoH2*j+tempy-paoH2/2-(yingyingY*GameConfig.f_zoom/2)),paint);
					if(gameSprite[gamedata[j][i]].dian){ byte temp=(byte) ((GameConfig.iclock%(bitmapE[1].length*2))/2);	g.drawBitmap(bitmapE[1][temp], paoX+paoW2*i-tempx+paoW2/2-bitmapE[1][0].getWidth()/2,-paoyi[j][i]*GameConfig.f_zoom+paoY+paoH2*j-tempy+paoH2/2-bitmapE[1][0].getHeight()/2, null);}
				}
				if(gametype==1){
					for(int n=0;n<gameEffect3.length;n++){
					 if(gameEffect3[n].state>0)gameEffect3[n].paintSprite(g,0,0,paint);
					}
				}else{
					if(gametype==2&&gameEffect3[gamedata[j][i]].state>0){
						if(gameEffect3[gamedata[j][i]].state==1)paintModeGame_2(g,gamedata[j][i],0,0,null);
						else paintModeGame_2(g,gamedata[j][i],(int)(-paoX-paoW2*i+tempx-paoW2/2-yingyingX*GameConfig.f_zoom/2),(int)(paoyi[j][i]*GameConfig.f_zoom-paoY-paoH2*j+tempy-paoH2/2-yingyingY*GameConfig.f_zoom/2),null);
					}else if(gametype==8){
						if(gameEffect3[gamedata[j][i]].state==1)gameEffect3[gamedata[j][i]].paintSprite(g,(int)(-paoX-paoW2*i+tempx-paoW2/2-yingyingX*GameConfig.f_zoom/2),(int)(paoyi[j][i]*GameConfig.f_zoom-paoY-paoH2*j+tempy-paoH2/2-yingyingY*GameConfig.f_zoom/2),paint);
						if(gameEffect3[gamedata[j][i]].state>=2){
							// Mode 8 prints the bomb's remaining moves, switching between
							// bitmapF[3] and bitmapF[4] every four ticks, shifted left by half its
							// length times a tenth of the strip's width.
							Library.DrawNumber(g,bitmapF[3+GameConfig.iclock%8/4][0],(int)(paoX+paoW2*i-tempx+paoW2/2+yingyingX*GameConfig.f_zoom/2-((int)gameEffect3[gamedata[j][i]].mode8_time+"").length()*bitmapF[3][0].getWidth()/20),(int)(-paoyi[j][i]*GameConfig.f_zoom+paoY+paoH2*j-tempy+paoH2/2+yingyingY*GameConfig.f_zoom/2-bitmapF[3][0].getHeight()/2), bitmapF[3][0].getHeight(), 0, GameConfig.number_char, (int)gameEffect3[gamedata[j][i]].mode8_time+"", null,-1);
						}
					}else if(gametype==10&&gameSprite[gamedata[j][i]].mode10_time>0){
						// Bonus glow frame: two frames per kind alternating every two ticks, so
						// kind 1 uses 0 and 1 and kind 2 uses 2 and 3.
						int tempiclock=GameConfig.iclock%4/2;
						int tempindex=gameSprite[gamedata[j][i]].mode10_time%10-1;
						tempiclock+=tempindex*2;
						g.drawBitmap(bitmapF[1][tempiclock], paoX+paoW2*i-tempx+paoW2/2-bitmapF[1][tempiclock].getWidth()/2,-paoyi[j][i]*GameConfig.f_zoom+paoY+paoH2*j-tempy+paoH2/2-bitmapF[1][tempiclock].getHeight()/2, null);
					}
				}
			}
		 }}
		 if(GameConfig.donghuaSpeed){
		 // The lit share of the trail follows the time left: with gametimelong 600 and half the
		 // time gone, 300 units are lit.
		 painttime(g,true,gametimelong*gametime/gametimemax);
		 if(timex!=-1000)
		 g.drawBitmap(bitmapC[7][GameConfig.iclock%5], timex-bitmapC[7][GameConfig.iclock%5].getWidth()/2, timey-bitmapC[7][GameConfig.iclock%5].getHeight()/2, null);
		 }
		 if(tishitime2){
			 // temp rises from 0 to 7 and falls back over 15 ticks; the arrow grows by 4 * temp
			 // pixels and shifts by 2 * temp, so it stays centred on the hint cell.
			 int temp=GameConfig.iclock%15;
				if(temp>7)temp=14-temp;
				Library.paintjiantou(g,paint,bitmapA[5], paoX+movex*paoW2+paoW2/2-bitmapA[5].getWidth()/2-temp*2, paoY+movey*paoH2+paoH2/2-bitmapA[5].getHeight()/2-temp*2, bitmapA[5].getWidth()+temp*4, bitmapA[5].getHeight()+temp*4);
		 }
		 //绘制选中动画
		 boolean clearHighlight=true;
		 // Each waiting selection gets action 3 as its highlight, first returning the previously
		 // highlighted gem to action 0 if the selection moved; yiid, yix2 and yiy2 carry this
		 // across frames.
		 for(int i=0;i<yistate.length;i++)if(yix[i]>-1&&yistate[i]==0){
			 if(yiid==i)clearHighlight=false;
			 yiid=(byte)i;
			 if(yix2>=0&&(yix2!=yix[i]||yiy2!=yiy[i]))
			 if(gamedata[yiy2][yix2]>-1&&gameSprite[gamedata[yiy2][yix2]].actionName==3)gameSprite[gamedata[yiy2][yix2]].changeAction(0);
			 yix2=yix[i];yiy2=yiy[i];
			 if(gamedata[yiy2][yix2]>-1&&gameSprite[gamedata[yiy2][yix2]].actionName!=3){
				 gameSprite[gamedata[yiy2][yix2]].changeAction(3);
			 }
		 }
		 // clearHighlight stays true unless the pending slot was already yiid in the last frame. A slot that
		 // has just become pending loses action 3 here, so its highlight holds only from the next
		 // frame on.
		 if(clearHighlight&&yix2>=0){
			 if(gamedata[yiy2][yix2]>-1&&gameSprite[gamedata[yiy2][yix2]].actionName==3){
				gameSprite[gamedata[yiy2][yix2]].changeAction(0);
			 }
			 yix2=-1;
		 }
		 for(int i=0;i<Estr.length;i++)
			if(Estr[i].state>0)Estr[i].paint(g,0,0,paint);
		 for(int i=0;i<gameEffect.length;i++)
		if(gameEffect[i].state>0){
			gameEffect[i].paintSprite(g,0,0,paint);
		}
		 for(int i=0;i<gameEffect2.length;i++)if(gameEffect2[i].state>0)gameEffect2[i].paintSprite(g,0,0,paint);
		 // Dian blasts draw a streak along their row and another down their column. The frame is
		 // the tick count % 3 before tick 8 and tick - 5 after, so ticks 8 to 11 use frames 3 to
		 // 6; the effect ends at tick 12.
		 for(int i=0;i<teshu.length;i++)if(teshu[i][0]==2){
			 int tempindex=0;if(teshu[i][3]<8)tempindex=teshu[i][3]%3;
			 else tempindex=teshu[i][3]-5;
			g.save();
			 g.clipRect(paoX, paoY+teshu[i][2]*paoH2, paoX+paoW, paoY+teshu[i][2]*paoH2+paoH2);
			 // The loop runs one tile past paoW so the last partial tile still reaches the edge.
			 // The clip trims the overhang to one row. The loop below does the same for one
			 // column.
			 for(int x=0;x<paoW+bitmapD[5][0].getWidth();x+=bitmapD[5][0].getWidth())	 g.drawBitmap(bitmapD[5][tempindex], paoX+x, paoY+teshu[i][2]*paoH2, null);
			 g.restore();
			 g.save();
			 g.clipRect(paoX+teshu[i][1]*paoW2, paoY, paoX+teshu[i][1]*paoW2+paoW2, paoY+paoH);
			 for(int y=0;y<paoH+bitmapD[6][0].getHeight();y+=bitmapD[6][0].getHeight())	 g.drawBitmap(bitmapD[6][tempindex], paoX+teshu[i][1]*paoW2, paoY+y, null);
			 g.restore();
		 }
		 //绘制其他，比如按钮
			int tempY=(int)(40*GameConfig.f_zoom);
			 // Side panel: mode title, score panel with its pressed state, score number, pause
			 // button, and the mode's progress label.
			 g.drawBitmap(bitmapModeName, menuX-bitmapModeName.getWidth()/2,tempY, null);
			 int tempY1=(int)(108*GameConfig.f_zoom);
			 g.drawBitmap(bitmapA[3], menuX-bitmapA[3].getWidth()/2, tempY1, null);
			 if(anjian[0])g.drawBitmap(bitmapA[4], menuX-bitmapA[4].getWidth()/2, tempY1, null);
			 tempY1+=bitmapA[3].getHeight()/3;
			 // The score is shifted left by half its digit count times a tenth of the strip's
			 // width.
			 Library.DrawNumber(g,bitmapnumber,menuX-(fenshu+"").length()*bitmapnumber.getWidth()/20, tempY1-bitmapnumber.getHeight()/2, bitmapnumber.getHeight(), 0, GameConfig.number_char2, fenshu+"", paint,-1);
			 int tempY2=(int)(GameConfig.GameScreen_Height-100*GameConfig.f_zoom);
			 g.drawBitmap(bitmapA[1], menuX-bitmapA[1].getWidth()/2, tempY2, null);
			 if(anjian[1])g.drawBitmap(bitmapA[2], menuX-bitmapA[2].getWidth()/2, tempY2, null);
			 paintrenwu(g);
			 //最高分
				 if(gametype==0||gametype==10||gameNandu==0){
				 	// Shown for modes 0 and 10 and in all endless play, right-aligned with a tenth
				 	// of the strip per digit plus 6: a best score of 1234 on a 200-wide strip
				 	// takes 86 pixels, and the best label sits 8 further left.
				 	tempY2=4;int tempw=bitmapBestnumber.getWidth()/10*(GameConfig.Highscore[gametype]+"").length()+6;
				 	Library.DrawNumber(g,bitmapBestnumber,GameConfig.GameScreen_Width-tempw,tempY2,bitmapBestnumber.getHeight(), 0, GameConfig.number_char, GameConfig.Highscore[gametype]+"", paint,-1);
				 	tempY2=2;
				 	g.drawBitmap(bitmapBest,GameConfig.GameScreen_Width-tempw-bitmapBest.getWidth()-8,tempY2,null);
				 }
			 if(gametype==3){
				 for(int mx=0;mx<2;mx++){
					 // modeindex[8+mx] from 11 to 18 flies the collected picture toward the panel
					 // point (menuX, 92 units) in eighths, shrinking it by a tenth per step; at 14
					 // it has moved four eighths and is drawn at scale 0.6. From 1 to 10 it holds
					 // in place.
					 if(modeindex[8+mx]>10){
						 int tempx2=paoX+modeindex[mx*3+1]*paoW2+GameConfig.Game_3daxiao[modeindex[mx*3]][0]*paoW2/2;
						 int tempy2=paoY+modeindex[mx*3+2]*paoH2+GameConfig.Game_3daxiao[modeindex[mx*3]][1]*paoH2/2;
						 float tempx3=(menuX-tempx2)/8;
						 float tempy3=(92*GameConfig.f_zoom-tempy2)/8;
						 Library.drawImage(g,bitmapF[3+mx][1],tempx2+(modeindex[8+mx]-10)*tempx3-bitmapF[3+mx][1].getWidth()*(1-0.1f*(modeindex[8+mx]-10))/2,tempy2+(modeindex[8+mx]-10)*tempy3-bitmapF[3+mx][1].getHeight()*(1-0.1f*(modeindex[8+mx]-10))/2,1-0.1f*(modeindex[8+mx]-10),1-0.1f*(modeindex[8+mx]-10),255,0,0,0);
					 }else if(modeindex[8+mx]>0){
						 int tempx2=paoX+modeindex[mx*3+1]*paoW2+GameConfig.Game_3daxiao[modeindex[mx*3]][0]*paoW2/2;
						 int tempy2=paoY+modeindex[mx*3+2]*paoH2+GameConfig.Game_3daxiao[modeindex[mx*3]][1]*paoH2/2;
						 Library.drawImage(g,bitmapF[3+mx][1],tempx2-bitmapF[3+mx][1].getWidth()/2,tempy2-bitmapF[3+mx][1].getHeight()/2,1f,1f,255,0,0,0);
					 }
				 }
				 // Nothing after this point applies to mode 3.
				 return;
			 }
			 if(gametype==9){
				 // Mode 9 lists up to three targets, each with its gem icon and a count such as
				 // 07/25; a target slot of -1 is unused.
				 for(int mx=0;mx<3;mx++)if(modeindex[mx*3+1]>-1){
					 int tempY3=(int)((mx*42+280)*GameConfig.f_zoom);
					 g.drawBitmap(bitmapF[0][0], menuX-bitmapF[0][0].getWidth()/2, tempY3-bitmapF[0][0].getHeight()/2, null);
					 int temp=bitmapF[modeindex[mx*3+1]+1][0].getHeight()/5;
					 g.drawBitmap(bitmapF[modeindex[mx*3+1]+1][0], menuX-bitmapF[0][0].getWidth()/2-temp*2, tempY3-temp-bitmapF[modeindex[mx*3+1]+1][0].getHeight()/2, null);
					 Library.DrawNumber(g,bitmapnumber,menuX+temp*2-"00/00".length()*bitmapnumber.getWidth()/20, tempY3-bitmapnumber.getHeight()/2, bitmapnumber.getHeight(), 0, GameConfig.number_char2, (modeindex[mx*3+2]>9?"":"0")+modeindex[mx*3+2]+"/"+modeindex[mx*3+3], paint,-1);
				 }
			 }
	}catch(Exception e){
		System.out.println("EEEEEEEEEEEEEEEEEEEEEEEEEEEE");
		e.printStackTrace();
	}
	}

    /**
     * True when no real cell lies above row y in column x, that is when y is the column's top
     * playable cell; holes above do not count.
     */
    public boolean isfirst(int y, int x) {// 判断是否是该列的最上面
        boolean isreturn = true;
        for (int i = 0; i < y; i++) {
            // 上方还有有效格子时
            if (gamedataban[i][x] > -1) {
                isreturn = false;
                break;
            }
        }
        return isreturn;
    }

    /**
     * Recomputes the 0x02 empty flag of every real cell from gamedata. Setting the bit and then
     * subtracting it clears it whether or not it was set; the same pair appears elsewhere in the
     * class.
     */
    public void updataban() {// 更新空位标识
        for (int y = 0; y < Hnum; y++) {
            for (int x = 0; x < Wnum; x++) {
                if (gamedataban[y][x] >= 0) {
                    gamedataban[y][x] |= 0x02;// 先置空位标识
                    if (gamedata[y][x] > -1)
                        gamedataban[y][x]-=2;// 有块时去掉空位标识
                }
            }
        }
    }

    /**
     * One game tick: swap animations and their midpoint decision, mode 1 checks, falling, sprite
     * updates and per-mode updates; then, only when no special effect is active, timers, hint,
     * clearing dead gems, refills and chain resolution; finally the idle sparkles.
     */
    @Override
    public void run() {
        /** 代码执行 */
        if (isrun) {
            /** 游戏计数+1 */
            gameiclock3++;
            // Wraps the counter long before it could overflow.
            if (gameiclock3>99999999) 
            	gameiclock3 = 0;
            // 计算音效
            shengyin--;
            if (shengyin < 0) {
                shengyin = 0;
                shengyinid = 0;
            }
            /** 跳出运算 */
            if (gametype == 8 && modeindex[4] > 1) {
                // While a mode 8 explosion counts down, the rest of the tick is skipped, and when
                // the count reaches 1 the game is lost; Mode8updataZHADAN starts it at 14.
                modeindex[4]--;// 倒数计时
                runMode();
                if (modeindex[4] == 1) {
                    GameManager.forbidModule(new GameWarning(GameConfig.Warning_Gameover));
                }
                return;
            }
            /**
             * ban数据与块数据 加减算法 ban与block 到底部时判断一次更新一次 当ban=gban&lt;地图块时不为0时可以 下移块
             * ban=gban&gt;地图块为空即可下落块。
             */
            // 步走动状态判断
            for (int i = 0; i < yistate.length; i++) {
                // Each animating slot marks both of its cells with 0x01 for this tick; if the slot
                // ends this tick, the decrements below remove exactly that bit.
                if (yistate[i] > 0) {
                    // 块监听，重复点击情况
                    int tempx = 0, tempy = 0;
                    yistate[i]--;// 计时减
                    switch (yidirect[i]) {
                        case 0:
                            tempx = yix[i];
                            tempy = yiy[i] - 1;
                            break;
                        case 1:
                            tempx = yix[i] + 1;
                            tempy = yiy[i];
                            break;
                        case 2:
                            tempx = yix[i];
                            tempy = yiy[i] + 1;
                            break;
                        case 3:
                            tempx = yix[i] - 1;
                            tempy = yiy[i];
                            break;
                    }
                    gamedataban[yiy[i]][yix[i]] |= 0x01;// +1标识可动块
                    gamedataban[tempy][tempx] |= 0x01;// +1标识可动块
                    // 计时到时处理结果
                    if (yistate[i] == (yistatenum / 2)) {
                        // 判断两块是否能消除
                        if (panduan(yiy[i], yix[i], yidirect[i], true)) {
                        	// At the midpoint, panduan with istrue performs the swap and the clear
                        	// if a run forms; a successful swap counts as a move and starts a
                        	// chain.
                        	yidongnum++;
                         	if(GameConfig.isPlayjia&&yidongnum>=(GameConfig.TEST_MODE?5:100)){
                        		if(!PaopaoApplication.isAchievement[15]){
                        			ExternalMethods.unLockAchievement(PaopaoApplication.AchievementID[15]);
                        			 PaopaoApplication.isAchievement[15] = true;
                        		}
                        	}  
                            lianxiaoindex++;
                            yistate[i] = 0;
                            // 模式5所提专用更新
                            if (gametype == 5)
                                Mode5updata(false);
                            else if (gametype == 8)// 模式8更新
                                Mode8updataZHADAN(false);
                        } else {
                            // 目标处为空位时直接移入
                            if (Library.BTest2(gamedataban[tempy][tempx],
                                    0x02)) {
                                // Without a run, a move into a cell flagged empty still goes
                                // through; any other swap keeps animating and plays back.
                                short tempindex = gamedata[yiy[i]][yix[i]];
                                gamedata[yiy[i]][yix[i]] = gamedata[tempy][tempx];
                                gamedata[tempy][tempx] = tempindex;
                                lianxiaoindex++;
                                yidongnum++;
                            
                                if(GameConfig.isPlayjia&&yidongnum>=(GameConfig.TEST_MODE?5:100)){
                             		if(!PaopaoApplication.isAchievement[15]){
                             			ExternalMethods.unLockAchievement(PaopaoApplication.AchievementID[15]);
                            			 PaopaoApplication.isAchievement[15] = true;
                            		}
                                }    
                                yistate[i] = 0;
                                // Clears the empty flag on the filled target.
                                gamedataban[tempy][tempx] |= 0x02;
                                gamedataban[tempy][tempx] -= 0x02;// 清除空位标识
                                // 模式5所提专用更新
                                if (gametype == 5)
                                    Mode5updata(false);
                                else if (gametype == 8)// 模式8更新
                                    Mode8updataZHADAN(false);
                            }// 不可换换回来的不必移动表现了
                        }
                    }

                    // 计时到达时
                    if (yistate[i] == 0) {
                        // These decrements undo the 0x01 set above in this same tick.
                        gamedataban[yiy[i]][yix[i]]--;// -1标识可动块还原
                        gamedataban[tempy][tempx]--;// -1标识可动块还原
                        yix[i] = -1;
                        yiy[i] = -1;
                    }
                }
            }
            // Mode 1 collects landed or trapped gems of type above 1000 and makes new ones.
            if (gametype == 1)
                Mode1panduan();// 模式一看是否有空
            // 泡泡位移算法
            for (int j = 0; j < Wnum; j++) {
                
                for (int i = 0; i < Hnum; i++) {
                	// A cell moves while it has an offset or its column has speed; with zero or
                	// negative speed only rows up to paoyispeedY move. From -23 the speed runs
                	// -18, -13, -8, -3, 2, so gems above a blast rise 23 + 18 + 13 + 8 + 3 = 65
                	// units over five ticks and then fall.
                	if((paoyi[i][j]>0 || paoyispeed[j]!=0)&&(paoyispeed[j]>0||paoyispeedY[j]>= i)){
                		paoyi[i][j] -= paoyispeed[j];
                        gamedataban[i][j] |= 0x01;// +1标识可动块
                         // On landing the offset is clamped at 0 and the 0x01 just set is removed.
                         if (paoyi[i][j] <= 0) {
                                 paoyi[i][j] = 0;
                                 gamedataban[i][j]--;
                            }
                    }
                }
                if (paoyispeed[j] != 0) {
                    // Gravity: speed grows by 5 per tick, capped at 64.
                    paoyispeed[j] += 5;
                    if (paoyispeed[j] > 64)
                        paoyispeed[j] = 64;
                }
            }
            /** 更新 */
            // 准备消除掉的更新
            for (int i = 0; i < gameSprite.length; i++) {
                if (gameSprite[i].state > 0)
                    gameSprite[i].Update();
            }
            for (int i = 0; i < gameEffect.length; i++) {
                if (gameEffect[i].state > 0)
                    gameEffect[i].Update();
            }
            for (int i = 0; i < gameEffect2.length; i++) {
                if (gameEffect2[i].state > 0)
                    gameEffect2[i].Update();
            }
            for (int i = 0; i < Estr.length; i++) {
                if (Estr[i].state > 0)
                    Estr[i].Update();
            }
            // 模式上的更新与阻止
            runMode();
            // Set while anything is still clearing, falling or being refilled, which holds chain
            // resolution back.
            boolean gaibian = false;
            /** 重设泡泡位移算法 */
            if (teshuupdata()) {
                // 模式上的更新与阻止
                runModetime();
                // The hint counter, like the timers in runModetime, advances only while
                // teshuupdata reports no special effect running; after 200 such ticks the hint
                // shows and the move counter resets.
                tishitime++;
                if (tishitime > tishitimemax) {
                    tishitime2 = true;
                    tishitime = 0;
                    GameMedia.playSound(6, false);
                    yidongnum = 0;
                }
                for (int x = Wnum - 1; x >= 0; x--) {
                    for (int y = Hnum - 1; y >= 0; y--) {
                        // A gem in state 1 is still clearing and keeps the board marked as
                        // changing; once its state reaches 0 its cell is emptied.
                        if (gamedataban[y][x] >= 0 && gamedata[y][x] != -1&&gameSprite[gamedata[y][x]].state <=1) {
                            gaibian = true;
                            if(gameSprite[gamedata[y][x]].state ==0)
                            gamedata[y][x] = -1;
                        }
                    }
                }
                /** 加块 */
                for (int x = Wnum - 1; x >= 0; x--) {
                    for (int y = Hnum - 1; y >= 0; y--) {
                        // Refill runs bottom-up, so pulling each gem down one row leaves the cell
                        // above empty just before it is visited, which shifts a whole column in
                        // one pass.
                        if (gamedataban[y][x] >= 0 && gamedata[y][x] == -1) {
                        	// The top real cell spawns a new gem; row 0 always takes this branch,
                        	// so y - 1 below is never read at row 0.
                        	if(isfirst(y,x))
                        	{
                            // New gem of a random type from Library.throwDice(0, 5); addpao gives
                            // -1 when the pool is full, which leaves the cell empty.
                            int temptype = Library.throwDice(0, 5);
                            gamedata[y][x] = addpao(-1, temptype, 0);
                            xialuoY = y;
                            xialuoX = x;
                            if (gametype == 10&&gamedata[y][x]>-1){
                                // Mode 10 makes a type-100 gem when the spawn counter's old value
                                // exceeds modeindex[2] / 5 - 215: with modeindex[2] at 1300 that
                                // is 45, so the 47th spawn after the counter was last reset.
                                if(modeindex[3]++>(modeindex[2]/5-215)){
                                	gamedata[y][x] = addpao(gamedata[y][x], 100, 0);
                                    modeindex[3]=0;
                                }else{
                                	 // Otherwise the bonus weight grows by 4 up to 150, and a roll
                                	 // against modeindex[2] may make a timed bonus: a roll above
                                	 // 70 gives kind 2, else kind 1. A hit cuts the weight to
                                	 // max((weight - 70) / 2, 0) and adds 25 to modeindex[2]; with
                                	 // weight 100 and a roll of 85, kind 2 is made and the weight
                                	 // drops to 15.
                                	 modeindex[1] += 4;
                                     if(modeindex[1]>150)
                                         modeindex[1]=150;
                                    int tempthd = Library.throwDice(0, modeindex[2]);
                                    if(tempthd<modeindex[1]){
                                        if(tempthd>70)
                                            gameSprite[gamedata[y][x]].mode10_time = 2;
                                        else
                                            gameSprite[gamedata[y][x]].mode10_time = 1;
                                        modeindex[1] = Math.max((modeindex[1]-70)/2,0);
                                        modeindex[2] +=25;
                                    }
                                }
                            }
                            else if (gametype == 8 && gamedata[y][x] > -1) {
                                // Mode 8 adds a bomb while fewer than the allowed number are live,
                                // with chance max(70 - 10 * live, 25) percent: 50 percent with two
                                // live.
                                if (modeindex[0] < modeindex[1])
                                    if (Library.throwDice(0, 99) < Math.max(
                                            70 - modeindex[0] * 10, 25))
                                        Mode8addZHADAN(gamedata[y][x]);
                            }
                            gaibian = true;
                            // A new gem starts y + 1 cells up, just above the board's top; if the
                            // gem below starts higher, this one stacks 0.8 of a cell above it.
                            // With paoH2 60 and zoom 1, row 2 starts at 180, or at 248 if the cell
                            // below has 200.
                            paoyi[y][x] = (int) (paoH2 / GameConfig.f_zoom * (y + 1));
                            if (y < Hnum - 1)
                                if (paoyi[y][x] < paoyi[y + 1][x])
                                    paoyi[y][x] = paoyi[y + 1][x]
                                            + (int) (paoH2 / GameConfig.f_zoom * 0.8);
                            if (paoyispeed[x] == 0)
                                paoyispeed[x] = 8;

                        } else if (gamedataban[y - 1][x] >= 0
                                && !Library.BTest2(gamedataban[y - 1][x], 0x04)
                                && gamedata[y - 1][x] != -1) {
                            // The pulled gem keeps its screen position: one cell plus the offset
                            // it already had.
                            paoyi[y][x] = (int) (paoH2 / GameConfig.f_zoom + paoyi[y - 1][x]);
                            gamedata[y][x] = gamedata[y - 1][x];
                            gamedata[y - 1][x] = -1;
                            gaibian = true;
                            if (paoyispeed[x] == 0)
                                paoyispeed[x] = 8;
                            // A gem that moves down loses its highlight action.
                            if (gamedata[y][x] > -1 && gameSprite[gamedata[y][x]].actionName ==3)
                            {
                                gameSprite[gamedata[y][x]].changeAction(0);
                            }
                        }
                        }
                    }
                }
                // Columns with nothing left to drop return to speed 0.
                for (int j = 0; j < Wnum; j++) {
                    boolean speed = true;
                    for (int i = 0; i < Hnum; i++) {
                        if (paoyi[i][j] > 0) {
                            gaibian = true;
                            speed = false;
                        }
                    }
                    if (speed)
                        paoyispeed[j] = 0;
                }
                // Once the board has settled after a swap or clear, look for runs that the fall
                // created.
                if (lianxiaoindex > 0 && gaibian == false) {
                    // 动画表现后的判断消块
                	updataban();
                	panduan2all();
                    // Three or more matched cells clear and the chain goes on.
                    if (paopaoshu >= 3) {
                        paobao(paopaoshu,true);
                        lianxiaoindex++;
                    } 
                    else {
                        // 判断是否有可为3个则消的相连情况
                        if (isnomove()) {
                            // 无消块可返回初始状态并加新块。
                            switch (gametype) {
                                // Modes 0 and 2 end the game when no move is left.
                                case 0:
                                case 2:
                                    // 提示无步失败
                                    GameManager.forbidModule(new GameWarning(GameConfig.Warning_Gameover));
                                    break;
                                // Other modes turn the last spawned gem into a type-100 gem, which
                                // isnomove then offers as the move; in mode 1, if that gem had a
                                // type above 1000, the on-board count modeindex[5] is reduced
                                // first.
                                case 1: {
                                    // 直接把最后落下的泡泡变成类型100的泡泡。
                                    if (xialuoX > -1 && xialuoY > -1) {
                                    	if(gameSprite[gamedata[xialuoY][xialuoX]].state >0&&gameSprite[gamedata[xialuoY][xialuoX]].type>1000)
                                    	{
                                    		gameSprite[gamedata[xialuoY][xialuoX]].type = 0;
                                    		modeindex[5]--;
                                    	}
                                        gameSprite[gamedata[xialuoY][xialuoX]].state = 0;
                                        addpao(gamedata[xialuoY][xialuoX], 100, 0);
                                    }
                                    // Recomputes the hint target for the new gem.
                                    isnomove();
                                    break;
                                }
                                case 3:
                                case 4:
                                case 5:
                                case 6:
                                case 7:
                                case 8:
                                case 9:
                                case 10: {
                                    // 直接把最后落下的泡泡变成类型100的泡泡。
                                    if (xialuoX > -1 && xialuoY > -1) {
                                        gameSprite[gamedata[xialuoY][xialuoX]].state = 0;
                                        addpao(gamedata[xialuoY][xialuoX], 100, 0);
                                    }
                                    isnomove();
                                    break;
                                }
                            }

                        }
                        // The chain ends here.
                        lianxiaoindex = 0;
                        // Mode 6 pushes a new row up only when no gem in the second-to-last row
                        // still has a live overlay.
                        if (gametype == 6) {
                            // 判断是否产生震荡
                        	boolean zhenjia = true;
                        	 for (int y = 0; y < Hnum; y++) {
                                 for (int x = 0; x < Wnum; x++) {
                                     if(gamedata[y][x] >-1&&gameEffect3[gamedata[y][x]].state >=1&&y==Hnum-2){
                                    	 zhenjia = false;
                                     }
                                 }
                        	 }
                            if(zhenjia){
                            	// If the new row leaves no move, the last spawned gem becomes type
                            	// 100.
                            	Mode6add2();
                                if (isnomove()) {
                                    if (xialuoX > -1 && xialuoY > -1) {
                                        gameSprite[gamedata[xialuoY][xialuoX]].state = 0;
                                        addpao(gamedata[xialuoY][xialuoX], 100, 0);
                                    }
                                }
                            }
                        } else if (gametype == 5 && modeindex[2] > 0) {
                            // 模式5所提专用更新
                            Mode5updata(true);
                        } else if (gametype == 8)// 模式8更新
                            Mode8updataZHADAN(true);
                    }
                }
            }

            // 定时更新特效
            if (gameiclock3 % 30 == 0) {
                // Runs every 30 ticks and sets new sparkle countdowns.
                texiaoupdata();// 泡泡粒子特效
            }
            for (int i = 0; i < texiao.length; i++) {
                for (int j = 0; j < texiao[0].length; j++) {
                    if (texiao[i][j] > 0) {
                        // A countdown reaching 1 on an idle, unhighlighted gem plays action 1 and
                        // moves the gem to state 4.
                        if (texiao[i][j] == 1 && gamedata[i][j] > -1&&gameSprite[gamedata[i][j]].state ==2&&gameSprite[gamedata[i][j]].actionName!=3) 
                        {
                            gameSprite[gamedata[i][j]].changeAction(1);
                            gameSprite[gamedata[i][j]].state = 4;
                        }
                        texiao[i][j]--;
                    }
                }
            }
        }
    }

    /** 判断是否可移到此位置 */
   public int isjin(int y, int x, int i) {
        // Returns -1 for a hole, otherwise the Manhattan distance from slot i's selection to (y,
        // x); when that distance is 1 it also stores the direction in yidirect[i].
        int temp = -1;
        // 空的块不可运算
        if (gamedataban[y][x] <= -1)
            return -1;
        // 判断是否邻近
        temp = Math.abs(y - yiy[i]) + Math.abs(x - yix[i]);
        if (temp == 1) {
            if (y - yiy[i] == -1)
                yidirect[i] = 0;
            else if (y - yiy[i] == 1)
                yidirect[i] = 2;
            else if (x - yix[i] == -1)
                yidirect[i] = 3;
            else
                yidirect[i] = 1;
        }
        return temp;
    }

    /** 无步判断 */
    public boolean isnomove() {

        // Returns false and sets the hint when a move exists, true when none does. Per cell in
        // order: a live type-100 gem (in mode 2 only if not frozen) wins at once, a cell flagged
        // empty records a candidate move into it from a horizontal neighbour, and any other cell
        // is tried by swapping up and left with panduan in test mode.
        movex = -1;
        movey = -1;
        // 无步时强制找到可走的一步
        // 1.找到可成3的步走加入，无则执行2。
        // 2.随机可动作一个先没有中间过渡动画。
        int tempmovex = -1, tempmovey = -1, tempmovedirect = -1;
        // Trying only up and left from each cell still covers every adjacent pair once.
        for (int y = 0; y < Hnum; y++) {
            for (int x = 0; x < Wnum; x++) {
                if (gamedata[y][x] >= 0
                        && gameSprite[gamedata[y][x]].type == 100
                        && gameSprite[gamedata[y][x]].state > 1
                        &&(gametype!=2||gameEffect3[gamedata[y][x]].state <=1)) {
                    movex = x;
                    movey = y;
                    if (x > 0)
                        movedirect = 3;
                    else
                        movedirect = 1;
                    return false;
                }
                // The neighbour must be real and not flagged by Library.BTest2 with mask 6; each
                // later candidate replaces the kept one on a 50 percent roll from
                // Library.throwDice(0, 100).
                if (gamedataban[y][x] >= 0 && Library.BTest2(gamedataban[y][x], 0x02)) {
                    // 找一个随机可动方向记录
                    if (x > 0
                            && gamedataban[y][x - 1] >= 0
                            && !Library.BTest2(gamedataban[y][x - 1], 0x06)) {
                        if (tempmovex == -1
                                || Library.throwDice(0, 100) < 50) {
                            tempmovex = x - 1;
                            tempmovey = y;
                            tempmovedirect = 1;
                        }
                    } else if (x < Wnum - 1
                            && gamedataban[y][x + 1] >= 0
                            && !Library.BTest2(gamedataban[y][x + 1], 0x06)) {
                        if (tempmovex == -1
                                || Library.throwDice(0, 100) < 50) {
                            tempmovex = x + 1;
                            tempmovey = y;
                            tempmovedirect = 3;
                        }
                    }
                } else if (panduan(y, x, 0, false)
                        || panduan(y, x, 3, false)) {
                    return false;
                }
            }
        }
        // An empty-cell move is offered only when no swap makes a run, because a run returns
        // earlier.
        if (tempmovex != -1) {
            movex = tempmovex;
            movey = tempmovey;
            movedirect =tempmovedirect;
            return false;
        }
        return true;
    }

    /** 判断消块 */
    public void panduan2all() {
        /** 判断消块算法 3个相连 */
        ispanduan = new byte[Hnum][Wnum];
        // 0为未判断；
        // 1为已在消块中；
        // 2为已计算数目尚未消掉。
        paopaoshu = 0;
        // Every cell checks for a run of three ending at it, upward and to the left, marking each
        // run cell 2 and counting each cell the first time it is marked. A row of four equal gems
        // at columns 0 to 3 counts 3 at column 2 and 1 more at column 3, so paopaoshu ends at 4.
        for (int y = 0; y < Hnum; y++) {
            for (int x = 0; x < Wnum; x++) {
                if (gamedata[y][x] > -1) {
                    // 上判断
                    if (y >= 2 && gamedata[y - 1][x] > -1
                            && gamedata[y - 2][x] > -1) {
                        if (gameSprite[gamedata[y - 2][x]].type == gameSprite[gamedata[y][x]].type
                                && gameSprite[gamedata[y - 1][x]].type == gameSprite[gamedata[y][x]].type) {
                            if (ispanduan[y][x] == 0)
                                paopaoshu += 1;
                            if (ispanduan[y - 1][x] == 0)
                                paopaoshu += 1;
                            if (ispanduan[y - 2][x] == 0)
                                paopaoshu += 1;
                            ispanduan[y][x] = 2;
                            ispanduan[y - 1][x] = 2;
                            ispanduan[y - 2][x] = 2;
                        }
                    }
                    // 左判断
                    if (x >= 2 && gamedata[y][x - 1] > -1
                            && gamedata[y][x - 2] > -1) {
                        if (gameSprite[gamedata[y][x - 2]].type == gameSprite[gamedata[y][x]].type
                                && gameSprite[gamedata[y][x - 1]].type == gameSprite[gamedata[y][x]].type) {
                            if (ispanduan[y][x] == 0)
                                paopaoshu += 1;
                            if (ispanduan[y][x - 1] == 0)
                                paopaoshu += 1;
                            if (ispanduan[y][x - 2] == 0)
                                paopaoshu += 1;
                            ispanduan[y][x] = 2;
                            ispanduan[y][x - 1] = 2;
                            ispanduan[y][x - 2] = 2;
                        }
                    }
                }
            }
        }

    }

    /** 判断消块 */
    public boolean panduan(int y, int x, int direct, boolean istrue) {
        // Tries swapping (y, x) with its neighbour in direction direct. With istrue it clears any
        // run and keeps the swap; otherwise it only tests, records the hint, and swaps back.
        // Returns whether a run formed.
        int tempx = 0, tempy = 0;
        switch (direct) {
            case 0:
                tempy = -1;
                break;
            case 1:
                tempx = 1;
                break;
            case 2:
                tempy = 1;
                break;
            case 3:
                tempx = -1;
                break;
        }
        boolean isboom = false;
        // 判断是否超出边界或读出地泡泡不可移动
        if (y + tempy >= 0 && y + tempy < Hnum && x + tempx >= 0
                && x + tempx < Wnum
                && !Library.BTest2(gamedataban[y][x], 0x04)
                && !Library.BTest2(gamedataban[y + tempy][x + tempx], 0x04)) {
        	// Out-of-bounds neighbours and cells flagged 0x04 were refused above; mode 2 also
        	// refuses frozen gems.
        	if(gametype==2&&(gameEffect3[gamedata[y][x]].state >1||gameEffect3[gamedata[y + tempy][x + tempx]].state >1))
        		return false;
            short tempindex = gamedata[y][x];
            gamedata[y][x] = gamedata[y + tempy][x + tempx];
            gamedata[y + tempy][x + tempx] = tempindex;
            // Each end of the swap is searched separately; panduan2 resets ispanduan, so the
            // second search starts clean.
            panduan2(y, x, -1);
            if (paopaoshu >= 3) {
                // paobao2 keeps only straight runs of three or more through the cell. Swapping a
                // gem right from column 2 into a row where columns 4 and 5 hold its type lands it
                // at column 3, and the second search finds columns 3 to 5.
                if (paobao2(y, x)) {
                    if (istrue)
                        paobao(paopaoshu,true);
                    else {
                        movex = x;
                        movey = y;
                        movedirect =direct;
                    }
                    isboom = true;
                }
            }
            panduan2(y + tempy, x + tempx, -1);
            if (paopaoshu >= 3) {
                if (paobao2(y + tempy, x + tempx)) {
                    if (istrue)
                        paobao(paopaoshu,true);
                    else {
                        movex = x;
                        movey = y;
                        movedirect =direct;
                    }
                    isboom = true;
                }
            }
            // 未消除或仅试探时换回
            if (!isboom || !istrue) {
                // Refused swaps, and every test-only swap, are undone here.
                gamedata[y + tempy][x + tempx] = gamedata[y][x];
                gamedata[y][x] = tempindex;
            }
        }

        return isboom;
    }

    /** 开始游戏随机摆放算法 */
    public void gamebegin() {
        // Frees all gems on the board, then fills every real cell in reading order with a random
        // type, rerolling any type that would complete three in a row to the left or three in a
        // column above.
        for (int i = 0; i < gamedata.length; i++) {
            for (int j = 0; j < gamedata[i].length; j++) {
                if (gamedata[i][j] > -1) {
                    gameSprite[gamedata[i][j]].state = 0;
                    gamedata[i][j] = -1;
                }
            }
        }
        for (int y = 0; y < Hnum; y++) {
            for (int x = 0; x < Wnum; x++) {
                if (gamedataban[y][x] >= 0) {
                    int temptype = Library.throwDice(0, 5);
                    while (gamebegin2(temptype, x, y)) {
                        temptype = Library.throwDice(0, 5);

                    }
                    gamedata[y][x] = addpao(-1, temptype, 0);
                }
            }
        }
    }

    /**
     * At this point only the cells to the left and above are filled, so counting equal types
     * leftward and upward is enough; with two equal gems to the left, tempnum reaches 3 and the
     * type is refused.
     */
    public boolean gamebegin2(int temptype, int x, int y) {
        // 判断横三相
        int tempnum = 1;
        int i = x - 1;
        while (i >= 0 && gamedata[y][i] > -1
                && gameSprite[gamedata[y][i]].type == temptype) {
            tempnum++;
            i--;
        }
        if (tempnum < 3) {
            tempnum = 1;
            i = y - 1;
            while (i >= 0 && gamedata[i][x] > -1
                    && gameSprite[gamedata[i][x]].type == temptype) {
                tempnum++;
                i--;
            }
            if (tempnum >= 3) {
                return true;
            }
        } else
            return true;
        return false;
    }

	/**
	 * Takes the first free sprite when index is negative, or reuses the given one, and sets it up
	 * as a live gem of this type. Type 100 gets the bitmapE[2] frames and the action_4 table,
	 * types 0 to 5 their seven frames from bitmapB, and other types keep whatever frames the
	 * sprite had. teshu 1 or 2 adds the huo or dian mark. Returns -1 when the first free slot is
	 * the last one or none is free.
	 */
	public short addpao(int index, int type, int teshu) {
		int i = 0;
		if (index < 0) {
			for (i = 0; i < gameSprite.length; i++) {
				if (gameSprite[i].state == 0) {
					break;
				}
			}
			if (i >= gameSprite.length - 1)
				return -1;
		} else
			i = index;
		if (type == 100) {
			gameSprite[i].action=GameConfig.action_4;
			for (int i3 = 0; i3 < bitmapE[2].length; i3++) {
				gameSprite[i].setAction(i3, bitmapE[2][i3]);
			}
			
		} else if (type < 6) {
			gameSprite[i].action=GameConfig.action_1;
			gameSprite[i].setAction(0, bitmapB[0][type * 4]);
			gameSprite[i].setAction(1, bitmapB[0][type * 4 + 1]);
			gameSprite[i].setAction(2, bitmapB[0][type * 4 + 2]);
			gameSprite[i].setAction(3, bitmapB[0][type * 4 + 3]);
			gameSprite[i].setAction(4, bitmapB[1][type * 3]);
			gameSprite[i].setAction(5, bitmapB[1][type * 3 + 1]);
			gameSprite[i].setAction(6, bitmapB[1][type * 3 + 2]);
		}
		gameSprite[i].state= 2;
		gameSprite[i].changeAction(0);
		gameSprite[i].type = type;
		gameSprite[i].f_zoom = 1.0f;
		gameSprite[i].huo = false;
		gameSprite[i].dian = false;
		gameSprite[i].xiao = 0;
		gameSprite[i].mode10_time = 0;
		switch (teshu) {
		case 1:
			gameSprite[i].huo = true;
			break;
		case 2:
			gameSprite[i].dian = true;
			break;

		default:
			break;
		}

		return (short) i;
	}

	/**
	 * Counts into paopaoshu the gems of one type connected to (Y, X) within its own row and
	 * column. A top-level call with type -1 takes the gem's type, marks the whole row and column 1
	 * and resets the count; recursion then enters only cells still marked 1, turning each to 2. A
	 * horizontal run of three plus one gem above the start counts 4, which is why paobao2 checks
	 * straight lines afterwards.
	 */
	public void panduan2(int Y, int X, int type) {
		boolean fangxiang[] = new boolean[4];
		byte fang[] = { 2, 1, 4, 3 };// 右 上 左 下
		if (gamedata[Y][X] != -1) {
			if (type == -1) {
				type = gameSprite[gamedata[Y][X]].type;
				ispanduan = null;
				ispanduan = new byte[Hnum][Wnum];
				for (int xx = 0; xx < Wnum; xx++)
					ispanduan[Y][xx] = 1;
				for (int xx = 0; xx < Hnum; xx++)
					ispanduan[xx][X] = 1;
				paopaoshu = 0;
			}
			// Only live gems, state above 1, count or spread the search.
			if (gameSprite[gamedata[Y][X]].state > 1) {
				if (ispanduan[Y][X] == 1
						&& gameSprite[gamedata[Y][X]].type == type)
					paopaoshu++;
				ispanduan[Y][X] = 2;
				if (X > 0
						&& gamedata[Y][X - 1] > -1
						&& gameSprite[gamedata[Y][X - 1]].type == type
						&& ispanduan[Y][X - 1] == 1)
					fangxiang[3] = true;
				if (X < Wnum - 1
						&& gamedata[Y][X + 1] > -1
						&& gameSprite[gamedata[Y][X + 1]].type == type
						&& ispanduan[Y][X + 1] == 1)
					fangxiang[1] = true;
				if (Y < Hnum - 1
						&& gamedata[Y + 1][X] > -1
						&& gameSprite[gamedata[Y + 1][X]].type == type
						&& ispanduan[Y + 1][X] == 1)
					fangxiang[2] = true;
				if (Y > 0
						&& gamedata[Y - 1][X] > -1
						&& gameSprite[gamedata[Y - 1][X]].type == type
						&& ispanduan[Y - 1][X] == 1)
					fangxiang[0] = true;
				for (int f = 0; f < 4; f++) {
					switch (fang[f]) {
					case 1:// 上
						if (fangxiang[0])
							panduan2(Y - 1, X, type);
						break;
					case 2:// 右
						if (fangxiang[1])
							panduan2(Y, X + 1, type);
						break;
					case 3:// 下
						if (fangxiang[2])
							panduan2(Y + 1, X, type);
						break;
					case 4:// 左
						if (fangxiang[3])
							panduan2(Y, X - 1, type);
						break;

					default:
						break;
					}
				}
			}
		}
	}

	/**
	 * Measures the marked-2 run through (Y, X) on both axes; each counter starts at 1, so a length
	 * is up + down - 1. Returns false when both lengths are under 3. Otherwise an axis shorter
	 * than 3 loses its marks except at the cell, so horizontal 3 and vertical 2 leave just the
	 * three in the row; both at 3 or more keep the cross.
	 */
	public Boolean paobao2(int Y, int X) {
		int temp0 = 1, temp1 = 1, temp2 = 1, temp3 = 1;
		while (Y - temp0 >= 0 && ispanduan[Y - temp0][X] == 2
				&& gamedata[Y - temp0][X] > -1)
			temp0++;
		while (Y + temp1 <= Hnum - 1 && ispanduan[Y + temp1][X] == 2
				&& gamedata[Y + temp1][X] > -1)
			temp1++;
		while (X - temp2 >= 0 && ispanduan[Y][X - temp2] == 2
				&& gamedata[Y][X - temp2] > -1)
			temp2++;
		while (X + temp3 <= Wnum - 1 && ispanduan[Y][X + temp3] == 2
				&& gamedata[Y][X + temp3] > -1)
			temp3++;
		if (temp0 + temp1 - 1 < 3 && temp2 + temp3 - 1 < 3) {
			return false;
		} else {
			if (temp0 + temp1 - 1 < 3)
				for (int i = 0; i < Hnum; i++) {
					if (i != Y)
						ispanduan[i][X] = 0;
				}
			else if (temp2 + temp3 - 1 < 3)
				for (int i = 0; i < Wnum; i++) {
					if (i != X)
						ispanduan[Y][i] = 0;
				}
			return true;
		}
	}

	/**
	 * Clears every cell marked 2, 3, 10 or 101 to 103. With teshu true it first finds straight
	 * runs in the marks and picks where a huo (four in a line), dian (crossing runs) or type-100
	 * (five or more) gem will appear; blasts call it with false after marking their area 10. It
	 * then starts huo, dian and type-100 effects, scores, applies each mode's rules, and replaces
	 * or retires the gems. Returns whether a huo or dian effect started.
	 */
	public boolean paobao(int num, boolean teshu) {
		boolean iste = false;
		try {
			int W = Wnum, H = Hnum;
			if (teshu) {

				// Vertical pass: a run of three or more marked cells in a column becomes 3; a run
				// of 4 puts 101 on its third cell from the bottom end, and 5 or more puts 103
				// there. A run over rows 2 to 5 ends at index 5, so row 3 gets 101.
				for (int i = 0; i < W; i++) {
					int ilianzhu = 0;
					for (int index = 0; index < H; index++)
						if (ispanduan[index][i] == 2) {
							ilianzhu++;
							if (index >= H - 1 || ispanduan[index + 1][i] != 2) {
								if (ilianzhu >= 3) {
									for (int zhuzhu = 0; zhuzhu < ilianzhu; zhuzhu++) {
										ispanduan[index - zhuzhu][i] = 3;
									}
									// Mode 4 lights every real cell in the column that has no
									// lighting bit yet.
									if (gametype == 4) {
										for (int xx = 0; xx < H; xx++) {
											if (gamedataban[xx][i] > -1
													&& !(Library.BTest2(
															gamedataban[xx][i],
															(short) 0xf8))) {
												gamedataban[xx][i] = (short) (gamedataban[xx][i] | 8);
											}
										}

									}

								}
								if (ilianzhu == 4) {
									ispanduan[index - 2][i] = 101;
								} else if (ilianzhu > 4) {
									ispanduan[index - 2][i] = 103;
								}
							}
						} else
							ilianzhu = 0;
				}
				// Horizontal pass over marks of 2 or more, so it also sees cells the vertical pass
				// took.
				for (int i = 0; i < H; i++) {
					int ilianzhu = 0;
					for (int index = 0; index < W; index++)
						if (ispanduan[i][index] >= 2) {
							ilianzhu++;
							// A cell taken by the vertical pass that touches another marked cell
							// sideways becomes 102. Its old mark moves to the cell above when that
							// cell is in the vertical run too.
							if (ispanduan[i][index] != 2
									&& ((index > 0 && ispanduan[i][index - 1] >= 2) || (index < W - 1 && ispanduan[i][index + 1] >= 2))) {
								if (ispanduan[i][index] == 2) {
									ispanduan[i][index] = 102;
								} else {
									if (i > 0 && ispanduan[i - 1][index] >= 2)
										ispanduan[i - 1][index] = ispanduan[i][index];
									ispanduan[i][index] = 102;
								}
							}
							// end of a horizontal run
							if (index < W - 1
									&& ispanduan[i][index + 1] >= 2) {

							} else {
								// At a run's end the new special gem goes two cells back, or one
								// when that cell already carries a vertical result, so the
								// vertical result is kept.
								int back = 2;
								// Mode 4 lights every unlit real cell in a row that has a run of
								// three or more.
								if (gametype == 4) {
									if (ilianzhu >= 3) {
										for (int xx = 0; xx < W; xx++) {
											if (gamedataban[i][xx] > -1
													&& !(Library.BTest2(
															gamedataban[i][xx],
															(short) 0xf8))) {
												gamedataban[i][xx] = (short) (gamedataban[i][xx] | 8);
											}
										}
									}
								}
								if (ilianzhu >= 4) {
									if (ispanduan[i][index - 2] != 2)
										back = 1;
								}
								if (ilianzhu == 4) {
									ispanduan[i][index - back] = 101;
								} else if (ilianzhu > 4) {
									ispanduan[i][index - back] = 103;
								}
							}
						} else
							ilianzhu = 0;
				}
			}
			// First pass: special gems among the cleared cells start their effects and unmark the
			// cells those effects will take, so these gems survive until their blast. Inside a
			// blast area (mark 10) only the gem's own mark is removed.
			for (int i = 0; i < W; i++)
				for (int index = 0; index < H; index++) {
					if (((ispanduan[index][i] == 2
							|| ispanduan[index][i] == 3 || ispanduan[index][i] == 10)
							|| ispanduan[index][i] == 101
							|| ispanduan[index][i] == 102 || ispanduan[index][i] == 103)
							&& gamedata[index][i] > -1) {
						if (gameSprite[gamedata[index][i]].huo) {
							addteshu(1, i, index,0);
							iste = true;
							for (int xx = -1; xx < 2; xx++)
								for (int yy = -1; yy < 2; yy++) {
									if (i + xx >= 0 && i + xx < W
											&& index + yy >= 0 && index + yy < H)
										if (ispanduan[index][i] != 10
												|| (xx == 0 & yy == 0))
											ispanduan[index + yy][i + xx] = 0;
								}
						}
						if (gameSprite[gamedata[index][i]].dian) {
							addteshu(2, i, index,0);
							iste = true;
							for (int xx = 0; xx < W; xx++) {
								if (ispanduan[index][i] != 10 || xx == i)
									ispanduan[index][xx] = 0;
							}
							for (int yy = 0; yy < H; yy++) {
								if (ispanduan[index][i] != 10 || yy == index)
									ispanduan[yy][i] = 0;
							}
						}
						// A type-100 gem caught in a clear sweeps a random type.
						if (gameSprite[gamedata[index][i]].type == 100) {
							addteshu(3, i, index, -1);
						}
					}
				}
			for (int i = 0; i < W; i++)
				for (int index = 0; index < H; index++) {
					if (((ispanduan[index][i] == 2
							|| ispanduan[index][i] == 3 || ispanduan[index][i] == 10)
							|| ispanduan[index][i] == 101
							|| ispanduan[index][i] == 102 || ispanduan[index][i] == 103)
							&& gamedata[index][i] > -1) {
						// Second pass scores 5 per gem; modes 1, 4 and 7 keep only 1, mode 9
						// removes all 5 and lets Mode9updata score, and mode 1 skips gems of type
						// above 1000 entirely, leaving them on the board.
						int tempsorce = 5;
						fenshu += tempsorce;
						if (gametype == 1) {
							fenshu -= tempsorce - 1;
							if (gameSprite[gamedata[index][i]].type > 1000) {
								fenshu -= 1;
								continue;
							}
						}
						tishitime2 = false;
						tishitime = 0;
						// Blast-area clears use the gameEffect2 burst instead of the plain one.
						if (ispanduan[index][i] == 10)
							addEffect(gameEffect2, (byte) 1, 0, paoW2 * i
									+ +paoW2 / 2 + paoX, paoH2 * index
									+ +paoH2 / 2 + paoY, 1.0f);
						else
							addEffect(gameEffect, (byte) 1, 0, paoW2 * i
									+ +paoW2 / 2 + paoX, paoH2 * index
									+ +paoH2 / 2 + paoY, 1.0f);
						if (gametype != 0) {
							// Mode 2: a frozen gem's overlay breaks away from its cell position
							// and counts toward the quest target modeindex[5].
							if (gametype == 2) {
								if (gameEffect3[gamedata[index][i]].state > 1) {
									gameEffect3[gamedata[index][i]].state = 1;
									gameEffect3[gamedata[index][i]]
											.changeAction(2);
									gameEffect3[gamedata[index][i]].x = (int) (paoX
											+ paoW2
											* i
											+ +paoW2
											/ 2
											+ yingyingX
											* GameConfig.f_zoom
											/ 2);
									gameEffect3[gamedata[index][i]].y = (int) (paoY
											+ paoH2
											* index
											+ +paoH2
											/ 2
											+ yingyingY
											* GameConfig.f_zoom / 2);
									modeindex[4]++;
									if (gameNandu > 0
											&& !gamewin
											&& modeindex[4] >= modeindex[5]) {
										gamewin = true;
										GameManager.forbidModule(new GameWarning(GameConfig.Warning_Complete));
									}
								}
							} else if (gametype == 3) {
								// Mode 3: the cell is marked revealed and may complete a picture.
								if (!Library.BTest2(gamedataban[index][i],
										(short) 256)) {
									gamedataban[index][i] = (short) (gamedataban[index][i] | 256);
									Mode3add(i, index);
								}
							} else if (gametype == 4) {
								fenshu -= tempsorce - 1;
								if (!Library.BTest2(gamedataban[index][i],
										(short) 0xf8)) {
									gamedataban[index][i] = (short) (gamedataban[index][i] | 8);
								}
							} else if (gametype == 5) {
								// Mode 5: a raised gem's overlay is dropped and counts toward
								// modeindex[1].
								if (gameEffect3[gamedata[index][i]].state > 0) {
									gameEffect3[gamedata[index][i]].state = 0;
									modeindex[0]++;
									if (!gamewin && gameNandu > 0
											&& modeindex[0] >= modeindex[1]) {
										gamewin = true;
										GameManager.forbidModule(new GameWarning(GameConfig.Warning_Complete));
									}
								}

							} else if (gametype == 6) {
								// Mode 6: the neighbours on all four sides are hit.
								Mode6panduan(i - 1, index);
								Mode6panduan(i + 1, index);
								Mode6panduan(i, index - 1);
								Mode6panduan(i, index + 1);

							} else if (gametype == 7) {
								fenshu -= tempsorce - 1;

							} else if (gametype == 8) {
								// Mode 8: a cleared bomb is defused. In endless play the allowed
								// bomb count m grows once defused bombs exceed m * (m * 70 + 30) /
								// 33: past 3 when m is 1, past 10 when m is 2.
								if (gameEffect3[gamedata[index][i]].state > 1) {
									gameEffect3[gamedata[index][i]].state = 0;
									addEffect(gameEffect2, (byte) 1, 1, i
											* paoW2
											+ paoW2
											/ 2
											+ paoX
											+ bitmapD[1][0].getWidth()
											/ 4, index
											* paoH2
											+ paoH2
											/ 2
											+ paoY
											+ bitmapD[1][0].getHeight()
											/ 4, 0.5f);
									modeindex[0]--;
									modeindex[2]++;
									if (gameNandu > 0) {
										if (!gamewin
												&& modeindex[2] >= modeindex[3]) {
											gamewin = true;
											GameManager.forbidModule(new GameWarning(
													GameConfig.Warning_Complete));
										}
									} else {
										if (modeindex[2] > modeindex[1]
												* (modeindex[1] * 70 + 30)
												/ 33)
											modeindex[1]++;
									}
								}
							} else if (gametype == 9) {
								fenshu -= tempsorce;
								Mode9updata(gameSprite[gamedata[index][i]].type,
										tempsorce);

							} else if (gametype == 10 && gameSprite[gamedata[index][i]].mode10_time > 0) {
								// Mode 10 bonus gems add 75 ticks per kind, capped at the limit,
								// and add 5 or 10 to the bonus score.
								gametime=Math.min(gametime+gameSprite[gamedata[index][i]].mode10_time%10*75, gametimemax);
								if(gameSprite[gamedata[index][i]].mode10_time%10==1){
									modeindex[4]+=5;
								}else if(gameSprite[gamedata[index][i]].mode10_time%10==2){
									modeindex[4]+=10;
								}
							}
						}
						// Counts toward the gem achievement at 10000 (100 in test mode).
						baoshinum1++;
						if (GameConfig.isPlayjia
								&& baoshinum1 >= (GameConfig.TEST_MODE?100:10000)
								&& !PaopaoApplication.isAchievement[11]) {
							ExternalMethods
									.unLockAchievement(PaopaoApplication.AchievementID[11]);
							PaopaoApplication.isAchievement[11] = true;
						}
						// 101 and 102 replace the gem with a new huo or dian gem of the same type
						// and 103 with a type-100 gem; blast-area cells vanish at once, and the
						// rest play their clear animation in state 1.
						switch (ispanduan[index][i]) {
						case 101:
						case 102:
							int type = gameSprite[gamedata[index][i]].type;
							gameSprite[gamedata[index][i]].state = 0;
							gamedata[index][i] = addpao(-1,type,
									ispanduan[index][i] - 100);
							GameMedia.playSound(3,false);
							break;
						case 103:
							gameSprite[gamedata[index][i]].state=0;
							gamedata[index][i] = addpao(-1,100,0);
							GameMedia.playSound(3,false);
							break;
						default:
							if (ispanduan[index][i] == 10) {
								gameSprite[gamedata[index][i]].state = 0;
							} else {
								gameSprite[gamedata[index][i]].state = 1;
								gameSprite[gamedata[index][i]].changeAction(2);
							}
							break;
						}

					}
				}
			if (shengyinid == 0) {
				GameMedia.playSound(2,false);
			} else {
				GameMedia.playSound(shengyinid + 6,false);
				shengyinid++;
				shengyin = 30;
				if (shengyinid > 12)
					shengyinid = 12;
			}

			return iste;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return iste;
	}

	/**
	 * Starts the first idle text effect and returns its index, or -1 when that index is the last
	 * slot or beyond.
	 */
	public int addEffectStr(EffectStr[] effect, String str, int x, int y,
			Float f_zoom) {
		int i = 0;
		for (; i < effect.length; i++) {
			if (effect[i].state == 0) {
				break;
			}
		}
		if (i >= effect.length - 1) {
			return -1;
		}
		effect[i].setStr(str, x, y);
		effect[i].state= 1;
		effect[i].f_zoom = f_zoom;
		return i;
	}

	/**
	 * Queues a special effect of the given kind at (x, y) in the first free slot, or returns -1
	 * when that slot is index 9 or beyond. For a sweep (type 3), type2 picks the target: -1 a
	 * random type, 0 to 3 the type of the neighbour in that direction, which must hold a gem; the
	 * origin cell also gets the mode's per-cell effect. For the other kinds type2 is stored as is.
	 */
	public int addteshu(int type, int x, int y, int type2) {
		int i = 0;
		for (; i < teshu.length; i++) {
			if (teshu[i][0] == 0) {
				break;
			}
		}
		if (i >= teshu.length - 1) {
			return -1;
		}
		teshu[i][0] = (byte) type;
		teshu[i][1] = (byte) x;
		teshu[i][2] = (byte) y;
		teshu[i][3] = 0;
		if (type == 3) {
			GameMedia.playSound(4,false);
			GameMedia.playSound(5,false);
			switch (type2) {
			case -1:
				teshu[i][4] = (byte) Library.throwDice(0, 5);
				break;
			case 0:
				teshu[i][4] = (byte) gameSprite[gamedata[y - 1][x]].type;
				break;
			case 1:
				teshu[i][4] = (byte) gameSprite[gamedata[y][x + 1]].type;
				break;
			case 2:
				teshu[i][4] = (byte) gameSprite[gamedata[y + 1][x]].type;
				break;
			case 3:
				teshu[i][4] = (byte) gameSprite[gamedata[y][x - 1]].type;
				break;

			default:
				break;
			}
			baoshinum4++;
			if (GameConfig.isPlayjia
					&& baoshinum4 >= (GameConfig.TEST_MODE?1:100)
					&& !PaopaoApplication.isAchievement[14]) {
				ExternalMethods
						.unLockAchievement(PaopaoApplication.AchievementID[14]);
				PaopaoApplication.isAchievement[14] = true;
			}
			if (gametype == 3) {
				if (!Library.BTest2(gamedataban[y][x], (short) 256)) {
					gamedataban[y][x] = (short) (gamedataban[y][x] | 256);
					Mode3add(x, y);
				}
			} else if (gametype == 4) {
				if (!Library.BTest2(gamedataban[y][x], (short) 0xf8)) {
					gamedataban[y][x] = (short) (gamedataban[y][x] | 8);
				}
			} else if (gametype == 6) {
				Mode6panduan(x - 1, y);
				Mode6panduan(x + 1, y);
				Mode6panduan(x, y - 1);
				Mode6panduan(x, y + 1);
			} else if (gametype == 7) {
				// Mode 7: a target cell flagged 0x200 loses the flag, its overlay plays action 1,
				// and it scores 20 and counts.
				if (Library.BTest2(gamedataban[y][x], (short) 512)) {
					gamedataban[y][x] = (short) (gamedataban[y][x] | 512);
					gamedataban[y][x] -= 512;
					gameEffect3[Wnum * y + x].state = 1;
					gameEffect3[Wnum * y + x].changeAction(1);
					fenshu += 20;
					modeindex[0]++;
				}
			}
		} else {
			teshu[i][4] = (byte) type2;
		}
		// Achievement counts for huo and dian effects.
		if (type == 1) {
			baoshinum2++;
			if (GameConfig.isPlayjia
					&& baoshinum2 >= (GameConfig.TEST_MODE?1:100)
					&& !PaopaoApplication.isAchievement[12]) {
				ExternalMethods
						.unLockAchievement(PaopaoApplication.AchievementID[12]);
				PaopaoApplication.isAchievement[12] = true;
			}
		} else if (type == 2) {
			baoshinum3++;
			if (GameConfig.isPlayjia
					&& baoshinum3 >= (GameConfig.TEST_MODE?1:100)
					&& !PaopaoApplication.isAchievement[13]) {
				ExternalMethods
						.unLockAchievement(PaopaoApplication.AchievementID[13]);
				PaopaoApplication.isAchievement[13] = true;
			}
		}
		return i;
	}

	/**
	 * Starts the first idle sprite of the pool at (g_x, g_y) with the given state, action and
	 * scale; returns its index, or -1 when the free index is the last slot or beyond.
	 */
	public int addEffect(Sprite[] s1, Byte g_state, int g_actionindex, int g_x,
			int g_y, Float g_f_zoom) {
		int index = 0;
		for (index = 0; index < s1.length; index++) {
			if (s1[index].state == 0)
				break;
		}
		if (index < s1.length - 1) {
			s1[index].type = -1;
			s1[index].state = g_state;
			s1[index].changeAction(g_actionindex);
			s1[index].x = g_x;
			s1[index].y = g_y;
			s1[index].f_zoom = g_f_zoom;
			s1[index].actionIndexshu = 2;
			s1[index].xiao = 0;
			return index;
		}
		return -1;
	}

	/**
	 * Advances every active special effect by one tick and returns true only when none was active,
	 * which lets run go on with timers and the board.
	 */
	public boolean teshuupdata() {
		boolean t = true;
		for (int i = 0; i < teshu.length; i++) {
			if (teshu[i][0] > 0) {
				t = false;

				teshu[i][3]++;
				switch (teshu[i][0]) {
				// Huo timeline: tick 1 a flash, tick 2 the 3x3 clear, four corner effects over
				// ticks 2 to 5, and the slot is freed after tick 5.
				case 1:
					switch (teshu[i][3]) {
					case 1:
						addEffect(gameEffect2, (byte) 1, 1, paoX + teshu[i][1] * paoW2
								+ paoW2 / 2, paoY + teshu[i][2] * paoH2 + paoH2 / 2, 1.0f);
						break;

					case 2:
						int blastindex = -1;
						ispanduan = null;
						// Marks the 3x3 area 10 so that paobao clears it without run detection;
						// columns in the area get speed -23, so gems above the blast row lift
						// before falling.
						ispanduan = new byte[Hnum][Wnum];
						gameSprite[gamedata[teshu[i][2]][teshu[i][1]]].huo = false;
						for (int x = -1; x < 2; x++) {
							if ((teshu[i][1] + x) >= 0
									&& (teshu[i][1] + x) < Wnum) {
								paoyispeed[teshu[i][1] + x] = -23;
								paoyispeedY[teshu[i][1] + x] = (short) (teshu[i][2] - 1);
							}
							for (int y = -1; y < 2; y++) {
								if ((teshu[i][1] + x) >= 0
										&& (teshu[i][1] + x) < Wnum
										&& (teshu[i][2] + y) >= 0
										&& (teshu[i][2] + y) < Hnum) {
									// In mode 7, targets inside the area activate too.
									ispanduan[teshu[i][2] + y][teshu[i][1] + x] = 10;
									if ((gametype == 7)
											&& Library.BTest2(gamedataban[teshu[i][2] + y][teshu[i][1]
													+ x], 512)) {
										gamedataban[teshu[i][2] + y][teshu[i][1] + x] = (short) (gamedataban[teshu[i][2]
												+ y][teshu[i][1] + x] | 0x200);
										gamedataban[teshu[i][2] + y][teshu[i][1] + x] = (short) (gamedataban[teshu[i][2]
												+ y][teshu[i][1] + x] - 512);
										gameEffect3[(teshu[i][2] + y) * Wnum
												+ teshu[i][1] + x].state = 1;
										gameEffect3[(teshu[i][2] + y) * Wnum
												+ teshu[i][1] + x].changeAction(1);
										fenshu += 20;
										modeindex[0]++;
									}
								}
							}
						}

						GameMedia.playSound(4, false);
						paobao(3, false);
						// The blast effect plays with actionIndexshu 1 instead of the 2 that
						// addEffect sets.
						blastindex = addEffect(gameEffect2, (byte) 1, 2, paoX + teshu[i][1]
								* paoW2 + paoW2 / 2, paoY + teshu[i][2] * paoH2 + paoH2 / 2,
								1.0f);

						if (blastindex > -1 && blastindex < (gameEffect2).length)
							gameEffect2[blastindex].actionIndexshu = 1;

						addEffect(gameEffect2, (byte) 1, 1, paoX + (teshu[i][1] - 1)
								* paoW2 + paoW2 / 2, paoY + (teshu[i][2] - 1) * paoH2
								+ paoH2 / 2, 1.0f);

						break;

					case 3:
						addEffect(gameEffect2, (byte) 1, 1, paoX + (teshu[i][1] + 1)
								* paoW2 + paoW2 / 2, paoY + (teshu[i][2] - 1) * paoH2
								+ paoH2 / 2, 1.0f);
						break;

					case 4:
						addEffect(gameEffect2, (byte) 1, 1, paoX + (teshu[i][1] - 1)
								* paoW2 + paoW2 / 2, paoY + (teshu[i][2] + 1) * paoH2
								+ paoH2 / 2, 1.0f);
						break;

					case 5:
						addEffect(gameEffect2, (byte) 1, 1, paoX + (teshu[i][1] + 1)
								* paoW2 + paoW2 / 2, paoY + (teshu[i][2] + 1) * paoH2
								+ paoH2 / 2, 1.0f);
						teshu[i][0] = 0;
						break;
					}
					if (teshu[i][3] > 5)
						teshu[i][0] = 0;
					break;
				// Dian timeline: at tick 8 the whole row and column are marked 10 and cleared and
				// every column lifts; the slot is freed at tick 12.
				case 2:
					int blastindex = -1;
					switch (teshu[i][3]) {
					case 8:
						GameMedia.playSound(5, false);
						ispanduan = null;
						ispanduan = new byte[Hnum][Wnum];
						gameSprite[gamedata[teshu[i][2]][teshu[i][1]]].dian = false;
						for (int x = 0; x < Wnum; x++) {
							paoyispeed[x] = -23;
							paoyispeedY[x] = (short) (teshu[i][2] - 1);
							ispanduan[teshu[i][2]][x] = 10;
							if ((gametype == 7)
									&& Library.BTest2(
											gamedataban[teshu[i][2]][x], 512)) {
								gamedataban[teshu[i][2]][x] = (short) (gamedataban[teshu[i][2]][x] | 0x200);
								gamedataban[teshu[i][2]][x] = (short) (gamedataban[teshu[i][2]][x] - 512);
								gameEffect3[teshu[i][2] * Wnum + x].state = 1;
								gameEffect3[teshu[i][2] * Wnum + x]
										.changeAction(1);
								fenshu += 20;
								modeindex[0]++;
							}
						}

						for (int y = 0; y < Hnum; y++) {
							ispanduan[y][teshu[i][1]] = 10;
							if ((gametype == 7)
									&& Library.BTest2(
											gamedataban[y][teshu[i][1]], 512)) {
								gamedataban[y][teshu[i][1]] = (short) (gamedataban[y][teshu[i][1]] | 0x200);
								gamedataban[y][teshu[i][1]] = (short) (gamedataban[y][teshu[i][1]] - 512);
								gameEffect3[y * Wnum + teshu[i][1]].state = 1;
								gameEffect3[y * Wnum + teshu[i][1]]
										.changeAction(1);
								fenshu += 20;
								modeindex[0]++;
							}
						}
						paobao(3, false);
						blastindex = addEffect(gameEffect2, (byte) 1, 2, paoX + teshu[i][1]
								* paoW2 + paoW2 / 2, paoY + teshu[i][2] * paoH2 + paoH2 / 2,
								1.0f);

						if (blastindex > -1 && blastindex < (gameEffect2).length)
							gameEffect2[blastindex].actionIndexshu = 1;

						break;

					case 12:
						teshu[i][0] = 0;
						break;
					}
					if (teshu[i][3] > 12)
						teshu[i][0] = 0;
					break;
				// Sweep: each tick removes one live gem of the target type, or of any type when
				// the target is 100.
				case 3:
					int tempx = -1, tempy = -1;
					if (GameConfig.isPlayjia && teshu[i][4] == 100
							&& !PaopaoApplication.isAchievement[16]) {
						ExternalMethods
								.unLockAchievement(PaopaoApplication.AchievementID[16]);
						PaopaoApplication.isAchievement[16] = true;
					}

					// pick a random matching cell (type teshu[i][4], or any when 100)
					for (int x = 0; x < Wnum; x++) {
						for (int y = 0; y < Hnum; y++) {
							if (gamedata[y][x] > -1
									&& (gameSprite[gamedata[y][x]].type == teshu[i][4] || teshu[i][4] == 100)
									&& gameSprite[gamedata[y][x]].state > 1) {
								// Each later match replaces the pick when a Library.throwDice(0,
								// 99) roll is above 49.
								if ((tempx == -1) || Library.throwDice(0, 99) > 49) {
									tempx = x;
									tempy = y;
								}
							}
						}
					}

					// With nothing left to take, the sweep waits; after more than 8 such ticks it
					// ends and sets lianxiaoindex so run rechecks the board.
					if (tempx == -1) {
						if (teshu[i][3] > 8) {
							teshu[i][0] = 0;
							lianxiaoindex++;
						}
						break;
					}

					int tempsorce = 5;
					fenshu += tempsorce;
					baoshinum1++;

					if (gametype == 0) {

					} else if (gametype == 1) {
						fenshu -= tempsorce - 1;
						// Taking a gem of type above 1000 in mode 1 counts it as landed, with the
						// same bonus time as Mode1panduan: with 5 collected, endless play adds 700
						// - 5 * 22 = 590 ticks and quest play 295.
						if (gameSprite[gamedata[tempy][tempx]].type > 1000) {
							gameSprite[gamedata[tempy][tempx]].state = 0;
							gameSprite[gamedata[tempy][tempx]].type = 0;
							modeindex[3]++;
							if (gameNandu > 0) {
								if (!gamewin && (modeindex[3] >= modeindex[4])) {
									gamewin = true;
									GameManager.forbidModule(new GameWarning(
											GameConfig.Warning_Complete));
								}
							} else if (modeindex[3] == 4) {
								modeindex[6]++;
							} else if (modeindex[3] == 10) {
								modeindex[6]++;
							} else if (modeindex[3] == 18) {
								modeindex[6]++;
							}
							modeindex[5]--;
							if (gameNandu > 0)
								gametime += (700 - ((modeindex[3] > 30) ? 25
										: modeindex[3]) * 22) / 2;
							else
								gametime += 700 - ((modeindex[3] > 30) ? 25 : modeindex[3])
										* 22;

							if (gametime > gametimemax)
								gametime = gametimemax;
						}
					} else if (gametype == 2) {
						if (gameEffect3[gamedata[tempy][tempx]].state > 1) {
							gameEffect3[gamedata[tempy][tempx]].state = 1;
							gameEffect3[gamedata[tempy][tempx]].changeAction(2);
							gameEffect3[gamedata[tempy][tempx]].x = (int) (paoX + paoW2 * tempx
									+ paoW2 / 2 + yingyingX * GameConfig.f_zoom / 2.0f);
							gameEffect3[gamedata[tempy][tempx]].y = (int) (paoY + paoH2
									* tempy + paoH2 / 2 + yingyingY * GameConfig.f_zoom / 2.0f);
							modeindex[4]++;
							if ((gameNandu > 0) && !gamewin
									&& (modeindex[4] >= modeindex[5])) {
								gamewin = true;
								GameManager.forbidModule(new GameWarning(
										GameConfig.Warning_Complete));
							}
						}
					} else if (gametype == 3) {
						if (!Library.BTest2(gamedataban[tempy][tempx], 256)) {
							gamedataban[tempy][tempx] = (short) (gamedataban[tempy][tempx] | 0x100);
							Mode3add(tempx, tempy);
						}
					} else if (gametype == 4) {
						fenshu -= tempsorce - 1;
						if (!Library.BTest2(gamedataban[tempy][tempx], 248))
							gamedataban[tempy][tempx] = (short) (gamedataban[tempy][tempx] | 0x08);
					} else if (gametype == 5) {
						if (gameEffect3[gamedata[tempy][tempx]].state > 0) {
							gameEffect3[gamedata[tempy][tempx]].state = 0;
							modeindex[0]++;
							if ((!gamewin) && (gameNandu > 0)
									&& (modeindex[0] >= modeindex[1])) {
								gamewin = true;
								GameManager.forbidModule(new GameWarning(
										GameConfig.Warning_Complete));
							}
						}
					} else if (gametype == 6) {
						Mode6panduan(tempx - 1, tempy);
						Mode6panduan(tempx + 1, tempy);
						Mode6panduan(tempx, tempy - 1);
						Mode6panduan(tempx, tempy + 1);
					} else if (gametype == 7) {
						fenshu -= tempsorce - 1;
						if (Library.BTest2(gamedataban[tempy][tempx], 512)) {
							gamedataban[tempy][tempx] = (short) (gamedataban[tempy][tempx] | 0x200);
							gamedataban[tempy][tempx] = (short) (gamedataban[tempy][tempx] - 512);
							gameEffect3[tempy * Wnum + tempx].state = 1;
							gameEffect3[tempy * Wnum + tempx]
									.changeAction(1);
							fenshu += 20;
							modeindex[0]++;
						}
					} else if (gametype == 9) {
						fenshu -= tempsorce;
						Mode9updata(gameSprite[gamedata[tempy][tempx]].type,
								tempsorce);
					} else if (gametype == 10) {
						if (gameSprite[gamedata[tempy][tempx]].mode10_time > 0) {
							gametime = Math
									.min(gametime
											+ gameSprite[gamedata[tempy][tempx]].mode10_time
											% 10 * 75, gametimemax);
							if (gameSprite[gamedata[tempy][tempx]].mode10_time % 10 == 1)
								modeindex[4] += 5;
							else if (gameSprite[gamedata[tempy][tempx]].mode10_time % 10 == 2)
								modeindex[4] += 10;
						}
					}

					// Undoes this tick's increment, so the counter advances only on ticks that
					// find no gem.
					teshu[i][3]--;

					// The taken gem plays its clear; a huo or dian gem chains into its own blast
					// instead of the sweep's spark.
					gameSprite[gamedata[tempy][tempx]].state = 1;
					if (gameSprite[gamedata[tempy][tempx]].type != 100)
						gameSprite[gamedata[tempy][tempx]].xiao = 7;

					if (gameSprite[gamedata[tempy][tempx]].huo) {
						addteshu(1, tempx, tempy, 0);
						break;
					} else if (gameSprite[gamedata[tempy][tempx]].dian) {
						addteshu(2, tempx, tempy, 0);
						break;
					}

					addEffect(gameEffect2, (byte) 1, 3, paoX + paoW2 * tempx + paoW2
							/ 2, paoY + paoH2 * tempy + paoH2 / 2, 1.0f);

					break;
				}
			}
		}
		return t;
	}

	/**
	 * Called every 30 ticks. When the tick is also a multiple of 300, half the time every cell
	 * gets countdown (row + column + 1) * 2, so sparkles sweep diagonally from the top-left: cell
	 * (0, 0) fires after 1 tick and row 2, column 3 after 11. Otherwise Library.throwDice(0, 3) +
	 * 2 random cells get 1 and fire in this same tick.
	 */
	public void texiaoupdata() {
		if ((Library.throwDice(0, 99) < 50) && (gameiclock3 % 300 == 0)) {
			for (int i = 0; i < texiao.length; i++) {
				for (int j = 0; j < texiao[0].length; j++) {
					texiao[i][j] = (byte) ((i + j + 1) * 2);
				}
			}
		} else {
			int tempnum = Library.throwDice(0, 3) + 2;
			for (int i = 0; i < tempnum; i++) {
				texiao[Library.throwDice(0, texiao.length - 1)][Library.throwDice(
						0, texiao[0].length - 1)] = 1;
			}
		}
	}

	public int[] zhuanjiao(int i, int bfi, boolean frist, int tempidX, int tempidY) {
		int[] tempxy = new int[3];
		tempxy[2] = -1;
		switch (i) {
		case 1:
			switch (bfi) {
			case 2:
				if (frist) {
					tempxy[0] = paoX + paoW2 * tempidX;
					tempxy[1] = paoY + paoH2 * tempidY - bianW;
					tempxy[2] = 3;
				} else {
					tempxy[0] = paoX + paoW2 * tempidX + paoW2;
					tempxy[1] = paoY + paoH2 * tempidY - bianW;
					tempxy[2] = 1;
				}
				break;
			case 4:
				if (frist) {
					tempxy[0] = paoX + paoW2 * tempidX + paoW2 - bianW;
					tempxy[1] = paoY + paoH2 * tempidY - bianW;
					tempxy[2] = 2;
				} else {
					tempxy[0] = paoX + paoW2 * tempidX - bianW;
					tempxy[1] = paoY + paoH2 * tempidY - bianW;
					tempxy[2] = 0;
				}
				break;
			}
			break;
		case 2:
			switch (bfi) {
			case 1:
				if (frist) {
					tempxy[0] = paoX + paoW2 * tempidX + paoW2;
					tempxy[1] = paoY + paoH2 * tempidY + paoH2 - bianW;
					tempxy[2] = 3;
				} else {
					tempxy[0] = paoX + paoW2 * tempidX + paoW2;
					tempxy[1] = paoY + paoH2 * tempidY - bianW;
					tempxy[2] = 1;
				}
				break;
			case 3:
				if (frist) {
					tempxy[0] = paoX + paoW2 * tempidX + paoW2;
					tempxy[1] = paoY + paoH2 * tempidY;
					tempxy[2] = 7;
				} else {
					tempxy[0] = paoX + paoW2 * tempidX + paoW2;
					tempxy[1] = paoY + paoH2 * tempidY + paoH2;
					tempxy[2] = 5;
				}
				break;
			}
			break;
		case 3:
			switch (bfi) {
			case 2:
				if (frist) {
					tempxy[0] = paoX + paoW2 * tempidX;
					tempxy[1] = paoY + paoH2 * tempidY + paoH2;
					tempxy[2] = 7;
				} else {
					tempxy[0] = paoX + paoW2 * tempidX + paoW2;
					tempxy[1] = paoY + paoH2 * tempidY + paoH2;
					tempxy[2] = 5;
				}
				break;
			case 4:
				if (frist) {
					tempxy[0] = paoX + paoW2 * tempidX + paoW2 - bianW;
					tempxy[1] = paoY + paoH2 * tempidY + paoH2;
					tempxy[2] = 6;
				} else {
					tempxy[0] = paoX + paoW2 * tempidX - bianW;
					tempxy[1] = paoY + paoH2 * tempidY + paoH2;
					tempxy[2] = 4;
				}
				break;
			}
			break;
		case 4:
			switch (bfi) {
			case 1:
				if (frist) {
					tempxy[0] = paoX + paoW2 * tempidX - bianW;
					tempxy[1] = paoY + paoH2 * tempidY + paoH2 - bianW;
					tempxy[2] = 2;
				} else {
					tempxy[0] = paoX + paoW2 * tempidX - bianW;
					tempxy[1] = paoY + paoH2 * tempidY - bianW;
					tempxy[2] = 0;
				}
				break;
			case 3:
				if (frist) {
					tempxy[0] = paoX + paoW2 * tempidX - bianW;
					tempxy[1] = paoY + paoH2 * tempidY;
					tempxy[2] = 6;
				} else {
					tempxy[0] = paoX + paoW2 * tempidX - bianW;
					tempxy[1] = paoY + paoH2 * tempidY + paoH2;
					tempxy[2] = 4;
				}
				break;
			}
			break;
		}
		return tempxy;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}

	/*
	 * 创建关卡资源
	 */
	private void initMode()
	{
		gameNandu2 = gameNandu;
		if(gameNandu2==0)gameNandu2++;
		if( gametype!=3&&modeImg[gametype].length>0)
		{
			bitmapF = new Bitmap[modeImg[gametype].length][];
			for( int i=0;i<modeImg[gametype].length;i++)
			{
				bitmapF [i]= GameImage.getcutBitmap("f"+gametype+"_"+(i), modeImg[gametype][i], 1, (byte)0);
			}
		}
		if(gametype>=1&&gametype<=8)
		{
			bitmapG = new Bitmap[2][2];
			bitmapG[0][0] = GameImage.getImage("g0_0");
			bitmapG[0][1] = GameImage.getImage("g0_1");
			bitmapG[1] = GameImage.getcutBitmap("g"+(gametype), 2, 1, (byte)0);
		}
		
		switch(gametype)
		{
		
			case 1:
			{
				gameEffect3 = new Sprite[Wnum*2];
				for( int i=0;i<gameEffect3.length;i++)
				{
					gameEffect3[i] = new Sprite(0,10,GameConfig.Mode1_action);
					for( int j=0;j<10;j++)
					{
						if(j==0)
						{
							gameEffect3[i].setAction(j, bitmapF[1][0]);
						}else if(j<6){
							gameEffect3[i].setAction(j, bitmapF[2][j-1]);
						}else{
							gameEffect3[i].setAction(j, bitmapF[3][j-6]);
						}
					}
				}
				modeindex = new int[]{//关卡情况
						0,0,0,0,gameNandu*3,0,1,1001,0
					};
				switch( gameNandu)
				{
					case 1:
						modeindex[6] = 2;
						break;
					case 2:
						modeindex[6] = 3;
						break;
					case 3:
						modeindex[6] = 4;
						break;
					default:
						modeindex[6] = 2;
						break;
				}
				gametimemax = 4000;
				
				break;
			}
			case 2:
			{
				gameEffect3 = new Sprite[Wnum*Hnum+Wnum*2];
				for( int i=0;i<gameEffect3.length;i++)
				{
					gameEffect3[i] = new Sprite(0,12,GameConfig.Mode2_action);
					for( int j=0;j<12;j++)
					{
						if(j<5){
							gameEffect3[i].setAction(j, bitmapF[0][j]);
						}else{
							gameEffect3[i].setAction(j, bitmapF[1][j-5]);
						}
					}
				}
				modeindex = new int[]{//关卡情况
						80,gameNandu*10+150,0,1500,0,gameNandu*10
					};
			
				break;
			}
			case 3:
			{
				modeindex = new int[10];
				Mode3init();
				break;
			}
			case 4:
			{
				modeindex = new int[]{//关卡情况
						1800-gameNandu2*200,0,0,0
					};
				gametimemax = modeindex[0];
				shownTotal = 0;
				break;
			}
			case 5:
			{
				gameEffect3 = new Sprite[Wnum*Hnum+Wnum*2];
				for( int i=0;i<gameEffect3.length;i++)
				{
					gameEffect3[i] = new Sprite(0,6+6*2,GameConfig.Mode5_action);
					for( int j=0;j<6;j++)
					{
						gameEffect3[i].setAction(j+5, bitmapF[6][j]);
					}
					for( int j=0;j<6;j++)
					{
						gameEffect3[i].setAction(j+6+6, bitmapF[7][j]);
					}
				}
				modeindex = new int[]{//关卡情况
						0,gameNandu*10,0,0
					};
				gameNandu2 = gameNandu;			
				break;
			}
			case 6:
			{
				gameEffect3 = new Sprite[Wnum*Hnum+Wnum*2];
				for( int i=0;i<gameEffect3.length;i++)
				{
					gameEffect3[i] = new Sprite(0,15,GameConfig.Mode6_action);
					for( int j=0;j<15;j++)
					{
						if(j==0)gameEffect3[i].setAction(j, bitmapF[0][0]);
						else if(j==1)gameEffect3[i].setAction(j, bitmapF[1][0]);
						else if(j<=4)gameEffect3[i].setAction(j, bitmapF[2][j-2]);
						else if(j<=10)gameEffect3[i].setAction(j, bitmapF[3][j-5]);
						else gameEffect3[i].setAction(j, bitmapF[4][j-11]);
					}
				}
				modeindex = new int[]{//关卡情况
						2000,20,0,gameNandu*10-5,0
					};
				gametimemax = modeindex[0];
				break;
			}	
			case 7:
			{
				gameEffect3 = new Sprite[Wnum*Hnum];
				shownTotal = 0;
				for( int i=0;i<gameEffect3.length;i++)
				{
					gameEffect3[i] = new Sprite(0,4,GameConfig.Mode7_action);
					for( int j=0;j<4;j++)
					{
						if(j==0)gameEffect3[i].setAction(j, bitmapF[0][0]);
						else gameEffect3[i].setAction(j, bitmapF[1][j-1]);
					}
				}
				modeindex = new int[]{//关卡情况
						0,0
					};
				gameNandu2 = gameNandu;
				break;
			}
			case 8:
			{
				gameEffect3 = new Sprite[Wnum*Hnum+Wnum*2];
				for( int i=0;i<gameEffect3.length;i++)
				{
					gameEffect3[i] = new Sprite(0,8,GameConfig.Mode8_action);
					gameEffect3[i].setAction(0, bitmapF[0][0]);
					gameEffect3[i].setAction(1, bitmapF[1][0]);
					for( int j=0;j<bitmapF[2].length;j++)
					{
						gameEffect3[i].setAction(j+2, bitmapF[2][j]);
					}
				}
				modeindex = new int[]{//关卡情况
						0,gameNandu2*2-1,0,gameNandu*10-5,0
					};
				if(gameNandu==3){
					modeindex[3] = 30;
				}
				break;
			}
			case 10:
			{
				modeindex = new int[]{//关卡情况
						1200,0,1300,0,0
					};
				gametimemax = modeindex[0];
				break;
			}
			case 9:
			{
				modeindex = new int[]{//关卡情况
						1200,0,0,0,0,0,0,0,0,0,0
					};
				gameNandu2 = gameNandu;
				Mode9init();
				break;
			}
							
		}	
	}

	/*
	 * 运行关卡
	 */
	private void runMode()
	{
		
		switch(gametype)
		{
			case 1:
			{				
				if ( GameConfig.isPlayjia&&gameNandu == 0 && modeindex[3] >=(GameConfig.TEST_MODE?3:30) &&
						!PaopaoApplication.isAchievement[0]) {
					ExternalMethods.unLockAchievement(PaopaoApplication.AchievementID[0]);
					PaopaoApplication.isAchievement[0] = true;
				}
				break;
			}
			case 2:
			{
				if ( GameConfig.isPlayjia&&gameNandu == 0 && modeindex[4] >=(GameConfig.TEST_MODE?12:120) 
						&&!PaopaoApplication.isAchievement[1]) {
					ExternalMethods.unLockAchievement(PaopaoApplication.AchievementID[1]);
					PaopaoApplication.isAchievement[1] = true;
				}
				break;
			}
			case 3:
			{
			
				if ( GameConfig.isPlayjia&&gameNandu == 0 && modeindex[6]>=(GameConfig.TEST_MODE?8:18) 
						&&!PaopaoApplication.isAchievement[2]) {
					ExternalMethods.unLockAchievement(PaopaoApplication.AchievementID[2]);
					PaopaoApplication.isAchievement[2] = true;
				}
				for( int i=0;i<2;i++)
				{
					if( modeindex[i+8]>0)
					{
						modeindex[i+8]++;
						if( modeindex[i+8]>18)
						{
							modeindex[i+8] = 0;
							modeindex[i*3] = -1;
							modeindex[6]++;
							if( modeindex[6]>=modeindex[7])
							{
								if( gameNandu>0)
								{
									if(!gamewin)
									{
										gamewin = true;
										GameManager.forbidModule(new GameWarning(GameConfig.Warning_Complete));
									}
								}else{
									fenshu+=gametime*gameNandu2*gameNandu2/2;
									GameManager.forbidModule(new GameWarning(GameConfig.Warning_Levelup));
									GameWarning.score = gametime*gameNandu2*gameNandu2/2;
									gameNandu2++;
									Mode3init();
									gametime = gametimemax;
									gametimelong = painttime( null,false,0);
								}
							}
						}
					}
				}
				break;
			}
			case 4:
			{
				modeindex[2] = 0;
				modeindex[3] = 0;
				for( int x=0;x<Wnum;x++)
				{
					for( int y=0;y<Hnum;y++)
					{
						if( gamedataban[y][x] >-1)
						{
							if( Library.BTest2(gamedataban[y][x],128))
							{
								modeindex[2]++;
							}
							modeindex[3]++;
						}
					}
				}
				if( modeindex[2]>=modeindex[3])
				{
					if( gameNandu>0)
					{
						GameManager.forbidModule(new GameWarning(GameConfig.Warning_Complete));
					}else{
		    			fenshu+=gametime*gameNandu2*gameNandu2/2;
		    			GameManager.forbidModule(new GameWarning(GameConfig.Warning_Levelup));
		    			
		    			GameWarning.score = gametime*gameNandu2*gameNandu2/2;
						modeindex[0] -=modeindex[0]/10;
					}
				}
				if ( GameConfig.isPlayjia&&gameNandu == 0&&(gameNandu2-1)*56+modeindex[2]>=(GameConfig.TEST_MODE?200:500)&&
						!PaopaoApplication.isAchievement[3]) {
					ExternalMethods.unLockAchievement(PaopaoApplication.AchievementID[3]);
					PaopaoApplication.isAchievement[3] = true;
				}
				break;
			}
			case 5:
			{
				if ( GameConfig.isPlayjia&&gameNandu == 0 && modeindex[0]>=(GameConfig.TEST_MODE?8:80)&&
						!PaopaoApplication.isAchievement[4]) {
					ExternalMethods.unLockAchievement(PaopaoApplication.AchievementID[4]);
					PaopaoApplication.isAchievement[4] = true;
				}
				if (modeindex[3] >0 )
				{
					modeindex[3]--;
				}
				break;
			}
			case 6:
			{
				if (modeindex[2] >=(GameConfig.TEST_MODE?15:150) && GameConfig.isPlayjia&&gameNandu == 0&&
						!PaopaoApplication.isAchievement[5]) {
					ExternalMethods.unLockAchievement(PaopaoApplication.AchievementID[5]);
					PaopaoApplication.isAchievement[5] = true;
				}
				if (modeindex[4] >0 )
				{
					modeindex[4]-=12;
					if( modeindex[4]<0)
					{
						modeindex[4] = 0;
					}
				}
				for( int y=0;y<Hnum;y++)
				{
					for( int x=0;x<Wnum;x++)
					{
						if( gamedata[y][x]>-1)
						{
							if( gameEffect3[gamedata[y][x]].state>=1)
							{
								gameEffect3[gamedata[y][x]].Update();
								if(gameEffect3[gamedata[y][x]].state==0)
								{
									gameSprite[gamedata[y][x]].state = 0;
								}
							}
						}
					}
				}
				break;
			}	
			case 7:
			{
				if ( GameConfig.isPlayjia&&gameNandu == 0&&modeindex[0]+(gameNandu2-1)*12>=(GameConfig.TEST_MODE?20:200)&&
						!PaopaoApplication.isAchievement[6]) {
					ExternalMethods.unLockAchievement(PaopaoApplication.AchievementID[6]);
					PaopaoApplication.isAchievement[6] = true;
				}
				break;
			}
			case 8:
			{
				if ( GameConfig.isPlayjia&&gameNandu == 0 && modeindex[2]>=(GameConfig.TEST_MODE?8:80)&&
						!PaopaoApplication.isAchievement[7]) {
					ExternalMethods.unLockAchievement(PaopaoApplication.AchievementID[7]);
					PaopaoApplication.isAchievement[7] = true;
				}
				break;
			}
			case 9:
			{
				if ( GameConfig.isPlayjia&&gameNandu == 0 && modeindex[10]>=(GameConfig.TEST_MODE?100:1000)&&
						!PaopaoApplication.isAchievement[8]) {
					ExternalMethods.unLockAchievement(PaopaoApplication.AchievementID[8]);
					PaopaoApplication.isAchievement[8] = true;
				}
				break;
			}
			case 10:
			{
    				if ( GameConfig.isPlayjia&&modeindex[4]>=(GameConfig.TEST_MODE?30:300)&&
    						!PaopaoApplication.isAchievement[9]) {
    					ExternalMethods.unLockAchievement(PaopaoApplication.AchievementID[9]);
    					PaopaoApplication.isAchievement[9] = true;
    				}
				break;
			}
		};		
		if(gametype!=6&&gameEffect3!=null)
			for( int i=0;i<gameEffect3.length;i++)
		{
			if(gameEffect3[i].state >0)gameEffect3[i].Update();
		}
	}

	private void runModetime()
	{
		switch(gametype)
		{
			case 2:
			{
				
				if( modeindex[0]++>modeindex[1])
				{
					modeindex[0] = 0;
					for( int i=0;i<gameNandu2;i++)
					{
						if(i==0||Library.throwDice(0, 99)<(100-i*20<15?15:100-i*28))Mode2addIce();
					}
				}
				if( gameNandu==0)
				{
					if( modeindex[2]++>modeindex[3])
					{
						gameNandu2++;
						modeindex[1]+=50;
						if( modeindex[1]>250)modeindex[1] = 250;
						modeindex[3]+=modeindex[3];
						if( gameNandu2>9)
						{
							modeindex[1] = Math.max(modeindex[1]-modeindex[1]/7, 50);
						}
						modeindex[2] = 0;
					}
				}
				break;
			}
			case 7:
			{
				Mode7panduan();
				break;
			}
		};
		
		switch(gametype)
		{
			case 1:
			case 3:
			case 4:
			case 6:
			case 7:
			case 9:
			case 10:
			{
				gametime--;
				if( gametime<0)
				{
					gametime = 0;
					GameManager.forbidModule(new GameWarning(GameConfig.Warning_Gameover));
				}
				break;
			}
		};
	}

	/*
	 * 病毒模式下的关卡判断
	 */
	private void Mode1panduan()
	{
		//判断是否移动到底部
		for( int x=0;x<Wnum;x++)
		{
			if( gamedata[Hnum-1][x]>-1&&gameSprite[gamedata[Hnum-1][x]].state>0&&gameSprite[gamedata[Hnum-1][x]].type>1000)//判断已落地
			{
				if( paoyi[Hnum-1][x]==0)
				{
					gameSprite[gamedata[Hnum-1][x]].state = 0;
					gameSprite[gamedata[Hnum-1][x]].type = 0;
					modeindex[3]++;
					if( gameNandu>0)
					{
						if(!gamewin&&modeindex[3]>=modeindex[4])
						{
							gamewin = true;
							GameManager.forbidModule(new GameWarning(GameConfig.Warning_Complete));
						}
					}else{
						if( modeindex[3]==4)
						{
							modeindex[6]+=1;
						}else if( modeindex[3]==10)
						{
							modeindex[6]+=1;
						}else if( modeindex[3]==18)
						{
							modeindex[6]+=1;
						}
					}

					modeindex[5]--;
					
					if( gameNandu>0)
					{
						gametime+=(700-(modeindex[3]>30?25:modeindex[3])*22)/2;
					}else{
						gametime+=700-(modeindex[3]>30?25:modeindex[3])*22;
					}
					if( gametime>gametimemax)gametime = gametimemax;
					
					fenshu+=100;
					addEffect(gameEffect3, (byte)1, 1, paoX+paoW2*x+paoW2/2, paoY+paoH2*(Hnum-1)+paoH2/2, 1.0F);
				}
			}
		}
		//判断是否爆破
		for( int i=3;i<6;i++)
		{	
			if( modeindex[i-3]>0)
			{
				for( int y=0;y<Wnum;y++)
				{
					if( gamedata[i][y]>-1&&gameSprite[gamedata[i][y]].state>0&&gameSprite[gamedata[i][y]].type>1000)
					{
						gameSprite[gamedata[i][y]].state = 0;
						gameSprite[gamedata[i][y]].type = 0;
						modeindex[5]--;
						gametime-=300;
						addEffect(gameEffect3, (byte)1, 0, paoX+paoW2*y+paoW2/2, paoY+paoH2*i+paoH2/2, 1.0F);
					}
				}
			}	
		}
		//判断是否下落
		if( modeindex[8]<=0)
		{

			if( modeindex[5]<modeindex[6])
			{
				if( xialuoY>-1&&xialuoX>-1)
				{
					if( gamedata[xialuoY][xialuoX]>-1&&gameSprite[gamedata[xialuoY][xialuoX]].type<1000&&paoyi[xialuoY][xialuoX]!=0)//判断泡泡是否移动过
					{
						gameSprite[gamedata[xialuoY][xialuoX]].state = 0;
						addpao(gamedata[xialuoY][xialuoX],modeindex[7]++, 0);
						modeindex[5]++;
						isnomove();
					}
				}
				modeindex[8] = 20;
			}		
		}else{
			modeindex[8]--;
		}
	}

	private void paintModeGame_2(Canvas canvas, int index, int X,int Y,Paint p){
		gameEffect3[index].paintSprite(canvas, X, Y, p);
	}

	/**
	 * 随机冰冻一个泡泡
	 */	
	private void Mode2addIce()
	{
		int tempX=0,tempY=0;
		for( int i=0;i<15;i++)
		{
			tempX = Library.throwDice(0, Wnum-1);
			tempY = Library.throwDice(0, Hnum-1);
			if( gamedata[tempY][tempX]>-1&&gameSprite[gamedata[tempY][tempX]].state>1)//判断存在并已落地
			{
				if( gameEffect3[gamedata[tempY][tempX]].state<1)//判断状态 闲置
				{
					int index = gamedata[tempY][tempX];
					gameEffect3[index].state = 4;
					gameEffect3[index].changeAction(1);
					gameEffect3[index].x = 0;
					gameEffect3[index].y = 0;
					
					if( isnomove())
					{
						GameManager.forbidModule(new GameWarning(GameConfig.Warning_Gameover));
					}
					break;
				}
			}
		}
	}

	private void Mode3init(){
		//随机获得要爆的泡泡,再在盘上找出空位来摆下泡泡
		//两块不放在同一位置
		modeindex[0]=Library.throwDice(0, 9);
		modeindex[3]=Library.throwDice(0, 9);
		while(modeindex[0]==modeindex[3]){
			modeindex[3]=Library.throwDice(0, 9);
		}
		boolean[][] tempban=new boolean[Hnum][Wnum];
		int i,x,y;
		boolean fits;
		for(x=0;x<Wnum;x++){
			for(y=0;y<Hnum;y++){
				tempban[y][x]=gamedataban[y][x] >-1;
			}
		}
		for(i=0;i<2;i++){
			modeindex[i*3+1]=Library.throwDice(0, Wnum-GameConfig.Game_3daxiao[modeindex[i*3]][0]);
			modeindex[i*3+2]=Library.throwDice(0, Hnum-GameConfig.Game_3daxiao[modeindex[i*3]][1]);
			fits=true;
			for(x=0;x<GameConfig.Game_3daxiao[modeindex[i*3]][0];x++){
				for(y=0;y<GameConfig.Game_3daxiao[modeindex[i*3]][1];y++){
					if(!tempban[modeindex[i*3+2]+y][modeindex[i*3+1]+x]){
						fits=false;
					}
				}
			}
			if(fits){
				for(x=0;x<GameConfig.Game_3daxiao[modeindex[i*3]][0];x++){
					for(y=0;y<GameConfig.Game_3daxiao[modeindex[i*3]][1];y++){
						tempban[modeindex[i*3+2]+y][modeindex[i*3+1]+x]=false;
					}
				}
			}else{
				i--;	//位置不合适,重新随机
			}
		}

		if(bitmapF!=null){
			for(i=3;i<bitmapF.length;i++){
				GameImage.delImageArray(bitmapF[i]);
			}
			System.gc();
		}else{
			bitmapF=new Bitmap[5][];
			bitmapF[0]=GameImage.getcutBitmap("f3_0", 1,1,(byte) 0);
			bitmapF[1]=GameImage.getcutBitmap("f6_2", 3,1,(byte) 0);	//特殊加边
			bitmapF[2]=GameImage.getcutBitmap("f6_3", 6,1,(byte) 0);
		}
		
		bitmapF[3]=GameImage.getcutBitmap("f3_"+(modeindex[0]+1), 2,1,(byte) 0);	//加载2张预览动画
		bitmapF[4]=GameImage.getcutBitmap("f3_"+(modeindex[3]+1) ,2,1,(byte) 0);	//加载2张预览动画
		
		//初始化时间 
		gametimemax=2200;
		for(i=0;i<gameNandu2;i++){
			gametimemax-=gametimemax/10;
		}
		modeindex[7]+=2;
		modeindex[8]=0;		//标识1是否叠加过
		modeindex[9]=0;		//标识2是否叠加过
		for(x=0;x<Wnum;x++){			//泡泡全重置
			for(y=0;y<Hnum;y++){
				gamedataban[y][x]|=0x100;
				gamedataban[y][x]-=0x100;
			}
		}
		
		//定义爆泡效果 实现2步 第一步用特殊图做叠加用
		gameEffect3=new Sprite[Wnum*Hnum];
		for(i=0;i<gameEffect3.length;i++){
			gameEffect3[i]=new Sprite(0, 9, GameConfig.Mode3_action);
			for(int j=0;j<9;j++){
				if(j<=2){
					gameEffect3[i].setAction(j, bitmapF[1][j]);
				}else{
					gameEffect3[i].setAction(j, bitmapF[2][j-3]);
				}
			}
		}
	}

	private void Mode3add(int x,int y){
		if(gamedata[y][x]<=-1)return;
		int index=0;
		for(index=0;index<gameEffect3.length;index++){
			if(gameEffect3[index].state==0){break;}
		}
		if(index>=gameEffect3.length-1){return;}	//原则上不会发生
		gameEffect3[index].state=1;	//一次性效果
		gameEffect3[index].changeAction(0);
		gameEffect3[index].x=(int)(paoX+paoW2*x+paoW2/2+yingyingX*GameConfig.f_zoom/2);
		gameEffect3[index].y=(int)(paoY+paoH2*y+paoH2/2+yingyingY*GameConfig.f_zoom/2);

		Mode3panduan();
	}

	private void Mode3panduan(){
		//判断是否要爆了几块？是否摆放
		int i,x,y;
		boolean revealed;
		for(i=0;i<2;i++){
			if(modeindex[i*3]>-1&&modeindex[i+8]==0){
				revealed=true;
				for(x=0;x<GameConfig.Game_3daxiao[modeindex[i*3]][0];x++){
					for(y=0;y<GameConfig.Game_3daxiao[modeindex[i*3]][1];y++){
						if(!Library.BTest2(gamedataban[modeindex[i*3+2]+y][modeindex[i*3+1]+x], 0x100)){
							revealed=false;
						}
					}
				}
				if(revealed){
					modeindex[i+8]=1;
				}
			}
		}
	}

	private void Mode5add(int index){
		if(index>-1 && gameSprite[index].state>0 && gameSprite[index].type>-1&&gameSprite[index].type<6){
			gameEffect3[index].state=4;
			for(int i=0;i<5;i++){
				gameEffect3[index].setAction(i, bitmapF[gameSprite[index].type][i]);
			}
			gameEffect3[index].setAction(11, bitmapB[0][gameSprite[index].type*4]);
			gameEffect3[index].changeAction(1);
			
			gameSprite[index].dian=false;
			gameSprite[index].huo=false;
			
			//更新难度
			if(gameNandu==0){
				if(modeindex[0]>70){
					gameNandu2=4;
				}else if(modeindex[0]>40){
					gameNandu2=3;
				}else if(modeindex[0]>15){
					gameNandu2=2;
				}
			}
		}
	}

	private void Mode5updata(boolean isover){
		int x,y;
		short temp;
		if(!isover){	//更新是否游戏结束的判断
			for(y=0;y<Hnum;y++){
				for(x=0;x<Wnum;x++){
					if(gamedata[y][x]<=-1)continue;
					if(gameSprite[gamedata[y][x]].state<=0||gameEffect3[gamedata[y][x]].state<=0)continue;	
					if(isfirst(y, x)){
						modeindex[2]=1;
						return;
					}
				}
			}
		}
		
		//3.没更新动画的 先降下来
		for(y=0;y<Hnum;y++){
			for(x=0;x<Wnum;x++){
				if(gamedata[y][x]<=-1)continue;
				if(gameSprite[gamedata[y][x]].state<=0||gameEffect3[gamedata[y][x]].state<=0)continue;	
				if(isfirst(y, x)){
					if(isover){			//如果游戏结束就结束游戏
						GameManager.forbidModule(new GameWarning(GameConfig.Warning_Gameover));
						return;
					}
				}else{
					temp=gamedata[y][x];
					gamedata[y][x]=gamedata[y-1][x];
					gamedata[y-1][x]=temp;
					modeindex[3]=5;	//用来放有要下降的泡泡
				}
			}
		}
		
		if(!isover){
			//2.更新泡泡
			int[] temp2={
					3,7,2,5,4,
					0,3,6,1,4,
					2,6,5};
			Library.RandomArray(temp2, temp2.length);
			int tempmun=gameNandu2;
			if(tempmun>4)tempmun=4;else if(tempmun<=0)tempmun=1;
			for(int i=0;i<tempmun;i++){
				if(Library.throwDice(0, 99)>i*15+40&& 	//如果随机随到了
						gamedata[Hnum-1][temp2[i]]>-1 &&			//如果这地方有泡
						gameSprite[gamedata[Hnum-1][temp2[i]]].state>1){	//而且这地方的泡状态是正常的
						Mode5add(gamedata[Hnum-1][temp2[i]]);  //让那泡泡掉块
				}
			}
		}

		//1.触发爆破
		if(isover){	//到位后做爆破处理
			updataban();
			panduan2all();
			if(paopaoshu>=3){
				paobao(paopaoshu,true);	//连接爆泡
				lianxiaoindex++;
			}else{	//连消放空
				//移动后还要判断是不是无消块了
				if(isnomove()){
					if(xialuoX>-1&&xialuoY>-1){
						gameSprite[gamedata[xialuoY][xialuoX]].state=0;
						addpao(gamedata[xialuoY][xialuoX], 100, 0);
					}
					isnomove();
				}
				lianxiaoindex=0;
			}		
		}
		//解除挂起状态
		modeindex[2]=0;
	}

	private void Mode6add(int x,int y){
		if(gamedata[y][x]>-1){
			gameEffect3[gamedata[y][x]].state=2;
			if(Library.throwDice(0, 100)<modeindex[1]){	//随机方向移动,
				gameEffect3[gamedata[y][x]].changeAction(1);
			}else{
				gameEffect3[gamedata[y][x]].changeAction(0);
			}
			gameSprite[gamedata[y][x]].type=modeindex[0];
			gameEffect3[gamedata[y][x]].x=0;
			gameEffect3[gamedata[y][x]].y=0;
			modeindex[0]++;
		}
	}

	private void Mode6add2(){
		short index=0;
		for(int y=0;y<Hnum;y++){
			for(int x=0;x<Wnum;x++){
				if(gamedataban[y][x]>=0){
					if(isfirst(y,x)){
						index=gamedata[y][x];
						gameSprite[index].state=0;
						gameEffect3[index].state=0;
					}
				}
				if(y<Hnum-1){
					if(gamedataban[y][x]>=0){
						gamedata[y][x]=gamedata[y+1][x];
					}
				}else{
					gamedata[y][x]=addpao((short)-1,(short)0,0);
					Mode6add(x, y);
				}
			}
		}
		modeindex[1]+=2;
		if(modeindex[1]>80)	modeindex[1]=80;
		gametime+=(150-modeindex[1])*4;
		if(gametime>gametimemax)	gametime=gametimemax;
		//渲染时要根据这个值偏移
		modeindex[4]=paoH2;
	}

	private void Mode6panduan(int x,int y){
		if(x>=0&&x<Wnum&&y>=0&&y<Hnum&&gamedata[y][x]>-1&&gameEffect3[gamedata[y][x]].state>=2){
			gameEffect3[gamedata[y][x]].state=1;
			if(gameEffect3[gamedata[y][x]].actionName==0){
				gameEffect3[gamedata[y][x]].changeAction(2);
			}else{
				fenshu+=100;
				gameEffect3[gamedata[y][x]].changeAction(3);	
				modeindex[2]++;
				//胜利判断
				if(!gamewin){
					if(gameNandu>0){
						if(modeindex[2]>=modeindex[3]){
							gamewin=true;
							GameManager.forbidModule(new GameWarning(GameConfig.Warning_Complete));
						}
					}
				}
			}
			gameEffect3[gamedata[y][x]].x=(int)(paoX+paoW2*x+paoW2/2+yingyingX*GameConfig.f_zoom/2);	
			gameEffect3[gamedata[y][x]].y=(int)(paoY+paoH2*y+paoH2/2+yingyingY*GameConfig.f_zoom/2);
		}
	}

	private void Mode7init(){
		modeindex[0]=0;
		modeindex[1]=0;
		for(int x=2;x<6;x++){
			for(int y=2;y<5;y++){
				if(gamedataban[y][x]>-1){
					gameEffect3[Wnum*y+x].state=2;	//正常状态的泡泡
					gameEffect3[Wnum*y+x].changeAction(0);
					gamedataban[y][x]|=0x200;	//可激活判断的标志位
					modeindex[1]++;
				}
			}
		}	
		gametimemax=5000-gameNandu2*500;
		gametime=gametimemax;
		gametimelong=painttime(null,false,0);
		gameNandu2++;
	}

	private void Mode7panduan(){
		boolean iswin=true;
		for(int x=2;x<6;x++){
			for(int y=2;y<5;y++){
				if(gameEffect3[Wnum*y+x].state>0){
					iswin=false;
				}
			}
		}
		if(iswin){
			if(gameNandu>0){
				if(!gamewin){
					gamewin=true;
					GameManager.forbidModule(new GameWarning(GameConfig.Warning_Complete));
				}
			}else{
				GameWarning.score=gametime/4*gameNandu2;
				fenshu+=GameWarning.score;
				GameManager.forbidModule(new GameWarning(GameConfig.Warning_Levelup));
				Mode7init();
				gametime=gametimemax;
				gametimelong=painttime(null,false,0);
			}
		}
	}

	private void Mode8addZHADAN(int index){
		modeindex[0]++;
		gameEffect3[index].state=2;
		gameEffect3[index].changeAction(0);
		gameEffect3[index].x=0;
		gameEffect3[index].y=0;
		gameEffect3[index].mode8_time=15;
	}

	private void Mode8updataZHADAN(boolean islast){
		for(int i=0;i<gameEffect3.length;i++){
			if(gameEffect3[i].state>=2){
				if(islast){
					if(gameEffect3[i].mode8_time<=0){
						gameEffect3[i].state=1;	//触发爆炸
						gameEffect3[i].changeAction(1);
						modeindex[4]=14;
					}
				}else{
					gameEffect3[i].mode8_time--;
					if(gameEffect3[i].mode8_time<0){
						gameEffect3[i].mode8_time=0;
					}
				}
			}
		}
	}

	static void Mode9init(){
		gametimemax=1200-gameNandu2*150;
		if(gametimemax<400)gametimemax=400;
		int[] temp={2,5,0,4,3,1};
		Library.RandomArray(temp, 6);
		for(int i=0;i<3;i++){
			if(i<=gameNandu2){
				modeindex[i*3+1]=temp[i];
				modeindex[i*3+1+1]=0;
				modeindex[i*3+1+2]=gameNandu2*10+15>99?99:gameNandu2*10+15;
				gametimemax+=modeindex[i*3+1+2]*7;
			}else{
				modeindex[i*3+1]=-1;
			}
		}
	}

	private void Mode9updata(int type,int sorce){
		boolean iswin=true;
		for(int k=0;k<3;k++){
			if(modeindex[k*3+1]>-1){
				if(modeindex[k*3+1]==type){
					fenshu+=sorce;
					modeindex[k*3+2]++;
					if(modeindex[k*3+2]>modeindex[k*3+3]){
						fenshu-=sorce;
						modeindex[k*3+2]=modeindex[k*3+3];
					}
					modeindex[10]++;
				}
				if(modeindex[k*3+2]<modeindex[k*3+3])
					iswin=false;
			}
		}
		if(iswin){
			if(gameNandu>0){
				if(isrun){
					GameManager.forbidModule(new GameWarning(GameConfig.Warning_Complete));
					isrun=false;
				}
			}else{
				GameWarning.score=gametime;
				fenshu+=GameWarning.score;
				GameManager.forbidModule(new GameWarning(GameConfig.Warning_Levelup));
				gameNandu2++;
				Mode9init();
				gametime=gametimemax;
				gametimelong=painttime(null,false,0);
			}
		}
	}

	public void paintrenwu(Canvas g){
		if(bitmapG!=null){
			int tempstr1=(int)(92*GameConfig.f_zoom),
				temph;
			String tempstr01="",tempstr02="";
			temph=bitmapG[1][0].getHeight();
			switch(gametype){
				case 1:	//模式1
					tempstr01=(modeindex[3]<10?"0"+modeindex[3]:modeindex[3])+"";
					tempstr02="/"+(modeindex[4]<10?"0"+modeindex[4]:modeindex[4]);
					break;
				case 2:	//模式2
					tempstr01=(modeindex[4]<10?"0"+modeindex[4]:modeindex[4])+"";
					tempstr02="/"+(modeindex[5]<10?"0"+modeindex[5]:modeindex[5]);
					break;
				case 3:	//模式3
					tempstr01=(modeindex[6]<10?"0"+modeindex[6]:modeindex[6])+"";
					tempstr02="/"+(modeindex[7]<10?"0"+modeindex[7]:modeindex[7]);
					break;
				case 4:	//模式4
					if(gameNandu>0){
						tempstr01=(modeindex[2]<10?"0"+modeindex[2]:modeindex[2])+"";
					}else{
						int tt=modeindex[2]+(gameNandu2-1)*56;
						// shownTotal keeps the total shown from ever going down across rounds.
						if(tt<shownTotal)tt=shownTotal;
						shownTotal=tt;
						tempstr01=(tt<10?"0"+tt:tt)+"";
					}
					tempstr02="/"+(modeindex[3]<10?"0"+modeindex[3]:modeindex[3]);
					break;
				case 5:	//模式5
					tempstr01=(modeindex[0]<10?"0"+modeindex[0]:modeindex[0])+"";
					tempstr02="/"+(modeindex[1]<10?"0"+modeindex[1]:modeindex[1]);
					break;
				case 6:	//模式6
					tempstr01=(modeindex[2]<10?"0"+modeindex[2]:modeindex[2])+"";
					tempstr02="/"+(modeindex[3]<10?"0"+modeindex[3]:modeindex[3]);
					break;
				case 7:	//模式7
					if(gameNandu>0){
						tempstr01=(modeindex[0]<10?"0"+modeindex[0]:modeindex[0])+"";
					}else{
						int tt=modeindex[0]+(gameNandu2-1)*12;
						if(tt<shownTotal)tt=shownTotal;
						shownTotal=tt;
						tempstr01=(tt<10?"0"+tt:tt)+"";
					}
					tempstr02="/"+(modeindex[1]<10?"0"+modeindex[1]:modeindex[1]);
					break;
				case 8:	//模式8
					tempstr01=(modeindex[2]<10?"0"+modeindex[2]:modeindex[2])+"";
					tempstr02="/"+(modeindex[3]<10?"0"+modeindex[3]:modeindex[3]);
					break;
			}
			int tempstrw;
			if(gameNandu>0){
				tempstrw=bitmapG[1][0].getWidth()+2
					+(bitmapG[0][0].getWidth()/11)*5;
			}else{
				tempstrw=bitmapG[1][0].getWidth()+2
				+(bitmapG[0][0].getWidth()/11)*tempstr01.length();
			}
			g.drawBitmap(bitmapG[1][GameConfig.iclock%10/5], menuX-tempstrw/2, tempstr1-temph/2,null);
			Library.DrawNumber(g, bitmapG[0][1], menuX-tempstrw/2+bitmapG[1][0].getWidth()+2
						, tempstr1-bitmapG[0][1].getHeight()/2, bitmapG[0][1].getHeight(), 0, GameConfig.number_char, tempstr01, null, -1);
			if(gameNandu>0){
				Library.DrawNumber(g, bitmapG[0][0], menuX-tempstrw/2+bitmapG[1][0].getWidth()+2
						+(bitmapG[0][1].getWidth()/10)*2, tempstr1-bitmapG[0][0].getHeight()/2, bitmapG[0][0].getHeight(), 0, GameConfig.number_char2, tempstr02, null, -1);
			}
		}
	}
}
