package com.belrotra;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Region;

public class ScrollBar { //捲軸控制

    
    // 捲軸變數
    public int scroll_Bar_width;	// 捲軸整體寛
    public int scroll_Bar_height;// 捲軸高
    public int scroll_Bar_x;	// 捲軸座標
    public int scroll_Bar_y;
    public int scroll_move_Bar_height;	// 移動條高
    public int scroll_move_Bar_y;
    public float move_Bar_y;
    
    //繪製捲軸
    public void drawScrollBar( Canvas canvas,int canvas_item_MoveHeight,int _scrollTemp){
    	
		// The first branch applies when the content height is at least twice the track height.
		// Thumb offset = (track-thumb)/(content-track)*scroll. For example, track 200 and content
		// 500 with scroll 300 gives 199, the thumb on the track's last pixel.
		if (scroll_Bar_height -(canvas_item_MoveHeight-scroll_Bar_height)<=0){//可移動區大於捲軸區
			move_Bar_y = (scroll_Bar_height-scroll_move_Bar_height)/((float)canvas_item_MoveHeight-scroll_Bar_height)*_scrollTemp;//捲軸的Y定位
		}else{//可移動區小於捲軸區
			move_Bar_y = _scrollTemp;
		}
        Paint paint = new Paint();
        paint.setColor(Color.rgb(0x42, 0x42, 0x42));
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(scroll_Bar_x, scroll_Bar_y, scroll_Bar_x+scroll_Bar_width, scroll_Bar_y+scroll_Bar_height, paint);
        
        paint.setColor(Color.WHITE);
        // The thumb is clipped to the track, and the clip is reset to the full screen afterwards
        // so later drawing is unaffected.
        canvas.clipRect(scroll_Bar_x, scroll_Bar_y, scroll_Bar_x+scroll_Bar_width, scroll_Bar_y+scroll_Bar_height, Region.Op.REPLACE);
        canvas.drawRect(scroll_Bar_x, scroll_move_Bar_y+move_Bar_y, scroll_Bar_x+scroll_Bar_width, scroll_move_Bar_y+move_Bar_y+scroll_move_Bar_height,  paint);
        canvas.clipRect(0, 0, BelroTraActivity.SCREEN_WIDTH, BelroTraActivity.SCREEN_HEIGHT, Region.Op.REPLACE);
    }
	public void setMoveBarHeight(int _canvas_item_MoveHeight) {
		// With track 200 and content 300 the thumb is 100, so scroll 0..100 keeps it inside the
		// track. Long content gets a 1-pixel thumb.
		if (scroll_Bar_height -(_canvas_item_MoveHeight-scroll_Bar_height)<=0){//可移動區大於捲軸區
			scroll_move_Bar_height = 1;
		}else{//可移動區小於捲軸區
			scroll_move_Bar_height = (scroll_Bar_height -(_canvas_item_MoveHeight-scroll_Bar_height));
		}
		
	}
}
