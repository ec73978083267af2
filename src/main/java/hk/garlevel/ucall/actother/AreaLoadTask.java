/*
 * Loads the area data on a background thread and logs IO or JSON failures instead of rethrowing
 * them. On the UI thread it then refilters for any key typed while loading and refreshes the
 * adapter.
 */
package hk.garlevel.ucall.actother;

import android.os.AsyncTask;

import hk.garlevel.ucall.base.common.AppUtils;

import java.io.IOException;

import org.json.JSONException;

/**
 * 后台读取 assets/areajson.txt，完成后按当前关键字过滤并刷新列表
 */
final class AreaLoadTask extends AsyncTask<String, Void, Object> {
	final DefaultAreaActivity activity;

	AreaLoadTask(DefaultAreaActivity a) {
		activity = a;
	}

	protected Object doInBackground(String... params) {
		try {
			activity.loadAreas();
		} catch (IOException e) {
			AppUtils.log("TTUCall", "loadAreas:" + e);
		} catch (JSONException e) {
			AppUtils.log("TTUCall", "loadAreas:" + e);
		}
		return null;
	}

	protected void onPostExecute(Object result) {
		// a key typed while loading still applies (null = nothing typed yet)
		if (activity.searchKey != null) {
			activity.filterAreas();
		}
		// This runs even when loading failed, so the list shows whatever data the activity holds.
		activity.areaAdapter.notifyDataSetChanged();
	}
}
