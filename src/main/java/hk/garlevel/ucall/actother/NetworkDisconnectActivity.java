/*
 * Screen shown when the network is unavailable: it sets its title, a back listener and a
 * SetNetworkListener on the "set network" button.
 */
package hk.garlevel.ucall.actother;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import hk.garlevel.qtt.R;
import hk.garlevel.ucall.actbase.UCallBaseActivity;

public class NetworkDisconnectActivity extends UCallBaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.networkdisconnect);
		((TextView) findViewById(R.id.title_act)).setText("网络不可用");

		// 标题栏 后退动作 监听
		this.findViewById(R.id.back_act).setOnClickListener(
				new NetworkBackListener(this));
		
		//找到"设置网络"按钮对象
		Button setNetworkButton=(Button)findViewById(R.id.set_network);
		//给"设置网络"按钮设置事件监听器
		setNetworkButton.setOnClickListener(new SetNetworkListener(this));
	}


}
