/*
 * Settings screen that shows the values held in Option on five seek bars with percentage labels
 * and six checkboxes, and writes them back only when OK is pressed. onCreate binds the views,
 * loads the current values through set_now_val, then attaches listeners that keep each label at
 * progress plus 50. OK converts progress back to values, sets Option.setting_change and saves. The
 * defaults button only resets the widgets, while Cancel and the back key reload the stored values
 * before closing.
 */
package com.ralvivio.android.glsample;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

public class SettingMenuActivity extends AdViewActivity {
	private SeekBar seekb_stable, seekb_ail, seekb_ele, seekb_thr, seekb_rud;
	private TextView textb_stable, textb_ail, textb_ele, textb_thr, textb_rud;
	private CheckBox chkb_y_fix, chkb_xz_fix, chkb_kabe, chkb_wind, chkb_balloon, chkb_no_aileron;
	private View b_shoki, b_cancel, b_ok;

	/**
	 * Maps stored values to progress: up to 100 the progress is the value minus 50, and above that
	 * the excess is divided by 6 for ail and ele or by 2 for thr and rud. Example: an ail value of
	 * 163 gives 63 / 6 + 50 = 60, and the label shows 110%, not 163%.
	 */
	private void set_now_val(){
		int ival;
		seekb_stable.setProgress(Option.getStableVal() - 50);
		textb_stable.setText(String.format("%d%%", Option.getStableVal()));

		ival = Option.getAilVal();
		if(ival <= 100) ival -= 50; else ival = (ival - 100) / 6 + 50;
		seekb_ail.setProgress(ival);
		textb_ail.setText(String.format("%d%%", ival + 50));
		
		ival = Option.getEleVal();
		if(ival <= 100) ival -= 50; else ival = (ival - 100) / 6 + 50;
		seekb_ele.setProgress(ival);
		textb_ele.setText(String.format("%d%%", ival + 50));

		ival = Option.getThrVal();
		if(ival <= 100) ival -= 50; else ival = (ival - 100) / 2 + 50;
		seekb_thr.setProgress(ival);
		textb_thr.setText(String.format("%d%%", ival + 50));
		
		ival = Option.getRudVal();
		if(ival <= 100) ival -= 50; else ival = (ival - 100) / 2 + 50;
		seekb_rud.setProgress(ival);
		textb_rud.setText(String.format("%d%%", ival + 50));

		chkb_y_fix.setChecked(Option.y_fix);
		chkb_xz_fix.setChecked(Option.xz_fix);
		chkb_kabe.setChecked(Option.kabe_enable);
		chkb_wind.setChecked(Option.wind_enable);
		chkb_balloon.setChecked(Option.balloon_enable);
		chkb_no_aileron.setChecked(Option.no_aileron);
	}

	/**
	 * Only the widgets change; Option keeps its values until OK is pressed, where progress 50 maps
	 * back to a value of 100.
	 */
	private void set_shoki_val(){
		seekb_stable.setProgress(50);
		textb_stable.setText(String.format("%d%%", 100));
		
		seekb_ail.setProgress(50);
		textb_ail.setText(String.format("%d%%", 100));
		
		seekb_ele.setProgress(50);
		textb_ele.setText(String.format("%d%%", 100));

		seekb_thr.setProgress(50);
		textb_thr.setText(String.format("%d%%", 100));
		
		seekb_rud.setProgress(50);
		textb_rud.setText(String.format("%d%%", 100));

		chkb_y_fix.setChecked(false);
		chkb_xz_fix.setChecked(false);
		chkb_kabe.setChecked(false);
		chkb_wind.setChecked(false);
		chkb_balloon.setChecked(false);
		chkb_no_aileron.setChecked(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

  		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature has to run before setContentView, or Android throws an exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.menu_setting7);

        seekb_stable = (SeekBar)findViewById(R.id.seekBar5);
        seekb_ail = (SeekBar)findViewById(R.id.seekBar1);
        seekb_ele = (SeekBar)findViewById(R.id.seekBar2);
        seekb_thr = (SeekBar)findViewById(R.id.seekBar3);
        seekb_rud = (SeekBar)findViewById(R.id.seekBar4);
        textb_stable = (TextView)findViewById(R.id.seekBar5_val);
        textb_ail = (TextView)findViewById(R.id.seekBar1_val);
        textb_ele = (TextView)findViewById(R.id.seekBar2_val);
        textb_thr = (TextView)findViewById(R.id.seekBar3_val);
        textb_rud = (TextView)findViewById(R.id.seekBar4_val);
        chkb_y_fix = (CheckBox)findViewById(R.id.chk_y_fix);
        chkb_xz_fix = (CheckBox)findViewById(R.id.chk_xz_fix);
        chkb_kabe = (CheckBox)findViewById(R.id.chk_kabe_act);
        chkb_wind = (CheckBox)findViewById(R.id.chk_wind_act);
        chkb_balloon = (CheckBox)findViewById(R.id.chk_balloon_act);
        // When Option.ta_level is above 0, five checkboxes are disabled but keep their loaded
        // state, which OK writes back unchanged; chkb_no_aileron stays editable.
        if(Option.ta_level > 0){
        	chkb_y_fix.setEnabled(false);
        	chkb_xz_fix.setEnabled(false);
        	chkb_kabe.setEnabled(false);
        	chkb_wind.setEnabled(false);
        	chkb_balloon.setEnabled(false);
        }
        chkb_no_aileron = (CheckBox)findViewById(R.id.chk_no_aileron);
        b_shoki = findViewById(R.id.b_shoki);
    	b_cancel = findViewById(R.id.b_cancel);
    	b_ok = findViewById(R.id.b_ok);

        b_shoki.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	set_shoki_val();
            }
        });
        b_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Resets the widgets to the stored values before closing; Option itself is not
            	// touched.
            	set_now_val();
            	finish();
            }
        });
    	b_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	int ival;
            	
            	Option.setStableVal(seekb_stable.getProgress() + 50);
            	ival = seekb_ail.getProgress();
            	// Inverse of set_now_val: progress up to 50 adds 50, and above that the excess is
            	// multiplied by 6 for ail and ele or by 2 for thr and rud. Example: progress 60
            	// gives 160, so a stored 163 becomes 160 after a round trip through the integer
            	// division.
            	if(ival <= 50) ival += 50; else ival = (ival - 50) * 6 + 100;
            	Option.setAilVal(ival);
            	ival = seekb_ele.getProgress();
            	if(ival <= 50) ival += 50; else ival = (ival - 50) * 6 + 100;
            	Option.setEleVal(ival);
            	ival = seekb_thr.getProgress();
            	if(ival <= 50) ival += 50; else ival = (ival - 50) * 2 + 100;
            	Option.setThrVal(ival);
            	ival = seekb_rud.getProgress();
            	if(ival <= 50) ival += 50; else ival = (ival - 50) * 2 + 100;
            	Option.setRudVal(ival);
            	Option.y_fix = chkb_y_fix.isChecked();
            	Option.xz_fix = chkb_xz_fix.isChecked();
            	Option.kabe_enable = chkb_kabe.isChecked();
            	Option.wind_enable = chkb_wind.isChecked();
            	Option.balloon_enable = chkb_balloon.isChecked();
            	Option.no_aileron = chkb_no_aileron.isChecked();
            	// setting_change is set on every OK press, even when nothing was changed.
            	Option.setting_change = true;
            	Option.save(getApplicationContext());
            	finish();
            }
        });
    	
    	// This first fill runs before the listeners are attached, so it sets the labels itself.
    	// Later calls from the buttons also fire onProgressChanged when a progress changes, which
    	// writes the same progress plus 50 text.
    	set_now_val();
    	
    	seekb_stable.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
    		@Override
    		public void onProgressChanged(SeekBar seekBar,
    				int progress, boolean fromUser) {
    			// Every bar shows progress plus 50; for ail, ele, thr and rud this matches the
    			// stored value only up to 100.
    			textb_stable.setText(String.format("%d%%", progress + 50));
    		}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
    	});

    	seekb_ail.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
    		@Override
    		public void onProgressChanged(SeekBar seekBar,
    				int progress, boolean fromUser) {
    			textb_ail.setText(String.format("%d%%", progress + 50));
    		}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
    	});
    	seekb_ele.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
    		@Override
    		public void onProgressChanged(SeekBar seekBar,
    				int progress, boolean fromUser) {
    			textb_ele.setText(String.format("%d%%", progress + 50));
    		}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
    	});

    	seekb_thr.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
    		@Override
    		public void onProgressChanged(SeekBar seekBar,
    				int progress, boolean fromUser) {
    			textb_thr.setText(String.format("%d%%", progress + 50));
    		}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
    	});

    	seekb_rud.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
    		@Override
    		public void onProgressChanged(SeekBar seekBar,
    				int progress, boolean fromUser) {
    			textb_rud.setText(String.format("%d%%", progress + 50));
    		}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
    	});
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// ユーザーがキーを押した時に呼ばれるメソッドをオーバーライドします。
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		// Back resets the widgets and closes. false is returned for every key, including back, so
		// the event is reported as not handled.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			set_now_val();
			finish();
	    }
		return false;
	}
}
