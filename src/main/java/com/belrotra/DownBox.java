/*
 * Draws a drop-down list on an Android Canvas and turns touches into a choice that is written back
 * into an ItemPart's text fields. cityID picks the list: -1 shows Array.cityArrary[arrIndex], -2
 * shows the brand names held by the store surface view, and any other value shows
 * Array.str[strID]. Callers set textDownBox_y, textDownBox_h and r_y, call drawDownBox each frame
 * and pass touches to touchPress. A press highlights a row and a release over it commits the
 * choice and clears StoreSurfaceView.isDown. Drawing and hit testing both subtract
 * item.canvas_move_y, so a row is hit where it is drawn.
 */
package com.belrotra;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Region;
import android.graphics.Typeface;

public class DownBox
{
	/**
	 * Shared paint for the frame, button band, separators and text; its color is set again before
	 * each use, and its text size is the size every label is drawn with.
	 */
	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Typeface font = Typeface.create("宋体", Typeface.NORMAL);
	/**
	 * Box rectangle in pixels; the constructor fixes x and w, while y and h stay 0 until the
	 * caller sets them, and the first line_h of the height belongs to the button band.
	 */
	public float textDownBox_x, textDownBox_y, textDownBox_w, textDownBox_h;
	/**
	 * Height of the header band and of every row; before scrolling, row i spans textDownBox_y +
	 * line_h*(i+1) to textDownBox_y + line_h*(i+2).
	 */
	public float line_h;
	/**
	 * Button band rectangle; r_y is not set in the constructor and has to be assigned together
	 * with textDownBox_y.
	 */
	public float r_x, r_y, r_w, button_h;
	
	public int textsize;
	/**
	 * Index into Array.Array for the header label; a byte field starts at 0, so the default label
	 * appears only after a caller stores a negative value.
	 */
	public byte buttonID;//-1表示按钮没设置
	
	/**
	 * Row of Array.str shown in option mode; for value 2 the chosen row is kept in arrIndex
	 * instead of Index.
	 */
	public byte strID;
	/**
	 * Tag of this box's own field; after a strID 2 choice, the field tagged cityOptionsID + 1 is
	 * reset to the first entry of the new city list.
	 */
	public byte cityOptionsID;
	/**
	 * -2 selects the brand list, and any other value, including the default 0, selects the option
	 * list Array.str[strID].
	 */
	public byte cityID;//-1表示城市列表
	public byte[][] array;
	/**
	 * Chosen row for option lists other than strID 2.
	 */
	public int Index;
	/**
	 * Chosen row of the strID 2 list and also the first index into Array.cityArrary, so changing
	 * it switches which city list is shown.
	 */
	public int arrIndex;
	public int brandIndex;
	/**
	 * True while a press has highlighted a row; drawing paints that row blue with white text, and
	 * a release commits only while this is true.
	 */
	public boolean selected = false;
	/**
	 * Chosen row of the city list.
	 */
	public int cityRow;
	
	public DownBox(Resources r)
	{
		paint.setTypeface(font);
		// Every size, heights included, is a base value times the same horizontal scale; with a
		// scale of 1.5, line_h becomes 120 and the text size 60.
		setTextSize((int)(40 * BelroTraActivity.CHANGE_SCREEN_X));
		textDownBox_x = 50 * BelroTraActivity.CHANGE_SCREEN_X;
		textDownBox_w = 380 * BelroTraActivity.CHANGE_SCREEN_X;
		line_h = 80 * BelroTraActivity.CHANGE_SCREEN_X;
		r_x = 55 * BelroTraActivity.CHANGE_SCREEN_X;
		r_w = 370 * BelroTraActivity.CHANGE_SCREEN_X;
		button_h = 70 * BelroTraActivity.CHANGE_SCREEN_X;
		int size[] = {10,10};
		// Builds a 10 by 10 byte grid through reflection, the same shape new byte[10][10] gives.
		array = (byte[][])java.lang.reflect.Array.newInstance(byte.class, size);
	}
	public void setTextSize(int size)
	{
		paint.setTextSize(size);
	}
	public float getTextSize()
	{
		return paint.getTextSize();
	}
	/**
	 * Draws the frame, the button band and its label, then the rows of the list picked by cityID,
	 * clipped to the area under the header and shifted up by the item's scroll offset; a null item
	 * draws nothing.
	 */
	public void drawDownBox(Canvas canvas, ItemPart item)
	{
		if(item == null)
			return;
		int moved = item.canvas_move_y;
		// The save here and the restore at the end undo the clip below, so drawing that follows is
		// not confined to the list area.
		canvas.save();
		Library.drawRoundRect(canvas, paint, textDownBox_x, textDownBox_y, textDownBox_w,
				textDownBox_h, 0xFFFFFFFF, 0xFF7B7B7B);
		paint.setColor(0xFF868686);
		canvas.drawRect(r_x, r_y, r_x + r_w, r_y + button_h, paint);
		
		// A negative buttonID falls back to the shared default label; any other value indexes
		// Array.Array.
		if(buttonID < 0)
		{
			//没有设置下拉框按钮就显示默认的
			Library.drawTexe(canvas, paint, StoreSurfaceView.strButton, textDownBox_x + 20, textDownBox_y + 10, 
					(int)getTextSize(), 0xFFFFFFFF, false, Paint.Align.LEFT);
		}else
		{
			Library.drawTexe(canvas, paint, Array.Array[buttonID], textDownBox_x + 20, textDownBox_y + 10, 
					(int)getTextSize(), 0xFFFFFFFF, false, Paint.Align.LEFT);
		}
		
		paint.setColor(0xFFE6E6E6);
		canvas.drawLine(textDownBox_x, textDownBox_y + line_h, textDownBox_x + textDownBox_w,
				textDownBox_y + line_h, paint);
		// The bottom edge works out to textDownBox_y + textDownBox_h; Region.Op.REPLACE discards
		// any clip already set, and rows scrolled above the header or past the box are cut off.
		canvas.clipRect(textDownBox_x, textDownBox_y + line_h, textDownBox_x + textDownBox_w,
				textDownBox_y + line_h + textDownBox_h - line_h, Region.Op.REPLACE);
		if(cityID == -1)
		{
			if(selected)
			{
				// A separate fill paint keeps the highlight from changing the shared paint's
				// style.
				Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
				p.setColor(0xFF1A73E3);
				p.setStyle(Paint.Style.FILL);
				// Highlight band for cityRow; with textDownBox_y 100, line_h 80 and moved 0, row 2
				// spans 340 to 420.
				canvas.drawRect(textDownBox_x, textDownBox_y + line_h + cityRow * line_h - moved,
						textDownBox_x + textDownBox_w, textDownBox_y + line_h + 
						line_h + cityRow * line_h - moved, p);
				for(int i = 0; i < Array.cityArrary[arrIndex].length; i++)
				{
					paint.setColor(0xFFE6E6E6);
					// Separator along the bottom of row i, at 420 for row 2 in the example above.
					canvas.drawLine(textDownBox_x, textDownBox_y + line_h * 2 + line_h * i - moved,
							textDownBox_x + textDownBox_w, textDownBox_y + line_h * 2 + line_h * i - moved, paint);
					if(cityRow == i)
					{
						// The chosen row's text is white on the blue band; text starts 20 pixels
						// in and 10 below the row top.
						Library.drawString(canvas, paint, 
								Array.cityArrary[arrIndex][cityRow], textDownBox_x + 20, 
								textDownBox_y + line_h + 10 + i * line_h - moved, 
								(int)getTextSize(), 0xFFFFFFFF, false, Paint.Align.LEFT);
					}
					else{
						Library.drawString(canvas, paint, 
								Array.cityArrary[arrIndex][i], textDownBox_x + 20, 
								textDownBox_y + line_h + 10 + i * line_h - moved, 
								(int)getTextSize(), 0xFF000000, false, Paint.Align.LEFT);
					}
				}
			}else
			{
				for(int i = 0; i < Array.cityArrary[arrIndex].length; i++)
				{
					paint.setColor(0xFFE6E6E6);
					canvas.drawLine(textDownBox_x, textDownBox_y + line_h * 2 + line_h * i - moved,
							textDownBox_x + textDownBox_w, textDownBox_y + line_h * 2 + line_h * i - moved, paint);
					Library.drawString(canvas, paint, 
							Array.cityArrary[arrIndex][i], textDownBox_x + 20, 
							textDownBox_y + line_h + 10 + i * line_h - moved, 
							(int)getTextSize(), 0xFF000000, false, Paint.Align.LEFT);
				}
			}
		}else if(cityID == -2)
		{
			//品牌选项
			if(selected)
			{
				Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
				p.setColor(0xFF1A73E3);
				p.setStyle(Paint.Style.FILL);
				canvas.drawRect(textDownBox_x, textDownBox_y + line_h + brandIndex * line_h - moved,
						textDownBox_x + textDownBox_w, textDownBox_y + line_h + 
						line_h + brandIndex * line_h - moved, p);
				for(int i = 0; i < BelroTraActivity.instance.stroeSurfaceView.strBrand.length; i++)
				{
					paint.setColor(0xFFE6E6E6);
					canvas.drawLine(textDownBox_x, textDownBox_y + line_h * 2 + line_h * i - moved,
							textDownBox_x + textDownBox_w, textDownBox_y + line_h * 2 + line_h * i - moved, paint);
					if(brandIndex == i)
					{
						Library.drawString(canvas, paint, 
								BelroTraActivity.instance.stroeSurfaceView.strBrand[brandIndex], textDownBox_x + 20, 
								textDownBox_y + line_h + 10 + i * line_h - moved, 
								(int)getTextSize(), 0xFFFFFFFF, false, Paint.Align.LEFT);
					}
					else{
						Library.drawString(canvas, paint, 
								BelroTraActivity.instance.stroeSurfaceView.strBrand[i], textDownBox_x + 20, 
								textDownBox_y + line_h + 10 + i * line_h - moved, 
								(int)getTextSize(), 0xFF000000, false, Paint.Align.LEFT);
					}
				}
			}else
			{
				for(int i = 0; i < BelroTraActivity.instance.stroeSurfaceView.strBrand.length; i++)
				{
					paint.setColor(0xFFE6E6E6);
					canvas.drawLine(textDownBox_x, textDownBox_y + line_h * 2 + line_h * i - moved,
							textDownBox_x + textDownBox_w, textDownBox_y + line_h * 2 + line_h * i - moved, paint);
					Library.drawString(canvas, paint, 
							BelroTraActivity.instance.stroeSurfaceView.strBrand[i], textDownBox_x + 20, 
							textDownBox_y + line_h + 10 + i * line_h - moved, 
							(int)getTextSize(), 0xFF000000, false, Paint.Align.LEFT);
				}
			}
		}else
		{
			if(selected)
			{
				Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
				p.setColor(0xFF1A73E3);
				p.setStyle(Paint.Style.FILL);
				// For strID 2 the highlight follows arrIndex, for other option lists it follows
				// Index, matching where touchPress stores the choice.
				if(strID == 2)
				{
					canvas.drawRect(textDownBox_x, textDownBox_y + line_h + 
							arrIndex * line_h - moved,
							textDownBox_x + textDownBox_w, textDownBox_y + line_h + 
							line_h + arrIndex * line_h - moved, p);
				}else
				{
					canvas.drawRect(textDownBox_x, textDownBox_y + line_h + 
							Index * line_h - moved,
							textDownBox_x + textDownBox_w, textDownBox_y + line_h + 
							line_h + Index * line_h - moved, p);
				}
				for(int i = 0; i < Array.str[strID].length; i++)
				{
					paint.setColor(0xFFE6E6E6);
					canvas.drawLine(textDownBox_x, textDownBox_y + line_h * 2 + line_h * i - moved,
							textDownBox_x + textDownBox_w, textDownBox_y + line_h * 2 + line_h * i - moved, paint);
					if(strID == 2)
					{
						if(arrIndex == i)
						{
							Library.drawString(canvas, paint, 
									Array.str[strID][arrIndex], textDownBox_x + 20, 
									textDownBox_y + line_h + 10 + i * line_h - moved, 
									(int)getTextSize(), 0xFFFFFFFF, false, Paint.Align.LEFT);
						}
						else{
							Library.drawString(canvas, paint, 
									Array.str[strID][i], textDownBox_x + 20, 
									textDownBox_y + line_h + 10 + i * line_h - moved, 
									(int)getTextSize(), 0xFF000000, false, Paint.Align.LEFT);
						}
					}else
					{
						if(Index == i)
						{
							Library.drawString(canvas, paint, 
									Array.str[strID][Index], textDownBox_x + 20, 
									textDownBox_y + line_h + 10 + i * line_h - moved, 
									(int)getTextSize(), 0xFFFFFFFF, false, Paint.Align.LEFT);
						}
						else{
							Library.drawString(canvas, paint, 
									Array.str[strID][i], textDownBox_x + 20, 
									textDownBox_y + line_h + 10 + i * line_h - moved, 
									(int)getTextSize(), 0xFF000000, false, Paint.Align.LEFT);
						}
					}
				}
			}else
			{
				for(int i = 0; i < Array.str[strID].length; i++)
				{
					paint.setColor(0xFFE6E6E6);
					canvas.drawLine(textDownBox_x, textDownBox_y + line_h * 2 + line_h * i - moved,
							textDownBox_x + textDownBox_w, textDownBox_y + line_h * 2 + line_h * i - moved, paint);
					Library.drawString(canvas, paint, 
							Array.str[strID][i], textDownBox_x + 20, 
							textDownBox_y + line_h + 10 + i * line_h - moved, 
							(int)getTextSize(), 0xFF000000, false, Paint.Align.LEFT);
				}
			}
		}
		canvas.restore();
	}
	/**
	 * 点击
	 * */
	public void touchPress(int x, int y, int action, ItemPart item)
	{
		// Action 0 is treated as a press, 2 as a drag and 1 as a release; item must not be null. A
		// positive canvas_item_height means the list scrolls, so row edges are shifted by
		// canvas_move_y; otherwise rows are tested where they rest. A touch hits row i only when
		// strictly inside the box's x range and strictly between the row's top and bottom, so a
		// touch exactly on an edge hits no row.
		if(item.canvas_item_height > 0)
		{
			if(action == 1)
			{
				item.movePress = true;
				/**
				 * 在这里判断是否选中了某个选项
				 * */
				if(item.movePress)
				{
					// Release ends any drag by clearing movePress and setting canvas_move_state to
					// -1 before the commit check.
					item.movePress = false;
					item.canvas_move_state = -1;	
					if(selected && item.canvas_move_state == -1)
					{
						if(cityID == -1)
						{
							for(int i = 0; i < Array.cityArrary[arrIndex].length; i++)
							{
								// With textDownBox_y 100, line_h 80 and canvas_move_y 40, row 0 is
								// hit for y from 141 to 219.
								if(x > textDownBox_x && x < textDownBox_x + textDownBox_w &&
										y > textDownBox_y + line_h + line_h  * i - item.canvas_move_y  
										&& y < textDownBox_y + line_h + line_h + i * line_h - item.canvas_move_y)
								{
									cityRow = i;
									selected = false;
									// Choosing a row closes the list: no highlight remains and
									// StoreSurfaceView.isDown is cleared.
									StoreSurfaceView.isDown = false;
									// The city name goes into the field at
									// StoreSurfaceView.inputTextId.
									item.text[StoreSurfaceView.inputTextId].text = Array.cityArrary[arrIndex][cityRow];
								}
							}
						}else if(cityID == -2)
						{
							for(int i = 0; i < BelroTraActivity.instance.stroeSurfaceView.strBrand.length; i++)
							{
								if(x > textDownBox_x && x < textDownBox_x + textDownBox_w &&
										y > textDownBox_y + line_h + line_h  * i - item.canvas_move_y 
										&& y < textDownBox_y + line_h + line_h + i * line_h - item.canvas_move_y)
								{
									brandIndex = i;
									selected = false;
									StoreSurfaceView.isDown = false;
									// The brand name goes into the first field tagged 3; the break
									// leaves any later field tagged 3 unchanged.
									for(int j = 0; j < item.text.length; j++)
									{
										if(item.text[j].cityOptionsID == 3)
										{
											item.text[j].text = 
												BelroTraActivity.instance.stroeSurfaceView.strBrand[brandIndex];
											break;
										}
									}
								}
							}
						}else
						{
							for(int i = 0; i < Array.str[strID].length; i++)
							{
								if(x > textDownBox_x && x < textDownBox_x + textDownBox_w &&
										y > textDownBox_y + line_h + line_h  * i - item.canvas_move_y  
										&& y < textDownBox_y + line_h + line_h + i * line_h - item.canvas_move_y)
								{
									if(strID == 2)
									{
										arrIndex = i;
										item.text[StoreSurfaceView.inputTextId].text = Array.str[strID][arrIndex];
										// A new strID 2 choice switches the city list, so the
										// dependent field is reset to that list's first entry and
										// does not keep a city from the old list.
										for(int j = 0; j < item.text.length; j++)
										{
											if(item.text[j].cityOptionsID == (cityOptionsID + 1))
											{
												item.text[j].text = Array.cityArrary[arrIndex][0];
												break;
											}
										}
									}else
									{
										Index = i;
										item.text[StoreSurfaceView.inputTextId].text = Array.str[strID][Index];
									}
									selected = false;
									StoreSurfaceView.isDown = false;
								}
							}
						}
					}
				}
			}else if(action == 0)
			{
				item.movePress= false;
				// The press height is kept as the drag origin that the drag branch compares
				// against.
				item.canvas_src_y = y;
				item.canvas_move_state = -1;
				if(!item.movePress)
				{
					if(cityID == -1)
					{
						for(int i = 0; i < Array.cityArrary[arrIndex].length; i++)
						{
							if(x > textDownBox_x && x < textDownBox_x + textDownBox_w &&
									y > textDownBox_y + line_h + line_h * i - item.canvas_move_y  
									&& y < textDownBox_y + line_h + line_h + i * line_h - item.canvas_move_y)
							{
								// There is no break, but rows do not overlap, so at most one row
								// matches; a press outside every row leaves selected unchanged.
								cityRow = i;
								selected = true;
							}
						}
					}else if(cityID == -2)
					{
						for(int i = 0; i < BelroTraActivity.instance.stroeSurfaceView.strBrand.length; i++)
						{
							if(x > textDownBox_x && x < textDownBox_x + textDownBox_w &&
									y > textDownBox_y + line_h + line_h * i - item.canvas_move_y  
									&& y < textDownBox_y + line_h + line_h + i * line_h - item.canvas_move_y)
							{
								brandIndex = i;
								selected = true;
							}
						}
					}else
					{
						for(int i = 0; i < Array.str[strID].length; i++)
						{
							if(x > textDownBox_x && x < textDownBox_x + textDownBox_w &&
									y > textDownBox_y + line_h + line_h  * i - item.canvas_move_y
									&& y < textDownBox_y + line_h + line_h + i * line_h - item.canvas_move_y)
							{
								if(strID == 2)
									arrIndex = i;
								else
									Index = i;
								selected = true;
							}
						}
					}
				}
			}else if(action == 2)
			{
				item.canvas_curtw_y = y;
				// A drag counts only when the content is taller than the scroll bar and no drag
				// has started since the last press.
				if(item.canvas_item_height > item.scrollBar.scroll_Bar_height && !item.movePress)
				{
					// 拖动超过一行高度时开始滚动
					if(item.canvas_curtw_y < item.canvas_src_y - line_h)
					{
						// With canvas_src_y 500 and line_h 80, moving to y 410 is below 420 and
						// sets state 1; moving to 590 sets state 0; anything between leaves the
						// state at -1.
						item.canvas_move_state = 1;
						// Clearing the highlight means the release that ends this drag commits
						// nothing.
						selected = false;
						item.movePress = true;
					}else if(item.canvas_curtw_y > item.canvas_src_y + line_h)
					{
						item.canvas_move_state = 0;
						selected = false;
						item.movePress = true;
					}
				}
			}
		}else
		{
			if(action == 1)
			{
				// Without scrolling, a release commits only when a press has highlighted a row;
				// the rows are tested at rest, without canvas_move_y.
				if(selected)
				{
					if(cityID == -1)
					{
						for(int i = 0; i < Array.cityArrary[arrIndex].length; i++)
						{
							if(x > textDownBox_x && x < textDownBox_x + textDownBox_w &&
									y > textDownBox_y + line_h + line_h * i
									&& y < textDownBox_y + line_h + line_h + i * line_h)
							{
								cityRow = i;
								selected = false;
								StoreSurfaceView.isDown = false;
								item.text[StoreSurfaceView.inputTextId].text = Array.cityArrary[arrIndex][cityRow];
							}
						}
					}else if(cityID == -2)
					{
						for(int i = 0; i < BelroTraActivity.instance.stroeSurfaceView.strBrand.length; i++)
						{
							if(x > textDownBox_x && x < textDownBox_x + textDownBox_w &&
									y > textDownBox_y + line_h + line_h * i
									&& y < textDownBox_y + line_h + line_h + i * line_h)
							{
								brandIndex = i;
								selected = false;
								StoreSurfaceView.isDown = false;
								for(int j = 0; j < item.text.length; j++)
								{
									if(item.text[j].cityOptionsID == 3)
									{
										item.text[j].text = 
											BelroTraActivity.instance.stroeSurfaceView.strBrand[brandIndex];
										break;
									}
								}
							}
						}
					}else
					{
						for(int i = 0; i < Array.str[strID].length; i++)
						{
							if(x > textDownBox_x && x < textDownBox_x + textDownBox_w &&
									y > textDownBox_y + line_h + line_h * i
									&& y < textDownBox_y + line_h + line_h + i * line_h)
							{
								if(strID == 2)
								{
									arrIndex = i;
									item.text[StoreSurfaceView.inputTextId].text = Array.str[strID][arrIndex];
									for(int j = 0; j < item.text.length; j++)
									{
										if(item.text[j].cityOptionsID == (cityOptionsID + 1))
										{
											item.text[j].text = Array.cityArrary[arrIndex][0];
											break;
										}
									}
								}
								else
								{
									Index = i;
									item.text[StoreSurfaceView.inputTextId].text = Array.str[strID][Index];
								}
								selected = false;
								StoreSurfaceView.isDown = false;
							}
						}
					}
				}
			}else if(action == 0)
			{
				// Without scrolling, a press records no drag origin and only highlights the row
				// under the touch.
				if(cityID == -1)
				{
					for(int i = 0; i < Array.cityArrary[arrIndex].length; i++)
					{
						if(x > textDownBox_x && x < textDownBox_x + textDownBox_w &&
								y > textDownBox_y + line_h + line_h * i
								&& y < textDownBox_y + line_h + line_h + i * line_h)
						{
							cityRow = i;
							selected = true;
						}
					}
				}else if(cityID == -2)
				{
					for(int i = 0; i < BelroTraActivity.instance.stroeSurfaceView.strBrand.length; i++)
					{
						if(x > textDownBox_x && x < textDownBox_x + textDownBox_w &&
								y > textDownBox_y + line_h + line_h * i
								&& y < textDownBox_y + line_h + line_h + i * line_h)
						{
							brandIndex = i;
							selected = true;
						}
					}
				}else
				{
					for(int i = 0; i < Array.str[strID].length; i++)
					{
						if(x > textDownBox_x && x < textDownBox_x + textDownBox_w &&
								y > textDownBox_y + line_h + line_h * i
								&& y < textDownBox_y + line_h + line_h + i * line_h)
						{
							if(strID == 2)
								arrIndex = i;
							else
								Index = i;
							selected = true;
						}
					}
				}
			}
		}
	}
	/**
	 * Looks up each field's text with Library.getArrayIndex1 over Array.str; every result other
	 * than -1 is stored in arrIndex, so the last matching field decides which city list is used.
	 */
	public void setCityIndex(ItemPart item)
	{
		for(int i = 0; i < item.text.length; i++)
		{
			short tmp = Library.getArrayIndex1(Array.str, item.text[i].text);
			if(tmp != -1)
				arrIndex = tmp;
		}
	}
}
