/*
 * Builds its whole screen from one WebView created in code, with no layout resource, and leaves
 * the view's settings at their defaults.
 */
package com.dj.tools.manager;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the notice page whose address comes in the "url" extra.
 */
public class DJ_Notice extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
