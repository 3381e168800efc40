/*
 * Background loop that, on each pass, polls static flags in HttpConnect and StoreSurfaceView. When
 * an XML read is requested, it builds a new ItemPart in the slot that itemPartState names (A or B)
 * and fills it through readxml. It then aims the two layers so the new one slides in while the
 * other slides out. On an alert or an IOException it drops the new layer and flips itemPartState
 * back to the other slot. After each read it clears the request and raises the image, advert or
 * scroll-text loads, services them, asks for large pictures and paces itself to about 16 ms per
 * pass.
 */
package com.belrotra;

import java.io.IOException;

class LoadingData extends Thread {
	
	/**
	 * Setting this false ends run() after the current pass completes.
	 */
	boolean LoadingXmlRunning=true;
	StoreSurfaceView stroeSurfaceView;
	public LoadingData(StoreSurfaceView stroeSurfaceView) {
		this.stroeSurfaceView=stroeSurfaceView;
	}
	public void run(){
		while(LoadingXmlRunning){
		long lThreadTime = System.currentTimeMillis();
		/*
		 * 读取XML数据
		 */					
		if(HttpConnect.OPEN_READ_XMLDATA_THREAD && StoreSurfaceView.loadingXmlTime>10){					
			try { 	
				if(StoreSurfaceView.itemPartState==StoreSurfaceView.ITEM_PART_STATE_A){
					stroeSurfaceView.part_A = new ItemPart();
					stroeSurfaceView.readxml(stroeSurfaceView.r, StoreSurfaceView.linkXmlUrl,stroeSurfaceView.part_A);
					
					// When readxml raised an alert, the new layer is discarded and itemPartState
					// points back at the other slot, so the layer already shown stays current. The
					// cleared flag also makes the next block skip.
					if (Alert.alertState) {
						HttpConnect.OPEN_READ_XMLDATA_THREAD = false;	
						StoreSurfaceView.itemPartState = StoreSurfaceView.ITEM_PART_STATE_B;	
						StoreSurfaceView.itemPartMoveState = StoreSurfaceView.ITEM_PART_MOVE_STATE_STOP;
						stroeSurfaceView.part_A = null;	
						stroeSurfaceView.noFindState = 0;
					}
					if (HttpConnect.OPEN_READ_XMLDATA_THREAD) {
									
						stroeSurfaceView.part_A.screenMove = 0;
						if(StoreSurfaceView.itemPartMoveState == StoreSurfaceView.ITEM_PART_MOVE_STATE_FORNT)
						{
							//另一层停在原位时，新层从屏幕外开始
							if(stroeSurfaceView.part_B.screenMove==0)
							{
								if (StoreSurfaceView.isBack) {
									
									stroeSurfaceView.part_A.screenMove =  -BelroTraActivity.SCREEN_WIDTH;									
								}
								else {
									
									stroeSurfaceView.part_A.screenMove = BelroTraActivity.SCREEN_WIDTH;
								}
								
							}
							//根据前进或后退设置两层的滑动方向
							if (StoreSurfaceView.isBack) {
								//当前层退到上一个层
								stroeSurfaceView.part_A.screenMoveState = ItemPart.NEGATIVE_SCREENWIDTH_TO_ZERO; 
								stroeSurfaceView.part_B.screenMoveState = ItemPart.ZERO_TO_SCREENWIDTH;
							}
							else {
								stroeSurfaceView.part_A.screenMoveState =  ItemPart.SCREENWIDTH_TO_ZERO; 
								stroeSurfaceView.part_B.screenMoveState = ItemPart.ZERO_TO_NEGATIVE_SCREENWIDTH;
								
							}
							
							
							// Both flags are cleared so retreat() steps both layers again.
							stroeSurfaceView.part_A.moveStop = false;
							stroeSurfaceView.part_B.moveStop = false;
						}						
					}			
					
					
				}else if(StoreSurfaceView.itemPartState==StoreSurfaceView.ITEM_PART_STATE_B){
					// Same steps as slot A with the roles swapped; B is the incoming layer.
					stroeSurfaceView.part_B = new ItemPart();
					stroeSurfaceView.readxml(stroeSurfaceView.r, StoreSurfaceView.linkXmlUrl,stroeSurfaceView.part_B);
					
					if (Alert.alertState) {
						HttpConnect.OPEN_READ_XMLDATA_THREAD = false;
						StoreSurfaceView.itemPartState = StoreSurfaceView.ITEM_PART_STATE_A;
						StoreSurfaceView.itemPartMoveState = StoreSurfaceView.ITEM_PART_MOVE_STATE_STOP;
						stroeSurfaceView.part_B = null;
						stroeSurfaceView.noFindState = 0;
						
					}
					if (HttpConnect.OPEN_READ_XMLDATA_THREAD) {
									
						stroeSurfaceView.part_B.screenMove = 0;
						if(StoreSurfaceView.itemPartMoveState == StoreSurfaceView.ITEM_PART_MOVE_STATE_FORNT)
						{
							//另一层停在原位时，新层从屏幕外开始
							if(stroeSurfaceView.part_A.screenMove==0)
							{
								if (StoreSurfaceView.isBack) {
									
									stroeSurfaceView.part_B.screenMove =  -BelroTraActivity.SCREEN_WIDTH;
									
									
								}
								else {
									
									stroeSurfaceView.part_B.screenMove = BelroTraActivity.SCREEN_WIDTH;
								}
								
							}
							//根据前进或后退设置两层的滑动方向
							if (StoreSurfaceView.isBack) {
								//当前层退到上一个层
								stroeSurfaceView.part_A.screenMoveState = ItemPart.ZERO_TO_SCREENWIDTH; 
								stroeSurfaceView.part_B.screenMoveState = ItemPart.NEGATIVE_SCREENWIDTH_TO_ZERO;
							}
							else {
								stroeSurfaceView.part_A.screenMoveState =  ItemPart.ZERO_TO_NEGATIVE_SCREENWIDTH; 
								stroeSurfaceView.part_B.screenMoveState = ItemPart.SCREENWIDTH_TO_ZERO;
							}		
							
							stroeSurfaceView.part_A.moveStop = false;
							stroeSurfaceView.part_B.moveStop = false;		
						}						
					}		
					
				}
				// When neither slot holds a layer, an alert in state 1 is sent on to step 2.
				if(stroeSurfaceView.part_A == null && stroeSurfaceView.part_B ==null){
					if(stroeSurfaceView.alert.state == 1){
						stroeSurfaceView.alert.gotoNext = 2;
					}
				}
			} 
			
			catch (IOException e) {					
				// On a read failure a warning is shown, sliding stops, and the half-built layer is
				// dropped by flipping itemPartState back.
				e.printStackTrace();
				stroeSurfaceView.openWarningFrame(stroeSurfaceView.r.getString(
						R.string.warning_string1));
				StoreSurfaceView.itemPartMoveState = StoreSurfaceView.ITEM_PART_MOVE_STATE_STOP;
				//丢弃读取失败的图层
				if(StoreSurfaceView.itemPartState==StoreSurfaceView.ITEM_PART_STATE_A){
					StoreSurfaceView.itemPartState=StoreSurfaceView.ITEM_PART_STATE_B;
					stroeSurfaceView.part_A = null;
				}else if(StoreSurfaceView.itemPartState==StoreSurfaceView.ITEM_PART_STATE_B){
					StoreSurfaceView.itemPartState=StoreSurfaceView.ITEM_PART_STATE_A;
					stroeSurfaceView.part_B = null;
				}					
				//两个图层都没有时设置提示框的下一步
				if(stroeSurfaceView.part_A == null && stroeSurfaceView.part_B ==null)
				{
					if(stroeSurfaceView.alert != null)
					{
						if(stroeSurfaceView.alert.state == 1){
							stroeSurfaceView.alert.gotoNext = 2;							
						}
					}
				}	
				stroeSurfaceView.noFindState = 0;
				System.out.println("read errer!!");		
			}
			
			// Cleared on every path, so each request triggers exactly one read.
			HttpConnect.OPEN_READ_XMLDATA_THREAD = false;
			// Adverts load when isAdvertising is -1 or higher. Otherwise the bottom-text images
			// and the scroll words load.
			if(stroeSurfaceView.isAdvertising > -1)
				HttpConnect.OPEN_GAME_DYNAMICIMAGES_THREAD = true;
			else
			{
//				下载底层文字小图片
				HttpConnect.OPEN_GAME_ACTIONIAMGE_THREAD = true;
//				下载底层文字
				HttpConnect.OPEN_GAME_SCROLLWORDS_THREAD = true;
			}
			StoreSurfaceView.loadingXmlTime = 0;
		} 		
		/*
		 * 加载图片
		 */
		if(HttpConnect.OPEN_GAME_ACTIONIAMGE_THREAD)
		{		
			
			// part stays null when itemPartState matches neither slot.
			ItemPart part = null;
			if (StoreSurfaceView.itemPartState==StoreSurfaceView.ITEM_PART_STATE_A) {
				part = stroeSurfaceView.part_A;
			}else if(StoreSurfaceView.itemPartState==StoreSurfaceView.ITEM_PART_STATE_B){
				part = stroeSurfaceView.part_B;
			}
			stroeSurfaceView.loadingImage(part);	
		}
		/*
		 * 读取广告数据
		 */
		if(HttpConnect.OPEN_GAME_DYNAMICIMAGES_THREAD){
			ItemPart part = null;
			if (StoreSurfaceView.itemPartState==StoreSurfaceView.ITEM_PART_STATE_A) {
				part = stroeSurfaceView.part_A;
			}else if(StoreSurfaceView.itemPartState==StoreSurfaceView.ITEM_PART_STATE_B){
				part = stroeSurfaceView.part_B;
			}
			stroeSurfaceView.loadDynamicImages(part);
		}
		/*
		 * 读取滚动文字
		 */
		if(HttpConnect.OPEN_GAME_SCROLLWORDS_THREAD)
		{
			stroeSurfaceView.homeButton.intervalTimesReadScrollText();
		}	
		try 
		{
			// Exceptions are printed and swallowed so a failed request does not end the loop.
			StoreSurfaceView.showLargePicture.requestBigPicture();
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
		
	    int elapsed = (int)(System.currentTimeMillis() - lThreadTime);
	    /*
	     * 线程等待
	     */
	    while (elapsed < 16) 
	    {
		      Thread.yield();
		      elapsed = (int)(System.currentTimeMillis() - lThreadTime);
	    }
	    try 
	    {
	    	Thread.sleep(1);
	    } 
	    catch (Exception e) 
	    {
	    	
	    }
}
	}
	
	}
