package garnozo.belrotra.hd;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class Game extends Module {
	public static boolean isrun = true;
	
	public static short gametype = 0;	//游戏的玩法类型
	public static short gameNandu = 0;	//游戏的难度等级
	public static short gameNandu2 = 0;	//游戏的第2难度等级
	
	static int[] modeindex;			//特殊玩法的一些特殊值 为了减少变量定义数量
	public static int fenshu;		//游戏的分数
	public static short paoX, paoY;				//泡泡图的位置(左上角)
	public static byte paoW2, paoH2;			//泡泡的宽高
	public static short menuX;				//菜单拉图标的X位置
	static byte lianxiaoindex;		//连消的倍率索引
	
	//泡泡图中方块数量
	public static byte Wnum, Hnum;
	
	public static int gametime, gametimemax, gametimelong;	//计时器

	Bitmap[][] bitmapB;
	Bitmap[][] bitmapF;
	Bitmap[][] bitmapG;
	
	Sprite[] gameSprite;	//精灵效果集合,--和泡泡数据对应
	Sprite[] gameEffect3;	//每种泡泡一个效果对象,--用于先暂存泡泡状态,比较方便
	
	//泡泡偏移
	public byte yingyingX = 6, yingyingY = 8;
	int xialuoX = -1, xialuoY = -1;

	/**这里放泡泡资源当中的数据*/
	short[][] gamedata, gamedataban;		//精灵编号，精灵状态
	
	boolean gamewin=false;
	int paopaoshu=0;		//爆泡统计
	int game04=0;

	private void Mode3init(){
		//随机获得要爆的泡泡,再在盘上找出空位来摆下泡泡
		//两块不放在同一位置
		modeindex[0]=Library.throwDice(0, 9);
		modeindex[3]=Library.throwDice(0, 9);
		// The two shapes must differ, so the two preview images and the two flags in modeindex[8]
		// and [9] refer to different shapes.
		while(modeindex[0]==modeindex[3]){
			modeindex[3]=Library.throwDice(0, 9);
		}
		// true marks a board cell that is still free to host a shape. Cells taken by the first
		// shape are cleared so the second cannot overlap it.
		boolean[][] tempban=new boolean[Hnum][Wnum];
		int i,x,y;
		boolean ddddd;
		for(x=0;x<Wnum;x++){
			for(y=0;y<Hnum;y++){
				tempban[y][x]=gamedataban[y][x] >-1;
			}
		}
		// Layout per shape i: modeindex[i*3] is the shape, [i*3+1] its left column, [i*3+2] its
		// top row. The loop only ends once both shapes fit, so the board needs room for both.
		for(i=0;i<2;i++){
			modeindex[i*3+1]=Library.throwDice(0, Wnum-GameConfig.Game_3daxiao[modeindex[i*3]][0]);
			modeindex[i*3+2]=Library.throwDice(0, Hnum-GameConfig.Game_3daxiao[modeindex[i*3]][1]);
			ddddd=true;
			for(x=0;x<GameConfig.Game_3daxiao[modeindex[i*3]][0];x++){
				for(y=0;y<GameConfig.Game_3daxiao[modeindex[i*3]][1];y++){
					if(!tempban[modeindex[i*3+2]+y][modeindex[i*3+1]+x]){
						ddddd=false;
					}
				}
			}
			if(ddddd){
				for(x=0;x<GameConfig.Game_3daxiao[modeindex[i*3]][0];x++){
					for(y=0;y<GameConfig.Game_3daxiao[modeindex[i*3]][1];y++){
						tempban[modeindex[i*3+2]+y][modeindex[i*3+1]+x]=false;
					}
				}
			}else{
				i--;	//位置不合适,重新随机
			}
		}

		// Slots 0 to 2 are kept across rounds. Only the two preview slots 3 and 4 are reloaded.
		if(bitmapF!=null){
			for(i=3;i<bitmapF.length;i++){
				GameImage.delImageArray(bitmapF[i]);
			}
			System.gc();
		}else{
			bitmapF=new Bitmap[5][];
			bitmapF[0]=GameImage.getcutBitmap("f3_0", 1,1,(byte) 0);
			bitmapF[1]=GameImage.getcutBitmap("f6_2", 3,1,(byte) 0);	//特殊加边
			bitmapF[2]=GameImage.getcutBitmap("f6_3", 6,1,(byte) 0);
		}
		
		bitmapF[3]=GameImage.getcutBitmap("f3_"+(modeindex[0]+1), 2,1,(byte) 0);	//加载2张预览动画
		bitmapF[4]=GameImage.getcutBitmap("f3_"+(modeindex[3]+1) ,2,1,(byte) 0);	//加载2张预览动画
		
		//初始化时间 
		gametimemax=2200;
		// Each step of gameNandu2 cuts the time by 10% with integer division, e.g. 2200, then
		// 1980, then 1782.
		for(i=0;i<gameNandu2;i++){
			gametimemax-=gametimemax/10;
		}
		modeindex[7]+=2;
		modeindex[8]=0;		//标识1是否叠加过
		modeindex[9]=0;		//标识2是否叠加过
		for(x=0;x<Wnum;x++){			//泡泡全重置
			for(y=0;y<Hnum;y++){
				// Setting then subtracting 0x100 clears that bit for any value: 0x105 becomes
				// 0x005, and 0x005 stays 0x005. Empty cells stay negative, so the >-1 tests still
				// hold.
				gamedataban[y][x]|=0x100;
				gamedataban[y][x]-=0x100;
			}
		}
		
		//定义爆泡效果 实现2步 第一步用特殊图做叠加用
		gameEffect3=new Sprite[Wnum*Hnum];
		for(i=0;i<gameEffect3.length;i++){
			gameEffect3[i]=new Sprite(0, 9, GameConfig.Mode3_action);
			// Actions 0 to 2 take the 3 frames of f6_2, actions 3 to 8 the 6 frames of f6_3.
			for(int j=0;j<9;j++){
				if(j<=2){
					gameEffect3[i].setAction(j, bitmapF[1][j]);
				}else{
					gameEffect3[i].setAction(j, bitmapF[2][j-3]);
				}
			}
		}
	}
	
	private void Mode3add(int x,int y){
		if(gamedata[y][x]<=-1)return;
		int index=0;
		for(index=0;index<gameEffect3.length;index++){
			if(gameEffect3[index].state==0){break;}
		}
		// Because of this check, the last effect slot is never handed out.
		if(index>=gameEffect3.length-1){return;}	//原则上不会发生
		gameEffect3[index].state=1;	//一次性效果
		gameEffect3[index].changeAction(0);
		gameEffect3[index].x=(int)(paoX+paoW2*x+paoW2/2+yingyingX*GameConfig.f_zoom/2);
		gameEffect3[index].y=(int)(paoY+paoH2*y+paoH2/2+yingyingY*GameConfig.f_zoom/2);

		Mode3panduan();
	}
	
	private void Mode3panduan(){
		//判断是否要爆了几块？是否摆放
		int i,x,y;
		boolean ddddd;
		for(i=0;i<2;i++){
			// A shape's flag is set once, when every cell under it carries bit 0x100.
			if(modeindex[i*3]>-1&&modeindex[i+8]==0){
				ddddd=true;
				for(x=0;x<GameConfig.Game_3daxiao[modeindex[i*3]][0];x++){
					for(y=0;y<GameConfig.Game_3daxiao[modeindex[i*3]][1];y++){
						if(!Library.BTest2(gamedataban[modeindex[i*3+2]+y][modeindex[i*3+1]+x], 0x100)){
							ddddd=false;
						}
					}
				}
				if(ddddd){
					modeindex[i+8]=1;
				}
			}
		}
	}
	
	private void Mode5add(int index){
		if(index>-1 && gameSprite[index].state>0 && gameSprite[index].type>-1&&gameSprite[index].type<6){
			gameEffect3[index].state=4;
			for(int i=0;i<5;i++){
				gameEffect3[index].setAction(i, bitmapF[gameSprite[index].type][i]);
			}
			gameEffect3[index].setAction(11, bitmapB[0][gameSprite[index].type*4]);
			gameEffect3[index].changeAction(1);
			
			gameSprite[index].dian=false;
			gameSprite[index].huo=false;
			
			//更新难度
			if(gameNandu==0){
				if(modeindex[0]>70){
					gameNandu2=4;
				}else if(modeindex[0]>40){
					gameNandu2=3;
				}else if(modeindex[0]>15){
					gameNandu2=2;
				}
			}
		}
	}
	
	private void Mode5updata(boolean isover){
		int x,y;
		short temp;
		if(!isover){	//更新是否游戏结束的判断
			for(y=0;y<Hnum;y++){
				for(x=0;x<Wnum;x++){
					if(gamedata[y][x]<=-1)continue;
					if(gameSprite[gamedata[y][x]].state<=0||gameEffect3[gamedata[y][x]].state<=0)continue;	
					// If any active bubble still reports isfirst, the update is suspended
					// (modeindex[2]=1). This early return skips the reset at the end.
					if(isfirst(y, x)){
						modeindex[2]=1;
						return;
					}
				}
			}
		}
		
		//3.没更新动画的 先降下来
		for(y=0;y<Hnum;y++){
			for(x=0;x<Wnum;x++){
				if(gamedata[y][x]<=-1)continue;
				if(gameSprite[gamedata[y][x]].state<=0||gameEffect3[gamedata[y][x]].state<=0)continue;	
				if(isfirst(y, x)){
					if(isover){			//如果游戏结束就结束游戏
						GameManager.forbidModule(new GameWarning((byte)2));
						return;
					}
				}else{
					// The cell swaps with the row above. Rows are scanned downward, so a bubble
					// moves at most one row per call.
					temp=gamedata[y][x];
					gamedata[y][x]=gamedata[y-1][x];
					gamedata[y-1][x]=temp;
					modeindex[3]=5;	//用来放有要下降的泡泡
				}
			}
		}
		
		if(!isover){
			//2.更新泡泡
			int[] temp2={
					3,7,2,5,4,
					0,3,6,1,4,
					2,6,5};
			Library.RandomArray(temp2, temp2.length);
			int tempmun=gameNandu2;
			if(tempmun>4)tempmun=4;else if(tempmun<=0)tempmun=1;
			for(int i=0;i<tempmun;i++){
				// Each later try needs a higher roll: above 40, 55, 70, then 85.
				if(Library.throwDice(0, 99)>i*15+40&& 	//如果随机随到了
						gamedata[Hnum-1][temp2[i]]>-1 &&			//如果这地方有泡
						gameSprite[gamedata[Hnum-1][temp2[i]]].state>1){	//而且这地方的泡状态是正常的
						Mode5add(gamedata[Hnum-1][temp2[i]]);  //让那泡泡掉块
				}
			}
		}

		//1.触发爆破
		if(isover){	//到位后做爆破处理
			updataban();
			panduan2all();
			if(paopaoshu>=3){
				paobao(paopaoshu,true);	//连接爆泡
				lianxiaoindex++;
			}else{	//连消放空
				//移动后还要判断是不是无消块了
				if(isnomove()){
					if(xialuoX>-1&&xialuoY>-1){
						gameSprite[gamedata[xialuoY][xialuoX]].state=0;
						addpao(gamedata[xialuoY][xialuoX], 100, 0);
					}
					isnomove();
				}
				lianxiaoindex=0;
			}		
		}
		//解除挂起状态
		modeindex[2]=0;
	}
	
	private void Mode6add(int x,int y){
		if(gamedata[y][x]>-1){
			gameEffect3[gamedata[y][x]].state=2;
			// modeindex[1] is a percent chance. It rises by 2 per new row and stops at 80.
			if(Library.throwDice(0, 100)<modeindex[1]){	//随机方向移动,
				gameEffect3[gamedata[y][x]].changeAction(1);
			}else{
				gameEffect3[gamedata[y][x]].changeAction(0);
			}
			gameSprite[gamedata[y][x]].type=modeindex[0];
			gameEffect3[gamedata[y][x]].x=0;
			gameEffect3[gamedata[y][x]].y=0;
			modeindex[0]++;
		}
	}
	
	private void Mode6add2(){
		short index=0;
		for(int y=0;y<Hnum;y++){
			for(int x=0;x<Wnum;x++){
				if(gamedataban[y][x]>=0){
					if(isfirst(y,x)){
						index=gamedata[y][x];
						gameSprite[index].state=0;
						gameEffect3[index].state=0;
					}
				}
				// Each row takes the row below. The bottom row gets a new bubble.
				if(y<Hnum-1){
					if(gamedataban[y][x]>=0){
						gamedata[y][x]=gamedata[y+1][x];
					}
				}else{
					gamedata[y][x]=addpao((short)-1,(short)0,0);
					Mode6add(x, y);
				}
			}
		}
		modeindex[1]+=2;
		if(modeindex[1]>80)	modeindex[1]=80;
		// A higher rate gives less bonus time: at 2 it adds 592, at 80 it adds 280.
		gametime+=(150-modeindex[1])*4;
		if(gametime>gametimemax)	gametime=gametimemax;
		//渲染时要根据这个值偏移
		modeindex[4]=paoH2;
	}
	
	private void Mode6panduan(int x,int y){
		// The bounds check lets callers pass neighbours outside the board. Setting state to 1
		// makes each bubble count once.
		if(x>=0&&x<Wnum&&y>=0&&y<Hnum&&gamedata[y][x]>-1&&gameEffect3[gamedata[y][x]].state>=2){
			gameEffect3[gamedata[y][x]].state=1;
			if(gameEffect3[gamedata[y][x]].actionName==0){
				gameEffect3[gamedata[y][x]].changeAction(2);
			}else{
				fenshu+=100;
				gameEffect3[gamedata[y][x]].changeAction(3);	
				modeindex[2]++;
				//胜利判断
				if(!gamewin){
					if(gameNandu>0){
						if(modeindex[2]>=modeindex[3]){
							gamewin=true;
							GameManager.forbidModule(new GameWarning((byte)3));
						}
					}
				}
			}
			gameEffect3[gamedata[y][x]].x=(int)(paoX+paoW2*x+paoW2/2+yingyingX*GameConfig.f_zoom/2);	
			gameEffect3[gamedata[y][x]].y=(int)(paoY+paoH2*y+paoH2/2+yingyingY*GameConfig.f_zoom/2);
		}
	}
	private void Mode7init(){
		modeindex[0]=0;
		modeindex[1]=0;
		// This is a 4x3 block of 12 cells. The effect index is Wnum*y+x.
		for(int x=2;x<6;x++){
			for(int y=2;y<5;y++){
				if(gamedataban[y][x]>-1){
					gameEffect3[Wnum*y+x].state=2;	//正常状态的泡泡
					gameEffect3[Wnum*y+x].changeAction(0);
					gamedataban[y][x]|=0x200;	//可激活判断的标志位
					modeindex[1]++;
				}
			}
		}	
		// The time is computed before gameNandu2 is incremented, e.g. level 2 gives 4000.
		gametimemax=5000-gameNandu2*500;
		gametime=gametimemax;
		gametimelong=painttime(null,false,0);
		gameNandu2++;
	}
	
	private void Mode7panduan(){
		boolean iswin=true;
		for(int x=2;x<6;x++){
			for(int y=2;y<5;y++){
				if(gameEffect3[Wnum*y+x].state>0){
					iswin=false;
				}
			}
		}
		if(iswin){
			if(gameNandu>0){
				if(!gamewin){
					gamewin=true;
					GameManager.forbidModule(new GameWarning((byte)3));
				}
			}else{
				// gameNandu2 was already incremented by Mode7init.
				GameWarning.score=gametime/4*gameNandu2;
				fenshu+=GameWarning.score;
				GameManager.forbidModule(new GameWarning((byte)5));
				Mode7init();
				gametime=gametimemax;
				gametimelong=painttime(null,false,0);
			}
		}
	}

	private void Mode8addZHADAN(int index){
		modeindex[0]++;
		gameEffect3[index].state=2;
		gameEffect3[index].changeAction(0);
		gameEffect3[index].x=0;
		gameEffect3[index].y=0;
		gameEffect3[index].mode8_time=15;
	}
	
	private void Mode8updataZHADAN(boolean islast){
		for(int i=0;i<gameEffect3.length;i++){
			if(gameEffect3[i].state>=2){
				if(islast){
					// The fuse (15 ticks) counts down on non-last passes and fires on the last
					// pass once it reaches 0.
					if(gameEffect3[i].mode8_time<=0){
						gameEffect3[i].state=1;	//触发爆炸
						gameEffect3[i].changeAction(1);
						modeindex[4]=14;
					}
				}else{
					gameEffect3[i].mode8_time--;
					if(gameEffect3[i].mode8_time<0){
						gameEffect3[i].mode8_time=0;
					}
				}
			}
		}
	}
	
	static void Mode9init(){
		gametimemax=1200-gameNandu2*150;
		if(gametimemax<400)gametimemax=400;
		// Shuffling the six types makes the targets distinct. Targets with i<=gameNandu2 are
		// active, so level 0 has one and level 2 or more has three.
		int[] temp={2,5,0,4,3,1};
		Library.RandomArray(temp, 6);
		for(int i=0;i<3;i++){
			if(i<=gameNandu2){
				modeindex[i*3+1]=temp[i];
				modeindex[i*3+1+1]=0;
				// A target of n*10+15, capped at 99, adds 7 ticks each. At level 1: 1050+2*175 =
				// 1400.
				modeindex[i*3+1+2]=gameNandu2*10+15>99?99:gameNandu2*10+15;
				gametimemax+=modeindex[i*3+1+2]*7;
			}else{
				modeindex[i*3+1]=-1;
			}
		}
	}
	
	private void Mode9updata(int type,int sorce){
		boolean iswin=true;
		for(int k=0;k<3;k++){
			if(modeindex[k*3+1]>-1){
				if(modeindex[k*3+1]==type){
					fenshu+=sorce;
					modeindex[k*3+2]++;
					// Hits past the target are capped and their score is taken back.
					if(modeindex[k*3+2]>modeindex[k*3+3]){
						fenshu-=sorce;
						modeindex[k*3+2]=modeindex[k*3+3];
					}
					modeindex[10]++;
				}
				if(modeindex[k*3+2]<modeindex[k*3+3])
					iswin=false;
			}
		}
		if(iswin){
			if(gameNandu>0){
				if(isrun){
					GameManager.forbidModule(new GameWarning((byte)3));
					isrun=false;
				}
			}else{
				GameWarning.score=gametime;
				fenshu+=GameWarning.score;
				GameManager.forbidModule(new GameWarning((byte)5));
				gameNandu2++;
				Mode9init();
				gametime=gametimemax;
				gametimelong=painttime(null,false,0);
			}
		}
	}

	public void paintrenwu(Canvas g){
		if(bitmapG!=null){
			int tempstr1=(int)(92*GameConfig.f_zoom),
				temph;
			String tempstr01="",tempstr02="";
			temph=bitmapG[1][0].getHeight();
			switch(gametype){
				case 1:	//模式1
					tempstr01=(modeindex[3]<10?"0"+modeindex[3]:modeindex[3])+"";
					tempstr02="/"+(modeindex[4]<10?"0"+modeindex[4]:modeindex[4]);
					break;
				case 2:	//模式2
					tempstr01=(modeindex[4]<10?"0"+modeindex[4]:modeindex[4])+"";
					tempstr02="/"+(modeindex[5]<10?"0"+modeindex[5]:modeindex[5]);
					break;
				case 3:	//模式3
					tempstr01=(modeindex[6]<10?"0"+modeindex[6]:modeindex[6])+"";
					tempstr02="/"+(modeindex[7]<10?"0"+modeindex[7]:modeindex[7]);
					break;
				case 4:	//模式4
					if(gameNandu>0){
						tempstr01=(modeindex[2]<10?"0"+modeindex[2]:modeindex[2])+"";
					}else{
						int tt=modeindex[2]+(gameNandu2-1)*56;
						// game04 keeps the shown total from ever going down across rounds.
						if(tt<game04)tt=game04;
						game04=tt;
						tempstr01=(tt<10?"0"+tt:tt)+"";
					}
					tempstr02="/"+(modeindex[3]<10?"0"+modeindex[3]:modeindex[3]);
					break;
				case 5:	//模式5
					tempstr01=(modeindex[0]<10?"0"+modeindex[0]:modeindex[0])+"";
					tempstr02="/"+(modeindex[1]<10?"0"+modeindex[1]:modeindex[1]);
					break;
				case 6:	//模式6
					tempstr01=(modeindex[2]<10?"0"+modeindex[2]:modeindex[2])+"";
					tempstr02="/"+(modeindex[3]<10?"0"+modeindex[3]:modeindex[3]);
					break;
				case 7:	//模式7
					if(gameNandu>0){
						tempstr01=(modeindex[0]<10?"0"+modeindex[0]:modeindex[0])+"";
					}else{
						int tt=modeindex[0]+(gameNandu2-1)*12;
						if(tt<game04)tt=game04;
						game04=tt;
						tempstr01=(tt<10?"0"+tt:tt)+"";
					}
					tempstr02="/"+(modeindex[1]<10?"0"+modeindex[1]:modeindex[1]);
					break;
				case 8:	//模式8
					tempstr01=(modeindex[2]<10?"0"+modeindex[2]:modeindex[2])+"";
					tempstr02="/"+(modeindex[3]<10?"0"+modeindex[3]:modeindex[3]);
					break;
			}
			int tempstrw;
			if(gameNandu>0){
				tempstrw=bitmapG[1][0].getWidth()+2
					+(bitmapG[0][0].getWidth()/11)*5;
			}else{
				// With fixed difficulty the width is reserved for 5 glyphs; otherwise it follows
				// the text length. Each glyph is one eleventh of the strip.
				tempstrw=bitmapG[1][0].getWidth()+2
				+(bitmapG[0][0].getWidth()/11)*tempstr01.length();
			}
			// iclock%10/5 switches between frames 0 and 1 every 5 ticks.
			g.drawBitmap(bitmapG[1][GameConfig.iclock%10/5], menuX-tempstrw/2, tempstr1-temph/2,null);
			Library.DrawNumber(g, bitmapG[0][1], menuX-tempstrw/2+bitmapG[1][0].getWidth()+2
						, tempstr1-bitmapG[0][1].getHeight()/2, bitmapG[0][1].getHeight(), 0, GameConfig.number_char, tempstr01, null, -1);
			if(gameNandu>0){
				Library.DrawNumber(g, bitmapG[0][0], menuX-tempstrw/2+bitmapG[1][0].getWidth()+2
						+(bitmapG[0][1].getWidth()/10)*2, tempstr1-bitmapG[0][0].getHeight()/2, bitmapG[0][0].getHeight(), 0, GameConfig.number_char2, tempstr02, null, -1);
			}
		}
	}
	
}
