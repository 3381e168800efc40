/*
 * Option's methods share one geometry. initialize takes nine images from the shared GameImage
 * cache and works out a panel centred on the screen. paint and onTouchEvent both use those fields,
 * and Release gives the images back. initialize must run before paint or a touch, since until then
 * bitmap is null.
 */
package garnozo.belrotra.hd;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * Options panel opened from the main menu: music and sound toggles that act on touch down, as in
 * GamePause, and a Close button that acts on touch up and goes back to the menu.
 */
public class Option extends Module {
	/**
	 * Top-left corner and size of the panel, in screen pixels.
	 */
	int x, y, panelWidth, panelHeight;
	/**
	 * uix is the label column and uix2 the switch column. uiy and uiy2 are the vertical centres of
	 * the music and sound rows.
	 */
	int uix, uix2, uiy, uiy2;
	boolean pressed = false;	//关闭按钮按下

	/*
	 * 0:uibg 1:ui1 2:ui2 3:close 4:标题 5:音乐 6:音效 7:开关关 8:开关开
	 */
	Bitmap[] bitmap;

	@Override
	public void Release() {
		// Each bitmap drops the one use its getImage added. With the array set to null, a second
		// Release returns at once.
		GameImage.delImageArray(bitmap);
		bitmap = null;
	}

	@Override
	public boolean initialize() {
		bitmap = new Bitmap[9];
		bitmap[0] = GameImage.getImage("uibg");
		bitmap[1] = GameImage.getImage("ui1");
		bitmap[2] = GameImage.getImage("ui2");
		bitmap[3] = GameImage.getImage("key_close" + GameConfig.gamelanguage);
		bitmap[4] = GameImage.getImage("MainMenu12_" + GameConfig.gamelanguage);// 菜单上的选项文字
		bitmap[5] = GameImage.getImage("pause1_" + GameConfig.gamelanguage);
		bitmap[6] = GameImage.getImage("pause2_" + GameConfig.gamelanguage);
		bitmap[7] = GameImage.getImage("ui3");
		bitmap[8] = GameImage.getImage("ui4");
		pressed = false;

		// The 420x300 design size is scaled per axis, then centred. For example, with f_zoomx 2
		// the width is 840 and x = (GameScreen_Width - 840) / 2.
		panelWidth = (int) (420 * GameConfig.f_zoomx);
		panelHeight = (int) (300 * GameConfig.f_zoomy);
		x = (GameConfig.GameScreen_Width - panelWidth) / 2;
		y = (GameConfig.GameScreen_Height - panelHeight) / 2;

		uix = (int) (x + 110 * GameConfig.f_zoom);
		uix2 = (int) (x + 240 * GameConfig.f_zoom);
		uiy = (int) (y + 100 * GameConfig.f_zoom);
		uiy2 = (int) (y + 158 * GameConfig.f_zoom);
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent msg) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int xx = (int) event.getX();
		int yy = (int) event.getY();
		// Top of the Close button, 76 zoomed units above the panel's bottom. paint uses the same
		// formula, so the hit box matches the drawing.
		int closey = (int) (y + panelHeight - 76 * GameConfig.f_zoom);
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// On press the Close box reaches 10 pixels past the ui1 image. On release it reaches
			// 20 pixels, so a finger that drifts a little still counts.
			if (Library.CollisionTest(xx, yy, x + panelWidth / 2 - bitmap[1].getWidth() / 2 - 10, closey - 10,
					x + panelWidth / 2 + bitmap[1].getWidth() / 2 + 10, closey + bitmap[1].getHeight() + 10)) {
				pressed = true;
			} else if (Library.CollisionTest(xx, yy, uix2 - 10, uiy - bitmap[7].getHeight() / 2 - 20,
					uix2 + bitmap[7].getWidth() + 10, uiy + bitmap[7].getHeight() / 2 + 20)) {
				// 音乐开关
				if (GameConfig.music_onoff <= 0) {
					// 100 means full volume. Dividing by 100 below turns the value into a volume
					// of 0 or 1.
					GameConfig.music_onoff = 100;
					GameMedia.isMusicMute = false;
					GameMedia.playMusic("YY001.ogg", true, true);
				} else {
					GameConfig.music_onoff = 0;
					GameMedia.isMusicMute = true;
				}
				GameMedia.muteMusic(GameMedia.isMusicMute);
				GameMedia.setMusicVolume((float) GameConfig.music_onoff / 100);
			} else if (Library.CollisionTest(xx, yy, uix2 - 10, uiy2 - bitmap[7].getHeight() / 2 - 20,
					uix2 + bitmap[7].getWidth() + 10, uiy2 + bitmap[7].getHeight() / 2 + 20)) {
				// 音效开关
				if (GameConfig.Sound_onoff <= 0) {
					GameConfig.Sound_onoff = 100;
				} else {
					GameConfig.Sound_onoff = 0;
				}
				GameMedia.setSoundVolume((float) GameConfig.Sound_onoff / 100);
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			if (Library.CollisionTest(xx, yy, x + panelWidth / 2 - bitmap[1].getWidth() / 2 - 20, closey - 20,
					x + panelWidth / 2 + bitmap[1].getWidth() / 2 + 20, closey + bitmap[1].getHeight() + 20)) {
				// Close acts only if the press also began on it, and every release clears pressed.
				if (pressed) {
					GameManager.ChangeModule(null);
					GameMedia.playSound(0, false);
				}
			}
			pressed = false;
		} else {
			// Any other action, such as a move, is not handled.
			return false;
		}
		return true;
	}

	@Override
	public void paint(Canvas canvas) {
		Paint paint = new Paint();
		Library.paintzhao(canvas, paint, 0xff000000, 150, 0, 0,
				GameConfig.GameScreen_Width, GameConfig.GameScreen_Height);
		Library.paintUI(canvas, null, bitmap[0], x, y, panelWidth, panelHeight, 0xffffffff);
		canvas.drawBitmap(bitmap[4], x + panelWidth / 2 - bitmap[4].getWidth() / 2,
				y + 18 * GameConfig.f_zoom, null);

		canvas.drawBitmap(bitmap[5], uix, uiy - bitmap[5].getHeight() / 2, null);
		// Bitmap 8 is the "on" switch and 7 the "off" one. Both are centred using bitmap[7]'s
		// height.
		canvas.drawBitmap(bitmap[GameConfig.music_onoff > 0 ? 8 : 7], uix2, uiy - bitmap[7].getHeight() / 2, null);
		canvas.drawBitmap(bitmap[6], uix, uiy2 - bitmap[6].getHeight() / 2, null);
		canvas.drawBitmap(bitmap[GameConfig.Sound_onoff > 0 ? 8 : 7], uix2, uiy2 - bitmap[7].getHeight() / 2, null);

		int ii = pressed ? 2 : 1;
		int closey = (int) (y + panelHeight - 76 * GameConfig.f_zoom);
		// ii picks the pressed art (2) or the normal art (1). The label bitmap[3] is then centred
		// vertically inside it.
		canvas.drawBitmap(bitmap[ii], x + panelWidth / 2 - bitmap[ii].getWidth() / 2, closey, null);
		canvas.drawBitmap(bitmap[3], x + panelWidth / 2 - bitmap[3].getWidth() / 2,
				closey + (bitmap[ii].getHeight() - bitmap[3].getHeight()) / 2, null);
	}

	@Override
	public void run() {
	}
}
