/*
 * A text box that reads its layout, colours and text from a binary stream, rewrites its text, and
 * paints it on an Android Canvas in one of eleven draw styles chosen by drawFunc. For the styles
 * DRAW_FUNC2, DRAW_FUNC4 and DRAW_FUNC6 (and any value outside the listed set), init calls
 * setBoxSize and then setString. setString expands %kN% keyword marks, turns %cN% marks into
 * colour runs, and wraps the text into linePos and pagePos by measured width and by %n% / %p%
 * marks. paintText then walks those arrays and the colour runs, optionally revealing one character
 * per call. The other styles keep the text as read and draw it in a single call from drawText.
 * touchPress tracks a press and release inside the box, then opens an input activity or sets up
 * the shared drop-down list in StoreSurfaceView.
 */
package com.belrotra;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.Typeface;

import java.io.DataInputStream;
import java.io.IOException;

public class TextBox {

	private Typeface font;

	public String wordUrl;

	public Paint paint;

	/**
	 * Left edge in screen pixels, scaled by CHANGE_SCREEN_X in init; used for both drawing and hit
	 * testing.
	 */
	public float textBox_x;

	/**
	 * Top edge in screen pixels; drawText and touchPress subtract the item's canvas_move_y when
	 * isDrag is 1.
	 */
	public float textBox_y;

	public float textBox_org_x;

	public float textBox_org_y;

	/**
	 * Box size in pixels; resetBox derives lineSize = width - 4 and maxLineNum from height.
	 */
	public int width;

	/**
	 * Read only when gotoUrl is "inputName"; handed to InputName.enter_Str_Length on release.
	 */
	public short inputTextLength;

	public int height;

	/**
	 * Set by init: false only when gotoUrl is the literal "null".
	 */
	public boolean isPressText;

	/**
	 * Under DRAW_FUNC1 a value of 1 draws one '*' per character instead of the text.
	 */
	public byte showType;

	/**
	 * Horizontal offset of the DRAW_FUNC8 marquee. It starts at width and drops by 2 per drawText
	 * call.
	 */
	public int moveWord;

	private char[] chars;

	/**
	 * Set by a press inside the box; each release reads it and then clears it.
	 */
	public boolean keyPress;

	/**
	 * Counts completed marquee passes; text is drawn only while this is below moveTimesNum.
	 */
	public byte moveTimes;

	public int iPage;

	public byte moveTimesNum;

	/**
	 * DRAW_FUNC8 moves and draws the marquee only while this is true.
	 */
	public boolean moveStart;

	/**
	 * Values of drawFunc as read from the stream. init and initdata run line and page layout only
	 * for DRAW_FUNC2, DRAW_FUNC4 and DRAW_FUNC6, the only styles that draw through paintText.
	 */
	public static final int DRAW_FUNC1 = 0;

	public static final int DRAW_FUNC2 = 1;

	public static final int DRAW_FUNC3 = 2;

	public static final int DRAW_FUNC4 = 3;

	public static final int DRAW_FUNC5 = 4;

	public static final int DRAW_FUNC6 = 5;

	public static final int DRAW_FUNC7 = 6;

	public static final int DRAW_FUNC8 = 7;

	public static final int DRAW_FUNC9 = 8;

	public static final int DRAW_FUNC10 = 9;

	public static final int DRAW_FUNC11 = 10;

	public String gotoUrl;

	public byte drawFunc;

	/**
	 * One of LEFT, HCENTER or RIGHT; paintText uses it for per-line x, and drawText turns it into
	 * a Paint.Align.
	 */
	public byte anchor;

	/**
	 * Index into StoreSurfaceView.textSrcID, used when the stream string is "null"; -1 keeps the
	 * literal "null".
	 */
	public byte textID;

	public int layer;

	public byte inputType;

	/**
	 * Compared against anchor; these are mutable statics, so every TextBox reads the same values.
	 */
	public static byte LEFT = 0, HCENTER = 1, RIGHT = 2;

	/**
	 * Parallel tables. Entry k says that colour colorChange[k] (-1 meaning default_color) starts
	 * at text index colorStamp[k]. Entry 0 is (-1, 0), and unused slots hold -1.
	 */
	private int[] colorChange, colorStamp;

	/**
	 * colorNumber counts the used entries in the colour tables (at least 1 after setColorStamp).
	 * currentColorIndex is the entry paintText is drawing with.
	 */
	private int colorNumber, currentColorIndex;

	/**
	 * Replacement strings for %kN% marks; index N selects the entry.
	 */
	private String[] keyWords;

	/**
	 * Palette for %cN% marks. Several draw styles also read entries 0 and 1 directly, so those
	 * styles need at least two entries.
	 */
	private int[] specialColor;

	/**
	 * Display text after keyword and colour marks are removed; %n% and %p% marks stay in it and
	 * are skipped by the line table.
	 */
	public String text;

	/**
	 * String read from the stream; it may be a literal "null" or a marker that initdata checks
	 * for.
	 */
	public String str;

	public boolean underLine;

	public int textSize;

	/**
	 * lineSize is the usable width (width - 4) and maxLineNum the lines per page.
	 * startIndex/endIndex are scratch bounds of the current line. currentIndex is the typewriter
	 * reveal position. totalLine/totalPage come from setStringInfo, ex is the x offset of the
	 * current run, and pageIndex is the page last painted (-2 after setString).
	 */
	private int textLength, lineSize, maxLineNum, startIndex, endIndex,
			currentIndex, totalLine, totalPage, ex, pageIndex;

	/**
	 * linePos holds [start, end) of line i at 2i and 2i+1. pagePos[p] is the first line of page p
	 * and pagePos[p + 1] its end.
	 */
	private int[] pagePos, linePos;
	/**
	 * When 1, the box follows the item's vertical scroll (canvas_move_y) for drawing and hit
	 * testing.
	 */
	public byte isDrag;
	public short isDragHeight;
	/**
	 * Read only when gotoUrl is "downbox"; copied into StoreSurfaceView.downBox on release.
	 */
	public byte buttonID, cityID, inputID, cityOptionsID;
	/**
	 * COLOR_BUFFER_UNIT is both the starting size of the colour tables and the step they grow by.
	 */
	private final int COLOR_BUFFER_UNIT = 5, DISPLAY_SPEED = 1;
	/**
	 * Read as a short in init; initdata replaces it with an int from the stream when it equals
	 * -110. DRAW_FUNC9 formats it into the text.
	 */
	public int actionText;
	public int sleepMove;
	private String subString;
	/**
	 * UNBROKEN_HEAD lists characters that may not begin a wrapped line; UNBROKEN_END lists
	 * characters that may not end one.
	 */
	private final String UNBROKEN_HEAD = ".,)]}:;'\"!?。，）：；’”！？", UNBROKEN_END = "([{'\"（‘“";
	private char currentChar;
	/**
	 * default_color is used wherever a colour entry is -1. charLength is the length of the
	 * same-colour run being drawn.
	 */
	private int default_color, charLength;

	/**
	 * Width and height start at 0, so setBoxSize(24, 22) does run resetBox. text is still null
	 * there, so no layout happens until setString.
	 */
	public TextBox() {
		super();

		this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.font = Typeface.create("宋体", Typeface.NORMAL);
		this.paint.setTypeface(font);
		this.paint.setTextSize(20.0f);
		default_color = Color.BLACK;
		this.paint.setColor(default_color);
		underLine = false;
		this.anchor = LEFT;
		keyPress = false;
		setBoxSize(24, 22);
		moveStart = true;
	}

	/**
	 * Drops the text and layout arrays. paintText reads linePos and pagePos, so setString must run
	 * again before this box is painted with a layout style.
	 */
	public void Close() {
		text = null;
		pagePos = null;
		linePos = null;
		wordUrl = null;
		gotoUrl = null;
		subString = null;
		str = null;
	}

	/**
	 * Used by the paintText overloads without an anchor argument and by drawText.
	 */
	public void setTextAlign(byte align) {

		this.anchor = align;
	}

	/**
	 * Changes only the paint. Existing line breaks stay until setString lays the text out again.
	 */
	public void setTextSize(int size) {

		this.paint.setTextSize(size);
	}

	public float getTextSize() {

		return this.paint.getTextSize();
	}

	public void setUnderLine(boolean underLine) {

		this.underLine = underLine;
	}

	/**
	 * The 4 pixels taken from width match the 2-pixel left inset in paintText. With line height h
	 * from getCharWidthOrHeight(paint, 1), n lines take n*(h+2)-2 pixels. Example: height 100, h
	 * 20 gives 102/22 = 4 lines.
	 */
	private void resetBox() {
		lineSize = this.width - 4;
		maxLineNum = (height + 2)
				/ (Library.getCharWidthOrHeight(this.paint, 1) + 2);
		if (this.text != null) {
			setStringInfo();
		}
	}

	// set the total string
	public void setString(String _text) {
		// _text must not be null, because setColorStamp builds a StringBuffer from it. Keywords
		// are expanded before colour marks are read, so inserted keyword text may itself carry %c,
		// %n% and %p% marks.
		this.text = null;
		this.text = checkString(_text, keyWords);
		setColorStamp();
		// Taken after setColorStamp, because removing colour marks shortens the text.
		textLength = this.text.length();
		setStringInfo();
		// No caller passes -2 as a page, so the next paintText resets currentIndex to the start of
		// its first line.
		pageIndex = -2;
		currentIndex = 0;
		// Recomputes lineSize and maxLineNum from the current width and paint, and lays the text
		// out again with them.
		resetBox();
	}

	public void setDefaultColor(int defaultColor) {
		this.default_color = defaultColor;
		this.paint.setColor(this.default_color);
	}

	/**
	 * paintText changes the paint colour per run, so after painting this is the colour of the last
	 * run drawn.
	 */
	public int getCurrentColor() {

		return this.paint.getColor();
	}

	/**
	 * Grows the palette to index + 1 and keeps old entries; new gap slots are 0. Example: length
	 * 2, setColor(4, c) gives length 5 with slots 2 and 3 at 0.
	 */
	public void setColor(int index, int col) {
		if (specialColor == null) {
			specialColor = new int[index + 1];
		} else {
			if (index >= specialColor.length) {
				int[] tmp_int = new int[index + 1];
				System.arraycopy(specialColor, 0, tmp_int, 0,
						specialColor.length);
				specialColor = tmp_int;
			}
		}
		specialColor[index] = col;
	}

	/**
	 * Keeps the caller's array as it is. Call this before setString so setColorStamp can resolve
	 * %cN% marks.
	 */
	public void setColor(int[] col) {
		specialColor = null;
		specialColor = col;
	}

	/**
	 * Grows like setColor(int, int); unfilled slots stay null, and StringBuffer.insert writes
	 * "null" for them.
	 */
	public void setKeyWord(int index, String s) {
		if (keyWords == null) {
			keyWords = new String[index + 1];
		} else {
			if (index >= keyWords.length) {
				String[] tmp_string = new String[index + 1];
				System.arraycopy(keyWords, 0, tmp_string, 0, keyWords.length);
				keyWords = tmp_string;
			}
		}
		keyWords[index] = s;
	}

	public void setKeyWord(String[] kw) {
		keyWords = null;
		keyWords = kw;
	}

	// replace the %kN% key word marks
	public static String checkString(String s, String[] keys) {
		// With no text or no keyword table the text is returned unchanged.
		if (s == null || keys == null) {
			return s;
		}
		// s and the buffer are kept identical after each edit, so indexes found in s stay valid in
		// the buffer.
		StringBuffer tmpStringBuffer = new StringBuffer(s);
		int startIndex = s.indexOf("%k"), endIndex;
		int index;
		while (startIndex >= 0) {
			endIndex = s.indexOf("%", startIndex + 1);
			if (endIndex >= 0) {
				try {
					// A mark like "%k%" or "%kx%" fails parseInt and is skipped past its closing
					// %; an index past the table end is skipped the same way.
					index = Integer.parseInt(s.substring(startIndex + 2,
							endIndex));
					if (index < keys.length) {
						// After replacing, startIndex still points at the inserted text, so the
						// next search starts there and marks inside a keyword get expanded too.
						// Example: "Hi %k0%!" with keys {"Tom"} becomes "Hi Tom!".
						tmpStringBuffer.delete(startIndex, endIndex + 1);
						tmpStringBuffer.insert(startIndex, keys[index]);
						s = null;
						s = tmpStringBuffer.toString();
					} else {
						startIndex = endIndex + 1;
					}
				} catch (NumberFormatException e) {
					startIndex = endIndex + 1;
				}
				if (startIndex < s.length()) {
					startIndex = s.indexOf("%k", startIndex);
				} else {
					startIndex = -1;
				}
			} else {
				break;
			}
		}
		return s;
	}

	// collect the %cN% color marks
	private void setColorStamp() {
		// Rebuilds the colour tables from scratch, starting with the single default entry at index
		// 0.
		StringBuffer tmpString = new StringBuffer(this.text);
		colorNumber = 1;
		colorChange = new int[COLOR_BUFFER_UNIT];
		colorStamp = new int[COLOR_BUFFER_UNIT];
		for (int i = COLOR_BUFFER_UNIT - 1; i >= 0; i--) {
			if (i == 0) {
				colorChange[i] = -1;
				colorStamp[i] = 0;
			} else {
				colorChange[i] = -1;
				colorStamp[i] = -1;
			}
		}
		currentColorIndex = 0;
		// With no palette set, %c marks are left in the text as plain characters.
		if (specialColor == null) {

		} else {
			int startIndex = this.text.indexOf("%c"), endIndex;
			int index;
			while (startIndex >= 0) {
				endIndex = this.text.indexOf("%", startIndex + 1);
				if (endIndex >= 0) {
					if (endIndex == startIndex + 2) { // %c%
						// "%c%" switches back to the default colour, stored as -1.
						insertColor(-1, startIndex);
						tmpString.delete(startIndex, endIndex + 1);
						this.text = null;
						// The text is rebuilt after each removal, so every stamp is an index into
						// the final text. Example: "ab%c1%cd%c%e" with a palette gives "abcde"
						// with entries (-1,0), (specialColor[1],2), (-1,4).
						this.text = tmpString.toString();
					} else {
						try {
							index = Integer.parseInt(this.text.substring(
									startIndex + 2, endIndex));
							if (index < specialColor.length) {// %c0%
								insertColor(specialColor[index], startIndex);
								tmpString.delete(startIndex, endIndex + 1);
								this.text = null;
								this.text = tmpString.toString();
							} else {
								startIndex = endIndex + 1;
							}
						} catch (NumberFormatException e) {
							startIndex = endIndex + 1;
						}
					}
					if (startIndex < this.text.length()) {
						// After a removal startIndex is unchanged and now points at the text that
						// followed the mark, so no character is skipped.
						startIndex = this.text.indexOf("%c", startIndex);
					} else {
						startIndex = -1;
					}

				} else {
					break;
				}
			}
		}
	}

	/**
	 * A change to the colour already in effect is dropped; the caller still removes the mark.
	 */
	private void insertColor(int c, int stamp) {
		if (colorNumber > 0) {
			if (colorChange[colorNumber - 1] == c) {// the same color, jump out
				return;
			}
		}
		// Tables grow by COLOR_BUFFER_UNIT slots filled with -1. Example: the sixth entry grows
		// both tables from 5 to 10 slots.
		if (colorNumber == colorChange.length) {// over the border, add more
												// length
			int[] tmp_buffer = colorChange;
			colorChange = new int[tmp_buffer.length + COLOR_BUFFER_UNIT];
			for (int i = colorChange.length - 1; i >= 0; i--) {
				if (i >= tmp_buffer.length) {
					colorChange[i] = -1;
				} else {
					colorChange[i] = tmp_buffer[i];
				}
			}
			tmp_buffer = colorStamp;
			colorStamp = new int[tmp_buffer.length + COLOR_BUFFER_UNIT];
			for (int i = colorStamp.length - 1; i >= 0; i--) {
				if (i >= tmp_buffer.length) {
					colorStamp[i] = -1;
				} else {
					colorStamp[i] = tmp_buffer[i];
				}
			}
		}
		colorChange[colorNumber] = c;// new color
		colorStamp[colorNumber] = stamp;// new color start index
		colorNumber++;
	}

	// split the text into lines and pages
	private void setStringInfo() {
		// %n% and %p% stay in the text; each forced break records the line up to the mark and
		// resumes 3 characters later, past the mark.
		int nextLineIndex = this.text.indexOf("%n%");
		int nextPageIndex = this.text.indexOf("%p%");
		int nextCommand;
		int nextCommandIndex;
		int wordLength;
		int tmpInt;
		char tmpChar;
		// wordLength is only a first guess of characters per line, taken from lineSize and
		// getCharWidthOrHeight(paint, 0). Each line refines it from measured widths. If the guess
		// is 0 the method returns and the old arrays stay.
		wordLength = lineSize / Library.getCharWidthOrHeight(this.paint, 0);
		if (wordLength == 0) {
			System.out.println("TextBox too small!!");
			return;
		}
		pagePos = null;
		linePos = null;
		// Sized for at most one line per character; both arrays are trimmed to their real length
		// at the end.
		pagePos = new int[textLength + 1];
		linePos = new int[textLength << 1];
		totalPage = 0;
		totalLine = 0;
		pagePos[totalPage] = 0;
		linePos[totalLine] = 0;
		startIndex = 0;
		endIndex = 0;
		// Selects whichever of the next %p% and %n% comes first; nextCommand is -1 when neither is
		// left.
		if (nextPageIndex < 0 && nextLineIndex < 0) {
			nextCommand = -1;
			nextCommandIndex = -1;
		} else if (nextPageIndex >= 0
				&& (nextPageIndex <= nextLineIndex || nextLineIndex < 0)) {
			// %p% is chosen when it is found and lies no later than the next %n%, or when there is
			// no %n%.
			nextCommand = 1;// %p% is the next command
			nextCommandIndex = nextPageIndex;
		} else {
			nextCommand = 0;// %n% is the next command
			nextCommandIndex = nextLineIndex;
		}
		// Each pass records at most one line and moves startIndex forward; wordLength carries the
		// previous line's character count as the next guess.
		while (endIndex < textLength) {
			endIndex = Math.min(startIndex + wordLength, textLength);
			tmpInt = (int) paint.measureText(this.text, startIndex, endIndex);
			// Drops characters until the measured width fits lineSize.
			if (tmpInt > lineSize) {// show too many words, remove some
				do {
					endIndex--;
					tmpInt = (int) paint.measureText(this.text, startIndex,
							endIndex);
				} while (tmpInt > lineSize);
				wordLength = endIndex - startIndex;
			} else if (endIndex >= textLength || tmpInt >= lineSize) {// show
																		// all
																		// words
				// do nothing
			} else {// add more words
				// Adds characters while one more still fits. Example: lineSize 100, 5 chars
				// measure 80, 6 measure 95, 7 measure 105; the line ends after 6 characters.
				tmpInt = (int) paint.measureText(this.text, startIndex,
						endIndex + 1);
				while (tmpInt < lineSize) {
					endIndex++;
					if (endIndex == textLength) {
						break;
					} else {
						tmpInt = (int) paint.measureText(this.text, startIndex,
								endIndex + 1);
					}
				}
				wordLength = endIndex - startIndex;
			}
			// A mark inside or at the end of the measured span forces the line to end at the mark,
			// and the wrapping rules below are skipped.
			if (nextCommandIndex > -1) {
				if (endIndex >= nextCommandIndex) {
					endIndex = nextCommandIndex;
					if (endIndex == startIndex) {// string is empty
						tmpInt = 0;
					} else if (endIndex > startIndex) {
						tmpInt = (int) paint.measureText(this.text, startIndex,
								endIndex);
					}
					if (tmpInt > lineSize) {
						// the last command should move to next line, so do not
						// move, wait to command display
					} else {
						linePos[(totalLine << 1)] = startIndex;
						linePos[(totalLine << 1) + 1] = endIndex;
						startIndex = endIndex + 3;
						// A %p% mark always opens a new page at this line. Otherwise a page opens
						// once the current page already holds maxLineNum lines.
						if (nextCommand == 1
								|| totalLine - pagePos[totalPage] >= maxLineNum) {
							pagePos[++totalPage] = totalLine;
						}
						totalLine++;
						// Only the kind of mark just consumed is searched again; the other index
						// still lies ahead.
						if (nextCommand == 0) {
							nextLineIndex = this.text
									.indexOf("%n%", startIndex);
						} else {
							nextPageIndex = this.text
									.indexOf("%p%", startIndex);
						}
						if (nextPageIndex < 0 && nextLineIndex < 0) {
							nextCommand = -1;
							nextCommandIndex = -1;
						} else if (nextPageIndex >= 0
								&& (nextPageIndex <= nextLineIndex || nextLineIndex < 0)) {
							nextCommand = 1;// %p% is the next command
							nextCommandIndex = nextPageIndex;
						} else {
							nextCommand = 0;// %n% is the next command
							nextCommandIndex = nextLineIndex;
						}
						continue;
					}
				}
			}
			if (endIndex > startIndex) {
				if (endIndex <= textLength) {
					// tmpInt keeps the measured break so it can be restored if the rules below
					// back up to the start of the line.
					tmpInt = endIndex;// store this position
					if (endIndex < textLength) {
						// The character at endIndex would begin the next line; while it is one
						// that may not begin a line, the break moves back one character.
						tmpChar = Character.toLowerCase(this.text
								.charAt(endIndex));
						while (endIndex > startIndex
								&& UNBROKEN_HEAD.indexOf(new StringBuilder(
										String.valueOf(tmpChar)).toString()) >= 0) {
							endIndex--;
							tmpChar = this.text.charAt(endIndex);
						}

						// A break inside a run of letters moves back to the start of that run, so
						// a word is not split. Example: in "say hello, world" a break before ','
						// moves to before "hello".
						if (tmpChar >= 'a' && tmpChar <= 'z') {// a word can't
																// be separate
																// to the next
																// line
							if (endIndex > startIndex) {
								tmpChar = Character
										.toLowerCase(this.text.charAt(endIndex - 1));
								while (tmpChar >= 'a' && tmpChar <= 'z') {
									endIndex--;
									if (endIndex <= startIndex) {
										endIndex = tmpInt;// all the words,
															// can't two
															// separate
										break;
									}
									tmpChar = this.text.charAt(endIndex - 1);
								}
							} else {
								endIndex = tmpInt;
							}
						} else if (tmpChar >= '0' && tmpChar <= '9') {
							if (endIndex > startIndex) {
								tmpChar = this.text.charAt(endIndex - 1);
								while (tmpChar >= '0' && tmpChar <= '9') {
									endIndex--;
									if (endIndex <= startIndex) {
										endIndex = tmpInt; // all the numbers,
															// can't two
															// separate
										break;
									}
									tmpChar = this.text.charAt(endIndex - 1);
								}
							} else {
								endIndex = tmpInt;
							}
						}
					}
					// Opening brackets and quotes at the end of the line are pushed to the next
					// line.
					if (endIndex > startIndex) {
						tmpChar = this.text.charAt(endIndex - 1);
						while (endIndex > startIndex
								&& UNBROKEN_END.indexOf(new StringBuilder(
										String.valueOf(tmpChar)).toString()) >= 0) {
							endIndex--;
							if (endIndex > startIndex) {
								tmpChar = this.text.charAt(endIndex - 1);
							} else {
								break;
							}
						}
					}
					// If backing up emptied the line, a single overlong run is split at the
					// measured break instead.
					if (endIndex == startIndex) {// one line can't show all the
													// characters
						endIndex = tmpInt;
					} else {
						// One leading space is dropped from a wrapped line unless it is followed
						// by another space.
						if (this.text.charAt(startIndex) == ' '
								&& startIndex < textLength - 1
								&& this.text.charAt(startIndex + 1) != ' ') {
							startIndex++;
						}
					}
					linePos[(totalLine << 1)] = startIndex;
					linePos[(totalLine << 1) + 1] = endIndex;
					startIndex = endIndex;
					if (totalLine - pagePos[totalPage] >= maxLineNum) {
						pagePos[++totalPage] = totalLine;
					}
					totalLine++;
				} else {
					// end of paragraph
				}
			} else {
				// next situation: None(Null) \n characters or small TextBox
			}
		}
		// Trims linePos to two entries per recorded line.
		int[] tmpArray = new int[(totalLine << 1)];
		System.arraycopy(linePos, 0, tmpArray, 0, tmpArray.length);
		linePos = tmpArray;
		// A closing sentinel lets page p span pagePos[p] to pagePos[p + 1]. Example: 5 lines with
		// maxLineNum 3 gives pagePos {0, 3, 5} and totalPage 2.
		pagePos[++totalPage] = totalLine;
		tmpArray = new int[totalPage + 1];
		System.arraycopy(pagePos, 0, tmpArray, 0, tmpArray.length);
		pagePos = tmpArray;
		tmpArray = null;
	}

	// set the size of width and height
	public void setBoxSize(int width, int height) {
		// Equal sizes skip the relayout, so setBoxSize(width, height) with the current values does
		// nothing.
		if (this.width != width || this.height != height) {
			this.width = width;
			this.height = height;
			resetBox();
		}
	}

	// get the pages of str
	public int page() {
		// Returns at least 1, even before any layout.
		return Math.max(1, totalPage);
	}

	/**
	 * Scroll mode (page -1) with the whole text drawn at once.
	 */
	public void paintText(Canvas g, int x, int y) {
		paintText(g, x, y, anchor, -1, true);
	}

	/**
	 * Draws one page from pagePos with the whole text at once.
	 */
	public void paintText(Canvas g, int x, int y, int currentPage) {
		paintText(g, x, y, anchor, currentPage, true);
	}

	/**
	 * With auto false, the text is revealed one character per call; the result is false until the
	 * page is fully shown.
	 */
	public boolean paintText(Canvas g, int x, int y, int currentPage,
			boolean auto) {
		return paintText(g, x, y, anchor, currentPage, auto);
	}

	// display text on the graphics
	public boolean paintText(Canvas g, int x, int y, int anchor,
			int currentPage, boolean auto) {
		// Stays true unless the typewriter reveal stopped partway through this call.
		boolean paintOver = true;
		Rect rect = new Rect();
		// In scroll mode only the lines inside the clip bounds are drawn.
		rect = g.getClipBounds();
		int startLine, endLine, ey;
		if (currentPage >= 0) {// static
			startLine = pagePos[currentPage];
			endLine = pagePos[currentPage + 1];
			// Centres the page block vertically. Example: height 100, line height 20, 3 lines make
			// a block of 64, so ey = 18.
			ey = (height - (((endLine - startLine) * (Library
					.getCharWidthOrHeight(this.paint, 1) + 2)) - 2)) >> 1;
		} else {
			// Maps the clip to line indexes with a pitch of h + 2, with y as the top of the whole
			// text. Example: y 0, clip 50..150, h 20 gives startLine 52/22 = 2 and endLine 171/22
			// = 7.
			startLine = Math.max(0, (rect.top - y + 2) / (Library.getCharWidthOrHeight(this.paint, 1) + 2));
			if (startLine >= totalLine) {
				return paintOver;
			}
			endLine = Math.min(totalLine, (rect.top + (rect.bottom - rect.top) - y + Library.getCharWidthOrHeight(this.paint, 1) + 1) / (Library.getCharWidthOrHeight(this.paint, 1) + 2));
			if (endLine < 0) {
				return paintOver;
			}
			ey = 0;
		}
		// A page change restarts the typewriter at the first character of the page's first line.
		if (currentPage != pageIndex) {// if page is changed, reset the
										// current index
			currentIndex = linePos[(startLine << 1)];
			pageIndex = currentPage;
		}
		int current_color;
		// move to the color of the current position
		for (currentColorIndex = colorNumber - 1; currentColorIndex >= 0;) {
			// Steps back to the last colour entry starting at or before the first drawn character;
			// entry 0 starts at 0, so the search stops there at the latest.
			if (colorStamp[currentColorIndex] > linePos[(startLine << 1)]) {
				currentColorIndex--;
			} else {
				break;
			}
		}
		if (colorChange[currentColorIndex] != -1) {
			current_color = colorChange[currentColorIndex];
		} else {
			current_color = this.default_color;
		}
		this.paint.setColor(current_color);
		for (int i = startLine; i < endLine; i++) {
			startIndex = linePos[(i << 1)];
			endIndex = linePos[(i << 1) + 1];
			if (startIndex < endIndex) {
				// RIGHT leaves the same 2-pixel margin as the left inset.
				if (anchor == RIGHT) {
					ex = width - 2
							- (int) paint.measureText(text, startIndex,
									endIndex);
				} else if (anchor == HCENTER) {
					// Subtraction binds before the shift, so this is (width - textWidth) / 2.
					// Example: width 200 and text 120 give 40.
					ex = width
							- (int) paint.measureText(text, startIndex,
									endIndex) >> 1;
				} else {
					ex = 2;
				}
				// A stamp at or before the line start means that colour is already in effect for
				// this line.
				if (currentColorIndex + 1 < colorNumber
						&& colorStamp[currentColorIndex + 1] - 1 < startIndex) { // start position turn to new color
					currentColorIndex++;
				}
				// The run ends at the next stamp inside the line, or else at the line end.
				if (currentColorIndex + 1 < colorNumber
						&& colorStamp[currentColorIndex + 1] < endIndex) {
					charLength = colorStamp[currentColorIndex + 1]
							- startIndex;
				} else {
					charLength = endIndex - startIndex;
				}
				if (charLength < 0) {
					charLength = 0;
				}
				while (true) {
					if (colorChange[currentColorIndex] != -1) {
						if (current_color != colorChange[currentColorIndex]) { // new
																				// color
							current_color = colorChange[currentColorIndex];
							this.paint.setColor(current_color);
						}
					} else {
						if (current_color != this.default_color) {
							current_color = this.default_color;
							this.paint.setColor(current_color);
						}
					}
					// Draws the run only up to currentIndex, advances it by one and returns false.
					// Repeated calls show one more character each until the run is complete.
					if (!auto && currentIndex <= startIndex + charLength) { // new word paint in buffer
						subString = this.text.substring(startIndex,
								currentIndex++);
						paintOver = false;
					} else {
						subString = this.text.substring(startIndex,
								startIndex + charLength);
					}
					// Page mode places lines relative to the page's first line plus ey; scroll
					// mode uses the absolute line index. Only DRAW_FUNC2, DRAW_FUNC4 and
					// DRAW_FUNC6 draw anything here.
					if (currentPage >= 0) { // static function
						if (drawFunc == DRAW_FUNC2) {
							Library.drawString(g, paint, subString, ex + x,
									y
											+ ey
											+ (i - startLine)
											* (Library.getCharWidthOrHeight(
													this.paint, 1) + 2),
									(int) paint.getTextSize(),
									paint.getColor(), false, Paint.Align.LEFT);
						} else if (drawFunc == DRAW_FUNC4) {
							Library.drawString(g, paint, subString, ex + x,
									y
											+ ey
											+ (i - startLine)
											* (Library.getCharWidthOrHeight(
													this.paint, 1) + 2),
									(int) paint.getTextSize(),
									paint.getColor(), true, Paint.Align.LEFT);
						}
						else if (drawFunc == DRAW_FUNC6) {
							Library.drawFrameString(g, paint, subString, ex + x,
									y
											+ ey
											+ (i - startLine)
											* (Library.getCharWidthOrHeight(
													this.paint, 1) + 2),
									Paint.Align.LEFT, specialColor[0],
									specialColor[1], (int) paint.getTextSize());
						}
					} else {
						if (drawFunc == DRAW_FUNC2) {
							Library.drawString(g, paint, subString, ex + x,
									y
											+ i
											* (Library.getCharWidthOrHeight(
													this.paint, 1) + 2),
									(int) paint.getTextSize(),
									paint.getColor(), false, Paint.Align.LEFT);
						} else if (drawFunc == DRAW_FUNC4) {
							Library.drawString(g, paint, subString, ex + x,
									y
											+ i
											* (Library.getCharWidthOrHeight(
													this.paint, 1) + 2),
									(int) paint.getTextSize(),
									paint.getColor(), true, Paint.Align.LEFT);
						}
						else if (drawFunc == DRAW_FUNC6) {
							Library.drawFrameString(g, paint, subString, ex + x,
									y
											+ i
											* (Library.getCharWidthOrHeight(
													this.paint, 1) + 2),
									Paint.Align.LEFT, specialColor[0],
									specialColor[1], (int) paint.getTextSize());
						}
					}
					if (!paintOver) {
						return paintOver;
					}
					// Moves ex past the run just drawn and sets up the next colour run on the same
					// line.
					if (endIndex - startIndex - charLength > 0) { // more colored parts left on this line
						ex += (int) this.paint.measureText(this.text, startIndex, startIndex + charLength);
						startIndex += charLength;
						if (currentColorIndex + 1 < colorNumber
								&& colorStamp[currentColorIndex + 1] - 1 < startIndex) { // start position turn to new color
							currentColorIndex++;
						}
						if (currentColorIndex + 1 < colorNumber
								&& colorStamp[currentColorIndex + 1] < endIndex) {
							charLength = colorStamp[currentColorIndex + 1]
									- startIndex;
						} else {
							charLength = endIndex - startIndex;
						}
					} else {
						break;
					}
				}
			}
		}
		return paintOver;
	}

	// get the total height
	public int height() {

		// n lines at a pitch of h + 2 without the trailing gap. Example: 3 lines with h 20 give
		// 64.
		return totalLine * (Library.getCharWidthOrHeight(this.paint, 1) + 2)
				- 2;
	}

	public void initdata(DataInputStream ipStream, Resources re)
			throws IOException {
		// str must already be set by init. Only these two marker values cause the text to be read
		// from the stream here.
		if (str.equals("-110") || str.equals("-113")) {
			String tmpstr = str;
			 System.out
					.println("////////////////////////////////////");
			str = ipStream.readUTF();
			text = str;
			// With the "-113" marker on screen "401", an int for InputName.enter_Str_Range follows
			// the string in the stream.
			if (tmpstr.equals("-113")
					&& StoreSurfaceView.xmlID.equals("401")) {
				InputName.enter_Str_Range = ipStream.readInt();
			}
			 System.out.println("str==============>>" + str
					+ " textBox_x==============>>" + textBox_x);
			// Same style split as init: these styles keep the raw text, and DRAW_FUNC8 restarts
			// its marquee.
			if (drawFunc == DRAW_FUNC1 || drawFunc == DRAW_FUNC3
					|| drawFunc == DRAW_FUNC5 || drawFunc == DRAW_FUNC7
					|| drawFunc == DRAW_FUNC8 || drawFunc == DRAW_FUNC9
					|| drawFunc == DRAW_FUNC10 || drawFunc == DRAW_FUNC11) {
				this.text = str;
				if (drawFunc == DRAW_FUNC8) {
					initDrawFunc8();
				}
			} else {
				// An empty string skips setString and leaves the earlier layout arrays in place.
				setBoxSize(this.width, this.height);
				if (!str.equals("")) {
					setString(str);
				}
			}
		}
		// An extra int is read only when init's short value was -110.
		if (actionText == -110) {
			actionText = ipStream.readInt();
			 System.out.println("actionText==============>>" + actionText);
		}
	}

	public void init(DataInputStream ipStream, Resources re) throws IOException {
		// Fields are read in a fixed order that must match the writer. Position, size and text
		// size are multiplied by the screen factors, and the text size uses the X factor.
		str = ipStream.readUTF();
		 System.out.println("---------" + str);
		textID = ipStream.readByte();
		 System.out.println("-----------" + textID);
		textBox_x = ((float) ipStream.readShort() * BelroTraActivity.CHANGE_SCREEN_X);
		 System.out.println("----------" + textBox_x);
		textBox_y = ((float) ipStream.readShort() * BelroTraActivity.CHANGE_SCREEN_Y);
		 System.out.println("----------" + textBox_y);
		int width = (int) ((float) ipStream.readShort() * BelroTraActivity.CHANGE_SCREEN_X);
		 System.out.println("----------" + width);
		int height = (int) ((float) ipStream.readShort() * BelroTraActivity.CHANGE_SCREEN_Y);
		 System.out.println("----------" + height);
		int size = (int) ((float) ipStream.readShort() * BelroTraActivity.CHANGE_SCREEN_X);
		 System.out.println("-----------" + size);
		this.setTextSize(size);
		// colNum is a signed byte; a negative count makes the array allocation throw.
		byte colNum = ipStream.readByte();
		 System.out.println("----------" + colNum);
		int[] Col = new int[colNum];
		int RGB;
		for (int index = 0; index < colNum; index++) {
			RGB = ipStream.readInt();
			 System.out.println("RGB ==>>" + RGB);
			// The first colour is both the default colour and specialColor[0].
			if (index == 0) {
				this.setDefaultColor(RGB);
				this.paint.setColor(this.default_color);
			}
			Col[index] = RGB;
		}
		// The palette is in place before setString below, so %cN% marks resolve.
		this.setColor(Col);
		this.anchor = ipStream.readByte();
		 System.out.println("----------" + anchor);
		this.layer = ipStream.readShort();
		 System.out.println("-----------" + layer);
		this.drawFunc = ipStream.readByte();
		 System.out.println("----------" + drawFunc);
		this.isDrag = ipStream.readByte();
		 System.out.println("----------" + isDrag);
		this.isDragHeight = ipStream.readShort();
		 System.out.println("----------" + isDragHeight);
		this.actionText = ipStream.readShort();
		 System.out.println("----------" + actionText);
		this.wordUrl = ipStream.readUTF();
		 System.out.println("----------" + wordUrl);
		this.gotoUrl = ipStream.readUTF();
		 System.out.println("----------" + gotoUrl);
		// Extra fields follow only for these two gotoUrl values.
		if (this.gotoUrl.equals("inputName")) {
			this.inputTextLength = ipStream.readShort();
			 System.out
					.println("inputTextLength----------" + inputTextLength);
			this.showType = ipStream.readByte();
			 System.out.println("showType----------" + showType);
			this.inputType = ipStream.readByte();
			 System.out.println("inputType----------" + inputType);
		}
		if (gotoUrl.equals("downbox")) {
			this.inputID = ipStream.readByte();
			this.cityID = ipStream.readByte();
			this.buttonID = ipStream.readByte();
			this.cityOptionsID = ipStream.readByte();
		}
		if (this.drawFunc == DRAW_FUNC1 || this.drawFunc == DRAW_FUNC3
				|| this.drawFunc == DRAW_FUNC5 || this.drawFunc == DRAW_FUNC7
				|| this.drawFunc == DRAW_FUNC8 || this.drawFunc == DRAW_FUNC9
				|| this.drawFunc == DRAW_FUNC10 || this.drawFunc == DRAW_FUNC11) {
			// The literal "null" makes the text come from a string resource chosen by textID.
			if (str.equals("null")) {
				 System.out.println("////////////////////" + textID);
				if (textID != -1) {
					this.text = re.getString(StoreSurfaceView.textSrcID[textID]);
				} else {
					this.text = "null";
				}
			} else {
				this.text = str;
			}
			// Assigned directly without resetBox, since these styles use no line table.
			this.width = width;
			this.height = height;
			// With the "-110" marker the marquee starts in initdata once the real text is read.
			if (this.drawFunc == DRAW_FUNC8 && !str.equals("-110")) {
				initDrawFunc8();
			}
		} else {
			// The size is set before setString so lineSize and maxLineNum are in place when the
			// text is wrapped; a missing or empty string is laid out as "null".
			setBoxSize(width, height);// have total page infor at the same time
			if (str.equals("null") || str.equals("")) {
				this.setString("null");
			} else {
				this.setString(str);
			}
		}
		if (this.gotoUrl.equals("null")) {
			this.isPressText = false;
		} else {
			this.isPressText = true;
		}
	}

	// touch_status: 1 = release, 0 = press
	public void touchPress(int mx, int my, int touch_status, ItemPart itemPart) {
		// Uses the same scroll-adjusted top edge as drawText, so hit tests match what is drawn.
		float texty;
		texty = textBox_y;
		if (isDrag == 1) {
			texty = texty - itemPart.canvas_move_y;
		}
		if (touch_status == 1) {
			// An action fires only when the press started inside the box and the release is also
			// inside (strict bounds).
			if (keyPress) {
				if (mx > textBox_x && mx < textBox_x + width && my > texty
						&& my < texty + height) {
					if (gotoUrl.equals("inputName")) {
						InputName.enter_Str_Length = inputTextLength;
						InputName.enter_Str_Type = inputType;
						// The current text is passed on as the initial input unless it is the
						// prompt resource or "null".
						if (!(text
								.equals(BelroTraActivity.instance
										.getString(R.string.input_Request)))
								&& !text.equals("null")) {
							StoreSurfaceView.outputString = text;
						} else
							StoreSurfaceView.outputString = "null";
						Intent intent = new Intent(BelroTraActivity.instance,
								InputName.class);
						BelroTraActivity.instance.startActivity(intent);
					} else if (gotoUrl.equals("downbox")) {
						// Which drop-down setup runs depends on the current screen id; other
						// screens do nothing.
						if (StoreSurfaceView.xmlID.equals("13")
								|| StoreSurfaceView.xmlID.equals("21")) {
							setDownBox13(itemPart);
						} else if (StoreSurfaceView.xmlID.equals("05")
								|| StoreSurfaceView.xmlID.equals("100")) {
							setDownBox05(itemPart);
						} else if (StoreSurfaceView.xmlID.equals("551")) {
							setDownBox551(itemPart);
						}
					}
				}
			}
			keyPress = false;
		} else if (touch_status == 0) {
			if (mx > textBox_x && mx < textBox_x + width && my > texty
					&& my < texty + height) {
				keyPress = true;
			}
		}
	}

	public void drawText(Canvas g, ItemPart item) {
		// screenMove shifts every box horizontally; canvas_move_y applies only when isDrag is 1.
		int setOff_X = 0;
		int set_off_y = 0;
		int set_off_x = 0;
		if (item != null) {
			set_off_x = item.screenMove;
			set_off_y = item.canvas_move_y;
		}
		Paint.Align align = Paint.Align.LEFT;
		if (this.anchor == TextBox.HCENTER) {
			align = Paint.Align.CENTER;
		} else if (this.anchor == TextBox.RIGHT) {
			align = Paint.Align.RIGHT;
		}
		// The clip is replaced with the full screen before and after drawing, so one box's clip
		// does not carry over to the next.
		g.clipRect(0, 0, BelroTraActivity.SCREEN_WIDTH,
				BelroTraActivity.SCREEN_HEIGHT, Region.Op.REPLACE);
		float y;
		y = textBox_y;
		if (isDrag == 1) {
			y = y - set_off_y;
		}
		if (!(y < -height && y > BelroTraActivity.SCREEN_HEIGHT)) {
			switch (drawFunc) {
			case DRAW_FUNC1:
				setOff_X = 0;
				// The clip is moved left by half or all of the width so that textBox_x acts as the
				// alignment point of the drawn text.
				if (this.anchor == TextBox.HCENTER) {
					setOff_X = width / 2;
				} else if (this.anchor == TextBox.RIGHT) {
					setOff_X = width;
				}
				// A text of "null" draws nothing.
				if (!text.equals("null")) {
					g.clipRect(textBox_x + set_off_x - setOff_X, y, textBox_x
							+ set_off_x - setOff_X + width, y + height,
							Region.Op.REPLACE);
					if (this.showType == 1) {
						String str = "";
						for (int i = 0; i < text.length(); i++) {
							str += "*";
						}
						str.trim();
						Library.drawString(g, this.paint, str, textBox_x
								+ set_off_x, y, (int) paint.getTextSize(),
								this.paint.getColor(), false, align);
					} else {
						Library.drawString(g, this.paint, text, textBox_x
								+ set_off_x, y, (int) paint.getTextSize(),
								this.paint.getColor(), false, align);
					}
				} else {
					break;
				}
				break;
			case DRAW_FUNC2:
				// Clipped to the box; paintText in scroll mode then draws only the visible lines.
				if (!text.equals("")) {
					g.clipRect(textBox_x + set_off_x, y, textBox_x + set_off_x
							+ width, y + height, Region.Op.REPLACE);
					this.paintText(g, (int) textBox_x + set_off_x, (int) y);
				} else {
					break;
				}
				break;
			case DRAW_FUNC3:
				Library.drawString(g, this.paint, text, textBox_x + set_off_x, y,
						(int) paint.getTextSize(), this.paint.getColor(), true, align);
				break;
			case DRAW_FUNC4:
				this.paintText(g, (int) textBox_x + set_off_x, (int) y);
				break;
			case DRAW_FUNC5:
				Library.drawFrameString(g, this.paint, text, textBox_x + set_off_x, y,
						align, specialColor[0],
						specialColor[1], (int) paint.getTextSize());
				break;
			case DRAW_FUNC7:
				// Fills the box with specialColor[1], then draws the text in specialColor[0].
				// (height - size) >> 1 centres it. Example: height 40 and size 20 give 10.
				this.paint.setColor(specialColor[1]);
				g.drawRect(textBox_x + set_off_x, y, textBox_x + width
						+ set_off_x, y + height, this.paint);
				this.paint.setColor(specialColor[0]);
				Library.drawString(g, paint, text, textBox_x + set_off_x,
						y + (height - (int) paint.getTextSize() >> 1),
						(int) paint.getTextSize(), paint.getColor(), false, align);
				break;
			case DRAW_FUNC10:
				Library.drawShadowString(g, paint, text, textBox_x + set_off_x,
						y, align, specialColor[0],
						specialColor[1], (int) paint.getTextSize());
				break;
			case DRAW_FUNC6:
				this.paintText(g, (int) textBox_x + set_off_x, (int) y);
				break;
			case DRAW_FUNC8:
				this.paint.setColor(specialColor[1]);// back color
				g.drawRect(textBox_x + set_off_x, y, textBox_x + width
						+ set_off_x, y + height, this.paint);
				this.paint.setColor(specialColor[0]);
				g.clipRect(textBox_x + set_off_x, y, textBox_x + width
						+ set_off_x, y + height,
						android.graphics.Region.Op.REPLACE);
				// The marquee restarts at the right edge once the text has moved fully past the
				// left edge. Example: width 200 and text width 100 take 151 calls per pass.
				if (this.moveStart) {
					moveWord = moveWord - 2;
					if (moveWord < -(int) paint.measureText(text)) {
						moveWord = width;
						moveTimes += 1;
					}
					if (moveTimes < moveTimesNum) {
						Library.drawString(g, paint, text, textBox_x
								+ set_off_x + moveWord, y
								+ (height - (int) paint.getTextSize() >> 1),
								(int) paint.getTextSize(), paint.getColor(), false, align);
					}
				}
				break;
			case DRAW_FUNC11:
				Library.drawTexe(g, this.paint, text, textBox_x + set_off_x, y,
						width, (int) paint.getTextSize(), paint.getColor(), align);
				break;
			case DRAW_FUNC9:
				// The text is a format pattern; "%d left" with actionText 3 gives "3 left".
				String str = String.format(this.text, this.actionText);
				Library.drawString(g, this.paint, str, textBox_x + set_off_x, y, (int) paint.getTextSize(), paint.getColor(), false, align);
				break;
			}
		}

		g.clipRect(0, 0, BelroTraActivity.SCREEN_WIDTH,
				BelroTraActivity.SCREEN_HEIGHT, Region.Op.REPLACE);
	}

	/**
	 * Places the marquee at the right edge with no passes counted.
	 */
	public void initDrawFunc8() {
		moveWord = width;
		moveTimes = 0;
		moveStart = true;
	}

	public void setDownBox05(ItemPart itemPart) {
		// The list scroll is reset only when no drop-down is already open.
		if (!StoreSurfaceView.isDown) {
			itemPart.canvas_move_y = 0;
		}
		StoreSurfaceView.downBox.strID = inputID;
		StoreSurfaceView.downBox.cityID = cityID;
		StoreSurfaceView.downBox.cityOptionsID = cityOptionsID;
		StoreSurfaceView.downBox.buttonID = buttonID;
		// Only cityID -2 opens the list, sized by strBrand.
		if (cityID == -2) {
			StoreSurfaceView.isDown = true;
			// More than 6 entries give a fixed box that scrolls; canvas_item_height is entries *
			// line_h. Otherwise the box is centred with height (n + 1) * line_h. Example: screen
			// 800, 4 entries, line_h 50 give y 300 and height 250.
			if (BelroTraActivity.instance.stroeSurfaceView.strBrand.length > 6) {
				StoreSurfaceView.downBox.textDownBox_y = 140
						* BelroTraActivity.CHANGE_SCREEN_Y;
				StoreSurfaceView.downBox.textDownBox_h = 560
						* BelroTraActivity.CHANGE_SCREEN_Y;
				StoreSurfaceView.downBox.r_y = 145
						* BelroTraActivity.CHANGE_SCREEN_Y;
				itemPart.canvas_item_height = (int) (BelroTraActivity.instance.stroeSurfaceView.strBrand.length * StoreSurfaceView.downBox.line_h);
				itemPart.scrollBar.scroll_Bar_height = (int) (StoreSurfaceView.downBox.textDownBox_h - StoreSurfaceView.downBox.line_h);
			} else {
				StoreSurfaceView.downBox.textDownBox_y = (BelroTraActivity.SCREEN_HEIGHT - BelroTraActivity.instance.stroeSurfaceView.strBrand.length
						* StoreSurfaceView.downBox.line_h) / 2;
				StoreSurfaceView.downBox.textDownBox_h = BelroTraActivity.instance.stroeSurfaceView.strBrand.length
						* StoreSurfaceView.downBox.line_h
						+ StoreSurfaceView.downBox.line_h;
				StoreSurfaceView.downBox.r_y = (BelroTraActivity.SCREEN_HEIGHT - BelroTraActivity.instance.stroeSurfaceView.strBrand.length
						* StoreSurfaceView.downBox.line_h)
						/ 2
						+ (5 * BelroTraActivity.CHANGE_SCREEN_X);
				itemPart.canvas_item_height = 0;
				itemPart.scrollBar.scroll_Bar_height = 0;
			}
		}
	}

	public void setDownBox13(ItemPart itemPart) {
		if (!StoreSurfaceView.isDown) {
			itemPart.canvas_move_y = 0;
		}
		StoreSurfaceView.downBox.strID = inputID;
		StoreSurfaceView.downBox.cityID = cityID;
		StoreSurfaceView.downBox.cityOptionsID = cityOptionsID;
		StoreSurfaceView.downBox.buttonID = buttonID;
		// cityID -1 builds the list from cityArrary; any other value uses Array.str[inputID].
		if (cityID == -1) {
			initDownBox(itemPart);
		} else {
			// For inputID 1 with more than 6 entries the canvas also scrolls by 22 line heights.
			// With 6 or fewer it only opens the list and keeps the previous geometry.
			if (inputID == 1) {
				StoreSurfaceView.isDown = true;
				if (Array.str[inputID].length > 6) {
					itemPart.canvas_move_y = (int) (StoreSurfaceView.downBox.line_h * 22);
					StoreSurfaceView.downBox.textDownBox_y = 140
							* BelroTraActivity.CHANGE_SCREEN_Y;
					StoreSurfaceView.downBox.textDownBox_h = 560
							* BelroTraActivity.CHANGE_SCREEN_Y;
					StoreSurfaceView.downBox.r_y = 145
							* BelroTraActivity.CHANGE_SCREEN_Y;
					itemPart.canvas_item_height = (int) (Array.str[inputID].length * StoreSurfaceView.downBox.line_h);
					itemPart.scrollBar.scroll_Bar_height = (int) (StoreSurfaceView.downBox.textDownBox_h - StoreSurfaceView.downBox.line_h);
				}
			} else {
				StoreSurfaceView.isDown = true;
				if (Array.str[inputID].length > 6) {
					StoreSurfaceView.downBox.textDownBox_y = 140
							* BelroTraActivity.CHANGE_SCREEN_Y;
					StoreSurfaceView.downBox.textDownBox_h = 560
							* BelroTraActivity.CHANGE_SCREEN_Y;
					StoreSurfaceView.downBox.r_y = 145
							* BelroTraActivity.CHANGE_SCREEN_Y;
					itemPart.canvas_item_height = (int) (Array.str[inputID].length * StoreSurfaceView.downBox.line_h);
					itemPart.scrollBar.scroll_Bar_height = (int) (StoreSurfaceView.downBox.textDownBox_h - StoreSurfaceView.downBox.line_h);
				} else {
					StoreSurfaceView.downBox.textDownBox_y = (BelroTraActivity.SCREEN_HEIGHT - Array.str[inputID].length
							* StoreSurfaceView.downBox.line_h) / 2;
					StoreSurfaceView.downBox.textDownBox_h = Array.str[inputID].length
							* StoreSurfaceView.downBox.line_h
							+ StoreSurfaceView.downBox.line_h;
					StoreSurfaceView.downBox.r_y = (BelroTraActivity.SCREEN_HEIGHT - Array.str[inputID].length
							* StoreSurfaceView.downBox.line_h)
							/ 2
							+ (5 * BelroTraActivity.CHANGE_SCREEN_X);
					itemPart.canvas_item_height = 0;
					itemPart.scrollBar.scroll_Bar_height = 0;
				}
			}
		}
	}

	public static void initDownBox(ItemPart itemPart) {
		// The list is marked open only when it has more than one entry, but the geometry is set
		// either way.
		if (Array.cityArrary[StoreSurfaceView.downBox.arrIndex].length > 1) {
			StoreSurfaceView.isDown = true;
		}
		if (Array.cityArrary[StoreSurfaceView.downBox.arrIndex].length > 6) {
			StoreSurfaceView.downBox.textDownBox_y = 140
					* BelroTraActivity.CHANGE_SCREEN_Y;
			StoreSurfaceView.downBox.textDownBox_h = 560
					* BelroTraActivity.CHANGE_SCREEN_Y;
			StoreSurfaceView.downBox.r_y = 145
					* BelroTraActivity.CHANGE_SCREEN_Y;
			itemPart.canvas_item_height = (int) (Array.cityArrary[StoreSurfaceView.downBox.arrIndex].length * StoreSurfaceView.downBox.line_h);
			itemPart.scrollBar.scroll_Bar_height = (int) (StoreSurfaceView.downBox.textDownBox_h - StoreSurfaceView.downBox.line_h);
		} else {
			StoreSurfaceView.downBox.textDownBox_y = (BelroTraActivity.SCREEN_HEIGHT - Array.cityArrary[StoreSurfaceView.downBox.arrIndex].length
					* StoreSurfaceView.downBox.line_h) / 2;
			StoreSurfaceView.downBox.textDownBox_h = Array.cityArrary[StoreSurfaceView.downBox.arrIndex].length
					* StoreSurfaceView.downBox.line_h
					+ StoreSurfaceView.downBox.line_h;
			StoreSurfaceView.downBox.r_y = (BelroTraActivity.SCREEN_HEIGHT - Array.cityArrary[StoreSurfaceView.downBox.arrIndex].length
					* StoreSurfaceView.downBox.line_h)
					/ 2
					+ (5 * BelroTraActivity.CHANGE_SCREEN_X);
			itemPart.canvas_item_height = 0;
			itemPart.scrollBar.scroll_Bar_height = 0;
		}
	}

	public void setDownBox551(ItemPart itemPart) {
		if (!StoreSurfaceView.isDown) {
			itemPart.canvas_move_y = 0;
		}
		StoreSurfaceView.downBox.strID = inputID;
		StoreSurfaceView.downBox.cityID = cityID;
		StoreSurfaceView.downBox.cityOptionsID = cityOptionsID;
		StoreSurfaceView.downBox.buttonID = buttonID;
		// Same layout rules as initDownBox for the city list; otherwise the list is
		// Array.str[inputID] with no inputID-1 special case.
		if (cityID == -1) {
			if (Array.cityArrary[StoreSurfaceView.downBox.arrIndex].length > 1) {
				StoreSurfaceView.isDown = true;
			}
			if (Array.cityArrary[StoreSurfaceView.downBox.arrIndex].length > 6) {
				StoreSurfaceView.downBox.textDownBox_y = 140
						* BelroTraActivity.CHANGE_SCREEN_Y;
				StoreSurfaceView.downBox.textDownBox_h = 560
						* BelroTraActivity.CHANGE_SCREEN_Y;
				StoreSurfaceView.downBox.r_y = 145
						* BelroTraActivity.CHANGE_SCREEN_Y;
				itemPart.canvas_item_height = (int) (Array.cityArrary[StoreSurfaceView.downBox.arrIndex].length * StoreSurfaceView.downBox.line_h);
				itemPart.scrollBar.scroll_Bar_height = (int) (StoreSurfaceView.downBox.textDownBox_h - StoreSurfaceView.downBox.line_h);
			} else {
				StoreSurfaceView.downBox.textDownBox_y = (BelroTraActivity.SCREEN_HEIGHT - Array.cityArrary[StoreSurfaceView.downBox.arrIndex].length
						* StoreSurfaceView.downBox.line_h) / 2;
				StoreSurfaceView.downBox.textDownBox_h = Array.cityArrary[StoreSurfaceView.downBox.arrIndex].length
						* StoreSurfaceView.downBox.line_h
						+ StoreSurfaceView.downBox.line_h;
				StoreSurfaceView.downBox.r_y = (BelroTraActivity.SCREEN_HEIGHT - Array.cityArrary[StoreSurfaceView.downBox.arrIndex].length
						* StoreSurfaceView.downBox.line_h)
						/ 2
						+ (5 * BelroTraActivity.CHANGE_SCREEN_X);
				itemPart.canvas_item_height = 0;
				itemPart.scrollBar.scroll_Bar_height = 0;
			}
		} else {
			StoreSurfaceView.isDown = true;
			if (Array.str[inputID].length > 6) {
				StoreSurfaceView.downBox.textDownBox_y = 140
						* BelroTraActivity.CHANGE_SCREEN_Y;
				StoreSurfaceView.downBox.textDownBox_h = 560
						* BelroTraActivity.CHANGE_SCREEN_Y;
				StoreSurfaceView.downBox.r_y = 145
						* BelroTraActivity.CHANGE_SCREEN_Y;
				itemPart.canvas_item_height = (int) (Array.str[inputID].length * StoreSurfaceView.downBox.line_h);
				itemPart.scrollBar.scroll_Bar_height = (int) (StoreSurfaceView.downBox.textDownBox_h - StoreSurfaceView.downBox.line_h);
			} else {
				StoreSurfaceView.downBox.textDownBox_y = (BelroTraActivity.SCREEN_HEIGHT - Array.str[inputID].length
						* StoreSurfaceView.downBox.line_h) / 2;
				StoreSurfaceView.downBox.textDownBox_h = Array.str[inputID].length
						* StoreSurfaceView.downBox.line_h
						+ StoreSurfaceView.downBox.line_h;
				StoreSurfaceView.downBox.r_y = (BelroTraActivity.SCREEN_HEIGHT - Array.str[inputID].length
						* StoreSurfaceView.downBox.line_h)
						/ 2
						+ (5 * BelroTraActivity.CHANGE_SCREEN_X);
				itemPart.canvas_item_height = 0;
				itemPart.scrollBar.scroll_Bar_height = 0;
			}
		}
	}
}
