package garnozo.belrotra.hd;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * Loading screen shown by GameManager while ResetToRunModule reloads. It is made once and
 * reused after every Release, so it draws with a Paint only and holds no GameImage bitmap
 * (RemoveAllImage runs while it is on screen).
 */
public class LoadingMoudule extends Module {
	Paint paint = new Paint();
	int i_time = 0;

	public LoadingMoudule(byte type) {
		setType(type);
		paint.setAntiAlias(true);
	}

	@Override
	public void Release() {
		i_time = 0;
	}

	@Override
	public boolean initialize() {
		i_time = 0;
		return true;
	}

	@Override
	public void paint(Canvas canvas) {
		canvas.drawColor(0xff000000);
		// 8个点围成一圈,亮点每帧转一格
		float r = 24 * GameConfig.f_zoom;
		for (int i = 0; i < 8; i++) {
			paint.setColor(0xffffffff);
			paint.setAlpha((i_time - i) % 8 == 0 ? 255 : 80);
			canvas.drawCircle((float) (GameConfig.GameScreen_Width / 2 + r * Math.cos(i * Math.PI / 4)),
					(float) (GameConfig.GameScreen_Height / 2 + r * Math.sin(i * Math.PI / 4)),
					4 * GameConfig.f_zoom, paint);
		}
	}

	@Override
	public void run() {
		i_time++;
		if (i_time > 99999999)
			i_time = 0;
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
		return false;
	}
}
