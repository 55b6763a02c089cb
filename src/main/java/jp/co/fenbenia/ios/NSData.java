/*
 * Wraps a byte array, given directly or read from a stream until it ends.
 */
package jp.co.fenbenia.ios;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class NSData {
	private byte[]	m_bytes;

	public NSData(byte[] data){
		m_bytes	= data;
	}

	// ストリームを最後まで読む(closeは呼び出し側)
	public NSData(InputStream in,int chunk) throws IOException{
		ByteArrayOutputStream	out	= new ByteArrayOutputStream();
		byte[]	buf	= new byte[chunk];
		// Loop ends when read gives -1 at end of stream, or 0, as a zero chunk size does.
		for(int n;(n = in.read(buf)) > 0;){
			out.write(buf,0,n);
		}
		m_bytes	= out.toByteArray();
	}

	public byte[] bytes(){
		return m_bytes;
	}

	public int length(){
		return m_bytes.length;
	}
}
