package com.ralvivio.android.glsample;

import java.util.Hashtable;

/**
 * Keeps the GL texture name that each key (a resource id, or the key an asset model names) was
 * last loaded into.
 */
public class TextureManager {
	private static Hashtable<Integer, Integer> textures = new Hashtable<Integer, Integer>();

	public static final void addTexture(int resId, int texId) {
		textures.put(resId, texId);
	}
}
