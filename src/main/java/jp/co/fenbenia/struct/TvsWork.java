/*
 * Holds the live state of one networked match: reply and ping timers, chat input, rematch answers,
 * a log of sent messages and a queue of received ones. It can deep-copy itself and round-trip
 * through a ByteBuffer. makeSaveData writes every field in a fixed order, with a length prefix
 * before each array, and load reads them back in exactly that order, so the two methods must
 * always change together. The constructor fills both buffer arrays and records, for the base
 * class, how many scalar fields of each type there are and how long each char array is.
 * getSaveSize then adds the nested TmsgBuff sizes and their two length prefixes.
 */
package jp.co.fenbenia.struct;

import java.nio.ByteBuffer;

import jp.co.fenbenia.app.jong.JongCoreIF;

public class TvsWork extends SaveDataAbs implements Cloneable, JongCoreIF{
	public int vs_error;	//対戦時のエラー処理ように使う場合がある

	public long timelimit;			//応答待ち時停止
	public long timenop;			//暇つぶし（返信用）
	public long timenop_agree;		//暇つぶし（承諾用）

	public long timeping;			//ping実行
	public long timechat;			//チャットリスト書き換え
	public int ping_retry;			//ping再接続回数
	public boolean is_host;			//PCからの接続か（AndroidならtrueこっちからPCならfalse)

	public byte rematch_me;			//対戦結果画面で自分の応答
	public byte rematch_vs;			//対戦相手の再戦応答保存

	public short choice_yesno;		//選択カーソル
	public int chatmode;			//0:未送信 1:送信中 2:定型文リスト 3:入力中 4:直接送信
	public int chat_type;			//現在のチャットタイプ
	public int chat_start;			//シークタイムの終了ポイント
	public int chat_count;			//入力数
	public int chat_select;			//セレクトポイント
	public int chat_listtop;		//定型文のリスト先頭
	public int chat_mojilen;		//定型文の長さ

	public int mychatID;			//最後に送ったチャット
	public long fwait_mychat;		//チャット再送時間
	public int vschatID;			//最後に受信したチャットのID
	public long fwait_vschat;		//チャット再送応答時間

	public int cmdsize;				//保存するコマンドの数
	public char command[] = new char[88];//コマンドバッファ（通常時は使用しない）

//通信機能
	public long vsnet_lasttime;	//ping用最後のコマンドを送った時間
	public long sendID;			//送信ID
	public long syncID;			//同期ID
	public boolean is_recvnow;	//現在受信処理中
	public int last_sendlog;	//最後の送信ログ
	public TmsgBuff sendlog[] = new TmsgBuff[LOG_COUNT];//送信ログ

	public int first_recvque;
	public int count_recvque;	//保存している受信キューの数
	public TmsgBuff recvque[] = new TmsgBuff[QUEUE_COUNT];//受信キュー（本隊の情報を保存しておく）

//通信用文字列バッファ
	public char sysmsg[] = new char[100];	//sprintf用の引数
	public char sendmsg[] = new char[100];
	public char syncmsg[] = new char[100];
	public char tempmsg[] = new char[100];

//対戦統計用
	public int stat_lookup;			//START or JOIN時待機回数
	public int stat_recv;			//SELECT時待機回数
	public int stat_result;			//RESULT時待機回数
	public int stat_nickname;		//ニックネーム要求カウント
	
	/**
	 * Every sendlog and recvque slot gets its own TmsgBuff here, because destroy, clone,
	 * getSaveSize, load and makeSaveData all call methods on each element without a null check.
	 */
	public TvsWork() {
		for ( int i = 0; i < sendlog.length; i++ )	sendlog[i] = new TmsgBuff();
		for ( int i = 0; i < recvque.length; i++ )	recvque[i] = new TmsgBuff();
		
		// These counts match the scalar fields makeSaveData writes: 2 bytes (rematch_me,
		// rematch_vs), 2 booleans stored as one byte each (is_host, is_recvnow), 1 short, 19 ints
		// and 10 longs; keep them in step whenever a saved field is added or removed.
		byteCount = 2;
		booleanCount = 2;
		shortCount = 1;
		intCount = 19;
		longCount = 10;
		// The five lengths are listed in the same order in which makeSaveData writes the char
		// arrays.
		charArray = new int[]{command.length, sysmsg.length, sendmsg.length, syncmsg.length, tempmsg.length};
	}
	
	/**
	 * Nested buffers are released before the arrays that hold them are dropped; after this the
	 * object cannot be cloned, sized, loaded or saved, since all of those read the arrays.
	 */
	public void destroy() {
		for ( int i = 0; i < sendlog.length; i++ )	sendlog[i].destroy();
		for ( int i = 0; i < recvque.length; i++ )	recvque[i].destroy();
		
		command = null;
		sendlog = null;
		recvque = null;
		sysmsg = null;
		sendmsg = null;
		syncmsg = null;
		tempmsg = null;
	}
	
	public TvsWork clone() {
		TvsWork ret = null;
		
		try {
			ret = (TvsWork)super.clone();
			// super.clone() shares the arrays, so give the copy its own
			ret.command = new char[this.command.length];
			ret.sendlog = new TmsgBuff[this.sendlog.length];
			ret.recvque = new TmsgBuff[this.recvque.length];
			ret.sysmsg = new char[this.sysmsg.length];
			ret.sendmsg = new char[this.sendmsg.length];
			ret.syncmsg = new char[this.syncmsg.length];
			ret.tempmsg = new char[this.tempmsg.length];

			ret.vs_error = this.vs_error;

			ret.timelimit = this.timelimit;
			ret.timenop = this.timenop;
			ret.timenop_agree = this.timenop_agree;

			ret.timeping = this.timeping;
			ret.timechat = this.timechat;
			ret.ping_retry = this.ping_retry;
			ret.is_host = this.is_host;

			ret.rematch_me = this.rematch_me;
			ret.rematch_vs = this.rematch_vs;

			ret.choice_yesno = this.choice_yesno;
			ret.chatmode = this.chatmode;
			ret.chat_type = this.chat_type;
			ret.chat_start = this.chat_start;
			ret.chat_count = this.chat_count;
			ret.chat_select = this.chat_select;
			ret.chat_listtop = this.chat_listtop;
			ret.chat_mojilen = this.chat_mojilen;

			ret.mychatID = this.mychatID;
			ret.fwait_mychat = this.fwait_mychat;
			ret.vschatID = this.vschatID;
			ret.fwait_vschat = this.fwait_vschat;

			ret.cmdsize = this.cmdsize;
			for ( int i = 0; i < this.command.length; i++ )	ret.command[i] = this.command[i];

			ret.vsnet_lasttime = this.vsnet_lasttime;
			ret.sendID = this.sendID;
			ret.syncID = this.syncID;
			ret.is_recvnow = this.is_recvnow;
			ret.last_sendlog = this.last_sendlog;
			// Each log and queue entry is cloned on its own, so the copy holds TmsgBuff objects
			// distinct from the original's.
			for ( int i = 0; i < this.sendlog.length; i++ )	ret.sendlog[i] = this.sendlog[i].clone();

			ret.first_recvque = this.first_recvque;
			ret.count_recvque = this.count_recvque;
			for ( int i = 0; i < this.recvque.length; i++ )	ret.recvque[i] = this.recvque[i].clone();

			for ( int i = 0; i < this.sysmsg.length; i++ )	ret.sysmsg[i] = this.sysmsg[i];
			for ( int i = 0; i < this.sendmsg.length; i++ )	ret.sendmsg[i] = this.sendmsg[i];
			for ( int i = 0; i < this.syncmsg.length; i++ )	ret.syncmsg[i] = this.syncmsg[i];
			for ( int i = 0; i < this.tempmsg.length; i++ )	ret.tempmsg[i] = this.tempmsg[i];

			ret.stat_lookup = this.stat_lookup;
			ret.stat_recv = this.stat_recv;
			ret.stat_result = this.stat_result;
			ret.stat_nickname = this.stat_nickname;
		
		} catch ( CloneNotSupportedException cnse ) {
			// If super.clone throws, the stack trace is printed and null is returned, so callers
			// get null rather than an exception.
			cnse.printStackTrace();
		}
		
		return ret;
	}

	//セーブデータのバイト長取得
	@Override
	public int getSaveSize() {
		// Each TmsgBuff reports its own size, so the two arrays are summed element by element
		// rather than multiplied by a fixed entry size.
		int sendlogSize = 0;
		int recvqueSize = 0;
		for ( int i = 0; i < sendlog.length; i++ )	sendlogSize += sendlog[i].getSaveSize();
		for ( int i = 0; i < recvque.length; i++ )	recvqueSize += recvque[i].getSaveSize();
		
		// The 2 ints (8 bytes) are the length prefixes written before sendlog and recvque; the
		// scalar fields and the char-array blocks are not counted here.
		return super.getSaveSize() + Integer.SIZE/Byte.SIZE*2 + sendlogSize + recvqueSize;
	}
	
	//セーブデータ読み込み
	public boolean load(ByteBuffer buf) {
		// Reading starts at the buffer's current position and advances it; a single read out of
		// order shifts every later field. The method returns true in every case.
		int size;
		vs_error = buf.getInt();

		timelimit = buf.getLong();
		timenop = buf.getLong();
		timenop_agree = buf.getLong();

		timeping = buf.getLong();
		timechat = buf.getLong();
		ping_retry = buf.getInt();
		// Any nonzero byte reads as true; makeSaveData writes only 1 or 0.
		is_host = (buf.get() != 0);

		rematch_me = buf.get();
		rematch_vs = buf.get();

		choice_yesno = buf.getShort();
		chatmode = buf.getInt();
		chat_type = buf.getInt();
		chat_start = buf.getInt();
		chat_count = buf.getInt();
		chat_select = buf.getInt();
		chat_listtop = buf.getInt();
		chat_mojilen = buf.getInt();

		mychatID = buf.getInt();
		fwait_mychat = buf.getLong();
		vschatID = buf.getInt();
		fwait_vschat = buf.getLong();

		cmdsize = buf.getInt();
		// Each array is preceded by its stored length, and only that many entries are filled; a
		// length above the array size (88 here) throws ArrayIndexOutOfBoundsException, while a
		// shorter one leaves the remaining entries unchanged.
		size = buf.getInt();
		for ( int i = 0; i < size; i++ )	command[i] = buf.getChar();

		vsnet_lasttime = buf.getLong();
		sendID = buf.getLong();
		syncID = buf.getLong();
		is_recvnow = (buf.get() != 0);
		last_sendlog = buf.getInt();
		size = buf.getInt();
		// Each TmsgBuff reads its own bytes from the same buffer, so where the next field starts
		// depends on how much each entry consumed.
		for ( int i = 0; i < size; i++ )	sendlog[i].load(buf);

		first_recvque = buf.getInt();
		count_recvque = buf.getInt();
		size = buf.getInt();
		for ( int i = 0; i < size; i++ )	recvque[i].load(buf);

		size = buf.getInt();
		for ( int i = 0; i < size; i++ )	sysmsg[i] = buf.getChar();
		size = buf.getInt();
		for ( int i = 0; i < size; i++ )	sendmsg[i] = buf.getChar();
		size = buf.getInt();
		for ( int i = 0; i < size; i++ )	syncmsg[i] = buf.getChar();
		size = buf.getInt();
		for ( int i = 0; i < size; i++ )	tempmsg[i] = buf.getChar();

		stat_lookup = buf.getInt();
		stat_recv = buf.getInt();
		stat_result = buf.getInt();
		stat_nickname = buf.getInt();

		return true;
	}
	
	//セーブデータ作成
	public void makeSaveData(ByteBuffer buf) {
		// Writing starts at the buffer's current position, so at least getSaveSize() bytes must
		// remain or ByteBuffer throws BufferOverflowException; the booleans become a single byte
		// each.
		byte b_is_host = is_host ? (byte)1 : (byte)0;
		byte b_is_recvnow = is_recvnow ? (byte)1 : (byte)0;

		buf.putInt(vs_error);

		buf.putLong(timelimit);
		buf.putLong(timenop);
		buf.putLong(timenop_agree);

		buf.putLong(timeping);
		buf.putLong(timechat);
		buf.putInt(ping_retry);
		buf.put(b_is_host);

		buf.put(rematch_me);
		buf.put(rematch_vs);

		buf.putShort(choice_yesno);
		buf.putInt(chatmode);
		buf.putInt(chat_type);
		buf.putInt(chat_start);
		buf.putInt(chat_count);
		buf.putInt(chat_select);
		buf.putInt(chat_listtop);
		buf.putInt(chat_mojilen);

		buf.putInt(mychatID);
		buf.putLong(fwait_mychat);
		buf.putInt(vschatID);
		buf.putLong(fwait_vschat);

		buf.putInt(cmdsize);
		// The full array length is written, not cmdsize, so all 88 chars are saved whatever
		// cmdsize holds: 4 + 88 * 2 = 180 bytes for this block.
		buf.putInt(command.length);
		for ( int i = 0; i < command.length; i++ )	buf.putChar(command[i]);

		buf.putLong(vsnet_lasttime);
		buf.putLong(sendID);
		buf.putLong(syncID);
		buf.put(b_is_recvnow);
		buf.putInt(last_sendlog);
		// The entry count goes first so load knows how many nested records follow; each entry then
		// writes its own fields.
		buf.putInt(sendlog.length);
		for ( int i = 0; i < sendlog.length; i++ )	sendlog[i].makeSaveData(buf);

		buf.putInt(first_recvque);
		buf.putInt(count_recvque);
		buf.putInt(recvque.length);
		for ( int i = 0; i < recvque.length; i++ )	recvque[i].makeSaveData(buf);
		
		// Each of the four 100-char buffers takes 4 + 100 * 2 = 204 bytes, written whole even if
		// the text is shorter.
		buf.putInt(sysmsg.length);
		for ( int i = 0; i < sysmsg.length; i++ )	buf.putChar(sysmsg[i]);
		buf.putInt(sendmsg.length);
		for ( int i = 0; i < sendmsg.length; i++ )	buf.putChar(sendmsg[i]);
		buf.putInt(syncmsg.length);
		for ( int i = 0; i < syncmsg.length; i++ )	buf.putChar(syncmsg[i]);
		buf.putInt(tempmsg.length);
		for ( int i = 0; i < tempmsg.length; i++ )	buf.putChar(tempmsg[i]);

		buf.putInt(stat_lookup);
		buf.putInt(stat_recv);
		buf.putInt(stat_result);
		buf.putInt(stat_nickname);
	}
}
