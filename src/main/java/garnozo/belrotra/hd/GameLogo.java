/*
 * Shows a numbered sequence of images, each named by the given name plus a frame index from 0,
 * centred on white. It moves to the next frame whenever i_time times Sleep_time reaches 2500. When
 * the next index has no image, the "logo" sequence hands over to ISsound and any other name resets
 * to the main menu.
 */
package garnozo.belrotra.hd;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.MotionEvent;

//只用来显示图片logo
public class GameLogo extends Module{
	Bitmap bitmap;
	int i_time=0;
	int i_frame=0;
	String bitmapnameString="";
	public GameLogo(String str){
		bitmapnameString=str;
	}
	@Override
	public void Release() {
		GameImage.delImage(bitmap);
	}

	@Override
	public boolean initialize() {
		bitmap=GameImage.getImage(bitmapnameString+i_frame);
		return false;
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

	@Override
	public void paint(Canvas canvas) {
		if(bitmap!=null){
			canvas.drawColor(Color.WHITE);
			canvas.drawBitmap(bitmap, GameConfig.GameScreen_Width/2-bitmap.getWidth()/2, 
					GameConfig.GameScreen_Height/2-bitmap.getHeight()/2, 
					null);
		}
	}

	@Override
	public void run() {
		i_time++;
		// With a Sleep_time of 50, a frame stays for 50 ticks; i_time restarts only when a next
		// image exists.
		if(i_time*GameConfig.Sleep_time>=2500){
			i_frame++;
			Bitmap bb=GameImage.getImage(bitmapnameString+i_frame);
			if(bb==null){
				if(bitmapnameString.equals("logo")){
					GameManager.ChangeModule(null);
					GameManager.ChangeModule(new ISsound());
				}else{
					GameManager.ResetToRunModule(new GameMenu(GameConfig.Menu_MainMENU));
				}
			}else{
				bitmap=bb;
				i_time=0;
			}
		}
		
	}

}
