/*
 * Static payment-description screen whose back button closes it.
 */
package hk.garlevel.ucall.actright;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import hk.garlevel.qtt.R;
import hk.garlevel.ucall.actbase.UCallBaseActivity;

/**
 * 支付说明（静态文字，在布局中）。
 */
public class PayDescActivity extends UCallBaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_desc);
		((TextView) findViewById(R.id.title_act)).setText("支付说明");
		findViewById(R.id.back_act).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
