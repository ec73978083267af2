/*
 * Runs the dial screen: a keypad that edits a phone number, a call-log list filtered by the typed
 * digits, rotating channel ad pages, and account status text. Key presses reach the number field
 * through DialKeyListener and DialInputWatcher; filterCallLogs either lists every log or queues
 * the text for a background DialSearchThread, and results come back as DialListItem entries in
 * pendingItems, which CallLogAdapter shows. Timed work such as ad auto-scroll goes through the
 * static uiHandler. initViews must run before initData and initListeners, because both use the
 * views it looks up. placeCall picks the dialing route from the saved dial mode.
 */
package hk.garlevel.ucall.actmain;

import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.CallLog;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import hk.garlevel.qtt.R;
import hk.garlevel.ucall.UCallApplication;
import hk.garlevel.ucall.actbase.BaseActivity;
import hk.garlevel.ucall.actloginlogon.LoginActivity;
import hk.garlevel.ucall.actother.DefaultAreaActivity;
import hk.garlevel.ucall.actother.NetworkDisconnectActivity;
import hk.garlevel.ucall.actright.AcctCenterActivity;
import hk.garlevel.ucall.actright.MessageDetailActivity;
import hk.garlevel.ucall.actright.TwoAreaSetActivity;
import hk.garlevel.ucall.base.common.AppUtils;
import hk.garlevel.ucall.base.common.DialHelper;
import hk.garlevel.ucall.model.AdInfo;
import hk.garlevel.ucall.model.AppSettings;
import hk.garlevel.ucall.model.CallLogItem;
import hk.garlevel.ucall.model.CallLogStore;
import hk.garlevel.ucall.model.TipInfo;
import hk.garlevel.ucall.util.ChannelAdManager;
import hk.garlevel.ucall.util.PinyinHelper;
import hk.garlevel.ucall.util.PinyinSplitter;
import hk.garlevel.ucall.util.SoundPlayer;
import hk.garlevel.ucall.view.DialPaneLayout;
import hk.garlevel.ucall.view.DialogHelper;
import hk.garlevel.ucall.view.MyViewPager;

import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class DialActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * Static pointer to the live screen, set in initViews and cleared in onDestroy, so other code
	 * can reach it while it exists.
	 */
	public static DialActivity          instance = null;
	/**
	 * Shared handler created in initData; every use is guarded by a null check, because it does
	 * not exist before then.
	 */
	public static Handler uiHandler  = null;
    private Animation       slideUpAnim;
    private ToneGenerator   toneGenerator;
    Vibrator                vibrator;
    private SoundPlayer     soundPlayer;
    private int             screenHeight;
    /**
     * Adapter for callLogList; it renders the entries held in pendingItems.
     */
    CallLogAdapter          callLogAdapter;
    /**
     * Full log list (CallLogStore.load(-1)); it is the fallback content whenever the filter is
     * empty.
     */
    List                    allLogs;
    List                    missedLogs;
    List                    incomingLogs;
    List                    outgoingLogs;
    /**
     * Bounds of the visible list rows; this class only declares them.
     */
    int                     firstVisiblePosition;
    int                     lastVisiblePosition;
    Dialog                  dialog;
    
    DialPaneLayout          dialPaneLayout;
    private DialKeyListener dialKeyListener;
    FastDialController      fastDialController;
    
    // key pad elements
    public EditText         phoneNumberEdit; // editview holds phone number
    PopupWindow             callLogPopup;
    ImageButton             deleteKeyButton;
    ListView                callLogList;
    TextView                emptyView;
    
    private LinearLayout    dialParentLayout;
    ImageView               dialPadTipImage;
    private LinearLayout    dialPadLayout;
    
    // other elements
    TextView networkSetText;
    private LinearLayout callModeLayout;
    private LinearLayout dialModeLayout;
    private TextView ansTelText;
    private TextView areaText;
    TextView comboText;
    TextView cbMoneyText;
    MyViewPager adPager;
    
    MainFramentActivity mainActivity;
    private Animation slideDownAnim;
    
    /**
     * Delay in milliseconds between automatic ad page turns, used each time autoScrollTask is
     * posted.
     */
    int  adIntervalMs = 6000;
    /**
     * Orange used for mid-range combo minutes and balance in refreshAccountInfo.
     */
    int midColor = 0xffe86f04;
    int lowColor = Color.RED;
    
    /**
     * Green used to mark the matched part of a name or number in both highlight methods.
     */
    private int matchColor = 0xff95cc01;
    
    private DialPagerAdapter channelAdAdapter = null;
    
    AppSettings            dialSettings = null;
    
    private AppSettings previousSettings = null;
    
    /**
     * True while the keypad is slid away; isKeypadVisible returns its negation.
     */
    private boolean keypadHidden = false;
    
    /**
     * Tip picked at random by updateNetworkTip; its content and id are passed on when the tip bar
     * is tapped.
     */
    TipInfo currentTip = null;
    
    /**
     * Rows shown by the adapter, each a DialListItem; refreshItems fills them with kind 0 wrapping
     * a CallLogItem.
     */
    List pendingItems = new ArrayList();
    
    /**
     * -1 means no row is selected; both resets set it back to -1.
     */
    int selectedPosition = -1;
    
    /**
     * Current filter; when null or empty, resetFilterList falls back to allLogs and showDialPad
     * shows the ads.
     */
    String filterText = null;
    
    /**
     * Colours only the first occurrence of subtext in targetText, e.g. "13800" in "8613800138000"
     * colours offsets 2 to 7. Empty or null input, or no match, returns the text unstyled, and any
     * exception is swallowed so the caller still gets plain text.
     */
    SpannableString highlightMatch(String targetText, String subtext)
    {
    	SpannableString ss = new SpannableString(targetText);
		try
		{
			if (subtext == null || subtext.length() <= 0 || targetText == null || targetText.length() <= 0)
	    	{
	    		return ss;
	    	}
	    	
	    	int start = targetText.indexOf(subtext);
	    	if(start >= 0) {
	    		ForegroundColorSpan  span = new ForegroundColorSpan(matchColor);
				ss.setSpan(span, start, start + subtext.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);// 设置匹配部分的文字颜色
	    	}
		}
		catch(Exception e){}
    	return ss;
    }

	/**
	 * Plays a 100 ms DTMF tone for a digit key. Any other id, including the star and hash keys and
	 * the id 0 passed after a failure, plays tone A.
	 */
	private void playDtmfTone(int viewId)
	{
		switch(viewId)
		{
    		case R.id.tv_key_1:
    			toneGenerator.startTone(ToneGenerator.TONE_DTMF_1,  100);
    			break;
    		case R.id.tv_key_2:
    			toneGenerator.startTone(ToneGenerator.TONE_DTMF_2,  100);
    			break;
    		case R.id.tv_key_3:
    			toneGenerator.startTone(ToneGenerator.TONE_DTMF_3,  100);
    			break;
    		case R.id.tv_key_4:
    			toneGenerator.startTone(ToneGenerator.TONE_DTMF_4,  100);
    			break;
    		case R.id.tv_key_5:
    			toneGenerator.startTone(ToneGenerator.TONE_DTMF_5,  100);
    			break;
    		case R.id.tv_key_6:
    			toneGenerator.startTone(ToneGenerator.TONE_DTMF_6,  100);
    			break;
    		case R.id.tv_key_7:
    			toneGenerator.startTone(ToneGenerator.TONE_DTMF_7,  100);
    			break;
    		case R.id.tv_key_8:
    			toneGenerator.startTone(ToneGenerator.TONE_DTMF_8,  100);
    			break;
    		case R.id.tv_key_9:
    			toneGenerator.startTone(ToneGenerator.TONE_DTMF_9,  100);
    			break;
    		case R.id.tv_key_0:
    			toneGenerator.startTone(ToneGenerator.TONE_DTMF_0,  100);
    			break;
    		default:
    			toneGenerator.startTone(ToneGenerator.TONE_DTMF_A,  100);
    			break;
		}
	}
	
	/**
	 * Wraps a payload in a new DialListItem of the given kind and appends it to pendingItems;
	 * callers must notify the adapter themselves.
	 */
	void addPendingItem(int kind, Object payload)
	{
		DialListItem item = new DialListItem(this);
		item.kind = kind;
		item.payload = payload;
		pendingItems.add(item);
	}
	
	// 按键时的振动与按键音
	void playKeyFeedback(int viewId)
	{
		// The ringer mode decides both effects, so the system audio service is read on every key
		// press.
		AudioManager audioManager = (AudioManager) getSystemService(Service.AUDIO_SERVICE);
		int soundMode = dialSettings.getKeySoundMode();
		
		// A 40 ms buzz (zero delay, no repeat) when vibration is enabled and the ringer is in
		// vibrate or normal mode.
		if (dialSettings.isKeyVibrateEnabled()
				&& (audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE
						|| audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL))
		{
			vibrator.vibrate(new long[]{0L, 40L}, -1);
		}
		
		// Sound is skipped for the delete key, for sound mode 0, and in vibrate or silent ringer
		// mode. Mode 1 plays a recorded digit clip and mode 2 a DTMF tone. If playback throws, it
		// retries with id 0, which lands in the default branch and plays tone A.
		if (viewId != R.id.ibtn_key_del && soundMode != 0
				&& audioManager.getRingerMode() != AudioManager.RINGER_MODE_VIBRATE
				&& audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT)
		{
			switch (soundMode)
			{
				case 1:
					try
					{
						playKeySound(viewId);
					}
					catch (Exception e)
					{
						playKeySound(0);
					}
					break;
				case 2:
					try
					{
						playDtmfTone(viewId);
					}
					catch (Exception e)
					{
						playDtmfTone(0);
					}
					break;
				default:
					break;
			}
		}
	}
	
	// 把过滤内容交给后台线程处理
	void enqueueQuery(String text)
	{
		// The running flag is set before the worker starts; onDestroy clears it.
		running = true;
		// The search thread is created lazily and only once; resetSearchState nulls it so the next
		// query starts a fresh thread.
		if (worker == null)
		{
			worker = new DialSearchThread(this);
			worker.start();
		}
		// Adding and notifying while holding the queue's lock lets any thread waiting on
		// eventQueue wake and take the newest text.
		synchronized (eventQueue)
		{
			eventQueue.add(text);
			eventQueue.notify();
		}
	}
	
	// 有过滤内容时交给后台线程查询，否则显示全部通话记录
	void filterCallLogs(String text)
	{
		if (text == null || text.length() == 0)
		{
			resetFilterList();
		}
		else
		{
			enqueueQuery(text);
		}
	}
	
	// 查询线程退出时清理（在后台线程执行，不操作界面）
	static void resetSearchState(DialActivity activity)
	{
		// Clears queued queries under the same lock enqueueQuery uses, then drops the worker
		// reference so a later query starts a new thread.
		synchronized (activity.eventQueue)
		{
			activity.eventQueue.clear();
		}
		activity.worker = null;
	}
	
	/**
	 * Empties the result rows and drops the selection without notifying the adapter.
	 */
	static void resetSearchView(DialActivity activity)
	{
		activity.pendingItems.clear();
		activity.selectedPosition = -1;
	}
	
	// 未登录时显示注册广告
	static void showStartupAd(DialActivity activity)
	{
		if (!UCallApplication.getEngine().isLoggedIn())
		{
			DialogHelper.showRegAdDialog(activity);
		}
	}
	
	/**
	 * Rebuilds pendingItems from a list of CallLogItem. It clears first, so a null or empty list
	 * leaves the rows empty rather than stale.
	 */
	void refreshItems(List items)
	{
		pendingItems.clear();
		
		if (items == null || items.size() == 0)
    	{
    		return;
    	}
		
		Iterator iterator = items.iterator();
    	while (iterator.hasNext())
    	{
    		CallLogItem cl = (CallLogItem) iterator.next();
    		addPendingItem(0, cl);
    	}
	}
	
	/**
	 * Highlights the characters of targetText whose dial-key spelling matches the typed digits. It
	 * checks the initials string first and uses that offset directly as a character offset.
	 * Otherwise it finds the digits in the full spelling and converts the offset to character
	 * positions. Empty input, no match, or any exception returns the text unstyled.
	 */
	final SpannableString highlightPinyinMatch(String targetText, String subtext)
	{
		// 创建颜色对象
	    ForegroundColorSpan span = new ForegroundColorSpan(matchColor);
	    // 获取要处理的key所表示的文本
	    SpannableString ss = new SpannableString(targetText);
		try
		{
	    	if (subtext == null || subtext.length() <= 0 || targetText == null || targetText.length() <= 0)
	    	{
	    		return ss;
	    	}
	    	
	    	// spellings[j] holds the keypad digits of character j; their lengths map full-spelling
	    	// offsets back to character indexes.
	    	String[] characters = PinyinSplitter.splitCharacters(targetText);
	    	String[] spellings = new String[characters.length];
	    	
	    	for (int j = 0; j < characters.length; j++)
	    	{
	    		spellings[j] = PinyinHelper.toDialDigits(characters[j]);
	    	}
	    	
	    	// toPinyin returns the full spelling at index 0 and the initials at index 1; both are
	    	// turned into keypad digits so they compare against typed digits.
	    	String[] txt = PinyinSplitter.toPinyin(targetText);
	    	String pinyin = PinyinHelper.toDialDigits(txt[0]);
	    	String jianpin = PinyinHelper.toDialDigits(txt[1]);
	    	
	    	int start = jianpin.indexOf(subtext);
	    	if(start != -1) {
	    		// 下面的意思是高亮textview中从start开始的subtext.length()个字符
				ss.setSpan(span, start, start + subtext.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				
				return ss;
	    	}
	    	
	    	start = pinyin.indexOf(subtext);
	    	if (start == -1)
	    	{
	    		return ss;
	    	}
	    	
	    	// 把拼音中的位置换算成文字中的位置
	    	int start0 = 0;
	    	// Subtracts spelling lengths until the remainder reaches zero. For example, with
	    	// spelling lengths 2 and 3 and a match at offset 3, sl goes 4, 2, -1, so the match
	    	// starts at character 1.
	    	int sl = start + 1;
	    	for(int i = 0; i < spellings.length; i++) {
	    		sl -=spellings[i].length();
	    		if(sl <=0) {
	    			start0 = i;
	    			break;
	    		}
	    	}
	    	
	    	// Same walk for the last matched digit: offset 3 with 2 typed digits gives el 5, 3, 0,
	    	// so end0 is 1 and the span covers character 1 only. If the walk never reaches zero,
	    	// the index stays 0.
	    	int el = start + subtext.length();
	    	int end0 = 0;
	    	for(int i = 0; i < spellings.length; i++) {
	    		el -=spellings[i].length();
	    		if(el <=0) {
	    			end0 = i;
	    			break;
	    		}
	    	}
	    	
			ss.setSpan(span, start0, end0 + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		catch(Exception e){}
    	return ss;
	}
    
	/**
	 * Plays the recorded clip for a digit key. Any other id falls back to DTMF tone A, as in
	 * playDtmfTone.
	 */
	private void playKeySound(int viewId)
	{
		switch(viewId)
		{
    		case R.id.tv_key_1:
    			soundPlayer.play(R.raw.one);
    			break;
    		case R.id.tv_key_2:
    			soundPlayer.play(R.raw.two);
    			break;
    		case R.id.tv_key_3:
    			soundPlayer.play(R.raw.three);
    			break;
    		case R.id.tv_key_4:
    			soundPlayer.play(R.raw.four);
    			break;
    		case R.id.tv_key_5:
    			soundPlayer.play(R.raw.five);
    			break;
    		case R.id.tv_key_6:
    			soundPlayer.play(R.raw.six);
    			break;
    		case R.id.tv_key_7:
    			soundPlayer.play(R.raw.seven);
    			break;
    		case R.id.tv_key_8:
    			soundPlayer.play(R.raw.eight);
    			break;
    		case R.id.tv_key_9:
    			soundPlayer.play(R.raw.nine);
    			break;
    		case R.id.tv_key_0:
    			soundPlayer.play(R.raw.zero);
    			break;
    		default:
    			toneGenerator.startTone(ToneGenerator.TONE_DTMF_A,  100);
    			break;
		}
	}

	/**
	 * Shows the ad pager and restarts auto-scroll only when ad pages exist and visible is true;
	 * otherwise it hides the pager and cancels scrolling. The earlier callback is removed before
	 * reposting so only one timer is ever queued.
	 */
	final void setAdVisible(boolean visible)
	{
		if (channelAdViews.size() > 0)
		{
			if (visible)
			{
				findViewById(R.id.dialchannalad).setVisibility(View.VISIBLE);
				if (DialActivity.uiHandler != null)
				{
					DialActivity.uiHandler.removeCallbacks(autoScrollTask);
					DialActivity.uiHandler.postDelayed(autoScrollTask, adIntervalMs);// 开始自動滾動
				}
			}
			else
			{
				findViewById(R.id.dialchannalad).setVisibility(View.GONE);
				if (DialActivity.uiHandler != null)
				{
					DialActivity.uiHandler.removeCallbacks(autoScrollTask);
				}
			}
		}
		else
		{
			findViewById(R.id.dialchannalad).setVisibility(View.GONE);
			if (DialActivity.uiHandler != null)
			{
				DialActivity.uiHandler.removeCallbacks(autoScrollTask);
			}
		}
	}
	
	// 没有过滤内容时显示全部通话记录
	void resetFilterList()
	{
		// A non-empty filter keeps the current rows; only the selection is reset and the list
		// redrawn.
		if (filterText == null || filterText.length() == 0)
		{
			refreshItems(allLogs);
		}
		selectedPosition = -1;
		callLogAdapter.notifyDataSetChanged();
	}
	
	// 刷新模式图标、套餐分钟数与余额
	void refreshAccountInfo()
	{
		updateDialModeIcon();
		updateCallModeIcon();
		
		// Combo minutes are coloured red below 1000, orange from 1000 to 9999, and green from
		// 10000 up.
		int combo = UCallApplication.getInstance().getAccountInfo().getComboMinutes();
		SpannableString comboString = new SpannableString("" + combo + "");
		comboString.setSpan(combo < 1000 ? new ForegroundColorSpan(lowColor)
				: combo < 10000 && 1000 <= combo ? new ForegroundColorSpan(midColor)
				: new ForegroundColorSpan(getResources().getColor(R.color.pure_green)), 0,
				comboString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		comboText.setText(comboString);
		
		updateAnsTelText();
		updateAreaText();
		
		DecimalFormat format = new DecimalFormat("###0.00");
		// Cash, bonus and extra balances are summed as integers and shown divided by 100 with two
		// decimals: 12345 displays as "123.45". The colour uses the raw sum with the same 1000 and
		// 10000 thresholds, so anything below 10.00 shows red.
		int balance = UCallApplication.getInstance().getAccountInfo().getCashBalance()
				+ UCallApplication.getInstance().getAccountInfo().getBonusBalance()
				+ UCallApplication.getInstance().getAccountInfo().getExtraBalance();
		String money = format.format(balance / 100.0F);
		SpannableString moneyString = new SpannableString("" + money + "");
		moneyString.setSpan(balance < 1000 ? new ForegroundColorSpan(lowColor)
				: balance < 10000 && 1000 <= balance ? new ForegroundColorSpan(midColor)
				: new ForegroundColorSpan(getResources().getColor(R.color.pure_green)), 0,
				moneyString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		cbMoneyText.setText(moneyString);
		
		updateDeleteVisibility();
		// Ends with the fast-dial slots, so one call refreshes every account-dependent part of the
		// screen.
		fastDialController.refreshSlots();
	}
	
	// 读取各类通话记录
	void loadAllCallLogs()
	{
		// When the keypad is hidden, the handler gets message 12 before loading and 13 after; with
		// the keypad showing, no messages are sent.
		boolean keypadVisible = isKeypadVisible();
		if (!keypadVisible && uiHandler != null)
		{
			uiHandler.sendEmptyMessage(12);
		}
		
		// -1 selects every call type; the other three lists are filtered by the platform call-log
		// type.
		allLogs = CallLogStore.load(-1);
		missedLogs = CallLogStore.load(CallLog.Calls.MISSED_TYPE);
		incomingLogs = CallLogStore.load(CallLog.Calls.INCOMING_TYPE);
		outgoingLogs = CallLogStore.load(CallLog.Calls.OUTGOING_TYPE);
		
		if (!keypadVisible && uiHandler != null)
		{
			uiHandler.sendEmptyMessage(13);
		}
	}
    
    /**
     * Gives the ad area 30% of the display height and starts the dial pad just below it. For a
     * 1920-pixel display that is 576 pixels; if the tip bar is showing and 60 pixels tall, the tip
     * height is subtracted first, giving 516. Call it again whenever the tip bar's visibility
     * changes.
     */
    final void adjustLayout()
    {
    	DisplayMetrics dm = getResources().getDisplayMetrics();
    	int dh = dm.heightPixels;
    	
    	int h0 = (int)(dh*0.3f) - networkSetText.getHeight();
    	int h1 = (int)(dh*0.3f);
    	FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
    	if(networkSetText.isShown()) {
    		p.height = h0;
    	}else {
    		p.height = h1;
    	}
    	
    	findViewById(R.id.dialchannalad).setLayoutParams(p);
    	
    	FrameLayout.LayoutParams p1 = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
    	if(networkSetText.isShown()) {
    		p1.setMargins(0, h0, 0, 0);
    	}else {
    		p1.setMargins(0, h1, 0, 0);
    	}
    	
    	findViewById(R.id.dialPad).setLayoutParams(p1);
    }

    /**
     * Call mode 0 and 1 show different icons; any other value falls through to the phone-dial
     * icon.
     */
    final void updateCallModeIcon()
    {
    	ImageView iv = (ImageView) callModeLayout.findViewById(R.id.callmodeimg);
    	TextView tv = (TextView) callModeLayout.findViewById(R.id.callmodetext);
    	
    	if (dialSettings.getCallMode() == 0)
    	{
    		tv.setText("");
    		iv.setImageResource(R.drawable.shoutel);
    	}
    	else if (dialSettings.getCallMode() == 1)
    	{
    		tv.setText("");
    		iv.setImageResource(R.drawable.unshoutel);
    	}
    	else
    	{
    		tv.setText("");
    		iv.setImageResource(R.drawable.phonedial);
    	}
    }
    
    // 根据网络与登录状态更新提示栏
    void updateNetworkTip()
    {
    	// Order of precedence: no network shows the disconnect text; no account shows the sign-in
    	// prompt; otherwise a random "dial" tip, or the bar is hidden when there are none.
    	if (AppUtils.isNetworkAvailable())
    	{
    		ArrayList list = UCallApplication.getInstance().getMessageManager().getMessages("dial");
    		if (UCallApplication.getInstance().getUserSession().getAccount().length() <= 0)
    		{
    			networkSetText.setText(R.string.logon_context);
    			networkSetText.setVisibility(View.VISIBLE);
    		}
    		else if (list != null && list.size() > 0)
    		{
    			currentTip = (TipInfo) list.get(new Random().nextInt(list.size()));
    			networkSetText.setText(currentTip.content);
    			networkSetText.setVisibility(View.VISIBLE);
    		}
    		else
    		{
    			networkSetText.setVisibility(View.GONE);
    		}
    	}
    	else
    	{
    		networkSetText.setText(R.string.netdisconnect);
    		networkSetText.setVisibility(View.VISIBLE);
    	}
    	// Tip visibility changes the ad height, so the layout is recomputed every time.
    	adjustLayout();
    }
    
    /**
     * Dial modes 0, 1 and 2 each get an icon; any other value leaves the icon as it was.
     */
    final void updateDialModeIcon()
    {
    	ImageView iv = (ImageView) dialModeLayout.findViewById(R.id.dialmodeimg);
    	TextView tv = (TextView) dialModeLayout.findViewById(R.id.dialpadtext);
    	
    	if (dialSettings.getDialMode() == 0)
    	{
    		tv.setText("");
    		iv.setImageResource(R.drawable.software_callback);
    	}
    	else if (dialSettings.getDialMode() == 1)
    	{
    		tv.setText("");
    		iv.setImageResource(R.drawable.network_call);
    	}
    	else if (dialSettings.getDialMode() == 2)
    	{
    		tv.setText("");
    		iv.setImageResource(R.drawable.phonedial);
    	}
    }
    
    /**
     * Logged out, the text is empty. Logged in, the answering number is blue when it equals the
     * user's own phone and green when it is another number.
     */
    final void updateAnsTelText()
    {
    	String ansTel = "";
		ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.red));
		
		if (UCallApplication.getInstance().getUserSession().getAccount().length() > 0)
    	{
			ansTel = dialSettings.getAnsTel();
			
			if (ansTel.equals(UCallApplication.getInstance().getUserSession().getPhoneNumber()))
			{
				span = new ForegroundColorSpan(getResources().getColor(R.color.pure_blue));
			}
			else
			{
				span = new ForegroundColorSpan(getResources().getColor(R.color.pure_green));
			}
    	}
        	
        SpannableStringBuilder ssb = new SpannableStringBuilder("" + ansTel);
		ssb.setSpan(span, 0, ("" + ansTel).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ansTelText.setText(ssb);
    }
    
    final void updateAreaText()
    {
    	String defaultArea = dialSettings.getDefaultArea();
    	
    	// An unset area shows a fixed two-line prompt, and the colouring below is skipped.
    	if (defaultArea == null || defaultArea.length() <= 0)
    	{
    		areaText.setText("本地区号\n未设置");
    		return;
    	}
    	
    	// Only the part after the first "-" is shown, e.g. "abc-def" shows "def"; with no "-",
    	// index is -1 and the whole string is shown. Green marks the second area, blue any other.
    	int index = defaultArea.indexOf("-");
    	SpannableString ss = new SpannableString("" + defaultArea.substring(index + 1));
		ForegroundColorSpan span = defaultArea.equals(dialSettings.getSecondArea()) ? 
				new ForegroundColorSpan(getResources().getColor(R.color.pure_green)) : new ForegroundColorSpan(Color.BLUE);
		ss.setSpan(span, 0, ("" + defaultArea.substring(index + 1)).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		areaText.setText(ss);
    }
    
    /**
     * Index of the current ad page, reset to 0 whenever the pages are rebuilt.
     */
    private int adIndex = 0;
    ArrayList channelAdViews = new ArrayList();
    ChannelAdManager adLoader = null;
    /**
     * Rebuilds the ad pages, dial watermark and app name from ChannelAdManager. The pending
     * auto-scroll is cancelled first, whether or not pages load. Ads stay hidden while a number is
     * typed. Finally the app name, overridden by a non-empty AdInfo name, is broadcast.
     */
    final void reloadContent() 
    {
    	// 设置界面的布局参数
        adjustLayout();
        
    	if (DialActivity.uiHandler != null)
		{
			DialActivity.uiHandler.removeCallbacks(autoScrollTask);// 取消前面的计时器，无论是否重新装载图片。
		}

    	adIndex = 0;
		channelAdViews.clear();
		ArrayList imgs = ChannelAdManager.loadChannelAds(DialActivity.this);
		if (imgs != null && imgs.size() > 0)
		{
			for (int i = 0; i < imgs.size(); i++)
			{
				ImageView page = new ImageView(DialActivity.this);
				page.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

				Drawable imgDrawable = (Drawable) imgs.get(i);
				page.setBackgroundDrawable(imgDrawable);

				channelAdViews.add(page);
			}
			// A new adapter is set so the pager picks up the rebuilt channelAdViews list.
			channelAdAdapter = new DialPagerAdapter(DialActivity.this);
			adPager.setAdapter(channelAdAdapter);
			
			if (DialActivity.uiHandler != null)
			{
				DialActivity.uiHandler.postDelayed(autoScrollTask, adIntervalMs);// 开始自動滾動
			}

			// 如果已输入内容，则必须隐藏广告。
			if (phoneNumberEdit.getText().toString().length() <= 0)// 如果未输入内容，就显示广告。
			{
				setAdVisible(true);
			}
			else
			{
				setAdVisible(false);
			}
		}
		else
		{
			setAdVisible(false);
		}

		// The watermark tiles in both directions behind the number field; without one the
		// background is removed.
		BitmapDrawable bd = (BitmapDrawable) ChannelAdManager.loadDialWatermark(DialActivity.this);
		if (bd != null)
		{
			bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			bd.setDither(true);
			findViewById(R.id.edit).setBackgroundDrawable(bd);
		}
		else
		{
			findViewById(R.id.edit).setBackgroundDrawable(null);
		}
		
        Resources res = getResources();
		String appname = res.getString(R.string.app_name);
		AdInfo ai = ChannelAdManager.loadAdInfo();
		if (ai != null && ai.appName != null && ai.appName.length() > 0)
		{
			appname = ai.appName;
		}
		
		Intent appnameintent = new Intent("hk.garlevel.ucall.setappname");
		appnameintent.putExtra("appname", appname);
		sendBroadcast(appnameintent);
    }

    @Override
    public final void initViews() 
    {
    	// Publishes the instance before any view setup, so it is set even if later lookups fail.
    	instance = this;
    	
    	setContentView(R.layout.dial);
    	
    	dialParentLayout = (LinearLayout) findViewById(R.id.dialParent);
    	callLogList = (ListView) findViewById(R.id.list);
    	emptyView = (TextView) findViewById(R.id.empty);
    	
    	dialPadLayout = (LinearLayout) findViewById(R.id.dialPad);
    	
    	callModeLayout = (LinearLayout) findViewById(R.id.callmode);
    	dialModeLayout = (LinearLayout) findViewById(R.id.ib_dialpad_menu);
    	
    	cbMoneyText = (TextView) findViewById(R.id.tv_dialkey_cbmoney);
    	areaText = (TextView) findViewById(R.id.tv_dialkey_area);
    	ansTelText = (TextView) findViewById(R.id.tv_dialkey_anstel);
    	comboText = (TextView) findViewById(R.id.tv_dialkey_combo);
    	
    	phoneNumberEdit = (EditText) findViewById(R.id.edit_telnum);
    	deleteKeyButton = (ImageButton) findViewById(R.id.ibtn_key_del);
    	
    	networkSetText = (TextView) findViewById(R.id.tv_networkset);
    	
    	dialPadTipImage = (ImageView) findViewById(R.id.iv_dialpantip);
    	
    	adPager = (MyViewPager) findViewById(R.id.page_channelad);
    	
    	if (UCallApplication.getInstance().getSettings().isDialTipHidden())
    	{
    		dialPadTipImage.setVisibility(View.GONE);
    	}
    	
    	// The pane layout doubles as the long-click listener for every key below.
    	dialPaneLayout = new DialPaneLayout();
    	dialPaneLayout.setup(findViewById(R.id.dial_pane_frame), findViewById(R.id.dial_pane),
                findViewById(R.id.dial_panelist_fast));
    	
    	dialKeyListener = new DialKeyListener(this);
    	// 为所有数字键、*、#和删除键设置点击监听
    	for (int keyId : new int[]{R.id.tv_key_1, R.id.tv_key_2, R.id.tv_key_3,
    			R.id.tv_key_4, R.id.tv_key_5, R.id.tv_key_6, R.id.tv_key_7,
    			R.id.tv_key_8, R.id.tv_key_9, R.id.tv_key_0,
    			R.id.tv_key_xing, R.id.tv_key_jing, R.id.ibtn_key_del})
    	{
    		findViewById(keyId).setOnClickListener(dialKeyListener);
    		findViewById(keyId).setOnLongClickListener(dialPaneLayout);
    	}
    	
    	fastDialController = new FastDialController(this);
    	fastDialController.bindListeners();

        // 设置界面的布局参数
        adjustLayout();
    	
    	// The adapter is set with an empty page list here; reloadContent replaces it once pages
    	// load.
    	channelAdAdapter = new DialPagerAdapter(this);
		adPager.setAdapter(channelAdAdapter);
		adPager.setOnPageClickListener(new OpenLinkAction(DialActivity.this));
    }

	/**
	 * Mode 0 dials through DialHelper.dialNumber, mode 2 through the system dialer, and mode 1
	 * through SIP only when registered, falling back to dialNumber otherwise. Any other mode
	 * places no call.
	 */
	public final void placeCall(String number)
	{
		if (dialSettings.getDialMode() == 0)
		{
			DialHelper.dialNumber(this, dialSettings, number);
		}
		else if (dialSettings.getDialMode() == 1)
		{
			if (UCallApplication.getInstance().getSipRegistration().isRegistered())
			{
				DialHelper.dialViaSip(this, dialSettings, number);
			}
			else
			{
				DialHelper.dialNumber(this, dialSettings, number);
			}
		}
		else if (dialSettings.getDialMode() == 2)
		{
			DialHelper.placeSystemCall(this, number);
		}
	}
	
	/**
	 * Deletes the character before the cursor, or everything when clearAll is set; with the cursor
	 * at position 0, nothing changes.
	 */
	public final void deleteInput(boolean clearAll)
	{
		int ci = phoneNumberEdit.getSelectionEnd();
    	if(clearAll)
    	{
    		phoneNumberEdit.getText().clear();
        }
    	else if (ci > 0)
    	{
    		phoneNumberEdit.getText().delete(ci - 1, ci);
    	}
	}

    @Override
    public final void initData() 
    {
    	// The handler must exist before the delayed load and ChannelAdManager below, because both
    	// are handed it.
    	uiHandler = new DialHandler(this);
    	mainActivity = (MainFramentActivity) this.getParent();
		
    	dialSettings = UCallApplication.getInstance().getSettings();
    	
    	soundPlayer = new SoundPlayer();
		vibrator = (Vibrator) this.getSystemService(Service.VIBRATOR_SERVICE);
		toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 70);

        screenHeight = getApplicationContext().getResources().getDisplayMetrics().heightPixels;
        
    	callLogList.setEmptyView(emptyView);
		
        callLogAdapter = new CallLogAdapter(DialActivity.this);
        callLogList.setAdapter(callLogAdapter);
        
        // Keeps the on-screen keyboard from covering the dial pad. API 10 and lower disable the
        // input type; newer versions hide the soft input for the window. They then try two method
        // names by reflection, ignoring failure of both.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1)
		{
			phoneNumberEdit.setInputType(InputType.TYPE_NULL);
		}
		else
		{
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			try
			{
				Class<EditText> cls = EditText.class;
				Method setSoftInputShownOnFocus;
				setSoftInputShownOnFocus = cls.getMethod("setSoftInputShownOnFocus",
						boolean.class);
				setSoftInputShownOnFocus.setAccessible(true);
				setSoftInputShownOnFocus.invoke(phoneNumberEdit, false);
			}
			catch (Exception e)
			{
				try
				{
					Class<EditText> cls = EditText.class;
					Method setShowSoftInputOnFocus;
					setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus",
							boolean.class);
					setShowSoftInputOnFocus.setAccessible(true);
					setShowSoftInputOnFocus.invoke(phoneNumberEdit, false);
				}
				catch (Exception ee)
				{
				}
			}
		}

        // Slides the pad up from one full own height below to its place over 400 ms; slideDownAnim
        // does the reverse over 500 ms.
        slideUpAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);

        slideUpAnim.setDuration(400);
        
    	slideDownAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
    	slideDownAnim.setDuration(500);
    	
    	// 延迟加载数据
        uiHandler.postDelayed(new PostLoadRunnable(this), 10);
        
        adLoader = new ChannelAdManager(DialActivity.uiHandler);
        reloadContent();
    }

    /**
     * Slides the pad away, hides the ads, and optionally loads call logs; isKeypadVisible turns
     * false at once, before the animation ends.
     */
    public final void hideDialPad(boolean showCallLog)
	{
    	keypadHidden = true;
    	networkSetText.requestFocus();
    	dialPadLayout.startAnimation(slideDownAnim);
    	dialPadLayout.setVisibility(View.GONE);
    	setAdVisible(false);
    	if (showCallLog)
    	{
    		loadCallLogs();
    	}
	}

    @Override
    public final void initListeners()
    {
    	dialModeLayout.setOnClickListener(this);
    	areaText.setOnClickListener(this);
    	ansTelText.setOnClickListener(this);
    	cbMoneyText.setOnClickListener(this);
    	comboText.setOnClickListener(this);
    	callModeLayout.setOnClickListener(this);
        networkSetText.setOnClickListener(this);
        findViewById(R.id.lin_calllog_menu).setOnClickListener(this);
        
        // A long press on delete clears the whole number, while the short click goes through
        // dialKeyListener.
        deleteKeyButton.setOnLongClickListener(new ClearInputLongClickListener(DialActivity.this));
        phoneNumberEdit.addTextChangedListener(new DialInputWatcher(this));
        
        callLogList.setOnScrollListener(new ScrollTrackListener(DialActivity.this));
        
		dialPadTipImage.setOnClickListener(new HideBannerListener(DialActivity.this));

		callLogList.setOnTouchListener(new StatusBarTouchListener(this));
    }
    
    /**
     * Uses the cursor position, not the text length: a cursor at 0 hides the field and delete key
     * and shows the user bar.
     */
    public final void updateDeleteVisibility()
    {
    	if (phoneNumberEdit.getSelectionEnd() == 0)
	    {
			findViewById(R.id.ll_user).setVisibility(View.VISIBLE);
			findViewById(R.id.ibtn_key_del).setVisibility(View.GONE);// 设置删除预览键不可见
			findViewById(R.id.edit).setVisibility(View.GONE);
	    }
	    else
	    {
	    	findViewById(R.id.edit).setVisibility(View.VISIBLE);
	    	findViewById(R.id.ibtn_key_del).setVisibility(View.VISIBLE);// 设置删除预览键可见
	    	findViewById(R.id.ll_user).setVisibility(View.GONE);
	    }
    }
    
    @Override
	public boolean dispatchTouchEvent(MotionEvent e)
	{
		// While the menu is open, every touch is refused before any child view sees it.
		if (MainFramentActivity.isMenuOpen())// 如果菜单已经打开
		{
			return false;
		}
		return super.dispatchTouchEvent(e);
	}

    public final void dialEnteredNumber()
    {
    	placeCall(phoneNumberEdit.getText().toString().trim());
    }
    
	public final void showDialPad()
	{
    	keypadHidden = false;
    	networkSetText.requestFocus();
    	dialPadLayout.startAnimation(slideUpAnim);
    	dialPadLayout.setVisibility(View.VISIBLE);
        
    	// Message 4 is queued 500 ms after the 400 ms slide-up begins.
    	uiHandler.sendEmptyMessageDelayed(4, 500);
    	
    	// 如果有过滤内容，则不显示广告。
    	if (filterText != null && filterText.length() > 0)
    	{
    		setAdVisible(false);
    	}
    	else
    	{
    		setAdVisible(true);
    	}
	}

	public final boolean isKeypadVisible()
    {
    	return !keypadHidden;
    }

    /**
     * Without call-log permission, it asks first and only loads when the dialog returns 1, also
     * recording the consent. With permission it loads directly. Each call starts a new
     * CallLogLoadTask.
     */
    public final void loadCallLogs()
    {
    	if (!dialSettings.isCallLogAuthorized())
        {
    		int retn = DialogHelper.showTwoButtonDialog(DialActivity.this, "",
    				"尚未读取通话记录，现在为您读入即可方便查看与拨打！", "", "");
    		if (retn == 1)
    		{
    			dialSettings.authorizeCallLog();
    			
    			CallLogLoadTask clt = new CallLogLoadTask(DialActivity.this);
                clt.execute("");
    		}
        }
		else
		{
			CallLogLoadTask clt = new CallLogLoadTask(DialActivity.this);
	        clt.execute("");
		}
    }
    
    @Override
    public void onBackPressed()
    {
    	AppUtils.handleBack(this.getParent());
    }
    
    @Override
    public void onClick(View view)
    {
    	switch (view.getId())
        {
	        case R.id.tv_networkset:
	        {
	        	if (AppUtils.isNetworkAvailable())
				{
					if (UCallApplication.getInstance().getUserSession().getAccount().length() <= 0)
					{
						Intent intent = new Intent(DialActivity.this, LoginActivity.class);
						startActivity(intent);
					}
					else
					{
						Intent intent = new Intent(DialActivity.this, MessageDetailActivity.class);
						Bundle args = new Bundle();
						ArrayList data = new ArrayList();
						if(currentTip != null) {
							data.add(currentTip);
						}
						args.putSerializable(MessageDetailActivity.EXTRA_MESSAGES, data);
						args.putInt(MessageDetailActivity.EXTRA_POSITION, 0);
						args.putInt(MessageDetailActivity.EXTRA_ID, currentTip != null ? currentTip.id : 0);
						intent.putExtras(args);
						startActivity(intent);
					}
				}
				else
				{
					Intent intent = new Intent(DialActivity.this, NetworkDisconnectActivity.class);
					startActivity(intent);
				}
	        	break;
	        }
	        case R.id.lin_calllog_menu:
	        {
	        	// The popup is built once and reused; its dismiss listener restores the switch
	        	// icon changed below.
	        	if(callLogPopup == null) {
	        		View v = getLayoutInflater().inflate(R.layout.dial_calllog_set, null);
	            	v.findViewById(R.id.ll_clear_calllog).setOnClickListener(new ClearCallLogListener(this));
	            	v.findViewById(R.id.ll_calllog_in).setOnClickListener(new InCallLogListener(this));
	            	v.findViewById(R.id.ll_calllog_out).setOnClickListener(new OutCallLogListener(this));
	            	v.findViewById(R.id.ll_calllog_miss).setOnClickListener(new MissCallLogListener(this));
	            	v.findViewById(R.id.ll_calllog_all).setOnClickListener(new AllCallLogListener(this));
	            	
	            	callLogPopup = new PopupWindow(v, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	            	callLogPopup.setOutsideTouchable(true);
	            	callLogPopup.setFocusable(true);
	            	callLogPopup.setBackgroundDrawable(new BitmapDrawable());
	            	callLogPopup.setOnDismissListener(new SwitchIconResetListener(this));
	        	}
	        	
	        	int[] location = new int[2];
	    		findViewById(R.id.lin_calllog_menu).getLocationOnScreen(location);// 获取位置
	    		// With bottom gravity the y offset counts up from the screen bottom. Screen height
	    		// minus the menu's top gives a popup whose bottom sits on the menu's top edge,
	    		// e.g. 1920 - 1700 = 220.
	    		int bottom = screenHeight - location[1];
	    		
	    		callLogPopup.showAtLocation(dialParentLayout, Gravity.BOTTOM | Gravity.LEFT, 0, bottom);
	    		
				((ImageView) findViewById(R.id.imgswitchcalllog)).setImageResource(R.drawable.tonghuajilu_down);// 切换icon
	        	break;
	        }
	        case R.id.tv_dialkey_anstel:
	        {
	        	// Tapping the answering number switches it between the user's own phone and the
	        	// second number, and the default area between the major and second areas. With no
	        	// second number saved, it opens that setup screen instead.
	        	if(MainFramentActivity.isLoggedIn(this)) {
	        		String secondTel = dialSettings.getSecondTel();
	        		if (secondTel.length() == 0)
	    			{
	    				startActivity(new Intent(DialActivity.this, TwoAreaSetActivity.class));
	    			}
	        		else
	        		{
	        			String ansTel = dialSettings.getAnsTel();
	    				String myTel = UCallApplication.getInstance().getUserSession().getPhoneNumber();
	    				
	    				if (ansTel.equals(myTel))
	    				{
	    					dialSettings.setAnsTel(secondTel);
	    					dialSettings.setDefaultArea(dialSettings.getSecondArea());
	    				}
	    				else
	    				{
	    					dialSettings.setAnsTel(myTel);
	    					dialSettings.setDefaultArea(dialSettings.getMajorArea());
	    				}
	    				
	    				updateAnsTelText();
	    				updateAreaText();
	        		}
	        	}
	        	break;
	        }
	        case R.id.tv_dialkey_area:
	        {
	        	Intent submit = new Intent(DialActivity.this, DefaultAreaActivity.class);
				// Tells the area screen whether the major area is being edited, i.e. whether the
				// answering number is the user's own.
				submit.putExtra("setmajor", dialSettings.getAnsTel().equals(UCallApplication.getInstance().getUserSession().getPhoneNumber()));
				startActivity(submit);
		        break;
	        }
	        case R.id.tv_dialkey_cbmoney:
	        {
				Intent submit = new Intent(DialActivity.this, AcctCenterActivity.class);
				submit.putExtra("need_refresh", true);
				submit.putExtra("pageIndex", 0);
				startActivity(submit);
	        	break;
	        }
	        case R.id.tv_dialkey_combo:
	        {
	        	Intent submit = new Intent(DialActivity.this, AcctCenterActivity.class);
				submit.putExtra("need_refresh", true);
				submit.putExtra("pageIndex", 1);
				startActivity(submit);
	        	break;
	        }
            case R.id.callmode:
            {
        		// Modes 1 and 2 go to 0 and mode 0 goes to 1, so this toggle never selects mode 2.
        		if ((dialSettings.getCallMode() == 2) || (dialSettings.getCallMode() == 1))
        		{
        			dialSettings.setCallMode(0);
        		}
        		else if (dialSettings.getCallMode() == 0)
        		{
        			dialSettings.setCallMode(1);
        		}

        		updateCallModeIcon();
            	
                break;
            }
            case R.id.ib_dialpad_menu:
            {
            	// Cycles 0, 1, 2, 0; entering mode 2 warns that calls are billed by the SIM
            	// network operator.
            	if(dialSettings.getDialMode() == 0) {
            		dialSettings.setDialMode(1);
            	}else if(dialSettings.getDialMode() == 1) {
            		DialogHelper.showWarningToast(this, "当前已切换为手机直拨模式，\n话费由SIM卡网络运营商收取。 ");
            		dialSettings.setDialMode(2);
            	}else if(dialSettings.getDialMode() == 2) {
            		dialSettings.setDialMode(0);
            	}
    			
    			// 刷新界面
    			updateDialModeIcon();
            	
                break;
            }
            default:
            	break;
        }
    }
	
    /**
     * Ad auto-scroll runnable; it is one shared instance, so removeCallbacks can always cancel it
     * before reposting.
     */
    Runnable autoScrollTask = new AdAutoScrollTask(this);
    
    /**
     * Pending filter texts for the search thread; every access outside the thread is synchronized
     * on this list.
     */
    List eventQueue = new ArrayList();
    Thread worker = null;
    boolean running = false;
    
    @Override
    protected void onDestroy()
    {
      super.onDestroy();
      instance = null;
      
      // Clears the flag that enqueueQuery sets, releases the tone generator, and cancels the ad
      // timer still queued on the static handler.
      this.running = false;
      toneGenerator.release();
      
	  if(DialActivity.uiHandler != null)
	  {
		  DialActivity.uiHandler.removeCallbacks(autoScrollTask);
	  }
    }
  
	PopupWindow morePopup = null;
	/**
	 * Builds the five-entry popup once and shows it 10 pixels from the right edge, with its top 5
	 * pixels below the bottom of the anchor view.
	 */
	@SuppressWarnings("deprecation")
	public void showDialpadMoreWnd(View v)
	{
		if(morePopup == null) {
			View popupView = getLayoutInflater().inflate(R.layout.dialpadmorepop, null);
			TextView ansTelCodeText = (TextView) popupView.findViewById(R.id.tv_pop_anstelcode);
			TextView autoAnswerText = (TextView) popupView.findViewById(R.id.tv_pop_autoanswer);
			ansTelCodeText.setOnClickListener(new AnsTelCodeClickListener(this));
			autoAnswerText.setOnClickListener(new AutoAnswerClickListener(this));
			TextView checkBill = (TextView) popupView.findViewById(R.id.tv_pop_checkbill);
			checkBill.setOnClickListener(new CheckBillClickListener(this));
			TextView callList = (TextView) popupView.findViewById(R.id.tv_pop_checklist);
			callList.setOnClickListener(new CheckListClickListener(this));
			TextView dialLog = (TextView) popupView.findViewById(R.id.tv_pop_diallog);
			dialLog.setOnClickListener(new DialLogClickListener(this));
			
			// 创建PopupWindow对象
			morePopup = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			morePopup.setOutsideTouchable(true);
			morePopup.setFocusable(true);
			morePopup.setBackgroundDrawable(new BitmapDrawable());
		}
		
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		int bottom = location[1] + v.getHeight() + 5;
		
		morePopup.showAtLocation(dialParentLayout, Gravity.TOP | Gravity.RIGHT, 10, bottom);
	}
}
