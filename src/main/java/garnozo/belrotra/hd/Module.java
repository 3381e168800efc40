package garnozo.belrotra.hd;

import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * Base of every screen. GameManager keeps the modules in a Vector and links them with
 * i_curID/i_preID/i_nextID; -1 means no module.
 */
public abstract class Module {
	int i_curID = -1;	//在Vector中的位置
	int i_preID = -1;	//上一个模块
	int i_nextID = -1;	//下一个模块
	private byte state = GameManager.STATE_WAIT;	//GameManager.STATE_*
	private byte type = GameManager.MODULETYPE_RUN;	//GameManager.MODULETYPE_*

	public void setState(byte state) {
		this.state = state;
	}

	public byte getState() {
		return state;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public byte getType() {
		return type;
	}

	//释放资源
	public abstract void Release();

	//读取资源
	public abstract boolean initialize();

	public abstract void paint(Canvas canvas);

	//逻辑,每帧一次
	public abstract void run();

	public abstract boolean onKeyDown(int keyCode, KeyEvent msg);

	public abstract boolean onKeyUp(int keyCode, KeyEvent msg);

	public abstract boolean onTouchEvent(MotionEvent event);
}
