/*
 * Sorts a dialed number by stripping formatting, checking special numbers and prefixes, then
 * length. It returns code 2 for numbers to dial straight from the phone, 0 for too short, 3 for a
 * missing area code, and 1 with the cleaned number otherwise.
 */
package hk.garlevel.ucall.util;

import hk.garlevel.ucall.base.common.AppUtils;
import hk.garlevel.ucall.base.common.CheckResult;

/**
 * 号码验证器
 */
public final class PhoneValidator
{
	/**
	 * 校验号码
	 * @param input 号码
	 */
	public static CheckResult validate(String input)
    {
        String s = AppUtils.formatNumber(input).replace(" ", "").replace("-", "").replace("+", "").replace("*", "").replace("#", "");
        if (s.equals("110") || s.equals("138001368000"))
        {
            return new CheckResult(2, "请用手机直拨方式拨出！");
        }

        //服务号
        else if (s.startsWith("10") || s.startsWith("11") || s.startsWith("12") || s.startsWith("16")
        		|| s.startsWith("95") || s.startsWith("96") ||
               (s.startsWith("400") && !s.equals("4001234567"))
            || s.startsWith("800"))
        {
            return new CheckResult(2, "请用手机直拨方式拨出！");
        }

        //号码不完整
        else if (s.length() < 3)
        {
            return new CheckResult(0, "号码不全，请重新输入！");
        }


        else if (s.length() <= 5)
        {
            return new CheckResult(2, "请用手机直拨方式拨出！");
        }
        else if (s.length() <= 7)
        {
            return new CheckResult(3, "请加拨区号并请注意输入正确号码！");
        }
        else
        {
            return new CheckResult(1, s);
        }
    }
}
