/*
 * Shows the pause overlay: a dimmed screen with a centred panel holding menu, back and help
 * buttons plus music and sound on/off switches. initialize loads the images and fixes the panel
 * layout, and must run before onTouchEvent or paint, which both read the bitmap array and the
 * stored coordinates. A touch down on one of the three buttons sets its pressed flag, and paint
 * then draws that button highlighted. The button's action fires only on a touch up over the same
 * button while its flag is still set. The two switches act at once on touch down.
 */
package garnozo.belrotra.hd;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;

public class GamePause extends Module {
	// UI parameter
	int x, y, panelWidth, panelHeight;
	/**
	 * Left column of the labels (uix) and of the switches (uix2), and the vertical centres of the
	 * music row (uiy) and the sound row (uiy2).
	 */
	int uix, uiy, uix2, uiy2;

	/**
	 * Press flags for the menu, back and help buttons, in that order; set on touch down, read by
	 * paint and by the touch-up handler, cleared after every touch up.
	 */
	boolean pressed[] = new boolean[3];

	Bitmap[] bitmap;

	public void Release() {
		GameImage.delImageArray(bitmap);
		bitmap = null;
	}

	public boolean initialize() {
		// Slot 6 is the highlighted form of the button frame in slot 1, and slots 8 and 9 are the
		// off and on images of a switch, as paint picks them; slots are used by number everywhere,
		// so any change here must match onTouchEvent and paint.
		bitmap = new Bitmap[11];

		bitmap[0] = GameImage.getImage("uibg");
		bitmap[1] = GameImage.getImage("ui1");
		bitmap[6] = GameImage.getImage("ui2"); // 带绿底的按钮

		bitmap[2] = GameImage.getImage("key_menu" + GameConfig.gamelanguage);// 菜单按钮

		bitmap[3] = GameImage.getImage("key_back" + GameConfig.gamelanguage);// 返回按钮

		bitmap[4] = GameImage.getImage("pause0_" + GameConfig.gamelanguage);

		bitmap[5] = GameImage.getImage("pause1_" + GameConfig.gamelanguage);

		bitmap[7] = GameImage.getImage("pause2_" + GameConfig.gamelanguage);
		bitmap[8] = GameImage.getImage("ui3");
		bitmap[9] = GameImage.getImage("ui4");
		bitmap[10] = GameImage.getImage("key_help" + GameConfig.gamelanguage);// 说明书按钮

		for (int i = 0; i < pressed.length; i++)
			pressed[i] = false;

		// The panel is 420 by 340 design units scaled by the per-axis zoom, while the offsets
		// below use the uniform f_zoom; for example, on an 800 by 480 screen at zoom 1 the panel
		// sits at (190, 70).
		panelWidth = (int) (420 * GameConfig.f_zoomx);
		panelHeight = (int) (340 * GameConfig.f_zoomy);

		x = (GameConfig.GameScreen_Width - panelWidth) / 2;
		y = (GameConfig.GameScreen_Height - panelHeight) / 2;

		uix = (int) (x + 110 * GameConfig.f_zoom);
		uix2 = (int) (x + 240 * GameConfig.f_zoom);
		uiy = (int) (y + 100 * GameConfig.f_zoom);
		uiy2 = (int) (y + 158 * GameConfig.f_zoom);

		return true;
	}

	/**
	 * Keys are not handled; both key callbacks return false.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent msg) {

		return false;
	}

	public boolean onTouchEvent(MotionEvent event) {

		int xx, yy;
		xx = (int) event.getX();
		yy = (int) event.getY();

		// tempbian is the side margin and tempkuang the equal gap left around the two bottom
		// buttons; at zoom 1 with a 100-pixel-wide frame, tempkuang = (420 - 52 - 200) / 3 = 56,
		// putting the menu button at x + 82 and the back button at x + 238. paint recomputes the
		// same values, so both must change together.
		float tempbian = (26 * GameConfig.f_zoom);

		float tempkuang = (panelWidth - 2 * tempbian - bitmap[1].getWidth() * 2) / 3.0f;
		boolean returnvalue = false;
		if (event.getAction() == MotionEvent.ACTION_DOWN) { // Touch Down
			returnvalue = true;
			// Touch-down hit boxes pad each button by 10 pixels, while the touch-up boxes use 20,
			// so a finger that drifts slightly still completes the press.
			if (Library.CollisionTest(xx, yy,
					(int) (x + tempbian + tempkuang - 10),
					(int) (y + panelHeight - 76 * GameConfig.f_zoom),
					(int) (x + tempbian + tempkuang + 10 + bitmap[1].getWidth()),
					(int) (y + panelHeight - 76 * GameConfig.f_zoom + 10 + bitmap[1]
							.getHeight())))
				pressed[0] = true;

			else if (Library.CollisionTest(xx, yy, // 返回按钮区域
					(int) (x + panelWidth / 2 + tempkuang / 2.0f - 10),
					(int) (y + panelHeight - 76 * GameConfig.f_zoom),
					(int) (x + panelWidth / 2 + tempkuang / 2.0f + 10 + bitmap[1]
							.getWidth()),
					(int) (y + panelHeight - 76 * GameConfig.f_zoom + 10 + bitmap[1]
							.getHeight())))
				pressed[1] = true;
			else if (Library.CollisionTest(xx, yy, // 音乐开关按钮
					uix2 + bitmap[8].getWidth() / 2 - 30, uiy - bitmap[8].getHeight() / 2 - 20,
					uix2 + bitmap[8].getWidth() / 2 + 30, uiy + bitmap[8].getHeight() / 2 + 20)) {

				// The switch flips between 0 and 100; turning music on also unmutes and starts a
				// track whose name is built from Library.throwDice(1, 3).
				if (GameConfig.music_onoff <= 0) {
					GameConfig.music_onoff = 100;
					GameMedia.isMusicMute = false;
					GameMedia
							.playMusic(
									"YY00"
											+ Library
													.throwDice(1, 3)
											+ ".ogg", true, true);
				} else {
					GameConfig.music_onoff = 0;
					GameMedia.isMusicMute = true;
				}
				// Applies both the mute flag and the volume, which is music_onoff / 100 and so
				// either 0 or 1.0.
				GameMedia.muteMusic(GameMedia.isMusicMute);
				GameMedia.setMusicVolume((float) GameConfig.music_onoff / 100);
			} else if (Library.CollisionTest(xx, yy, // 音效开关按钮
					uix2 + bitmap[8].getWidth() / 2 - 30, uiy2 - bitmap[8].getHeight() / 2 - 20,
					uix2 + bitmap[8].getWidth() / 2 + 30, uiy2 + bitmap[8].getHeight() / 2 + 20)) {

				// Sound effects have no mute flag here and are silenced only through a volume of
				// 0.
				if (GameConfig.Sound_onoff <= 0) {
					GameConfig.Sound_onoff = 100;
				} else {
					GameConfig.Sound_onoff = 0;
				}
				GameMedia.setSoundVolume((float) GameConfig.Sound_onoff / 100);

			} else if (Library
					.CollisionTest(
							xx,
							yy, // 说明书
							x
									+ panelWidth
									/ 2
									- bitmap[1].getWidth() / 2
									- 10
									- bitmap[1].getWidth()
									/ 4,
							(int) (y + panelHeight - 135 * GameConfig.f_zoom
									- 10 - bitmap[1].getHeight() / 10),
							x
									+ panelWidth
									/ 2
									+ bitmap[1].getWidth() / 2
									+ 10
									+ bitmap[1].getWidth()
									/ 4,
							(int) (y + panelHeight - 135 * GameConfig.f_zoom + bitmap[1]
									.getHeight()))) {
				pressed[2] = true;
			}

		} else if (event.getAction() == MotionEvent.ACTION_UP) { // Touch Up
			returnvalue = true;
			// Each action also needs the matching flag from touch down, so a press started
			// elsewhere and released over a button does nothing.
			if (Library.CollisionTest(xx, yy, (int) (x + tempbian + tempkuang
					- 20), (int) (y + panelHeight - 76 * GameConfig.f_zoom
					- 20), (int) (x + tempbian + tempkuang + 20 + bitmap[1]
					.getWidth()), (int) (y + panelHeight - 76
					* GameConfig.f_zoom + 20 + bitmap[1].getHeight()))) {
				if (pressed[0]) {
					// Opens a GameWarning with the back-to-menu warning code through forbidModule,
					// then plays sound 0.
					GameManager.forbidModule(new GameWarning(
							GameConfig.Warning_backmenu));
					GameMedia.playSound(0, false);
				}
			} else if (Library.CollisionTest(
					xx,
					yy,
					(int) (x + panelWidth / 2 + tempkuang / 2.0f - 20),
					(int) (y + panelHeight - 76 * GameConfig.f_zoom - 20),
					(int) (x + panelWidth / 2 + tempkuang / 2.0f + 20 + bitmap[1]
							.getWidth()),
					(int) (y + panelHeight - 76 * GameConfig.f_zoom + 20 + bitmap[1]
							.getHeight()))) {
				if (pressed[1]) {

					GameManager.ChangeModule(null);
					GameMedia.playSound(0, false);
				}
			} else if (Library.CollisionTest(
					xx,
					yy,
					x + panelWidth / 2 - bitmap[1].getWidth() / 2 - 20
							- bitmap[1].getWidth() / 4,
					(int) (y + panelHeight - 145 * GameConfig.f_zoom - 20),
					x + panelWidth / 2 + bitmap[1].getWidth() / 2 + 20
							+ bitmap[1].getWidth() / 4,
					(int) (y + panelHeight - 145 * GameConfig.f_zoom
							+ bitmap[1].getHeight() + 20 + bitmap[1]
							.getWidth() / 4))) {
				if (pressed[2]) {
					// The help screen is given Game.gametype plus one, narrowed to a byte.
					GameManager.forbidModule(new ABOUT(
							(byte) (Game.gametype + 1)));
					GameMedia.playSound(0, false);
				}
			}

			// All flags are cleared after every touch up, hit or not, so no button stays
			// highlighted once the finger lifts.
			for (int i = 0; i < pressed.length; i++)
				pressed[i] = false;
		}

		return returnvalue;
	}

	public void paint(Canvas canvas) {
		// This Paint is only passed to Library.paintzhao, which draws the black dimming layer over
		// the whole screen.
		Paint paint = new Paint();
		Library.paintzhao(canvas, paint, 0xff000000, 150, 0, 0,
				GameConfig.GameScreen_Width, GameConfig.GameScreen_Height);

		Library.paintUI(canvas, null, bitmap[0], x, y, panelWidth, panelHeight,
				0xffffffff);
		canvas.drawBitmap(bitmap[4], x + panelWidth / 2 - bitmap[4].getWidth()
				/ 2, y + 18 * GameConfig.f_zoom, null);

		// ii selects bitmap[1] for a normal frame or bitmap[6] when that button's flag is set; it
		// is reset before each button, and each label is centred on whichever frame was chosen.
		int ii = 1;
		float tempbian = (26 * GameConfig.f_zoom);
		float tempkuang = (panelWidth - 2 * tempbian - bitmap[1].getWidth() * 2) / 3.0f;

		if (pressed[0])
			ii = 6;
		canvas.drawBitmap(bitmap[ii], x + tempbian + tempkuang, y + panelHeight
				- 76 * GameConfig.f_zoom, null);
		canvas.drawBitmap(
				bitmap[2],
				x + tempbian + tempkuang + bitmap[ii].getWidth() / 2
						- bitmap[2].getWidth() / 2,
				y
						+ panelHeight
						- 76
						* GameConfig.f_zoom
						+ (bitmap[ii].getHeight() - bitmap[2].getHeight()) / 2,
				null);

		if (pressed[1])
			ii = 6;
		else
			ii = 1;
		canvas.drawBitmap(bitmap[ii], x + panelWidth / 2 + tempkuang / 2.0f, y
				+ panelHeight - 76 * GameConfig.f_zoom, null);
		canvas.drawBitmap(bitmap[3], x + panelWidth / 2 + tempkuang / 2.0f
				+ bitmap[ii].getWidth() / 2 - bitmap[3].getWidth() / 2, y
				+ panelHeight - 76 * GameConfig.f_zoom
				+ (bitmap[ii].getHeight() - bitmap[3].getHeight()) / 2, null);

		if (pressed[2])
			ii = 6;
		else
			ii = 1;
		// The help frame is drawn through Library.drawImage with the factors 1.5f and 0.8f, and
		// the label below is centred within 0.8 of the frame's height to match.
		Library.drawImage(canvas, bitmap[ii],// 说明书
				x + panelWidth / 2 - bitmap[ii].getWidth() / 2
						- bitmap[ii].getWidth() / 4,
				(int) (y + panelHeight - 135 * GameConfig.f_zoom - bitmap[ii]
						.getHeight() / 10), 1.5f, 0.8f, 255, 0, 0, 0);

		canvas.drawBitmap(bitmap[10], x + panelWidth / 2 - bitmap[10].getWidth()
				/ 2, y + panelHeight - 135 * GameConfig.f_zoom
				- bitmap[ii].getHeight() / 10
				+ (int) (bitmap[ii].getHeight() * 0.8f - bitmap[10].getHeight())
				/ 2, null);

		canvas.drawBitmap(bitmap[5], // 音乐
				uix, uiy - bitmap[7].getHeight() / 2, null);
		// Each switch shows bitmap[9] when its setting is above zero and bitmap[8] otherwise, so
		// it reads GameConfig directly and keeps no local state.
		canvas.drawBitmap(bitmap[GameConfig.music_onoff > 0 ? 9 : 8], // 音乐开关按钮
				uix2, uiy - bitmap[8].getHeight() / 2, null);

		canvas.drawBitmap(bitmap[7], // 音量
				uix, uiy2 - bitmap[5].getHeight() / 2, null);
		canvas.drawBitmap(bitmap[GameConfig.Sound_onoff > 0 ? 9 : 8], // 音量开关按钮
				uix2, uiy2 - bitmap[8].getHeight() / 2, null);

	}

	public void run() {

	}

	public boolean onKeyUp(int keyCode, KeyEvent msg) {

		return false;
	}

	public static void main(String[] args) {
	}
}
