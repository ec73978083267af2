/*
 * Builds the settings and session from one private preferences file, then the SIP, contact and
 * message objects, and reaches the server through request. request builds a GET URL from the
 * server_url resource, the path, name/value pairs and the session token. It returns the parsed
 * JSON reply, or an object with status -1 on any failure. login, logout and refreshAccount call
 * request and update local state from the reply.
 */
package hk.garlevel.ucall;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.hk.sip.service.SipService;

import hk.garlevel.qtt.R;
import hk.garlevel.ucall.base.common.DialHelper;
import hk.garlevel.ucall.data.BalanceInfo;
import hk.garlevel.ucall.data.ResultCode;
import hk.garlevel.ucall.data.SipAccountResult;
import hk.garlevel.ucall.data.UserSession;
import hk.garlevel.ucall.model.AppSettings;
import hk.garlevel.ucall.model.ContactManager;
import hk.garlevel.ucall.model.MessageManager;
import hk.garlevel.ucall.model.SipRegistration;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 呼叫引擎：持有设置、会话、SIP服务，并与运营商服务器通信。
 * 网络方法是阻塞的，只能在后台线程中调用。
 */
public class UCallEngine {
	/**
	 * The engine constructed last; getSipAccount and getBalanceInfo dereference it, so they throw
	 * before any engine has been constructed.
	 */
	private static UCallEngine current = null;
	private final Context context;
	private final AppSettings settings;
	private final UserSession session;
	private final SipRegistration sipRegistration;
	private final SipService sipService;
	private final MessageManager messageManager = new MessageManager();
	private final ContactManager contactManager;
	private final BalanceInfo balanceInfo = new BalanceInfo();
	private boolean inBackground = false;

	UCallEngine(Context context) {
		current = this;
		this.context = context;
		SharedPreferences prefs = context.getSharedPreferences("ucall", Context.MODE_PRIVATE);
		settings = new AppSettings(prefs);
		session = new UserSession(prefs);
		sipRegistration = new SipRegistration(settings);
		sipService = new SipService(context);
		contactManager = new ContactManager(context);
	}

	/** 本地保存的SIP账号（不访问网络） */
	public static SipAccountResult getSipAccount() {
		SipAccountResult result = new SipAccountResult();
		result.data = current.session.getSipAccount();
		// SUCCESS when a SIP account string is stored, -1 when the stored string is empty.
		result.status = result.data.length() > 0 ? ResultCode.SUCCESS : -1;
		return result;
	}

	/** 最近一次从服务器取得的余额 */
	public static BalanceInfo getBalanceInfo() {
		return current.balanceInfo;
	}

	public UserSession getUserSession() {
		return session;
	}

	public AppSettings getSettings() {
		return settings;
	}

	public SipService getSipService() {
		return sipService;
	}

	public SipRegistration getSipRegistration() {
		return sipRegistration;
	}

	public MessageManager getMessageManager() {
		return messageManager;
	}

	public ContactManager getContactManager() {
		return contactManager;
	}

	public boolean isLoggedIn() {
		// A non-empty stored account counts as logged in; the server is not asked.
		return session.getAccount().length() > 0;
	}

	/** 保持SIP注册状态 */
	public void refreshRegistration() {
		DialHelper.registerSip(sipService);
	}

	public void setInBackground(boolean background) {
		inBackground = background;
	}

	/** 登录，成功后保存会话并刷新账户 */
	public JSONObject login(String account, String password) {
		JSONObject result = request("login", "account", account, "password", password);
		// Status 0 means success; a reply without a status counts as -1.
		if (result.optInt("status", -1) == 0) {
			session.login(account, result.optString("phone"), result.optString("token"), result.optString("sip"));
			// An answer number that is empty is filled with the phone number returned at login;
			// one that is already set is kept.
			if (settings.getAnsTel().length() == 0) {
				settings.setAnsTel(session.getPhoneNumber());
			}
			// The result of refreshAccount does not change what login returns.
			refreshAccount();
		}
		return result;
	}

	/** 注销：清除会话并关闭主界面 */
	public void logout() {
		// The reply is ignored, so local state is cleared even when the server cannot be reached.
		request("logout");
		session.logout();
		settings.setAnsTel("");
		balanceInfo.update(new JSONObject());
		messageManager.load(null);
		sipRegistration.setRegistered(false);
		context.sendBroadcast(new Intent("hk.garlevel.ucall.logout"));
	}

	/** 从服务器刷新余额、消息与版本信息 */
	public boolean refreshAccount() {
		if (!isLoggedIn()) {
			return false;
		}
		String version = "";
		try {
			// If the lookup throws, version stays empty and the request is still sent with an
			// empty ver.
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
		}
		JSONObject result = request("account", "ver", version);
		// A failed reply leaves the balance, messages and version info unchanged.
		if (result.optInt("status", -1) != 0) {
			return false;
		}
		balanceInfo.update(result);
		messageManager.load(result.optJSONArray("messages"));
		// The broadcast goes out only when setNewVersion returns true.
		if (session.setNewVersion(result.optString("newversion"), result.optString("versionmsg"),
				result.optString("versionurl"), result.optString("versionfile"))) {
			context.sendBroadcast(new Intent("hk.garlevel.ucall.newversion"));
		}
		return true;
	}

	/** 请求服务器，返回其JSON应答；网络错误时 status 为 -1 */
	public JSONObject request(String path, String... params) {
		try {
			StringBuilder url = new StringBuilder(context.getString(R.string.server_url)).append(path).append('?');
			// Parameters come as name/value pairs, and with an odd count the last name is dropped.
			// Only values are URL-encoded. For example, request("login", "account", "a b",
			// "password", "x") gives server_url + "login?account=a+b&password=x&token=" followed
			// by the token.
			for (int i = 0; i + 1 < params.length; i += 2) {
				url.append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8")).append('&');
			}
			url.append("token=").append(session.getToken());
			HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
			// The connection waits up to 10 s to connect and up to 20 s for each read; a timeout
			// throws into the failure branch.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(20000);
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			in.close();
			// The body is decoded as UTF-8, and a body that is not a JSON object also ends in the
			// catch.
			return new JSONObject(out.toString("UTF-8"));
		} catch (Exception e) {
			JSONObject failure = new JSONObject();
			try {
				failure.put("status", -1).put("msg", "网络连接失败");
			} catch (Exception ex) {
			}
			return failure;
		}
	}
}
