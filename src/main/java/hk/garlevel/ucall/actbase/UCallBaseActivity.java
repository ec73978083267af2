/*
 * Loads the shared AppSettings in onCreate. Subclasses can read setInfo only after calling
 * super.onCreate, and the application object must already exist.
 */
package hk.garlevel.ucall.actbase;

import android.app.Activity;
import android.os.Bundle;

import hk.garlevel.ucall.UCallApplication;
import hk.garlevel.ucall.model.AppSettings;

/**
 * 设置类界面基类，setInfo 为应用设置
 */
public class UCallBaseActivity extends Activity {
	protected AppSettings setInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInfo = UCallApplication.getInstance().getSettings();
	}
}
