/*
 * Holds the fixed table of selectable aircraft presets and the per-preset values the rest of the
 * program reads. Each ARRAY entry combines several things: drawable and string resource ids, a
 * model asset path, a set of rotor descriptions, height, size, a raw sound id, and seven tuning
 * arrays indexed by level. Cur() picks the active entry by using Option.player_type directly as
 * the index into ARRAY. The level accessors clamp any level into the array bounds before reading.
 * The constructor keeps the caller's arrays by reference rather than copying them, and the table
 * is built once when the class is initialised.
 */
package com.ralvivio.android.glsample;

/**
 * Immutable in practice only because no setters exist; the arrays it holds are shared references,
 * so writing into one returned from the table or passed to the constructor changes that preset for
 * every reader.
 */
public class HeliParams {

	//パラメータ
	final static HeliParams[] ARRAY = {
		//ヘリ
		new HeliParams( TYPE.HELI, //種類
				R.drawable.model1, R.string.setPlayer_1, //画像、機種名
				"heli00/heli.txt", //モデルファイル
				new RoterParam[]{ //ローター
					new RoterParam(
						new String[]{"heli00/rotor_1_1.txt","heli00/rotor_1_2.txt","heli00/rotor_1_3.txt","heli00/rotor_1_4.txt"},
						new Vector3(0.00348f, 0.49824f, 0.0051216f), Vector3.Y_ONE, 3.1f, 0.01f
					),
					new RoterParam(
						new String[]{"heli00/rotor_2_1.txt","heli00/rotor_2_2.txt","heli00/rotor_2_3.txt","heli00/rotor_2_4.txt"},
						new Vector3(-0.1344f, 0f, -1.54572f), Vector3.X_ONE, 6.1f, 0.05f
					),
				},
				0.42f, 1.1818181f, R.raw.rc_heli, //高度、サイズ、サウンド
				new float[]{0.005f ,0.005f  ,0.005f  ,0.005f  ,0.005f  ,0.005f  ,0.005f  ,0.005f  ,0.005f},//重力
				new float[]{1f     ,1f      ,1f      ,1f      ,1f      ,1f      ,1f      ,1f      ,1f},    //x回転加速度
				new float[]{2f     ,2f      ,2f      ,3f      ,3f      ,4f      ,4f      ,4f      ,4f},    //y回転加速度
				new float[]{1f     ,1f      ,1f      ,1f      ,1f      ,1f      ,1f      ,1f      ,1f},    //z回転加速度
				new float[]{0.008f ,0.008f  ,0.008f  ,0.008f  ,0.01f   ,0.01f   ,0.01f   ,0.01f   ,0.01f},   //プロペラ(推進力)
				new float[]{0.02f  ,0.02f   ,0.02f   ,0.02f   ,0.02f   ,0.01f   ,0.01f   ,0.01f   ,0.01f},   //x平面慣性
				new float[]{0.02f  ,0.02f   ,0.02f   ,0.02f   ,0.02f   ,0.01f   ,0.01f   ,0.01f   ,0.01f}    //z平面慣性
			),
			new HeliParams( TYPE.HELI, //種類
				R.drawable.model2, R.string.setPlayer_2, //画像、機種名
				"heli01/heli.txt", //モデルファイル
				new RoterParam[]{ //ローター
					new RoterParam(
						new String[]{"heli01/rotor_1_1.txt","heli01/rotor_1_2.txt","heli01/rotor_1_3.txt","heli01/rotor_1_4.txt"},
						new Vector3(0.00348f, 0.49824f, 0.0051216f), Vector3.Y_ONE, 3.1f, 0.01f
					),
					new RoterParam(
						new String[]{"heli01/rotor_2_1.txt","heli01/rotor_2_2.txt","heli01/rotor_2_3.txt","heli01/rotor_2_4.txt"},
						new Vector3(-0.1344f, 0f, -1.54572f), Vector3.X_ONE, 6.1f, 0.05f
					),
				},
				0.42f, 1.1818181f, R.raw.rc_heli, //高度、サイズ、サウンド
				new float[]{0.005f ,0.005f  ,0.005f  ,0.005f  ,0.005f  ,0.005f  ,0.005f  ,0.005f  ,0.005f},//重力
				new float[]{1f     ,1f      ,1f      ,1f      ,1f      ,1f      ,1f      ,1f      ,1f},    //x回転加速度
				new float[]{2f     ,2f      ,2f      ,3f      ,3f      ,4f      ,4f      ,4f      ,4f},    //y回転加速度
				new float[]{1f     ,1f      ,1f      ,1f      ,1f      ,1f      ,1f      ,1f      ,1f},    //z回転加速度
				new float[]{0.008f ,0.008f  ,0.008f  ,0.008f  ,0.01f   ,0.01f   ,0.01f   ,0.01f   ,0.01f},   //プロペラ(推進力)
				new float[]{0.02f  ,0.02f   ,0.02f   ,0.02f   ,0.02f   ,0.01f   ,0.01f   ,0.01f   ,0.01f},   //x平面慣性
				new float[]{0.02f  ,0.02f   ,0.02f   ,0.02f   ,0.02f   ,0.01f   ,0.01f   ,0.01f   ,0.01f}    //z平面慣性
			),
			new HeliParams( TYPE.HELI, //種類
				R.drawable.model3, R.string.setPlayer_3, //画像、機種名
				"heli02/heli.txt", //モデルファイル
				new RoterParam[]{ //ローター
					new RoterParam(
						new String[]{"heli02/rotor_1_1.txt","heli02/rotor_1_2.txt","heli02/rotor_1_3.txt","heli02/rotor_1_4.txt"},
						new Vector3(0.00348f, 0.49824f, 0.0051216f), Vector3.Y_ONE, 3.1f, 0.01f
					),
					new RoterParam(
						new String[]{"heli02/rotor_2_1.txt","heli02/rotor_2_2.txt","heli02/rotor_2_3.txt","heli02/rotor_2_4.txt"},
						new Vector3(-0.1344f, 0f, -1.54572f), Vector3.X_ONE, 6.1f, 0.05f
					),
				},
				0.42f, 1.1818181f, R.raw.rc_heli, //高度、サイズ、サウンド
				new float[]{0.005f ,0.005f  ,0.005f  ,0.005f  ,0.005f  ,0.005f  ,0.005f  ,0.005f  ,0.005f},//重力
				new float[]{1f     ,1f      ,1f      ,1f      ,1f      ,1f      ,1f      ,1f      ,1f},    //x回転加速度
				new float[]{2f     ,2f      ,2f      ,3f      ,3f      ,4f      ,4f      ,4f      ,4f},    //y回転加速度
				new float[]{1f     ,1f      ,1f      ,1f      ,1f      ,1f      ,1f      ,1f      ,1f},    //z回転加速度
				new float[]{0.008f ,0.008f  ,0.008f  ,0.008f  ,0.01f   ,0.01f   ,0.01f   ,0.01f   ,0.01f},   //プロペラ(推進力)
				new float[]{0.02f  ,0.02f   ,0.02f   ,0.02f   ,0.02f   ,0.01f   ,0.01f   ,0.01f   ,0.01f},   //x平面慣性
				new float[]{0.02f  ,0.02f   ,0.02f   ,0.02f   ,0.02f   ,0.01f   ,0.01f   ,0.01f   ,0.01f}    //z平面慣性
			),
			new HeliParams( TYPE.HELI, //種類
				R.drawable.model4, R.string.setPlayer_4, //画像、機種名
				"heli03/heli.txt", //モデルファイル
				new RoterParam[]{ //ローター
					new RoterParam(
						new String[]{"heli03/rotor_1_1.txt","heli03/rotor_1_2.txt","heli03/rotor_1_3.txt","heli03/rotor_1_4.txt"},
						new Vector3(0.00348f, 0.49824f, 0.0051216f), Vector3.Y_ONE, 3.1f, 0.01f
					),
					new RoterParam(
						new String[]{"heli03/rotor_2_1.txt","heli03/rotor_2_2.txt","heli03/rotor_2_3.txt","heli03/rotor_2_4.txt"},
						new Vector3(-0.1344f, 0f, -1.54572f), Vector3.X_ONE, 6.1f, 0.05f
					),
				},
				0.42f, 1.1818181f, R.raw.rc_heli, //高度、サイズ、サウンド
				new float[]{0.005f ,0.005f  ,0.005f  ,0.005f  ,0.005f  ,0.005f  ,0.005f  ,0.005f  ,0.005f},//重力
				new float[]{1f     ,1f      ,1f      ,1f      ,1f      ,1f      ,1f      ,1f      ,1f},    //x回転加速度
				new float[]{2f     ,2f      ,2f      ,3f      ,3f      ,4f      ,4f      ,4f      ,4f},    //y回転加速度
				new float[]{1f     ,1f      ,1f      ,1f      ,1f      ,1f      ,1f      ,1f      ,1f},    //z回転加速度
				new float[]{0.008f ,0.008f  ,0.008f  ,0.008f  ,0.01f   ,0.01f   ,0.01f   ,0.01f   ,0.01f},   //プロペラ(推進力)
				new float[]{0.02f  ,0.02f   ,0.02f   ,0.02f   ,0.02f   ,0.01f   ,0.01f   ,0.01f   ,0.01f},   //x平面慣性
				new float[]{0.02f  ,0.02f   ,0.02f   ,0.02f   ,0.02f   ,0.01f   ,0.01f   ,0.01f   ,0.01f}    //z平面慣性
			),
			new HeliParams( TYPE.HELI, //種類
				R.drawable.model5, R.string.setPlayer_5, //画像、機種名
				"heli04/heli.txt", //モデルファイル
				new RoterParam[]{ //ローター
					new RoterParam(
						new String[]{"heli04/rotor_1_1.txt","heli04/rotor_1_2.txt","heli04/rotor_1_3.txt","heli04/rotor_1_4.txt"},
						new Vector3(0.00348f, 0.49824f, 0.0051216f), Vector3.Y_ONE, 3.1f, 0.01f
					),
					new RoterParam(
						new String[]{"heli04/rotor_2_1.txt","heli04/rotor_2_2.txt","heli04/rotor_2_3.txt","heli04/rotor_2_4.txt"},
						new Vector3(-0.1344f, 0f, -1.54572f), Vector3.X_ONE, 6.1f, 0.05f
					),
				},
				0.42f, 1.1818181f, R.raw.rc_heli, //高度、サイズ、サウンド
				new float[]{0.005f ,0.005f  ,0.005f  ,0.005f  ,0.005f  ,0.005f  ,0.005f  ,0.005f  ,0.005f},//重力
				new float[]{1f     ,1f      ,1f      ,1f      ,1f      ,1f      ,1f      ,1f      ,1f},    //x回転加速度
				new float[]{2f     ,2f      ,2f      ,3f      ,3f      ,4f      ,4f      ,4f      ,4f},    //y回転加速度
				new float[]{1f     ,1f      ,1f      ,1f      ,1f      ,1f      ,1f      ,1f      ,1f},    //z回転加速度
				new float[]{0.008f ,0.008f  ,0.008f  ,0.008f  ,0.01f   ,0.01f   ,0.01f   ,0.01f   ,0.01f},   //プロペラ(推進力)
				new float[]{0.02f  ,0.02f   ,0.02f   ,0.02f   ,0.02f   ,0.01f   ,0.01f   ,0.01f   ,0.01f},   //x平面慣性
				new float[]{0.02f  ,0.02f   ,0.02f   ,0.02f   ,0.02f   ,0.01f   ,0.01f   ,0.01f   ,0.01f}    //z平面慣性
			),
			new HeliParams( TYPE.HELI, //種類
				R.drawable.model6, R.string.setPlayer_6, //画像、機種名
				"heli05/heli.txt", //モデルファイル
				new RoterParam[]{ //ローター
					new RoterParam(
						new String[]{"heli05/rotor_1_1.txt","heli05/rotor_1_2.txt","heli05/rotor_1_3.txt","heli05/rotor_1_4.txt"},
						new Vector3(0.8976f, 0.11784f, 0.87372f), Vector3.Y_ONE, -2.1f, 0.02f
					),
					new RoterParam(
						new String[]{"heli05/rotor_1_1.txt","heli05/rotor_1_2.txt","heli05/rotor_1_3.txt","heli05/rotor_1_4.txt"},
						new Vector3(-0.8976f, 0.11784f, 0.87372f), Vector3.Y_ONE, 2.1f, 0.02f
					),
					new RoterParam(
						new String[]{"heli05/rotor_3_1.txt","heli05/rotor_3_2.txt","heli05/rotor_3_3.txt","heli05/rotor_3_4.txt"},
						new Vector3(0.8976f, 0.11784f, -0.87372f), Vector3.Y_ONE, 2.1f, 0.02f
					),
					new RoterParam(
						new String[]{"heli05/rotor_3_1.txt","heli05/rotor_3_2.txt","heli05/rotor_3_3.txt","heli05/rotor_3_4.txt"},
						new Vector3(-0.8976f, 0.11784f, -0.87372f), Vector3.Y_ONE, -2.1f, 0.02f
					),
				},
				0.42f, 1.1818181f, R.raw.tentou_sound, //高度、サイズ、サウンド
				new float[]{0.005f ,0.005f  ,0.005f  ,0.005f  ,0.005f  ,0.005f  ,0.005f  ,0.005f  ,0.005f},//重力
				new float[]{1f     ,1f      ,1f      ,1f      ,1f      ,1f      ,1f      ,1f      ,1f},    //x回転加速度
				new float[]{2f     ,2f      ,2f      ,3f      ,3f      ,4f      ,4f      ,4f      ,4f},    //y回転加速度
				new float[]{1f     ,1f      ,1f      ,1f      ,1f      ,1f      ,1f      ,1f      ,1f},    //z回転加速度
				new float[]{0.008f ,0.008f  ,0.008f  ,0.008f  ,0.01f   ,0.01f   ,0.01f   ,0.01f   ,0.01f},   //プロペラ(推進力)
				new float[]{0.03f  ,0.03f   ,0.03f   ,0.03f   ,0.03f   ,0.02f   ,0.02f   ,0.02f   ,0.02f},   //x平面慣性
				new float[]{0.03f  ,0.03f   ,0.03f   ,0.03f   ,0.03f   ,0.02f   ,0.02f   ,0.02f   ,0.02f}    //z平面慣性
			),
			new HeliParams( TYPE.HELI, //種類
				R.drawable.model7, R.string.setPlayer_7, //画像、機種名
				"heli06/heli.txt", //モデルファイル
				new RoterParam[]{ //ローター
					new RoterParam(
						new String[]{"heli05/rotor_1_1.txt","heli05/rotor_1_2.txt","heli05/rotor_1_3.txt","heli05/rotor_1_4.txt"},
						new Vector3(0.8976f, 0.11784f, 0.87372f), Vector3.Y_ONE, -2.1f, 0.02f
					),
					new RoterParam(
						new String[]{"heli05/rotor_1_1.txt","heli05/rotor_1_2.txt","heli05/rotor_1_3.txt","heli05/rotor_1_4.txt"},
						new Vector3(-0.8976f, 0.11784f, 0.87372f), Vector3.Y_ONE, 2.1f, 0.02f
					),
					new RoterParam(
						new String[]{"heli05/rotor_3_1.txt","heli05/rotor_3_2.txt","heli05/rotor_3_3.txt","heli05/rotor_3_4.txt"},
						new Vector3(0.8976f, 0.11784f, -0.87372f), Vector3.Y_ONE, 2.1f, 0.02f
					),
					new RoterParam(
						new String[]{"heli05/rotor_3_1.txt","heli05/rotor_3_2.txt","heli05/rotor_3_3.txt","heli05/rotor_3_4.txt"},
						new Vector3(-0.8976f, 0.11784f, -0.87372f), Vector3.Y_ONE, -2.1f, 0.02f
					),
				},
				0.42f, 1.1818181f, R.raw.tentou_sound, //高度、サイズ、サウンド
				new float[]{0.005f ,0.005f  ,0.005f  ,0.005f  ,0.005f  ,0.005f  ,0.005f  ,0.005f  ,0.005f},//重力
				new float[]{1f     ,1f      ,1f      ,1f      ,1f      ,1f      ,1f      ,1f      ,1f},    //x回転加速度
				new float[]{2f     ,2f      ,2f      ,3f      ,3f      ,4f      ,4f      ,4f      ,4f},    //y回転加速度
				new float[]{1f     ,1f      ,1f      ,1f      ,1f      ,1f      ,1f      ,1f      ,1f},    //z回転加速度
				new float[]{0.008f ,0.008f  ,0.008f  ,0.008f  ,0.01f   ,0.01f   ,0.01f   ,0.01f   ,0.01f},   //プロペラ(推進力)
				new float[]{0.03f  ,0.03f   ,0.03f   ,0.03f   ,0.03f   ,0.02f   ,0.02f   ,0.02f   ,0.02f},   //x平面慣性
				new float[]{0.03f  ,0.03f   ,0.03f   ,0.03f   ,0.03f   ,0.02f   ,0.02f   ,0.02f   ,0.02f}    //z平面慣性
			),
			new HeliParams( TYPE.HELI, //種類
				R.drawable.model8, R.string.setPlayer_8, //画像、機種名
				"heli07/heli.txt", //モデルファイル
				new RoterParam[]{ //ローター
					new RoterParam(
						new String[]{"heli07/rotor_1_1.txt","heli07/rotor_1_2.txt","heli07/rotor_1_3.txt","heli07/rotor_1_4.txt"},
						new Vector3(0f, 0f, 0f), Vector3.Y_ONE, 3.1f, 0.01f
					),
					new RoterParam(
						new String[]{"heli07/rotor_2_1.txt","heli07/rotor_2_2.txt","heli07/rotor_2_3.txt","heli07/rotor_2_4.txt"},
						new Vector3(0f, -0.03045f, -2.6472f), Vector3.X_ONE, 6.1f, 0.01f
					),
				},
				0.83f, 1.5f, R.raw.rc_heli, //高度、サイズ、サウンド
				new float[]{0.005f ,0.005f  ,0.005f  ,0.005f  ,0.005f  ,0.005f  ,0.005f  ,0.006f  ,0.006f},//重力
				new float[]{1f     ,1f      ,1f      ,1f      ,1f      ,1f      ,1f      ,1f      ,1f},    //x回転加速度
				new float[]{2f     ,2f      ,2f      ,3f      ,3f      ,4f      ,4f      ,4f      ,4f},    //y回転加速度
				new float[]{1f     ,1f      ,1f      ,1f      ,1f      ,1f      ,1f      ,1f      ,1f},    //z回転加速度
				new float[]{0.008f ,0.008f  ,0.008f  ,0.008f  ,0.01f   ,0.01f   ,0.01f   ,0.01f   ,0.01f},   //プロペラ(推進力)
				new float[]{0.02f  ,0.02f   ,0.02f   ,0.02f   ,0.02f   ,0.01f   ,0.01f   ,0.01f   ,0.01f},   //x平面慣性
				new float[]{0.02f  ,0.02f   ,0.02f   ,0.02f   ,0.02f   ,0.01f   ,0.01f   ,0.01f   ,0.01f}    //z平面慣性
			),
			new HeliParams( TYPE.HELI, //種類
				R.drawable.model9, R.string.setPlayer_9, //画像、機種名
				"heli08/heli.txt", //モデルファイル
				new RoterParam[]{ //ローター
					new RoterParam(
						new String[]{"heli08/rotor_1_1.txt","heli08/rotor_1_2.txt","heli08/rotor_1_3.txt","heli08/rotor_1_4.txt"},
						new Vector3(0f, 0f, 0f), Vector3.Y_ONE, 3.1f, 0.01f
					),
					new RoterParam(
						new String[]{"heli08/rotor_2_1.txt","heli08/rotor_2_2.txt","heli08/rotor_2_3.txt","heli08/rotor_2_4.txt"},
						new Vector3(0f, 0.0561f, -1.5783f), Vector3.X_ONE, 6.1f, 0.01f
					),
				},
				0.5f, 1.5f, R.raw.rc_heli, //高度、サイズ、サウンド
				new float[]{0.005f ,0.005f  ,0.005f  ,0.005f  ,0.005f  ,0.005f  ,0.005f  ,0.006f  ,0.006f},//重力
				new float[]{1f     ,1f      ,1f      ,1f      ,1f      ,1f      ,1f      ,1f      ,1f},    //x回転加速度
				new float[]{2f     ,2f      ,2f      ,3f      ,3f      ,4f      ,4f      ,4f      ,4f},    //y回転加速度
				new float[]{1f     ,1f      ,1f      ,1f      ,1f      ,1f      ,1f      ,1f      ,1f},    //z回転加速度
				new float[]{0.008f ,0.008f  ,0.008f  ,0.008f  ,0.01f   ,0.01f   ,0.01f   ,0.01f   ,0.01f},   //プロペラ(推進力)
				new float[]{0.02f  ,0.02f   ,0.02f   ,0.02f   ,0.02f   ,0.01f   ,0.01f   ,0.01f   ,0.01f},   //x平面慣性
				new float[]{0.02f  ,0.02f   ,0.02f   ,0.02f   ,0.02f   ,0.01f   ,0.01f   ,0.01f   ,0.01f}    //z平面慣性
			),
			new HeliParams( TYPE.HELI, //種類
				R.drawable.model10, R.string.setPlayer_10, //画像、機種名
				"heli09/heli.txt", //モデルファイル
				new RoterParam[]{ //ローター
					new RoterParam(
						new String[]{"heli09/rotor_1_1.txt","heli09/rotor_1_2.txt","heli09/rotor_1_3.txt","heli09/rotor_1_4.txt"},
						new Vector3(-1.087f, 0f, -1.0926f), Vector3.Y_ONE, 2.1f, 0.02f
					),
					new RoterParam(
						new String[]{"heli09/rotor_2_1.txt","heli09/rotor_2_2.txt","heli09/rotor_2_3.txt","heli09/rotor_2_4.txt"},
						new Vector3(1.077f, 0f, -1.0861f), Vector3.Y_ONE, -2.1f, 0.02f
					),
					new RoterParam(
						new String[]{"heli09/rotor_3_1.txt","heli09/rotor_3_2.txt","heli09/rotor_3_3.txt","heli09/rotor_3_4.txt"},
						new Vector3(-1.087f, 0f, 1.0763f), Vector3.Y_ONE, -2.1f, 0.02f
					),
					new RoterParam(
						new String[]{"heli09/rotor_4_1.txt","heli09/rotor_4_2.txt","heli09/rotor_4_3.txt","heli09/rotor_4_4.txt"},
						new Vector3(1.0777f, 0f, 1.0783f), Vector3.Y_ONE, 2.1f, 0.02f
					),
				},
				0.41f, 1.1818181f, R.raw.drone, //高度、サイズ、サウンド
				new float[]{0.005f ,0.005f  ,0.005f  ,0.005f  ,0.005f  ,0.005f  ,0.005f  ,0.005f  ,0.005f},//重力
				new float[]{1f     ,1f      ,1f      ,1f      ,1f      ,1f      ,1f      ,1f      ,1f},    //x回転加速度
				new float[]{2f     ,2f      ,2f      ,3f      ,3f      ,4f      ,4f      ,4f      ,4f},    //y回転加速度
				new float[]{1f     ,1f      ,1f      ,1f      ,1f      ,1f      ,1f      ,1f      ,1f},    //z回転加速度
				new float[]{0.008f ,0.008f  ,0.008f  ,0.008f  ,0.01f   ,0.01f   ,0.01f   ,0.01f   ,0.01f},   //プロペラ(推進力)
				new float[]{0.03f  ,0.03f   ,0.03f   ,0.03f   ,0.03f   ,0.02f   ,0.02f   ,0.02f   ,0.02f},   //x平面慣性
				new float[]{0.03f  ,0.03f   ,0.03f   ,0.03f   ,0.03f   ,0.02f   ,0.02f   ,0.02f   ,0.02f}    //z平面慣性
			),
	};

	//***************************************************************************
	//フィールド

	private TYPE _type; //種別

	//画像
	private int _imageId;
	/**
	 * String resource id shown as the preset's name, taken from the R.string column of the table,
	 * paired with the drawable id stored just above.
	 */
	private int _nameId;

	/**
	 * Asset-relative path of the body model, such as "heli00/heli.txt"; it is stored as text and
	 * resolved by whatever loads models.
	 */
	private String _model;
	/**
	 * One RoterParam per rotor; table entries carry either two or four. Entries may reuse the same
	 * rotor files, as the four-rotor heli05 entry lists rotor_1 twice and rotor_3 twice, with the
	 * fourth constructor argument's sign flipped between each pair.
	 */
	private RoterParam[] _rotor;
	/**
	 * Per-preset height value from the table, 0.41f to 0.83f across the entries.
	 */
	private float _height;
	/**
	 * Per-preset size value; the table uses either 1.1818181f or 1.5f.
	 */
	private float _size;
	/**
	 * Raw resource id for the preset's sound; the table draws on rc_heli, tentou_sound and drone.
	 */
	private int _sndId;

	/**
	 * Each of these seven arrays is indexed by level, and every table entry supplies exactly nine
	 * values, so levels 0 to 8 are distinct and anything outside is clamped by the accessors
	 * below.
	 */
	private float[] _gravity;
	/**
	 * Per-level x rotation acceleration; 1f at every level in all table entries.
	 */
	private float[] _rot_x;
	/**
	 * Per-level y rotation acceleration; the table ramps it 2f, 2f, 2f, 3f, 3f, then 4f from level
	 * 5 onward.
	 */
	private float[] _rot_y;
	/**
	 * Per-level z rotation acceleration; constant 1f in the table.
	 */
	private float[] _rot_z;
	/**
	 * Per-level propeller thrust; 0.008f for levels 0 to 3, then 0.01f from level 4.
	 */
	private float[] _propeller;
	/**
	 * Per-level x-plane inertia; two-rotor entries drop from 0.02f to 0.01f at level 5, four-rotor
	 * entries from 0.03f to 0.02f.
	 */
	private float[] _flat_x;
	/**
	 * Per-level z-plane inertia, matching the x-plane values level for level in every table entry.
	 */
	private float[] _flat_z;

	//***************************************************************************
	//列挙

	enum TYPE {
		/**
		 * All ten table entries use HELI.
		 */
		HELI, PLANE
	}

	//***************************************************************************
	//コンストラクタ

	public HeliParams(
			TYPE type, int imageId, int nameId, String model, RoterParam[] rotor, float height, float size, int sndId,
			float[] gravity, float[] rot_x, float[] rot_y, float[] rot_z,
			float[] propeller, float[] flat_x, float[] flat_z)
	{
		// Every argument is stored as given, with no null or length checks and no copies. A null
		// array only fails later, inside the matching accessor, and an empty array fails there as
		// well, because the clamp still yields index 0.
		_type = type;
		_imageId = imageId;
		_nameId = nameId;
		_model = model;
		// The rotor array must be non-null, or RotorNum() throws.
		_rotor = rotor;
		_height = height;
		_size = size;
		_sndId = sndId;
		// The tuning arrays should be the same length; nothing enforces it, but each accessor
		// clamps against its own array's length.
		_gravity = gravity;
		_rot_x = rot_x;
		_rot_y = rot_y;
		_rot_z = rot_z;
		_propeller = propeller;
		_flat_x = flat_x;
		_flat_z = flat_z;
	}

	//***************************************************************************
	//射影

	public TYPE type()
	{
		return _type;
	}

	public int imageId()
	{
		return _imageId;
	}
	public int nameId()
	{
		return _nameId;
	}

	public String model()
	{
		return _model;
	}
	/**
	 * Callers should iterate rotor(0) to rotor(RotorNum() - 1); this returns 2 or 4 for the table
	 * entries.
	 */
	public int RotorNum()
	{
		return _rotor.length;
	}
	/**
	 * Unlike the level accessors, the index is not clamped, so a value outside 0 to RotorNum() - 1
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public RoterParam rotor(int index)
	{
		return _rotor[index];
	}
	public float height()
	{
		return _height;
	}
	public float size()
	{
		return _size;
	}
	public int sndId()
	{
		return _sndId;
	}


	/**
	 * Clamps level into 0 to length - 1 before indexing. With nine values, level 12 becomes
	 * min(12, 8) = 8, which gives 0.006f for the heli07 and heli08 entries and 0.005f elsewhere;
	 * level -3 becomes max(0, -3) = 0. For an empty array, min gives -1 and max lifts it to 0, so
	 * the read still throws.
	 */
	public float gravity(int level)
	{
		level = Math.max(0, Math.min(level, _gravity.length-1));
		return _gravity[level];
	}
	/**
	 * Same clamp as gravity(); any level gives 1f for the table entries.
	 */
	public float rot_x(int level)
	{
		level = Math.max(0, Math.min(level, _rot_x.length-1));
		return _rot_x[level];
	}
	/**
	 * Same clamp; for example, level 4 reads 3f and level 20 clamps to 8 and reads 4f.
	 */
	public float rot_y(int level)
	{
		level = Math.max(0, Math.min(level, _rot_y.length-1));
		return _rot_y[level];
	}
	/**
	 * Same clamp; 1f at every level in the table.
	 */
	public float rot_z(int level)
	{
		level = Math.max(0, Math.min(level, _rot_z.length-1));
		return _rot_z[level];
	}
	/**
	 * Same clamp; level 3 reads 0.008f, while level 4 and above, including clamped values, read
	 * 0.01f.
	 */
	public float propeller(int level)
	{
		level = Math.max(0, Math.min(level, _propeller.length-1));
		return _propeller[level];
	}
	/**
	 * Same clamp; for a two-rotor preset, level 4 reads 0.02f and level 5 reads 0.01f.
	 */
	public float flat_x(int level)
	{
		level = Math.max(0, Math.min(level, _flat_x.length-1));
		return _flat_x[level];
	}
	/**
	 * Same clamp as flat_x(), applied to the z-plane array.
	 */
	public float flat_z(int level)
	{
		level = Math.max(0, Math.min(level, _flat_z.length-1));
		return _flat_z[level];
	}

	//***************************************************************************
	//射影

	final static float BASE = 15f / 3.30f; //ベース係数
	
	/**
	 * Returns the preset currently chosen through Option.player_type.
	 */
	static HeliParams Cur()
	{
		// The index is used unclamped, so player_type must lie in 0 to ARRAY.length - 1 (0 to 9
		// for this table), or this throws.
		return ARRAY[Option.player_type];
	}
}
