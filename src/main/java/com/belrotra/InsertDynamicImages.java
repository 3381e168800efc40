/*
 * Draws a banner strip of one or more entries and opens an entry's link when it is tapped. Each
 * entry is either a full-width bitmap or a square icon beside centered text over a shared
 * background. xmlInit reads the strip's position, mode and timing from a stream and calls init to
 * install one placeholder entry; readData then replaces the arrays with entries read from the same
 * stream, and LoadImage swaps placeholders for downloaded bitmaps. drawImage runs each frame and
 * advances either a looping carousel or a one-shot slide, while touchPress acts on the current
 * entry.
 */
package com.belrotra;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Region;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.MotionEvent;

import java.io.DataInputStream;
import java.io.IOException;

//游戏插屏广告，以图片形式显示活动或广告
public class InsertDynamicImages {

	/**
	 * LOOP_STATE cycles through entries in place; SINGLE_STATE lays out the first entry one strip
	 * height below the strip and slides it in and out once.
	 */
	static final byte LOOP_STATE = 0;
	static final byte SINGLE_STATE = 1;
	short currentImageId;
	short nextImageId;
	/**
	 * Animation phase. In single mode 0 slides in, 1 holds, 2 slides out and 3 is finished; in
	 * loop mode 0 waits and 1 scrolls to nextImageId. touchPress acts on a release only while this
	 * is below 2.
	 */
	byte moveState;
	/**
	 * Timestamp in milliseconds of the last phase change, compared against a fixed 10000 ms hold.
	 */
	long interval;
	long intervalNext;
	float img_x;
	float img_y;
	float img_width;
	float img_height;
	/**
	 * Vertical offset in pixels, changed by one each frame and subtracted from the drawn y while
	 * an animation runs.
	 */
	short move_y;
	Bitmap underMap;
	/**
	 * Per entry: 0 means icon plus text, with matching rect and text slots; any other value means
	 * a single full-strip bitmap with null rect and text slots.
	 */
	public byte[] isText;
	TextBox[] text;
	ImageButton[] image;
	FullRect[] rect;
	byte state;
	public byte isDrag;
	public short isDragHeight;
	public byte isNextUrl;
	public InsertDynamicImages(byte State) {
		state = State;
		currentImageId = 0;
		moveState = 0;
		move_y = 0;
		isNextUrl = 0;
	}
	public void drawImage(Canvas canvas, ItemPart parent) {
		Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setTypeface(Typeface.create("宋体", Typeface.NORMAL));
		mPaint.setTextAlign(Paint.Align.CENTER);
		if (image == null || image.length == 0 || image[currentImageId].mainImg == null)
			return;
		if (state == LOOP_STATE)
			drawLoop(canvas, mPaint, parent);
		else
			drawSingle(canvas, mPaint, parent);

	}
	public void touchPress(int x, int y, MotionEvent event, ItemPart parent) {
		if(!parent.movePress)
			touchPress(x, y, event);
	}
	/**
	 * A tap has two phases: a down inside the strict bounds marks the entry, and only a later up
	 * still inside opens its link, so lifting outside the strip opens nothing.
	 */
	public boolean touchPress(int x, int y, MotionEvent event) {
		boolean press = false;
		// A reply with no entries leaves nothing to press.
		if (image == null || image.length == 0)
			return press;
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			if (x > img_x && x < img_x + img_width && y > img_y
					&& y < img_y + img_height) {
				press = true;
				image[currentImageId].keyPress = true;
			}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (moveState < 2 && image[currentImageId].keyPress) {
				if (x > img_x && x < img_x + img_width && y > img_y
						&& y < img_y + img_height) {
					String url = image[currentImageId].nextScreenUrl;
					// "null" or an empty string marks an entry with no link. A request built from
					// the userTouchDynamicImages resource is sent first, then the link is opened
					// from whichever activity instance exists, with BelroTraActivity checked
					// first.
					if (!url.equals("null") && !url.equals("")) {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						if(BelroTraActivity.instance != null) {
							HttpConnect.sendUrl(BelroTraActivity.instance.getResources().getString(R.string.userTouchDynamicImages),
									null, HttpConnect.USER_TOUCH_DYNAMICIMAGES, -1);
							BelroTraActivity.instance.startActivity(intent);
						}
						else if(ExternalMethods.instance != null) {
							HttpConnect.sendUrl(ExternalMethods.instance.getResources().getString(R.string.userTouchDynamicImages),
									null, HttpConnect.USER_TOUCH_DYNAMICIMAGES, -1);
							ExternalMethods.instance.startActivity(intent);
						}
						press = true;
					}
				}
				// Cleared on any release after a press, inside or outside, so the next up needs a
				// new down.
				image[currentImageId].keyPress = false;
			}
		}
		return press;
	}
	/**
	 * Stream order is fixed: a byte, x and y as shorts scaled by the screen factors, the mode
	 * byte, then the interval short. The strip size is not read; it is 480 by 71 base units scaled
	 * the same way.
	 */
	public void xmlInit(DataInputStream dis, Resources r) throws IOException {
		isNextUrl = dis.readByte();
		img_x = dis.readShort() * BelroTraActivity.CHANGE_SCREEN_X;
		img_y = dis.readShort() * BelroTraActivity.CHANGE_SCREEN_Y;
		img_width = 480 * BelroTraActivity.CHANGE_SCREEN_X;
		img_height = 71 * BelroTraActivity.CHANGE_SCREEN_Y;
		state = dis.readByte();
		interval = dis.readShort();
		intervalNext = interval;
		underMap = BitmapFactory.decodeResource(r, R.drawable.belrotra_ad);
		if (underMap != null)
			underMap = Library.zoomBitmap(underMap, img_width, img_height);
		// init overwrites interval and intervalNext with the current time, so the value read above
		// is not the one drawing uses.
		init(r, img_x, img_y, img_width, img_height);
	}

	/**
	 * Needs xmlInit first, since layout uses the strip bounds and mode. In single mode the count
	 * byte is still consumed, but only one entry is read.
	 */
	public void readData(DataInputStream dis, Resources r, int wordSize) throws IOException {
		int setoff;
		byte imageNumber = dis.readByte();
		if (state == SINGLE_STATE)
			imageNumber = 1;
		System.out.println("imageNumber===>"+imageNumber);
		rect = new FullRect[imageNumber];
		image = new ImageButton[imageNumber];
		text = new TextBox[imageNumber];
		isText = new byte[imageNumber];
		for (int i = 0; i < imageNumber; i++) {
			isText[i] = dis.readByte();
			System.out.println("isText[i]===>"+isText[i]);
			if(isText[i] == 0){
				rect[i] = new FullRect();
				rect[i].x = img_x;
				if (state == LOOP_STATE)
					rect[i].y = img_y;
				else
					rect[i].y = img_y + img_height;
				rect[i].org_x = rect[i].x;
				rect[i].org_y = rect[i].y;
				rect[i].w = img_width;
				rect[i].h = img_height;
				
				text[i] = new TextBox();
				text[i].text = dis.readUTF();
				System.out.println("text[i].text===>"+text[i].text);
				text[i].setTextSize(wordSize);
				text[i].setDefaultColor(Color.WHITE);
				// Text is centered over the area right of the icon column: on a 480-wide strip the
				// column is 60 wide, and the center lands at img_x + 60 + 210 = img_x + 270.
				text[i].textBox_x = img_x + img_width / 8 + (img_width - img_width / 8) / 2;
				if (state == LOOP_STATE)
					text[i].textBox_y = img_y + (img_height - wordSize);
				else
					text[i].textBox_y = img_y + (img_height - wordSize) + img_height;
				text[i].textBox_org_x = text[i].textBox_x;
				text[i].textBox_org_y = text[i].textBox_y;
			}
			image[i] = new ImageButton();
			if(isText[i] == 0){
				// At scale 1, setoff is 10 and the icon box is 480/8 - 10 = 50 wide and 71 - 10 =
				// 61 high. The taller side is cut to 50 so the icon is square, and it is then
				// centered at img_y + (71 - 50) / 2 = img_y + 10.5.
				setoff = (int) (10 * BelroTraActivity.CHANGE_SCREEN_X);
				image[i].img_x = img_x + (setoff >> 1);
				image[i].img_org_x = image[i].img_x;
				if (state == LOOP_STATE)
					image[i].img_y = img_y + (setoff >> 1);
				else
					image[i].img_y = img_y + (setoff >> 1) + img_height;
				image[i].img_org_y = image[i].img_y;
				image[i].img_width = img_width / 8 - setoff;
				image[i].img_height = img_height - setoff;
				if (image[i].img_height > image[i].img_width)
					image[i].img_height = image[i].img_width;
				else
					image[i].img_width = image[i].img_height;
				if (state == LOOP_STATE)
					image[i].img_y = img_y + (img_height
							- image[i].img_height)
							/ 2;
				else
					image[i].img_y = img_y + (img_height
							- image[i].img_height)
							/ 2 + img_height;
				image[i].img_org_y = image[i].img_y;
				image[i].imgId = StoreSurfaceView.NO_IMAGE_ID;
			}
			else {
				image[i].img_x = img_x;
				image[i].img_org_x = image[i].img_x;
				if (state == LOOP_STATE)
					image[i].img_y = img_y;
				else
					image[i].img_y = img_y + img_height;
				image[i].img_org_y = image[i].img_y;
				image[i].img_width = img_width;
				image[i].img_height = img_height;
				image[i].imgId = 43;
			}
			// Decodes a local placeholder at once so the entry can be drawn before LoadImage runs;
			// the two URL strings follow the layout fields in the stream.
			image[i].mainImg = BitmapFactory.decodeResource(r,
					StoreSurfaceView.imgSrcID[image[i].imgId]);
			image[i].mainImg = Library.zoomBitmap(image[i].mainImg,
					image[i].img_width, image[i].img_height);
			image[i].mainImgUrl = dis.readUTF();
			System.out.println("image[i].mainImgUrl===>"+image[i].mainImgUrl);
			image[i].nextScreenUrl = dis.readUTF();
			System.out.println("image[i].nextScreenUrl===>"+image[i].nextScreenUrl);
		}
	}
	
	/**
	 * Fetches each entry whose mainImgUrl is not "null", scaled to the entry size. A failed fetch
	 * keeps the placeholder for full-strip entries and decodes the no-image bitmap again for icon
	 * entries.
	 */
	public void LoadImage(Resources r) {
		for (int i = 0; i < image.length; i++) {
			if (!image[i].mainImgUrl.equals("null")) {
				Bitmap img = null;
				try {
					img = HttpConnect.getUrlImage(image[i].mainImgUrl,
							image[i].img_width, image[i].img_height);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (img == null) { 
					if (isText[i] == 0) { // 如果是没有图片，需要默认图片
						image[i].mainImg = BitmapFactory.decodeResource(r,
								StoreSurfaceView.imgSrcID[StoreSurfaceView.NO_IMAGE_ID]);
						image[i].mainImg = Library.zoomBitmap(
								image[i].mainImg, image[i].img_width,
								image[i].img_height);
					}
				} else {
					image[i].mainImg = img;
				}
				// Marking the URL "null" makes later calls skip entries already tried, whether or
				// not the fetch worked.
				image[i].mainImgUrl = "null";
			}
		}
	}

	public byte getMoveState() {
		return moveState;
	}

	public void drawSingle(Canvas canvas, Paint p, ItemPart parent) {
		// The parent's horizontal scroll offset is added to every x; without a parent nothing
		// shifts.
		int screen_move = 0;
		if(parent != null)
			screen_move = parent.screenMove;
		// The slide-in takes about img_height frames at one pixel each, e.g. 71 frames at scale 1,
		// as content placed one strip height below rises into the clip.
		if (moveState == 0) {
			move_y += 1;
			if (move_y > img_height) {
				move_y = (short) img_height;
				moveState = 1;
				interval = System.currentTimeMillis();
			}
		} else if (moveState == 1) {
			if (System.currentTimeMillis() - interval >= 10000) {
				moveState = 2;
			}
		} else if (moveState == 2) {
			move_y -= 1;
			// Back at 0, the content sits one strip height below the clip, so in phase 3 nothing
			// shows while drawing continues.
			if (move_y < 0) {
				move_y = 0;
				moveState = 3;
			}
		}
		// REPLACE limits drawing to the bar, so content shifted by move_y is cut off outside it;
		// restore gives the rest of the frame its clip back.
		canvas.save();
		canvas.clipRect(img_x, img_y, img_x + img_width, img_y + img_height,
				Region.Op.REPLACE);
		if (isText[currentImageId] == 0) {
			if (underMap != null)
				canvas.drawBitmap(underMap, rect[currentImageId].x + screen_move, rect[currentImageId].y - move_y, p);
			p.setColor(text[currentImageId].getCurrentColor());
			p.setTextSize(text[currentImageId].getTextSize());
			canvas.drawText(text[currentImageId].text, text[currentImageId].textBox_x + screen_move, text[currentImageId].textBox_y - move_y, p);
		}
		canvas.drawBitmap(image[currentImageId].mainImg, image[currentImageId].img_x + screen_move, image[currentImageId].img_y - move_y, p);
		canvas.restore();
	}

	public void drawLoop(Canvas canvas, Paint p, ItemPart parent) {
		int screen_move = 0;
		if(parent != null)
			screen_move = parent.screenMove;
		// With one entry there is no transition, and the else branch below draws it in place.
		if (image.length > 1) {
			if (moveState == 0) {
				if (System.currentTimeMillis() - interval >= 10000) {
					moveState = 1;
					if(isText[currentImageId] == 0){
						rect[currentImageId].y = rect[currentImageId].org_y;
						text[currentImageId].textBox_y = text[currentImageId].textBox_org_y;
					}
					image[currentImageId].img_y = image[currentImageId].img_org_y;
					// Wraps to the first entry; with three entries, index 2 is followed by 0.
					nextImageId = (short) ((currentImageId + 1) >= image.length ? 0
							: currentImageId + 1);
					// The next entry is parked one strip height below its resting place, so both
					// entries scroll up together as move_y grows.
					if(isText[nextImageId] == 0){
						rect[nextImageId].y = rect[nextImageId].org_y
								+ img_height;
						text[nextImageId].textBox_y = text[nextImageId].textBox_org_y
								+ img_height;
					}
					image[nextImageId].img_y = image[nextImageId].img_org_y
							+ img_height;
					move_y = 0;
				}
			} else {
				move_y += 1;
				// After the full height, the next entry has reached its resting place; positions
				// are reset and the 10 s wait starts again.
				if (move_y > img_height) {
					move_y = (short) img_height;
					currentImageId = nextImageId;
					if(isText[currentImageId] == 0){
						rect[currentImageId].y = rect[currentImageId].org_y;
						text[currentImageId].textBox_y = text[currentImageId].textBox_org_y;
					}
					image[currentImageId].img_y = image[currentImageId].img_org_y;
					moveState = 0;
					interval = System.currentTimeMillis();
				}
			}
		}
		canvas.save();
		canvas.clipRect(img_x, img_y, img_x + img_width, img_y + img_height, Region.Op.REPLACE);
		// During a transition both entries are drawn with move_y applied. Otherwise the current
		// entry is drawn at its stored y, so the move_y left over from the last transition has no
		// effect.
		if (moveState == 1) {
			if(isText[currentImageId] == 0){
				if (underMap != null)
					canvas.drawBitmap(underMap, rect[currentImageId].x + screen_move,
							rect[currentImageId].y - move_y, p);
				p.setColor(text[currentImageId].getCurrentColor());
				p.setTextSize(text[currentImageId].getTextSize());
				canvas.drawText(text[currentImageId].text,
						text[currentImageId].textBox_x + screen_move,
						text[currentImageId].textBox_y - move_y, p);
			}
			canvas.drawBitmap(image[currentImageId].mainImg, image[currentImageId].img_x + screen_move, image[currentImageId].img_y - move_y, p);

			if(isText[nextImageId] == 0){
				if (underMap != null)
					canvas.drawBitmap(underMap, rect[nextImageId].x + screen_move, rect[nextImageId].y - move_y, p);
				p.setColor(text[nextImageId].getCurrentColor());
				p.setTextSize(text[nextImageId].getTextSize());
				canvas.drawText(text[nextImageId].text, text[nextImageId].textBox_x + screen_move,
						text[nextImageId].textBox_y - move_y, p);
			}
			canvas.drawBitmap(image[nextImageId].mainImg, image[nextImageId].img_x + screen_move, image[nextImageId].img_y - move_y, p);
		} else {
			if(isText[currentImageId] == 0){
				if (underMap != null)
					canvas.drawBitmap(underMap, rect[currentImageId].x + screen_move, rect[currentImageId].y, p);
				p.setColor(text[currentImageId].getCurrentColor());
				p.setTextSize(text[currentImageId].getTextSize());
				canvas.drawText(text[currentImageId].text, text[currentImageId].textBox_x + screen_move, text[currentImageId].textBox_y, p);
			}
			canvas.drawBitmap(image[currentImageId].mainImg, image[currentImageId].img_x + screen_move, image[currentImageId].img_y, p);
		}
		canvas.restore();
	}

	/**
	 * Builds one full-strip placeholder entry with a fixed link, replacing any entries already
	 * loaded, and starts the timer.
	 */
	public void init(Resources r, float x, float y, float w, float h) {
		byte imageNumber = 1;
		image = new ImageButton[imageNumber];
		text = new TextBox[imageNumber];
		isText = new byte[imageNumber];
		rect = new FullRect[imageNumber];
		interval = System.currentTimeMillis();
		intervalNext = interval;
		img_x = x;
		img_y = y;
		img_width = w;
		img_height = h;
		// A strip placed exactly at the screen's bottom edge is pulled up by its own height to sit
		// flush, e.g. 800 becomes 729 for a strip 71 high.
		if (img_y == BelroTraActivity.SCREEN_HEIGHT)
			img_y = BelroTraActivity.SCREEN_HEIGHT - img_height;
		underMap = BitmapFactory.decodeResource(r, R.drawable.belrotra_ad);
		if (underMap != null)
			underMap = Library.zoomBitmap(underMap, img_width, img_height);
		for (int i = 0; i < imageNumber; i++) {
			isText[i] = 1;
			image[i] = new ImageButton();
			image[i].img_x = img_x;
			image[i].img_org_x = image[i].img_x;
			if (state == LOOP_STATE) {
				image[i].img_y = img_y;
			}
			else
				image[i].img_y = img_y + img_height;
			image[i].img_org_y = image[i].img_y;
			image[i].img_width = img_width;
			image[i].img_height = img_height;
			image[i].imgId = 43;
			image[i].mainImg = BitmapFactory.decodeResource(r,
					StoreSurfaceView.imgSrcID[image[i].imgId]);
			image[i].mainImg = Library.zoomBitmap(image[i].mainImg,
					image[i].img_width, image[i].img_height);
			image[i].nextScreenUrl = "http://www.banner-host.example";
		}
	}

	/**
	 * Entry bitmaps are not recycled here, only the shared background.
	 */
	public void close() {
		if (underMap != null) {
			underMap.recycle();
			underMap = null;
		}
	}
}
