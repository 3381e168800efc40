/*
 * Shows the endless-mode picker: nine mode icons and a back button over the shared menu
 * background, using bitmaps that initialize loads and Release frees. Touches set the press flags
 * in anjian, and paint uses them for highlighting. A press and release on the same icon launches a
 * Game in that mode, while the back button starts an exit animation. The static counter donghua
 * drives that animation: run steps it each tick, paint turns it into slide and fade offsets, and
 * touches are ignored while it is non-zero.
 */
package garnozo.belrotra.hd;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;

public class EndlessMode extends Module{
	static Bitmap bitmap[] ,bitmapMainMenu[],  bitmaptitle[],title_shu[];  
	/**
	 * Press flags set on ACTION_DOWN: indices 0 to 8 are the nine icons and index 9 is the back
	 * button; ACTION_UP clears all of them.
	 */
	boolean anjian[]=new boolean[10];
	/**
	 * Animation step: 0 means idle, values from 1 count up to donghuamax during the exit, and
	 * values above donghuamax count back down to it and then reset to 0.
	 */
	static byte donghua=0;
	final static byte donghuamax=16;
	@Override
	public void Release() {
		GameImage.delImageArray(bitmap);
		bitmap=null;
		GameConfig.isgameover=false;
		GameImage.delImageArray(bitmaptitle);
		GameImage.delImageArray(title_shu);
		GameImage.delImageArray(bitmapMainMenu);
		bitmapMainMenu=null;
		bitmaptitle=null;
		title_shu=null;
	}

	@Override
	public boolean initialize() {
		// Slots 8+2i and 9+2i hold icon i and its label, the indexing that onTouchEvent and paint
		// rely on; slots 5 and 6 are the back button pressed and normal, and slot 27 is drawn
		// enlarged behind a pressed icon.
		bitmap=new Bitmap[28];
		bitmap[0]=GameImage.getImage("menubg");
		bitmap[1]=GameImage.getImage("MainMenu1");
		bitmap[2]=GameImage.getImage("QuestA0");
		bitmap[3]=GameImage.getImage("QuestA1_"+GameConfig.gamelanguage);
		bitmap[4]=GameImage.getImage("MainMenu2");
		bitmap[5]=GameImage.getImage("MainMenu5");
		bitmap[6]=GameImage.getImage("MainMenu6");
		bitmap[7]=GameImage.getImage("menu_back"+GameConfig.gamelanguage);
		for(int i=0;i<9;i++){
			bitmap[i*2+8]=GameImage.getImage("Quest"+i*2);
			bitmap[i*2+9]=GameImage.getImage("Quest"+(i*2+1)+"_"+GameConfig.gamelanguage);
		}
		bitmap[26]=GameImage.getImage("Quest18");
		bitmap[27]=GameImage.getImage("Quest19");
		//主菜单
		bitmapMainMenu=new Bitmap[4];
		for(int i=0;i<bitmapMainMenu.length;i++){
			bitmapMainMenu[i]=GameImage.getImage("MainMenu"+(15+i));
		}
		bitmaptitle=new Bitmap[4];
		for(int i=0;i<bitmaptitle.length;i++){
			bitmaptitle[i]=GameImage.getImage("title"+(i+1));
		}
		title_shu=GameImage.getcutBitmap("title_shu2", 5, 1,(byte)0);
		
		for(int i=0;i<anjian.length;i++){
			anjian[i]=false;
		}
		// Scales the design-resolution coordinates to the screen in place, x by f_zoomx and y by
		// f_zoomy; with f_zoomx 1.5 the first x of 148 becomes 222.
		for(int i=0;i<iconXY.length;i++){
			if(i%2==0){
				iconXY[i]=(int) (iconXY[i]*GameConfig.f_zoomx);
			}else{
				iconXY[i]=(int) (iconXY[i]*GameConfig.f_zoomy);
			}
		}
		return true;
	}
	//图标中心坐标 x,y 成对排列，按原始分辨率
	int iconXY[]={
			148,205,311,148,545,150,
			706,196,231,319,423,257,
			623,313,355,402,504,400
		};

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
		int xx=(int) event.getX();
		int yy=(int) event.getY();
		if(donghua!=0){
			return false;
		}else{
			if(event.getAction()==MotionEvent.ACTION_DOWN){
				// The back-button hit box is where paint draws the button when idle: centred 150
				// scaled pixels left of the right edge, and running from one button height above
				// the bottom down to the bottom.
				int tempx=(int) (GameConfig.GameScreen_Width-GameConfig.f_zoomx*150-bitmap[5].getWidth()/2);
				int tempy=GameConfig.GameScreen_Height-bitmap[5].getHeight();
				if(Library.CollisionTest(xx, yy, tempx, tempy,
						tempx+bitmap[5].getWidth(), GameConfig.GameScreen_Height)){
					anjian[9]=true;
				}else{
					for(int i=0;i<9;i++){
						if(Library.CollisionTest(xx, yy, iconXY[i*2]-bitmap[i*2+8].getWidth()/2, 
								iconXY[i*2+1]-bitmap[i*2+8].getHeight()/2,
								iconXY[i*2]+bitmap[i*2+8].getWidth()/2, 
								iconXY[i*2+1]+bitmap[i*2+8].getHeight()/2)){
							anjian[i]=true;
						}
					}
				}
				return true;
			}else if(event.getAction()==MotionEvent.ACTION_UP){
				int tempx=(int) (GameConfig.GameScreen_Width-GameConfig.f_zoomx*150-bitmap[5].getWidth()/2);
				int tempy=GameConfig.GameScreen_Height-bitmap[5].getHeight();
				if(Library.CollisionTest(xx, yy, tempx, tempy,
						tempx+bitmap[5].getWidth(), GameConfig.GameScreen_Height)){
					// A release counts only after a press on the same button, so sliding onto it
					// from elsewhere does nothing.
					if(anjian[9]){
						donghua=1;
						GameMedia.playSound(0,false);
					}
				}else{
					for(int i=0;i<9;i++){
						if(Library.CollisionTest(xx, yy, iconXY[i*2]-bitmap[i*2+8].getWidth()/2, 
								iconXY[i*2+1]-bitmap[i*2+8].getHeight()/2,
								iconXY[i*2]+bitmap[i*2+8].getWidth()/2, 
								iconXY[i*2+1]+bitmap[i*2+8].getHeight()/2)){
							if(anjian[i]){
								Game.gameNandu = 0;
								// Mode numbers start at 1, so icon 0 starts gametype 1, at
								// difficulty 0 and outside quest mode.
								Game.gametype = (byte)(i+1);
								Game.isQuestMode = false;
								GameManager.ResetToRunModule(new Game());
								GameMedia.playSound(0,false);
							}
						}
					}
				}
				for(int i=0;i<anjian.length;i++){
					anjian[i]=false;
				}
			}
		}
		
		return false;
	}

	@Override
	public void paint(Canvas canvas) {
		GameMenu.paintbg(canvas, bitmap[0], bitmapMainMenu, bitmaptitle, title_shu,true);
		// Maps both phases onto 0 to donghuamax: a count-down value of 20 gives 4, the same offset
		// as count-up step 4.
		int tempindex=donghua;
		if(tempindex>donghuamax){
			tempindex=tempindex-donghuamax;
		}
		int tempx=GameConfig.GameScreen_Width/2;
		// The banner slides up by its full height over the animation; with a height of 160 and
		// tempindex 8 it sits 80 pixels above the top.
		int tempy=0-(bitmap[2].getHeight()*tempindex)/donghuamax;
		canvas.drawBitmap(bitmap[2], tempx-bitmap[2].getWidth()/2, tempy, null);
		canvas.drawBitmap(bitmap[3], tempx-bitmap[3].getWidth()/2, 
				tempy+6*GameConfig.f_zoom, null);
		tempx=0-(bitmap[1].getWidth()*tempindex)/donghuamax;
		canvas.drawBitmap(bitmap[1], tempx, tempy, null);
		// A horizontally mirrored copy of the side panel sits against the right edge and slides
		// right.
		tempx=GameConfig.GameScreen_Width-bitmap[1].getWidth()+(bitmap[1].getWidth()*tempindex)/donghuamax;
		tempy=0;
		Library.drawImage(canvas, bitmap[1], 
				tempx, tempy, 
				-1.0f, 1.0f,
				255,0,0,0);

		// The bottom bar and back button sink by the same fraction of the button height; at
		// tempindex 8 a 100-pixel button drops 50 pixels.
		int tempyiy=(bitmap[5].getHeight()*tempindex)/donghuamax;
		Rect rect1=new Rect(0, 0, bitmap[4].getWidth(), bitmap[4].getHeight());
		Rect rect2=new Rect(0, GameConfig.GameScreen_Height-bitmap[4].getHeight()+tempyiy,
				GameConfig.GameScreen_Width,GameConfig.GameScreen_Height+tempyiy);
		canvas.drawBitmap(bitmap[4], rect1, rect2, null);
		tempx=(int) (GameConfig.GameScreen_Width-150*GameConfig.f_zoomx-bitmap[5].getWidth()/2);
		tempy=GameConfig.GameScreen_Height-bitmap[5].getHeight()+tempyiy;
		canvas.drawBitmap(bitmap[anjian[9]?5:6], tempx, tempy, null);
		canvas.drawBitmap(bitmap[7], tempx+bitmap[5].getWidth()/2-bitmap[7].getWidth()/2, 
				tempy+bitmap[5].getHeight()/2-bitmap[7].getHeight()/2+16*GameConfig.f_zoom, null);
		for(int i=0;i<9;i++){
			if(anjian[i]){
				// Drawn at 1.5 scale, the image is shifted by an extra quarter of its size, which
				// is half of the growth from 1.0 to 1.5.
				tempx=bitmap[27].getWidth()/4;
				tempy=bitmap[27].getHeight()/4;
				Library.drawImage(canvas, bitmap[27], 
						iconXY[i*2]-bitmap[27].getWidth()/2-tempx, 
						iconXY[i*2+1]-bitmap[27].getHeight()/2-tempy, 
						1.5f, 1.5f, 
						255-(255*tempindex)/donghuamax,0,0,0);
			}
			if(anjian[i]){
				tempx = bitmap[i * 2 + 8].getWidth() / 10;
			}else{
				tempx = 0;
			}
			if (anjian[i]) {
				tempy = bitmap[i * 2 + 8].getHeight() / 10;
			}else{
				tempy = 0;
			}
			// Alpha fades from 255 to 0 with the animation and is 128 at tempindex 8. A pressed
			// icon is drawn at 1.2 scale and shifted by a tenth of its size, half of the extra
			// 0.2.
			Library.drawImage(canvas, bitmap[i * 2 + 8], 
					 iconXY[i * 2] - bitmap[i * 2 + 8].getWidth() / 2 - tempx, 
					 iconXY[i * 2 + 1] - bitmap[i * 2 + 8].getHeight() / 2 - tempy,
					 anjian[i] ? 1.2f : 1.0f, anjian[i] ? 1.2f : 1.0f, 
					255 - (255 * tempindex) / donghuamax, 0, 0, 0);
			if (anjian[i]) {
				tempx = bitmap[i * 2 + 9].getWidth() / 10;
			}else{
				tempx = 0;
			}
			if (anjian[i]) {
				tempy = bitmap[i * 2 + 9].getHeight() / 10;
			}
			
			Library.drawImage(canvas, bitmap[i * 2 + 9],
					iconXY[i * 2] - bitmap[i * 2 + 9].getWidth() / 2 - tempx,
					iconXY[i * 2 + 1] + (int) (24 * GameConfig.f_zoom) - tempy,
					anjian[i] ? 1.2f : 1.0f, anjian[i] ? 1.2f : 1.0f, 255
							- (255 * tempindex) / donghuamax, 0, 0, 0);
		
		}
		
	}

	@Override
	public void run() {
		// Exit phase: when the count reaches donghuamax, SelectMode's counter is set to 32 with
		// logodonghua on, and the module is handed off through GameManager.ChangeModule(null).
		if(donghua>0&& donghua<donghuamax){
			donghua++;
			if(donghua==donghuamax){
				SelectMode.donghua=32;
				SelectMode.logodonghua=true;
				GameManager.ChangeModule(null);
			}
		}else if(donghua>donghuamax){
			donghua--;
			if(donghua==donghuamax){
				donghua=0;
			}
		}
	}
}
