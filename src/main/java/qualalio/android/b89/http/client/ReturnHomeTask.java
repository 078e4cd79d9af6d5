/*
 * Confirm action of the session-expired dialog: it reaches the handler's context through its owner
 * task and opens MainScreen.
 */
package qualalio.android.b89.http.client;

import com.galravo.lzfinancial.view.MainScreen;

class ReturnHomeTask implements Runnable {
	final SessionExpiredTask owner;

	ReturnHomeTask(SessionExpiredTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {

		MainScreen.startAndFinish(this.owner.owner.context);
	}
}
