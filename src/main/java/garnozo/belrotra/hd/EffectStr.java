/*
 * Draws a floating text effect that drifts one unit right and one up on each Update call,
 * positioned relative to a view offset and scaled by f_zoom.
 */
package garnozo.belrotra.hd;

import android.graphics.Canvas;
import android.graphics.Paint;

public class EffectStr {
  String str;
  byte   state     = STATE_NULL;
  int    type      = 0;
  int    x         = 0;
  int    y         = 0;
  int    i         = 0;
  float  f_zoom    = 1.0f;

  final static byte STATE_NULL   = 0;
  final static byte STATE_PRINT  = 1;

  public EffectStr(int n) {
    type = n;
  }
  
  public void setStr(String Str, int X, int Y) {
    i = 0;
    str = Str;
    x = X;
    y = Y;    
  }
  
  public void paint(Canvas canvas, int xx, int yy, Paint paint) {
    paint.setTextSize(30.0f * GameConfig.f_zoomy);
    Library.drawString(canvas, paint, str,
                       (int) (x * f_zoom - xx * f_zoom),
                       (int) (y * f_zoom - yy * f_zoom), 
                       0xffff0000, 0xffffffff);
  }

  public void Update() {
    i++;
    x++;
    y--;
    // A STATE_PRINT effect returns to STATE_NULL once more than 20 updates have passed since
    // setStr reset i; setStr itself leaves state unchanged.
    if (i > 20 && state == STATE_PRINT) {
      state = STATE_NULL;
    }
  }
}
