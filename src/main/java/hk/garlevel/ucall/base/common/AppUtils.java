/*
 * Static helpers for network state, app and service checks, number and size formatting, settings,
 * object files and SMS. Helpers without a Context use UCallApplication.instance for system
 * services.
 */
package hk.garlevel.ucall.base.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import hk.garlevel.ucall.UCallApplication;
import hk.garlevel.ucall.view.DialogHelper;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

/**
 * 常用工具
 */
public final class AppUtils {
	public static void log(String tag, String msg) {
		Log.d(tag, msg);
	}

	/**
	 * May be null when no network is active; both callers check for that.
	 */
	private static NetworkInfo activeNetwork() {
		return ((ConnectivityManager) UCallApplication.instance.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
	}

	public static boolean isNetworkAvailable() {
		NetworkInfo info = activeNetwork();
		return info != null && info.isConnected();
	}

	/** 0 移动网络，1 Wi-Fi，-1 无网络 */
	public static int getNetworkType() {
		NetworkInfo info = activeNetwork();
		// The type constants of ConnectivityManager are returned only for a connected network.
		return info != null && info.isConnected() ? info.getType() : -1;
	}

	/** 主界面的返回键：确认后退出 */
	public static void handleBack(Activity activity) {
		// The activity closes only when the dialog returns 1.
		if (DialogHelper.showTwoButtonDialog(activity, "提示", "确定要退出全天通吗？", "退出", "取消") == 1)
			activity.finish();
	}

	/** 隐藏软键盘，view 可为 null */
	public static void hideSoftInput(View view, Context context) {
		if (view != null)
			((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/** 本应用是否在最前面 */
	public static boolean isAppOnTop(Context context) {
		// getRunningTasks(1) returns only the front task, so the check compares that task's top
		// activity with this package.
		List<ActivityManager.RunningTaskInfo> tasks = ((ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
		return tasks != null && tasks.size() > 0 && tasks.get(0).topActivity != null
				&& context.getPackageName().equals(tasks.get(0).topActivity.getPackageName());
	}

	public static boolean isAppInstalled(Context context, String pkg) {
		try {
			// Throws NameNotFoundException when the package is absent, which maps to false.
			context.getPackageManager().getPackageInfo(pkg, 0);
			return true;
		} catch (PackageManager.NameNotFoundException ex) {
			return false;
		}
	}

	public static void launchApp(Context context, String pkg) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
		// Null when the package has no launchable activity, in which case nothing starts.
		if (intent != null)
			context.startActivity(intent);
	}

	/** 去掉空格、"-"和11位号码前的国家码(+86/0086/86) */
	public static String formatNumber(String number) {
		// Spaces and hyphens go first, so the prefix test sees digits only. For example "+86 139
		// 1234 5678" becomes "13912345678", while "861234" keeps its prefix because 11 digits must
		// follow it.
		return number.replaceAll("[ -]", "").replaceFirst("^(\\+86|0086|86)(?=\\d{11}$)", "");
	}

	/** 文件大小，如 1.5MB */
	public static String formatSize(int bytes) {
		// The switch to MB is at 1048576 bytes; below it, 512 bytes gives "0.5KB".
		return bytes >= 1048576 ? String.format("%.1fMB", bytes / 1048576f) : String.format("%.1fKB", bytes / 1024f);
	}

	/** 本地号码前加区号 */
	public static String addAreaCode(String number, String areaCode) {
		// Plain concatenation with no check of either part.
		return areaCode + number;
	}

	public static boolean isSdcardAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** 打开系统网络设置 */
	public static void openNetworkSettings() {
		// Started from the application context, so NEW_TASK is required.
		UCallApplication.instance.startActivity(
				new Intent(Settings.ACTION_WIRELESS_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	/** 读取序列化对象，失败时为 null(不抛异常) */
	public static Object readObject(String path) {
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(path));
			try {
				return in.readObject();
			} finally {
				// Closed in finally so the stream is released even when readObject throws.
				in.close();
			}
		} catch (Exception ex) {
			// Covers a missing file, unreadable data and unknown classes alike.
			return null;
		}
	}

	/** 序列化保存对象，失败时忽略 */
	public static void writeObject(String path, Object obj) {
		try {
			// Opening the stream replaces any existing file at the path.
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(path));
			try {
				out.writeObject(obj);
			} finally {
				out.close();
			}
		} catch (Exception ex) {
		}
	}

	/** 发送短信(长短信分条) */
	public static void sendSms(Context context, String phone, String text) {
		try {
			SmsManager sms = SmsManager.getDefault();
			// divideMessage splits long text into parts sent as one multipart message, with no
			// sent or delivery intents.
			sms.sendMultipartTextMessage(phone, null, sms.divideMessage(text), null, null);
		} catch (RuntimeException ex) {
			// Failures are only logged, so callers get no sign that sending failed.
			log("TTUCall", "短信发送失败 " + ex.getMessage());
		}
	}
}
