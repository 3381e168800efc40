/*
 * Builds and runs the top bar and bottom tab bar of the home screen: image buttons, text labels
 * and rectangle groups, all scaled by the activity's screen factors and held in one ItemPart.
 * After construction, readXmlData must fill the raw strings and ints before readData copies them
 * into the button targets, the title text, the message count and the badge flag. readScrollText
 * fetches the notice text for the scrolling label, and intervalTimesReadScrollText refetches it
 * once the label has scrolled its set number of times. drawButton, touchPress and close pass each
 * call on to the buttons and text boxes held in item.
 */
package com.belrotra;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.MotionEvent;

import java.io.DataInputStream;
import java.io.IOException;

public class HomeButton
{
	/**
	 * Shared with every button and text box call, which receives it as an argument.
	 */
	private ItemPart item;

	/**
	 * Set from intData[1] by readData; the badge label text6 is drawn only when this is exactly 1.
	 */
	private int smsnum;

	private int timeStep;

	/**
	 * Six strings from readXmlData: the title for text0, then one target URL for each button
	 * marked -110, in row order.
	 */
	private String strData[];

	/**
	 * Two ints from readXmlData: the value for text4's actionText, then the message count copied
	 * into smsnum.
	 */
	private int intData[];

	public HomeButton(Resources res)
	{
		init(res);
	}

	private void init(Resources res)
	{
		smsnum = 0;
		timeStep = 0;
		strData = new String[6];
		intData = new int[2];
		item = new ItemPart();
		// 初始click无按压时的背景图片 按下去有按压时的背景图片 x座标 y座标 width height nextUrl
		item.imageButton = new ImageButton[img_ID.length];
		// Each img_ID row is laid out as normal image, pressed image, x, y, width, height and a
		// link marker. Position and size are scaled before the bitmaps are resized, so both
		// bitmaps fit the same scaled box.
		for (int i = 0; i < item.imageButton.length; i++)
		{
			item.imageButton[i] = new ImageButton();
			item.imageButton[i].mainImg = BitmapFactory.decodeResource(res,
					img_ID[i][0]);
			// -2 marks a button with no pressed image; selectImg stays null, and the resize step
			// below skips it.
			if (img_ID[i][1] != -2)
			{
				item.imageButton[i].selectImg = BitmapFactory.decodeResource(
						res, img_ID[i][1]);
			}
			item.imageButton[i].img_x = img_ID[i][2] * BelroTraActivity.CHANGE_SCREEN_X;
			item.imageButton[i].img_y = img_ID[i][3] * BelroTraActivity.CHANGE_SCREEN_Y;
			item.imageButton[i].img_width = img_ID[i][4] * BelroTraActivity.CHANGE_SCREEN_X;
			item.imageButton[i].img_height = img_ID[i][5] * BelroTraActivity.CHANGE_SCREEN_Y;
			item.imageButton[i].mainImg = Library.zoomBitmap(
					item.imageButton[i].mainImg, item.imageButton[i].img_width,
					item.imageButton[i].img_height);
			if (item.imageButton[i].selectImg != null)
			{
				item.imageButton[i].selectImg = Library.zoomBitmap(
						item.imageButton[i].selectImg,
						item.imageButton[i].img_width,
						item.imageButton[i].img_height);
			}
		}

		item.text = new TextBox[text_ID.length];
		for (int i = 0; i < item.text.length; i++)
		{
			item.text[i] = new TextBox();
			item.text[i].text = strText[i];
			item.text[i].str = item.text[i].text;
			// Text1, the scrolling notice, takes the whole color array, and the badge text6 takes
			// color2. All others get only the first entry as their default color.
			if (i == 1)
			{
				item.text[i].setColor(color);

			} else if (i == 6)
			{
				item.text[i].setColor(color2);
			} else
			{
				item.text[i].setDefaultColor(color[0]);
			}
			item.text[i].textBox_x = text_ID[i][0] * BelroTraActivity.CHANGE_SCREEN_X;
			item.text[i].textBox_y = text_ID[i][1] * BelroTraActivity.CHANGE_SCREEN_Y;
			item.text[i].width = (int) (text_ID[i][2] * BelroTraActivity.CHANGE_SCREEN_X);
			item.text[i].height = (int) (text_ID[i][3] * BelroTraActivity.CHANGE_SCREEN_Y);
			item.text[i].setTextSize((int) (text_ID[i][4] * BelroTraActivity.CHANGE_SCREEN_X));
			item.text[i].anchor = (byte) text_ID[i][5];
			item.text[i].drawFunc = (byte) text_ID[i][6];
		}

		// Seven rectangle groups are built from the highest index down, so the loop fills indices
		// 6 to 0. An IOException from one group is printed and the loop moves on, leaving that
		// group's object in place.
		Short fullRectGroupIndex = 7;
		item.fullRect = new FullRect[fullRectGroupIndex];

		while (fullRectGroupIndex > 0)
		{
			fullRectGroupIndex = (short) (fullRectGroupIndex - 1);
			item.fullRect[fullRectGroupIndex] = new FullRect();
			try
			{
				item.fullRect[fullRectGroupIndex].init(fullRectGroupIndex, res);
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Column 6 marks the link: -110 takes the next URL from strData in readData, 1 makes the
	 * button an exit, and 0 gives it no target. Five rows use -110, which with the title uses all
	 * six strData entries.
	 */
	private int img_ID[][] =
		{
		{
				R.drawable.belrotra_id, -2, 0, 0, 163, 40, -110
		},
		{
				R.drawable.belrotra_icon_exit,
				R.drawable.belrotra_icon_exit2, 440, 0, 41, 44, 1
		},
		{
				R.drawable.belrotra_ban_x, R.drawable.belrotra_ban_x2, 0,
				722, 120, 78,-110
		},
		{
				R.drawable.belrotra_ban_x_icon1, -2, 37, 733, 48, 42, 0
		},
		{
				R.drawable.belrotra_ban_x, R.drawable.belrotra_ban_x2, 120,
				722, 120, 78,-110
		},
		{
				R.drawable.belrotra_ban_x_icon3, -2, 156, 735, 47, 40, 0
		},

		{
				R.drawable.belrotra_ban_x, R.drawable.belrotra_ban_x2, 240,
				722, 120, 78,-110
		},

		{
				R.drawable.belrotra_ban_x_icon2, -2, 280, 739, 42, 30, 0
		},
		{
				R.drawable.belrotra_ban_x, R.drawable.belrotra_ban_x2, 360,
				722, 120, 78,-110
		},
		{
				R.drawable.belrotra_ban_x_icon4, -2, 398, 733, 53, 37, 0
		},

		// img小消息的图片
		{
				StoreSurfaceView.imgSrcID[101], -2, 314, 728, 33, 18, 0
		}

		};

	// 字体显示的区域起始位置，字的宽度，字的高度，字体大小，anchor，文本的显示和滚动方式
	private int text_ID[][] =
		{
		{
				7, 10, 163, 30, 20, 0, 0
		}, // item text0
				{
						93, 9, 337, 30, 20, 0, 7
				}, // item text1
				{
						60, 779, 38, 21, 17, 1, 0
				}, // item text2
				{
						180, 779, 38, 21, 17, 1, 0
				}, // item text3
				{
						300, 779, 38, 21, 17, 1,8
				}, // item text4
				{
						420, 779, 38, 21, 17, 1, 0
				}, // item text5
				// smsnum为1时显示的字
				{
						310, 720, 38, 21, 20, 0,4
				}// item text6
				};

	private int color[] =
		{
		0xFFFFFFFF, 0xFF242424
		};

	private int color2[] =
		{
		0xFFFF0000, 0xFFFFFFFF
		};

	private String strText[] =
		{
		"", BelroTraActivity.instance
				.getString(R.string.HomeButtonWord1),
		BelroTraActivity.instance.getString(R.string.HomeButtonWord2),
				BelroTraActivity.instance.getString(R.string.HomeButtonWord3),
				BelroTraActivity.instance.getString(R.string.mainLabMassage),
				BelroTraActivity.instance.getString(R.string.HomeButtonWord4),
				"new"
		};
	
	private String[] link ={"", "", "", "", ""};
	

	/**
	 * The stream must hold six UTF strings followed by two ints in this order. On any exception it
	 * returns false, and fields read before the failure keep their new values. strData[1] is also
	 * published as the activity's key menu URL.
	 */
	public boolean readXmlData(DataInputStream dis)
	{
		boolean isRead = false;
		try
		{
			strData[0] = dis.readUTF();
			System.out.println("data[0]=====>>" + strData[0]);
			strData[1] = dis.readUTF();
			System.out.println("data[1]=====>>" + strData[1]);
			BelroTraActivity.keyMenuUrl = strData[1];
			strData[2] = dis.readUTF();
			System.out.println("data[2]=====>>" + strData[2]);
			strData[3] = dis.readUTF();
			System.out.println("data[3]=====>>" + strData[3]);
			strData[4] = dis.readUTF();
			System.out.println("data[4]=====>>" + strData[4]);
			strData[5] = dis.readUTF();
			System.out.println("data[5]=====>>" + strData[5]);
			intData[0] = dis.readInt();
			System.out.println("intData[0]=====>>" + intData[0]);
			intData[1] = dis.readInt();
			System.out.println("intData[1]=====>>" + intData[1]);
			
			isRead = true;
		} catch (Exception e)
		{
			System.out.println("homeButton read data is errer!!");
		}
		return isRead;
	}

	/**
	 * Valid only after a successful readXmlData. k starts at 0 for the title, then moves through
	 * strData: the buttons at rows 0, 2, 4, 6 and 8 get strData[1] to strData[5] in turn.
	 */
	public void readData()
	{
		int k = 0;
		item.text[0].text = strData[k++];
		System.out.println("item.text[0].text==" + item.text[0].text);
		for (int i = 0; i < item.imageButton.length; i++)
		{
			if (img_ID[i][6] == -110)
			{
				item.imageButton[i].nextScreenUrl = strData[k++];
			} else if (img_ID[i][6] == 1)
			{
				item.imageButton[i].nextScreenUrl = "exit";
			}
		}
		item.text[4].actionText = intData[0];

		smsnum = intData[1];
		System.out.println("smsnum===" + smsnum);
	}

	/**
	 * 取服务端的公告
	 * @throws IOException 
	 */
	public boolean readScrollText() throws IOException
	{
		boolean outFor = false;
		// Any stream left from an earlier fetch is closed first, so sendUrl starts from an empty
		// stream slot.
		if (HttpConnect.scrollWorddis != null)
		{
			HttpConnect.scrollWorddis.close();
			HttpConnect.scrollWorddis = null;
		}
		if (HttpConnect.sendUrl(
				BelroTraActivity.instance.getString(R.string.readScrollText),
				null, HttpConnect.NULL_STATE, -1))
		{
			if (HttpConnect.scrollWorddis == null)
			{
				System.out.println("Scroll Text scrollWorddis is null!!");
			} else
			{
				byte isRead = HttpConnect.scrollWorddis.readByte();
				// A leading byte of 1 means the server sent a notice, which scrolls three times
				// before the next fetch. Any other byte falls back to the local string for a
				// single pass.
				if (isRead == 1)
				{
					item.text[1].text = HttpConnect.scrollWorddis.readUTF();
					item.text[1].moveTimesNum = 3;
				} else
				{
					item.text[1].moveStart = true;
					item.text[1].text = BelroTraActivity.instance
							.getString(R.string.HomeButtonWord1);
					item.text[1].moveTimesNum = 1;
					System.out.println("Servers is fail!!");
				}
				// str is kept equal to text and the scroll is reset with the new content before
				// the stream is closed.
				item.text[1].str = item.text[1].text;

				item.text[1].initDrawFunc8();
				HttpConnect.scrollWorddis.close();
				HttpConnect.scrollWorddis = null;
			}
			outFor = true;
		} else
		{
			item.text[1].moveStart = true;
			item.text[1].text = BelroTraActivity.instance
					.getString(R.string.HomeButtonWord1);
			item.text[1].moveTimesNum = 3;
			System.out.println("Read scroll scrollWorddis is fail!!");
			outFor = true;
		}
		return outFor;

	}

	/**
	 * 公告滚动次数达到设定值后向服务器重新取一次公告
	 */
	public void intervalTimesReadScrollText()
	{
		// Skipped entirely while the activity reports an outside event.
		if (BelroTraActivity.isOutEvent)
			return;

		if (item.text[1].moveTimes >= item.text[1].moveTimesNum)
		{
			item.text[1].moveTimes = 0;
			// While the large picture is shown, no fetch happens: the counter is reset and
			// scrolling resumes with the old text.
			if (StoreSurfaceView.showLargePicture
					.getIsShowBigPicture())
			{
				item.text[1].moveStart = true;
			} else
			{
				try
				{
					// Scrolling stops during the blocking fetch and restarts afterwards, including
					// after an IOException.
					item.text[1].moveStart = false;
					while (true)
					{
						if (readScrollText())
							break;
					}
					item.text[1].moveStart = true;
				} catch (IOException e1)
				{
					e1.printStackTrace();
					item.text[1].moveStart = true;
				}
			}
		}
	}

	public void drawButton(Canvas canvas)// 画界面函数
	{
		// The loop stops one short of the end, so it leaves out the small message image in the
		// last img_ID row. Text6 is drawn before the other labels, and only when smsnum is 1.
		for (int i = 0; i < item.imageButton.length - 1; i++)
		{
			item.imageButton[i].drawImage(canvas, item);
		}
		if (smsnum == 1)
		{
			item.text[6].drawText(canvas, item);
		}
		// Text6, the last text box, is left out here because it is drawn by the badge check above.
		for (int i = 0; i < item.text.length - 1; i++)
		{
			item.text[i].drawText(canvas, item);
		}
	}

	/**
	 * Every button gets the event, even after one reports a press, so each can update its own
	 * pressed state. The result is true if any button's keyPress flag is set.
	 */
	public boolean touchPress(int x, int y, MotionEvent event)
	{
		boolean changeView = false;
		for (int i = 0; i < item.imageButton.length; i++)
		{
			item.imageButton[i].touchPress(x, y, event.getAction(), item);
			if (item.imageButton[i].keyPress)
			{
				changeView = true;
			}
		}
		return changeView;
	}

	public void close()
	{
		// The rectangle groups are only dropped, not closed. Buttons and text boxes release their
		// own resources, and null slots are skipped.
		for(int j=0;j<item.fullRect.length;j++)
		{
			item.fullRect[j]=null;
		}
		for (int i = 0; i < item.imageButton.length; i++)
			if (item.imageButton[i] != null)
				item.imageButton[i].close();
		for (int i = 0; i < item.text.length; i++)
			if (item.text[i] != null)
				item.text[i].Close();
	}
}
