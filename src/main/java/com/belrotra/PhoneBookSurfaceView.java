/*
 * Draws a scrolling list of phone-book entries framed by "previous page" and "next page" rows,
 * plus an SMS alert. The constructor builds the fixed images and list templates through init, then
 * creates phoneBookThread, which surfaceCreated starts once. OnDraw counts LoadingTime down from
 * 100 under a dimmed loading animation. At 10 it calls loadData, which splits
 * PhoneBook.getPhoneBook output on "|" into rows, and the list is drawn and touchable only once
 * the count reaches 0. touchPress sends input to the alert when it is open, otherwise to the back
 * button, then the list and drag detection.
 */
package com.belrotra;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Region;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class PhoneBookSurfaceView extends SurfaceView implements SurfaceHolder.Callback
{
	
	/**
	 * Holds every widget plus the canvas_* scroll fields that touchPress and loadData update.
	 */
	public ItemPart item;
	phoneBookThread thread;
	/**
	 * Frames left in the loading phase, counted down once per OnDraw.
	 */
	static byte LoadingTime;
	LoadingAnimation loadDialog;
	
	/**
	 * Another class sets this to ask for the SMS alert; OnDraw builds it on the next frame and
	 * clears the flag.
	 */
	static boolean initAlert = false;
	Alert alert;
	public PhoneBookSurfaceView(Context context) 
	{
		super(context);
		SurfaceHolder holder = getHolder();
		holder.addCallback(this);
		
		LoadingTime = 100;
		loadDialog = new LoadingAnimation(getResources(),74);
		
		init();
		thread = new phoneBookThread(holder,this);
	}
	
	public void init()
	{
		initAlert = false;
		// Both flags are static, so a new view resets any alert left from a previous one.
		Alert.alertState = false;
		item = new ItemPart();
		
		item.scrollBar = new ScrollBar();
		item.scrollBar.scroll_Bar_x  = 0;
		item.scrollBar.scroll_Bar_y  = 0;
		item.scrollBar.scroll_Bar_width = 0;
		// Visible list height in layout units; touchPress allows a scroll only when content is
		// taller than this.
		item.scrollBar.scroll_Bar_height = (int)(680 * BelroTraActivity.CHANGE_SCREEN_Y);
		item.scrollBar.scroll_move_Bar_y = item.scrollBar.scroll_Bar_y;
		
		// Fixed images: background, title, back button and frame, drawn by OnDraw in that order
		// around the list.
		item.imageButton = new ImageButton[4];
		item.imageButton[0] = new ImageButton();
		item.imageButton[1] = new ImageButton();
		item.imageButton[2] = new ImageButton();
		item.imageButton[3] = new ImageButton();
		
		
		//背景图像
		item.imageButton[0].mainImg = BitmapFactory.decodeResource(getResources(),
				R.drawable.belrotra_bg);
		item.imageButton[0].img_x = 0;
		item.imageButton[0].img_y = 0;
		item.imageButton[0].img_width = BelroTraActivity.SCREEN_WIDTH;
		item.imageButton[0].img_height = 800 * BelroTraActivity.CHANGE_SCREEN_Y;
		item.imageButton[0].drawFunc = 2;
		
		//TITLE图像
		item.imageButton[1].mainImg = BitmapFactory.decodeResource(getResources(),
				R.drawable.belrotra_ban_s);
		item.imageButton[1].img_x = 0;
		item.imageButton[1].img_y = 0;
		item.imageButton[1].img_width = BelroTraActivity.SCREEN_WIDTH;
		// Height comes from the bitmap's own height times the scale, then the bitmap is resized to
		// that size.
		item.imageButton[1].img_height = item.imageButton[1].mainImg.getHeight() * BelroTraActivity.CHANGE_SCREEN_Y;
		item.imageButton[1].drawFunc = 0;
		item.imageButton[1].mainImg = Library.zoomBitmap(item.imageButton[1].mainImg, 
				item.imageButton[1].img_width,
				item.imageButton[1].img_height);	
		
		//返回
		item.imageButton[2].mainImg = BitmapFactory.decodeResource(getResources(),
				R.drawable.belrotra_ban_s_icon2);	
		item.imageButton[2].img_x = 23 * BelroTraActivity.CHANGE_SCREEN_X;
		item.imageButton[2].img_y = 12 * BelroTraActivity.CHANGE_SCREEN_Y;
		item.imageButton[2].img_width = item.imageButton[2].mainImg.getWidth() * BelroTraActivity.CHANGE_SCREEN_X;
		item.imageButton[2].img_height = item.imageButton[2].mainImg.getHeight() * BelroTraActivity.CHANGE_SCREEN_Y;
		item.imageButton[2].drawFunc = 0;
		item.imageButton[2].mainImg = Library.zoomBitmap(item.imageButton[2].mainImg, 
				item.imageButton[2].img_width,
				item.imageButton[2].img_height);
		// This string is the action the back button reports when pressed.
		item.imageButton[2].nextScreenUrl = "exitPhoneBook";
		
		//框
		item.imageButton[3].mainImg = BitmapFactory.decodeResource(getResources(),
				R.drawable.belrotra_list_frame);	
		item.imageButton[3].img_x = 0;
		item.imageButton[3].img_y = 71 * BelroTraActivity.CHANGE_SCREEN_Y;
		item.imageButton[3].img_width = BelroTraActivity.SCREEN_WIDTH;
		item.imageButton[3].img_height = (800 - 71) * BelroTraActivity.CHANGE_SCREEN_Y;
		item.imageButton[3].drawFunc = 1;
		// Only a 320-pixel-wide screen gets the frame bitmap shrunk to 48x48.
		if(BelroTraActivity.SCREEN_WIDTH == 320)
		{
			item.imageButton[3].mainImg = Library.zoomBitmap(item.imageButton[3].mainImg, 48,48);
		}
		
		//List
		item.listBox = new List[1];
		item.listBox[0] = new List();
		listInit(item.listBox[0]);
	}
	
	/**
	 * Resets every scroll offset so a reload starts at the top, then adds the list's height to
	 * canvas_item_height.
	 */
	public void loadData()
	{
		item.canvas_move_y = 0;
		item.canvas_src_y = 0;
		item.canvas_prew_y = 0;
		item.canvas_curtw_y = 0;
		item.canvas_item_height = 0;
		
		// The pipe is escaped because split takes a regex; each contact row consumes two
		// consecutive strings.
		PhoneBook.showMobileNum = PhoneBook.getPhoneBook(PhoneBook.instance).split("\\|");
		
		listLoadData(item.listBox[0]);
		item.canvas_item_height += item.listBox[0].isDragHeight;
	}
	
	public void listInit(List listBox)
	{
		// The list starts at 75 units, just below the frame's top at 71.
		listBox.y = (int)(75 * BelroTraActivity.CHANGE_SCREEN_Y);
		listBox.isSameHeight = true;
		// Three sections: the previous-page row, the contact rows and the next-page row.
		listBox.titleNumber = 3;
		listBox.isStar = 0;
		
		listBox.titleText 	= new TextBox[listBox.titleNumber];
		listBox.titleImage 	= new ImageButton[listBox.titleNumber];
		listBox.isTitle 	= new boolean[listBox.titleNumber];
		listBox.item 		= new List.Item[listBox.titleNumber];
		listBox.bankNumber 	= new short[listBox.titleNumber];
		listBox.bankHeight 	= new short[listBox.titleNumber];
		listBox.star 		= new List.Stars[listBox.titleNumber];
		listBox.titleList  	= new List.Item[listBox.titleNumber][1];
		
		for(int i = 0;i < listBox.titleNumber;i++)
		{
			listBox.isTitle[i] = false;
			// Each row is 90 layout units tall before scaling.
			listBox.bankHeight[i] = (short) 90;			
			
			listBox.star[i] = new List.Stars();
			listBox.star[i].bankIsStar = (short) 0;
			
			listBox.item[i] = new List.Item();
			listBox.item[i].imageNumber = 0;
			if(i == 0)
			{
				listBox.item[i].textNumber = 1;
			}
			else if(i == 1)
			{
				listBox.item[i].textNumber = 2;
			}
			else if(i == 2)
			{
				listBox.item[i].textNumber = 1;
			}
			// textNumber decides how many groups of four values are read from textLayout[i], so both must
			// agree.
			listBox.item[i].text = new TextBox[listBox.item[i].textNumber];	
			
			// 每个文本依次为: x, y, 字号, 锚点
			int addint = 0;
			// Each section reads its own row, four values per text, with addint stepping through
			// them. Sections 0 and 2 get one text at x 240, the middle of 480. Section 1 gets two
			// texts, at x 40 with anchor 0 and x 440 with anchor 2.
			short[][] textLayout = new short[][]{
					{240,30,30,1,},	
					{40,30,30,0,440,30,30,2,},
					{240,30,30,1},
			};
			for(int j = 0; j < listBox.item[i].textNumber; j++)
			{
				listBox.item[i].text[j] = new TextBox();
				listBox.item[i].text[j].textBox_x = textLayout[i][addint++] * BelroTraActivity.CHANGE_SCREEN_X;
				listBox.item[i].text[j].textBox_y = textLayout[i][addint++] * BelroTraActivity.CHANGE_SCREEN_Y;
				// Text boxes are half the screen wide.
				listBox.item[i].text[j].width = BelroTraActivity.SCREEN_WIDTH >> 1;
				listBox.item[i].text[j].height = (short)90;
				listBox.item[i].text[j].textSize = (int)(textLayout[i][addint++] * BelroTraActivity.CHANGE_SCREEN_X);
				listBox.item[i].text[j].str = "-110";
				listBox.item[i].text[j].drawFunc = 0;					
				listBox.item[i].Col_RGB = Color.BLACK;
				listBox.item[i].text[j].setDefaultColor(listBox.item[i].Col_RGB);
				listBox.item[i].text[j].anchor = (byte) textLayout[i][addint++];	
			}
		}
	}
	
	public void listLoadData(List listBox)
	{		
		// sy is the running top of the next row; start_y keeps the origin for the height total.
		int sy  = listBox.y;
		int start_y  = listBox.y;
		for(int i = 0;i < listBox.titleNumber;i++)
		{
			int num = 0;
			if(!PhoneBook.showMobileNum.equals(""))
			{
				// Two strings make one row, e.g. "a|b|c|d" gives 4 strings and 2 rows; an odd
				// count drops the last string.
				num = PhoneBook.showMobileNum.length / 2;
			}
			
			if(i == 0)
			{
				// The previous and next rows exist only when PhoneBook reports another page that
				// way.
				if(PhoneBook.isPrevious)
				{
					listBox.bankNumber[i] = (short) 1;
				}
				else
				{
					listBox.bankNumber[i] = (short) 0;
				}
			}	
			else if(i == 1)
			{
				listBox.bankNumber[i] = (short) (num);
			}
			else if(i == 2)
			{
				if(PhoneBook.isNext)
				{
					listBox.bankNumber[i] = (short) 1;
				}
				else
				{
					listBox.bankNumber[i] = (short) 0;
				}
			}
			
			// A count of zero yields an empty array, so that section draws nothing.
			listBox.titleList[i] = new List.Item[listBox.bankNumber[i]];
			for(int j = 0;j < listBox.bankNumber[i];j++)
			{					
				listBox.titleList[i][j] = new List.Item();
				
				listBox.titleList[i][j].Bank = new ImageButton();		
				
				// 背景Image
				listBox.titleList[i][j].Bank.img_x = 0;
				// Rows get absolute y positions, stacked from the list top.
				listBox.titleList[i][j].Bank.img_y = sy;
				listBox.titleList[i][j].Bank.img_width = BelroTraActivity.SCREEN_WIDTH;
				listBox.titleList[i][j].Bank.img_height = listBox.bankHeight[i] * BelroTraActivity.CHANGE_SCREEN_Y;		
								
				listBox.titleList[i][j].Bank.isPressImage = true;
				listBox.titleList[i][j].Bank.isDrag = 1;
				// 跳转URL
				if(i == 0)
				{
					listBox.titleList[i][j].Bank.nextScreenUrl = "previousPage";
				}
				else if(i == 1)
				{
					listBox.titleList[i][j].Bank.nextScreenUrl = "sendSMS";
				}
				else if(i == 2)
				{
					listBox.titleList[i][j].Bank.nextScreenUrl = "nextPage";
				}
				
				// The first row of a section gets radius -5 and the last gets 5. A single contact
				// row therefore ends up with 1 and 5, because the last-row check runs after this
				// one.
				if(j == 0)
				{		
					// The first contact row gets no outline when a previous-page row sits above
					// it.
					if(i == 1 && listBox.bankNumber[0] == 1)
					{									
						listBox.titleList[i][j].Bank.isLightOutSide = 0;
					}
					else
					{									
						listBox.titleList[i][j].Bank.isLightOutSide = 1;
					}
					listBox.titleList[i][j].Bank.LightOutSideR = -5;					
					listBox.titleList[i][j].Bank.LightOutSideCol = 0xff424242;		
				}
				
				if(j == listBox.bankNumber[i] - 1)
				{		
					listBox.titleList[i][j].Bank.isLightOutSide = 1;
					listBox.titleList[i][j].Bank.LightOutSideR = 5;				
					listBox.titleList[i][j].Bank.LightOutSideCol = 0xff424242;		
				}
								
				if(i == 0)
				{
					// A lone previous-page row is both first and last, so this restores -5 after
					// the last-row check set 5.
					if(listBox.bankNumber[i] == 1)
					{
						if(i < (listBox.titleNumber - 1))
						{
							listBox.titleList[i][j].Bank.isLightOutSide = 1;
							listBox.titleList[i][j].Bank.LightOutSideR = - 5;
							listBox.titleList[i][j].Bank.LightOutSideCol = 0xff424242;		
						}
					}						
				}					

				// List 文本	
				listBox.titleList[i][j].textNumber = listBox.item[i].textNumber;
				listBox.titleList[i][j].text = new TextBox[listBox.titleList[i][j].textNumber];
				for(int k = 0; k < listBox.titleList[i][j].textNumber; k++)
				{
					listBox.titleList[i][j].text[k] = new TextBox();
					listBox.titleList[i][j].text[k].textBox_x = listBox.item[i].text[k].textBox_x;
					// Template y is relative to the row top and is shifted by sy here.
					listBox.titleList[i][j].text[k].textBox_y = sy + listBox.item[i].text[k].textBox_y;
					
					listBox.titleList[i][j].text[k].setTextSize(listBox.item[i].text[k].textSize);
					listBox.titleList[i][j].text[k].width = listBox.item[i].text[k].width;
					listBox.titleList[i][j].text[k].height = listBox.item[i].text[k].height;
					
					if(i == 0)
					{
						listBox.titleList[i][j].text[k].text = PhoneBook.instance.getString(R.string.previous_page);
					}
					else if(i == 1)
					{
						// Row j shows strings 2j and 2j+1, left and right; e.g. row 1 uses indices
						// 2 and 3.
						listBox.titleList[i][j].text[k].text = PhoneBook.showMobileNum[2 * j + k];	
					}
					else if(i == 2)
					{
						listBox.titleList[i][j].text[k].text = PhoneBook.instance.getString(R.string.next_page);
					}
					
					listBox.titleList[i][j].text[k].drawFunc = listBox.item[i].text[k].drawFunc;								
					listBox.titleList[i][j].text[k].setDefaultColor(listBox.item[i].text[k].getCurrentColor());
					listBox.titleList[i][j].text[k].isDrag = 1;
					// 文本锚点对齐方式
					listBox.titleList[i][j].text[k].anchor = listBox.item[i].text[k].anchor;
				}
				
				
				// sy is an int, so the float height is truncated, e.g. 90 at scale 1.6 adds 144.
				sy += listBox.titleList[i][j].Bank.img_height;
			}
			
			
			
		}	
		//滚动条改变了
		listBox.isDragHeight = (short) (sy - start_y);
	}


	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) 
	{
		
	}


	public void surfaceCreated(SurfaceHolder holder) 
	{
		// surfaceCreated can fire again after the surface is recreated, and starting a Thread
		// twice throws IllegalThreadStateException.
		if(thread.getState() == Thread.State.NEW)
		{
			thread.start();
		}
		
	}


	public void surfaceDestroyed(SurfaceHolder holder) 
	{
		
	}

	void OnDraw(Canvas canvas)
	{
		// Saved state is restored at the end, undoing the REPLACE clips below.
		canvas.save();
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		
		paint.setTypeface(Typeface.create("宋体", Typeface.NORMAL));
		paint.setTextSize(24*BelroTraActivity.CHANGE_SCREEN_X);
		paint.setTextAlign(Paint.Align.CENTER);
		
		//清屏
		canvas.drawColor(Color.BLACK);
		
		//背景图像
		item.imageButton[0].drawImage(canvas, null);

		// List
		if(LoadingTime <= 0)
		{			
			item.listBox[0].drawList(canvas,item);
			
		}
		
		//TITLE图像
		item.imageButton[1].drawImage(canvas, null);
		
		//返回
		item.imageButton[2].drawImage(canvas, null);
		//框
		item.imageButton[3].drawImage(canvas, null);
		
		//裁剪区域
		canvas.clipRect(0, 0, BelroTraActivity.SCREEN_WIDTH,BelroTraActivity.SCREEN_HEIGHT, Region.Op.REPLACE);
		//标题
		canvas.drawText(getResources().getString(R.string.Invite_friends),
				BelroTraActivity.SCREEN_WIDTH >> 1,
				44 * BelroTraActivity.CHANGE_SCREEN_Y,
				paint);
		
		// The alert is built on the drawing thread; clearing the flag keeps it from being rebuilt
		// every frame.
		if(initAlert)
		{
			alert = new Alert(getResources(),PhoneBook.SMSContent,0);
			alert.setKey1Text(getResources().getString(R.string.sendSMS));
			alert.setKey2Text(getResources().getString(R.string.cancel));
			alert.state = 2;
			alert.gotoNext = 1;
			
			initAlert = false;
			Alert.alertState = true;
		}
		
		if(Alert.alertState == true)
		{
			alert.drawMessage(canvas);
		}
		
		
		if(LoadingTime > 0)
		{
			// 加载页面
			if(LoadingTime == 10)
			{
				loadData();
			}
			
			canvas.clipRect(0, 0, BelroTraActivity.SCREEN_WIDTH,BelroTraActivity.SCREEN_HEIGHT, Region.Op.REPLACE);
			// Alpha 153 of 255 dims the frame to about 60% black behind the spinner.
			canvas.drawARGB(153,0, 0, 0);
			loadDialog.drawLoading(canvas, (BelroTraActivity.SCREEN_WIDTH-loadDialog.getSize())/2.0F,(BelroTraActivity.SCREEN_HEIGHT-loadDialog.getSize())/2.0F);
			LoadingTime--;
		}
		
		
		canvas.restore();
	}
	
	public void pointerManage(ItemPart temp_item)
	{
		StoreSurfaceView.pointerManage(temp_item);
	}

	public void touchPress(int x, int y,int action)
	{
		// All touches are ignored while loading.
		if(LoadingTime <= 0)
		{
			if(Alert.alertState)
			{
				alert.touchPress(x, y, action);
			}
			else
			{
				// The back button sees the touch first; the list gets it only when the button did
				// not register a press.
				item.imageButton[2].touchPress(x, y, action, item);  
	
				if(item.imageButton[2].keyPress == false)
				{
					item.listBox[0].touchPress(x, y, action, item);
					
					if(action == MotionEvent.ACTION_UP)
					{ 
						// Releasing ends any drag in progress.
						if(item.movePress)
						{
							item.movePress = false;
							item.canvas_move_state = -1;
						}
					}
					else if(action == MotionEvent.ACTION_DOWN)
					{ 
						// Pressing records the start y for the drag test.
						item.canvas_src_y = y;
						item.canvas_move_state = -1;
						item.movePress = false;
					}  
					else if(action == MotionEvent.ACTION_MOVE)
					{
						item.canvas_curtw_y = y;
						// A scroll starts only when the content is taller than the scroll bar and
						// no drag is active. With line_h 40, a press at y 500 moved to 450 sets
						// state 1, and one moved to 550 sets state 0.
						if((item.canvas_item_height > item.scrollBar.scroll_Bar_height) && item.movePress == false)
						{
							if(item.canvas_curtw_y < item.canvas_src_y - BelroTraActivity.line_h)
							{ 
								//向上
								item.canvas_move_state = 1;
								item.movePress = true;								
							}	
							else if(item.canvas_curtw_y > item.canvas_src_y + BelroTraActivity.line_h)
							{ 
								//向下								
								item.canvas_move_state = 0;	
								item.movePress = true;								
							}	
						}						
					}  
				}
			}
		}
	}
	
}
