/*
 * Settings screen that loads the current values from the static Option fields, lets the user
 * change controller mode, player model, hall and background, and writes them back only when OK is
 * pressed. Each picker button opens a SpinnerDialog built from a reordered list, and its dismiss
 * listener maps the picked row back through the same index table to an ARRAY position held in
 * spnPlayer, spnSize or spnBack. The five radio buttons are kept mutually exclusive by their own
 * listeners, and only the joypad choice enables calibration and mapping. A background thread posts
 * a joystick-device check to the main thread once a second to refresh the USB icon until onDestroy
 * stops it.
 */
package com.ralvivio.android.glsample;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.InputDevice;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;

public class OptionActivity extends AdViewActivity
{
	/**
	 * Radio button ids in the order that Option.Ctrl2Int and Option.Int2Ctrl use as positions, so
	 * rdoStick[i] matches control mode index i; index 4, the joypad, is the only one that enables
	 * calibration and mapping.
	 */
	private static int ID_STICK[] = 
	{
		R.id.rdoStick_1,
		R.id.rdoStick_2,
		R.id.rdoStick_3,
		R.id.rdoStick_4,
		R.id.rdoJoypad
	};

	/**
	 * IMG_BACK and TXT_BACK are parallel: entry i of each is the image and label for
	 * Option.back_type == i.
	 */
	private static int IMG_BACK[] = 
	{
		R.drawable.location1,
		R.drawable.location2,
		R.drawable.location3,
		R.drawable.location4,
		R.drawable.location5,
	};
	private static int TXT_BACK[] = 
	{
		R.string.setBack_1,
		R.string.setBack_2,
		R.string.setBack_3,
		R.string.setBack_4,
		R.string.setBack_5
	};
	/**
	 * Display order of HeliParams.ARRAY entries in the player dialog: dialog row j shows
	 * ARRAY[PLAYER_INDEX[j]], so row 0 is ARRAY[9] and row 3 is ARRAY[0].
	 */
	private static int PLAYER_INDEX[] = 
		{9, 7, 8, 0, 5, 6, 1, 2, 3, 4};
	/**
	 * Same row-to-entry mapping for HallParams.ARRAY, e.g. row 3 shows ARRAY[5]; entries missing
	 * from this table never appear in the dialog.
	 */
	private static int SIZE_INDEX[] = {0, 1, 2, 5, 6, 7, 3, 4, 8};
	/**
	 * Identity mapping, but SpnItemsBack reads it for every index below the longer of IMG_BACK and
	 * TXT_BACK, so it must be at least that long.
	 */
	private static int BACK_INDEX[] = {0, 1, 2, 3, 4};
	
	// 選択肢のリストを作成する(選択機種)
	public ArrayList<ImgSpnItem> SpnItemsPlayer(Activity context) {
		// Rows are built in PLAYER_INDEX order so that the dialog's selected row can be turned
		// back into an ARRAY index with the same table.
		ArrayList<ImgSpnItem> res = new ArrayList<ImgSpnItem>();
		for (int j = 0; j < PLAYER_INDEX.length; j++) {
			int i = PLAYER_INDEX[j];
			res.add(new ImgSpnItem(
				context.getString(HeliParams.ARRAY[i].nameId()),
				HeliParams.ARRAY[i].imageId()
			));
		}
		return res;
	}
	// 選択肢のリストを作成する(選択会場)
	public ArrayList<ImgSpnItem> SpnItemsSize(Activity context) {
		ArrayList<ImgSpnItem> res = new ArrayList<ImgSpnItem>();
		for (int j = 0; j < SIZE_INDEX.length; j++) {
			int i = SIZE_INDEX[j];
			res.add(new ImgSpnItem(
				context.getString(HallParams.ARRAY[i].nameId()),
				HallParams.ARRAY[i].imageId()
			));
		}
		return res;
	}
	// 選択肢のリストを作成する(選択背景)
	public ArrayList<ImgSpnItem> SpnItemsBack(Activity context) {
		ArrayList<ImgSpnItem> res = new ArrayList<ImgSpnItem>();
		// Taking the larger length means both background arrays and BACK_INDEX must have the same
		// length, or the loop reads past the shorter one.
		int len = Math.max(IMG_BACK.length, TXT_BACK.length);
		for (int j = 0; j < len; j++) {
			int i = BACK_INDEX[j];
			res.add(new ImgSpnItem(
				context.getString(TXT_BACK[i]),
				IMG_BACK[i]
			));
		}
		return res;
	}

	private View btnOk;
	private View btnCancel;
	private ImageView imgUsb;
	private RadioButton rdoStick[] = new RadioButton[ID_STICK.length];
	private ImageView imgPlayer;
	private ImageView imgSize;
	private ImageView imgBack;
	private TextView txtPlayer;
	private TextView txtSize;
	private TextView txtBack;
	private View btnCal;
	private View btnMap;
	/**
	 * These hold ARRAY indexes, not dialog rows, and stay pending until OK copies them into
	 * Option.
	 */
	private int spnPlayer = 0;
	private int spnSize = 0;
	private int spnBack = 0;
	private View btnPlayer;
	private View btnSize;
	private View btnBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature must run before the content view is set, so it comes ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.option, R.layout.option_1, R.layout.option_2);

		btnOk = findViewById(R.id.btnOk);
		btnCancel = findViewById(R.id.btnCancel);
		for (int i = 0; i < ID_STICK.length; i++) {
			rdoStick[i] = (RadioButton)findViewById(ID_STICK[i]);
		}
		imgPlayer = (ImageView)findViewById(R.id.imgPlayer);
		imgSize = (ImageView)findViewById(R.id.imgSize);
		imgBack = (ImageView)findViewById(R.id.imgBack);
		imgUsb = (ImageView)findViewById(R.id.imgUsb);
		txtPlayer = (TextView)findViewById(R.id.txtPlayer);
		txtSize = (TextView)findViewById(R.id.txtSize);
		txtBack = (TextView)findViewById(R.id.txtBack);
		btnCal = findViewById(R.id.btnCal);
		btnMap = findViewById(R.id.btnMap);
		
		if (btnOk != null) btnOk.setOnClickListener(new OnClickOk());

		if (btnCancel != null) {
			btnCancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		
		// 選択機種の選択肢を準備する
		btnPlayer = findViewById(R.id.btnPlayer);
		// Unlike the views checked for null above, btnPlayer, btnSize and btnBack are used
		// directly, so every layout passed to setContentView must contain them.
		btnPlayer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SpinnerDialog dlg = new SpinnerDialog(
					OptionActivity.this, SpnItemsPlayer(OptionActivity.this));
				dlg.setTitle(R.string.setPlayer);
				dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog) {
						int sel = ((SpinnerDialog)dialog).getSelect();
						// A value of -1 means the dialog closed without a pick, so the previous
						// choice and its image stay as they were.
						if (sel != -1) {
							// The dialog row is mapped back through PLAYER_INDEX, e.g. row 0
							// stores 9 and shows HeliParams.ARRAY[9].
							int i = PLAYER_INDEX[sel];
							spnPlayer = i;
							imgPlayer.setImageResource(HeliParams.ARRAY[i].imageId());
							txtPlayer.setText(HeliParams.ARRAY[i].nameId());
						}
					}
				});
				dlg.show();
			}
		});
		// 選択会場の選択肢を準備する
		btnSize = findViewById(R.id.btnSize);
		btnSize.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SpinnerDialog dlg = new SpinnerDialog(
					OptionActivity.this, SpnItemsSize(OptionActivity.this));
				dlg.setTitle(R.string.setSize);
				dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog) {
						int sel = ((SpinnerDialog)dialog).getSelect();
						if (sel != -1) {
							// Row 3, for example, stores 5 and shows HallParams.ARRAY[5].
							int i = SIZE_INDEX[sel];
							HallParams param = HallParams.ARRAY[i];
							spnSize = i;
							imgSize.setImageResource(param.imageId());
							txtSize.setText(param.nameId());
						}
					}
				});
				dlg.show();
			}
		});
		// 選択背景の準備をする
		btnBack = findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SpinnerDialog dlg = new SpinnerDialog(
					OptionActivity.this, SpnItemsBack(OptionActivity.this));
				dlg.setTitle(R.string.setBack);
				dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog) {
						int sel = ((SpinnerDialog)dialog).getSelect();
						if (sel != -1) {
							int i = BACK_INDEX[sel];
							spnBack = i;
							imgBack.setImageResource(IMG_BACK[i]);
							txtBack.setText(TXT_BACK[i]);
						}
					}
				});
				dlg.show();
			}
		});
		// 名前や画像を設定する
		if (txtPlayer != null) {
			// Initial labels and images come from the saved Option values, which must be valid
			// indexes into their arrays.
			txtPlayer.setText(HeliParams.ARRAY[Option.select_player_type].nameId());
		}
		if (txtSize != null) {
			txtSize.setText(HallParams.ARRAY[Option.fieldType].nameId());
		}
		if (txtBack != null) {
			txtBack.setText(TXT_BACK[Option.back_type]);
		}
		if (imgPlayer != null) {
			imgPlayer.setImageResource(HeliParams.ARRAY[Option.select_player_type].imageId());
		}
		if (imgSize != null) {
			imgSize.setImageResource(HallParams.ARRAY[Option.fieldType].imageId());
		}
		if (imgBack != null) {
			imgBack.setImageResource(IMG_BACK[Option.back_type]);
		}
		// コントローラの設定ボタンを作成する
		if (rdoStick[0] != null) rdoStick[0].setOnCheckedChangeListener(new OnRadioCheck0());
		if (rdoStick[1] != null) rdoStick[1].setOnCheckedChangeListener(new OnRadioCheck1());
		if (rdoStick[2] != null) rdoStick[2].setOnCheckedChangeListener(new OnRadioCheck2());
		if (rdoStick[3] != null) rdoStick[3].setOnCheckedChangeListener(new OnRadioCheck3());
		if (rdoStick[4] != null) rdoStick[4].setOnCheckedChangeListener(new OnRadioCheck4());
		// キャリブレーションメニューを作成する
		if (btnCal != null) {
			btnCal.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(OptionActivity.this, CalibrationActivity.class);
					// Calibration and mapping are opened as separate screens; request code 0 is
					// used for both.
					startActivityForResult(intent, 0);
				}
			});
		}
		// マッピングメニューを作成する
		if (btnMap != null) {
			btnMap.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(OptionActivity.this, MappingActivity.class);
					startActivityForResult(intent, 0);
				}
			});
		}
		// Runs after the listeners are attached so that checking the saved mode's button also
		// clears the others and sets the calibration and mapping buttons.
		updateRadioButton();
		
		// ICS未満ならジョイパッドに対応しない
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			if (rdoStick[4] != null) {
				rdoStick[4].setEnabled(false);
				if (rdoStick[4].isChecked()) {
					rdoStick[0].setChecked(true);
					rdoStick[4].setChecked(false);
				}
			}
		}
		// スレッド開始
		checkUsbAccess();
		threadCheckUsb = new ThreadCheckUsb();
		threadCheckUsb.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (threadCheckUsb != null) {
			// close only clears the loop flag, so the thread ends after its current sleep, up to
			// about a second later.
			threadCheckUsb.close();
		}
	}

	/**
	 * ジョイスティック系の入力デバイスの有無をチェックし、USBアイコンを更新する
	 */
	private void checkUsbAccess() {
		// On older platforms the icon is left at whatever the layout sets.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			boolean usb_Ok = false;
			int[] deviceIds = InputDevice.getDeviceIds();
			for (int i = 0; i < deviceIds.length; i++) {
				InputDevice device = InputDevice.getDevice(deviceIds[i]);
				// A device counts when any of its input sources carries the joystick class bit;
				// the first match sets the OK icon and ends the scan.
				if (device != null && (device.getSources() & InputDevice.SOURCE_CLASS_JOYSTICK) != 0) {
					imgUsb.setImageResource(R.drawable.usb_ok);
					usb_Ok = true;
					break;
				}
			}
			if (!usb_Ok) {
				imgUsb.setImageResource(R.drawable.usb_ng);
			}
		}
	}
	
	/**
	 * USBチェックスレッド
	 */
	private ThreadCheckUsb threadCheckUsb;
	/**
	 * Polls once a second until close is called; it does not touch views itself but posts
	 * checkUsbAccess through handler, which is created with the activity on the main thread, so
	 * the check runs where imgUsb may be changed.
	 */
	private class ThreadCheckUsb extends Thread implements Runnable {
		boolean running = true;
		
		public void run() {
			while (running) {
				handler.post(new Runnable() {

					@Override
					public void run() {
						checkUsbAccess();
					}
				});
				try {
					sleep(1000);
				} catch (InterruptedException e) {
					// An interrupt only cuts the sleep short; the loop keeps running while running
					// is true.
					e.printStackTrace();
				}
			}
		}
		
		public void close() {
			running = false;
		}
	};
	/**
	 * Built at activity construction, so it is bound to the main thread's looper.
	 */
	private Handler handler = new Handler();
	
	/**
	 * OnRadioCheck0 to OnRadioCheck3 differ only in which button they leave alone; all four
	 * disable calibration and mapping, which apply only to the joypad.
	 */
	private class OnRadioCheck0 implements CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked) {
			if (isChecked) {
				rdoStick[1].setChecked(false);
				rdoStick[2].setChecked(false);
				rdoStick[3].setChecked(false);
				rdoStick[4].setChecked(false);
				btnCal.setEnabled(false);
				btnMap.setEnabled(false);
			}
		}
	};
	private class OnRadioCheck1 implements CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked) {
			if (isChecked) {
				rdoStick[0].setChecked(false);
				rdoStick[2].setChecked(false);
				rdoStick[3].setChecked(false);
				rdoStick[4].setChecked(false);
				btnCal.setEnabled(false);
				btnMap.setEnabled(false);
			}
		}
	};
	private class OnRadioCheck2 implements CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked) {
			if (isChecked) {
				rdoStick[0].setChecked(false);
				rdoStick[1].setChecked(false);
				rdoStick[3].setChecked(false);
				rdoStick[4].setChecked(false);
				btnCal.setEnabled(false);
				btnMap.setEnabled(false);
			}
		}
	};
	private class OnRadioCheck3 implements CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked) {
			if (isChecked) {
				rdoStick[0].setChecked(false);
				rdoStick[1].setChecked(false);
				rdoStick[2].setChecked(false);
				rdoStick[4].setChecked(false);
				btnCal.setEnabled(false);
				btnMap.setEnabled(false);
			}
		}
	};
	private class OnRadioCheck4 implements CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked) {
			if (isChecked) {
				rdoStick[0].setChecked(false);
				rdoStick[1].setChecked(false);
				rdoStick[2].setChecked(false);
				rdoStick[3].setChecked(false);
				// The joypad is the one mode that enables calibration and mapping.
				btnCal.setEnabled(true);
				btnMap.setEnabled(true);
			}
		}
	};
	
	private void updateRadioButton() {
		// Ctrl2Int turns the saved mode into the rdoStick position that is checked.
		rdoStick[Option.Ctrl2Int(Option.ctrlMode)].setChecked(true);
		// Seeding the pending values means OK without opening any dialog saves the current
		// settings unchanged.
		spnPlayer = Option.select_player_type;
		spnSize = Option.fieldType;
		spnBack = Option.back_type;
		btnCal.setEnabled(Option.ctrlMode == Option.CTRL_MODE._JOY);
		btnMap.setEnabled(Option.ctrlMode == Option.CTRL_MODE._JOY);
	}

	/**
	 * Returns the position of the first checked button, or -1 if none is checked.
	 */
	private int checkIndex(RadioButton rdo[]) {
		for (int i = 0; i < rdo.length; i++) {
			if (rdo[i].isChecked()) return i;
		}
		return -1;
	}
	
	private class OnClickOk implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// All four Option fields are assigned before save, and finish comes last so the screen
			// closes only after saving.
			Option.ctrlMode = Option.Int2Ctrl(checkIndex(rdoStick));
			Option.select_player_type = spnPlayer;
			Option.fieldType = spnSize;
			Option.back_type = spnBack;
			Option.save(OptionActivity.this);
			finish();
		}
	};
}
