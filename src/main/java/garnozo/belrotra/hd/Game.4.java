package garnozo.belrotra.hd;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class Game extends Module{
   public static int fenshu;
	 static int[] modeindex;
	 public static short gametype=0;
	 public static short gameNandu=0;
	 public static byte ditutype=0;
	 public static short bgx;
	 public static short paoX;
	 public static short paoY;
	 public static short paoW;
	 public static short paoH;
	 public static byte paoW2;
	 public static byte paoH2;
	 public static short menuX;
   public static byte Wnum;
	 public static byte Hnum;
	 public static int gametime;
	 public static int gametimemax;
	 public static int gametimelong;
	 public static boolean tishitime2;
	 public static byte yiid;
	 public static byte yix2;
	 public static byte yiy2;
	 EffectStr[] Estr;
	 Bitmap[] bitmapA;
	 Bitmap bitmapBest;
	 Bitmap bitmapBestnumber;
	 Bitmap[][] bitmapC;
	 Bitmap[][] bitmapD;
	 Bitmap[][] bitmapE;
	 Bitmap[][] bitmapF;
	 Bitmap[] bitmapH;
	 Bitmap bitmapModeName;
	 Bitmap bitmapnumber;
	 Sprite[] gameEffect;
	 Sprite[] gameEffect2;
	 Sprite[] gameEffect3;
	 Sprite[] gameSprite;
	 short[][] gamedata;
	 short[][] gamedataban;
	 public int[][] paoyi;
	 public byte[][] teshu;
	 boolean[] anjian=new boolean[2];
	 public byte yingyingX=6;
	 public byte yingyingY=8;
	 byte[] yix={-1,-1,-1};
	 byte[] yiy={-1,-1,-1};
	 byte[] yidirect={-1,-1,-1};
	 byte[] yistate=new byte[3];
	 byte yistatenum=8;
	 int timex=0;
	 int timey=0;
	 int movex=-1;
	 int movey=-1;
	 @Override
	public void paint(Canvas g){
	try{
		 Paint paint=new Paint();
		 g.drawColor(Color.WHITE);
		 g.drawBitmap(bitmapA[0], bgx*GameConfig.f_zoomx, 0, null);
		 //特效
		 if(GameConfig.donghuaSpeed){
			 switch(ditutype){
			 case 0:
				 // The offset falls as iclock rises, so the clouds scroll left and wrap. The large
				 // constant keeps the modulo operand positive. Each layer has its own period, so
				 // the three layers drift apart.
				 g.drawBitmap(bitmapH[0], -bitmapH[0].getWidth()+(99999999-GameConfig.iclock)%(GameConfig.GameScreen_Width+bitmapH[0].getWidth()*2), -10, null);
				 g.drawBitmap(bitmapH[0], -bitmapH[0].getWidth()+(99999999-GameConfig.iclock)%(GameConfig.GameScreen_Width+bitmapH[0].getWidth()*1), 147*GameConfig.f_zoomy, null);
				 g.drawBitmap(bitmapH[0], -bitmapH[0].getWidth()+(99999999-GameConfig.iclock)%(GameConfig.GameScreen_Width+(int)(bitmapH[0].getWidth()*1.5)), 298*GameConfig.f_zoomy, null);
				 break;
			 case 1:
				 g.drawBitmap(bitmapH[(GameConfig.iclock)%10/2], bgx*GameConfig.f_zoomx+442*GameConfig.f_zoom, 179*GameConfig.f_zoom, null);
				 break;
			 }
		 }
		 if(gametype==3)
		for(int j=0;j<Hnum;j++){for(int i=0;i<Wnum;i++){
			 if(gamedataban[j][i]<0)continue;
			if(Library.BTest2(gamedataban[j][i],256))g.drawBitmap(bitmapF[0][0], paoX+paoW2*i, paoY+paoH2*j,null);
		 }}

		 //最终背景绘制
		 if(gametype==3){//绘制3d
			 //绘制只可以显示的
			 for(int mx=0;mx<2;mx++)if(modeindex[mx*3]>-1&&modeindex[8+mx]==0){
				 // modeindex holds, per piece, the shape index into Game_3daxiao, then the column
				 // and the row. Adding half the shape size in cells centres the bitmap on the
				 // piece.
				 int tempx2=paoX+GameConfig.Game_3daxiao[modeindex[mx*3]][0]*paoW2/2+modeindex[mx*3+1]*paoW2;
				 int tempy2=paoY+GameConfig.Game_3daxiao[modeindex[mx*3]][1]*paoH2/2+modeindex[mx*3+2]*paoH2;
				 g.drawBitmap(bitmapF[3+mx][0], tempx2-bitmapF[3+mx][0].getWidth()/2,tempy2-bitmapF[3+mx][0].getHeight()/2, null);
			 }
			 for(int j=0;j<Hnum;j++){for(int i=0;i<Wnum;i++){
				 if(gamedataban[j][i]>=0&&!Library.BTest2(gamedataban[j][i],256))g.drawBitmap(bitmapC[0][0], paoX+paoW2*i, paoY+paoH2*j,null);
			 }}
			 for(int i=0;i<gameEffect3.length;i++){
				 if(gameEffect3[i].state>0){
					 gameEffect3[i].paintSprite(g,0,0,null);
				 }
			 }
		 }else paintban(g);
		 for(int j=0;j<Hnum;j++){for(int i=0;i<Wnum;i++){
			 // -1 marks an empty cell. Sprites whose state is 0 or less are not drawn.
			 boolean hidebaoshi=false;if(gamedata[j][i]==-1||gameSprite[gamedata[j][i]].state<=0)continue;
			 int tempx=0,tempy=0;if(gamedata[j][i]!=-1){
				//绘制移动数据
				for(int mx=0;mx<yistate.length;mx++)if(yistate[mx]>0&&yix[mx]>-1){
					int tempstate=0;
					// The slide offset rises then falls. With yistatenum 8, yistate 8..5 gives
					// 0..3 and 4..1 gives 4..1, so a piece goes out at most half a cell (tempstate
					// 4 divided by 4) and comes back.
					if(yistate[mx]>yistatenum/2)tempstate=yistatenum-yistate[mx];else tempstate=yistate[mx];
					// Each direction moves two cells in opposite ways. Code 0 pairs the cell with
					// the one above, 1 with the one to the right, 2 with the one below and 3 with
					// the one to the left.
					switch(yidirect[mx]){case 0:if(j==yiy[mx]&&i==yix[mx])tempy=paoH2*tempstate/(yistatenum/2);else if(j==yiy[mx]-1&&i==yix[mx])tempy=-paoH2*tempstate/(yistatenum/2);break;case 1: if(j==yiy[mx]&&i==yix[mx])tempx=-paoW2*tempstate/(yistatenum/2);else if(j==yiy[mx]&&i==yix[mx]+1)tempx=paoW2*tempstate/(yistatenum/2);break;case 2: if(j==yiy[mx]&&i==yix[mx])tempy=-paoH2*tempstate/(yistatenum/2);else if(j==yiy[mx]+1&&i==yix[mx])tempy=paoH2*tempstate/(yistatenum/2);break;case 3: if(j==yiy[mx]&&i==yix[mx])tempx=paoW2*tempstate/(yistatenum/2);else if(j==yiy[mx]&&i==yix[mx]-1)tempx=-paoW2*tempstate/(yistatenum/2);break;}
				}
				if(gametype==1){
					if(gameSprite[gamedata[j][i]].type>1000){hidebaoshi=true;
					 g.drawBitmap(bitmapF[1][0], paoX+paoW2*i-tempx+paoW2/2-bitmapF[1][0].getWidth()/2,-paoyi[j][i]*GameConfig.f_zoom+paoY+paoH2*j-tempy+paoH2/2-bitmapF[1][0].getHeight()/2, null);
					}
				}else if(gametype==5){
					// gameEffect3 is indexed by sprite id here, so it needs at least as many
					// entries as gameSprite has.
					if(gameEffect3[gamedata[j][i]].state>=2){
						// A value of 5 in modeindex[3] moves the active cell down by a whole cell.
						if(modeindex[3]>0&&j<Hnum-1)tempy-=paoH2*modeindex[3]/5;
						gameEffect3[gamedata[j][i]].paintSprite(g,(int)(-paoX-paoW2*i+tempx-paoW2/2-yingyingX*GameConfig.f_zoom/2),(int)(paoyi[j][i]*GameConfig.f_zoom-paoY-paoH2*j+tempy-paoH2/2-yingyingY*GameConfig.f_zoom/2),paint);
						hidebaoshi=true;
					}else if(j>1&&gamedata[j-1][i]>-1&&gameEffect3[gamedata[j-1][i]].state>=2&&modeindex[3]>0&&j<Hnum-1)tempy+=paoH2*modeindex[3]/5;

				}else if(gametype==8){
					if(gameEffect3[gamedata[j][i]].state>=2){
						gameEffect3[gamedata[j][i]].paintSprite(g,(int)(-paoX-paoW2*i+tempx-paoW2/2-yingyingX*GameConfig.f_zoom/2),(int)(paoyi[j][i]*GameConfig.f_zoom-paoY-paoH2*j+tempy-paoH2/2-yingyingY*GameConfig.f_zoom/2),paint);
					}
					if(modeindex[4]>0){hidebaoshi=true;
					}
				}else if(gametype==10&&gameSprite[gamedata[j][i]].mode10_time>0){
					// mode10_time keeps a frame counter in its tens and a colour index in its
					// units. For example, 23 draws frame 2, keeps the 3 and becomes 33, or 3 once
					// the frame passes the end of bitmapF[0].
					int tempiclock=gameSprite[gamedata[j][i]].mode10_time/10;
					g.drawBitmap(bitmapF[0][tempiclock], paoX+paoW2*i-tempx+paoW2/2-bitmapF[0][tempiclock].getWidth()/2,-paoyi[j][i]*GameConfig.f_zoom+paoY+paoH2*j-tempy+paoH2/2-bitmapF[0][tempiclock].getHeight()/2, null);
					gameSprite[gamedata[j][i]].mode10_time%=10;
					if((++tempiclock)>=bitmapF[0].length)tempiclock=0;
					gameSprite[gamedata[j][i]].mode10_time+=tempiclock*10;
				}else if(gametype==6){
						if(modeindex[4]>0)tempy-=modeindex[4];
					if(gameEffect3[gamedata[j][i]].state>0){hidebaoshi=true;
						if(gameEffect3[gamedata[j][i]].state==1)gameEffect3[gamedata[j][i]].paintSprite(g,0,0,null);
						else gameEffect3[gamedata[j][i]].paintSprite(g,(int)(-paoX-paoW2*i+tempx-paoW2/2-yingyingX*GameConfig.f_zoom/2),(int)(paoyi[j][i]*GameConfig.f_zoom-paoY-paoH2*j+tempy-paoH2/2-yingyingY*GameConfig.f_zoom/2),null);
					}
				}
				if(!hidebaoshi){
					// Each flame frame is held for two ticks.
					if(gameSprite[gamedata[j][i]].huo){ byte temp=(byte) ((GameConfig.iclock%(bitmapE[0].length*2))/2);	g.drawBitmap(bitmapE[0][temp], paoX+paoW2*i-tempx+paoW2/2-bitmapE[0][0].getWidth()/2,-paoyi[j][i]*GameConfig.f_zoom+paoY+paoH2*j-tempy+paoH2/2-bitmapE[0][0].getHeight()/2-14*GameConfig.f_zoom, null);}
					gameSprite[gamedata[j][i]].paintSprite(g,(int)(-paoX-paoW2*i+tempx-paoW2/2-yingyingX*GameConfig.f_zoom/2),(int)((paoyi[j][i])*GameConfig.f_zoom-paoY-paoH2*j+tempy-paoH2/2-(yingyingY*GameConfig.f_zoom/2)),paint);
					if(gameSprite[gamedata[j][i]].dian){ byte temp=(byte) ((GameConfig.iclock%(bitmapE[1].length*2))/2);	g.drawBitmap(bitmapE[1][temp], paoX+paoW2*i-tempx+paoW2/2-bitmapE[1][0].getWidth()/2,-paoyi[j][i]*GameConfig.f_zoom+paoY+paoH2*j-tempy+paoH2/2-bitmapE[1][0].getHeight()/2, null);}
				}
				if(gametype==1){
					for(int n=0;n<gameEffect3.length;n++){
					 if(gameEffect3[n].state>0)gameEffect3[n].paintSprite(g,0,0,paint);
					}
				}else{
					if(gametype==2&&gameEffect3[gamedata[j][i]].state>0){
						if(gameEffect3[gamedata[j][i]].state==1)paintModeGame_2(g,gamedata[j][i],0,0,null);
						else paintModeGame_2(g,gamedata[j][i],(int)(-paoX-paoW2*i+tempx-paoW2/2-yingyingX*GameConfig.f_zoom/2),(int)(paoyi[j][i]*GameConfig.f_zoom-paoY-paoH2*j+tempy-paoH2/2-yingyingY*GameConfig.f_zoom/2),null);
					}else if(gametype==8){
						if(gameEffect3[gamedata[j][i]].state==1)gameEffect3[gamedata[j][i]].paintSprite(g,(int)(-paoX-paoW2*i+tempx-paoW2/2-yingyingX*GameConfig.f_zoom/2),(int)(paoyi[j][i]*GameConfig.f_zoom-paoY-paoH2*j+tempy-paoH2/2-yingyingY*GameConfig.f_zoom/2),paint);
						if(gameEffect3[gamedata[j][i]].state>=2){
							Library.DrawNumber(g,bitmapF[3+GameConfig.iclock%8/4][0],(int)(paoX+paoW2*i-tempx+paoW2/2+yingyingX*GameConfig.f_zoom/2-((int)gameEffect3[gamedata[j][i]].mode8_time+"").length()*bitmapF[3][0].getWidth()/20),(int)(-paoyi[j][i]*GameConfig.f_zoom+paoY+paoH2*j-tempy+paoH2/2+yingyingY*GameConfig.f_zoom/2-bitmapF[3][0].getHeight()/2), bitmapF[3][0].getHeight(), 0, GameConfig.number_char, (int)gameEffect3[gamedata[j][i]].mode8_time+"", null,-1);
						}
					}else if(gametype==10&&gameSprite[gamedata[j][i]].mode10_time>0){
						int tempiclock=GameConfig.iclock%4/2;
						// The units digit minus one picks a pair of frames, and iclock%4/2
						// switches between the two every two ticks. A units value of 2 uses frames
						// 2 and 3.
						int tempindex=gameSprite[gamedata[j][i]].mode10_time%10-1;
						tempiclock+=tempindex*2;
						g.drawBitmap(bitmapF[1][tempiclock], paoX+paoW2*i-tempx+paoW2/2-bitmapF[1][tempiclock].getWidth()/2,-paoyi[j][i]*GameConfig.f_zoom+paoY+paoH2*j-tempy+paoH2/2-bitmapF[1][tempiclock].getHeight()/2, null);
					}
				}
			}
		 }}
		 if(GameConfig.donghuaSpeed){
		 // Multiplying before dividing keeps precision. For example, 300*30/60 gives 150, half the
		 // bar.
		 painttime(g,true,gametimelong*gametime/gametimemax);
		 if(timex!=-1000)
		 g.drawBitmap(bitmapC[7][GameConfig.iclock%5], timex-bitmapC[7][GameConfig.iclock%5].getWidth()/2, timey-bitmapC[7][GameConfig.iclock%5].getHeight()/2, null);
		 }
		 if(tishitime2){
			 // This makes a triangle wave 0..7..0 over 15 ticks that pulses the hint arrow by up
			 // to 28 pixels each way.
			 int temp=GameConfig.iclock%15;
				if(temp>7)temp=14-temp;
				Library.paintjiantou(g,paint,bitmapA[5], paoX+movex*paoW2+paoW2/2-bitmapA[5].getWidth()/2-temp*2, paoY+movey*paoH2+paoH2/2-bitmapA[5].getHeight()/2-temp*2, bitmapA[5].getWidth()+temp*4, bitmapA[5].getHeight()+temp*4);
		 }
		 //绘制选中动画
		 boolean bbb=true;
		 // A pending slot with yistate 0 is the current selection, and its sprite is put into
		 // action 3. The previous selection goes back to action 0.
		 for(int i=0;i<yistate.length;i++)if(yix[i]>-1&&yistate[i]==0){
			 if(yiid==i)bbb=false;
			 yiid=(byte)i;
			 if(yix2>=0&&(yix2!=yix[i]||yiy2!=yiy[i]))
			 if(gamedata[yiy2][yix2]>-1&&gameSprite[gamedata[yiy2][yix2]].actionName==3)gameSprite[gamedata[yiy2][yix2]].changeAction(0);
			 yix2=yix[i];yiy2=yiy[i];
			 if(gamedata[yiy2][yix2]>-1&&gameSprite[gamedata[yiy2][yix2]].actionName!=3){
				 gameSprite[gamedata[yiy2][yix2]].changeAction(3);
			 }
		 }
		 // bbb stays true unless the pending slot was already yiid in the last frame. A slot that
		 // has just become pending loses action 3 here, so its highlight holds only from the next
		 // frame on.
		 if(bbb&&yix2>=0){
			 if(gamedata[yiy2][yix2]>-1&&gameSprite[gamedata[yiy2][yix2]].actionName==3){
				gameSprite[gamedata[yiy2][yix2]].changeAction(0);
			 }
			 yix2=-1;
		 }
		 for(int i=0;i<Estr.length;i++)
			if(Estr[i].state>0)Estr[i].paint(g,0,0,paint);
		 for(int i=0;i<gameEffect.length;i++)
		if(gameEffect[i].state>0){
			gameEffect[i].paintSprite(g,0,0,paint);
		}
		 for(int i=0;i<gameEffect2.length;i++)if(gameEffect2[i].state>0)gameEffect2[i].paintSprite(g,0,0,paint);
		 for(int i=0;i<teshu.length;i++)if(teshu[i][0]==2){
			 // Frames cycle 0..2 while teshu[i][3] is below 8. Values of 8 and up map to 3 and
			 // beyond.
			 int tempindex=0;if(teshu[i][3]<8)tempindex=teshu[i][3]%3;
			 else tempindex=teshu[i][3]-5;
			g.save();
			 g.clipRect(paoX, paoY+teshu[i][2]*paoH2, paoX+paoW, paoY+teshu[i][2]*paoH2+paoH2);
			 // The loop runs one tile past paoW so the last partial tile still reaches the edge.
			 // The clip trims the overhang to one row. The loop at 215 does the same for one
			 // column.
			 for(int x=0;x<paoW+bitmapD[5][0].getWidth();x+=bitmapD[5][0].getWidth())	 g.drawBitmap(bitmapD[5][tempindex], paoX+x, paoY+teshu[i][2]*paoH2, null);
			 g.restore();
			 g.save();
			 g.clipRect(paoX+teshu[i][1]*paoW2, paoY, paoX+teshu[i][1]*paoW2+paoW2, paoY+paoH);
			 for(int y=0;y<paoH+bitmapD[6][0].getHeight();y+=bitmapD[6][0].getHeight())	 g.drawBitmap(bitmapD[6][tempindex], paoX+teshu[i][1]*paoW2, paoY+y, null);
			 g.restore();
		 }
		 //绘制其他，比如按钮
			int tempY=(int)(40*GameConfig.f_zoom);
			 g.drawBitmap(bitmapModeName, menuX-bitmapModeName.getWidth()/2,tempY, null);
			 int tempY1=(int)(108*GameConfig.f_zoom);
			 g.drawBitmap(bitmapA[3], menuX-bitmapA[3].getWidth()/2, tempY1, null);
			 if(anjian[0])g.drawBitmap(bitmapA[4], menuX-bitmapA[4].getWidth()/2, tempY1, null);
			 tempY1+=bitmapA[3].getHeight()/3;
			 Library.DrawNumber(g,bitmapnumber,menuX-(fenshu+"").length()*bitmapnumber.getWidth()/20, tempY1-bitmapnumber.getHeight()/2, bitmapnumber.getHeight(), 0, GameConfig.number_char2, fenshu+"", paint,-1);
			 int tempY2=(int)(GameConfig.GameScreen_Height-100*GameConfig.f_zoom);
			 g.drawBitmap(bitmapA[1], menuX-bitmapA[1].getWidth()/2, tempY2, null);
			 if(anjian[1])g.drawBitmap(bitmapA[2], menuX-bitmapA[2].getWidth()/2, tempY2, null);
			 paintrenwu(g);
			 //最高分
				 if(gametype==0||gametype==10||gameNandu==0){
				 	// Six pixels of margin keep the score off the screen edge, and the label sits
				 	// 8 pixels to its left.
				 	tempY2=4;int tempw=bitmapBestnumber.getWidth()/10*(GameConfig.Highscore[gametype]+"").length()+6;
				 	Library.DrawNumber(g,bitmapBestnumber,GameConfig.GameScreen_Width-tempw,tempY2,bitmapBestnumber.getHeight(), 0, GameConfig.number_char, GameConfig.Highscore[gametype]+"", paint,-1);
				 	tempY2=2;
				 	g.drawBitmap(bitmapBest,GameConfig.GameScreen_Width-tempw-bitmapBest.getWidth()-8,tempY2,null);
				 }
			 if(gametype==3){
				 for(int mx=0;mx<2;mx++){
					 if(modeindex[8+mx]>10){
						 int tempx2=paoX+modeindex[mx*3+1]*paoW2+GameConfig.Game_3daxiao[modeindex[mx*3]][0]*paoW2/2;
						 int tempy2=paoY+modeindex[mx*3+2]*paoH2+GameConfig.Game_3daxiao[modeindex[mx*3]][1]*paoH2/2;
						 float tempx3=(menuX-tempx2)/8;
						 float tempy3=(92*GameConfig.f_zoom-tempy2)/8;
						 // Flying states 11 to 18 move the piece an eighth of the way per step
						 // toward menuX at 92*f_zoom. Its scale shrinks by 0.1 per step, so at 18
						 // it reaches the target at scale 0.2.
						 Library.drawImage(g,bitmapF[3+mx][1],Float.valueOf(tempx2+(modeindex[8+mx]-10)*tempx3-bitmapF[3+mx][1].getWidth()*(1-0.1f*(modeindex[8+mx]-10))/2),Float.valueOf(tempy2+(modeindex[8+mx]-10)*tempy3-bitmapF[3+mx][1].getHeight()*(1-0.1f*(modeindex[8+mx]-10))/2),Float.valueOf(1-0.1f*(modeindex[8+mx]-10)),Float.valueOf(1-0.1f*(modeindex[8+mx]-10)),255,0,0,0);
					 }else if(modeindex[8+mx]>0){
						 // States 1 to 10 draw the piece at full size in its own place.
						 int tempx2=paoX+modeindex[mx*3+1]*paoW2+GameConfig.Game_3daxiao[modeindex[mx*3]][0]*paoW2/2;
						 int tempy2=paoY+modeindex[mx*3+2]*paoH2+GameConfig.Game_3daxiao[modeindex[mx*3]][1]*paoH2/2;
						 Library.drawImage(g,bitmapF[3+mx][1],tempx2-bitmapF[3+mx][1].getWidth()/2,tempy2-bitmapF[3+mx][1].getHeight()/2,Float.valueOf(1f),Float.valueOf(1f),255,0,0,0);
					 }
				 }
				 return;
			 }
			 if(gametype==9){
				 for(int mx=0;mx<3;mx++)if(modeindex[mx*3+1]>-1){
					 int tempY3=(int)((mx*42+280)*GameConfig.f_zoom);
					 g.drawBitmap(bitmapF[0][0], menuX-bitmapF[0][0].getWidth()/2, tempY3-bitmapF[0][0].getHeight()/2, null);
					 int temp=bitmapF[modeindex[mx*3+1]+1][0].getHeight()/5;
					 g.drawBitmap(bitmapF[modeindex[mx*3+1]+1][0], menuX-bitmapF[0][0].getWidth()/2-temp*2, tempY3-temp-bitmapF[modeindex[mx*3+1]+1][0].getHeight()/2, null);
					 // Counts below 10 get a leading zero, so "05/12" keeps the width that "00/00"
					 // assumes for centring.
					 Library.DrawNumber(g,bitmapnumber,menuX+temp*2-"00/00".length()*bitmapnumber.getWidth()/20, tempY3-bitmapnumber.getHeight()/2, bitmapnumber.getHeight(), 0, GameConfig.number_char2, (modeindex[mx*3+2]>9?"":"0")+modeindex[mx*3+2]+"/"+modeindex[mx*3+3], paint,-1);
				 }
			 }
	}catch(Exception e){
		// Any exception ends drawing for this frame only. Later frames are still painted.
		System.out.println("EEEEEEEEEEEEEEEEEEEEEEEEEEEE");
		e.printStackTrace();
	}
	}
}
