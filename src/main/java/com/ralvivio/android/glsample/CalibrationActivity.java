/*
 * Calibration screen for the joypad. It builds a working Joypad from Option.joypad, resets its
 * calibration, feeds it every generic motion event and shows six axes live on progress bars. OK
 * stores the working joypad back into Option.joypad. Cancel closes the screen without storing it.
 */
package com.ralvivio.android.glsample;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

public class CalibrationActivity extends AdViewActivity {
	
	private Joypad _joypad;
	private ProgressBar _bar[];
	private View _btnOk, _btnCancel;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.calibration, R.layout.calibration_1, R.layout.calibration_2);
		// Edits go into this separate Joypad; Option.joypad is replaced only when OK is pressed.
		_joypad = new Joypad(Option.joypad);
		_bar = new ProgressBar[] {
				(ProgressBar)findViewById(R.id.barX),
				(ProgressBar)findViewById(R.id.barY),
				(ProgressBar)findViewById(R.id.barZ),
				(ProgressBar)findViewById(R.id.barRX),
				(ProgressBar)findViewById(R.id.barRY),
				(ProgressBar)findViewById(R.id.barRZ),
		};
		_btnOk = findViewById(R.id.btnOk);
		_btnCancel = findViewById(R.id.btnCancel);

		_joypad.resetCalibration();
		for(int i = 0; i < _bar.length; i++) {
			if(_bar[i] != null) {
				// Half of the bar's maximum stands for a centred axis, the value 0, until the
				// first motion event arrives.
				_bar[i].setProgress(_bar[i].getMax() / 2);
			}
		}
		
		if(_btnOk != null) {
			_btnOk.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Publishing happens only here, so finishing any other way leaves the previous
					// Option.joypad in place.
					Option.joypad = _joypad;
					finish();
				}
			});
		}
		if(_btnCancel != null) {
			_btnCancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	@Override
	public boolean dispatchGenericMotionEvent(MotionEvent ev) {
		_joypad.updateCalibration(ev);
		for(int i = 0; i < _bar.length; i++) {
			// Maps an axis reading from -1..1 onto 0..1. For example, 0.5 becomes 0.75, which on a
			// bar with max 100 sets progress 75. Joypad.AXIS must list the axes in the same order
			// as _bar: X, Y, Z, RX, RY, RZ.
			float val = ev.getAxisValue(Joypad.AXIS[i]) * 0.5f + 0.5f;
			int pos = (int)(_bar[i].getMax() * val);
			_bar[i].setProgress(pos);
		}
		// Every generic motion event is consumed here, so none reaches the views below.
		return true;
	}
}
