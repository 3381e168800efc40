/*
 * Holds one page layer of the store screen: its widget arrays, star and level-bar bitmaps,
 * vertical scroll-window values and a horizontal offset, screenMove, that slides the layer on or
 * off screen. forward() and retreat() move screenMove by MOVE_SPEED per call toward the end that
 * screenMoveState names, clamp it there and set moveStop. close() recycles the layer's bitmaps and
 * closes its child widgets. The static fields are shared by every layer instance.
 */
package com.belrotra;

import android.graphics.Bitmap;

public class ItemPart {
	Bitmap[] starsImage = new Bitmap[3];	
	public static byte CurrentGroupID ;
	//用于判断当前组是否有改变
	public static boolean CurrentGroupIDChange;
	public static byte group;
	byte isStar;
	byte starNum;
	byte isStarDrag;
	/**
	 * Slide directions, named by screenMove's start and end offsets. forward() only clamps for 1
	 * and 2, where the offset rises, and retreat() only clamps for 3 and 4, where it falls.
	 */
	public static final byte ZERO_TO_SCREENWIDTH = 1;
	public static final byte NEGATIVE_SCREENWIDTH_TO_ZERO = 2;
	public static final byte ZERO_TO_NEGATIVE_SCREENWIDTH = 3;
	public static final byte SCREENWIDTH_TO_ZERO = 4;
	/**
	 * Horizontal offset in pixels: 0 is on screen, and +SCREEN_WIDTH or -SCREEN_WIDTH is fully off
	 * screen to one side.
	 */
	public int screenMove;
	public boolean movePress=false;
	public byte screenMoveState;
	/**
	 * Set once a slide reaches its end; retreat() only steps while it is false.
	 */
	boolean moveStop;

	int star_offset;
	float star_x;
	float star_y;

	/**充值等级条部分**/
	float levelBar_x;
	float levelBar_y;
	float levelBar_h;
	float levelBar_w;
	float levelBar_leftOffset;
	float levelBar_rightOffset;
	int levelBar_level;
	int levelBar_levelChangeNumber;
	int levelBar_levelBasicNumber;
	float levelBar_wordSize;
	Bitmap levelBar_backImg;
	Bitmap levelBar_frontImg;
	
	public float canvas_win_y;
	public byte canvas_move_state=-1;
	public int canvas_prew_y;
	public int canvas_curtw_y;
	public int canvas_item_height;
	/**
	 * Default vertical window bounds of -40 and 40.
	 */
	public int canvas_win_top_y = -40;
	public int canvas_win_bottom_y = 40;
	public int canvas_move_y;
	public int canvas_src_y;
	public final byte MOVE_SPEED = 32;
	FullRect[] fullRect;
	ImageButton[] imageButton;//图片按钮	
	List[] listBox;	
	TextBox[] text;	
    InsertDynamicImages dynamicImages;
    ScrollBar scrollBar;
    
	public static byte page_106;
	public static byte getPage106Num;//获得red5种类号
	public static byte CurrentGroupImageButtonID;
	
	public int layerNumber;

	/**
	 * Adds 32 on each call whatever the state, but only clamps in states 1 and 2. Example with a
	 * width of 480 in state 2: from -480, fifteen calls reach exactly 0, which is not > 0, so a
	 * sixteenth call (32) is needed to clamp back to 0 and set moveStop.
	 */
	public void forward()
	{	
		screenMove += MOVE_SPEED;
		//判断图层跳转的层数
		if(screenMoveState == ZERO_TO_SCREENWIDTH)
		{
			//设置图层滚动暂停
			if (screenMove > BelroTraActivity.SCREEN_WIDTH) {				
				screenMove = BelroTraActivity.SCREEN_WIDTH;
				moveStop = true;
			}
		}
		//判断图层跳转的层数
		else if(screenMoveState == NEGATIVE_SCREENWIDTH_TO_ZERO)
		{
			//设置图层滚动暂停
			if (screenMove > 0) {
				screenMove = 0;
				moveStop = true;
			}
		}
	}
	
	/**
	 * Mirror of forward(). Example in state 4 with a width of 480: from 480, the sixteenth call
	 * gives -32 < 0, which is clamped to 0 and stops the slide.
	 */
	public void retreat()
	{	
		if(moveStop==false)
		{
			screenMove -= MOVE_SPEED;
			//判断图层跳转的层数
			if(screenMoveState == ZERO_TO_NEGATIVE_SCREENWIDTH)
			{
					//设置图层滚动暂停
					if (screenMove < -BelroTraActivity.SCREEN_WIDTH) {
						screenMove = -BelroTraActivity.SCREEN_WIDTH;
						moveStop = true;
					}	
			}
				//判断图层跳转的层数
			else if(screenMoveState == SCREENWIDTH_TO_ZERO)
			{
					//设置图层滚动暂停
					if (screenMove < 0) {
						screenMove = 0;
						moveStop = true;
				}
			}	
		}			
	}
	/**
	 * Recycled bitmaps can no longer be drawn, so the layer must not be rendered after this call;
	 * the references are nulled so a second close() skips them.
	 */
	public void close()
	{
		//释放充值等级条
		if (levelBar_backImg!=null) {
			levelBar_backImg.recycle();
			levelBar_backImg = null;
		}
		if (levelBar_frontImg!=null) {
			levelBar_frontImg.recycle();
			levelBar_frontImg = null;
		}
		
//		释放图片
		if (starsImage != null) {
			for (int i = 0; i < starsImage.length; i++) {
				if (starsImage[i]!=null) {
					starsImage[i].recycle();
					starsImage[i] = null;
				}
			}
		}
//		释放ListBox数组
		if (listBox != null) {
			for (int i = 0; i < listBox.length; i++) {
				if (listBox[i]!=null) {
					listBox[i].close();					
				}
			}
		}
//		释放imageButton数组
		if (imageButton != null) {
			for (int i = 0; i < imageButton.length; i++) {
				if (imageButton[i]!=null) {
					imageButton[i].close();					
				}
			}
		}
//		释放TextBox数组
		if (text != null) {
			for (int i = 0; i < text.length; i++) {
				if (text[i]!=null) {
					text[i].Close();					
				}
			}
		}
		if(dynamicImages!=null)
		{
			dynamicImages.close();
		}
	}
}
