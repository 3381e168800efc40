package garnozo.belrotra.hd;

import android.graphics.Bitmap;

import com.belrotra.ExternalMethods;

public class Game extends Module {
	public static short gametype = 0;
	public static short gameNandu = 0;
	public static short paoX, paoY;
	public static byte paoW2, paoH2;
	public static byte Wnum, Hnum;
	/**
	 * Each cell holds an index into gameSprite, or -1 when the cell is empty.
	 */
	short[][] gamedata;
	short[][] gamedataban;
	/**
	 * Marks per cell: 0 cleared, 1 in the start cell's row or column, 2 reached by the fill, 3 in
	 * a vertical run of three or more. 101, 102 and 103 mark where a special piece will spawn.
	 */
	byte[][] ispanduan;
	public byte[][] teshu;
	public byte yingyingX = 6, yingyingY = 8;
	public static int fenshu;
	public static int gametime;
	public static int gametimemax;
	public static int tishitime;
	public static boolean tishitime2;
	public static int baoshinum1, baoshinum2, baoshinum3, baoshinum4;
	int shengyinid = 0, shengyin = 0;
	Sprite[] gameSprite;
	Sprite[] gameEffect, gameEffect2, gameEffect3;
	Bitmap bitmapE[][];
	Bitmap bitmapB[][];
	Bitmap bitmapD[][];

	static int[] modeindex;
	boolean gamewin = false;
	int paopaoshu = 0;

	/**
	 * With a negative index, takes the first sprite with state 0. Returns -1 when none is found
	 * before the last slot, so the last slot is never handed out.
	 */
	public short addpao(int index, int type, int teshu) {
		int i = 0;
		if (index < 0) {
			for (i = 0; i < gameSprite.length; i++) {
				if (gameSprite[i].state == 0) {
					break;
				}
			}
			if (i >= gameSprite.length - 1)
				return -1;
		} else
			i = index;
		// Types other than 100 and 0-5 keep whatever frames the sprite already had.
		if (type == 100) {
			gameSprite[i].action=GameConfig.action_4;
			for (int i3 = 0; i3 < bitmapE[2].length; i3++) {
				gameSprite[i].setAction(i3, bitmapE[2][i3]);
			}
			
		} else if (type < 6) {
			gameSprite[i].action=GameConfig.action_1;
			// Type 2, for example, uses frames 8-11 of bitmapB[0] and frames 6-8 of bitmapB[1].
			gameSprite[i].setAction(0, bitmapB[0][type * 4]);
			gameSprite[i].setAction(1, bitmapB[0][type * 4 + 1]);
			gameSprite[i].setAction(2, bitmapB[0][type * 4 + 2]);
			gameSprite[i].setAction(3, bitmapB[0][type * 4 + 3]);
			gameSprite[i].setAction(4, bitmapB[1][type * 3]);
			gameSprite[i].setAction(5, bitmapB[1][type * 3 + 1]);
			gameSprite[i].setAction(6, bitmapB[1][type * 3 + 2]);
		}
		// State 2 marks a live piece. State 0 frees the slot and state 1 is the burst state set in
		// paobao.
		gameSprite[i].state= 2;
		gameSprite[i].changeAction(0);
		gameSprite[i].type = type;
		gameSprite[i].f_zoom = 1.0f;
		gameSprite[i].huo = false;
		gameSprite[i].dian = false;
		gameSprite[i].xiao = 0;
		gameSprite[i].mode10_time = 0;
		switch (teshu) {
		case 1:
			gameSprite[i].huo = true;
			break;
		case 2:
			gameSprite[i].dian = true;
			break;

		default:
			break;
		}

		return (short) i;
	}

	/**
	 * Flood fill over same-type pieces. Call it with type -1 to reset the marks and the count.
	 * Only cells in the start cell's row and column are marked 1, so the fill never leaves that
	 * cross.
	 */
	public void panduan2(int Y, int X, int type) {
		boolean fangxiang[] = new boolean[4];
		// Neighbours are visited right, up, left, down. fangxiang is indexed up, right, down,
		// left.
		byte fang[] = { 2, 1, 4, 3 };// 右 上 左 下
		if (gamedata[Y][X] != -1) {
			if (type == -1) {
				type = gameSprite[gamedata[Y][X]].type;
				ispanduan = null;
				ispanduan = new byte[Hnum][Wnum];
				for (int xx = 0; xx < Wnum; xx++)
					ispanduan[Y][xx] = 1;
				for (int xx = 0; xx < Hnum; xx++)
					ispanduan[xx][X] = 1;
				paopaoshu = 0;
			}
			if (gameSprite[gamedata[Y][X]].state > 1) {
				if (ispanduan[Y][X] == 1
						&& gameSprite[gamedata[Y][X]].type == type)
					paopaoshu++;
				// Neighbour flags are taken before any recursion, so a branch may find a cell that
				// an earlier branch already marked 2.
				ispanduan[Y][X] = 2;
				if (X > 0
						&& gamedata[Y][X - 1] > -1
						&& gameSprite[gamedata[Y][X - 1]].type == type
						&& ispanduan[Y][X - 1] == 1)
					fangxiang[3] = true;
				if (X < Wnum - 1
						&& gamedata[Y][X + 1] > -1
						&& gameSprite[gamedata[Y][X + 1]].type == type
						&& ispanduan[Y][X + 1] == 1)
					fangxiang[1] = true;
				if (Y < Hnum - 1
						&& gamedata[Y + 1][X] > -1
						&& gameSprite[gamedata[Y + 1][X]].type == type
						&& ispanduan[Y + 1][X] == 1)
					fangxiang[2] = true;
				if (Y > 0
						&& gamedata[Y - 1][X] > -1
						&& gameSprite[gamedata[Y - 1][X]].type == type
						&& ispanduan[Y - 1][X] == 1)
					fangxiang[0] = true;
				for (int f = 0; f < 4; f++) {
					switch (fang[f]) {
					case 1:// 上
						if (fangxiang[0])
							panduan2(Y - 1, X, type);
						break;
					case 2:// 右
						if (fangxiang[1])
							panduan2(Y, X + 1, type);
						break;
					case 3:// 下
						if (fangxiang[2])
							panduan2(Y + 1, X, type);
						break;
					case 4:// 左
						if (fangxiang[3])
							panduan2(Y, X - 1, type);
						break;

					default:
						break;
					}
				}
			}
		}
	}

	public Boolean paobao2(int Y, int X) {
		// Each count starts at 1, so a line's length is a+b-1 and includes the centre cell. Two
		// cells above and one below give 3+2-1 = 4.
		int temp0 = 1, temp1 = 1, temp2 = 1, temp3 = 1;
		while (Y - temp0 >= 0 && ispanduan[Y - temp0][X] == 2
				&& gamedata[Y - temp0][X] > -1)
			temp0++;
		while (Y + temp1 <= Hnum - 1 && ispanduan[Y + temp1][X] == 2
				&& gamedata[Y + temp1][X] > -1)
			temp1++;
		while (X - temp2 >= 0 && ispanduan[Y][X - temp2] == 2
				&& gamedata[Y][X - temp2] > -1)
			temp2++;
		while (X + temp3 <= Wnum - 1 && ispanduan[Y][X + temp3] == 2
				&& gamedata[Y][X + temp3] > -1)
			temp3++;
		if (temp0 + temp1 - 1 < 3 && temp2 + temp3 - 1 < 3) {
			return false;
		} else {
			// A line shorter than three loses its marks, except on the centre cell. When both
			// lines are long, both are kept.
			if (temp0 + temp1 - 1 < 3)
				for (int i = 0; i < Hnum; i++) {
					if (i != Y)
						ispanduan[i][X] = 0;
				}
			else if (temp2 + temp3 - 1 < 3)
				for (int i = 0; i < Wnum; i++) {
					if (i != X)
						ispanduan[Y][i] = 0;
				}
			return true;
		}
	}

	/**
	 * teshu decides whether runs are measured and spawn markers placed. Without it, only cells
	 * already marked burst.
	 */
	public boolean paobao(int num, boolean teshu) {
		boolean iste = false;
		try {
			int W = Wnum, H = Hnum;
			if (teshu) {

				for (int i = 0; i < W; i++) {
					int ilianzhu = 0;
					for (int index = 0; index < H; index++)
						if (ispanduan[index][i] == 2) {
							ilianzhu++;
							if (index >= H - 1 || ispanduan[index + 1][i] != 2) {
								// A vertical run of three or more becomes 3. A run of four puts
								// 101 on its second cell from the top, and a longer run puts 103
								// on the third cell from its bottom.
								if (ilianzhu >= 3) {
									for (int zhuzhu = 0; zhuzhu < ilianzhu; zhuzhu++) {
										ispanduan[index - zhuzhu][i] = 3;
									}
									if (gametype == 4) {
										for (int xx = 0; xx < H; xx++) {
											if (gamedataban[xx][i] > -1
													&& !(Library.BTest2(
															gamedataban[xx][i],
															(short) 0xf8))) {
												gamedataban[xx][i] = (short) (gamedataban[xx][i] | 8);
											}
										}

									}

								}
								if (ilianzhu == 4) {
									ispanduan[index - 2][i] = 101;
								} else if (ilianzhu > 4) {
									ispanduan[index - 2][i] = 103;
								}
							}
						} else
							ilianzhu = 0;
				}
				for (int i = 0; i < H; i++) {
					int ilianzhu = 0;
					for (int index = 0; index < W; index++)
						if (ispanduan[i][index] >= 2) {
							ilianzhu++;
							// A cell taken by the vertical pass that touches another marked cell
							// sideways becomes 102. Its old mark moves to the cell above.
							if (ispanduan[i][index] != 2
									&& ((index > 0 && ispanduan[i][index - 1] >= 2) || (index < W - 1 && ispanduan[i][index + 1] >= 2))) {
								if (ispanduan[i][index] == 2) {
									ispanduan[i][index] = 102;
								} else {
									if (i > 0)
										ispanduan[i - 1][index] = ispanduan[i][index];
									ispanduan[i][index] = 102;
								}
							}
							// end of a horizontal run
							if (index < W - 1
									&& ispanduan[i][index + 1] >= 2) {

							} else {
								int ffff = 2;
								if (gametype == 4) {
									if (ilianzhu >= 3) {
										for (int xx = 0; xx < W; xx++) {
											if (gamedataban[i][xx] > -1
													&& !(Library.BTest2(
															gamedataban[i][xx],
															(short) 0xf8))) {
												gamedataban[i][xx] = (short) (gamedataban[i][xx] | 8);
											}
										}
									}
								}
								// The horizontal spawn marker goes two cells back from the run's
								// end, or one back if that cell is already claimed.
								if (ilianzhu >= 4) {
									if (ispanduan[i][index - 2] != 2)
										ffff = 1;
								}
								if (ilianzhu == 4) {
									ispanduan[i][index - ffff] = 101;
								} else if (ilianzhu > 4) {
									ispanduan[i][index - ffff] = 103;
								}
							}
						}
				}
			}
			// Special pieces fire before scoring. Any mark they reset to 0 drops that cell from
			// the scoring pass below.
			for (int i = 0; i < W; i++)
				for (int index = 0; index < H; index++) {
					if (((ispanduan[index][i] == 2
							|| ispanduan[index][i] == 3 || ispanduan[index][i] == 10)
							|| ispanduan[index][i] == 101
							|| ispanduan[index][i] == 102 || ispanduan[index][i] == 103)
							&& gamedata[index][i] > -1) {
						if (gameSprite[gamedata[index][i]].huo) {
							addteshu(1, i, index,0);
							iste = true;
							for (int xx = -1; xx < 2; xx++)
								for (int yy = -1; yy < 2; yy++) {
									if (i + xx >= 0 && i + xx < W
											&& index + yy >= 0 && index + yy < H)
										if (ispanduan[index][i] != 10
												|| (xx == 0 & yy == 0))
											ispanduan[index][i] = 0;
								}
						}
						if (gameSprite[gamedata[index][i]].dian) {
							addteshu(2, i, index,0);
							iste = true;
							for (int xx = 0; xx < W; xx++) {
								if (ispanduan[index][i] != 10 || xx == i)
									ispanduan[index][xx] = 0;
							}
							for (int yy = 0; yy < H; yy++) {
								if (ispanduan[index][i] != 10 || yy == index)
									ispanduan[yy][i] = 0;
							}
						}
						if (gameSprite[gamedata[index][i]].type == 100) {
							addteshu(3, i, index, -1);
						}
					}
				}
			for (int i = 0; i < W; i++)
				for (int index = 0; index < H; index++) {
					if (((ispanduan[index][i] == 2
							|| ispanduan[index][i] == 3 || ispanduan[index][i] == 10)
							|| ispanduan[index][i] == 101
							|| ispanduan[index][i] == 102 || ispanduan[index][i] == 103)
							&& gamedata[index][i] > -1) {
						// Each cell adds 5. Modes 1, 4 and 7 take back 4, for a net of 1. Mode 9
						// takes back all 5 and hands the points to Mode9updata.
						int tempsorce = 5;
						fenshu += tempsorce;
						if (gametype == 1) {
							fenshu -= tempsorce - 1;
							// In mode 1, a type above 1000 scores 0 and skips the rest, so it is
							// neither shown bursting nor removed.
							if (gameSprite[gamedata[index][i]].type > 1000) {
								fenshu -= 1;
								continue;
							}
						}
						tishitime2 = false;
						tishitime = 0;
						// The effect is centred on the cell. With paoX 10, paoW2 40 and i 2, x is
						// 10+80+20 = 110.
						if (ispanduan[index][i] == 10)
							addEffect(gameEffect2, (byte) 1, 0, paoW2 * i
									+ +paoW2 / 2 + paoX, paoH2 * index
									+ +paoH2 / 2 + paoY, 1.0f);
						else
							addEffect(gameEffect, (byte) 1, 0, paoW2 * i
									+ +paoW2 / 2 + paoX, paoH2 * index
									+ +paoH2 / 2 + paoY, 1.0f);
						if (gametype != 0) {
							if (gametype == 2) {
								// Here gameEffect3 is indexed by sprite index. In addteshu's mode
								// 7 it is indexed by grid position, Wnum*y+x.
								if (gameEffect3[gamedata[index][i]].state > 1) {
									gameEffect3[gamedata[index][i]].state = 1;
									gameEffect3[gamedata[index][i]]
											.changeAction(2);
									gameEffect3[gamedata[index][i]].x = (int) (paoX
											+ paoW2
											* i
											+ +paoW2
											/ 2
											+ yingyingX
											* GameConfig.f_zoom
											/ 2);
									gameEffect3[gamedata[index][i]].y = (int) (paoY
											+ paoH2
											* index
											+ +paoH2
											/ 2
											+ yingyingY
											* GameConfig.f_zoom / 2);
									modeindex[4]++;
									if (gameNandu > 0
											&& !gamewin
											&& modeindex[4] >= modeindex[5]) {
										gamewin = true;
										GameManager.forbidModule(new GameWarning((byte) 3));
									}
								}
							} else if (gametype == 3) {
								if (!Library.BTest2(gamedataban[index][i],
										(short) 256)) {
									gamedataban[index][i] = (short) (gamedataban[index][i] | 256);
									Mode3add(i, index);
								}
							} else if (gametype == 4) {
								fenshu -= tempsorce - 1;
								if (!Library.BTest2(gamedataban[index][i],
										(short) 0xf8)) {
									gamedataban[index][i] = (short) (gamedataban[index][i] | 8);
								}
							} else if (gametype == 5) {
								if (gameEffect3[gamedata[index][i]].state > 0) {
									gameEffect3[gamedata[index][i]].state = 0;
									modeindex[0]++;
									if (!gamewin && gameNandu > 0
											&& modeindex[0] >= modeindex[1]) {
										gamewin = true;
										GameManager.forbidModule(new GameWarning((byte) 3));
									}
								}

							} else if (gametype == 6) {
								Mode6panduan(i - 1, index);
								Mode6panduan(i + 1, index);
								Mode6panduan(i, index - 1);
								Mode6panduan(i, index + 1);

							} else if (gametype == 7) {
								fenshu -= tempsorce - 1;

							} else if (gametype == 8) {
								if (gameEffect3[gamedata[index][i]].state > 1) {
									gameEffect3[gamedata[index][i]].state = 0;
									addEffect(gameEffect2, (byte) 1, 1, i
											* paoW2
											+ paoW2
											/ 2
											+ paoX
											+ bitmapD[1][0].getWidth()
											/ 4, index
											* paoH2
											+ paoH2
											/ 2
											+ paoY
											+ bitmapD[1][0].getHeight()
											/ 4, 0.5f);
									modeindex[0]--;
									modeindex[2]++;
									if (gameNandu > 0) {
										if (!gamewin
												&& modeindex[2] >= modeindex[3]) {
											gamewin = true;
											GameManager.forbidModule(new GameWarning(
													(byte) 3));
										}
									} else {
										// In endless mode the level rises once the count passes
										// l*(70l+30)/33. Level 1 needs more than 3 and level 2
										// more than 10.
										if (modeindex[2] > modeindex[1]
												* (modeindex[1] * 70 + 30)
												/ 33)
											modeindex[1]++;
									}
								}
							} else if (gametype == 9) {
								fenshu -= tempsorce;
								Mode9updata(gameSprite[gamedata[index][i]].type,
										tempsorce);

							} else if (gametype == 10 && gameSprite[gamedata[index][i]].mode10_time > 0) {
								// Each unit of mode10_time%10 adds 75 to the time, capped at
								// gametimemax. A value of 2 adds 150.
								gametime=Math.min(gametime+gameSprite[gamedata[index][i]].mode10_time%10*75, gametimemax);
								if(gameSprite[gamedata[index][i]].mode10_time%10==1){
									modeindex[4]+=5;
								}else if(gameSprite[gamedata[index][i]].mode10_time%10==2){
									modeindex[4]+=10;
								}
							}
						}
						baoshinum1++;
						if (GameConfig.isPlayjia
								&& baoshinum1 >= (GameConfig.TEST_MODE?100:10000)
								&& !PaopaoApplication.isAchievement[11]) {
							ExternalMethods
									.unLockAchievement(PaopaoApplication.AchievementID[11]);
							PaopaoApplication.isAchievement[11] = true;
						}
						// 101 and 102 replace the piece with a new one of the same type, flagged
						// huo (1) or dian (2). 103 makes a type-100 piece. If addpao finds no
						// slot, the cell is left at -1.
						switch (ispanduan[index][i]) {
						case 101:
						case 102:
							int iii = gameSprite[gamedata[index][i]].type;
							gameSprite[gamedata[index][i]].state = 0;
							gamedata[index][i] = addpao(-1,iii,
									ispanduan[index][i] - 100);
							GameMedia.playSound(3,false);
							break;
						case 103:
							gameSprite[gamedata[index][i]].state=0;
							gamedata[index][i] = addpao(-1,100,0);
							GameMedia.playSound(3,false);
							break;
						default:
							if (ispanduan[index][i] == 10) {
								gameSprite[gamedata[index][i]].state = 0;
							} else {
								gameSprite[gamedata[index][i]].state = 1;
								gameSprite[gamedata[index][i]].changeAction(2);
							}
							break;
						}

					}
				}
			if (shengyinid == 0) {
				GameMedia.playSound(2,false);
			} else {
				// Chained bursts play sounds 7 upward. shengyinid stops at 12, so the id never
				// goes past 18.
				GameMedia.playSound(shengyinid + 6,false);
				shengyinid++;
				shengyin = 30;
				if (shengyinid > 12)
					shengyinid = 12;
			}

			return iste;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return iste;
	}

	public int addEffectStr(EffectStr[] effect, String str, int x, int y,
			Float f_zoom) {
		int i = 0;
		for (; i < effect.length; i++) {
			if (effect[i].state == 0) {
				break;
			}
		}
		if (i >= effect.length - 1) {
			return -1;
		}
		effect[i].setStr(str, x, y);
		effect[i].state= 1;
		effect[i].f_zoom = f_zoom;
		return i;
	}

	/**
	 * A row is free while teshu[i][0] is 0. Columns hold type, x, y, a counter reset to 0, and a
	 * target or extra value. Coordinates are stored as bytes.
	 */
	public int addteshu(int type, int x, int y, int type2) {
		int i = 0;
		for (; i < teshu.length; i++) {
			if (teshu[i][0] == 0) {
				break;
			}
		}
		if (i >= teshu.length - 1) {
			return -1;
		}
		teshu[i][0] = (byte) type;
		teshu[i][1] = (byte) x;
		teshu[i][2] = (byte) y;
		teshu[i][3] = 0;
		if (type == 3) {
			GameMedia.playSound(4,false);
			GameMedia.playSound(5,false);
			// For types 0-3 the target is the neighbour's type, taken up, right, down or left, and
			// that neighbour must hold a piece. -1 draws a random type.
			switch (type2) {
			case -1:
				teshu[i][4] = (byte) Library.throwDice(0, 5);
				break;
			case 0:
				teshu[i][4] = (byte) gameSprite[gamedata[y - 1][x]].type;
				break;
			case 1:
				teshu[i][4] = (byte) gameSprite[gamedata[y][x + 1]].type;
				break;
			case 2:
				teshu[i][4] = (byte) gameSprite[gamedata[y + 1][x]].type;
				break;
			case 3:
				teshu[i][4] = (byte) gameSprite[gamedata[y][x - 1]].type;
				break;

			default:
				break;
			}
			baoshinum4++;
			if (GameConfig.isPlayjia
					&& baoshinum4 >= (GameConfig.TEST_MODE?1:100)
					&& !PaopaoApplication.isAchievement[14]) {
				ExternalMethods
						.unLockAchievement(PaopaoApplication.AchievementID[14]);
				PaopaoApplication.isAchievement[14] = true;
			}
			if (gametype == 3) {
				if (!Library.BTest2(gamedataban[y][x], (short) 256)) {
					gamedataban[y][x] = (short) (gamedataban[y][x] | 256);
					Mode3add(x, y);
				}
			} else if (gametype == 4) {
				if (!Library.BTest2(gamedataban[y][x], (short) 0xf8)) {
					gamedataban[y][x] = (short) (gamedataban[y][x] | 8);
				}
			} else if (gametype == 6) {
				Mode6panduan(x - 1, y);
				Mode6panduan(x + 1, y);
				Mode6panduan(x, y - 1);
				Mode6panduan(x, y + 1);
			} else if (gametype == 7) {
				if (Library.BTest2(gamedataban[y][x], (short) 512)) {
					// OR-ing in 512 and then subtracting 512 always leaves that bit clear.
					gamedataban[y][x] = (short) (gamedataban[y][x] | 512);
					gamedataban[y][x] -= 512;
					gameEffect3[Wnum * y + x].state = 1;
					gameEffect3[Wnum * y + x].changeAction(1);
					fenshu += 20;
					modeindex[0]++;
				}
			}
		} else {
			teshu[i][4] = (byte) type2;
		}
		if (type == 1) {
			baoshinum2++;
			if (GameConfig.isPlayjia
					&& baoshinum2 >= (GameConfig.TEST_MODE?1:100)
					&& !PaopaoApplication.isAchievement[12]) {
				ExternalMethods
						.unLockAchievement(PaopaoApplication.AchievementID[12]);
				PaopaoApplication.isAchievement[12] = true;
			}
		} else if (type == 2) {
			baoshinum3++;
			if (GameConfig.isPlayjia
					&& baoshinum3 >= (GameConfig.TEST_MODE?1:100)
					&& !PaopaoApplication.isAchievement[13]) {
				ExternalMethods
						.unLockAchievement(PaopaoApplication.AchievementID[13]);
				PaopaoApplication.isAchievement[13] = true;
			}
		}
		return i;
	}

}
