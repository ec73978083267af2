/*
 * Runs DialActivity.loadAllCallLogs on a background thread. Then, back on the UI thread, it passes
 * allLogs to refreshItems, resets selectedPosition to -1 and redraws callLogAdapter.
 */
package hk.garlevel.ucall.actmain;

import android.os.AsyncTask;

public final class CallLogLoadTask extends AsyncTask {
    final DialActivity activity;

    public CallLogLoadTask(DialActivity a) {
        activity = a;
        return;
    }

    protected final Object doInBackground(Object[] params) {
        activity.loadAllCallLogs();
        return null;
    }

    protected final void onPostExecute(Object result) {
        super.onPostExecute(result);
        activity.refreshItems(activity.allLogs);
        // The list has just been rebuilt, so any earlier selected index is dropped.
        activity.selectedPosition = -1;
        activity.callLogAdapter.notifyDataSetChanged();
        return;
    }

}
