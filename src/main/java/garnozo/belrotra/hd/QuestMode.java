/*
 * Runs a level-select screen for one quest world, with six level icons over a scrolled world map
 * and a back button at the bottom. initialize loads the images, scales the icon positions to the
 * screen and marks which levels are unlocked from saved progress. onTouchEvent sets a press flag
 * on touch-down and acts on touch-up only if that same flag is set. The shared donghua counter
 * drives the slide-out drawn by paint and advanced by run, and it blocks touches while nonzero.
 * When the slide-out ends, run sets SelectMode's state and clears this module.
 */
package garnozo.belrotra.hd;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;

public class QuestMode extends Module {
	
	/**
	 * Images shared by every instance: slots 0–7 hold the screen frame and back button, 8–25 hold
	 * icon and caption pairs, 27 is the pressed highlight and 28 the lock overlay.
	 */
	static Bitmap[] bitmap;
	static final byte donghuamax = 16;
	/**
	 * Animation step: 0 is idle, 1 to 15 count up toward 16 while the screen slides out, and
	 * values above 16 count down so the slide plays in reverse.
	 */
	static byte donghua = 0;//动画
	/**
	 * Checked when the slide-out finishes; if set, it is cleared and a new SelectMode is opened
	 * with its own show flag raised.
	 */
	static boolean show = false;
	
	/**
	 * Press flags: 0–5 are the six level icons and 7 is the back button.
	 */
	boolean[] anjian = new boolean[9];
	/**
	 * Design-space centres of the six icons as X,Y pairs, scaled in place by initialize.
	 */
	int[] iconXY = new int[] {
			268, 292,//第一关
			413, 292,//第二关
			553, 292,//第三关
			205, 403,//第四关
			345, 403,//第5关
			486, 403,//第6关
	};
	/**
	 * True for each of the six levels the player may enter.
	 */
	boolean[] kaiguan = new boolean[6];
	
	@Override
	public void Release() {
		GameImage.delImageArray(bitmap);
		bitmap = null;
		GameConfig.isgameover = false;
	}
	
	@Override
	public boolean initialize() {
		bitmap = new Bitmap[29];
		bitmap[0] = GameImage.getImage("map_0");//地图
		bitmap[1] = GameImage.getImage("MainMenu1");
		bitmap[2] = GameImage.getImage("QuestA0");//题目
		bitmap[3] = GameImage.getImage("QuestA2_" + (int) GameConfig.gamelanguage);//题目
		bitmap[4] = GameImage.getImage("MainMenu2");
		bitmap[5] = GameImage.getImage("MainMenu5");//返回按钮底框
		bitmap[6] = GameImage.getImage("MainMenu6");
		bitmap[7] = GameImage.getImage("menu_back" + (int) GameConfig.gamelanguage);//返回
		// The icon for level type a goes to slot 8+2a and its language-specific caption to 9+2a,
		// so paint finds both from a level ID: ID 3 uses slots 12 and 13.
		for (int a = 0; a < 9; a++) {//步骤1: 读取关卡
			bitmap[a * 2 + 8] = GameImage.getImage("Quest" +a * 2);//图标
			bitmap[a * 2 + 9] = GameImage.getImage("Quest" + (a * 2 + 1) + "_" + (int) GameConfig.gamelanguage);//文字
		}
		bitmap[26] = GameImage.getImage("Quest18");
		bitmap[27] = GameImage.getImage("Quest19");
		bitmap[28] = GameImage.getImage("SelectMode4");
		for (int a = 0; a < anjian.length; a++) {//步骤2: 初始化触屏布尔
			anjian[a] = false;
		}
		for (int a = 0; a < iconXY.length; a++) {//步骤3: 定位XY坐标
			if (a%2 == 0) {//X
				iconXY[a] = (int) (iconXY[a] * GameConfig.f_zoomx);
			} else {//Y
				iconXY[a] = (int) (iconXY[a] * GameConfig.f_zoomy);
			}
		}
		for (int a = 0; a < kaiguan.length; a++) {//步骤4: 判断地图是否开放
			// Level a of world w is global level w*6+a: for world 1, level 2 is global 8 and opens
			// once gameguanka is at least 8.
			if (GameConfig.gameguanka >= SelectMode.Questshijie * 6 + a) {
				kaiguan[a] = true;
			} else {
				kaiguan[a] = false;
			}
		}
		if (!GameMedia.isMusicMute) {
			GameMedia.playMusic("YY001.ogg", true, true);
			GameMedia.setMusicVolume(GameConfig.music_onoff / 100f);
		}
		return true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		return false;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int xx = (int)event.getX();
		int yy = (int)event.getY();
		// Touches are ignored while any slide plays, so the screen cannot be left twice.
		if (donghua != 0) return false;//动画
		if (event.getAction() == MotionEvent.ACTION_DOWN) {//按下
			// The back button's box sits 150 scaled units from the right edge, centred on that
			// point, and reaches the bottom of the screen; touch-up recomputes the same box.
			int tempx = (int) (GameConfig.GameScreen_Width - 150 * GameConfig.f_zoomx - bitmap[5].getWidth()/2);
			int tempy = GameConfig.GameScreen_Height - bitmap[5].getHeight();
			if (Library.CollisionTest(xx, yy, tempx, tempy, tempx + bitmap[5].getWidth(), GameConfig.GameScreen_Height)) {
				anjian[7] = true;//返回
			} else {
				// Only unlocked levels get their flag set, so locked icons never respond.
				for (int a = 0; a < iconXY.length/2; a++) {
					if (Library.CollisionTest(xx, yy,
							iconXY[a * 2] - bitmap[a * 2 + 8].getWidth()/2,iconXY[a * 2 + 1] - bitmap[a * 2 + 8].getHeight()/2,
							iconXY[a * 2] + bitmap[a * 2 + 8].getWidth()/2,iconXY[a * 2 + 1] + bitmap[a * 2 + 8].getHeight()/2)) {
						if (kaiguan[a] == true) {
							anjian[a] = true;
						}
					}
				}
			}
			return true;
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			int tempx = (int) (GameConfig.GameScreen_Width - 150 * GameConfig.f_zoomx - bitmap[5].getWidth()/2);
			int tempy = GameConfig.GameScreen_Height - bitmap[5].getHeight();
			if (Library.CollisionTest(xx, yy, tempx, tempy, tempx + bitmap[5].getWidth(), GameConfig.GameScreen_Height)) {
				// Starting donghua at 1 lets run count it up to 16, which ends the screen.
				if (anjian[7] == true) {
					donghua = 1;
					GameMedia.playSound(0,false);					
				}
			} else {
				for (int a = 0; a < iconXY.length/2; a++) {
					if (Library.CollisionTest(xx, yy,
							iconXY[a * 2] - bitmap[a * 2 + 8].getWidth()/2,iconXY[a * 2 + 1] - bitmap[a * 2 + 8].getHeight()/2,
							iconXY[a * 2] + bitmap[a * 2 + 8].getWidth()/2,iconXY[a * 2 + 1] + bitmap[a * 2 + 8].getHeight()/2)) {
						if (anjian[a] == true) {
							Game.gameguanka = (byte) (SelectMode.Questshijie * 6 + a);//关卡
							Game.gametype = GameConfig.gameguankaID[SelectMode.Questshijie][a];//id
							Game.gameNandu = GameConfig.gameguankaNandu[SelectMode.Questshijie][a];//难度
							// Only unlocked icons can be flagged, so this holds only when the
							// index equals gameguanka, the newest level: it opens a dialog first,
							// while earlier levels start a Game directly.
							if (SelectMode.Questshijie * 6 + a >= GameConfig.gameguanka) {
								Game.isQuestMode = true;
							} else {
								Game.isQuestMode = false;
							}
							if (Game.isQuestMode) {
								GameManager.forbidModule(new DialogModule(SelectMode.Questshijie * 6 + a));
							} else {
								GameManager.ResetToRunModule(new Game());
							}
							GameMedia.playSound(0, false);
						}						
					}
				}				
			}			
			// Clearing every flag after any release means a press fires only when released over
			// the same button.
			for (int a = 0; a < anjian.length; a++) {
				anjian[a] = false;
			}
			return false;
		}
		return false;
	}
	
	@Override
	public void paint(Canvas canvas) {
		// This works out to about the map width minus the world's stored X, so after the width is
		// subtracted the map's corner lands near minus that X; Y follows the same rule.
		int tempx = (int) (bitmap[0].getWidth()/2 + (bitmap[0].getWidth()/2 - SelectMode.xiaodituXY[SelectMode.Questshijie * 2]));
		int tempy = (int) (bitmap[0].getHeight()/2 + (bitmap[0].getHeight()/2 - SelectMode.xiaodituXY[SelectMode.Questshijie * 2 + 1]));
		Library.drawImage(canvas, bitmap[0], tempx - bitmap[0].getWidth(), tempy - bitmap[0].getHeight(), 2.0f, 2.0f, 255, 0, 0, 0);
		// Values above 16 fold back into 1–16 so the reverse slide reuses the same offsets: 20 is
		// drawn as step 4.
		int tempindex = donghua;
		if (tempindex > donghuamax) {
			tempindex -= donghuamax;
		}
		// At step 16 every panel is fully moved out, so only the map is drawn.
		if (tempindex != donghuamax) {
			Rect fenge = null;
			Rect jianqu = null;
			tempx = GameConfig.GameScreen_Width/2;
			// Each panel moves by step/16 of its own size: at step 8 the title rises by half its
			// height.
			tempy = 0 - bitmap[2].getHeight()*tempindex/donghuamax;
			canvas.drawBitmap(bitmap[2], tempx - bitmap[2].getWidth()/2, tempy, null);
			canvas.drawBitmap(bitmap[3], tempx - bitmap[3].getWidth()/2, tempy + 6 * GameConfig.f_zoom, null);
			tempx = 0 - bitmap[1].getWidth()*tempindex/donghuamax;
			canvas.drawBitmap(bitmap[1], tempx, tempy, null);
			tempx = GameConfig.GameScreen_Width - bitmap[1].getWidth() + bitmap[1].getWidth()*tempindex/donghuamax;
			tempy = 0;
			Library.drawImage(canvas, bitmap[1], tempx, tempy, -1.0f, 1.0f, 255, 0, 0, 0);
			int tempyiy = bitmap[5].getHeight()*tempindex/donghuamax;
			fenge = new Rect(0, 0, bitmap[4].getWidth(), bitmap[4].getHeight());
			jianqu = new Rect(0, GameConfig.GameScreen_Height - bitmap[4].getHeight() + tempyiy, GameConfig.GameScreen_Width, GameConfig.GameScreen_Height + tempyiy);
			canvas.drawBitmap(bitmap[4], fenge, jianqu, null);
			
			tempx = (int) (GameConfig.GameScreen_Width - 150 * GameConfig.f_zoomx - bitmap[5].getWidth()/2);
			tempy = GameConfig.GameScreen_Height - bitmap[5].getHeight() + tempyiy;
			// The back button's base swaps images while it is held.
			canvas.drawBitmap(bitmap[anjian[7]?5:6], tempx, tempy, null);
			canvas.drawBitmap(bitmap[7], tempx + bitmap[5].getWidth()/2 - bitmap[7].getWidth()/2, tempy + bitmap[5].getHeight()/2 - bitmap[7].getHeight()/2 + 16*GameConfig.f_zoom, null);
			for (int a = 0; a < iconXY.length/2; a++) {
				if (anjian[a]) {
					// The highlight is drawn at 1.5 times size and shifted up-left by a quarter of
					// its size, half the extra that the scale adds.
					tempx = bitmap[27].getWidth()/4;
					tempy = bitmap[27].getHeight()/4;
					// Alpha fades with the slide: 255 at step 0, 128 at step 8, 0 at step 16.
					Library.drawImage(canvas, bitmap[27], iconXY[a * 2] - bitmap[27].getWidth()/2 - tempx, iconXY[a * 2 + 1] - bitmap[27].getHeight()/2 - tempy, 1.5f, 1.5f, 255 - tempindex*255/donghuamax, 0, 0, 0);
				}
				// Art is chosen by the level's type ID, not its slot; a pressed icon is drawn 1.2
				// times larger and shifted back by a tenth of its size, half of what that scale
				// adds.
				int tempx3 = anjian[a] ? bitmap[(GameConfig.gameguankaID[SelectMode.Questshijie][a] - 1) * 2 + 8].getWidth() / 10 : 0;
				int tempy3 = anjian[a] ? bitmap[(GameConfig.gameguankaID[SelectMode.Questshijie][a] - 1) * 2 + 8].getHeight() / 10 : 0;
				Library.drawImage(canvas, bitmap[(GameConfig.gameguankaID[SelectMode.Questshijie][a] - 1) * 2 + 8],
						iconXY[a * 2] - bitmap[(GameConfig.gameguankaID[SelectMode.Questshijie][a] - 1) * 2 + 8].getWidth()/2 - tempx3,
						iconXY[a * 2 + 1] - bitmap[(GameConfig.gameguankaID[SelectMode.Questshijie][a] - 1) * 2 + 8].getHeight()/2 - tempy3,
							anjian[a]?1.2f:1, anjian[a]?1.2f:1, 255 - tempindex*255/donghuamax, 0, 0, 0);
				
				// Locked levels show the lock overlay on the icon instead of the caption.
				if (kaiguan[a] == false) {
					Library.drawImage(canvas, bitmap[28], iconXY[a * 2] - bitmap[28].getWidth()/2, iconXY[a * 2 + 1] - bitmap[28].getHeight()/2, 1f, 1f, 255 - tempindex*255/donghuamax, 0, 0, 0);
				} else {
					tempx3 = anjian[a] ? bitmap[(GameConfig.gameguankaID[SelectMode.Questshijie][a] - 1) * 2 + 9].getWidth() / 10 : 0;
					tempy3 = anjian[a] ? bitmap[(GameConfig.gameguankaID[SelectMode.Questshijie][a] - 1) * 2 + 9].getHeight() / 10 : 0;
					Library.drawImage(canvas, bitmap[(GameConfig.gameguankaID[SelectMode.Questshijie][a] - 1) * 2 + 9],
							iconXY[a * 2] - bitmap[(GameConfig.gameguankaID[SelectMode.Questshijie][a] - 1) * 2 + 9].getWidth()/2 - tempx3,
							iconXY[a * 2 + 1] + (int)(24*GameConfig.f_zoom) - tempy3,
								anjian[a]?1.2f:1, anjian[a]?1.2f:1, 255 - tempindex*255/donghuamax, 0, 0, 0);
				}			
			}			
		}
	}
	
	@Override
	public void run() {
		// The slide-out advances one step per call; on reaching 16 it sets SelectMode's stage and
		// animation values and clears the current module.
		if (donghua > 0 && donghua < donghuamax) {
			donghua++;
			if (donghua == donghuamax) {//需要跳转
				SelectMode.Questmode = 5;
				SelectMode.Questmodedonghua = SelectMode.QuestmodedonghuaMax[SelectMode.Questmode];
				SelectMode.logodonghua = true;
				GameManager.ChangeModule(null);
				if (show) {
					show = false;
					SelectMode.show = true;
					GameManager.ChangeModule(new SelectMode());
				}
			}
			return;
		}
		// Counting down stops at 0 once it meets 16, so a start value of 32 shows the screen
		// sliding in from fully hidden.
		if (donghua > donghuamax) {//反方向播放
			donghua--;
			if (donghua == donghuamax) {
				donghua = 0;
			}
		}
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent msg) {
		return false;
	}
}
