/*
 * Shows a modal panel holding either the about page (type 0) or a help page, with a single close
 * button. initialize loads the images and sizes the panel around the content image, paint draws it
 * centred over a dimmed screen, and onTouchEvent closes it. A press followed by a release on the
 * button leaves through GameManager.ChangeModule(null).
 */
package garnozo.belrotra.hd;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;

public class ABOUT extends Module {
  int        x, y, W, H;
  Bitmap[] bitmap;
  Bitmap[] bitmap2;
  /**
   * anjian[0] records a press on the close button, so a release only counts after such a press,
   * and paint uses it to show the pressed image.
   */
  boolean[] anjian = new boolean[1];
  byte      i_type;

  public ABOUT(byte type) {
    i_type = type;
  }

  public void Release() {
    GameImage.delImageArray(bitmap);
    bitmap = null;
    GameImage.delImageArray(bitmap2);
    bitmap2 = null;
  }

  public boolean initialize() {
    W = 0;
    bitmap  = new Bitmap[5];
    bitmap[0] = GameImage.getImage("uibg");
    bitmap[1] = GameImage.getImage("ui1");
    bitmap[2] = GameImage.getImage("key_close" + GameConfig.gamelanguage);
    bitmap[4] = GameImage.getImage("ui2");

    if(i_type == 0){
    	bitmap[3] = GameImage.getImage("UIabout" + GameConfig.gamelanguage);
    	bitmap2 = new Bitmap[1];
    	bitmap2[0] = GameImage.getImage("UIabout_a" + GameConfig.gamelanguage);
    }else{
    	bitmap[3] = GameImage.getImage("uihelp2_" + GameConfig.gamelanguage);
    	bitmap2 = new Bitmap[1];
    	// Types from 1 up select help page type-1, so type 1 loads "help0_" plus the language.
    	bitmap2[0] = GameImage.getImage("help" + (i_type-1) + "_" + GameConfig.gamelanguage);
    }
    for (int i = 0; i < anjian.length; i++) anjian[i] = false;
    // The panel is the content image plus margins scaled by f_zoomx. For example, a 400x300 image
    // at zoom 1 gives W=510 and H=480, which on an 800x480 screen puts the panel at x=145, y=0.
    W = (int) (bitmap2[0].getWidth()  + 110.0f * GameConfig.f_zoomx);
    H = (int) (bitmap2[0].getHeight() + 180.0f * GameConfig.f_zoomx);
    x = (GameConfig.GameScreen_Width  - W) / 2;
    y = (GameConfig.GameScreen_Height - H) / 2;

    return true;
  }

  public void run() {
  }

  public boolean onKeyDown(int keyCode, KeyEvent msg) {
    
    return false;
  }

  public boolean onKeyUp(int keyCode, KeyEvent msg) {
    return false;
  }

  public boolean onTouchEvent(MotionEvent event) {
    int xx = (int) event.getX();
    int yy = (int) event.getY();
    
    if (event.getAction() == MotionEvent.ACTION_DOWN) {//如果是按下
      if (Library.CollisionTest(xx, yy, x + W / 2 - bitmap[1].getWidth() / 2 - 10, (int)(y + H - 76.0f * GameConfig.f_zoom-10), x + W / 2 + bitmap[1].getWidth() / 2 + 10, (int)(y + H - 76.0f * GameConfig.f_zoom+10+bitmap[1].getHeight()))){
        anjian[0]=true;
      }
    }else if (event.getAction() == MotionEvent.ACTION_UP) {
      // The release box reaches 20 px beyond the button on each side, wider than the 10 px press
      // box, so a finger that drifts slightly still closes the panel.
      if (Library.CollisionTest(xx, yy, x + W / 2 - bitmap[1].getWidth() / 2 - 20, (int)(y + H - 76.0f * GameConfig.f_zoom-20), x + W / 2 + bitmap[1].getWidth() / 2 + 20, (int)(y + H - 76.0f * GameConfig.f_zoom+20+bitmap[1].getHeight()))){
        if (anjian[0]) {
          GameManager.ChangeModule(null);
          GameMedia.playSound(0, false);
        }
      }
      // Cleared on every release, so a later release without a new press does nothing.
      for (int i = 0; i < anjian.length; i++) anjian[i] = false;
    } else {
      // Other actions, such as moves, are not consumed.
      return false;
    }
    return true;
  }

  public void paint(Canvas canvas) {
    Paint paint= new Paint();
    Library.paintzhao(canvas, paint, Color.BLACK, 150, 0, 0, GameConfig.GameScreen_Width, GameConfig.GameScreen_Height);
    Library.paintUI(canvas, null, bitmap[0], x, y, W, H, 0xffffffff);
    
    canvas.drawBitmap(bitmap[3], x + W / 2 - bitmap[3].getWidth() / 2, y + 18.0f * GameConfig.f_zoom, null);
    
    canvas.drawBitmap(bitmap2[0], x + W / 2 - bitmap2[0].getWidth() / 2, y + H / 2 - bitmap2[0].getHeight() / 2 - 12.0f * GameConfig.f_zoom, null);
    
    int ii=1;
    if(anjian[0])ii=4; 
    
    canvas.drawBitmap(bitmap[ii], x + W / 2 - bitmap[ii].getWidth() / 2, y + H - 76.0f * GameConfig.f_zoom, null);
    // The label is centred vertically on whichever button image was drawn.
    canvas.drawBitmap(bitmap[2], x + W / 2 - bitmap[2].getWidth() / 2, y + H - 76.0f * GameConfig.f_zoom+(bitmap[ii].getHeight()-bitmap[2].getHeight())/2, null);
    
  }
}
