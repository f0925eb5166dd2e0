/*
 * Callback through which asynchronous GET requests report response text or failure.
 */
package sg.zalnenex.service;

public interface IRequestDate {
	/**
	 * 请求成功时调用
	 * 
	 */
	public void Success(String responseString);

	/**
	 * 请求失败或其它情况时调用
	 */
	public void Fail();
}
