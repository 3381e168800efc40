package garnozo.belrotra.hd;

import android.graphics.Bitmap;
import android.view.KeyEvent;

//游戏模块
public class Game extends Module {
	int[][] gamedatakuang; // 边框
	short[][] gamedataban; // 底图
	Sprite gameSprite[];
	static int[] modeindex;
	public static boolean isrun = true;

	static byte gameguanka = 0;

	Bitmap bitmapnumber;
	Bitmap bitmapModeName;

	public static short gametype = 0; // 0:mode1
	// gametype默认模式
	// 1:mode2,2:mode3,3:mode4,4:mode5,5:mode6,6:mode7,7:mode8,8:mode9,
	// 9:mode10,10:mode11,        
    static boolean isQuestMode = false;
    int shengyinid = 0;
    int shengyin = 0;

	public static short gameNandu = 0;   //游戏难度等级
	public static short gameNandu2 = 0;  //模拟游戏难度等级

	public static byte ditutype = 0;

	public static byte[] ditutype2 = new byte[] { -1, 0, 1, 2, 2, 3, 0, 1, 0,
			3, -1 };

	public static final byte paonum = 6;
	public static final int tishitimemax = 200;

	boolean[] anjian = new boolean[2];

	short[][] gamedata;

	EffectStr[] Estr;

	Sprite[] gameEffect;
	Sprite[] gameEffect2;
	Sprite[] gameEffect3;

	public static short bgx = 0, paoX = -1, paoY = -1, paoW = -1, paoH = -1;
	public static byte bianW = -1, paoW2 = -1, paoH2 = -1;
	public static short menuX = -1;

	public static byte Wnum = 8, Hnum = 7;
	public static int gametime = 0, gametimemax = 0, gametimelong = 0,
			tishitime = 0;
	public static boolean tishitime2 = false;

	static byte lianxiaoindex = 0;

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

	public int[][] paoyi;
	public short[] paoyispeed;
	public short[] paoyispeedY;
	public byte[][] teshu;
	public byte[][] texiao;

	public byte yingyingX = 6, yingyingY = 8;

	byte[] yix = new byte[] { -1, -1, -1 };
	byte[] yiy = new byte[] { -1, -1, -1 };
	public static byte yiid = -1;
	public static byte yix2 = -1, yiy2 = -1;
	byte[] yidirect = new byte[] { -1, -1, -1 };
	byte[] yistate = new byte[3];
	byte yistatenum = 8;
	int xialuoX = -1, xialuoY = -1;

	byte[][] ispanduan;

	int movedirect;

	public int gameiclock3;

	public static int fenshu;
	
	byte[][] modeImg = { {}, { 1, 1, 5, 4 }, { 5, 7 }, {}, { 1 },
			{ 5, 5, 5, 5, 5, 5, 6, 6 }, { 1, 1, 3, 6, 4 }, { 1, 3 },
			{ 1, 1, 6, 1, 1 }, { 1, 1, 1, 1, 1, 1, 1 }, { 6, 4 } };

	public int yidongnum = 0;       //移动宝石个数
	boolean gamewin = false;

	int timex = 0;
	int timey = 0;
	int movex = -1;
	int movey = -1;
	int paopaoshu = 0;
	int game04 = 0;

	
	@Override
	public void Release() {
		// B through E are not null-checked, so Release expects initialize to have loaded them.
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

	@Override
	public boolean initialize() {
		isrun = true;
		gamewin = false;

		// Any difficulty above 0 takes the background from the quest world. Otherwise ditutype2
		// maps each gametype (0 to 10, 11 entries) to a background, and -1 picks one from
		// Library.throwDice(0, 3).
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

		if (!GameMedia.isMusicMute)
			GameMedia.playMusic("YY00"+ Library.throwDice(1, 3) + ".ogg", true, true);
		//读取默认底图数组
		gamedataban = GameConfig.baoshiban[0];
		// Copy the template board cell by cell so that changes made during play never alter the
		// shared GameConfig.baoshiban[0].
		gamedataban = new short[GameConfig.baoshiban[0].length][GameConfig.baoshiban[0][0].length];
		for (int i = 0; i < gamedataban.length; i++) {
			for (int j = 0; j < gamedataban[0].length; j++) {
				gamedataban[i][j] = GameConfig.baoshiban[0][i][j];
			}
		}
		gamedatakuang = GameConfig.baoshikuang[0];

		// Width comes from the column count and height from the row count. Both are cast to byte,
		// so a board larger than 127 on either side would wrap.
		Wnum = (byte)gamedataban[0].length;
		Hnum = (byte)gamedataban.length;
		bitmapModeName = GameImage.getImage("ModeName" + gametype + "_"+ (int) GameConfig.gamelanguage);
		bitmapBest = GameImage.getImage("best" + (int) GameConfig.gamelanguage);
		bitmapBestnumber = GameImage.getImage("bestnumber");

		int tempditu = ditutype;
		bitmapA = new Bitmap[6];
		bitmapA[0] = GameImage.getImage("a0_" + tempditu);
		for (int i = 1; i < bitmapA.length; i++) {
			if (i <= 4) {
				bitmapA[i] = GameImage.getImage("a" + i+ "_" + (int) GameConfig.gamelanguage);
			} else {
				bitmapA[i] = GameImage.getImage("a" + i);
			}
		}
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

		// Only backgrounds 0 and 1 have h images. For others bitmapH is not assigned here, which
		// is why Release checks it for null.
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
		initMode();

		bitmapnumber = GameImage.getImage("number");

		// Holds one sprite per cell plus two extra rows' worth per column. An 8×7 board gets 56 +
		// 16 = 72 sprites.
		gameSprite = new Sprite[Wnum * Hnum+Wnum*2];
		for (int i = 0; i < gameSprite.length; i++)  //游戏界面宝石
			gameSprite[i] = new Sprite(0, 8, GameConfig.action_1);

		texiao = new byte[Hnum][Wnum];
		gamedata = new short[Hnum][Wnum];
		teshu = new byte[10][5];
		gameEffect = new Sprite[10];
		for (int i = 0; i < gameEffect.length; i++) {
			gameEffect[i] = new Sprite(0, 6, GameConfig.action_2);
			for (int j = 0; j < 6; j++) {
				gameEffect[i].setAction(j, bitmapD[0][j]);
			}
		}
		// Each sprite's 24 frames are laid out as 0-5 from d0, 6-11 from d1, 12 from d2, 13-17
		// from d3 and 18-23 from d4.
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

		paoyi = new int[Hnum][Wnum];
		paoyispeed = new short[Wnum];
		paoyispeedY = new short[Wnum];
		texiao = new byte[Hnum][Wnum];
		gameiclock3 = 0;
		fenshu = 0;

		for (int i = 0; i < yistate.length; i++) {
			yix[i] = -1;
			yiy[i] = -1;
			yidirect[i] = -1;
			yistate[i] = 0;
		}

		lianxiaoindex = 0;

		gamebegin();

		if (gametype == 6) {
			// Mode 6 fills its bottom two rows before the no-move check, so the check sees them.
			for (int i = Hnum - 2; i < Hnum; i++) {
				for (int j = 0; j < Wnum; j++) {
					Mode6add(j, i);
				}
			}
		}

		// Regenerates the board until isnomove() is false, so play never starts without a legal
		// move.
		while (isnomove()) {
			gamebegin();
		}// 如果没有可以移动倒的位置，则重新读这关
		
		// Runs after the board is final, so mode 7 setup is not discarded by a regeneration.
		if (gametype == 7) {
			Mode7init();
		}

		//初始化数据
		paoW2 = (byte)bitmapC[0][0].getWidth();
		paoH2 = (byte)bitmapC[0][0].getHeight();
		bianW = (byte)bitmapC[3][0].getWidth();

		bgx = (short) ((GameConfig.GameScreen_Width - bitmapA[0].getWidth()) / 2 / GameConfig.f_zoomx);
		paoX = (short) ((84 + bgx) * GameConfig.f_zoom);
		if (paoX < bianW)
			paoX = bianW;
		// The board spans its cells plus one border on each side. With 7 rows, 60-pixel cells and
		// a 10-pixel border this gives 7*60 + 20 = 440.
		paoH = (short) (Hnum * paoH2 + bianW * 2);
		paoW = (short) (Wnum * paoW2 + bianW * 2);
		paoY = (short) ((GameConfig.GameScreen_Height - paoH) / 2 + bianW);
		// Centres the menu in the space between the board's inner right edge and the screen's
		// right edge.
		menuX = (short) ((GameConfig.GameScreen_Width - (paoX + paoW - bianW)) / 2 + (paoX + paoW - bianW));

		// A positive gametimemax set beforehand is kept. Only an unset or non-positive value falls
		// back to the default.
		if(gametimemax<=0) gametimemax= GameConfig.baoshitime[0];
		gametime = gametimemax;
		// Passing a null canvas only measures the clock's length without drawing it.
		gametimelong = painttime(null, false, 0);//算出时钟总长度
		tishitime = 0;
		tishitime2 = false;

		shengyinid = 0;
		shengyin = 0;
		
		// Opens the ABOUT module for quest mode on difficulty 1, or for mode 10 while it has no
		// high score.
		if ((isQuestMode && gameNandu == 1) || (gametype==10 && GameConfig.Highscore[gametype]<=0)) GameManager.forbidModule(new ABOUT((byte)(gametype + 1)));
		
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
	 * Returns the first row in column x, scanning from the top, whose value is -1 or less.
	 */
	public int returnY(int x) {
		int t = 0;
		while (t < Hnum * 2) {
			if (gamedata[t][x] <= -1)
				break;
			t++;
		}
		return t;
	}
}
