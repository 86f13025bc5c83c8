/*
 * Plays the game's sound effects through one SoundPool of up to six streams on the music stream,
 * loading all clips in the constructor. Motor and shock are looping streams whose ids stay 0 until
 * first played; later calls resume or pause that same stream. setEnable(false) pauses both loops
 * and turns every play method into a no-op until sound is enabled again.
 */
package com.ralvivio.android.glsample;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

public class MySe
{
	private int mSndBalloon;
	private int mSndMotor;
	private int mSndFall;
	/**
	 * The SoundPool stream id of the looping motor sound, where 0 means not started. Because play
	 * returns 0 when it cannot start a stream, the next playMotor tries again.
	 */
	private int mIdMotor;

	private int mSndShock;
	private int mIdShock;

	private int mSndShockOnce;

	private boolean enable;

	private SoundPool mSoundPool = new SoundPool(6, AudioManager.STREAM_MUSIC,
			0);

	// 音声データの読み込み
	public MySe(Context context) {
		mSndBalloon = mSoundPool.load(context, R.raw.balloon00, 1);
		mSndMotor = mSoundPool.load(context, HeliParams.Cur().sndId(), 1);
		mSndFall = mSoundPool.load(context, R.raw.bomb00, 1);
		mIdMotor = 0;

		mSndShock = mSoundPool.load(context, R.raw.hit_f00, 1);
		mIdShock = 0;

		mSndShockOnce = mSoundPool.load(context, R.raw.hit_w01, 1);

		enable = true;
	}

	// 張りつけに成功の音
	public void playBalloon() {
		if (enable) {
			mSoundPool.play(mSndBalloon /* 音声ファイルID */, 1.0f /* 左音量 */,
					1.0f /* 右音量 */, 1 /* 優先順位 */, 0 /* ループ */,
					1.0f /* 再生速度（0.5〜2.0） */);
		}
	}

	// 落下中の音
	public void playFall() {
		if (enable) {
			mSoundPool.play(mSndFall /* 音声ファイルID */, 1.0f /* 左音量 */,
					1.0f /* 右音量 */, 1 /* 優先順位 */, 0 /* ループ */,
					1.0f /* 再生速度（0.5〜2.0） */);
		}
	}

	// プロペラの音
	public void playMotor(float rate) {
		if (enable) {
			if (mIdMotor == 0) {
				// Starts silent; setMotorVolume sets the audible level afterwards.
				mIdMotor = mSoundPool.play(mSndMotor /* 音声ファイルID */,
						0.0f /* 左音量 */, 0.0f /* 右音量 */, 3 /* 優先順位 */,
						-1 /* ループ */, rate /* 再生速度（0.5〜2.0） */);
			} else {
				mSoundPool.resume(mIdMotor);
			}
		}
	}

	/**
	 * Does not check enable, so it can pause the loop even while sound is disabled.
	 */
	public void stopMotor() {
		if (mIdMotor != 0) {
			mSoundPool.pause(mIdMotor);
		}
	}

	public void setMotorRate(float rate) {
		if (mIdMotor != 0) {
			mSoundPool.setRate(mIdMotor, rate);
		}
	}

	public void setMotorVolume(float volume) {
		if (mIdMotor != 0) {
			// Scaled by 0.1, so volume 1.0 plays at 0.1 on both channels.
			mSoundPool.setVolume(mIdMotor, 0.1f * volume, 0.1f * volume);
		}
	}

	// あたっている場合の音
	public void playShock() {
		if (enable) {
			if (mIdShock == 0) {
				mIdShock = mSoundPool.play(mSndShock /* 音声ファイルID */,
						1.0f /* 左音量 */, 1.0f /* 右音量 */, 2 /* 優先順位 */,
						-1 /* ループ */, 1.0f /* 再生速度（0.5〜2.0） */);
			} else {
				mSoundPool.resume(mIdShock);
			}
		}
	}

	public void stopShock() {
		if (mIdShock != 0) {
			mSoundPool.pause(mIdShock);
		}
	}

	// あたった場合の音（一回のみ）
	public void playShockOnce() {
		if (enable) {
			mSoundPool.play(mSndShockOnce /* 音声ファイルID */, 1.0f /* 左音量 */,
					1.0f /* 右音量 */, 1 /* 優先順位 */, 0 /* ループ */,
					1.0f /* 再生速度（0.5〜2.0） */);
		}
	}

	public void setEnable(boolean val) {
		enable = val;
		if (!enable) {
			stopMotor();
			stopShock();
		}
	}
}
