/*
 * Dialog-style activity shown after an update download, offering to install the file at
 * UpdateManager.updateApkPath. Either button closes it; only the install button first starts the
 * package installer.
 */
package hk.garlevel.ucall.actother;

import java.io.File;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import hk.garlevel.qtt.R;
import hk.garlevel.ucall.util.UpdateManager;

/**
 * 新版本下载完成后询问是否安装
 */
public class TopDialogActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_msg_2button);
		((TextView) findViewById(R.id.tv_title)).setText("版本提示");
		((TextView) findViewById(R.id.tv_msg)).setText("新版本已下载完成，是否安装？");
		Button install = (Button) findViewById(R.id.btn_1);
		install.setText("安装");
		install.setOnClickListener(this);
		Button cancel = (Button) findViewById(R.id.btn_2);
		cancel.setText("取消");
		cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_1) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// The file is handed to the installer with the package-archive MIME type so the system
			// opens it as an app to install.
			intent.setDataAndType(Uri.fromFile(new File(UpdateManager.updateApkPath)), "application/vnd.android.package-archive");
			// Needed so the installer can start in its own task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
		// Runs for both buttons, so cancel just closes the dialog.
		finish();
	}
}
