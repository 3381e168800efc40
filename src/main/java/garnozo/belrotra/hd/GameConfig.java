/*
 * Holds the game's shared static settings and lookup tables: screen sizes and scale factors, one
 * shared Paint, stage map and difficulty grids, numbered constants for game states, warnings,
 * menus, help pages and sounds, and frame data for sprite animations. Nothing here runs logic, so
 * other classes read and assign these statics directly, and any change to a non-final field is
 * seen everywhere at once. The stage grids gameguankaID and gameguankaNandu are both 4 rows by 6
 * entries, which gives 24 cells, the same as gameguankamax; entries at the same position belong
 * together. Every animation table, starting with action_1 (four actions of 1, 3, 1 and 3 frames),
 * is indexed by action, then frame, then a flat int list whose length is a multiple of nine.
 */
package garnozo.belrotra.hd;

import android.graphics.Paint;

public class GameConfig {

	/**
	 * NORMAL, STAND and ATTACK each take a distinct bit (1, 2, 4), so they can be combined or
	 * tested with a mask, while NONE is 0 and sets no bit.
	 */
	public final static byte SPRITE_STATE_NONE = 0;
	public final static byte SPRITE_STATE_NORMAL = 1;
	public final static byte SPRITE_STATE_STAND = 2;
	public final static byte SPRITE_STATE_ATTACK = 4;

	static boolean TEST_MODE = false;

	/**
	 * A single Paint instance shared by all callers; Paint is mutable, so a color, alpha or style
	 * set by one drawing step stays in effect for the next one unless it is reset.
	 */
	static Paint paint = new Paint();

	/** 用来判断是否是玩家模式 */
	static boolean isPlayjia = true;

	/**
	 * No initializer, so both start at 0 and hold nothing useful until some other code assigns
	 * them.
	 */
	static int GameScreen_Width;
	static int GameScreen_Height;

	/**
	 * Fixed reference resolution of 854 by 480, kept apart from the real screen size held in the
	 * two fields above.
	 */
	static int ORGScreen_Width = 854;
	static int ORGScreen_Height = 480;

	/** 帧间隔 */
	static int Sleep_time = 60;

	/**
	 * All three factors start at 1, meaning no scaling; separate x and y factors let the two axes
	 * be scaled by different amounts.
	 */
	static float f_zoom = 1;
	static float f_zoomx = 1;
	static float f_zoomy = 1;

	static byte gamelanguage = 0;
	static int iclock = 0;

	static boolean isgameover = false;

	/** 当前关数 */
	static byte gameguanka = 0;

	/** 每一关的地图ID */
	static byte[][] gameguankaID = {{9,6,7,5,8,1},
									{9,8,4,3,7,2},
									{5,1,7,4,3,6},
									{1,2,4,5,8,3},
	};

	/** 每一关各场景难度 */
	static byte[][] gameguankaNandu = {{1,1,1,1,1,1},
									   {2,2,1,1,2,1},
									   {2,2,3,2,2,2},
									   {3,2,3,3,3,3},
	};

	/** 关数 */
	public static final byte gameguankamax = 24;

	public static boolean donghuaSpeed = true;

	/** 屏幕坐标x */
	static int Screen_x = 0;
	/** 屏幕坐标y */
	static int Screen_y = 0;

	/** 游戏中状态*/
	public static final byte Game_0 = 0;
	/**
	 * Game_0 to Game_10 are the consecutive values 0 to 10, so each state equals its own suffix
	 * and the full set fits an eleven-entry array.
	 */
	public static final byte Game_1 = 1;
	public static final byte Game_2 = 2;
	public static final byte Game_3 = 3;
	public static final byte Game_4 = 4;
	public static final byte Game_5 = 5;

	public static final byte Game_6 = 6;

	public static final byte Game_7 = 7;

	public static final byte Game_8 = 8;

	public static final byte Game_9 = 9;
	public static final byte Game_10 = 10;
	/**
	 * Sentinel placed in the second and third slots of an animation group instead of a real
	 * offset; its huge negative value cannot clash with the small offsets used elsewhere in these
	 * tables, which run from -56 to 16.
	 */
	public static final int HCENTER = -987654321;

	/**
	 * Ten pairs, valid indexes 0 to 9, with each value between 1 and 4; the table has one row
	 * fewer than there are Game_ state constants.
	 */
	public static final byte[][] Game_3daxiao={{2,2},{3,3},{1,4},{3,3},{3,2},{2,2},{3,2},{2,2},{2,4},{2,4}};

	/**
	 * Warning kinds take the distinct values 0 to 5, so they can be compared directly or used as
	 * indexes.
	 */
	public static final byte Warning_Exit = 0;// 退出游戏
	public static final byte Warning_LockMode = 1;// 装备需要解锁
	public static final byte Warning_Gameover = 2;//游戏结束
	public static final byte Warning_Complete = 3;//通关
	public static final byte Warning_backmenu = 4;//返回上一层
	public static final byte Warning_Levelup = 5;//升级


	public static final byte Menu_MainMENU = 1;//主菜单

	/**
	 * About_about is 0, and each About_helpN equals N + 1; for example About_help4 is 5 and
	 * About_help10 is 11, giving twelve pages in all.
	 */
	public static final byte About_about=0;
	public static final byte About_help0=1;
	public static final byte About_help1=2;
	public static final byte About_help2=3;
	public static final byte About_help3=4;
	public static final byte About_help4=5;
	public static final byte About_help5=6;
	public static final byte About_help6=7;
	public static final byte About_help7=8;
	public static final byte About_help8=9;
	public static final byte About_help9=10;
	public static final byte About_help10=11;

	/**
	 * The five sound ids are 0 to 4 with no gaps.
	 */
	public static final byte Sound_begin=0;
	public static final byte Sound_fail=1;
	public static final byte Sound_point=2;
	public static final byte Sound_suc=3;
	public static final byte Sound_press=4;

	/**
	 * Sound_mid is a byte, so it can only hold values up to 127; the two on/off flags start at 0.
	 */
	public static byte Sound_mid=100;
	public static byte Sound_onoff=0;
	public static byte music_onoff=0;

	/** 最高排名 */
	public static int[] Highscore = new int[11];

	/**
	 * Each of the three garnozo tables has exactly one outer entry.
	 */
	public static int[] baoshitime = {1000};
	/**
	 * The single entry holds 7 rows of 8 shorts, all 0 when created; that shape matches the first
	 * seven rows of baoshikuang below.
	 */
	public static short[][][] baoshiban = {{new short[8],new short[8],new short[8],new short[8],new short[8],new short[8],new short[8]}};
	/**
	 * The single entry has 8 rows; the first seven hold 8 values each, but the last holds only 3,
	 * so a loop over this table must use each row's own length, not a fixed 8.
	 */
	public static int[][][] baoshikuang =
	{
			{
				{410010,100020,100030,100040,100050,100060,100070,120071},
				{400000,0,0,0,0,0,0,200072},
				{400001,0,0,0,0,0,0,200073},
				{400002,0,0,0,0,0,0,200074},
				{400003,0,0,0,0,0,0,200075},
				{400004,0,0,0,0,0,0,200076},
				{340005,300006,300016,300026,300036,300046,300056,230066},
				{0,0,26},
			},
	};


    /**
     * Index i holds the character for digit i, so number_char[7] is '7'; this turns one decimal
     * digit into a char without arithmetic.
     */
    public final static char[] number_char = new char[]
    {'0','1','2','3','4','5','6','7','8','9'};

    /**
     * Same digits at indexes 0 to 9, plus '/' at index 10, so a slash can be picked from the same
     * table as the digits.
     */
    public final static char[] number_char2 = new char[]
    {'0','1','2','3','4','5','6','7','8','9','/'};


	// 每帧由若干9个一组的数据组成
	public static int[][][] action_1 = {
			{ { 0, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0, }, },
			{ { 1, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0, },
			  { 2, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0, },
			  { 3, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0, }, },
			{ { 0, HCENTER, HCENTER, 50, 50, 255, 0, 0, 0, }, },
			{ { 4, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0, },
			  { 5, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0, },
			  { 6, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0, }, },
	};

	/**
	 * Four actions of 8, 1, 1 and 8 frames; the last action repeats the images of the first but
	 * with 130 in the fourth and fifth slots, compared with 100.
	 */
	public static int[][][] action_4 = {
			{ { 0, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0, },
			  { 1, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0, },
			  { 2, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0, },
			  { 3, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0, },
			  { 4, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0, },
			  { 5, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0, },
			  { 6, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0, },
			  { 7, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0, },},
			{ { 7, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0, }, },
			{ { 0, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0, }, },
			{ { 0, HCENTER, HCENTER, 130, 130, 255, 0, 0, 0, },
			  { 1, HCENTER, HCENTER, 130, 130, 255, 0, 0, 0, },
			  { 2, HCENTER, HCENTER, 130, 130, 255, 0, 0, 0, },
			  { 3, HCENTER, HCENTER, 130, 130, 255, 0, 0, 0, },
			  { 4, HCENTER, HCENTER, 130, 130, 255, 0, 0, 0, },
			  { 5, HCENTER, HCENTER, 130, 130, 255, 0, 0, 0, },
			  { 6, HCENTER, HCENTER, 130, 130, 255, 0, 0, 0, },
			  { 7, HCENTER, HCENTER, 130, 130, 255, 0, 0, 0, }, }, };

	/**
	 * One action of six single-group frames, showing images 0 to 5 in order.
	 */
	public static int[][][] action_2 = { { { 0, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0, },
			  { 1, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0, },
			  { 2, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0, },
			  { 3, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0, },
			  { 4, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0, },
			  { 5, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0, }, }, };

	/**
	 * Four actions of 6, 6, 12 and 11 frames. The third keeps image 12 on every frame while the
	 * fourth and fifth slots grow from 100 to 395 and the sixth falls from 255 to 10. The fourth
	 * runs images 18 to 23 and then 13 to 17.
	 */
	public static int[][][] action_3 = {
			{ { 0, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0, },
			  { 1, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0, },
			  { 2, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0, },
			  { 3, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0, },
			  { 4, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0, },
			  { 5, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0, }, },
			{ { 6, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0, },
			  { 7, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0, },
			  { 8, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0, },
			  { 9, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0, },
			  { 10, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0, },
			  { 11, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0, }, },
			{ { 12, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0, },
			  { 12, HCENTER, HCENTER, 150, 150, 230, 0, 0, 0, },
			  { 12, HCENTER, HCENTER, 195, 195, 215, 0, 0, 0, },
			  { 12, HCENTER, HCENTER, 235, 235, 180, 0, 0, 0, },
			  { 12, HCENTER, HCENTER, 270, 270, 160, 0, 0, 0, },
			  { 12, HCENTER, HCENTER, 300, 300, 130, 0, 0, 0, },
			  { 12, HCENTER, HCENTER, 325, 325, 100, 0, 0, 0, },
			  { 12, HCENTER, HCENTER, 345, 345, 70, 0, 0, 0, },
			  { 12, HCENTER, HCENTER, 365, 365, 55, 0, 0, 0, },
			  { 12, HCENTER, HCENTER, 380, 380, 40, 0, 0, 0, },
			  { 12, HCENTER, HCENTER, 390, 390, 25, 0, 0, 0, },
			  { 12, HCENTER, HCENTER, 395, 395, 10, 0, 0, 0, }, },
			{ { 18, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0, },
			  { 19, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0, },
			  { 20, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0, },
			  { 21, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0, },
			  { 22, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0, },
			  { 23, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0, },
			  { 13, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0, },
			  { 14, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0, },
			  { 15, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0, },
			  { 16, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0, },
			  { 17, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0, }, }, };


	/**
	 * Two actions of 5 and 6 frames. In the second, the first five frames carry two groups (18
	 * values), and the last frame carries only one. The added group's third slot steps by 6, from
	 * -26 to -56, and its sixth slot drops to 200 and then 140 on the last two frames.
	 */
	public static int[][][] Mode1_action = { { { 1, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0, },
			  { 2, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0, },
			  { 3, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0, },
			  { 4, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0, },
			  { 5, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0, }, },
			{ { 1, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0,
			    6, -40, -26, 100, 100, 255, 0, 0, 0, },
			  { 2, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0,
			    7, -40, -32, 100, 100, 255, 0, 0, 0, },
			  { 3, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0,
			    8, -40, -38, 100, 100, 255, 0, 0, 0, },
			  { 4, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0,
			    9, -40, -44, 100, 100, 255, 0, 0, 0, },
			  { 5, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0,
			    6, -40, -50, 100, 100, 200, 0, 0, 0, },
			  { 7, -40, -56, 100, 100, 140, 0, 0, 0, }, }, };


	/**
	 * Three actions of 1, 4 and 8 frames; in the third, the fourth and fifth slots rise from 100
	 * to 170 (100, 100, 110, 120, 130, 140, 160, 170).
	 */
	public static int[][][] Mode2_action = { { { 3, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0, }, },
			{ { 0, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0, },
			  { 1, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0, },
			  { 2, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0, },
			  { 3, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0, }, },
			{ { 4, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0, },
			  { 5, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0, },
			  { 6, HCENTER, HCENTER, 110, 110, 255, 0, 0, 0, },
			  { 7, HCENTER, HCENTER, 120, 120, 255, 0, 0, 0, },
			  { 8, HCENTER, HCENTER, 130, 130, 255, 0, 0, 0, },
			  { 9, HCENTER, HCENTER, 140, 140, 255, 0, 0, 0, },
			  { 10, HCENTER, HCENTER, 160, 160, 255, 0, 0, 0, },
			  { 11, HCENTER, HCENTER, 170, 170, 255, 0, 0, 0, }, }, };


	/**
	 * One action of six frames; after the first frame each has a second group whose third slot
	 * steps by 15, from -51 to 9, and whose sixth slot falls to 160 on the last frame.
	 */
	public static int[][][] Mode3_action = {
			{
				{ 3, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0, },
				{ 4, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0,
				  0, -44, -51, 100, 100, 255, 0, 0, 0, },
				{ 5, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0,
				  1, -44, -36, 100, 100, 255, 0, 0, 0, },
				{ 6, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0,
				  1, -44, -21, 100, 100, 255, 0, 0, 0, },
				{ 7, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0,
				  2, -44, -6, 100, 100, 255, 0, 0, 0, },
				{ 8, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0,
				  2, -44, 9, 100, 100, 160, 0, 0, 0, },
			},
	};

	/**
	 * Two actions of 12 and 6 frames. Each frame has four groups (36 values), and frames in the
	 * second action add a fifth group (45 values) showing images 12 to 17. The second and third
	 * groups use the same image, but one sits at x -53 with 100 in its fourth slot and the other
	 * at x 8 with -100. The fourth group pairs 31 with 100 rather than equal values.
	 */
	public static int[][][] Mode5_action = {
			{
				{ 5, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0,
				  0, -53, -46, 100, 100, 255, 0, 0, 0,
				  0, 8, -46, -100, 100, 255, 0, 0, 0,
				  11, HCENTER, HCENTER, 31, 100, 255, 0, 0, 0, },
				{ 6, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0,
				  0, -53, -46, 100, 100, 255, 0, 0, 0,
				  0, 8, -46, -100, 100, 255, 0, 0, 0,
				  11, HCENTER, HCENTER, 31, 100, 255, 0, 0, 0, },
				{ 7, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0,
				  1, -53, -46, 100, 100, 255, 0, 0, 0,
				  1, 8, -46, -100, 100, 255, 0, 0, 0,
				  11, HCENTER, HCENTER, 31, 100, 255, 0, 0, 0, },
				{ 8, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0,
				  1, -53, -46, 100, 100, 255, 0, 0, 0,
				  1, 8, -46, -100, 100, 255, 0, 0, 0,
				  11, HCENTER, HCENTER, 31, 100, 255, 0, 0, 0, },
				{ 9, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0,
				  2, -53, -46, 100, 100, 255, 0, 0, 0,
				  2, 8, -46, -100, 100, 255, 0, 0, 0,
				  11, HCENTER, HCENTER, 31, 100, 255, 0, 0, 0, },
				{ 10, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0,
				  2, -53, -46, 100, 100, 255, 0, 0, 0,
				  2, 8, -46, -100, 100, 255, 0, 0, 0,
				  11, HCENTER, HCENTER, 31, 100, 255, 0, 0, 0, },
				{ 5, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0,
				  3, -53, -46, 100, 100, 255, 0, 0, 0,
				  3, 8, -46, -100, 100, 255, 0, 0, 0,
				  11, HCENTER, HCENTER, 31, 100, 255, 0, 0, 0, },
				{ 6, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0,
				  4, -53, -46, 100, 100, 255, 0, 0, 0,
				  4, 8, -46, -100, 100, 255, 0, 0, 0,
				  11, HCENTER, HCENTER, 31, 100, 255, 0, 0, 0, },
				{ 7, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0,
			      3, -53, -46, 100, 100, 255, 0, 0, 0,
				  3, 8, -46, -100, 100, 255, 0, 0, 0,
				  11, HCENTER, HCENTER, 31, 100, 255, 0, 0, 0, },
				{ 8, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0,
			      2, -53, -46, 100, 100, 255, 0, 0, 0,
				  2, 8, -46, -100, 100, 255, 0, 0, 0,
				  11, HCENTER, HCENTER, 31, 100, 255, 0, 0, 0, },
				{ 9, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0,
			      1, -53, -46, 100, 100, 255, 0, 0, 0,
				  1, 8, -46, -100, 100, 255, 0, 0, 0,
				  11, HCENTER, HCENTER, 31, 100, 255, 0, 0, 0, },
				{ 10, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0,
				  0, -53, -46, 100, 100, 255, 0, 0, 0,
				  0, 8, -46, -100, 100, 255, 0, 0, 0,
				  11, HCENTER, HCENTER, 31, 100, 255, 0, 0, 0, }, },
			{
				{ 5, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0,
				  3, -53, -46, 100, 100, 255, 0, 0, 0,
				  3, 8, -46, -100, 100, 255, 0, 0, 0,
				  11, HCENTER, HCENTER, 31, 100, 255, 0, 0, 0,
				  12, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0 },
				{ 6, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0,
				  4, -53, -46, 100, 100, 255, 0, 0, 0,
				  4, 8, -46, -100, 100, 255, 0, 0, 0,
				  11, HCENTER, HCENTER, 31, 100, 255, 0, 0, 0,
				  13, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0 },
				{ 7, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0,
				  3, -53, -46, 100, 100, 255, 0, 0, 0,
				  3, 8, -46, -100, 100, 255, 0, 0, 0,
				  11, HCENTER, HCENTER, 31, 100, 255, 0, 0, 0,
				  14, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0 },
				{ 8, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0,
				  2, -53, -46, 100, 100, 255, 0, 0, 0,
				  2, 8, -46, -100, 100, 255, 0, 0, 0,
				  11, HCENTER, HCENTER, 31, 100, 255, 0, 0, 0,
				  15, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0 },
				{ 9, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0,
				  1, -53, -46, 100, 100, 255, 0, 0, 0,
				  1, 8, -46, -100, 100, 255, 0, 0, 0,
				  11, HCENTER, HCENTER, 31, 100, 255, 0, 0, 0,
				  16, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0 },
				{ 10, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0,
				  0, -53, -46, 100, 100, 255, 0, 0, 0,
				  0, 8, -46, -100, 100, 255, 0, 0, 0,
				  11, HCENTER, HCENTER, 31, 100, 255, 0, 0, 0,
				  17, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0 }, },
	};

	/**
	 * Four actions of 1, 1, 6 and 6 frames. The fourth repeats the third's groups and adds one
	 * more per frame, with images cycling 11 to 14 and a third slot stepping from -26 to -56, the
	 * same steps used in Mode1_action.
	 */
	public static int[][][] Mode6_action = { { { 0, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0, }, },
			{ { 1, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0, }, },
			{ { 5, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0, },
			  { 6, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0,
			    2, -44, -51, 100, 100, 255, 0, 0, 0, },
			  { 7, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0,
			    3, -44, -36, 100, 100, 255, 0, 0, 0, },
			  { 8, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0,
			    3, -44, -21, 100, 100, 255, 0, 0, 0, },
			  { 9, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0,
			    4, -44, -6, 100, 100, 255, 0, 0, 0, },
			  { 10, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0,
			    4, -44, 9, 100, 100, 160, 0, 0, 0, }, },
			{ { 5, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0,
			    11, -40, -26, 100, 100, 255, 0, 0, 0, },
			  { 6, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0,
			    2, -44, -51, 100, 100, 255, 0, 0, 0,
			    12, -40, -32, 100, 100, 255, 0, 0, 0, },
			  { 7, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0,
			    3, -44, -36, 100, 100, 255, 0, 0, 0,
			    13, -40, -38, 100, 100, 255, 0, 0, 0, },
			  { 8, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0,
			    3, -44, -21, 100, 100, 255, 0, 0, 0,
			    14, -40, -44, 100, 100, 255, 0, 0, 0, },
			  { 9, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0,
			    4, -44, -6, 100, 100, 255, 0, 0, 0,
			    11, -40, -50, 100, 100, 200, 0, 0, 0, },
			  { 10, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0,
			    4, -44, 9, 100, 100, 160, 0, 0, 0,
			    12, -40, -56, 100, 100, 140, 0, 0, 0, }, }, };

	/**
	 * Two actions of 1 and 3 frames, each frame a single centered group.
	 */
	public static int[][][] Mode7_action = { { { 0, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0, }, },
			{ { 1, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0, },
			  { 2, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0, },
			  { 3, HCENTER, HCENTER, 100, 100, 255, 0, 0, 0, }, }, };


	/**
	 * The first action has six frames of five groups. The first group is image 0 at (-52, -52),
	 * and the other four sit at (-52, -52), (16, -52), (16, 16) and (-52, 16). Their images shift
	 * one step per frame through the cycle 2 to 7; for example, frame 0 shows 3, 4, 5, 6 and frame
	 * 2 shows 5, 6, 7, 2. After six frames the cycle is back where it started. The second action
	 * has seven frames whose fourth and fifth slots grow from 120 to 900, and only its second
	 * frame has two groups.
	 */
	public static int[][][] Mode8_action = {
			{
				{ 0, -52, -52, 100, 100, 255, 0, 0, 0,
				  3, -52, -52, 100, 100, 255, 0, 0, 0,
				  4, 16, -52, 100, 100, 255, 0, 0, 0,
				  5, 16, 16, 100, 100, 255, 0, 0, 0,
				  6, -52, 16, 100, 100, 255, 0, 0, 0, },
				{ 0, -52, -52, 100, 100, 255, 0, 0, 0,
				  4, -52, -52, 100, 100, 255, 0, 0, 0,
				  5, 16, -52, 100, 100, 255, 0, 0, 0,
				  6, 16, 16, 100, 100, 255, 0, 0, 0,
				  7, -52, 16, 100, 100, 255, 0, 0, 0, },
				{ 0, -52, -52, 100, 100, 255, 0, 0, 0,
				  5, -52, -52, 100, 100, 255, 0, 0, 0,
				  6, 16, -52, 100, 100, 255, 0, 0, 0,
				  7, 16, 16, 100, 100, 255, 0, 0, 0,
				  2, -52, 16, 100, 100, 255, 0, 0, 0, },
				{ 0, -52, -52, 100, 100, 255, 0, 0, 0,
				  6, -52, -52, 100, 100, 255, 0, 0, 0,
				  7, 16, -52, 100, 100, 255, 0, 0, 0,
				  2, 16, 16, 100, 100, 255, 0, 0, 0,
				  3, -52, 16, 100, 100, 255, 0, 0, 0, },
				{ 0, -52, -52, 100, 100, 255, 0, 0, 0,
				  7, -52, -52, 100, 100, 255, 0, 0, 0,
				  2, 16, -52, 100, 100, 255, 0, 0, 0,
				  3, 16, 16, 100, 100, 255, 0, 0, 0,
				  4, -52, 16, 100, 100, 255, 0, 0, 0, },
				{ 0, -52, -52, 100, 100, 255, 0, 0, 0,
				  2, -52, -52, 100, 100, 255, 0, 0, 0,
				  3, 16, -52, 100, 100, 255, 0, 0, 0,
				  4, 16, 16, 100, 100, 255, 0, 0, 0,
				  5, -52, 16, 100, 100, 255, 0, 0, 0, }, },
			{
				{ 0, HCENTER, HCENTER, 120, 120, 150, 0, 0, 0, },
				{ 0, HCENTER, HCENTER, 160, 160, 50, 0, 0, 0,
				  1, HCENTER, HCENTER, 120, 120, 255, 0, 0, 0 },
				{ 1, HCENTER, HCENTER, 240, 240, 255, 0, 0, 0 },
				{ 1, HCENTER, HCENTER, 380, 380, 255, 0, 0, 0 },
				{ 1, HCENTER, HCENTER, 640, 640, 255, 0, 0, 0 },
				{ 1, HCENTER, HCENTER, 780, 780, 255, 0, 0, 0 },
				{ 1, HCENTER, HCENTER, 900, 900, 255, 0, 0, 0 }, },
	};

}
