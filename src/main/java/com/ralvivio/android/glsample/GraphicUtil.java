/*
 * Static helpers for OpenGL ES 1.x fixed-function drawing. Each draw call fills shared scratch
 * arrays with a rectangle's corner positions, per-vertex colours and optional texture coordinates
 * around a centre point, copies them into pooled direct FloatBuffers, and draws two triangles as a
 * strip. The scratch arrays and pools are static and shared by every call, so each call overwrites
 * what the previous one left there. The loaders decode bitmaps from resources or assets into GL
 * textures and register each one with TextureManager. The shadow helpers push and pop a projection
 * onto the matrix stack.
 */
package com.ralvivio.android.glsample;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Hashtable;

import javax.microedition.khronos.opengles.GL10;

public class GraphicUtil {
	/**
	 * Scratch arrays reused by every draw call: four 2D corners (8 floats), four RGBA colours (16)
	 * and four UV pairs (8).
	 */
	private static float[] vertices = new float[8];
	private static float[] colors = new float[16];
	private static float[] coords = new float[8];

	/**
	 * Each pool maps an array length to one direct buffer that later calls with the same length
	 * overwrite in place, so a returned buffer holds its data only until the next call of the same
	 * kind with an equal-length array.
	 */
	private static Hashtable<Integer,FloatBuffer> verticesPool = new Hashtable<Integer,FloatBuffer>();
	private static Hashtable<Integer,FloatBuffer> colorssPool = new Hashtable<Integer,FloatBuffer>();
	private static Hashtable<Integer,FloatBuffer> coordsPool = new Hashtable<Integer,FloatBuffer>();
	
	private static Hashtable<Integer,FloatBuffer> normalPool = new Hashtable<Integer,FloatBuffer>();

	/**
	 * Scratch 4x4 matrix handed to Matrix.Shadow and then multiplied onto the GL matrix.
	 */
	private static float[] matrix = new float[16];

	/**
	 * Decode options shared by both loadTexture overloads.
	 */
	private static final BitmapFactory.Options options = new BitmapFactory.Options();
	static {
		options.inScaled = false; // デフォルトの２倍画像が拡大される問題の対策

    // この辺の設定でうまくいく場合ある
  	options.inPreferredConfig = Bitmap.Config.ARGB_8888;
    options.inDither = true;
	}

	public static final FloatBuffer makeFloatBuffer(float[] array) {
		return makeFloatBuffer(array, array.length);
	}

	public static final FloatBuffer makeFloatBuffer(float[] array, int length) {
		// GL pointer calls read from direct, native-order buffers. Float.SIZE / 8 is 4 bytes, so 8
		// floats take 32 bytes.
		ByteBuffer bb = ByteBuffer.allocateDirect(length * (Float.SIZE / 8));
		bb.order(ByteOrder.nativeOrder());
		FloatBuffer floatBuffer = bb.asFloatBuffer();
		// Only the first length floats are copied, and a length above array.length throws.
		// Resetting the position to 0 lets GL read from the first float.
		floatBuffer.put(array, 0, length);
		floatBuffer.position(0);

		return floatBuffer;
	}

	public static final FloatBuffer makeVerticesBuffer(float[] array) {
		FloatBuffer floatBuffer;
		// On a hit, clear resets the limit to capacity, which equals array.length, so put fills
		// the buffer exactly. The position is then rewound so GL starts at the first float.
		if ( verticesPool.containsKey(array.length) ) {
			floatBuffer = verticesPool.get(array.length);
			floatBuffer.clear();
			floatBuffer.put(array);
			floatBuffer.position(0);
		} else {
			floatBuffer = makeFloatBuffer(array);
			verticesPool.put(array.length, floatBuffer);
		}
		return floatBuffer;
	}

	public static final FloatBuffer makeColorsBuffer(float[] array) {
		FloatBuffer floatBuffer;
		if ( colorssPool.containsKey(array.length) ) {
			floatBuffer = colorssPool.get(array.length);
			floatBuffer.clear();
			floatBuffer.put(array);
			floatBuffer.position(0);
		} else {
			floatBuffer = makeFloatBuffer(array);
			colorssPool.put(array.length, floatBuffer);
		}
		return floatBuffer;
	}

	/**
	 * Vertex and texture-coordinate arrays are both 8 floats long, so separate pools keep one from
	 * overwriting the other during drawTexture.
	 */
	public static final FloatBuffer makeCoordsBuffer(float[] array) {
		FloatBuffer floatBuffer;
		if ( coordsPool.containsKey(array.length) ) {
			floatBuffer = coordsPool.get(array.length);
			floatBuffer.clear();
			floatBuffer.put(array);
			floatBuffer.position(0);
		} else {
			floatBuffer = makeFloatBuffer(array);
			coordsPool.put(array.length, floatBuffer);
		}
		return floatBuffer;
	}

	public static final FloatBuffer makeNormalsBuffer(float[] array) {
		FloatBuffer floatBuffer;
		if ( normalPool.containsKey(array.length) ) {
			floatBuffer = normalPool.get(array.length);
			floatBuffer.clear();
			floatBuffer.put(array);
			floatBuffer.position(0);
		} else {
			floatBuffer = makeFloatBuffer(array);
			normalPool.put(array.length, floatBuffer);
		}
		return floatBuffer;
	}

	// 正規化デバイス座標系において、原点を中心に1x1の正方形を描く
	public static final void drawSquare(GL10 gl, float r, float g, float b, float a) {
		drawSquare(gl, 0f, 0f, r, g, b, a);
	}

	// 正規化デバイス座標系において、指定した位置を中心に1x1の正方形を描く
	public static final void drawSquare(GL10 gl, float x, float y, float r, float g, float b, float a) {
		drawRectangle(gl, x, y, 1f, 1f, r, g, b, a);
	}

	// 正規化デバイス座標系において、指定した位置を中心に矩形を描く
	public static final void drawRectangle(GL10 gl, float x, float y, float width, float height, float r, float g, float b, float a) {
		// Corners go bottom-left, bottom-right, top-left, top-right, the order a triangle strip
		// needs to cover the rectangle with two triangles. For example, x=0.2, y=0, width=1,
		// height=0.5 gives x from -0.3 to 0.7 and y from -0.25 to 0.25.
		vertices[0] = -0.5f * width + x;
		vertices[1] = -0.5f * height + y;

		vertices[2] = 0.5f * width + x;
		vertices[3] = -0.5f * height + y;

		vertices[4] = -0.5f * width + x;
		vertices[5] = 0.5f * height + y;

		vertices[6] = 0.5f * width + x;
		vertices[7] = 0.5f * height + y;

		// Every vertex gets the same colour, so the fill is flat.
		for ( int i=0; i<4; i++ ) {
			colors[i*4+0] = r;
			colors[i*4+1] = g;
			colors[i*4+2] = b;
			colors[i*4+3] = a;
		}

		FloatBuffer polygonVertices = makeVerticesBuffer(vertices);
		FloatBuffer polygonColors = makeColorsBuffer(colors);

		// The vertex and colour arrays stay enabled after drawing, and the texture-coordinate
		// array is left untouched.
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, polygonVertices);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glColorPointer(4, GL10.GL_FLOAT, 0, polygonColors);
		gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
	}

	// 正規化デバイス座標系において、指定した位置を中心に矩形にテクスチャを張り付けて描く
	public static final void drawTexture(GL10 gl, float x, float y, float width, float height, int texId, float r, float g, float b, float a) {
		drawTexture(gl, x, y, width, height, texId, 0f, 0f, 1f, 1f, r, g, b, a);
	}

	// 正規化デバイス座標系において、指定した位置を中心に矩形にテクスチャを部分的に張り付けて描く
	// U、V、テクスチャ幅、テクスチャ高さは０～１で指定
	public static final void drawTexture(GL10 gl, float x, float y, float width, float height, int texId,
			float u, float v, float tex_width, float tex_height, float r, float g, float b, float a) {
		vertices[0] = -0.5f * width + x;
		vertices[1] = -0.5f * height + y;

		vertices[2] = 0.5f * width + x;
		vertices[3] = -0.5f * height + y;

		vertices[4] = -0.5f * width + x;
		vertices[5] = 0.5f * height + y;

		vertices[6] = 0.5f * width + x;
		vertices[7] = 0.5f * height + y;

		for ( int i=0; i<4; i++ ) {
			colors[i*4+0] = r;
			colors[i*4+1] = g;
			colors[i*4+2] = b;
			colors[i*4+3] = a;
		}

		// Texture coordinates follow the same corner order. For example, u=0.5, v=0,
		// tex_width=0.5, tex_height=1 maps the right half of the image onto the rectangle.
		coords[0] = u;
		coords[1] = v;

		coords[2] = u + tex_width;
		coords[3] = v;

		coords[4] = u;
		coords[5] = v + tex_height;

		coords[6] = u + tex_width;
		coords[7] = v + tex_height;

		FloatBuffer polygonVertices = makeVerticesBuffer(vertices);
		FloatBuffer polygonColors = makeColorsBuffer(colors);
		FloatBuffer texCoords = makeCoordsBuffer(coords);

		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, texId);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, polygonVertices);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

		gl.glColorPointer(4, GL10.GL_FLOAT, 0, polygonColors);
		gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoords);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

		// Switching texturing and the coordinate array back off keeps later drawRectangle calls
		// untextured.
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisable(GL10.GL_TEXTURE_2D);
	}

	/**
	 * Each call must be matched by popMatrix, because it pushes the current matrix before
	 * multiplying in the shadow matrix.
	 */
	public static final void pushShadowMatrix(GL10 gl, Vector3 light, Vector3 nearPoint, Vector3 normal) {
		gl.glPushMatrix();
		Matrix.Shadow(matrix, light, nearPoint, normal);
		gl.glMultMatrixf(matrix, 0);
	}

	public static final void popMatrix(GL10 gl) {
		gl.glPopMatrix();
	}

	public static final int loadTexture(GL10 gl, Resources resource, int resouceId) {
		Bitmap bmp = BitmapFactory.decodeResource(resource, resouceId, options);
		// A failed decode returns 0 and skips createTexture, so nothing is uploaded or registered.
		return (bmp == null) ? 0 : createTexture(gl, bmp, resouceId);
	}

	// アセットから画像読込はストリームを使う
	public static final int loadTexture(GL10 gl, Context context, String fileName, int resourceId) {
		AssetManager assetManager = context.getResources().getAssets();
		Bitmap bmp = null;

		try {
			InputStream stream = assetManager.open(fileName);
			// On IOException the trace is printed and bmp stays null, so the method returns 0.
			bmp = BitmapFactory.decodeStream(stream, null, options);
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return (bmp == null) ? 0 : createTexture(gl, bmp, resourceId);
	}

	/**
	 * Creates a new texture with level 0 from bmp and linear filtering, unbinds it, releases the
	 * bitmap, and records the GL name under resourceId in TextureManager. The asset overload
	 * passes its caller's id as that key.
	 */
	static final int createTexture(GL10 gl, Bitmap bmp, int resourceId) {
		int[] texId = new int[1];
		gl.glGenTextures(1, texId, 0);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, texId[0]);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bmp, 0);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D,
				GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D,
				GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);

    // OpenGL側にバインドしたため、アンバインドしてから解放
    gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
		// texImage2D has already copied the pixels to GL, so bmp is not used again and its memory
		// can be released.
		bmp.recycle();

		TextureManager.addTexture(resourceId, texId[0]);

		return texId[0];
	}
}
