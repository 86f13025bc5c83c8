/*
 * Displays bundled HTML help in a WebView, choosing the Japanese page only when the default locale
 * equals Locale.JAPAN, then enables the WebView's built-in zoom controls.
 */
package com.ralvivio.android.glsample;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.Locale;

public class HelpActivity extends Activity {

	private WebView _webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		
		_webView = (WebView)findViewById(R.id.webView);

		Locale locale = Locale.getDefault();
		// Locale.JAPAN is ja_JP, so Japanese with any other or no country falls back to the
		// English page.
		if (Locale.JAPAN.equals(locale)) {
		    _webView.loadUrl("file:///android_asset/help/help_jpn.htm");
		}
		else {
		    _webView.loadUrl("file:///android_asset/help/help.htm");
		}

		WebSettings settings = _webView.getSettings();
		settings.setBuiltInZoomControls(true);
	}
}
