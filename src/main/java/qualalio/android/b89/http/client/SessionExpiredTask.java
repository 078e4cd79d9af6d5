/*
 * Shows the re-login dialog with ReturnHomeTask as its confirm action. The stored session is
 * cleared as soon as showDialog returns, not when the user confirms.
 */
package qualalio.android.b89.http.client;

import com.galravo.lzfinancial.session.AppSession;
import com.galravo.lzfinancial.dialog.DialogUtil;

class SessionExpiredTask implements Runnable {
	final SessionExpiredHandler owner;

	SessionExpiredTask(SessionExpiredHandler owner) {
		this.owner = owner;
	}

	@Override
	public void run() {

		DialogUtil.showDialog(this.owner.context, "登录状态异常，请重新登录！", "确定", new ReturnHomeTask(this));
		AppSession.clearSession(this.owner.context);
	}
}
