/*
 * Full-screen activity hosting PhoneBookSurfaceView. It computes scale factors against a 480x800
 * base and forwards touches to the view with codes 0 (down), 1 (up) and 2 (move). After an up
 * event, if sendSMS is set, it texts SMSContent to phoneNumber and reports success through
 * HttpConnect. getPhoneBook lists contacts in pages of 100, keeping its place in the static fields
 * currentId and remain; upOrDown picks whether the next call moves back a page.
 */
package com.belrotra;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.PhoneLookup;
import android.telephony.SmsManager;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

public class PhoneBook extends Activity{

	public static String SMSContent;
	public static boolean isPrevious =false;
	public static boolean isNext=false;
	public static String[] showMobileNum;
	public static String phoneNumber ;
	public static boolean sendSMS=false;
	public static int currentId = 0 ;
	public static int remain = 0 ;
	/**
	 * 0 means the next getPhoneBook call moves back a page; any other value continues forward.
	 */
	public static byte upOrDown = 1;
	
	public static int SCREEN_WIDTH;
	public static int SCREEN_HEIGHT;	
	public static float CHANGE_SCREEN_X;
	public static float CHANGE_SCREEN_Y;
	public static final byte listItemNum = 100;
	
	PhoneBookSurfaceView phoneBookView;
	public static Activity instance;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置全屏
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		//去除标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.requestWindowFeature(Window.FEATURE_PROGRESS);
		instance =this;
		SCREEN_WIDTH = getWindowManager().getDefaultDisplay().getWidth();
		SCREEN_HEIGHT = getWindowManager().getDefaultDisplay().getHeight();
		// Example: a 720x1280 screen gives factors of 1.5 and 1.6.
		CHANGE_SCREEN_X = (float)SCREEN_WIDTH/480;
		CHANGE_SCREEN_Y = (float)SCREEN_HEIGHT/800;
		// Static paging state outlives the activity, so it is reset on each creation.
		isPrevious = false;
		isNext = false;
		currentId = 0 ;
		remain =0 ;
		upOrDown = 1;
		BelroTraActivity.initScreenSize(SCREEN_WIDTH,SCREEN_HEIGHT);
		phoneBookView = new PhoneBookSurfaceView(this);
		setContentView(phoneBookView);
		
	}

	public boolean onTouchEvent(MotionEvent event)
	{
		int y = (int)event.getY();
		int x = (int)event.getX();
		if(event.getAction() == MotionEvent.ACTION_DOWN)
		{
			phoneBookView.touchPress(x,y,0);
			
			
		}
		if(event.getAction() == MotionEvent.ACTION_UP) 
		{	
			phoneBookView.touchPress(x,y,1);
	
			// Checked after the view handles the release. The flag is cleared whether or not
			// sending threw, so one request sends at most once.
			if(sendSMS)
			{
				try{			
					System.out
							.println(phoneNumber+"<<<=====>>>"+SMSContent);
					sendSMS(phoneNumber,SMSContent);
					// Reached only when sendSMS returns without throwing.
					HttpConnect.sendUrl(getString(R.string.requestSmsWord), null, HttpConnect.SMS_SEND_SUCCESS, -1);
				}
				catch(Exception e){
					
					Toast.makeText(this, getResources().getString(R.string.SMSSendFail),Toast.LENGTH_LONG ).show();
				
				e.printStackTrace();
				}
				sendSMS=false;
			}
			
		}
		if(event.getAction() == MotionEvent.ACTION_MOVE)
		{
			phoneBookView.touchPress(x,y,2);
		}			
		return false;
	}

	public void sendSMS(String strNo,String strContent){
		   
        SmsManager smsManager=SmsManager.getDefault();   
        // The sent-status intent is an empty broadcast. The toast appears right after the message
        // is handed to SmsManager, not on delivery.
        PendingIntent pendingIntent=PendingIntent.getBroadcast(this, 0, new Intent(), 0); 
   
       smsManager.sendTextMessage(strNo, null, strContent, pendingIntent, null);   
       Toast.makeText(this, getResources().getString(R.string.SMSSendEnd),Toast.LENGTH_LONG ).show();
       
    }

	
	/*
	 * 获取手机通信录，每页最多100个联系人
	 * 返回以"姓名|号码|"拼接的字符串，并更新上一页/下一页的状态
	 */
	public static String getPhoneBook(Activity activity)
	{
		StringBuffer result = new StringBuffer();
        ContentResolver cr=activity.getContentResolver();
        
        Cursor cursor=cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);

        // With no contacts, a prompt is shown and an empty string is returned.
        if (cursor.moveToFirst())
        {
	    // currentId is the row after the last contact listed. After rows 100–149 (currentId 150,
	    // remain 50), going back subtracts 150 and restarts at row 0; after a full page (currentId
	    // 200, remain 0) it subtracts 200.
	    if(upOrDown == 0)
	    {
		if(remain !=0)
		{
			currentId = currentId - (remain + listItemNum);			
		}
		else
		{
			currentId = currentId - (2*listItemNum);	
		}
	    }
		// The cursor is on row 0 after moveToFirst, and move is relative, so it lands on row
		// currentId.
		cursor.move(currentId);
		remain = 0 ;
		do
		{
			String id;
			
			String strPhoneNumber="" ;
           
            //取得联系人名字
            int nameFieldColumnIndex=cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
            String name=cursor.getString(nameFieldColumnIndex);
        
            //取得联系人ID
            id=cursor.getString(cursor.getColumnIndex(PhoneLookup._ID));
            Cursor phone=cr.query(Phone.CONTENT_URI, null, Phone.CONTACT_ID+" = " +id, null,null);
           
           while(phone.moveToNext())
            {
       
            strPhoneNumber=phone.getString(phone.getColumnIndex(Phone.NUMBER));
            
            
            // Only numbers whose first three characters parse to 130–189 are kept; a failed parse
            // leaves j at 0. Example: "13912345678" gives 139 and is kept, while "0101234" gives
            // 10 and is dropped.
            if(strPhoneNumber != null && !strPhoneNumber.equals("") && strPhoneNumber.length() >=3)
            {
            	int j=0;
            	try
            	{
            		j = Integer.parseInt(strPhoneNumber.substring(0,3));
            	}
            	catch(Exception e)
            	{
            		
            	}
            	if(j>=130 && j<=189)
            	{            		
            		// A contact with several matching numbers appears once per number.
            		result.append(name+"|"+strPhoneNumber+"|");
            		
            	}
            	
           	
            }           
            }

            // Counts contacts, not numbers. The page ends when the count reaches a multiple of
            // 100, and remain is then zeroed.
            currentId++;

            remain++;

            phone.close();  
            
            if(currentId%listItemNum==0)
            {
            	remain = 0;
            	break;
            }
	}while(cursor.moveToNext());
			
		if(currentId <= listItemNum)
		{
		    isPrevious = false;
		}
		else
		{
		    isPrevious = true;			
		}
		
		// After a page-end break the cursor still rests on the last listed contact, so this move
		// tests whether another exists. When the loop ran out of rows, it returns false.
		if(cursor.moveToNext())
		{
			isNext = true;
		}
		else
		{
			isNext = false;
		}
               
       cursor.close();
		
	
	   return result.toString();
	
		
		}
		else
		{
			ExternalMethods.showPrompt(activity.getString(R.string.noFindFriend));			
			cursor.close();
			
			return result.toString();
		}
		
	}
	
}
