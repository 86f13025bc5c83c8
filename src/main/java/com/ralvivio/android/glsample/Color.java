/*
 * Mutable RGBA colour with public float fields and a set of named constants. The constants are
 * shared instances with public fields, so they should be used as inputs or copied with new
 * Color(c) before changing. Lerp blends two colours into a caller-supplied output.
 */
package com.ralvivio.android.glsample;

public class Color {
	static final Color BLACK = new Color(0.0f, 0.0f, 0.0f, 1.0f);
	static final Color LIGHT_GLAY = new Color(0.75f, 0.75f, 0.75f, 1.0f);
	static final Color GLAY = new Color(0.5f, 0.5f, 0.5f, 1.0f);
	static final Color DARK_GLAY = new Color(0.25f, 0.25f, 0.25f, 1.0f);
	static final Color WHITE = new Color(1.0f, 1.0f, 1.0f, 1.0f);
	static final Color RED = new Color(1.0f, 0.0f, 0.0f, 1.0f);
	static final Color GREEN = new Color(0.0f, 1.0f, 0.0f, 1.0f);
	static final Color BLUE = new Color(0.0f, 0.0f, 1.0f, 1.0f);
	static final Color YELLOW = new Color(1.0f, 1.0f, 0.0f, 1.0f);
	static final Color CYAN = new Color(0.0f, 1.0f, 1.0f, 1.0f);
	static final Color MAGENTA = new Color(1.0f, 0.0f, 1.0f, 1.0f);
	static final Color TRANSPARENT_BLACK = new Color(0.0f, 0.0f, 0.0f, 0.0f);
	static final Color TRANSPARENT_WHITE = new Color(1.0f, 1.0f, 1.0f, 0.0f);

	public Color() {
		_r = _g = _b = _a = 1.0f;
	}
	public Color(float r, float g, float b) {
		// Alpha defaults to fully opaque when only RGB is given.
		_r = r; _g = g; _b = b; _a = 1.0f;
	}
	public Color(float r, float g, float b, float a) {
		_r = r; _g = g; _b = b; _a = a;
	}
	public Color(Color val) {
		_r = val._r; _g = val._g; _b = val._b; _a = val._a;
	}
	public Color(Color val, float a) {
		_r = val._r; _g = val._g; _b = val._b; _a = a;
	}
	
	/**
	 * Leaves alpha unchanged.
	 */
	void set(float r, float g, float b) {
		_r = r; _g = g; _b = b;
	}
	void set(float r, float g, float b, float a) {
		_r = r; _g = g; _b = b; _a = a;
	}
	void set(Color val) {
		_r = val._r; _g = val._g; _b = val._b; _a = val._a;
	}
	
	static Color Lerp(Color out, Color val1, Color val2, float amount) {
		// Each channel is val1 + (val2 - val1) * amount, and amount is not clamped. For example,
		// BLACK to WHITE at 0.25 gives 0.25 greys with alpha 1. Every channel is computed before
		// set runs, so out may be the same object as val1 or val2.
		out.set(
			val1._r + (val2._r - val1._r) * amount,
			val1._g + (val2._g - val1._g) * amount,
			val1._b + (val2._b - val1._b) * amount,
			val1._a + (val2._a - val1._a) * amount);
		return out;
	}
	
	public float _r;
	public float _g;
	public float _b;
	public float _a;
}
