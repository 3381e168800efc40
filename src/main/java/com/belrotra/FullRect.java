/*
 * Draws one solid-color rectangle whose position, size, color and layer come from parallel tables
 * indexed by id, scaled by BelroTraActivity's CHANGE_SCREEN_X and CHANGE_SCREEN_Y. init must run
 * before drawRect, which shifts x by the ItemPart's screenMove.
 */
package com.belrotra;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.io.IOException;

public class FullRect {

	public final int[] src_x = {0, 0, 0, 90, 92, 430, 432};
	public final int[] src_y = {0, 0, 1, 1, 1, 1, 1};
	public final int[] src_w = {480, 480, 480, 1, 1, 1, 1};
	public final int[] src_h = {800, 1, 40, 38, 38, 38, 38};
	public final int[] src_col = {0xFF000000, 0xFF2B2B2B, 0xFF181818, 0xFF2B2B2B, 0xFF000000, 0xFF2B2B2B, 0xFF000000};
	public final int[] src_layer = {0, 2, 2, 3, 3, 3, 3};

	float x;
	float y;
	float w;
	float h;
	float org_x;
	float org_y;
	int rgb;
	int layer;
	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public FullRect() {
	}

	public void drawRect(Canvas g, ItemPart item) {
		int screenMove = 0;
		if (item != null) {
			screenMove = item.screenMove;
		}
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(rgb);
		// A 1-pixel table height is stored as 0 by init and raised to 1 here.
		if(h < 1.0f) {
			h = 1.0f;
		}
		g.drawRect(screenMove + x, y, screenMove + (x + w), h + y, paint);
	}

	public void init(int id, Resources r) throws IOException {
		x = src_x[id] * BelroTraActivity.CHANGE_SCREEN_X;
		y = src_y[id] * BelroTraActivity.CHANGE_SCREEN_Y;
		// Sizes of 1 or less are not scaled: width stays exactly 1 pixel and height becomes 0. A
		// fractional height gains one, e.g. 38 * 1.3 = 49.4 becomes 50.4.
		if (src_w[id] <= 1) {
			w = 1.0f;
		} else {
			w = src_w[id] * BelroTraActivity.CHANGE_SCREEN_X;	
		}
		if (src_h[id] <= 1) {
			h = 0;
		} else {
			h = src_h[id] * BelroTraActivity.CHANGE_SCREEN_Y;
		}
		if(h > (int)h) {
			h += 1;
		}
		rgb = src_col[id];
		layer = src_layer[id];
	}
}
