/*
 * Draws a score screen with a background, a stretched frame, a title image and a return button,
 * and handles a tap on that button. initialize loads the images and frame geometry that paint and
 * onTouchEvent read, so it must run first.
 */
package garnozo.belrotra.hd;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;

public class HighScore extends Module {
	/**
	 * True when opened from inside a game; when false, leaving also opens the main menu.
	 */
	boolean isingame;

	Bitmap[] bitmap;
	int x, y, w, h,y2,h2;

	public HighScore(boolean in) {
		this.isingame = in;
	}

	@Override
	public void Release() {
		GameImage.delImageArray(bitmap);
		bitmap = null;
	}

	@Override
	public boolean initialize() {
		/*
		 * 0:bg 1:bg_menu 2:high 3:number 4:return
		 */
		bitmap = new Bitmap[5];
		bitmap[0] = GameImage.getImage("menubg");
		bitmap[1] = GameImage.getImage("bg_menu"); // 灰色框
		bitmap[2] = GameImage.getImage("high" + GameConfig.gamelanguage); // 最高分
		bitmap[3] = GameImage.getImage("ranknumber"); // 文字数字
		bitmap[4] = GameImage.getImage("return");
		x = (int) (50 * GameConfig.f_zoomx);
		y = (int) (20 * GameConfig.f_zoomy);
		// The frame is 380 by 430 design units at (50, 20), scaled on each axis.
		w = (int) (380 * GameConfig.f_zoomx);
		h = (int) (430 * GameConfig.f_zoomy);
		
		y2 = (int)(150 * GameConfig.f_zoomy);
		h2 = (int)(44 * GameConfig.f_zoomy);

		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {

		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int xx, yy;
		xx = (int) event.getX();
		yy = (int) event.getY();
		if (event.getAction() == MotionEvent.ACTION_DOWN) { // Touch Down
			// The hit box runs from 20 pixels left of the drawn button to 40 past its right edge,
			// and from 20 above to 40 below; a 50-pixel-wide button drawn at w + x - 60 accepts
			// taps from w + x - 80 to w + x + 30.
			if (Library.CollisionTest(xx, yy, w + x
					- bitmap[4].getWidth() * 6 / 5 - 20,
					(int) (h + y - 25 * GameConfig.f_zoomy - 20),
					w + x - bitmap[4].getWidth() * 1 / 5 + 40,
					(int) (h + y - 25 * GameConfig.f_zoomy
							+ bitmap[4].getHeight() + 40))) {
				// The module is changed to null first, and only outside a game is the main menu
				// set after it.
				GameManager.ChangeModule(null);
				if (!isingame)
					GameManager.ChangeModule(new GameMenu(GameConfig.Menu_MainMENU));
			}
			// Any touch down is consumed, hit or not; all other actions return false.
			return true;
		}
		return false;
	}

	@Override
	public void paint(Canvas canvas) {
		canvas.drawBitmap(bitmap[0], (GameConfig.GameScreen_Width / 2
				- bitmap[0].getWidth() / 2), (GameConfig.GameScreen_Height / 2
				- bitmap[0].getHeight() / 2), null);

		Rect rect1 = new Rect(0, 0, bitmap[1].getWidth(), bitmap[1].getHeight());
		Rect rect2 = new Rect(x, y, w + x, h + y);
		// The frame bitmap is scaled from its full size into the rect (x, y, x + w, y + h).
		canvas.drawBitmap(bitmap[1], rect1, rect2, null);

		canvas.drawBitmap(bitmap[2], GameConfig.GameScreen_Width / 2
				- bitmap[2].getWidth() / 2, y + 20 * GameConfig.f_zoomy, null);

		Paint paint = GameConfig.paint;
		paint.reset();
		paint.setTextSize(30 * GameConfig.f_zoomy);
		paint.setColor(0xffffffff);

		int v1 = (int) (x + 56 * GameConfig.f_zoomx);
		int v2 = (int) (x + 110 * GameConfig.f_zoomx);
		int v3 = (int) (x + 322 * GameConfig.f_zoomx);

		canvas.drawBitmap(bitmap[4],// 返回按钮
				w + x - bitmap[4].getWidth() * 6 / 5,
				h + y - 25 * GameConfig.f_zoomy, null);
	}

	@Override
	public void run() {

	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent msg) {
		return false;
	}

}
