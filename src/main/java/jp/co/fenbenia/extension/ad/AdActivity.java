package jp.co.fenbenia.extension.ad;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import jp.co.fenbenia.foundation.Util;

/**
 * The Class AdActivity.
 */
public class AdActivity extends Activity implements AdConfigIF {

	/** The Constant BANNERAD_WIDTH. */
	public static final float BANNERAD_WIDTH = 320.0f;

	/** The Constant BANNERAD_HEIGHT. */
	public static final float BANNERAD_HEIGHT = 50.0f;

	/** The handler ad. */
	protected Handler handlerAd = null;

	/** The is suspend ad. */
	protected boolean isSuspendAd = false;

	/** The is start ad. */
	protected boolean isStartAd = false;

	/** The is start banner ad. */
	protected boolean isStartBannerAd = false;

	/** The view banner ad. */
	protected AdView viewBannerAd = null;

	/** The layout banner ad. */
	protected RelativeLayout layoutBannerAd = null;

	/** The layout banner ad param. */
	protected RelativeLayout.LayoutParams layoutBannerAdParam = null;

	/** The is start full ad. */
	protected boolean isStartFullAd = false;

	/** The interstitial ad. */
	protected InterstitialAd interstitialAd = null;

	/**
	 * Checks if is start ad.
	 * 
	 * @return true, if is start ad
	 */
	public boolean isStartAd() {
		// Only startAd and stopAd change this, and both do it inside a runnable posted to
		// handlerAd.
		return this.isStartAd;
	}

	/**
	 * Checks if is start banner ad.
	 * 
	 * @return true, if is start banner ad
	 */
	public boolean isStartBannerAd() {
		// Both flags must be set, so a banner is never reported started while ads overall are off.
		return this.isStartBannerAd && this.isStartAd;
	}

	/**
	 * Checks if is start full ad.
	 * 
	 * @return true, if is start full ad
	 */
	public boolean isStartFullAd() {
		return this.isStartFullAd;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	/**
	 * Inits the ad.
	 * 
	 * @param handlerAd
	 *            すべての広告スレッドのイベントを登録しておくVIEWスレッドのhandler
	 */
	public void initAd(Handler handlerAd) {
		// startAd, stopAd and startFullAd do nothing until this handler is set; all their work
		// runs on its thread.
		this.handlerAd = handlerAd;
	}

	// ********************************************************
	// バナー広告まわり
	/**
	 * Adds the banner ad.
	 * 
	 * @param layoutBannerAd
	 *            登録するレイアウト
	 * @param layoutBannerAdParam
	 *            バナー広告の表示位置を指定
	 */
	protected void addBannerAd(RelativeLayout layoutBannerAd,
			RelativeLayout.LayoutParams layoutBannerAdParam) {

		this.layoutBannerAd = layoutBannerAd;
		this.layoutBannerAdParam = layoutBannerAdParam;
	}

	/**
	 * Adds the banner ad.
	 * 
	 * @param layoutBannerAd
	 *            登録するレイアウト
	 */
	protected void addBannerAd(RelativeLayout layoutBannerAd) {

		// A null param makes showBannerAd build a bottom-centred WRAP_CONTENT layout.
		addBannerAd(layoutBannerAd, null);
	}

	/**
	 * バナー広告を表示する (AdMob).
	 */
	protected void showBannerAd() {

		if (layoutBannerAd != null) {
			// The view is reused across calls; hideBannerAd destroys and nulls it, so the next
			// show builds a fresh one.
			if (viewBannerAd == null) {
				// create the view.
				viewBannerAd = new AdView(this);
				// set the ad unit ID.
				viewBannerAd.setAdUnitId(ADMOB_BANNER_UNITID);
				viewBannerAd.setAdSize(AdSize.BANNER);
			}

			if (layoutBannerAdParam == null) {
				layoutBannerAdParam = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);

				// Position the banner ad
				layoutBannerAdParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				layoutBannerAdParam
						.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			}
			// Adding a view that already has a parent throws, so an attached banner is only
			// reloaded.
			if (viewBannerAd.getParent() == null) {
				layoutBannerAd.addView(viewBannerAd, layoutBannerAdParam);
			}

			// リスナーの登録
			viewBannerAd.setAdListener(new AdListener() {

				public void onAdLoaded() {
					// 広告受信完了
					Util.log("viewBannerAd:onAdLoaded");
					// Copies isStartAd, so a load finishing after stopAd does not mark the banner
					// as started.
					isStartBannerAd = isStartAd;
				}

				public void onAdFailedToLoad(int errorCode) {
					// 広告受信失敗
					Util.log("viewBannerAd:onAdFailedToLoad:" + errorCode);
					// Any failure leaves the banner unstarted until a later load succeeds.
					isStartBannerAd = false;
					switch (errorCode) {
					case AdRequest.ERROR_CODE_INTERNAL_ERROR:
						break;
					case AdRequest.ERROR_CODE_INVALID_REQUEST:
						break;
					case AdRequest.ERROR_CODE_NETWORK_ERROR:
						break;
					case AdRequest.ERROR_CODE_NO_FILL:
						break;
					}
				}

				public void onAdOpened() {
					// ブラウザ起動による、オーバーレイ表示
					Util.log("viewBannerAd:onAdOpened");
				}

				public void onAdClosed() {
					// オーバーレイを閉じる
					Util.log("viewBannerAd:onAdClosed");
				}

				public void onAdLeftApplication() {

					Util.log("viewBannerAd:onAdLeftApplication");
				}
			});

			// 広告リクエスト
			AdRequest.Builder reqBuilder = new AdRequest.Builder();
			// Test devices, the emulator included, are registered only when ADMOB_TEST_DEVICE_ID
			// has text.
			if (ADMOB_TEST_DEVICE_ID.length() > 0) {
				reqBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
				reqBuilder.addTestDevice(ADMOB_TEST_DEVICE_ID);
			}
			AdRequest adRequest = reqBuilder.build();
			viewBannerAd.loadAd(adRequest);
		}
		return;
	}

	/**
	 * バナー広告を非表示にする（停止）.
	 */
	protected void hideBannerAd() {
		if (viewBannerAd != null) {
			RelativeLayout rlayout = (RelativeLayout) viewBannerAd.getParent();
			// Only an attached view is destroyed; a detached one stays in viewBannerAd for reuse.
			if (rlayout != null) {
				rlayout.removeView(viewBannerAd);
				viewBannerAd.destroy();
				viewBannerAd = null;
			}
		}
	}

	// ********************************************************
	// フルスクリーン広告まわり
	/**
	 * Load full ad.
	 */
	protected void loadFullAd() {
		// The interstitial is created once and reused for every later load.
		if (interstitialAd == null) {
			// Create an interstitial ad.
			interstitialAd = new InterstitialAd(this);

			// Add your ad unit ID here.
			interstitialAd.setAdUnitId(ADMOB_INTERSTITIAL_UNITID);
		}

		// リスナーの登録
		interstitialAd.setAdListener(new AdListener() {

			public void onAdLoaded() {
				// 広告受信完了
				Util.log("interstitialAd:onAdLoaded");
				isStartFullAd = true;
			}

			public void onAdFailedToLoad(int errorCode) {
				// 広告受信失敗
				Util.log("interstitialAd:onAdFailedToLoad:" + errorCode);
				isStartFullAd = false;

				switch (errorCode) {
				case AdRequest.ERROR_CODE_INTERNAL_ERROR:
					break;
				case AdRequest.ERROR_CODE_INVALID_REQUEST:
					break;
				case AdRequest.ERROR_CODE_NETWORK_ERROR:
					break;
				case AdRequest.ERROR_CODE_NO_FILL:
					break;
				}
			}

			public void onAdOpened() {

				// ブラウザ起動による、オーバーレイ表示
				Util.log("interstitialAd:onAdOpened");
			}

			public void onAdClosed() {
				// オーバーレイを閉じる

				Util.log("interstitialAd:onAdClosed");
				// Cleared on close, so startFullAd will load the next interstitial.
				isStartFullAd = false;
			}

			public void onAdLeftApplication() {

				Util.log("interstitialAd:onAdLeftApplication");
				isStartFullAd = false;
			}
		});

		// 広告リクエスト
		AdRequest.Builder reqBuilder = new AdRequest.Builder();
		if (ADMOB_TEST_DEVICE_ID.length() > 0) {
			reqBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
			reqBuilder.addTestDevice(ADMOB_TEST_DEVICE_ID);
		}
		AdRequest adRequest = reqBuilder.build();
		interstitialAd.loadAd(adRequest);
	}

	/**
	 * フルスクリーン広告を表示する (AdMob).
	 * 
	 * @return true, if successful
	 */
	public boolean showFullAd() {
		// Returns false until a load completes; after the ad is closed or left, startFullAd must
		// run again.
		if (isStartFullAd == false) {
			return false;
		}

		handlerAd.post(new Runnable() {
			public void run() {
				// Checked on the handler thread because the state may change before the post runs.
				if (interstitialAd.isLoaded()) {
					interstitialAd.show();
				}
			}
		});
		return true;

	}

	/**
	 * フルスクリーン広告処理を開始する.
	 */
	public void startFullAd() {
		if (handlerAd != null) {
			// No new load while one is ready; only onAdLoaded sets this true.
			if (isStartFullAd == false) {
				handlerAd.post(new Runnable() {
					public void run() {
						isStartFullAd = false;
						loadFullAd();
					}
				});
			}
		}
	}

	// ********************************************************
	// 全体広告
	/**
	 * 広告処理を開始する.
	 */
	public void startAd() {
		if (handlerAd != null) {
			// Ignored once ads are running.
			if (isStartAd == false) {
				handlerAd.post(new Runnable() {
					public void run() {
						// The banner stays unstarted until onAdLoaded reports a fill.
						isStartBannerAd = false;
						isStartAd = true;
						showBannerAd();
					}
				});
			}
		}
	}

	/**
	 * 広告処理を停止する（バナーのみ）.
	 */
	public void stopAd() {
		if (handlerAd != null) {
			// Unlike startAd, this posts even when ads are not running.
			handlerAd.post(new Runnable() {
				public void run() {
					hideBannerAd();
					isStartBannerAd = false;
					isStartAd = false;
				}
			});
		}
	}

	/**
	 * Suspend ad.
	 */
	public void suspendAd() {
		if (isSuspendAd == false) {
			// Records whether ads were running, so resumeAd restarts only those; a second suspend
			// keeps the first record.
			isSuspendAd = isStartAd;
			stopAd();
		}
	}

	/**
	 * Resume ad.
	 */
	public void resumeAd() {
		// Nothing restarts unless suspendAd found ads running.
		if (isSuspendAd) {
			isSuspendAd = false;
			startAd();
		}
	}

	@Override
	protected void onDestroy() {

		// The banner is destroyed here as well, since hideBannerAd runs only through stopAd.
		if (viewBannerAd != null) {
			// Call the destroy method here.
			viewBannerAd.destroy();
			viewBannerAd = null;
		}

		if (interstitialAd != null) {
			interstitialAd = null;
		}

		super.onDestroy();
	}

}
