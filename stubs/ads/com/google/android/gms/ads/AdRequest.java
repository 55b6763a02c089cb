// Stand-in for the legacy Google Mobile Ads AdRequest: the ad server cannot be reached, every load fails.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class AdRequest {
	public static final String DEVICE_ID_EMULATOR = "B3EEABB8EE11C2BE770B684D95219ECB";
	public static final int ERROR_CODE_INTERNAL_ERROR = 0;
	public static final int ERROR_CODE_INVALID_REQUEST = 1;
	public static final int ERROR_CODE_NETWORK_ERROR = 2;
	public static final int ERROR_CODE_NO_FILL = 3;

	public static class Builder {
		public Builder addTestDevice(String id) { return this; }
		public AdRequest build() { return new AdRequest(); }
	}

	// 通信できないので、読み込みは失敗としてメインスレッドで通知する
	static void fail(final AdListener listener) {
		if (listener != null) {
			new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailedToLoad(ERROR_CODE_NETWORK_ERROR));
		}
	}
}
