/*
 * Gives subclasses setup and teardown hooks that do nothing by default. Because initViews runs
 * first, a subclass whose initData or initListeners uses views must set its layout in initViews.
 */
package hk.garlevel.ucall.actbase;

import android.app.Activity;
import android.os.Bundle;

/**
 * 界面基类：onCreate 依次调用 initViews、initData、initListeners，onDestroy 先调用 releaseResources。
 */
public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		initData();
		initListeners();
	}

	@Override
	protected void onDestroy() {
		releaseResources();
		super.onDestroy();
	}

	public void initViews() {
	}

	public void initData() {
	}

	public void initListeners() {
	}

	public void releaseResources() {
	}
}
