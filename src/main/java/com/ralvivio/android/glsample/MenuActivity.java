/*
 * Builds the start menu and sends each button to a screen, setting the shared static Option state
 * first where the game needs it. Options are loaded from storage when the menu is created. The
 * eight flight buttons and the demo button choose a level in Option before starting the game
 * activity, while the time attack and option buttons only open their screens.
 */
package com.ralvivio.android.glsample;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/**
 * 起動メニュー: フライトレベル0～7、タイムアタック、オプション、デモへ遷移する
 */
public class MenuActivity extends AdViewActivity {
	/**
	 * The array index is the flight level handed to OnFlightClick, so the order must stay level 0
	 * to 7.
	 */
	private static final int ID_FLIGHT[] = {
		R.id.btnFlight0, R.id.btnFlight1, R.id.btnFlight2, R.id.btnFlight3,
		R.id.btnFlight4, R.id.btnFlight5, R.id.btnFlight6, R.id.btnFlight7,
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.menu, R.layout.menu_1, R.layout.menu_2);

		Option.load(getApplicationContext());

		for (int i = 0; i < ID_FLIGHT.length; i++) {
			findViewById(ID_FLIGHT[i]).setOnClickListener(new OnFlightClick(i));
		}
		findViewById(R.id.btnTimeAttack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MenuActivity.this, TimeAttackActivity.class));
			}
		});
		findViewById(R.id.btnOption).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MenuActivity.this, OptionActivity.class));
			}
		});
		findViewById(R.id.btnDemo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// デモはレベル8のパラメータを使う
				Option.ta_level = 0;
				Option.setLevel(Demo.PLAYER_TYPE, 8);
				// setMode runs after setLevel, so DEMO replaces whatever mode the level itself
				// chose.
				Option.setMode(Option.MODE.DEMO);
				startActivity(new Intent(MenuActivity.this, GLSampleActivity.class));
			}
		});
	}

	private class OnFlightClick implements View.OnClickListener {
		private int _level;

		public OnFlightClick(int level) {
			_level = level;
		}

		@Override
		public void onClick(View v) {
			// タイムアタックの後でも通常飛行に戻す
			Option.ta_level = 0;
			// select_player_type is read at click time, so an aircraft picked on the options
			// screen takes effect without rebuilding the menu.
			Option.setLevel(Option.select_player_type, _level);
			startActivity(new Intent(MenuActivity.this, GLSampleActivity.class));
		}
	}
}
