package com.belrotra;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Region;
import android.net.Uri;
import android.util.Log;

/**
 * In-canvas modal message box of the store and the phone book. While alertState is true the
 * surface views draw it last and send it every touch. Tapping either key closes it; key 1 then
 * runs the action named by gotoNext, key 2 only closes.
 */
public class Alert {

	/** true while an alert is up **/
	public static boolean alertState;
	/** page opened by gotoNext 6 **/
	public static String url;

	/** 1 = key 1 only, 2 = key 1 and key 2 **/
	public byte state;
	/** action of key 1: 0 close, 1 send SMS, 2 leave the store, 3 and 5 register page, 4 close the
	 * big picture, 6 open url, 7 open the version link **/
	public byte gotoNext;

	private Resources r;
	private TextBox text;
	private ImageButton prompt;
	private ImageButton[] key;
	private String[] keyText = {"", ""};

	/**
	 * Layout in 480x800 design units: the prompt box, the message area inside it, and the key
	 * size and row. With one key it is centred; with two they sit either side of the centre.
	 */
	private static final int[] PROMPT = {30, 260, 420, 280};
	private static final int[] MESSAGE = {50, 280, 380, 170};
	private static final int[] KEY = {150, 60, 460};
	private static final int KEY_ONE_X = 165;
	private static final int[] KEY_TWO_X = {65, 265};
	private static final int TEXT_SIZE = 24;

	private int[][] img_ID = {
			{R.drawable.belrotra_key_1, R.drawable.belrotra_key_1down},
			{R.drawable.belrotra_key_2, R.drawable.belrotra_key_2down}};

	/** type is not used: every caller passes 0. **/
	public Alert(Resources r, String message, int type) {
		this.r = r;
		state = 1;
		gotoNext = 0;

		prompt = new ImageButton();
		prompt.img_x = PROMPT[0] * BelroTraActivity.CHANGE_SCREEN_X;
		prompt.img_y = PROMPT[1] * BelroTraActivity.CHANGE_SCREEN_Y;
		prompt.img_width = PROMPT[2] * BelroTraActivity.CHANGE_SCREEN_X;
		prompt.img_height = PROMPT[3] * BelroTraActivity.CHANGE_SCREEN_Y;
		prompt.mainImg = Library.zoomBitmap(BitmapFactory.decodeResource(r, R.drawable.belrotra_prompt),
				prompt.img_width, prompt.img_height);

		key = new ImageButton[img_ID.length];
		for (int i = 0; i < key.length; i++) {
			key[i] = new ImageButton();
			key[i].img_y = KEY[2] * BelroTraActivity.CHANGE_SCREEN_Y;
			key[i].img_width = KEY[0] * BelroTraActivity.CHANGE_SCREEN_X;
			key[i].img_height = KEY[1] * BelroTraActivity.CHANGE_SCREEN_Y;
			key[i].mainImg = Library.zoomBitmap(BitmapFactory.decodeResource(r, img_ID[i][0]),
					key[i].img_width, key[i].img_height);
			key[i].selectImg = Library.zoomBitmap(BitmapFactory.decodeResource(r, img_ID[i][1]),
					key[i].img_width, key[i].img_height);
		}

		// The message is wrapped by TextBox and drawn as its page 0, centred in the area.
		text = new TextBox();
		text.setTextSize((int) (TEXT_SIZE * BelroTraActivity.CHANGE_SCREEN_X));
		text.textBox_x = MESSAGE[0] * BelroTraActivity.CHANGE_SCREEN_X;
		text.textBox_y = MESSAGE[1] * BelroTraActivity.CHANGE_SCREEN_Y;
		text.setBoxSize((int) (MESSAGE[2] * BelroTraActivity.CHANGE_SCREEN_X),
				(int) (MESSAGE[3] * BelroTraActivity.CHANGE_SCREEN_Y));
		// setString needs at least one character; an empty message leaves text null.
		if (message != null && !message.equals("")) {
			text.setString(message);
		}
		text.setDefaultColor(0xFF242424);
		text.drawFunc = TextBox.DRAW_FUNC2;
		text.anchor = TextBox.HCENTER;
	}

	public void setKey1Text(String str) {
		keyText[0] = str;
	}

	public void setKey2Text(String str) {
		keyText[1] = str;
	}

	/** state is set after the constructor, so key 1 is placed when drawn or touched. **/
	private void setKeyPlace() {
		if (state == 1) {
			key[0].img_x = KEY_ONE_X * BelroTraActivity.CHANGE_SCREEN_X;
		} else {
			key[0].img_x = KEY_TWO_X[0] * BelroTraActivity.CHANGE_SCREEN_X;
			key[1].img_x = KEY_TWO_X[1] * BelroTraActivity.CHANGE_SCREEN_X;
		}
	}

	private int keyNum() {
		return state == 1 ? 1 : 2;
	}

	public void drawMessage(Canvas canvas) {
		setKeyPlace();
		canvas.clipRect(0, 0, BelroTraActivity.SCREEN_WIDTH, BelroTraActivity.SCREEN_HEIGHT, Region.Op.REPLACE);
		// Alpha 153 dims what is under the alert to about 60% black.
		canvas.drawARGB(153, 0, 0, 0);
		prompt.drawImage(canvas, null);
		if (text.text != null) {
			canvas.clipRect(text.textBox_x, text.textBox_y, text.textBox_x + text.width,
					text.textBox_y + text.height, Region.Op.REPLACE);
			text.paintText(canvas, (int) text.textBox_x, (int) text.textBox_y, 0);
			canvas.clipRect(0, 0, BelroTraActivity.SCREEN_WIDTH, BelroTraActivity.SCREEN_HEIGHT, Region.Op.REPLACE);
		}
		int size = (int) (TEXT_SIZE * BelroTraActivity.CHANGE_SCREEN_X);
		for (int i = 0; i < keyNum(); i++) {
			key[i].drawImage(canvas, null);
			// drawString takes the top of the text, so this centres it on the key.
			Library.drawString(canvas, new Paint(Paint.ANTI_ALIAS_FLAG), keyText[i],
					key[i].img_x + key[i].img_width / 2, key[i].img_y + (key[i].img_height - size) / 2,
					size, 0xFFFFFFFF, false, Paint.Align.CENTER);
		}
	}

	private boolean inKey(int i, int x, int y) {
		return x > key[i].img_x && x < key[i].img_x + key[i].img_width
				&& y > key[i].img_y && y < key[i].img_y + key[i].img_height;
	}

	/**
	 * Action 0 presses a key, 1 releases: a release inside the pressed key closes the alert, and
	 * for key 1 runs gotoNext. Action 2 (move) is ignored.
	 */
	public void touchPress(int x, int y, int action) {
		setKeyPlace();
		if (action == 0) {
			for (int i = 0; i < keyNum(); i++) {
				key[i].keyPress = inKey(i, x, y);
			}
		} else if (action == 1) {
			for (int i = 0; i < keyNum(); i++) {
				if (key[i].keyPress && inKey(i, x, y)) {
					// Cleared first, so an alert opened by the action is not closed with it.
					alertState = false;
					if (i == 0) {
						keyAction();
					}
				}
				key[i].keyPress = false;
			}
		}
	}

	private void keyAction() {
		switch (gotoNext) {
		case 1:
			// PhoneBook sends the SMS right after this ACTION_UP is handled.
			PhoneBook.sendSMS = true;
			break;
		case 2:
			// Same steps as the "exit" button in ImageButton.touchPress.
			if (StoreSurfaceView.isDown) {
				StoreSurfaceView.isDown = false;
			}
			if (ExternalMethods.gotoMenu) {
				ExternalMethods.challengeListener.gotoMenu();
				ExternalMethods.gotoMenu = false;
			}
			StoreSurfaceView.quitBelroTra = true;
			while (!ExternalMethods.initGameUserAchievement(BelroTraActivity.instance));
			BelroTraActivity.instance.finish();
			break;
		case 3:
		case 5:
			gotoPage(r.getString(R.string.registerUrl));
			break;
		case 4:
			StoreSurfaceView.showLargePicture.setIsShowBigPicture(false);
			StoreSurfaceView.showLargePicture.cleanBigPicture();
			break;
		case 6:
			gotoPage(url);
			break;
		case 7:
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(ExternalMethods.versionLink));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				BelroTraActivity.instance.startActivity(intent);
			} catch (Exception e) {
				Log.e("version link errer!!", "");
			}
			break;
		}
	}

	/** Opens a page the way an ImageButton page link does. **/
	private void gotoPage(String nextUrl) {
		StoreSurfaceView.isBack = false;
		HttpConnect.readXmlData();
		StoreSurfaceView.linkXmlUrl = nextUrl;
		if (StoreSurfaceView.itemPartState == StoreSurfaceView.ITEM_PART_STATE_A) {
			StoreSurfaceView.itemPartState = StoreSurfaceView.ITEM_PART_STATE_B;
		} else if (StoreSurfaceView.itemPartState == StoreSurfaceView.ITEM_PART_STATE_B) {
			StoreSurfaceView.itemPartState = StoreSurfaceView.ITEM_PART_STATE_A;
		}
		StoreSurfaceView.itemPartMoveState = StoreSurfaceView.ITEM_PART_MOVE_STATE_FORNT;
	}
}
