/*
 * Recharge hub screen. initViews, initData and initListeners set up the layout and store a new
 * RechargeHandler in the static handler field. They also make the activity the single click
 * listener for the tip banner, four recharge rows and two header buttons. onClick dispatches on
 * the view id to open login, a message detail, product selection, card or U-money recharge, the
 * payment description or the message types screen. updateTopTip chooses the banner text from the
 * login state and the "recharge" message list.
 */
package hk.garlevel.ucall.actmain;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hk.garlevel.qtt.R;
import hk.garlevel.ucall.UCallApplication;
import hk.garlevel.ucall.actbase.BaseActivity;
import hk.garlevel.ucall.actloginlogon.LoginActivity;
import hk.garlevel.ucall.actother.NetworkDisconnectActivity;
import hk.garlevel.ucall.actrecharge.RechargeInputActivity;
import hk.garlevel.ucall.actrecharge.RechargeProductSelectActivity;
import hk.garlevel.ucall.actrecharge.RechargeUmoneyFirstActivity;
import hk.garlevel.ucall.actright.MessageDetailActivity;
import hk.garlevel.ucall.actright.MyMessageTypesActivity;
import hk.garlevel.ucall.actright.PayDescActivity;
import hk.garlevel.ucall.base.common.AppUtils;
import hk.garlevel.ucall.model.TipInfo;

import java.util.ArrayList;
import java.util.Random;

public class RechargeActivity extends BaseActivity  implements View.OnClickListener{

	/**
	 * Static, so it can be reached without this instance. Each initData call replaces it with a
	 * new RechargeHandler built on this activity.
	 */
	public static Handler handler = null;

	
	/**
	 * Package-visible so that the static updateTopTip can set it. It stays hidden until
	 * updateTopTip shows it.
	 */
	TextView tipView;
	private RelativeLayout telLayout;
	private RelativeLayout comboLayout;
	private RelativeLayout ucardLayout;
	private RelativeLayout umoneyLayout;
	private ImageButton specifyButton;
	private ImageButton noticeButton;
	
	/**
	 * updateTopTip sets it only when it shows a message; onClick passes it to the message detail
	 * screen.
	 */
	TipInfo tipMessage=null;

	/** 刷新顶部提示：未登录时提示登录，否则随机显示一条充值消息 */
	static void updateTopTip(RechargeActivity activity) {
		ArrayList list = UCallApplication.getInstance().getMessageManager().getMessages("recharge");
		// An empty account counts as logged out, and this check wins even when recharge messages
		// exist.
		if (UCallApplication.getInstance().getUserSession().getAccount().length() <= 0) {
			activity.tipView.setText(R.string.logon_context);
			activity.tipView.setVisibility(View.VISIBLE);
		} else if (list != null && list.size() > 0) {
			// Picks one message at random. For example, with 3 messages nextInt(3) returns 0, 1 or
			// 2.
			activity.tipMessage = (TipInfo) list.get(new Random().nextInt(list.size()));
			activity.tipView.setText(activity.tipMessage.content);
			activity.tipView.setVisibility(View.VISIBLE);
		} else {
			activity.tipView.setVisibility(View.GONE);
		}
	}

	@Override
	public final void initViews() {
		// The content view must be set first, or the findViewById calls below find nothing.
		setContentView(R.layout.activity_recharge_main);
		//置顶提示
		tipView=(TextView)findViewById(R.id.tv_toptip);
		tipView.setVisibility(View.GONE);
		
		//话费
		telLayout=(RelativeLayout)findViewById(R.id.rl_recharge_main_tel);
		
		//套餐
		comboLayout=(RelativeLayout)findViewById(R.id.rl_recharge_main_combo);
		
		
		//U卡充值
		ucardLayout=(RelativeLayout)findViewById(R.id.rl_recharge_main_ucard);
		
		//U币充值
		umoneyLayout=(RelativeLayout)findViewById(R.id.rl_recharge_main_umoney);
		
		specifyButton=(ImageButton)findViewById(R.id.ibtn_recharge_main_specify);
		noticeButton=(ImageButton)findViewById(R.id.ibtn_recharge_main_notice);
		
	}

	@Override
	public final void initData() {
		handler=new RechargeHandler(this);
	}

	@Override
	public final void initListeners() {
		tipView.setOnClickListener(this);
		telLayout.setOnClickListener(this);
		comboLayout.setOnClickListener(this);
		ucardLayout.setOnClickListener(this);
		umoneyLayout.setOnClickListener(this);
		noticeButton.setOnClickListener(this);
		specifyButton.setOnClickListener(this);
	}
	
	@Override
	public void onBackPressed() {
		// Back handling is delegated to AppUtils, using the activity returned by getParent().
		AppUtils.handleBack(getParent());
	}

	@Override
	public void onClick(View v) {
		Intent intent=null;
		switch(v.getId()) {
				case R.id.tv_toptip:
					
					//点击顶部提示后
					if (AppUtils.isNetworkAvailable()){
						// Logged-out users go to login, which matches the login prompt
						// updateTopTip shows; logged-in users see the current message.
						if (UCallApplication.getInstance().getUserSession().getAccount().length()<=0) {
							startActivity(new Intent(this, LoginActivity.class));
							
						}else {
							//消息详情
							intent=new Intent(this,MessageDetailActivity.class);
							Bundle bundle=new Bundle();
							ArrayList<TipInfo> list=new ArrayList<TipInfo>();
							// With no message picked, the detail screen gets an empty list at
							// index 0 and type 0.
							if(tipMessage!=null){
								list.add(tipMessage);
							}
							bundle.putSerializable(MessageDetailActivity.EXTRA_LIST, list);
							bundle.putInt(MessageDetailActivity.EXTRA_INDEX, 0);
							bundle.putInt(MessageDetailActivity.EXTRA_TYPE, tipMessage == null ? 0 : tipMessage.type);
							intent.putExtras(bundle);
							startActivity(intent);
						}
						
					} else {
						//无网络，启动无网络提示页面
						startActivity(new Intent(this, NetworkDisconnectActivity.class));						
					}
					
					break;
				
				case R.id.rl_recharge_main_tel:
					//点击话费充值后
					intent=new Intent(this,RechargeProductSelectActivity.class);
					// Both rows open the same selection screen; only product_type differs, 1 here
					// and 2 below.
					intent.putExtra("product_type", 1);
					startActivity(intent);
					
					break;
					
				case R.id.rl_recharge_main_combo:
					//点击套餐充值后
					intent=new Intent(this,RechargeProductSelectActivity.class);
					intent.putExtra("product_type", 2);
					startActivity(intent);
					
					break;
					
				case R.id.rl_recharge_main_ucard:
					// isLoggedIn runs only when the network check passes, because &&
					// short-circuits. If either check fails, this branch starts nothing.
					if (AppUtils.isNetworkAvailable() && MainFramentActivity.isLoggedIn( this)) {
						//点击U卡充值后
						intent=new Intent(this,RechargeInputActivity.class);
						intent.putExtra("product_type", 3);
						// The card input screen receives product_type 3 together with charge_type
						// 7.
						intent.putExtra("charge_type", 7);
						startActivity(intent);
						
					}
					break;
				case R.id.rl_recharge_main_umoney:
					if (AppUtils.isNetworkAvailable() && MainFramentActivity.isLoggedIn( this)) {
						//点击U币充值后
						intent=new Intent(this,RechargeUmoneyFirstActivity.class);
						startActivity(intent);
						
					}
					
					break;
					
				case R.id.ibtn_recharge_main_specify:
					//启动支付说明界面
					startActivity(new Intent(this,PayDescActivity.class));
					
					break;
					
				case R.id.ibtn_recharge_main_notice:
					intent=new Intent(this,MyMessageTypesActivity.class);
					startActivity(intent);
					//消息中心
					break;
					
		}
	}

}
