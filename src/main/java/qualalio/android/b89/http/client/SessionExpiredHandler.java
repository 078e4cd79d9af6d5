/*
 * A Runnable that may be run from any thread; run only posts a SessionExpiredTask, built with this
 * handler, to the activity's UI thread.
 */
package qualalio.android.b89.http.client;

import android.app.Activity;

/**
 * 会话过期处理：在工作线程上调用 run()，转到 UI 线程提示并清除登录状态。
 */
public class SessionExpiredHandler implements Runnable {
	final Activity context;

	public SessionExpiredHandler(Activity context) {
		this.context = context;
	}

	@Override
	public void run() {
		context.runOnUiThread(new SessionExpiredTask(this));
	}
}
