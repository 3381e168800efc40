package garnozo.belrotra.hd;
import android.view.KeyEvent;

import com.belrotra.ExternalMethods;

import java.lang.reflect.Array;

public class Game extends Module {
	public static int fenshu;
	public int gameiclock3;
	public static short gametype = 0;
	public static short gameNandu = 0;

	public static short paoX;
	public static short paoY;
	public static byte paoW2;
	public static byte paoH2;
	public static byte Wnum;
	public static byte Hnum;

	public static int gametime;
	public static int gametimemax;

	boolean gamewin = false;

	public short[] paoyispeed;
	public short[] paoyispeedY;
	static byte lianxiaoindex;
	public static int baoshinum1;
	static int[] modeindex;

	/**
	 * Takes the first sprite with state 0 and returns its index. Returns -1 when no such sprite
	 * lies before the last slot.
	 */
	public int addEffect(Sprite[] s1, Byte g_state, int g_actionindex, int g_x,
			int g_y, Float g_f_zoom) {
		int index = 0;
		for (index = 0; index < s1.length; index++) {
			if (s1[index].state == 0)
				break;
		}
		if (index < s1.length - 1) {
			s1[index].type = -1;
			s1[index].state = g_state;
			s1[index].changeAction(g_actionindex);
			s1[index].x = g_x;
			s1[index].y = g_y;
			s1[index].f_zoom = g_f_zoom;
			s1[index].actionIndexshu = 2;
			s1[index].xiao = 0;
			return index;
		}
		return -1;
	}

	Sprite[] gameEffect2, gameEffect3, gameSprite;
	public byte yingyingX = 6, yingyingY = 8;
	public static byte bianW;
	short[][] gamedata;
	public byte[][] teshu, texiao;
	short[][] gamedataban;
	byte[][] ispanduan;

	/**
	 * Each teshu row holds [0] kind (0 means inactive, 1, 2 or 3), [1] column, [2] row, [3] tick
	 * counter and [4] target type (100 means any). Returns true only when no row is active.
	 */
	public boolean teshuupdata() {
		boolean t = true;
		for (int i = 0; i < teshu.length; i++) {
			if (teshu[i][0] > 0) {
				t = false;

				teshu[i][3]++;
				switch (teshu[i][0]) {
				case 1:
					// A kind 1 blast runs ticks 1 to 5. Tick 2 clears the 3x3 block, and ticks 2
					// to 5 add one effect at each diagonal corner.
					switch (teshu[i][3]) {
					case 1:
						addEffect(gameEffect2, (byte) 1, 1, paoX + teshu[i][1] * paoW2
								+ paoW2 / 2, paoY + teshu[i][2] * paoH2 + paoH2 / 2, 1.0f);
						break;

					case 2:
						int lllx = -1;
						// A fresh zeroed Hnum x Wnum grid, indexed [y][x], drops the marks of any
						// earlier blast. Only cells hit by this one get 10.
						ispanduan = null;
						int[] ispan = { Hnum, Wnum };
						ispanduan = (byte[][]) Array.newInstance(Byte.TYPE, ispan);
						// The blast cell must hold a sprite here (gamedata not -1). Otherwise the
						// index fails.
						gameSprite[gamedata[teshu[i][2]][teshu[i][1]]].huo = false;
						for (int x = -1; x < 2; x++) {
							if ((teshu[i][1] + x) >= 0
									&& (teshu[i][1] + x) < Wnum) {
								// Every column the blast touches gets speed -23, starting from the
								// row above the blast.
								paoyispeed[teshu[i][1] + x] = -23;
								paoyispeedY[teshu[i][1] + x] = (short) (teshu[i][2] - 1);
							}
							for (int y = -1; y < 2; y++) {
								if ((teshu[i][1] + x) >= 0
										&& (teshu[i][1] + x) < Wnum
										&& (teshu[i][2] + y) >= 0
										&& (teshu[i][2] + y) < Hnum) {
									ispanduan[teshu[i][2] + y][teshu[i][1] + x] = 10;
									if ((gametype == 7)
											&& Library.BTest2(gamedataban[teshu[i][2] + y][teshu[i][1]
													+ x], 512)) {
										// The OR forces bit 0x200 on, so subtracting 512 clears
										// exactly that bit with no borrow: 0x0205 | 0x200 =
										// 0x0205, then minus 512 gives 0x0005. Both steps are
										// needed.
										gamedataban[teshu[i][2] + y][teshu[i][1] + x] = (short) (gamedataban[teshu[i][2]
												+ y][teshu[i][1] + x] | 0x200);
										gamedataban[teshu[i][2] + y][teshu[i][1] + x] = (short) (gamedataban[teshu[i][2]
												+ y][teshu[i][1] + x] - 512);
										// In mode 7, gameEffect3 is indexed by y * Wnum + x. Modes
										// 2 and 5 index it by the gamedata value instead.
										gameEffect3[(teshu[i][2] + y) * Wnum
												+ teshu[i][1] + x].state = 1;
										gameEffect3[(teshu[i][2] + y) * Wnum
												+ teshu[i][1] + x].changeAction(1);
										fenshu += 20;
										modeindex[0]++;
									}
								}
							}
						}

						GameMedia.playSound(4, false);
						paobao(3, false);
						lllx = addEffect(gameEffect2, (byte) 1, 2, paoX + teshu[i][1]
								* paoW2 + paoW2 / 2, paoY + teshu[i][2] * paoH2 + paoH2 / 2,
								1.0f);

						if (lllx > -1 && lllx < (gameEffect2).length)
							gameEffect2[lllx].actionIndexshu = 1;

						addEffect(gameEffect2, (byte) 1, 1, paoX + (teshu[i][1] - 1)
								* paoW2 + paoW2 / 2, paoY + (teshu[i][2] - 1) * paoH2
								+ paoH2 / 2, 1.0f);

						break;

					case 3:
						addEffect(gameEffect2, (byte) 1, 1, paoX + (teshu[i][1] + 1)
								* paoW2 + paoW2 / 2, paoY + (teshu[i][2] - 1) * paoH2
								+ paoH2 / 2, 1.0f);
						break;

					case 4:
						addEffect(gameEffect2, (byte) 1, 1, paoX + (teshu[i][1] - 1)
								* paoW2 + paoW2 / 2, paoY + (teshu[i][2] + 1) * paoH2
								+ paoH2 / 2, 1.0f);
						break;

					case 5:
						addEffect(gameEffect2, (byte) 1, 1, paoX + (teshu[i][1] + 1)
								* paoW2 + paoW2 / 2, paoY + (teshu[i][2] + 1) * paoH2
								+ paoH2 / 2, 1.0f);
						teshu[i][0] = 0;
						break;
					}
					if (teshu[i][3] > 5)
						teshu[i][0] = 0;
					break;
				case 2:
					int lllx2 = -1;
					switch (teshu[i][3]) {
					// A kind 2 blast clears its whole row and column on tick 8 and ends at tick
					// 12.
					case 8:
						GameMedia.playSound(5, false);
						ispanduan = null;
						int[] ispan = { Hnum, Wnum };
						ispanduan = (byte[][]) Array.newInstance(Byte.TYPE, ispan);
						gameSprite[gamedata[teshu[i][2]][teshu[i][1]]].dian = false;
						for (int x = 0; x < Wnum; x++) {
							paoyispeed[x] = -23;
							paoyispeedY[x] = (short) (teshu[i][2] - 1);
							ispanduan[teshu[i][2]][x] = 10;
							if ((gametype == 7)
									&& Library.BTest2(
											gamedataban[teshu[i][2]][x], 512)) {
								gamedataban[teshu[i][2]][x] = (short) (gamedataban[teshu[i][2]][x] | 0x200);
								gamedataban[teshu[i][2]][x] = (short) (gamedataban[teshu[i][2]][x] - 512);
								gameEffect3[teshu[i][2] * Wnum + x].state = 1;
								gameEffect3[teshu[i][2] * Wnum + x]
										.changeAction(1);
								fenshu += 20;
								modeindex[0]++;
							}
						}

						for (int y = 0; y < Hnum; y++) {
							ispanduan[y][teshu[i][1]] = 10;
							if ((gametype == 7)
									&& Library.BTest2(
											gamedataban[y][teshu[i][1]], 512)) {
								gamedataban[y][teshu[i][1]] = (short) (gamedataban[y][teshu[i][1]] | 0x200);
								gamedataban[y][teshu[i][1]] = (short) (gamedataban[y][teshu[i][1]] - 512);
								gameEffect3[y * Wnum + teshu[i][1]].state = 1;
								gameEffect3[y * Wnum + teshu[i][1]]
										.changeAction(1);
								fenshu += 20;
								modeindex[0]++;
							}
						}
						paobao(3, false);
						lllx2 = addEffect(gameEffect2, (byte) 1, 2, paoX + teshu[i][1]
								* paoW2 + paoW2 / 2, paoY + teshu[i][2] * paoH2 + paoH2 / 2,
								1.0f);

						if (lllx2 > -1 && lllx2 < (gameEffect2).length)
							gameEffect2[lllx2].actionIndexshu = 1;

						break;

					case 12:
						teshu[i][0] = 0;
						break;
					}
					if (teshu[i][3] > 12)
						teshu[i][0] = 0;
					break;
				case 3:
					int tempx = -1, tempy = -1;
					// Guarded by the isAchievement flag, so the unlock call is made once.
					if (GameConfig.isPlayjia && teshu[i][4] == 100
							&& !PaopaoApplication.isAchievement[16]) {
						ExternalMethods
								.unLockAchievement(PaopaoApplication.AchievementID[16]);
						PaopaoApplication.isAchievement[16] = true;
					}

					// pick a random matching cell (type teshu[i][4], or any when 100)
					for (int x = 0; x < Wnum; x++) {
						for (int y = 0; y < Hnum; y++) {
							if (gamedata[y][x] > -1
									&& (gameSprite[gamedata[y][x]].type == teshu[i][4] || teshu[i][4] == 100)
									&& gameSprite[gamedata[y][x]].state > 1) {
								// The first match is always taken. Each later match replaces it
								// when throwDice(0, 99) returns above 49.
								if ((tempx == -1) || Library.throwDice(0, 99) > 49) {
									tempx = x;
									tempy = y;
								}
							}
						}
					}

					if (tempx == -1) {
						if (teshu[i][3] > 8) {
							teshu[i][0] = 0;
							lianxiaoindex++;
						}
						break;
					}

					int tempsorce = 5;
					fenshu += tempsorce;
					baoshinum1++;

					if (gametype == 0) {

					} else if (gametype == 1) {
						fenshu -= tempsorce - 1;
						if (gameSprite[gamedata[tempy][tempx]].type > 1000) {
							gameSprite[gamedata[tempy][tempx]].state = 0;
							gameSprite[gamedata[tempy][tempx]].type = 0;
							modeindex[3]++;
							if (gameNandu > 0) {
								if (!gamewin && (modeindex[3] >= modeindex[4])) {
									gamewin = true;
									GameManager.forbidModule(new GameWarning(
											(byte) 3));
								}
							} else if (modeindex[3] == 4) {
								modeindex[6]++;
							} else if (modeindex[3] == 10) {
								modeindex[6]++;
							} else if (modeindex[3] == 18) {
								modeindex[6]++;
							}
							modeindex[5]--;
							// The bonus shrinks by 22 per cleared item. At modeindex[3] = 10 it is
							// 700 - 220 = 480, halved to 240 when gameNandu > 0. Above 30 it is
							// fixed at 700 - 550 = 150. It is capped at gametimemax.
							if (gameNandu > 0)
								gametime += (700 - ((modeindex[3] > 30) ? 25
										: modeindex[3]) * 22) / 2;
							else
								gametime += 700 - ((modeindex[3] > 30) ? 25 : modeindex[3])
										* 22;

							if (gametime > gametimemax)
								gametime = gametimemax;
						}
					} else if (gametype == 2) {
						if (gameEffect3[gamedata[tempy][tempx]].state > 1) {
							gameEffect3[gamedata[tempy][tempx]].state = 1;
							gameEffect3[gamedata[tempy][tempx]].changeAction(2);
							gameEffect3[gamedata[tempy][tempx]].x = (int) (paoX + paoW2 * tempx
									+ paoW2 / 2 + yingyingX * GameConfig.f_zoom / 2.0f);
							gameEffect3[gamedata[tempy][tempx]].y = (int) (paoY + paoH2
									* tempy + paoH2 / 2 + yingyingY * GameConfig.f_zoom / 2.0f);
							modeindex[4]++;
							if ((gameNandu > 0) && !gamewin
									&& (modeindex[4] >= modeindex[5])) {
								gamewin = true;
								GameManager.forbidModule(new GameWarning(
										(byte) 3));
							}
						}
					} else if (gametype == 3) {
						if (!Library.BTest2(gamedataban[tempy][tempx], 256)) {
							gamedataban[tempy][tempx] = (short) (gamedataban[tempy][tempx] | 0x100);
							Mode3add(tempx, tempy);
						}
					} else if (gametype == 4) {
						fenshu -= tempsorce - 1;
						// Mask 248 is 0xF8, which includes the 0x08 bit set here.
						if (!Library.BTest2(gamedataban[tempy][tempx], 248))
							gamedataban[tempy][tempx] = (short) (gamedataban[tempy][tempx] | 0x08);
					} else if (gametype == 5) {
						if (gameEffect3[gamedata[tempy][tempx]].state > 0) {
							gameEffect3[gamedata[tempy][tempx]].state = 0;
							modeindex[0]++;
							if ((!gamewin) && (gameNandu > 0)
									&& (modeindex[0] >= modeindex[1])) {
								gamewin = true;
								GameManager.forbidModule(new GameWarning(
										(byte) 3));
							}
						}
					} else if (gametype == 6) {
						Mode6panduan(tempx - 1, tempy);
						Mode6panduan(tempx + 1, tempy);
						Mode6panduan(tempx, tempy - 1);
						Mode6panduan(tempx, tempy + 1);
					} else if (gametype == 7) {
						fenshu -= tempsorce - 1;
						if (Library.BTest2(gamedataban[tempy][tempx], 512)) {
							gamedataban[tempy][tempx] = (short) (gamedataban[tempy][tempx] | 0x200);
							gamedataban[tempy][tempx] = (short) (gamedataban[tempy][tempx] - 512);
							gameEffect3[tempy * Wnum + tempx].state = 1;
							gameEffect3[tempy * Wnum + tempx]
									.changeAction(1);
							fenshu += 20;
							modeindex[0]++;
						}
					} else if (gametype == 9) {
						fenshu -= tempsorce;
						Mode9updata(gameSprite[gamedata[tempy][tempx]].type,
								tempsorce);
					} else if (gametype == 10) {
						if (gameSprite[gamedata[tempy][tempx]].mode10_time > 0) {
							// Only the last digit of mode10_time counts. For 12, the bonus is 2 *
							// 75 = 150 and modeindex[4] grows by 10.
							gametime = Math
									.min(gametime
											+ gameSprite[gamedata[tempy][tempx]].mode10_time
											% 10 * 75, gametimemax);
							if (gameSprite[gamedata[tempy][tempx]].mode10_time % 10 == 1)
								modeindex[4] += 5;
							else if (gameSprite[gamedata[tempy][tempx]].mode10_time % 10 == 2)
								modeindex[4] += 10;
						}
					}

					teshu[i][3]--;

					gameSprite[gamedata[tempy][tempx]].state = 1;
					if (gameSprite[gamedata[tempy][tempx]].type != 100)
						gameSprite[gamedata[tempy][tempx]].xiao = 7;

					// A hit on a huo or dian sprite chains into a new kind 1 or 2 entry and skips
					// the plain effect.
					if (gameSprite[gamedata[tempy][tempx]].huo) {
						addteshu(1, tempx, tempy, 0);
						break;
					} else if (gameSprite[gamedata[tempy][tempx]].dian) {
						addteshu(2, tempx, tempy, 0);
						break;
					}

					addEffect(gameEffect2, (byte) 1, 3, paoX + paoW2 * tempx + paoW2
							/ 2, paoY + paoH2 * tempy + paoH2 / 2, 1.0f);

					break;
				}
			}
		}
		return t;
	}

	public void texiaoupdata() {
		if ((Library.throwDice(0, 99) < 50) && (gameiclock3 % 300 == 0)) {
			for (int i = 0; i < texiao.length; i++) {
				for (int j = 0; j < texiao[0].length; j++) {
					// Diagonal wave: [0][0] = 2 and [1][2] = 8. It needs a non-empty, rectangular
					// texiao.
					texiao[i][j] = (byte) ((i + j + 1) * 2);
				}
			}
		} else {
			int tempnum = Library.throwDice(0, 3) + 2;
			for (int i = 0; i < tempnum; i++) {
				texiao[Library.throwDice(0, texiao.length - 1)][Library.throwDice(
						0, texiao[0].length - 1)] = 1;
			}
		}
	}

	/**
	 * Returns {x, y, corner code}. The code stays -1 for any (i, bfi) pair not listed, such as i
	 * == bfi.
	 */
	public int[] zhuanjiao(int i, int bfi, boolean frist, int tempidX, int tempidY) {
		int[] tempxy = new int[3];
		tempxy[2] = -1;
		switch (i) {
		case 1:
			switch (bfi) {
			case 2:
				if (frist) {
					tempxy[0] = paoX + paoW2 * tempidX;
					tempxy[1] = paoY + paoH2 * tempidY - bianW;
					tempxy[2] = 3;
				} else {
					tempxy[0] = paoX + paoW2 * tempidX + paoW2;
					tempxy[1] = paoY + paoH2 * tempidY - bianW;
					tempxy[2] = 1;
				}
				break;
			case 4:
				if (frist) {
					tempxy[0] = paoX + paoW2 * tempidX + paoW2 - bianW;
					tempxy[1] = paoY + paoH2 * tempidY - bianW;
					tempxy[2] = 2;
				} else {
					tempxy[0] = paoX + paoW2 * tempidX - bianW;
					tempxy[1] = paoY + paoH2 * tempidY - bianW;
					tempxy[2] = 0;
				}
				break;
			}
			break;
		case 2:
			switch (bfi) {
			case 1:
				if (frist) {
					tempxy[0] = paoX + paoW2 * tempidX + paoW2;
					tempxy[1] = paoY + paoH2 * tempidY + paoH2 - bianW;
					tempxy[2] = 3;
				} else {
					tempxy[0] = paoX + paoW2 * tempidX + paoW2;
					tempxy[1] = paoY + paoH2 * tempidY - bianW;
					tempxy[2] = 1;
				}
				break;
			case 3:
				if (frist) {
					tempxy[0] = paoX + paoW2 * tempidX + paoW2;
					tempxy[1] = paoY + paoH2 * tempidY;
					tempxy[2] = 7;
				} else {
					tempxy[0] = paoX + paoW2 * tempidX + paoW2;
					tempxy[1] = paoY + paoH2 * tempidY + paoH2;
					tempxy[2] = 5;
				}
				break;
			}
			break;
		case 3:
			switch (bfi) {
			case 2:
				if (frist) {
					tempxy[0] = paoX + paoW2 * tempidX;
					tempxy[1] = paoY + paoH2 * tempidY + paoH2;
					tempxy[2] = 7;
				} else {
					tempxy[0] = paoX + paoW2 * tempidX + paoW2;
					tempxy[1] = paoY + paoH2 * tempidY + paoH2;
					tempxy[2] = 5;
				}
				break;
			case 4:
				if (frist) {
					tempxy[0] = paoX + paoW2 * tempidX + paoW2 - bianW;
					tempxy[1] = paoY + paoH2 * tempidY + paoH2;
					tempxy[2] = 6;
				} else {
					tempxy[0] = paoX + paoW2 * tempidX - bianW;
					tempxy[1] = paoY + paoH2 * tempidY + paoH2;
					tempxy[2] = 4;
				}
				break;
			}
			break;
		case 4:
			switch (bfi) {
			case 1:
				if (frist) {
					tempxy[0] = paoX + paoW2 * tempidX - bianW;
					tempxy[1] = paoY + paoH2 * tempidY + paoH2 - bianW;
					tempxy[2] = 2;
				} else {
					tempxy[0] = paoX + paoW2 * tempidX - bianW;
					tempxy[1] = paoY + paoH2 * tempidY - bianW;
					tempxy[2] = 0;
				}
				break;
			case 3:
				if (frist) {
					tempxy[0] = paoX + paoW2 * tempidX - bianW;
					tempxy[1] = paoY + paoH2 * tempidY;
					tempxy[2] = 6;
				} else {
					tempxy[0] = paoX + paoW2 * tempidX - bianW;
					tempxy[1] = paoY + paoH2 * tempidY + paoH2;
					tempxy[2] = 4;
				}
				break;
			}
			break;
		}
		return tempxy;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}

}
