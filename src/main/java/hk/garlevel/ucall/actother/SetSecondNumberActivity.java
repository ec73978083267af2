/*
 * Screen for adding or resetting a secondary number confirmed by an SMS captcha. initViews binds
 * the inputs and picks the title from the "add" extra. initData registers an SmsObserver on the
 * SMS provider that reports through handler, and caches the user session and settings.
 * initListeners wires the back, captcha and submit buttons. Captcha requests and submissions each
 * run on a new thread, and countdownSeconds is shared with CountdownTask and the handler.
 */
package hk.garlevel.ucall.actother;

import android.app.Dialog;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hk.sms.SmsObserver;

import hk.garlevel.qtt.R;
import hk.garlevel.ucall.UCallApplication;
import hk.garlevel.ucall.actbase.BaseActivity;
import hk.garlevel.ucall.data.UserSession;
import hk.garlevel.ucall.model.AppSettings;

public class SetSecondNumberActivity extends BaseActivity {

	private LinearLayout backButton;
	private TextView titleView;
	
	EditText numberInput;
	EditText pwdInput;
	EditText captchaInput;
	Button getCaptchaButton;
	private Button submitButton;
	String phoneNumber;
	String captchaCode;
	
	Dialog progressDialog;
	//用户当前账户资料对象
	UserSession userSession;
	//应用程序的设置对象
	AppSettings userSettings;

	private SmsObserver smsObserver=null;
	
	/**
	 * Starts at 60 and is left non-final so CountdownTask and the handler can change it.
	 */
	int countdownSeconds=60;
	Handler handler=new SecondNumberHandler(this);
	Runnable countdownTask=new CountdownTask(this);
	
	//在后台线程中请求验证码
	void requestCaptcha() {
		// Each call starts a new thread running a CaptchaRequestTask on this activity.
		new Thread(new CaptchaRequestTask(this)).start();
	}
	
	//在后台线程中提交副卡号
	void submitSecondNumber() {
		// Each call starts a new thread running a SubmitTask on this activity.
		new Thread(new SubmitTask(this)).start();
	}
	
	@Override
    public final void initViews() {
        this.setContentView(R.layout.activity_set_second_number);
        
        View vTitle = this.findViewById(R.id.vTitle);
        backButton = (LinearLayout) vTitle
                .findViewById(R.id.ibtn_view_title_left);
        titleView = (TextView) vTitle.findViewById(R.id.tv_view_title);
        if (this.getIntent().getBooleanExtra("add",false)){
        	 titleView.setText("新设副卡号");
        }else{
        	 titleView.setText("重设副卡号");
        }
       
        
        //获得副卡号编辑框对象
        numberInput=(EditText)this.findViewById(R.id.etv_set_second_number);
        //获得ｐａｓｓｗｏｒｄ编辑框对象
        pwdInput=(EditText)this.findViewById(R.id.etv_set_second_pwd);
        //获得验证码编辑框对象
        captchaInput=(EditText)this.findViewById(R.id.etv_set_second_captcal);
        //获得获取验证码按钮对象
        getCaptchaButton=(Button)this.findViewById(R.id.btn_set_second_get_captcha);
        //获得提交按钮对象
        submitButton=(Button)this.findViewById(R.id.btn_set_second_submit);
    }
    
 
    
	@Override
	public final void initData() {

		 // 设置观察者，监听短信
		smsObserver =new SmsObserver(handler);
		this.getContentResolver().registerContentObserver(  
	                Uri.parse("content://sms/"), true, smsObserver);  

		//读取当前账户资料
		userSession=UCallApplication.getInstance().getUserSession();
		//读取程序设置
		userSettings=UCallApplication.getInstance().getSettings();

	}

	@Override
    public final void initListeners() {
    	 //设置返回按钮的事件监听器
        backButton.setOnClickListener(new SecondBackListener(this));
        //设置获取验证码按钮的事件监听器
        getCaptchaButton.setOnClickListener(new CaptchaListener(this));
        //设置提交按钮的事件监听器
        submitButton.setOnClickListener(new SubmitListener(this));
    }
    

	@Override
	protected void onDestroy() {
		// 注销短信监听者
		if(smsObserver != null){
			// Guarded because initData may not have run; the observer is removed before the
			// superclass teardown.
			this.getContentResolver().unregisterContentObserver(smsObserver);
		}
		super.onDestroy();
	}
	
	
}
