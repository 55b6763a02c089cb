/*
 * Wi-Fi transport built on VsNet; start calls stop first, and each method returns a fixed value.
 */
package jp.co.fenbenia.app.vsnet;

public class VsNetWiFi extends VsNet implements VsNetWiFiIF {

	public VsNetWiFi(){
		init();
	}
	
	public void init(){
	}

	public boolean start(){
		stop();//already run?
		
		return false;
	}
	
	public boolean stop(){
		return false;
	}
	
	public boolean send(char buff,int size){
		
		return true;
	}
	
	public int recv(char buff){
		
		return 0;
	}
}
