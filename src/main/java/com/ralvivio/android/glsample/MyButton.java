/*
 * A textured on-screen button drawn through GL10 at a centre position, with an on/off image pair
 * and a pushed look. Hit boxes come from the static width and height shared by all buttons, so
 * those must be set before set_pos. init must run before draw, since it supplies the GL10 and both
 * textures.
 */
package com.ralvivio.android.glsample;

import android.content.res.Resources;

import javax.microedition.khronos.opengles.GL10;

public class MyButton
{
	/*
	ボタンの画像は共通
*/
	static int width;
	static int height;

	private GL10 gl10;

	private int tex_on;
	private int tex_off;

	private boolean on = false;
	private boolean draw_act = true;
	private int xpos;
	private int ypos;

	/*
	タッチ位置で当たり判定
*/
	private int left;
	private int right;
	private int top;
	private int bot;

	private int btn_no;
	private boolean push;



	public MyButton(int no)
	{
		btn_no = no;
		push = false;
	}

	public void init(GL10 gl, Resources res, int res_id_off, int res_id_on)
	{
		gl10 = gl;
		tex_off = GraphicUtil.loadTexture(gl, res, res_id_off);
		tex_on = GraphicUtil.loadTexture(gl, res, res_id_on);
	}

	public void set_on()
	{
		on = true;
	}
	public void set_off()
	{
		on = false;
	}

	public void draw_act(boolean sts)
	{
		draw_act = sts;
	}

	public void set_pos(int x_pos, int y_pos)
	{
		xpos = x_pos;
		ypos = y_pos;
		// Uses integer halves: width 65 gives left x-32 and right x+32, and both edges count as
		// hits.
		left = xpos - width/2;
		right = xpos + width/2;
		top = ypos - height/2;
		bot = ypos + height/2;
	}

	public void push_on()
	{
		push = true;
	}
	public void push_off()
	{
		push = false;
	}

	public void draw()
	{
		if (draw_act) {
			int tex = tex_off;
			if (on)
				tex = tex_on;
			// A pushed button passes 0.3 for the first two of the four trailing arguments instead
			// of 1.0.
			if (push)
				GraphicUtil.drawTexture(gl10, xpos,ypos, width, height, tex, 0.3f, 0.3f, 1.0f, 1.0f);
			else
				GraphicUtil.drawTexture(gl10, xpos,ypos, width, height, tex, 1.0f, 1.0f, 1.0f, 1.0f);
		}
	}

	public void check(int x, int y)
	{
		// A hidden button keeps its previous push state; a visible one is tested again on every
		// check.
		if (draw_act) {
			push = false;
			if (((left <= x) && (x <= right))
			&&	((top  <= y) && (y <= bot))) {
				push = true;
			}
		}
	}

	/**
	 * The same hit test as check, but it leaves push unchanged.
	 */
	public boolean is_on(int x, int y)
	{
		boolean ret = false;
		if (draw_act) {
			if (((left <= x) && (x <= right))
			&&	((top  <= y) && (y <= bot))) {
				ret = true;
			}
		}
		return ret;
	}
	public void test()
	{
	}
}
