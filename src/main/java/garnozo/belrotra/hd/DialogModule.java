/*
 * Plays a scripted conversation between a player and an NPC. The constructor picks a line array
 * from Language.SYSTEM_Dlg4 for the current language; each tap shows the next text page or the
 * next line, and after the last line the game is reset to a new Game module. The first character
 * of each line selects the face to highlight, and the rest is the spoken text.
 */
package garnozo.belrotra.hd;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.belrotra.TextBox;

public class DialogModule extends Module {
  int x = 40, y = 30, W = 740, H = 110, i = 0, touxiang=0;

  Bitmap[] bfaceBitmaps;
  Bitmap barBitmap;
  Bitmap arrowBitmap;
  TextBox text;
  String[] str; 
  
  public DialogModule(int _index) {
    str = Language.SYSTEM_Dlg4[GameConfig.gamelanguage][_index];
  }

  public void Release() {
    GameImage.delImageArray(bfaceBitmaps);
    GameImage.delImage(barBitmap);
    barBitmap = null;
    bfaceBitmaps = null;
    text.Close();
    text=null;
  }

  public boolean initialize() {
    bfaceBitmaps = new Bitmap[4]; 
    bfaceBitmaps[0]=GameImage.getImage("player_0");
    bfaceBitmaps[1]=GameImage.getImage("player_1");
    bfaceBitmaps[2]=GameImage.getImage("npc_0");
    bfaceBitmaps[3]=GameImage.getImage("npc_1");
    
    barBitmap = GameImage.getImage("1_1");
    x = (int) (40 * GameConfig.f_zoom);
    y = (int) (30 * GameConfig.f_zoom);
    W       = GameConfig.GameScreen_Width-x*2;
    // The text box is the bar height less the top inset and 10 px, placed inside the bar with the
    // scaled insets.
    H       = barBitmap.getHeight()-y-10;

    text = new TextBox();
    text.drawFunc = TextBox.DRAW_FUNC2;
    text.setTextSize((int) (23 * GameConfig.f_zoom));
    text.setBoxSize(W, H);
    
    i=0;
    initString(str[i]);
    return false;
  }

  public void initString(String str){
    // parseInt of the first character throws if it is not a digit, and the shown text leaves that
    // character out.
    text.setString(str.substring(1, str.length()));
    touxiang=Integer.parseInt(str.substring(0,1));
    // Pages restart at 0 for every new line.
    cp=0;
  }
  
  public boolean onKeyDown(int keyCode, KeyEvent msg) {
    return false;
  }

  public boolean onKeyUp(int keyCode, KeyEvent msg) {
    return false;
  }

  public boolean onTouchEvent(MotionEvent event){
    if (event.getAction() == MotionEvent.ACTION_DOWN) {// 如果是按下
      // page() is the number of pages the text box splits the current line into, and all of them
      // are shown before the next line.
      if (cp < text.page() - 1) {
        cp++;
      } else {
        if (i < str.length-1) {
          i++;
          initString(str[i]);
        } else {
          GameManager.ResetToRunModule(new Game());
        }
      }
      GameMedia.playSound(0, false);
    }
    
    
    // Returns false even when a tap was handled.
    return false;
  }

  public void run() {
    
  }

  int          cp = 0;

  public void paint(Canvas canvas) {
    
    // xx is a quarter of the width left over after both base portraits and is used as the margin
    // from each edge; a width of 800 with two 200 px portraits gives xx=100.
    int xx=(GameConfig.GameScreen_Width-bfaceBitmaps[0].getWidth()-bfaceBitmaps[2].getWidth())/4;
    int yy=GameConfig.GameScreen_Height-barBitmap.getHeight()*90/100;
    canvas.drawBitmap(bfaceBitmaps[0], xx, yy-bfaceBitmaps[0].getHeight(),null);
    if(touxiang==1){
      canvas.drawBitmap(bfaceBitmaps[1], xx, yy-bfaceBitmaps[1].getHeight(),null);
    }
    canvas.drawBitmap(bfaceBitmaps[2], GameConfig.GameScreen_Width-xx-bfaceBitmaps[2].getWidth(), yy-bfaceBitmaps[2].getHeight(),null);
    if(touxiang==0){
      canvas.drawBitmap(bfaceBitmaps[3], GameConfig.GameScreen_Width-xx-bfaceBitmaps[2].getWidth(), yy-bfaceBitmaps[3].getHeight(),null);
    }
    

		xx=0;
		yy=GameConfig.GameScreen_Height - barBitmap.getHeight();
		canvas.drawBitmap(barBitmap, xx, yy, null);

    // Drawn again, scaled horizontally by screen width over bar width so it spans the screen;
    // +0.0f forces float division.
    Library.drawImage(canvas, barBitmap, xx , yy,
                      GameConfig.GameScreen_Width / (barBitmap.getWidth()+0.0f), 1f, 0xff, 0, 0, 0);
		text.paintText(canvas, x + xx, y + yy, cp);
    
  }
};
