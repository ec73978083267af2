/*
 * Account centre showing the total balance and package minutes from the app's stored account info.
 * One of the two labels is highlighted as the selected page. When need_refresh is set,
 * AcctRefreshTask reloads the account in the background and calls showFigures again.
 */
package hk.garlevel.ucall.actright;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import hk.garlevel.qtt.R;
import hk.garlevel.ucall.UCallApplication;
import hk.garlevel.ucall.actbase.UCallBaseActivity;
import hk.garlevel.ucall.data.BalanceInfo;

/**
 * 账户中心：余额(pageIndex 0)和套餐分钟(1)；need_refresh 时在后台从服务器刷新
 */
public class AcctCenterActivity extends UCallBaseActivity implements View.OnClickListener {
	TextView balanceText;
	TextView comboText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acct_center);
		balanceText = (TextView) findViewById(R.id.acct_balance);
		comboText = (TextView) findViewById(R.id.acct_combo);
		balanceText.setOnClickListener(this);
		comboText.setOnClickListener(this);
		selectPage(getIntent().getIntExtra("pageIndex", 0));
		showFigures();
		if (getIntent().getBooleanExtra("need_refresh", false)) {
			new AcctRefreshTask(this).execute();
		}
	}

	/**
	 * Pages outside 0 and 1 leave both labels unselected and in normal type.
	 */
	final void selectPage(int page) {
		balanceText.setSelected(page == 0);
		balanceText.setTypeface(null, page == 0 ? Typeface.BOLD : Typeface.NORMAL);
		comboText.setSelected(page == 1);
		comboText.setTypeface(null, page == 1 ? Typeface.BOLD : Typeface.NORMAL);
	}

	final void showFigures() {
		BalanceInfo info = UCallApplication.getInstance().getAccountInfo();
		// Cash, bonus and extra balances are added as cents; for example 1000 + 250 + 5 = 1255 is
		// shown as "余额：12.55元".
		int cents = info.getCashBalance() + info.getBonusBalance() + info.getExtraBalance();
		balanceText.setText("余额：" + String.format("%.2f", cents / 100.0) + "元");
		comboText.setText("套餐：" + info.getComboMinutes() + "分钟");
	}

	public void onClick(View view) {
		// Any view other than the combo label selects page 0.
		selectPage(view == comboText ? 1 : 0);
	}
}
