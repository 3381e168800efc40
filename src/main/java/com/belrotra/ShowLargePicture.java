/*
 * Shows a downloaded large picture centred over a dimmed screen, with a loading countdown in front
 * of it. setIsShowBigPicture(true) sets loadingTime to 1000 and clears requested. Each
 * drawBigPicture frame that cannot show the picture calls bigPictureLoadingState, which lowers the
 * count. requestBigPicture sends a single request once the count is at most 900. On any failure
 * the view is hidden and a warning frame opens through the StoreSurfaceView.
 */
package com.belrotra;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Region;

public class ShowLargePicture {

	private boolean isShowBigPicture = false;// 是否顯示大圖
	private short loadingTime;// 讀大圖的Loading
	private boolean requested;// 這次顯示已經發出請求
	private String url;
	private Bitmap bigPicture;// 顯示大圖
	private StoreSurfaceView store;

	public ShowLargePicture(StoreSurfaceView _store) {
		this.store = _store;
		loadingTime = (short) 0;
	}

	public void requestBigPicture() throws Exception {

		// The request fires once, when the countdown has reached 900, which is 100 decrements after
		// setIsShowBigPicture(true) sets it to 1000.
		if (BelroTraActivity.isOutEvent || !isShowBigPicture || loadingTime > 900 || requested)return;// loadingTime降到900時才發出請求
		requested = true;

		if (HttpConnect.sendUrl(BelroTraActivity.instance.getString(R.string.requestBigPictrue), null, HttpConnect.GET_BIG_PICTURE, -1)) {// 幫我秀出大张图片的地址
			// One flag byte from the shared HttpConnect.dis stream says whether a picture exists.
			// When it is 1, a UTF url follows and the bitmap is fetched from it.
			if (HttpConnect.dis.readByte() == 1) {// server是否有圖片
				cleanBigPicture();// 刪除原先的大圖片
				this.url = HttpConnect.dis.readUTF();
				System.out.println("url=====>>>"+this.url);
				bigPicture = HttpConnect.getUrlImage(this.url, -1f, -1f);
				if (bigPicture == null) {
					System.out.println("bigPicture is null!!");
					setIsShowBigPicture(false);
					store.openWarningFrame(store.r.getString(R.string.warning_string6));
				}
			} else {
				System.out.println("Servers is fail!!");
				setIsShowBigPicture(false);
				store.openWarningFrame(store.r.getString(R.string.warning_string6));
			}
			// The shared stream is closed and nulled after either server reply, so the next
			// request starts with a new one.
			HttpConnect.dis.close();// 釋放空間
			HttpConnect.dis = null;
		} else {// 沒有辨法連線讀大圖
			System.out.println("Read url fail!!");
			setIsShowBigPicture(false);
			store.openWarningFrame(store.r.getString(R.string.warning_string6));
		}
	}

	public void drawBigPicture(Canvas canvas) {
		if (!isShowBigPicture) return;
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);	
		canvas.clipRect(0, 0, BelroTraActivity.SCREEN_WIDTH, BelroTraActivity.SCREEN_HEIGHT,Region.Op.REPLACE);
		canvas.drawARGB(153, 0, 0, 0);
		// The countdown is lowered only in the else branch, so it stops once the picture appears.
		// The picture waits for at least 200 frames: 1000 down to 800.
		if (bigPicture != null && !Alert.alertState && loadingTime <= 800) {// loading有停几秒
			// Centred by halving the spare space, for example a screen 480 wide and a picture 400
			// wide gives x = 40.
			canvas.drawBitmap(bigPicture, (BelroTraActivity.SCREEN_WIDTH - bigPicture.getWidth()) >> 1, (BelroTraActivity.SCREEN_HEIGHT - bigPicture.getHeight()) >> 1, paint);
		} else {
			bigPictureLoadingState();
			if (loadingTime > 0)// 顯示GUI
				store.loadDialog.drawLoading(canvas, (BelroTraActivity.SCREEN_WIDTH - store.loadDialog.getSize()) / 2.0f, (BelroTraActivity.SCREEN_HEIGHT - store.loadDialog.getSize()) / 2.0f);
		}
	}

	public void setIsShowBigPicture(boolean _show) {
		isShowBigPicture = _show;
		if (isShowBigPicture) {
			// Restarts the countdown and allows one new request for this showing.
			loadingTime = 1000;
			requested = false;
		}
	}

	public boolean getIsShowBigPicture() {
		return isShowBigPicture;
	}

	public void bigPictureLoadingState() {
		loadingTime--;
		// Reached after 999 frames without a picture. A warning opens, the alert's gotoNext is set
		// to 4, and the count drops to 0, which hides the loading graphic.
		if (loadingTime == 1) {
			BelroTraActivity.instance.stroeSurfaceView.openWarningFrame(BelroTraActivity.instance.getString(R.string.warning_string1));
			BelroTraActivity.instance.stroeSurfaceView.alert.gotoNext = 4;
			loadingTime = 0;
		}
	}

	public void cleanBigPicture() {
		if (bigPicture != null) {
			bigPicture.recycle();
			bigPicture = null;
		}
	}
}
