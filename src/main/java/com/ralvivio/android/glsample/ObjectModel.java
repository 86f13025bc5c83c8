/*
 * Base for any object with a model, position, scale, orientation, alpha and child objects. All
 * constructors go through init. Drawing pushes a translate-rotate-scale transform, draws the
 * model, and then draws the children inside that same transform, so children are placed relative
 * to their parent. popMatrix must follow every push.
 */
package com.ralvivio.android.glsample;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * モデルを持つオブジェクトの基礎クラス
 *
 */
public class ObjectModel {
	// 座標
	public Vector3 pos;
	
	// サイズ
	public Vector3 scale;
	
	// 姿勢
	public Quaternion quat;
	
	// アルファ値
	public float alpha;
	
	// 姿勢の変換行列用バッファ
	protected float[] matrix;
	
	// モデル
	protected ResModel model;
	
	// 子オブジェクト
	protected ArrayList<ObjectModel> children;
	
	// コンストラクタ
	ObjectModel(){ init(null, Vector3.ZERO, Quaternion.IDENTITY); }
	ObjectModel(ResModel model){ init(model, Vector3.ZERO, Quaternion.IDENTITY); }
	ObjectModel(ResModel model, Vector3 pos){ init(model, pos, Quaternion.IDENTITY); }
	ObjectModel(ResModel model, Vector3 pos, Quaternion quat){ init(model, pos, quat); }
	
	/**
	 * 初期化
	 */
	public void init(ResModel model, Vector3 pos, Quaternion quat){
		// The model may be null; the draw methods then draw nothing, children included.
		this.model = model;
		this.pos = new Vector3(pos);
		this.scale = new Vector3(1F, 1F, 1F);
		this.quat = new Quaternion(quat);
		this.matrix = new float[16];
		this.children = new ArrayList<ObjectModel>();
		this.alpha = 1.0F;
	}
	
	/**
	 * 子オブジェクトの追加
	 * @param obj 子オブジェクト
	 */
	public void addChild(ObjectModel obj){
		this.children.add(obj);
	}
	
	/**
	 * 子オブジェクトの削除
	 * @param obj	子オブジェクト
	 */
	public void removeChild(ObjectModel obj){
		this.children.remove(obj);
	}
	
	/**
	 * 子オブジェクトの全て削除
	 */
	public void removeAllChild(){
		this.children.clear();
	}
	
	/**
	 * 3Dモデルの設定
	 * @param val 設定値
	 */
	public void setModel(ResModel val){
		this.model = val;
	}

	/**
	 * アルファの設定
	 * @param val 設定値
	 */
	public void setAlpha(float val){
		this.alpha = val;
	}

	/**
	 * 現在の座標系のまま、新たな姿勢への座標系入れ替え
	 */
	public void pushMatrix(GL10 gl){
		gl.glPushMatrix();					// 今の系に積み上げ
		gl.glTranslatef(this.pos._x, this.pos._y, this.pos._z);
		// In OpenGL order, vertices are scaled first, then rotated by quat, then translated to
		// pos. toMatrix writes into the shared matrix buffer.
		gl.glMultMatrixf(this.quat.toMatrix(matrix), 0);
		gl.glScalef(this.scale._x, this.scale._y, this.scale._z);
	}
	
	public void pushShadowMatrix(GL10 gl, Vector3 lightPos, Vector3 vector, Vector3 center){
		gl.glPushMatrix();
		// Matrix.Shadow overwrites the same matrix buffer that pushMatrix uses, so the shadow
		// transform must be pushed before pushMatrix refills it.
		Matrix.Shadow(matrix, lightPos, vector, center);
		gl.glMultMatrixf(matrix, 0);
	}
	
	/**
	 * 変換行列の復元
	 * @param gl
	 */
	public void popMatrix(GL10 gl){
		gl.glPopMatrix();					// 積み上げた座標系を復元
	}
	
	/**
	 * 描画
	 * @param gl
	 */
	public void draw(GL10 gl){
		// The child list size is read once, so children added by a child's draw are not drawn this
		// frame.
		if(this.model != null){
			pushMatrix(gl);
			this.model.draw(gl);
			
			// 子の描画
			int length = this.children.size();
			for(int i =0; i < length; i++){
				this.children.get(i).draw(gl);
			}
			
			popMatrix(gl);
		}
	}
	
	/**
	 * シャドウ描画
	 * @param gl
	 */
	public void drawShadow(GL10 gl, float alpha){
		if(this.model != null){
			pushMatrix(gl);
			this.model.drawShadow(gl, alpha);
			
			// 子の描画
			int length = this.children.size();
			for(int i =0; i < length; i++){
				this.children.get(i).drawShadow(gl, alpha);
			}
			
			popMatrix(gl);
		}
	}
	
	public void drawShadow(GL10 gl, float alpha, Vector3 lLight, Vector3 vector, Vector3 center){
		if(this.model != null){
			// The shadow projection wraps the object's own transform. The two pops run in reverse
			// order of the pushes, and children are not drawn here.
			GraphicUtil.pushShadowMatrix(gl, lLight, vector, center);
			pushMatrix(gl);
			this.model.drawShadow(gl, alpha);
			
			popMatrix(gl);
			GraphicUtil.popMatrix(gl);
		}
	}
}
