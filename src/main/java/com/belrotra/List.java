/*
 * Builds, draws and handles touches for a vertically scrolling list made of sections, each with an
 * optional title bar, a row template and optional per-row star ratings. init reads the list header
 * and one template Item per section from a DataInputStream, scaling design units by
 * BelroTraActivity's screen factors. loadStreamData then reads per-row values from the same
 * stream, clones each template into titleList, stacks the rows downward from y, and records the
 * total height in isDragHeight. drawList and touchPress shift positions by the ItemPart's
 * screenMove and canvas_move_y and skip rows that are off screen. close releases the buttons, text
 * boxes and star bitmaps the two loaders built.
 */
package com.belrotra;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.DataInputStream;
import java.io.IOException;

public class List {
	/**
	 * Three star bitmaps passed to Library.drawStars; they are loaded only when the stream's
	 * isStar flag is 1 and otherwise stay null.
	 */
	Bitmap[] stars = new Bitmap[3];
	/**
	 * One Stars record per section, indexed like titleList.
	 */
	Stars[] star;
	TextBox[] titleText;//标题名称文本
	/**
	 * Per-section row template read by init; loadStreamData copies its buttons and texts into each
	 * real row, so template coordinates are relative to the row's top.
	 */
	Item[] item;
	/**
	 * Row count per section, read by every row loop; init allocates this array with zeros, so a
	 * section whose count is never filled in gets no rows.
	 */
	short[] bankNumber;//条目个数
	/**
	 * Row height in unscaled design units as read from the stream; loadStreamData multiplies it by
	 * CHANGE_SCREEN_Y when it sizes each row.
	 */
	public short[] bankHeight;//存储条目高度
	ImageButton[] titleImage;//标题背景
	/**
	 * Scaled top of the list; title bars and rows are stacked downward from here.
	 */
	public int y;//设置列表初始Y坐标
	int h=(int)(168*BelroTraActivity.CHANGE_SCREEN_Y);
	boolean isTitle[];//是否有标题
	/**
	 * Scaled height of all title bars plus rows, computed by loadStreamData as the distance from y
	 * to the bottom of the last row.
	 */
	public short isDragHeight;
	byte isStar;//是否有星
	/**
	 * Real rows per section, filled by loadStreamData; init only gives each section a placeholder
	 * one-element array.
	 */
	Item[][] titleList;//列表条目结构
	byte titleNumber;//存储标题栏个数
	boolean isSameHeight;
	public int layer;
	/**
	 * List top saved by init; touchPress ignores touches at or above it and, with an ItemPart,
	 * accepts only touches within the scroll bar height below it.
	 */
	private int statrY;
	/**
	 * Star placement for one section: bankIsStarX and bankIsStarY are the scaled offset inside a
	 * row, and starsNumber and starY hold each row's star count and absolute y once loadStreamData
	 * has run.
	 */
	public static class Stars{
		float bankIsStarX;
		float bankIsStarY;
		byte bankIsStarSetOff;//是否越出边框,便于确定居左 居中 居右还是越出边框
		byte bankIsStar;//条目是否显示星级
		byte[] starsNumber;//存储每个 条目星级 个数
		float[] starY;//存储每个条目y坐标，，以完成拖拽
	}
	/**
	 * One row or row template: an optional background button (Bank), image buttons and text boxes,
	 * each array kept with its count.
	 */
	public static class Item{
		TextBox[] text;
		byte textNumber;
		int Col_RGB;
		ImageButton Bank;
		ImageButton[] imageButton;
		byte imageNumber;
		/**
		 * Releases the background, then each non-null image button and text box; the null checks
		 * let it run on templates, which have no Bank.
		 */
		public void close(){
			if(Bank!=null){
				Bank.close();
			}
			if(imageButton!=null){
				for(int i=0; i<imageButton.length; i++){
					if(imageButton[i]!=null){
						imageButton[i].close();
					}
				}
			}
			if(text!=null){
				for(int i=0; i<text.length; i++){
					if(text[i]!=null){
						text[i].Close();
					}
				}
			}
		}
	}
	public List(){
	}
	/**
	 * Reads the header and each section's title bar, star settings and row template in a fixed
	 * order, so the stream must hold exactly this sequence of shorts, bytes, ints and UTF strings.
	 * Positions and sizes are scaled by CHANGE_SCREEN_X or CHANGE_SCREEN_Y as they are read;
	 * bankHeight is the one value kept unscaled.
	 */
	public void init(DataInputStream is, Resources r) throws IOException{
		// Example: a stored 200 with CHANGE_SCREEN_Y 1.5 gives y 300, truncated to int.
		y=(int)(is.readShort()*BelroTraActivity.CHANGE_SCREEN_Y);
		System.out.println("y----------"+y);
		statrY=y;
		isSameHeight=true;
		titleNumber=is.readByte();
		System.out.println("titleNumber----------"+titleNumber);
		layer=is.readShort();
		System.out.println("----------"+layer);
		isStar=is.readByte();//1表示有星级
		System.out.println("isStar----------"+isStar);
		// Each star icon is scaled to 23 design units on both axes.
		if(isStar==1){
			stars[0]=BitmapFactory.decodeResource(r, R.drawable.belrotra_star);
			stars[0]=Library.zoomBitmap(stars[0], 23*BelroTraActivity.CHANGE_SCREEN_X, 23*BelroTraActivity.CHANGE_SCREEN_Y);
			stars[1]=BitmapFactory.decodeResource(r, R.drawable.belrotra_star3);
			stars[1]=Library.zoomBitmap(stars[1], 23*BelroTraActivity.CHANGE_SCREEN_X, 23*BelroTraActivity.CHANGE_SCREEN_Y);
			stars[2]=BitmapFactory.decodeResource(r, R.drawable.belrotra_star2);
			stars[2]=Library.zoomBitmap(stars[2], 23*BelroTraActivity.CHANGE_SCREEN_X, 23*BelroTraActivity.CHANGE_SCREEN_Y);
		}
		//根据条目个数及标题个数，分配内存
		titleText=new TextBox[titleNumber];
		// With zero sections every array is empty and the section loop below does nothing.
		titleImage=new ImageButton[titleNumber];
		isTitle=new boolean[titleNumber];
		item=new Item[titleNumber];
		bankNumber=new short[titleNumber];
		bankHeight=new short[titleNumber];
		star=new Stars[titleNumber];
		titleList=new Item[titleNumber][1];
		for(int i=0; i<titleNumber; i++){
			// Any value other than 1 means the section has no title bar, and none of the title
			// fields are present in the stream.
			byte istitle=is.readByte();
			System.out.println("istitle----------"+istitle);
			if(istitle==1){
				isTitle[i]=true;
			}else{
				isTitle[i]=false;
			}
			if(isTitle[i]){//是否有标题栏
				titleImage[i]=new ImageButton();
				titleImage[i].img_x=0;
				// Provisional y; loadStreamData resets it once the heights of earlier sections are
				// known.
				titleImage[i].img_y=y;
				titleImage[i].img_width=BelroTraActivity.SCREEN_WIDTH;
				titleImage[i].img_height=is.readShort()*BelroTraActivity.CHANGE_SCREEN_Y;
				System.out.println("----------"+titleImage[i].img_height);
				titleImage[i].mainImg=BitmapFactory.decodeResource(r, R.drawable.belrotra_list_item_bg5);
				titleImage[i].mainImg=Library.zoomBitmap(titleImage[i].mainImg, titleImage[i].img_width, titleImage[i].img_height);
				titleImage[i].selectImg=null;
				titleImage[i].drawFunc=0;
				titleImage[i].isPressImage=false;
				titleImage[i].isDrag=1;
				titleText[i]=new TextBox();
				int size=(int)(is.readShort()*BelroTraActivity.CHANGE_SCREEN_X);
				System.out.println("----------"+size);
				titleText[i].setTextSize(size);
				titleText[i].textBox_x=is.readShort()*BelroTraActivity.CHANGE_SCREEN_X;
				System.out.println("----------"+titleText[i].textBox_x);
				// Title text y is stored relative to the title bar here and made absolute in
				// loadStreamData.
				titleText[i].textBox_y=is.readShort()*BelroTraActivity.CHANGE_SCREEN_Y;			
				System.out.println("----------"+titleText[i].textBox_y);
				titleText[i].width=(int)(is.readShort()*BelroTraActivity.CHANGE_SCREEN_X);
				System.out.println("----------"+titleText[i].width);
				titleText[i].height=(int)(is.readShort()*BelroTraActivity.CHANGE_SCREEN_Y);
				System.out.println("----------"+titleText[i].height);
				titleText[i].setBoxSize(titleText[i].width, titleText[i].height);
				String str=is.readUTF();
				System.out.println("----------"+str);
				titleText[i].setString(str);
				titleText[i].setDefaultColor(Color.WHITE);
				titleText[i].drawFunc=0;
				titleText[i].isDrag=1;	
			}
			// Kept in design units; scaling happens when each row is created.
			bankHeight[i]=is.readShort();
			star[i]=new Stars();
			star[i].bankIsStar=is.readByte();
			// The star offset and alignment byte appear in the stream only when this flag is 1.
			if(star[i].bankIsStar==1){
				star[i].bankIsStarX=is.readShort()*BelroTraActivity.CHANGE_SCREEN_X;
				star[i].bankIsStarY=is.readShort()*BelroTraActivity.CHANGE_SCREEN_Y;
				star[i].bankIsStarSetOff=is.readByte();
			}
			item[i]=new Item();
			item[i].imageNumber=is.readByte();
			System.out.println("imageNumber----------"+item[i].imageNumber);
			item[i].imageButton=new ImageButton[item[i].imageNumber];
			for(int j=0; j<item[i].imageNumber; j++){
				item[i].imageButton[j]=new ImageButton();
				item[i].imageButton[j].img_x=is.readShort()*BelroTraActivity.CHANGE_SCREEN_X;
				System.out.println("img_x----------"+item[i].imageButton[j].img_x);
				item[i].imageButton[j].img_y=is.readShort()*BelroTraActivity.CHANGE_SCREEN_Y;
				System.out.println("img_y----------"+item[i].imageButton[j].img_y);
				item[i].imageButton[j].img_width=is.readShort()*BelroTraActivity.CHANGE_SCREEN_X;
				System.out.println("img_width----------"+item[i].imageButton[j].img_width);
				item[i].imageButton[j].img_height=is.readShort()*BelroTraActivity.CHANGE_SCREEN_Y;
				System.out.println("img_height----------"+item[i].imageButton[j].img_height);
				// imgId indexes StoreSurfaceView.imgSrcID; the value -110 tells loadStreamData to
				// read a separate id for each row instead.
				item[i].imageButton[j].imgId=is.readShort();
				System.out.println("imgId----------"+item[i].imageButton[j].imgId);
				int selImgId=is.readShort();
				System.out.println("selImgId----------"+selImgId);
				// Any negative selImgId means no pressed-state image; otherwise the drawable is
				// decoded and scaled to the button size.
				if(selImgId>-1){
					item[i].imageButton[j].selectImg=BitmapFactory.decodeResource(r, StoreSurfaceView.imgSrcID[selImgId]);
					item[i].imageButton[j].selectImg=Library.zoomBitmap(item[i].imageButton[j].selectImg, item[i].imageButton[j].img_width, item[i].imageButton[j].img_height);
				}else{
					item[i].imageButton[j].selectImg=null;
				}
				item[i].imageButton[j].drawFunc=is.readByte();
				item[i].imageButton[j].isLightOutSide=is.readByte();
				System.out.println("isLightOutSide+++++++++++++++"+item[i].imageButton[j].isLightOutSide);
				item[i].imageButton[j].LightOutSideR=is.readByte();
				System.out.println("LightOutSideR+++++++++++++++"+item[i].imageButton[j].LightOutSideR);
				item[i].imageButton[j].LightOutSideCol=is.readInt();
				item[i].imageButton[j].isRectCorner=is.readByte();
				System.out.println("isRectCorner+++++++++++++++"+item[i].imageButton[j].isRectCorner);
				item[i].imageButton[j].rectCornerR=is.readByte();
				System.out.println("rectCornerR++++++++++++++"+item[i].imageButton[j].rectCornerR);
				// A mainImgUrl or nextScreenUrl equal to "-110" likewise marks a value that
				// loadStreamData reads for each row.
				item[i].imageButton[j].mainImgUrl=is.readUTF();
				System.out.println("PlayPlusActivityImgUrl+++++++++++++++"+item[i].imageButton[j].mainImgUrl);
				item[i].imageButton[j].selImgUrl=is.readUTF();
				System.out.println("+++++++++++++++"+item[i].imageButton[j].selImgUrl);
				item[i].imageButton[j].nextScreenUrl=is.readUTF();//跳转记录
				System.out.println("++++++++++++++++"+item[i].imageButton[j].nextScreenUrl);
			}
			item[i].textNumber=is.readByte();
			System.out.println("----------"+item[i].textNumber);
			item[i].text=new TextBox[item[i].textNumber];
			for(int j=0; j<item[i].textNumber; j++){
				item[i].text[j]=new TextBox();
				item[i].text[j].textBox_x=is.readShort()*BelroTraActivity.CHANGE_SCREEN_X;
				System.out.println("----------"+item[i].text[j].textBox_x);
				item[i].text[j].textBox_y=is.readShort()*BelroTraActivity.CHANGE_SCREEN_Y;
				System.out.println("----------"+item[i].text[j].textBox_y);
				item[i].text[j].width=(int)(is.readShort()*BelroTraActivity.CHANGE_SCREEN_X);
				item[i].text[j].height=(int)(is.readShort()*BelroTraActivity.CHANGE_SCREEN_Y);
				item[i].text[j].textSize=(int)(is.readShort()*BelroTraActivity.CHANGE_SCREEN_X);
				System.out.println("----------"+item[i].text[j].textSize);
				item[i].text[j].str=is.readUTF();
				System.out.println("----------"+item[i].text[j].str);
				item[i].text[j].drawFunc=is.readByte();
				// Col_RGB is overwritten for every text, so it ends up holding the last text's
				// color, while each text box keeps its own color through setDefaultColor.
				item[i].Col_RGB=is.readInt();
				System.out.println("----------"+item[i].Col_RGB);
				item[i].text[j].setDefaultColor(item[i].Col_RGB);
				item[i].text[j].anchor=is.readByte();
			}
		}
	}
	/**
	 * Must run after init and after bankNumber holds the row counts. For each row it reads, in
	 * order: the row link, an optional package name, per-row image ids and urls, optional
	 * challenge or big-picture codes, each text's data through TextBox.initdata, and a star count.
	 * sy walks down the list so each title, row and star gets an absolute y.
	 */
	public void loadStreamData(DataInputStream is, Resources r) throws IOException{//初始化条目jump,及陆续读取文本信息
		// Example at scale 1: y 200, one titled section 60 high and two rows of bankHeight 100 put
		// the title at 200 and the rows at 260 and 360, giving isDragHeight 260.
		int sy=y;
		int start_y=y;
		for(int i=0; i<titleNumber; i++){
			if(isTitle[i]){
				titleImage[i].img_y=sy;//标题栏起始y位置
				// Adds the bar's y to the relative offset from init, so running this method a
				// second time would shift the title text down again.
				titleText[i].textBox_y=titleImage[i].img_y+titleText[i].textBox_y;//实际标题文字起始y位置
				sy+=titleImage[i].img_height;
			}
			if(star[i].bankIsStar==1){
				star[i].starsNumber=new byte[bankNumber[i]];
				star[i].starY=new float[bankNumber[i]];
			}
			titleList[i]=new Item[bankNumber[i]];
			for(int j=0; j<bankNumber[i]; j++){
				titleList[i][j]=new Item();
				titleList[i][j].Bank=new ImageButton();
				titleList[i][j].Bank.img_x=0;
				titleList[i][j].Bank.img_y=sy;
				titleList[i][j].Bank.img_width=BelroTraActivity.SCREEN_WIDTH;
				titleList[i][j].Bank.img_height=bankHeight[i]*BelroTraActivity.CHANGE_SCREEN_Y;
				titleList[i][j].Bank.isPressImage=true;
				titleList[i][j].Bank.isDrag=1;
				titleList[i][j].Bank.nextScreenUrl=is.readUTF();				
				// Only for these xmlID values, and for some of them only in section 1, does each
				// row carry an extra UTF package name; other screens leave gameAppName untouched.
				if(StoreSurfaceView.xmlID.equals("39")||StoreSurfaceView.xmlID.equals("40")||
						(StoreSurfaceView.xmlID.equals("60")&&i==1)||(StoreSurfaceView.xmlID.equals("71")&&i==1)||StoreSurfaceView.xmlID.equals("74")
						||StoreSurfaceView.xmlID.equals("75")||(StoreSurfaceView.xmlID.equals("96")&&i==1)||
						StoreSurfaceView.xmlID.equals("102")){
					titleList[i][j].Bank.gameAppName=is.readUTF();
					System.out.println("titleList[i][j].Bank.gameAppName===============>>"+
							titleList[i][j].Bank.gameAppName);
				}				
				// The first row gets a negative shadow offset and the last row a positive one; a
				// one-row section passes both checks and keeps the last row's offset of 5.
				if(j==0){
					titleList[i][j].Bank.isLightOutSide=1;
					titleList[i][j].Bank.LightOutSideR=-5;
					titleList[i][j].Bank.LightOutSideCol=-12434878;
				}
				if(j==bankNumber[i]-1){
					titleList[i][j].Bank.isLightOutSide=1;
					titleList[i][j].Bank.LightOutSideR=5;
					titleList[i][j].Bank.LightOutSideCol=-12434878;
				}
				titleList[i][j].imageNumber=item[i].imageNumber;
				titleList[i][j].imageButton=new ImageButton[titleList[i][j].imageNumber];
				for(int k=0; k<titleList[i][j].imageNumber; k++){
					titleList[i][j].imageButton[k]=new ImageButton();
					// A template id of -110 means this row supplies its own image id from the
					// stream.
					if(item[i].imageButton[k].imgId==-110){
						titleList[i][j].imageButton[k].imgId=is.readShort();
						System.out.println("titleList[i][j].imageButton[k].imgId===="+
								">>"+titleList[i][j].imageButton[k].imgId);
					}else{
						titleList[i][j].imageButton[k].imgId=item[i].imageButton[k].imgId;
					}
					titleList[i][j].imageButton[k].drawFunc=item[i].imageButton[k].drawFunc;
					titleList[i][j].imageButton[k].img_x=item[i].imageButton[k].img_x;
					// Template coordinates are relative to the row, so the row's top sy is added.
					titleList[i][j].imageButton[k].img_y=sy+item[i].imageButton[k].img_y;
					titleList[i][j].imageButton[k].img_width=item[i].imageButton[k].img_width;
					titleList[i][j].imageButton[k].img_height=item[i].imageButton[k].img_height;
					titleList[i][j].imageButton[k].isPressImage=item[i].imageButton[k].isPressImage;
					titleList[i][j].imageButton[k].mainImg=item[i].imageButton[k].mainImg;
					titleList[i][j].imageButton[k].selectImg=item[i].imageButton[k].selectImg;
					titleList[i][j].imageButton[k].isDrag=1;
					titleList[i][j].imageButton[k].isLightOutSide=item[i].imageButton[k].isLightOutSide;
					titleList[i][j].imageButton[k].LightOutSideR=item[i].imageButton[k].LightOutSideR;
					
					titleList[i][j].imageButton[k].LightOutSideCol=item[i].imageButton[k].LightOutSideCol;
					titleList[i][j].imageButton[k].isRectCorner=item[i].imageButton[k].isRectCorner;
					titleList[i][j].imageButton[k].rectCornerR=item[i].imageButton[k].rectCornerR;
					if(item[i].imageButton[k].mainImgUrl.equals("-110")){
						titleList[i][j].imageButton[k].mainImgUrl=is.readUTF();
						System.out.println("img===>>"+titleList[i][j].imageButton[k].mainImgUrl);
					}else{
						titleList[i][j].imageButton[k].mainImgUrl=item[i].imageButton[k].mainImgUrl;
					}
					
					// A per-row link of "challengeGame" is followed in the stream by two more UTF
					// codes.
					if(item[i].imageButton[k].nextScreenUrl.equals("-110")){
							titleList[i][j].imageButton[k].nextScreenUrl=is.readUTF();
							if(titleList[i][j].imageButton[k].nextScreenUrl.equals("challengeGame")){
								titleList[i][j].imageButton[k].gameChallengeCode=is.readUTF();
								titleList[i][j].imageButton[k].gameModelCode=is.readUTF();
							}							
					}else{
						titleList[i][j].imageButton[k].nextScreenUrl=item[i].imageButton[k].nextScreenUrl;
					}
					// Negative ids leave the button with no main image.
					if(titleList[i][j].imageButton[k].imgId>-1){
						titleList[i][j].imageButton[k].mainImg=BitmapFactory.decodeResource(r, StoreSurfaceView.imgSrcID[titleList[i][j].imageButton[k].imgId]);
						titleList[i][j].imageButton[k].mainImg=Library.zoomBitmap(titleList[i][j].imageButton[k].mainImg, titleList[i][j].imageButton[k].img_width, titleList[i][j].imageButton[k].img_height);
					}else{
						titleList[i][j].imageButton[k].mainImg=null;
					}					
					// Any button whose link is "bigPicture", whether it came from the row or from
					// the template, reads one more UTF code for each row.
					if(titleList[i][j].imageButton[k].nextScreenUrl.equals("bigPicture")){
						titleList[i][j].imageButton[k].bigPictureUserCode=is.readUTF();
					}
					// Draw modes 0 and 3 get rounded corners when isRectCorner is 1, applied to
					// the main image and to the pressed image copied from the template.
					if(titleList[i][j].imageButton[k].drawFunc==0||titleList[i][j].imageButton[k].drawFunc==3){
						
						if(titleList[i][j].imageButton[k].mainImg!=null){
							titleList[i][j].imageButton[k].mainImg=Library.zoomBitmap(titleList[i][j].imageButton[k].mainImg, titleList[i][j].imageButton[k].img_width, titleList[i][j].imageButton[k].img_height);
							if(titleList[i][j].imageButton[k].isRectCorner==1){//1 图片变为圆角图片	
								titleList[i][j].imageButton[k].mainImg=Library.getRoundedCornerBitmap(titleList[i][j].imageButton[k].mainImg, titleList[i][j].imageButton[k].rectCornerR);
							}
						}
						if(titleList[i][j].imageButton[k].selectImg!=null){
							if(titleList[i][j].imageButton[k].isRectCorner==1){
								titleList[i][j].imageButton[k].selectImg=Library.getRoundedCornerBitmap(titleList[i][j].imageButton[k].selectImg, titleList[i][j].imageButton[k].rectCornerR);
							}
						}
					}
					// The literal string "null" as a link marks a non-pressable button, which
					// touchPress then skips.
					if(titleList[i][j].imageButton[k].nextScreenUrl.equals("null")){
						titleList[i][j].imageButton[k].isPressImage=false;
					}else{
						titleList[i][j].imageButton[k].isPressImage=true;
					}
					
					titleList[i][j].imageButton[k].keyPress=false;
				}
				titleList[i][j].textNumber=item[i].textNumber;
				titleList[i][j].text=new TextBox[titleList[i][j].textNumber];
				for(int k=0; k<titleList[i][j].textNumber; k++){
					titleList[i][j].text[k]=new TextBox();
					titleList[i][j].text[k].textBox_x=item[i].text[k].textBox_x;
					titleList[i][j].text[k].textBox_y=sy+item[i].text[k].textBox_y;
					System.out.println("///////////////////////////////////===>>"+item[i].text[k].textSize);
					titleList[i][j].text[k].setTextSize(item[i].text[k].textSize);
					titleList[i][j].text[k].width=item[i].text[k].width;
					titleList[i][j].text[k].height=item[i].text[k].height;
					titleList[i][j].text[k].str=item[i].text[k].str;
					// The row text starts out showing the template string, and initdata below may
					// replace it.
					titleList[i][j].text[k].text=titleList[i][j].text[k].str;
					titleList[i][j].text[k].drawFunc=item[i].text[k].drawFunc;
					titleList[i][j].text[k].setDefaultColor(item[i].text[k].getCurrentColor());
					titleList[i][j].text[k].isDrag=1;
					titleList[i][j].text[k].anchor=item[i].text[k].anchor;
					// initdata reads more data from the same stream, so its reads fall between
					// this row's image data and its star count.
					titleList[i][j].text[k].initdata(is, r);
				}
				if(star[i].bankIsStar==1){//计算星位置
					star[i].starsNumber[j]=is.readByte();
					// The star y is the row top plus the section's star offset.
					star[i].starY[j]=sy+star[i].bankIsStarY;
				}
				// Advancing by the scaled row height places the next row directly below this one.
				sy+=titleList[i][j].Bank.img_height;
			}
		}
		isDragHeight=(short)(sy-start_y);
	}
	/**
	 * Draws the visible sections; the ItemPart's screenMove shifts everything horizontally and
	 * canvas_move_y scrolls vertically, and with a null ItemPart both are zero.
	 */
	public void drawList(Canvas canvas, ItemPart item){
		int len=0;
		int move_y=0;
		if(item!=null){
			len=item.screenMove;//当前canvas在屏幕的移动量
			move_y=item.canvas_move_y;
		}
		Paint mPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setStyle(Paint.Style.FILL);	
		for(int i=0; i<titleNumber; i++){
			// Title bars are drawn only for sections with at least one row; only the first and
			// last sections get a shadow, with offsets -5 and 5, and a single section gets only
			// the first.
			if(isTitle[i]&&bankNumber[i]>0){
				if(i==0){
					Library.drawShadow(canvas, len+titleImage[i].img_x, titleImage[i].img_y-move_y, titleImage[i].img_width, titleImage[i].img_height, 5, 0, -5, -12434878);
				}else if(i==titleNumber-1){
					Library.drawShadow(canvas, len+titleImage[i].img_x, titleImage[i].img_y-move_y, titleImage[i].img_width, titleImage[i].img_height, 5, 0, 5, -12434878);
				}
				titleImage[i].drawImage(canvas, item);
				titleText[i].drawText(canvas, item);
			}
			for(int j=0; j<bankNumber[i]; j++){
			// A row is drawn only while part of it can be on screen: its scrolled top must be
			// below SCREEN_HEIGHT's bound and more than one row height above zero. Example: height
			// 100, img_y 500 and move_y 560 give -60, so the row is still drawn.
			if((titleList[i][j].Bank.img_y-move_y>-titleList[i][j].Bank.img_height)
				&&(titleList[i][j].Bank.img_y-move_y<BelroTraActivity.SCREEN_HEIGHT)){
				if(titleList[i][j].Bank.isLightOutSide==1){
					Library.drawShadow(canvas, len+titleList[i][j].Bank.img_x, titleList[i][j].Bank.img_y-move_y, titleList[i][j].Bank.img_width, titleList[i][j].Bank.img_height, Math.abs(titleList[i][j].Bank.LightOutSideR), 0, titleList[i][j].Bank.LightOutSideR, titleList[i][j].Bank.LightOutSideCol);
				}	
				mPaint.setColor(Color.BLACK);
				// A full black rectangle goes down first; the fill drawn over it starts 1 pixel to
				// the right and ends 2 pixels short, leaving a black left edge and bottom line.
				canvas.drawRect(len+titleList[i][j].Bank.img_x, titleList[i][j].Bank.img_y-move_y, len+titleList[i][j].Bank.img_x+titleList[i][j].Bank.img_width, titleList[i][j].Bank.img_y-move_y+titleList[i][j].Bank.img_height, mPaint);
				
				// A pressed row is highlighted only when its link is not empty; otherwise rows
				// alternate between two greys by even or odd index.
				if(titleList[i][j].Bank.keyPress&&!(titleList[i][j].Bank.nextScreenUrl.equals(""))){
					mPaint.setColor(0xff45cfff);
					canvas.drawRect(1+(len+titleList[i][j].Bank.img_x), titleList[i][j].Bank.img_y-move_y, len+titleList[i][j].Bank.img_x+titleList[i][j].Bank.img_width, titleList[i][j].Bank.img_y-move_y+titleList[i][j].Bank.img_height-2, mPaint);
				}else{
					if(j%2==0){
						mPaint.setColor(0xfff2f2f2);
						canvas.drawRect(1+(len+titleList[i][j].Bank.img_x), titleList[i][j].Bank.img_y-move_y, len+titleList[i][j].Bank.img_x+titleList[i][j].Bank.img_width, titleList[i][j].Bank.img_y-move_y+titleList[i][j].Bank.img_height-2, mPaint);
					}else if(j%2==1){
						mPaint.setColor(0xffd8d8d8);
						canvas.drawRect(1+(len+titleList[i][j].Bank.img_x), titleList[i][j].Bank.img_y-move_y, len+titleList[i][j].Bank.img_x+titleList[i][j].Bank.img_width, titleList[i][j].Bank.img_y-move_y+titleList[i][j].Bank.img_height-2, mPaint);
					}
				}
				for(int k=0; k<titleList[i][j].imageNumber; k++){
					titleList[i][j].imageButton[k].drawImage(canvas, item);
				}
				for(int k=0; k<titleList[i][j].textNumber; k++){			
					titleList[i][j].text[k].drawText(canvas, item);
				}
				// Stars use the section's x offset and each row's precomputed starY.
				if (star[i].bankIsStar==1){
					Library.drawStars(canvas, stars, len+star[i].bankIsStarX, star[i].starY[j]-move_y, star[i].bankIsStarSetOff, star[i].starsNumber[j]);
				}
			}
			}
		}
	}
	/**
	 * Sends a touch first to the pressable image buttons of visible rows, then to the row
	 * backgrounds, and returns on the first one that reports keyPress, so one touch activates at
	 * most one target. Touches must lie below statrY and, when an ItemPart is given, above statrY
	 * plus its scroll bar height.
	 */
	public void touchPress(int x, int y, int type, final ItemPart item){
		int screenMove=0;
		int move_y=0;
		if(item!=null){
			screenMove=item.screenMove;
			move_y=item.canvas_move_y;
		}
		for(int i=0; i<titleNumber; i++){
			for(int j=0; j<bankNumber[i]; j++){
				for(int k=0; k<titleList[i][j].imageNumber; k++){
					if(y>statrY&&titleList[i][j].Bank.img_y-move_y>-titleList[i][j].Bank.img_height
							&&titleList[i][j].Bank.img_y-move_y<BelroTraActivity.SCREEN_HEIGHT){
						if((item==null||y<item.scrollBar.scroll_Bar_height+statrY)&&titleList[i][j].imageButton[k].isPressImage){
							titleList[i][j].imageButton[k].touchPress(x, y, type, item);
							if(titleList[i][j].imageButton[k].keyPress){
								return;
							}							
						}						
					}
				}
			}
		}
		for(int i=0; i<titleNumber; i++){
			for(int j=0; j<bankNumber[i]; j++){
				if(y>statrY
						&&(titleList[i][j].Bank.img_y-move_y>-titleList[i][j].Bank.img_height)
						&&(titleList[i][j].Bank.img_y-move_y<BelroTraActivity.SCREEN_HEIGHT)
						&&(item==null||y<item.scrollBar.scroll_Bar_height+statrY)){
					
					// A pressed row passes its state to the next screen: a "sendSMS" link copies
					// the second text into PhoneBook.phoneNumber, so such rows need at least two
					// texts, and gameAppName becomes StoreSurfaceView.packageName.
					titleList[i][j].Bank.touchPress(x, y, type, item);
					if(titleList[i][j].Bank.keyPress){
						if (titleList[i][j].Bank.nextScreenUrl.equals("sendSMS")) PhoneBook.phoneNumber = titleList[i][j].text[1].text;
						StoreSurfaceView.packageName=titleList[i][j].Bank.gameAppName;
						if(StoreSurfaceView.packageName!=null){
							//查找当前包名对应的序号
							StoreSurfaceView.versionNameID=-1;
							// versionNameID stays -1 when the package is not in
							// ShareItemInfo.strPackageName; otherwise it takes the first matching
							// index.
							for(int k=0;k<ShareItemInfo.strPackageName.length;k++){
								if(ShareItemInfo.strPackageName[k].equals(StoreSurfaceView.packageName)){									
									StoreSurfaceView.versionNameID=k;
									break;
								}
							}
						}	
						return;
					}
				}
			}
		}
	}
	/**
	 * Closes the title bars, title texts, templates and rows, then recycles the star bitmaps and
	 * sets them to null so a second call skips them.
	 */
	public void close(){
		if(titleImage!=null){
			for(int i=0; i<titleImage.length; i++){
				if(titleImage[i]!=null){
					titleImage[i].close();
				}
			}
		}
		if(titleText!=null){
			for(int i=0; i<titleText.length; i++){
				if(titleText[i]!=null){
					titleText[i].Close();
				}
			}
		}
		if(item!=null){
			for(int i=0; i<item.length; i++){
				if(item[i]!=null){
					item[i].close();
				}
			}	
		}
		if(titleList!=null){
			for(int i=0; i<titleList.length; i++){
				for(int j=0; j<titleList[i].length; j++){
					if(titleList[i][j]!=null){
						titleList[i][j].close();
					}
				}
			}
		}
		if(stars!=null){
			for(int i=0; i<stars.length; i++){
				if(stars[i]!=null){
					stars[i].recycle();
					stars[i]=null;
				}
			}
		}
	}
}
