/*
 * Base activity that picks one of three layouts from the display width and then adds a single
 * banner ad. The banner's size and ad unit come from the container R.id.adViewLayout. A subclass
 * calls the three-id setContentView during creation. The ad is built only after the window first
 * gains focus, because only then does that container report a real width and height. The created
 * AdView is kept in _adView, which also follows the activity's pause, resume and destroy calls.
 */
package com.ralvivio.android.glsample;

import android.app.Activity;
import android.graphics.Point;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdViewActivity extends Activity {
	
	//定数
	static final int ID_ADVIEW = 10000 + 1111;
	
	//AdMob関係
	private InterstitialAd	_interstital;
	/**
	 * Stays null until the first focus gain builds the banner, so every lifecycle method checks it
	 * before use.
	 */
	protected AdView		_adView = null;

	// AdView
	protected void onPause() {
		// Pauses the ad's activity while the activity is in the background, before the framework
		// pause runs.
		if ( _adView != null ) {
			_adView.pause();
		}
		super.onPause();
	}

	protected void onResume() {
		super.onResume();
		// Resumed only after super.onResume so the ad restarts on a resumed activity.
		if ( _adView != null ) {
			_adView.resume();
		}
	}

	protected void onDestroy() {
		// Releases the ad before the activity is torn down; the view stays attached to its
		// container.
		if ( _adView != null ) {
			_adView.destroy();
		}
		super.onDestroy();
	}
	
	/**
	 * 画面の幅によって3種類のレイアウトから1つを選択して設定
	 */
	public void setContentView(int normal_id, int full_id, int big_id) {
		Display display = getWindowManager().getDefaultDisplay();
		float work = 0;
		// Display.getSize exists only from HONEYCOMB_MR2 on, so older systems use the deprecated
		// getWidth.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			Point size = new Point();
			display.getSize(size);
			work = size.x;
		} else {
			work = display.getWidth();  // deprecated
		}
		// Thresholds use the standard banner widths, 728 and 468 dp, converted to pixels for this
		// screen. For example, at density 2 a 1080 px display is not above 1456 but is at least
		// 936, so full_id is used. Note that the big case needs a strictly wider screen and a
		// tablet user agent.
		if((work > AdSize.LEADERBOARD.getWidthInPixels(this)) && (checkTablet())) {
			Log.v("test", "ビッグ用レイアウト");
			setContentView(big_id);
		} else if(work >= AdSize.FULL_BANNER.getWidthInPixels(this)) {
			Log.v("test", "フル用レイアウト");
			setContentView(full_id);
		} else {
			Log.v("test", "通常レイアウト");
			setContentView(normal_id);
		}
	}
	
	/*
	 * Activityの構築が終わったら呼ばれます。
	 * ビューのサイズが判明するので正しくAD-VIEWを作成することが
	 * できます。
	 */
    public void onWindowFocusChanged( boolean hasFocus ) {
    	super.onWindowFocusChanged(hasFocus);
    	// Runs once, because after the first build _adView is non-null; later focus changes are
    	// ignored.
    	if(hasFocus && (_adView == null) ) {
    		createAdView();
    	}
    }
	
	/**
	 * AdViewの生成
	 */
	private void createAdView() {
		// AdViewパラメータ
		LinearLayout topLayer = (LinearLayout)findViewById(R.id.adViewLayout);
		// Without the container in the current layout, no ad is created and _adView stays null, so
		// the next focus gain tries again.
		if(topLayer != null) {
			AdSize adsize = calAdSize(topLayer);
			String adid = "YOUR_BANNER_AD_UNIT_ID"; //ノーマルバナー
			// The ad unit id follows the size chosen by calAdSize: a leaderboard id, a full banner
			// id, or the normal banner id.
			if(adsize == AdSize.LEADERBOARD) {
				Log.v("test", "ビッグバナー");
				adid = "YOUR_LEADERBOARD_AD_UNIT_ID";   //ビッグバナー
			} else if(adsize == AdSize.FULL_BANNER) {
				Log.v("test", "フルバナー");
				adid = "YOUR_FULL_BANNER_AD_UNIT_ID";   //フルバナー
			} else {
				Log.v("test", "通常バナー");
			}

			// AdViewの作成
			_adView = new AdView(this);
			_adView.setAdUnitId(adid);
			_adView.setAdSize(adsize);
			_adView.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					Log.v("test", "AdView : onAdLoaded");
				}
				
				@Override
				public void onAdFailedToLoad(int errorCode) {
					Log.v("test", "AdView : onAdFailedToLoad");
				}
				
				@Override
				public void onAdOpened() {
					Log.v("test", "AdView : onAdOpened");
				}
				
				@Override
				public void onAdClosed() {
					Log.v("test", "AdView : onAdClosed");
				}
				
				@Override
				public void onAdLeftApplication() {
					Log.v("test", "AdView : onAdLeftApplication");
				}
			});
			// The view is attached before loadAd so the request runs for a view that is already in
			// the layout.
			topLayer.addView(_adView);
			
			// 広告情報をセット
			AdRequest adRequest = new AdRequest.Builder().build();
			_adView.loadAd(adRequest);
		}
	}
	
	/**
	 * AdViewの適切なサイズ取得
	 */
	public AdSize calAdSize(LinearLayout topLayer) {
		// Both the width and the height of the container count. A container that is wide enough
		// but shorter than 90 dp gets at most a full banner, and one shorter than 60 dp gets a
		// plain banner.
		int work_width	= topLayer.getWidth();
		int work_height	= topLayer.getHeight();
		int big_width	= AdSize.LEADERBOARD.getWidthInPixels(this);
		int big_height	= AdSize.LEADERBOARD.getHeightInPixels(this);
		int full_width	= AdSize.FULL_BANNER.getWidthInPixels(this);
		int full_height	= AdSize.FULL_BANNER.getHeightInPixels(this);
		int normal_width = AdSize.BANNER.getWidthInPixels(this);
		int normal_height= AdSize.BANNER.getHeightInPixels(this);

		Log.v("test", "レイアウトサイズ : (" + work_width + "," + work_height + ")");
		Log.v("test", "ビッグバナーサイズ : (" + big_width + "," + big_height + ")");
		Log.v("test", "フルバナーサイズ : (" + full_width + "," + full_height + ")");
		Log.v("test", "通常バナーサイズ : (" + normal_width + "," + normal_height + ")");
		
		//使用するバナーを決定
		if(	(work_width >= big_width) &&
			(work_height >= big_height) &&
			checkTablet() ) {
			//ビッグバナー判断
			return AdSize.LEADERBOARD;
		} else if(	(work_width >= full_width) &&
				(work_height >= full_height) ) {
			//フルバナー判断
			return AdSize.FULL_BANNER;
		} else {
			//ノーマルバナー
			return AdSize.BANNER;
		}
	}
	
	/**
	 * Builds a throwaway WebView on each call just to read the default user agent, so every call
	 * does UI-thread work. A tablet means the string has "Android" after its first character and
	 * no "Mobile" anywhere.
	 */
	private boolean checkTablet() {
		boolean fTablet = false;
		// UserAgentから判断
        WebView wv = new WebView(this);
        String ua = wv.getSettings().getUserAgentString();
        if (ua.indexOf("Android")>0) {
        	// Androidなのは確実
            if (ua.indexOf("Mobile")==-1) {
                // Mobileがないのでタブレット
            	Log.v("test", "タブレット");
            	fTablet = true;
            } else if (ua.indexOf("Mobile")>0) {
                // Mobileがあるので携帯端末
            	Log.v("test", "携帯電話");
            } else {
            	Log.v("test", "Androidの何か");
            }
        } else {
        	Log.v("test", "その他機種");
        }
        return fTablet;
	}

	protected void initInterstial() {
	}

	protected void dispInterstitial() {
	}
}
