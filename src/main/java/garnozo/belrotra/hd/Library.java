package garnozo.belrotra.hd;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;

import java.util.Random;

/**
 * Drawing and maths helpers of the game. Not com.belrotra.Library.
 */
public class Library {
	static Random random = new Random();
	static Paint imagePaint = new Paint();

	//烟花,由 addyanhua 放入空位, updatayanhua 放完后由调用者清空
	static Yanhua[] yanhua = new Yanhua[20];

	static class Yanhua {
		float[] x, y, vx, vy;
		int life, lifemax;
		boolean gravity;
	}

	//抛骰子, 返回 min 到 max 之间的数(包括 max)
	public static int throwDice(int min, int max) {
		if (max <= min) {
			return min;
		}
		return min + random.nextInt(max - min + 1);
	}

	//二进制位测试, mask 中任意一位为1即为真
	public static boolean BTest2(int value, int mask) {
		return (value & mask) != 0;
	}

	//点是否在矩形内(包括边)
	public static boolean CollisionTest(int x, int y, int left, int top, int right, int bottom) {
		return x >= left && x <= right && y >= top && y <= bottom;
	}

	/**
	 * Draws img with its top-left at (x, y), scaled from that corner. A negative scale mirrors
	 * the image inside the same box. rotate is in degrees about (x + rotateX, y + rotateY).
	 */
	public static void drawImage(Canvas c, Bitmap img, float x, float y, float scaleX, float scaleY,
			int alpha, int rotate, float rotateX, float rotateY) {
		Matrix m = new Matrix();
		m.setScale(scaleX, scaleY);
		m.postTranslate(scaleX < 0 ? x - scaleX * img.getWidth() : x, scaleY < 0 ? y - scaleY * img.getHeight() : y);
		if (rotate != 0) {
			m.postRotate(rotate, x + rotateX, y + rotateY);
		}
		imagePaint.setAlpha(alpha);
		imagePaint.setFilterBitmap(true);
		c.drawBitmap(img, m, imagePaint);
	}

	/**
	 * Draws str with glyphs cut from a strip holding chars side by side, the first glyph's
	 * top-left at (x, y), with jiange pixels between glyphs. Characters not in chars are skipped.
	 * p may be null; type is always -1 (left aligned).
	 */
	public static void DrawNumber(Canvas c, Bitmap img, int x, int y, int h, int jiange, char[] chars,
			String str, Paint p, int type) {
		int w = img.getWidth() / chars.length;
		for (int i = 0; i < str.length(); i++) {
			for (int j = 0; j < chars.length; j++) {
				if (chars[j] == str.charAt(i)) {
					c.drawBitmap(img, new Rect(j * w, 0, j * w + w, h), new Rect(x, y, x + w, y + h), p);
					break;
				}
			}
			x += w + jiange;
		}
	}

	//半透明遮罩, right/bottom 是边不是宽高
	public static void paintzhao(Canvas c, Paint p, int color, int alpha, int left, int top, int right, int bottom) {
		int oldcolor = p.getColor();
		p.setColor(color);
		p.setAlpha(alpha);
		c.drawRect(left, top, right, bottom, p);
		p.setColor(oldcolor);
	}

	//对话框底图拉伸到 w*h, color 为乘色(白色即原图)
	public static void paintUI(Canvas c, Paint p, Bitmap img, int x, int y, int w, int h, int color) {
		Paint paint = new Paint();
		if (p != null) {
			paint.set(p);
		}
		paint.setFilterBitmap(true);
		paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));
		c.drawBitmap(img, null, new Rect(x, y, x + w, y + h), paint);
	}

	//提示箭头,拉伸到 w*h
	public static void paintjiantou(Canvas c, Paint p, Bitmap img, int x, int y, int w, int h) {
		c.drawBitmap(img, null, new Rect(x, y, x + w, y + h), p);
	}

	//描边文字: color 字色, color2 边色
	public static void drawString(Canvas c, Paint p, String str, int x, int y, int color, int color2) {
		int oldcolor = p.getColor();
		Paint.Style oldstyle = p.getStyle();
		float oldwidth = p.getStrokeWidth();
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth(3 * GameConfig.f_zoom);
		p.setColor(color2);
		c.drawText(str, x, y, p);
		p.setStyle(Paint.Style.FILL);
		p.setColor(color);
		c.drawText(str, x, y, p);
		p.setColor(oldcolor);
		p.setStyle(oldstyle);
		p.setStrokeWidth(oldwidth);
	}

	//拆出6位十进制数字,高位在前: 120071 -> 1,2,0,0,7,1
	public static byte[] caicaikan(int n) {
		byte[] b = new byte[6];
		for (int i = 5; i >= 0; i--) {
			b[i] = (byte) (n % 10);
			n /= 10;
		}
		return b;
	}

	//打乱数组的前 n 个
	public static void RandomArray(int[] a, int n) {
		for (int i = n - 1; i > 0; i--) {
			int j = random.nextInt(i + 1);
			int t = a[i];
			a[i] = a[j];
			a[j] = t;
		}
	}

	/**
	 * Puts a firework of num sparks at (x, y) into slot index, or into the first free slot when
	 * index is -1. A spark starts with up to w/h pixels a tick and slows down; it lives life
	 * ticks. With gravity the sparks also fall.
	 */
	public static void addyanhua(int index, int num, int x, int y, int w, int h, int life, boolean gravity) {
		if (index < 0) {
			for (index = 0; index < yanhua.length; index++) {
				if (yanhua[index] == null)
					break;
			}
			if (index >= yanhua.length)
				return;
		}
		Yanhua yh = new Yanhua();
		yh.x = new float[num];
		yh.y = new float[num];
		yh.vx = new float[num];
		yh.vy = new float[num];
		for (int i = 0; i < num; i++) {
			double angle = random.nextDouble() * Math.PI * 2;
			float speed = 0.3f + random.nextFloat() * 0.7f;
			yh.x[i] = x;
			yh.y[i] = y;
			yh.vx[i] = (float) Math.cos(angle) * speed * w;
			yh.vy[i] = (float) Math.sin(angle) * speed * h;
		}
		yh.life = life;
		yh.lifemax = life;
		yh.gravity = gravity;
		yanhua[index] = yh;
	}

	/**
	 * Draws the sparks as size x size squares in color2 with a short trail in color (RGB). With
	 * fade they fade out over the firework's life.
	 */
	public static void paintyanhua(Canvas c, Yanhua yh, int color, int color2, int size, boolean fade) {
		int alpha = fade ? 255 * yh.life / yh.lifemax : 255;
		Paint paint = new Paint();
		paint.setStrokeWidth(size / 2.0f);
		for (int i = 0; i < yh.x.length; i++) {
			paint.setColor(color);
			paint.setAlpha(alpha / 2);
			c.drawLine(yh.x[i] - yh.vx[i] * 2, yh.y[i] - yh.vy[i] * 2, yh.x[i], yh.y[i], paint);
			paint.setColor(color2);
			paint.setAlpha((color2 >>> 24) * alpha / 255);
			c.drawRect(yh.x[i] - size / 2.0f, yh.y[i] - size / 2.0f, yh.x[i] + size / 2.0f, yh.y[i] + size / 2.0f, paint);
		}
	}

	//烟花走一步, 放完返回 true
	public static boolean updatayanhua(Yanhua yh) {
		for (int i = 0; i < yh.x.length; i++) {
			yh.x[i] += yh.vx[i];
			yh.y[i] += yh.vy[i];
			yh.vx[i] *= 0.85f;
			yh.vy[i] *= 0.85f;
			if (yh.gravity) {
				yh.vy[i] += 1 * GameConfig.f_zoom;
			}
		}
		yh.life--;
		return yh.life <= 0;
	}
}
