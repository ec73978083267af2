/*
 * U-coin recharge screen: sends the typed amount to the server as "umoney" on a worker thread and
 * toasts the result. ServerTask refreshes the account on success before the reply reaches
 * handleMessage.
 */
package hk.garlevel.ucall.actrecharge;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import hk.garlevel.qtt.R;
import hk.garlevel.ucall.actbase.UCallBaseActivity;
import hk.garlevel.ucall.view.DialogHelper;

import org.json.JSONObject;

/**
 * U币充值：输入金额 (元) 后支付。
 */
public class RechargeUmoneyFirstActivity extends UCallBaseActivity implements View.OnClickListener, Handler.Callback {

	EditText amountInput;
	Handler handler = new Handler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recharge_umoney);
		((TextView) findViewById(R.id.title_act)).setText("U币充值");
		findViewById(R.id.back_act).setOnClickListener(this);
		amountInput = (EditText) findViewById(R.id.recharge_amount);
		findViewById(R.id.recharge_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Read before the button is checked, so it is read even for the back button, where it is
		// not used.
		String amount = amountInput.getText().toString().trim();
		if (v.getId() == R.id.back_act) {
			finish();
		} else if (amount.length() == 0) {
			DialogHelper.showShortToast(this, "请输入充值金额");
		} else {
			// Message code 0; handleMessage treats every message the same way.
			new Thread(new ServerTask(handler, 0, "umoney", "amount", amount)).start();
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		JSONObject json = (JSONObject) msg.obj;
		// Success is a status of 0; a missing status reads as -1 and shows the server's msg.
		DialogHelper.showShortToast(this, json.optInt("status", -1) == 0 ? "充值成功" : json.optString("msg"));
		return true;
	}
}
