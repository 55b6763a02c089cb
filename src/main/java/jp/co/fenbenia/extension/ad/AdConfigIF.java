package jp.co.fenbenia.extension.ad;

/**
 * The Interface AdConfigIF.
 */
public interface AdConfigIF {

	/** バナー広告ID */
	public static final String ADMOB_BANNER_UNITID = "ca-app-pub-0000000000000000/0000000000";

	/** インタースティシャル（フルスクリーン）広告ID */
	public static final String ADMOB_INTERSTITIAL_UNITID = "ca-app-pub-0000000000000000/1111111111";

	/** 広告テストするときに記載してください。 */
	public static final String ADMOB_TEST_DEVICE_ID = "";
}
