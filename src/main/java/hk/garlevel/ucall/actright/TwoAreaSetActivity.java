/*
 * Entry screen for the second number and its area code, each opening its own editor. Values are
 * redrawn in onResume, so changes made in those editors show on return.
 */
package hk.garlevel.ucall.actright;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import hk.garlevel.qtt.R;
import hk.garlevel.ucall.actbase.UCallBaseActivity;
import hk.garlevel.ucall.actother.DefaultAreaActivity;
import hk.garlevel.ucall.actother.SetSecondNumberActivity;

/**
 * 副号和副号区号的设置入口(未设置副号时由拨号页打开)
 */
public class TwoAreaSetActivity extends UCallBaseActivity implements View.OnClickListener {
	TextView telText;
	TextView areaText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.two_area_set);
		telText = (TextView) findViewById(R.id.two_area_tel);
		areaText = (TextView) findViewById(R.id.two_area_area);
		findViewById(R.id.two_area_set_tel).setOnClickListener(this);
		findViewById(R.id.two_area_set_area).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both values come from setInfo and are used with length(), so an empty string shows
		// "未设置".
		String tel = setInfo.getSecondTel();
		String area = setInfo.getSecondArea();
		telText.setText("副号：" + (tel.length() > 0 ? tel : "未设置"));
		areaText.setText("副号区号：" + (area.length() > 0 ? area : "未设置"));
	}

	public void onClick(View view) {
		if (view.getId() == R.id.two_area_set_tel) {
			// The "add" extra is set to true when opening the second-number editor.
			startActivity(new Intent(this, SetSecondNumberActivity.class).putExtra("add", true));
		} else {
			// Any other click opens the area editor with setmajor false, which is how this screen
			// asks for the second number's area rather than the main one.
			startActivity(new Intent(this, DefaultAreaActivity.class).putExtra("setmajor", false));
		}
	}
}
