/*
 * Password-change screen: onCreate binds the old, new and confirm fields and hands submit clicks
 * to a ModifyClickListener. Dialog id 1 is the progress dialog for submitting the new password,
 * and ModifyHandler receives messages on the UI thread. onDestroy cancels any ModifyTask still
 * running.
 */
package hk.garlevel.ucall.actother;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import hk.garlevel.qtt.R;
import hk.garlevel.ucall.actbase.UCallBaseActivity;
import hk.garlevel.ucall.view.DialogHelper;

public class ModifyPwdActivity extends UCallBaseActivity {
	
	
	EditText oldPwdInput;
	EditText newPwdInput;
	EditText surePwdInput;
	
	Button modifyButton;
	
	String oldPassword;
	
	String newPassword;
	
	ModifyTask modifyTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.modifypwd);
		
		//找到旧密码、新密码、确认密码编辑框和重设密码按钮
		oldPwdInput=(EditText)this.findViewById(R.id.etOldPwd);
		newPwdInput=(EditText)this.findViewById(R.id.etNewPwd);
		surePwdInput=(EditText)this.findViewById(R.id.etSurePwd);
		modifyButton=(Button)this.findViewById(R.id.btnModifyPwd);
		
		//设置点击重设密码按钮的事件监听器
		modifyButton.setOnClickListener(new ModifyClickListener(this));
		
		
		((TextView) findViewById(R.id.title_act)).setText("修改密码");

		// 标题栏 后退动作 监听
		this.findViewById(R.id.back_act).setOnClickListener(
				new ModifyBackListener(this));
		
		
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// Managed-dialog hook: only id 1 is built here, and every other id goes to the superclass.
		Dialog dialog = null;
		switch (id) {
		// 1 为提交新密码的进度对话框
		case 1:
			dialog = DialogHelper.createProgressDialog(
					ModifyPwdActivity.this, R.string.submittingNewpwd);
			break;

		
		default :
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// cancel the longtime task
		if(modifyTask !=null){
			// cancel(true) allows the running task's thread to be interrupted; the field stays
			// null if no task was ever started.
			modifyTask.cancel(true);
		}
	}

	/**
	 * Created when the activity is constructed, before onCreate runs.
	 */
	Handler handler=new ModifyHandler(this);
	
	
	 
}
