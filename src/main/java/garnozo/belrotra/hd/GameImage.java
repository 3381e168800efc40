package garnozo.belrotra.hd;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.IdentityHashMap;

/**
 * Images by name, read from assets as name + ".png" and scaled by GameConfig.f_zoom. One copy
 * of each image is shared by all modules: every get counts one use and every del drops one, and
 * the bitmap is recycled only when no module uses it any more.
 */
public class GameImage {
	static HashMap<String, Bitmap> images = new HashMap<String, Bitmap>();	//名字 -> 图片
	static IdentityHashMap<Bitmap, String> names = new IdentityHashMap<Bitmap, String>();	//图片 -> 名字
	static IdentityHashMap<Bitmap, Integer> counts = new IdentityHashMap<Bitmap, Integer>();	//引用次数

	/**
	 * Returns null when the asset does not exist.
	 */
	public static synchronized Bitmap getImage(String name) {
		Bitmap img = use(name);
		if (img == null) {
			img = loadImage(name);
			if (img != null) {
				add(name, img);
			}
		}
		return img;
	}

	/**
	 * Cuts the image into cols x rows equal frames, column by column: frame i*rows+j is column i,
	 * row j. trans is always 0 (no flip). Returns null when the asset does not exist.
	 */
	public static synchronized Bitmap[] getcutBitmap(String name, int cols, int rows, byte trans) {
		Bitmap[] cut = new Bitmap[cols * rows];
		String key = name + "#" + cols + "x" + rows + "#";
		boolean cached = true;
		for (int i = 0; i < cut.length; i++) {
			if (!images.containsKey(key + i)) {
				cached = false;
			}
		}
		if (cached) {
			for (int i = 0; i < cut.length; i++) {
				cut[i] = use(key + i);
			}
			return cut;
		}
		Bitmap img = loadImage(name);
		if (img == null) {
			return null;
		}
		int w = img.getWidth() / cols;
		int h = img.getHeight() / rows;
		for (int i = 0; i < cols; i++) {
			for (int j = 0; j < rows; j++) {
				cut[i * rows + j] = Bitmap.createBitmap(img, i * w, j * h, w, h);
				add(key + (i * rows + j), cut[i * rows + j]);
			}
		}
		return cut;
	}

	public static synchronized void delImage(Bitmap img) {
		if (img == null) {
			return;
		}
		Integer n = counts.get(img);
		if (n == null) {
			return;
		}
		if (n > 1) {
			counts.put(img, n - 1);
			return;
		}
		// 没有模块再用这张图
		counts.remove(img);
		String name = names.remove(img);
		if (images.get(name) == img) {
			images.remove(name);
		}
		img.recycle();
	}

	public static synchronized void delImageArray(Bitmap[] img) {
		if (img == null) {
			return;
		}
		for (int i = 0; i < img.length; i++) {
			delImage(img[i]);
		}
	}

	//清空所有图片
	public static synchronized void RemoveAllImage() {
		for (Bitmap img : counts.keySet()) {
			img.recycle();
		}
		images.clear();
		names.clear();
		counts.clear();
	}

	private static Bitmap use(String key) {
		Bitmap img = images.get(key);
		if (img != null) {
			counts.put(img, counts.get(img) + 1);
		}
		return img;
	}

	private static void add(String key, Bitmap img) {
		images.put(key, img);
		names.put(img, key);
		counts.put(img, 1);
	}

	private static Bitmap loadImage(String name) {
		Bitmap img;
		try {
			InputStream in = GameFrame.instance.getAssets().open(name + ".png");
			img = BitmapFactory.decodeStream(in);
			in.close();
		} catch (IOException e) {
			return null;
		}
		if (img != null && GameConfig.f_zoom != 1) {
			int w = Math.max(1, Math.round(img.getWidth() * GameConfig.f_zoom));
			int h = Math.max(1, Math.round(img.getHeight() * GameConfig.f_zoom));
			img = Bitmap.createScaledBitmap(img, w, h, true);
		}
		return img;
	}
}
