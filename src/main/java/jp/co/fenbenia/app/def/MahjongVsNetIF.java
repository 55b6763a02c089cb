/*
 * Constants shared across the VS multi-net code: an avatar sentinel, a rule sentinel, nickname
 * byte and character limits, and a buffer length.
 */
package jp.co.fenbenia.app.def;

/**
 * VSマルチネットで使用する定数定義。
 */
public interface MahjongVsNetIF {
    //プレイヤーアバター種類
    short AVATAR_NONE = 0;

    long RULE_NONE = 0xFFFFFFFF;
    //ニックネームのバイト数
    short NICKNAME_BYTES = 24;
    //ニックネームの文字数（最大、最小）
    short NICKNAME_MAX = 8;
    short NICKNAME_MIN = 4;


    //バッファ長
    short MAX_BUFFER_LENGTH = 100;
}
