/*
 * Simulates view transform properties (translation, rotation, scale, pivot and alpha) by attaching
 * a zero-length, fill-after Animation to a view and rebuilding its transformation from stored
 * fields on each draw. of() hands out one controller per view from a weak map. Each setter changes
 * its field between refreshBounds, which records the old on-screen bounds, and invalidateBounds,
 * which unions them with the new bounds and invalidates that area of the parent. applyMatrix
 * serves both drawing and bounds computation, so both use the same rotation, scale and translation
 * order.
 */
package animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * 
 * Permit to animate properties of a view.
 * 
 * 
 */
public final class ViewTransformAnimation extends Animation {
	/**
	 * Parses the legacy string SDK level, so a non-numeric value would throw NumberFormatException
	 * during class initialization.
	 */
	public final static boolean LEGACY_SDK = Integer.valueOf(Build.VERSION.SDK) < Build.VERSION_CODES.HONEYCOMB;
	/**
	 * Keeps one controller per view, and weak keys let a view be garbage-collected without its
	 * entry being removed.
	 */
	private final static WeakHashMap<View, ViewTransformAnimation> animations = new WeakHashMap<>();

	/**
	 * Reused for every 3D rotation; applyMatrix saves and restores it around each use, so
	 * rotations do not accumulate between frames.
	 */
	private final Camera camera = new Camera();

	/**
	 * False until a pivot setter runs, and until then the pivot is the view's centre; once set, an
	 * axis that was never given a value stays at 0.
	 */
	private boolean hasPivot;
	private float pivotX, pivotY;

	private float alpha = 1;

	private float translationX, translationY;
	private float rotationX, rotationY, rotationZ;
	private float scaleX = 1, scaleY = 1;

	/**
	 * Bounds from before the latest change, filled by refreshBounds and read by invalidateBounds.
	 */
	private final RectF tempRect = new RectF();
	private final RectF viewRect = new RectF();

	/**
	 * Weak, so the controller does not keep a detached view alive; each method that needs the view
	 * checks it for null.
	 */
	private final WeakReference<View> viewRef;

	private final Matrix matrix = new Matrix();

	private ViewTransformAnimation(View view) {
		// A zero duration with fill-after ends the animation at once but keeps its transformation
		// applied, so every redraw shows the current field values.
		setDuration(0);
		setFillAfter(true);
		view.setAnimation(this);
		viewRef = new WeakReference<>(view);
	}

	/**
	 * When any rotation is set, the camera output overwrites matrix; otherwise scale and
	 * translation are post-concatenated onto whatever matrix already holds.
	 */
	private void applyMatrix(Matrix matrix, View view) {

		final float width = view.getWidth();
		final float height = view.getHeight();

		final float centerX = hasPivot ? pivotX : width / 2;
		final float centerY = hasPivot ? pivotY : height / 2;

		final float rotationX = this.rotationX;
		final float rotationY = this.rotationY;
		final float rotationZ = this.rotationZ;

		if (rotationX != 0 || rotationY != 0 || rotationZ != 0) {
			final Camera camera = this.camera;
			camera.save();
			camera.rotateX(rotationX);
			camera.rotateY(rotationY);
			camera.rotateZ(-rotationZ);
			camera.getMatrix(matrix);
			camera.restore();
			// Moving the pivot to the origin before rotating and back afterwards makes the
			// rotation turn around the pivot instead of the top-left corner.
			matrix.preTranslate(-centerX, -centerY);
			matrix.postTranslate(centerX, centerY);
		}

		final float scaleX = this.scaleX;
		final float scaleY = this.scaleY;

		if (scaleX != 1 || scaleY != 1) {
			matrix.postScale(scaleX, scaleY);
			// Scaling about the origin shifts the pivot, and this moves it back: with width 100,
			// pivot 50 and scale 2, the pivot lands at 100 and the offset -(50/100)*(200-100) =
			// -50 returns it to 50.
			matrix.postTranslate(-(centerX / width) * ((scaleX * width) - width), -(centerY / height)
					* ((scaleY * height) - height));
		}

		// Translation is applied last, so it is never scaled or rotated.
		matrix.postTranslate(translationX, translationY);
	}

	/**
	 * Apply desired animation to view.
	 * 
	 * @param view
	 *            target view
	 * @return animation controller
	 */
	public static ViewTransformAnimation of(View view) {

		final WeakHashMap<View, ViewTransformAnimation> animations = ViewTransformAnimation.animations;

		ViewTransformAnimation a = animations.get(view);

		// A cached controller is reused only while it is still the view's animation; if the view's
		// animation was replaced or cleared, a new controller with default values is attached and
		// cached.
		if (a == null || a != view.getAnimation()) {
			a = new ViewTransformAnimation(view);
			animations.put(view, a);
		}

		return a;
	}

	private void computeBounds(RectF rect, View view) {

		// Maps the view's local rectangle through the current transform, then shifts it into the
		// parent's coordinates by the view's left and top.
		rect.set(0, 0, view.getWidth(), view.getHeight());

		final Matrix matrix = this.matrix;

		matrix.reset();
		applyMatrix(matrix, view);
		matrix.mapRect(rect);

		rect.offset(view.getLeft(), view.getTop());

		// Guarantees left <= right and top <= bottom, for example after a negative scale, so the
		// outward rounding in invalidateBounds covers the area.
		if (rect.right < rect.left) {
			final float left = rect.left;
			rect.left = rect.right;
			rect.right = left;
		}

		if (rect.bottom < rect.top) {
			final float top = rect.top;
			rect.top = rect.bottom;
			rect.bottom = top;
		}
	}

	private void invalidateBounds() {
		final View view = viewRef.get();
		if (view != null && view.getParent() != null) {
			final RectF rect = viewRect;
			computeBounds(rect, view);
			// The union with the old bounds held in tempRect redraws both the area the view leaves
			// and the one it enters, and rounding outward keeps partial pixels covered.
			rect.union(tempRect);
			((View) view.getParent()).invalidate((int) Math.floor(rect.left), (int) Math.floor(rect.top),
					(int) Math.ceil(rect.right), (int) Math.ceil(rect.bottom));
		}
	}

	private void refreshBounds() {
		final View view = viewRef.get();
		if (view != null) {
			final RectF rect = tempRect;
			computeBounds(rect, view);
		}
	}

	/**
	 * Scrolling goes directly to the view's own scroll offset and does not touch the transform
	 * matrix.
	 */
	public void setScrollX(int value) {
		final View view = viewRef.get();
		if (view != null) {
			view.scrollTo(value, view.getScrollY());
		}
	}

	public void setScrollY(int value) {
		final View view = viewRef.get();
		if (view != null) {
			view.scrollTo(view.getScrollX(), value);
		}
	}

	public void setTranslationX(float value) {
		// The old bounds must be captured before the field changes and invalidation must follow
		// the change; an unchanged value skips both.
		if (this.translationX != value) {
			refreshBounds();
			this.translationX = value;
			invalidateBounds();
		}
	}

	public void setTranslationY(float value) {
		if (this.translationY != value) {
			refreshBounds();
			this.translationY = value;
			invalidateBounds();
		}
	}

	public void setX(float value) {
		final View view = viewRef.get();
		if (view != null) {
			// Converts a position in the parent into a translation: x 150 with left 100 gives
			// translationX 50.
			setTranslationX(value - view.getLeft());
		}
	}

	public void setY(float value) {
		final View view = viewRef.get();
		if (view != null) {
			setTranslationY(value - view.getTop());
		}
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		final View view = viewRef.get();
		if (view != null) {
			t.setAlpha(alpha);
			applyMatrix(t.getMatrix(), view);
		}
	}

	public float getAlpha() {
		return alpha;
	}

	/**
	 * Returns 0 before any pivot is set, even though drawing then uses the view's centre.
	 */
	public float getPivotX() {
		return pivotX;
	}

	public float getPivotY() {
		return pivotY;
	}

	public float getRotationZ() {
		return rotationZ;
	}

	public float getRotationX() {
		return rotationX;
	}

	public float getRotationY() {
		return rotationY;
	}

	public float getScaleX() {
		return scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}

	/**
	 * Returns 0 once the view has been collected.
	 */
	public int getScrollX() {
		int scrollX;
		final View view = viewRef.get();

		if (view != null) {
			scrollX = view.getScrollX();
		} else {
			scrollX = 0;
		}
		return scrollX;
	}

	public int getScrollY() {
		int scrollY;
		final View view = viewRef.get();
		if (view != null) {
			scrollY = view.getScrollY();
		} else {
			scrollY = 0;
		}
		return scrollY;
	}

	public float getTranslationX() {
		return translationX;
	}

	public float getTranslationY() {
		return translationY;
	}

	/**
	 * Layout left plus translation; rotation and scale do not affect the result.
	 */
	public float getX() {
		float x;
		final View view = viewRef.get();
		if (view != null) {
			x = view.getLeft() + translationX;
		} else {
			x = 0;
		}
		return x;
	}

	public float getY() {
		float y;
		final View view = viewRef.get();
		if (view != null) {
			y = view.getTop() + translationY;
		} else {
			y = 0;
		}
		return y;
	}

	public void setAlpha(float value) {
		if (this.alpha != value) {
			this.alpha = value;
			final View view = viewRef.get();
			// Alpha does not move the bounds, so a plain invalidate of the view is enough.
			if (view != null)
				view.invalidate();
		}
	}

	public void setPivotX(float value) {
		// Runs even for an equal value while no pivot is set, because it switches away from the
		// centre default: setPivotX(10) alone leaves pivotY at 0, giving a pivot of (10, 0)
		// instead of (10, height/2).
		if (!hasPivot || this.pivotX != value) {
			refreshBounds();
			hasPivot = true;
			this.pivotX = value;
			invalidateBounds();
		}
	}

	public void setPivotY(float value) {
		if (!hasPivot || this.pivotY != value) {
			refreshBounds();
			hasPivot = true;
			this.pivotY = value;
			invalidateBounds();
		}
	}

	public void setRotationZ(float value) {
		if (this.rotationZ != value) {
			refreshBounds();
			this.rotationZ = value;
			invalidateBounds();
		}
	}

	public void setRotationX(float value) {
		if (this.rotationX != value) {
			refreshBounds();
			this.rotationX = value;
			invalidateBounds();
		}
	}

	public void setRotationY(float value) {
		if (this.rotationY != value) {
			refreshBounds();
			this.rotationY = value;
			invalidateBounds();
		}
	}

	public void setScaleX(float value) {
		if (this.scaleX != value) {
			refreshBounds();
			this.scaleX = value;
			invalidateBounds();
		}
	}

	public void setScaleY(float value) {
		if (this.scaleY != value) {
			refreshBounds();
			this.scaleY = value;
			invalidateBounds();
		}
	}
}
