/*
 * Same drawing loop as the store thread, for PhoneBookSurfaceView. It always passes the view's
 * item to pointerManage, then locks, draws and posts the canvas under the surfaceHolder lock. Each
 * pass takes at least 16 ms plus a 1 ms sleep. The loop runs until running is false.
 */
package com.belrotra;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

class phoneBookThread extends Thread {//執行緒的初始化
	
	PhoneBookSurfaceView phoneBookSurfaceView;
	SurfaceHolder surfaceHolder ;
	long sleepTime = 16;
	boolean running = true;
	
	public phoneBookThread(SurfaceHolder suHolder, PhoneBookSurfaceView phoneBookSurfaceView) {//緒的初始化
        this.surfaceHolder = suHolder;
        this.phoneBookSurfaceView = phoneBookSurfaceView;
    }
	
	public void run() {//執行緒的運作
	    Canvas c;
	    while (running) {
	        long lThreadTime = System.currentTimeMillis();
	        c = null;
	        try {
	            synchronized (surfaceHolder) {
					phoneBookSurfaceView.pointerManage(phoneBookSurfaceView.item);
	                c = surfaceHolder.lockCanvas();
	                phoneBookSurfaceView.OnDraw(c);
	            }
	        } catch(Exception e) {
	        } finally {
	            // Posting in finally returns the canvas even if drawing throws; exceptions are
	            // dropped.
	            if (c != null)   
	                surfaceHolder.unlockCanvasAndPost(c);
	        }
	        while (System.currentTimeMillis() - lThreadTime < sleepTime)   //控制執行緒的runing
	            Thread.yield();
	        try{
	        	Thread.sleep(1);
	        }catch(Exception e){};
	    }
	}
}
