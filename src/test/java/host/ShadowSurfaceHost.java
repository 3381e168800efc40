package host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The host's part of a SurfaceView (test side): Robolectric's holder never hands out a canvas and
 * never calls the callbacks. This one draws into a screen-sized bitmap and fires the callbacks
 * when the host "shows" the surface, so the app's own drawing threads run.
 */
@Implements(SurfaceView.class)
public class ShadowSurfaceHost extends ShadowSurfaceView {
	private final Holder holder = new Holder();

	@Override
	@Implementation
	protected SurfaceHolder getHolder() {
		return holder;
	}

	public Holder holder() {
		return holder;
	}

	public static class Holder extends FakeSurfaceHolder {
		private Bitmap bitmap;
		private volatile int posted;
		/** Held from lockCanvas to unlockCanvasAndPost, as a real holder does, so frame() copies whole frames. */
		private final ReentrantLock lock = new ReentrantLock(true);

		/** Sizes the surface and fires surfaceCreated + surfaceChanged, as the platform does. */
		public void create(int width, int height) {
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			for (Callback cb : getCallbacks())
				cb.surfaceCreated(this);
			emitSurfaceChanged(PixelFormat.RGBA_8888, width, height);
		}

		public void destroy() {
			for (Callback cb : getCallbacks())
				cb.surfaceDestroyed(this);
		}

		@Override
		public Canvas lockCanvas() {
			if (bitmap == null)
				return null;
			lock.lock();
			return new Canvas(bitmap);
		}

		@Override
		public Canvas lockCanvas(Rect dirty) {
			return lockCanvas();
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			posted++;
			if (lock.isHeldByCurrentThread())
				lock.unlock();
		}

		@Override
		public Rect getSurfaceFrame() {
			return bitmap == null ? null : new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		}

		public Bitmap bitmap() {
			return bitmap;
		}

		/** A copy of the last posted frame (null before the surface exists). */
		public Bitmap frame() throws InterruptedException {
			if (bitmap == null)
				return null;
			boolean locked = lock.tryLock(1, TimeUnit.SECONDS);
			try {
				return bitmap.copy(Bitmap.Config.ARGB_8888, false);
			} finally {
				if (locked)
					lock.unlock();
			}
		}

		/** Fair, so a test that holds it between frames and the drawing thread take turns. */
		public ReentrantLock lock() {
			return lock;
		}

		public int posted() {
			return posted;
		}
	}
}
