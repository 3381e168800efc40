/*
 * Drives the game-mode selection screen and its zoom transitions into the quest world map. Two
 * static counters act as state machines that run() advances once per tick and paint() reads.
 * Questmode and Questmodedonghua step through the menu, the zoom into the map, the map itself and
 * the zoom into one world. donghua fades the menu in on entry and out before handing off to
 * another module. onTouchEvent records presses in the anjian arrays and acts on release.
 * initialize() must load the static bitmaps before paint or touch handling runs, and Release()
 * frees them.
 */
package garnozo.belrotra.hd;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;

public class SelectMode extends Module
{
	/**
	 * Static image tables shared by every instance, filled in initialize() and freed and nulled in
	 * Release().
	 */
	static Bitmap[] bitmap;
	static Bitmap[] bitmap2;
	static Bitmap[] bitmap3;
	static Bitmap[] bitmapMainMenu;
	static Bitmap[] bitmaplogo;
	static Bitmap[] bitmaptitle;
	static Bitmap[] title_shu;
	/**
	 * Screen state: 0 menu, 1 zoom into the map, 2 zoom back out, 3 world map, 4 zoom into a
	 * world, 5 zoom from a world back to the map, 6 zoomed world. Being static, it survives when
	 * the module is rebuilt.
	 */
	static byte Questmode = 0;
	/**
	 * Step counter for states 1, 2, 4 and 5. It counts up to QuestmodedonghuaMax[Questmode], or
	 * down to 0 in states 2 and 5.
	 */
	static byte Questmodedonghua = 0;
	/**
	 * Step limit per Questmode value. The zeros for states 0, 3 and 6 mean no animation, so they
	 * must never be used as a divisor.
	 */
	static final byte[] QuestmodedonghuaMax = { 0, 6, 6, 0, 6, 6, 0 };
	/**
	 * Chosen world, 0..3, used as a pair index into xiaodituXY.
	 */
	static byte Questshijie = 0;
	/**
	 * When true, the logo fades together with the buttons during the fade-out.
	 */
	static boolean logodonghua = false;
	static final byte donghuamax = 16;
	/**
	 * Screen centres of the four mode buttons as x,y pairs at indexes 0..7, then the back button
	 * at 8 and 9.
	 */
	int[] modeXY = new int[10];
	/**
	 * 0 means idle and accepting touches. 1..16 is a fade-out that switches module on reaching 16.
	 * Values above 16 (32 on entry) count down to 16 as a fade-in and then snap to 0.
	 */
	static byte donghua = 0;
	/**
	 * Module to open when the fade-out ends: 3 endless mode, 4 leave the screen.
	 */
	static byte donghuatype = 0;
	/**
	 * Centres of the five map spots as x,y pairs, offset from the top-left of the centred
	 * background.
	 */
	public final float[] dituXY =
	{ 602 * GameConfig.f_zoom, 227 * GameConfig.f_zoom, 222 * GameConfig.f_zoom, 211 * GameConfig.f_zoom, 370 * GameConfig.f_zoom,
			352 * GameConfig.f_zoom, 453 * GameConfig.f_zoom, 119 * GameConfig.f_zoom, 661 * GameConfig.f_zoom,
			387 * GameConfig.f_zoom };
	/**
	 * Focus points for the four worlds on the full map, in map-bitmap pixels.
	 */
	final static float[] xiaodituXY =
	{ 700 * GameConfig.f_zoom, 235 * GameConfig.f_zoom, 103 * GameConfig.f_zoom, 155 * GameConfig.f_zoom, 355 * GameConfig.f_zoom,
			404 * GameConfig.f_zoom, 435 * GameConfig.f_zoom, 29 * GameConfig.f_zoom };
	/**
	 * Unlocked flag per map spot. Entries 0 and 4 stay true because only 1..3 are recomputed in
	 * initialize().
	 */
	boolean[] shijie =
	{ true, false, false, false, true };
	/**
	 * Pressed flags for the four mode buttons and the back button (index 4). A release only counts
	 * if the press landed on the same button.
	 */
	boolean[] anjian = new boolean[5];
	/**
	 * Pressed flags for the five map spots.
	 */
	boolean[] anjian2 = new boolean[5];

	@Override
	public void Release()
	{
		GameImage.delImageArray(bitmap);
		bitmap = null;
		GameImage.delImageArray(bitmap2);
		bitmap2 = null;
		GameImage.delImageArray(bitmap3);
		bitmap3 = null;
		// Clears the game-over flag as well as freeing images.
		GameConfig.isgameover = false;
		GameImage.delImageArray(bitmaplogo);
		GameImage.delImageArray(bitmaptitle);
		GameImage.delImageArray(title_shu);
		GameImage.delImageArray(bitmapMainMenu);
		bitmapMainMenu = null;
		bitmaplogo = null;
		bitmaptitle = null;
		title_shu = null;
	}

	@Override
	public boolean initialize()
	{
		int i;
		bitmap = new Bitmap[9];
		bitmap[0] = GameImage.getImage("menubg");
		bitmap[1] = GameImage.getImage("MainMenu9_" + GameConfig.gamelanguage);
		bitmap[2] = GameImage.getImage("back0");
		bitmap[3] = GameImage.getImage("back1");
		for (i = 4; i < bitmap.length; i++)
		{
			// Index 8 (SelectMode4) is the lock overlay and is loaded without a language suffix.
			if (i - 4 != 4) bitmap[i] = GameImage.getImage("SelectMode" + (i - 4) + "_" + GameConfig.gamelanguage);
			else
				bitmap[i] = GameImage.getImage("SelectMode" + (i - 4));
		}

		bitmap2 = new Bitmap[4];
		for (i = 0; i < 4; i++)
		{
			// Highlight images SelectMode5..8, drawn over a pressed mode button.
			bitmap2[i] = GameImage.getImage("SelectMode" + (i + 5));
		}
		bitmap3 = new Bitmap[8];
		for (i = 0; i < 8; i++)
		{
			// map_0..map_2 are shared art: the full map, the zoom frame and the locked spot.
			// map_3..map_7 are per-language spot images for map spots 0..4.
			if (i >= 3) bitmap3[i] = GameImage.getImage("map_" + i + GameConfig.gamelanguage);
			else
				bitmap3[i] = GameImage.getImage("map_" + i);
		}
		bitmapMainMenu = new Bitmap[4];
		for (i = 0; i < bitmapMainMenu.length; i++)
			bitmapMainMenu[i] = GameImage.getImage("MainMenu" + (i + 15));

		bitmaplogo = new Bitmap[6];
		for (i = 0; i < bitmaplogo.length; i++)
			bitmaplogo[i] = GameImage.getImage("logo_" + (i + 2) + GameConfig.gamelanguage);

		bitmaptitle = new Bitmap[4];
		for (i = 0; i < bitmaptitle.length; i++)
			bitmaptitle[i] = GameImage.getImage("title" + (i + 1));

		title_shu = GameImage.getcutBitmap("title_shu2", 5, 1, (byte) 0);
		// Fades in only when entering on the menu. Re-entering in a map state skips the fade.
		if (Questmode == 0) donghua = donghuamax * 2;
		else
			donghua = 0;
		for (i = 0; i < anjian.length; i++)
			anjian[i] = false;
		for (i = 0; i < anjian2.length; i++)
			anjian2[i] = false;
		modeXY[2] = (int) (277 * GameConfig.f_zoomx);
		modeXY[3] = (int) (235 * GameConfig.f_zoomy);
		modeXY[0] = (int) (602 * GameConfig.f_zoomx);
		modeXY[1] = (int) (229 * GameConfig.f_zoomy);
		modeXY[4] = (int) (322 * GameConfig.f_zoomx);
		modeXY[5] = (int) (404 * GameConfig.f_zoomy);
		modeXY[6] = (int) (556 * GameConfig.f_zoomx);
		modeXY[7] = (int) (399 * GameConfig.f_zoomy);
		modeXY[8] = (int) (731 * GameConfig.f_zoomx);
		modeXY[9] = (int) (430 * GameConfig.f_zoomy);
		// a world is unlocked every 6 stages
		for (i = 1; i < 4; i++)
			if (GameConfig.gameguanka >= i * 6) shijie[i] = true;
			else
				shijie[i] = false;
		// Music starts only when not muted.
		if (!GameMedia.isMusicMute)
		{
			GameMedia.playMusic("YY001.ogg", true, true);
			// music_onoff is a 0..100 percentage. The float cast avoids integer division, so 50
			// gives 0.5.
			GameMedia.setMusicVolume((float) GameConfig.music_onoff / 100);
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg)
	{
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent msg)
	{

		return false;
	}

	static boolean show = false;

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// All touches are ignored while a fade is running.
		if (donghua != 0) return false;
		int xx = (int) event.getX();
		int yy = (int) event.getY();
		// Top-left of the background when centred on screen, the origin that dituXY is measured
		// from.
		int tempx = GameConfig.GameScreen_Width / 2 - bitmap[0].getWidth() / 2;
		int tempy = GameConfig.GameScreen_Height / 2 - bitmap[0].getHeight() / 2;
		if (Questmode == 3)
		{
			if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
				for (int i = 0; i < 5; i++)
				{
					// Each spot's hit box is its image bounds grown by 15 px on every side. Locked
					// spots never register.
					if (shijie[i] && Library.CollisionTest(xx, yy, (int) dituXY[i * 2] + tempx - bitmap3[i + 3].getWidth() / 2 - 15,
							(int) dituXY[i * 2 + 1] + tempy - bitmap3[i + 3].getHeight() / 2 - 15,
							(int) dituXY[i * 2] + tempx + bitmap3[i + 3].getWidth() / 2 + 15, (int) dituXY[i * 2 + 1] + tempy + bitmap3[i + 3].getHeight() / 2 + 15))
					{
						anjian2[i] = true;
					}
				}

			}
			else if (event.getAction() == MotionEvent.ACTION_UP)
			{
				for (int i = 0; i < 5; i++)
				{
					if (shijie[i] && Library.CollisionTest(xx, yy, (int) dituXY[i * 2] + tempx - bitmap3[i + 3].getWidth() / 2 - 15,
							(int) dituXY[i * 2 + 1] + tempy - bitmap3[i + 3].getHeight() / 2 - 15,
							(int) dituXY[i * 2] + tempx + bitmap3[i + 3].getWidth() / 2 + 15, (int) dituXY[i * 2 + 1] + tempy + bitmap3[i + 3].getHeight() / 2 + 15) && anjian2[i])
					{
						// Spots 0..3 pick a world and start the zoom into it. Spot 4 starts the
						// zoom back to the menu by preloading the counter at its maximum so state
						// 2 can count down.
						switch (i)
						{
						case 0:
						case 1:
						case 2:
						case 3:
							Questshijie = (byte) i;
							Questmode = 4;
							GameMedia.playSound(0, false);
							break;
						case 4:
							Questmode = 2;
							Questmodedonghua = QuestmodedonghuaMax[Questmode];
							GameMedia.playSound(0, false);
							break;
						default:
							break;
						}
					}
				}
				// Every release clears all press flags, whether or not it selected anything.
				for (int i = 0; i < anjian2.length; i++)
					anjian2[i] = false;
			}
		}
		else if (Questmode == 6)
		{
			if (event.getAction() == MotionEvent.ACTION_DOWN)
			{

			}
			else if (event.getAction() == MotionEvent.ACTION_UP)
			{

			}
		}
		else if (Questmode == 0)
		{
			// A button fires only when both the press and the release fall inside it.
			if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
				for (int i = 0; i < 4; i++)
				{
					if (Library.CollisionTest(xx, yy, modeXY[i * 2] - bitmap[i + 4].getWidth() / 2, modeXY[i * 2 + 1] - bitmap[i + 4].getHeight() / 2, modeXY[i * 2]
							+ bitmap[i + 4].getWidth() / 2, modeXY[i * 2 + 1] + bitmap[i + 4].getHeight() / 2))
					{
						anjian[i] = true;
					}
				}
				if (Library.CollisionTest(xx, yy, modeXY[8] - bitmap[2].getWidth() / 2, modeXY[9] - bitmap[2].getHeight() / 2, modeXY[8] + bitmap[2].getWidth() / 2, modeXY[9]
						+ bitmap[2].getHeight() / 2))
				{
					anjian[4] = true;
				}
				// Press events on the menu report handled. Every other path returns false.
				return true;
			}
			else if (event.getAction() == MotionEvent.ACTION_UP)
			{
				// With overlapping hit boxes the last match wins, so the back button overrides the
				// mode buttons.
				int tempanjian = -1;
				for (int i = 0; i < 4; i++)
				{
					if (Library.CollisionTest(xx, yy, modeXY[i * 2] - bitmap[i + 4].getWidth() / 2, modeXY[i * 2 + 1] - bitmap[i + 4].getHeight() / 2, modeXY[i * 2]
							+ bitmap[i + 4].getWidth() / 2, modeXY[i * 2 + 1] + bitmap[i + 4].getHeight() / 2)
							&& anjian[i])
					{
						tempanjian = i;
						GameMedia.playSound(0, false);
					}
				}
				if (Library.CollisionTest(xx, yy, modeXY[8] - bitmap[2].getWidth() / 2, modeXY[9] - bitmap[2].getHeight() / 2, modeXY[8] + bitmap[2].getWidth() / 2, modeXY[9]
						+ bitmap[2].getHeight() / 2)
						&& anjian[4])
				{
					tempanjian = 4;
					GameMedia.playSound(0, false);
				}

				switch (tempanjian)
				{
				case 0:
					Game.gametype = 0;
					Game.isQuestMode = false;
					GameManager.ResetToRunModule(new Game());
					break;
				case 1:
					Questmode = 1;
					Questmodedonghua = 0;
					break;
				case 2:
					Game.gametype = 10;
					Game.isQuestMode = false;
					GameManager.ResetToRunModule(new Game());
					break;
				case 3:
					// Mode 3 stays locked until gameguanka reaches gameguankamax, which also shows
					// the lock overlay in paint.
					if (GameConfig.gameguanka < GameConfig.gameguankamax)
					{
						GameManager.forbidModule(new GameWarning(GameConfig.Warning_LockMode));
					}
					else
					{
						// Primes the next module's fade-in counter before this screen starts
						// fading out.
						EndlessMode.donghua = 32;
						donghua = 1;
						donghuatype = 3;
						logodonghua = true;
					}
					break;
				case 4:
					// Back keeps logodonghua false, so the logo stays opaque while the buttons
					// fade.
					GameMenu.donghua = 32;
					donghua = 1;
					donghuatype = 4;
					logodonghua = false;
					break;
				default:
					break;
				}

				for (int i = 0; i < anjian.length; i++)
					anjian[i] = false;
			}
		}
		return false;
	}

	@Override
	public void paint(Canvas canvas)
	{
		// tempindex runs 0..16 and drives button alpha as 255 - tempindex*255/16. For example, 8
		// gives 128.
		int tempindex = donghua;
		switch (Questmode)
		{
		case 1:
		case 2:
			// Maps zoom steps onto the same 0..16 fade scale, so the menu fades as the map grows.
			// For example, step 3 of 6 gives 8.
			tempindex = Questmodedonghua * donghuamax / QuestmodedonghuaMax[Questmode];
			break;
		case 3:
			paintQuestMap(canvas);
			return;
		case 4:
		case 5:
			paintQuestMap2(canvas, 1 + ((float) Questmodedonghua / (float) QuestmodedonghuaMax[Questmode]));
			return;
		case 6:
			paintQuestMap2(canvas, 2);
			return;
		default:
			// Fade-in values 17..32 become 1..16. At 32 the result is 16, meaning fully
			// transparent.
			if (tempindex > donghuamax) tempindex -= donghuamax;
			break;
		}
		int tempx;
		GameMenu.paintbg(canvas, bitmap[0], bitmapMainMenu, bitmaptitle, title_shu, true);
		tempx = GameConfig.GameScreen_Width / 2 - bitmap[1].getWidth() / 2;
		int tempy = (int) (6 * GameConfig.f_zoom);
		GameMenu.paintlogo(canvas, bitmap[1], bitmaplogo, tempx, tempy, logodonghua ? (255 - tempindex * 255 / donghuamax) : 255);
		// At full transparency the buttons and the zoom frame are skipped entirely.
		if (tempindex != donghuamax)
		{
			int tempx1, tempy1;
			for (int i = 0; i < 4; i++)
			{
				tempx1 = modeXY[i * 2 + 0] - bitmap[i + 4].getWidth() / 2;
				tempy1 = modeXY[i * 2 + 1] - bitmap[i + 4].getHeight() / 2;
				Library.drawImage(canvas, bitmap[i + 4], tempx1, tempy1, 1f, 1f, (255 - tempindex * 255 / donghuamax), 0, (byte) 0, (byte) 0);
				// Scale cycles 0.3, 0.4 … 1.2 with iclock, giving the highlight a pulse.
				float pulse = 0.3f + (float) (GameConfig.iclock % 10) * 0.1f;
				tempx1 = (int) (modeXY[i * 2 + 0] - (float) bitmap2[i].getWidth() * pulse / 2);
				tempy1 = (int) (modeXY[i * 2 + 1] - (float) bitmap2[i].getHeight() * pulse / 2);
				if (anjian[i])
					Library.drawImage(canvas, bitmap2[i], tempx1, tempy1, pulse, pulse, (255 - tempindex * 255 / donghuamax), 0, (byte) 0, (byte) 0);
			}
			// Lock overlay sits on mode button 3 (modeXY[6], modeXY[7]).
			if (GameConfig.gameguanka < GameConfig.gameguankamax)
			{
				tempx1 = modeXY[6] - bitmap[8].getWidth() / 2;
				tempy1 = modeXY[7] - bitmap[8].getHeight() / 2;
				Library.drawImage(canvas, bitmap[8], tempx1, tempy1, 1f, 1f, (255 - tempindex * 255 / donghuamax), 0, (byte) 0, (byte) 0);
			}
			tempx1 = modeXY[8] - bitmap[2].getWidth() / 2;
			tempy1 = modeXY[9] - bitmap[2].getHeight() / 2;
			Library.drawImage(canvas, bitmap[anjian[4] ? 2 : 3], tempx1, tempy1, 1f, 1f, (255 - tempindex * 255 / donghuamax), 0, (byte) 0, (byte) 0);

			// The zoom frame grows from the quest-mode button at modeXY[2] and modeXY[3].
			if (Questmode == 1 || Questmode == 2)
			{
				int centerX = GameConfig.GameScreen_Width / 2 - bitmap[0].getWidth() / 2;
				int centerY = GameConfig.GameScreen_Height / 2 - bitmap[0].getHeight() / 2;
				// Frame scale per step is 1.5^n. The last entry repeats 1.5^5, so the largest step
				// index 5 also gets 1.5^5.
				float[] temp = { 1.5f, 1.5f * 1.5f, 1.5f * 1.5f * 1.5f, 1.5f * 1.5f * 1.5f * 1.5f, 1.5f * 1.5f * 1.5f * 1.5f * 1.5f,
						1.5f * 1.5f * 1.5f * 1.5f * 1.5f };
				// Step 0 is clamped to index 0, so the frame starts at 1.5x. Step 3 uses index 2,
				// which is 3.375x.
				int tempw2 = (int) (bitmap3[1].getWidth() * temp[(Questmodedonghua - 1) > -1 ? (Questmodedonghua - 1) : 0]);
				int temph2 = (int) (bitmap3[1].getHeight() * temp[(Questmodedonghua - 1) > -1 ? (Questmodedonghua - 1) : 0]);
				int tempx2 = modeXY[2] - tempw2 / 2;
				int tempy2 = modeXY[3] - temph2 / 2;
				canvas.save();
				// show the quest map only inside the zooming frame
				canvas.clipRect(tempx2 + tempw2 * 0.13333f, tempy2 + temph2 * 0.13333f, tempx2 + tempw2 - tempw2 * 0.10f, tempy2 + temph2 - temph2 * 0.13333f);
				paintQuestMap(canvas);
				canvas.restore();
				Library.drawImage(canvas, bitmap3[1], tempx2, tempy2, (temp[(Questmodedonghua - 1) > -1 ? (Questmodedonghua - 1) : 0]), (temp[(Questmodedonghua - 1) > -1 ? (Questmodedonghua - 1) : 0]), (255), 0, (byte) 0, (byte) 0);

			}
			return;
		}
	}

	public void paintQuestMap(Canvas canvas)
	{
		// The map is centred using the background's size, so dituXY lines up with the same origin
		// used for hit testing.
		int tempx = GameConfig.GameScreen_Width / 2 - bitmap[0].getWidth() / 2;
		int tempy = GameConfig.GameScreen_Height / 2 - bitmap[0].getHeight() / 2;
		Library.drawImage(canvas, bitmap3[0], tempx, tempy, 1f, 1f, 255, 0, (byte) 0, (byte) 0);
		for (int i = 0; i < 5; i++)
		{
			// Locked spots all share the locked image, bitmap3[2].
			if (shijie[i])
				canvas.drawBitmap(bitmap3[i + 3], tempx + dituXY[i * 2] - bitmap3[i + 3].getWidth() / 2, tempy + dituXY[i * 2 + 1]
						- bitmap3[i + 3].getHeight() / 2, null);
			else
				canvas.drawBitmap(bitmap3[2], tempx + dituXY[i * 2] - bitmap3[2].getWidth() / 2, tempy + dituXY[i * 2 + 1] - bitmap3[2].getHeight() / 2, null);
		}
	}

	public void paintQuestMap2(Canvas canvas, float size)
	{
		// Without animation, the map centre is moved to the full mirror offset from the world's
		// focus point.
		int tempx = (int) (bitmap3[0].getWidth() / 2 + (bitmap3[0].getWidth() / 2 - xiaodituXY[Questshijie * 2]));
		int tempy = (int) (bitmap3[0].getHeight() / 2 + (bitmap3[0].getHeight() / 2 - xiaodituXY[Questshijie * 2 + 1]));
		// With progress p = step/max, the centre slides from the map's own centre toward that
		// offset. For example, width 1000, focus x 700 and p 0.5 give 500 + (500-700)*0.5 = 400.
		// State 6 has max 0 and keeps the full offset.
		if (QuestmodedonghuaMax[Questmode] != 0)
		{
			tempx = (int) (bitmap3[0].getWidth() / 2 + (bitmap3[0].getWidth() / 2 - xiaodituXY[Questshijie * 2]) * Questmodedonghua / QuestmodedonghuaMax[Questmode]);
			tempy = (int) (bitmap3[0].getHeight() / 2 + (bitmap3[0].getHeight() / 2 - xiaodituXY[Questshijie * 2 + 1]) * Questmodedonghua / QuestmodedonghuaMax[Questmode]);
		}
		// Draws the map scaled by size around the computed centre. States 4 and 5 grow it from 1
		// to 2, and state 6 uses 2.
		Library.drawImage(canvas, bitmap3[0], tempx - bitmap3[0].getWidth() * size / 2, tempy - bitmap3[0].getHeight() * size / 2, size, size, 255, 0, (byte) 0, (byte) 0);
	}

	@Override
	public void run()
	{
		// Map animations take priority. The fade counter only advances on the menu state.
		if (Questmode != 0)
		{
			switch (Questmode)
			{
			// When the zoom-in finishes, the screen switches to the interactive map with the
			// counter reset.
			case 1:
				if (Questmodedonghua < QuestmodedonghuaMax[Questmode])
				{
					Questmodedonghua++;
					if (Questmodedonghua == QuestmodedonghuaMax[Questmode])
					{
						Questmode = 3;
						Questmodedonghua = 0;
					}
				}
				break;
			// Counts down from the preloaded maximum, and at 0 returns to the menu.
			case 2:
				if (Questmodedonghua > 0)
				{
					Questmodedonghua--;
					if ((int) Questmodedonghua == 0)
					{
						Questmode = 0;
						Questmodedonghua = 0;
					}
				}
				break;
			// When the zoom into a world finishes, the quest module takes over and its fade-in
			// counter is primed to 32. Questmode stays at 6, so re-entering this screen shows the
			// zoomed map.
			case 4:
				if (Questmodedonghua < QuestmodedonghuaMax[Questmode])
				{
					Questmodedonghua++;
					if (Questmodedonghua == QuestmodedonghuaMax[Questmode])
					{
						Questmode = 6;
						Questmodedonghua = 0;
						GameManager.ChangeModule(new QuestMode());
						QuestMode.donghua = 32;
					}
				}
				break;
			// Counts down to 0 and then returns to the world map.
			case 5:
				if (Questmodedonghua > 0)
				{
					Questmodedonghua--;
					if ((int) Questmodedonghua == 0)
					{
						Questmode = 3;
						Questmodedonghua = 0;
					}
				}
				break;
			default:
				break;
			}

		}
		else if (donghua > 0 && donghua < donghuamax)
		{
			// Fade-out. Reaching 16 triggers the module chosen by donghuatype.
			donghua++;
			if (donghua == donghuamax)
			{
				switch (donghuatype)
				{
				case 3:
					GameManager.ChangeModule(new EndlessMode());
					break;
				case 4:
					// Leaving clears the module first. A main menu is opened only when show is
					// set, and show is reset each time.
					GameManager.ChangeModule(null);
					if (show)
					{
						show = false;
						GameManager.ChangeModule(new GameMenu(GameConfig.Menu_MainMENU));
					}
					break;
				default:
					break;
				}
			}
		}
		else if (donghua > donghuamax)
		{
			// Fade-in counts down. Reaching 16 jumps straight to 0, so touches are accepted again.
			donghua--;
			if (donghua == donghuamax) donghua = 0;
		}
	}
}
