/*
 * Keeps the best time in milliseconds for each stage, plus the result of the latest run. Each
 * stage row holds RANK_MAX + 1 ints: slot 0 is the best time and slot 1 takes the newest time.
 * insertTime first copies the row so the prior best can still be shown, then bubbles the new time
 * upward. A value of 0 means no record, and save and load must walk the rows in the same order.
 */
package com.ralvivio.android.glsample;

import android.util.Log;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class TimeAttack {
	private static final int RANK_MAX = 1;
	/**
	 * The initializer fills every row through resetTime, so no row is null.
	 */
	private int ranking[][] = new int[Define.TA_STAGE_MAX][];
	private int[] oldRanking;
	private int currentTime;
	private int currentRank;
	private boolean newRecord;
	{
		currentTime = 0;
		currentRank = -1;
		newRecord = false;
		for (int i = 0; i < ranking.length; i++) {
			resetTime(i);
		}
	}

	void resetTime(int level) {
		ranking[level] = new int[] { 0, 0 };
	}

	int insertTime(int time, int level) {
		int res = -1;
		// level is 1-based here, unlike resetTime and getRanking, which index rows directly.
		final int l = level - 1;
		// The copy is taken before the swap, so getOldRanking returns the row as it was before
		// this time.
		oldRanking = ranking[l].clone();
		ranking[l][RANK_MAX] = time;
		newRecord = false;
		for (int i = RANK_MAX - 1; i >= 0; i--) {
			Log.v("test",
					String.format("%d > %d", ranking[l][i], ranking[l][i + 1]));
			// An empty slot (0) is always replaced, and an equal time is not a record. Example:
			// with a best of 65000, a new 62000 swaps in (res 0, newRecord true), while a new
			// 70000 breaks at once (res -1).
			if (ranking[l][i] != 0 && ranking[l][i] <= ranking[l][i + 1]) {
				break;
			}
			Log.v("test", "ok");
			int temp = ranking[l][i];
			ranking[l][i] = ranking[l][i + 1];
			ranking[l][i + 1] = temp;
			res = i;
			newRecord = true;
		}
		currentTime = time;
		currentRank = res;
		return res;
	}

	void resetCurrent() {
		currentTime = 0;
		currentRank = -1;
	}

	int getRanking(int level, int rank) {
		return ranking[level][rank];
	}

	int getOldRanking(int rank) {
		return oldRanking[rank];
	}

	String getRankText(int level, int rank) {
		int t = getRanking(level, rank);
		return (t > 0) ? makeTimeText(t) : "--:--.--";
	}

	String getOldRankText(int rank) {
		int t = getOldRanking(rank);
		return (t > 0) ? makeTimeText(t) : "--:--.--";
	}

	private String makeTimeText(int time) {
		// Example: 83456 ms gives min 1, sec 23 and msec 45 (hundredths), shown as "01:23.45".
		int min = time / (1000 * 60);
		int sec = (time % (1000 * 60)) / 1000;
		int msec = (time % 1000) / 10;
		return String.format("%02d:%02d.%02d", min, sec, msec);
	}

	int getCurrentTime() {
		return currentTime;
	}

	int getCurrentRank() {
		return currentRank;
	}

	boolean isNewRecord() {
		return newRecord;
	}

	String getCurrentTimeText() {
		int t = getCurrentTime();
		return makeTimeText(t);
	}

	public void save(ObjectOutputStream fout) throws IOException {
		for (int i = 0; i < ranking.length; i++) {
			for (int j = 0; j < ranking[i].length; j++) {
				fout.writeInt(ranking[i][j]);
			}
		}
	}

	/**
	 * Reads into rows the initializer already sized, so the stream must hold TA_STAGE_MAX × 2 ints
	 * in the order save wrote them.
	 */
	public void load(ObjectInputStream fin) throws IOException {
		for (int i = 0; i < ranking.length; i++) {
			for (int j = 0; j < ranking[i].length; j++) {
				ranking[i][j] = fin.readInt();
			}
		}
	}
}
