/*
 * Hosts the OpenGL game view and routes input to the renderer. onCreate loads Option first, then
 * builds the renderer and view and sets each on-screen button's starting state from Option: zoom
 * level, idle-up (only at level 7 or above with a heli) and the settings button. Each touch event
 * is handled twice: button hits are checked and acted on at release, then pointers that landed on
 * a stick are tracked by pointer id so their moves and releases reach that same stick. Lifecycle
 * callbacks pause and resume sound and the time attack clock.
 */
package com.ralvivio.android.glsample;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ToggleButton;

import java.util.Hashtable;
import java.util.Map;

public class GLSampleActivity extends Activity
{
    private MyRenderer renderer;

    private Map<Integer, Integer> eventIdMemory = new Hashtable<Integer, Integer>();

    private MyGLSurfaceView glSurfaceView;

    //開始時
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Fullscreen mode(タイトルバー非表示, ステータスバー非表示, フルスクリーン).
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The framework requires requestWindowFeature before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Loaded before anything below reads Option.zoom, f_level or mode.
        Option.load(getApplicationContext());

        renderer = new MyRenderer(this);
        glSurfaceView = new MyGLSurfaceView(this);
        glSurfaceView.setRenderer(renderer);
        setContentView(glSurfaceView);

        FrameLayout buttons = (FrameLayout) View.inflate(this, R.layout.buttons, null);
        addContentView(buttons, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));


        // Any zoom value other than 0 or 1 selects the third button.
        if(Option.zoom == 0)renderer.btn_zoom1.set_on();
        else if (Option.zoom == 1)renderer.btn_zoom2.set_on();
        else renderer.btn_zoom3.set_on();

        // Below level 7 the idle-up buttons and the settings button are all disabled. At 7 or
        // more, idle-up is offered only for the HELI type, and settings is disabled in DEMO mode.
        if(Option.f_level >= 7){
        	if(HeliParams.Cur().type() == HeliParams.TYPE.HELI){
        		if(Option.idle_up){
        			renderer.btn_3d_on.set_on();
        		}else{
        			renderer.btn_3d_off.set_on();
        		}
        	}
        	else{
        		renderer.btn_3d_off.draw_act(false);
        		renderer.btn_3d_on.draw_act(false);
        	}
        	if (Option.mode == Option.MODE.DEMO) {
        		renderer.btn_setting.draw_act(false);
        	}
        }
        else{
    		renderer.btn_3d_off.draw_act(false);
    		renderer.btn_3d_on.draw_act(false);
    		renderer.btn_setting.draw_act(false);
        }

        renderer.btn_reset.set_off();
        renderer.btn_back.set_off();

        if(Define.DEVELOP){
        	ToggleButton tglRecord = (ToggleButton)findViewById(R.id.tglRecord);
        	tglRecord.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        	{
        		@Override
        		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        		{
        			// Checking switches to RECORD and unchecking to PLAY; in both cases the
        			// renderer is reset so the new mode starts fresh.
        			if (isChecked) { Option.mode = Option.MODE.RECORD; renderer.reset(); }
        			else { Option.mode = Option.MODE.PLAY; renderer.reset(); }
        		}
        	});
        	tglRecord.setChecked(Option.mode == Option.MODE.RECORD);
        } else {
			ToggleButton tglRecord = (ToggleButton) findViewById(R.id.tglRecord);
			tglRecord.setVisibility(View.INVISIBLE);
		}
    }
    // 再開時
    @Override
	protected void onResume()
	{
		super.onResume();
		renderer.setSoundEnable(true);
		renderer.resumeTATime();
		renderer.playMotor();
		
		//設定メニューから遷移＆設定値の変更があった場合のみ設定値保存
    	if(Option.setting_change){
    		Option.setLevel(Option.player_type, Option.f_level);
    		Option.setting_change = false;
    	}
	}
    // アクティビティーの休止時
    @Override
	protected void onPause()
	{
		super.onPause();
		renderer.setSoundEnable(false);
		renderer.suspendTATime();
	}
    // アクティビティーの停止時
    @Override
	protected void onStop()
	{
		super.onStop();
		
		// 録画してビューを閉じたら、その録画情報を初期化する
		if (Define.DEVELOP) renderer.reset();
	}

	// configuration変更時(画面の回転など)
    @Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		
	}

    // Touch event callback
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // action is the kind of event and actionIndex the index of the pointer that went down or
        // up. eventId is that pointer's id, which stays the same across events while its index may
        // shift.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        int actionIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >>> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        int eventId = event.getPointerId(actionIndex);

        // ボタン処理
        int loop = 1;
        if (action == MotionEvent.ACTION_MOVE)
            loop = event.getPointerCount();
        for (int i = 0; i < loop; i ++) {
            int x = (int) event.getX(i);
            int y = (int) event.getY(i);
            renderer.btn_zoom1.check(x, y);
            renderer.btn_zoom2.check(x, y);
            renderer.btn_zoom3.check(x, y);
            renderer.btn_3d_on.check(x, y);
            renderer.btn_3d_off.check(x, y);
            renderer.btn_setting.check(x, y);
            renderer.btn_reset.check(x, y);
            renderer.btn_back.check(x, y);
        }
        // On release every button first drops its pushed look. Then only the one under the
        // released pointer acts, tested in this order, so at most one action runs.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP)
        {
            int x = (int) event.getX(actionIndex);
            int y = (int) event.getY(actionIndex);

            renderer.btn_zoom1.push_off();
            renderer.btn_zoom2.push_off();
            renderer.btn_zoom3.push_off();
            renderer.btn_3d_on.push_off();
            renderer.btn_3d_off.push_off();
            renderer.btn_setting.push_off();
            renderer.btn_reset.push_off();
            renderer.btn_back.push_off();
            if (renderer.btn_zoom1.is_on(x, y)) {
                Option.zoom = 0;
                // Outside DEMO mode the zoom is saved; in DEMO mode it still changes on screen.
                if(Option.getMode() != Option.MODE.DEMO)
                	Option.save(getApplicationContext());
                renderer.btn_zoom1.set_on();
                renderer.btn_zoom2.set_off();
                renderer.btn_zoom3.set_off();
            } else if (renderer.btn_zoom2.is_on(x, y)) {
                Option.zoom = 1;
                if(Option.getMode() != Option.MODE.DEMO)
                	Option.save(getApplicationContext());
                renderer.btn_zoom1.set_off();
                renderer.btn_zoom2.set_on();
                renderer.btn_zoom3.set_off();
            } else if (renderer.btn_zoom3.is_on(x, y)) {
                Option.zoom = 2;
                if(Option.getMode() != Option.MODE.DEMO)
                	Option.save(getApplicationContext());
                renderer.btn_zoom1.set_off();
                renderer.btn_zoom2.set_off();
                renderer.btn_zoom3.set_on();
            } else if (renderer.btn_reset.is_on(x, y)) {
                renderer.reset();
            } else if (renderer.btn_back.is_on(x, y)) {
                finish();
            } else {

				// In DEMO mode idle-up and settings do nothing.
				if (Option.getMode() != Option.MODE.DEMO) {
					if (renderer.btn_3d_off.is_on(x, y)) {
						Option.idle_up = false;
						Option.save_idle_up = false;
						Option.save(getApplicationContext());
						renderer.btn_3d_off.set_on();
						renderer.btn_3d_on.set_off();
					} else if (renderer.btn_3d_on.is_on(x, y)) {
						Option.idle_up = true;
						Option.save_idle_up = true;
						Option.save(getApplicationContext());
						renderer.btn_3d_off.set_off();
						renderer.btn_3d_on.set_on();
					} else if (renderer.btn_setting.is_on(x, y)) {
						// Cleared here so onResume can tell whether the settings screen flagged a
						// change.
						Option.setting_change = false;
						Intent intent = new Intent(this,
								SettingMenuActivity.class);
						startActivityForResult(intent, 0);
					}
				}
            }
        }

        switch (action) {
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_DOWN: {
                // -1: スティックの割り当てなし
                int dir = this.renderer.onTouch(event.getX(actionIndex), event.getY(actionIndex), -1);
                if (dir != -1)
                    this.eventIdMemory.put(eventId, dir);
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP: {
                // Only pointers that started on a stick release one, and the entry is removed so a
                // reused pointer id starts clean.
                if (this.eventIdMemory.containsKey(eventId)) {
                    this.renderer.onLeave(event.getX(actionIndex), event.getY(actionIndex), this.eventIdMemory.get(eventId));
                    this.eventIdMemory.remove(eventId);
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                // A cancelled gesture ends every pointer, so each held stick is let go.
                for (int dir : this.eventIdMemory.values())
                    this.renderer.onLeave(event.getX(), event.getY(), dir);
                this.eventIdMemory.clear();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int pointerCount = event.getPointerCount();
                // actionIndex and eventId are reused for each pointer. Each tracked pointer keeps
                // the stick chosen at press, even if the finger slides off it.
                for (actionIndex = 0; actionIndex < pointerCount; actionIndex ++) {
                    eventId = event.getPointerId(actionIndex);
                    if (this.eventIdMemory.containsKey(eventId)) {
                        this.renderer.onTouch(event.getX(actionIndex), event.getY(actionIndex), this.eventIdMemory.get(eventId));
                    }
                }
                break;
            }
        }

        return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent ev) {
        // Every generic motion event, such as joystick input, goes to the joypad and is reported
        // as handled.
        Option.joypad.updateInput(ev);
        return true;
    }

	public void finishTimeAttack(int time) {
		// RESULT_FIRST_USER lets the calling activity tell a finished time attack apart from a
		// plain finish, which leaves the default result.
		setResult(RESULT_FIRST_USER);
		
		// insertTime returns -1 when the time does not enter the ranking, so only a ranked time is
		// saved.
		int rank = Option.ta.insertTime(time, Option.ta_level);
		if (rank != -1) {
			Option.save(this);
		}
		finish();
	}
}
