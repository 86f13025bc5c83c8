/*
 * Lets the user assign a joystick axis and a reverse flag to each of four channels, while progress
 * bars show live channel values. It edits a copy of Option.joypad: OK stores the copy back, and
 * Cancel finishes and drops the edits. Tapping a channel button opens ChooseActivity, and
 * onActivityResult writes the chosen axis for that channel. _bar, _btn and _chk share the channel
 * order A, E, R, T, which is indices 0 to 3.
 */
package com.ralvivio.android.glsample;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;

public class MappingActivity extends AdViewActivity{
	private Joypad _joypad;
	private ProgressBar []_bar;
	private View[] _btn;
	private CheckBox[] _chk;
	private View _btnOk;
	private View _btnCancel;

	/**
	 * The channel whose button launched ChooseActivity, read back in onActivityResult; only the
	 * latest launch is remembered.
	 */
	private int _clickSel;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    // Must run before setContentView, as Android requires for window features.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.mapping, R.layout.mapping_1, R.layout.mapping_2);

		// Work on a copy so that cancel leaves the settings untouched
		_joypad = new Joypad(Option.joypad);

		_bar = new ProgressBar[]
		{
				(ProgressBar) findViewById(R.id.barA),
				(ProgressBar) findViewById(R.id.barE),
				(ProgressBar) findViewById(R.id.barR),
				(ProgressBar) findViewById(R.id.barT),
		};

		_btn = new View[]
		{
				findViewById(R.id.btnA),
				findViewById(R.id.btnE),
				findViewById(R.id.btnR),
				findViewById(R.id.btnT),
		};

		_chk = new CheckBox[]
                {
                        (CheckBox)findViewById(R.id.chkA),
                        (CheckBox)findViewById(R.id.chkE),
                        (CheckBox)findViewById(R.id.chkR),
                        (CheckBox)findViewById(R.id.chkT),
                };
		
		_btnOk = findViewById(R.id.btnOk);
		_btnCancel = findViewById(R.id.btnCancel);

		for (int i=0; i<_bar.length; ++i) {
			if (_bar[i] != null) {
				// Centre position, which matches a channel value of 0.
				_bar[i].setProgress(_bar[i].getMax()/2);
			}
		}

		for (int i=0; i<Joypad.SEL_MAX; ++i) {
			if (_chk[i] != null) {
				// The listener is attached before setChecked, so the initial state also passes
				// through OnChecked and writes the same reverse flag back.
				_chk[i].setOnCheckedChangeListener(new OnChecked(i));
				_chk[i].setChecked(_joypad.getReverse(i));
			}

			if (_btn[i] != null) {
				_btn[i].setOnClickListener(new OnClicked(i));
			}
		}

		if (_btnOk != null) {
			_btnOk.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					Option.joypad = _joypad;
					finish();
				}
			});
		}

		if (_btnCancel != null) {
			_btnCancel.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					finish();
				}
			});
		}
}

	private class OnClicked implements View.OnClickListener {
		private int _sel;

		public OnClicked(int sel) {
			_sel = sel;
		}

		public void onClick(View v) {
			_clickSel = _sel;
			Intent intent = new Intent(MappingActivity.this, ChooseActivity.class);
			intent.putExtra("STICK_NO", _sel);
			startActivityForResult(intent, 0);
		}
	}

	private class OnChecked implements CompoundButton.OnCheckedChangeListener {
		private int _sel;

		public OnChecked(int sel) {
			_sel = sel;
		}

		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			_joypad.setReverse(_sel, isChecked);
		}
	}

	@Override
	public boolean dispatchGenericMotionEvent(MotionEvent ev) {
		_joypad.updateInput(ev);

		for (int i=0; i<_bar.length; ++i) {
			// Maps [-1, 1] onto [0, 1]: a value of 0.4 gives 0.7, and with a bar maximum of 100
			// the progress becomes 70.
			float val = (_joypad.getValue(i)*0.5f) + 0.5f;
			int pos = (int)(_bar[i].getMax() * val);
			_bar[i].setProgress(pos);
		}

		// Returning true consumes every generic motion event here.
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0 && resultCode >= RESULT_FIRST_USER) {
			// The result code less RESULT_FIRST_USER is the axis index for the clicked channel.
			_joypad.setSelect(_clickSel, resultCode - RESULT_FIRST_USER);
		}
	}
}
