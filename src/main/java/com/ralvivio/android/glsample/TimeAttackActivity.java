/*
 * Time-attack menu with one start button, one reset button and one best-time label per stage, all
 * listed in STAGE_DATA. Start stores the level in Option and launches GLSampleActivity; when it
 * returns RESULT_FIRST_USER, the result screen opens. Labels are reread from Option.ta on every
 * resume. Reset asks for confirmation, clears that stage, updates its label and saves Option. An
 * options-menu item opens HelpActivity.
 */
package com.ralvivio.android.glsample;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

public class TimeAttackActivity extends AdViewActivity {
	/**
	 * Index i in this table is the 0-based stage row used in Option.ta.
	 */
	private final StageData[] STAGE_DATA = new StageData[] {
			new StageData(R.id.btnLevel1, R.id.btnBestClear1, R.id.txtRank_1_1),
			new StageData(R.id.btnLevel2, R.id.btnBestClear2, R.id.txtRank_2_1),
			new StageData(R.id.btnLevel3, R.id.btnBestClear3, R.id.txtRank_3_1),
			new StageData(R.id.btnLevel4, R.id.btnBestClear4,
					R.id.txtRank_4_1), };
	private AlertDialog dlgYesNo = null;
	private View btnReturn = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.time_attack, R.layout.time_attack_1,
				R.layout.time_attack_2);

		// ボタンのコントロール設定。
		for (int i = 0; i < STAGE_DATA.length; i++) {
			View v = findViewById(STAGE_DATA[i]._btnStart);
			if (v != null) {
				// Start buttons get the 1-based level i + 1, while reset buttons get the 0-based
				// index i that resetTime expects.
				v.setOnClickListener(new OnButtonClick(i + 1));
			}
			v = findViewById(STAGE_DATA[i]._btnReset);
			if (v != null) {
				v.setOnClickListener(new OnResetClick(i));
			}
		}

		// Loaded here, before onResume reads Option.ta for the labels.
		Option.load(getApplicationContext());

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

	@Override
	public void onResume() {
		super.onResume();

		// 記録を設定する。
		for (int i = 0; i < STAGE_DATA.length; i++) {
			TextView v = (TextView) findViewById(STAGE_DATA[i]._txtRecord);
			if (v != null) {
				v.setText(Option.ta.getRankText(i, 0));
			}
		}
	}

	void clickButton(int level) {
		Option.setLevel(Option.select_player_type, 7);
		Option.ta_level = level;
		Intent intent = new Intent(this, GLSampleActivity.class);
		// Request code 0 sends the outcome to onActivityResult, which opens the result screen on
		// RESULT_FIRST_USER.
		startActivityForResult(intent, 0);
	}

	private class OnButtonClick implements View.OnClickListener {
		private int _val;

		public OnButtonClick(int val) {
			_val = val;
		}

		public void onClick(View v) {
			clickButton(_val);
		}
	}

	private class OnResetClick implements View.OnClickListener {
		private int _val;

		public OnResetClick(int val) {
			_val = val;
		}

		@Override
		public void onClick(View v) {
			new AlertDialog.Builder(TimeAttackActivity.this)
					.setTitle(R.string.strTaReset)
					.setPositiveButton(R.string.strYes,
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog, int which) {
									// The label is updated and Option saved right here, because
									// closing the dialog does not trigger onResume.
									Option.ta.resetTime(_val);

									((TextView) findViewById(STAGE_DATA[_val]._txtRecord))
											.setText(Option.ta.getRankText(_val,
													0));

									Option.save(getApplicationContext());
								}
							})
					.setNegativeButton(R.string.strNo,
							new DialogInterface.OnClickListener() {
								// The negative and cancel handlers do nothing, so backing out
								// leaves the record as it was.
								public void onClick(
										DialogInterface dialoginterface, int i) {
								}
							})
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
						}
					}).show();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(0, 0, 0, R.string.strHelp).setIcon(
				android.R.drawable.ic_menu_help);
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int panel, MenuItem item) {
		super.onMenuItemSelected(panel, item);
		// Id 0 is the help item added in onCreateOptionsMenu.
		switch (item.getItemId()) {
		case 0: {
			Intent intent = new Intent(this, HelpActivity.class);
			// Help also uses request code 0, so its result goes through the same switch in
			// onActivityResult.
			startActivityForResult(intent, 0);
		}
			break;
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
			switch (resultCode) {
			// Only RESULT_FIRST_USER opens TAResultActivity; any other result returns to this
			// screen, and onResume refreshes its labels.
			case RESULT_FIRST_USER:
			{
				Intent intent = new Intent(this, TAResultActivity.class);
				startActivityForResult(intent, 0);
			}
				break;
			}
			break;
		}
	}

	/**
	 * Resource ids of one stage's start button, reset button and record label.
	 */
	private class StageData {
		public int _btnStart;
		public int _btnReset;
		public int _txtRecord;

		public StageData(int btnStart, int btnReset, int txtRecord) {
			_btnStart = btnStart;
			_btnReset = btnReset;
			_txtRecord = txtRecord;
		}
	}
}
