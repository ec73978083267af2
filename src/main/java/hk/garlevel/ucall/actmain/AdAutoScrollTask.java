package hk.garlevel.ucall.actmain;

/**
 * Shows the next channel ad page every adIntervalMs while there is more than one page.
 */
final class AdAutoScrollTask implements Runnable {
	final DialActivity activity;

	AdAutoScrollTask(DialActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		int size = activity.channelAdViews.size();
		if (size > 1 && DialActivity.uiHandler != null) {
			activity.adPager.setCurrentItem((activity.adPager.getCurrentItem() + 1) % size);
			DialActivity.uiHandler.postDelayed(this, activity.adIntervalMs);
		}
	}
}
