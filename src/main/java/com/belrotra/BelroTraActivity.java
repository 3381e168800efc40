/*
 * A full-screen activity that hosts a StoreSurfaceView and shares screen metrics and navigation
 * state with other classes through static fields. onCreate forces portrait-oriented width and
 * height and derives scale factors against a 480x800 layout. Key presses are swallowed while an
 * XML read, a panel move or an alert is active. Otherwise menu and back set
 * StoreSurfaceView.linkXmlUrl, swap the A/B panel state and start a move. Touches go to the
 * surface view along with whichever panel is current, and onDestroy stops the render thread and
 * loader flags and closes both panels and HttpConnect.dis.
 */
package com.belrotra;

import android.app.Activity;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import java.io.IOException;

public class BelroTraActivity extends Activity {
	/**
	 * The view created in onCreate; StoreSurfaceView.itemPartState picks whether its part_A or
	 * part_B receives back-key and touch handling.
	 */
	StoreSurfaceView stroeSurfaceView;
	public static BelroTraActivity instance;
	public static int SCREEN_WIDTH;
	public static int SCREEN_HEIGHT;
	/**
	 * Drag threshold in pixels, 40 layout units times CHANGE_SCREEN_X; a vertical move must pass
	 * it before a list scroll starts.
	 */
	public static float line_h;
	/**
	 * Ratios of the real screen to the 480x800 layout, e.g. 720x1280 gives 1.5 and 1.6.
	 */
	public static float CHANGE_SCREEN_X;
	public static float CHANGE_SCREEN_Y;
	
	static boolean isOutEvent;
	
	//按返回键时的前一个Url;
	public static String _goto;
	/**
	 * Receives _goto when a back navigation fires.
	 */
	public static String _beforeGoto;
	/**
	 * When true, back loads _goto instead of leaving; it is cleared after one use.
	 */
	public static boolean _back;
	//菜单键Url
	public static String keyMenuUrl;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置成全屏//
		// requestWindowFeature must run before setContentView below, or Android rejects it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//取消标题，让窗口变得更大//
		requestWindowFeature(Window.FEATURE_PROGRESS);
		instance = this;
		SCREEN_WIDTH = getWindowManager().getDefaultDisplay().getWidth();		
		SCREEN_HEIGHT = getWindowManager().getDefaultDisplay().getHeight();
		
		// Swaps so width is the shorter side: an 800x480 landscape display becomes 480x800, giving
		// both scales 1.0.
		if(SCREEN_WIDTH > SCREEN_HEIGHT)
		{
			SCREEN_WIDTH = getWindowManager().getDefaultDisplay().getHeight();		
			SCREEN_HEIGHT = getWindowManager().getDefaultDisplay().getWidth();
		}
		
		CHANGE_SCREEN_X = SCREEN_WIDTH / 480.0F;
		CHANGE_SCREEN_Y = SCREEN_HEIGHT / 800.0F;
		
		line_h = 40 * CHANGE_SCREEN_X;		
		
		_back = false;
		_goto = null;
		_beforeGoto = null;
		keyMenuUrl = null;
		
		stroeSurfaceView = new StoreSurfaceView(this);
		setContentView(stroeSurfaceView);
		ExternalMethods.instance = instance;
		Library.getPackageName(this);
						
		isOutEvent = true;
		
	}
	
	public static String getAndroidId()
	{
		return Settings.System.getString(BelroTraActivity.instance.getContentResolver(), Settings.System.ANDROID_ID);
	}
	
	/**
	 * Unlike onCreate, this neither swaps the sides nor recomputes line_h.
	 */
	public static void initScreenSize(int x,int y)
	{		
		SCREEN_WIDTH = x;
		SCREEN_HEIGHT = y;
		
		CHANGE_SCREEN_X = SCREEN_WIDTH / 480.0F;
		CHANGE_SCREEN_Y = SCREEN_HEIGHT / 800.0F;		
	}
		
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg)
	{
		// Returning true consumes the key, so no navigation can start mid-load or mid-move.
		if(HttpConnect.OPEN_READ_XMLDATA_THREAD || StoreSurfaceView.itemPartMoveState != StoreSurfaceView.ITEM_PART_MOVE_STATE_STOP || Alert.alertState)
		{
			return true;
		}
		
		System.out.println(HttpConnect.OPEN_READ_XMLDATA_THREAD + "========>>>" + StoreSurfaceView.itemPartMoveState);
		
		if(keyCode == KeyEvent.KEYCODE_MENU)	//KEYCODE_MENU:菜单键 
		{
			// With no menu URL the key is still consumed and nothing happens.
			if(keyMenuUrl != null && !keyMenuUrl.equals(""))
			{
				System.out.println("keyMenuUrl===>>>>" + keyMenuUrl);
				if(StoreSurfaceView.showLargePicture.getIsShowBigPicture())
				{
					return true;
				}
				
				HttpConnect.readXmlData();
				StoreSurfaceView.linkXmlUrl = keyMenuUrl;
				// Toggles between panel A and B so the other one becomes current, then starts the
				// move.
				if(StoreSurfaceView.itemPartState == StoreSurfaceView.ITEM_PART_STATE_A)
				{
					StoreSurfaceView.itemPartState = StoreSurfaceView.ITEM_PART_STATE_B;
				}
				else if(StoreSurfaceView.itemPartState == StoreSurfaceView.ITEM_PART_STATE_B)
				{
					StoreSurfaceView.itemPartState = StoreSurfaceView.ITEM_PART_STATE_A;
				}
				StoreSurfaceView.itemPartMoveState = StoreSurfaceView.ITEM_PART_MOVE_STATE_FORNT;
				
				return true;
			}
			
			return true;
		}		
		else if(keyCode == KeyEvent.KEYCODE_BACK)	//KEYCODE_BACK:返回键 
		{ 			
			ItemPart tempItem = null;
			// An open drop-down is closed first; tempItem stays null if the state is neither A nor
			// B.
			if(StoreSurfaceView.isDown)
			{
				if(StoreSurfaceView.itemPartState == StoreSurfaceView.ITEM_PART_STATE_A)
				{
					tempItem = stroeSurfaceView.part_A;
				}
				else if(StoreSurfaceView.itemPartState == StoreSurfaceView.ITEM_PART_STATE_B)
				{
					tempItem = stroeSurfaceView.part_B;
				}
					
				StoreSurfaceView.isDown = false;	
				
				if(StoreSurfaceView.downBox.cityOptionsID == 0)
				{
					StoreSurfaceView.downBox.setCityIndex(tempItem);
				}
			}
			else
			{
				// A shown large picture is dismissed before any page navigation.
				if(StoreSurfaceView.showLargePicture.getIsShowBigPicture())
				{
					StoreSurfaceView.showLargePicture.setIsShowBigPicture(false);
					StoreSurfaceView.showLargePicture.cleanBigPicture();
					return true;
				}
				
				if(_back)
				{
					StoreSurfaceView.isBack = true;
					HttpConnect.OPEN_READ_XMLDATA_THREAD = true;
						
					StoreSurfaceView.linkXmlUrl = _goto;
						
					if(StoreSurfaceView.itemPartState == StoreSurfaceView.ITEM_PART_STATE_A)
					{
						StoreSurfaceView.itemPartState = StoreSurfaceView.ITEM_PART_STATE_B;
					}
					else if(StoreSurfaceView.itemPartState == StoreSurfaceView.ITEM_PART_STATE_B)
					{
						StoreSurfaceView.itemPartState = StoreSurfaceView.ITEM_PART_STATE_A;
					}
					StoreSurfaceView.itemPartMoveState = StoreSurfaceView.ITEM_PART_MOVE_STATE_FORNT;
						
					// Remembers the target, then clears _back and _goto so a second press exits
					// instead.
					_beforeGoto = _goto;
					
					_back = false;
					_goto = null;
					
				}
				else
				{
					if(ExternalMethods.gotoMenu)
					{
						ExternalMethods.challengeListener.gotoMenu();
						ExternalMethods.gotoMenu = false;
					}
					
				   StoreSurfaceView.quitBelroTra = true;
				   // Calls initGameUserAchievement repeatedly until it returns true, and only then
				   // finishes.
				   while (true)
				   {
					   if(ExternalMethods.initGameUserAchievement(this))
						{	
							break;
						}
				   }
				   finish();
				}
			}
			
			return true;
		}
		else
		{
			return super.onKeyDown(keyCode, msg);
		}
		
		
	}
	
	
	// 触摸事件	
    @Override
    public boolean onTouchEvent(MotionEvent event) 
    {    
    	int y = (int) event.getY();
    	int x = (int) event.getX();    
    	
    	ItemPart tempItem = null;
		if(StoreSurfaceView.itemPartState == StoreSurfaceView.ITEM_PART_STATE_A)
		{
			tempItem = stroeSurfaceView.part_A;
		}
		else if(StoreSurfaceView.itemPartState == StoreSurfaceView.ITEM_PART_STATE_B)
		{
			tempItem = stroeSurfaceView.part_B;
		}
			    
         stroeSurfaceView.touchPress(x,y,event,tempItem);

    	event.getAction();
    	    	    	
        // Always returns false after forwarding.
        return false;
    }


       
	@Override
	public void onPause() 
	{
		super.onPause();		
		isOutEvent = true;	
	}


	@Override
	public void onResume() 
	{
		super.onResume();
	}

	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		
		// Clears the running flag before dropping the reference so the thread's loop can end.
		stroeSurfaceView.mythread.running = false;
		stroeSurfaceView.mythread = null;
		
		HttpConnect.OPEN_READ_XMLDATA_THREAD = false;
		HttpConnect.OPEN_GAME_SCROLLWORDS_THREAD = false;
		HttpConnect.OPEN_GAME_DYNAMICIMAGES_THREAD = false;
		HttpConnect.OPEN_GAME_ACTIONIAMGE_THREAD = false;					
		stroeSurfaceView.loadingXml.LoadingXmlRunning = false;
		stroeSurfaceView.loadingXml = null;
		stroeSurfaceView.loadDialog = null;			
		if(stroeSurfaceView.part_A != null)
		{
			stroeSurfaceView.part_A.close();
			stroeSurfaceView.part_A = null;
		}
	
		if(stroeSurfaceView.part_B != null)
		{
			stroeSurfaceView.part_B.close();
			stroeSurfaceView.part_B = null;
		}
		
		StoreSurfaceView.xmlID = null;
		
		// dis is nulled only when close succeeds.
		if(HttpConnect.dis != null)
		{
			try 
			{
				HttpConnect.dis.close();
				HttpConnect.dis = null;
			} 
			catch (IOException e) {
				e.printStackTrace();
			}
		}
	}


	@Override
	public void onStart() 
	{
		super.onStart();
		
		HttpConnect.netCheckIn();
	}


	@Override
	public void onStop() 
	{
		super.onStop();
		isOutEvent = true;
	}
	
}
