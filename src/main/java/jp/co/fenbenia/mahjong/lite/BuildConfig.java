package jp.co.fenbenia.mahjong.lite;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
