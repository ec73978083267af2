package hk.garlevel.ucall.actmain;

final class PostLoadRunnable implements Runnable {
    final DialActivity activity;
    
    PostLoadRunnable(DialActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The call-log task depends on the call-log setting here; call logs and the startup ad load
        // either way.
        final boolean callLogEnabled = activity.dialSettings.isCallLogEnabled();
        if (callLogEnabled) {
            final CallLogLoadTask task =
                    new CallLogLoadTask(activity);
            task.execute(new String[] {
                "",
            });
        }
        activity.loadCallLogs();
        DialActivity.showStartupAd(activity);
    }
}
