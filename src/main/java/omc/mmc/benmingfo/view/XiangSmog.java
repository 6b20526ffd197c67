/*
 * Draws a smog bitmap as a triangle fan of five points whose center point is pushed by noise,
 * warping the image toward it. onLayout scales the bitmap to the view and fills the texture and
 * vertex arrays. onDraw moves vertex 0 only while needsUpdate is set, which starts true and is set
 * again by markDirty.
 */
package omc.mmc.benmingfo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import omc.mmc.res.Drawables;

/**
 * 烟雾的向往。。呵呵。
 * 
 */

public class XiangSmog extends View {

	private boolean needsUpdate = true;

	/**
	 * Fan around vertex 0: triangles (0,1,2), (0,2,3), (0,3,4) and (0,4,1), with the last index
	 * closing the fan back to the first corner.
	 */
	private final short indices[] = { 0, 1, 2, 3, 4, 1 };

	private final float vertices[] = new float[10];
	/**
	 * Holds x,y pairs in the same order as vertices (center, then corners clockwise from
	 * top-left), measured in scaled-bitmap pixels, so equal entries draw the image undistorted.
	 */
	private final float texCoords[] = new float[10];
	private final Paint paint = new Paint();
	private Bitmap bitmap;
	private final Matrix matrix = new Matrix();
	private final Matrix inverseMatrix = new Matrix();
	private float alpha = 0.8f;

	public XiangSmog(Context context, AttributeSet attrs) {
		super(context, attrs);

		bitmap = BitmapFactory.decodeResource(getResources(),
				Drawables.smog);
	}

	private static void setVertex(float[] vertices, int i, float x, float y) {
		vertices[i * 2 + 0] = x;
		vertices[i * 2 + 1] = y;
	}

	/**
	 * Makes the next draw recompute the center vertex.
	 */
	public final void markDirty() {
		needsUpdate = true;
	}

	@Override
	public float getAlpha() {
		return alpha;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();

		// Paint alpha and the center offset are recomputed only here, so a setAlpha call shows
		// only after markDirty; the default 0.8 gives paint alpha 204.
		if (needsUpdate) {
			// mixed alpha of 255
			paint.setAlpha((int) (255 * alpha));

			// offset the center vertex
			float pullY = SmogNoise.noise((int) (getWidth() * 0.8f)) + getWidth()
					* 0.4f;
			float pullX = SmogNoise.noise((int) (getHeight() * 0.3f))
					+ getHeight() * 0.5f;

			float[] points = new float[] { pullY, pullX };
			inverseMatrix.mapPoints(points);

			setVertex(vertices, 0, points[0], points[1]);

			canvas.concat(matrix);

			needsUpdate = false;
		}

		// Squeezes x to 60% around the bottom-center point; for width 500, x 0 lands at 100 and x
		// 500 lands at 400.
		canvas.scale(0.6f, 1, getWidth() / 2, getHeight());
		// 绘制 10个顶点
		canvas.drawVertices(Canvas.VertexMode.TRIANGLE_FAN, 10, vertices, 0,
				texCoords, 0, null, 0, indices, 0, 6, paint);
		canvas.restore();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		if (changed) {

			// createScaledBitmap throws for a zero width or height; the catch then leaves the
			// shader and both arrays as they were.
			try {

				// initialize vertices
				float width = getWidth(), height = getHeight();

				Bitmap bmp = Bitmap.createScaledBitmap(
						bitmap, (int) width, (int) height,
						true);
				BitmapShader shader = new BitmapShader(bmp,
						Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

				paint.setShader(shader);

				setVertex(texCoords, 0, width / 2, height / 2);
				setVertex(texCoords, 1, 0, 0);
				setVertex(texCoords, 2, width, 0);
				setVertex(texCoords, 3, width, height);
				setVertex(texCoords, 4, 0, height);

				setVertex(vertices, 0, width / 2, height / 2);
				setVertex(vertices, 1, 0, 0);
				setVertex(vertices, 2, width, 0);
				setVertex(vertices, 3, width, height);
				setVertex(vertices, 4, 0, height);

				matrix.invert(inverseMatrix);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void setAlpha(float a) {
		alpha = a;
	}
}
