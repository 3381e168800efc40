package garnozo.belrotra.hd;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class Game extends Module {

public static short paoX; // 第一个泡的左上角X坐标
public static short paoY; // 第一个泡的左上角Y坐标

public static byte bianW;// 连接边的宽度
public static byte paoW2;
public static byte paoH2;
public static byte Wnum;//扣数组的宽
public static byte Hnum;//扣数组的高

Bitmap [][]bitmapC;

int gamedatakuang[][];

int timex = 0;
int timey = 0;

// Draws the connection path up to the given time, then the outline of the cells marked -2.
// Returns the total length of the path.
public int painttime(Canvas c,boolean paint,int hasttime){

int tempbf=0;
int temptime = 0;
// Row Hnum, below the grid rows, holds the start column, the start row and the number of cells the
// path passes through.
int tempid = gamedatakuang[Hnum][0], tempbfid = gamedatakuang[Hnum][1];
for(int j = 0;j<gamedatakuang[Hnum][2];j++){
		// Entries 0 to 3 are read as edge directions up to the first 0. Entries 4 and 5 give the
		// column and row of the next cell.
		byte[] tempsxzy= Library.caicaikan(gamedatakuang[tempbfid][tempid]);
		
		boolean frist = true;

		loop2: for(int i = 0;i<4;i++){
			if(tempsxzy[i]==0)
				break loop2;

			int[] tempxy = null;
			int showb = -1;
			// tempbf keeps the last direction across cells, so a corner is checked between any two
			// consecutive edges except before the very first one.
			if(tempbf>0){
	        tempxy = zhuanjiao(tempsxzy[i],tempbf,frist,tempid,tempbfid);
	        
	        // showb is taken before the corner's length is added, so the corner fills before the
	        // edge that follows it. Only corner kinds 0, 1, 4 and 5 add bianW to the length.
	        if(tempxy[2]!=-1){
	        	showb = hasttime-temptime;
				switch(tempxy[2]){
				case 0:
				case 1:
				case 4:
				case 5:
					temptime+=bianW;
					break;
				}
			}
	      }
			
			// Example with paoW2 40, bianW 6, hasttime 60 and one counted corner before the second
			// edge: showa is 60-46 = 14, so 14 pixels of that edge show.
			int showa = hasttime-temptime;
			if(showa>Game.paoW2)
				showa = Game.paoW2;
			if(paint){
			switch(tempsxzy[i]){
				case 1:
					c.drawBitmap(bitmapC[1][0], Game.paoX+Game.paoW2*(tempid) ,
							Game.paoY+Game.paoH2*(tempbfid)-Game.bianW, null);
					if(showa==Game.paoW2){
					c.drawBitmap(bitmapC[4][0], Game.paoX+Game.paoW2*(tempid), Game.paoY
							+Game.paoH2*(tempbfid)-Game.bianW, null);
					
					}else if(showa>0){
					c.save();
					
					c.clipRect(Game.paoX+Game.paoW2*(tempid), Game.paoY
							+Game.paoH2*(tempbfid)-Game.bianW,
							Game.paoX+Game.paoW2*(tempid)+showa,
							Game.paoY
							+Game.paoH2*(tempbfid)-Game.bianW+bitmapC[4][0].getHeight());
					c.drawBitmap(bitmapC[4][0], Game.paoX+Game.paoW2*(tempid), Game.paoY
							+Game.paoH2*(tempbfid)-Game.bianW, null);
					c.restore();
					
					// timex and timey mark the tip of the fill and change only while a segment is
					// partly filled.
					timex = Game.paoX+Game.paoW2*(tempid)+showa;
					timey = Game.paoY
					+Game.paoH2*(tempbfid)-Game.bianW+bitmapC[4][0].getHeight()/2;
		
					}
					break;
				case 2:
					c.drawBitmap(bitmapC[2][0], Game.paoX+Game.paoW2*(tempid)+Game.paoW2,
							Game.paoY+Game.paoH2*(tempbfid), null);
					if(showa==Game.paoW2){
					c.drawBitmap(bitmapC[5][0], Game.paoX+Game.paoW2*(tempid)+Game.paoW2,
							Game.paoY+Game.paoH2*(tempbfid), null);
					}else if(showa>0){
					c.save();
					c.clipRect(Game.paoX+Game.paoW2*(tempid)+Game.paoW2,
							Game.paoY+Game.paoH2*(tempbfid),
							Game.paoX+Game.paoW2*(tempid)+Game.paoW2+bitmapC[5][0].getWidth(),
							Game.paoY+Game.paoH2*(tempbfid)+showa);
					c.drawBitmap(bitmapC[5][0], Game.paoX+Game.paoW2*(tempid)+Game.paoW2,
							Game.paoY+Game.paoH2*(tempbfid), null);
					c.restore();
					timex = Game.paoX+Game.paoW2*(tempid)+Game.paoW2
					+bitmapC[5][0].getWidth()/2;
					timey = Game.paoY+Game.paoH2*(tempbfid)+showa;
					}
					break;
				case 3:
					c.drawBitmap(bitmapC[1][1], Game.paoX+Game.paoW2*(tempid)-0,
							Game.paoY+Game.paoH2*(tempbfid)+Game.paoH2, null);
					if(showa==Game.paoW2){
					c.drawBitmap(bitmapC[4][1], Game.paoX+Game.paoW2*(tempid)-0,
							Game.paoY+Game.paoH2*(tempbfid)+Game.paoH2, null);
					
					}else if(showa>0){
					c.save();
					// Bottom edges fill from the right, so the clip starts paoW2-showa from the
					// cell's left side.
					c.clipRect(Game.paoX+Game.paoW2*(tempid)+Game.paoW2-showa,
							Game.paoY
							+Game.paoH2*(tempbfid)+Game.paoH2,
							Game.paoX+Game.paoW2*(tempid)+Game.paoW2-showa+showa,
							Game.paoY+bitmapC[4][1].getHeight()+Game.paoH2*(tempbfid)+Game.paoH2);
					c.drawBitmap(bitmapC[4][1], Game.paoX+Game.paoW2*(tempid)-0,
							Game.paoY+Game.paoH2*(tempbfid)+Game.paoH2, null);
					c.restore();
					
					timex = Game.paoX+Game.paoW2*(tempid)+Game.paoW2-showa;
					timey = Game.paoY+Game.paoH2*(tempbfid)+Game.paoH2+bitmapC[4][1].getHeight()/2;
					
					}
					break;
				case 4:
					c.drawBitmap(bitmapC[2][1], Game.paoX+Game.paoW2*(tempid)-Game.bianW,
							Game.paoY+Game.paoH2*(tempbfid), null);
					if(showa==Game.paoW2){
					c.drawBitmap(bitmapC[5][1], Game.paoX+Game.paoW2*(tempid)-Game.bianW,
							Game.paoY+Game.paoH2*(tempbfid), null);
					}else if(showa>0){
					c.save();
					// Left edges fill upward from the bottom.
					c.clipRect(Game.paoX+Game.paoW2*(tempid)-Game.bianW,
							Game.paoY+Game.paoH2*(tempbfid)+Game.paoH2-showa,
							Game.paoX+Game.paoW2*(tempid)-Game.bianW+bitmapC[5][1].getWidth(),
							Game.paoY+Game.paoH2*(tempbfid)+Game.paoH2-showa+showa);
					c.drawBitmap(bitmapC[5][1], Game.paoX+Game.paoW2*(tempid)-Game.bianW,
							Game.paoY+Game.paoH2*(tempbfid), null);
					c.restore();
					
					timex = Game.paoX+Game.paoW2*(tempid)-Game.bianW+bitmapC[5][1].getWidth()/2;
					timey = Game.paoY+Game.paoH2*(tempbfid)+Game.paoH2-showa;
					
					}
					break;
				}
			}
			// Each edge adds paoW2 whether or not it is painted, so the total is paoW2 per edge
			// plus bianW per counted corner.
			temptime+=paoW2;
			if(tempbf>0&&tempxy[2]!=-1){

				if(paint){
				if(showb>bianW)
					showb = bianW;
				c.drawBitmap(bitmapC[3][tempxy[2]], tempxy[0],
					tempxy[1], null);
				if(showb==bianW){
					c.drawBitmap(bitmapC[6][tempxy[2]], tempxy[0], tempxy[1], null);
				}else if(showb>0){
				c.save();
				switch(tempxy[2]){
					// Even corner kinds fill from the bottom of the bianW band upward, odd ones
					// from the top down.
					case 0: case 2: case 4: case 6:
						c.clipRect(tempxy[0],tempxy[1]+bianW-showb,
								tempxy[0]+bitmapC[6][tempxy[2]].getWidth(),
								tempxy[1]+bianW);
						break;
					case 1: case 3: case 5: case 7:
						c.clipRect(tempxy[0],tempxy[1],
								tempxy[0]+bitmapC[6][tempxy[2]].getWidth(),
								tempxy[1]+showb);
						break;
				}
				c.drawBitmap(bitmapC[6][tempxy[2]], tempxy[0], tempxy[1], null);
				c.restore();
				timex = tempxy[0]+bitmapC[6][tempxy[2]].getWidth()/2;
				timey = tempxy[1]+bitmapC[6][tempxy[2]].getHeight()/2;
				}
				
				}
			}
			frist = false;
			tempbf = tempsxzy[i];
			}
		
		tempid = tempsxzy[4];
		tempbfid = tempsxzy[5];
		}
	
	if(paint){
	// A cell marked -2 gets an outline on each side whose neighbour is not -2. The reads at j-1,
	// j+1, i-1 and i+1 need every -2 cell to lie off the outer rows and columns of the array.
	for(int i=0;i<Game.Wnum;i++)
		for(int j=0;j<Game.Hnum;j++)
			if(gamedatakuang[j][i]==-2){

				if(gamedatakuang[j-1][i]!=-2)
					c.drawBitmap(bitmapC[1][0],
							Game.paoX+Game.paoW2*i,
							Game.paoY+Game.paoH2*j, null);
				if(gamedatakuang[j][i+1]!=-2)
					c.drawBitmap(bitmapC[2][1],
							Game.paoX+Game.paoW2*i+Game.paoW2-Game.bianW,
							Game.paoY+Game.paoH2*j, null);
				if(gamedatakuang[j+1][i]!=-2)
					c.drawBitmap(bitmapC[1][1],
							Game.paoX+Game.paoW2*i,
							Game.paoY+Game.paoH2*j+Game.paoH2-Game.bianW, null);
				if(gamedatakuang[j][i-1]!=-2)
					c.drawBitmap(bitmapC[2][0],
							Game.paoX+Game.paoW2*i,
							Game.paoY+Game.paoH2*j, null);
			}
	// This second pass draws the corner pieces after all the edges, so they sit on top.
	for(int i=0;i<Game.Wnum;i++)
		for(int j=0;j<Game.Hnum;j++)
			if(gamedatakuang[j][i]==-2){

				if(gamedatakuang[j-1][i]!=-2){
					if(gamedatakuang[j][i+1]!=-2)
						c.drawBitmap(bitmapC[3][6],	
								Game.paoX+Game.paoW2*i+Game.paoW2-Game.bianW,
								Game.paoY+Game.paoH2*j, null);
					else if(gamedatakuang[j-1][i+1]==-2)
						c.drawBitmap(bitmapC[3][2],
								Game.paoX+Game.paoW2*i+Game.paoW2,
								Game.paoY+Game.paoH2*j, null);
				}
				if(gamedatakuang[j][i+1]!=-2){
					if(gamedatakuang[j+1][i]!=-2)
						c.drawBitmap(bitmapC[3][2],
								Game.paoX+Game.paoW2*i+Game.paoW2-Game.bianW,
								Game.paoY+Game.paoH2*j+Game.paoH2-Game.bianW, null);
					else if(gamedatakuang[j+1][i+1]==-2)
						c.drawBitmap(bitmapC[3][3],	
								Game.paoX+Game.paoW2*i+Game.paoW2-Game.bianW,
								Game.paoY+Game.paoH2*j+Game.paoH2, null);
				}
				if(gamedatakuang[j+1][i]!=-2){
					if(gamedatakuang[j][i-1]!=-2)
						c.drawBitmap(bitmapC[3][3], Game.paoX+Game.paoW2*i,
								Game.paoY+Game.paoH2*j+Game.paoH2-Game.bianW, null);
					else if(gamedatakuang[j+1][i-1]==-2)
						c.drawBitmap(bitmapC[3][7], Game.paoX+Game.paoW2*i-Game.bianW,
								Game.paoY+Game.paoH2*j+Game.paoH2-Game.bianW, null);
				}
				if(gamedatakuang[j][i-1]!=-2){
					if(gamedatakuang[j-1][i]!=-2)
						c.drawBitmap(bitmapC[3][7], Game.paoX+Game.paoW2*i,
									Game.paoY+Game.paoH2*j, null);
					else if(gamedatakuang[j-1][i-1]==-2)
						c.drawBitmap(bitmapC[3][6],	
								Game.paoX+Game.paoW2*i,
								Game.paoY+Game.paoH2*j-Game.bianW, null);
				}
			}
	// With paint false nothing is drawn and only the total length is returned.
	return temptime;
	}else
		return temptime;
}
}
