/*
 * U-card recharge screen: takes a card number and password, sends them to the server as "charge"
 * on a worker thread, and handles the reply on the UI thread. On success it starts
 * CheckChargeResultService with the card number so the outcome can be followed after the screen
 * closes.
 */
package hk.garlevel.ucall.actrecharge;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import hk.garlevel.qtt.R;
import hk.garlevel.service.CheckChargeResultService;
import hk.garlevel.ucall.actbase.UCallBaseActivity;
import hk.garlevel.ucall.view.DialogHelper;

import org.json.JSONObject;

/**
 * U卡充值 (product_type 3, charge_type 7)：提交卡号和密码，结果由 CheckChargeResultService 查询后以短信通知。
 */
public class RechargeInputActivity extends UCallBaseActivity implements View.OnClickListener, Handler.Callback {

	EditText cardInput;
	EditText pwdInput;
	/**
	 * Kept in a field because handleMessage needs the number that was submitted.
	 */
	String cardNumber;
	/**
	 * Bound to this activity as Handler.Callback, so ServerTask replies arrive in handleMessage on
	 * the UI thread.
	 */
	Handler handler = new Handler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recharge_input);
		((TextView) findViewById(R.id.title_act)).setText("U卡充值");
		findViewById(R.id.back_act).setOnClickListener(this);
		cardInput = (EditText) findViewById(R.id.recharge_card);
		pwdInput = (EditText) findViewById(R.id.recharge_pwd);
		findViewById(R.id.recharge_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back_act) {
			finish();
			return;
		}
		// Both fields are trimmed; an empty card number is reported before an empty password.
		cardNumber = cardInput.getText().toString().trim();
		String password = pwdInput.getText().toString().trim();
		if (cardNumber.length() == 0) {
			DialogHelper.showShortToast(this, "请输入充值卡卡号");
		} else if (password.length() == 0) {
			DialogHelper.showShortToast(this, "请输入充值卡密码");
		} else {
			// Uses message code 0; there is only one request kind, so handleMessage does not check
			// msg.what.
			new Thread(new ServerTask(handler, 0, "charge", "card", cardNumber, "password", password)).start();
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		JSONObject json = (JSONObject) msg.obj;
		// A missing status reads as -1 and counts as failure, showing the server's msg.
		if (json.optInt("status", -1) == 0) {
			startService(new Intent(this, CheckChargeResultService.class).putExtra("card_number", cardNumber));
			DialogHelper.showShortToast(this, "充值卡已提交，结果将以短信通知");
			finish();
		} else {
			DialogHelper.showShortToast(this, json.optString("msg"));
		}
		return true;
	}
}
