/*
 * Callback screen. onCreate arms CallMonitor for the number and starts a thread that sends the
 * "callback" request. The result comes back through the main-looper handler, with the status as
 * the message code and the text to show as the message object. A non-zero status disarms the
 * monitor. Cancel disarms and finishes, and onRinging finishes once the incoming call is seen.
 */
package hk.garlevel.ucall.actother;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import hk.garlevel.qtt.R;
import hk.garlevel.ucall.UCallApplication;
import hk.garlevel.ucall.util.CallMonitor;

import org.json.JSONObject;

/**
 * 回拨界面：请求服务器回拨，并让 CallMonitor 跟踪回拨来电；来电时关闭
 */
public class CallingActivity extends Activity implements Runnable, Handler.Callback, View.OnClickListener
{
	/**
	 * Static reference so other code can reach the live screen. Only the instance that set it can
	 * clear it.
	 */
	private static CallingActivity instance;
	private final Handler handler = new Handler(Looper.getMainLooper(), this);
	private TextView stateView;
	private String number;

	public static CallingActivity getInstance()
	{
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calling);
		instance = this;
		number = getIntent().getStringExtra("mobileNum");
		((TextView) findViewById(R.id.tv_calling_number)).setText(number);
		stateView = (TextView) findViewById(R.id.tv_calling_state);
		stateView.setText("正在请求回拨…");
		findViewById(R.id.btn_calling_cancel).setOnClickListener(this);
		// The monitor is armed before the request thread starts.
		CallMonitor.get().arm(number, UCallApplication.getInstance().getContactManager().getContactName(number));
		new Thread(this).start();
	}

	/** 后台线程：请求回拨 */
	@Override
	public void run()
	{
		JSONObject json = UCallApplication.getEngine().request("callback", "callee", number);
		int status = json.optInt("status", -1);
		// The status doubles as the message code: status 0 shows the sent text, while status 3,
		// for example, shows the server's msg and disarms the monitor.
		handler.obtainMessage(status, status == 0 ? "回拨请求已发送，请注意接听来电" : json.optString("msg")).sendToTarget();
	}

	@Override
	public boolean handleMessage(Message msg)
	{
		stateView.setText((String) msg.obj);
		if (msg.what != 0)
		{
			CallMonitor.get().disarm();
		}
		return true;
	}

	/** 回拨来电 */
	public void onRinging()
	{
		stateView.setText("来电中，请接听");
		finish();
	}

	/** 取消 */
	@Override
	public void onClick(View v)
	{
		CallMonitor.get().disarm();
		finish();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// The guard keeps a newer instance's reference when an older instance is destroyed later.
		if (instance == this)
		{
			instance = null;
		}
	}
}
