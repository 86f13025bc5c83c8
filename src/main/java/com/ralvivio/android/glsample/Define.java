/*
 * Holds the app-wide constants and tunables: asset and model file paths, the fixed balloon routes
 * for the time attack levels, control sensitivities and the thresholds of the automatic pilot.
 * Everything is static, so other classes read the values directly. Only CTRL_SENSITIVITY,
 * CAMERA_SPEED and DEVELOP are non-final and can change at run time. DEVELOP makes Demo.beginPlay
 * read a plain file path instead of the app assets, and in GLSampleActivity it shows the record
 * toggle and resets the renderer on stop.
 */
package com.ralvivio.android.glsample;

public class Define
{
	//===== フラグとデータ =====
	static final String MARU_H_W_FILE = "maru_h_w.txt";							//地面
	static final String MARU_H_G_FILE = "maru_h_g.txt";							//空

	static final String DEMO_FILE = "demo.dat";									//デモファイル
	
	/**
	 * Reciprocal of 0.22, about 4.545.
	 */
	static final float BASE = 1 / 0.22f;
	
	// 設定値
	static float[] CTRL_SENSITIVITY = {1.0f, 0.75f, 0.5f};				//感度
	static float CAMERA_SPEED = 0.25f;									//カメラスピード
	
	static boolean DEVELOP = false; //開発中の場合はTrue
	
	static final int SEL_COLOR = 0xff000080;	//選択色
	
	//===== MODEL定義 ====
	//背景
	static final String BACKGROUND_MODEL_FILE[] = {"back/haikei1.txt", "back/haikei2.txt", "back/haikei3.txt", "back/haikei4.txt", "back/haikei5.txt"};

	//風船
	static final String BALLOON_MODEL_FILE = "balloon/balloon.txt";
	
	//===== Time Attack mode 定義 =====
	//風船
	static final String TA_BALLOON_MODEL_FILE = "balloon/ta_balloon.txt";
	static final String NEXT_BALLOON_MODEL_FILE[] = 
	{
		"balloon/ta_next_balloon.txt",
		"balloon/ta_next2_balloon.txt",
	};
	//各ステージの風船の初期位置
	static final Vector3 TA_BALLOON_POS[][] = 
	{
		{
			//Level1
			new Vector3(  0.0f, 1.7f,  2.0f), 
			new Vector3(  0.0f, 1.7f,  0.0f), 
			new Vector3( -3.0f, 1.7f,  0.0f), 
			new Vector3(  0.0f, 1.7f,  0.0f), 
			new Vector3(  3.0f, 1.7f,  0.0f), 
			new Vector3(  0.0f, 1.7f,  0.0f), 
			new Vector3(  0.0f, 0.0f,  0.0f), 
		},
		{
			//Level2
			new Vector3( -2.0f, 1.7f,  1.4f), 
			new Vector3(  2.0f, 1.7f,  1.25f), 
			new Vector3( 0.5f, 1.7f, -2.5f), 
			new Vector3( 0.0f, 1.7f, -2.0f), 
			new Vector3( -0.5f, 1.7f, -1.5f), 
			new Vector3( -2.0f, 1.7f, -4.0f), 
			new Vector3( 1.75f, 1.7f, -3.75f), 
			new Vector3( 0.0f, 0.0f, 0.0f), 
		},
		{
			//Level3
			new Vector3( 0.0f, 1.7f, 2.0f),			//start
			new Vector3( 0.0f, 1.7f, 0.7f),			//0
			new Vector3( 0.45f, 1.7f, -0.3f),		//1
			new Vector3( 1.45f, 1.7f, -0.73f),		//2
			new Vector3( 2.47f, 1.7f, -0.35f),		//3
			new Vector3( 2.96f, 1.7f, 0.69f),		//4
			new Vector3( 2.54f, 1.7f, 1.77f),		//5
			new Vector3( 1.46f, 1.7f, 2.22f),		//6
			new Vector3( 0.4f, 1.7f, 1.73f),		//7
			new Vector3( 0.0f, 1.7f, 0.7f),			//0
			new Vector3( -0.43f, 1.7f, -0.41f),		//11
			new Vector3( -1.5f, 1.7f, -0.85f),		//10
			new Vector3( -2.57f, 1.7f, -0.38f),		//9
			new Vector3( -2.96f, 1.7f, 0.69f),		//8
			new Vector3( -2.51f, 1.7f, 1.68f),		//15
			new Vector3( -1.5f, 1.7f, 2.1f),		//14
			new Vector3( -0.47f, 1.7f, 1.7f),		//13
			new Vector3( 0.0f, 1.7f, 0.7f),			//0
			
			new Vector3( 0.0f, 1.7f, 0.0f),
			new Vector3( 0.0f, 0.0f, 0.0f)
		},
		{
			//Level4
			new Vector3( 0.0f, 1.0f, 2.0f), 
			new Vector3( 0.0f, 1.8f, 1.0f), 
			new Vector3( 0.0f, 2.6f, 0.0f), 
			new Vector3( 1.0f, 2.6f, 0.0f), 
			new Vector3( 2.0f, 2.6f, 0.0f), 
			new Vector3( 3.0f, 2.6f, 0.0f), 
			new Vector3( 3.0f, 2.6f, -1.0f), 
			new Vector3( 3.0f, 2.6f, -2.0f), 
			new Vector3( 3.0f, 2.6f, -3.0f), 
			new Vector3( 2.0f, 2.6f, -3.0f), 
			new Vector3( 1.0f, 2.6f, -3.0f), 
			new Vector3( 0.0f, 2.6f, -3.0f), 
			new Vector3( -1.0f, 2.6f, -3.0f), 
			new Vector3( -2.0f, 2.6f, -3.0f), 
			new Vector3( -3.0f, 2.6f, -3.0f), 
			new Vector3( -3.0f, 2.6f, -2.0f), 
			new Vector3( -3.0f, 2.6f, -1.0f), 
			new Vector3( -3.0f, 2.6f, -0.0f), 
			new Vector3( -2.0f, 2.6f, -0.0f), 
			new Vector3( -1.0f, 2.2f, -0.0f), 
			new Vector3( 0.0f, 1.8f, -0.0f), 
			new Vector3( 0.0f, 0.0f, 0.0f), 
		}

	};
	static final int TA_STAGE_MAX = 100;	//最大ステージ数
	static final int TA_FIELD[] = {3,3,3,3,3};
	
	//===== 自動操作関連 定義 =====
	static final float AUTO_PILOT_TO_STEP1_VAL = 0.9f;				//step1移行値
	static final float AUTO_PILOT_STEP1_ROT = 10.0f;				//step1回転変化量
	static final float AUTO_PILOT_STEP1_VEL = 0.0f;					//step1上下移動変化量
	
	static final float AUTO_PILOT_TO_STEP2_VAL = 0.5f;				//step2移行値
	static final float AUTO_PILOT_STEP2_ROT = 10.0f;				//step2回転変化量
	static final float AUTO_PILOT_STEP2_VEL = 2.0f;					//step2上下移動変化量
	
	static final int	AUTO_PILOT_COOLDOWN			= 120;			//終了英牌
	static final int	AUTO_PILOT_FINISH			= 45;			//安定時制限英牌
	static final float AUTO_PILOT_TO_STABLE_VAL = 0.9f;				//安定時移行値
}
