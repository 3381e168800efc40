/*
 * Runs one modal overlay whose mode is fixed by the constructor's type byte. initialize loads that
 * mode's images and sets its animation limits, and for the game-over and completion modes it also
 * updates records, stage progress, music and the save. run advances the frame counter donghua each
 * tick, paint draws the intro, hold or final phase chosen from it, and onTouchEvent stays inert
 * until the final phase. A touch-down marks a button in anjian, and only a touch-up over that same
 * button triggers its action, usually a module change through GameManager. The completion mode
 * never reaches its panel: run switches module when its hold ends and meanwhile adds random
 * Library.yanhua entries, which paint draws and retires.
 */
package garnozo.belrotra.hd;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.belrotra.ExternalMethods;

/**
 * Modal overlay whose behaviour depends on i_type: 0 exit prompt, 1 locked-stage notice, 2
 * game-over score, 3 task complete, 4 back-to-menu prompt, 5 endless level-up banner. Images are
 * loaded in initialize and freed in Release.
 */
public class GameWarning extends Module
{
	/**
	 * Slots by use: 0 goes to paintUI as the panel, 4 is drawn at the panel top and 5 in its
	 * middle, 1 and 6 are the normal and pressed button images, and 2 and 3 are the labels centred
	 * on the left (or single) and right buttons; type 5 leaves 2 to 5 null.
	 */
	Bitmap[] bitmap;
	Bitmap bitmap2;
	/**
	 * Extra images for types 2, 3 and 5 only: type 2 keeps the sliding image, the digit strip for
	 * Game.fenshu and the record marker, type 3 only the sliding image, type 5 two images plus the
	 * digit strip for score.
	 */
	Bitmap[] bitmap3;
	byte i_type;
	/**
	 * Press flags for the left (or single) and right button, set on touch-down and cleared after
	 * every touch-up; paint uses them to pick bitmap[6].
	 */
	boolean[] anjian = new boolean[2];
	/**
	 * Panel rectangle in screen pixels, computed once at the end of initialize.
	 */
	int x, y, W, H;
	/**
	 * donghua counts frames: below donghuamax is the intro, below donghuamax + donghuamax2 the
	 * hold, and from there the final phase; types 2, 3 and 5 restart it at 0 and set their own
	 * limits.
	 */
	byte donghua = 0, donghuamax = 16, donghuamax2 = 30;
	/**
	 * Static, so the value type 5 draws is whatever was stored before; this class only reads it.
	 */
	static int score = 0;
	/**
	 * Set in initialize when Game.fenshu beats the stored record; paint draws bitmap3[2] only
	 * while it is true.
	 */
	boolean newHigh = false;

	public GameWarning(byte type)
	{
		// Only stores the type; no image is loaded until initialize runs.
		i_type = type;
	}

	@Override
	public void Release()
	{
		GameImage.delImageArray(bitmap);
		bitmap = null;
		GameImage.delImage(bitmap2);
		// bitmap3 gets a null check because types 0, 1 and 4 never create it.
		if (bitmap3 != null)
		{
			GameImage.delImageArray(bitmap3);
		}
		bitmap3 = null;
		// Leaves every slot of the shared Library.yanhua array null, including entries added by
		// type 3 in run.
		for (int i = 0; i < Library.yanhua.length; i++)
		{
			if (Library.yanhua[i] != null)
			{
				Library.yanhua[i] = null;
			}
		}
	}

	/* 程序初始开始运行处 */
	@Override
	public boolean initialize()
	{
		// W is reset so the width rule at the end runs unless a case fixes it first, as type 2
		// does.
		W = 0;
		newHigh = false;
		bitmap = new Bitmap[7];
		bitmap[0] = GameImage.getImage("uibg");
		bitmap[1] = GameImage.getImage("ui1");
		bitmap[6] = GameImage.getImage("ui2");
		// Default start at the end of intro and hold, so types 0, 1 and 4 draw the panel and
		// accept touches on the first frame.
		donghua = (byte) (donghuamax + donghuamax2);

		switch (i_type)
		{
		case 0:
			// 游戏退出提示
			bitmap[2] = GameImage.getImage("key_yes" + GameConfig.gamelanguage);
			bitmap[3] = GameImage.getImage("key_no" + GameConfig.gamelanguage);
			bitmap[4] = GameImage.getImage("uiexit"
					+ GameConfig.gamelanguage);
			bitmap[5] = GameImage.getImage("uiexit_a"
					+ GameConfig.gamelanguage);
			// Set while the exit prompt is open; the right button puts it back to 0.
			GameManager.i_gameexit = 2;
			break;
		case 1:
			// 锁定尚未解锁的关卡提示
			bitmap[2] = GameImage.getImage("key_close"
					+ GameConfig.gamelanguage);
			bitmap[3] = GameImage.getImage("key_no" + GameConfig.gamelanguage);
			bitmap[4] = GameImage.getImage("menu_locked3_"
					+ GameConfig.gamelanguage);
			bitmap[5] = GameImage.getImage("menu_locked2_"
					+ GameConfig.gamelanguage);
			break;
		case 2:
			// 游戏结束分数
			Game.isrun = false;
			bitmap[2] = GameImage.getImage("key_retry"
					+ GameConfig.gamelanguage);
			bitmap[3] = GameImage.getImage("key_menu"
					+ GameConfig.gamelanguage);
			bitmap[4] = GameImage.getImage("UIscores"
					+ GameConfig.gamelanguage);
			bitmap[5] = GameImage.getImage("UIscores_a"
					+ GameConfig.gamelanguage);

			bitmap3 = new Bitmap[3];
			bitmap3[0] = GameImage.getImage("gameover" + GameConfig.gamelanguage);
			bitmap3[1] = GameImage.getImage("number");
			bitmap3[2] = GameImage.getImage("new"  + GameConfig.gamelanguage);
			// A fixed width; being non-zero, it skips the bitmap[5]-based width rule below. With
			// f_zoomx 1.5 this is 630.
			W = (int) (420 * GameConfig.f_zoomx);
			// Starts the intro: 16 frames of strips, 30 frames of hold, then the score panel from
			// donghua 46.
			donghua = 0;
			donghuamax2 = 30;

			if (!GameMedia.isMusicMute)
			{
				GameMedia.playMusic("YY006.ogg", false, true);
				GameMedia.setMusicVolume(GameConfig.music_onoff / 100.0f);
			}

			// 如果是新纪录显示个new
			if (Game.fenshu > GameConfig.Highscore[Game.gametype])
			{
				// Compared before the save below raises the record, so it sees the old value;
				// after the save Game.fenshu would no longer be greater.
				newHigh = true;
			}

			// 保存最高分
			if (Game.gametype == 0 || Game.gametype == 10 || Game.gameNandu == 0)
			{
				// Only game type 0, type 10 or difficulty 0 stores a new record; type 3 at
				// gameNandu 1 leaves Highscore alone, and paint hides the marker by the same test.
				if (Game.fenshu > GameConfig.Highscore[Game.gametype])
				{
					GameConfig.Highscore[Game.gametype] = Game.fenshu;
				}
			}

			// 给排行榜添加信息
			if (GameConfig.isPlayjia && (Game.gametype == 10 || Game.gameNandu == 0) && Game.gametype != 0)
			{
				// Uploads the score keyed by i_modelid for this game type as a string; type 0 is
				// excluded here although its record is saved above.
				ExternalMethods.upScoreData(PaopaoApplication.i_modelid[Game.gametype]+"", Game.fenshu);

				// 获取成就，完成所有玩法，且每种玩法最低分五千分,测试版为50
				boolean temp = true;
				// Every Highscore entry must reach the threshold; one entry below 5000 (50 in
				// TEST_MODE) turns temp false, so records 6000, 4999 and 8000 give no unlock.
				for (int i = 0; i < GameConfig.Highscore.length; i++)
				{
					if (GameConfig.Highscore[i] < (GameConfig.TEST_MODE ? 50 : 5000))
					{
						temp = false;
					}
				}
				// The flag stops a second unlock call once this one has been made and recorded.
				if (temp && !PaopaoApplication.isAchievement[17])
				{
					ExternalMethods.unLockAchievement(PaopaoApplication.AchievementID[17]);
					PaopaoApplication.isAchievement[17] = true;
				}
			}
			
			// 保存游戏
			GameFrame.saveGame();
			// Runs after the record update, so the save holds the new Highscore.
			break;
		case 3:
			// 完成任务或全图鉴
			Game.isrun = false;
			bitmap[2] = GameImage.getImage("key_retry"
					+ GameConfig.gamelanguage);
			bitmap[3] = GameImage.getImage("key_menu"
					+ GameConfig.gamelanguage);
			bitmap[4] = GameImage.getImage("UIscores"
					+ GameConfig.gamelanguage);
			bitmap[5] = GameImage.getImage("UIscores_a"
					+ GameConfig.gamelanguage);
			bitmap3 = new Bitmap[1];
			bitmap3[0] = GameImage.getImage("complete" + GameConfig.gamelanguage);

			if (!GameMedia.isMusicMute)
			{
				GameMedia.playMusic("YY005.ogg", false, true);
				GameMedia.setMusicVolume(GameConfig.music_onoff / 100.0f);
			}

			if (Game.isQuestMode)
			{
				// Byte arithmetic widens to int, hence the cast; the clamp keeps the last stage,
				// so at gameguankamax 30 stage 30 stays 30.
				GameConfig.gameguanka = (byte) (GameConfig.gameguanka + 1);
				if (GameConfig.gameguanka > GameConfig.gameguankamax)
				{
					GameConfig.gameguanka = GameConfig.gameguankamax;
				}
				// Cleared here, so the advance above happens once each time isQuestMode is set.
				Game.isQuestMode = false;
			}

			donghua = 0;
			// Type 3 holds for 60 frames; run acts when donghua reaches 16 + 60 = 76, and paint
			// draws nothing in the final phase of this type.
			donghuamax2 = 60;
			break;
		case 4:
			bitmap[2] = GameImage.getImage("key_yes" + GameConfig.gamelanguage);
			bitmap[3] = GameImage.getImage("key_no" + GameConfig.gamelanguage);
			bitmap[4] = GameImage.getImage("uiexit" + GameConfig.gamelanguage);
			bitmap[5] = GameImage.getImage("uibackmenu_a"
					+ GameConfig.gamelanguage);
			break;
		case 5:
			// 任务模式开始提示
			bitmap3 = new Bitmap[3];
			bitmap3[0] = GameImage.getImage("f4_1" + GameConfig.gamelanguage);
			bitmap3[1] = GameImage.getImage("f4_2" + GameConfig.gamelanguage);
			bitmap3[2] = GameImage.getImage("f4_3");
			donghua = 0;
			// Type 5 uses 12-frame slides and a 30-frame hold, so run ends it at 12 + 30 + 12 =
			// 54.
			donghuamax = 12;
			donghuamax2 = 30;
			break;
		}

		// Clears press flags left over from an earlier use of this instance.
		for (int i = 0; i < anjian.length; i++)
		{
			anjian[i] = false;
		}

		// Width is the message image plus 110 scaled pixels, at least 300: with f_zoomx 1 a
		// 150-pixel bitmap[5] gives 260, raised to 300, and a 250-pixel one gives 360. Type 5 has
		// no bitmap[5], so its W stays 0.
		if (W == 0 && bitmap[5] != null)
		{
			W = (int) (bitmap[5].getWidth() + 110 * GameConfig.f_zoomx);
			if (W < 300 * GameConfig.f_zoomx)
			{
				W = (int) (300 * GameConfig.f_zoomx);
			}
		}
		H = (int) (250 * GameConfig.f_zoomy);
		// Centres the panel: an 800-pixel-wide screen and W 300 give x 250.
		x = (GameConfig.GameScreen_Width - W) / 2;
		y = (GameConfig.GameScreen_Height - H) / 2;
		return true;
	}

	/**
	 * Keys are not consumed by this overlay; both key handlers return false.
	 */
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

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		int xx = (int) event.getX();
		int yy = (int) event.getY();
		boolean handled = false;

		// Until intro and hold are done, every touch is ignored and reported unhandled.
		if (donghua < donghuamax + donghuamax2)
		{
		}
		else
		{
			float tempbian = 26 * GameConfig.f_zoom;
			// tempbian is the side margin and tempkuang the equal gap left when two button widths
			// and both margins are taken from W: W 420, f_zoom 1 and a 120-pixel button give (420
			// - 52 - 240) / 3 ≈ 42.7, placing the left button at x + 68.7 and the right at x +
			// 231.3.
			float tempkuang = (W - 2 * tempbian - bitmap[1].getWidth() * 2) / 3;
			if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
				// Any down or up event counts as handled in the final phase, even one that misses
				// every button.
				handled = true;
				switch (i_type)
				{
				case 0:
				case 2:
				case 4:
					// Press boxes are the button images grown by 10 pixels on each side; the right
					// box starts at x + W/2 + tempkuang/2, matching paint.
					if (Library.CollisionTest(xx, yy, (int) (x + tempbian
							+ tempkuang - 10), (int) (y + H - 76
							* GameConfig.f_zoom - 10), (int) (x + tempbian
							+ tempkuang + 10 + bitmap[1].getWidth()), (int) (y
							+ H - 76 * GameConfig.f_zoom + 10 + bitmap[1]
							.getHeight())))
					{
						anjian[0] = true;
					}
					else if (Library.CollisionTest(xx, yy, (int) (x + W / 2
							+ tempkuang / 2 - 10), (int) (y + H - 76
							* GameConfig.f_zoom - 10), (int) (x + W / 2
							+ tempkuang / 2 + 10 + bitmap[1].getWidth()),
							(int) (y + H - 76 * GameConfig.f_zoom + 10
									+ bitmap[1].getHeight())))
					{
						anjian[1] = true;
					}
					break;
				case 1:
					// Type 1 has one button, centred on the panel.
					if (Library.CollisionTest(xx, yy,
							x + W / 2 - bitmap[1].getWidth() / 2 - 10,
							(int) (y + H - 76 * GameConfig.f_zoom - 10),
							x + W / 2 + bitmap[1].getWidth() / 2 + 10,
							(int) (y + H - 76 * GameConfig.f_zoom + 10 + bitmap[1]
									.getHeight())))
					{
						anjian[0] = true;
					}
					break;
				}
			}
			else if (event.getAction() == MotionEvent.ACTION_UP)
			{
				handled = true;
				switch (i_type)
				{
				case 0:
				case 2:
				case 4:
					// Release boxes are grown by 20 pixels, so a finger that drifts up to 20
					// pixels after pressing still completes the tap; the matching anjian flag must
					// also be set, so a press on one button and a release on the other does
					// nothing.
					if (Library.CollisionTest(xx, yy, (int) (x + tempbian
							+ tempkuang - 20), (int) (y + H - 76
							* GameConfig.f_zoom - 20), (int) (x + tempbian
							+ tempkuang + 20 + bitmap[1].getWidth()), (int) (y
							+ H - 76 * GameConfig.f_zoom + 20 + bitmap[1]
							.getHeight())))
					{
						switch (i_type)
						{
						case 0:
							if (anjian[0] == true)
							{
								GameManager.close();
								GameMedia.playSound(0, false);
							}
							break;
						case 2:
							if (anjian[0] == true)
							{
								// The left button after game over starts a fresh Game module.
								GameManager.ResetToRunModule(new Game());
								GameMedia.playSound(0, false);
							}
							break;
						case 4:
							if (anjian[0] == true)
							{
								// When isPlayjia, closeChallengeGame runs before the main menu is
								// built with GameMenu.donghua reset to 0.
								if (GameConfig.isPlayjia)
									ExternalMethods.closeChallengeGame();
								GameMenu.donghua = 0;
								GameManager
										.ResetToRunModule(new GameMenu(
												GameConfig.Menu_MainMENU));
								GameMedia.playSound(0, false);
							}
							break;
						}
					}
					else if (Library.CollisionTest(xx, yy, (int) (x + W / 2
							+ tempkuang / 2 - 20), (int) (y + H - 76
							* GameConfig.f_zoom - 20), (int) (x + W / 2
							+ tempkuang / 2 + 20 + bitmap[1].getWidth()),
							(int) (y + H - 76 * GameConfig.f_zoom + 20
									+ bitmap[1].getHeight())))
					{
						switch (i_type)
						{
						case 0:
							if (anjian[1] == true)
							{
								// Undoes the i_gameexit value set in initialize before leaving the
								// overlay.
								GameManager.i_gameexit = 0;
								GameManager.ChangeModule(null);
								GameMedia.playSound(0, false);
							}
							break;
						case 2:
							if (anjian[1] == true)
							{
								// Goes to the main menu with its donghua reset, as the left button
								// of type 4 does.
								GameMenu.donghua = 0;
								GameManager
										.ResetToRunModule(new GameMenu(
												GameConfig.Menu_MainMENU));
								GameMedia.playSound(0, false);
							}
							break;
						case 4:
							if (anjian[1] == true)
							{
								GameManager.ChangeModule(null);
								GameMedia.playSound(0, false);
							}
							break;
						}
					}
					break;
				case 1:
					if (Library.CollisionTest(
							xx,
							yy,
							x + W / 2 - bitmap[1].getWidth() / 2 - 20,
							(int) (y + H - 76 * GameConfig.f_zoom - 20),
							x + W / 2 + bitmap[1].getWidth() / 2 + 20,
							(int) (y + H - 76 * GameConfig.f_zoom + 20 + bitmap[1]
									.getHeight())))
					{
						// The single button of type 1 leaves the overlay.
						if (anjian[0] == true)
						{
							GameManager.ChangeModule(null);
							GameMedia.playSound(0, false);
						}
					}
					break;
				}
				// Flags clear after every touch-up, hit or miss, so the next tap needs a fresh
				// press.
				for (int i = 0; i < anjian.length; i++)
				{
					anjian[i] = false;
				}
			}
		}
		return handled;
	}

	@Override
	public void paint(Canvas canvas)
	{
		Paint paint = new Paint();
		// Phase is picked by comparing donghua with donghuamax and donghuamax + donghuamax2; types
		// 0, 1 and 4 start past both and only reach the last branch.
		if (donghua < donghuamax)
		{
			if (i_type == 5)
			{
				// tempindex runs from 12 down to 1 during the slide-in, so every item is shifted
				// left by GameScreen_Width × tempindex / 12: a full screen width at donghua 0 and
				// one twelfth at donghua 11.
				int tempindex = donghuamax - donghua;
				// The band height is both images plus 30 pixels; paintzhao covers a full-width
				// band of that height around the screen centre.
				int temph = bitmap3[0].getHeight() + bitmap3[1].getHeight() + 30;
				Library.paintzhao(
						canvas,
						paint,
						0xff000000,
						120,
						0,
						GameConfig.GameScreen_Height / 2 - temph / 2,
						GameConfig.GameScreen_Width,
						GameConfig.GameScreen_Height / 2 + temph / 2);
				canvas.drawBitmap(bitmap3[0],
						GameConfig.GameScreen_Width / 2 - bitmap3[0].getWidth()
								/ 2 - GameConfig.GameScreen_Width * tempindex
								/ donghuamax, GameConfig.GameScreen_Height / 2
								- temph / 2 + 10, null);

				// tempW adds one tenth of the digit strip width per character of score, plus 20
				// pixels: score 250 with a 200-pixel strip adds 60 + 20 to bitmap3[1]'s width. The
				// image starts at the left end of tempW and the digits end at its right end.
				int tempW = bitmap3[1].getWidth() + bitmap3[2].getWidth()
						* ("" + score).length() / 10 + 20;
				canvas.drawBitmap(bitmap3[1], GameConfig.GameScreen_Width / 2
						- tempW / 2 - GameConfig.GameScreen_Width * tempindex
						/ donghuamax, GameConfig.GameScreen_Height / 2 + 5,
						null);
				Library.DrawNumber(canvas, bitmap3[2],
						GameConfig.GameScreen_Width / 2 + tempW
								/ 2
								- bitmap3[2].getWidth()
								* ("" + score).length() / 10
								- GameConfig.GameScreen_Width * tempindex
								/ donghuamax, GameConfig.GameScreen_Height / 2
								+ 5, bitmap3[2].getHeight(), 0,
						GameConfig.number_char, "" + score, null, -1);

			}
			else
			{
				// Ten strips, each a tenth of the screen height: even strips grow from the left
				// and odd ones from the right to GameScreen_Width × donghua / donghuamax. The last
				// strip reaches the screen bottom, covering rows lost to integer division, as 485
				// / 10 = 48 leaves 5 rows below 480.
				int temph = GameConfig.GameScreen_Height / 10;
				for (int i = 0; i < 10; i++)
				{
					if (i == 9)
					{
						Library.paintzhao(
								canvas,
								paint,
								0xff000000,
								150,
								GameConfig.GameScreen_Width
										- GameConfig.GameScreen_Width
										* donghua / donghuamax, i * temph,
								GameConfig.GameScreen_Width,
								GameConfig.GameScreen_Height);
					}
					else
					{
						if (i % 2 == 0)
						{
							Library.paintzhao(canvas, paint, 0xff000000, 150,
									0, i * temph, GameConfig.GameScreen_Width
											* donghua / donghuamax,
									(i + 1) * temph);
						}
						else
						{
							Library.paintzhao(
									canvas,
									paint,
									0xff000000,
									150,
									GameConfig.GameScreen_Width
											- GameConfig.GameScreen_Width
											* donghua / donghuamax, i * temph,
									GameConfig.GameScreen_Width,
									(i + 1) * temph);
						}
					}
				}

				// The clip ends at the bottom edge of the centred bitmap3[0], so the image rises
				// into view from that edge: its top starts at centre + h/2 at donghua 0 and climbs
				// by h / donghuamax per frame.
				canvas.save();
				canvas.clipRect(0, 0, GameConfig.GameScreen_Width,
						GameConfig.GameScreen_Height / 2
								+ bitmap3[0].getHeight() / 2);
				canvas.drawBitmap(bitmap3[0], GameConfig.GameScreen_Width / 2
						- bitmap3[0].getWidth() / 2,
						GameConfig.GameScreen_Height
								/ 2
								- bitmap3[0].getHeight() * donghua
								/ donghuamax + bitmap3[0].getHeight() / 2,
						null);
				canvas.restore();
			}
		}
		else if (donghua < donghuamax + donghuamax2)
		{
			if (i_type == 5)
			{
				// Hold phase of type 5: the same band and items as the slide, with no offset.
				int temph = bitmap3[0].getHeight() + bitmap3[1].getHeight() + 30;
				Library.paintzhao(
						canvas,
						paint,
						0xff000000,
						120,
						0,
						GameConfig.GameScreen_Height / 2 - temph / 2,
						GameConfig.GameScreen_Width,
						GameConfig.GameScreen_Height / 2 + temph / 2);

				canvas.drawBitmap(bitmap3[0], GameConfig.GameScreen_Width / 2
						- bitmap3[0].getWidth() / 2,
						GameConfig.GameScreen_Height / 2 - temph / 2 + 10,
						null);

				int tempW = bitmap3[1].getWidth() + bitmap3[2].getWidth()
						* ("" + score).length() / 10 + 20;
				canvas.drawBitmap(bitmap3[1], GameConfig.GameScreen_Width / 2
						- tempW / 2, GameConfig.GameScreen_Height / 2 + 5,
						null);
				Library.DrawNumber(canvas, bitmap3[2],
						GameConfig.GameScreen_Width / 2 + tempW / 2
								- bitmap3[2].getWidth() * ("" + score).length()
								/ 10, GameConfig.GameScreen_Height / 2 + 5,
						bitmap3[2].getHeight(), 0, GameConfig.number_char, ""
								+ score, null, -1);
			}
			else
			{
				// Hold phase of types 2 and 3: a full-screen paintzhao and bitmap3[0] at centre -
				// h + h/2, the spot the rising intro approaches.
				Library.paintzhao(canvas, paint, 0xff000000, 150, 0, 0,
						GameConfig.GameScreen_Width,
						GameConfig.GameScreen_Height);
				canvas.drawBitmap(bitmap3[0], GameConfig.GameScreen_Width / 2
						- bitmap3[0].getWidth() / 2,
						GameConfig.GameScreen_Height / 2
								- bitmap3[0].getHeight()
								+ bitmap3[0].getHeight() / 2, null);
			}
		}
		else
		{
			if (i_type == 5)
			{
				// tempindex counts up from 0 after the hold, so items move right by
				// GameScreen_Width × tempindex / donghuamax; donghua 48 gives tempindex 6 and a
				// shift of half the screen width.
				int tempindex = donghua - donghuamax - donghuamax2;
				int temph = bitmap3[0].getHeight() + bitmap3[1].getHeight() + 30;
				Library.paintzhao(
						canvas,
						paint,
						0xff000000,
						120,
						0,
						GameConfig.GameScreen_Height / 2 - temph / 2,
						GameConfig.GameScreen_Width,
						GameConfig.GameScreen_Height / 2 + temph / 2);
				canvas.drawBitmap(bitmap3[0],
						GameConfig.GameScreen_Width / 2 - bitmap3[0].getWidth()
								/ 2 + GameConfig.GameScreen_Width * tempindex
								/ donghuamax, GameConfig.GameScreen_Height / 2
								- temph / 2 + 10, null);

				int tempW = bitmap3[1].getWidth() + bitmap3[2].getWidth()
						* ("" + score).length() / 10 + 20;
				canvas.drawBitmap(bitmap3[1], GameConfig.GameScreen_Width / 2
						- tempW / 2 + GameConfig.GameScreen_Width * tempindex
						/ donghuamax, GameConfig.GameScreen_Height / 2 + 5,
						null);
				Library.DrawNumber(canvas, bitmap3[2],
						GameConfig.GameScreen_Width / 2 + tempW
								/ 2
								- bitmap3[2].getWidth()
								* ("" + score).length() / 10
								+ GameConfig.GameScreen_Width * tempindex
								/ donghuamax, GameConfig.GameScreen_Height / 2
								+ 5, bitmap3[2].getHeight(), 0,
						GameConfig.number_char, "" + score, null, -1);

			}
			else if (i_type == 3)
			{

			}
			else
			{
				// 普通
				Library.paintzhao(canvas, paint, 0xff000000, 150, 0, 0,
						GameConfig.GameScreen_Width,
						GameConfig.GameScreen_Height);
				// The final panel passes bitmap[0] to paintUI with the x, y, W, H rectangle from
				// initialize; bitmap[4] sits 18 scaled pixels below the top.
				Library.paintUI(canvas, null, bitmap[0], x, y, W, H, -1);
				canvas.drawBitmap(bitmap[4],
						x + W / 2 - bitmap[4].getWidth() / 2, y + 18
								* GameConfig.f_zoom, null);
				// Type 2 splits the middle row at W/2: bitmap[5] ends 12 scaled pixels left of it
				// and the Game.fenshu digits from bitmap3[1] start 12 pixels right of it.
				if (i_type == 2)
				{
					// 游戏结束显示分数
					canvas.drawBitmap(bitmap[5], x + W / 2 - 12
							* GameConfig.f_zoom - bitmap[5].getWidth(), y + H
							/ 2 - bitmap[5].getHeight() / 2 - 12
							* GameConfig.f_zoom, null);
					Library.DrawNumber(canvas, bitmap3[1], (int) (x + W / 2 + 12
							* GameConfig.f_zoom), (int) (y + H / 2 - bitmap3[1]
							.getHeight() / 2 - 12 * GameConfig.f_zoom),
							bitmap3[1].getHeight(), 0,
							GameConfig.number_char2, Game.fenshu + "", paint,
							-1);
					// 显示new
					if (Game.gametype == 0 || Game.gametype == 10 || Game.gameNandu == 0)
					{
						// Same test as the record save in initialize, so the marker appears only
						// for a record that was stored.
						if (newHigh)
						{
							// The marker follows the digits: each character advances a tenth of
							// the strip width less one pixel, after 24 scaled pixels from the
							// centre; five digits on a 300-pixel strip put it 24 × f_zoom + 145
							// right of the centre.
							canvas.drawBitmap(bitmap3[2],
									(int) (x + W / 2 + 24
											* GameConfig.f_zoom
											+ ("" + Game.fenshu).length()
											* (bitmap3[1].getWidth() / 10 - 1)),
									(int) (y + H / 2 - bitmap[5].getHeight()
											/ 2 - 24 * GameConfig.f_zoom), null);
						}
					}
				}
				else
				{
					canvas.drawBitmap(bitmap[5],
							x + W / 2 - bitmap[5].getWidth() / 2, y + H / 2
									- bitmap[5].getHeight() / 2 - 12
									* GameConfig.f_zoom, null);
				}

				// ii indexes bitmap: 1 for a normal button, 6 when its anjian flag is set.
				int ii = 1;
				switch (i_type)
				{
				case 0:
				case 2:
				case 4:
					float tempbian = 26 * GameConfig.f_zoom;
					float tempkuang = (W - 2 * tempbian - bitmap[1].getWidth()
							* 2) / 3;
					if (anjian[0] == true)
					{
						ii = 6;
					}
					canvas.drawBitmap(bitmap[ii], x + tempbian + tempkuang, y
							+ H - 76 * GameConfig.f_zoom, null);
					canvas.drawBitmap(
							bitmap[2],
							x + tempbian + tempkuang + bitmap[ii].getWidth()
									/ 2 - bitmap[2].getWidth() / 2,
							y + H - 76 * GameConfig.f_zoom
									+ (bitmap[ii].getHeight() - bitmap[2]
											.getHeight()) / 2, null);

					// ii is set in both cases because the left button may have left it at 6.
					if (anjian[1] == true)
					{
						ii = 6;
					}
					else
					{
						ii = 1;
					}
					// Same left edges as the hit boxes in onTouchEvent.
					canvas.drawBitmap(bitmap[ii], x + W / 2 + tempkuang / 2, y
							+ H - 76 * GameConfig.f_zoom, null);
					canvas.drawBitmap(
							bitmap[3],
							x + W / 2 + tempkuang / 2 + bitmap[ii].getWidth()
									/ 2 - bitmap[3].getWidth() / 2,
							y + H - 76 * GameConfig.f_zoom
									+ (bitmap[ii].getHeight() - bitmap[3]
											.getHeight()) / 2, null);
					break;
				case 1:
					if (anjian[0] == true)
					{
						ii = 6;
					}
					canvas.drawBitmap(bitmap[ii],
							x + W / 2 - bitmap[ii].getWidth() / 2, y + H - 76
									* GameConfig.f_zoom, null);
					canvas.drawBitmap(
							bitmap[2],
							x + W / 2 - bitmap[2].getWidth() / 2,
							y + H - 76 * GameConfig.f_zoom
									+ (bitmap[ii].getHeight() - bitmap[2]
											.getHeight()) / 2, null);
					break;
				}
			}
		}

		// Draws every filled Library.yanhua slot and then advances it; a true result from
		// updatayanhua empties the slot, so entries advance once per painted frame.
		for (int i = 0; i < Library.yanhua.length; i++)
		{
			if (Library.yanhua[i] != null)
			{
				Library.paintyanhua(canvas, Library.yanhua[i], 0xffffff,
						0xffffffff, 4, true);
			}
			if (Library.yanhua[i] != null
					&& Library.updatayanhua(Library.yanhua[i]))
			{
				Library.yanhua[i] = null;
			}
		}
	}

	@Override
	public void run()
	{
		// Type 5 counts through slide-in, hold and slide-out without waiting for touches, then
		// leaves at donghuamax + donghuamax2 + donghuamax.
		if (i_type == 5)
		{
			donghua++;
			if (donghua == donghuamax + donghuamax2 + donghuamax)
			{
				if (Game.gametype == 4)
				{// 自由模式
					// Game type 4 sets modeindex[1] to 1 before leaving; type 3 changes nothing.
					Game.modeindex[1] = 1;
				}
				else if (Game.gametype == 3)
				{// 时间模式
					
				}
				GameManager.ChangeModule(null);
			}
		}
		else
		{
			// Other types stop counting at donghuamax + donghuamax2, which keeps the final panel
			// up and touches live.
			if (donghua < donghuamax + donghuamax2)
			{
				donghua++;
				if (donghua == donghuamax + donghuamax2 && i_type == 3)
				{
					// Uses Game.gameguanka, not the GameConfig value advanced in initialize. Every
					// sixth stage returns to SelectMode, e.g. Game.gameguanka 5 or 11; if
					// Game.gameguanka + 1 equals gameguankamax, Questmode 0 is chosen and
					// achievement 10 may unlock, otherwise Questmode 5.
					if ((Game.gameguanka + 1) % 6 == 0)
					{
						if (Game.gameguanka + 1 == GameConfig.gameguankamax)
						{
							SelectMode.Questmode = 0;
							SelectMode.logodonghua = true;
							SelectMode.show = true;
							GameManager
									.ResetToRunModule(new SelectMode());

							// 通过一次任务模式，获取成就
							if (GameConfig.isPlayjia
									&& !PaopaoApplication.isAchievement[10])
							{
								ExternalMethods
										.unLockAchievement(PaopaoApplication.AchievementID[10]);
								PaopaoApplication.isAchievement[10] = true;
							}
						}
						else
						{
							SelectMode.Questmode = 5;
							// Questmodedonghua takes the preset for Questmode 5 from
							// QuestmodedonghuaMax.
							SelectMode.Questmodedonghua = SelectMode.QuestmodedonghuaMax[SelectMode.Questmode];
							SelectMode.logodonghua = true;
							SelectMode.show = true;
							GameManager.ResetToRunModule(new SelectMode());
						}
					}
					else
					{
						// Other stages go on to QuestMode; donghua drops back to donghuamax + 1,
						// inside the hold, so the check at donghuamax + donghuamax2 is not met
						// again on the next frame.
						donghua = (byte) (donghuamax + 1);
						GameManager.ResetToRunModule(new QuestMode());
						QuestMode.donghua = 32;
						QuestMode.show = true;
					}
					// 游戏完成任务后自动保存游戏
					GameFrame.saveGame();
				}
				// During the hold of type 3, each frame adds one entry to Library.yanhua at a
				// random screen point whenever throwDice(0, 99) returns below 50.
				if (i_type == 3 && donghua > donghuamax)
				{
					if (Library.throwDice(0, 99) < 50)
					{
						Library.addyanhua(
								-1,
								30,
								Library.throwDice(0, GameConfig.GameScreen_Width),
								Library.throwDice(0,
										GameConfig.GameScreen_Height),
								(int) (25 * GameConfig.f_zoom),
								(int) (25 * GameConfig.f_zoom), 15, false);
					}
				}
			}
		}
	}
}
