/*
 * Sends HTTPS requests to the app's own API off the UI thread. request() copies the current
 * listener, progress flag and message into a RequestTask, so later setter calls affect only later
 * requests. In the background step, doRequest rewrites the host to ApiRequests.host and trusts
 * only certificates from the configured store. It adds the configured headers and, for POST, turns
 * the query string into a form or multipart body. The body text goes to parseResponse on the
 * worker thread; the parsed result or the error then reaches the listener on the UI thread.
 */
package qualalio.android.b89.net;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.HttpVersion;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

import com.galravo.lzfinancial.api.ApiRequests;

import qualalio.android.b89.http.client.BaseRequest;
import qualalio.android.b89.http.client.DeviceInfoRequest;

/**
 * 网络请求：request(url) 发 GET，request(url, "http_post") 发 POST。url 原样作为 tag 交回监听器。
 * parseResponse 在工作线程上调用，onResponse / onRequestError 在 UI 线程上调用。
 */
public class RequestHelper {
	/**
	 * Compared with equals, so any other method string, including null, means GET.
	 */
	public static final String HTTP_POST = "http_post";

	// 接口地址里的服务器，发送时换成 ApiRequests.host
	public static final String SERVER_HOST = "i.lender.example";
	private static final String DEFAULT_MESSAGE = "正在加载...";
	private static final String CRLF = "\r\n";
	/**
	 * Milliseconds; a timeout surfaces as an exception through onRequestError.
	 */
	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;

	private Context context;
	private ResponseListener listener;
	private boolean showProgress = false;
	private String progressMessage;

	public RequestHelper(Context context) {
		this.context = context;
	}

	public void setResponseListener(ResponseListener listener) {
		this.listener = listener;
	}

	/**
	 * 之后的请求是否显示进度框，默认不显示。
	 */
	public void setShowProgress(boolean show) {
		this.showProgress = show;
	}

	public void setProgressMessage(String message) {
		this.progressMessage = message;
	}

	public void request(String url) {
		request(url, null);
	}

	/**
	 * method 为 "http_post" 时发 POST，查询参数作为表单；file、file1、file2 指向本地文件时以 multipart 上传。
	 */
	public void request(String url, String method) {
		new RequestTask(url, HTTP_POST.equals(method), listener, showProgress, progressMessage).execute();
	}

	/**
	 * 在工作线程上执行请求，返回响应体；响应已由 checkResponse 处理时返回 null。
	 */
	private String doRequest(String url, boolean post) throws Exception {
		// A malformed url throws here, and doInBackground reports it through onRequestError.
		URL source = new URL(url);
		// 只连接自己的服务器
		if (!"https".equalsIgnoreCase(source.getProtocol())
				|| !SERVER_HOST.equalsIgnoreCase(source.getHost())) {
			throw new IOException("不支持的请求地址: " + url);
		}
		String query = source.getQuery();
		String target = "https://" + ApiRequests.host + source.getPath();
		if (!post && query != null) {
			target += "?" + query;
		}

		// A new config for each request, so its headers are read fresh each time.
		DeviceInfoRequest config = new DeviceInfoRequest(context);
		HttpsURLConnection conn = (HttpsURLConnection) new URL(target).openConnection();
		try {
			// Replaces the default trust with the store from the config; this must happen before
			// the connection is made.
			conn.setSSLSocketFactory(createSocketFactory(config));
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setUseCaches(false);

			HashMap headers = config.getHeaders();
			for (Object key : headers.keySet()) {
				Object value = headers.get(key);
				// The map is raw, so keys and values are stringified; null values are skipped.
				if (value != null) {
					conn.setRequestProperty(String.valueOf(key), String.valueOf(value));
				}
			}

			if (post) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				// Writing the body implicitly connects, so every request property must be set
				// before this call; writeBody sets Content-Type itself.
				writeBody(conn, query);
			} else {
				conn.setRequestMethod("GET");
			}

			// getResponseCode completes the exchange; the status and headers are copied into a
			// BasicHttpResponse only so that checkResponse can inspect them.
			int code = conn.getResponseCode();
			BasicHttpResponse response = new BasicHttpResponse(
					new BasicStatusLine(HttpVersion.HTTP_1_1, code, conn.getResponseMessage()));
			for (Map.Entry<String, List<String>> entry : conn.getHeaderFields().entrySet()) {
				// The status line shows up in getHeaderFields under a null key and is already held
				// in the status line object.
				if (entry.getKey() == null) {
					continue;
				}
				for (String value : entry.getValue()) {
					response.addHeader(entry.getKey(), value);
				}
			}
			// This runs before the body is read. Returning true makes this method return null,
			// which RequestTask treats as handled and suppresses every listener callback.
			if (config.checkResponse(response)) {
				return null;
			}

			// For a status of 400 or above, HttpURLConnection throws here instead of returning the
			// error body, so such responses reach onRequestError unless checkResponse claimed
			// them.
			InputStream in = conn.getInputStream();
			try {
				// The body is always decoded as UTF-8, whatever charset the response declares.
				return new String(readBytes(in), "UTF-8");
			} finally {
				in.close();
			}
		} finally {
			// Runs on every path, including the checkResponse early return and exceptions.
			conn.disconnect();
		}
	}

	/**
	 * 信任库来自 BaseRequest.openKeyStream()（PKCS12）。
	 */
	public static SSLSocketFactory createSocketFactory(BaseRequest config) throws Exception {
		// The store is opened, loaded and closed on each call; I/O and password errors propagate
		// to the caller.
		KeyStore trustStore = KeyStore.getInstance("PKCS12");
		InputStream in = config.openKeyStream();
		try {
			trustStore.load(in, config.getKeyPassword());
		} finally {
			in.close();
		}
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(trustStore);
		SSLContext sslContext = SSLContext.getInstance("TLS");
		// No key managers are passed, so no client certificate is offered; only server
		// certificates that chain to this store are accepted.
		sslContext.init(null, tmf.getTrustManagers(), null);
		return sslContext.getSocketFactory();
	}

	private static void writeBody(HttpsURLConnection conn, String query) throws IOException {
		if (query == null) {
			// A POST without a query still sends an empty form body.
			query = "";
		}
		// 解析查询参数，找出要上传的本地文件
		List<String[]> params = new ArrayList<String[]>();
		boolean hasFile = false;
		// Pairs are decoded only to find file fields; the form branch below sends the original
		// encoded query unchanged.
		for (String pair : query.split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int index = pair.indexOf('=');
			String name = URLDecoder.decode(index >= 0 ? pair.substring(0, index) : pair, "UTF-8");
			// A name without = gets an empty value, e.g. "a&b=2" yields [a, ""] and [b, 2].
			String value = index >= 0 ? URLDecoder.decode(pair.substring(index + 1), "UTF-8") : "";
			params.add(new String[] { name, value });
			// A single existing file under file, file1 or file2 switches the whole body to
			// multipart.
			if (isFileParam(name, value)) {
				hasFile = true;
			}
		}

		if (!hasFile) {
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			try {
				out.write(query.getBytes("UTF-8"));
			} finally {
				out.close();
			}
			return;
		}

		String boundary = "----RequestHelper" + System.currentTimeMillis();
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		OutputStream out = conn.getOutputStream();
		try {
			for (String[] param : params) {
				StringBuilder head = new StringBuilder();
				head.append("--").append(boundary).append(CRLF);
				// Checked again per part, so a file-named field whose value is not an existing
				// file goes out as an ordinary text part.
				if (isFileParam(param[0], param[1])) {
					File file = new File(param[1]);
					// The type is guessed from the file name's extension, falling back to
					// application/octet-stream.
					String type = URLConnection.guessContentTypeFromName(file.getName());
					head.append("Content-Disposition: form-data; name=\"").append(param[0])
							.append("\"; filename=\"").append(file.getName()).append("\"").append(CRLF);
					head.append("Content-Type: ").append(type != null ? type : "application/octet-stream")
							.append(CRLF).append(CRLF);
					out.write(head.toString().getBytes("UTF-8"));
					// readBytes loads the whole file into memory before writing it.
					InputStream in = new FileInputStream(file);
					try {
						out.write(readBytes(in));
					} finally {
						in.close();
					}
				} else {
					head.append("Content-Disposition: form-data; name=\"").append(param[0]).append("\"")
							.append(CRLF).append(CRLF);
					// Text values are written in decoded form, not re-encoded.
					head.append(param[1]);
					out.write(head.toString().getBytes("UTF-8"));
				}
				// CRLF ends each part's content before the next boundary line.
				out.write(CRLF.getBytes("UTF-8"));
			}
			// The closing delimiter is the boundary with two trailing dashes.
			out.write(("--" + boundary + "--" + CRLF).getBytes("UTF-8"));
		} finally {
			out.close();
		}
	}

	// file、file1、file2 的值是本地文件路径
	private static boolean isFileParam(String name, String value) {
		// Names are case-sensitive, and the path must be an existing regular file when the request
		// is sent.
		return ("file".equals(name) || "file1".equals(name) || "file2".equals(name))
				&& value.length() > 0 && new File(value).isFile();
	}

	private static byte[] readBytes(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int count;
		// Reads to end of stream; the caller closes the stream.
		while ((count = in.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
		return out.toByteArray();
	}

	private class RequestTask extends AsyncTask<Void, Void, Object> {
		private final String url;
		private final boolean post;
		private final ResponseListener listener;
		private final boolean showProgress;
		private final String progressMessage;
		private ProgressDialog dialog;
		/**
		 * Written on the worker thread and read in onPostExecute; AsyncTask makes these writes
		 * visible there, so no extra locking is used.
		 */
		private Exception error;
		private boolean handled;

		RequestTask(String url, boolean post, ResponseListener listener, boolean showProgress,
				String progressMessage) {
			this.url = url;
			this.post = post;
			this.listener = listener;
			this.showProgress = showProgress;
			this.progressMessage = progressMessage;
		}

		@Override
		protected void onPreExecute() {
			// The dialog needs an Activity that is still alive; with an application Context or a
			// finishing activity the request runs without one.
			if (showProgress && context instanceof Activity && !((Activity) context).isFinishing()) {
				dialog = new ProgressDialog(context);
				dialog.setMessage(progressMessage != null ? progressMessage : DEFAULT_MESSAGE);
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
			}
		}

		@Override
		protected Object doInBackground(Void... params) {
			try {
				String body = doRequest(url, post);
				if (body == null) {
					// 已由 checkResponse 处理（如会话过期），不再回调
					handled = true;
					return null;
				}
				// With no listener the body is read and discarded. Exceptions from parseResponse
				// are caught below and reported as request errors.
				return listener != null ? listener.parseResponse(body, url) : null;
			} catch (Exception e) {
				error = e;
				return null;
			}
		}

		@Override
		protected void onPostExecute(Object result) {
			// Dismissed before any callback, on every outcome.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			// A response claimed by checkResponse, or a missing listener, ends the task silently.
			if (handled || listener == null) {
				return;
			}
			if (error != null) {
				listener.onRequestError(error);
			} else {
				// result may be null if parseResponse returned null; onResponse still runs.
				listener.onResponse(result, url);
			}
		}
	}
}
