package garnozo.belrotra.hd;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

public class Game extends Module
{
	public static short gametype = 0;// 游戏模式
	public static short gameNandu2 = 0;// 难度

	Sprite[] gameSprite;
	Sprite[] gameEffect2, gameEffect3;

	public static short paoX, paoY;// 格子区域的起点坐标
	public static byte paoW2, paoH2;// 每格的长宽
	public static short menuX;// 按钮的中心横坐标

	public static byte Wnum, Hnum;// 阵的列数和行数

	short[][] gamedata, gamedataban;
																				
	static int[] modeindex;// 游戏模式附加数据

	public static int gametime, gametimemax, gametimelong, tishitime;
	public static boolean tishitime2;

	boolean[] anjian = new boolean[2];

	byte[] yix = new byte[] { -1, -1, -1 }, yiy = new byte[] { -1, -1, -1 }, yidirect = new byte[] { -1, -1, -1 };
	byte[] yistate = new byte[3];
	byte yistatenum = 8;

	public int yidongnum = 0;

	Bitmap bitmapA[], bitmapC[][], bitmapF[][];

	@Override
	public boolean onTouchEvent(MotionEvent _event)
	{
		int x = (int) (_event.getX() / GameConfig.f_zoom);
		int y = (int) (_event.getY() / GameConfig.f_zoom);
		// Integer division truncates toward zero, so a touch up to one cell left of or above the
		// grid would land in column or row 0. For example, with paoX=100, paoW2=50 and x=80,
		// (80-100)/50 is 0. The next two lines force -1 in that case.
		int xxx = (int) (_event.getX() - paoX) / paoW2;
		int yyy = (int) (_event.getY() - paoY) / paoH2;
		if (_event.getX() - paoX < 0) xxx=-1;
		if (_event.getY() - paoY < 0) yyy=-1;
		boolean youxiao = xxx >= 0 && xxx < Wnum && yyy >= 0 && yyy < Hnum;
		// Cells whose floor value is negative are holes. They take no input, and paintban draws
		// nothing there.
		if (youxiao && gamedataban[yyy][xxx] <= -1) youxiao = false;
		int tempY = (int) (108 * GameConfig.f_zoom);
		int tempY2 = (int) (GameConfig.GameScreen_Height - 100 * GameConfig.f_zoom);

		switch (_event.getAction())
		{
		case (MotionEvent.ACTION_DOWN):
			if (Library.CollisionTest((int) _event.getX(), (int) _event.getY(),
					(int) (menuX - bitmapA[3].getWidth() / 2 + 10 * GameConfig.f_zoom),
					(int) (tempY + 66 * GameConfig.f_zoom),
					(int) (menuX + bitmapA[3].getWidth() / 2 - 10 * GameConfig.f_zoom),
					bitmapA[3].getHeight() + tempY))
			{
				anjian[0] = true;
			}
			else if (Library.CollisionTest((int) _event.getX(), (int) _event.getY(), menuX
					- bitmapA[1].getWidth() / 2, tempY2, menuX
					+ bitmapA[1].getWidth() / 2,
					tempY2 + bitmapA[1].getHeight()))
			{
				anjian[1] = true;
			}
			if (youxiao)
			{
				boolean isok = false;
				// In these modes and states the touch is ignored. It neither selects a cell nor
				// completes a move.
				if ((gametype == 2 || gametype == 6)
						&& gamedata[yyy][xxx] > -1
						&& gameEffect3[gamedata[yyy][xxx]].state > 1) break;
				if (gametype == 5 && modeindex[2] > 0) break;
				if (gametype == 8 && modeindex[4] > 0) break;
				for (int i = 0; i < yistate.length; i++)
				{
					// Slots with a nonzero state are busy and are skipped. Only an idle slot with
					// a stored cell handles the touch, and the break at the end stops after the
					// first such slot.
					if (yistate[i] != 0) continue;
					if (yix[i] > -1)
					{
						isok = true;
						int temp = isjin(yyy, xxx, i);
						// A result of 1 commits a move. Any other nonzero result moves the
						// selection to the touched cell, and 0 leaves the selection as it is.
						if (temp == 1)
						{
							if (Library.BTest2(gamedataban[yyy][xxx], 5)) break;
							// If either cell holds a type-100 sprite, the move is not started. The
							// selection is dropped, and if that sprite's state is above 1 it is
							// reset and fired.
							if (gamedata[yiy[i]][yix[i]] > -1
									&& gameSprite[gamedata[yiy[i]][yix[i]]].type == 100)
							{
								if (gameSprite[gamedata[yiy[i]][yix[i]]].state > 1)
								{
									gameSprite[gamedata[yiy[i]][yix[i]]].state = 1;
									gameSprite[gamedata[yiy[i]][yix[i]]].changeAction(0);
									addEffect(
											gameEffect2,
											(byte) 1,
											3,
											paoX + yix[i] * paoW2 + paoW2
													/ 2,
											paoY + yiy[i] * paoH2 + paoH2
													/ 2, 1f);
									addteshu(3, yix[i], yiy[i], yidirect[i]);
								}
								yix[i] = -1;
								yistate[i] = 0;
								break;
							}
							if (gamedata[yyy][xxx] > -1
									&& gameSprite[gamedata[yyy][xxx]].type == 100)
							{
								if (gameSprite[gamedata[yyy][xxx]].state > 1)
								{
									gameSprite[gamedata[yyy][xxx]].state = 1;
									gameSprite[gamedata[yyy][xxx]].changeAction(0);
									addEffect(
											gameEffect2,
											(byte) 1,
											3,
											paoX + paoW2 * xxx + paoW2 / 2,
											paoY + paoH2 * yyy + paoH2 / 2, 1f);
									// 反方向
									int temp1 = 0;
									// This maps a direction to its opposite: 0 and 2 swap, and 1
									// and 3 swap.
									switch (yidirect[i])
									{
									case 0:
										temp1 = 2;
										break;
									case 1:
										temp1 = 3;
										break;
									case 2:
										temp1 = 0;
										break;
									case 3:
										temp1 = 1;
										break;
									}
									addteshu(3, xxx, yyy, temp1);
								}
								yix[i] = -1;
								yistate[i] = 0;
								break;
							}
							yistate[i] = yistatenum;
						}
						else if (temp != 0)
						{
							if (Library.BTest2(gamedataban[yyy][xxx], 7)) break;
							yix[i] = (byte) xxx;
							yiy[i] = (byte) yyy;
						}
						break;
					}
				}
				// If no idle slot had a cell selected, the touched cell goes into the first idle
				// slot.
				if (!isok)
				{
					for (int i = 0; i < yistate.length; i++)
					{
						if (Library.BTest2(gamedataban[yyy][xxx], 7))
							break;
						if (yistate[i] == 0)
						{
							yix[i] = (byte) xxx;
							yiy[i] = (byte) yyy;
							break;
						}
					}
				}
			}
			break;
		case (MotionEvent.ACTION_MOVE):
			if (!youxiao) break;
			if ((gametype == 2 || gametype == 6)
					&& gamedata[yyy][xxx] > -1
					&& gameEffect3[gamedata[yyy][xxx]].state > 1) break;
			if (gametype == 5 && modeindex[2] > 0) break;
			if (gametype == 8 && modeindex[4] > 0) break;
			for (int i = 0; i < yistate.length; i++)
			{
				if (yistate[i] == 0 && yix[i] > -1)
				{
					int tempx = xxx - yix[i];
					int tempy = yyy - yiy[i];
					// The drag reduces to one step along the dominant axis. For example, dx=3 and
					// dy=1 give (1,0). Equal magnitudes, including no movement, give no step.
					if (Math.abs(tempx) > Math.abs(tempy))
					{
						if (tempx > 0)
						{
							tempx = 1;
							tempy = 0;
						}
						else
						{
							tempx = -1;
							tempy = 0;
						}
					}
					else if (Math.abs(tempx) < Math.abs(tempy))
					{
						if (tempy > 0)
						{
							tempx = 0;
							tempy = 1;
						}
						else
						{
							tempx = 0;
							tempy = -1;
						}
					}
					else
					{
						tempx = 0;
						tempy = 0;
					}
					// 移动
					if (!(tempx == 0 && tempy == 0))
					{
						if (Library.BTest2(gamedataban[yiy[i] + tempy][yix[i]
								+ tempx], 5)) break;
						if (gametype == 2
								&& gamedata[yiy[i] + tempy][yix[i] + tempx] > -1
								&& gameEffect3[gamedata[yiy[i] + tempy][yix[i]
										+ tempx]].state > 1) break;
						if (isjin(yiy[i] + tempy, yix[i] + tempx, i) == 1)
						{
							if (gamedata[yiy[i]][yix[i]] > -1
									&& gameSprite[gamedata[yiy[i]][yix[i]]].type == 100)
							{
								if (gameSprite[gamedata[yiy[i]][yix[i]]].state > 1)
								{
									gameSprite[gamedata[yiy[i]][yix[i]]].state = 1;
									gameSprite[gamedata[yiy[i]][yix[i]]].changeAction(0);
									addEffect(
											gameEffect2,
											(byte) 1,
											3,
											paoX + yix[i] * paoW2 + paoW2
													/ 2,
											paoY + yiy[i] * paoH2 + paoH2
													/ 2, 1f);
									addteshu(3, yix[i], yiy[i], yidirect[i]);
								}
								yix[i] = -1;
								yistate[i] = 0;
								break;
							}
							if (gamedata[yyy][xxx] > -1
									&& gameSprite[gamedata[yyy][xxx]].type == 100)
							{
								if (gameSprite[gamedata[yyy][xxx]].state > 1)
								{
									gameSprite[gamedata[yyy][xxx]].state = 1;
									gameSprite[gamedata[yyy][xxx]].changeAction(0);
									addEffect(
											gameEffect2,
											(byte) 1,
											3,
											paoX + paoW2 * xxx + paoW2 / 2,
											paoY + paoH2 * yyy + paoH2 / 2, 1f);
									// 反方向
									int temp1 = 0;
									switch (yidirect[i])
									{
									case 0:
										temp1 = 2;
										break;
									case 1:
										temp1 = 3;
										break;
									case 2:
										temp1 = 0;
										break;
									case 3:
										temp1 = 1;
										break;
									}
									addteshu(3, xxx, yyy, temp1);
								}
								yix[i] = -1;
								yistate[i] = 0;
								break;
							}
							yistate[i] = yistatenum;
						}
						else
						{
							// If the step is not accepted, the selection is kept so a later move
							// can still use it.
							break;
						}
					}
					break;
				}
			}
			break;
		case (MotionEvent.ACTION_UP):
			// The release boxes are larger than the press boxes. A button acts only if it was
			// pressed on the down event, and both flags are cleared on every release.
			if (Library.CollisionTest((int) _event.getX(), (int) _event.getY(),
					menuX - bitmapA[3].getWidth() / 2,
					(int) (tempY + 55 * GameConfig.f_zoom),
					menuX + bitmapA[3].getWidth() / 2,
					bitmapA[3].getHeight() + tempY + 10))
			{
				if (anjian[0])
				{
					if (!tishitime2) GameMedia.playSound(6, false);// 提示的按钮界面音效
					// Zeroing the count and timer makes the hint show at once.
					yidongnum = 0;// 提示立刻完成
					tishitime = 0;
					tishitime2 = true;
				}
			}
			else if (Library.CollisionTest((int) _event.getX(), (int) _event.getY(), menuX
					- bitmapA[1].getWidth() / 2 - 10, tempY2 - 10, menuX
					+ bitmapA[1].getWidth() / 2 + 10,
					tempY2 + bitmapA[1].getHeight() + 10))
			{
				if (anjian[1])
				{
					GameManager.forbidModule(new GamePause());
					GameMedia.playSound(0, false);// 暂停的按钮界面音效
				}
			}
			anjian[0] = false;
			anjian[1] = false;
			break;
		}

		return false;
	}

	public void paintban(Canvas _canvas)
	{
		boolean isonone = false;
		for (int i = 0; i < Hnum; i++)
		{
			for (int j = 0; j < Wnum; j++)// 画地板
			{
				if (gamedataban[i][j] < 0) continue;
				if (gametype == 1)
				{
					// && binds tighter than ||, so the last row always gets the marked tile. Rows
					// 3 to 5 get it only when modeindex[0..2] is positive.
					if (i >= 3 && i <= 5 && modeindex[i - 3] > 0|| i == Hnum - 1)
					{
						_canvas.drawBitmap(bitmapF[0][0],
								paoX + paoW2 * j, paoY + paoH2 * i,
								null);
					}
					else{
						_canvas.drawBitmap(bitmapC[0][0],
								paoX + paoW2 * j, paoY + paoH2 * i,
								null);
					}
				}
				else if(gametype==4)
				{
					int mapanalpha = 0;// 透明度0
					// Each paint moves a tile one fade stage. With modeindex[1]==0 it moves
					// forward through 8, 16, 32, 64 and 128, and 128 stays. Otherwise it moves
					// back through 128, 64, 32, 16 and 8. The else-if chain handles only the
					// lowest stage present.
					if (Library.BTest2(gamedataban[i][j], 8))
					{
						mapanalpha = 50;
						if(modeindex[1]==0)
						{
							gamedataban[i][j] -= 8;
							gamedataban[i][j] |= 1 << 4;
						}
						else
						{
							// Setting all five stage values and then subtracting their sum (248)
							// clears every stage. The tile is then bare, and this triggers the
							// reset below.
							gamedataban[i][j] |= 1 << 3;
							gamedataban[i][j] |= 1 << 4;
							gamedataban[i][j] |= 1 << 5;
							gamedataban[i][j] |= 1 << 6;
							gamedataban[i][j] |= 1 << 7;
							gamedataban[i][j] -= 8+16+32+64+128;
							isonone=true;
						}
					}
					else if (Library.BTest2(gamedataban[i][j], 16))
					{
						mapanalpha = 100;// 透明度1
						gamedataban[i][j] -= 16;
						if(modeindex[1]==0)
						{
							gamedataban[i][j] |= 1 << 5;
						}
						else
						{
							gamedataban[i][j] |= 1 << 3;	
						}
					}
					else if (Library.BTest2(gamedataban[i][j], 32))
					{
						mapanalpha = 150;// 透明度2
						gamedataban[i][j] -= 32;
						if(modeindex[1]==0)
						{
							gamedataban[i][j] |= 1 << 6;
						}
						else
						{
							gamedataban[i][j] |= 1 << 4;	
						}
					}
					else if (Library.BTest2(gamedataban[i][j], 64))
					{
						mapanalpha = 200;// 透明度3
						gamedataban[i][j] -= 64;
						if(modeindex[1]==0)
						{
							gamedataban[i][j] |= 1 << 7;
						}
						else
						{
							gamedataban[i][j] |= 1 << 5;	
						}
					}
					else if (Library.BTest2(gamedataban[i][j], 128))
					{
						mapanalpha = 255;// 透明度4
						if(modeindex[1]==0){}
						else
						{
							gamedataban[i][j] -= 128;
							gamedataban[i][j] |= 1 << 6;
						}
					}
					// At alpha 255 the overlay covers the cell fully, so the base tile is not
					// drawn.
					if (mapanalpha != 255)
					{
						_canvas.drawBitmap(bitmapC[0][0], paoX
								+ paoW2 * j, paoY + paoH2
								* i, null);
					}
					Library.drawImage(_canvas, bitmapF[0][0], paoX + paoW2
							* j, paoY + paoH2 * i, Float.valueOf(1.0f),
							Float.valueOf(1.0f), mapanalpha, 0, 0, 0);
				}
				else if (gametype == 7)
				{
					_canvas.drawBitmap(bitmapC[0][0], paoX + paoW2
							* j, paoY + paoH2 * i, null);
					// Effects exist only for columns 2 to 5 and rows 2 to 4. They are indexed
					// row-major, so i=2, j=3 and Wnum=7 give index 17.
					if (j >= 2 & j <= 5 &i >= 2 & i <= 4 
							&& gameEffect3[i * Wnum + j].state > 0)
						gameEffect3[i * Wnum + j].paintSprite(_canvas, -paoX
								- paoW2 * j - paoW2 / 2, -paoY - paoH2 * i
								- paoH2 / 2, null);
				}
				else
				{
					_canvas.drawBitmap(bitmapC[0][0], paoX + paoW2
							* j, paoY + paoH2 * i, null);
				}
			}
		}
		// A tile that faded all the way back raises the difficulty, restores forward fading and
		// restarts the timer from modeindex[0].
		if(gametype==4&&modeindex[1]==1&&isonone)
		{
			gameNandu2++;
			modeindex[1]=0;
			gametimemax = modeindex[0];
			gametime = gametimemax;
			gametimelong = painttime(null, false, 0);
		}
	}
}
