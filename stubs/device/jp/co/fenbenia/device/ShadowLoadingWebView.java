// Stands in for the device's WebView engine: a page given to loadUrl finishes loading at once
// (Robolectric's WebView never calls its client), so the client hears onPageFinished.
package jp.co.fenbenia.device;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

@Implements(WebView.class)
public class ShadowLoadingWebView extends ShadowWebView {
	@RealObject WebView real;

	@Implementation
	protected void loadUrl(String url) {
		super.loadUrl(url);
		new Handler(Looper.getMainLooper()).post(() -> { if (getWebViewClient() != null) getWebViewClient().onPageFinished(real, url); });
	}
}
