package hk.garlevel.ucall.base.common;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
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
  public static String primaryPrefix = "905";
  public static String secondaryPrefix = "902";
  public static String activePrefix = "";

  // Removes one of the dial prefixes and then the active prefix from the number.
  public static String stripPrefix(String paramString)
  {
    // Only one of the two dial prefixes is removed. An empty activePrefix matches every string and
    // removes nothing.
    if (paramString.startsWith(primaryPrefix))
      paramString = paramString.substring(primaryPrefix.length());
    else if (paramString.startsWith(secondaryPrefix))
      paramString = paramString.substring(secondaryPrefix.length());
    if (paramString.startsWith(activePrefix))
      paramString = paramString.substring(activePrefix.length());
    return paramString;
  }

  public static void dialNumber(Context paramContext, AppSettings paramAccountInfo, String paramString)
  {
    // Dial mode 2 skips validation and hands the raw number to the system dialer.
    if (paramAccountInfo.getDialMode() == 2)
    {
      placeSystemCall(paramContext, paramString);
      return;
    }
    CheckResult localCheckResult = PhoneValidator.validate(paramString);
    if (localCheckResult.code == 0)
    {
      DialogHelper.showTimedToast(paramContext, localCheckResult.message, 3000);
      return;
    }
    if (localCheckResult.code == 1)
    {
      openCallingScreen(paramContext, localCheckResult.message);
      return;
    }
    if (localCheckResult.code == 2)
    {
      DialogHelper.showTimedToast(paramContext, localCheckResult.message, 3000);
      return;
    }
    // Code 3 prefixes the account's area code, using the part after its first '-'. Codes other
    // than 0 to 3 do nothing.
    if (localCheckResult.code == 3)
    {
      String str = paramAccountInfo.getDefaultArea();
      if ((str != null) && (str.length() > 0))
      {
        openCallingScreen(paramContext, AppUtils.addAreaCode(paramString, str.split("-")[1]));
        return;
      }
      DialogHelper.showTimedToast(paramContext, localCheckResult.message, 3000);
      return;
    }
  }

  public static void placeSystemCall(Context paramContext, String paramString)
  {
    // "+852 1234-5678" becomes "85212345678".
    paramString = paramString.replace(" ", "");
    paramString = paramString.replace("-", "");
    paramString = paramString.replace("+", "");
    paramString = paramString.replace(" ", "");
    paramString = paramString.replace("-", "");
    paramString = paramString.replace("+", "");
    try
    {
      Intent localIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + paramString));
      // The explicit phone component is tried first. If starting it throws, the plain CALL intent
      // below is used instead.
      localIntent.setComponent(new ComponentName("com.android.phone", "com.android.phone.OutgoingCallBroadcaster"));
      // FLAG_ACTIVITY_NEW_TASK is required because the context may not be an Activity.
      localIntent.setFlags(268435456);
      paramContext.startActivity(localIntent);
      return;
    }
    catch (Exception localException)
    {
      Intent localIntent1 = new Intent("android.intent.action.CALL", Uri.parse("tel:" + paramString));
      localIntent1.setFlags(268435456);
      paramContext.startActivity(localIntent1);
    }
  }

  public static void registerSip(com.hk.sip.service.SipService paramSipService)
  {
    SipRegistration localSipRegistration = UCallApplication.getInstance().getSipRegistration();
    // A registration started less than 10 seconds ago is still in progress.
    if (System.currentTimeMillis() - localSipRegistration.getLastRegisterTime() < 10000L)
    {
      AppUtils.log("TTUCall", "SIP\u5df2\u7ecf\u6b63\u5728\u6ce8\u518c\uff0c10\u79d2\u5185\u65e0\u9700\u91cd\u590d\u6ce8\u518c");
      return;
    }
    try
    {
      if ((AppUtils.getNetworkType() == 1) && (AppUtils.isNetworkAvailable()))
      {
        // Marked before the restart, so calls within the next 10 seconds return early even if what
        // follows throws and is swallowed.
        localSipRegistration.markRegistering();
        UCallApplication.getInstance().getSipService().sipReStart();
        UCallApplication.getInstance();
        SipAccountResult localSipAccountResult = UCallEngine.getSipAccount();
        if ((localSipAccountResult != null) && (localSipAccountResult.status == ResultCode.SUCCESS) && (localSipAccountResult.data.length() != 0))
        {
          String[] localObject = localSipAccountResult.data.split(",");
          // The account data is comma-separated; at least four fields are needed, and the first
          // four are passed in order.
          if (localObject.length >= 4)
          {
            AppUtils.log("TTUCall", "SIP\u6ce8\u518c: " + localObject[1] + "@" + localObject[3]);
            paramSipService.regAccountInfo(localObject[0], localObject[1], localObject[2], localObject[3]);
          }
        }
      }
    }
    catch (Exception localException)
    {
    }
  }

  public static void dialViaSip(Context paramContext, AppSettings paramAccountInfo, String paramString)
  {
    int i = 0;
    // If the user is not logged in, this returns without showing anything.
    if (!MainFramentActivity.isLoggedIn(paramContext))
      return;
    CheckResult localCheckResult = PhoneValidator.validate(paramString);
    if (localCheckResult.code == 0)
    {
      DialogHelper.showTimedToast(paramContext, localCheckResult.message, 3000);
      return;
    }
    if (localCheckResult.code == 2)
    {
      DialogHelper.showTimedToast(paramContext, localCheckResult.message, 3000);
      return;
    }
    if (localCheckResult.code == 3)
    {
      String str = paramAccountInfo.getDefaultArea();
      if ((str == null) || (str.length() <= 0))
      {
        DialogHelper.showTimedToast(paramContext, localCheckResult.message, 3000);
        return;
      }
      paramString = AppUtils.addAreaCode(paramString, str.split("-")[1]);
    }
    // Once the SMS request is sent, the call goes that way and nothing more is tried.
    if ((!AppUtils.isNetworkAvailable()) && (DialogHelper.showTwoButtonDialog(paramContext, "\u63d0\u793a", "\u672a\u68c0\u6d4b\u5230\u7f51\u7edc\u8fde\u63a5\uff0c\u60a8\u53ef\u4ee5\u901a\u8fc7\u77ed\u4fe1\u53d1\u9001\u62e8\u53f7\u8bf7\u6c42\u5efa\u7acb\u547c\u53eb\uff01\n\u8fd9\u9700\u8981\u8017\u8d39\u4e00\u6761\u624b\u673a\u77ed\u4fe1\u3002\n\n\u524d\u5f80\u53d1\u4ef6\u7bb1\u5efa\u7acb\u547c\u53eb\uff1f", "\u524d\u5f80\u53d1\u4ef6\u7bb1", "\u4e0b\u6b21\u518d\u8bf4") == 1))
    {
      SmsDialer.sendDialRequest(paramContext, paramString);
      return;
    }
    // Direct dialling needs network type 1 and a completed SIP registration.
    if ((AppUtils.getNetworkType() != 1) || (!UCallApplication.getInstance().getSipRegistration().isRegistered()))
    {
      DialogHelper.showTimedToast(paramContext, "\u65e0\u6cd5\u4f7f\u7528wifi\u76f4\u62e8\uff0c\u8bf7\u7528\u56de\u62e8\u65b9\u5f0f\u62e8\u6253\u8bd5\u8bd5\u3002", 3000);
      return;
    }
    // A leading '*' forces the secondary prefix.
    if (paramString.charAt(0) == '*')
      paramString = paramString.substring(1);
    else if (UCallApplication.getInstance().getSettings().getDialMode() != 1)
      i = 1;
    String str1 = i == 0 ? secondaryPrefix : primaryPrefix;
    activePrefix = "";
    UCallApplication.getInstance();
    BalanceInfo localBalanceInfo = UCallEngine.getBalanceInfo();
    // activePrefix is static and shared with stripPrefix, so this value changes how later
    // stripPrefix calls trim numbers.
    activePrefix = localBalanceInfo.dialPrefix;
    // A call is blocked only when the active prefix does not start with "12" and all three funds
    // are short: balance under 0.1, no free minutes and gift balance under 0.2. Any one of them
    // being enough lets the call through.
    if ((!activePrefix.startsWith("12")) && (localBalanceInfo.balance < 0.1D) && (localBalanceInfo.freeMinutes <= 0) && (localBalanceInfo.giftBalance < 0.2D))
    {
      Intent localIntent = new Intent(paramContext, SipCallingActivity.class);
      localIntent.setFlags(268435456);
      localIntent.putExtra("nomoney", true);
      localIntent.putExtra("telnum", paramString);
      paramContext.startActivity(localIntent);
      return;
    }
    if (paramString.startsWith("00"))
      activePrefix = "";
    SipService localSipService = UCallApplication.getInstance().getSipService();
    if (localSipService == null)
    {
      DialogHelper.showTimedToast(paramContext, "\u65e0\u6cd5\u4f7f\u7528wifi\u76f4\u62e8\uff0c\u8bf7\u7528\u56de\u62e8\u65b9\u5f0f\u62e8\u6253\u8bd5\u8bd5\u3002", 3000);
      return;
    }
    // With no '*', dial mode not 1 and a number "0085212345678", this gives "905" + "" +
    // "0085212345678", because a number starting with "00" drops the active prefix.
    String str2 = PhoneNumberUtils.stripSeparators(str1 + activePrefix + paramString);
    if (TextUtils.isEmpty(str2))
      return;
    try
    {
      Integer localInteger = localSipService.getSipProfileState().getAccId();
      // A negative account id means no SIP account, and the call is skipped without a message.
      if (localInteger.intValue() >= 0)
        localSipService.makeCall(str2, localInteger);
    }
    catch (Exception localException)
    {
      AppUtils.log("TTUCall", "Service can't be called to make the call");
    }
  }

  private static void openCallingScreen(Context paramContext, String paramString)
  {
    if (!MainFramentActivity.isLoggedIn(paramContext))
      return;
    if (AppUtils.isNetworkAvailable())
    {
      Intent localIntent = new Intent("hk.garlevel.ucall.UCallDial");
      localIntent.putExtra("mobileNum", paramString);
      localIntent.setFlags(268435456);
      localIntent.setClass(paramContext, CallingActivity.class);
      paramContext.startActivity(localIntent);
    }
    else if (DialogHelper.showTwoButtonDialog(paramContext, "\u63d0\u793a", "\u672a\u68c0\u6d4b\u5230\u7f51\u7edc\u8fde\u63a5\uff0c\u60a8\u53ef\u4ee5\u901a\u8fc7\u77ed\u4fe1\u53d1\u9001\u62e8\u53f7\u8bf7\u6c42\u5efa\u7acb\u547c\u53eb\uff01\n\u8fd9\u9700\u8981\u8017\u8d39\u4e00\u6761\u624b\u673a\u77ed\u4fe1\u3002\n\n\u524d\u5f80\u53d1\u4ef6\u7bb1\u5efa\u7acb\u547c\u53eb\uff1f", "\u524d\u5f80\u53d1\u4ef6\u7bb1", "\u4e0b\u6b21\u518d\u8bf4") == 1)
    {
      SmsDialer.sendDialRequest(paramContext, paramString);
    }
  }
}
