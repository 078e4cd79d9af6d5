/*
 * Abstract per-request configuration read by RequestHelper. Subclasses supply the headers, a
 * PKCS12 trust store and its password. They may also override checkResponse, which by default lets
 * every response through to the listener.
 */
package qualalio.android.b89.http.client;

import java.io.InputStream;
import java.util.HashMap;

import org.apache.http.HttpResponse;

/**
 * 请求配置：请求头、TLS 信任库，以及读取响应体之前的检查。
 */
public abstract class BaseRequest {

	/**
	 * 在读取响应体之前调用。返回 true 表示响应已处理，不再回调监听器。
	 */
	public boolean checkResponse(HttpResponse response) {
		return false;
	}

	/**
	 * 每个请求都要带上的请求头（String -> String）。
	 */
	public abstract HashMap getHeaders();

	/**
	 * TLS 信任库（PKCS12）。
	 */
	public abstract InputStream openKeyStream();

	/**
	 * 信任库密码。
	 */
	public abstract char[] getKeyPassword();
}
