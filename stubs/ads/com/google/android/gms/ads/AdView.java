// Stand-in for the Google Mobile Ads banner view: an empty view whose loads fail (no ad is ever shown).
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	private AdListener m_listener;

	public AdView(Context context) { super(context); }
	public void setAdUnitId(String id) {}
	public void setAdSize(AdSize size) {}
	public void setAdListener(AdListener listener) { m_listener = listener; }
	public void loadAd(AdRequest request) { AdRequest.fail(m_listener); }
	public void destroy() {}
}
