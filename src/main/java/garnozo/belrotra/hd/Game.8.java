package garnozo.belrotra.hd;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.belrotra.ExternalMethods;

public class Game extends Module {
	public static short gametype = 0;//模式
	public static short gameNandu = 0;//难度
	public static short gameNandu2 = 0;//难度
	public int[][] paoyi;

	
	public static short paoX;//跑道X坐标
	public static short paoY;//跑道Y坐标
	public static byte paoW2;//泡泡宽
	public static byte paoH2;//泡泡高
	public static byte Wnum;//横向泡泡数
	public static byte Hnum;//纵向泡泡数

	public static int gametime;
	public static int gametimemax;
	public static int gametimelong;
	
	public static int fenshu;
	
	Bitmap[][] bitmapF;
	Bitmap[][] bitmapG;
	
	 Sprite[] gameEffect3;
	/**
	 * 各模式所需图片的切片数
	 */
	byte[][] modeImg  = {new byte[0],{1,1,5,4},{5,7},new byte[0],{1},{5,5,5,5,5,5,6,6},{1,1,3,6,4},{1,3},{1,1,6,1,1},{1,1,1,1,1,1,1},{6,4}};
	/**
	 * 当前游戏的数据
	 */
	static int[] modeindex;
	
	
	
	/**
	 * 游戏跑道泡泡数据
	 */
	short[][] gamedata;
	short[][] gamedataban;
	Sprite[] gameSprite;
	
	int xialuoX = -1;
	int xialuoY = -1;
	
	boolean gamewin = false;
	int game04 = 0;
	
	

	/*
	 * 创建关卡资源
	 */
	private void initMode()
	{
		gameNandu2 = gameNandu;
		// gameNandu2 is kept at 1 or more so the level multipliers below never become zero. For
		// example, gameNandu 0 gives mode 4 a time of 1800-1*200=1600. Modes 5, 7 and 9 reset it
		// to gameNandu afterwards.
		if(gameNandu2==0)gameNandu2++;
		if( gametype!=3&&modeImg[gametype].length>0)
		{
			bitmapF = new Bitmap[modeImg[gametype].length][];
			for( int i=0;i<modeImg[gametype].length;i++)
			{
				// Image names follow "f<mode>_<index>", e.g. "f2_1" cut into 7 slices. gametype
				// indexes modeImg, so it must stay within 0..10.
				bitmapF [i]= GameImage.getcutBitmap("f"+gametype+"_"+(i), modeImg[gametype][i], 1, (byte)0);
			}
		}
		if(gametype>=1&&gametype<=8)
		{
			bitmapG = new Bitmap[2][2];
			bitmapG[0][0] = GameImage.getImage("g0_0");
			bitmapG[0][1] = GameImage.getImage("g0_1");
			bitmapG[1] = GameImage.getcutBitmap("g"+(gametype), 2, 1, (byte)0);
		}
		
		switch(gametype)
		{
		
			case 1:
			{
				gameEffect3 = new Sprite[Wnum*2];
				for( int i=0;i<gameEffect3.length;i++)
				{
					// Ten actions are loaded: 0 from f1_1, 1–5 from the five slices of f1_2, and
					// 6–9 from the four slices of f1_3. These counts must match modeImg[1].
					gameEffect3[i] = new Sprite(0,10,GameConfig.Mode1_action);
					for( int j=0;j<10;j++)
					{
						if(j==0)
						{
							gameEffect3[i].setAction(j, bitmapF[1][0]);
						}else if(j<6){
							gameEffect3[i].setAction(j, bitmapF[2][j-1]);
						}else{
							gameEffect3[i].setAction(j, bitmapF[3][j-6]);
						}
					}
				}
				// modeindex[4] is the landing count needed to win, e.g. 6 at difficulty 2.
				// modeindex[7] starts at 1001 and is post-incremented into each addpao call.
				modeindex = new int[]{//关卡情况
						0,0,0,0,gameNandu*3,0,1,1001,0
					};
				// The active-bubble cap follows difficulty: 1→2, 2→3, 3→4, and anything else gives
				// 2.
				switch( gameNandu)
				{
					case 1:
						modeindex[6] = 2;
						break;
					case 2:
						modeindex[6] = 3;
						break;
					case 3:
						modeindex[6] = 4;
						break;
					default:
						modeindex[6] = 2;
						break;
				}
				gametimemax = 4000;
				
				break;
			}
			case 2:
			{
				gameEffect3 = new Sprite[Wnum*Hnum+Wnum*2];
				for( int i=0;i<gameEffect3.length;i++)
				{
					gameEffect3[i] = new Sprite(0,12,GameConfig.Mode2_action);
					for( int j=0;j<12;j++)
					{
						if(j<5){
							gameEffect3[i].setAction(j, bitmapF[0][j]);
						}else{
							gameEffect3[i].setAction(j, bitmapF[1][j-5]);
						}
					}
				}
				modeindex = new int[]{//关卡情况
						80,gameNandu*10+150,0,1500,0,gameNandu*10
					};
			
				break;
			}
			case 3:
			{
				modeindex = new int[10];
				Mode3init();
				break;
			}
			case 4:
			{
				modeindex = new int[]{//关卡情况
						1800-gameNandu2*200,0,0,0
					};
				gametimemax = modeindex[0];
				game04 = 0;
				break;
			}
			case 5:
			{
				gameEffect3 = new Sprite[Wnum*Hnum+Wnum*2];
				for( int i=0;i<gameEffect3.length;i++)
				{
					gameEffect3[i] = new Sprite(0,6+6*2,GameConfig.Mode5_action);
					for( int j=0;j<6;j++)
					{
						// Actions 5–10 come from f5_6 and actions 12–17 from f5_7, six slices
						// each.
						gameEffect3[i].setAction(j+5, bitmapF[6][j]);
					}
					for( int j=0;j<6;j++)
					{
						gameEffect3[i].setAction(j+6+6, bitmapF[7][j]);
					}
				}
				modeindex = new int[]{//关卡情况
						0,gameNandu*10,0,0
					};
				gameNandu2 = gameNandu;			
				break;
			}
			case 6:
			{
				gameEffect3 = new Sprite[Wnum*Hnum+Wnum*2];
				for( int i=0;i<gameEffect3.length;i++)
				{
					gameEffect3[i] = new Sprite(0,15,GameConfig.Mode6_action);
					for( int j=0;j<15;j++)
					{
						if(j==0)gameEffect3[i].setAction(j, bitmapF[0][0]);
						else if(j==1)gameEffect3[i].setAction(j, bitmapF[1][0]);
						else if(j<=4)gameEffect3[i].setAction(j, bitmapF[2][j-2]);
						else if(j<=10)gameEffect3[i].setAction(j, bitmapF[3][j-5]);
						else gameEffect3[i].setAction(j, bitmapF[4][j-11]);
					}
				}
				modeindex = new int[]{//关卡情况
						2000,20,0,gameNandu*10-5,0
					};
				gametimemax = modeindex[0];
				break;
			}	
			case 7:
			{
				gameEffect3 = new Sprite[Wnum*Hnum];
				game04 = 0;
				for( int i=0;i<gameEffect3.length;i++)
				{
					gameEffect3[i] = new Sprite(0,4,GameConfig.Mode7_action);
					for( int j=0;j<4;j++)
					{
						if(j==0)gameEffect3[i].setAction(j, bitmapF[0][0]);
						else gameEffect3[i].setAction(j, bitmapF[1][j-1]);
					}
				}
				modeindex = new int[]{//关卡情况
						0,0
					};
				gameNandu2 = gameNandu;
				break;
			}
			case 8:
			{
				gameEffect3 = new Sprite[Wnum*Hnum+Wnum*2];
				for( int i=0;i<gameEffect3.length;i++)
				{
					gameEffect3[i] = new Sprite(0,8,GameConfig.Mode8_action);
					gameEffect3[i].setAction(0, bitmapF[0][0]);
					gameEffect3[i].setAction(1, bitmapF[1][0]);
					for( int j=0;j<bitmapF[2].length;j++)
					{
						gameEffect3[i].setAction(j+2, bitmapF[2][j]);
					}
				}
				// gameNandu2*2-1 gives 1, 3 or 5. At difficulty 3, modeindex[3] is 30 instead of
				// 25.
				modeindex = new int[]{//关卡情况
						0,gameNandu2*2-1,0,gameNandu*10-5,0
					};
				if(gameNandu==3){
					modeindex[3] = 30;
				}
				break;
			}
			case 10:
			{
				modeindex = new int[]{//关卡情况
						1200,0,1300,0,0
					};
				gametimemax = modeindex[0];
				break;
			}
			case 9:
			{
				modeindex = new int[]{//关卡情况
						1200,0,0,0,0,0,0,0,0,0,0
					};
				gameNandu2 = gameNandu;
				Mode9init();
				break;
			}
							
		}	
	}

	/*
	 * 运行关卡
	 */
	private void runMode()
	{
		
		switch(gametype)
		{
			case 1:
			{				
				// Each achievement unlocks once, only with isPlayjia and difficulty 0; mode 10
				// skips the difficulty test. TEST_MODE uses lower thresholds.
				if ( GameConfig.isPlayjia&&gameNandu == 0 && modeindex[3] >=(GameConfig.TEST_MODE?3:30) &&
						!PaopaoApplication.isAchievement[0]) {
					ExternalMethods.unLockAchievement(PaopaoApplication.AchievementID[0]);
					PaopaoApplication.isAchievement[0] = true;
				}
				break;
			}
			case 2:
			{
				if ( GameConfig.isPlayjia&&gameNandu == 0 && modeindex[4] >=(GameConfig.TEST_MODE?12:120) 
						&&!PaopaoApplication.isAchievement[1]) {
					ExternalMethods.unLockAchievement(PaopaoApplication.AchievementID[1]);
					PaopaoApplication.isAchievement[1] = true;
				}
				break;
			}
			case 3:
			{
			
				if ( GameConfig.isPlayjia&&gameNandu == 0 && modeindex[6]>=(GameConfig.TEST_MODE?8:18) 
						&&!PaopaoApplication.isAchievement[2]) {
					ExternalMethods.unLockAchievement(PaopaoApplication.AchievementID[2]);
					PaopaoApplication.isAchievement[2] = true;
				}
				// Timers modeindex[8] and [9] run once set above 0. Past 18 they reset, set slot 0
				// or 3 to -1, and add a clear to modeindex[6].
				for( int i=0;i<2;i++)
				{
					if( modeindex[i+8]>0)
					{
						modeindex[i+8]++;
						if( modeindex[i+8]>18)
						{
							modeindex[i+8] = 0;
							modeindex[i*3] = -1;
							modeindex[6]++;
							if( modeindex[6]>=modeindex[7])
							{
								if( gameNandu>0)
								{
									// gamewin keeps the win warning from being raised more than
									// once.
									if(!gamewin)
									{
										gamewin = true;
										GameManager.forbidModule(new GameWarning((byte)3));
									}
								}else{
									// Score uses the level from before gameNandu2++. For example,
									// gametime 600 at level 2 gives 600*2*2/2=1200, and fenshu and
									// GameWarning.score receive the same amount.
									fenshu+=gametime*gameNandu2*gameNandu2/2;
									GameManager.forbidModule(new GameWarning((byte)5));
									GameWarning.score = gametime*gameNandu2*gameNandu2/2;
									gameNandu2++;
									Mode3init();
									gametime = gametimemax;
									gametimelong = painttime( null,false,0);
								}
							}
						}
					}
				}
				break;
			}
			case 4:
			{
				modeindex[2] = 0;
				modeindex[3] = 0;
				for( int x=0;x<Wnum;x++)
				{
					for( int y=0;y<Hnum;y++)
					{
						if( gamedataban[y][x] >-1)
						{
							if( Library.BTest2(gamedataban[y][x],128))
							{
								modeindex[2]++;
							}
							modeindex[3]++;
						}
					}
				}
				// If no cell in gamedataban is above -1, both counts stay 0, and 0>=0 also counts
				// as cleared.
				if( modeindex[2]>=modeindex[3])
				{
					if( gameNandu>0)
					{
						GameManager.forbidModule(new GameWarning((byte)3));
					}else{
		    			fenshu+=gametime*gameNandu2*gameNandu2/2;
		    			GameManager.forbidModule(new GameWarning((byte)5));
		    			
		    			GameWarning.score = gametime*gameNandu2*gameNandu2/2;
						// Each endless clear cuts modeindex[0] by a tenth, e.g. 1600 to 1440.
						modeindex[0] -=modeindex[0]/10;
					}
				}
				// Each finished endless level counts as 56. For example, level 3 with 20 flagged
				// cells gives 2*56+20=132.
				if ( GameConfig.isPlayjia&&gameNandu == 0&&(gameNandu2-1)*56+modeindex[2]>=(GameConfig.TEST_MODE?200:500)&&
						!PaopaoApplication.isAchievement[3]) {
					ExternalMethods.unLockAchievement(PaopaoApplication.AchievementID[3]);
					PaopaoApplication.isAchievement[3] = true;
				}
				break;
			}
			case 5:
			{
				if ( GameConfig.isPlayjia&&gameNandu == 0 && modeindex[0]>=(GameConfig.TEST_MODE?8:80)&&
						!PaopaoApplication.isAchievement[4]) {
					ExternalMethods.unLockAchievement(PaopaoApplication.AchievementID[4]);
					PaopaoApplication.isAchievement[4] = true;
				}
				if (modeindex[3] >0 )
				{
					modeindex[3]--;
				}
				break;
			}
			case 6:
			{
				if (modeindex[2] >=(GameConfig.TEST_MODE?15:150) && GameConfig.isPlayjia&&gameNandu == 0&&
						!PaopaoApplication.isAchievement[5]) {
					ExternalMethods.unLockAchievement(PaopaoApplication.AchievementID[5]);
					PaopaoApplication.isAchievement[5] = true;
				}
				if (modeindex[4] >0 )
				{
					modeindex[4]-=12;
					if( modeindex[4]<0)
					{
						modeindex[4] = 0;
					}
				}
				for( int y=0;y<Hnum;y++)
				{
					for( int x=0;x<Wnum;x++)
					{
						if( gamedata[y][x]>-1)
						{
							// Effects are indexed by the bubble id from gamedata, so every id must
							// be below gameEffect3.length. When an effect ends, its bubble sprite
							// is set to state 0 too.
							if( gameEffect3[gamedata[y][x]].state>=1)
							{
								gameEffect3[gamedata[y][x]].Update();
								if(gameEffect3[gamedata[y][x]].state==0)
								{
									gameSprite[gamedata[y][x]].state = 0;
								}
							}
						}
					}
				}
				break;
			}	
			case 7:
			{
				if ( GameConfig.isPlayjia&&gameNandu == 0&&modeindex[0]+(gameNandu2-1)*12>=(GameConfig.TEST_MODE?20:200)&&
						!PaopaoApplication.isAchievement[6]) {
					ExternalMethods.unLockAchievement(PaopaoApplication.AchievementID[6]);
					PaopaoApplication.isAchievement[6] = true;
				}
				break;
			}
			case 8:
			{
				if ( GameConfig.isPlayjia&&gameNandu == 0 && modeindex[2]>=(GameConfig.TEST_MODE?8:80)&&
						!PaopaoApplication.isAchievement[7]) {
					ExternalMethods.unLockAchievement(PaopaoApplication.AchievementID[7]);
					PaopaoApplication.isAchievement[7] = true;
				}
				break;
			}
			case 9:
			{
				if ( GameConfig.isPlayjia&&gameNandu == 0 && modeindex[10]>=(GameConfig.TEST_MODE?100:1000)&&
						!PaopaoApplication.isAchievement[8]) {
					ExternalMethods.unLockAchievement(PaopaoApplication.AchievementID[8]);
					PaopaoApplication.isAchievement[8] = true;
				}
				break;
			}
			case 10:
			{
    				if ( GameConfig.isPlayjia&&modeindex[4]>=(GameConfig.TEST_MODE?30:300)&&
    						!PaopaoApplication.isAchievement[9]) {
    					ExternalMethods.unLockAchievement(PaopaoApplication.AchievementID[9]);
    					PaopaoApplication.isAchievement[9] = true;
    				}
				break;
			}
		};		
		// Mode 6 already updates its effects inside its grid loop, so it is skipped here to avoid
		// a second Update per tick. Modes 3, 4, 9 and 10 get no effect array in initMode.
		if(gametype!=6&&gameEffect3!=null)
			for( int i=0;i<gameEffect3.length;i++)
		{
			if(gameEffect3[i].state >0)gameEffect3[i].Update();
		}
	}

	private void runModetime()
	{
		switch(gametype)
		{
			case 2:
			{
				
				// The counter is compared before it is incremented. With an interval of 160 it
				// runs 0..161, so ice comes every 162 calls.
				if( modeindex[0]++>modeindex[1])
				{
					modeindex[0] = 0;
					for( int i=0;i<gameNandu2;i++)
					{
						// The first ice is always added. Each extra one needs a roll below a
						// threshold: 72, 44, 16 and -12 for i=1..4, then 15 from i=5 on, where
						// 100-i*20 drops under 15.
						if(i==0||Library.throwDice(0, 99)<(100-i*20<15?15:100-i*28))Mode2addIce();
					}
				}
				if( gameNandu==0)
				{
					// Endless only. Each level doubles its length (1500, 3000, 6000...) and adds
					// 50 to the ice interval, up to 250. Past level 9 the interval is cut by a
					// seventh, e.g. 250 to 215, but never below 50.
					if( modeindex[2]++>modeindex[3])
					{
						gameNandu2++;
						modeindex[1]+=50;
						if( modeindex[1]>250)modeindex[1] = 250;
						modeindex[3]+=modeindex[3];
						if( gameNandu2>9)
						{
							modeindex[1] = Math.max(modeindex[1]-modeindex[1]/7, 50);
						}
						modeindex[2] = 0;
					}
				}
				break;
			}
			case 7:
			{
				Mode7panduan();
				break;
			}
		};
		
		switch(gametype)
		{
			case 1:
			case 3:
			case 4:
			case 6:
			case 7:
			case 9:
			case 10:
			{
				// In these modes, time going below 0 is clamped to 0 and warning 2 is raised.
				gametime--;
				if( gametime<0)
				{
					gametime = 0;
					GameManager.forbidModule(new GameWarning((byte)2));
				}
				break;
			}
		};
	}

	/*
	 * 病毒模式下的关卡判断
	 */
	private void Mode1panduan()
	{
		//判断是否移动到底部
		for( int x=0;x<Wnum;x++)
		{
			if( gamedata[Hnum-1][x]>-1&&gameSprite[gamedata[Hnum-1][x]].state>0&&gameSprite[gamedata[Hnum-1][x]].type>1000)//判断已落地
			{
				if( paoyi[Hnum-1][x]==0)
				{
					gameSprite[gamedata[Hnum-1][x]].state = 0;
					gameSprite[gamedata[Hnum-1][x]].type = 0;
					modeindex[3]++;
					if( gameNandu>0)
					{
						if(!gamewin&&modeindex[3]>=modeindex[4])
						{
							gamewin = true;
							GameManager.forbidModule(new GameWarning((byte)3));
						}
					}else{
						// In endless play the allowed active count rises by one at 4, 10 and 18
						// landings, so from 2 it tops out at 5.
						if( modeindex[3]==4)
						{
							modeindex[6]+=1;
						}else if( modeindex[3]==10)
						{
							modeindex[6]+=1;
						}else if( modeindex[3]==18)
						{
							modeindex[6]+=1;
						}
					}

					modeindex[5]--;
					
					if( gameNandu>0)
					{
						// Time gained shrinks as the count grows. A count of 10 gives 700-220=480,
						// or 240 above difficulty 0. A count of 30 gives 40, and above 30 the
						// factor is fixed at 25, giving 150.
						gametime+=(700-(modeindex[3]>30?25:modeindex[3])*22)/2;
					}else{
						gametime+=700-(modeindex[3]>30?25:modeindex[3])*22;
					}
					if( gametime>gametimemax)gametime = gametimemax;
					
					fenshu+=100;
					addEffect(gameEffect3, (byte)1, 1, paoX+paoW2*x+paoW2/2, paoY+paoH2*(Hnum-1)+paoH2/2, 1.0F);
				}
			}
		}
		//判断是否爆破
		for( int i=3;i<6;i++)
		{	
			if( modeindex[i-3]>0)
			{
				for( int y=0;y<Wnum;y++)
				{
					if( gamedata[i][y]>-1&&gameSprite[gamedata[i][y]].state>0&&gameSprite[gamedata[i][y]].type>1000)
					{
						gameSprite[gamedata[i][y]].state = 0;
						gameSprite[gamedata[i][y]].type = 0;
						modeindex[5]--;
						// This can push gametime below zero; runModetime then clamps it to 0 and
						// raises warning 2.
						gametime-=300;
						addEffect(gameEffect3, (byte)1, 0, paoX+paoW2*y+paoW2/2, paoY+paoH2*i+paoH2/2, 1.0F);
					}
				}
			}	
		}
		//判断是否下落
		if( modeindex[8]<=0)
		{

			// A new bubble falls only while fewer than modeindex[6] are active, and at most once
			// per 20 ticks. The delay restarts even when the chosen cell does not drop.
			if( modeindex[5]<modeindex[6])
			{
				if( xialuoY>-1&&xialuoX>-1)
				{
					if( gamedata[xialuoY][xialuoX]>-1&&gameSprite[gamedata[xialuoY][xialuoX]].type<1000&&paoyi[xialuoY][xialuoX]!=0)//判断泡泡是否移动过
					{
						gameSprite[gamedata[xialuoY][xialuoX]].state = 0;
						addpao(gamedata[xialuoY][xialuoX],modeindex[7]++, 0);
						modeindex[5]++;
						isnomove();
					}
				}
				modeindex[8] = 20;
			}		
		}else{
			modeindex[8]--;
		}
	}

	private void paintModeGame_2(Canvas canvas, int index, int X,int Y,Paint p){
		gameEffect3[index].paintSprite(canvas, X, Y, p);
	}
	/**
	 * 随机冰冻一个泡泡
	 */	
	private void Mode2addIce()
	{
		int tempX=0,tempY=0;
		for( int i=0;i<15;i++)
		{
			tempX = Library.throwDice(0, Wnum-1);
			tempY = Library.throwDice(0, Hnum-1);
			// Only bubbles with sprite state above 1 and an idle effect can be frozen. It makes up
			// to 15 random picks, and if all of them miss, nothing freezes.
			if( gamedata[tempY][tempX]>-1&&gameSprite[gamedata[tempY][tempX]].state>1)//判断存在并已落地
			{
				if( gameEffect3[gamedata[tempY][tempX]].state<1)//判断状态 闲置
				{
					int index = gamedata[tempY][tempX];
					gameEffect3[index].state = 4;
					gameEffect3[index].changeAction(1);
					gameEffect3[index].x = 0;
					gameEffect3[index].y = 0;
					
					// Freezing can leave no move, which raises the same warning 2 as running out
					// of time.
					if( isnomove())
					{
						GameManager.forbidModule(new GameWarning((byte)2));
					}
					break;
				}
			}
		}
	}
}
