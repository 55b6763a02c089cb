package jp.co.fenbenia.app.vsnet;

public interface VsNetIF {
	
	public boolean start();//create thread and connect,syncrnus
	public boolean stop();//disconnect and end thread

	public boolean send(char buff,int size);
	public int recv(char buff);// nonblocking[return:length to read buff]
}
