/*
 * Loads a textured triangle model from a text asset and draws it in one of two ways: textured,
 * with an all-white color array and optional normals, or as a single-color shadow. loadFile must
 * succeed before drawing, because it sets enable only after every section is read. draw and
 * drawShadow return at once while enable is false.
 */
package com.ralvivio.android.glsample;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class ResModel {
	private int no;
	private int vertexNum;
	private float[] vertices, colors, coords;
	private int texture;
	private int normalsNum;
	private float[] normals;
	private boolean enable;
	
	public ResModel(){
		init();
	}

	public ResModel(GL10 gl, Context context, String fname){
		init();
		loadFile(gl, context, fname);
	}
	
	private void init(){
		no = 0;
		vertexNum = 0;
		vertices = null;
		colors = null;
		coords = null;
		normalsNum = 0;
		normals = null;
		texture = 0;
		enable = false;
	}

	/**
	 * Expected asset lines are an integer, a texture name, a vertex count, one line x,y,z,u,v per
	 * vertex, a normal count, then one line nx,ny,nz per normal. Example: a count of 3 gives 9
	 * vertex floats, 6 texture coordinates and 12 color floats.
	 */
	public boolean loadFile(GL10 gl, Context context, String fname){
		enable = false;

		AssetManager as = context.getResources().getAssets();	
		try {
			InputStream fin;
			BufferedReader br;
			String[] vals;

			fin = as.open(fname);
			br = new BufferedReader(new InputStreamReader(fin));
			// The first integer is kept in no and passed with the texture name to
			// GraphicUtil.loadTexture, whose result is the texture bound in draw.
			no = Integer.parseInt(br.readLine());
			texture = GraphicUtil.loadTexture(gl, context, br.readLine(), no);

			vertexNum = Integer.parseInt(br.readLine());
			vertices = new float[vertexNum * 3];
			colors = new float[vertexNum * 4];
			coords = new float[vertexNum * 2];

			for(int i = 0; i < vertexNum; ++i){
				vals = br.readLine().split(",");
				vertices[i * 3] = Float.parseFloat(vals[0]);
				vertices[i * 3 + 1] = Float.parseFloat(vals[1]);
				vertices[i * 3 + 2] = Float.parseFloat(vals[2]);
				coords[i * 2] = Float.parseFloat(vals[3]);
				coords[i * 2 + 1] =  Float.parseFloat(vals[4]);
				colors[i * 4] = 1f;
				colors[i * 4 + 1] = 1f;
				colors[i * 4 + 2] = 1f;
				colors[i * 4 + 3] = 1f;
			}
			
			normalsNum = Integer.parseInt(br.readLine());
			normals = new float[normalsNum * 3];
			
			for(int i = 0; i < normalsNum; ++i){
				vals = br.readLine().split(",");
				normals[i * 3] = Float.parseFloat(vals[0]);
				normals[i * 3 + 1] = Float.parseFloat(vals[1]);
				normals[i * 3 + 2] = Float.parseFloat(vals[2]);
			}

			fin.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		enable = true;
		return true;
	}

	public void draw(GL10 gl){
		if(!enable) return;	//有効なモデルがない場合

		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, texture);

		FloatBuffer polygonVertices;
		FloatBuffer polygonColors;
		FloatBuffer polygonCoords;
		FloatBuffer polygonNormals;
		
		polygonVertices = GraphicUtil.makeVerticesBuffer(vertices);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, polygonVertices);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

		polygonColors = GraphicUtil.makeColorsBuffer(colors);
		gl.glColorPointer(4, GL10.GL_FLOAT, 0, polygonColors);
		gl.glEnableClientState(GL10.GL_COLOR_ARRAY);

		polygonCoords = GraphicUtil.makeCoordsBuffer(coords);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, polygonCoords);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		
		if(normals != null){
			polygonNormals = GraphicUtil.makeNormalsBuffer(normals);
			gl.glNormalPointer(GL10.GL_FLOAT, 0, polygonNormals);
			
			gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
		}
		
		// Each three consecutive vertices form one triangle, so the vertex count is expected to be
		// a multiple of 3; the buffers are rebuilt from the arrays on every call.
		gl.glDrawArrays(GL10.GL_TRIANGLES, 0, vertexNum);

		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
		
		gl.glDisable(GL10.GL_TEXTURE_2D);
	}

	public void drawShadow(GL10 gl, float ya){

		if(!enable) return;	//有効なモデルがない場合

		FloatBuffer polygonVertices;
		polygonVertices = GraphicUtil.makeVerticesBuffer(vertices);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, polygonVertices);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

		// ya is the alpha of the black color; only positions are sent, so the texture state is
		// whatever the caller left enabled.
		gl.glColor4f(0f, 0f, 0f, ya);

		gl.glDrawArrays(GL10.GL_TRIANGLES, 0, vertexNum);

		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
	}
}
