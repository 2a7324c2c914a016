/*
 * Wraps a WebView loading the given URL in an untitled AlertDialog with a single Close button.
 * Loading starts in the constructor, before show is called.
 */
package com.bralazo.ladyscalender.ui.settings.views;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import kotlin.jvm.internal.Intrinsics;

import com.bralazo.ladyscalender.R;

public final class WebViewDialog {
	private final AlertDialog dialog;

	public WebViewDialog(Context context, String url) {
		Intrinsics.checkParameterIsNotNull(context, "context");
		Intrinsics.checkParameterIsNotNull(url, "url");
		WebView webView = new WebView(context);
		webView.loadUrl(url);
		// The Close button's null listener means pressing it only dismisses the dialog.
		this.dialog = (new AlertDialog.Builder(context)).setPositiveButton((CharSequence)context.getString(R.string.app_close), (DialogInterface.OnClickListener)null).setView((View)webView).create();
	}

	public final void show() {
		this.dialog.show();
	}
}
