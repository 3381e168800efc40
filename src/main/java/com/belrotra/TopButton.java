/*
 * Builds the top exit button from img_ID and hands it drawing and touch handling. Each row is
 * decoded into an ImageButton. Its position and size are scaled by the screen factors, and both
 * bitmaps are zoomed to that scaled size. init also creates seven FullRect entries on the shared
 * ItemPart. close clears the rects and closes the buttons and texts.
 */
package com.belrotra;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.MotionEvent;

import java.io.IOException;

public class TopButton {//頂端的exit按鈕

	/**
	 * Row layout: main drawable, pressed drawable (-2 for none), x, y, width, height, and an exit
	 * flag.
	 */
	private int[][] img_ID = {{R.drawable.belrotra_icon_exit,R.drawable.belrotra_icon_exit2,440,0,41,44,1},};//exit按鈕
	private ItemPart item;

	public TopButton(Resources r) {
		init(r);
	}

	private void init(Resources r) {
		// column steps through the row's columns and is reset to 0 before the next row.
		Short column = 0;
		item =  new ItemPart();
		item.imageButton = new ImageButton[img_ID.length];
		for (int i = 0; i < item.imageButton.length; i++) {
			item.imageButton[i] = new ImageButton();
			item.imageButton[i].mainImg = BitmapFactory.decodeResource(r, img_ID[i][column]);
			column++;
			if (img_ID[i][column] != -2)
				item.imageButton[i].selectImg = BitmapFactory.decodeResource(r,img_ID[i][column]);
			column++;
			// Screen-factor scaling, for example x 440 with a factor of 1.5 gives 660.
			item.imageButton[i].img_x = img_ID[i][column] * BelroTraActivity.CHANGE_SCREEN_X;
			// The pre-increments read columns 3, 4 and 5, after column 2 has been read for x.
			item.imageButton[i].img_y = img_ID[i][++column] * BelroTraActivity.CHANGE_SCREEN_Y;
			item.imageButton[i].img_width = img_ID[i][++column] * BelroTraActivity.CHANGE_SCREEN_X;
			item.imageButton[i].img_height = img_ID[i][++column] * BelroTraActivity.CHANGE_SCREEN_Y;
			
			item.imageButton[i].mainImg = Library.zoomBitmap(item.imageButton[i].mainImg,item.imageButton[i].img_width,item.imageButton[i].img_height);
			if(item.imageButton[i].selectImg!=null)
				item.imageButton[i].selectImg = Library.zoomBitmap(item.imageButton[i].selectImg,item.imageButton[i].img_width,item.imageButton[i].img_height);
			
			column = 0;
			// Column 6 is the flag; when it is 1, the button is marked with the "exit" target.
			if(img_ID[i][column+6]==1)item.imageButton[i].nextScreenUrl ="exit";
		}

		// The rects are created from index 6 down to 0, each initialised with its own index. An
		// IOException is printed and the loop goes on.
		Short rectNum = (short) 7;
		item.fullRect = new FullRect[rectNum];
		while (rectNum > 0) {
			item.fullRect[rectNum - 1] = new FullRect();
			try {
				item.fullRect[rectNum - 1].init(rectNum - 1, r);
			} catch (IOException e) {
				e.printStackTrace();
			}
			rectNum--;
		}
	}

	public void drawButton(Canvas canvas) {// 繪製按鈕

		for (int i = 0; i < item.imageButton.length; i++) {
			item.imageButton[i].drawImage(canvas, item);
		}
	}


	/**
	 * Each button handles the event first; the result is true if any button then reports keyPress.
	 */
	public boolean touchPress(int x, int y, MotionEvent event) {// 處理按鈕的Touch，回傳是否有按鈕被按下
		boolean isPress = false;
		for (int i = 0; i < item.imageButton.length; i++) {
			item.imageButton[i].touchPress(x, y,event.getAction(), item);
			if (item.imageButton[i].keyPress)isPress = true;
		}
		return isPress;
	}

	public void close() {
		for (int i = 0; i < item.fullRect.length; i++) {
			item.fullRect[i] = null;
		}
		for (int i = 0; i < item.imageButton.length; i++) {
			if (item.imageButton[i] != null)
				item.imageButton[i].close();// 释放空间
		}
		for (int i = 0; i < item.text.length; i++) {
			if (item.text[i] != null)
				item.text[i].Close();
		}
	}
}
