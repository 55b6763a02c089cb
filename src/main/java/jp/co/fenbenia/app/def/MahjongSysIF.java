/*
 * Collects the game's shared constants: scene phase ids, per-phase step and status ids, wait and
 * time-limit values, score and luck bounds, and enums for settings, menus, help pages and record
 * rows. Most enums end with a NUM_OF_ entry whose ordinal equals the number of entries before it,
 * so that ordinal works as a count. The enums with explicit numbers keep negative values for
 * entries outside that count and expose the number through getValue. Primitive and String fields
 * with constant initializers are compile-time constants that get copied into the classes using
 * them, so changing one means recompiling those classes.
 */
package jp.co.fenbenia.app.def;

import jp.co.fenbenia.ios.IOSDefineIF;

/**
 * 定数定義インターフェイス。
 *
 */
public interface MahjongSysIF extends IOSDefineIF {
    long VSNET_VERSION = 537919784L;
    /**
     * This is not a compile-time constant because it calls ordinal(), so it is set when the
     * interface initializes. CONFRULE_DEFAULT has ordinal 12, which is the count of rule switches
     * from CONFRULE_WINEND to CONFRULE_SHEESAN. Inserting or moving a ConfRule entry ahead of
     * CONFRULE_DEFAULT changes this value.
     */
    short NUM_OF_RULETYPE = (short) ConfRule.CONFRULE_DEFAULT.ordinal();
    float GAME_FPS = 30f;

    /**
     * Phase ids run from 0 to 7 without gaps, and NUM_OF_GAMEPHASE equals one past the last id.
     */
    int GPHASE_LOADING = 0;
    int GPHASE_TITLE = 1;
    int GPHASE_VSSTART = 2;
    int GPHASE_VSMAHJONG = 3;
    int GPHASE_VSRESULT = 4;
    int GPHASE_RECORD = 5;
    int GPHASE_CONFIG = 6;
    int GPHASE_RESUME = 7;
    int NUM_OF_GAMEPHASE = 8;

    /**
     * NUM_OF_CONFAPP has ordinal 6, one for each setting listed before it.
     */
    enum ConfApp {
        CONFAPP_LANGUAGE,
        CONFAPP_SEVOL,
        CONFAPP_BGMVOL,
        CONFAPP_SUTETYPE,
        CONFAPP_JONGPAI,
        CONFAPP_JONGTAKU,
        NUM_OF_CONFAPP
    }

    enum ConfPlayer {
        CONFPLAYER_IMAGE,
        NUM_OF_CONFPLAYER
    }

    /**
     * CONFRULE_DEFAULT splits the enum: the twelve entries before it are the switches counted by
     * NUM_OF_RULETYPE, while CONFRULE_KYOKU and CONFRULE_TENSU come after it. NUM_OF_CONFRULE has
     * ordinal 15.
     */
    enum ConfRule {
        CONFRULE_WINEND,
        CONFRULE_EXTRAROUND,
        CONFRULE_AKADORA,
        CONFRULE_KUITAN,
        CONFRULE_3RENKO,
        CONFRULE_RENHO,
        CONFRULE_NAGASI,
        CONFRULE_DAISHARIN,
        CONFRULE_4RENKO,
        CONFRULE_BANIKUJAKU,
        CONFRULE_DAISICHISEI,
        CONFRULE_SHEESAN,
        CONFRULE_DEFAULT,
        CONFRULE_KYOKU,
        CONFRULE_TENSU,
        NUM_OF_CONFRULE
    }

    /**
     * Status values restart at 0 in each GSTAT group, so a status number is only distinct within
     * its own group.
     */
    int GSTAT_LOADIMAGE = 0;
    int GSTAT_LOADSOUND = 1;
    int GSTAT_LOAD3DDATA = 2;
    int GSTAT_LOADETC = 3;
    int GSTAT_LOADUI = 4;

    int GSTAT_KI_INIT = 0;
    int GSTAT_KI_WAIT = 1;
    int GSTAT_KI_RUN = 2;

    int GSTAT_MC_INIT = 0;
    int GSTAT_MC_WAIT = 1;

    int GSTEP_ERROR = -1;

    int GSTEP_LOADINIT = 0;
    int GSTEP_LOADING = 1;
    int GSTEP_LOADEND = 2;

    int GSTEP_TITLEINIT = 10;
    int GSTEP_TITLEFADEIN = 11;
    int GSTEP_TOUCH_SCREEN = 12;
    int GSTEP_TITLERETURN = 13;
    int GSTEP_TITLEMENU = 14;
    int GSTEP_TITLEFADEOUT = 15;

    /**
     * This shares the value 10 with GSTEP_TITLEINIT, and the start steps that follow overlap the
     * title steps in the same way. A step number therefore only identifies a step together with
     * the phase it belongs to.
     */
    int GSTEP_STARTINIT = 10;
    int GSTEP_STARTFADE = 11;
    int GSTEP_SELCHARA = 12;
    int GSTEP_MATCHING = 13;
    int GSTEP_RANKING_DL = 16;
    int GSTEP_RANKING_FAIL = 17;
    int GSTEP_RANKING_INIT = 18;
    int GSTEP_RANKING_VIEW = 19;
    int GSTEP_TITLEPOPUP = 20;
    int GSTEP_NEXTFADE = 17;
    int GSTEP_KAZEDISP = 18;
    int GSTEP_KYOKUINIT = 20;
    int GSTEP_HAIPAI = 21;
    int GSTEP_TUMOCHECK = 22;
    int GSTEP_CHANKANCHECK = 23;
    int GSTEP_NAKIHAIDECIDE = 24;
    int GSTEP_RYUKYOKUCHECK = 25;
    int GSTEP_DOSELECT = 26;
    int GSTEP_SUTESELECT = 28;
    int GSTEP_SUTEDECIDE = 29;
    int GSTEP_SUTESYNC = 30;
    int GSTEP_KANSELECT = 31;
    int GSTEP_KANDECIDE = 32;
    int GSTEP_NAKICHECK = 33;
    int GSTEP_NAKISELECT = 34;
    int GSTEP_NAKIDECIDE = 35;
    int GSTEP_NAKIHAISELECT = 36;
    int GSTEP_DORAMEKURI = 37;
    int GSTEP_MESSAGE = 38;
    int GSTEP_DEMO = 39;
    int GSTEP_RYUKYOKU = 50;
    int GSTEP_RYUKYOKUDISP = 51;
    int GSTEP_TENPAINOTEN = 52;
    int GSTEP_TENPAIDISP = 53;
    int GSTEP_CALCDISP = 65;
    int GSTEP_CALCRESULT = 66;
    int GSTEP_NEXTGAME = 70;
    int GSTEP_TOTAL = 72;
    int GSTEP_ENDFADE = 73;
    /**
     * Its value of 71 sits between GSTEP_NEXTGAME and GSTEP_TOTAL, even though it is declared
     * after both.
     */
    int GSTEP_GAMEENDEFF = 71;
    int GSTEP_CHECKNEXTVS = 80;
    int GSTEP_NEXTVSSYNC = 81;

    int GSTEP_VSINFO = 95;
    int GSTEP_PAUSE = 94;
    int GSTEP_HELP = 96;
    int GSTEP_CAMERA = 97;
    int GSTEP_CAMERACANCEL = 98;
    int GSTEP_FADEEXIT = 99;

    int GSTEP_RECORDINIT = 100;
    int GSTEP_RECORDFADE = 101;
    int GSTEP_RECORDDISP = 102;

    int GSTEP_CONFIGINIT = 110;
    int GSTEP_CONFIGFADE = 111;
    int GSTEP_CONFIG = 112;

    int GSTEP_RESUMEINIT = 120;
    int GSTEP_RESUMEEXEC = 121;
    int GSTEP_RESUMEEND = 122;

    /**
     * Stepping by 25 from FADE_MIN reaches 250 after ten steps. The eleventh step gives 275, which
     * is past FADE_MAX, so a full fade overshoots 255 unless the result is limited to it.
     */
    short FADE_VAL = 25;
    short FADE_MAX = 255;
    short FADE_MIN = 0;

    enum Choice {
        CHOICE_YES,
        CHOICE_NO,
        NUM_OF_YESNO
    }

    enum CharaSel {
        CHARASEL_BACK,
        CHARASEL_DECIDE
    }

    enum Gender {
        GENDER_MALE,
        GENDER_FEMALE,
        NUM_OF_GENDER
    }

    float WAIT_KAZEDISP = 3f;
    float WAIT_DEMO = 1f;
    float WAIT_DEMOSTART = 15f;
    float WAIT_DEMOEND = 15f;
    float WAIT_PING = 5f;
    float WAIT_KYOKUINIT = 0.2f;
    float WAIT_MESSAGE = 2f;

    float FWAIT_KYOKUSTART = 45f;
    float FWAIT_COMWAITMAX = 30f;
    float FWAIT_HORADEMO = 45f;
    float FWAIT_REECHIDEMO = 30f;
    float FWAIT_NAKIDEMO = 30f;
    float FWAIT_HORAFADE = 30f;
    float FWAIT_CALCSTEP = 60f;
    float FWAIT_DORADISP = 45f;
    float FWAIT_TENPAIDISP = 12f;
    float FWAIT_YAKUSTEP = 6f;
    float FWAIT_RYUKYOKU = 60f;
    float FWAIT_RYUKYOKUFADE = 60f;
    float FWAIT_NAKISWITCH = 45f;

    int GSTAT_NAKI_DO = 0;
    int GSTAT_NAKI_SYNC1 = 1;
    int GSTAT_NAKI_SYNC2 = 2;
    int GSTAT_NAKI_SYNCEND = 3;

    /**
     * Here the on entry comes first, so NAKI_ON has ordinal 0 while CONF_ON in ConfSwitch has
     * ordinal 1. Ordinals of the two enums cannot be used interchangeably.
     */
    enum NakiSwitch {
        NAKI_ON,
        NAKI_OFF,
        NUM_OF_NAKICONF
    }

    int GSTAT_SCOREDISP = 0;
    int GSTAT_NEXTKYOKU = 1;

    int GSTAT_VSINFO_FADEIN = 0;
    int GSTAT_VSINFO_FADEOUT = 1;

    int GSTAT_NEXTVS_SYNC1 = 0;
    int GSTAT_NEXTVS_SYNC2 = 1;
    int GSTAT_NEXTVS_SYNCEND = 2;

    int GSTAT_NEXTGAME_SYNC1 = 0;
    int GSTAT_NEXTGAME_SYNC2 = 1;
    int GSTAT_NEXTGAME_SYNCEND = 2;

    int GSTAT_KAZE_INIT = 0;
    int GSTAT_KAZE_DISP = 1;

    int GSTAT_NAKISELECT_ACT_ON = 0;
    int GSTAT_NAKISELECT_ACT_OFF = 1;

    int LOADERROR_NONE = 0;
    int LOADERROR_IMAGE = 1;
    int LOADERROR_SOUND = 2;
    int LOADERROR_3DDATA = 3;
    int LOADERROR_DATA = 4;

    /**
     * The entries with negative values come ahead of the three modes numbered 0 to 2, which are
     * the ones NUM_OF_VSMODE counts with its value of 3.
     */
    enum VSMode {
        VSMODE_WEBTO(-7),
        VSMODE_HELP(-6),
        VSMODE_BACK(-5),
        VSMODE_DECIDE(-4),
        VSMODE_WAIT(-3),
        VSMODE_SELECT(-2),

        VSMODE_NONE(-1),
        VSMODE_NORMAL(0),
        VSMODE_NAGOMI(1),
        VSMODE_WIFI(2),
        NUM_OF_VSMODE(3);

        private int value;

        VSMode(int val) {
            value = val;
        }

        /**
         * Returns the number given in the declaration, not the ordinal: VSMODE_NORMAL returns 0
         * although its ordinal is 7.
         */
        public int getValue() {
            return value;
        }
    }

    float TIMELIMIT_ALERT = 3f;
    float TIMELIMIT_TOTAL = 10f;
    float TIMELIMIT_CHAT = 2f;
    float TIMELIMIT_NOP = 270f;
    float TIMELIMIT_NOP_AGREE = 30f;
    float TIMELIMIT_RYUKYOKU = 10f;
    float TIMELIMIT_VSTURN = 10f;
    float TIMELIMIT_REMATCH = 10f;
    float TIMELIMIT_NEXTGAME = 10f;
    float TIMELIMIT_HORA = 15f;

    //ゲーム中のテンスー
    int DEF_TENSU = 25000;
    /**
     * The default of 25000 lies halfway between MIN_TENSU and MAX_TENSU. Five steps of 5000 from
     * it reach 50000, and three reach 10000.
     */
    int MAX_TENSU = 50000;
    int MIN_TENSU = 10000;

    /**
     * Because this is compile-time true, any branch on it is fixed when the using class is
     * compiled.
     */
    boolean IS_PROMOTION_ONLINE = true;

    /**
     * In ordinal order 0 to 3 the adjustments are -5000, -1000, +1000 and +5000. For example,
     * 25000 with CONFTEN_PLUS_5000 and then CONFTEN_MINUS_1000 gives 29000.
     */
    enum Conften {
        CONFTEN_MINUS_5000,
        CONFTEN_MINUS_1000,
        CONFTEN_PLUS_1000,
        CONFTEN_PLUS_5000,
        NUM_OF_CONFTENSU
    }

    //局初期化ステップ
    enum Kyokuinit {
        /**
         * Ordinals run from 0 to 9 in declaration order, and NUM_OF_KYOKUINITSTEP is 10.
         */
        KYOKUINIT_INIT,
        KYOKUINIT_NETSYNC,
        KYOKUINIT_HAIPAI1,
        KYOKUINIT_HAIPAI2,
        KYOKUINIT_HAIPAI3,
        KYOKUINIT_HAIPAI4,
        KYOKUINIT_RIIHAI,
        KYOKUINIT_OHHAI,
        KYOKUINIT_OHHAIMEKURI,
        KYOKUINIT_START,
        NUM_OF_KYOKUINITSTEP
    }

    /**
     * The win steps 60 to 64 fill the gap between GSTEP_TENPAIDISP (53) and GSTEP_CALCDISP (65),
     * even though they are declared down here.
     */
    int GSTEP_HORA = 60;
    int GSTEP_DORADISP = 61;
    int GSTEP_HORAHAIDISP = 62;
    int GSTEP_YAKUDISP = 63;
    int GSTEP_YAKUDISPEND = 64;
    enum JongpaiColor {
        JONGPAI_YELLOW,
        JONGPAI_GREEN,
        NUM_OF_JONGPAITYPE
    }

    enum JongtakuColor {
        JONGTAKU_GREEN,
        JONGTAKU_BLUE,
        JONGTAKU_RED,
        NUM_OF_JONGTAKUTYPE
    }

    //PING計測リトライ回数
    short PING_RETRY = 6;

    //運力最大、最小
    short MAX_LUCK = 100;
    short MIN_LUCK = 0;
    //運力アクション待機時間
    short ACT_LUCK = 60;


    //DEMO種別
    enum DemoType {
        DEMO_NONE,
        DEMO_REECHI,
        DEMO_NAKI,
        DEMO_RON,
        DEMO_HORA,

        NUM_OF_DEMO
    }


    //カメラ移動のリミット（タッチ領域）
    short CAMERA_LIMIT_LEN = 110;

    //設定スイッチ
    enum ConfSwitch {
        /**
         * CONF_OFF has ordinal 0 and CONF_ON has ordinal 1, so an ordinal reads as 0 for off and 1
         * for on.
         */
        CONF_OFF,
        CONF_ON,
        NUM_OF_ONOFF
    }

    //言語種別
    enum LanguageType {
        LANGUAGE_JAPANEASE,
        LANGUAGE_ENGLISH,

        NUM_OF_LANGUAGE
    }

    //捨て方種別
    enum SuteType {
        SUTETYPE_DOUBLE,
        SUTETYPE_RELEASE,

        NUM_OF_SUTETYPE
    }

    //ヘルプ用のページ
    enum HelpPage {
        HELPPAGE_INFO,
        HELPPAGE_PLAY,
        HELPPAGE_RULE,
        HELPPAGE_YAKU1,
        HELPPAGE_YAKU2,
        HELPPAGE_MEMO,

        NUM_OF_HELPPAGE
    }

    //戦績の行
    enum RecRow {
        /**
         * NUM_OF_RECROWS has ordinal 29: five placement rows, fourteen per-hand rows and ten
         * opponent rows, the caption included.
         */
        RECROW_GAMES,
        RECROW_1ST,
        RECROW_2ND,
        RECROW_3RD,
        RECROW_4TH,

        RECROW_KYOKU,
        RECROW_ATARI,
        RECROW_JIKAHORA,
        RECROW_HORA_RATE,
        RECROW_TUMO_RATE,
        RECROW_1TUMO_RATE,
        RECROW_1RON_RATE,
        RECROW_SUTE_AVE,
        RECROW_TENSU_AVE,
        RECROW_TENSU_MAX,
        RECROW_PAY_AVE,
        RECROW_PAY_MIN,
        RECROW_RYUKYOKU,
        RECROW_TENPAI_RATE,

        RECROW_VS_COM_CAPTION,
        RECROW_VS_COM1,
        RECROW_VS_COM2,
        RECROW_VS_COM3,
        RECROW_VS_COM4,
        RECROW_VS_COM5,
        RECROW_VS_COM6,
        RECROW_VS_COM7,
        RECROW_VS_COM8,
        RECROW_VS_COM9,

        NUM_OF_RECROWS
    }

    //AdMobコード
    String ADMOB_BANNER_CODE = "ca-app-pub-0000000000000000/0000000000";
    String ADMOB_INTERSTITIAL_CODE = "ca-app-pub-0000000000000000/1111111111";

    //ﾅｺﾞﾐｵﾝﾗｲﾝのﾊﾟｯｹｰｼﾞ名
    String NAGOMI_ONLINE_PACKAGENAME = "jp.co.fenbenia.nagomionline";

    //アンロック管理
    short UNLOCK_FLAGBUFFS = 4;

    //アンロック対象
    enum UnlockExe {
        UNLOCK_REDTABLE,
    }

    //メインメニュー
    enum TitleMenu {
        TMENU_BANNER(-7),
        TMENU_WEBTO(-6),
        TMENU_HELP(-5),
        TMENU_DECIDE(-4),
        TMENU_WAIT(-3),
        TMENU_SELECT(-2),
        TMENU_NONE(-1),
        TMENU_START(0),
        TMENU_CONTINUE(1),
        TMENU_RECORD(2),
        TMENU_CONFIG(3),

        /**
         * The value 4 counts only the entries from TMENU_START to TMENU_CONFIG; the negative
         * entries are left out.
         */
        NUM_OF_TMENU(4);

        private int value;
        TitleMenu(int val) {
            value = val;
        }

        public int getValue() {
            // Returns the declared number, so TMENU_START gives 0 even though its ordinal is 7.
            return value;
        }

        public void next(int i) {

        }
    }

    //運の種別
    enum LuckType {
        LUCK_WAN,
        LUCK_PIN,
        LUCK_SOU,
        LUCK_JIHAI,
        LUCK_YAO,
        LUCK_TENPAI,
        LUCK_DORA,
        NUM_OF_LUCKTYPE
    }

    //コンフィグのページ
    enum ConfPage {
        CONFPAGE_APP,
        CONFPAGE_PLAYER,
        CONFPAGE_RULE,
        NUM_OF_CONFPAGE
    }

    enum PopUpMenu {
        /**
         * POPUPMENU_EXIT and POPUPMENU_GO are the only entries with values of 0 or more, which
         * matches NUM_OF_POPUPMENU's value of 2.
         */
        POPUPMENU_DECIDE(-3),
        POPUPMENU_WAIT(-2),
        POPUPMENU_NONE(-1),
        POPUPMENU_EXIT(0),
        POPUPMENU_GO(1),
        NUM_OF_POPUPMENU(2);

        private int value;

        PopUpMenu(int val) {
            value = val;
        }

        public int getValue() {
            return value;
        }
    }

    //SystemAction
    enum SystemAction {
        /**
         * Values 0 to 7 run from SYSACTION_PAUSE to SYSACTION_NAKI_OFF, and NUM_OF_SYSACTION is 8.
         * The five negative entries fall outside that count.
         */
        SYSACTION_CAMERAEND(-5),
        SYSACTION_CAMERA(-4),
        SYSACTION_DECIDE(-3),
        SYSACTION_BLINK(-2),
        SYSACTION_NONE(-1),
        SYSACTION_PAUSE(0),
        SYSACTION_PLAY(1),
        SYSACTION_HELP(2),
        SYSACTION_EXIT(3),
        SYSACTION_VSINFO(4),
        SYSACTION_BACK(5),
        SYSACTION_NAKI_ON(6),
        SYSACTION_NAKI_OFF(7),

        NUM_OF_SYSACTION(8);

        private int value;

        SystemAction(int val) {
            value = val;
        }

        public int getValue() {
            // Returns the declared number rather than the ordinal: SYSACTION_PAUSE gives 0
            // although its ordinal is 5.
            return value;
        }
    }
}
