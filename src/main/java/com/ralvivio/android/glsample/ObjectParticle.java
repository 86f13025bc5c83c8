package com.ralvivio.android.glsample;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Pools up to maxNum particles and draws every enabled one as a camera-facing textured quad in a
 * single triangle draw. add fills the first empty slot with a clone, or reuses a disabled one
 * through set, and returns false once every slot holds an enabled particle. update advances all
 * stored particles, disabled ones included. draw packs enabled particles into preallocated vertex,
 * color and texture-coordinate arrays and draws only the packed part.
 */
public class ObjectParticle<T extends ParticleBase> {
	private ParticleBase[] particles;
	
	// 座標
	private Vector3 pos;
	
	// 姿勢
	private Quaternion quat;
	
	private int texture;
	
	// 頂点・色・テクスチャ座標の配列
	private float[] vertices;
	private float[] colors;
	private float[] coords;
	private float[] matrix;
	private Vector3 offsetLT, offsetRT, offsetLB, offsetRB;
	private Vector3 workV;
	private Quaternion workQ;
	private float[] work;
	
	public ObjectParticle(int texture, int maxNum){
		this.particles = new ParticleBase[maxNum];
		this.pos = new Vector3(Vector3.ZERO);
		this.quat = new Quaternion(Quaternion.IDENTITY);
		this.texture = texture;
		// Each particle takes six vertices, as two triangles LT-RT-LB and RT-LB-RB; with maxNum 10
		// that is 180 vertex floats, 240 color floats and 120 coordinate floats.
		this.vertices = new float[maxNum * 3 * 6];		// 四角形のポリゴン
		this.colors = new float[maxNum * 4 * 6];		// 四角形のポリゴン
		this.coords = new float[maxNum * 2 * 6];		// 四角形のポリゴン
		this.matrix = new float[16];
		this.offsetLT = new Vector3();
		this.offsetRT = new Vector3();
		this.offsetLB = new Vector3();
		this.offsetRB = new Vector3();
		this.workV = new Vector3();
		this.workQ = new Quaternion();
		this.work = new float[4];
	}
	
	/**
	 * 更新
	 */
	public void update(){
		for(int i = 0; i < this.particles.length; i++){
			if(this.particles[i] != null){
				this.particles[i].update();			
			}
		}
	}
	
	/**
	 * 加算
	 * @param val	加算対象の粒子情報
	 * @return	true : 成功／false : 失敗
	 */
	public boolean add(T val){
		for(int i = 0; i < this.particles.length; i++){
			if(this.particles[i] == null){
				// A slot used for the first time keeps a clone, so the caller's val can serve
				// again as a template.
				this.particles[i] = val.clone();
				return true;
			} else if(!this.particles[i].isEnable()){
				this.particles[i].set(val);
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * 描画
	 */
	public void draw(GL10 gl, Camera camera){
		// カメラの方向から、座標変換
		this.workV.set(camera.getDirection());
		float hori = (float)Math.sqrt(this.workV._x * this.workV._x + this.workV._z * this.workV._z);
		// theta is the yaw of the view direction about Y, and phi is its elevation. A direction of
		// (0,0,1) gives 0 for both, leaving the corners in the XY plane.
		float theta = (float)Math.atan2(this.workV._x, this.workV._z);
		float phi = (float)Math.atan2(this.workV._y, hori);
		this.workQ.set(Quaternion.IDENTITY);
		// Rotating the unit-square corners by phi and then by -theta turns the quad toward the
		// camera. Every particle shares these offsets.
		this.workQ.rotateAxis(Vector3.X_ONE, phi);
		this.workQ.rotateAxis(Vector3.Y_ONE, -theta);
		
		this.offsetLT.set(-1F, 1F, 0);
		this.offsetRT.set(1F, 1F, 0);
		this.offsetLB.set(-1F, -1F, 0);
		this.offsetRB.set(1F, -1F, 0);
		this.offsetLT.mul(this.workQ);
		this.offsetRT.mul(this.workQ);
		this.offsetLB.mul(this.workQ);
		this.offsetRB.mul(this.workQ);
		
		int lvert = 0;
		int lcolor = 0;
		int lcoord = 0;
		int index = 0;
		for(int i = 0; i < this.particles.length; i++){
			if(this.particles[i] != null && this.particles[i].isEnable()){
				float x = this.particles[i].pos._x;
				float y = this.particles[i].pos._y;
				float z = this.particles[i].pos._z;
				// Corners sit at ±s from the particle's position, so the quad is 2s wide.
				float s = this.particles[i].getSize();
				this.particles[i].getColor(this.work);
				
				// LT, RT, LB, RB
				// LT
				this.vertices[lvert++] = x + this.offsetLT._x * s;
				this.vertices[lvert++] = y + this.offsetLT._y * s;
				this.vertices[lvert++] = z + this.offsetLT._z * s;
				// RT
				this.vertices[lvert++] = x + this.offsetRT._x * s;
				this.vertices[lvert++] = y + this.offsetRT._y * s;
				this.vertices[lvert++] = z + this.offsetRT._z * s;
				// LB
				this.vertices[lvert++] = x + this.offsetLB._x * s;
				this.vertices[lvert++] = y + this.offsetLB._y * s;
				this.vertices[lvert++] = z + this.offsetLB._z * s;

				// RT
				this.vertices[lvert++] = x + this.offsetRT._x * s;
				this.vertices[lvert++] = y + this.offsetRT._y * s;
				this.vertices[lvert++] = z + this.offsetRT._z * s;
				// LB
				this.vertices[lvert++] = x + this.offsetLB._x * s;
				this.vertices[lvert++] = y + this.offsetLB._y * s;
				this.vertices[lvert++] = z + this.offsetLB._z * s;
				// RB
				this.vertices[lvert++] = x + this.offsetRB._x * s;
				this.vertices[lvert++] = y + this.offsetRB._y * s;
				this.vertices[lvert++] = z + this.offsetRB._z * s;
				
				// color
				for(int j = 0; j < 6; j++){
					this.colors[lcolor++] = this.work[0];
					this.colors[lcolor++] = this.work[1];
					this.colors[lcolor++] = this.work[2];
					this.colors[lcolor++] = this.work[3];
				}
				
				// coordinate
				// LT
				this.coords[lcoord++] = 0;
				this.coords[lcoord++] = 0;
				// RT
				this.coords[lcoord++] = 1;
				this.coords[lcoord++] = 0;
				// LB
				this.coords[lcoord++] = 0;
				this.coords[lcoord++] = 1;
				// RT
				this.coords[lcoord++] = 1;
				this.coords[lcoord++] = 0;
				// LB
				this.coords[lcoord++] = 0;
				this.coords[lcoord++] = 1;
				// RB
				this.coords[lcoord++] = 1;
				this.coords[lcoord++] = 1;
				
				index++;
			}
		}
				
		// When no particle is enabled, all GL state changes are skipped.
		if(index > 0){
			gl.glPushMatrix();
			
			// テクスチャの設定
			gl.glEnable(GL10.GL_TEXTURE_2D);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, this.texture);
			
			// 描画
			FloatBuffer vertexBuffer = GraphicUtil.makeVerticesBuffer(this.vertices);
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
			gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
			
			FloatBuffer colorBuffer = GraphicUtil.makeColorsBuffer(this.colors);
			gl.glColorPointer(4, GL10.GL_FLOAT, 0, colorBuffer);
			gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
			
			FloatBuffer coordinateBuffer = GraphicUtil.makeCoordsBuffer(this.coords);
			gl.glTexCoordPointer (2, GL10.GL_FLOAT, 0, coordinateBuffer);
			gl.glEnableClientState (GL10.GL_TEXTURE_COORD_ARRAY);
			
			gl.glDrawArrays(GL10.GL_TRIANGLES, 0, index * 6);
			// Disabling the arrays keeps later draws from reading these particle buffers.
			gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);				// disable VA
			gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			
			// テクスチャを無効に戻す
			gl.glDisable(GL10.GL_TEXTURE_2D);
			
			gl.glPopMatrix();
		}
	}
}
