/*
 * Screen that asks which of six joypad axes to use for one stick. The stick number comes from the
 * "STICK_NO" intent extra, and its name is put into two format-string prompts. All six axes show
 * live on progress bars as generic motion events arrive. Each axis button finishes the activity
 * with the index encoded in the result code, as described on the class. The caller reads that code
 * through its activity result.
 */
package com.ralvivio.android.glsample;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Lets the user pick one of six axes. The result code is RESULT_FIRST_USER plus the button index,
 * 0 (X) through 5 (RZ); Cancel sets no result.
 */
public class ChooseActivity extends AdViewActivity {
	private ProgressBar _bar[];
	private View _btn[];
	private View btnCancel = null;
	private TextView _MsgView1;
	private TextView _MsgView2;
	/**
	 * Holds the stick number from the extras; it chooses the stick name shown in both prompts.
	 */
	private int _stick_id = 0;
	String _stick_name;
	String _str1;
	String _str2;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.choose, R.layout.choose_1, R.layout.choose_2);

		// This default is used only when there are no extras. If there are extras without
		// "STICK_NO", Bundle.getInt gives 0, which selects strStick1.
		_stick_id = R.id.btnA;
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			_stick_id = extras.getInt("STICK_NO");
		}
		_str1 = String.format("_stick_id=%d", _stick_id);
		Log.d("taro", _str1);

		// Numbers map to names as 1→strStick2, 2→strStick4 and 3→strStick3. Any other value falls
		// back to strStick1.
		switch (_stick_id) {
		case 1:
			_stick_name = getString(R.string.strStick2);
			break;
		case 2:
			_stick_name = getString(R.string.strStick4);
			break;
		case 3:
			_stick_name = getString(R.string.strStick3);
			break;
		case 0:
		default:
			_stick_name = getString(R.string.strStick1);
			break;
		}

		_MsgView1 = (TextView) findViewById(R.id.chooseMsg1);
		_MsgView2 = (TextView) findViewById(R.id.chooseMsg2);

		// strChoose1 and strChoose2 are format patterns with one slot, which is filled with the
		// stick name.
		_str1 = getString(R.string.strChoose1);
		_str2 = String.format(_str1, _stick_name);
		_MsgView1.setText(_str2);

		_str1 = getString(R.string.strChoose2);
		_str2 = String.format(_str1, _stick_name);
		_MsgView2.setText(_str2);

		_bar = new ProgressBar[] {
				(ProgressBar) findViewById(R.id.barX),
				(ProgressBar) findViewById(R.id.barY),
				(ProgressBar) findViewById(R.id.barZ),
				(ProgressBar) findViewById(R.id.barRX),
				(ProgressBar) findViewById(R.id.barRY),
				(ProgressBar) findViewById(R.id.barRZ), };
		// Array position is the axis index returned in the result, so the order must match
		// Joypad.AXIS and _bar.
		_btn = new View[] {
				findViewById(R.id.btnX),
				findViewById(R.id.btnY),
				findViewById(R.id.btnZ),
				findViewById(R.id.btnRX),
				findViewById(R.id.btnRY),
				findViewById(R.id.btnRZ), };
		for (int i = 0; i < _bar.length; i++) {
			if (_bar[i] != null) {
				_bar[i].setProgress(_bar[i].getMax() / 2);
			}
		}
		for (int i = 0; i < _btn.length; i++) {
			if (_btn[i] != null) {
				_btn[i].setOnClickListener(new OnClickButton(i));
			}
		}
		btnCancel = findViewById(R.id.btnCancel);
		if (btnCancel != null) {
			btnCancel.setOnClickListener(new OnClickListener() {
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
		for (int i = 0; i < _bar.length; i++) {
			// Same -1..1 to 0..1 mapping as the calibration screen. A reading of -1 puts the bar
			// at 0.
			float val = ev.getAxisValue(Joypad.AXIS[i]) * 0.5f + 0.5f;
			int pos = (int) (_bar[i].getMax() * val);
			_bar[i].setProgress(pos);
		}
		// Every generic motion event is consumed so it does not reach other views.
		return true;
	}

	public class OnClickButton implements OnClickListener {
		/**
		 * Axis index 0 to 5, fixed when the listener is created in onCreate.
		 */
		private int _val;

		public OnClickButton(int val) {
			_val = val;
		}

		@Override
		public void onClick(View v) {
			// The axis index is sent above RESULT_FIRST_USER, so that axis 0 differs from a cancel.
			setResult(RESULT_FIRST_USER + _val);
			finish();
		}
	}

}
