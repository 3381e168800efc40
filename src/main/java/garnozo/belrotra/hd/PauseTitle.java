package garnozo.belrotra.hd;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * Shown over everything when the activity pauses. GameFrame.isPauseTitle stays set while it is
 * up, so pauses do not stack it. A touch closes it and resumes the music.
 */
public class PauseTitle extends Module {
	Paint paint = new Paint();

	@Override
	public void Release() {
		GameFrame.isPauseTitle = false;
	}

	@Override
	public boolean initialize() {
		GameFrame.isPauseTitle = true;
		paint.setAntiAlias(true);
		return true;
	}

	@Override
	public void paint(Canvas canvas) {
		Library.paintzhao(canvas, paint, 0xff000000, 150, 0, 0,
				GameConfig.GameScreen_Width, GameConfig.GameScreen_Height);
		// 中间画一个播放三角,表示点击继续
		float r = 40 * GameConfig.f_zoom;
		float x = GameConfig.GameScreen_Width / 2;
		float y = GameConfig.GameScreen_Height / 2;
		Path path = new Path();
		path.moveTo(x - r / 2, y - r);
		path.lineTo(x + r, y);
		path.lineTo(x - r / 2, y + r);
		path.close();
		paint.setColor(0xffffffff);
		canvas.drawPath(path, paint);
	}

	@Override
	public void run() {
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
		if (event.getAction() == MotionEvent.ACTION_UP) {
			GameManager.ChangeModule(null);
			GameMedia.resumeMusic();
		}
		return true;
	}
}
