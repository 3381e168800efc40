/*
 * Draws text, rectangles, gradients, star ratings and tiled or framed bitmaps on a Canvas;
 * transforms bitmaps; filters and validates strings; looks up table entries; reads installed
 * packages; and produces random numbers, all through static methods apart from one private
 * instance helper. Many drawing methods set color, size, alignment, style or shader on the Paint
 * the caller passes and leave it that way, so later drawing with that Paint inherits the settings.
 * Several methods replace the canvas clip with the full BelroTraActivity screen size before or
 * after drawing, while drawMoveXString and drawNineFrame leave their own clip in place. The shared
 * Random rnd is replaced on every throwDice call and created lazily by GetRand.
 */
package com.belrotra;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.graphics.Typeface;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class Library {
	/**
	 * Shared generator: throwDice assigns a new Random on every call, and GetRand creates one only
	 * while this is still null.
	 */
	static Random rnd;
	static byte NO_TRANS = 0;
	static byte X_TRANS = 1;
	static byte Y_TRANS = 2;

	static String andriodID = "do not get andriodID!!";

	public static int throwDice(int range) { // 抛骰子
		rnd = new Random();
		// Gives 0 to |range|-1: the remainder keeps the sign of nextInt() and Math.abs makes it
		// non-negative, while range 0 returns 0 instead of dividing by zero. For range 10 the
		// result is one digit from 0 to 9.
		return range == 0 ? 0 : Math.abs(rnd.nextInt() % range);
	}

	/* 计算中文宽高 0获得宽度，1获得高度 */
	public static int getCharWidthOrHeight(Paint paint, int type) {
		// Measures one CJK character at the paint's current text size and typeface; any type other
		// than 0 returns the height.
		Rect rect = new Rect();
		paint.getTextBounds("宽", 0, 1, rect);
		return type == 0 ? rect.width() : rect.height();

	}

	/* 默认字体 */
	public static void drawString(Canvas canvas, Paint paint, String text,
			float x, float y, int wordSize, int wordCol, boolean underLine,
			Align align) {
		// These paint settings persist after return. y acts as the top of the text: the baseline
		// goes wordSize pixels lower, so y=20 with size 16 draws at baseline 36.
		paint.setUnderlineText(underLine);
		paint.setColor(wordCol);
		paint.setTextSize(wordSize);
		paint.setTextAlign(align);
		canvas.drawText(text, x, wordSize + y, paint);
	}

	/* 默认字体 */
	public static void drawTexe(Canvas canvas, Paint paint, String text,
			float x, float y, int wordSize, int wordCol, boolean underLine,
			Align align) {
		// Identical to drawString, including the baseline at wordSize + y and the lasting paint
		// changes.
		paint.setUnderlineText(underLine);
		paint.setColor(wordCol);
		paint.setTextSize(wordSize);
		paint.setTextAlign(align);
		canvas.drawText(text, x, wordSize + y, paint);
	}

	/* 默认字体 */
	public static void drawTexe(Canvas canvas, Paint paint, String text,
			float x, float y, int w, int wordSize, int wordCol, Align align) {
		paint.setColor(wordCol);
		paint.setTextSize(wordSize);
		paint.setTextAlign(align);
		// Text wider than w loses one character at a time from its end until the rest measures at
		// most w, then "..." is appended; the fit test does not include the ellipsis width. For
		// "abcdef" where three characters fit, tmp goes "abcde", "abcd", "abc".
		if (paint.measureText(text) > w) {
			int count = 1;
			String tmp = text;
			while (paint.measureText(tmp) > w) {
				tmp = text.substring(0, text.length() - count);
				count++;
			}
			canvas.drawText(tmp + "...", x, wordSize + y, paint);
		} else {
			canvas.drawText(text, x, wordSize + y, paint);
		}
	}

	/* 在width，height 的BGColor背景区域内绘制text */
	public static void drawMoveXString(Canvas canvas, Paint paint, String text,
			int x, int y, int wordSize, int wordCol, int width, int height,
			int BGColor) {
		/* 显示背景 */
		paint.setColor(BGColor);
		// The background fill uses the caller's paint, which keeps FILL style afterwards.
		paint.setStyle(Style.FILL);
		canvas.drawRect(x, y, x + width, y + height, paint);
		/* 截取矩形范围显示 */
		canvas.clipRect(x, y, x + width, y + height);
		// The clip set above stays on the canvas after return. The radial shader is centred in the
		// box with radius half its width and mirrors beyond that; it stays on the paint and
		// supplies the text colors in place of wordCol's RGB.
		RadialGradient lg = new RadialGradient(x + (width >> 1), y
				+ (height >> 1), width >> 1, Color.WHITE, Color.BLACK, Shader.TileMode.MIRROR);
		paint.setShader(lg);
		drawString(canvas, paint, text, x, y, wordSize, wordCol, false,
				Align.LEFT);
	}

	/* 带边框的字体 */
	public static void drawFrameString(Canvas canvas, Paint paint, String text,
			float x, float y, Align align, int foreColor, int backColor,
			int wordSize) {
		// Four backColor copies shifted one pixel left, right, up and down form an outline; the
		// foreColor copy comes last so it sits on top.
		drawString(canvas, paint, text, x - 1, y, wordSize, backColor, false,
				align);
		drawString(canvas, paint, text, x + 1, y, wordSize, backColor, false,
				align);
		drawString(canvas, paint, text, x, y - 1, wordSize, backColor, false,
				align);
		drawString(canvas, paint, text, x, y + 1, wordSize, backColor, false,
				align);
		drawString(canvas, paint, text, x, y, wordSize, foreColor, false, align);
	}

	/* 带影子的字体 */
	public static void drawShadowString(Canvas canvas, Paint paint,
			String text, float x, float y, Align align, int foreColor,
			int backColor, int wordSize) {
		// backColor copies shifted one pixel right and one down give a lower-right shadow before
		// the foreColor text covers them.
		drawString(canvas, paint, text, x + 1, y, wordSize, backColor, false,
				align);
		drawString(canvas, paint, text, x, y + 1, wordSize, backColor, false,
				align);
		drawString(canvas, paint, text, x, y, wordSize, foreColor, false, align);
	}

	/* 绘制不透明度的图 绘制长方形图 */
	public static void drawShadow(Canvas canvas, float x, float y, float width,
			float height, float radius, float dx, float dy, int shadowCol) {
		// Replaces any earlier clip with the full screen before drawing.
		canvas.clipRect(0, 0, BelroTraActivity.SCREEN_WIDTH,
				BelroTraActivity.SCREEN_HEIGHT, Region.Op.REPLACE);
		Paint shadowPaint = new Paint();
		shadowPaint.setStyle(Style.STROKE);
		// Alpha 0 leaves the rectangle's stroke itself invisible; the shadow layer adds blur
		// radius, offset dx, dy and shadowCol.
		shadowPaint.setAlpha(0);
		shadowPaint.setShadowLayer(radius, dx, dy, shadowCol);
		canvas.drawRect(x, y, x + width, y + height, shadowPaint);
	}

	/* 填充背景 */
	public static void drawBackGrand(Canvas canvas, Paint paint, Bitmap img,
								     float x, float y, float w, float h) {
		// Clips horizontally to x..x+w and vertically from y to the screen bottom, replacing any
		// earlier clip.
		canvas.clipRect(x, y, x + w, BelroTraActivity.SCREEN_HEIGHT,
				Region.Op.REPLACE);
		// Tile counts come from the screen size, not w or h, by ceiling division: a 480-wide
		// screen with 100-wide tiles gives 4 plus 1 for the 80-pixel remainder, so 5.
		int widthNumber = BelroTraActivity.SCREEN_WIDTH / img.getWidth();// 计算宽度需要多少个。
		if (BelroTraActivity.SCREEN_WIDTH % img.getWidth() > 0)
			widthNumber++;
		int heightNumber = BelroTraActivity.SCREEN_HEIGHT / img.getHeight();// 计算高度需要多少个
		if (BelroTraActivity.SCREEN_HEIGHT % img.getHeight() > 0) {
			heightNumber++;
		}
		for (int i = 0; i < widthNumber; i++) {
			for (int j = 0; j < heightNumber; j++) {
				// Tiles start at (x, y) and cover a screen-sized area from there; the clip trims
				// them to the strip.
				canvas.drawBitmap(img, img.getWidth() * i + x, img.getHeight()* j + y, paint);
			}

		}
		// Restores the full-screen clip so later drawing is not limited to the strip.
		canvas.clipRect(0, 0, BelroTraActivity.SCREEN_WIDTH,
				BelroTraActivity.SCREEN_HEIGHT, Region.Op.REPLACE);

	}

	private void drawImage(Canvas canvas, Paint paint, Bitmap img, int rLeft,
						   int rRight, int rTop, int rBottom, int dLeft, int dRight, int dTop,
						   int dBottom) {
		// Copies the src sub-rectangle of img into the dest rectangle, scaling to fit; arguments
		// come as left, right, top, bottom, not in Rect's constructor order.
		Rect srcRect = new Rect(); // 用于记录层控件的坐标；
		Rect destRect = new Rect();
		srcRect.left = rLeft;
		srcRect.right = rRight;
		srcRect.top = rTop;
		srcRect.bottom = rBottom;
		destRect.left = dLeft;
		destRect.right = dRight;
		destRect.top = dTop;
		destRect.bottom = dBottom;
		canvas.drawBitmap(img, srcRect, destRect, paint);
	}

	/* 位图的放大缩小 */
	public static Bitmap zoomBitmap(Bitmap bitmap, float w, float h) {
		// Scale factors are target over current size: 100x50 zoomed to 200x25 uses 2.0 and 0.5.
		// createBitmap applies the matrix with filtering and returns a new bitmap of about w by h.
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Matrix matrix = new Matrix();
		float scaleWidht = w / width;
		float scaleHeight = h / height;
		matrix.postScale(scaleWidht, scaleHeight);
		return Bitmap.createBitmap(bitmap, 0, 0, width, height,
				matrix, true);
	}

	/* 图片四角是否裁圆角 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float r) {
		// An opaque rounded rectangle is drawn as a mask on a transparent ARGB_8888 bitmap; with
		// SRC_IN the source bitmap then survives only where the mask has alpha, so corners outside
		// radius r stay transparent. Only the alpha of color matters.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		final float roundPx = r;
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/* 图片倒影 */
	public static Bitmap createReflectionImageWithOrigin(Bitmap bitmap) {
		// Output is the original, a 4-pixel gap, then the lower half flipped vertically. For a
		// 100x80 image the reflection has 40 rows, the output is 120 rows tall, and the reflection
		// starts at row 84, so its last 4 rows lie past the bottom edge.
		final int reflectionGap = 4;// 图片间的间
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Matrix matrix = new Matrix();
		matrix.preScale(1, -1); // 镜像操作
		// Create reflection Image (只获取图片的下半部分)
		Bitmap reflectionImage = Bitmap.createBitmap(bitmap, 0, height / 2,
				width, height / 2, matrix, false);
		// Create reflection Bitmap
		Bitmap bitmapWithReflection = Bitmap.createBitmap(width, (height / 2)
				+ height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmapWithReflection);
		canvas.drawBitmap(bitmap, 0, 0, null);// Draw origin image
		Paint deafalutPaint = new Paint();
		// A default Paint is opaque black, so the gap is filled black before the reflection goes
		// below it.
		canvas.drawRect(0, height, width, height + reflectionGap, deafalutPaint);
		canvas.drawBitmap(reflectionImage, 0, height + reflectionGap, null);
		// Create shader to reflection
		Paint paint = new Paint();
		// Alpha runs from 0x70 at the original's bottom edge to 0 at the output's bottom plus the
		// gap; with DST_IN the pixels already drawn keep only that fraction of their alpha, so gap
		// and reflection fade downward.
		LinearGradient shader = new LinearGradient(0,
				bitmap.getHeight(), 0, bitmapWithReflection.getHeight()
				+ reflectionGap, 0x70ffffff, 0x00ffffff, Shader.TileMode.CLAMP);
		// Set linear gradient to reflection
		paint.setShader(shader);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas.drawRect(0, height, width,
				bitmapWithReflection.getHeight() + reflectionGap, paint);
		return bitmapWithReflection;

	}

	/* 画长方形 */
	public static void drawRect(Canvas canvas, Paint paint, float x, float y,
			float w, float h, int color1, int color2) {
		// The fill uses the caller's paint with its current style, unchanged here; a separate
		// anti-aliased paint draws the color2 border with stroke width 0, a hairline.
		paint.setColor(color1);
		canvas.drawRect(x, y, x + w, y + h, paint);
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setStyle(Style.STROKE);
		p.setColor(color2);
		canvas.drawRect(x, y, x + w, y + h, p);

	}

	/* 画圆角矩形 */
	public static void drawRoundRect(Canvas canvas, Paint paint, float x,
			float y, float w, float h, int color1, int color2) {
		// As drawRect, but fill and border both use a fixed corner radius of 10.
		paint.setColor(color1);
		canvas.drawRoundRect(new android.graphics.RectF(x, y, x + w, y + h), 10,
				10, paint);
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setStyle(Style.STROKE);
		p.setColor(color2);
		canvas.drawRoundRect(new android.graphics.RectF(x, y, x + w, y + h), 10,
				10, p);

	}

	/* 发送图片 */
	public static void sendImage(Bitmap img, String url) {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		// PNG is lossless, so quality 0 does not lower quality; the whole encoded image is held in
		// memory and passed to HttpConnect.sendUrl with LOADING_IMAGE_STATE and -1.
		img.compress(Bitmap.CompressFormat.PNG, 0, os);
		byte[] array = os.toByteArray();
		HttpConnect.sendUrl(url, array, HttpConnect.LOADING_IMAGE_STATE, -1);
	}

	/* 绘制9宫格 */
	public static void drawNineFrame(Canvas canvas, Paint paint, Bitmap img,
			float x, float y, float w, float h) {
		// Sizes round up, so w=34.2 becomes 35.
		int width = (int) w;
		int height = (int) h;
		if (w > width) {
			width++;
		}
		if (h > height) {
			height++;
		}
		// The image is treated as a 3x3 grid of square cells whose side is a third of its width;
		// that side is used for rows too.
		int til = img.getWidth() / 3;// 列宽
		int numx = width / til;
		// Counts round up, and morex is how far the last column is pulled left to end exactly at
		// x+width. With til 10 and width 35: 3 full columns, remainder 5, morex 5, numx 4, and the
		// last column covers x+25 to x+35, overlapping the third. A width that is a multiple of
		// til gives morex 0 and no extra column.
		int morex = til - width % til;// 多余的宽
		if (morex == til) {
			morex = 0;
		} else {
			numx++;
		}
		// Rows follow the same rule with morey.
		int numy = height / til;
		int morey = til - height % til;// 多余的高
		if (morey == til) {
			morey = 0;
		} else {
			numy++;
		}
		// 遍历当前有几个要裁减的列
		for (int i = 0; i < numx; i++) {// 得到的有几列
			// 遍历当前列的几行
			for (int j = 0; j < numy; j++) {// 得到的有几行
				// Each cell clips to its own square and draws the whole image shifted so the
				// wanted grid cell lands inside: the first column shows source column 0, middle
				// columns column 1 by shifting one til left, the last column column 2 by shifting
				// two; rows choose source rows alike. The first-column and first-row tests come
				// first, so a single column or row shows only the first source cell.
				if (i == 0) {
					if (j == 0) {
						// Each REPLACE clip discards the previous cell's clip; the last one
						// remains on the canvas after return.
						canvas.clipRect(x, y, x + til, y + til,
								Region.Op.REPLACE);
						canvas.drawBitmap(img, x, y, paint);
					} else if (j == numy - 1) {
						canvas.clipRect(x, j * til + y - morey, x + til, j
								* til + y - morey + til, Region.Op.REPLACE);
						canvas.drawBitmap(img, x, j * til + y - morey
								- (til << 1), paint);
					} else {
						canvas.clipRect(x, y + j * til, x + til, j * til + y
								+ til, Region.Op.REPLACE);
						canvas.drawBitmap(img, x, j * til + y - til, paint);
					}
				} else if (i < numx - 1) {
					if (j == 0) {
						canvas.clipRect(x + i * til, y, i * til + x + til, y
								+ til, Region.Op.REPLACE);
						canvas.drawBitmap(img, i * til + x - til, y, paint);
					} else if (j == numy - 1) {
						canvas.clipRect(x + i * til, j * til + y - morey, i
								* til + x + til, j * til + y - morey + til,
								Region.Op.REPLACE);
						canvas.drawBitmap(img, i * til + x - til, j * til + y
								- morey - (til << 1), paint);
					} else {
						canvas.clipRect(x + i * til, y + j * til, i * til + x
								+ til, j * til + y + til, Region.Op.REPLACE);
						canvas.drawBitmap(img, i * til + x - til, j * til + y
								- til, paint);
					}
				} else if (i == numx - 1) {
					if (j == 0) {
						canvas.clipRect(i * til + x - morex, y, i * til + x
								- morex + til, y + til, Region.Op.REPLACE);
						canvas.drawBitmap(img, i * til + x - morex - (til << 1),
								y, paint);
					} else if (j == numy - 1) {
						canvas.clipRect(i * til + x - morex, j * til + y
								- morey, i * til + x - morex + til, j * til + y
								- morey + til, Region.Op.REPLACE);
						canvas.drawBitmap(img, i * til + x - morex - (til << 1),
								j * til + y - morey - (til << 1), paint);
					} else {
						canvas.clipRect(i * til + x - morex, y + j * til, i
								* til + x - morex + til, j * til + y + til,
								Region.Op.REPLACE);
						canvas.drawBitmap(img, i * til + x - morex - (til << 1),
								j * til + y - til, paint);
					}
				}
			}
		}
	}

	/* 用户等级的框 */
	public static void drawLevelFrame(Canvas canvas, Bitmap back, Bitmap front,
			int levelNumber, /* 等级 */
			int levelChangeNumber, /* 等级改变的积累分 */
			int levelBasicNumber, /* 当前等级的基础分 */
			float leftOffSet, float rightOffSet, float x, float y, float w,
			float h, float wordSize) {
		// Replaces any clip with the full screen before drawing.
		canvas.clipRect(0, 0, BelroTraActivity.SCREEN_WIDTH,
				BelroTraActivity.SCREEN_HEIGHT, Region.Op.REPLACE);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawBitmap(back, x, y, paint);
		// Bar width is the inner width (w less a 1-pixel border each side) times the progress
		// fraction: w=102 with 30 of 60 gives 50 pixels. Zero progress is raised to 1 so the
		// zoomed bitmap keeps a non-zero width.
		float width = (w - 2)
				* ((float) levelChangeNumber / levelBasicNumber);
		if (width == 0f) {
			width = 1;
		}
		Bitmap bt = zoomBitmap(front, width, h - 2);
		canvas.drawBitmap(bt, x + 1, y + 1, paint);
		paint.setTypeface(Typeface.create("宋体", Typeface.ITALIC));
		String text = "LV" + levelNumber;
		// Labels sit leftOffSet inside the left edge and rightOffSet inside the right edge, one
		// pixel above the frame top, with baseline wordSize lower.
		drawShadowString(canvas, paint, text, x + leftOffSet, y - 1,
				Align.LEFT, Color.WHITE, Color.rgb(67, 67, 67), (int) wordSize);
		text = levelChangeNumber + "/" + levelBasicNumber;
		drawShadowString(canvas, paint, text, x + w - rightOffSet, y - 1,
				Align.RIGHT, Color.WHITE, Color.rgb(67, 67, 67), (int) wordSize);
	}

	/* 渐变色的绘制 */
	public static void drawList(Paint paint, Canvas canvas, float x, float y,
			float w, int h, int colorBegin, int colorEnd) {
		// Splits both colors into 8-bit red, green and blue; their alpha bytes are ignored and
		// every row is drawn opaque.
		int r0, g0, b0, r1, g1, b1, r, g, b;
		r0 = (colorBegin >> 16) & 0xFF;
		r1 = (colorEnd >> 16) & 0xFF;
		g0 = (colorBegin >> 8) & 0xFF;
		g1 = (colorEnd >> 8) & 0xFF;
		b0 = colorBegin & 0xFF;
		b1 = colorEnd & 0xFF;
		for (int i = 0; i < h; i++) {
			// F is the row's fraction of h in 16.16 fixed point; shifting the product back by 16
			// interpolates each channel. With h=4 and i=2, F=32768, halfway; the last row i=h-1
			// stops one step short of colorEnd. h of 0 or less skips the loop, so the division
			// never meets 0.
			int F = (i << 16) / h;// 当前行的比例, 位移16位
			r = r0 + (((r1 - r0) * F) >> 16);
			g = g0 + (((g1 - g0) * F) >> 16);
			b = b0 + (((b1 - b0) * F) >> 16);
			paint.setARGB(0xFF, r, g, b);
			// Each row is one pixel tall and spans from x to the coordinate w, so w is a right
			// edge, not a width.
			canvas.drawRect(x, y + i, w, y + i + 1, paint);
		}
	}

	/* 星星的绘制 满星，半星和零星 setoff星星间隔 */
	public static void drawStars(Canvas canvas, Bitmap[] stars, float x,
			float y, int setoff, byte num) {
		// Each of the five slots takes 10 from num: stars[0] when at least 10 remain, stars[1] for
		// 1 to 9, stars[2] otherwise. num=35 gives three stars[0], one stars[1], one stars[2].
		// Each slot's x uses the drawn bitmap's width plus setoff.
		Paint paint = new Paint();
		for (int i = 0; i < 5; i++) {
			if (num >= 10) {
				canvas.drawBitmap(stars[0], x + (setoff + stars[0].getWidth())	* i, y, paint);
			} else if (num > 0) {
				canvas.drawBitmap(stars[1], x + (setoff + stars[1].getWidth()) * i, y, paint);
			} else {
				canvas.drawBitmap(stars[2], x + (setoff + stars[2].getWidth()) * i, y, paint);
			}
			num -= 10;
		}

	}

	// =====================================正则表达式===============================
	/* 去除特殊字符 特殊字符的过滤 */
	public static String StringFilter(String str) throws PatternSyntaxException {
		// The class lists ASCII and full-width punctuation plus the space, so every occurrence is
		// removed, inner spaces included; trim then strips remaining outer whitespace such as
		// tabs.
		String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？ ]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.replaceAll("").trim();
	}

	/* 去掉字符串中的中文 */
	public static String DelChinaString(String str) {
		String tmp;
		String tmp1 = "";
		tmp = str;
		char tmpChar;
		for (int i = 0; i < tmp.length(); i++) {
			tmpChar = tmp.charAt(i);
			if ((tmpChar >= 97 && tmpChar <= 122)
					|| (tmpChar >= 65 && tmpChar <= 90)
					|| (tmpChar >= 48 && tmpChar <= 57) || tmpChar == 64
					|| tmpChar == 46 || tmpChar == 95) {
				tmp1 += String.valueOf(tmpChar);
			}
		}
		return tmp1.trim();
	}

	/* 返回@的个数 */
	public static int sumAT(String str) {
		String tmp;
		tmp = str;
		// Counts '@' one character at a time; an empty string gives 0.
		int sum = 0;
		for (int i = 0; i < tmp.length(); i++) {
			if (tmp.charAt(i) == '@') {
				sum++;
			}
		}

		return sum;
	}

	/* 检查email的格式是否正确 */
	public static boolean CheckEmail(String email) {
		// reg takes word runs joined by -, + or . before '@', then word runs joined by - or . with
		// at least one dot.
		String reg = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
		// reg1 adds an unescaped '.', matching any character, before a further word group.
		String reg1 = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*.\\w+([-.]\\w+)*";
		String[] EmailEnd = { ".com", ".cn", ".mobi", ".net", ".org", ".so",
				".co", ".tel", ".tv", ".biz", ".cc", ".hk", ".name", ".info",
				".asia", ".me" };
		String[] EmailEnd1 = { ".com.cn", ".net.cn", ".gov.cn", ".org.cn" };
		if (email != null && email.matches(reg)) {
			for (int i = 0; i < EmailEnd.length; i++) {
				if (email.toLowerCase().endsWith(EmailEnd[i])) {
					return true;
				}
			}

		} else {
			if (email != null && email.matches(reg1)) {
				for (int i = 0; i < EmailEnd1.length; i++) {
					if (email.toLowerCase().endsWith(EmailEnd1[i])) {
						return true;
					}
				}
			}
		}

		return false;
	}

	/* 去掉字符串中的非字母型字符型型 */
	public static String keepAlnumString(String str) {
		String tmp;
		String tmp1 = "";
		tmp = str;
		char tmpChar;
		for (int i = 0; i < tmp.length(); i++) {
			tmpChar = tmp.charAt(i);
			// Keeps ASCII letters and digits only: "a-1 b" becomes "a1b".
			if ((tmpChar >= 97 && tmpChar <= 122)
					|| (tmpChar >= 65 && tmpChar <= 90)
					|| (tmpChar >= 48 && tmpChar <= 57)) {
				tmp1 += String.valueOf(tmpChar);
			}
		}
		return tmp1.trim();
	}

	/* 去掉字符串中的非数字型 */
	public static String keepNumString(String str) {
		String tmp;
		String tmp1 = "";
		tmp = str;
		char tmpChar;
		for (int i = 0; i < tmp.length(); i++) {
			tmpChar = tmp.charAt(i);
			// Keeps ASCII digits only, so "+86 138" becomes "86138"; other Unicode digits are
			// dropped.
			if (tmpChar >= 48 && tmpChar <= 57) {
				tmp1 += String.valueOf(tmpChar);
			}
		}
		return tmp1.trim();
	}

	/* 判断上手机号是否正确 */
	public static boolean isMobileNO(String mobiles) {
		boolean tag = false;
		if (mobiles == null) {
			tag = false;
		} else {
			// Accepts exactly 11 digits starting 13, 15 or 18; after 15 the third digit cannot be
			// 4, after 18 it must be 0, 6, 7, 8 or 9. "15412345678" fails on its 4; "13912345678"
			// passes.
			String regExp1 = "^[1]{1}[3]{1}[0-9]{9}$";
			// The digit set applies to the third digit only. The anchors make find() match the
			// whole string.
			String regExp2 = "^[1]{1}[5]{1}[012356789]{1}[0-9]{8}$";
			String regExp3 = "^[1]{1}[8]{1}[06789]{1}[0-9]{8}$";
			Pattern p1 = Pattern.compile(regExp1);
			Matcher m1 = p1.matcher(mobiles);
			Pattern p2 = Pattern.compile(regExp2);
			Matcher m2 = p2.matcher(mobiles);
			Pattern p3 = Pattern.compile(regExp3);
			Matcher m3 = p3.matcher(mobiles);
			tag = m1.find() || m2.find() || m3.find();
		}
		return tag;
	}

	/* 获得s字符串在表格中的下标 返回一个数组下标0行 下标1列 */
	public static short[] getArrayIndex(String[][] table, String text) {
		// Scans row by row and returns at the first match as {row, column}; {-1, -1} means no
		// match. The table cell is the equals argument, so null cells simply fail to match.
		short[] index = { -1, -1 };
		for (short i = 0; i < table.length; i++) {
			for (short j = 0; j < table[i].length; j++) {
				if (text.equals(table[i][j])) {
					index[0] = i;
					index[1] = j;
					return index;
				}
			}
		}
		return index;
	}

	/* 获得s字符串在表格中的下标一维按照列 */
	public static byte getArrayIndex(String s, String[] table) {
		// Without a break the last equal entry wins: "a" in {"a","b","a"} gives 2; -1 means no
		// match.
		byte index = -1;
		for (byte i = 0; i < table.length; i++) {
			if (table[i].equals(s)) {
				index = i;
			}
		}
		return index;
	}

	/* 获得s字符串在表格中的列的下标一维按照行 */
	public static short getArrayIndex1(String[][] table, String s) {
		short index = -1;
		// Searches only row 2, so the table needs at least three rows. If s equals the string
		// resource R.string.bx the inner test never passes and -1 returns; otherwise the last
		// matching column wins. BelroTraActivity.instance is read on every pass.
		for (short j = 0; j < table[2].length; j++) {
			if (!s.equals(BelroTraActivity.instance.getString(R.string.bx))) {
				if (s.equals(table[2][j])) {
					index = j;
				}
			}
		}
		return index;
	}

	/* 实心矩形 */
	public static void drawFillRect(Canvas canvas, int color, float x, float y,
			float w, float h) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Style.FILL);
		paint.setColor(color);
		// Unlike drawRect, w and h go straight to Canvas.drawRect as right and bottom coordinates,
		// so they are edges, not sizes.
		canvas.drawRect(x, y, w, h, paint);

	}

	/* 获取手机所有安装的应用程序 */
	public static List<PackageInfo> getAllApps(Context context) {
		List<PackageInfo> apps = new ArrayList<PackageInfo>();
		List<PackageInfo> paklist = context.getPackageManager()
				.getInstalledPackages(0);
		// FLAG_SYSTEM is one bit, so the masked value is 0 or that bit; packages with it set are
		// skipped and the rest keep the package manager's order.
		for (int i = 0; i < paklist.size(); i++) {
			PackageInfo pak = paklist.get(i);
			// 判断是否为系统预装的应用
			if ((pak.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
				// customs applications
				apps.add(pak);
			}
		}
		return apps;
	}

	/* 获取手机所有安装的应用软件包名称 */
	public static void getPackageName(Context context) {
		List<PackageInfo> appList = getAllApps(context);
		System.out.println("appList.size()====" + appList.size());
		// Both ShareItemInfo arrays are replaced on every call; entry i of each describes the same
		// package, keeping them parallel.
		ShareItemInfo.strPackageName = new String[appList.size()];
		ShareItemInfo.versionName = new String[appList.size()];
		for (int i = 0; i < appList.size(); i++) {
			PackageInfo pinfo = appList.get(i);
			// 获取应用包名,可用于卸载和启动应用
			ShareItemInfo.strPackageName[i] = pinfo.applicationInfo.packageName;
			System.out.println("shareItem.strPackageName======"
					+ ShareItemInfo.strPackageName[i]);
			ShareItemInfo.versionName[i] = pinfo.versionName;
			System.out.println("shareItem.versionName======"
					+ ShareItemInfo.versionName[i]);
		}
	}

	/* 获取软件安装在手机上的版本名 */
	public static String getVersionName(Context context) {
		try {
			// Looks up this app's own package. On NameNotFoundException the trace is printed and
			// the string "null" returns, not a null reference.
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "null";
	}

	/* 删除字符串中所有匹配reg的部分 */
	public static String delStr(String my, String reg) {
		// reg is compiled on each call, so an invalid pattern throws PatternSyntaxException here;
		// the result is also printed to standard output.
		Pattern pattern = Pattern.compile(reg);
		my = pattern.matcher(my).replaceAll("");
		System.out.println(my);
		return my;
	}

	/* 生成由10位随机数字组成的伪标识符 */
	public static String getAndroidID() {
		// Each digit comes from throwDice(10), so the result is "androidID" plus ten digits 0–9,
		// generated afresh on each call rather than read from the device.
		int id_1 = throwDice(10);
		int id_2 = throwDice(10);
		int id_3 = throwDice(10);
		int id_4 = throwDice(10);
		int id_5 = throwDice(10);
		int id_6 = throwDice(10);
		int id_7 = throwDice(10);
		int id_8 = throwDice(10);
		int id_9 = throwDice(10);
		int id_10 = throwDice(10);

		return "androidID" + String.valueOf(id_1) + String.valueOf(id_2)
				+ String.valueOf(id_3) + String.valueOf(id_4)
				+ String.valueOf(id_5) + String.valueOf(id_6)
				+ String.valueOf(id_7) + String.valueOf(id_8)
				+ String.valueOf(id_9) + String.valueOf(id_10);
	}

	// ================================================Random
	// ===============================================
	// 产生一个随机数，返回的是long型
	public static long GetRand() {
		long temp = System.currentTimeMillis();

		if (rnd == null)
			rnd = new Random();
		// For a non-negative clock the result runs 1 to 14998: nextInt()%5000 lies in -4999..4999,
		// the clock remainder in 0..4999, plus 5000. GetRand(x, y) relies on it being positive.
		return rnd.nextInt() % 5000 + temp % 5000 + 5000;
	}

	// 求在x-y之间的随机数
	public static long GetRand(int x, int y) {
		long retval;

		// Swapping lets the bounds come in either order.
		if (x > y) {
			int temp = x;
			x = y;
			y = temp;
		}
		// With GetRand() positive the remainder is 0 to y-x, so the result lies in x..y inclusive:
		// x=3, y=7 uses % 5 and yields 3 to 7; equal bounds always return x.
		retval = x + GetRand() % (y - x + 1);

		return retval;
	}
}
