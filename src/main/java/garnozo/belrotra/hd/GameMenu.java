/*
 * Runs the main menu screen. For type 1, initialize loads the menu bitmaps, music and sound
 * effects. paint then draws an animated backdrop, a logo and five buttons, and onTouchEvent turns
 * a press followed by a release inside the same box into a module change. The static counter
 * donghua ties these together: while it is nonzero, touches are ignored and paint shifts the bars
 * and buttons by donghua/16 of their size, and when run counts it up to 16 it opens SelectMode.
 * The static bitmap arrays are shared by all instances, must be loaded by initialize before paint
 * or a touch reads them, and are freed by Release.
 */
package garnozo.belrotra.hd;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.belrotra.ExternalMethods;

public class GameMenu extends Module {
	/**
	 * Menu variant. Only 1 has setup in initialize, and only 1 shows the extra play button in
	 * paint.
	 */
	byte i_type;
	/**
	 * Pressed flags for the five buttons: 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-centre,
	 * 4 bottom-right. They are set on ACTION_DOWN, checked and cleared on ACTION_UP, and read by
	 * paint to pick each button's pressed image.
	 */
	boolean[] anjian = new boolean[5];
	final static byte donghuamax = 16;
	/**
	 * Animation counter shared across instances: 0 is idle, 1 to 15 slide the menu out, and values
	 * above 16 count back down to 16 and are then reset to 0.
	 */
	static byte donghua = 0;
	/**
	 * Slot 0 is the backdrop and 1 to 14 are the bars, buttons and labels; the names for slots 9
	 * and up carry the language suffix.
	 */
	static Bitmap[] bitmap;
	static Bitmap[] bitmap2;
	/**
	 * Passed to paintbg as bg2: slot 1 is tiled across the screen, and slots 2 and 3 bob
	 * vertically.
	 */
	static Bitmap[] bitmapMainMenu;
	/**
	 * Six frames that paintlogo plays during the last six ticks of every 60.
	 */
	static Bitmap[] bitmaplogo;
	static Bitmap[] bitmaptitle;
	static Bitmap[] title_shu;
	static Bitmap bitmaplayplus;

	public GameMenu(byte type) {
		i_type = type;
	}

	/**
	 * Frees each bitmap loaded by initialize and nulls the static references, so paint needs
	 * initialize to run again afterwards; it also clears GameConfig.isgameover.
	 */
	public void Release() {
		GameImage.delImageArray(bitmap);
		bitmap = null;
		
		GameImage.delImageArray(bitmap2);
		bitmap2 = null;
		
		GameImage.delImageArray(bitmaplogo);
		GameImage.delImageArray(bitmaptitle);
		GameImage.delImageArray(title_shu);
		GameImage.delImageArray(bitmapMainMenu);
		
		bitmapMainMenu = null;
		bitmaplogo = null;
		bitmaptitle = null;
		title_shu = null;

		GameImage.delImage(bitmaplayplus);
		bitmaplayplus = null;
		GameConfig.isgameover = false;
	}

	/**
	 * Loads resources only for type 1, and any other type does nothing; it always returns true.
	 */
	public boolean initialize() {
		switch (i_type) {
		case 1:
			bitmap = new Bitmap[15];
			bitmap[0] = GameImage.getImage("menubg");
			// Loads MainMenu1 to MainMenu14; from 9 on, an underscore and the language value are
			// appended to the name.
			for (int i = 1; i < bitmap.length; i++) {
				bitmap[i] = GameImage.getImage("MainMenu" + i 
						+ (i >= 9 ?("_" + GameConfig.gamelanguage) : ""));
			}

			bitmap2 = new Bitmap[20];
			// Each pass fills two slots, the even one without a suffix and the odd one with the
			// language suffix, covering Quest0 to Quest19.
			for (int i = 0; i < 10; i++) {
				bitmap2[i * 2] = GameImage.getImage("Quest" + (i * 2));
				bitmap2[i * 2 + 1] = GameImage
						.getImage("Quest" + ((i * 2 + 1)) + "_"
								+ GameConfig.gamelanguage);

			}

			bitmapMainMenu = new Bitmap[4];
			// Continues the MainMenu numbering as MainMenu15 to MainMenu18.
			for (int i = 0; i < bitmapMainMenu.length; i++) {
				bitmapMainMenu[i] = GameImage.getImage("MainMenu"
						+ (i + 15));
			}

			bitmaplogo = new Bitmap[6];
			for (int i = 0; i < bitmaplogo.length; i++) {
				bitmaplogo[i] = GameImage.getImage("logo_" + (i + 2)
						+ GameConfig.gamelanguage);
			}

			bitmaptitle = new Bitmap[4];
			for (int i = 0; i < bitmaptitle.length; i++) {
				bitmaptitle[i] = GameImage.getImage("title" + (i + 1));
			}

			title_shu = GameImage.getcutBitmap("title_shu2", 5, 1, (byte) 0);

			bitmaplayplus = GameImage.getImage("BelroTra");

			// Clears any pressed state left from an earlier visit, since paint reads these flags.
			for (int i = 0; i < anjian.length; i++) {
				anjian[i] = false;
			}
			if (!GameMedia.isMusicMute) {
				GameMedia.playMusic("YY001.ogg", true, true);
				// music_onoff is treated as a percentage, so 50 gives a volume of 0.5.
				GameMedia.setMusicVolume((float) GameConfig.music_onoff / 100);
			}

			// Slot 0 keeps Java's default 0, so the ids 0 to 14 line up index by index with the
			// fifteen file names below.
			int[] SoundId = new int[15];
			SoundId[1] = 1;
			SoundId[2] = 2;
			SoundId[3] = 3;
			SoundId[4] = 4;
			SoundId[5] = 5;
			SoundId[6] = 6;
			SoundId[7] = 7;
			SoundId[8] = 8;
			SoundId[9] = 9;
			SoundId[10] = 10;
			SoundId[11] = 11;
			SoundId[12] = 12;
			SoundId[13] = 13;
			SoundId[14] = 14;
			String[] SoundEffect = { 
					"YX001.ogg", 
					"YX002.ogg", 
					"YX003.ogg",
					"YX004.ogg", 
					"YX005.ogg", 
					"YX006.ogg", 
					"YX009.ogg", 
					"YX025.ogg",
					"YX026.ogg", 
					"YX027.ogg", 
					"YX028.ogg", 
					"YX029.ogg", 
					"YX030.ogg",
					"YX031.ogg", 
					"YX033.ogg" 
					};
			GameMedia.loadSounds(SoundId, SoundEffect);
			GameMedia.setSoundVolume((float) GameConfig.Sound_onoff / 100);

			// The welcome screen opens only while PaopaoApplication.isfirst is true. Clearing that
			// flag afterwards makes later menu entries skip it.
			if (GameConfig.isPlayjia) {
				if (PaopaoApplication.isfirst) {
					ExternalMethods.insetWelcome();
					ExternalMethods.openWelcome();
				}
				PaopaoApplication.isfirst = false;
			}
			break;
		}
		return true;
	}

	/**
	 * Returns true only for ACTION_DOWN outside the animation.
	 */
	public boolean onTouchEvent(MotionEvent event) {

		
		int xx, yy;
        xx = (int) event.getX();        //x坐标
        yy = (int) event.getY();


        // Touches are dropped while the slide runs, so a second module change cannot start midway.
        if (donghua != 0) {
            return false;
        }

        if (i_type == 1 && GameConfig.isPlayjia) {
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Top-left box: the button image placed 86*zoom from the left edge, padded by 10 px on
            // each side and 10 px below.
            if (Library.CollisionTest(xx, yy, (int) (86 * GameConfig.f_zoom - 10), 0,
                    (int) (86 * GameConfig.f_zoom + bitmap[3].getWidth() + 10), bitmap[3].getHeight() + 10)) {
                anjian[0] = true;
            } else if (Library.CollisionTest(xx, yy, (int) (GameConfig.GameScreen_Width - bitmap[1].getWidth() + bitmap[1].getWidth() - bitmap[3].getWidth() - 86 * GameConfig.f_zoom - 10), 0,
                    (int) (GameConfig.GameScreen_Width - bitmap[1].getWidth() + bitmap[1].getWidth() - 86 * GameConfig.f_zoom + 10), bitmap[3].getHeight() + 10)) {
                anjian[1] = true;
            } else if (Library.CollisionTest(xx, yy, (int) (144 * GameConfig.f_zoom - bitmap[5].getWidth() / 2 + 45 * GameConfig.f_zoom),
                    GameConfig.GameScreen_Height - bitmap[5].getHeight(),
                    (int) (144 * GameConfig.f_zoom + bitmap[5].getWidth() / 2 - 45 * GameConfig.f_zoom), GameConfig.GameScreen_Height)) {
                anjian[2] = true;
            } else if (Library.CollisionTest(xx, yy, (int) (GameConfig.GameScreen_Width / 2 - bitmap[7].getWidth() / 2 + 45 * GameConfig.f_zoom),
                    GameConfig.GameScreen_Height - bitmap[7].getHeight(),
                    (int) (GameConfig.GameScreen_Width / 2 + bitmap[7].getWidth() / 2 - 45 * GameConfig.f_zoom), GameConfig.GameScreen_Height)) {
                anjian[3] = true;
            } else if (Library.CollisionTest(xx, yy, (int) (GameConfig.GameScreen_Width - 144 * GameConfig.f_zoom - bitmap[5].getWidth() / 2 + 45 * GameConfig.f_zoom),
                    GameConfig.GameScreen_Height - bitmap[5].getHeight(),
                    (int) (GameConfig.GameScreen_Width - 144 * GameConfig.f_zoom + bitmap[5].getWidth() / 2 - 45 * GameConfig.f_zoom), GameConfig.GameScreen_Height)) {
                anjian[4] = true;
            } else if (Library.CollisionTest(xx, yy, GameConfig.GameScreen_Width - bitmaplayplus.getWidth(),
                    bitmap[1].getHeight() * 4 / 7, GameConfig.GameScreen_Width, bitmap[1].getHeight() * 4 / 7 + bitmaplayplus.getHeight())) {
                if (GameConfig.isPlayjia) {
                	ExternalMethods.gotoBelroTra();
                }
            }
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {

            // The release boxes repeat the press boxes, so an action fires only when the press
            // began on that same button.
            if (Library.CollisionTest(xx, yy, (int) (86 * GameConfig.f_zoom - 10), 0,
                    (int) (86 * GameConfig.f_zoom + bitmap[3].getWidth() + 10), bitmap[3].getHeight() + 10)) {
                if (anjian[0]) {
                    GameManager.ChangeModule(new ABOUT(GameConfig.About_help0));
                    GameMedia.playSound(0,false);
                }
            } else if (Library.CollisionTest(xx, yy, (int) (GameConfig.GameScreen_Width - bitmap[1].getWidth() + bitmap[1].getWidth() - bitmap[3].getWidth() - 86 * GameConfig.f_zoom - 10), 0,
                    (int) (GameConfig.GameScreen_Width - bitmap[1].getWidth() + bitmap[1].getWidth() - 86 * GameConfig.f_zoom + 10), bitmap[3].getHeight() + 10)) {
                if (anjian[1]) {
                	// Resets i_gameexit, then shows the exit warning through forbidModule rather
                	// than ChangeModule.
                	GameManager.i_gameexit = 0;
                	GameManager.forbidModule(new GameWarning(GameConfig.Warning_Exit));
                	GameMedia.playSound(0,false);
                }
            } else if (Library.CollisionTest(xx, yy, (int) (144 * GameConfig.f_zoom - bitmap[5].getWidth() / 2 + 45 * GameConfig.f_zoom),
                    GameConfig.GameScreen_Height - bitmap[5].getHeight(),
                    (int) (144 * GameConfig.f_zoom + bitmap[5].getWidth() / 2 - 45 * GameConfig.f_zoom), GameConfig.GameScreen_Height)) {
                if (anjian[2]) {
                    GameManager.ChangeModule(new Option());
                    GameMedia.playSound(0,false);
                }
            } else if (Library.CollisionTest(xx, yy, (int) (GameConfig.GameScreen_Width / 2 - bitmap[7].getWidth() / 2 + 45 * GameConfig.f_zoom),
                    GameConfig.GameScreen_Height - bitmap[7].getHeight(),
                    (int) (GameConfig.GameScreen_Width / 2 + bitmap[7].getWidth() / 2 - 45 * GameConfig.f_zoom), GameConfig.GameScreen_Height)) {
                if (anjian[3]) {
                	// Starts the slide-out; run advances it and opens SelectMode on the last
                	// frame.
                	donghua = 1;
                	GameMedia.playSound(0,false);
                }
            } else if (Library.CollisionTest(xx, yy, (int) (GameConfig.GameScreen_Width - 144 * GameConfig.f_zoom - bitmap[5].getWidth() / 2 + 45 * GameConfig.f_zoom),
                    GameConfig.GameScreen_Height - bitmap[5].getHeight(),
                    (int) (GameConfig.GameScreen_Width - 144 * GameConfig.f_zoom + bitmap[5].getWidth() / 2 - 45 * GameConfig.f_zoom), GameConfig.GameScreen_Height)) {
                if (anjian[4]) {
                    GameManager.ChangeModule(new ABOUT(GameConfig.About_about));
                    GameMedia.playSound(0,false);
                }
            }

            // Flags are cleared on every release, even one outside all boxes, so dragging off a
            // button cancels it.
            for (int i = 0; i < anjian.length; i++) {
                anjian[i] = false;
            }
        }
        return false;
    }
	

	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		return false;
	}

	public boolean onKeyUp(int keyCode, KeyEvent msg) {
		return false;
	}

	
	/**
	 * Centres bg on screen and layers bg2 over it. When donghua is true the strip scrolls and the
	 * title frames cycle with GameConfig.iclock; when it is false, everything is drawn still.
	 */
	public static void paintbg(Canvas canvas, Bitmap bg,
			Bitmap[] bg2, Bitmap[] bitmaptitle, Bitmap[] title_shu,
			boolean donghua) {
		int tempx, tempy, tempy2;
		tempx = GameConfig.GameScreen_Width / 2 - bg.getWidth() / 2;
		tempy = GameConfig.GameScreen_Height / 2 - bg.getHeight() / 2;
		canvas.drawBitmap(bg, tempx, tempy, null);
		if (donghua) {
			// Starting at -(iclock mod tile width) shifts the tiles left as iclock grows, with no
			// gap at the left edge. For example, width 100 and iclock 230 start the tiling at -30.
			for (int i = -GameConfig.iclock % bg2[1].getWidth(); i < GameConfig.GameScreen_Width; i += bg2[1]
					.getWidth()) {
				canvas.drawBitmap(bg2[1], i,
						tempy + 180 * GameConfig.f_zoom - bg2[1].getHeight(),
						null);
			}
			// iclock%12/2 gives 0 to 5: 0 draws no frame, and 1 to 5 pick title_shu[0] to
			// title_shu[4].
			if (GameConfig.iclock % 12 / 2 != 0) {
				canvas.drawBitmap(title_shu[GameConfig.iclock % 12 / 2 - 1], tempx,
						tempy + 224 * GameConfig.f_zoom, null);
			}
			// iclock%12/3 gives 0 to 3, one value for each bitmaptitle entry.
			canvas.drawBitmap(bitmaptitle[GameConfig.iclock % 12 / 3],
					tempx + 481 * GameConfig.f_zoom,
					tempy + 259 * GameConfig.f_zoom, null);
		} else {
			for (int i = 0; i < GameConfig.GameScreen_Width; i += bg2[1].getWidth()) {
				canvas.drawBitmap(bg2[1], i,
						tempy + 180 * GameConfig.f_zoom - bg2[1].getHeight(),
						null);
			}

		}
		canvas.drawBitmap(bg2[0], tempx,
				tempy + 167 * GameConfig.f_zoom, null);
		if (donghua) {
			// Folds the values 0 to 11 into a rise and fall of 0, 1 … 6 … 1. For example, iclock
			// 17 gives 8, which folds to 4.
			tempy2 = GameConfig.iclock % 24 / 2;
			if (tempy2 > 6) {
				tempy2 = 12 - tempy2;
			}
		} else {
			tempy2 = 0;
		}

		// bg2[2] moves twice as far as bg2[3] and starts 12 px higher.
		canvas.drawBitmap(bg2[2], tempx + bg.getWidth() - bg2[2].getWidth(),
				tempy + tempy2 * 2 - 12, null);
		canvas.drawBitmap(bg2[3], tempx, tempy + tempy2, null);
	}

	/**
	 * An Alpha other than 255 draws a faded still logo through Library.drawImage. At full alpha
	 * the still logo shows for 54 of every 60 ticks, and the last six play logo2[0] to logo2[5].
	 * For example, iclock 117 gives 117%60 = 57 and 117%30 = 27, which selects logo2[3].
	 */
	public static void paintlogo(Canvas canvas, Bitmap logo,Bitmap[] logo2, int x, int y, int Alpha) {
		if (Alpha != 255) {
			Library.drawImage(canvas, logo, x, y, 1f, 1f, Alpha, 0, 0, 0);
		} else {
			if (GameConfig.iclock % 60 < 54) {
				canvas.drawBitmap(logo, x, y, null);
			} else {
				canvas.drawBitmap(logo2[GameConfig.iclock % 30 - 24], x, y, null);
			}
		}
	}

	public void paint(Canvas canvas) {
		int tempx, tempy, tempindex, tempyiy;
		
		// The backdrop always animates here, even while the menu slides.
		paintbg(canvas, bitmap[0], bitmapMainMenu, bitmaptitle, title_shu, true);
		// Maps donghua 17 to 31 back to 1 to 15 so the reverse run reuses the same offsets; 0
		// gives no offset at all.
		tempindex = donghua;
		if (tempindex > donghuamax) {
			tempindex -= donghuamax;
		}
		// The left bar slides left by tempindex/16 of its width; for example, width 400 and
		// tempindex 4 give -100.
		tempx = 0 - bitmap[1].getWidth() * tempindex / donghuamax;
		tempy = 0;
		canvas.drawBitmap(bitmap[1], tempx, tempy, null);
		tempx = (int) (tempx + 86 * GameConfig.f_zoom);
		canvas.drawBitmap(bitmap[anjian[0] ? 3 : 4], tempx, tempy, null);
		// label centred on the top-left button
		tempy += (int) (-7 * GameConfig.f_zoom);
		canvas.drawBitmap(bitmap[11], tempx + bitmap[3].getWidth()/2 - bitmap[11].getWidth()/2, tempy + bitmap[3].getHeight()/2 - bitmap[11].getHeight()/2, null);
		
		// Mirror of the left bar: it is drawn with a horizontal scale of -1 and slides right by
		// the same fraction.
		tempx = GameConfig.GameScreen_Width
				- bitmap[1].getWidth()
				+ bitmap[1].getWidth() * tempindex
				/ donghuamax;
		tempy = 0;
		Library.drawImage(canvas, bitmap[1],
				tempx, tempy, -1f, 1f, 255, 0, 0, 0);
		// Places the button 86*zoom in from the right screen edge, matching its touch box.
		tempx = (int) (tempx + (bitmap[1].getWidth() - bitmap[3].getWidth() - 86 
				* GameConfig.f_zoom));
		canvas.drawBitmap(bitmap[anjian[1] ? 3 : 4], tempx, tempy, null);
		// label centred on the top-right button
		tempy +=  (int) (-7 * GameConfig.f_zoom);
		canvas.drawBitmap(bitmap[10], tempx + bitmap[3].getWidth()/2 - bitmap[10].getWidth()/2, tempy + bitmap[3].getHeight()/2 - bitmap[10].getHeight()/2, null);
		
		tempx = GameConfig.GameScreen_Width / 2 - bitmap[9].getWidth() / 2;
		// The logo rises from 42*zoom toward 6*zoom as tempindex grows; for example, tempindex 8
		// gives 24*zoom.
		tempy = (int) ((42 - tempindex * 36 / donghuamax) * GameConfig.f_zoom);
		paintlogo(canvas, bitmap[9], bitmaplogo, tempx,
						tempy, 255);

		tempyiy = bitmap[5].getHeight() * tempindex / donghuamax;
		// Stretches the bottom bar to the full screen width and pushes it down by tempindex/16 of
		// a bottom button's height, which moves the buttons with it.
		Rect rect1 = new Rect(0, 0, bitmap[2].getWidth(), bitmap[2].getHeight());
		Rect rect2 = new Rect(0, GameConfig.GameScreen_Height - bitmap[2].getHeight() + tempyiy,
				GameConfig.GameScreen_Width, GameConfig.GameScreen_Height + tempyiy);
		canvas.drawBitmap(bitmap[2], rect1, rect2, null);

		tempx = (int) (144 * GameConfig.f_zoom - bitmap[5].getWidth() / 2);
		tempy = GameConfig.GameScreen_Height - bitmap[5].getHeight()
				+ tempyiy;
		canvas.drawBitmap(bitmap[anjian[2] ? 5 : 6], tempx, tempy, null);
		canvas.drawBitmap(bitmap[12], tempx + bitmap[5].getWidth()/2 - bitmap[12].getWidth()/2, tempy + bitmap[5].getHeight()/2 - bitmap[12].getHeight()/2 
				+ 16 * GameConfig.f_zoom, null);

		
		tempx = (int) (GameConfig.GameScreen_Width - 144
				* GameConfig.f_zoom - bitmap[5].getWidth() / 2);
		tempy = GameConfig.GameScreen_Height - bitmap[5].getHeight()
				+ tempyiy;
		canvas.drawBitmap(bitmap[anjian[4] ? 5 : 6], tempx, tempy, null);
		canvas.drawBitmap(bitmap[14], tempx + bitmap[5].getWidth()/2 - bitmap[14].getWidth()/2, tempy + bitmap[5].getHeight()/2 - bitmap[14].getHeight()/2 
				+ 16 * GameConfig.f_zoom, null);

		
		tempx = GameConfig.GameScreen_Width / 2 - bitmap[7].getWidth() / 2;
		tempy = GameConfig.GameScreen_Height - bitmap[7].getHeight()
				+ tempyiy;
		canvas.drawBitmap(bitmap[anjian[3] ? 7 : 8], tempx, tempy, null);
		canvas.drawBitmap(bitmap[13], tempx + bitmap[7].getWidth()/2 - bitmap[13].getWidth()/2, tempy + bitmap[7].getHeight()/2 - bitmap[13].getHeight()/2
				+ 16 * GameConfig.f_zoom, null);
		

		// The extra button appears only for type 1 with isPlayjia set, and it slides off to the
		// right along with the top bars.
		if (GameConfig.isPlayjia && i_type == 1) {
			tempx = GameConfig.GameScreen_Width - bitmaplayplus.getWidth()
					+ bitmaplayplus.getWidth() * tempindex
					/ donghuamax;
			tempy = bitmap[1].getHeight() * 4 / 7;
			canvas.drawBitmap(bitmaplayplus, tempx, tempy, null);
		}
	}

	/**
	 * Counts donghua up from 1. On reaching 16 it pushes SelectMode and resets that module's
	 * logodonghua and Questmode, leaving donghua at 16, where neither branch runs and touches stay
	 * blocked. Values above 16 count down and snap to 0 at 16, which ends the reverse run and lets
	 * touches through again.
	 */
	public void run() {
		if (donghua > 0 && donghua < donghuamax) {
			donghua++;
			if (donghua == donghuamax) {
				GameManager.forbidModule(new SelectMode());
				SelectMode.logodonghua = false;
				SelectMode.Questmode = 0;
			}
		} else if (donghua > donghuamax) {
			donghua--;
			if (donghua == donghuamax) {
				donghua = 0;
			}
		}
	}

}
