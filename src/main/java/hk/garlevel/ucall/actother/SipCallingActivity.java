/*
 * In-call screen for a SIP call. initData gets the SipService, a screen wake lock and a quit
 * Timer. For a "nomoney" intent it shows a balance message and schedules a quit; otherwise it
 * refreshes from the service and posts messages 1 and 2 to CallHandler. initListeners registers
 * callReceiver for three service broadcasts. refreshCall picks currentCall and maps its numeric
 * state to the timer, status text, controls and wake lock, and for an ended call writes the call
 * log and calls scheduleQuit. scheduleQuit releases the lock and finishes after three seconds, and
 * onDestroy unregisters and cancels the timer.
 */
package hk.garlevel.ucall.actother;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.CallLog;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hk.area.PhoneAreaFinder;
import com.hk.sip.api.MediaState;
import com.hk.sip.api.SipCallSession;
import com.hk.sip.api.SipUri;
import com.hk.sip.service.SipService;

import hk.garlevel.qtt.R;
import hk.garlevel.ucall.UCallApplication;
import hk.garlevel.ucall.actbase.BaseActivity;
import hk.garlevel.ucall.base.common.AppUtils;
import hk.garlevel.ucall.base.common.DialHelper;
import hk.garlevel.ucall.util.ChannelAdManager;
import hk.garlevel.ucall.view.DialPaneLayout;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Timer;

public class SipCallingActivity extends BaseActivity {
	

	LinearLayout callingInfoLayout;
	
	private DialPaneLayout callView;
	LinearLayout dtmfLayout;
	//标题栏挂机图标按钮
	private ImageButton hangUpButton;
	//标题栏静音图标按钮
	private LinearLayout muteLayout;
	//标题栏
	private LinearLayout keyboardLayout;
	//标题栏扬声器图标按钮
	private LinearLayout speakerLayout;
	//电话号码对应的联系人姓名视图
	private TextView nameView;
	//电话号码对应的区域名称视图
	private TextView telAreaView;
	//通话状态视图
	private TextView stateView;
	private Chronometer connectedTimer;
	
	EditText dtmfInput;
	
	Handler handler=new CallHandler(this);
	
	//语音网关服务对象
	SipService sipService;
	SipCallSession currentCall;
	
	private PowerManager powerManager;
	private PowerManager.WakeLock wakeLock;
	private Timer quitTimer;
	
	MediaState mediaState;
	Vibrator vibrator;
	
	/**
	 * Shadowed by the local number inside refreshCall, which is what the views and the call log
	 * use.
	 */
	String number="";

	
	//调番视频播放器
	private ChannelAdRotator channelAd;
	
	/**
	 * Created with the activity; registered in initListeners and unregistered in onDestroy.
	 */
	private BroadcastReceiver callReceiver = new CallEventReceiver(this);
	

	
	/**
	 * Returns the first active session in getCalls order; any exception yields null, the same as
	 * having no active call.
	 */
	public static SipCallSession findActiveCall(SipService service) {
		try {
			for (SipCallSession sipCallSession : service.getCalls()) {
				if (sipCallSession.isActive()) {
					return sipCallSession;
				}

			}
		} catch (Exception e) {
			return null;
		}
		return null;
	}

	/**
	 * Synchronized on the activity together with scheduleQuit and updateMediaState, so refreshes
	 * triggered by broadcasts do not interleave with quitting or media updates.
	 */
	private synchronized  void refreshCall(int callId)  {
		SipCallSession session = sipService.getCallInfo(callId);
		// With no current session, the newest entry in getCalls() wins over it. Once a session is
		// set, only an active session replaces it.
		if (currentCall == null) {
			// This value survives only when getCalls() returns null or an empty list.
			currentCall = session;
			List<SipCallSession> callSessions = sipService.getCalls();
			if (callSessions != null) {
				if (callSessions.size() > 0) {
					currentCall = callSessions.get(callSessions.size() - 1);
				}
			}
		} else {
			// An inactive or missing session leaves the previous call selected, so an ended call
			// stays current until clearCurrentCall runs.
			if (session != null && session.isActive()) {
				currentCall = session;
			}
		}

		if (currentCall == null) {
			//通话时间停止
			connectedTimer.stop();
			connectedTimer.setVisibility(View.VISIBLE);
		} else {
			// States 0 and 6 are handled as ended, 1 to 4 as connecting and 5 as connected; any
			// other value leaves the views as they are.
			switch (currentCall.getCallState()) {
				//通话已结束
				case 0:
				case 6:
				{
					connectedTimer.stop();
					connectedTimer.setTextColor(getResources().getColor(R.color.red));
					connectedTimer.setVisibility(View.VISIBLE);
					stateView.setText("通话已结束");
					stateView.setTextColor(getResources().getColor(R.color.red));
					callingInfoLayout.setVisibility(View.VISIBLE);
					dtmfLayout.setVisibility(View.GONE);
					break;
				}
				//正在接通
				case 1:
				case 2:
				case 3:
				case 4:
				{
					// The base is set while connecting, so once state 5 starts the chronometer
					// counts from the connect time.
					connectedTimer.setBase(currentCall.getConnectStart());
					connectedTimer.setTextColor(getResources().getColor(R.color.white));
					connectedTimer.setVisibility(View.GONE);
					stateView.setText("正在为您接通，请稍后...");
					stateView.setTextColor(getResources().getColor(R.color.white));
					stateView.setVisibility(View.VISIBLE);
					setControlsEnabled(true);
					break;
				}
				//通话状态开始
				case 5:{
					AppUtils.log("SipMSG","we start the timer now ");
					connectedTimer.setBase(currentCall.getConnectStart());
					// The chronometer shows the time elapsed since its base, e.g. a base 10 s in
					// the past shows 00:10.
					connectedTimer.start();
					connectedTimer.setTextColor(getResources().getColor(R.color.green));
					connectedTimer.setVisibility(View.VISIBLE);
					
					stateView.setText("正在通话中...");
					stateView.setTextColor(getResources().getColor(R.color.green));
					telAreaView.setVisibility(View.GONE);
					
					setControlsEnabled(true);
					break;
				}
				default:
					break;
				
			}
		}
		
		//判断当前是否有通话
		if (currentCall != null) {
			
			// This stripped number is used for the contact lookup, the area lookup and the call
			// log entry.
			String number=DialHelper.stripPrefix(SipUri.getDisplayedSimpleContact(currentCall.getRemoteContact()));
			String contactName="";
			if(UCallApplication.getInstance().getSettings().isContactNameEnabled()){
				contactName=UCallApplication.getInstance().getContactManager().getContactName(number);
			}

			// A null or empty name, including when contact names are turned off, falls back to
			// showing the number.
			if (contactName == null || contactName.length() == 0){
				//显示电话号码
				nameView.setText(number);
			}else{
				//显示联系人姓名
				nameView.setText(contactName);
			}
			
			//得到电话号码对应的区域名称
			String tel_area =PhoneAreaFinder.findArea(number);
			//没有查询到区域名称为“未知”
			if ("".equals(tel_area)) {
				telAreaView.setText("未知");
			}else{
				telAreaView.setText(tel_area);
			}
			
			//判断当前通话的连接状态
			switch (currentCall.getCallState()) {
				//挂断状态
				case 0:
				case 6: {
					//判断是否开启通话记录
					if (UCallApplication.getInstance().getSettings().isCallLogEnabled()) {
						Long start = 0l;
						//是否有连接开始时间
						if (currentCall.callStart != 0) {
							start = currentCall.callStart;
						} else {
							start = System.currentTimeMillis();
						}
						//长度 为 挂停时间 - 开始时间（单位秒）
						long duration = (System.currentTimeMillis() - start) / 1000L;
						
						//往通话记录添加这次通话的记录
						ContentResolver resolver = UCallApplication.instance.getContentResolver();
						ContentValues values = new ContentValues();
						values.put(CallLog.Calls.NUMBER, number);
						values.put(CallLog.Calls.CACHED_NAME, contactName);
						values.put(CallLog.Calls.DATE, start);
						values.put(CallLog.Calls.DURATION, duration);
						// NEW false marks the entry as already seen.
						values.put(CallLog.Calls.TYPE, Integer.valueOf(CallLog.Calls.OUTGOING_TYPE));
						values.put(CallLog.Calls.NEW, Boolean.valueOf(false));
						resolver.insert(CallLog.Calls.CONTENT_URI, values);
					}
					//定时退出计时器
					scheduleQuit();
					// Returning here skips the media-status switch below, since the screen is
					// about to close.
					return;
				}
				case 5: {
					//通话接通后释放设备电源锁
					if (wakeLock != null && wakeLock.isHeld()) {
						AppUtils.log("SipMSG","Releasing wake up lock - confirmed");
						wakeLock.release();
					}
					break;
				}
				case 1:
				case 2:
				case 3:
				case 4: {
					//判断是否有设备电源锁，没有获取获取
					if (wakeLock != null && !wakeLock.isHeld()) {
						// Held while connecting so the screen stays bright; it is released once
						// state 5 is reached or when quitting.
						wakeLock.acquire();
					}

					break;
				}
				default:
					break;
			}

			switch (currentCall.getMediaStatus()) {
				default:
					break;
			}

		} else {

			// No call could be found at all, so the attempt is reported as failed and the screen
			// closes.
			connectedTimer.setVisibility(View.GONE);

			stateView.setText("呼叫失败，请重试!");
			stateView.setTextColor(getResources().getColor(R.color.red));
			stateView.setVisibility(View.VISIBLE);
			scheduleQuit();
			
		}
	}
	
	//供监听类刷新指定通话
	void updateCallState(int callId) {
		refreshCall(callId);
	}
	
	@Override
	public void onBackPressed() {
	}
	
	/**
	 * Before any media state is known both buttons follow enabled; afterwards each also needs its
	 * capability, e.g. speaker stays disabled when canSpeakerphoneOn is false.
	 */
	private void setControlsEnabled(boolean enabled) {
		if (mediaState == null) {
			speakerLayout
					.setEnabled(enabled);
			muteLayout
					.setEnabled(enabled);
		} else {
			speakerLayout
					.setEnabled(mediaState.canSpeakerphoneOn
							&& enabled);
			muteLayout
					.setEnabled(mediaState.canMicrophoneMute
							&& enabled);
		}
	}

	final synchronized void scheduleQuit() {
		// Make sure lock is closed
		if (wakeLock != null && wakeLock.isHeld()) {
			AppUtils.log("TTUCall","Releasing wake up lock");
			wakeLock.release();
		}
		if (quitTimer != null) {
			// The 3000 ms delay keeps the result on screen for three seconds; once onDestroy has
			// nulled the timer, the activity finishes at once.
			quitTimer.schedule(new QuitTask(this), 3000);
		} else {
			finish();
		}
	}

	final synchronized void updateMediaState() {
		if (sipService != null) {
			try {
				

				MediaState newMediaState = sipService.getCurrentMediaState();
				
				AppUtils.log("TTUCall","Media update ....");
				// Views are touched only when the state differs from the last one; a failure while
				// reading the state is logged and the old state is kept.
				if (!newMediaState.equals(mediaState)) {
					mediaState = newMediaState;
					muteLayout.setEnabled(mediaState.canMicrophoneMute);
					ImageView muteIcon = (ImageView) findViewById(R.id.iv_mute); 
					if (mediaState.isMicrophoneMute) {	
						muteIcon.setImageResource(R.drawable.mute);
					}else {
						muteIcon.setImageResource(R.drawable.mute_gary);
					}
					speakerLayout.setEnabled(mediaState.canSpeakerphoneOn);
					ImageView speakerIcon = (ImageView) findViewById(R.id.iv_speaker); 
					if (mediaState.isSpeakerphoneOn) {
						speakerIcon.setImageResource(R.drawable.speak);
					}else {
						speakerIcon.setImageResource(R.drawable.speak_gary);
					}
				}
				
			} catch (Exception e) {
				AppUtils.log("TTUCall","Can't get the media state " + e.getMessage());
			}
		}
	}

	//清除当前通话
	void clearCurrentCall() {
		// The next refreshCall then starts over and takes the newest entry from getCalls.
		currentCall = null;
	}


	 @Override
	    public final void initViews() {
	        this.setContentView(R.layout.activity_sipcalling);
        
	        //标题栏挂机图标按钮
	        hangUpButton=(ImageButton)this.findViewById(R.id.ib_hungup);
	        
	        //标题栏静音图标按钮
	        muteLayout=(LinearLayout)this.findViewById(R.id.ll_mute);
	        //标题栏
	        keyboardLayout=(LinearLayout)this.findViewById(R.id.ll_keyboard);
	        //标题栏扬声器图标按钮
	        speakerLayout=(LinearLayout)this.findViewById(R.id.ll_speaker);
	        
	        //电话号码对应的联系人姓名视图
	        nameView=(TextView)this.findViewById(R.id.tv_call_name);
	        //电话号码对应的区域名称视图
	        telAreaView=(TextView)this.findViewById(R.id.tv_call_telarea);
	        //通话状态视图
	        stateView=(TextView)this.findViewById(R.id.tv_call_state);
	        connectedTimer=(Chronometer)this.findViewById(R.id.tv_connectedtimer);
	        callingInfoLayout=(LinearLayout)this.findViewById(R.id.ll_callinginfo);
	        
	        dtmfLayout=(LinearLayout)this.findViewById(R.id.ll_dtmf);
	        dtmfInput=(EditText)this.findViewById(R.id.et_dtmf);
	 }
	    

		@Override
		public final void initData() {


			//创建拨号面板布局
			callView=new DialPaneLayout();
			
			//得到application
			UCallApplication myApp = UCallApplication.getInstance();
			
			//获取语音网关资料服类对象
			sipService = myApp.getSipService();
			powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
			// The ACQUIRE_CAUSES_WAKEUP flag turns the screen on when the lock is acquired, and
			// ON_AFTER_RELEASE keeps it lit briefly after release.
			wakeLock = powerManager.newWakeLock((PowerManager.SCREEN_BRIGHT_WAKE_LOCK
							| PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE), "com.hk.sip.onIncomingCall");
			vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

			// Created only once per activity; onDestroy cancels it and sets it back to null.
			if (quitTimer == null) {
				quitTimer = new Timer("Quit-timer");
			}
			
			// Controls start disabled and are enabled when refreshCall sees a state from 1 to 5.
			setControlsEnabled(false);
			
			// This path never queries sipService; the number comes from the "telnum" extra.
			if(getIntent().getBooleanExtra("nomoney",false)){
				String telNumber=getIntent().getStringExtra("telnum");

				stateView.setText("您的账户余额不足，请充值！");
				stateView.setTextColor(getResources().getColor(R.color.red));


				String contactName="";
				if(UCallApplication.getInstance().getSettings().isContactNameEnabled()){
					contactName=UCallApplication.getInstance().getContactManager().getContactName(telNumber);
				}

				
				if (contactName == null || contactName.length() == 0){
					//显示电话号码
					nameView.setText(telNumber);
				}else{
					//显示联系人姓名
					nameView.setText(contactName);
				}

				//得到电话号码对应的区域名称
				String tel_area =PhoneAreaFinder.findArea(telNumber);
				//没有查询到区域名称为“未知”
				if ("".equals(tel_area)) {
					telAreaView.setText("未知");
				}else{
					telAreaView.setText(tel_area);
				}
				
				scheduleQuit();
			}else{

				//刷新当前通话
				refreshCall(0);
				
				// Queued after the initial refresh, so CallHandler handles them on a later pass of
				// the UI loop.
				handler.sendMessage(handler.obtainMessage(1));
				handler.sendMessage(handler.obtainMessage(2));
				
			}
			
			
			//设置调番视频的尺寸
			ImageView channelAdView=(ImageView)findViewById(R.id.iv_channelad);
			//屏幕宽度
	        int screen_width = this.getResources().getDisplayMetrics().widthPixels;
	        int screen_height=this.getResources().getDisplayMetrics().heightPixels;
	        int ad_height;
	        // Small screens get a quarter of the height, e.g. 480 gives 120; otherwise 75% of the
	        // width, e.g. 1080 gives 810.
	        if(screen_height<=480)
	        {
	        	ad_height=screen_height/4;
	        }
	        else
	        {
	        	ad_height =(int)(screen_width*0.75f);
	        }
	        
	        
	        //设置图片布局尺寸
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ad_height);
	        
			channelAdView.setLayoutParams(layoutParams);
			
			//设置更改首页视频图片
			Drawable callAd=ChannelAdManager.loadDialingAd(this);
			if(callAd!=null)
			{
				channelAdView.setBackgroundDrawable(callAd);
			}
			else
			{
				//没有广告图片时设置默认背景
				channelAdView.setBackgroundResource(R.drawable.wificallingad);

			}
			
			//创建通道广告播放视图
			channelAd=new ChannelAdRotator(this);
			channelAd.start();

			
	        // On API 10 and below the DTMF field takes no input type, which stops the keyboard.
	        // Newer versions hide it through the window mode and reflectively call
	        // setSoftInputShownOnFocus, falling back to setShowSoftInputOnFocus. If both fail the
	        // error is ignored and the field keeps its default keyboard behaviour.
	        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1)  
	            dtmfInput.setInputType(InputType.TYPE_NULL);  
	        else   
	        {  
	            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);  
	            try   
	            {  
	                @SuppressWarnings("rawtypes")  
	                Class<EditText> cls = EditText.class;  
	                Method setSoftInputShownOnFocus;  
	                setSoftInputShownOnFocus = cls.getMethod("setSoftInputShownOnFocus", boolean.class);  
	                setSoftInputShownOnFocus.setAccessible(true);  
	                setSoftInputShownOnFocus.invoke(dtmfInput, false);  
	            }   
	            catch (Exception e)   
	            {  
	                try   
	                {  
	                    @SuppressWarnings("rawtypes")  
	                    Class<EditText> cls = EditText.class;  
	                    Method setShowSoftInputOnFocus;  
	                    setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);  
	                    setShowSoftInputOnFocus.setAccessible(true);  
	                    setShowSoftInputOnFocus.invoke(dtmfInput, false);  
	                }   
	                catch (Exception e2)   
	                {  
	                }  
	            }  
	        }

		}

		@Override
	    public final void initListeners() {
		IntentFilter intentFilter = new IntentFilter();
		// callReceiver hears only these three actions.
		intentFilter.addAction("com.hk.sip.service.CALL_CHANGED");
		intentFilter.addAction("com.hk.sip.service.MEDIA_CHANGED");
		intentFilter.addAction("com.hk.sip.service.SHOW_SAS");
		
		registerReceiver(callReceiver, intentFilter);
		
		//设置挂机按钮的事件监听器
		hangUpButton.setOnClickListener(new HangUpListener(this));
		//设置静音按钮的事件监听器
		muteLayout.setOnClickListener(new MuteListener(this));
		//设置扬声器按钮的事件监听器
		speakerLayout.setOnClickListener(new SpeakerListener(this));
		//拨号面板按钮的事件监听器
		keyboardLayout.setOnClickListener(new KeyboardListener(this));
	    }
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// unregisterReceiver throws if the receiver was never registered, so this relies on
		// initListeners having run.
		unregisterReceiver(callReceiver);
		
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
		if (quitTimer != null) {
			// Cancelling drops any pending QuitTask, and nulling makes any later scheduleQuit
			// finish at once.
			quitTimer.cancel();
			quitTimer.purge();
			quitTimer = null;
		}
	}

	
}
