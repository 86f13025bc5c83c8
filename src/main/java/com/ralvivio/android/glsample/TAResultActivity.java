/*
 * Shows the result of the last time-attack run from the shared Option.ta record. It shows the best
 * time from before the run, the run's own time, and a best-time label when insertTime set the
 * new-record flag. The return button only finishes the activity.
 */
package com.ralvivio.android.glsample;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

public class TAResultActivity extends AdViewActivity {
	private View btnReturn = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ta_result, R.layout.ta_result_1,
				R.layout.ta_result_2);

		// 競技記録を設定する。
		((TextView) findViewById(R.id.txtRank_1)).setText(Option.ta
				.getOldRankText(0));
		((TextView) findViewById(R.id.txtRankResult)).setText(Option.ta
				.getCurrentTimeText());
		// This is the only place txtBestTime is made visible, so the layout's default decides what
		// shows when there is no new record.
		if (Option.ta.isNewRecord()) {
			findViewById(R.id.txtBestTime).setVisibility(View.VISIBLE);
		}

		btnReturn = findViewById(R.id.btnReturn);
		if (btnReturn != null) {
			btnReturn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

}
