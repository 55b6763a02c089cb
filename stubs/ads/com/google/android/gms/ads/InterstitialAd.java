// Stand-in for the legacy Google Mobile Ads InterstitialAd: loads fail, nothing is ever loaded or shown.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	private AdListener m_listener;

	public InterstitialAd(Context context) {}
	public void setAdUnitId(String id) {}
	public void setAdListener(AdListener listener) { m_listener = listener; }
	public void loadAd(AdRequest request) { AdRequest.fail(m_listener); }
	public boolean isLoaded() { return false; }
	public void show() {}
}
