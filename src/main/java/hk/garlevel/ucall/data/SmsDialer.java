/*
 * Opens the SMS composer prefilled with a dial request for the callee, then broadcasts a start
 * message so a listener can watch the outgoing SMS.
 */
package hk.garlevel.ucall.data;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 短信拨号：没有网络时，用短信向客服号码 4001234567 发送拨号请求 "HB"+被叫号码，
 * 并通知主界面开始监视发出的短信（SmsSendObserver）
 */
public final class SmsDialer
{
	public static void sendDialRequest(Context context, String number)
	{
		String body = "HB" + number;
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:4001234567"));
		intent.putExtra("sms_body", body);
		context.startActivity(intent);
		// The broadcast repeats the exact body and the callee along with op "start".
		context.sendBroadcast(new Intent("hk.garlevel.ucall.SmsSendObserver")
				.putExtra("op", "start").putExtra("smsbody", body).putExtra("callee", number));
	}
}
