/*
 * Gives subclasses a release call that forwards to an overridable, empty dealloc.
 */
package jp.co.fenbenia.ios;

public class NSObject {

	public void dealloc() {}

	public void release() {
		dealloc();

	}
}
