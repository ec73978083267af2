/*
 * Login screen. onCreate binds the two input fields and routes the back and login buttons to this
 * listener. A login tap checks the input, shows a progress dialog and starts LoginTask, which
 * later closes the dialog and, on success, the screen.
 */
package hk.garlevel.ucall.actloginlogon;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import hk.garlevel.qtt.R;
import hk.garlevel.ucall.actbase.UCallBaseActivity;
import hk.garlevel.ucall.view.DialogHelper;

/**
 * 登录界面
 */
public class LoginActivity extends UCallBaseActivity implements View.OnClickListener {
	EditText accountInput;
	EditText passwordInput;
	Dialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		accountInput = (EditText) findViewById(R.id.et_account);
		passwordInput = (EditText) findViewById(R.id.et_password);
		findViewById(R.id.back_act).setOnClickListener(this);
		findViewById(R.id.btn_login).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any click that is not the back button is treated as the login button.
		if (v.getId() == R.id.back_act) {
			finish();
			return;
		}
		// Only the account is trimmed; the password is sent exactly as typed.
		String account = accountInput.getText().toString().trim();
		String password = passwordInput.getText().toString();
		if (account.length() == 0 || password.length() == 0) {
			DialogHelper.showShortToast(this, "请输入账号和密码");
			return;
		}
		// Kept in a field so that LoginTask can dismiss it when the request returns.
		progressDialog = DialogHelper.createProgressDialogWithText(this, "正在登录，请稍候...");
		progressDialog.show();
		new LoginTask(this).execute(account, password);
	}
}
