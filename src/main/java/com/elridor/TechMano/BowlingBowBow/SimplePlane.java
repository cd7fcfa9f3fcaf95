/*
 * Builds a quad's vertices and texture coordinates once, at construction, in direct native-order
 * buffers. The texture is created lazily inside draw, so loadBitmap may run off the GL thread.
 * drawPos and drawScal wrap draw in a push and pop, so each translation and scale applies only to
 * this plane.
 */
package com.elridor.TechMano.BowlingBowBow;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A textured quad centred on its position, width*sx by height*sy screen units. The bitmap is
 * kept until the first draw makes the texture, on the GL thread.
 */
public class SimplePlane extends Mesh {
	private final float mWidth, mHeight;
	private final FloatBuffer mVertices, mTexture;
	private Bitmap mBitmap;
	/**
	 * -1 means no texture yet; the first draw that has a bitmap replaces it, and later draws reuse
	 * that id.
	 */
	private int mTextureId = -1;

	public SimplePlane(float width, float height, float sx, float sy) {
		mWidth = width * sx;
		mHeight = height * sy;
		float w = mWidth / 2, h = mHeight / 2;
		// Corner order bottom-left, bottom-right, top-left, top-right suits a four-vertex triangle
		// strip; width 1 with sx 1.5 spans x from -0.75 to 0.75.
		mVertices = buffer(new float[] { -w, -h, 0, w, -h, 0, -w, h, 0, w, h, 0 });
		// Bottom corners take t=1 and top corners t=0, because bitmap rows run top-down.
		mTexture = buffer(new float[] { 0, 1, 1, 1, 0, 0, 1, 0 });
	}

	private static FloatBuffer buffer(float[] a) {
		// 4 bytes per float; position(0) makes GL read from the first element.
		FloatBuffer fb = ByteBuffer.allocateDirect(a.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		fb.put(a).position(0);
		return fb;
	}

	public void loadBitmap(Bitmap b) {
		mBitmap = b;
	}

	@Override
	public void draw(GL10 gl) {
		if (mTextureId == -1 && mBitmap != null) {
			int[] ids = new int[1];
			gl.glGenTextures(1, ids, 0);
			mTextureId = ids[0];
			gl.glBindTexture(GL10.GL_TEXTURE_2D, mTextureId);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, mBitmap, 0);
		}
		gl.glEnable(GL10.GL_TEXTURE_2D);
		// Source-alpha blending lets transparent bitmap pixels show what is behind them.
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, mTextureId);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, mVertices);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mTexture);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
	}

	public void drawPos(GL10 gl, double x, double y) {
		drawScal(gl, 1, x, y);
	}

	public void drawScal(GL10 gl, double scale, double x, double y) {
		gl.glPushMatrix();
		gl.glTranslatef((float) x, (float) y, 0);
		// Scaling after translating scales about the plane's centre rather than the origin.
		gl.glScalef((float) scale, (float) scale, 1);
		draw(gl);
		gl.glPopMatrix();
	}

	public float width() {
		return mWidth;
	}

	public float Height() {
		return mHeight;
	}

	public void recycle() {
		if (mBitmap != null)
			mBitmap.recycle();
	}
}
