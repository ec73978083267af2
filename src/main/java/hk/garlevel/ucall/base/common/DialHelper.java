/*
 * Routes an outgoing call from a typed number to one of three paths: the phone's own dialler, an
 * in-app calling screen (or an SMS dial request when offline), or a direct SIP call over Wi-Fi.
 * dialNumber and dialViaSip both run the number through PhoneValidator and branch on its result
 * code, filling in a default area code for code 3. dialViaSip only places a call once registerSip
 * has completed a SIP registration. The static activePrefix is shared state: dialViaSip sets it
 * from the balance info, and stripPrefix later removes it along with a dial prefix.
 */
package hk.garlevel.ucall.base.common;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import com.hk.sip.service.SipService;

import hk.garlevel.ucall.UCallApplication;
import hk.garlevel.ucall.UCallEngine;
import hk.garlevel.ucall.actmain.MainFramentActivity;
import hk.garlevel.ucall.actother.CallingActivity;
import hk.garlevel.ucall.actother.SipCallingActivity;
import hk.garlevel.ucall.data.BalanceInfo;
import hk.garlevel.ucall.data.ResultCode;
import hk.garlevel.ucall.data.SipAccountResult;
import hk.garlevel.ucall.data.SmsDialer;
import hk.garlevel.ucall.model.AppSettings;
import hk.garlevel.ucall.model.SipRegistration;
import hk.garlevel.ucall.util.PhoneValidator;
import hk.garlevel.ucall.view.DialogHelper;

public final class DialHelper
{
  /**
   * Dial prefixes placed in front of SIP numbers; dialViaSip picks one of them and stripPrefix
   * removes either.
   */
  public static String primaryPrefix = "905";
  public static String secondaryPrefix = "902";
  /**
   * Overwritten on each dialViaSip call that reaches the balance lookup, and empty until then.
   */
  public static String activePrefix = "";

  // Removes one of the dial prefixes and then the active prefix from the number.
  public static String stripPrefix(String number)
  {
    // At most one dial prefix is removed, with the primary checked first; e.g. "90512345" becomes
    // "12345", and with an empty activePrefix the second check always matches but removes nothing.
    if (number.startsWith(primaryPrefix))
      number = number.substring(primaryPrefix.length());
    else if (number.startsWith(secondaryPrefix))
      number = number.substring(secondaryPrefix.length());
    if (number.startsWith(activePrefix))
      number = number.substring(activePrefix.length());
    return number;
  }

  public static void dialNumber(Context context, AppSettings settings, String number)
  {
    // Dial mode 2 skips validation entirely and hands the raw number to the system dialler.
    if (settings.getDialMode() == 2)
    {
      placeSystemCall(context, number);
      return;
    }
    CheckResult checkResult = PhoneValidator.validate(number);
    // Codes 0 and 2 only show the validator's message, while code 1 passes the validator's message
    // on as the number to call, not the raw input.
    if (checkResult.code == 0)
    {
      DialogHelper.showTimedToast(context, checkResult.message, 3000);
      return;
    }
    if (checkResult.code == 1)
    {
      openCallingScreen(context, checkResult.message);
      return;
    }
    if (checkResult.code == 2)
    {
      DialogHelper.showTimedToast(context, checkResult.message, 3000);
      return;
    }
    if (checkResult.code == 3)
    {
      String defaultArea = settings.getDefaultArea();
      if ((defaultArea != null) && (defaultArea.length() > 0))
      {
        // The default area code is the second dash-separated field of the stored setting, e.g.
        // "X-0755" gives "0755".
        openCallingScreen(context, AppUtils.addAreaCode(number, defaultArea.split("-")[1]));
        return;
      }
      DialogHelper.showTimedToast(context, checkResult.message, 3000);
      return;
    }
  }

  public static void placeSystemCall(Context context, String number)
  {
    // Spaces, dashes and plus signs are all dropped, e.g. "+852 1234-5678" becomes "85212345678".
    number = number.replace(" ", "");
    number = number.replace("-", "");
    number = number.replace("+", "");
    try
    {
      Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + number));
      // Targets the stock phone app's outgoing-call component; if starting it throws, the catch
      // retries with a plain CALL intent, and NEW_TASK allows starting from a non-Activity
      // context.
      intent.setComponent(new ComponentName("com.android.phone", "com.android.phone.OutgoingCallBroadcaster"));
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
      return;
    }
    catch (Exception e)
    {
      Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + number));
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    }
  }

  public static void registerSip(SipService sipService)
  {
    SipRegistration registration = UCallApplication.getInstance().getSipRegistration();
    // A registration started less than 10 seconds ago is still in progress.
    if (System.currentTimeMillis() - registration.getLastRegisterTime() < 10000L)
    {
      AppUtils.log("TTUCall", "SIP\u5df2\u7ecf\u6b63\u5728\u6ce8\u518c\uff0c10\u79d2\u5185\u65e0\u9700\u91cd\u590d\u6ce8\u518c");
      return;
    }
    try
    {
      // Registration is only attempted on an available Wi-Fi connection; otherwise markRegistering
      // is not called and nothing happens.
      if ((AppUtils.getNetworkType() == ConnectivityManager.TYPE_WIFI) && (AppUtils.isNetworkAvailable()))
      {
        registration.markRegistering();
        // Restarts the application's SIP service before fetching the account, while the account
        // itself is registered on the sipService argument.
        UCallApplication.getInstance().getSipService().sipReStart();
        SipAccountResult accountResult = UCallEngine.getSipAccount();
        if ((accountResult != null) && (accountResult.status == ResultCode.SUCCESS) && (accountResult.data.length() != 0))
        {
          // Account data is comma-separated, and its first four fields go in order to
          // regAccountInfo; with fewer fields no registration happens, and any exception in this
          // block ends the attempt without logging.
          String[] accountFields = accountResult.data.split(",");
          if (accountFields.length >= 4)
          {
            AppUtils.log("TTUCall", "SIP\u6ce8\u518c: " + accountFields[1] + "@" + accountFields[3]);
            sipService.regAccountInfo(accountFields[0], accountFields[1], accountFields[2], accountFields[3]);
          }
        }
      }
    }
    catch (Exception e)
    {
    }
  }

  public static void dialViaSip(Context context, AppSettings settings, String number)
  {
    int usePrimary = 0;
    // A user who is not logged in gets no message; the method just returns.
    if (!MainFramentActivity.isLoggedIn(context))
      return;
    CheckResult checkResult = PhoneValidator.validate(number);
    if (checkResult.code == 0)
    {
      DialogHelper.showTimedToast(context, checkResult.message, 3000);
      return;
    }
    if (checkResult.code == 2)
    {
      DialogHelper.showTimedToast(context, checkResult.message, 3000);
      return;
    }
    if (checkResult.code == 3)
    {
      String defaultArea = settings.getDefaultArea();
      if ((defaultArea == null) || (defaultArea.length() <= 0))
      {
        DialogHelper.showTimedToast(context, checkResult.message, 3000);
        return;
      }
      // The number is replaced so every later step, SMS request included, uses the version with
      // the area code.
      number = AppUtils.addAreaCode(number, defaultArea.split("-")[1]);
    }
    // Once the SMS request is sent, the call goes that way and nothing more is tried.
    if ((!AppUtils.isNetworkAvailable()) && (DialogHelper.showTwoButtonDialog(context, "\u63d0\u793a", "\u672a\u68c0\u6d4b\u5230\u7f51\u7edc\u8fde\u63a5\uff0c\u60a8\u53ef\u4ee5\u901a\u8fc7\u77ed\u4fe1\u53d1\u9001\u62e8\u53f7\u8bf7\u6c42\u5efa\u7acb\u547c\u53eb\uff01\n\u8fd9\u9700\u8981\u8017\u8d39\u4e00\u6761\u624b\u673a\u77ed\u4fe1\u3002\n\n\u524d\u5f80\u53d1\u4ef6\u7bb1\u5efa\u7acb\u547c\u53eb\uff1f", "\u524d\u5f80\u53d1\u4ef6\u7bb1", "\u4e0b\u6b21\u518d\u8bf4") == 1))
    {
      SmsDialer.sendDialRequest(context, number);
      return;
    }
    // Direct dialling needs Wi-Fi and a completed SIP registration.
    if ((AppUtils.getNetworkType() != ConnectivityManager.TYPE_WIFI) || (!UCallApplication.getInstance().getSipRegistration().isRegistered()))
    {
      DialogHelper.showTimedToast(context, "\u65e0\u6cd5\u4f7f\u7528wifi\u76f4\u62e8\uff0c\u8bf7\u7528\u56de\u62e8\u65b9\u5f0f\u62e8\u6253\u8bd5\u8bd5\u3002", 3000);
      return;
    }
    // A leading '*' forces the secondary prefix.
    if (number.charAt(0) == '*')
      number = number.substring(1);
    else if (UCallApplication.getInstance().getSettings().getDialMode() != 1)
      usePrimary = 1;
    // E.g. "*123" becomes "123" with the secondary prefix; "123" uses the primary prefix unless
    // dial mode is 1.
    String prefix = usePrimary == 0 ? secondaryPrefix : primaryPrefix;
    activePrefix = "";
    BalanceInfo balanceInfo = UCallEngine.getBalanceInfo();
    activePrefix = balanceInfo.dialPrefix;
    // Unless the dial prefix starts with "12", the call is refused only when all three credit
    // sources are low (balance under 0.1, no free minutes, gift balance under 0.2), and
    // SipCallingActivity opens with the nomoney flag instead.
    if ((!activePrefix.startsWith("12")) && (balanceInfo.balance < 0.1D) && (balanceInfo.freeMinutes <= 0) && (balanceInfo.giftBalance < 0.2D))
    {
      Intent intent = new Intent(context, SipCallingActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.putExtra("nomoney", true);
      intent.putExtra("telnum", number);
      context.startActivity(intent);
      return;
    }
    // Numbers beginning "00" are dialled without the account prefix, and the cleared value is also
    // what stripPrefix sees afterwards.
    if (number.startsWith("00"))
      activePrefix = "";
    SipService sipService = UCallApplication.getInstance().getSipService();
    if (sipService == null)
    {
      DialogHelper.showTimedToast(context, "\u65e0\u6cd5\u4f7f\u7528wifi\u76f4\u62e8\uff0c\u8bf7\u7528\u56de\u62e8\u65b9\u5f0f\u62e8\u6253\u8bd5\u8bd5\u3002", 3000);
      return;
    }
    // E.g. prefix "905", activePrefix "7" and number "6123-4567" give "905761234567" once
    // separators are stripped.
    String callNumber = PhoneNumberUtils.stripSeparators(prefix + activePrefix + number);
    if (TextUtils.isEmpty(callNumber))
      return;
    try
    {
      Integer accId = sipService.getSipProfileState().getAccId();
      // A negative account id means no usable SIP account, and the call is silently not made.
      if (accId.intValue() >= 0)
        sipService.makeCall(callNumber, accId);
    }
    catch (Exception e)
    {
      AppUtils.log("TTUCall", "Service can't be called to make the call");
    }
  }

  private static void openCallingScreen(Context context, String number)
  {
    // The same login gate as dialViaSip, also without a message.
    if (!MainFramentActivity.isLoggedIn(context))
      return;
    // Online, CallingActivity starts with the number in "mobileNum"; offline, a dialog result of 1
    // sends an SMS dial request, and any other result does nothing.
    if (AppUtils.isNetworkAvailable())
    {
      Intent intent = new Intent("hk.garlevel.ucall.UCallDial");
      intent.putExtra("mobileNum", number);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.setClass(context, CallingActivity.class);
      context.startActivity(intent);
    }
    else if (DialogHelper.showTwoButtonDialog(context, "\u63d0\u793a", "\u672a\u68c0\u6d4b\u5230\u7f51\u7edc\u8fde\u63a5\uff0c\u60a8\u53ef\u4ee5\u901a\u8fc7\u77ed\u4fe1\u53d1\u9001\u62e8\u53f7\u8bf7\u6c42\u5efa\u7acb\u547c\u53eb\uff01\n\u8fd9\u9700\u8981\u8017\u8d39\u4e00\u6761\u624b\u673a\u77ed\u4fe1\u3002\n\n\u524d\u5f80\u53d1\u4ef6\u7bb1\u5efa\u7acb\u547c\u53eb\uff1f", "\u524d\u5f80\u53d1\u4ef6\u7bb1", "\u4e0b\u6b21\u518d\u8bf4") == 1)
    {
      SmsDialer.sendDialRequest(context, number);
    }
  }
}
