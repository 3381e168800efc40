/*
 * Reads one button's description from a binary layout stream, prepares its bitmaps, draws it in
 * one of six modes and acts on touches. init must run first: it reads the fields in a fixed order,
 * scales the coordinates by the activity's screen factors, and resizes or rounds the images to fit
 * the mode. drawImage and touchPress both lower the vertical position by the owning ItemPart's
 * scroll when the button is draggable. They share the keyPress flag: a press inside the bounds
 * sets it, and the release acts on nextScreenUrl and then clears it. close recycles the bitmaps
 * and leaves the URL fields as Java null.
 */
package com.belrotra;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Region;
import android.net.Uri;
import android.util.Log;

import java.io.DataInputStream;
import java.io.IOException;

public class ImageButton {
	
	
	/**
	 * Values of drawFunc as read from the stream. Only 0 to 5 select a drawing branch; any other
	 * value draws at most the optional outer shadow and skips all resizing in init.
	 */
	public static final int DRAW_FUNC1 = 0;
	public static final int DRAW_FUNC2 = 1;
	public static final int DRAW_FUNC3 = 2;
	public static final int DRAW_FUNC4 = 3;
	public static final int DRAW_FUNC5 = 4;
	public static final int DRAW_FUNC6 = 5;
	
	/**
	 * mainImg is decoded only when the stream id is non-negative, then resized in init for modes
	 * 0, 3, 4 and 5. drawImage stops after the shadow when it is null.
	 */
	public Bitmap mainImg;
	public Bitmap selectImg;
	
	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	
	/**
	 * Index into StoreSurfaceView.imgSrcID, where a negative value means no main image. It is also
	 * compared with StoreSurfaceView.BACK_BUTTON on release, and three fixed ids make mode 0 draw
	 * filled rectangles instead of the bitmap.
	 */
	int imgId;
	/**
	 * Position and size in screen pixels: the stream's short values times CHANGE_SCREEN_X or
	 * CHANGE_SCREEN_Y. For example, a stored x of 100 with a factor of 1.5 gives 150.
	 */
	float img_x = 0;
	float img_y = 0;
	float img_org_x = 0;
	float img_org_y = 0;
	float img_width = 0;
	float img_height = 0;
	public int layer = 0;
	public byte drawFunc = DRAW_FUNC1;
	/**
	 * When 1, the button scrolls with its ItemPart: both drawing and hit testing use img_y minus
	 * canvas_move_y.
	 */
	public byte isDrag = 0;
	public short isDragHeight = 0;
	/**
	 * When 1, drawImage first paints an outer shadow through Library.drawShadow, passing
	 * LightOutSideR and its absolute value along with LightOutSideCol.
	 */
	public byte isLightOutSide = 0;
	public byte LightOutSideR = 0;
	public int LightOutSideCol = 0;
	/**
	 * When 1, init rounds the corners of the resized images with radius rectCornerR, which is read
	 * as one signed byte (-128 to 127).
	 */
	byte isRectCorner;
	float rectCornerR;
	/**
	 * The literal text "null" is the no-value marker in these URL fields, distinct from a Java
	 * null.
	 */
	public String mainImgUrl = "null";
	public String selImgUrl = "null";
	/**
	 * Besides a page link, this field can hold an action keyword such as exit, group or
	 * gameDownload, matched exactly in touchPress. Links that contain certain alert= codes go to a
	 * confirmation dialog instead.
	 */
	public String nextScreenUrl = "null";						//跳转屏幕的URL
	/**
	 * Set in init: false only when nextScreenUrl is the text "null".
	 */
	public boolean isPressImage = false;						//有没有设置按钮被点击后换图的属性
	/**
	 * Set by a press inside the bounds and cleared at the end of every release event, whether or
	 * not the release acted.
	 */
	public boolean keyPress = false;
	public String gameAppName;
	public int nextScreenID = 0;
	public Long nextScreenGameID = 0l;
	String gameChallengeCode;								//下一界面是挑战确认界面时，记录游戏挑战码
	String gameModelCode;
	String gameDownloadUrl;									//游戏下载路径
	/**
	 * The rating value that the page160f action sends, but only while ItemPart.getPage106Num is
	 * still 0.
	 */
	byte page106updata;
	/**
	 * The bigPicture action does nothing unless this is true.
	 */
	boolean readAvatar = false;
	String bigPictureUserCode = "null";
	/**
	 * Consumes, in this exact order: main and selected image ids, x, y, width and height, layer
	 * (all shorts); drawFunc and isDrag (bytes); drag height (short); shadow flag and radius
	 * (bytes); shadow colour (int); corner flag and radius (bytes); then three UTF strings.
	 * Changing the order or a width shifts every later field, including those of whatever is read
	 * next from the same stream.
	 */
	public void init(DataInputStream is, Resources r, ItemPart itemPart)throws IOException{

		//按钮的主图片
		imgId = is.readShort();
		System.out.println("imgID+++++++++++"+imgId);
		// A negative id leaves mainImg unset, so it stays null on a new button.
		if(imgId >= 0)
			mainImg = BitmapFactory.decodeResource(r, StoreSurfaceView.imgSrcID[imgId]);
		if(mainImg == null){
			System.out.println("BelroTraActivityImage is null!!");
		}else{
			System.out.println("BelroTraActivityImage isn't null!!");
		}
		
		//按钮的选择图片
		short selId = is.readShort();
		System.out.println("selId++++++++++++++++"+selId);
		if(selId >= 0)
			selectImg = BitmapFactory.decodeResource(r, StoreSurfaceView.imgSrcID[selId]);
		
		// Each coordinate is scaled on its own axis, so a 40x40 stored box on factors 1.5 and 2.0
		// becomes 60x80.
		img_x = is.readShort() * BelroTraActivity.CHANGE_SCREEN_X;
		System.out.println("img_x+++++++++++++++"+img_x);
		img_y = is.readShort() * BelroTraActivity.CHANGE_SCREEN_Y;
		System.out.println("img_y+++++++++++++++"+img_y);
		img_width = is.readShort() * BelroTraActivity.CHANGE_SCREEN_X;
		System.out.println("img_width+++++++++++++++"+img_width);
		img_height = is.readShort() * BelroTraActivity.CHANGE_SCREEN_Y;
		System.out.println("img_height+++++++++++++++"+img_height);
		layer = is.readShort();
		System.out.println("layer+++++++++++++++"+layer);
		// Read as a signed byte, so stored values above 127 become negative and match no mode.
		drawFunc = is.readByte();
		System.out.println("drawFunc+++++++++++++++"+drawFunc);
		isDrag = is.readByte();
		System.out.println("+++++++++++++++"+isDrag);
		isDragHeight = is.readShort();
		System.out.println("+++++++++++++++"+isDragHeight);
		//阴影效果的属性读取
		isLightOutSide = is.readByte();
		System.out.println("+++++++++++++++"+isLightOutSide);
		LightOutSideR = is.readByte();
		System.out.println("+++++++++++++++"+LightOutSideR);
		LightOutSideCol = is.readInt();
		isRectCorner = is.readByte();
		System.out.println("+++++++++++++++"+isRectCorner);
		rectCornerR = is.readByte();
		System.out.println("++++++++++++++"+rectCornerR);
		
		// readUTF expects a two-byte length followed by modified UTF-8, as written by
		// DataOutputStream.writeUTF.
		mainImgUrl = is.readUTF();
		System.out.println("PlayPlusActivityImgUrl+++++++++++++++"+mainImgUrl);
		selImgUrl = is.readUTF();
		System.out.println("+++++++++++++++"+selImgUrl);
		nextScreenUrl = is.readUTF();
		System.out.println("++++++++++++++++"+nextScreenUrl);
		//group读取
		if(nextScreenUrl.equals("group")){
			isGroup = true;
			if(ItemPart.group == 0){
				isGroupPress = true;
			}else{
				isGroupPress = false;
			}
			groupId = ItemPart.group++;
		}
		
		//绘制的模式为普通按钮、带阴影效果的按钮、叠加选择图的按钮、点击之后图片放大的按钮
		if(drawFunc == DRAW_FUNC1 || drawFunc == DRAW_FUNC4 || drawFunc == DRAW_FUNC5 || drawFunc == DRAW_FUNC6){
			if(imgId >= 0){
				System.out.println(img_width+"<<===="+">>"+img_height);
				mainImg = Library.zoomBitmap(mainImg, img_width, img_height);
				// Rounding runs after zooming, so the radius applies to the final pixel size.
				if(isRectCorner == 1){
					mainImg = Library.getRoundedCornerBitmap(mainImg, rectCornerR);
				}
			}
			if(selId >= 0){
				if(drawFunc == DRAW_FUNC6){
					selectImg = Library.zoomBitmap(selectImg, 1.2f * img_width, 1.2f * img_height);
				}else{
					selectImg = Library.zoomBitmap(selectImg, img_width, img_height);
				}
				if(isRectCorner == 1){
					selectImg = Library.getRoundedCornerBitmap(selectImg, rectCornerR);
				}
			}
		}
		//按钮类型为9宫格的时候，如果屏幕宽度是320，图片大小改为48*48
		if(drawFunc == DRAW_FUNC2 && BelroTraActivity.SCREEN_WIDTH == 320){
			mainImg = Library.zoomBitmap(mainImg, 48, 48);
		}
		//判断没有跳转链接的时候按钮不显示点击效果
		if(nextScreenUrl.equals("null")){
			isPressImage = false;
		}else{
			isPressImage = true;
		}
		keyPress = false;
		
	}
	
	 /**
	  * isGroup marks a member of a group radio set. For such buttons isGroupPress, set in
	  * touchPress, replaces keyPress as the pressed state in mode 0 drawing.
	  */
	 boolean isGroup;
	 boolean isGroupPress;
	 byte groupId;
	/**
	 * Draws at img_x shifted by the ItemPart's horizontal screenMove, and at img_y minus its
	 * vertical scroll when draggable. A null item leaves both offsets at 0.
	 */
	public void drawImage(Canvas canvas, ItemPart item){
		int canvas_move_y = 0;
		if(item != null){
			canvas_move_y = item.canvas_move_y;
		}
		
		int screenMove = 0;
		if(item != null){
			screenMove = item.screenMove;
		}
		
		float y = img_y;
		if(isDrag == 1)
			y -= canvas_move_y;
		
		// REPLACE discards any clip left on the canvas by earlier drawing and sets it to the full
		// screen.
		canvas.clipRect(0, 0, BelroTraActivity.SCREEN_WIDTH, BelroTraActivity.SCREEN_HEIGHT, Region.Op.REPLACE);
		
		if(y < -img_height && y > BelroTraActivity.SCREEN_HEIGHT)
			return;
		
		if(isLightOutSide == 1){
			// The shadow box is 5 px wider on each side: a button at x 20 with width 100 gets a
			// shadow from 15 to 125.
			Library.drawShadow(canvas, screenMove + (img_x - 5), y , img_width + 10, img_height, Math.abs(LightOutSideR), 0, LightOutSideR, LightOutSideCol);
		}
		
		//主图片为空时候按钮不会显示
		if(mainImg == null){
			// Returning here, after the shadow, means a button with no main image can still show
			// its shadow.
			return;
		}
		// Mode 0 draws the pressed look when pressed and selectImg exists and nextScreenUrl is not
		// empty. Otherwise it falls back to the unpressed look.
		if(drawFunc == DRAW_FUNC1){//普通按钮
			if(isGroup){
				if(!isGroupPress){
					if(mainImg != null){
						// These three ids draw flat rectangles: black one pixel taller, then a
						// light grey fill over it, which leaves a one-pixel black line at the
						// bottom. Id 15 uses the darker grey.
						if(imgId == 14 || imgId == 15 || imgId == 18){
							Library.drawFillRect(canvas, Color.BLACK, screenMove + img_x, y, screenMove + img_x + img_width, y + img_height + 1);
							int col = 0xFFF2F2F2;
							if(imgId == 15){
								col = 0xFFD8D8D8;
							}
							Library.drawFillRect(canvas, col, screenMove + img_x, y, screenMove + img_x + img_width, y + img_height);
						}else{
							canvas.drawBitmap(mainImg, screenMove + img_x, y, paint);
						}
					}
				}else{
					if(selectImg != null && !nextScreenUrl.equals("")){
						System.out.println("select image not null!");
						canvas.drawBitmap(selectImg, screenMove + img_x, y, paint);
					}else{
						System.out.println("select image is null!");
						if(mainImg != null){
							if(imgId == 14 || imgId == 15 || imgId == 18){
								Library.drawFillRect(canvas, Color.BLACK, screenMove + img_x, y, screenMove + img_x + img_width, y + img_height + 1);
								int col = 0xFFF2F2F2;
								if(imgId == 15){
									col = 0xFFD8D8D8;
								}
								Library.drawFillRect(canvas, col, screenMove + img_x, y, screenMove + img_x + img_width, y + img_height);
							}else{
								canvas.drawBitmap(mainImg, screenMove + img_x, y, paint);
							}
						}
					}
				}
			}else{
				if(!keyPress){
					if(mainImg != null){
						if(imgId == 14 || imgId == 15 || imgId == 18){
							Library.drawFillRect(canvas, Color.BLACK, screenMove + img_x, y, screenMove + img_x + img_width, y + img_height + 1);
							int col = 0xFFF2F2F2;
							if(imgId == 15){
								col = 0xFFD8D8D8;
							}
							Library.drawFillRect(canvas, col, screenMove + img_x, y, screenMove + img_x + img_width, y + img_height);
						}else{
							canvas.drawBitmap(mainImg, screenMove + img_x, y, paint);
						}
					}
				}else{
					if(selectImg != null && !nextScreenUrl.equals("")){
						System.out.println("select image not null!");
						canvas.drawBitmap(selectImg, screenMove + img_x, y, paint);
					}else{
						System.out.println("select image is null!");
						if(mainImg != null){
							if(imgId == 14 || imgId == 15 || imgId == 18){
								Library.drawFillRect(canvas, Color.BLACK, screenMove + img_x, y, screenMove + img_x + img_width, y + img_height + 1);
								int col = 0xFFF2F2F2;
								if(imgId == 15){
									col = 0xFFD8D8D8;
								}
								Library.drawFillRect(canvas, col, screenMove + img_x, y, screenMove + img_x + img_width, y + img_height);
							}else{
								canvas.drawBitmap(mainImg, screenMove + img_x, y, paint);
							}
						}
					}
				}
			}
			
		}else if(drawFunc == DRAW_FUNC2){//九宫格
			// Mode 1 hands the whole box to Library.drawNineFrame rather than drawing the bitmap
			// at its own size.
			if(mainImg != null)
			Library.drawNineFrame(canvas, paint, mainImg, screenMove + img_x, y, img_width, img_height);
		}else if(drawFunc == DRAW_FUNC3){//图片背景随意效果
			if(mainImg != null)
			Library.drawBackGrand(canvas, paint, mainImg, screenMove + img_x, y, img_width, img_height);
		}else if(drawFunc == DRAW_FUNC4){//带阴影效果的按钮
			if(mainImg != null){
				// Mode 3 draws a fixed grey shadow of offset 2 under the bitmap, separate from the
				// optional outer shadow above.
				Library.drawShadow(canvas, screenMove + img_x, y, img_width, img_height, 2, 2, 2, Color.rgb(80, 80, 80));
				canvas.drawBitmap(mainImg, screenMove + img_x, y, paint);
			}
		}else if(drawFunc == DRAW_FUNC5){//按下时在主图上叠加选择图
			// Mode 4 always draws the main image and lays the selected one on top while pressed.
			if(mainImg != null)
				canvas.drawBitmap(mainImg, screenMove + img_x, y, paint);
			if(keyPress){
				if(selectImg != null)
					canvas.drawBitmap(selectImg, screenMove + img_x, y, paint);
			}
		}else if(drawFunc == DRAW_FUNC6){//点击之后图片放大效果
			if(keyPress){
				// While pressed with no selected image, mode 5 draws nothing at all.
				if(selectImg == null)
					return;
				// Centres the larger image over the main one: with widths 120 and 100, (20 >> 1)
				// moves it 10 px left, and likewise upward for height.
				canvas.drawBitmap(selectImg, screenMove + img_x - ((selectImg.getWidth() - mainImg.getWidth()) >> 1), y -((selectImg.getHeight() - mainImg.getHeight()) >> 1), paint);
			}else{
				if(mainImg != null)
					canvas.drawBitmap(mainImg, screenMove + img_x, y, paint);
			}
		}
	}	
	
	/**
	 * type 0 is a press and type 1 a release; other values are ignored. itemPart is dereferenced
	 * whenever isDrag is 1 and on every release. The hit test uses strict bounds, so a box at x 10
	 * with width 50 accepts only x from 11 to 59.
	 */
	public void touchPress(int x, int y, int type, ItemPart itemPart){
		//图片移动判断
		float imgy = img_y; 
		if(isDrag == 1)
			imgy -= itemPart.canvas_move_y;
		
		if(type == 0){
			if(x > img_x && x < img_x + img_width && y > imgy && y < imgy + img_height){
				keyPress = true;
				// Pressing an unselected group button selects it and raises
				// ItemPart.CurrentGroupIDChange; pressing an already selected one changes nothing.
				if(isGroup){
					if(!isGroupPress){
						isGroupPress = true;
						ItemPart.CurrentGroupIDChange = true;
				}
				
				}
			}
		}else if(type == 1){
			// Acts only when the press started on this button, the release is still inside it, and
			// the ItemPart's canvas_move_state is -1.
			if(keyPress && itemPart.canvas_move_state == -1){
				if(x > img_x && x < img_x + img_width && y > imgy && y < imgy + img_height){
					System.out.println("nextScreenUrl===>>"+nextScreenUrl);
					
					// Both the empty string and the text "null" mean no action.
					if(!nextScreenUrl.equals("null") && !nextScreenUrl.equals("")){
						
						//带alert参数的链接先弹出二次确认框
						if(nextScreenUrl.indexOf("alert=91") != -1 ||
								nextScreenUrl.indexOf("alert=921") != -1 ||
								nextScreenUrl.indexOf("alert=922") != -1 ||
								nextScreenUrl.indexOf("alert=93") != -1 ||
								nextScreenUrl.indexOf("alert=951") != -1 ||
								nextScreenUrl.indexOf("alert=952") != -1 ||
								nextScreenUrl.indexOf("alert=96") != -1 ||
								nextScreenUrl.indexOf("alert=60") != -1 || 
								nextScreenUrl.indexOf("alert=98") != -1 ||
								nextScreenUrl.indexOf("alert=14101") != -1 ){
							String warnning = BelroTraActivity.instance.getString(R.string.warning_string18);
							if(nextScreenUrl.indexOf("alert=91") != -1){
								warnning = BelroTraActivity.instance.getString(R.string.warning_string13);
							}else if(nextScreenUrl.indexOf("alert=921") != -1){
								warnning = BelroTraActivity.instance.getString(R.string.warning_string14);
							}else if(nextScreenUrl.indexOf("alert=922") != -1){
								warnning = BelroTraActivity.instance.getString(R.string.warning_string15);
							}else if(nextScreenUrl.indexOf("alert=60") != -1){
								warnning = BelroTraActivity.instance.getString(R.string.warning_string16);
							}else if(nextScreenUrl.indexOf("alert=98") != -1){
								warnning = BelroTraActivity.instance.getString(R.string.warning_string17);
							}else if(nextScreenUrl.indexOf("alert=93") != -1){
								warnning = BelroTraActivity.instance.getString(R.string.warning_string13);
							}else if(nextScreenUrl.indexOf("alert=951") != -1){
								warnning = BelroTraActivity.instance.getString(R.string.warning_string20);
							}else if(nextScreenUrl.indexOf("alert=952") != -1){
								warnning = BelroTraActivity.instance.getString(R.string.warning_string15);
							}else if(nextScreenUrl.indexOf("alert=96") != -1){
								warnning = BelroTraActivity.instance.getString(R.string.warning_string20);
							}else if(nextScreenUrl.indexOf("alert=14101") != -1){
								warnning = BelroTraActivity.instance.getString(R.string.warning_string14);
							}
							BelroTraActivity.instance.stroeSurfaceView.secondaryConfirmationFrame(warnning, nextScreenUrl);
						}else if(nextScreenUrl.equals("gameDownload")){//打开下载链接
							// When gameDownloadUrl is the text "null", a warning opens instead of
							// an intent.
							String url = gameDownloadUrl;
							if(!url.equals("null")){
								try{
									// A value containing "belrotra" with no scheme is taken as a
									// package name for the app market detail intent. Anything else
									// is opened as a URI with ACTION_VIEW in a new task. If no
									// activity can take the intent, the exception is logged and
									// nothing else happens.
									if(url.toLowerCase().indexOf("belrotra") != -1 && url.indexOf("://") == -1){
										String action = "com.huawei.appmarket.intent.action.AppDetail"; // 调用华为应用市场客户端，打开指定应用的详情界面
										Intent intent = new Intent();
										intent.putExtra("APP_PACKAGENAME", url);
										intent.setAction(action);
										BelroTraActivity.instance.startActivity(intent);
									}else{
										Intent intent = new Intent(Intent.ACTION_VIEW);
										intent.addCategory("android.intent.category.DEFAULT");
										intent.setData(Uri.parse(url));
										intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										BelroTraActivity.instance.startActivity(intent);
									}
									
								}catch (Exception e) {
									Log.e("down load errer!!", "");
								}
							}else{
								BelroTraActivity.instance.stroeSurfaceView.openWarningFrame(BelroTraActivity.instance.getResources().getString(R.string.warning_string23));
							}
						}else if(nextScreenUrl.equals("gotoCamera")){
							Intent intent = new Intent(BelroTraActivity.instance, Camera.class); 
							BelroTraActivity.instance.startActivity(intent);
						}else if(nextScreenUrl.equals("bigPicture")){//显示别人的头像大图
							// Stores the user code on HttpConnect for the large-picture request
							// and turns on the big-picture overlay.
							if(readAvatar){
								HttpConnect.getBigPictureUserCode = bigPictureUserCode;//getBigPictureUserCode:传递一个数据给获取头像大图接口
								StoreSurfaceView.showLargePicture.setIsShowBigPicture(true);
							}
						}else if(nextScreenUrl.equals("challengeGame")){//点击打开游戏
							// Copies the codes into shared statics, sends the accept request and
							// reads the reply from HttpConnect.dis. Result 1 marks the challenge
							// game, finishes this activity and opens the model through the
							// listener, leaving loadstate true. Result 0 shows the server's
							// message. A send or read failure shows warning_string22.
							ExternalMethods.gameChallengeCode = gameChallengeCode;
							HttpConnect.gameModelCode = gameModelCode;
							StoreSurfaceView.loadstate = true;
							if(HttpConnect.sendUrl(BelroTraActivity.instance.getResources().getString(R.string.acceptChallenge), null, HttpConnect.ACCEPT_CHALLENGE, -1)){
								try{
									byte results = HttpConnect.dis.readByte();
									if(results == 1){
										ExternalMethods.setChallengeGame(true);
										ExternalMethods.gotoMenu = true;
										BelroTraActivity.instance.finish();
										ExternalMethods.challengeListener.openGameModel(gameModelCode);
									}else if(results == 0){
										StoreSurfaceView.loadstate = false;
										BelroTraActivity.instance.stroeSurfaceView.openWarningFrame(HttpConnect.dis.readUTF());
									}
									HttpConnect.dis.close();
									HttpConnect.dis = null;
								}catch(Exception e){
									e.printStackTrace();
									StoreSurfaceView.loadstate = false;
									BelroTraActivity.instance.stroeSurfaceView.openWarningFrame(BelroTraActivity.instance.getResources().getString(R.string.warning_string22));
								}
							}else{
								StoreSurfaceView.loadstate = false;
								BelroTraActivity.instance.stroeSurfaceView.openWarningFrame(BelroTraActivity.instance.getResources().getString(R.string.warning_string22));
							}
						}else if(nextScreenUrl.equals("confirmChallenge")){//同意挑战
							// Sends the ItemPart's collected input and sets quitBelroTra before
							// the request; a failed send resets it and shows warning_string9.
							HttpConnect.httpInputString = StoreSurfaceView.getInputString(itemPart);
							StoreSurfaceView.quitBelroTra = true;
							if(HttpConnect.sendUrl(BelroTraActivity.instance.getResources().getString(R.string.confirmChallenge), null, HttpConnect.GAME_CHALLENGE, -1)){
								try{
									// Both result values finish the activity; only an IOException
									// keeps it open and resets quitBelroTra.
									byte results = HttpConnect.dis.readByte();
									if(results == 1){
										ExternalMethods.showPrompt(BelroTraActivity.instance.getString(R.string.warning_string8));
										ExternalMethods.isGotoChallengeMap = false;
									}else if(results == 0){
										ExternalMethods.showPrompt(BelroTraActivity.instance.getString(R.string.warning_string9));
									}
									HttpConnect.dis.close();
									HttpConnect.dis = null;
									BelroTraActivity.instance.finish();
								}catch (IOException e) {
									e.printStackTrace();
									StoreSurfaceView.quitBelroTra = false;
									ExternalMethods.showPrompt(BelroTraActivity.instance.getString(R.string.warning_string9));
								}
							}else{
								StoreSurfaceView.quitBelroTra = false;
								ExternalMethods.showPrompt(BelroTraActivity.instance.getString(R.string.warning_string9));
							}
						}else if(nextScreenUrl.equals("recommendedGames")){//推荐游戏
							// Both result codes show a message sent by the server. For 0, a
							// message equal to warning_string7 opens the register frame instead of
							// a warning.
							StoreSurfaceView.loadstate = true;
							if(HttpConnect.sendUrl(BelroTraActivity.instance.getResources().getString(R.string.recommendedGames), null, HttpConnect.RECOMMENDED_GAMES, -1)){
								try{
									byte results = HttpConnect.dis.readByte();
									String str;
									if(results == 1){
										BelroTraActivity.instance.stroeSurfaceView.openWarningFrame(HttpConnect.dis.readUTF());
									}else if(results == 0){
										str = HttpConnect.dis.readUTF();
										if(str.equals(BelroTraActivity.instance.getString(R.string.warning_string7))){
											BelroTraActivity.instance.stroeSurfaceView.openRegisterFrame(str);
										}else{
											BelroTraActivity.instance.stroeSurfaceView.openWarningFrame(str);
										}
									}
									StoreSurfaceView.loadstate = false;
									HttpConnect.dis.close();
									HttpConnect.dis = null;
								}catch (IOException e) {
									e.printStackTrace();
									StoreSurfaceView.loadstate = false;
									BelroTraActivity.instance.stroeSurfaceView.openWarningFrame(BelroTraActivity.instance.getString(R.string.warning_string10));
								}
							}else{
								StoreSurfaceView.loadstate = false;
								BelroTraActivity.instance.stroeSurfaceView.openWarningFrame(BelroTraActivity.instance.getString(R.string.warning_string10));
							}
						}else if(nextScreenUrl.equals("inputComplete")){//用户信息注册
							// The reply layout depends on StoreSurfaceView.xmlID. For 94 or 06 a
							// prompt comes before userId, gameId and the next link; for 04, 33 or
							// 100 one comes after the link. Reading in another order would assign
							// the wrong strings. Success loads the page data, swaps itemPartState
							// between A and B and sets the forward move state.
							StoreSurfaceView.loadstate = true;
							HttpConnect.httpInputString = StoreSurfaceView.getInputString(itemPart);
							if(HttpConnect.sendUrl(BelroTraActivity.instance.getResources().getString(R.string.inputComplete), null, HttpConnect.STORE_INPUT, -1)){
								try{
									byte results = HttpConnect.dis.readByte();
									if(results == 1){
										if(StoreSurfaceView.xmlID.equals("94") || StoreSurfaceView.xmlID.equals("06")){
											String str = HttpConnect.dis.readUTF();
											ExternalMethods.showPrompt(str);
										}   
										ExternalMethods.userId = HttpConnect.dis.readUTF();											//获取用户userId码
										ExternalMethods.gameId = HttpConnect.dis.readUTF();
										StoreSurfaceView.isBack = false;
										StoreSurfaceView.linkXmlUrl = HttpConnect.dis.readUTF();										//获取跳转页面
										
										if(StoreSurfaceView.xmlID.equals("04") || StoreSurfaceView.xmlID.equals("33") || StoreSurfaceView.xmlID.equals("100")){
											String str = HttpConnect.dis.readUTF();
											ExternalMethods.showPrompt(str);
										}
										HttpConnect.readXmlData();
										if(StoreSurfaceView.itemPartState == StoreSurfaceView.ITEM_PART_STATE_A)
											StoreSurfaceView.itemPartState = StoreSurfaceView.ITEM_PART_STATE_B;
										else if(StoreSurfaceView.itemPartState == StoreSurfaceView.ITEM_PART_STATE_B)
											StoreSurfaceView.itemPartState = StoreSurfaceView.ITEM_PART_STATE_A;
										StoreSurfaceView.itemPartMoveState = StoreSurfaceView.ITEM_PART_MOVE_STATE_FORNT;
									}else{
										BelroTraActivity.instance.stroeSurfaceView.openWarningFrame(HttpConnect.dis.readUTF());
									}
								}catch (IOException e) {
									e.printStackTrace();
									BelroTraActivity.instance.stroeSurfaceView.openWarningFrame(BelroTraActivity.instance.getResources().getString(R.string.warning_string4));
								}
								StoreSurfaceView.loadstate = false;
							}else{
								StoreSurfaceView.loadstate = false;
								BelroTraActivity.instance.stroeSurfaceView.openWarningFrame(BelroTraActivity.instance.getResources().getString(R.string.warning_string4));
							}
						}else if(nextScreenUrl.equals("exit")){
							// Clears isDown, calls the listener's gotoMenu once if it was
							// requested, and sets quitBelroTra. It then repeats
							// initGameUserAchievement until that returns true, and only then
							// finishes the activity.
							if(StoreSurfaceView.isDown){
								StoreSurfaceView.isDown = false;
							}
							if(ExternalMethods.gotoMenu){
								ExternalMethods.challengeListener.gotoMenu();
								ExternalMethods.gotoMenu = false;
							}
							StoreSurfaceView.quitBelroTra = true;
							//返回主界面前，初始化成就
							 while(!ExternalMethods.initGameUserAchievement(BelroTraActivity.instance));
							BelroTraActivity.instance.finish();
						}else if(nextScreenUrl.equals("noEnter")){
							// noEnter and group take the click without acting, so they never fall
							// through to the page-link branch; group selection already happened on
							// press.
							System.out.println("noEnter!!");
						}else if(nextScreenUrl.equals("exitPhoneBook")){
							PhoneBook.instance.finish();
						}else if(nextScreenUrl.equals("group")){
							
						}else if(nextScreenUrl.equals("page160f")){		//发送游戏的评分数
							// Only the first rating is sent: once getPage106Num is non-zero, later
							// clicks do nothing.
							if(ItemPart.getPage106Num == 0){
								ItemPart.getPage106Num  = page106updata;			//本次游戏评分数获取
								StoreSurfaceView.ratingResults = ItemPart.getPage106Num;	//通过此接口，传递评分数字给服务器
								HttpConnect.sendUrl(BelroTraActivity.instance.getResources().getString(R.string.gameRating), null, HttpConnect.GAME_RATING, -1);
							}
						}else if(nextScreenUrl.equals("sendSMS")){
							//请求短信内容
							if(HttpConnect.sendUrl(BelroTraActivity.instance.getResources().getString(R.string.requestSmsWord), null, HttpConnect.SMS_WORD_REQUEST, -1)){
								// A successful send can still leave dis null, and that case also
								// shows warning_string1.
								if(HttpConnect.dis != null){
									try{
										// Result 1 stores the SMS text, replacing empty text with
										// a fixed placeholder, and sets initAlert so the phone
										// book view shows it; any other result shows
										// warning_string1.
										byte results = HttpConnect.dis.readByte();
										if(results == 1){
											PhoneBook.SMSContent = HttpConnect.dis.readUTF();
											if(PhoneBook.SMSContent.equals("")){
												PhoneBook.SMSContent = "SMSContent is null!";
											}
											PhoneBookSurfaceView.initAlert = true;
										}else{
											ExternalMethods.showPrompt(BelroTraActivity.instance.getResources().getString(R.string.warning_string1));
										}
										HttpConnect.dis.close();
										HttpConnect.dis = null;
									}catch(Exception e){
										e.printStackTrace();
										ExternalMethods.showPrompt(BelroTraActivity.instance.getResources().getString(R.string.warning_string1));
									}
								}else{
									ExternalMethods.showPrompt(BelroTraActivity.instance.getResources().getString(R.string.warning_string1));
								}
							}else{
								ExternalMethods.showPrompt(BelroTraActivity.instance.getResources().getString(R.string.warning_string1));
							}
							
						}else if(nextScreenUrl.equals("nextPage") || nextScreenUrl.equals("previousPage")){
							// Both keywords set LoadingTime to 100; upOrDown is 0 for previous and
							// 1 for next.
							PhoneBookSurfaceView.LoadingTime = 100;
							if(nextScreenUrl.equals("previousPage"))
								PhoneBook.upOrDown = 0;
							else if(nextScreenUrl.equals("nextPage"))
								PhoneBook.upOrDown = 1;
						}else if(nextScreenUrl.equals("gotoPhoneBook")){
							Intent intent = new Intent(BelroTraActivity.instance, PhoneBook.class); 
							BelroTraActivity.instance.startActivity(intent);
						}
						else{
							// Any other value is a page link. A button whose imgId equals
							// BACK_BUTTON marks the move as going back. The link becomes
							// linkXmlUrl, itemPartState swaps between A and B, and the forward
							// move state is set.
							if(imgId == StoreSurfaceView.BACK_BUTTON){
								StoreSurfaceView.isBack = true;
							}else{
								StoreSurfaceView.isBack = false;
							}
							HttpConnect.readXmlData();
							StoreSurfaceView.linkXmlUrl = nextScreenUrl;
							if(StoreSurfaceView.itemPartState == StoreSurfaceView.ITEM_PART_STATE_A){
								StoreSurfaceView.itemPartState = StoreSurfaceView.ITEM_PART_STATE_B;
							}else if(StoreSurfaceView.itemPartState == StoreSurfaceView.ITEM_PART_STATE_B){
								StoreSurfaceView.itemPartState = StoreSurfaceView.ITEM_PART_STATE_A;
							}
							StoreSurfaceView.itemPartMoveState = StoreSurfaceView.ITEM_PART_MOVE_STATE_FORNT;
						}
					}
				}
			}
			// Cleared on every release, including one outside the box or while canvas_move_state
			// isn't -1, so dragging off the button cancels the click.
			keyPress = false;
		}
	}
	
	/**
	 * Recycles both bitmaps and nulls them so drawImage stops after the shadow. The URL fields
	 * become Java null rather than the "null" marker.
	 */
	public void close(){
		if(mainImg != null){
			mainImg.recycle();
			mainImg = null;
		}
		if(selectImg != null){
			selectImg.recycle();
			selectImg = null;
		}
		nextScreenUrl = null;
		mainImgUrl = null;
		selImgUrl = null;
	}
	
}
