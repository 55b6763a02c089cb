/*
 * Implements a mahjong rules engine and its game-flow helpers as static methods that all work on
 * one APP_APPDATA object: tile-id arithmetic and two-word tile bitsets, sound control through the
 * app's SoundPool and MediaPlayer, hand analysis and scoring, computer-player decisions, and
 * framing and syncing of versus commands. Hand analysis runs in a fixed order: BunruiTehai tallies
 * a player's tiles into ap.m_htemp and the player's plbits, then CheckHora splits the concealed
 * counts into a pair plus sets, or seven pairs or thirteen orphans, and calls CheckYaku on each
 * split, keeping the best score in the player's fu/fan fields. CheckKeisiki, CheckNaki and
 * CheckTumo wrap this by adding or removing one tile count in m_htemp and restoring it afterwards,
 * so m_htemp is scratch state that each analysis call overwrites. The computer side reuses the
 * same analysis and writes its choice into bit_do/pos_do and m_pvswork.command. ExecVSNETSync
 * later frames that command with SetSendCommand and syncs it.
 */
package jp.co.fenbenia.app.jong;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;

import jp.co.fenbenia.app.def.App;
import jp.co.fenbenia.app.def.MahjongResourceIF;
import jp.co.fenbenia.app.def.MahjongSysIF;
import jp.co.fenbenia.foundation.Util;
import jp.co.fenbenia.struct.JongPai;
import jp.co.fenbenia.struct.THaiBunseki;
import jp.co.fenbenia.struct.TPlayer;
import jp.co.fenbenia.struct.TPlayerInf;
import jp.co.fenbenia.struct.TvsWork;

public class JongCore implements JongCoreIF, MahjongSysIF, MahjongResourceIF {

	/**
	 * Number of slots in CheckNaki's chiee array, one per offset -2, -1, +1 and +2 from the called
	 * tile; the loop there pairs neighbouring slots (0,1), (1,2) and (2,3).
	 */
	public static int		CHIEE_KOUHOSUU			= 4;

	/**
	 * Tile ids hold four copies per kind, so dividing by 4 gives the kind index; for example id 37
	 * gives kind 9. CheckKeisiki builds virtual tiles as kind*4+3, which map back to the same
	 * kind.
	 */
	public static short HAI_ID(short haiID)
	{
		return ((short)(haiID / 4));
	}

	public static boolean IS_AKADORA(short haiID)
	{
		return (haiID == AKADORA_HID_WAN1 || haiID == AKADORA_HID_WAN2 || haiID == AKADORA_HID_PIN || haiID == AKADORA_HID_SOU);
	}

	/**
	 * Kind bitsets are split over two longs, 27 kinds per word: kinds 0-26 go in word 0 and later
	 * kinds in word 1, so kind 30 sets bit 3 of bits[1]. The updated word is returned.
	 */
	public static long HAIBITSET(long bits[], int hai)
	{
		return (bits[hai / 27] |= (1 << (hai % 27)));
	}

	public static long HAIBITGET(long bits[], int hai)
	{
		// Only shifts the word so that kind hai lands on bit 0, and leaves the higher kinds above
		// it. Callers mask with &1, and the sequence tests in CheckHora use the higher bits on
		// purpose, for example &0x3 for kinds hai and hai+1.
		return  (bits[hai / 27] >> (hai % 27));
	}

	public static long HAIBITDEL(long bits[], int hai)
	{
		return (bits[hai / 27] &= ~(1 << (hai % 27)));
	}

	public static void ZERO_HAIBIT(long bits[])
	{
		bits[0] = bits[1] = 0;
	}

	public static void COPY_HAIBIT(long bitsdest[], long bitssrc[])
	{
		bitsdest[0] = bitssrc[0];
		bitsdest[1] = bitssrc[1];
	}

	public static boolean IS_EQ_HAIBIT(long bits1[], long bits2[])
	{
		return (bits1[0] == bits2[0] && bits1[1] == bits2[1]);
	}

	/**
	 * True when any kind in bits overlaps the suit mask (word 0) or the honour mask (word 1).
	 * Callers pass complemented masks such as ~SUBIT_DAISHARIN to ask whether the hand holds any
	 * tile outside a set.
	 */
	public static boolean IS_AND_HAIBIT(long bits[], long subit, long jibit)
	{
		return ((bits[0] & subit) != 0 || (bits[1] & jibit) != 0);
	}

	public static long HAIBITVAL_AND(long subit, long jibit, long val)
	{
		// Tests one kind index against a suit/honour mask pair, picking the word by val < 27; for
		// example val 30 tests bit 3 of jibit.
		return (val < 27 ? (1 << (int)val) & subit : (1 << (int)(val % 27)) & jibit);
	}

	public static boolean IS_AND_PLBIT(long bits1[], long bits2[])
	{
		return ((bits1[0] & bits2[0]) != 0 || (bits1[1] & bits2[1]) != 0);
	}

	public static long IS_ON_HAIBIT(long bits[], int hai)
	{
		return ((bits[hai / 27] >> (hai % 27)) & 1);
	}

	/**
	 * Compares kind (haiID/4), not the exact copy, plus meld group and status. Because of this,
	 * adjacent slots of a sorted hand compare equal when they form part of the same pair, triplet
	 * or meld.
	 */
	public static boolean TEHAI_COMP(TTEHAI hai1, TTEHAI hai2)
	{
		return (hai1.haiID/4 == hai2.haiID/4 && hai1.dispno == hai2.dispno && hai1.status == hai2.status);
	}

	public static void INITPAI_PXYZ(JongPai pHai)
	{
		pHai.x = pHai.y = pHai.z = 0.0f;
		pHai.pitch = pHai.yaw = pHai.roll = 0.0f; 
		pHai.alpha = 1.0f;
		pHai.posX = pHai.posY = pHai.posZ = 0.0f;
	}

	public static void INITPAI_XYZ(JongPai Hai)
	{
		Hai.x = Hai.y = Hai.z = 0.0f;
		Hai.pitch = Hai.yaw = Hai.roll = 0.0f;
		Hai.alpha = 1.0f;
		Hai.posX = Hai.posY = Hai.posZ = 0.0f;
	}

	public static int KYOKU_COUNT(int kyoku)
	{
		// Divides the round index by the number of winds and wraps it by the same count.
		return kyoku / Kaze.NUM_OF_KAZE.ordinal() % Kaze.NUM_OF_KAZE.ordinal();
	}

	public static boolean IS_VSMODE(APP_APPDATA ap)
	{
		// Versus mode needs both a network object and a mode value above VSMODE_NAGOMI; everything
		// else counts as CPU mode, which IS_CPUMODE reports.
		return (ap.m_vsnet != null && ap.m_vsmode > VSMode.VSMODE_NAGOMI.getValue());
	}

	public static boolean IS_CPUMODE(APP_APPDATA ap)
	{
		return (!IS_VSMODE(ap));
	}

	public static boolean IS_VSTIMEUP(APP_APPDATA ap)
	{
		// Times out only in versus mode, once the uptime clock in milliseconds has passed
		// m_pvswork.timelimit.
		return (IS_VSMODE(ap) && ap.m_pvswork.timelimit < App.GETUPTIMEMS());
	}

	public static boolean IS_SENDER(int pos)
	{
		return pos <= 1;
	}

	public static boolean IS_HOST(APP_APPDATA ap)
	{
		return ap.m_pvswork.is_host;
	}

	public static boolean IS_VSCMD_SYNCED(APP_APPDATA ap)
	{
		// Synced means the last framed game command (sendID) has been matched by syncID. Since
		// syncID starts at 0, the check stays false until the first sync, even though both IDs are
		// then equal.
		return (ap.m_pvswork.sendID == ap.m_pvswork.syncID && ap.m_pvswork.syncID > 0);
	}

	public static boolean IS_SYSCMD(char cmd)
	{
		// These commands go through sysmsg in SetSendCommand and never advance sendID, so pings
		// and retries don't disturb the game-command sequence.
		return (cmd == VSCMD_OK || cmd == VSCMD_PING || cmd == VSCMD_RETRY || cmd == VSCMD_CHAT);
	}

	public static boolean IS_1TOUCH()
	{
		return ((App.g_app.config.isMenu1Touch));
	}

	public static boolean IS_RSUTE()
	{
		return (App.g_app.config.sutehaiType == SuteType.SUTETYPE_RELEASE.ordinal());
	}

	public static boolean IS_WSUTE()
	{
		return (App.g_app.config.sutehaiType == SuteType.SUTETYPE_DOUBLE.ordinal());
	}

	public static boolean IS_DEBUG(int dbg)
	{
		return (true);
	}

	public static int readBytes(byte[] src, int nSrc, int start, byte[] dest,
			int length) {
		return 0;
	}

	public static int readInt(byte[] src, int start){
		return 0;
	}

	public static short readShort(byte[] src, int start){
		// Reads a big-endian 16-bit value; the high byte is sign-extended, so {0xFF,0x00} gives
		// -256.
		return (short) ((src[start]<<8)+(src[start+1]&0xFF));
	}

	public static short readShort(char[] src, int start){
		// Characters are unsigned 16-bit values, so this relies on the buffer holding one 0-255
		// byte per char, as writeShort and writeInt store them.
		return (short) ((src[start]<<8)+(src[start+1]&0xFF));
	}

	public static int readUnsignedShort(byte[] src, int start){
		// Big-endian and unsigned: {0x01,0xFF} gives 511.
		return ((src[start]&0xFF)<<8)+(src[start+1]&0xFF);
	}

	public static int readUnsignedShort(char[] src, int start){
		return ((src[start]&0xFF)<<8)+(src[start+1]&0xFF);
	}

	public static short readByte(byte[] src, int start){
		return 0;
	}

	public static short readUnsignedByte(byte[] src, int start) {
		return 0;
	}

	public static void writeInt(char[] dest, int start, int value) {
		// Stores the int big-endian, one byte per char, in the char command buffers; 0x01020304
		// becomes chars 1,2,3,4 starting at start.
		dest[start] = (char) ((value >> 8 * 3) & 0xFF);
		dest[start + 1] = (char) ((value >> 8 * 2) & 0xFF);
		dest[start + 2] = (char) ((value >> 8) & 0xFF);
		dest[start + 3] = (char) ((value) & 0xFF);
	}

	public static void writeShort(char[] dest, int start, int value) {
		dest[start] = (char) ((value >> 8) & 0xFF);
		dest[start + 1] = (char) ((value) & 0xFF);
	}

	public static void writeByte(byte[] dest, int start, int value) {
	}

	/**
	 * Only queues a request in do_sound_id; nothing is played here. A new effect replaces the
	 * pending one when nothing is pending (-1), when its id is larger, or when the pending one is
	 * not looping. So a pending looping effect with id 5 survives a request for id 3.
	 */
	public static void setDoSE(APP_APPDATA ap, SeResource resource, boolean looping) {
		if (ap == null)
			return;
		int do_sound_id = ap.soundPlayer[TRACK_SE].do_sound_id;
		int sound_id = App.g_app.soundEffect[resource.ordinal()];
		if (do_sound_id == -1 || do_sound_id < sound_id || !ap.soundPlayer[TRACK_SE].do_repeat){
			ap.soundPlayer[TRACK_SE].do_sound_id = sound_id;
			ap.soundPlayer[TRACK_SE].do_repeat = looping;
		}
	}

	/**
	 * Uses the same replacement rule as setDoSE, applied to the BGM track with a raw resource id.
	 */
	public static void setDoBGM(APP_APPDATA ap, int resId, boolean looping) {
		if (ap == null) {
			return;
		}
		int do_sound_id = ap.soundPlayer[TRACK_BGM].do_sound_id;
		if (do_sound_id == -1 || do_sound_id < resId || !ap.soundPlayer[TRACK_BGM].do_repeat){
			ap.soundPlayer[TRACK_BGM].do_sound_id = resId;
			ap.soundPlayer[TRACK_BGM].do_repeat = looping;
		}
	}

	/**
	 * soundId must be the stream id returned by playSE, not the loaded sound id. Both the current
	 * and the pending state of the SE track are cleared first, so a queued request is dropped as
	 * well.
	 */
	public static boolean stopSE(APP_APPDATA ap, int soundId) {
		if (ap == null) {
			return false;
		}
		ap.soundPlayer[TRACK_SE].sound_id = -1;
		ap.soundPlayer[TRACK_SE].repeat = false;
		ap.soundPlayer[TRACK_SE].do_sound_id = -1;
		ap.soundPlayer[TRACK_SE].do_repeat = false;
		ap.seSoundPool.stop(soundId);
		return true;
	}

	public static void stopBGM(APP_APPDATA ap) {
		if (ap == null){
			return;
		}
		ap.soundPlayer[TRACK_BGM].sound_id = -1;
		ap.soundPlayer[TRACK_BGM].repeat = false;
		ap.soundPlayer[TRACK_BGM].do_sound_id = -1;
		ap.soundPlayer[TRACK_BGM].do_repeat = false;
		ap.mediaPlayer.stop();
		return;
	}

	/**
	 * Stops playback but keeps sound_id and repeat, so that resumeBGM can restart the same track.
	 */
	public static void stopBGMTemp(APP_APPDATA ap) {
		if (ap == null){
			return;
		}
		ap.mediaPlayer.stop();
	}

	/**
	 * Records the effect as current on the SE track and returns the SoundPool stream id for
	 * stopSE. SoundPool reads the loop value as a repeat count, so 1 plays the effect one extra
	 * time.
	 */
	public static int playSE(APP_APPDATA ap, SeResource resource, boolean looping) {
		if (ap == null) {
			return -1;
		}
		int sound_id = App.g_app.soundEffect[resource.ordinal()];
		ap.soundPlayer[TRACK_SE].sound_id = sound_id;
		ap.soundPlayer[TRACK_SE].repeat = looping;
		int loop = looping ? 1 : 0;

		return ap.seSoundPool.play(sound_id, ap.config.volumeSE, ap.config.volumeSE, 1, loop, 1.0f);
	}

	/**
	 * Plays an already-loaded sound id without touching the soundPlayer bookkeeping.
	 */
	public static int playSE(APP_APPDATA ap, int soundId, boolean looping) {
		if (ap == null) {
			return -1;
		}
		int loop = looping ? 1 : 0;
		return ap.seSoundPool.play(soundId, ap.config.volumeSE, ap.config.volumeSE, 1, loop, 1.0f);
	}

	/**
	 * Builds an android.resource URI from the package and raw resource id. The id and loop flag
	 * are recorded before the attempt, so resumeBGM can retry even when prepare fails. reset()
	 * returns the MediaPlayer to its idle state, which setDataSource requires; prepare() is
	 * synchronous. Only IOException is caught, and it yields false.
	 */
	public static boolean playBGM(APP_APPDATA ap, Context context, int resId, boolean looping) {
		if (ap == null) {
			return false;
		}
		boolean isSuccess = false;
		Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + resId);
		try {
			ap.soundPlayer[TRACK_BGM].sound_id = resId;
			ap.soundPlayer[TRACK_BGM].repeat = looping;
			ap.mediaPlayer.reset();
			ap.mediaPlayer.setDataSource(context, uri);
			ap.mediaPlayer.prepare();
			ap.mediaPlayer.setLooping(looping);
			ap.mediaPlayer.setVolume(ap.config.volumeBGM, ap.config.volumeBGM);
			ap.mediaPlayer.start();
			isSuccess = true;
		} catch (IOException e) {
		}
		return isSuccess;
	}

	public static void suspendBGM(APP_APPDATA ap) {
		if (ap == null) {
			return;
		}
		ap.mediaPlayer.stop();
	}

	/**
	 * A stopped MediaPlayer must be reset and prepared again, which is why the source is rebuilt
	 * instead of calling start(). It returns true whenever a track id is recorded, even if
	 * preparing failed, and false after stopBGM has set the id to -1.
	 */
	public static boolean resumeBGM(APP_APPDATA ap, Context context) {
		if (ap == null) {
			return false;
		}
		if (context == null) {
			return false;
		}
		int resId = ap.soundPlayer[TRACK_BGM].sound_id;
		boolean looping = ap.soundPlayer[TRACK_BGM].repeat;
		if (resId > 0) {
			try {
				if (!ap.mediaPlayer.isPlaying()) {
					Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + resId);
					ap.mediaPlayer.reset();
					ap.mediaPlayer.setDataSource(context, uri);
					ap.mediaPlayer.prepare();
					ap.mediaPlayer.setLooping(looping);
					ap.mediaPlayer.setVolume(ap.config.volumeBGM, ap.config.volumeBGM);
					ap.mediaPlayer.start();
				}
			} catch (IOException e) {
			}
			return true;
		}
		return false;
	}

	public static void setBGMVolume(APP_APPDATA ap, float volume) {
		if (ap == null) {
			return;
		}
		ap.mediaPlayer.setVolume(volume, volume);
	}

	/**
	 * After release the MediaPlayer can't be used again, so the other BGM methods must not run
	 * until a new player is assigned.
	 */
	public static void releaseMediaPlayer(APP_APPDATA ap) {
		if (ap == null) {
			return;
		}
		ap.mediaPlayer.stop();
		ap.mediaPlayer.release();
		return;
	}

	public static void releaseSoundPool(APP_APPDATA ap) {
		if (ap == null) {
			return;
		}
		ap.seSoundPool.release();
		return;
	}

	public static void unloadSoundEffect(APP_APPDATA ap, int resId) {
		if (ap == null) {
			return;
		}
		ap.seSoundPool.unload(resId);
		return;
	}

	/**
	 * Takes a tile from haipaitable[0..zan): either the exact haiID given, or a random slot when
	 * haiID is negative. It returns -1 when the wall is empty or the requested id is absent. When
	 * is_used is set, the slot is filled with the last entry and zan shrinks, so table order is
	 * not kept. YamaHai counts copies drawn per kind, and the fourth copy marks the kind in
	 * BABITS_USEHAI.
	 */
	public static int NextHaiID(APP_APPDATA ap, short haiID, boolean is_used)
	{
		int idx, hai, i;
		int newhaiID = -1;
		if (ap.m_gamedata.zan > 0) {
			idx = Util.randPlus() % ap.m_gamedata.zan;
			if (haiID >= 0) {
				i = ap.m_gamedata.zan;
				// The search runs backwards. The post-decrement leaves i at -1 when no entry
				// matches, which the test after the loop detects.
				while (i-- > 0) {
					if (haiID == ap.m_gamedata.haipaitable[i]) {
						idx = i;
						break;
					}
				}
				if (i < 0) {
					return newhaiID;
				}
			}
			newhaiID = ap.m_gamedata.haipaitable[idx];
			if (is_used) {
				ap.m_gamedata.haipaitable[idx] = ap.m_gamedata.haipaitable[--ap.m_gamedata.zan];
				hai = HAI_ID((short)newhaiID);

				if (++ap.m_gamedata.YamaHai[hai] >= 4) {
					HAIBITSET(ap.m_gamedata.babits[Babits.BABITS_USEHAI.ordinal()], hai);
				}
			}
		}
		return newhaiID;
	}

	/**
	 * Gives the kind that an indicator makes dora. A suit nine wraps to the one of its suit:
	 * indicator 8 gives 9, and 9%9==0 maps it to (9-1)/9*9 = 0. Among honours, the step onto
	 * H_HAKU wraps to H_TON, and the step past the last kind wraps to H_HAKU.
	 */
	public static int DoraHai(int hai)
	{
		int dora = hai + 1;
		if (dora % 9 == 0) {
			dora = (dora - 1) / 9 * 9;
		}
		if (dora == H_HAKU) {
			dora = H_TON;
		}
		return (dora == NUM_OF_HAI) ? H_HAKU : dora;
	}

	public static void Shuffle(int arrayval[], int pos, int size)
	{
	}

	/**
	 * Each of the size slots starting at pos is swapped with another slot in the same range chosen
	 * by Util.randPlus(). A size of 0 leaves the array unchanged.
	 */
	public static void ShuffleUINT8(short arrayval[], int pos, int size)
	{
		int i, j;
		short val;
		for (i = 0; i < size; ++i) {
			j = Util.randPlus() % size;
			val = arrayval[pos + i];
			arrayval[pos + i] = arrayval[pos + j];
			arrayval[pos + j] = val;
		}
	}

	public static void FindAndSet(short arrayval[], int start, int size, short haiID, int pos)
	{
	}

	/**
	 * Bubble-sorts the hand slots into concealed tiles by haiID, then empty slots (status 0), then
	 * meld tiles grouped by dispno. The key haiID + dispno*1000 keeps every meld after every
	 * concealed tile. Swaps go through clone(), so each slot keeps its own object.
	 */
	public static void SortTeHai(APP_APPDATA ap,int pos) 
	{

		int i, j;
		TTEHAI []pHai = ap.m_pplayer[pos].Tehai;
		for (i=0; i<=HAI_TEMAX; ++i) {
			for (j=HAI_TEMAX; j>i; j--) {
				// Skips the pair when the right slot is empty and the left slot is concealed,
				// which is already the wanted order.
				if (pHai[j].status != 0 || pHai[j-1].dispno != 0) {
					// An empty slot left of a concealed tile moves right.
					if (pHai[j-1].status == 0 && pHai[j].dispno == 0) {
						TTEHAI TempHai = (TTEHAI)pHai[j].clone();
						pHai[j] = (TTEHAI)pHai[j-1].clone();
						pHai[j-1] = (TTEHAI)TempHai.clone();
					} else {
						int leftp = pHai[j-1].haiID + pHai[j-1].dispno*1000;
						int rightp = pHai[j].haiID + pHai[j].dispno*1000;
						if (leftp > rightp) {
							TTEHAI TempHai = (TTEHAI)pHai[j].clone();
							pHai[j] = (TTEHAI)pHai[j-1].clone();
							pHai[j-1] = (TTEHAI)TempHai.clone();
						}
					}
				}
			}
		}
	}	
	
	/**
	 * Builds a fresh tally in ap.m_htemp. tehai counts every tile by kind, and menzen counts only
	 * concealed ones. The slot at pos_tumohai is skipped, and pCheckHai (the drawn or claimed tile
	 * under test) is counted instead when given. It also rebuilds the player's TEHAI, meld-type
	 * and pair bitsets, and the per-suit tile counts.
	 */
	public static void BunruiTehai(APP_APPDATA ap,int pos, TTEHAI pCheckHai) 
	{

		int hai, prehai;
		TPlayer pplayer = ap.m_pplayer[pos];
		TTEHAI []pHai = pplayer.Tehai;
		ap.m_htemp = new THaiBunseki();

		ZERO_HAIBIT(pplayer.plbits[PLBITS_TEHAI]);
		ZERO_HAIBIT(pplayer.plbits[PLBITS_MINKOU]);
		ZERO_HAIBIT(pplayer.plbits[PLBITS_MINJUN]);
		ZERO_HAIBIT(pplayer.plbits[PLBITS_MINKAN]);
		ZERO_HAIBIT(pplayer.plbits[PLBITS_ANKAN]);
		ZERO_HAIBIT(pplayer.plbits[PLBITS_TOUTU]);
		ZERO_HAIBIT(pplayer.plbits[PLBITS_KOUTU]);
		if (pCheckHai != null) {
			short haiID = pCheckHai.haiID;
			hai = HAI_ID(haiID);
			ap.m_htemp.tehai[hai]++;
			ap.m_htemp.menzen[hai]++;
			HAIBITSET(pplayer.plbits[PLBITS_TEHAI], hai);

			if (IS_AKADORA(haiID)) {
				++ap.m_htemp.akadora;
			}
		}
		// These per-call counters must be reset because the player object keeps them between
		// calls.
		pplayer.cnt_normalhai = 0;
		prehai = 0;
		pplayer.pl_haitype_1st = (short)HaiType.HAITYPE_WAN.ordinal();
		pplayer.pl_haitype[HaiType.HAITYPE_WAN.ordinal()] = 0;
		pplayer.pl_haitype[HaiType.HAITYPE_PIN.ordinal()] = 0;
		pplayer.pl_haitype[HaiType.HAITYPE_SOU.ordinal()] = 0;
		pplayer.pl_haitype[HaiType.HAITYPE_JI.ordinal()] = 0;
		for (int i=0; i<=HAI_TEMAX; ++i) {
			if (i == pplayer.pos_tumohai) {
				continue;
			}
			short haiID = pHai[i].haiID;

			hai = HAI_ID(haiID);
			ap.m_htemp.tehai[hai]++;
			ap.m_htemp.menzen[hai]++;

			HAIBITSET(pplayer.plbits[PLBITS_TEHAI], hai);
			HAIBITSET(pplayer.plbits[PLBITS_MENZEN], hai);
			if (IS_AKADORA(haiID)) {
				++ap.m_htemp.akadora;
			}
			// hai/9 selects the group, counting kinds in blocks of nine in the order of the
			// HaiType ordinals.
			++pplayer.pl_haitype[hai/9];

			// Counts tiles that belong to a meld group (non-zero dispno).
			if (pHai[i].dispno != 0) {
				++pplayer.cnt_normalhai;
			}

			if (pHai[i].dispno == 0) {
				continue;
			}
			// An exposed tile stays in the tehai count but leaves the menzen count, so CheckHora
			// decomposes only concealed tiles.
			--ap.m_htemp.menzen[hai];

			// Each meld is classified once, from its first tile; later tiles of the same group
			// share its dispno and are skipped. A hand with no exposed melds skips the
			// classification entirely.
			if (pplayer.cnt_sarasi == 0 || prehai == pHai[i].dispno) {
				continue;
			}

			// The sort keeps a meld's tiles adjacent, so a first tile whose neighbour differs in
			// kind or state can only begin a run.
			if (!TEHAI_COMP(pHai[i], pHai[i+1])) {
				++ap.m_htemp.minjun;
				HAIBITSET(pplayer.plbits[PLBITS_MINJUN], hai);
				prehai = pHai[i].dispno;
				continue;
			}

			// A kan keeps just three tiles in the hand, because SetTumoKanInfo empties the fourth
			// slot; the extra count here restores four. A status with the KAN bit but without the
			// rest of HAIBIT_TE_MINKAN is a concealed kan.
			if ((pHai[i].status & HAIBIT_TE_MINKAN) == HAIBIT_TE_KAN) {
				++ap.m_htemp.tehai[hai];  //暗刻なのに3枚のみ処理される分を補正
				++ap.m_htemp.ankan;
				HAIBITSET(pplayer.plbits[PLBITS_ANKAN], hai);
				// The copies of a kind are numbered 0-3 and sum to 6, so the missing fourth copy
				// is 6 minus the three present. For example, copies 0, 1 and 3 leave copy 2, id
				// hai*4+2, which is then checked for a red five.
				short haiID1 = (short)(hai*4 + (6 - (pHai[i].haiID%4 + pHai[i+1].haiID%4 + pHai[i+2].haiID%4)));
				if (IS_AKADORA(haiID1)) {
					++ap.m_htemp.akadora;
				}
			}
			else if ((pHai[i].status & HAIBIT_TE_MINKAN) == HAIBIT_TE_MINKAN) {
				++ap.m_htemp.tehai[hai];  //大明刻なのに3枚のみ処理される分を補正
				++ap.m_htemp.minkan;
				HAIBITSET(pplayer.plbits[PLBITS_MINKAN], hai);

				short haiID1 = (short)(hai*4 + (6 - (pHai[i].haiID%4 + pHai[i+1].haiID%4 + pHai[i+2].haiID%4)));
				if (IS_AKADORA(haiID1)) {
					++ap.m_htemp.akadora;
				}
			}
			else {
				++ap.m_htemp.minkou;
				HAIBITSET(pplayer.plbits[PLBITS_MINKOU], hai);
			}
			prehai = pHai[i].dispno;
		}
		//門前染手フラグ
		if (pplayer.pl_haitype[HaiType.HAITYPE_WAN.ordinal()] < pplayer.pl_haitype[HaiType.HAITYPE_PIN.ordinal()]) {
			pplayer.pl_haitype_1st = (short)HaiType.HAITYPE_PIN.ordinal();
		}
		// pl_haitype_1st ends as the suit group with the most tiles; on a tie the earlier group
		// wins.
		if (pplayer.pl_haitype[pplayer.pl_haitype_1st] < pplayer.pl_haitype[HaiType.HAITYPE_SOU.ordinal()]) {
			pplayer.pl_haitype_1st = (short)HaiType.HAITYPE_SOU.ordinal();
		}			

		// 門前で2枚以上ある牌
		int i=NUM_OF_HAI;
		// Any kind with two or more concealed copies is marked in TOUTU, whether it has two, three
		// or four.
		while (i-- > 0) {
			if (ap.m_htemp.menzen[i] == 2) {
				HAIBITSET(pplayer.plbits[PLBITS_TOUTU]	,i);
			}
			else if (ap.m_htemp.menzen[i] > 2) {
				HAIBITSET(pplayer.plbits[PLBITS_TOUTU]	,i);
			}
		}
	}

	/**
	 * The number of indicators is the total kans of the four seats plus one. Front indicators sit
	 * at HAI_OH05 + i*2 and back (ura) indicators at HAI_OH06 + i*2. With no tally, the result
	 * counts the indicators that point at haiID's kind. With a tally, it sums the hand's count of
	 * each indicated kind, so two kans and three copies of a dora kind in hand give 3 per matching
	 * indicator.
	 */
	public static int GetDoraCount(APP_APPDATA ap, int haiID, THaiBunseki phtemp, boolean is_uradora)
	{
		int i, dora, checkhai, cnt;
		dora = 0;
		cnt = 0;
		cnt = ap.m_pplayer[Player.PLAYER_YOU.ordinal()].cnt_kan + ap.m_pplayer[Player.PLAYER_VS1.ordinal()].cnt_kan
			+ ap.m_pplayer[Player.PLAYER_VS2.ordinal()].cnt_kan + ap.m_pplayer[Player.PLAYER_VS3.ordinal()].cnt_kan+1;
		if (phtemp == null) {
			checkhai = HAI_ID((short)haiID);
			for (i=0; i<cnt; ++i) {
				if (is_uradora) {
					if (DoraHai(HAI_ID(ap.m_gamedata.OhHai[HaiOh.HAI_OH06.ordinal() + i*2].haiID)) == checkhai) {
						++dora;
					}
				}
				else {
					if (DoraHai(HAI_ID(ap.m_gamedata.OhHai[HaiOh.HAI_OH05.ordinal() + i*2].haiID)) == checkhai) {
						++dora;
					}
				}
			}
		}
		else {
			for (i=0; i<cnt; ++i) {
				if (is_uradora) {
					dora += phtemp.tehai[DoraHai(HAI_ID(ap.m_gamedata.OhHai[HaiOh.HAI_OH06.ordinal() + i*2].haiID))];
				}
				else {
					dora += phtemp.tehai[DoraHai(HAI_ID(ap.m_gamedata.OhHai[HaiOh.HAI_OH05.ordinal() + i*2].haiID))];
				}
			}
		}
		return dora;
	}

	/**
	 * Scores the decomposition that CheckHora left in m_htemp (concealed triplets and runs, pair,
	 * wait) using the player's bitsets. fan collects hand yaku, afan collects situational ones
	 * such as ippatsu, tsumo, rinshan and haitei, and yakuman are counted separately. The loop
	 * makes a second pass when three consecutive concealed triplets can be read as three identical
	 * runs. Only a pass that beats the stored fan+afan overwrites m_htemp, and fu is then computed
	 * from the stored result. The return value is the best fan+afan.
	 */
	public static int CheckYaku(APP_APPDATA ap, int pos, TTEHAI pCheckHai)
	{
		int i, fan, afan, sanrenkou, sanrenkoupos, horahai, menzen2fan, yakuman, suurenkou;
		int anjun, ankou, mati, nakipinfu;
		int atama;
		long bit_yaku;
		long bit_yakuman_yaku;
		long hbits_ankou[] = new long[NUM_OF_HAIBIT];
		long hbits_anjun[] = new long[NUM_OF_HAIBIT];
		long hbits_koutu[] = new long[NUM_OF_HAIBIT];
		long hbits_juntu[] = new long[NUM_OF_HAIBIT];
		TPlayerInf pplayerinf = ap.m_pplayerinf[pos];
		TPlayer pplayer = ap.m_pplayer[pos];
		horahai = HAI_ID(pCheckHai.haiID);
		sanrenkou = suurenkou = nakipinfu = 0;
		sanrenkoupos = -1;
		ankou = ap.m_htemp.ankou;
		anjun = ap.m_htemp.anjun;
		atama = ap.m_htemp.atama;
		mati = ap.m_htemp.mati;
		fan = ap.m_htemp.fan;
		afan = ap.m_htemp.afan;
		yakuman = ap.m_htemp.cnt_yakuman;
		bit_yaku = ap.m_htemp.bit_yaku;
		hbits_ankou[0] = pplayer.plbits[PLBITS_ANKOU][0];
		hbits_ankou[1] = pplayer.plbits[PLBITS_ANKOU][1];
		hbits_anjun[0] = pplayer.plbits[PLBITS_ANJUN][0];
		hbits_anjun[1] = pplayer.plbits[PLBITS_ANJUN][1];
		hbits_koutu[0] = pplayer.plbits[PLBITS_ANKOU][0] | pplayer.plbits[PLBITS_MINKOU][0] | pplayer.plbits[PLBITS_ANKAN][0] | pplayer.plbits[PLBITS_MINKAN][0];
		hbits_koutu[1] = pplayer.plbits[PLBITS_ANKOU][1] | pplayer.plbits[PLBITS_MINKOU][1] | pplayer.plbits[PLBITS_ANKAN][1] | pplayer.plbits[PLBITS_MINKAN][1];
		hbits_juntu[0] = pplayer.plbits[PLBITS_ANJUN][0]  | pplayer.plbits[PLBITS_MINJUN][0];
		hbits_juntu[1] = pplayer.plbits[PLBITS_ANJUN][1]  | pplayer.plbits[PLBITS_MINJUN][1];
		bit_yakuman_yaku = 0;
		// Multiplier for yaku that lose one han when the hand is open.
		menzen2fan = 1; // 鳴き時1、門前時2
		if (pplayer.cnt_naki == 0) {
			menzen2fan = 2;
		}
		for (;;) {
			if (sanrenkou != 0 && sanrenkoupos >= 0) { // 三連刻を順子3組として数え直す
				fan = 0;
				afan = 0;
				bit_yaku = 0;
				yakuman = 0;
				// Example: concealed triplets of kinds 2, 3 and 4 give sanrenkoupos 2. Those three
				// triplet bits are cleared, and a single run bit at 2 stands for three identical
				// runs, because the bitset can't hold duplicates. Greedy triplet-first extraction
				// in CheckHora never finds this reading by itself.
				hbits_ankou[0] &= ~(0x7 << sanrenkoupos);
				hbits_anjun[0] |= (1   << sanrenkoupos);
				hbits_koutu[0] = hbits_ankou[0] | pplayer.plbits[PLBITS_MINKOU][0] | pplayer.plbits[PLBITS_ANKAN][0] | pplayer.plbits[PLBITS_MINKAN][0];
				hbits_juntu[0] = hbits_anjun[0]  | (pplayer.plbits[PLBITS_MINJUN][0]);
				ankou -= 3;
				anjun += 3;
				// A shanpon wait inside the reread triplets becomes a run wait: the middle tile
				// gives kanchan, the SUUHAI_3 or SUUHAI_7 position gives penchan, and any other
				// gives ryanmen.
				if ((mati & MATIBIT_SHANPON) != 0 && horahai >= sanrenkoupos && horahai <= sanrenkoupos+2) {
					mati ^= MATIBIT_SHANPON;
					if (horahai == sanrenkoupos+1) {
						mati |= MATIBIT_KANCHAN; 
					}
					else if (horahai%9 == Suuhai.SUUHAI_3.ordinal() || horahai%9 == Suuhai.SUUHAI_7.ordinal()) {
						mati |= MATIBIT_PENCHAN; 
					}
					else {
						mati |= MATIBIT_RYANMEN; 
					}
				}
				sanrenkou = 0;
				sanrenkoupos = -1;
			}

			// リーチ
			if (pplayer.pos_reechi != 0) {
				bit_yaku |= Y_REECHI;
				++fan;
				// Ippatsu needs the discard count to still equal the reach position, with the
				// is_ippatu flag not yet cleared.
				if (pplayer.cnt_sutehai == pplayer.pos_reechi && pplayer.is_ippatu) {
					bit_yaku |= Y_IPPATU;
					++afan;  //一発は1翻
				}
				// Double reach replaces the reach bit and adds one more han, for 2 in total.
				if (pplayer.pos_wreechi == 1) {
					bit_yaku ^= Y_REECHI;
					bit_yaku |= Y_DBLREECHI;
					++fan;
				}
			}

			// With no simple tiles at all the hand is honroutou. Otherwise chanta needs the pair
			// and every triplet free of simples, and no 4-6 tiles anywhere, so every run must be a
			// terminal run.
			if (!IS_AND_HAIBIT(pplayer.plbits[PLBITS_TEHAI], SUBIT_CHUCHANHAI, JIBIT_CHUCHANHAI)) {
				bit_yaku |= Y_HONROTO;
				fan += 2;
			}
			else if (atama >= 0 && ((pplayer.plbits[PLBITS_ATAMA][0] | hbits_koutu[0]) & SUBIT_CHUCHANHAI) == 0
					&& (pplayer.plbits[PLBITS_TEHAI][0] & SUBIT_456SUUHAI) == 0) {
				long bit_temp = Y_CHANTA;
				fan += menzen2fan;
				// Junchan is chanta with no honours, worth one han more.
				if ((pplayer.plbits[PLBITS_TEHAI][1] & JIBIT_ALLHAI) == 0) {
					bit_temp = Y_JUNCHAN;
					++fan;
				}
				bit_yaku |= bit_temp;
			}

			if (ap.m_htemp.minkou + ankou + ap.m_htemp.ankan + ap.m_htemp.minkan == 4) { // 刻子4組
				bit_yaku |= Y_TOITOI;
				fan += 2;
			}

			if (ap.m_htemp.ankan + ap.m_htemp.minkan == 3) { // 三槓子
				bit_yaku |= Y_SANKANTU;
				fan += 2;
			}

			if ((pplayer.plbits[PLBITS_TEHAI][1] & JIBIT_ALLHAI) != 0) { // 字牌を含んでいる
				// Honitsu: honours present and suit tiles from at most one suit, since each
				// two-suit mask being empty rules out both of those suits. It adds 1 + menzen2fan,
				// that is 3 closed or 2 open.
				if ((pplayer.plbits[PLBITS_TEHAI][0] & SUBIT_WANPINHAI) == 0
				||  (pplayer.plbits[PLBITS_TEHAI][0] & SUBIT_WANSOUHAI) == 0
				||  (pplayer.plbits[PLBITS_TEHAI][0] & SUBIT_PINSOUHAI) == 0) {
					bit_yaku |= Y_HONITU;
					fan += 1;
					fan += menzen2fan;
				}
			}

			// 役牌
			pplayer.bit_fanpai = 0;
			// Each value triplet counts on its own, so a seat wind that is also the round wind
			// scores twice.
			pplayer.fanpai_fan = 0;
			if (ap.m_htemp.tehai[H_HAKU] > 2) {
				bit_yaku |= Y_FANPAI;
				++fan;
				pplayer.bit_fanpai |= FANPAITYPE_HAKU;
				++pplayer.fanpai_fan;
			}
			if (ap.m_htemp.tehai[H_HATU] > 2) {
				bit_yaku |= Y_FANPAI;
				++fan;
				pplayer.bit_fanpai |= FANPAITYPE_HATU;
				++pplayer.fanpai_fan;
			}
			if (ap.m_htemp.tehai[H_CHUN] > 2) {
				bit_yaku |= Y_FANPAI;
				++fan;
				pplayer.bit_fanpai |= FANPAITYPE_CHUN;
				++pplayer.fanpai_fan;
			}
			// 自風
			if (ap.m_htemp.tehai[H_TON + pplayerinf.kaze] > 2) {
				bit_yaku |= Y_FANPAI;
				++fan;
				pplayer.bit_fanpai |= FANPAITYPE_JIKAZE;
				++pplayer.fanpai_fan;
			}
			// 場風
			if (ap.m_htemp.tehai[H_TON + ap.m_gamedata.kyoku/4] > 2) {
				bit_yaku |= Y_FANPAI;
				++fan;
				pplayer.bit_fanpai |= FANPAITYPE_BAKAZE;
				++pplayer.fanpai_fan;
			}
			// is_kan is set while a kan is being resolved: it is rinshan when the winner is the
			// acting seat, and chankan otherwise.
			if (ap.m_gamedata.is_kan) { // 槍槓、嶺上開花
				if (ap.m_pos == pos) { // 自摸した場合のみ嶺上
					bit_yaku |= Y_RINSHAN;
					++afan;
				}
				else {
					bit_yaku |= Y_CHANKAN;
					++afan;
				}
			}
			else if (ap.m_gamedata.zan == 0) {
				// With no tiles left, the win is haitei for the acting seat and houtei for a ron.
				if (ap.m_pos == pos) {
					bit_yaku |= Y_HAITEITUMO; // ハイテイチェック
					++afan;
				}
				else {
					bit_yaku |= Y_HAITEIRON; // ホウテイチェック
					++afan;
				}
			}
			int juntu = 0;
			int sanshoku = 0;
			int ikkitu = 0;
			int doukou = 0;
			int kisuu = 0;
			// Run starts range over 0-24, the last start inside the third suit. juntu counts
			// distinct run kinds, and kisuu counts run kinds whose tile count is odd, which rules
			// out ryanpeikou.
			for (i=0; i<25; ++i) {
				if ((HAIBITGET(hbits_juntu, i) & 1) != 0) {
					++juntu;
					if ((ap.m_htemp.tehai[i] & 1) != 0) {
						++kisuu;
					}
				}
				// 0x49 covers bits 0, 3 and 6, meaning runs starting at positions 1, 4 and 7 of
				// one suit.
				if (((hbits_juntu[0] >> i) & 0x49) == 0x49 && i%9 == Suuhai.SUUHAI_1.ordinal()) {
					++ikkitu;
				}
				if (i < 9) {
					// 0x40201 covers bits 0, 9 and 18, the same start in each of the three suits;
					// the same mask over triplets gives sanshoku doukou.
					if (((hbits_juntu[0] >> i) & 0x40201) == 0x40201) {
						++sanshoku;
					}
					if (((hbits_koutu[0] >> i) & 0x40201) == 0x40201) {
						++doukou;
					}
				}
				// Three consecutive triplet kinds within one suit. Only when all three are
				// concealed triplets is the position kept for the run reinterpretation.
				if (((hbits_koutu[0] >> i) & 7) == 7 && i/9 == ((i+2)/9)) {
					++sanrenkou;
					if (((pplayer.plbits[PLBITS_ANKOU][0] >> i) & 7) == 7) {
						sanrenkoupos = i;
					}
				}
				if (((hbits_koutu[0] >> i) & 0xF) == 0xF && i/9 == ((i+3)/9)) {
					++suurenkou;
				}
			}
			if (sanrenkou != 0 && (ap.m_gamedata.bit_rule & RULEBIT_3RENKO_ON) != 0) {//三連刻
				bit_yaku |= Y_SANRENKO;
				fan += 2;
			}
			// Without a concealed sanrenkou the flag is cleared, so the loop ends after this pass.
			if (sanrenkoupos < 0) {
				sanrenkou = 0;
			}
			if (doukou != 0) {
				bit_yaku |= Y_SANSIKIDOUKOU;
				fan += 2;
			}
			if (sanshoku != 0) {
				bit_yaku |= Y_SANSIKI;
				fan += menzen2fan;
			}
			if (ikkitu != 0) {
				bit_yaku |= Y_ITUU;
				fan += menzen2fan;
			}
			if (!IS_AND_HAIBIT(pplayer.plbits[PLBITS_TEHAI], SUBIT_YAO9HAI, JIBIT_YAO9HAI)) {
				bit_yaku |= Y_TANYAO;
				++fan;
			}

			if (pplayer.cnt_naki == 0) {
				// A closed hand with more concealed runs than distinct run kinds contains a
				// repeated run (iipeikou). It becomes ryanpeikou when there are no concealed
				// triplets or kans and every run kind has an even count.
				if (anjun != juntu) {
					long bit_temp = Y_IPEIKO;
					++fan;
					if (ap.m_htemp.ankan + ankou == 0 && kisuu == 0) {
						bit_temp = Y_RYANPEIKO;
						fan += 2;
					}
					bit_yaku |= bit_temp;
				}
				if (ap.m_pos == pos) { //門前自摸
					bit_yaku |= Y_TUMO;
					++afan;
				}
				// 平和
				if (anjun == 4 && (mati & MATIBIT_RYANMEN) != 0 && 
					ap.m_htemp.tehai[H_TON+pplayerinf.kaze] == 0 && ap.m_htemp.tehai[H_TON + ap.m_gamedata.kyoku/4] == 0
					&& (pplayer.plbits[PLBITS_TEHAI][1] & JIBIT_SANGENHAI) == 0) {
						// Pinfu here also requires no seat-wind, round-wind or dragon tile
						// anywhere in the hand, not just in the pair.
						bit_yaku |= Y_PINFU;
						++fan;
				}
			}
			else {
				// An open all-runs hand with a pure two-sided wait has no yaku of its own, but its
				// fu is fixed at 30 at the end.
				if ((ap.m_htemp.minjun + anjun) == 4 && mati == MATIBIT_RYANMEN &&
				     ap.m_htemp.tehai[H_TON+pplayerinf.kaze] == 0 && ap.m_htemp.tehai[H_TON + ap.m_gamedata.kyoku/4] == 0
				  && (pplayer.plbits[PLBITS_TEHAI][1] & JIBIT_SANGENHAI) == 0) { //鳴時平和付加
					nakipinfu = 1;	// 符は30とする
				}
			}		

			// 役満チェック
			if (yakuman != 0) {
				// Yakuman found by CheckHora (thirteen orphans, sheesanputa) arrive through
				// m_htemp and are carried over here.
				bit_yakuman_yaku = ap.m_htemp.bit_yaku; //固定役役満の引き継ぎ
			}

			// First-turn yakuman need no calls by anyone, and a carried sheesanputa excludes them.
			// Tenho needs the dealer on the first draw; chiho needs any zan from ZAN_PEI1TUMO up.
			// Renho, for a ron before the player's first discard, counts as 5 han when its rule is
			// on.
			if (ap.m_pplayer[0].cnt_sarasi + ap.m_pplayer[1].cnt_sarasi +
				ap.m_pplayer[2].cnt_sarasi + ap.m_pplayer[3].cnt_sarasi == 0 && 
				(bit_yakuman_yaku & ~0x7fff7fffL) != Y_SHEESANPUTA) {
				if (ap.m_pos == pos) {
					if (ap.m_gamedata.zan == ZAN_TON1TUMO && pos == ap.m_gamedata.oya) { // 天和
						bit_yakuman_yaku |= Y_TENHO;
						++yakuman;
					}
					else if (ap.m_gamedata.zan >= ZAN_PEI1TUMO) {
						bit_yakuman_yaku |= Y_CHIHO;
						++yakuman;
					}
				}
				else {
					if (ap.m_gamedata.zan >= ZAN_PEI1TUMO && pplayer.cnt_sutehai == 0 && (ap.m_gamedata.bit_rule & RULEBIT_RENHO_ON) != 0) {
						bit_yaku |= Y_RENHO;
						fan += 5;
					}
				}
			}

			// 大車輪
			if ((ap.m_gamedata.bit_rule & RULEBIT_DAISHARIN_ON) != 0 && ((bit_yaku & Y_RYANPEIKO) != 0 || (bit_yaku & Y_CHITOITU) != 0)
				&& !IS_AND_HAIBIT(pplayer.plbits[PLBITS_TEHAI], ~SUBIT_DAISHARIN, ~JIBIT_DAISHARIN)) {
				bit_yakuman_yaku |= Y_DAISHARIN;
				++yakuman;
			}
			if ((ap.m_gamedata.bit_rule & RULEBIT_4RENKO_ON) != 0 && suurenkou != 0) {
				bit_yakuman_yaku |= Y_SUURENKO;
				++yakuman;
			}
			if ((ap.m_gamedata.bit_rule & RULEBIT_BENIKUJAKU_ON) != 0 && !IS_AND_HAIBIT(pplayer.plbits[PLBITS_TEHAI], ~SUBIT_BENIKUJAKU, ~JIBIT_BENIKUJAKU)) {
				bit_yakuman_yaku |= Y_BENIKUJAKU;
				++yakuman;
			}
			if ((ap.m_gamedata.bit_rule & RULEBIT_DAISICHISEI_ON) != 0 && (pplayer.plbits[PLBITS_TEHAI][0] & SUBIT_ALLHAI) == 0 && (pplayer.plbits[PLBITS_TEHAI][1] & JIBIT_DAISICHISEI) == JIBIT_DAISICHISEI) {
				bit_yakuman_yaku |= Y_DAISICHISEI;
				++yakuman;
			}
			if ((pplayer.plbits[PLBITS_TEHAI][0] & SUBIT_ALLHAI) == 0) {
				bit_yakuman_yaku |= Y_TUISO;
				++yakuman;
			}
			if (!IS_AND_HAIBIT(pplayer.plbits[PLBITS_TEHAI], SUBIT_NOTRYUISO, JIBIT_NOTRYUISO)) {
				bit_yakuman_yaku |= Y_RYUISO;
				++yakuman;
			}
			// All four wind kinds plus a pair give shousuushi. When all four winds are triplets,
			// it becomes daisuushi, worth one more yakuman.
			if ((pplayer.plbits[PLBITS_TEHAI][1] & JIBIT_KAZEHAI) == JIBIT_KAZEHAI && atama >= 0) {
				bit_yakuman_yaku |= Y_SUSIHO;
				++yakuman;
				if ((hbits_koutu[1] & JIBIT_KAZEHAI) == JIBIT_KAZEHAI) {
					++yakuman;
					bit_yakuman_yaku = (bit_yakuman_yaku ^ Y_SUSIHO) | Y_DAISUSI;
				}
			}
			if ((pplayer.plbits[PLBITS_TEHAI][1] & JIBIT_SANGENHAI) == JIBIT_SANGENHAI) {
				// With all three dragons present, a dragon pair (above H_PEI) means shousangen,
				// and a non-dragon pair means all three dragons are triplets (daisangen).
				if (atama > H_PEI) {
					bit_yaku |= Y_SHOSANGEN;
					fan += 2;
				}
				if (atama < H_HAKU && atama >= 0) {
					bit_yakuman_yaku |= Y_DAISANGEN;
					++yakuman;
				}
			}
			// Four concealed triplets on a ron that completed a shanpon count as three concealed
			// plus one open, so they score sanankou. The block below upgrades them to suuankou
			// only for a self-draw or a non-shanpon wait.
			if (ap.m_htemp.ankan + ankou == 4) {
				bit_yaku |= Y_SANANKO;
				fan += 2;
			}
			if (ap.m_pos == pos || mati != MATIBIT_SHANPON) {
				if (ap.m_htemp.ankan + ankou == 3) {
					bit_yaku |= Y_SANANKO;
					fan += 2;
				}
				if (ap.m_htemp.ankan + ankou == 4) {
					bit_yakuman_yaku |= Y_SUANKO;
					yakuman++;
					if (mati == MATIBIT_TANKI) {
						bit_yakuman_yaku = (bit_yakuman_yaku ^ Y_SUANKO) | Y_SUANKOTANKI;
						yakuman++;
					}
				}
			}
			if (pplayer.plbits[PLBITS_TEHAI][1] == 0 && 
				( 
				(pplayer.plbits[PLBITS_TEHAI][0] & SUBIT_WANPINHAI) == 0 ||
				(pplayer.plbits[PLBITS_TEHAI][0] & SUBIT_WANSOUHAI) == 0 ||
				(pplayer.plbits[PLBITS_TEHAI][0] & SUBIT_PINSOUHAI) == 0
				)) {
				bit_yaku |= Y_CHINITU;
				fan += 5;
				if (pplayer.cnt_naki == 0) {
					++fan;
					// base is the first kind of the pair's suit. Nine gates needs three or more of
					// its 1 and its 9 and every kind 1-9 present. If the winning kind now has 2 or
					// 4 copies, the hand was a pure nine-sided wait.
					int base = 9 * (atama / 9);
					if (ap.m_htemp.tehai[base] > 2 && ap.m_htemp.tehai[base+8] > 2 && 
						(pplayer.plbits[PLBITS_TEHAI][0] >> base & SUBIT_1TO9) == SUBIT_1TO9) {		// 1112345678999
						bit_yakuman_yaku |= Y_CHURENPOTO;
						yakuman++;
						int hai = HAI_ID(pCheckHai.haiID);
						if (ap.m_htemp.tehai[hai] == 4 || ap.m_htemp.tehai[hai] == 2) {
							bit_yakuman_yaku = (bit_yakuman_yaku ^ Y_CHURENPOTO) | Y_JUNSEICHUREN;
							yakuman++;
						}
					}
				}
			}			
			if (pplayer.plbits[PLBITS_TEHAI][1] == 0 && !IS_AND_HAIBIT(pplayer.plbits[PLBITS_TEHAI], SUBIT_CHUCHANHAI, JIBIT_CHUCHANHAI)) {
				bit_yakuman_yaku |= Y_CHINROTO;
				yakuman++;
			}

			if (ap.m_htemp.ankan + ap.m_htemp.minkan == 4) { // 四槓子
				bit_yakuman_yaku |= Y_SUKANTU;
				yakuman++;
			}

			// Any yakuman replaces all regular yaku, at 13 han per yakuman.
			if (yakuman > 0) {
				bit_yaku = bit_yakuman_yaku;
				fan = yakuman * 13;
			}

			// Open tanyao alone is not a yaku when the kuitan rule is off.
			if (bit_yaku == Y_TANYAO && pplayer.cnt_naki > 0 && (ap.m_gamedata.bit_rule & RULEBIT_KUITAN_ON) == 0) {
				bit_yaku = 0;
				fan = 0;
			}

			// Only a strictly better pass overwrites m_htemp and the concealed-set bitsets, so on
			// a tie the first pass stays.
			if (ap.m_htemp.fan + ap.m_htemp.afan < fan + afan) {
				ap.m_htemp.fan = fan;
				ap.m_htemp.afan = afan;
				ap.m_htemp.bit_yaku = bit_yaku;
				ap.m_htemp.cnt_yakuman = yakuman;
				ap.m_htemp.mati = mati;
				ap.m_htemp.ankou = ankou;
				ap.m_htemp.anjun = anjun;
				pplayer.plbits[PLBITS_ANKOU][0] = hbits_ankou[0];
				pplayer.plbits[PLBITS_ANKOU][1] = hbits_ankou[1];
				pplayer.plbits[PLBITS_ANJUN][0] = hbits_anjun[0];
				pplayer.plbits[PLBITS_ANJUN][1] = hbits_anjun[1];
			}
			if (sanrenkou == 0) { // 三連刻ではなかったので処理終了
				break;
			}
		}
		// 符計算
		ap.m_htemp.fu = 20;
		// Fu: seven pairs is a flat 25. Otherwise it is 20, plus 2 for tsumo except pinfu tsumo,
		// plus 10 for a closed ron, plus 2 for a single-tile wait. Then come set and pair points,
		// and the total is rounded up to a ten.
		if ((ap.m_htemp.bit_yaku & Y_CHITOITU) == Y_CHITOITU) {
			ap.m_htemp.fu = 25;
		}
		else {
			if (ap.m_pos == pos) {
				if ((ap.m_htemp.bit_yaku & Y_PINFU) != Y_PINFU) {
					ap.m_htemp.fu += 2; //自摸
				}
			}
			else if (pplayer.cnt_naki == 0) {
				ap.m_htemp.fu += 10;
			}
			if ((ap.m_htemp.bit_yaku & Y_PINFU) == 0 && (ap.m_htemp.mati & MATIBIT_TAN_KAN_PEN) != 0) {
				ap.m_htemp.fu += 2;
			}

			for(i=0; i<NUM_OF_HAI; ++i) {
				int j = 1;
				// Terminal and honour sets score double (j=2). Example: a concealed triplet of
				// nines on a closed ron is 20+10+8 = 38, which rounds to 40.
				if (i >= H_TON || i%9 == Suuhai.SUUHAI_1.ordinal() || i%9 == Suuhai.SUUHAI_9.ordinal()) {
					j = 2;
				}
				if ((HAIBITGET(pplayer.plbits[PLBITS_MINKOU], i) & 1) != 0) { // 明刻
					ap.m_htemp.fu += j*2;
				}
				if((HAIBITGET(pplayer.plbits[PLBITS_ANKOU], i) & 1) != 0) { // 暗刻
					// A concealed triplet completed by ron on the winning kind counts as an open
					// triplet.
					if (ap.m_pos != pos && i == horahai) { // ロン時は明刻
						ap.m_htemp.fu += j*2;
					}
					else {
						ap.m_htemp.fu += j*4;
					}
				}
				if((HAIBITGET(pplayer.plbits[PLBITS_MINKAN], i) & 1) != 0) {
					ap.m_htemp.fu += j*8;
				}
				if ((HAIBITGET(pplayer.plbits[PLBITS_ANKAN], i) & 1) != 0) {
					ap.m_htemp.fu += j*16;
				}
			}

			// A dragon pair or a seat or round wind pair adds 2, and a wind that is both adds 4.
			if(atama >= H_HAKU || atama == H_TON + pplayerinf.kaze || atama == H_TON + ap.m_gamedata.kyoku/4) {
				ap.m_htemp.fu += 2; //雀頭点
				if(atama == H_TON + pplayerinf.kaze && atama == H_TON + ap.m_gamedata.kyoku/4) {
					ap.m_htemp.fu += 2;
				}
			}
			ap.m_htemp.fu = ((ap.m_htemp.fu+9)/10)*10; //10で切り上げ
		}
		if (nakipinfu != 0) {
			ap.m_htemp.fu = 30;
		}
		return ap.m_htemp.fan + ap.m_htemp.afan;
	}


	/**
	 * Modes: CHECK_TENPAI returns 1 or 0 for the first split tried; CHECK_MATI returns 1 as soon
	 * as any split is complete, without scoring; other modes score each complete split with
	 * CheckYaku and keep the best in the player's fields. Returns 1 when some split completed.
	 * is_renew resets the player's score and re-tallies with pCheckHai; without it, the existing
	 * m_htemp and stored scores are used.
	 */
	public static int CheckHora(APP_APPDATA ap, int pos, TTEHAI pCheckHai, int mode, boolean is_renew)
	{
		int horahai, atama, pair, cnt, mati;
		int keisiki, hora;
		int []chknums = new int[NUM_OF_HAI];
		TPlayer pplayer = ap.m_pplayer[pos];
		horahai = atama = -1;
		keisiki = 0;
		if (is_renew) {
			pplayer.fu = pplayer.fan = pplayer.afan = pplayer.dora = pplayer.uradora = pplayer.akadora = 0;
			pplayer.bit_yaku = 0;
			pplayer.cnt_yakuman = 0;
			BunruiTehai(ap, pos, pCheckHai);
		}
		if (pCheckHai != null) {
			horahai = HAI_ID(pCheckHai.haiID);
		}
		
		for (;;) {
			// Each pass retries with the next pair candidate.
			hora = mati = 0;
			ap.m_htemp.bit_yaku = 0;
			ap.m_htemp.cnt_yakuman = 0;
			ap.m_htemp.fan = ap.m_htemp.afan = ap.m_htemp.ankou = ap.m_htemp.anjun = 0;
			ZERO_HAIBIT(pplayer.plbits[PLBITS_ATAMA]);
			ZERO_HAIBIT(pplayer.plbits[PLBITS_ANKOU]);
			ZERO_HAIBIT(pplayer.plbits[PLBITS_ANJUN]);

			// 雀頭
			for (int i=hora=0; i<NUM_OF_HAI; ++i) {
				chknums[i] = ap.m_htemp.menzen[i];
				// The condition atama < i chooses the lowest kind above the previous pair
				// candidate, so successive passes walk through every possible pair.
				if (chknums[i] > 1 && hora == 0 && atama < i) {
					hora = 1;
					atama = i;
					chknums[atama] -= 2;
					HAIBITSET(pplayer.plbits[PLBITS_ATAMA], atama);
					if (horahai == atama) {
						mati |= MATIBIT_TANKI; 
					}
				}
			}

			// 面子
			if (hora != 0) {
				int i=0;
				// Greedy extraction: at the lowest kind left, it takes a triplet if three or more
				// remain, else a run starting there. A leftover tile that fits neither makes this
				// pair choice fail.
				while (i<NUM_OF_HAI) {
					if (chknums[i] > 2) {
						if (i == horahai) {
							mati |= MATIBIT_SHANPON;
						}
						chknums[i] -= 3;
						HAIBITSET(pplayer.plbits[PLBITS_ANKOU], i);
						ap.m_htemp.ankou++;
						continue;
					}
					if (i < 25 && i/9 == ((i+2)/9) && chknums[i] != 0 && chknums[i+1] != 0 && chknums[i+2] != 0) {
						if (i == horahai) {
							// The winning tile as the low end of a run starting at the SUUHAI_7
							// position is a penchan; as the low end of any other run it is
							// ryanmen. Flags are OR'd, since the tile may sit in several sets.
							if (i%9 == Suuhai.SUUHAI_7.ordinal()) {
								mati |= MATIBIT_PENCHAN;
							}
							if (i%9 != Suuhai.SUUHAI_7.ordinal()) {
								mati |= MATIBIT_RYANMEN;
							}
						}
						if (i + 1 == horahai) {
							mati |= MATIBIT_KANCHAN;
						}
						if (i + 2 == horahai) {
							if (i%9 == Suuhai.SUUHAI_1.ordinal()) {
								mati |= MATIBIT_PENCHAN;
							}
							if (i%9 != Suuhai.SUUHAI_1.ordinal()) {
								mati |= MATIBIT_RYANMEN;
							}
						}
						chknums[i]--;
						chknums[i+1]--;
						chknums[i+2]--;
						HAIBITSET(pplayer.plbits[PLBITS_ANJUN], i);
						ap.m_htemp.anjun++;
						continue;
					}
					if (chknums[i] == 0) {
						i++;
						continue;
					}
					break;
				}	
				// Tiles were left over, so the next pair candidate is tried.
				if (i < NUM_OF_HAI) {
					continue; // 次の雀頭候補で再チェック
				}
			}

			//　七対子チェック計算
			if (hora == 0 && pplayer.cnt_sarasi == 0) {
				pair = cnt = 0;
				ap.m_htemp.ankou = 0;
				{
					long workbits1[] = new long[NUM_OF_HAIBIT];
					// pair counts terminal and honour kinds present, and cnt counts simple kinds
					// present; 13 and 0 is the thirteen-orphans shape.
					workbits1[0] = pplayer.plbits[PLBITS_TEHAI][0] & SUBIT_YAO9HAI;
					workbits1[1] = pplayer.plbits[PLBITS_TEHAI][1] & JIBIT_YAO9HAI;
					long workbits2[] = new long[NUM_OF_HAIBIT];
					workbits2[0] = pplayer.plbits[PLBITS_TEHAI][0] & SUBIT_CHUCHANHAI;
					workbits2[1] = 0;

					long i=0;
					do {
						pair += (HAIBITGET(workbits1,(int)i) & 1);
						cnt  += (HAIBITGET(workbits2,(int)i) & 1);
						int j = (int)i;

						if (ap.m_htemp.tehai[j] == 2 || ap.m_htemp.tehai[j] == 0) {
							continue;
						}
						ap.m_htemp.ankou++;
					}while(++i<NUM_OF_HAI);
				}
				if (ap.m_htemp.ankou == 0) { //七対子
					hora = 1;
					ap.m_htemp.bit_yaku = Y_CHITOITU;
					ap.m_htemp.fan = 2;
				}
				if (hora == 0) {
					if (pair == 13 && cnt == 0) { // 国士
						hora = 1;
						ap.m_htemp.bit_yaku = Y_KOKUSI;
						ap.m_htemp.cnt_yakuman = 1;
						// atama still holds the last pair candidate tried, which for a
						// thirteen-orphans hand is its one doubled kind; winning on it is the
						// thirteen-sided wait.
						if (atama == horahai) {
							ap.m_htemp.bit_yaku = Y_KOKUSI13MEN; // double
							ap.m_htemp.cnt_yakuman = 2;
						}
					}
					else if ((ap.m_gamedata.bit_rule & RULEBIT_SHEESAN_ON) != 0 && mode == CHECK_HORA && ap.m_pos == pos
						&& ap.m_pplayer[0].cnt_sarasi + ap.m_pplayer[1].cnt_sarasi +
					    ap.m_pplayer[2].cnt_sarasi + ap.m_pplayer[3].cnt_sarasi == 0 && ap.m_gamedata.zan >= ZAN_PEI1TUMO) {
						// Sheesanputa needs the rule, a self-draw on the first turn with no calls,
						// and exactly one pair. Any triplet, or any suit kind with another within
						// two steps of it, sets toitu to 2 and rejects the hand.
						int toitu = 0;
						for (int i=0; i<NUM_OF_HAI; ++i) { // シーサンプーチェック（特殊形）
							if (i < H_TON && i%9 < Suuhai.SUUHAI_8.ordinal()) {
								// The masks test neighbour pairs among kinds i, i+1 and i+2: 0x3
								// is i with i+1, 0x5 is i with i+2, 0x6 is i+1 with i+2.
								if ((HAIBITGET(pplayer.plbits[PLBITS_TEHAI], i) & 0x3) == 0x3) {
									toitu = 2;
									break;
								}
								if ((HAIBITGET(pplayer.plbits[PLBITS_TEHAI], i) & 0x5)  == 0x5) {
									toitu = 2;
									break;
								}
								if ((HAIBITGET(pplayer.plbits[PLBITS_TEHAI], i) & 0x6)  == 0x6) {
									toitu = 2;
									break;
								}
							}
							if (ap.m_htemp.tehai[i] > 2) {
								toitu = 2;
								break;
							}
							if (ap.m_htemp.tehai[i] == 2) {
								toitu++;
							}
						}
						if (toitu == 1) {
							hora = 1;
							ap.m_htemp.bit_yaku = Y_SHEESANPUTA;
							ap.m_htemp.cnt_yakuman = 1;
						}
					}
				}
				// Clears set counts and the pair so that CheckYaku sees no standard shape, and the
				// loop exits after this result is scored.
				ap.m_htemp.ankou = ap.m_htemp.anjun = 0;
				atama = -1;
			}
			if (mode == CHECK_TENPAI) {		
				if (hora != 0 ) return (1);
				return (0);
			}
			
			if (hora == 0) {
				if (mode == CHECK_MATI) {
					return (0);
				}
				break;
			}
			else {
				keisiki = 1;
				ap.m_htemp.atama = atama;
				ap.m_htemp.mati = mati;
				if (mode == CHECK_MATI) {
					return (1);
				}
				// Player fields change only when this split beats their stored fan+afan, so they
				// end holding the best split.
				if (CheckYaku(ap, pos, pCheckHai) > pplayer.fan + pplayer.afan) {
					pplayer.fu = (short)ap.m_htemp.fu;
					pplayer.fan = (short)ap.m_htemp.fan;
					pplayer.afan = (short)ap.m_htemp.afan;
					pplayer.bit_yaku = ap.m_htemp.bit_yaku;
					pplayer.cnt_yakuman = (short)ap.m_htemp.cnt_yakuman;
					pplayer.akadora = (short)ap.m_htemp.akadora;
				}
			}

			if (hora == 0 || atama < 0) {
				break;
			}
		}
	
		// The stored dora value includes uradora, which is counted only after reach; callers take
		// dora - uradora to get front dora alone.
		if (pplayer.fan + pplayer.afan > 0) {
			pplayer.dora = pplayer.uradora = 0;
			if (pplayer.pos_reechi != 0) {
				pplayer.uradora = (short)GetDoraCount(ap, -1, ap.m_htemp, true);
			}
			pplayer.dora = (short)(GetDoraCount(ap, -1, ap.m_htemp, false) + pplayer.uradora);
		}	
		return (keisiki);
	}


	/**
	 * CHECK_REECHI marks in bit_reechisute each hand slot whose discard leaves a tenpai hand. The
	 * other modes test all 13 concealed tiles against every kind as the 14th. CHECK_TENPAI returns
	 * 1 on the first wait. CHECK_FURITEN stores the waits and returns 1 only if none is in the
	 * player's own discards. CHECK_MATI stores the waits, and CHECK_MATI2 also stores the lowest
	 * and highest reachable han. Any other mode returns 0.
	 */
	public static int CheckKeisiki(APP_APPDATA ap, int pos, TTEHAI pCheckHai, int mode)
	{
		int i, cnt;
		int minfu, maxfu, minfan, maxfan;
		int checkmode;
		long hbits_mati[] = new long[NUM_OF_HAIBIT];
		TPlayer pplayer = ap.m_pplayer[pos];
		cnt = 0;
		checkmode = mode;
		minfan = maxfan = 0;
		minfu = maxfu = 0;
		ZERO_HAIBIT(hbits_mati);
		if (mode == CHECK_REECHI) { // リーチ状態にできるかどうかの判定
			BunruiTehai(ap, pos, pCheckHai);
			{	
				long addbit = 0;
				short haiID;
				short prehaiID = 255;
				pplayer.bit_reechisute = 0;
			// Slots repeating the previous slot's exact haiID reuse its result through addbit
			// without being tested again.
			for(int l=0; l<= pplayer.pos_tumohai; l++)
				{
					haiID = pplayer.Tehai[l].haiID;
					if (prehaiID == haiID) {
						pplayer.bit_reechisute |= (addbit << l);
						continue;
					}
					prehaiID = haiID;
					addbit = 0;
					// The tile is removed from the tally before testing, and its kind's bit is
					// cleared when no copy is left; both are restored after the kinds loop, so
					// m_htemp ends as it began.
					ap.m_htemp.tehai[HAI_ID(haiID)]--;
					ap.m_htemp.menzen[HAI_ID(haiID)]--;
					if (ap.m_htemp.tehai[HAI_ID(haiID)] == 0) {
						HAIBITDEL(pplayer.plbits[PLBITS_TEHAI], HAI_ID(haiID));
					}
					for (i=0; i<NUM_OF_HAI; ++i) {
						int checkvalue = 0;
						TTEHAI TempHai;
						ap.m_htemp.tehai[i]++;
						ap.m_htemp.menzen[i]++;
						HAIBITSET(pplayer.plbits[PLBITS_TEHAI], i);
						// A kind already holding four concealed copies can't be drawn again, so it
						// is not tested.
						if (ap.m_htemp.menzen[i] <= 4) { // 5枚以上はチェックしない
							TempHai = new TTEHAI();
							TempHai.dispno = 0;
							TempHai.status = HAIBIT_TE_EXIST;
							TempHai.haiID = (short)(i*4+3);
							checkvalue = CheckHora(ap, pos, TempHai, CHECK_TENPAI, false);
						}
						ap.m_htemp.tehai[i]--;
						ap.m_htemp.menzen[i]--;
						if (ap.m_htemp.tehai[i] == 0) {
							HAIBITDEL(pplayer.plbits[PLBITS_TEHAI], i);
						}
						if (checkvalue != 0) {
							++cnt;
							addbit = 1;
							pplayer.bit_reechisute |= (addbit << l);
							break;
						}
					}
					if (ap.m_htemp.tehai[HAI_ID(haiID)] == 0) {
						HAIBITSET(pplayer.plbits[PLBITS_TEHAI], HAI_ID(haiID));
					}
					ap.m_htemp.tehai[HAI_ID(haiID)]++;
					ap.m_htemp.menzen[HAI_ID(haiID)]++;
				}
			}
		}
		else { // 摸牌，ロン時の有効牌合わせ
			// Furiten only needs the shape of each wait, so CheckHora runs in CHECK_MATI mode for
			// it.
			if (mode == CHECK_FURITEN) {
				checkmode = CHECK_MATI;
			}
			// Passing no extra tile tallies the 13 tiles without the drawn slot.
			BunruiTehai(ap, pos, null);
			for (i=0; i<NUM_OF_HAI; ++i) {
				ap.m_htemp.tehai[i]++;
				ap.m_htemp.menzen[i]++;
				HAIBITSET(pplayer.plbits[PLBITS_TEHAI], i);
				{
					TTEHAI VirHai = new TTEHAI();	
					VirHai.dispno = 0;
					VirHai.status = HAIBIT_TE_EXIST;
					VirHai.haiID = (short)(i*4+3);
				if (ap.m_htemp.menzen[i] <= 4 && CheckHora(ap, pos, VirHai, checkmode, false) != 0) {
					// The added count is undone before the early return, so m_htemp isn't left
					// with a phantom tile.
					if (mode == CHECK_TENPAI) {
						ap.m_htemp.tehai[i]--;
						ap.m_htemp.menzen[i]--;
						if (ap.m_htemp.tehai[i] == 0) {
							HAIBITDEL(pplayer.plbits[PLBITS_TEHAI], i);
						}
						return (1);
					}
					if (mode == CHECK_MATI2 && pplayer.fan + pplayer.afan + pplayer.cnt_yakuman > 0) { // 到達可能点数の調査
						int fan;
						// Reachable han are yaku plus front dora only; each yakuman counts 13.
						// minfan == 0 means no wait scored yet.
						fan = pplayer.fan + pplayer.afan + pplayer.dora - pplayer.uradora;
						if (pplayer.cnt_yakuman > 0) {
							fan = pplayer.cnt_yakuman * 13;
						}
						if (minfan == 0  || minfan > fan) {
							minfu = pplayer.fu;
							minfan = fan;
						}
						if (maxfan < fan) {
							maxfu = pplayer.fu;
							maxfan = fan;
						}
					}
					HAIBITSET(hbits_mati, i); // 待ち牌
				}
				}
				ap.m_htemp.tehai[i]--;
				ap.m_htemp.menzen[i]--;
				if (ap.m_htemp.tehai[i] == 0) {
					HAIBITDEL(pplayer.plbits[PLBITS_TEHAI], i);
				}
			}

			if (mode == CHECK_FURITEN) {
				COPY_HAIBIT(pplayer.plbits[PLBITS_MATIHAI], hbits_mati);
				// The result is 1 only when no wait kind is in the player's discards.
				cnt = IS_AND_HAIBIT(pplayer.plbits[PLBITS_SUTEHAI], hbits_mati[0], hbits_mati[1]) ? 0 : 1;
			}
			else if (mode == CHECK_MATI) {
				COPY_HAIBIT(pplayer.plbits[PLBITS_MATIHAI], hbits_mati);
				cnt = 1;
			}
			else if (mode == CHECK_MATI2) {
				COPY_HAIBIT(pplayer.plbits[PLBITS_MATIHAI], hbits_mati);
				pplayer.minfan = (short) minfan;
				pplayer.maxfan = (short) maxfan;
				pplayer.minfu = (short) minfu;
				pplayer.maxfu = (short) maxfu;
				cnt = 1;
			}
			else {
				cnt = 0;
			}
		}
		return (cnt);
	}


	/**
	 * Works out which calls the player at pos can make on discard checkhaiID from nakarepos, and
	 * returns the DOBIT_* mask; the call slots go into bit_chiee, bit_pon and bit_kan. Every
	 * option is first reset, so a player with none ends with DOBIT_NONE and DO_PASS. Calls are
	 * offered only before reach while tiles remain, but ron is checked in all cases.
	 */
	public static long CheckNaki(APP_APPDATA ap, int pos, short checkhaiID, int nakarepos)
	{
		int i, j, hai, nakihai, prehai, chiee[] = {-1, -1, -1, -1};
		long retmask;
		nakihai = HAI_ID(checkhaiID);

		TPlayer pplayer = ap.m_pplayer[pos];
		TTEHAI []pHai = pplayer.Tehai;

		pplayer.pos_do = DO_PASS;
		pplayer.bit_do = DOBIT_NONE;
		pplayer.dobit_nums = 0;
		pplayer.bit_pon = 0;
		pplayer.bit_chiee[ChieeCombi.CHIEE_COMBI_1.ordinal()] = 0;
		pplayer.bit_chiee[ChieeCombi.CHIEE_COMBI_2.ordinal()] = 0;
		pplayer.bit_chiee[ChieeCombi.CHIEE_COMBI_3.ordinal()] = 0;
		pplayer.bit_kan[KanCombi.KAN_COMBI_1.ordinal()] = 0;
		pplayer.bit_kan[KanCombi.KAN_COMBI_2.ordinal()] = 0;
		pplayer.bit_kan[KanCombi.KAN_COMBI_3.ordinal()] = 0;
		pplayer.bit_naki = 0;

		if (pplayer.pos_reechi == 0 && ap.m_gamedata.zan > 0) { // リーチ前&残り牌あり
			// Chi is allowed only from the seat before pos: (pos+3)&3 gives 3 for pos 0.
			if (nakarepos == ((pos+3)&3) && nakihai < H_TON) { // 字牌はチーできない
				prehai = -1;
				i = 0;
				do {
					hai = HAI_ID(pHai[i].haiID);
					// Only the first slot of each kind in the called tile's suit is used, relying
					// on the sorted hand. Offsets -2 and -1 fill chiee[0] and [1], and +1 and +2
					// fill [2] and [3].
					if (hai != prehai && hai/9 == nakihai/9) { // 2枚目以降はチーチェック対象外とする
						prehai = hai;
						if ((j = hai - nakihai) > -3 && j < 0) chiee[j+2] = i;
						if ((j) > 0 && j < 3) chiee[j+1] = i;
					}
				} while (++i < pplayer.pos_tumohai);
				// Each neighbouring pair of filled slots is one chi option: (-2,-1), (-1,+1) or
				// (+1,+2). Its two hand slots go into bit_chiee[j] as a bit mask.
				for (i=1,j=0; i<CHIEE_KOUHOSUU; ++i) {
					if (chiee[i-1] >= 0 && chiee[i] >= 0) {
						pplayer.pos_do = DO_CHIEE;
						pplayer.bit_do |= DOBIT_CHIEE;
						pplayer.bit_chiee[j] = ((1 << chiee[i-1]) | (1 << chiee[i]));
						++j;
					}
				}
				if ((pplayer.bit_do & DOBIT_CHIEE) != 0) {
					++pplayer.dobit_nums;
				}
				
			}

			i = 1; 
			while (i < pplayer.pos_tumohai)
			{
				hai = HAI_ID(pHai[i].haiID);
				// Two adjacent matching concealed slots give pon, and a third matching slot after
				// them also gives an open kan.
				if (hai == nakihai && TEHAI_COMP(pHai[i], pHai[i-1])) {
					pplayer.bit_pon = ((1 << (i-1)) | (1 << i));
					pplayer.pos_do = DO_PON;
					pplayer.bit_do |= DOBIT_PON;
					++pplayer.dobit_nums;
					if (TEHAI_COMP(pHai[i], pHai[i + 1])) { 	
						pplayer.bit_kan[KanCombi.KAN_COMBI_1.ordinal()] = pplayer.bit_pon | (1 << (i + 1));
						pplayer.bit_do |= DOBIT_MINKAN;
						++pplayer.dobit_nums;
					}
					break;
				}
				i++;
			}
		}

		TTEHAI CheckHai = new TTEHAI();
		CheckHai.dispno = 0;
		CheckHai.status = HAIBIT_TE_EXIST;
		CheckHai.haiID = checkhaiID;

		// Ron is skipped once pplayer.ron is set or temporary furiten is active. Finding a winning
		// shape sets is_dojunfuriten even if the player then passes; it is cleared when this
		// player makes a call in ComThinking.
		if (pplayer.ron == 0 && !pplayer.is_dojunfuriten && CheckHora(ap, pos, CheckHai, CHECK_HORA, true) != 0) { // ロン
			pplayer.is_dojunfuriten = true;
			if (pplayer.fan + pplayer.afan > 0) {
				if (pplayer.pos_reechi != 0) {
					// A reached player's win is recorded in ron with the remaining count plus one,
					// and the open-kan option is withdrawn.
					pplayer.ron = (ap.m_gamedata.zan + 1);
					if ((pplayer.bit_do & DOBIT_MINKAN) != 0) {
						pplayer.bit_do -= DOBIT_MINKAN;
						pplayer.dobit_nums--;
					}
				}
				if (!ap.m_isDemoPlay && CheckKeisiki(ap,pos, CheckHai, CHECK_FURITEN) != 0) {
					pplayer.pos_do = DO_RON;
					pplayer.bit_do |= DOBIT_RON;
					++pplayer.dobit_nums;
				}
			}
		}
		// In demo play the PLAYER_JIKA seat never gets call options.
		if (ap.m_isDemoPlay && pos == PLAYER_JIKA) {
			pplayer.pos_do = 1;
			pplayer.bit_do = DOBIT_NONE;
			pplayer.pos_do_backup = pplayer.pos_do;
			retmask = pplayer.bit_do;
		}
		else {
			pplayer.pos_do_backup = pplayer.pos_do;
			retmask = pplayer.bit_do;
		}
		return (retmask);		
	}

	/**
	 * Fills the drawing player's options for reach, closed or added kan, and tsumo into
	 * bit_do/pos_do, then lets computer seats run ComTactical. Only the DOBIT_TUMO bit is
	 * returned; callers read the other options from bit_do. pos_do starts at 9 as its default.
	 */
	public static int CheckTumo(APP_APPDATA ap, int pos)
	{
		int i, j, cnt, kanmask, retmask; 
		TPlayerInf pplayerinf = ap.m_pplayerinf[pos];
		TPlayer pplayer = ap.m_pplayer[pos];
		TTEHAI []pHai = pplayer.Tehai;
		kanmask = 0;
		retmask = DOBIT_TUMO;

		pplayer.pos_do = 9;
		pplayer.bit_do = 0;
		pplayer.dobit_nums = 0;
		pplayer.bit_kan[KanCombi.KAN_COMBI_1.ordinal()] = 0;
		pplayer.bit_kan[KanCombi.KAN_COMBI_2.ordinal()] = 0;
		pplayer.bit_kan[KanCombi.KAN_COMBI_3.ordinal()] = 0;
		pplayer.bit_reechisute = 0;
		pplayer.bit_naki = 0;

		if (ap.m_gamedata.zan > 0) {
			// リーチ
			if (pplayer.pos_reechi == 0 && pplayer.cnt_naki == 0
			&& pplayerinf.tensu >= 1000 && ap.m_gamedata.zan >= 4) { // 1000点以上でリーチチェック
				// Reach needs a closed hand, no earlier reach, at least 1000 points and zan of 4
				// or more. Only PLAYER_JIKA gets the per-slot check; other seats keep the all-ones
				// mask.
				pplayer.bit_reechisute = 0xFFFF;
				if (pos == PLAYER_JIKA) {
					pplayer.bit_reechisute = 0xFFFF;
					CheckKeisiki(ap, pos, pplayer.Tehai[pplayer.pos_tumohai], CHECK_REECHI);
					pplayer.bit_reechisute_backup = pplayer.bit_reechisute;			
				}
				if (pplayer.bit_reechisute != 0) {
					pplayer.pos_do = DO_REECHI;
					pplayer.bit_do |= DOBIT_REECHI; 
					++pplayer.dobit_nums;
				}
			}

			// 暗槓、加槓
			for (i=2,cnt=0; i<=HAI_TEMAX; ++i) { 
				// Three adjacent slots of one kind in the same group (a concealed triplet or a
				// pon) are looked for, together with a fourth copy elsewhere.
				if ((HAI_ID(pHai[i].haiID) == HAI_ID(pHai[i-1].haiID)) &&
					(HAI_ID(pHai[i].haiID) == HAI_ID(pHai[i-2].haiID)) &&
					pHai[i].dispno == pHai[i-1].dispno && pHai[i].dispno == pHai[i-2].dispno) {
					j = 0;
					// After reach, only the drawn tile can complete the kan.
					if (pplayer.pos_reechi != 0) {
						j = pplayer.pos_tumohai;
					}
					do {
						if ((j < i-2 || j > i) && HAI_ID(pHai[i].haiID) == HAI_ID(pHai[j].haiID)
								&& ((1 << j) & kanmask) == 0) { // 前回カンした牌は対象外
							if (pplayer.pos_reechi != 0) {
								// リーチ後は待ちが変わらない場合のみカン可能
								ap.m_pplayer[Player.PLAYER_TEMPDATA.ordinal()] = ap.m_player[Player.PLAYER_TEMPDATA.ordinal()] = pplayer.clone();
								// After reach, the kan is applied to a cloned player in the
								// PLAYER_TEMPDATA slot, so the real hand is untouched. The kan is
								// offered only if the set of waits stays the same.
								ap.m_player[Player.PLAYER_TEMPDATA.ordinal()].bit_hold = (1 << (i-2)) | (1 << (i-1)) | (1 << i) | (1 << j);
								SetTumoKanInfo(ap, Player.PLAYER_TEMPDATA.ordinal(), false);
								CheckKeisiki(ap, Player.PLAYER_TEMPDATA.ordinal(), null, CHECK_MATI);
								if (!IS_EQ_HAIBIT(pplayer.plbits[PLBITS_MATIHAI], ap.m_player[Player.PLAYER_TEMPDATA.ordinal()].plbits[PLBITS_MATIHAI])) {
									break;
								}
							}								
							pplayer.bit_kan[cnt] = (1 << (i-2)) | (1 << (i-1)) | (1 << i) | (1 << j);																
							// kanmask stops the same four slots from being offered again as a
							// later candidate.
							kanmask = pplayer.bit_kan[cnt];
							++cnt;
							// Kan becomes the default action unless reach was offered after a real
							// per-slot check.
							if ((pplayer.bit_do & DOBIT_REECHI) == 0 || pplayer.bit_reechisute == 0xFFFF) {
								pplayer.pos_do = DO_TUMOKAN;
							}
							pplayer.bit_do |= DOBIT_TUMOKAN;
							break;
						}
					} while (++j <= pplayer.pos_tumohai);
				}
			}
			if ((pplayer.bit_do & DOBIT_TUMOKAN) != 0) {
				++pplayer.dobit_nums;
			}
		}

		// A winning draw with a yaku adds tsumo; for a reached player it also withdraws the kan
		// option.
		if (!ap.m_isDemoPlay && CheckHora(ap, pos, pHai[pplayer.pos_tumohai], CHECK_HORA, true) != 0) { // 自摸
			if (pplayer.fan + pplayer.afan > 0) {
				if (pplayer.pos_reechi != 0) {
					pplayer.ron = (ap.m_gamedata.zan + 1);
					if ((pplayer.bit_do & DOBIT_TUMOKAN) != 0) {
						pplayer.bit_do -= DOBIT_TUMOKAN;
						pplayer.dobit_nums--;
					}
				}
				pplayer.pos_do = DO_TUMO;
				pplayer.bit_do |= DOBIT_TUMO;
				++pplayer.dobit_nums;
			}
		}
		if (pos != PLAYER_JIKA || ap.m_isDemoPlay) {
			ComTactical(ap, pos);
		}
		pplayer.pos_do_backup = pplayer.pos_do;
		return (pplayer.bit_do & retmask);		
	}


	/**
	 * Turns the four slots in bit_hold into a kan. A new closed kan gets dispno 4 - cnt_sarasi, so
	 * meld groups count down from 4. If a held tile is already called, it is an added kan that
	 * keeps that group's dispno and is flagged KAKAN. The lowest held slot is then emptied, so a
	 * kan occupies three slots. is_real=false changes only the given player's hand, which
	 * CheckTumo uses on its temporary copy.
	 */
	public static void SetTumoKanInfo(APP_APPDATA ap, int pos, boolean is_real)
	{
		int i, delpos, sarasi, cnt;
		short status, dispno;
		TPlayer pplayer = ap.m_pplayer[pos];
		TTEHAI pHai[] = pplayer.Tehai;
		sarasi = pplayer.cnt_sarasi;
		status = HAIBIT_TE_EXIST|HAIBIT_TE_KAN;
		dispno = (short)(4 - sarasi);
		delpos = HAI_TEMAX;
		for(i=HAI_TEMAX; i>=0; --i) {
			if ((pplayer.bit_hold & (1 << i)) == 0) {
				continue;
			}
			if ((pHai[i].status & HAIBIT_TE_NAKI) != 0) { // 加槓の場合
				status = (short)(pHai[i].status | HAIBIT_TE_KAN);
				dispno = pHai[i].dispno;
				sarasi = 4 - dispno;
				pplayer.Sarasi[sarasi].naki |= HAIBIT_NAKI_KAKAN;
				if (is_real) {
					ap.m_gamedata.is_kan = true;
				}
			}
			pHai[i].status = status;
			pHai[i].dispno = dispno;
			delpos = i;
		}
		// Only a new kan increments cnt_sarasi and moves pos_tumohai back by three. A real one
		// also sets is_kan and sends the game to the draw/abort check.
		if (4-pplayer.cnt_sarasi == dispno) { // 新しい槓の場合
			++pplayer.cnt_sarasi;
			pplayer.pos_tumohai -= 3;
			if (is_real) {
				ap.m_gamedata.is_kan = true;
				ap.m_gstep = GSTEP_RYUKYOKUCHECK;
			}
		}
		if (is_real) {
			ap.m_gamedata.lasthai = pHai[delpos].clone();
			cnt = 4;
			// OpenHai gains 4 for the newest meld group and 1 when sarasi points at an older
			// group.
			if (sarasi != pplayer.cnt_sarasi - 1) {
				cnt = 1;
			}
			ap.m_gamedata.OpenHai[HAI_ID(pHai[delpos].haiID)] += cnt;
		}
		pHai[delpos].status = 0;
		pHai[delpos].dispno = 0;
		pHai[delpos].haiID = 0;

		SortTeHai(ap, pos);
		// Seats beyond the four players, like the temporary slot, don't trigger a redraw.
		if (pos < NUM_OF_PLAYERS) {
			ap.m_isNeedDrawALL = true;
		}
		pplayer.bit_hold = 0;
		return;
	}

	
	/**
	 * Returns the hand value before splitting, rounded to hundreds. A non-dealer value is fu *
	 * 2^(fan+4), and the loop always doubles at least once. Example: 30 fu, 3 han is 30*16*8 =
	 * 3840, which becomes 3900. Fan 5 gives 8000, 6-7 give 12000, 8-10 give 16000, 11-12 give
	 * 24000, 13 or more give 32000, and each yakuman 32000. The dealer gets 1.5 times the value.
	 * disp_fan and disp_fu are set for display.
	 */
	public static int CalcTensu(APP_APPDATA ap, int pos, int fan, int fu)
	{	
		int calc, i;
		calc = 0;
		TPlayer pplayer = ap.m_pplayer[pos];
		ap.m_gamedata.disp_fu = 0;
		// Fu is shown only for regular hands below 5 han that are not seven pairs.
		if (pplayer.cnt_yakuman == 0 && (pplayer.bit_yaku & Y_CHITOITU) == 0 && fan < 5) {
			ap.m_gamedata.disp_fu = (short)fu;
		}

		calc = fu*4;
		calc *=2;
		calc *=2;
	
		i = 0;
		do {
			calc *= 2;
		} while (++i < fan);

		ap.m_gamedata.disp_fan = (short) (StrResource.S_1FAN.ordinal() + (fan-1));

		if (fan > 4) {
			ap.m_gamedata.disp_fan = (short)StrResource.S_MANGAN.ordinal();
			calc = 8000;
		}
		if (fan > 5) {
			ap.m_gamedata.disp_fan = (short)StrResource.S_HANEMAN.ordinal();
			calc = 12000;
		}
		if (fan > 7) {
			ap.m_gamedata.disp_fan = (short)StrResource.S_BAIMAN.ordinal();
			calc = 16000;
		}
		if (fan > 10) {
			ap.m_gamedata.disp_fan = (short)StrResource.S_3BAIMAN.ordinal();
			calc = 24000;
		}
		if (fan > 12) {
			ap.m_gamedata.disp_fan = (short)StrResource.S_KAZOEYAKUMAN.ordinal();
			calc = 32000;
		}
		if (pplayer.cnt_yakuman > 0) {
			ap.m_gamedata.disp_fan = (short)StrResource.S_YAKUMAN.ordinal();
			calc = pplayer.cnt_yakuman*32000;
		}
		// Below 5 han the value is capped at mangan: 40 fu, 4 han gives 40*256 = 10240, which
		// becomes 8000.
		if (fan <= 4 && pplayer.cnt_yakuman == 0 && calc >= 8000) { // 8000点以上は満貫にする
			ap.m_gamedata.disp_fu = 0;
			ap.m_gamedata.disp_fan = (short)StrResource.S_MANGAN.ordinal();
			calc = 8000;
		}
		if (pos == ap.m_gamedata.oya) {
			calc = (calc * 150)/100;
		}
		// Adding 90 before dividing rounds 3840 up to 3900, while an exact hundred is left
		// unchanged.
		return ((calc + 90)/100)*100;// 100の位切り上げとする
	}


	/**
	 * Scores how far the concealed hand is from winning for the computer; lower is better. It
	 * tries every pair candidate like CheckHora, then charges penalties for incomplete shapes:
	 * partial runs, pairs and isolated tiles, weighted by the player's comAI.chara traits. It
	 * returns the lowest score, or -1 when seven pairs or thirteen orphans is complete or nearly
	 * complete.
	 */
	public static int ComTehaiHyoka(APP_APPDATA ap, int pos)
	{
		int atama, horahai;
		int comhyoka_min;
		int hora;
		int []chknums = new int[NUM_OF_HAI];
		TPlayerInf pplayerinf = ap.m_pplayerinf[pos];
		TPlayer pplayer = ap.m_pplayer[pos];
		horahai = atama = -1;
		pplayer.fu = pplayer.fan = pplayer.afan = pplayer.dora = pplayer.uradora = pplayer.akadora = 0;
		pplayer.bit_yaku = 0;
		pplayer.cnt_yakuman = 0;
		BunruiTehai(ap, pos, null);
		comhyoka_min = SHANTEN_INIT; // 初期値(14枚バラバラ)
		// Every pass after the first needs a new pair candidate. The last pass, which finds none,
		// scores the hand with no pair removed.
		do {
			int comhyoka;
			hora = 0;

			ap.m_htemp.bit_yaku = 0;
			ap.m_htemp.cnt_yakuman = 0;
			ap.m_htemp.fan = ap.m_htemp.afan = ap.m_htemp.ankou = ap.m_htemp.anjun = 0;
			ZERO_HAIBIT(pplayer.plbits[PLBITS_ATAMA]);
			ZERO_HAIBIT(pplayer.plbits[PLBITS_ANKOU]);
			ZERO_HAIBIT(pplayer.plbits[PLBITS_ANJUN]);
			comhyoka = 0;         // 0:あがり
			for (int l=0; l<NUM_OF_HAI; ++l) {
				chknums[l] = ap.m_htemp.menzen[l];
				if (chknums[l] > 1 && hora == 0 && atama < l) {
					hora = 1;
					atama = l;
					chknums[atama] -= 2;
					HAIBITSET(pplayer.plbits[PLBITS_ATAMA], atama);
				}
			}

			int l = 0;
			while (l < NUM_OF_HAI) {
				if (chknums[l] > 2) {
					chknums[l] -= 3;
					HAIBITSET(pplayer.plbits[PLBITS_ANKOU], l);
					ap.m_htemp.ankou++;
					continue;
				}
				if (l < 25 && (l/9 == (l+2)/9) && chknums[l] != 0 && chknums[l+1] != 0 && chknums[l+2] != 0) {
					chknums[l]--;
					chknums[l+1]--;
					chknums[l+2]--;
					HAIBITSET(pplayer.plbits[PLBITS_ANJUN], l);
					ap.m_htemp.anjun++;
					continue;
				}
				// An adjacent two-tile shape costs 5 at an edge and 3 in the middle of a suit,
				// adjusted by the TOITOI and YAO9 traits.
				if (l < 25 && (l/9 == (l+1)/9) && chknums[l] != 0 && chknums[l+1] != 0) {
					chknums[l  ]--;
					chknums[l+1]--;
					comhyoka += 5;  // 塔子
					if (l%9 > Suuhai.SUUHAI_1.ordinal() && l%9 < Suuhai.SUUHAI_8.ordinal()) { // 真ん中塔子
						comhyoka -= 5;  // 塔子
						comhyoka += 3;
						if ((pplayerinf.comAI.chara & COMCHARA_TOITOI) != 0) {
							++comhyoka;
						}
						else if ((pplayerinf.comAI.chara & COMCHARA_YAO9) != 0) {
							comhyoka += 2;
						}
					}
					else if ((pplayerinf.comAI.chara & COMCHARA_YAO9) != 0) {
						comhyoka -= 2;
					}
					continue;
				}
				if (l < 25 && (l/9 == (l+2)/9) && chknums[l] != 0 && chknums[l+2] != 0) {
					chknums[l  ]--;
					chknums[l+2]--;
					comhyoka += 5;  // 塔子
					if((pplayerinf.comAI.chara & COMCHARA_YAO9) != 0 && HAIBITVAL_AND(SUBIT_YAO9HAI, JIBIT_YAO9HAI, l) != 0) {
						comhyoka -= 2;
					}
					continue;
				}
				// A leftover pair costs 4, plus 6 more when its kind is the chosen pair, since
				// those copies can't become the head as well.
				if (chknums[l] == 2) {
					chknums[l  ] -= 2;
					comhyoka += 4;  // 対子
					if((pplayerinf.comAI.chara & COMCHARA_TOITOI) != 0) {
						--comhyoka;
					}
					if (atama == l) {
						comhyoka += 6;  // 雀頭
					}
					continue;
				}
				// Each isolated tile costs 6 times its count, adjusted by the TANYAO, RAOTOU and
				// JIHAI traits and by whether it is an edge, terminal or honour.
				if (chknums[l] > 0) {
					int hyoka = 6;
					if ((pplayerinf.comAI.chara & COMCHARA_TANYAO) != 0) {
						if (l >= H_TON) {
							hyoka += 2;
						}
						else if (l%9 <= Suuhai.SUUHAI_3.ordinal() || l%9 >= Suuhai.SUUHAI_7.ordinal()) {
							++comhyoka;
							if (HAIBITVAL_AND(SUBIT_YAO9HAI, JIBIT_YAO9HAI, l) != 0) {
								++hyoka;
							}
						}
					}
					if ((pplayerinf.comAI.chara & COMCHARA_RAOTOU) != 0) {
						if (l%9 <= Suuhai.SUUHAI_3.ordinal() || l%9 >= Suuhai.SUUHAI_7.ordinal()) { 
							--comhyoka;
							if (HAIBITVAL_AND(SUBIT_YAO9HAI, JIBIT_YAO9HAI, l) != 0) {
								--hyoka;
							}
						}
					}
					else {
						if (l%9 <= Suuhai.SUUHAI_3.ordinal() || l%9 >= Suuhai.SUUHAI_7.ordinal()) {
							++comhyoka;
							if (HAIBITVAL_AND(SUBIT_YAO9HAI, JIBIT_YAO9HAI, l) != 0) {
								++hyoka;
							}
						}
					}
					if ((pplayerinf.comAI.chara & COMCHARA_JIHAI) != 0) {
						if (l >= H_TON) {
							--hyoka;
						}
					}
					else {
						if (l >= H_TON) {
							++hyoka;
						}
					}
					comhyoka += chknums[l]*hyoka;
				}
				l++;
			}
			if (l >= NUM_OF_HAI && comhyoka < comhyoka_min) {
				comhyoka_min = comhyoka;
			}
		} while (hora != 0); // 雀頭候補がなくなるまで繰り返す
		// 七対子チェック計算
		if (pplayer.cnt_sarasi == 0 && hora == 0) {
			int pair = 0;
			int cnt = 0;
			ap.m_htemp.ankou = 0;
			long workbits1[] = new long[NUM_OF_HAIBIT];
			workbits1[0] = pplayer.plbits[PLBITS_TEHAI][0] & SUBIT_YAO9HAI;
			workbits1[1] = pplayer.plbits[PLBITS_TEHAI][1] & JIBIT_YAO9HAI;
			long workbits2[] = new long[NUM_OF_HAIBIT];
			workbits2[0] = pplayer.plbits[PLBITS_TEHAI][0] & SUBIT_CHUCHANHAI;
			workbits2[1] = 0;
			long i = 0;
			do {
				int l = (int)i;
				pair += (HAIBITGET(workbits1,(int)i) & 1);
				cnt  += (HAIBITGET(workbits2,(int)i) & 1);
				if (ap.m_htemp.tehai[l] != 2 && ap.m_htemp.tehai[l] != 0) { // 対子ではない
					++ap.m_htemp.ankou;
				}
			} while (++i<NUM_OF_HAI);
			// Seven pairs also counts with one odd kind out of seven kinds present, which is one
			// tile short. Thirteen orphans counts with 12 or more terminal kinds and no simples.
			if (ap.m_htemp.ankou == 0 || (ap.m_htemp.ankou == 1 && pair+cnt == 7)) {
				hora = 1;
				ap.m_htemp.bit_yaku = Y_CHITOITU;
				ap.m_htemp.fan = 2;
			}
			// 国士
			if (hora == 0 && ((pair == 13 && cnt == 0) || (pair > 11 && cnt == 0))) {
				hora = 1;
				ap.m_htemp.bit_yaku = Y_KOKUSI;
				ap.m_htemp.cnt_yakuman = 1;
				if (atama == horahai) {
					ap.m_htemp.bit_yaku = Y_KOKUSI13MEN; // double
					ap.m_htemp.cnt_yakuman = 2;
				}
			}
	
			ap.m_htemp.ankou = 0;
			ap.m_htemp.anjun = 0;
		}
		if (hora != 0) {
			comhyoka_min = -1;
		}		
		return (comhyoka_min);
	}


	/**
	 * Returns whether a computer seat declares its offered reach. DAMA never declares and NOTHINK
	 * always does. Otherwise it goes on only with 10 or more tiles left or a 0-99 roll of at most
	 * attack/2. The dealer then always declares. In the last round a non-dealer declares only when
	 * 2000 above the starting score or at a quarter of it or below. In other rounds the seat's
	 * reach han, attack/defence balance, score, discard count and tactic decide.
	 */
	public static boolean IsExecCOMReechi(APP_APPDATA ap, int pos)
	{
		boolean doreechi = false;
		TPlayerInf pplayerinf = ap.m_pplayerinf[pos];
		TPlayer pplayer = ap.m_pplayer[pos];

		if ((pplayerinf.comAI.chara & COMCHARA_DAMA) != 0) { // 黙聴
			doreechi = false;
		}
		else if ((pplayerinf.comAI.chara & COMCHARA_NOTHINK) != 0) {
			doreechi = true;
		}
		else if (ap.m_gamedata.zan >= 10 || (Util.randPlus() % 100 <= (pplayerinf.comAI.attack/2))) {
			if (pos == ap.m_gamedata.oya) { // 親リーチ
				doreechi = true;
			}
			else if (ap.m_gamedata.kyoku >= (ap.m_gamedata.kyokuCount-1)) {
				if (pplayerinf.tensu >= 2000 + ap.m_gamedata.inittensu) {
					doreechi = true;
				}
				else if (pplayerinf.tensu <= (ap.m_gamedata.inittensu/4)) {
					doreechi = true;
				}
			}
			else if (pplayer.reechifan >= 3 && pplayerinf.comAI.attack > pplayerinf.comAI.deffence){
				doreechi = true;
			}
			else if (pplayerinf.comAI.deffence > pplayerinf.comAI.attack) {
				// Defensive seats declare only early, with nobody else in reach, within 4 on the
				// hand score, and with at least 15000 points.
				if ((ap.m_gamedata.zan >= 40) &&
					(ap.m_pplayer[0].pos_reechi | ap.m_pplayer[1].pos_reechi |
					 ap.m_pplayer[2].pos_reechi | ap.m_pplayer[3].pos_reechi) == 0
				&& pplayer.com_shanten <= 4 && pplayerinf.tensu >= 15000) {
					doreechi = true;
				}
			}
			else if (pplayerinf.tensu >= 15000) {
				doreechi = true;
			}
			else if (pplayer.cnt_sutehai <= 5) {
				doreechi = true;
			}
			else if (pplayer.com_tactical != 0) {
				doreechi = true;
			}
			else if (Util.randPlus() % 100 < pplayerinf.comAI.attack) {
				doreechi = true;
			}
		}
		return doreechi;
	}


	/**
	 * The win is valued at fan+afan plus front dora, plus red fives when that rule is on, then
	 * passed through CalcTensu, which also updates the display fields. In the last round a
	 * non-dealer declines a win below 12000 or one that leaves it under 25000.
	 */
	public static boolean IsExecCOMHora(APP_APPDATA ap, int pos, boolean is_ron)
	{
		int fansuu, addtensu;
		boolean ronhora = true;
		TPlayerInf pplayerinf = ap.m_pplayerinf[pos];
		TPlayer pplayer = ap.m_pplayer[pos];
		fansuu = (pplayer.fan + pplayer.afan + (pplayer.dora - pplayer.uradora));
		if ((ap.m_gamedata.bit_rule & RULEBIT_AKADORA_ON) != 0){
			fansuu += pplayer.akadora;
		}
		addtensu = CalcTensu(ap,pos,fansuu,pplayer.fu);
		if (ap.m_gamedata.kyoku >= (ap.m_gamedata.kyokuCount-1) && ap.m_gamedata.oya != pos){
			if (addtensu < 12000 || pplayerinf.tensu + addtensu < 25000) ronhora = false;
		}
		return ronhora;
	}


	/**
	 * Chooses the computer's discard slot and returns it in the low 16 bits with the best hand
	 * score in the upper bits. A reached seat always discards the drawn tile. Defensive seats
	 * consider only kinds that every reached opponent has discarded. If nothing passes that
	 * filter, the drawn slot stays the choice. com_shanten records the best score.
	 */
	public static long SelectComSutehai(APP_APPDATA ap, int pos, TTEHAI pTumohai)
	{
		int i, shanten, minshanten, point;
		int val,pt,fan;
		long anzenhai[] = new long[] {SUBIT_ALLHAI, JIBIT_ALLHAI};
		TTEHAI VirHai;
		TPlayerInf pplayerinf = ap.m_pplayerinf[pos];
		TPlayer pplayer = ap.m_pplayer[pos];
		TTEHAI []pHai = pplayer.Tehai;
		minshanten = SHANTEN_INIT;

		if (pplayerinf.comAI.deffence >= pplayerinf.comAI.attack) { // 安全牌チェックルーチン
			if (ap.m_pplayer[0].pos_reechi != 0) {
				anzenhai[0] &= ap.m_pplayer[0].plbits[PLBITS_SUTEHAI][0];
				anzenhai[1] &= ap.m_pplayer[0].plbits[PLBITS_SUTEHAI][1];
			}
			if (pos != 1 && ap.m_pplayer[1].pos_reechi != 0) {
				anzenhai[0] &= ap.m_pplayer[1].plbits[PLBITS_SUTEHAI][0];
				anzenhai[1] &= ap.m_pplayer[1].plbits[PLBITS_SUTEHAI][1];
			}
			if (pos != 2 && ap.m_pplayer[2].pos_reechi != 0) {
				anzenhai[0] &= ap.m_pplayer[2].plbits[PLBITS_SUTEHAI][0];
				anzenhai[1] &= ap.m_pplayer[2].plbits[PLBITS_SUTEHAI][1];
			}
			if (pos != 3 && ap.m_pplayer[3].pos_reechi != 0) {
				anzenhai[0] &= ap.m_pplayer[3].plbits[PLBITS_SUTEHAI][0];
				anzenhai[1] &= ap.m_pplayer[3].plbits[PLBITS_SUTEHAI][1];
			}
		}

		val = pplayer.pos_tumohai;
		if (pplayer.pos_reechi != 0) { // リーチ中はツモ切り
			return val;
		}
		fan = 0;
		point = 65535;
		for (i=pplayer.pos_tumohai; i>=0; --i) {
			if ((pHai[i].status & HAIBIT_TE_EXIST) == 0) {
				continue;
			}
			// Each candidate slot is overwritten with the drawn tile and then restored from
			// VirHai. BunruiTehai skips the drawn slot, so the hand evaluated is the one left
			// after discarding slot i.
			VirHai = (TTEHAI)pHai[i].clone();
			if ((HAIBITGET(anzenhai, HAI_ID(VirHai.haiID)) & 1) == 0) {
				continue;
			}
			pHai[i] = (TTEHAI)pTumohai.clone();
			shanten = ComTehaiHyoka(ap, pos);

				// Kinds marked to keep cost 6 extra, so they are discarded last.
				if (pplayer.plbits[PLBITS_KEEPHAI] != null) {
					if ((HAIBITGET(pplayer.plbits[PLBITS_KEEPHAI], HAI_ID(VirHai.haiID)) & 1) != 0) {
						shanten += 6;
					}
				}
				

			// For near-tenpai results, the waits and their lowest reachable han are computed. The
			// result counts only if some wait kind is not already used up on the table, since the
			// inverted BABITS_USEHAI marks the kinds still available. The discard with the highest
			// lowest-han wins and sets reechifan.
			if (shanten < 5) { // リーチの可能性チェック
				pplayer.minfan = 0;
				pplayer.maxfan = 0;
				
				TTEHAI none = new TTEHAI();
				CheckKeisiki(ap,pos,none,CHECK_MATI2);
				long babits[] = ap.m_gamedata.babits[Babits.BABITS_USEHAI.ordinal()].clone();
				long k = 0;
				do{
					babits[(int)k] ^= 0xFFFFFFFFFFFFFFFFL;
				}while(++k < babits.length);
				// 残っている待ち牌がなければ和了不可とする
				if (!IS_AND_PLBIT(pplayer.plbits[PLBITS_MATIHAI], babits)) {
					pplayer.minfan = 0;
					pplayer.maxfan = 0;
				}

				if (fan < pplayer.minfan) {
					fan = pplayer.minfan;
					pplayer.reechifan = (short)fan;
					minshanten = shanten;
					val = i;
				}
			}

				else if(fan == 0 && shanten <= minshanten)
				{
					// Tie-break while no han has been found: kinds of a suit the hand holds many
					// of cost more, already discarded kinds cost one less, and dora and red fives
					// cost more. The lowest cost is discarded, and the best cost resets when the
					// hand score improves.
					pt = pplayer.pl_haitype[HAI_ID(VirHai.haiID)/9]*2;

					if ((HAIBITGET(pplayer.plbits[PLBITS_SUTEHAI], HAI_ID(VirHai.haiID)) & 1) != 0) {
						pt--;
					}
					pt += GetDoraCount(ap,VirHai.haiID,null,false);
					
					if (IS_AKADORA(VirHai.haiID) && ((ap.m_gamedata.bit_rule & RULEBIT_AKADORA_ON) != 0)) {
						pt++;
					}
					
					if (shanten < minshanten) {point = 65535;}
					if (pt < point) {
						point = pt;
						minshanten = shanten;
						val = i;
					}
				}

			pHai[i] = (TTEHAI)VirHai.clone();
		}
		
		pplayer.com_shanten = (short)minshanten;
		return val | (minshanten<<16);		
	}


	/**
	 * Picks which offered call the computer makes: DOBIT_PON, DOBIT_MINKAN, DOBIT_CHIEE, or 0 to
	 * pass. MOKU seats never call, and a random half of the time a seat declines early when
	 * exactly one copy of the kind is already open.
	 */
	public static int SelectCOMNaki(APP_APPDATA ap, int pos, short nakihaiID)
	{
		int retidx, cnt;
		retidx = 0;
		TPlayerInf pplayerinf = ap.m_pplayerinf[pos];
		TPlayer pplayer = ap.m_pplayer[pos];
		if ((pplayerinf.comAI.chara & COMCHARA_MOKU) != 0 ||
			(Util.randPlus() % 100 < 50 && (ap.m_gamedata.zan >= ZAN_TACNAKI) && (ap.m_gamedata.OpenHai[HAI_ID(nakihaiID)] == 1))) {
			return (retidx);
		}
		if ((pplayer.bit_do & DOBIT_PON) != 0) { // ポンチェックルーチン
			boolean is_nakiexec = true;
			// A first call must be a pon of dragons or of the seat or round wind.
			if (pplayer.cnt_naki == 0 && HAI_ID(nakihaiID) < H_HAKU) {
				if (HAI_ID(nakihaiID) != H_TON+pplayerinf.kaze && HAI_ID(nakihaiID) != H_TON+ap.m_gamedata.kyoku/4) { // 最初の鳴きは役牌のみ
					is_nakiexec = false;
				}
			}
			if (is_nakiexec) {
				cnt = ap.m_pplayer[0].cnt_kan + ap.m_pplayer[1].cnt_kan + 
					  ap.m_pplayer[2].cnt_kan + ap.m_pplayer[3].cnt_kan;
				// Open kan is dropped once three or more kans exist on the table, unless all of
				// them are this seat's.
				if (cnt >= 3 && cnt != pplayer.cnt_kan) {
					pplayer.bit_do &= ~(DOBIT_MINKAN);
				}

				cnt = GetDoraCount(ap, nakihaiID, null, false);
				if (IS_AKADORA(nakihaiID) && ((ap.m_gamedata.bit_rule & RULEBIT_AKADORA_ON) != 0)) {
					cnt++;
				}

				// When kan is offered but the tile is not dora, neither pon nor kan is returned
				// here, so the chi check decides.
				if ((pplayer.bit_do & DOBIT_MINKAN) == 0) {
					return DOBIT_PON; // ポン
				}

				if (cnt > 0) {
					return DOBIT_MINKAN; // ドラならカン
				}
			}
		}
		// Chi is made only by a seat that has already called and whose naki trait exceeds its
		// defence.
		if ((pplayer.bit_do & DOBIT_CHIEE) != 0) { // チーチェックルーチン
			if (pplayer.cnt_naki > 0 && pplayerinf.comAI.naki > pplayerinf.comAI.deffence) {
				retidx = DOBIT_CHIEE; 
			}
		}
		return (retidx);
	}


	public static void ComTactical(APP_APPDATA ap, int pos)
	{
	}


	public static void SetComAction(APP_APPDATA ap, int pos)
	{
		TPlayer pplayer = ap.m_pplayer[pos];
		// Only a single DOBIT value matches a case; a mask with several bits leaves pos_do and
		// message unchanged.
		switch (pplayer.bit_do) {
		case DOBIT_RON: // RON
			pplayer.pos_do = DO_RON;
			pplayer.message = (short)StrResource.S_TXT_RON.ordinal();
			break;
		case DOBIT_MINKAN: // KAN
			pplayer.pos_do = DO_MINKAN;
			pplayer.message = (short)StrResource.S_TXT_KAN.ordinal();
			break;
		case DOBIT_PON: // PON
			pplayer.pos_do = DO_PON;
			pplayer.message = (short)StrResource.S_TXT_PON.ordinal();
			break;
		case DOBIT_CHIEE: // CHII
			pplayer.pos_do = DO_CHIEE;
			pplayer.message = (short)StrResource.S_TXT_CHIEE.ordinal();
			break;
		case DOBIT_NONE: // PAS
			pplayer.pos_do = DO_PASS;
			pplayer.message = 0;
			break;
		}
		return; 
	}


	/**
	 * Runs one computer decision for the current game step and returns true when a decision was
	 * made. Calls are applied to the hand, ron and call choices go into bit_do, and tsumo, kan and
	 * discard choices are written into m_pvswork.command, then the step moves to GSTEP_SUTESYNC so
	 * the sync layer can pick them up.
	 */
	public static boolean ComThinking(APP_APPDATA ap, int pos)
	{
		short status, dispno, haiID;
		long selectval;
		int i, shanten;
		TPlayerInf pplayerinf = ap.m_pplayerinf[pos];
		TPlayer pplayer = ap.m_pplayer[pos];
		// target is read before m_pos changes, so it is the discarding seat.
		TPlayer target = ap.m_pplayer[ap.m_pos];
		boolean retval = false;

		switch (ap.m_gstep) {
		case GSTEP_NAKIHAIDECIDE:
			status = HAIBIT_TE_EXIST|HAIBIT_TE_NAKI;
			dispno = (short)(4 - pplayer.cnt_sarasi);
			if (pplayer.pos_do == DO_MINKAN) {
				status = HAIBIT_TE_EXIST|HAIBIT_TE_NAKI|HAIBIT_TE_KAN; // 槓
			}
			// Held slots become the new exposed group, with dispno 4 - cnt_sarasi.
			for (i=0; i<pplayer.pos_tumohai; ++i) {
				if ((pplayer.bit_hold & (1 << i)) != 0) {
					pplayer.Tehai[i].status |= status;
					pplayer.Tehai[i].dispno = dispno;
					ap.m_gamedata.OpenHai[HAI_ID(pplayer.Tehai[i].haiID)]++;
				}
			}
			i = target.cnt_sutehai - 1;
			haiID = target.Sutehai[i].haiID;
			ap.m_gamedata.OpenHai[HAI_ID(haiID)]++;
			// Except for an open kan, the called tile takes the drawn-tile slot.
			if (pplayer.pos_do != DO_MINKAN) {
				pplayer.Tehai[pplayer.pos_tumohai].dispno = dispno;
				pplayer.Tehai[pplayer.pos_tumohai].status = status;
				pplayer.Tehai[pplayer.pos_tumohai].haiID = haiID;
				pplayer.is_tumospace = false;
			}
			target.Sutehai[i].nakare = pplayerinf.kaze;
			ap.m_isNeedDrawALL = true;
			
			target.cnt_nakare++;
			pplayer.Sarasi[pplayer.cnt_sarasi].haiID = haiID;
			// The meld records the discarder's seat relative to the caller: m_pos 3 and pos 0 give
			// 3.
			pplayer.Sarasi[pplayer.cnt_sarasi].naki = (short)((ap.m_pos-pos+4)&3);
			pplayer.cnt_naki++;
			pplayer.cnt_sarasi++;

			SortTeHai(ap, pos);
			pplayer.pos_tumohai -= 3;
			ap.m_isNeedDrawALL = true;
			ap.m_gstep = GSTEP_SUTESELECT;
			// An open kan skips discarding and goes to the draw/abort check with is_kan set.
			if (pplayer.pos_do == DO_MINKAN) {
				pplayer.bit_hold = 0;
				ap.m_gamedata.is_kan = true;
				ap.m_gstep = GSTEP_RYUKYOKUCHECK;
			}

			ap.m_isNeedDrawALL = true;
			ap.m_pos = ap.m_turn;
			pplayer.is_dojunfuriten = false;
			pplayer.damaFuriten = 0;
			pplayer.cursor_x = pplayer.pos_tumohai;
			pplayer.bit_hold = (1 << pplayer.cursor_x);
			
			setDoSE(ap, SeResource.SE_HAI, true);
			// The next step is saved in m_gstep_backup while the call animation runs for
			// FWAIT_NAKIDEMO frames.
			ap.m_gstep_backup = ap.m_gstep;
			ap.m_gstep = GSTEP_DEMO;
			ap.m_frame = (int)FWAIT_NAKIDEMO;
			ap.m_gamedata.demo = (short)DemoType.DEMO_NAKI.ordinal();
			retval = true;
			break;

		case GSTEP_KANDECIDE:
			// The step is set before SetTumoKanInfo because a new kan overrides it with
			// GSTEP_RYUKYOKUCHECK, leaving added kans on the chankan check.
			ap.m_gstep = GSTEP_CHANKANCHECK;
			SetTumoKanInfo(ap,pos,true);
			
			setDoSE(ap, SeResource.SE_HAI, true);
			ap.m_gstep_backup = ap.m_gstep;
			ap.m_gstep = GSTEP_DEMO;
			ap.m_frame = (int)FWAIT_NAKIDEMO;
			ap.m_gamedata.demo = (short)DemoType.DEMO_NAKI.ordinal();
			retval = true;
			break;

		case GSTEP_NAKIHAISELECT:
			if (pplayer.bit_do == DOBIT_NONE) {
				retval = true; // もうパスを選択しています。
			}
			else if ((pplayer.bit_do & DOBIT_RON) != 0) { // ロンできる
				if (IsExecCOMHora(ap, pos, true)) {
					pplayer.bit_do = DOBIT_RON;
					pplayer.message = (short)StrResource.S_TXT_RON.ordinal();
				}
				else {
					pplayer.bit_do = 0;
				}
				retval = true;
			}
			else {
				haiID = ap.m_gamedata.lasthai.haiID;
				pplayer.bit_do = SelectCOMNaki(ap, pos, haiID);
				switch (pplayer.bit_do) {
				case DOBIT_CHIEE: // chiee
					pplayer.pos_do = DO_CHIEE;
					pplayer.cursor_x = (short)ChieeCombi.CHIEE_COMBI_1.ordinal();
					pplayer.bit_hold = pplayer.bit_chiee[ChieeCombi.CHIEE_COMBI_1.ordinal()];
					pplayer.message = (short)StrResource.S_TXT_CHIEE.ordinal();
					retval = true;
					break;
				case DOBIT_PON: // pon
					pplayer.pos_do = DO_PON;
					pplayer.cursor_x = 0;
					pplayer.bit_hold = pplayer.bit_pon;
					pplayer.message = (short)StrResource.S_TXT_PON.ordinal();
					retval = true;
					break;
				case DOBIT_MINKAN: // kan
					pplayer.pos_do = DO_MINKAN;
					pplayer.cursor_x = (short)KanCombi.KAN_COMBI_1.ordinal();
					pplayer.bit_hold = pplayer.bit_kan[KanCombi.KAN_COMBI_1.ordinal()];
					pplayer.message = (short)StrResource.S_TXT_KAN.ordinal();
					retval = true;
					break;
				default:
					pplayer.bit_do = 0;
					retval = true;
					break;
				}
			}
			break;
		case GSTEP_DOSELECT:
			ap.m_pvswork.cmdsize = 0;
			Util.ZEROMEM(ap.m_pvswork.command);
			// A tsumo win or a kan by a TOITOI+NAKI seat sends a subcommand only. Any other case
			// sets the step and falls through to discard selection.
			if ((pplayer.bit_do & DOBIT_TUMO) != 0 && IsExecCOMHora(ap, pos, false)) { // ツモで和了
				Util.ZEROMEM(ap.m_pvswork.command);
				ap.m_pvswork.command[CSUTEHAI_SUBCMD] = SUBCMD_DO_TUMO;
				ap.m_pvswork.cmdsize = SZCMD_SUTEHAI;
				pplayer.waitCOM = ap.config.waitCOM;
				ap.m_gstep = GSTEP_SUTESYNC;
				retval = true;
				break;
			}
			else if ((pplayerinf.comAI.chara & (COMCHARA_TOITOI|COMCHARA_NAKI)) == (COMCHARA_TOITOI|COMCHARA_NAKI) && pplayer.pos_reechi == 0 && (pplayer.bit_do & DOBIT_TUMOKAN) != 0) { // カン
				Util.ZEROMEM(ap.m_pvswork.command);
				ap.m_pvswork.command[CSUTEHAI_SUBCMD] = SUBCMD_DO_TUMOKAN;
				ap.m_pvswork.cmdsize = SZCMD_SUTEHAI;
				pplayer.cursor_x = 0;
				pplayer.bit_hold = pplayer.bit_kan[KanCombi.KAN_COMBI_1.ordinal()];
				writeShort(ap.m_pvswork.command, CSUTEHAI_CURX,pplayer.cursor_x);
				writeShort(ap.m_pvswork.command, CSUTEHAI_HOLD,pplayer.bit_hold);
				pplayer.waitCOM = ap.config.waitCOM;
				ap.m_gstep = GSTEP_SUTESYNC;
				retval = true;
				break;
			}
			ap.m_gstep = GSTEP_SUTESELECT;
		case GSTEP_SUTESELECT:
			selectval = SelectComSutehai(ap, pos, pplayer.Tehai[pplayer.pos_tumohai]);
			// Unpacks SelectComSutehai's result: the slot from the low 16 bits and the hand score
			// from the upper bits.
			pplayer.cursor_x = (short)(0xFFFF & selectval);
			shanten = (short)(selectval >> 16);
			Util.ZEROMEM(ap.m_pvswork.command);
			ap.m_pvswork.command[CSUTEHAI_HAIID] = (char)pplayer.Tehai[pplayer.cursor_x].haiID;
			writeShort(ap.m_pvswork.command, CSUTEHAI_CURX,pplayer.cursor_x);
			// Reach is declared only when offered, with a score of 5 or less, and when
			// IsExecCOMReechi agrees.
			if ((pplayer.bit_do & DOBIT_REECHI) != 0 && shanten <= 5 && IsExecCOMReechi(ap, pos)) {
				ap.m_pvswork.command[CSUTEHAI_SUBCMD] = SUBCMD_DO_REECHI;
			}
			ap.m_pvswork.cmdsize = SZCMD_SUTEHAI;
			pplayer.waitCOM = ap.config.waitCOM;
			ap.m_gstep = GSTEP_SUTESYNC;
			retval = true;
			break;
		}
		return retval;
	}



	public static void InitVSMahjong(APP_APPDATA ap)
	{
		ap.m_gamedata.oya = ap.m_gamedata.chieecha;
		ap.m_gamedata.kyoku = 0;
		ap.m_gamedata.kyokuExtra = 0;
		ap.m_gamedata.num_1000ten = 0;
		ap.m_gamedata.num_100ten = 0;
	}


	/**
	 * Chooses the starting seat by a random draw.
	 */
	public static short GetCheecha(APP_APPDATA ap)
	{
		return (short)(Util.randPlus() % NUM_OF_PLAYERS);
	}


	public static void ChangeCPU(APP_APPDATA ap)
	{
	}


	public static boolean ActionVSError(APP_APPDATA ap)
	{
		return false;
	}


	/**
	 * Decides after a hand whether the match goes on. If it does, it advances the round and
	 * dealer, sets the phase to start the next hand and returns true. Otherwise it ranks the
	 * players by score and returns false. The top scorer is searched first; on a tie the lowest
	 * seat keeps the lead.
	 */
	public static boolean CheckNextGame(APP_APPDATA ap)
	{
		int i,cnt,checktensu;
		boolean isWinEnd = false;
		cnt = 0; // 最高得点者を検索
		for (i=1; i<NUM_OF_PLAYERS; ++i) {
			if (ap.m_pplayerinf[cnt].tensu < ap.m_pplayerinf[i].tensu) {
				cnt = i;
			}
		}
		checktensu = ap.m_gamedata.inittensu;
		if ((ap.m_gamedata.bit_rule & RULEBIT_EXTRAROUND_ON) != 0){
			checktensu = ap.m_gamedata.inittensu + 5000;
		}
		// With the win-end rule, the match ends in the last round when the dealer is the top
		// scorer, won the hand and has at least checktensu.
		if ((ap.m_gamedata.bit_rule & RULEBIT_WINEND_ON) != 0 && ap.m_gamedata.kyoku >= (ap.m_gamedata.kyokuCount-1) && ap.m_gamedata.lastgame_step == GSTEP_HORA &&
			 ap.m_gamedata.oya == cnt && ap.m_turn == cnt && ap.m_pplayerinf[cnt].tensu >= checktensu) {
			isWinEnd = true;
		}
		// With the extra-round rule, a finished match whose leader is below checktensu is
		// extended. If the round wind is PEI, the round count restarts at VSKYOKU_TONFUU and the
		// played count is added to kyokuExtra; otherwise another VSKYOKU_TONFUU rounds are added.
		if ((ap.m_gamedata.bit_rule & RULEBIT_EXTRAROUND_ON) != 0 && ap.m_gamedata.kyokunext >= ap.m_gamedata.kyokuCount && ap.m_gamedata.kyokuCount >= VSKYOKU_TONFUU
			 && ap.m_pplayerinf[cnt].tensu < checktensu) {
			if (ap.m_gamedata.kyoku/4 == Kaze.KAZE_PEI.ordinal()) {
				ap.m_gamedata.kyokuExtra += ap.m_gamedata.kyokuCount;
				ap.m_gamedata.kyokuCount = VSKYOKU_TONFUU;
				ap.m_gamedata.kyokunext = 0;
			}
			else ap.m_gamedata.kyokuCount += VSKYOKU_TONFUU;
			isWinEnd = false;
		}
		// Play continues only when nobody has negative points and rounds remain.
		if (!isWinEnd && (ap.m_pplayerinf[0].tensu >= 0 && ap.m_pplayerinf[1].tensu >= 0 && ap.m_pplayerinf[2].tensu >= 0 &&
		    ap.m_pplayerinf[3].tensu >= 0) && ap.m_gamedata.kyokunext < ap.m_gamedata.kyokuCount) {

			if (ap.m_gamedata.kyoku != ap.m_gamedata.kyokunext) {
				ap.m_gamedata.kyoku = ap.m_gamedata.kyokunext;
				// When the round index changes the dealer passes to the next seat, and each seat
				// wind moves by 3 mod 4, one step back. The VSKYOKU_OYA2 versus mode does this
				// twice.
				ap.m_gamedata.oya = (short)((ap.m_gamedata.oya + 1) & 3);
				ap.m_pplayerinf[0].kaze = (short)((ap.m_pplayerinf[0].kaze + 3) & 3);
				ap.m_pplayerinf[1].kaze = (short)((ap.m_pplayerinf[1].kaze + 3) & 3);
				ap.m_pplayerinf[2].kaze = (short)((ap.m_pplayerinf[2].kaze + 3) & 3);
				ap.m_pplayerinf[3].kaze = (short)((ap.m_pplayerinf[3].kaze + 3) & 3);
				if(IS_VSMODE(ap) && ap.m_gamedata.kyokuCount == VSKYOKU_OYA2){
					ap.m_gamedata.oya = (short)((ap.m_gamedata.oya + 1) & 3);
					ap.m_pplayerinf[0].kaze = (short)((ap.m_pplayerinf[0].kaze + 3) & 3);
					ap.m_pplayerinf[1].kaze = (short)((ap.m_pplayerinf[1].kaze + 3) & 3);
					ap.m_pplayerinf[2].kaze = (short)((ap.m_pplayerinf[2].kaze + 3) & 3);
					ap.m_pplayerinf[3].kaze = (short)((ap.m_pplayerinf[3].kaze + 3) & 3);
				}
			}

			ap.m_gphase = GPHASE_VSMAHJONG;
			ap.m_gstep = GSTEP_KYOKUINIT;
			ap.m_gstat = GSTAT_KI_INIT;
			return true;
		}
		else {
		  ap.m_gamedata.num_100ten = ap.m_gamedata.disp_100ten;
		  int []rankrecord = new int[NUM_OF_PLAYERS]; //順位記録テーブル
		  long rankbits = 0x00000000;
		  int rank = 0, y = 0, pretensu = 0;
		  // Selection sort through rankbits: each pass takes the highest unranked score. The rank
		  // advances only when the score differs from the previous one, so tied players share a
		  // rank.
		  do {
			for (i=0; ((1<<i) & rankbits) != 0; ++i);
			cnt = i;
			do {
				if (((1<<i) & rankbits) == 0 && ap.m_pplayerinf[cnt].tensu < ap.m_pplayerinf[i].tensu) {
					cnt = i;
				}
			} while (++i<NUM_OF_PLAYERS);
			rankbits |= (1 << cnt);
			if (pretensu != ap.m_pplayerinf[cnt].tensu) {
				rank = y;
			}
			ap.m_pplayerinf[cnt].rank = (short)rank; //順位セット
			rankrecord[rank]++;
			pretensu = ap.m_pplayerinf[cnt].tensu; //直前の得点記録
			y++;
		  } while(rankbits != BITP_ALL);
		  return false;
		}
	}


	public static void InitVSWork(TvsWork vswork)
	{
		// Reassigning the parameter doesn't change the caller's variable; the new object is
		// reached through App.g_app.m_pvswork.
		vswork = App.g_app.m_pvswork = new TvsWork();
		vswork.vs_error = Vserr.VSERR_NONE.ordinal();
		vswork.timenop = App.GETUPTIMEMS() + 3 * 90;
		vswork.is_recvnow = false;
		return;
	}


	public static void ClearVSWork(TvsWork vswork)
	{
		return;
	}


	public static void CheckPing(APP_APPDATA ap)
	{
		// Pings run only in versus mode while commands are synced; CheckPingSync covers the
		// unsynced case.
		if(!IS_VSMODE(ap) || !IS_VSCMD_SYNCED(ap)) {
			return;
		}
		if (ap.m_pvswork.timeping < App.GETUPTIMEMS()) { //定期的にPINGチェック
			SendPing(ap);
			// Math.round(3*1.5) is 5, added to the uptime clock.
			ap.m_pvswork.timeping = App.GETUPTIMEMS() + Math.round(3*1.5);
		}
		return;
	}


	/**
	 * While a command is still unsynced, each time the timer expires one retry is used: the sender
	 * resends its logged message and the receiver asks for it again. The timer is rearmed even
	 * when no retries remain.
	 */
	public static void CheckPingSync(APP_APPDATA ap, boolean is_sender)
	{
		if(!IS_VSMODE(ap) || IS_VSCMD_SYNCED(ap)) {
			return;
		}
		if (ap.m_pvswork.timeping < App.GETUPTIMEMS()) {
			if (ap.m_pvswork.ping_retry > 0) {
				ap.m_pvswork.ping_retry--;
				if (is_sender) {
					SendRetry(ap, ap.m_pvswork.sendID);
				}
				else {
					RequestRetry(ap, ap.m_pvswork.sendID);
				}
			}
			ap.m_pvswork.timeping = App.GETUPTIMEMS() + Math.round(3*1.5);
		}
		return;	
	}


	/**
	 * Returns true once the synced message carries vscmd and is confirmed. Otherwise, when there
	 * is no network or the last command is synced, it sends any pending command once (cmdsize > 0)
	 * and returns false. In CPU mode the command syncs locally at once and true is returned. In
	 * versus mode the sender frames and sends it, while the receiver may back up its own command
	 * and waits; both arm the retry timer.
	 */
	public static boolean ExecVSNETSync(APP_APPDATA ap, char vscmd, boolean is_sender, boolean is_backup)
	{
		if (vscmd == ap.m_pvswork.syncmsg[POS_SEND_VSCMD]) {
			if(IS_VSCMD_SYNCED(ap)) {
				return true;
			}
		}
		else {
			if(ap.m_vsnet == null || IS_VSCMD_SYNCED(ap)) {
				if (ap.m_pvswork.cmdsize > 0) {
					if (IS_CPUMODE(ap)) {
						SetSendCommand(ap, vscmd, ap.m_pvswork.command, ap.m_pvswork.cmdsize);
						ap.m_pvswork.cmdsize = 0;
						SyncCommand(ap);
						return true;
					}
					else if (is_sender) {
						SetSendCommand(ap, vscmd, ap.m_pvswork.command, ap.m_pvswork.cmdsize);
						SendGameData(ap);
						ap.m_pvswork.timeping = (long)(App.GETUPTIMEMS() + WAIT_PING);
						ap.m_pvswork.ping_retry = PING_RETRY;
					}
					else {
						if (is_backup) {
							BackupCommand(ap, vscmd, ap.m_pvswork.command, ap.m_pvswork.cmdsize);
						}
						RecvGameData(ap);
						ap.m_pvswork.timeping = (long)(App.GETUPTIMEMS() + WAIT_PING);
						ap.m_pvswork.ping_retry = PING_RETRY;
					}
					ap.m_pvswork.cmdsize = 0;
				}
				return false;
			}
		}
		CheckPingSync(ap, is_sender);
		return false;		
	}


	public static boolean CheckVSNETSync(APP_APPDATA ap, char vscmd, boolean is_sender)
	{
		boolean retval = false;
		// 受信キューから次のメッセージを取り出す
		if (ap.m_pvswork.count_recvque > 0 && ap.m_pvswork.syncID < ap.m_pvswork.sendID && ap.m_pvswork.syncmsg[POS_SEND_SIZE] == 0) {
			// Queued messages are taken strictly in order: only the message with ID syncID+1 is
			// accepted, and only when syncmsg is empty. The queue is circular, QUEUE_COUNT entries
			// long.
			int i = ap.m_pvswork.first_recvque;
			if (ap.m_pvswork.recvque[i].msgID == ap.m_pvswork.syncID + 1) {
				Util.ZEROMEM(ap.m_pvswork.syncmsg);
				char[] msg = ap.m_pvswork.recvque[i].msg;
				for (int c = 0; c < msg.length; c++){
					ap.m_pvswork.syncmsg[c] = msg[c];
				}
				ap.m_pvswork.syncID++;
				ap.m_pvswork.first_recvque = (ap.m_pvswork.first_recvque + 1) % QUEUE_COUNT;
				ap.m_pvswork.count_recvque--;
				Util.ZEROMEM(ap.m_pvswork.tempmsg);
			}
		}
		if (ap.m_gphase == GPHASE_VSMAHJONG) {
			switch (ap.m_gstep) {
			case GSTEP_KYOKUINIT:
				if (ap.m_gstat == GSTAT_KI_RUN && ap.m_frame == Kyokuinit.KYOKUINIT_NETSYNC.ordinal()) {
					retval = ExecVSNETSync(ap, vscmd, is_sender, true);
				}
				break;
			case GSTEP_HAIPAI:
			case GSTEP_SUTESYNC:
				retval = ExecVSNETSync(ap, vscmd, is_sender, true);
				break;
			case GSTEP_NAKIHAISELECT:
				switch (ap.m_gstat) {
				case GSTAT_NAKI_SYNC1:
				case GSTAT_NAKI_SYNC2:
					// In CPU mode the call sync completes immediately, with every seat marked
					// done.
					if (IS_CPUMODE(ap)) {
						ap.m_gamedata.bit_nakidone = BITP_ALL;
						ap.m_gstat = GSTAT_NAKI_SYNCEND;
					}
					else {
						retval = ExecVSNETSync(ap, vscmd, is_sender, false);
					}
					break;
				}
				break;
			}
		}
		else if (ap.m_gphase == GPHASE_VSRESULT) {
			switch(ap.m_gstep) {
			case GSTEP_NEXTGAME:
				switch(ap.m_gstat) {
				case GSTAT_NEXTGAME_SYNC1:
					retval = ExecVSNETSync(ap, vscmd, is_sender, true);
					break;
				case GSTAT_NEXTGAME_SYNC2:
					retval = ExecVSNETSync(ap, vscmd, is_sender, true);
					break;
				}
				break;
			case GSTEP_NEXTVSSYNC:
				switch(ap.m_gstat) {
				case GSTAT_NEXTVS_SYNC1:
					retval = ExecVSNETSync(ap, vscmd, is_sender, true);
					break;
				case GSTAT_NEXTVS_SYNC2:
					retval = ExecVSNETSync(ap, vscmd, is_sender, true);
					break;
				}
				break;
			}
		}
		return (retval);		
	}


	public static void OnVSError(APP_APPDATA ap, int e, int error)
	{
		return;	
	}


	public static void OnVSSysSend(Object p, int nErr)
	{
		return;	
	}


	public static void OnVSSend(Object p, int nErr)
	{
		return;	
	}


	public static void OnVSRecv(Object p, int nErr)
	{
		return;	
	}


	/**
	 * Frames a command for sending and returns false, writing nothing, when payload plus header
	 * exceeds 100. The checksum is the XOR of the payload chars. System commands go into sysmsg
	 * and keep sendID; game commands go into sendmsg with sendID = syncID+1. The total size is
	 * stored masked to 8 bits, and ID and time are written big-endian.
	 */
	public static boolean SetSendCommand(APP_APPDATA ap, char vscmd, char[] command, int size)
	{
		boolean retval = false;
		char cdigit = 0;
		if (size + SZCMD_HEAD <= 100) {
			retval = true;
			int i;
			for (i = 0; i < size; i++) {
				cdigit ^= command[i];
			}

			char[] sendmsg = ap.m_pvswork.sendmsg;
			if (IS_SYSCMD(vscmd)) {
				sendmsg = ap.m_pvswork.sysmsg;
				Util.ZEROMEM(ap.m_pvswork.sysmsg);
			}
			else {
				Util.ZEROMEM(ap.m_pvswork.sendmsg);
				ap.m_pvswork.sendID = ap.m_pvswork.syncID+1;
			}
			sendmsg[POS_SEND_SIZE] = (char)((size + SZCMD_HEAD) & 0xFF); //size
			sendmsg[POS_SEND_RETRY] = 0;
			sendmsg[POS_SEND_VSCMD] = vscmd; //command
			writeInt(sendmsg, POS_SEND_ID,(int)(ap.m_pvswork.sendID));
			writeInt(sendmsg, POS_SEND_TIME,App.GETTIMESECONDS());
			sendmsg[POS_SEND_CDIGIT] = cdigit; // チェックサム
			for (i = 0; i < size; i++) {
				sendmsg[i+POS_SEND_CMDDATA] = command[i];
			}
		}
		return retval;		
	}


	/**
	 * Keeps a copy of a receiver's own command in tempmsg with only size, retry and command in the
	 * header; CheckVSNETSync clears it when the next message is accepted.
	 */
	public static boolean BackupCommand(APP_APPDATA ap, char vscmd, char[] command, int size)
	{
		boolean retval = false;
		if (size + SZCMD_HEAD <= 100) {
			retval = true;
			Util.ZEROMEM(ap.m_pvswork.tempmsg);
			ap.m_pvswork.tempmsg[POS_SEND_SIZE] = (char)((size + SZCMD_HEAD) & 0xFF); //size
			ap.m_pvswork.tempmsg[POS_SEND_RETRY] = 0;
			ap.m_pvswork.tempmsg[POS_SEND_VSCMD] = vscmd; //command
			for (int i = 0; i < size; i++) {
				ap.m_pvswork.tempmsg[i+POS_SEND_CMDDATA] = command[i];
			}
		}
		return retval;		
	}


	public static void SyncCommand(APP_APPDATA ap)
	{
		// Cloning keeps the synced copy apart from later writes to sendmsg. Setting sendID equal
		// to the new syncID makes IS_VSCMD_SYNCED true.
		ap.m_pvswork.syncmsg = ap.m_pvswork.sendmsg.clone();
		ap.m_pvswork.syncID++;
		ap.m_pvswork.sendID = ap.m_pvswork.syncID;
		return;	
	}


	public static void SendSync(APP_APPDATA ap, long syncID)
	{
		return;	
	}


	public static void SendPing(APP_APPDATA ap)
	{
		char[] command = {0};
		SetSendCommand(ap, VSCMD_PING, command, command.length);
		SendSysData(ap);
		return;	
	}


	public static void RequestRetry(APP_APPDATA ap, long retryID)
	{
		char[] command = new char[4];
		command[0] = 0;
		// The requested ID is sent as a 4-char big-endian payload.
		writeInt(command, 0,(int)retryID);
		SetSendCommand(ap, VSCMD_RETRY, command, command.length);
		SendSysData(ap);
		return;	
	}


	/**
	 * Searches the send log for requestID and resends the matching message through sysmsg, bumping
	 * its retry counter up to 0xFF. If no entry matches, nothing is sent.
	 */
	public static void SendRetry(APP_APPDATA ap, long requestID)
	{
		int i = 0;
		// 送信ログから該当IDのメッセージを再送する
		while(i < LOG_COUNT) {
			if (ap.m_pvswork.sendlog[i].msgID != requestID) {
				i++;
				continue;
			}
			if((ap.m_pvswork.sendlog[i].msg[POS_SEND_RETRY]) < '\u00ff') {
				ap.m_pvswork.sendlog[i].msg[POS_SEND_RETRY]++;			
			}
			ap.m_pvswork.sysmsg = ap.m_pvswork.sendlog[i].msg.clone();
			SendSysData(ap);
			break;
		}
		return;	
	}


	public static void SendChat(APP_APPDATA ap, int chatID)
	{
		return;	
	}


	public static void RecvGameData(APP_APPDATA ap)
	{
		Util.ZEROMEM(ap.m_pvswork.syncmsg);
		// After clearing syncmsg, the next accepted message must carry ID syncID+1.
		ap.m_pvswork.sendID = ap.m_pvswork.syncID + 1;
		RecvData(ap);

		return;	
	}


	public static void SendGameData(APP_APPDATA ap)
	{
		return;	
	}


	public static void SendSysData(APP_APPDATA ap)
	{
		return; 
	}


	public static void RecvData(APP_APPDATA ap)
	{
		return; 
	}
}
