/*
 * Shows a startup prompt over the main-menu background asking whether to enable sound, with yes
 * and no buttons. initialize loads the images; onTouchEvent marks a button pressed on touch down
 * and applies the choice on a touch up over the same button. paint draws a highlighted frame for a
 * pressed button. Either choice writes both the sound and music settings and then hands a new
 * main-menu GameMenu to GameManager.ResetToRunModule.
 */
package garnozo.belrotra.hd;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;

public class ISsound extends Module {
	/**
	 * Press flags for yes and no; set on touch down, read by paint, cleared after every touch up.
	 */
	boolean[] pressed = new boolean[2];

	Bitmap[] bitmap, bitmapMainMenu;
	@Override
	public void Release() {
		GameImage.delImageArray(bitmap);
		GameImage.delImageArray(bitmapMainMenu);
		bitmap = null;
		bitmapMainMenu =null;
	}

	@Override
	public boolean initialize() {
		/*
		 * 0:menubg 1:music 2:ui1 3:ui2 4:yes 5:no
		 */
		bitmap = new Bitmap[6];
		bitmap[0] = GameImage.getImage("menubg");
		bitmap[1] = GameImage.getImage("music");
		bitmap[2] = GameImage.getImage("ui1");
		bitmap[3] = GameImage.getImage("ui2");
		bitmap[4] = GameImage.getImage("key_yes" + GameConfig.gamelanguage);// YES按钮
		bitmap[5] = GameImage.getImage("key_no" + GameConfig.gamelanguage); // NO按钮

		pressed[0] = false;
		pressed[1] = false;
		
		// Loads MainMenu15 to MainMenu18 for GameMenu.paintbg to draw the menu background behind
		// the prompt.
		bitmapMainMenu = new Bitmap[4];
		for (int i = 0; i < bitmapMainMenu.length; i++)
			bitmapMainMenu[i] = GameImage.getImage("MainMenu"+(i+15));


		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {

		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x, y;
		x = (int) event.getX();
		y = (int) event.getY();
		// Buttons sit 90 zoomed units left and right of the screen centre and 142 units above the
		// bottom, the same values paint uses; on an 800-pixel-wide screen at zoom 1 the yes button
		// is centred at x 310 and the no button at 490.
		float tempW = (90 * GameConfig.f_zoom);
		float tempY = (GameConfig.GameScreen_Height - 142 * GameConfig.f_zoom);
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Hit boxes use the size of the frame bitmap[2], padded by 10 on touch down and by 20
			// on touch up.
			if (Library.CollisionTest(x, y,
					(int) (GameConfig.GameScreen_Width / 2 - tempW
							- bitmap[2].getWidth() / 2 - 10), (int) (tempY - 10),
					(int) (GameConfig.GameScreen_Width / 2 - tempW
							+ bitmap[2].getWidth() / 2 + 10),
					(int) (bitmap[2].getHeight() + tempY + 10)))
				pressed[0] = true;
			else if (Library.CollisionTest(x, y,
					(int) (GameConfig.GameScreen_Width / 2 + tempW
							- bitmap[2].getWidth() / 2 - 10), (int) (tempY - 10),
					(int) (GameConfig.GameScreen_Width / 2 + tempW
							+ bitmap[2].getWidth() / 2 + 10),
					(int) (bitmap[2].getHeight() + tempY + 10)))
				pressed[1] = true;
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			if (Library.CollisionTest(x, y, (int) (GameConfig.GameScreen_Width
					/ 2 - tempW - bitmap[2].getWidth() / 2 - 20),
					(int) (tempY - 20), (int) (GameConfig.GameScreen_Width / 2
							- tempW + bitmap[2].getWidth() / 2 + 20),
					(int) (bitmap[2].getHeight() + tempY + 20))) {
				// Yes sets both sound and music to Sound_mid and clears the music mute flag, while
				// no sets both to 0.
				if (pressed[0]) {
					GameConfig.Sound_onoff = GameConfig.Sound_mid;
					GameConfig.music_onoff = GameConfig.Sound_onoff;
					GameMedia.isMusicMute = false;
					GameManager.ResetToRunModule(new GameMenu(GameConfig.Menu_MainMENU));

				}
			} else if (Library.CollisionTest(
					x,
					y,
					(int) (GameConfig.GameScreen_Width / 2 + tempW
							- bitmap[2].getWidth() / 2 - 20),
					(int) (tempY - 20),
					(int) (GameConfig.GameScreen_Width / 2 + tempW
							+ bitmap[2].getWidth() / 2 + 20),
					(int) (bitmap[2].getHeight() + tempY + 20))) {
				if (pressed[1]) {
					GameConfig.Sound_onoff = 0;
					GameConfig.music_onoff = GameConfig.Sound_onoff;
					GameManager.ResetToRunModule(new GameMenu(GameConfig.Menu_MainMENU));

				}
			}
			// Flags are cleared on every touch up, so a release away from both buttons cancels the
			// press.
			pressed[0] = false;
			pressed[1] = false;
		}
		return false;
	}

	@Override
	public void paint(Canvas canvas) {
		canvas.drawColor(0xff000000);
		GameMenu.paintbg(canvas, bitmap[0], bitmapMainMenu, null, null, false);
		// The screen is filled black and the menu background drawn, then dimmed through
		// Library.paintzhao before the prompt is drawn on top.
		Paint paint = new Paint();
		Library.paintzhao(canvas, paint, 0xff000000, 100, 0, 0,
				GameConfig.GameScreen_Width, GameConfig.GameScreen_Height);

		float tempW = (90 * GameConfig.f_zoom);
		// The title image is centred 84 zoomed units from the top; tempY is then reused for the
		// button row.
		float tempY = (84 * GameConfig.f_zoom);
		canvas.drawBitmap(
				bitmap[1],
				GameConfig.GameScreen_Width / 2 - bitmap[1].getWidth()
						/ 2, tempY, null);

		tempY = (GameConfig.GameScreen_Height - 142 * GameConfig.f_zoom);
		// A pressed button swaps frame bitmap[2] for bitmap[3], and each label is centred
		// vertically using bitmap[2]'s height.
		canvas.drawBitmap(bitmap[pressed[0] ? 3 : 2],
				GameConfig.GameScreen_Width / 2 - tempW - bitmap[2].getWidth()
						/ 2, tempY, null);
		canvas.drawBitmap(bitmap[4],
				GameConfig.GameScreen_Width / 2 - tempW - bitmap[4].getWidth()
						/ 2, tempY + (bitmap[2].getHeight() - bitmap[4].getHeight())/2, null);

		canvas.drawBitmap(bitmap[pressed[1] ? 3 : 2],
				GameConfig.GameScreen_Width / 2 + tempW - bitmap[2].getWidth()
						/ 2, tempY, null);
		canvas.drawBitmap(bitmap[5],
				GameConfig.GameScreen_Width / 2 + tempW - bitmap[5].getWidth()
						/ 2, tempY + (bitmap[2].getHeight() - bitmap[5].getHeight())/2, null);
		
		
	}

	@Override
	public void run() {

	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent msg) {

		return false;
	}

}
