package qualalio.android.b89.net;

/**
 * RequestHelper 的回调。tag 是传给 request() 的 url 本身。
 */
public interface ResponseListener {

	/**
	 * 解析响应体，在工作线程上调用。返回值（可以是 null）交给 onResponse。
	 */
	Object parseResponse(String body, String tag);

	/**
	 * 在 UI 线程上调用，参数是 parseResponse 的结果。
	 */
	void onResponse(Object parsed, String tag);

	/**
	 * 网络或 IO 出错，在 UI 线程上调用。
	 */
	void onRequestError(Exception e);
}
