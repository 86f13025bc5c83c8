/*
 * Holds the program-wide flight settings as statics. reset loads a type's base parameters for a
 * level, setLevel unlocks features as the level rises, and level 7 applies the user's saved
 * toggles and bar values. While ta_level is nonzero, the mode, wind, balloon and wall getters
 * return fixed values instead of the stored ones. save and load stream the persistent fields to a
 * private file named from optionNo, and load must read them in exactly the order save writes them.
 */
package com.ralvivio.android.glsample;

import android.content.Context;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class Option {
	/**
	 * Stored in the save file as 0 to 4 through Ctrl2Int and Int2Ctrl.
	 */
	enum CTRL_MODE {
		_1,
		_2,
		_3,
		_4,
		_JOY,
	}

	enum MODE {
		PLAY,		// 通常モード
		POS_LOCK,	// 位置を固定
		XZ_LOCK,	// XZ軸を固定
		Y_LOCK,		// Y軸を固定
		DEMO,		// デモ
		RECORD,		// 記録
	}

	public static int		optionNo = 0;
	public static MODE		mode = MODE.PLAY;
	/**
	 * Any nonzero value makes getMode, getWindEnable, getBalloonLevel and getWallCollision return
	 * fixed values.
	 */
	public static int		ta_level = 0;			// タイムアタック
	public static int		ctrl = 0;				// 昔のコントローラーモード
	private static boolean	wind = true;			// 風の有効無効
	private static int		balloon = 1;
	private static boolean	wallCollision = false;	// 壁の当たり判定

	public static int		zoom = 0;				// カメラのズーム用
	public static boolean	saveRotate = false;		// モデルチェンジ（リセット）時にも回転状態を保持するか

	public static boolean	lockZRot = false;		// Z軸回転量をエルロンで行うか、ラダーで行うか

	public static float		rudder = 1.0f;			// ラダーの動く量
	public static float		aileron = 0.0f;			// エルロンの動く量
	public static float		elevator = 0.0f;		// エレベータの動く量

	public static float		gravity = 0.015f;		// 重力
	public static float		rotX = 2.0f;			// X軸の回転力
	public static float		rotY = 7.5f;			// Y軸の回転力
	public static float		rotZ = 1.5f;			// Z軸の回転力
	public static float		propeller = 0.03f;		// 自機推力
	public static float		flatX = 0.005f;			// X軸補正
	public static float		flatZ = 0.01f;			// Z軸補正
	public static float		slide = 0.001f;			// 滑り
	public static float		frictionAir = 0.01f;	// 空気抵抗
	public static float		frictionProp = 0.01f;	// プロペラ停止時の摩擦
	public static float		fallSpeed = 0.080f;		// 落下判定の速度

	public static int		f_level = 0;			// フライトレベル
	public static boolean	idle_up = false;		// 3Dにする

	public static int		fieldType = 1;
	public static CTRL_MODE	ctrlMode = CTRL_MODE._1;

	public static boolean	y_fix = false;
	public static boolean	xz_fix = false;
	public static boolean	kabe_enable = false;
	public static boolean	wind_enable = false;
	public static boolean	balloon_enable = false;
	public static boolean	save_idle_up = false;
	public static boolean	no_aileron = false;

	/**
	 * Bar values where 100 leaves a parameter unchanged in the Cal functions; values above or
	 * below scale it up or down.
	 */
	private static	int		stable_b_val = 100;
	private static	int		ail_b_val = 100;
	private static	int		ele_b_val = 100;
	private static	int		thr_b_val = 100;
	private static	int		rud_b_val = 100;

	public static	boolean	setting_change = false;

	public static	int		select_player_type = 7;
	public static	int		player_type = 0;

	public static	int		back_type = 0;

	public static Joypad	joypad = new Joypad();
	public static TimeAttack ta = new TimeAttack();

	/**
	 * load reads the fields only when the stored version is at least this value.
	 */
	static final int FILE_VERSION = 100;

	/**
	 * Multipliers applied in joypad control mode; the flat factors of 1.0 leave flatX and flatZ
	 * unchanged.
	 */
	public static final float JOYPAD_RATIO_GRAVITY = 1.4f;
	public static final float JOYPAD_RATIO_ROT_X = 1.4f;
	public static final float JOYPAD_RATIO_ROT_Y = 1.4f;
	public static final float JOYPAD_RATIO_ROT_Z = 1.4f;
	public static final float JOYPAD_RATIO_PROPELLER = 1.4f;
	public static final float JOYPAD_RATIO_FLAT_X = 1.0f;
	public static final float JOYPAD_RATIO_FLAT_Z = 1.0f;

	public static int getStableVal() {
		return stable_b_val;
	}

	public static int getAilVal() {
		return ail_b_val;
	}

	public static int getEleVal() {
		return ele_b_val;
	}

	public static int getThrVal() {
		return thr_b_val;
	}

	public static int getRudVal() {
		return rud_b_val;
	}

	public static void setStableVal(int val) {
		stable_b_val = val;
	}

	public static void setAilVal(int val) {
		ail_b_val = val;
	}

	public static void setEleVal(int val) {
		ele_b_val = val;
	}

	public static void setThrVal(int val) {
		thr_b_val = val;
	}

	public static void setRudVal(int val) {
		rud_b_val = val;
	}

	/**
	 * Resets to the baseline for a level: position lock, aileron disabled, wind off, and tuning
	 * taken from HeliParams.ARRAY[type] at that level.
	 */
	public static void reset(int type, int level) {
		mode = MODE.POS_LOCK;
		ctrl = 2;
		balloon = 0;
		wallCollision = false;
		saveRotate = false;
		lockZRot = true;				//エルロン無効
		rudder = 1.0f;
		aileron = 0.0f;
		elevator = 0.0f;

		HeliParams params = HeliParams.ARRAY[type];
		gravity = params.gravity(level);
		rotX = params.rot_x(level);
		rotY = params.rot_y(level);
		rotZ = params.rot_z(level);
		propeller = params.propeller(level);
		flatX = params.flat_x(level);
		flatZ = params.flat_z(level);

		if(ctrlMode == CTRL_MODE._JOY) {
			// Joypad scaling is skipped at level 8.
			if(level != 8) {
				gravity *= JOYPAD_RATIO_GRAVITY;
				rotX *= JOYPAD_RATIO_ROT_X;
				rotY *= JOYPAD_RATIO_ROT_Y;
				rotZ *= JOYPAD_RATIO_ROT_Z;
				propeller *= JOYPAD_RATIO_PROPELLER;
				flatX *= JOYPAD_RATIO_FLAT_X;
				flatZ *= JOYPAD_RATIO_FLAT_Z;
			}
		}

		// fallSpeed becomes 0.040 here, half of its initial 0.080.
		slide = 0.001f;
		frictionAir = 0.01f;
		frictionProp = 0.01f;
		fallSpeed = 0.040f;

		wind = false;

		idle_up = false;

		player_type = type;
	}

	/**
	 * Player types 5, 6 and 9 count as quad rotors.
	 */
	public static boolean isQuadRoter() {
		return player_type == 5 || player_type == 6 || player_type == 9;
	}

	/**
	 * 3D throttle applies only when idle_up is set and the player is not a quad rotor.
	 */
	public static boolean is3DMode() {
		return idle_up && (isQuadRoter() == false);
	}

	/**
	 * フライトレベルの設定
	 * @param level レベル
	 */
	public static void setLevel(int type, int level) {
		// reset runs first and the level checks add on top of it. For example, level 5 ends with
		// the aileron on, mode PLAY, balloon 1, ctrl 1 and wind on.
		f_level = level;
		reset(type, level);

		if(level != 0 && level != 3) {
			lockZRot = false;
		}
		if(level >= 2) {
			mode = MODE.XZ_LOCK;
		}
		if(level >= 3) {
			mode = MODE.PLAY;
			balloon = 1;
		}

		if(level >= 5) {
			ctrl = 1;
			wind = true;
		}

		if(level >= 6) {
			ctrl = 0;

			wallCollision = true;
		}

		// For plane-type parameters ctrl is forced to 0 at any level.
		if(HeliParams.Cur().type() == HeliParams.TYPE.PLANE) {
			ctrl = 0;
		}

		// Level 7 replaces the level defaults with the saved toggles and scales the tuning by the
		// bar values.
		if(level == 7) {
			if(y_fix && xz_fix)
				mode = MODE.POS_LOCK;
			else if (y_fix)
				mode = MODE.Y_LOCK;
			else if (xz_fix)
				mode = MODE.XZ_LOCK;
			else
				mode = MODE.PLAY;

			wallCollision = kabe_enable;
			wind = wind_enable;
			balloon = balloon_enable? 1: 0;
			lockZRot = no_aileron;	// エルロン無効

			rotX = CalRotXZ(rotX, getEleVal());
			rotZ = CalRotXZ(rotZ, getAilVal());
			rotY = CalRotY(rotY, getRudVal());
			propeller = CalPropeller(propeller, getThrVal());
			flatX = CalFlat(flatX, getStableVal());
			// Both levelling gains come from the single stability bar.
			flatZ = flatX;

			idle_up = save_idle_up;
		}
	}

	/** デモのパラメータをセットする */
	public static void setDemoParam(int ele, int ail, int rud, int thr, int sta, boolean joy) {
		// Demo tuning always starts from level 8 of Demo.PLAYER_TYPE, scaled by the recorded bar
		// values.
		wallCollision = false;
		wind = false;
		balloon = 1;

		HeliParams params = HeliParams.ARRAY[Demo.PLAYER_TYPE];
		rotX = CalRotXZ(params.rot_x(8), ele);
		rotZ = CalRotXZ(params.rot_z(8), ail);
		rotY = CalRotY(params.rot_y(8), rud);
		propeller = CalPropeller(params.propeller(8), thr);
		flatX = CalFlat(params.flat_x(8), sta);
		flatZ = flatX;

		idle_up = false;

		player_type = Demo.PLAYER_TYPE;
		gravity = params.gravity(8);

		if(joy == true) {
			// A joypad recording flies with the joypad scaling, gravity included.
			gravity *= JOYPAD_RATIO_GRAVITY;
			rotX *= JOYPAD_RATIO_ROT_X;
			rotY *= JOYPAD_RATIO_ROT_Y;
			rotZ *= JOYPAD_RATIO_ROT_Z;
			propeller *= JOYPAD_RATIO_PROPELLER;
			flatX *= JOYPAD_RATIO_FLAT_X;
			flatZ *= JOYPAD_RATIO_FLAT_Z;
		}
	}

	/**
	 * Time attack always plays in PLAY mode, whatever mode holds.
	 */
	public static MODE getMode() {
		if(ta_level == 0)
			return mode;

		return MODE.PLAY;
	}

	public static void setMode(MODE val) {
		mode = val;
	}

	public static boolean getWindEnable() {
		if(ta_level == 0 )
			return wind;

		return false;
	}

	public static void setWindEnable(boolean val) {
		wind = val;
	}

	public static int getBalloonLevel() {
		if(ta_level == 0)
			return balloon;

		return 1;
	}

	public static void setBalloonLevel(int val) {
		balloon = val;
	}

	public static boolean getWallCollision() {
		if(ta_level == 0)
			return wallCollision;

		return false;
	}

	/**
	 * セーブ
	 * @param context
	 * @return 成功したらtrue
	 */
	public static boolean save(Context context) {
		// Writes a version number and then the fields in a fixed order that load must mirror; any
		// IOException makes it return false.
		try {
            // With optionNo 0 the file is option0.dat in the app's private storage.
            FileOutputStream outFile = context.openFileOutput("option"+optionNo+".dat", Context.MODE_PRIVATE);
            ObjectOutputStream outObj = new ObjectOutputStream(outFile);

            outObj.writeInt(FILE_VERSION);	// ファイルバージョン

            //共通
            outObj.writeInt(fieldType);
            outObj.writeInt(Ctrl2Int(ctrlMode));
            outObj.writeInt(zoom);
            outObj.writeBoolean(save_idle_up);
            outObj.writeBoolean(y_fix);
            outObj.writeBoolean(xz_fix);
            outObj.writeBoolean(kabe_enable);
            outObj.writeBoolean(wind_enable);
            outObj.writeBoolean(balloon_enable);
            outObj.writeBoolean(no_aileron);
            outObj.writeInt(stable_b_val);
            outObj.writeInt(ail_b_val);
            outObj.writeInt(ele_b_val);
            outObj.writeInt(thr_b_val);
            outObj.writeInt(rud_b_val);

            outObj.writeInt(select_player_type);
            outObj.writeInt(back_type);

            //パラメータ
            joypad.save(outObj);
            ta.save(outObj);

            outObj.close();
            outFile.close();
           Log.d("test", "保存終了");
        } catch (IOException e) {
        	return false;
        }
		return true;
	}

	/**
	 * ロード
	 * @param context
	 * @return 成功したらtrue
	 */
	public static boolean load(Context context) {

		try {
            //ファイルを開く
            FileInputStream inFile = context.openFileInput("option"+optionNo+".dat");
            //オブジェクト読み込み用ストリームを生成
            ObjectInputStream inObj = new ObjectInputStream(inFile);

            // A file with a lower version is skipped, leaving the current values in place, and
            // load still returns true.
            int fileVersion = inObj.readInt();	//バージョン

            if(fileVersion >= FILE_VERSION) {
               Log.d("test", "読込開始");

               fieldType = inObj.readInt();
               ctrlMode = Int2Ctrl(inObj.readInt());
               zoom = inObj.readInt();
               save_idle_up = inObj.readBoolean();
               y_fix = inObj.readBoolean();
               xz_fix = inObj.readBoolean();
               kabe_enable = inObj.readBoolean();
               wind_enable = inObj.readBoolean();
               balloon_enable = inObj.readBoolean();
               no_aileron = inObj.readBoolean();
               stable_b_val = inObj.readInt();
               ail_b_val = inObj.readInt();
               ele_b_val = inObj.readInt();
               thr_b_val = inObj.readInt();
               rud_b_val = inObj.readInt();

               select_player_type = inObj.readInt();
               back_type = inObj.readInt();

               joypad.load(inObj);
               ta.load(inObj);
            } else {
                Log.d("test", "読込スキップ");
            }
            inObj.close();
            inFile.close();
			// Returns true whether or not the fields were read; a missing file or a read error
			// returns false.
			return true;
        } catch (IOException e) {
		}
		return false;
	}

	/**
	 * _1 and any unlisted value map to 0 through the default case.
	 */
	static int Ctrl2Int(CTRL_MODE val) {
		int ret = 0;

		switch(val) {
		case _2:
			ret = 1;
			break;
		case _3:
			ret = 2;
			break;
		case _4:
			ret = 3;
			break;
		case _JOY:
			ret = 4;
			break;
		default:
			break;
		}

		return ret;
	}

	/**
	 * Any value outside 0 to 4 falls back to _1.
	 */
	static CTRL_MODE Int2Ctrl(int val) {
		CTRL_MODE ret = CTRL_MODE._1;

		switch(val) {
		case 0:
			ret = CTRL_MODE._1;
			break;
		case 1:
			ret = CTRL_MODE._2;
			break;
		case 2:
			ret = CTRL_MODE._3;
			break;
		case 3:
			ret = CTRL_MODE._4;
			break;
		case 4:
			ret = CTRL_MODE._JOY;
			break;
		default:
			break;
		}

		return ret;
	}

	/**
	 * Scales a roll or pitch rate by a bar value: 100 gives 1x, 120 gives 1.4x and 50 gives 0.4x.
	 * Above 150 a quad rotor is capped at 2x, while others get 160 to 2.2x. Values below about 17
	 * give a negative factor.
	 */
	static float CalRotXZ(float base, int val) {
		float res = base;
		if(val > 150) {
			if(Option.isQuadRoter())
				res *= 2.0f;
			else {
				res *= 200.0f + (val - 150.0f) * 2.0f;
				res /= 100.0f;
			}
		} else
		if(val > 100) {
			res *= 100.0f + (val - 100.0f) * 2.0f;
			res /= 100.0f;
		} else {
			res *= 100.0f - (100.0f - val) * 1.2f;
			res /= 100.0f;
		}
		return res;
	}

	/**
	 * Same curve as CalRotXZ without the branch above 150: 130 gives 1.6x and 75 gives 0.7x.
	 */
	static float CalRotY(float base, int val) {
		float res = base;
		if(val > 100) {
			res *= 100.0f + (val - 100.0f) * 2.0f;
			res /= 100.0f;
		} else {
			res *= 100.0f - (100.0f - val) * 1.2f;
			res /= 100.0f;
		}
		return res;
	}

	/**
	 * Below 100 the curve is gentler, so a bar value of 0 still leaves 0.4x thrust; 110 gives
	 * 1.2x.
	 */
	static float CalPropeller(float base, int val) {
		float res = base;
		if(val > 100) {
			res *= 100.0f + (val - 100.0f) * 2.0f;
			res /= 100.0f;
		} else {
			res *= 100.0f - (100.0f - val) * 0.6f;
			res /= 100.0f;
		}
		return res;
	}

	/**
	 * Steeper curve: 110 gives 1.5x and 50 gives 0.1x, and values below about 44 give a negative
	 * gain.
	 */
	static float CalFlat(float base, int val) {
		float res = base;
		if(val > 100) {
			res *= 100.0f + (val - 100.0f) * 5.0f;
			res /= 100.0f;
		} else {
			res *= 100.0f - (100.0f - val) * 1.8f;
			res /= 100.0f;
		}
		return res;
	}
}
