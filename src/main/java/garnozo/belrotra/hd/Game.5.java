package garnozo.belrotra.hd;

import com.belrotra.ExternalMethods;

public class Game extends Module {

    /** 变量 */
    static int[] modeindex;
    public static boolean isrun = true;
    public static short gametype = 0;
    public static byte paoH2;
    public static byte Wnum;
    public static byte Hnum;
    public static int tishitime;
    public static boolean tishitime2;
    static byte lianxiaoindex;
    EffectStr[] Estr;
    Sprite[] gameEffect;
    Sprite[] gameEffect2;
    Sprite[] gameEffect3;
    Sprite[] gameSprite;
    short[][] gamedata;
    short[][] gamedataban;
    public int gameiclock3;
    byte[][] ispanduan;
    int movedirect;
    public int[][] paoyi;// 个方向跑的跑泡位移
    public short[] paoyispeed;
    public short[] paoyispeedY;
    public byte[][] texiao;
    byte[] yix = { -1, -1, -1 };// 步走动的留标，x轴
    byte[] yiy = { -1, -1, -1 };// 步走动的留标，y轴
    byte[] yidirect = { -1, -1, -1 };// 步走动的留标，方向
    byte[] yistate = new byte[3];// 步走动计时留标
    byte yistatenum = 8;
    int xialuoX = -1, xialuoY = -1;// 最后落下的泡泡位置
    int shengyinid = 0;
    int shengyin = 0;
    public int yidongnum = 0;// 步走动成功数
    int movex = -1, movey = -1;// 无步时自动移动位置
    int paopaoshu = 0;// 计算可消泡泡数目
    /**
     * True when no valid cell exists above in this column. Holes above do not count.
     */
    public boolean isfirst(int y, int x) {// 判断是否是该列的最上面
        boolean isreturn = true;
        for (int i = 0; i < y; i++) {
            // 上方还有有效格子时
            if (gamedataban[i][x] > -1) {
                isreturn = false;
                break;
            }
        }
        return isreturn;
    }

    public void updataban() {// 更新空位标识
        for (int y = 0; y < Hnum; y++) {
            for (int x = 0; x < Wnum; x++) {
                if (gamedataban[y][x] >= 0) {
                    // Setting 0x02 and then subtracting 2 clears just that bit when the cell holds
                    // a bubble, leaving bits 0x01 and 0x04 as they were. Holes, which are
                    // negative, are skipped.
                    gamedataban[y][x] |= 0x02;// 先置空位标识
                    if (gamedata[y][x] > -1)
                        gamedataban[y][x]-=2;// 有块时去掉空位标识
                }
            }
        }
    }

    @Override
    public void run() {
        /** 代码执行 */
        if (isrun) {
            /** 游戏计数+1 */
            gameiclock3++;
            // The counter wraps before int overflow so that gameiclock3 % 30 stays non-negative.
            if (gameiclock3>99999999) 
            	gameiclock3 = 0;
            // 计算音效
            shengyin--;
            // When the sound cooldown runs out, shengyinid is cleared too.
            if (shengyin < 0) {
                shengyin = 0;
                shengyinid = 0;
            }
            /** 跳出运算 */
            if (gametype == 8 && modeindex[4] > 1) {
                modeindex[4]--;// 倒数计时
                runMode();
                if (modeindex[4] == 1) {
                    GameManager.forbidModule(new GameWarning((byte) 2));
                }
                return;
            }
            /**
             * ban数据与块数据 加减算法 ban与block 到底部时判断一次更新一次 当ban=gban&lt;地图块时不为0时可以 下移块
             * ban=gban&gt;地图块为空即可下落块。
             */
            // 步走动状态判断
            for (int i = 0; i < yistate.length; i++) {
                if (yistate[i] > 0) {
                    // 块监听，重复点击情况
                    int tempx = 0, tempy = 0;
                    yistate[i]--;// 计时减
                    switch (yidirect[i]) {
                        case 0:
                            tempx = yix[i];
                            tempy = yiy[i] - 1;
                            break;
                        case 1:
                            tempx = yix[i] + 1;
                            tempy = yiy[i];
                            break;
                        case 2:
                            tempx = yix[i];
                            tempy = yiy[i] + 1;
                            break;
                        case 3:
                            tempx = yix[i] - 1;
                            tempy = yiy[i];
                            break;
                    }
                    gamedataban[yiy[i]][yix[i]] |= 0x01;// +1标识可动块
                    gamedataban[tempy][tempx] |= 0x01;// +1标识可动块
                    // 计时到时处理结果
                    if (yistate[i] == (yistatenum / 2)) {
                        // 判断两块是否能消除
                        if (panduan(yiy[i], yix[i], yidirect[i], true)) {
                        	yidongnum++;
                         	// Achievement 15 unlocks once, after 100 successful moves (5 in test
                         	// mode), and only when isPlayjia is set.
                         	if(GameConfig.isPlayjia&&yidongnum>=(GameConfig.TEST_MODE?5:100)){
                        		if(!PaopaoApplication.isAchievement[15]){
                        			ExternalMethods.unLockAchievement(PaopaoApplication.AchievementID[15]);
                        			 PaopaoApplication.isAchievement[15] = true;
                        		}
                        	}  
                            lianxiaoindex++;
                            yistate[i] = 0;
                            // 模式5所提专用更新
                            if (gametype == 5)
                                Mode5updata(false);
                            else if (gametype == 8)// 模式8更新
                                Mode8updataZHADAN(false);
                        } else {
                            // 目标处为空位时直接移入
                            if (Library.BTest2(gamedataban[tempy][tempx],
                                    0x02)) {
                                short tempindex = gamedata[yiy[i]][yix[i]];
                                gamedata[yiy[i]][yix[i]] = gamedata[tempy][tempx];
                                gamedata[tempy][tempx] = tempindex;
                                lianxiaoindex++;
                                yidongnum++;
                            
                                if(GameConfig.isPlayjia&&yidongnum>=(GameConfig.TEST_MODE?5:100)){
                             		if(!PaopaoApplication.isAchievement[15]){
                             			ExternalMethods.unLockAchievement(PaopaoApplication.AchievementID[15]);
                            			 PaopaoApplication.isAchievement[15] = true;
                            		}
                                }    
                                yistate[i] = 0;
                                gamedataban[tempy][tempx] |= 0x02;
                                // Or-then-subtract clears bit 0x02 whatever it held before,
                                // because the target cell now holds the moved bubble.
                                gamedataban[tempy][tempx] -= 0x02;// 清除空位标识
                                // 模式5所提专用更新
                                if (gametype == 5)
                                    Mode5updata(false);
                                else if (gametype == 8)// 模式8更新
                                    Mode8updataZHADAN(false);
                            }// 不可换换回来的不必移动表现了
                        }
                    }

                    // 计时到达时
                    if (yistate[i] == 0) {
                        // This undoes the 0x01 set at the top of this pass. The bit is set on
                        // every tick of the countdown, so it is always present here.
                        gamedataban[yiy[i]][yix[i]]--;// -1标识可动块还原
                        gamedataban[tempy][tempx]--;// -1标识可动块还原
                        yix[i] = -1;
                        yiy[i] = -1;
                    }
                }
            }
            if (gametype == 1)
                Mode1panduan();// 模式一看是否有空
            // 泡泡位移算法
            for (int j = 0; j < Wnum; j++) {
                
                for (int i = 0; i < Hnum; i++) {
                	// A cell animates while it still has distance left or its column is moving.
                	// While the column speed is zero, only rows up to paoyispeedY of that column
                	// are touched.
                	if((paoyi[i][j]>0 || paoyispeed[j]!=0)&&(paoyispeed[j]>0||paoyispeedY[j]>= i)){
                		paoyi[i][j] -= paoyispeed[j];
                        gamedataban[i][j] |= 0x01;// +1标识可动块
                         // Overshoot is clamped to zero and the 0x01 set just above is removed, so
                         // a bubble that has arrived keeps no moving flag.
                         if (paoyi[i][j] <= 0) {
                                 paoyi[i][j] = 0;
                                 gamedataban[i][j]--;
                            }
                    }
                }
                if (paoyispeed[j] != 0) {
                    // Falling speeds up by 5 per tick: 8, 13, 18 and so on, reaching the cap of 64
                    // on the twelfth step.
                    paoyispeed[j] += 5;
                    if (paoyispeed[j] > 64)
                        paoyispeed[j] = 64;
                }
            }
            /** 更新 */
            // 准备消除掉的更新
            for (int i = 0; i < gameSprite.length; i++) {
                if (gameSprite[i].state > 0)
                    gameSprite[i].Update();
            }
            for (int i = 0; i < gameEffect.length; i++) {
                if (gameEffect[i].state > 0)
                    gameEffect[i].Update();
            }
            for (int i = 0; i < gameEffect2.length; i++) {
                if (gameEffect2[i].state > 0)
                    gameEffect2[i].Update();
            }
            for (int i = 0; i < Estr.length; i++) {
                if (Estr[i].state > 0)
                    Estr[i].Update();
            }
            // 模式上的更新与阻止
            runMode();
            boolean gaibian = false;
            /** 重设泡泡位移算法 */
            if (teshuupdata()) {
                // 模式上的更新与阻止
                runModetime();
                // After more than 200 ticks of this branch, the hint fires with sound 6.
                // yidongnum, the count behind achievement 15, also starts again from 0.
                tishitime++;
                if (tishitime > 200) {
                    tishitime2 = true;
                    tishitime = 0;
                    GameMedia.playSound(6, false);
                    yidongnum = 0;
                }
                for (int x = Wnum - 1; x >= 0; x--) {
                    for (int y = Hnum - 1; y >= 0; y--) {
                        // A sprite at state 1 still holds its cell and keeps the board counted as
                        // changing. Only state 0 frees the cell.
                        if (gamedataban[y][x] >= 0 && gamedata[y][x] != -1&&gameSprite[gamedata[y][x]].state <=1) {
                            gaibian = true;
                            if(gameSprite[gamedata[y][x]].state ==0)
                            gamedata[y][x] = -1;
                        }
                    }
                }
                /** 加块 */
                for (int x = Wnum - 1; x >= 0; x--) {
                    for (int y = Hnum - 1; y >= 0; y--) {
                        if (gamedataban[y][x] >= 0 && gamedata[y][x] == -1) {
                        	// Only the topmost valid cell of a column spawns. Any other empty cell
                        	// is fed only from the cell directly above, and never from a cell with
                        	// flag 0x04.
                        	if(isfirst(y,x))
                        	{
                            int temptype = Library.throwDice(0, 5);
                            gamedata[y][x] = addpao(-1, temptype, 0);
                            xialuoY = y;
                            xialuoX = x;
                            if (gametype == 10&&gamedata[y][x]>-1){
                                // The post-increment compares the old count. With modeindex[2] at
                                // 1200 the threshold is 25, so the 27th spawn since the last reset
                                // becomes type 100. The threshold rises as modeindex[2] grows.
                                if(modeindex[3]++>(modeindex[2]/5-215)){
                                	gamedata[y][x] = addpao(gamedata[y][x], 100, 0);
                                    modeindex[3]=0;
                                }else{
                                	 // The chance builds by 4 per spawn, capped at 150, against a
                                	 // roll of throwDice(0, modeindex[2]). Rolls above 70 give
                                	 // mode10_time 2; lower rolls give 1.
                                	 modeindex[1] += 4;
                                     if(modeindex[1]>150)
                                         modeindex[1]=150;
                                    int tempthd = Library.throwDice(0, modeindex[2]);
                                    if(tempthd<modeindex[1]){
                                        if(tempthd>70)
                                            gameSprite[gamedata[y][x]].mode10_time = 2;
                                        else
                                            gameSprite[gamedata[y][x]].mode10_time = 1;
                                        // After a hit, the chance falls to half its excess over 70
                                        // (100 becomes 15), and the roll range widens by 25.
                                        modeindex[1] = Math.max((modeindex[1]-70)/2,0);
                                        modeindex[2] +=25;
                                    }
                                }
                            }
                            else if (gametype == 8 && gamedata[y][x] > -1) {
                                // Mode8addZHADAN is tried only while modeindex[0] is below
                                // modeindex[1]. The chance starts at 70 percent and drops 10 per
                                // unit of modeindex[0], down to a floor of 25: a value of 5 gives
                                // 25, not 20.
                                if (modeindex[0] < modeindex[1])
                                    if (Library.throwDice(0, 99) < Math.max(
                                            70 - modeindex[0] * 10, 25))
                                        Mode8addZHADAN(gamedata[y][x]);
                            }
                            gaibian = true;
                            // New bubbles start above the board at (y+1) scaled bubble heights.
                            // With paoH2 40 and f_zoom 1, a bubble for row 2 starts 120 up.
                            paoyi[y][x] = (int) (paoH2 / GameConfig.f_zoom * (y + 1));
                            // If the bubble below is still farther up, this one is stacked 0.8
                            // heights above it so falling bubbles don't overlap: 120 below gives
                            // 152.
                            if (y < Hnum - 1)
                                if (paoyi[y][x] < paoyi[y + 1][x])
                                    paoyi[y][x] = paoyi[y + 1][x]
                                            + (int) (paoH2 / GameConfig.f_zoom * 0.8);
                            if (paoyispeed[x] == 0)
                                paoyispeed[x] = 8;

                        } else if (gamedataban[y - 1][x] >= 0
                                && !Library.BTest2(gamedataban[y - 1][x], 0x04)
                                && gamedata[y - 1][x] != -1) {
                            // A pulled bubble keeps the fall distance it still had and adds one
                            // bubble height for the extra row.
                            paoyi[y][x] = (int) (paoH2 / GameConfig.f_zoom + paoyi[y - 1][x]);
                            gamedata[y][x] = gamedata[y - 1][x];
                            gamedata[y - 1][x] = -1;
                            gaibian = true;
                            if (paoyispeed[x] == 0)
                                paoyispeed[x] = 8;
                            if (gamedata[y][x] > -1 && gameSprite[gamedata[y][x]].actionName ==3)
                            {
                                gameSprite[gamedata[y][x]].changeAction(0);
                            }
                        }
                        }
                    }
                }
                for (int j = 0; j < Wnum; j++) {
                    boolean speed = true;
                    for (int i = 0; i < Hnum; i++) {
                        if (paoyi[i][j] > 0) {
                            gaibian = true;
                            speed = false;
                        }
                    }
                    // Column speed returns to 0 only once every cell in the column has zero
                    // offset, so the next spawn restarts at 8.
                    if (speed)
                        paoyispeed[j] = 0;
                }
                // Matches are checked only after all falls and clears have settled, and only if at
                // least one swap or clear happened since the last check. A clear bumps
                // lianxiaoindex again, so cascades keep being checked.
                if (lianxiaoindex > 0 && gaibian == false) {
                    // 动画表现后的判断消块
                	updataban();
                	panduan2all();
                    if (paopaoshu >= 3) {
                        paobao(paopaoshu,true);
                        lianxiaoindex++;
                    } 
                    else {
                        // 判断是否有可为3个则消的相连情况
                        if (isnomove()) {
                            // 无消块可返回初始状态并加新块。
                            switch (gametype) {
                                // In modes 0 and 2, a board with no move ends the round.
                                case 0:
                                case 2:
                                    // 提示无步失败
                                    GameManager.forbidModule(new GameWarning((byte) 2));
                                    break;
                                case 1: {
                                    // 直接把最后落下的泡泡变成类型100的泡泡。
                                    if (xialuoX > -1 && xialuoY > -1) {
                                    	// A type above 1000 is counted in modeindex[5]. The type
                                    	// is reset and the count lowered before the bubble is
                                    	// replaced.
                                    	if(gameSprite[gamedata[xialuoY][xialuoX]].state >0&&gameSprite[gamedata[xialuoY][xialuoX]].type>1000)
                                    	{
                                    		gameSprite[gamedata[xialuoY][xialuoX]].type = 0;
                                    		modeindex[5]--;
                                    	}
                                        gameSprite[gamedata[xialuoY][xialuoX]].state = 0;
                                        addpao(gamedata[xialuoY][xialuoX], 100, 0);
                                    }
                                    // This call is only for refreshing movex, movey and
                                    // movedirect; its result is not used here.
                                    isnomove();
                                    break;
                                }
                                case 3:
                                case 4:
                                case 5:
                                case 6:
                                case 7:
                                case 8:
                                case 9:
                                case 10: {
                                    // 直接把最后落下的泡泡变成类型100的泡泡。
                                    if (xialuoX > -1 && xialuoY > -1) {
                                        gameSprite[gamedata[xialuoY][xialuoX]].state = 0;
                                        addpao(gamedata[xialuoY][xialuoX], 100, 0);
                                    }
                                    isnomove();
                                    break;
                                }
                            }

                        }
                        lianxiaoindex = 0;
                        // Mode6add2 runs only when no bubble in the second-to-last row has a
                        // gameEffect3 state of 1 or more. If that leaves no move, the last dropped
                        // bubble is converted as above.
                        if (gametype == 6) {
                            // 判断是否产生震荡
                        	boolean zhenjia = true;
                        	 for (int y = 0; y < Hnum; y++) {
                                 for (int x = 0; x < Wnum; x++) {
                                     if(gamedata[y][x] >-1&&gameEffect3[gamedata[y][x]].state >=1&&y==Hnum-2){
                                    	 zhenjia = false;
                                     }
                                 }
                        	 }
                            if(zhenjia){
                            	Mode6add2();
                                if (isnomove()) {
                                    if (xialuoX > -1 && xialuoY > -1) {
                                        gameSprite[gamedata[xialuoY][xialuoX]].state = 0;
                                        addpao(gamedata[xialuoY][xialuoX], 100, 0);
                                    }
                                }
                            }
                        } else if (gametype == 5 && modeindex[2] > 0) {
                            // 模式5所提专用更新
                            Mode5updata(true);
                        } else if (gametype == 8)// 模式8更新
                            Mode8updataZHADAN(true);
                    }
                }
            }

            // 定时更新特效
            if (gameiclock3 % 30 == 0) {
                texiaoupdata();// 泡泡粒子特效
            }
            // texiao is a per-cell countdown. On its last tick, an idle bubble (state 2 and not in
            // action 3) starts action 1 and moves to state 4.
            for (int i = 0; i < texiao.length; i++) {
                for (int j = 0; j < texiao[0].length; j++) {
                    if (texiao[i][j] > 0) {
                        if (texiao[i][j] == 1 && gamedata[i][j] > -1&&gameSprite[gamedata[i][j]].state ==2&&gameSprite[gamedata[i][j]].actionName!=3) 
                        {
                            gameSprite[gamedata[i][j]].changeAction(1);
                            gameSprite[gamedata[i][j]].state = 4;
                        }
                        texiao[i][j]--;
                    }
                }
            }
        }
    }

    /** 判断是否可移到此位置 */
   public int isjin(int y, int x, int i) {
        // Returns the Manhattan distance from slot i's selected cell, or -1 for a hole. yidirect
        // is set only for a neighbour, coded 0 up, 1 right, 2 down, 3 left, as in run and panduan.
        int temp = -1;
        // 空的块不可运算
        if (gamedataban[y][x] <= -1)
            return -1;
        // 判断是否邻近
        temp = Math.abs(y - yiy[i]) + Math.abs(x - yix[i]);
        if (temp == 1) {
            if (y - yiy[i] == -1)
                yidirect[i] = 0;
            else if (y - yiy[i] == 1)
                yidirect[i] = 2;
            else if (x - yix[i] == -1)
                yidirect[i] = 3;
            else
                yidirect[i] = 1;
        }
        return temp;
    }

    /** 无步判断 */
    public boolean isnomove() {

        movex = -1;
        movey = -1;
        // 无步时强制找到可走的一步
        // 1.找到可成3的步走加入，无则执行2。
        // 2.随机可动作一个先没有中间过渡动画。
        int tempmovex = -1, tempmovey = -1, tempmovedirect = -1;
        // Returns false when a move exists and leaves it in movex, movey and movedirect. A usable
        // type-100 bubble or a matching swap returns at once. A slide into an empty slot is used
        // only if the whole scan finds neither.
        for (int y = 0; y < Hnum; y++) {
            for (int x = 0; x < Wnum; x++) {
                if (gamedata[y][x] >= 0
                        && gameSprite[gamedata[y][x]].type == 100
                        && gameSprite[gamedata[y][x]].state > 1
                        &&(gametype!=2||gameEffect3[gamedata[y][x]].state <=1)) {
                    movex = x;
                    movey = y;
                    // The type-100 hint points left unless the bubble sits in column 0.
                    if (x > 0)
                        movedirect = 3;
                    else
                        movedirect = 1;
                    return false;
                }
                if (gamedataban[y][x] >= 0 && Library.BTest2(gamedataban[y][x], 0x02)) {
                    // 找一个随机可动方向记录
                    if (x > 1
                            && gamedataban[y][x - 1] >= 0
                            && !Library.BTest2(gamedataban[y][x - 1], 0x06)) {
                        // Each new candidate beside an empty slot replaces the recorded one with
                        // about even odds, so the pick is spread over the board.
                        if (tempmovex == -1
                                || Library.throwDice(0, 100) < 50) {
                            tempmovex = x - 1;
                            tempmovey = y;
                            tempmovedirect = 1;
                        }
                    } else if (x < Wnum - 1
                            && gamedataban[y][x + 1] >= 0
                            && !Library.BTest2(gamedataban[y][x + 1], 0x06)) {
                        if (tempmovex == -1
                                || Library.throwDice(0, 100) < 50) {
                            tempmovex = x + 1;
                            tempmovey = y;
                            tempmovedirect = 3;
                        }
                    }
                } else if (panduan(y, x, 0, false)
                        || panduan(y, x, 3, false)) {
                    return false;
                }
            }
        }
        if (tempmovex != -1) {
            movex = tempmovex;
            movey = tempmovey;
            movedirect =tempmovedirect;
            return false;
        }
        return true;
    }

    /** 判断消块 */
    public void panduan2all() {
        /** 判断消块算法 3个相连 */
        ispanduan = new byte[Hnum][Wnum];
        // 0为未判断；
        // 1为已在消块中；
        // 2为已计算数目尚未消掉。
        paopaoshu = 0;
        // ispanduan marks cells already counted, so overlapping or longer runs add only their new
        // cells. A row of four counts 3 at its third cell and 1 at its fourth.
        for (int y = 0; y < Hnum; y++) {
            for (int x = 0; x < Wnum; x++) {
                if (gamedata[y][x] > -1) {
                    // 上判断
                    if (y >= 2 && gamedata[y - 1][x] > -1
                            && gamedata[y - 2][x] > -1) {
                        if (gameSprite[gamedata[y - 2][x]].type == gameSprite[gamedata[y][x]].type
                                && gameSprite[gamedata[y - 1][x]].type == gameSprite[gamedata[y][x]].type) {
                            if (ispanduan[y][x] == 0)
                                paopaoshu += 1;
                            if (ispanduan[y - 1][x] == 0)
                                paopaoshu += 1;
                            if (ispanduan[y - 2][x] == 0)
                                paopaoshu += 1;
                            ispanduan[y][x] = 2;
                            ispanduan[y - 1][x] = 2;
                            ispanduan[y - 2][x] = 2;
                        }
                    }
                    // 左判断
                    if (x >= 2 && gamedata[y][x - 1] > -1
                            && gamedata[y][x - 2] > -1) {
                        if (gameSprite[gamedata[y][x - 2]].type == gameSprite[gamedata[y][x]].type
                                && gameSprite[gamedata[y][x - 1]].type == gameSprite[gamedata[y][x]].type) {
                            if (ispanduan[y][x] == 0)
                                paopaoshu += 1;
                            if (ispanduan[y][x - 1] == 0)
                                paopaoshu += 1;
                            if (ispanduan[y][x - 2] == 0)
                                paopaoshu += 1;
                            ispanduan[y][x] = 2;
                            ispanduan[y][x - 1] = 2;
                            ispanduan[y][x - 2] = 2;
                        }
                    }
                }
            }
        }

    }

    /** 判断消块 */
    public boolean panduan(int y, int x, int direct, boolean istrue) {
        int tempx = 0, tempy = 0;
        switch (direct) {
            case 0:
                tempy = -1;
                break;
            case 1:
                tempx = 1;
                break;
            case 2:
                tempy = 1;
                break;
            case 3:
                tempx = -1;
                break;
        }
        boolean isboom = false;
        // 判断是否超出边界或读出地泡泡不可移动
        if (y + tempy >= 0 && y + tempy < Hnum && x + tempx >= 0
                && x + tempx < Wnum
                && !Library.BTest2(gamedataban[y][x], 0x04)
                && !Library.BTest2(gamedataban[y + tempy][x + tempx], 0x04)) {
        	// In mode 2, a cell whose gameEffect3 state is above 1 cannot be swapped.
        	if(gametype==2&&(gameEffect3[gamedata[y][x]].state >1||gameEffect3[gamedata[y + tempy][x + tempx]].state >1))
        		return false;
            short tempindex = gamedata[y][x];
            gamedata[y][x] = gamedata[y + tempy][x + tempx];
            gamedata[y + tempy][x + tempx] = tempindex;
            // paopaoshu is read as panduan2 leaves it, once for each of the two swapped cells.
            panduan2(y, x, -1);
            if (paopaoshu >= 3) {
                if (paobao2(y, x)) {
                    if (istrue)
                        paobao(paopaoshu,true);
                    else {
                        // In trial mode the hint always records the first cell and the direction,
                        // whichever side matched.
                        movex = x;
                        movey = y;
                        movedirect =direct;
                    }
                    isboom = true;
                }
            }
            panduan2(y + tempy, x + tempx, -1);
            if (paopaoshu >= 3) {
                if (paobao2(y + tempy, x + tempx)) {
                    if (istrue)
                        paobao(paopaoshu,true);
                    else {
                        movex = x;
                        movey = y;
                        movedirect =direct;
                    }
                    isboom = true;
                }
            }
            // 未消除或仅试探时换回
            if (!isboom || !istrue) {
                gamedata[y + tempy][x + tempx] = gamedata[y][x];
                gamedata[y][x] = tempindex;
            }
        }

        return isboom;
    }

    /** 开始游戏随机摆放算法 */
    public void gamebegin() {
        for (int i = 0; i < gamedata.length; i++) {
            for (int j = 0; j < gamedata[i].length; j++) {
                if (gamedata[i][j] > -1) {
                    gameSprite[gamedata[i][j]].state = 0;
                    gamedata[i][j] = -1;
                }
            }
        }
        // Filling row by row, left to right, means only left and upper neighbours exist yet.
        // Rejecting types that would complete a run there leaves the starting board with no ready
        // match.
        for (int y = 0; y < Hnum; y++) {
            for (int x = 0; x < Wnum; x++) {
                if (gamedataban[y][x] >= 0) {
                    int temptype = Library.throwDice(0, 5);
                    // At most two types are rejected at any cell, one per direction, so the loop
                    // ends as long as throwDice(0, 5) yields more than two values.
                    while (gamebegin2(temptype, x, y)) {
                        temptype = Library.throwDice(0, 5);

                    }
                    gamedata[y][x] = addpao(-1, temptype, 0);
                }
            }
        }
    }

    /**
     * Returns true when temptype would make three with the bubbles running left or up from this
     * cell. Runs stop at empty cells; two equal types to the left give a count of 3.
     */
    public boolean gamebegin2(int temptype, int x, int y) {
        // 判断横三相
        int tempnum = 1;
        int i = x - 1;
        while (i >= 0 && gamedata[y][i] > -1
                && gameSprite[gamedata[y][i]].type == temptype) {
            tempnum++;
            i--;
        }
        if (tempnum < 3) {
            tempnum = 1;
            i = y - 1;
            while (i >= 0 && gamedata[i][x] > -1
                    && gameSprite[gamedata[i][x]].type == temptype) {
                tempnum++;
                i--;
            }
            if (tempnum >= 3) {
                return true;
            }
        } else
            return true;
        return false;
    }
}
