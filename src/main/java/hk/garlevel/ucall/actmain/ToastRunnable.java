/*
 * When run, shows a short toast with fixed text on the handler's DialActivity, which lets
 * DialHandler post the tip with a delay.
 */
package hk.garlevel.ucall.actmain;

import hk.garlevel.ucall.view.DialogHelper;

final class ToastRunnable implements Runnable {
	final DialHandler handler;
	private final String text;

	ToastRunnable(DialHandler handler, String text) {
		this.handler = handler;
		this.text = text;
	}

	public final void run() {
		DialogHelper.showShortToast(handler.activity, text);
	}
}
