/*
 * A SurfaceView that asks the server for a store page, parses the binary reply from
 * HttpConnect.dis into an ItemPart, and draws and drives that page. readxml reads the page header,
 * the element counts, the scroll bar, the stars and the element records, then hands the second
 * block to readXmlData, so both must read fields in exactly the order the server writes them. Two
 * ItemPart slots, part_A and part_B, are kept, and the static itemPartState picks the one that is
 * drawn and touched. OnDraw chooses between a loading overlay, a slide between the two parts, and
 * the idle page with its alerts. touchPress routes each touch to the first layer that can take it,
 * and pointerManage turns drag gestures into a clamped scroll offset.
 */
package com.belrotra;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Region;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.DataInputStream;
import java.io.IOException;

public class StoreSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

	/**
	 * Sets up static page state and helper objects, but starts no threads. The drawing and loading
	 * threads are only started from surfaceCreated once the surface exists, so nothing reads the
	 * stream or draws before that.
	 */
	public StoreSurfaceView(Context paramContext) {
		super(paramContext);

		SurfaceHolder localSurfaceHolder = getHolder();
		// Registering this view as the holder callback is what later makes surfaceCreated run.
		localSurfaceHolder.addCallback(this);

		this.r = paramContext.getResources();
		loadstate = false;
		quitBelroTra = false;

		// "-1" matches no page code, so every xmlID.equals check in drawUI, touchPress and
		// getInputString fails safely until a real page id has been read.
		xmlID = "-1";
		xmlBeforeID = "-1";

		isBack = false;

		itemPartState = ITEM_PART_STATE_A;// ItemPart State = A
		itemPartMoveState = ITEM_PART_MOVE_STATE_STOP;// ItemPart Move State = Stop

		new ItemPart();
		new ItemPart();
		// Both thread objects are built here in state NEW. The loading flag is raised before
		// start() so the loader sees it from its first run.
		this.mythread = new myThread(localSurfaceHolder, this);
		this.loadingXml = new LoadingData(this);
		this.loadingXml.LoadingXmlRunning = true;

		this.loadDialog = new LoadingAnimation(this.r, 74.0F);

		this.enterApp = false;

		this.homeButton = new HomeButton(this.r);
		this.topButton = new TopButton(this.r);
		this.downBox = new DownBox(this.r);

		// showLargePicture is static, so every instance of this view shares the same big-picture
		// overlay, as it also shares downBox.
		this.showLargePicture = new ShowLargePicture(this);

		loadingXmlTime = 0;

		HttpConnect.readXmlData();
		// Base URL for page requests, read once from string resources.
		linkXmlUrl = this.r.getString(R.string.xmlUrl);
		// The literal "null" marks "no value" throughout this class; mainImgUrl and
		// getInputString's accumulator use the same convention.
		this.challengeMessage = "null";
	}

	Alert alert;

	LoadingAnimation loadDialog;

	myThread mythread;

	LoadingData loadingXml;
	/**
	 * 0 means no lists on the page, 1 means lists exist, and 2 means lists exist but every title
	 * count read by readXmlData was zero or less. Only 2 makes drawNofind print its message.
	 */
	byte noFindState;

	public Resources r;

	HomeButton homeButton;
	TopButton topButton;
	static DownBox downBox;

	static ShowLargePicture showLargePicture;

	/**
	 * Chooses the send mode in readxml. While the loader runs, OnDraw only draws the page that is
	 * not selected when this is true.
	 */
	static boolean enterApp;// 入口页面
	String challengeMessage;

	static String linkXmlUrl;

	public static boolean loadstate;

	/**
	 * Only reset to zero in this class.
	 */
	static int loadingXmlTime;

	// 退出PlayPlus App
	public static boolean quitBelroTra;

	// 软键盘输入文字
	static String inputString = "";
	/**
	 * Index into the current page's text array. touchPress sets it when a text box reports
	 * keyPress, and drawUI writes the next keyboard result into that box.
	 */
	public static int inputTextId;

	/** 评分结果 **/
	static byte ratingResults;

	// 评分GameCode
	static String scoreGameCode;

	/**
	 * Read only when the page id is "94".
	 */
	static String sendUserCode;

	/** 当前Url **/
	static String xmlID;

	/** 上一个Url **/
	static String xmlBeforeID;

	static String outputString = "";

	/** 是否返回操作 **/
	public static boolean isBack;

	/**
	 * Used by readxml as an index into ShareItemInfo.versionName, and only when packageName is
	 * non-null and this is zero or more.
	 */
	static int versionNameID;
	static String packageName;

	/** 活动是否正在广告中 **/
	public byte isAdvertising;

	/** 文字输入框中按钮的文字 **/
	public static String strButton;

	/** 存放品牌 **/
	public static int[] brandID;
	/**
	 * Parallel to brandID: strBrand[i] is the name sent for brandID[i]. Both are rebuilt on pages
	 * "05" and "100".
	 */
	public String[] strBrand;
	/**
	 * Read on page "100". readXmlData copies the name of the brand whose id equals it into the
	 * matching drop-down text.
	 */
	public static int brand_xID;
	/**
	 * Read on page "83" and appended by getInputString after the second and later fields.
	 */
	static String strDJ;

	/**
	 * While true, drawUI paints the drop-down box last, and touchPress sends every touch to it
	 * before anything else.
	 */
	public static boolean isDown;

	/**
	 * Selects which slot OnDraw and drawUI treat as current: A means part_A, B means part_B, and
	 * NONE draws neither in the idle branch.
	 */
	static byte itemPartState;
	static final byte ITEM_PART_STATE_NONE = 0;
	static final byte ITEM_PART_STATE_A = 1;
	static final byte ITEM_PART_STATE_B = 2;

	/**
	 * OnDraw only animates for FORNT. Any other non-stop value leaves the frame black and also
	 * blocks touches.
	 */
	static byte itemPartMoveState;
	static final byte ITEM_PART_MOVE_STATE_STOP = 0;
	static final byte ITEM_PART_MOVE_STATE_BACK = 1;
	static final byte ITEM_PART_MOVE_STATE_FORNT = 2;

	/**
	 * Highest layer number seen so far. drawUI loops over layers 0 to this value inclusive, and
	 * readxml only ever raises it.
	 */
	public int layerNumber;
	/**
	 * Both slots may be null. drawUI returns at once for a null part, and touchPress does so after
	 * the drop-down and alert checks.
	 */
	ItemPart part_A;
	ItemPart part_B;

	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
	}

	/**
	 * The NEW check matters because the surface can be created again after it is destroyed.
	 * Calling start() a second time on a Thread throws IllegalThreadStateException.
	 */
	public void surfaceCreated(SurfaceHolder holder) {

		if (this.mythread.getState() == Thread.State.NEW) {
			this.mythread.start();
		}

		if (this.loadingXml.getState() == Thread.State.NEW) {
			this.loadingXml.start();
		}
	}

	/**
	 * Nothing is stopped here, so both threads keep running after the surface is gone.
	 */
	public void surfaceDestroyed(SurfaceHolder arg0) {
	}

	/**
	 * Replaces any current alert with a one-key dialog (state 1). The static Alert.alertState
	 * makes OnDraw draw it and makes touchPress send touches to it.
	 */
	public void openWarningFrame(String message) {
		this.alert = new Alert(this.r, message, 0);
		this.alert.setKey1Text(this.r.getString(R.string.confirm));
		this.alert.state = 1;
		Alert.alertState = true;
	}

	/**
	 * Two-key dialog whose gotoNext is 3. readxml overrides this with 5 for one specific server
	 * message.
	 */
	public void openRegisterFrame(String message) {
		this.alert = new Alert(this.r, message, 0);
		this.alert.setKey1Text(this.r.getString(R.string.register));
		this.alert.setKey2Text(this.r.getString(R.string.cancel));
		this.alert.state = 2;
		this.alert.gotoNext = 3;
		Alert.alertState = true;
	}

	/**
	 * Two-key dialog with gotoNext 6. The url is stored in the static Alert.url, so a later call
	 * overwrites it.
	 */
	public void secondaryConfirmationFrame(String message, String url) {
		this.alert = new Alert(this.r, message, 0);
		this.alert.setKey1Text(this.r.getString(R.string.confirm));
		this.alert.setKey2Text(this.r.getString(R.string.cancel));
		this.alert.state = 2;
		this.alert.gotoNext = 6;
		Alert.url = url;
		Alert.alertState = true;
	}

	/**
	 * OnDraw calls this on every idle frame. Clearing showVersion after building the alert means
	 * each setting of the flag produces only one prompt.
	 */
	public void showVersionUpdate() {
		if (ExternalMethods.showVersion == true) {
			this.alert = new Alert(this.r, ExternalMethods.versionPrompt, 0);
			this.alert.setKey1Text(this.r.getString(R.string.update));
			this.alert.setKey2Text(this.r.getString(R.string.cancel));
			this.alert.state = 2;
			this.alert.gotoNext = 7;
			Alert.alertState = true;
			ExternalMethods.showVersion = false;
		}
	}

	/**
	 * Sends url and fills part from the reply. On any failure it opens a warning and leaves part's
	 * arrays as they were, so the old page can still be drawn. Counts that are read as negative
	 * throw IOException out of this method.
	 */
	public void readxml(Resources res, String url, ItemPart part)
			throws IOException {
		// Stays false if any step inside the try throws, including URL building, so the warning at
		// the end then appears.
		boolean result = false;

		System.out.println("startReadXml!!");
		try {
			// Extra query parameters are chosen by substring tests on the go code. For example, a
			// URL containing "?go=05" gets "&factoryType=" plus ExternalMethods.factoryType
			// appended.
			if (url.indexOf("?go=00") != -1 || url.indexOf("?go=05") != -1
					|| url.indexOf("?go=100") != -1) {
				url += "&factoryType=" + ExternalMethods.factoryType;

			} else if (url.indexOf("?go=105") != -1
					|| url.indexOf("?go=106") != -1) {
				// Pages 105 and 106 always get a version parameter. It is empty when no package or
				// version index is known. A fixed factoryType value adds "&factoryFlag=0" in both
				// cases.
				if (packageName != null && versionNameID >= 0) {
					if (ExternalMethods.factoryType
							.equals("PrDNxH23y4mzePyq7XIG")) {
						url += "&version="
								+ ShareItemInfo.versionName[versionNameID]
								+ "&factoryFlag=0";
					} else {
						url += "&version="
								+ ShareItemInfo.versionName[versionNameID];
					}
				} else {
					url += "&version=";
					if (ExternalMethods.factoryType
							.equals("PrDNxH23y4mzePyq7XIG")) {
						url += "&factoryFlag=0";
					}
				}
			} else if (url.indexOf("?go=01") != -1
					|| url.indexOf("?go=02") != -1
					|| url.indexOf("?go=26") != -1
					|| url.indexOf("?go=200") != -1) {
				// Pages 01, 02, 26 and 200 carry the device's androidId.
				url += "&androidId=" + ExternalMethods.android_ID;
			} else if (url.indexOf("?go=07") != -1) {
				// Page 07 only shows a prompt first; its URL is sent unchanged.
				ExternalMethods.showPrompt(res
						.getString(R.string.warning_string11));
			}

			// Send mode is picked by flag priority: a finished challenge first, then entering the
			// challenge map, then enterApp (NOTHING_STATE), and otherwise ENTER_STORE_STATE.
			if (ExternalMethods.isChallengeGame) {
				result = HttpConnect.sendUrl(url, null,
						HttpConnect.COMPLETE_CHALLENGE, -1);
			} else if (ExternalMethods.gotoChallengeMap) {
				// The map flag is cleared before checking. When isGotoChallengeMap is false, no
				// request is sent at all, and a warning with gotoNext 2 is shown instead.
				ExternalMethods.gotoChallengeMap = false;
				if (!ExternalMethods.isGotoChallengeMap) {
					openWarningFrame(res
							.getString(R.string.warning_string24));
					alert.gotoNext = 2;
					return;
				} else {
					result = HttpConnect.sendUrl(url, null,
							HttpConnect.ENTER_GAME_CHALLENGE, -1);
				}
			} else if (enterApp) {
				result = HttpConnect.sendUrl(url, null,
						HttpConnect.NOTHING_STATE, -1);
				System.out.println("result1=====>>>>" + result);
			} else {
				result = HttpConnect.sendUrl(url, null,
						HttpConnect.ENTER_STORE_STATE, -1);
				System.out.println("result2=====>>>>" + result);

			}

		} catch (Exception e) {
			e.printStackTrace();
			// A failed send also ends challenge mode, so the next request is not sent as a
			// challenge.
			if (ExternalMethods.isChallengeGame) {
				ExternalMethods.isChallengeGame = false;
			}
		}
		if (result == false) {
			openWarningFrame(res.getString(R.string.warning_string1));
			return;
		}

		System.out.println("start1!!");
		// The send can report success and still leave no stream, which is handled by the else
		// branch.
		if (HttpConnect.dis != null) {

			// Per-page state is reset before parsing, so values from the previous page cannot
			// carry over. isAdvertising -1 means that no ad block follows.
			this.challengeMessage = "null";

			this.noFindState = 0;
			part.canvas_item_height = 0;
			ItemPart.group = 0;
			this.isAdvertising = -1;

			// The first byte is the status. A 0 is followed by a single UTF error message and
			// nothing else, so parsing stops there.
			byte results = HttpConnect.dis.readByte();
			System.out.println("results++++++++++++++++++++" + results);
			if (results == 0) {
				String str = HttpConnect.dis.readUTF();
				// An empty server message is replaced with a default warning text.
				if (str.equals("")) {
					str = res.getString(R.string.warning_string5);
				}
				// The message text is compared with resource strings to pick the dialog.
				// warning_string12 opens a register dialog with gotoNext 5, and warning_string7
				// keeps the default 3.
				if (str.equals(res.getString(R.string.warning_string12))) {
					openRegisterFrame(str);
					this.alert.gotoNext = 5;
				} else if (str.equals(res.getString(R.string.warning_string7))) {
					openRegisterFrame(str);
				} else {
					openWarningFrame(str);
				}
				System.out.println("str++++++++++++++++++++" + str);
				if (ExternalMethods.isChallengeGame) {
					ExternalMethods.isChallengeGame = false;
				}
				return;
			}

			// xmlBeforeID keeps the page being left. The new xmlID then drives every page-specific
			// branch below and in readXmlData.
			xmlBeforeID = xmlID;
			// Url
			xmlID = HttpConnect.dis.readUTF();
			// isData 1 means readXmlData's block follows at the end. isSaveAct 1 means that block
			// also carries the honour list.
			byte isData = HttpConnect.dis.readByte();

			byte isSaveAct = HttpConnect.dis.readByte();

			// 是否播放广告并存储广告数据
			this.isAdvertising = HttpConnect.dis.readByte();
			// The ad block sits right here in the stream, so it must be consumed now for the
			// following counts to line up.
			if (this.isAdvertising > -1) {
				part.dynamicImages = new InsertDynamicImages(InsertDynamicImages.SINGLE_STATE);
				part.dynamicImages.xmlInit(HttpConnect.dis, res);
			} else {
				part.dynamicImages = null;
			}

			// The number of full rectangles is fixed at 7, not read. FullRect.init gets only its
			// index and the resources, never the stream.
			Short rectNum = 7;
			System.out.println("rectNum+++++++++++++++++++++" + rectNum);
			part.fullRect = new FullRect[rectNum];
			// readCount turns a negative length into an IOException before it can reach an array
			// allocation. Zero is allowed and gives an empty array.
			Short listNum = readCount(HttpConnect.dis);
			System.out.println("listNum+++++++++++++++++++++" + listNum);
			if (listNum > 0) {
				this.noFindState = 1;
			}
			part.listBox = new com.belrotra.List[listNum];
			Short imageNum = readCount(HttpConnect.dis);
			System.out.println("imageNum+++++++++++++++++++++" + imageNum);
			part.imageButton = new ImageButton[imageNum];
			Short textNum = readCount(HttpConnect.dis);
			System.out.println("textNum++++++++++++++++++++" + textNum);
			part.text = new TextBox[textNum];

			// canvas_win_y is kept in raw units, while the scroll bar values are scaled. For
			// example, a raw width of 100 with CHANGE_SCREEN_X 1.5 becomes 150.
			part.canvas_win_y = HttpConnect.dis.readShort();
			System.out.println("canvas_win_y+++++++++++++++++++++"
					+ part.canvas_win_y);
			part.scrollBar = new ScrollBar();
			part.scrollBar.scroll_Bar_x = ((int) (HttpConnect.dis.readShort() * BelroTraActivity.CHANGE_SCREEN_X));
			System.out.println("scroll_Bar_x+++++++++++++++++++++"
					+ part.scrollBar.scroll_Bar_x);
			part.scrollBar.scroll_Bar_y = ((int) (HttpConnect.dis.readShort() * BelroTraActivity.CHANGE_SCREEN_Y));
			System.out.println("scroll_Bar_y+++++++++++++++++++++"
					+ part.scrollBar.scroll_Bar_y);

			part.scrollBar.scroll_Bar_width = ((int) (HttpConnect.dis
					.readShort() * BelroTraActivity.CHANGE_SCREEN_X));
			System.out.println("scroll_Bar_width+++++++++++++++++++++"
					+ part.scrollBar.scroll_Bar_width);
			part.scrollBar.scroll_Bar_height = ((int) (HttpConnect.dis
					.readShort() * BelroTraActivity.CHANGE_SCREEN_Y));
			System.out.println("scroll_Bar_height+++++++++++++++++++++"
					+ part.scrollBar.scroll_Bar_height);
			// The moving thumb starts at the top of the bar.
			part.scrollBar.scroll_move_Bar_y = part.scrollBar.scroll_Bar_y;

			part.isStar = HttpConnect.dis.readByte();
			System.out.println("isStar+++++++++++++++++++++" + part.isStar);
			// Three star bitmaps are decoded and scaled to 23 design units each, for example 23 ×
			// 1.5 = 34.5 px wide. Position, spacing and the drag flag follow only when isStar is
			// 1.
			if (part.isStar == 1) {
				part.starsImage[0] = BitmapFactory.decodeResource(res,
						R.drawable.belrotra_star);
				part.starsImage[0] = Library.zoomBitmap(part.starsImage[0],
						23.0F * BelroTraActivity.CHANGE_SCREEN_X, 23.0F * BelroTraActivity.CHANGE_SCREEN_Y);

				part.starsImage[1] = BitmapFactory.decodeResource(res,
						R.drawable.belrotra_star3);
				part.starsImage[1] = Library.zoomBitmap(part.starsImage[1],
						23.0F * BelroTraActivity.CHANGE_SCREEN_X, 23.0F * BelroTraActivity.CHANGE_SCREEN_Y);

				part.starsImage[2] = BitmapFactory.decodeResource(res,
						R.drawable.belrotra_star2);
				part.starsImage[2] = Library.zoomBitmap(part.starsImage[2],
						23.0F * BelroTraActivity.CHANGE_SCREEN_X, 23.0F * BelroTraActivity.CHANGE_SCREEN_Y);

				part.star_x = HttpConnect.dis.readShort() * BelroTraActivity.CHANGE_SCREEN_X;
				part.star_y = HttpConnect.dis.readShort() * BelroTraActivity.CHANGE_SCREEN_Y;
				part.star_offset = HttpConnect.dis.readByte();
				part.isStarDrag = HttpConnect.dis.readByte();

				// Default star value. readXmlData overwrites it when the page has data (isData 1).
				part.starNum = 10;
			}

			// Rectangles are built from index 6 down to 0, and each one can raise layerNumber.
			while (rectNum > 0) {
				part.fullRect[(rectNum - 1)] = new FullRect();
				part.fullRect[(rectNum - 1)].init(rectNum - 1, res);
				if (part.fullRect[(rectNum - 1)].layer > this.layerNumber)
					this.layerNumber = part.fullRect[(rectNum - 1)].layer;
				rectNum = (short) (rectNum - 1);
			}
			// A UTF header string comes before the list records whenever there are any. It is read
			// only to keep the stream aligned.
			if (listNum > 0) {
				String str = HttpConnect.dis.readUTF();
				System.out.println("++++++++++++++++++++" + str);
			}

			// Arrays are filled from the last slot down, so the first record on the stream lands
			// at index count-1. readXmlData walks images and texts in the same high-to-low order.
			// List heights are added unscaled here.
			while (listNum > 0) {
				part.listBox[(listNum - 1)] = new com.belrotra.List();
				part.listBox[(listNum - 1)].init(HttpConnect.dis, res);
				if (part.listBox[(listNum - 1)].layer > this.layerNumber) {
					this.layerNumber = part.listBox[(listNum - 1)].layer;
				}
				part.canvas_item_height += part.listBox[(listNum - 1)].isDragHeight;

				listNum = (short) (listNum - 1);
			}
			// Counter for buttons that lead to "page160f", restarted for each page.
			ItemPart.page_106 = 0;
			if (imageNum > 0) {
				String str = HttpConnect.dis.readUTF();
				System.out.println("+++++++++++++++++++++" + str);
			}
			while (imageNum > 0) {
				System.out.println("+++++++++++++++++++++image");
				part.imageButton[(imageNum - 1)] = new ImageButton();
				part.imageButton[(imageNum - 1)].init(HttpConnect.dis, res,
						part);
				if (part.imageButton[(imageNum - 1)].layer > this.layerNumber) {
					this.layerNumber = part.imageButton[(imageNum - 1)].layer;
				}
				// Image heights are design units and are scaled by CHANGE_SCREEN_Y. Zero or
				// negative heights add nothing.
				if (part.imageButton[(imageNum - 1)].isDragHeight > 0) {
					part.canvas_item_height += (part.imageButton[(imageNum - 1)].isDragHeight * BelroTraActivity.CHANGE_SCREEN_Y);
				}
				System.out.println(imageNum + "++++++++++++++++++++image end");

				// While ItemPart.group is 1, each grouped button becomes the current group button.
				// Because the loop runs downward, the lowest index wins.
				if ((part.imageButton[(imageNum - 1)].isGroup)
						&& (ItemPart.group == 1)) {
					// the list is group!!
					ItemPart.CurrentGroupImageButtonID = (byte) (imageNum - 1);
					ItemPart.CurrentGroupID = part.imageButton[(imageNum - 1)].groupId;
				}
				// Matching buttons are numbered 1, 2, … in loop order, so the highest index gets
				// 1.
				if (part.imageButton[(imageNum - 1)].nextScreenUrl
						.equals("page160f")) {
					ItemPart.page_106++;
					part.imageButton[(imageNum - 1)].page106updata = ItemPart.page_106;
				}
				imageNum = (short) (imageNum - 1);

			}
			// Same header-string rule as for lists.
			if (textNum > 0) {
				String str = HttpConnect.dis.readUTF();
				System.out.println("+++++++++++++++++++++" + str);
			}

			while (textNum > 0) {
				System.out.println("++++++++++++++++++++text");
				part.text[(textNum - 1)] = new TextBox();
				part.text[(textNum - 1)].init(HttpConnect.dis, res);
				if (part.text[(textNum - 1)].layer > this.layerNumber) {
					this.layerNumber = part.text[(textNum - 1)].layer;
				}
				if (part.text[(textNum - 1)].isDragHeight > 0) {
					part.canvas_item_height += (part.text[(textNum - 1)].isDragHeight * BelroTraActivity.CHANGE_SCREEN_Y);
				}
				// A height of -1 means the text's own measured height() is used, unscaled.
				if (part.text[(textNum - 1)].isDragHeight == -1) {
					part.canvas_item_height += part.text[(textNum - 1)]
							.height();
				}
				System.out.println(textNum + "++++++++++++++++++++++text end");

				textNum = (short) (textNum - 1);
			}
			// The group marker is cleared after parsing, so the next page starts without a pending
			// group change.
			if (ItemPart.group >= 0) {
				ItemPart.group = 0;
				ItemPart.CurrentGroupIDChange = false;
			}

			// Page "401" carries two extra shorts for the input limits.
			if (xmlID.equals("401")) {
				InputName.input_Str_Down = HttpConnect.dis.readShort();
				InputName.input_Str_Up = HttpConnect.dis.readShort();
			}

			// 用户Code
			ExternalMethods.userId = HttpConnect.dis.readUTF();
			System.out.println("userCode++++++++++++++++++++"
					+ ExternalMethods.userId);

			// 游戏Code
			ExternalMethods.gameId = HttpConnect.dis.readUTF();
			System.out.println("gameCode++++++++++++++++++++"
					+ ExternalMethods.gameId);

			if (xmlID.equals("94")) {
				sendUserCode = HttpConnect.dis.readUTF();
				System.out.println("sendUserCode++++++++++++++++++++"
						+ sendUserCode);
			}

			// 积分
			if (xmlID.equals("106") || xmlID.equals("105")
					|| xmlID.equals("206")) {
				scoreGameCode = HttpConnect.dis.readUTF();
				System.out.println("scoreGameCode=======================>>"
						+ scoreGameCode);

				ItemPart.getPage106Num = HttpConnect.dis.readByte();
				System.out.println("getPage106Num=======================>>"
						+ ItemPart.getPage106Num);
			}

			// 是否需要存储页面数据
			if (isData == 1) {
				// Reads the second block, which replaces the "-110" placeholders left by the
				// element inits and adds page extras.
				readXmlData(HttpConnect.dis, res, part, isSaveAct);
			}

			// The challenge result text is the last field of a challenge reply. The flag is
			// cleared before reading it.
			if (ExternalMethods.isChallengeGame) {
				ExternalMethods.isChallengeGame = false;
				this.challengeMessage = HttpConnect.dis.readUTF();
			}
			// The thumb is resized only when the content is taller than the visible bar; otherwise
			// no scroll bar is drawn.
			if (part.canvas_item_height > part.scrollBar.scroll_Bar_height) {
				part.scrollBar
						.setMoveBarHeight(part.canvas_item_height);
			}

			BelroTraActivity._beforeGoto = null;
			// On pages 00, 01 and 02 the back target is cleared, so back has nowhere to go.
			if (xmlID.equals("00") || xmlID.equals("01") || xmlID.equals("02")) {
				BelroTraActivity._goto = null;
				BelroTraActivity._back = false;
			}

			HttpConnect.dis.close();
		} else {
			openWarningFrame(res.getString(R.string.warning_string1));
			if (ExternalMethods.isChallengeGame) {
				ExternalMethods.isChallengeGame = false;
			}
			System.out.println("http Connect is null!!");
			// With no stream, the saved previous target is restored as the back destination, so
			// back returns to the earlier page.
			if (BelroTraActivity._beforeGoto != null) {
				BelroTraActivity._goto = BelroTraActivity._beforeGoto;
				BelroTraActivity._back = true;
			} else {
				BelroTraActivity._back = false;
			}
			this.noFindState = 0;
		}
		// Later readers, such as loadDynamicImages, check HttpConnect.dis for null, so it is
		// dropped once this reply is consumed.
		HttpConnect.dis = null;
	}

	/**
	 * Reads the page's data block in this fixed order: star value, list title counts and list
	 * data, image placeholders, text data, home button, honours, then page extras. A placeholder
	 * is an imgId of -110 or a string field equal to "-110".
	 */
	public void readXmlData(DataInputStream dis, Resources res,
			ItemPart itemPart, byte isSaveAct) throws IOException {
		// 星级
		if (itemPart.isStar == 1) {
			itemPart.starNum = dis.readByte();
			System.out.println("itemPart.starNum===============>>>"
					+ itemPart.starNum);
		}

		// Becomes true as soon as any list title reports a positive item count.
		boolean isBankNumber = false;

		// list
		for (int list_i = 0; list_i < itemPart.listBox.length; list_i++) {
			// Each list gets one short per title, giving that title's item count, before its own
			// stream data.
			for (int titleID = 0; titleID < itemPart.listBox[list_i].titleNumber; titleID++) {
				itemPart.listBox[list_i].bankNumber[titleID] = dis.readShort();
				if ((!isBankNumber)
						&& (itemPart.listBox[list_i].bankNumber[titleID] > 0)) {
					isBankNumber = true;
				}
				System.out
						.println("bankNumber==>>"
								+ itemPart.listBox[list_i].bankNumber[titleID]);
			}
			itemPart.listBox[list_i].loadStreamData(dis, res);
			// List heights are added again here, on top of what readxml already added.
			itemPart.canvas_item_height += itemPart.listBox[list_i].isDragHeight;
			System.out.println("itemPart.canvas_item_height=="
					+ itemPart.canvas_item_height);
		}
		// Lists that exist but are all empty switch to state 2, so drawNofind shows the "nothing
		// found" text.
		if ((this.noFindState == 1) && (!isBankNumber)) {
			this.noFindState = 2;
		}

		// image
		System.out.println("read image!!!");
		// Walks from the highest index down, matching readxml's fill order, so the stream's
		// records line up with the buttons.
		for (int image_i = itemPart.imageButton.length - 1; image_i >= 0; image_i--) {
			System.out.println("imgId===>>"
					+ itemPart.imageButton[image_i].imgId);
			// The placeholder branches form an else-if chain, so each button gets at most one of
			// image id, image URL or next-screen URL from the stream.
			if (itemPart.imageButton[image_i].imgId == -110) {
				itemPart.imageButton[image_i].imgId = dis.readShort();
				// Ids outside imgSrcID keep the read value in imgId but load no bitmap. Only draw
				// modes 0 and 3 are scaled to the button size, and rounded corners are applied
				// only after scaling.
				if (isImageId(itemPart.imageButton[image_i].imgId)) {
					itemPart.imageButton[image_i].mainImg = BitmapFactory
							.decodeResource(res,
									imgSrcID[itemPart.imageButton[image_i].imgId]);
					if ((itemPart.imageButton[image_i].drawFunc == 0)
							|| (itemPart.imageButton[image_i].drawFunc == 3)) {
						itemPart.imageButton[image_i].mainImg = Library
								.zoomBitmap(
										itemPart.imageButton[image_i].mainImg,
										itemPart.imageButton[image_i].img_width,
										itemPart.imageButton[image_i].img_height);
						if (itemPart.imageButton[image_i].isRectCorner == 1) {
							itemPart.imageButton[image_i].mainImg = Library
									.getRoundedCornerBitmap(
											itemPart.imageButton[image_i].mainImg,
											itemPart.imageButton[image_i].rectCornerR);
						}
					}

				}
			} else if (itemPart.imageButton[image_i].mainImgUrl.equals("-110")) {
				// this is URL imgaes
				itemPart.imageButton[image_i].mainImgUrl = dis.readUTF();
				// An empty URL becomes "null", which makes loadingImage skip this button.
				if (itemPart.imageButton[image_i].mainImgUrl.equals("")) {
					itemPart.imageButton[image_i].mainImgUrl = "null";
				}
				System.out
						.println("mainImgUrl===>>"
								+ itemPart.imageButton[image_i].mainImgUrl);
			} else if (itemPart.imageButton[image_i].nextScreenUrl
					.equals("-110")) {
				itemPart.imageButton[image_i].nextScreenUrl = dis.readUTF();
				// A button whose imgId is BACK_BUTTON (3) also sets the global back target to its
				// new screen URL.
				if (itemPart.imageButton[image_i].imgId == BACK_BUTTON) {
					BelroTraActivity._back = true;
					BelroTraActivity._goto = itemPart.imageButton[image_i].nextScreenUrl;
				}
				System.out.println("nextScreenUrl===>>"
						+ itemPart.imageButton[image_i].nextScreenUrl);
			}

			// These two extra strings are read whatever branch ran above, so a button whose
			// nextScreenUrl was already "bigPicture" or "gameDownload" in the layout still
			// consumes one.
			if (itemPart.imageButton[image_i].nextScreenUrl
					.equals("bigPicture")) {
				itemPart.imageButton[image_i].bigPictureUserCode = dis.readUTF();
			}
			
			if (itemPart.imageButton[image_i].nextScreenUrl
					.equals("gameDownload")) {
				itemPart.imageButton[image_i].gameDownloadUrl = dis.readUTF();
			}
		}

		// Pages 13, 551 and 05 reset the drop-down box's selection indices before their texts are
		// read.
		if (xmlID.equals("13")) {
			downBox.arrIndex = 0;
			downBox.Index = 0;
			downBox.cityRow = 0;
			downBox.buttonID = 0;
		} else if (xmlID.equals("551")) {
			downBox.arrIndex = 0;
			downBox.Index = 0;
			downBox.cityRow = 0;
			downBox.buttonID = 0;
		} else if (xmlID.equals("05")) {
			downBox.arrIndex = 0;
			downBox.Index = 0;
			downBox.cityRow = 0;
			downBox.buttonID = 0;
		}
		// text
		System.out.println("read text!!!");
		for (int text_i = itemPart.text.length - 1; text_i >= 0; text_i--) {

			System.out.println("text_i==============>>"+text_i);
			itemPart.text[text_i].initdata(dis, res);
			// On page 13, a drop-down text with cityID -3 is looked up in Array.str. If it is
			// found (tmp[1] != -1), the box is preset to that entry but kept closed.
			if ((itemPart.text[text_i].gotoUrl.equals("downbox"))
					&& (xmlID.equals("13"))
					&& (itemPart.text[text_i].cityID == -3)) {
				short[] tmp = Library.getArrayIndex(Array.str,
						itemPart.text[text_i].text);
				if (tmp[1] != -1) {
					downBox.arrIndex = tmp[1];
					TextBox.initDownBox(itemPart);
					isDown = false;
				}
			}

			if (itemPart.text[text_i].isDragHeight == -1) {
				itemPart.canvas_item_height += itemPart.text[text_i].height();
			}
		}

		// homeButton
		System.out.println("read homeButton!!!");
		// Pages 00, 401, 34 and 38 carry no home-button record and clear the menu key URL. Every
		// other page reads one, and readData runs only when that read returns true.
		if ((xmlID.equals("00")) || (xmlID.equals("401"))
				|| (xmlID.equals("34")) || (xmlID.equals("38"))) {
			BelroTraActivity.keyMenuUrl = null;
		} else {
			if (this.homeButton.readXmlData(dis)) {
				this.homeButton.readData();
			}
		}

		System.out.println("read Honor!!!");
		if (isSaveAct == 1) {
			// The honour list: a count, then per entry a key matched against selImgUrl. The id
			// string is read only when a button matches, so the stream stays aligned only if every
			// key matches some button.
			int len = dis.readShort();
			System.out.println("len==============>>>" + len);
			for (int j = 0; j < len; j++) {
				String pls = dis.readUTF();
				System.out.println("pls==============>>>" + pls);
				for (int image_i = itemPart.imageButton.length - 1; image_i >= 0; image_i--) {
					if (itemPart.imageButton[image_i].selImgUrl.equals(pls)) {
						// A non-numeric id throws NumberFormatException. The break means only the
						// highest-index matching button is updated.
						int id = Integer.parseInt(dis.readUTF());
						System.out.println("id==============>>>" + id);
						if (isImageId(id)) {
							itemPart.imageButton[image_i].imgId = id;
							itemPart.imageButton[image_i].mainImg = BitmapFactory
									.decodeResource(res, imgSrcID[id]);
							itemPart.imageButton[image_i].mainImg = Library
									.zoomBitmap(itemPart.imageButton[image_i].mainImg,
											itemPart.imageButton[image_i].img_width,
											itemPart.imageButton[image_i].img_height);
						}
						break;
					}
				}
			}
		}

		// Page 05: the input dialog's button text, then count pairs of (int id, UTF name).
		if (xmlID.equals("05")) {
			strButton = dis.readUTF();
			System.out.println("strButton====" + strButton);
			short length = readCount(dis);
			System.out.println("length===" + length);
			brandID = new int[length];
			strBrand = new String[length];
			for (short i = 0; i < length; i++) {
				brandID[i] = dis.readInt();
				System.out.println("brandID===" + brandID[i]);
				strBrand[i] = dis.readUTF();
				System.out.println("strBrand====" + strBrand[i]);
			}
		}

		// Page 100 has the same pairs without button text, followed by the id of the brand to
		// preselect.
		if (xmlID.equals("100")) {
			short length = readCount(dis);
			System.out.println("length===" + length);
			brandID = new int[length];
			strBrand = new String[length];
			for (short i = 0; i < length; i++) {
				brandID[i] = dis.readInt();
				System.out.println("brandID===" + brandID[i]);
				strBrand[i] = dis.readUTF();
				System.out.println("strBrand====" + strBrand[i]);
			}
			brand_xID = dis.readInt();
		}

		for (int i = itemPart.text.length - 1; i >= 0; i--) {
			if ((itemPart.text[i].gotoUrl.equals("downbox"))
					&& (xmlID.equals("100"))
					&& (itemPart.text[i].cityID == -2)
					&& (itemPart.text[i].cityOptionsID == 3)) {
				// The last brand whose id equals brand_xID wins. For example, brandID {4, 9} with
				// brand_xID 9 sets the text to strBrand[1]. strBrand is reached through
				// BelroTraActivity.instance.stroeSurfaceView.
				for (int h = 0; h < brandID.length; h++) {
					if (brandID[h] == brand_xID) {
						itemPart.text[i].text = BelroTraActivity.instance.stroeSurfaceView.strBrand[h];
					}
				}

			}
		}

		if (xmlID.equals("83")) {
			strDJ = dis.readUTF();
		}

		System.out.println("read scroll text!!!");
	}

	/**
	 * Guards every count read from the stream. Negative values throw IOException, while zero is
	 * returned and gives empty arrays and skipped loops.
	 */
	private static short readCount(DataInputStream dis) throws IOException {
		short count = dis.readShort();
		if (count < 0) {
			throw new IOException("Invalid count: " + count);
		}
		return count;
	}

	/**
	 * True only for valid indexes into imgSrcID, so stream ids can be used to index it.
	 */
	private static boolean isImageId(int id) {
		return id >= 0 && id < imgSrcID.length;
	}

	/**
	 * Draws one page. Pending keyboard text is applied first, then elements are painted layer by
	 * layer, and the overlays (scroll bar, ads, buttons, drop-down) are painted last so they sit
	 * on top.
	 */
	public void drawUI(Canvas canvas, ItemPart itemPart) {
		if (itemPart == null) {
			return;
		}
		// 获得软件盘输入的文字
		if (!inputString.equals("")) {
			// An incoming "null" clears the field. The empty string cannot be used for that,
			// because it means "nothing pending".
			if (inputString.equals("null")) {
				inputString = "";
			}
			// Draw mode 0 takes the text directly and mode 1 goes through setString. Any other
			// mode drops the input, and inputString is then cleared either way.
			if (itemPart.text[inputTextId].drawFunc == 0) {
				itemPart.text[inputTextId].text = inputString;
			} else if (itemPart.text[inputTextId].drawFunc == 1) {
				itemPart.text[inputTextId].setString(inputString);
			}

			inputString = "";
		}

		// Within one layer the order is stars (layer 1 only), rectangles, lists, image buttons,
		// then texts. Anything drawn later covers anything drawn earlier.
		for (int layer_i = 0; layer_i <= this.layerNumber; layer_i++) {

			if ((itemPart.isStar == 1) && (layer_i == 1)) {
				float y = itemPart.star_y;
				// Stars scroll with the content only when isStarDrag is 1. screenMove shifts them
				// sideways along with the page during slides.
				if (itemPart.isStarDrag == 1) {
					y -= itemPart.canvas_move_y;
				}
				Library.drawStars(canvas, itemPart.starsImage,
						itemPart.star_x + itemPart.screenMove, y,
						itemPart.star_offset, itemPart.starNum);
			}

			// Page 401 draws none of its full rectangles.
			if (!xmlID.equals("401")) {
				for (int rect_i = 0; rect_i < itemPart.fullRect.length; rect_i++) {
					if (itemPart.fullRect[rect_i].layer == layer_i) {
						itemPart.fullRect[rect_i].drawRect(canvas, itemPart);
					}
				}
			}
			for (int list_i = 0; list_i < itemPart.listBox.length; list_i++) {
				if (itemPart.listBox[list_i].layer == layer_i) {
					itemPart.listBox[list_i].drawList(canvas, itemPart);
				}
			}
			for (int imageButton_i = 0; imageButton_i < itemPart.imageButton.length; imageButton_i++) {
				if (itemPart.imageButton[imageButton_i].layer == layer_i) {
					// "page160f" buttons are shown only while getPage106Num is 0.
					if (itemPart.imageButton[imageButton_i].nextScreenUrl
							.equals("page160f")) {
						if (ItemPart.getPage106Num == 0) {
							itemPart.imageButton[imageButton_i].drawImage(
									canvas, itemPart);
						}
					} else {
						itemPart.imageButton[imageButton_i].drawImage(canvas,
								itemPart);
					}
				}
			}
			for (int text_i = 0; text_i < itemPart.text.length; text_i++) {
				if (itemPart.text[text_i].layer == layer_i) {
					// "page160b" texts show the count itself: a count of 3 replaces the text with
					// "3". "page160f" texts show only when the count is 0.
					if (itemPart.text[text_i].gotoUrl.equals("page160b")) {
						if (ItemPart.getPage106Num > 0) {
							itemPart.text[text_i].text = "" + ItemPart.getPage106Num;
							itemPart.text[text_i].drawText(canvas, itemPart);
						}
					} else if (itemPart.text[text_i].gotoUrl.equals("page160f")) {
						if (ItemPart.getPage106Num == 0) {
							itemPart.text[text_i].drawText(canvas, itemPart);
						}
					} else {
						itemPart.text[text_i].drawText(canvas, itemPart);
					}
				}
			}
		}
		// Same condition readxml used to size the thumb.
		if (itemPart.canvas_item_height > itemPart.scrollBar.scroll_Bar_height) {
			itemPart.scrollBar.drawScrollBar(
					canvas,	itemPart.canvas_item_height,itemPart.canvas_move_y);
		}

		if (itemPart.dynamicImages != null) {
			itemPart.dynamicImages.drawImage(canvas, itemPart);
		}

		// Page 401 gets neither the home button nor the top button. Pages 00, 34, 05 and 38 get
		// the top button instead of the home button.
		if (!xmlID.equals("00") && !xmlID.equals("401")
				&& !xmlID.equals("34") && !xmlID.equals("05")
				&& !xmlID.equals("38")) {
			this.homeButton.drawButton(canvas);
		}
		if (xmlID.equals("00") || xmlID.equals("34") || xmlID.equals("05")
				|| xmlID.equals("38")) {
			this.topButton.drawButton(canvas);
		}

		if (isDown) {
			downBox.drawDownBox(canvas, itemPart);
		}
	}

	/**
	 * Builds a pipe-separated form value from texts whose gotoUrl is "inputName" or "downbox",
	 * visiting them from the last index down. "null" marks that no field has been added yet, so
	 * with no matching field the result is "null".
	 */
	public static String getInputString(ItemPart itemPart) {

		String str = "null";
		for (int i = itemPart.text.length - 1; i >= 0; i--) {
			if ((itemPart.text[i].gotoUrl.equals("inputName"))
					|| (itemPart.text[i].gotoUrl.equals("downbox"))) {
				String str1;
				if (xmlID.equals("05")) {
					if (itemPart.text[i].cityOptionsID == 3) {
						str1 = itemPart.text[i].text;
						// Prompt text, empty or "null" counts as unfilled and is sent as "-". For
						// example, fields "Tom" then an empty one give "Tom|-|".
						if ((str1
								.equals(BelroTraActivity.instance
										.getString(R.string.input_Request)))
								|| (str1.equals("")) || (str1.equals("null"))) {
							str1 = "-";
						}
						// On page 05, the first brand field adds its text. Later brand fields add
						// "-" when the text is "null", and otherwise add the id at
						// downBox.brandIndex.
						if (str.equals("null")) {
							str = str1 + "|";
						} else {
							if (itemPart.text[i].text.equals("null")) {
								str += str1 + "|";
							} else {
								str += brandID[downBox.brandIndex] + "|";
							}
						}
					} else {
						str1 = itemPart.text[i].text;
						if ((str1
								.equals(BelroTraActivity.instance
										.getString(R.string.input_Request)))
								|| (str1.equals("")) || (str1.equals("null"))) {
							str1 = "-";
						}
						if (str.equals("null")) {
							str = str1 + "|";
						} else {
							str += str1 + "|";
						}
					}
				} else if (xmlID.equals("100")) {
					if (itemPart.text[i].cityOptionsID == 3) {
						String brandIndex = "";
						for (int h = 0; h < brandID.length; h++) {
							// Uses ==, so it matches only when the field holds the very String
							// object taken from strBrand, as readXmlData assigns. With no match
							// the value becomes "-".
							if (itemPart.text[i].text == BelroTraActivity.instance.stroeSurfaceView.strBrand[h]) {
								brandIndex = brandID[h] + "";
							}
						}
						str1 = brandIndex;
						if ((str1
								.equals(BelroTraActivity.instance
										.getString(R.string.input_Request)))
								|| (str1.equals("")) || (str1.equals("null"))) {
							str1 = "-";
						}
						if (str.equals("null")) {
							str = str1 + "|";
						} else {
							str += str1 + "|";
						}
					} else {
						str1 = itemPart.text[i].text;
						if ((str1
								.equals(BelroTraActivity.instance
										.getString(R.string.input_Request)))
								|| (str1.equals("")) || (str1.equals("null"))) {
							str1 = "-";
						}
						if (str.equals("null")) {
							str = str1 + "|";
						} else {
							str += str1 + "|";
						}
					}
				} else if (xmlID.equals("83")) {
					str1 = itemPart.text[i].text;
					if ((str1.equals(BelroTraActivity.instance
							.getString(R.string.input_Request)))
							|| (str1.equals("")) || (str1.equals("null"))) {
						str1 = "-";
					}
					// On page 83 every field after the first is followed by strDJ. For example,
					// "a" then "b" gives "a|b|" plus strDJ.
					if (str.equals("null")) {
						str = str1 + "|";
					} else {
						str += str1 + "|" + strDJ;
					}
				} else {
					str1 = itemPart.text[i].text;
					System.out.println(str1 + "============>>>>"
							+ BelroTraActivity.instance.getString(R.string.shengfeng));
					// Other pages also treat the shengfeng resource text as unfilled.
					if ((str1.equals(BelroTraActivity.instance
							.getString(R.string.input_Request)))
							|| (str1.equals("")) || (str1.equals("null"))
							|| (str1.equals(BelroTraActivity.instance
									.getString(R.string.shengfeng)))) {
						str1 = "-";
					}
					if (str.equals("null")) {
						str = str1 + "|";
					} else {
						str += str1 + "|";
					}
				}
			}
		}
		// Page 05 ends with the channel type directly after the last separator.
		if (xmlID.equals("05")) {
			str += ExternalMethods.CHANNEL_TYPE;

		}
		return str;
	}

	/**
	 * Renders a whole frame. Its name differs from View.onDraw, so it does not override it, and
	 * the framework never calls it; the code that owns the surface has to call it.
	 */
	void OnDraw(Canvas paramCanvas) {
		Paint localPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		localPaint.setColor(Color.BLACK);
		paramCanvas.drawColor(Color.BLACK);
		// loadstate shows the current page dimmed under the loading animation. The clip is reset
		// to the full screen so overlays are not cut by clips left from drawUI. Alpha 153 of 255
		// is about 60% black.
		if (loadstate) {

			if (itemPartState == ITEM_PART_STATE_A) {
				drawUI(paramCanvas, this.part_A);
			} else if (itemPartState == ITEM_PART_STATE_B) {
				drawUI(paramCanvas, this.part_B);
			}

			paramCanvas.clipRect(0.0F, 0.0F, BelroTraActivity.SCREEN_WIDTH, BelroTraActivity.SCREEN_HEIGHT,
					Region.Op.REPLACE);
			paramCanvas.drawARGB(153, 0, 0, 0);
			// Centering: with SCREEN_WIDTH 480 and getSize() 74, x is (480 - 74) / 2 = 203.
			this.loadDialog.drawLoading(paramCanvas,
					(BelroTraActivity.SCREEN_WIDTH - this.loadDialog.getSize()) / 2.0F,
					(BelroTraActivity.SCREEN_HEIGHT - this.loadDialog.getSize()) / 2.0F);
		} else {

			// When quitting, only the loading animation is drawn on black, and nothing after it
			// runs.
			if (quitBelroTra) {
				this.loadDialog.drawLoading(paramCanvas,
						(BelroTraActivity.SCREEN_WIDTH - this.loadDialog.getSize()) / 2.0F,
						(BelroTraActivity.SCREEN_HEIGHT - this.loadDialog.getSize()) / 2.0F);
				return;
			}
			// While the page loader runs, the part that itemPartState does not select is drawn
			// under the overlay, and only when enterApp is set.
			if (HttpConnect.OPEN_READ_XMLDATA_THREAD) {
				if (enterApp) {
					if (itemPartState == ITEM_PART_STATE_A) {
						drawUI(paramCanvas, this.part_B);
					} else if (itemPartState == ITEM_PART_STATE_B) {
						drawUI(paramCanvas, this.part_A);
					}
				}
				paramCanvas.clipRect(0.0F, 0.0F, BelroTraActivity.SCREEN_WIDTH, BelroTraActivity.SCREEN_HEIGHT,
						Region.Op.REPLACE);
				paramCanvas.drawARGB(153, 0, 0, 0);
				this.loadDialog.drawLoading(paramCanvas,
						(BelroTraActivity.SCREEN_WIDTH - this.loadDialog.getSize()) / 2.0F,
						(BelroTraActivity.SCREEN_HEIGHT - this.loadDialog.getSize()) / 2.0F);
			} else {
				if (itemPartMoveState != ITEM_PART_MOVE_STATE_STOP) {
					// During a slide both parts move each frame: forward when isBack, retreat
					// otherwise. Both are drawn, and the slide ends only when both report
					// moveStop.
					if (itemPartMoveState == ITEM_PART_MOVE_STATE_FORNT) {
						if (isBack) {
							this.part_A.forward();
							this.part_B.forward();
						} else {
							this.part_A.retreat();
							this.part_B.retreat();
						}
						drawUI(paramCanvas, this.part_A);
						drawUI(paramCanvas, this.part_B);
						if ((this.part_A.moveStop) && (this.part_B.moveStop))
							itemPartMoveState = ITEM_PART_MOVE_STATE_STOP;
					}
				}else {
					
					// The idle frame draws in this order: version prompt check, current page,
					// empty-result text, big picture, and the alert last so it covers everything.
					showVersionUpdate();
					if (itemPartState == ITEM_PART_STATE_A) {
						drawUI(paramCanvas,	this.part_A);
					} else if (itemPartState == ITEM_PART_STATE_B) {
						drawUI(paramCanvas,	this.part_B);
					}
					drawNofind(paramCanvas);
					this.showLargePicture.drawBigPicture(paramCanvas);
					if (Alert.alertState) {
						this.alert.drawMessage(paramCanvas);
					}
				}
				
			}
		}
	}

	public void drawNofind(Canvas g) {
		if (this.noFindState == 2)
			if (xmlID.equals("25")) {
				Library.drawString(g, new Paint(Paint.ANTI_ALIAS_FLAG),
						this.r.getString(R.string.no_myfind1), BelroTraActivity.SCREEN_WIDTH >> 1,
						BelroTraActivity.SCREEN_HEIGHT >> 1,
						(int) (26.0F * BelroTraActivity.CHANGE_SCREEN_X), Color.BLACK, false,
						Paint.Align.CENTER);
				Library.drawString(g, new Paint(Paint.ANTI_ALIAS_FLAG),
						this.r.getString(R.string.no_myfind2), BelroTraActivity.SCREEN_WIDTH >> 1,
						(BelroTraActivity.SCREEN_HEIGHT >> 1)
								+ (int) (28.0F * BelroTraActivity.CHANGE_SCREEN_Y),
						(int) (26.0F * BelroTraActivity.CHANGE_SCREEN_X), Color.BLACK, false,
						Paint.Align.CENTER);
			} else {
				Library.drawString(g, new Paint(Paint.ANTI_ALIAS_FLAG),
						this.r.getString(R.string.no_find), BelroTraActivity.SCREEN_WIDTH >> 1,
						BelroTraActivity.SCREEN_HEIGHT >> 1,
						(int) (26.0F * BelroTraActivity.CHANGE_SCREEN_X), Color.BLACK, false,
						Paint.Align.CENTER);
			}
	}

	/**
	 * Touches are offered in strict priority, and each stage returns once it takes the touch. A
	 * slide or a page load blocks all input, then come the drop-down, the alert and the big
	 * picture. Drop-down and alert are checked before the null page test, so they work without a
	 * page.
	 */
	public void touchPress(int x, int y, MotionEvent event, ItemPart itemPart) {
		if (itemPartMoveState != ITEM_PART_MOVE_STATE_STOP)
			return;
		if (HttpConnect.OPEN_READ_XMLDATA_THREAD) {
			return;
		}
		if (isDown) {
			downBox.touchPress(x, y, event.getAction(), itemPart);
			return;
		}
		if ((Alert.alertState) && (this.alert != null)) {
			this.alert.touchPress(x, y, event.getAction());
			return;
		}

		if (itemPart == null) {
			return;
		}
		if (showLargePicture.getIsShowBigPicture()) {
			return;
		} else {
			if (itemPart.dynamicImages != null) {
				itemPart.dynamicImages.touchPress(x, y, event);
			}
			// the home button consumes the touch on pages where it is shown
			if ((xmlID.equals("00")) || (xmlID.equals("401"))
					|| (xmlID.equals("34")) || (xmlID.equals("05"))
					|| (xmlID.equals("38"))
					|| (!this.homeButton.touchPress(x, y, event))) {

				// The top button's result is ignored, so a touch on it still reaches the page
				// elements below.
				if ((xmlID.equals("00")) || (xmlID.equals("34"))
						|| (xmlID.equals("05")) || (xmlID.equals("38"))) {
					this.topButton.touchPress(x, y, event);
				}
				if (itemPart.imageButton != null) {
					// Buttons are tried from the highest index down, and the first one reporting
					// keyPress ends the touch.
					for (int image_i = itemPart.imageButton.length - 1; image_i >= 0; image_i--) {
						if (!itemPart.imageButton[image_i].isPressImage)
							continue;
						itemPart.imageButton[image_i].touchPress(x, y,
								event.getAction(), itemPart);
						if (itemPart.imageButton[image_i].keyPress) {
							// Switching groups releases the old group button and records the new
							// one as current.
							if ((itemPart.imageButton[image_i].isGroup)
									&& (ItemPart.CurrentGroupIDChange)) {

								itemPart.imageButton[ItemPart.CurrentGroupImageButtonID].isGroupPress = false;
								ItemPart.CurrentGroupImageButtonID = (byte) image_i;
								ItemPart.CurrentGroupID = itemPart.imageButton[image_i].groupId;
								ItemPart.CurrentGroupIDChange = false;
							}

							return;
						}
					}
				}

				if (itemPart.text != null) {
					for (int text_i = 0; text_i < itemPart.text.length; text_i++) {
						if (itemPart.text[text_i].isPressText) {
							itemPart.text[text_i].touchPress(x, y,
									event.getAction(), itemPart);
							if (itemPart.text[text_i].keyPress) {
								// Remembers which box drawUI should fill with the keyboard result.
								inputTextId = text_i;

								return;
							}
						}
					}
				}
				if (itemPart.listBox != null) {
					// Every list sees the event, with no early exit.
					for (int list_i = 0; list_i < itemPart.listBox.length; list_i++) {
						itemPart.listBox[list_i].touchPress(x, y,
								event.getAction(), itemPart);
					}
				}
				// DOWN stores the start y and cancels any drag. MOVE starts a drag only after
				// passing line_h: with line_h 10 and start 300, y 289 gives state 1 and y 311
				// gives state 0. UP ends the drag.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (itemPart.movePress) {
						itemPart.movePress = false;
						itemPart.canvas_move_state = -1;
					}
				} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
					itemPart.canvas_src_y = y;
					itemPart.movePress = false;
					itemPart.canvas_move_state = -1;
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					itemPart.canvas_curtw_y = y;

					if ((itemPart.canvas_item_height > itemPart.scrollBar.scroll_Bar_height)
							&& (!itemPart.movePress)) {
						if (itemPart.canvas_curtw_y < itemPart.canvas_src_y
								- BelroTraActivity.line_h) {
							itemPart.canvas_move_state = 1;
							itemPart.movePress = true;
						} else if (itemPart.canvas_curtw_y > itemPart.canvas_src_y
								+ BelroTraActivity.line_h) {
							itemPart.canvas_move_state = 0;
							itemPart.movePress = true;
						}
					}
				}
			}
		}
	}

	/**
	 * Turns the drag state from touchPress into the scroll offset while dragging, and clamps it
	 * once the finger is up.
	 */
	public static void pointerManage(ItemPart itemPart) {
		if (itemPart.movePress) {
			// A change of direction moves the anchor to the current y. A drag that touchPress
			// started upward keeps its anchor: anchor 300, previous offset 50 and current y 260
			// give 50 + 40 = 90.
			if ((itemPart.canvas_curtw_y < itemPart.canvas_src_y)
					&& (itemPart.canvas_move_state != 1)) {
				itemPart.canvas_move_state = 1;
				itemPart.canvas_src_y = itemPart.canvas_curtw_y;
			} else if ((itemPart.canvas_curtw_y > itemPart.canvas_src_y)
					&& (itemPart.canvas_move_state != 0)) {
				itemPart.canvas_move_state = 0;
				itemPart.canvas_src_y = itemPart.canvas_curtw_y;
			} else if ((itemPart.canvas_curtw_y == itemPart.canvas_src_y)
					&& (itemPart.canvas_move_state != -1)) {
				itemPart.canvas_move_state = -1;
			}

			itemPart.canvas_move_y = itemPart.canvas_prew_y
					+ (itemPart.canvas_src_y - itemPart.canvas_curtw_y);
		} else {
			// Adding canvas_win_y on both sides reduces this to a negative offset, which is pulled
			// back to 0.
			if (itemPart.canvas_move_y + itemPart.canvas_win_y < itemPart.canvas_win_y) {
				itemPart.canvas_move_y = 0;
			}

			// Scrolling stops at content height minus visible height, for example 1200 - 800 =
			// 400. Content that fits allows no positive offset at all.
			if (itemPart.canvas_item_height > itemPart.scrollBar.scroll_Bar_height) {
				if (itemPart.canvas_move_y > itemPart.canvas_item_height
						- itemPart.scrollBar.scroll_Bar_height) {
					itemPart.canvas_move_y = itemPart.canvas_item_height
							- itemPart.scrollBar.scroll_Bar_height;
				}
			} else if (itemPart.canvas_move_y > 0) {
				itemPart.canvas_move_y = 0;
			}
			// The settled offset becomes the base that the next drag adds to.
			itemPart.canvas_prew_y = itemPart.canvas_move_y;
		}
	}

	public static final int NO_IMAGE_ID = 80;
	public static final int ALL_COLOR_STAR_ID = 96;
	public static final int NO_COLOR_STAR_ID = 97;
	public static final int HALF_COLOR_STAR_ID = 98;
	/**
	 * Compared with an image button's imgId in readXmlData to find the button that sets the back
	 * target.
	 */
	public static final int BACK_BUTTON = 3;

	/**
	 * Stream image ids index this table, and isImageId checks the bounds first. Some drawables
	 * appear more than once, so different ids can show the same image.
	 */
	static final int[] imgSrcID = { R.drawable.belrotra_bg,
			R.drawable.belrotra_ban_s, R.drawable.belrotra_ban_s_icon1,
			R.drawable.belrotra_ban_s_icon2, R.drawable.belrotra_ban_x,
			R.drawable.belrotra_ban_x2, R.drawable.belrotra_ban_x_icon1,
			R.drawable.belrotra_ban_x_icon2, R.drawable.belrotra_ban_x_icon3,
			R.drawable.belrotra_ban_x_icon4, R.drawable.belrotra_icon_exit,
			R.drawable.belrotra_icon_tab1, R.drawable.belrotra_icon_tab2,
			R.drawable.belrotra_list_frame, R.drawable.belrotra_list_item_bg1,
			R.drawable.belrotra_list_item_bg2,
			R.drawable.belrotra_list_item_bg3, R.drawable.belrotra_ban_enter,
			R.drawable.belrotra_ban_i, R.drawable.belrotra_ban_i_badge,
			R.drawable.belrotra_ban_i_honour, R.drawable.belrotra_ban_i_lv,
			R.drawable.belrotra_ban_i_lv2, R.drawable.belrotra_ban_i_p,
			R.drawable.belrotra_icon_exit2, R.drawable.belrotra_icon_z_challenge,
			R.drawable.belrotra_icon_z_medal, R.drawable.belrotra_icon_z_game,
			R.drawable.belrotra_icon_z_honour,
			R.drawable.belrotra_icon_z_interaction,
			R.drawable.belrotra_icon_z_ranking, R.drawable.belrotra_icon_z_shop,
			R.drawable.belrotra_icon_z_success, R.drawable.belrotra_key_1,
			R.drawable.belrotra_key_1down, R.drawable.belrotra_key_2,
			R.drawable.belrotra_key_2down, R.drawable.belrotra_list_frame,
			R.drawable.belrotra_back, R.drawable.belrotra_ban_i2,
			R.drawable.belrotra_ban_s_icon3, R.drawable.belrotra_logo_1,
			R.drawable.belrotra_logo_2, R.drawable.belrotra_logo_3,
			R.drawable.belrotra_prompt, R.drawable.belrotra_icon_small_challenge,
			R.drawable.belrotra_icon_small_medal, R.drawable.belrotra_icon_small_game,
			R.drawable.belrotra_icon_small_honour,
			R.drawable.belrotra_icon_small_interaction,
			R.drawable.belrotra_icon_small_ranking, R.drawable.belrotra_icon_small_shop,
			R.drawable.belrotra_icon_small_success, R.drawable.belrotra_id,
			R.drawable.belrotra_list_item_bg5, R.drawable.belrotra_arrow2,
			R.drawable.belrotra_loading_1, R.drawable.belrotra_loading_2,
			R.drawable.belrotra_loading_3, R.drawable.belrotra_loading_4,
			R.drawable.belrotra_loading_5, R.drawable.belrotra_loading_6,
			R.drawable.belrotra_loading_7, R.drawable.belrotra_loading_8,
			R.drawable.belrotra_icon_a_a, R.drawable.belrotra_icon_a_hot, 
			R.drawable.belrotra_icon_a_i, R.drawable.belrotra_icon_a_id,
			R.drawable.belrotra_icon_a_mail, R.drawable.belrotra_icon_a_messages,
			R.drawable.belrotra_icon_a_messages2, R.drawable.belrotra_icon_a_mode,
			R.drawable.belrotra_icon_a_name, R.drawable.belrotra_icon_a_new,
			R.drawable.belrotra_icon_a_pingbi, R.drawable.belrotra_icon_a_pohot,
			R.drawable.belrotra_icon_a_r, R.drawable.belrotra_icon_a_score,
			R.drawable.belrotra_icon_a_searches, R.drawable.belrotra_icon_a_warehouse,
			R.drawable.belrotra_pictureback, R.drawable.belrotra_forum_back,
			R.drawable.belrotra_forum_icon_1, R.drawable.belrotra_forum_icon_2,
			R.drawable.belrotra_forum_icon_3, R.drawable.belrotra_forum_icon_4,
			R.drawable.belrotra_forum_icon_5, R.drawable.belrotra_forum_icon_6,
			R.drawable.belrotra_forum_icon_7, R.drawable.belrotra_forum_icon_8,
			R.drawable.belrotra_forum_label, R.drawable.belrotra_ban_s_icon4,
			R.drawable.belrotra_ban_s_icon5, R.drawable.belrotra_ban_s_icon6,
			R.drawable.belrotra_icon_z_medal, R.drawable.belrotra_new1,
			R.drawable.belrotra_star, R.drawable.belrotra_star2,
			R.drawable.belrotra_star3, R.drawable.belrotra_star2_big,
			R.drawable.belrotra_star_big, R.drawable.belrotra_new1,
			R.drawable.belrotra_ban_s_icon1down, R.drawable.belrotra_ban_s_icon2down,
			R.drawable.belrotra_ban_s_icon3down, R.drawable.belrotra_ban_s_icon4down,
			R.drawable.belrotra_ban_s_icon5down, R.drawable.belrotra_ban_s_icon6down,
			R.drawable.belrotra_ban_i_honour2, R.drawable.belrotra_achievement_block,
			R.drawable.belrotra_ad, R.drawable.belrotra_key2_1, 
			R.drawable.belrotra_key2_1down, R.drawable.belrotra_choicedown,
			R.drawable.belrotra_choice, R.drawable.belrotra_icon_z_honour2, 
			R.drawable.belrotra_ban_s_icon7, R.drawable.belrotra_ban_s_icon7down,		
			R.drawable.belrotra_icon_a_allgame,R.drawable.belrotra_icon_a_userlike,
			R.drawable.belrotra_icon_small_help,R.drawable.belrotra_icon_z_help, R.drawable.belrotra_icon_z_discussion,
			R.drawable.belrotra_bg_zq,R.drawable.belrotra_bg_gq, R.drawable.belrotra_bg_sd, R.drawable.belrotra_bg_cj,R.drawable.belrotra_bg_dw,
			R.drawable.belrotra_bg_qr,R.drawable.belrotra_bg_rtj,R.drawable.belrotra_icon_a_success,
			R.drawable.yidong, R.drawable.liantong, R.drawable.dianxin,
			R.drawable.belrotra_new1, R.drawable.belrotra_new1,
			R.drawable.belrotra_new1, R.drawable.belrotra_new1,
			R.drawable.belrotra_new1, R.drawable.belrotra_new1,
			R.drawable.belrotra_new1, R.drawable.belrotra_new1,
			R.drawable.belrotra_new1,
			R.drawable.belrotra_medal_b1_1, R.drawable.belrotra_medal_b1_2,
			R.drawable.belrotra_medal_b1_3, R.drawable.belrotra_medal_b1_4, 
			R.drawable.belrotra_medal_b1_5, R.drawable.belrotra_medal_b1_6,
			R.drawable.belrotra_medal_b1_7, R.drawable.belrotra_medal_b1_8, 
			R.drawable.belrotra_medal_b2_1, R.drawable.belrotra_medal_b2_2,
			R.drawable.belrotra_medal_b2_3, R.drawable.belrotra_medal_b2_4, 
			R.drawable.belrotra_medal_b2_5, R.drawable.belrotra_medal_b2_6,
			R.drawable.belrotra_medal_b2_7, R.drawable.belrotra_medal_b2_8, 
			R.drawable.belrotra_medal_b3_1, R.drawable.belrotra_medal_b3_2,
			R.drawable.belrotra_medal_b3_3, R.drawable.belrotra_medal_b3_4, 
			R.drawable.belrotra_medal_b3_5, R.drawable.belrotra_medal_b3_6, 
			R.drawable.belrotra_medal_b3_7, R.drawable.belrotra_medal_b3_8, 
			R.drawable.belrotra_medal_b4_1, R.drawable.belrotra_medal_b4_2,
			R.drawable.belrotra_medal_b4_3, R.drawable.belrotra_medal_b4_4, 
			R.drawable.belrotra_medal_b4_5, R.drawable.belrotra_medal_b4_6, 
			R.drawable.belrotra_medal_b5_1, R.drawable.belrotra_medal_b5_2,
			R.drawable.belrotra_medal_b5_3, R.drawable.belrotra_medal_b5_4, 
			R.drawable.belrotra_medal_b5_5, R.drawable.belrotra_medal_b5_6,
			R.drawable.belrotra_medal_b6_1, R.drawable.belrotra_medal_b6_2, 
			R.drawable.belrotra_medal_b6_3, R.drawable.belrotra_medal_b6_4,
			R.drawable.belrotra_medal_b6_5, R.drawable.belrotra_medal_b6_6, 
			R.drawable.belrotra_medal_b7_1, R.drawable.belrotra_medal_b7_2,
			R.drawable.belrotra_medal_b7_3, R.drawable.belrotra_medal_b7_4, 
			R.drawable.belrotra_medal_b7_5, R.drawable.belrotra_medal_b7_6, 
			R.drawable.belrotra_medal_b7_7, R.drawable.belrotra_medal_b7_8,
			R.drawable.belrotra_medal_b8_1, R.drawable.belrotra_medal_b8_2, 
			R.drawable.belrotra_medal_b8_3, R.drawable.belrotra_medal_b8_4,
			R.drawable.belrotra_medal_b8_5, R.drawable.belrotra_medal_b8_6, 
			R.drawable.belrotra_medal_b8_7, R.drawable.belrotra_medal_b8_8,
			R.drawable.belrotra_medal_b9_1, R.drawable.belrotra_medal_b9_2, 
			R.drawable.belrotra_medal_b9_3, R.drawable.belrotra_medal_b9_4,
			R.drawable.belrotra_medal_b9_5,R.drawable.belrotra_medal_b9_6, 
			R.drawable.belrotra_medal_b9_7, R.drawable.belrotra_medal_b9_8,
			R.drawable.belrotra_medal_b10_1, R.drawable.belrotra_medal_b10_2, 
			R.drawable.belrotra_medal_b10_3, R.drawable.belrotra_medal_b10_4,
			R.drawable.belrotra_medal_b10_5,R.drawable.belrotra_medal_b10_6, 
			R.drawable.belrotra_medal_b10_7, R.drawable.belrotra_medal_b10_8,
			R.drawable.belrotra_medal_s1_0, R.drawable.belrotra_medal_s1_1, 
			R.drawable.belrotra_medal_s1_2,R.drawable.belrotra_medal_s1_3,
			R.drawable.belrotra_medal_s1_4,R.drawable.belrotra_medal_s1_5, 
			R.drawable.belrotra_medal_s1_6, R.drawable.belrotra_medal_s1_7, 
			R.drawable.belrotra_medal_s1_8,
			R.drawable.belrotra_medal_s2_0, R.drawable.belrotra_medal_s2_1, 
			R.drawable.belrotra_medal_s2_2,R.drawable.belrotra_medal_s2_3,
			R.drawable.belrotra_medal_s2_4,R.drawable.belrotra_medal_s2_5, 
			R.drawable.belrotra_medal_s2_6, R.drawable.belrotra_medal_s2_7, 
			R.drawable.belrotra_medal_s2_8,
			R.drawable.belrotra_medal_s3_0, R.drawable.belrotra_medal_s3_1, 
			R.drawable.belrotra_medal_s3_2,R.drawable.belrotra_medal_s3_3,
			R.drawable.belrotra_medal_s3_4,R.drawable.belrotra_medal_s3_5, 
			R.drawable.belrotra_medal_s3_6, R.drawable.belrotra_medal_s3_7, 
			R.drawable.belrotra_medal_s3_8,
			R.drawable.belrotra_medal_s4_0, R.drawable.belrotra_medal_s4_1, 
			R.drawable.belrotra_medal_s4_2,R.drawable.belrotra_medal_s4_3,
			R.drawable.belrotra_medal_s4_4,R.drawable.belrotra_medal_s4_5, 
			R.drawable.belrotra_medal_s4_6,
			R.drawable.belrotra_medal_s5_0, R.drawable.belrotra_medal_s5_1, 
			R.drawable.belrotra_medal_s5_2,R.drawable.belrotra_medal_s5_3,
			R.drawable.belrotra_medal_s5_4,R.drawable.belrotra_medal_s5_5, 
			R.drawable.belrotra_medal_s5_6,
			R.drawable.belrotra_medal_s6_0, R.drawable.belrotra_medal_s6_1, 
			R.drawable.belrotra_medal_s6_2,R.drawable.belrotra_medal_s6_3,
			R.drawable.belrotra_medal_s6_4,R.drawable.belrotra_medal_s6_5, 
			R.drawable.belrotra_medal_s6_6,
			R.drawable.belrotra_medal_s7_0, R.drawable.belrotra_medal_s7_1, 
			R.drawable.belrotra_medal_s7_2,R.drawable.belrotra_medal_s7_3,
			R.drawable.belrotra_medal_s7_4,R.drawable.belrotra_medal_s7_5, 
			R.drawable.belrotra_medal_s7_6, R.drawable.belrotra_medal_s7_7, 
			R.drawable.belrotra_medal_s7_8,
			R.drawable.belrotra_medal_s8_0, R.drawable.belrotra_medal_s8_1, 
			R.drawable.belrotra_medal_s8_2,R.drawable.belrotra_medal_s8_3,
			R.drawable.belrotra_medal_s8_4,R.drawable.belrotra_medal_s8_5, 
			R.drawable.belrotra_medal_s8_6, R.drawable.belrotra_medal_s8_7, 
			R.drawable.belrotra_medal_s8_8,
			R.drawable.belrotra_medal_s9_0, R.drawable.belrotra_medal_s9_1, 
			R.drawable.belrotra_medal_s9_2,R.drawable.belrotra_medal_s9_3,
			R.drawable.belrotra_medal_s9_4,R.drawable.belrotra_medal_s9_5, 
			R.drawable.belrotra_medal_s9_6, R.drawable.belrotra_medal_s9_7, 
			R.drawable.belrotra_medal_s9_8,
			R.drawable.belrotra_medal_s10_0, R.drawable.belrotra_medal_s10_1, 
			R.drawable.belrotra_medal_s10_2,R.drawable.belrotra_medal_s10_3,
			R.drawable.belrotra_medal_s10_4,R.drawable.belrotra_medal_s10_5, 
			R.drawable.belrotra_medal_s10_6, R.drawable.belrotra_medal_s10_7, 
			R.drawable.belrotra_medal_s10_8



	};

	final static int textSrcID[] = { R.string.mainLabMassage,
			R.string.mainLabHonorNumber, R.string.shengfeng };

	/**
	 * Downloads the remote images of top-level buttons, then those list images that are on screen.
	 * Each URL is set to "null" before fetching, so it is tried only once even when the download
	 * fails. A page load starting midway stops the method.
	 */
	public void loadingImage(ItemPart itemPart) {

		if ((itemPart == null) || (itemPart.imageButton == null))
			return;
		for (int i = 0; i < itemPart.imageButton.length; i++) {
			if (!BelroTraActivity.isOutEvent && (itemPart.imageButton[i] != null)
					&& (!itemPart.imageButton[i].mainImgUrl.equals("null"))
					&& (!itemPart.imageButton[i].mainImgUrl.equals(""))) {
				if (HttpConnect.OPEN_READ_XMLDATA_THREAD) {
					return;
				}
				try {
					// On page "09" the Camera class is told which page and button index the image
					// belongs to.
					if (xmlID.equals("09")) {
						Camera.item = itemPart;
						Camera.listBox_titleList_imageButton_id = i;
					}

					String imgUrl = itemPart.imageButton[i].mainImgUrl;
					itemPart.imageButton[i].mainImgUrl = "null";
					Bitmap img = HttpConnect.getUrlImage(imgUrl,
							itemPart.imageButton[i].img_width,
							itemPart.imageButton[i].img_height);
					if (img != null) {
						itemPart.imageButton[i].mainImg = img;
						// Only buttons with imgId 23 mark an avatar as read, while a failed
						// download clears the mark for any button.
						if (itemPart.imageButton[i].imgId == 23) {
							itemPart.imageButton[i].readAvatar = true;
						}
					} else {
						itemPart.imageButton[i].readAvatar = false;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		if (itemPart.listBox != null) {
			for (int k = 0; k < itemPart.listBox.length; k++) {

				for (int l = 0; l < itemPart.listBox[k].titleNumber; l++) {
					for (int j = 0; j < itemPart.listBox[k].bankNumber[l]; j++) {
						for (int i = 0; i < itemPart.listBox[k].titleList[l][j].imageNumber; i++) {
							if ((!BelroTraActivity.isOutEvent)
									&& (itemPart.listBox[k] != null)
									&& (itemPart.listBox[k].titleList[l][j] != null)
									&& (itemPart.listBox[k].titleList[l][j].imageButton[i] != null)
									&& (itemPart.listBox[k].titleList[l][j].imageButton[i].mainImgUrl != null)
									&& (!itemPart.listBox[k].titleList[l][j].imageButton[i].mainImgUrl
											.equals("null"))
									&& (!itemPart.listBox[k].titleList[l][j].imageButton[i].mainImgUrl
											.equals(""))) {
								// only load images that are currently on screen
								if ((itemPart.listBox[k].titleList[l][j].imageButton[i].img_y - itemPart.canvas_move_y > 0.0F)
										&& (itemPart.listBox[k].titleList[l][j].imageButton[i].img_y
												- itemPart.canvas_move_y < BelroTraActivity.SCREEN_HEIGHT)) {
									// Off-screen list images keep their URL, so a later call made
									// after scrolling can still load them.
									if (HttpConnect.OPEN_READ_XMLDATA_THREAD) {
										return;
									}
									try {
										String imgUrl = itemPart.listBox[k].titleList[l][j].imageButton[i].mainImgUrl;
										itemPart.listBox[k].titleList[l][j].imageButton[i].mainImgUrl = "null";

										Bitmap img = HttpConnect
												.getUrlImage(
														imgUrl,
														itemPart.listBox[k].titleList[l][j].imageButton[i].img_width,
														itemPart.listBox[k].titleList[l][j].imageButton[i].img_height);
										if (img != null) {
											itemPart.listBox[k].titleList[l][j].imageButton[i].mainImg = img;
											if (itemPart.listBox[k].titleList[l][j].imageButton[i].imgId == 23) {
												itemPart.listBox[k].titleList[l][j].imageButton[i].readAvatar = true;
											}
										} else {
											itemPart.listBox[k].titleList[l][j].imageButton[i].readAvatar = false;
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Asks the server for ad images with type "B" and loads them into item.dynamicImages, which
	 * must already exist. Any error, including a missing object, is caught and only logged.
	 */
	public void loadDynamicImages(ItemPart item) {

		if (!BelroTraActivity.isOutEvent) {

			ExternalMethods.dynamicImagesType = "B";
			if (HttpConnect.sendUrl(
					this.r.getString(R.string.callDynamicImages), null,
					HttpConnect.GAME_DYNAMICIMAGES, -1)) {
				try {
					byte isDynamicImages = HttpConnect.dis.readByte();
					if (isDynamicImages == 1) {
						item.dynamicImages.readData(
								HttpConnect.dis,
								StoreSurfaceView.this.r,
								(int) (26.0F * Math.min(
										BelroTraActivity.CHANGE_SCREEN_X,
										BelroTraActivity.CHANGE_SCREEN_Y)));

						item.dynamicImages.LoadImage(this.r);
					} else {
						System.out.println("Advertising Data Lose!!");
					}

					// Closing and clearing the shared stream leaves it free for the next request.
					if (HttpConnect.dis != null) {
						HttpConnect.dis.close();
						HttpConnect.dis = null;
					}
				} catch (Exception e) {
					System.out.println("Advertising Data Error!!");
					e.printStackTrace();
				}

				// The same flags are set whether or not the request worked: this step is switched
				// off and the action-image and scroll-words steps are switched on, so the sequence
				// continues either way.
				HttpConnect.OPEN_GAME_DYNAMICIMAGES_THREAD = false;
				HttpConnect.OPEN_GAME_ACTIONIAMGE_THREAD = true;
				HttpConnect.OPEN_GAME_SCROLLWORDS_THREAD = true;

			} else {

				HttpConnect.OPEN_GAME_DYNAMICIMAGES_THREAD = false;
				HttpConnect.OPEN_GAME_ACTIONIAMGE_THREAD = true;
				HttpConnect.OPEN_GAME_SCROLLWORDS_THREAD = true;

			}
		}
	}
}
