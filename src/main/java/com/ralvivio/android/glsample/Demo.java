/*
 * Records and replays control input as a list of frames, each holding two pairs of lever values,
 * an idle-up flag and a wind vector. A Demo is in one of STOP, PLAY or RECORD, and both begin
 * calls are refused unless it is in STOP. beginRecord clears the list, pushRecord appends one
 * frame per call, and endRecord writes the Option settings plus every frame to the file, then
 * returns to STOP. beginPlay loads such a file and applies its settings through
 * Option.setDemoParam. popPlay then hands out the frames in order.
 */
package com.ralvivio.android.glsample;

import android.content.Context;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

public class Demo
{
	enum MODE {
		STOP, PLAY, RECORD
	}
	private MODE mode;
	private String filename;
	private Context context;
	/**
	 * Index of the next frame popPlay returns; reset to 0 when recording or playback begins.
	 */
	private int curFrame;
	private ArrayList<Frame> frames;
	
	public class Frame implements Serializable
	{
        private static final long serialVersionUID = 1L;
				
		public float leverLX;
		public float leverLY;
		
		public float leverRX;
		public float leverRY;
		
		public boolean id_up;
		
		public float windX;
		public float windY;
		public float windZ;
		
		
		public Frame(){};
		public Frame(float leverLX,float leverLY,float leverRX,float leverRY,boolean id_up, Vector3 wind)
		{
			this.leverLX=leverLX;
			this.leverLY=leverLY;
			
			this.leverRX=leverRX;
			this.leverRY=leverRY;
			
			this.id_up=id_up;
			
			this.windX = wind._x;
			this.windY = wind._y;
			this.windZ = wind._z;
		}

        public Frame(float leverLX, float leverLY, float leverRX, float leverRY, boolean id_up, float windX, float windY, float windZ) {
            this.leverLX=leverLX;
            this.leverLY=leverLY;

            this.leverRX=leverRX;
            this.leverRY=leverRY;

            this.id_up=id_up;

            this.windX = windX;
            this.windY = windY;
            this.windZ = windZ;
        }
	}
	static int PLAYER_TYPE = 7;
	static int FIELD_TYPE = 6;

	public boolean isPlay()
	{
		return mode==MODE.PLAY;
	}	
	public boolean isRecord()
	{
		return mode==MODE.RECORD;
	}
	public boolean isStop()
	{
		return mode==MODE.STOP;
	}
	//コンストラクタ
	public Demo(Context context)
	{
		this.context = context;
		this.frames = new ArrayList<Frame>();
		this.mode = MODE.STOP;
		this.curFrame = 0;
		this.filename = "";
	}
	public boolean beginRecord(String filename)
	{
		if (!isStop()) return false;
		
		frames.clear();
		curFrame = 0;
		mode = MODE.RECORD;
		this.filename = filename;

		Log.d("test", "保存開始 filename="+this.filename);
		return true;
	}
	
	public boolean pushRecord(float leverLX,float leverLY,float leverRX,float leverRY,boolean id_up, Vector3 wind)
	{
		if(!isRecord()) return false;
		return frames.add(new Frame(leverLX,leverLY,leverRX,leverRY,id_up, wind));
	}
	
	/**
	 * Writes five ints and one boolean, then the frame count, then each frame's eight fields;
	 * beginPlay must read them back in exactly this order. On an IOException the mode stays RECORD
	 * and the frames are kept.
	 */
	public boolean endRecord()
	{
		if (!isRecord()) return false;

		try
		{
		
			FileOutputStream outFile = new FileOutputStream(filename, false);
			ObjectOutputStream outObj = new ObjectOutputStream(outFile);
	
			//書き込み
			outObj.writeInt(Option.getEleVal());			//擬似昇降
			outObj.writeInt(Option.getAilVal());			//擬似釼T
			outObj.writeInt(Option.getRudVal());			//擬似内E
			outObj.writeInt(Option.getThrVal());			//擬似駆W
			outObj.writeInt(Option.getStableVal());			//安定値
			outObj.writeBoolean(Option.ctrlMode == Option.CTRL_MODE._JOY);//操作方f
			
			int size = frames.size();
			outObj.writeInt(size);
			
			//書き込み
			for (int i=0; i<size; ++i)
			{
				Frame f = frames.get(i);
				
				outObj.writeFloat(f.leverLX);
				outObj.writeFloat(f.leverLY);
				
				outObj.writeFloat(f.leverRX);
				outObj.writeFloat(f.leverRY);
				
				outObj.writeBoolean(f.id_up);
				
				outObj.writeFloat(f.windX);
				outObj.writeFloat(f.windY);
				outObj.writeFloat(f.windZ);
			}
			
			outObj.close();
			outFile.close();

		}
		catch (IOException e)
		{
			Log.e("test", "エラー:" + e.toString());
			return false;
		}
		Log.i("test", "保存成功 : " + filename);
		mode = MODE.STOP;
		return true;
	}
	
	public boolean beginPlay(String filename)
	{
		if (!isStop()) return false;

		InputStream inFile;
		int ele;
		int ail;
		int rud;
		int thr;
		int sta;
		boolean joy;
		try
		{
			// Outside development filename is an asset path inside the package; in development it
			// is a plain file path, like the one endRecord writes to.
			if(!Define.DEVELOP){inFile = context.getResources().getAssets().open(filename);}
			else{inFile = new FileInputStream(filename);}
			
			ObjectInputStream inObj = new ObjectInputStream(inFile);
			
			// Cleared before reading, so a read that fails part way leaves only the frames read so
			// far, while the mode stays STOP and no settings are applied.
			frames.clear();
			//読み込み
			ele = inObj.readInt();
			ail = inObj.readInt();
			rud = inObj.readInt();
			thr = inObj.readInt();
			sta = inObj.readInt();
			joy = inObj.readBoolean();

			int size = inObj.readInt();			
			for (int i=0; i<size; ++i)
			{
				// Java evaluates arguments left to right, so the reads follow the written field
				// order: four lever values, the flag, then wind x, y and z.
				Frame f = new Frame(
					inObj.readFloat(),
					inObj.readFloat(),
					inObj.readFloat(),
					inObj.readFloat(),
					inObj.readBoolean(),
					inObj.readFloat(),
					inObj.readFloat(),
					inObj.readFloat());
				frames.add(f);
			}
			
			inObj.close();
			inFile.close();
			

		}
		catch (IOException e) { return false; }

		// 読み込みがすべて成功した場合のみ設定値を反映する
		Option.setDemoParam(ele, ail, rud, thr, sta, joy);
		mode = MODE.PLAY;
		curFrame = 0;
		this.filename = filename;
		return true;
	}

	public Frame popPlay()
	{
		// Returns the next frame and advances. With 3 frames, the fourth call gives null, as does
		// any call when not playing. The mode stays PLAY until endPlay.
		return isPlay() && curFrame<frames.size() ? frames.get(curFrame++) : null;
	}
	public void endPlay()
	{
		if (isPlay()) mode = MODE.STOP;
	}
	
	//再生OR録画を中断させたいとき
	public void stop()
	{
		// Stopping a recording goes through endRecord and so writes the file.
		if (isPlay()) endPlay();
		else if (isRecord()) endRecord();
	}
	
}
