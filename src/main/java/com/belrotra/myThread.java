/*
 * Drawing loop for StoreSurfaceView. On each pass it picks part_A or part_B from itemPartState and
 * runs pointerManage on it. It then locks, draws and posts the canvas while holding the
 * surfaceHolder lock. While the XML read flag is set, the pass counts loadingXmlTime; otherwise it
 * sets enterApp and shows any pending challengeMessage. The loop runs until running is false.
 */
package com.belrotra;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

class myThread extends Thread {//執行緒的初始化
	
	StoreSurfaceView stroeSurfaceView;
	SurfaceHolder surfaceHolder ;
	long sleepTime = 16;
	boolean running = true;
	
	public myThread(SurfaceHolder suHolder,StoreSurfaceView stroeSurfaceView) {//緒的初始化
        this.surfaceHolder = suHolder;
        this.stroeSurfaceView = stroeSurfaceView;
    }
	
	public void run() {//執行緒的運作
	    Canvas c;
	    while (running) {
	        long lThreadTime = System.currentTimeMillis();
	        c = null;
	        try {
	        	ItemPart item=null;
	        	if (StoreSurfaceView.itemPartState == StoreSurfaceView.ITEM_PART_STATE_A){
					item=stroeSurfaceView.part_A;
				}
				else if(StoreSurfaceView.itemPartState == StoreSurfaceView.ITEM_PART_STATE_B){
					item=stroeSurfaceView.part_B;
				}
	            synchronized (surfaceHolder) {
	            	if(item!=null){
	            		StoreSurfaceView.pointerManage(item);
					}
	                c = surfaceHolder.lockCanvas();
	                stroeSurfaceView.OnDraw(c);
	            }
				
	        } catch(Exception e) {
	        } finally {
	            // Posting in finally returns the locked canvas even when drawing throws; the
	            // exception itself is dropped.
	            if (c != null)   
	                surfaceHolder.unlockCanvasAndPost(c);
	        }		
	   		if (HttpConnect.OPEN_READ_XMLDATA_THREAD) {
				 StoreSurfaceView.loadingXmlTime++;
			} else {
				if(!StoreSurfaceView.enterApp)
					StoreSurfaceView.enterApp = true;
				
				// The string "null" marks that no message is waiting; resetting it shows each
				// message once.
				if(!stroeSurfaceView.challengeMessage.equals("null")){
					stroeSurfaceView.openWarningFrame(stroeSurfaceView.challengeMessage);
					stroeSurfaceView.challengeMessage = "null";
				}	
			}
	        // Yields until 16 ms have passed since the pass began, then sleeps 1 ms, so each pass
	        // takes at least about 17 ms.
	        while (System.currentTimeMillis() - lThreadTime < sleepTime)   //控制執行緒的runing
	            Thread.yield();
	        try{
	        	Thread.sleep(1);
	        }catch(Exception e){};
	    }
	}
}
