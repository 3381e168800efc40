/*
 * Draws a spinner of eight bitmaps at eight (x, y) offsets. Each offset and image is scaled to the
 * requested width, and every sixth draw moves each image to the next offset pair.
 */
package com.belrotra;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

public class LoadingAnimation {
	public float size = 74*BelroTraActivity.CHANGE_SCREEN_X;
	
	public float x;
	public float y;
	/**
	 * Eight x,y pairs laid out in a 74-unit square, one pair per image in order.
	 */
	public float[] offsets= {29, 0, 50, 9, 58, 29, 50, 49, 29, 58, 8, 49, 0, 29, 8, 9};
	public Bitmap[] loadingImage=new Bitmap[8];
	public byte waitingTime;
	public LoadingAnimation(Resources r,float width){
		// Offsets are later multiplied by roatio*CHANGE_SCREEN_X, which comes to width/74.
		// Example: a width of 148 doubles them, so 50 becomes 100.
		float roatio=width/size;
		size=width;

		for(int i=0;i<loadingImage.length;i++)
		{
			loadingImage[i]=BitmapFactory.decodeResource(r, StoreSurfaceView.imgSrcID[56+i]);
			loadingImage[i]=Library.zoomBitmap(loadingImage[i], 16*roatio*BelroTraActivity.CHANGE_SCREEN_X, 16*roatio*BelroTraActivity.CHANGE_SCREEN_X);
		}
		for(int i=0;i<offsets.length;i++){
			offsets[i]=offsets[i]*roatio*BelroTraActivity.CHANGE_SCREEN_X;
		}
		waitingTime=0;
	}
	public void drawLoading(Canvas canvasTemp,float xx,float yy){
		rotation();
		for(int i=0;i<loadingImage.length;i++){
			canvasTemp.drawBitmap(loadingImage[i], xx+offsets[2*i], yy+offsets[2*i+1], null);
		}
		
	}
	/**
	 * When waitingTime reaches 6, each image takes the following pair and the first pair wraps to
	 * slots 14 and 15, so the dots cycle one position every six frames.
	 */
	public void rotation(){
		waitingTime++;
		
		if(waitingTime>5){
			float tempX=offsets[0];
			float tempY=offsets[1];
			for(int i=0;i<(offsets.length>>1)-1;i++){
				offsets[2*i]=offsets[2*i+2];
				offsets[2*i+1]=offsets[2*i+3];
			}
			offsets[14]=tempX;
			offsets[15]=tempY;
			waitingTime=0;
		}
	}
	public float getSize(){
		return size;
	}
}
