/*
 * Implements VsNetBlueIF; the constructor calls init, whose body is empty, so construction sets no
 * state.
 */
package jp.co.fenbenia.app.vsnet;

public class VsNetBlue implements VsNetBlueIF {

	private void init(){
	}
	
	public VsNetBlue(){
		init();
	}
	
}
