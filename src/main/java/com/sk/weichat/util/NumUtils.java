/*
 * Static helpers that parse numeric text and format it with fixed or trimmed decimal places, check
 * ID-card, email, phone and bank-card text by regex or check-digit sum, mask phone numbers and
 * emails, limit the decimals typed into an EditText, and do arithmetic through BigDecimal. The
 * string arithmetic methods pass each operand through big(String), compute in BigDecimal, convert
 * the result to double and pass that text through big(String) again, so results come back as plain
 * digits without E notation. No state is kept between calls. Most methods throw
 * NumberFormatException on non-numeric text.
 */
package com.sk.weichat.util;

import android.text.TextUtils;
import android.widget.EditText;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 数字格式化工具类
 */
public class NumUtils {


    /**
     * 格式化数字
     *
     * @hide NumUtils
     * @param value
     * @param count
     * @return
     */
    public static final String formateData(String value, String count) {
        // Null or empty input returns "0" without formatting.
        if (!TextUtils.isEmpty(value)) {
            double tmpData = Double.parseDouble(value);

            // count is spliced into the pattern, so "2" gives "%.2f", which rounds half-up; e.g.
            // "3.14159" with "2" gives "3.14", and "3.10" gives "3.10" then "3.1" after trimming.
            return remorePointUnuseZero(String.format("%." + count + "f", tmpData));

        } else {
            return "0";
        }
    }

    /**
     * 去除小数点后面多余的0
     * @param num
     * @return
     */
    public static String remorePointUnuseZero(String num){

        // Only text with a point after the first character is trimmed, so "100" keeps its zeros
        // and ".50" is returned unchanged.
        if(num.indexOf(".") > 0){
            // The reluctant quantifier is anchored at the end, so the whole trailing run still
            // goes: "2.500" becomes "2.5", "3.000" becomes "3.".
            num = num.replaceAll("0+?$", "");// 去掉多余的0

            // Drops a point left bare by the previous step, "3." becomes "3".
            num = num.replaceAll("[.]$", "");// 如最后一位是.则去掉
        }
        return num;
    }

    /**
     * 保留两位小数
     *
     * @param num
     * @return
     */
    public static String getFormatNumTWO(String num) {

        // "#0.00" always prints at least one integer digit and exactly two decimals, rounding
        // HALF_EVEN as DecimalFormat does by default: "0.5" gives "0.50".
        DecimalFormat df = new DecimalFormat("#0.00");
        if (Double.parseDouble(num) > 1) {
            return df.format(Double.parseDouble(num));
        } else {
            return df.format(Double.parseDouble(num));
        }
    }

    /**
     * 保留1位小数
     *
     * @param num
     * @return
     */
    public static String getFormatNumZero(String num) {

        // One decimal place, same rounding: "2" gives "2.0".
        DecimalFormat df = new DecimalFormat("#0.0");
        if (Double.parseDouble(num) > 1) {
            return df.format(Double.parseDouble(num));
        } else {
            return df.format(Double.parseDouble(num));
        }
    }

    /**
     * 保留8位小数
     *
     * @param num
     * @return
     */
    public static String getFormatNumEight(String num) {
        // Eight decimal places, padded with zeros: "1" gives "1.00000000".
        DecimalFormat df = new DecimalFormat("#0.00000000");
        if (Double.parseDouble(num) > 1) {
            return df.format(Double.parseDouble(num));
        } else {
            return df.format(Double.parseDouble(num));
        }
    }

    /**
     * 保留四个小数
     *
     * @hide NumUtils
     * @param num
     * @return
     */
    public static String getFormatNumFour(String num) {

        // Four decimal places: "0.1" gives "0.1000".
        DecimalFormat df = new DecimalFormat("#0.0000");
        if (Double.parseDouble(num) > 1) {
            return df.format(Double.parseDouble(num));
        } else {
            return df.format(Double.parseDouble(num));
        }
    }

    public static String getFormatSix(String num) {

        // Six decimal places: "3" gives "3.000000".
        DecimalFormat df = new DecimalFormat("#0.000000");
        if (Double.parseDouble(num) > 1) {
            return df.format(Double.parseDouble(num));
        } else {
            return df.format(Double.parseDouble(num));
        }
    }

    public static String getFormatNumFourTOPre(String num) {

        DecimalFormat df = new DecimalFormat("#0.00");
        // The value is not multiplied by 100 before the sign is added: "12.3456" gives "12.35%"
        // and "0.5" gives "0.50%".
        String format = df.format(Double.parseDouble(num));
        return format + "%";
    }

    public static final String getPointFour(String d) {

        // Four decimal places, the same output as getFormatNumFour.
        DecimalFormat objFormat = new DecimalFormat("#0.0000");
        if (Double.parseDouble(d) > 1) {
            return objFormat.format(Double.parseDouble(d));
        } else {
            return objFormat.format(Double.parseDouble(d));
        }

    }

    /**
     * 保留四个小数
     *
     * @hide NumUtils
     * @param num
     * @return
     */
    public static String getFormatNumThree(String num) {

        // Four decimal places, the same output as getFormatNumFour.
        DecimalFormat df = new DecimalFormat("#0.0000");
        if (Double.parseDouble(num) > 1) {
            return df.format(Double.parseDouble(num));
        } else {
            return df.format(Double.parseDouble(num));
        }
    }


    public static boolean isIdCardNum(String num) {
        // Accepts exactly 15 digits, or 17 digits followed by a digit, X or x; only the shape is
        // checked.
        String regex = "^\\d{15}$|^\\d{17}[0-9Xx]$";
        // A null num throws NullPointerException; a mismatch is also printed to standard output.
        if (!num.matches(regex)) {
            System.out.println("Format Error!");
            return false;
        } else {
            return true;
        }

    }



    /**
     * 电子邮箱验证
     *
     * @hide NumUtils
     * @param input
     * @return
     */
    public static boolean isEmail(String input) {
        String regex = "^[A-Za-z\\d]+([-_.][A-Za-z\\d]+)*@([A-Za-z\\d]+[-.])+[A-Za-z]{2,8}$";
        if (TextUtils.isEmpty(regex)) {
            return false;
        } else {
            // A null input throws NullPointerException.
            return input.matches(regex);
        }
    }

    public static boolean isChinaPhoneLegal(String input)
            throws PatternSyntaxException {
        // Exactly 11 digits: a listed three-digit prefix (13x, 15x but not 154, 166, 170 to 178,
        // 18x, 198, 199, 14x) followed by eight digits; "13812345678" matches.
        String regExp = "^((13[0-9])|(15[0-35-9])|(166)|(17[0-8])|(18[0-9])|(19[8-9])|(14[0-9]))\\d{8}$";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(input);
        return m.matches();
    }

    /*
     * 替换手机号中间字符
     */
    public static String settingphone(String text) {
        // The pattern is unanchored, so every run of 11 digits keeps its first three and last
        // four: "13812345678" becomes "138****5678".
        text = text.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        return text;
    }

    /**
     * 替换邮箱中间字符
     *
     * @param text
     * @return
     */
    public static String settingemail(String text) {
        text = text.replaceAll("(\\w?)(\\w+)(\\w)(@\\w+\\.[a-z]+(\\.[a-z]+)?)",
                "$1****$3$4");
        return text;
    }

    /**
     * 对EditText的小数位进行控制
     *
     * @param s
     * @param editText
     * @param digit
     */
    public static void Decimals(CharSequence s, EditText editText, int digit) {

        if (s.toString().contains(".")) {
            try {
                // Digits after the point are length minus one minus the point index; within the
                // limit only the cursor moves to the end.
                if (s.length() - 1 - s.toString().indexOf(".") <= digit) {
                    editText.setSelection(s.length());
                } else {
                    // Cuts to digit places: "1.2345" with digit 2 keeps indices 0 to 3, giving
                    // "1.23".
                    String temp = s.toString().subSequence(0, s.toString().indexOf(".") + digit + 1).toString();
                    // s is reassigned so the checks below see the cut text.
                    s = temp;
                    editText.setText(temp);
                    editText.setSelection(temp.length());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A lone "." becomes "0." with the cursor after it.
        if (s.toString().trim().substring(0).equals(".")) {
            s = "0" + s;
            editText.setText(s);
            editText.setSelection(2);
        }

        // A leading zero followed by anything but a point is cut back to "0": "05" becomes "0".
        if (s.toString().startsWith("0")
                && s.toString().trim().length() > 1) {
            if (!s.toString().substring(1, 2).equals(".")) {
                editText.setText(s.subSequence(0, 1));
                editText.setSelection(1);
                return;
            }
        }

    }

    /**
     * 把科学计数法的值显示为普通的形式
     *
     * @param value
     * @return
     */
    public static String big(String value) {
        // BigDecimal reads E notation, so "1.5E7" gives "15000000"; empty text counts as zero.
        if (TextUtils.isEmpty(value)) {
            value = "0";
        }
        BigDecimal bigValue = new BigDecimal(value);
        return bigValue.toPlainString();
    }

    public static String big1(String value, int print) {
        if (TextUtils.isEmpty(value)) {
            value = "0";
        }
        BigDecimal bigValue = new BigDecimal(value);
        // ROUND_DOWN truncates toward zero: "2.789" with print 1 gives "2.7", "-2.789" gives
        // "-2.7".
        bigValue = bigValue.setScale(print, BigDecimal.ROUND_DOWN);// 保留print位小数,多余位舍去
        return bigValue.toPlainString();
    }

    /**
     * 获取double的最新值
     *
     * @hide NumUtils
     * @param value
     * @return
     */
    public static String big(double value) {
        // Default-locale format with grouping off, so 1234567.0 gives "1234567"; at most three
        // fraction digits are kept, so 1.23456 gives "1.235".
        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setGroupingUsed(false);
        return numberFormat.format(value);
    }






    /**
     * 乘法运算
     *
     * @param v1
     * @param v2
     * @return
     */
    public static double mul(double v1, double v2) {
        // Double.toString gives the shortest decimal for each value, so 0.1 times 3 gives 0.3
        // rather than 0.30000000000000004.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.multiply(b2).doubleValue();
    }

    /**
     * 乘法运算
     *
     * @param value1
     * @param value2
     * @return
     */
    public static String mul(String value1, String value2) {
        // Empty operands count as zero.
        if (TextUtils.isEmpty(value1)) {
            value1 = "0";
        }
        if (TextUtils.isEmpty(value2)) {
            value2 = "0";
        }
        double doubleResult = 0;
        BigDecimal bigValue = null;
        BigDecimal bigValue1 = new BigDecimal(big(value1));
        BigDecimal bigValue2 = new BigDecimal(big(value2));
        bigValue = bigValue1.multiply(bigValue2);
        doubleResult = bigValue.doubleValue();
        // The product goes through double and back, so integer results keep ".0": "2" times "3"
        // gives "6.0", and 1.0E8 comes back as "100000000".
        return big(doubleResult + "");
    }

    /**
     * double 减法运算
     *
     * @param value1
     * @param value2
     * @return
     */
    public static String subtraction(String value1, String value2) {
        // Empty operands count as zero; the difference is returned through double as in mul.
        if (TextUtils.isEmpty(value1)) {
            value1 = "0";
        }
        if (TextUtils.isEmpty(value2)) {
            value2 = "0";
        }
        double doubleResult = 0;
        BigDecimal bigValue = null;
        BigDecimal bigValue1 = new BigDecimal(big(value1));
        BigDecimal bigValue2 = new BigDecimal(big(value2));
        bigValue = bigValue1.subtract(bigValue2);
        doubleResult = bigValue.doubleValue();
        return big(doubleResult + "");
    }

    /**
     * div 除法运算 保留scale位小数
     *
     * @param value1
     * @param value2
     * @param scale
     * @return
     */
    public static double div(double value1, double value2, int scale) {
        if (value1 == 0 || TextUtils.isEmpty(value1 + "")) {
            value1 = 0;
        }
        // A zero divisor is replaced by 1, so div(5, 0, 2) returns 5.0.
        if (value2 == 0 || TextUtils.isEmpty(value2 + "")) {
            value2 = 1;
        }
        double doubleResult = 0;
        BigDecimal bigValue = null;
        BigDecimal bigValue1 = new BigDecimal(big(value1 + ""));
        BigDecimal bigValue2 = new BigDecimal(big(value2 + ""));
        // HALF_UP at scale places: 2 divided by 3 with scale 2 gives 0.67.
        bigValue = bigValue1.divide(bigValue2, scale, BigDecimal.ROUND_HALF_UP);
        doubleResult = bigValue.doubleValue();
        return doubleResult;
    }

    /**
     * div 除法运算 保留scale位小数
     *
     * @param value1
     * @param value2
     * @param scale
     * @return
     */
    public static String div(String value1, String value2, int scale) {
        // Double.valueOf throws NumberFormatException on non-numeric text; a zero or empty divisor
        // becomes "1".
        if (TextUtils.isEmpty(value1) || Double.valueOf(value1) == 0) {
            value1 = "0";
        }
        if (TextUtils.isEmpty(value2) || Double.valueOf(value2) == 0) {
            value2 = "1";
        }
        double doubleResult = 0;
        BigDecimal bigValue = null;
        BigDecimal bigValue1 = new BigDecimal(big(value1));
        BigDecimal bigValue2 = new BigDecimal(big(value2));
        bigValue = bigValue1.divide(bigValue2, scale, BigDecimal.ROUND_HALF_UP);
        doubleResult = bigValue.doubleValue();
        // The rounded quotient is returned as text through double, so 2 by 3 with scale 2 gives
        // "0.67".
        return big(doubleResult + "");
    }

    /***
     * 判断是否是整数
     *
     * @hide NumUtils
     * @param str
     * @return
     */
    public static boolean isNumeric(String str) {
        // matches() with "[0-9]*" accepts only ASCII digits, and also the empty string; "-1" and
        // "1.0" fail.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();

    }

    /**
     * 银行卡号校验位计算
     *
     * @hide NumUtils
     * @param cardNum
     * @return
     */
    public static char getBankCardCheckCode(String cardNum) {
        // Null, blank or non-digit input gives 'N'; surrounding spaces make the digit test fail.
        if (cardNum == null || cardNum.trim().length() == 0
                || !cardNum.matches("\\d+")) {
            // 如果传的不是数据返回N
            return 'N';
        }
        char[] chs = cardNum.trim().toCharArray();
        int luhmSum = 0;
        // Luhn sum over the number without its check digit: j counts from the rightmost digit, and
        // even positions are doubled because the check digit will sit to their right.
        for (int i = chs.length - 1, j = 0; i >= 0; i--, j++) {
            int k = chs[i] - '0';
            if (j % 2 == 0) {
                k *= 2;
                // A doubled value above 9 is reduced to its digit sum: 7 becomes 14, then 1 + 4 =
                // 5.
                k = k / 10 + k % 10;
            }
            luhmSum += k;
        }
        // The check digit makes the total a multiple of 10: for "12", 2 doubled is 4, plus 1 gives
        // 5, so '5' and "125" passes Luhn.
        return (luhmSum % 10 == 0) ? '0' : (char) ((10 - luhmSum % 10) + '0');
    }

    /**
     * 字符串每隔3个字符添加一个逗号
     **/
    public static String addComma(String str) {
        // ",###" groups thousands and shows no decimals, rounding HALF_EVEN: "1234567.5" gives
        // "1,234,568".
        NumberFormat formatter = new DecimalFormat(",###");
        return formatter.format(Double.parseDouble(str));
    }

    /**
     * 千分位分割符分割， 保留小数点后两位
     *
     * @param value
     * @return
     */
    public static String formatNumber(String value) {
        if (TextUtils.isEmpty(value)) {
            value = "0";
        }
        double num = Double.valueOf(value); // 数字
        String strend = ""; // 小数部分
        String strNum = ""; // 字符型数字
        String sign = ""; // 符号
        String price = ""; // 加逗号后的整数部分

        // Negatives keep a sign; positive values below 0.1 return Double text as is, so 0.05 gives
        // "0.05" and 0.00001 gives "1.0E-5".
        if (num < 0) {
            sign = "-";
        } else {
            if (num != 0 && num < 0.1)
                return num + "";
        }
        // Plain text with exactly two digits after the point, also from ten million up where
        // Double prints in E notation. They are cut, not rounded: 1.239 gives "23".
        strNum = BigDecimal.valueOf(num).setScale(2, BigDecimal.ROUND_DOWN).toPlainString();
        // After setScale(2) the text always holds a point and two decimals, so the substring below
        // stays in range.
        int intPos = strNum.lastIndexOf(".");
        // 后两位小数
        strend = strNum.substring(intPos + 1, intPos + 3);

        // The cast truncates toward zero and the sign is added separately: -1234.5 gives "1234".
        String intNum = Math.abs((long) num) + ""; // 整数部分的绝对值
        // mod digits form the first group: "1234567" has length 7, mod 1, operNum 2, giving "1,"
        // then "234," and "567,".
        int mod = intNum.length() % 3; // 是否整除
        int operNum = intNum.length() / 3; // 判断有几个千

        // 判断是否整除，
        if (mod > 0) {
            price = intNum.substring(0, mod) + ",";
        }

        // 字符串截取逗号添加
        for (int i = 0; i < operNum; i++) {
            int a = i * 3 + mod;
            price = price + intNum.substring(a, a + 3) + ",";
        }

        // Removes the trailing comma: "1,234,567," becomes "1,234,567", and "0," becomes "0", so
        // 1234567.891 gives "1,234,567.89" and -0.5 gives "-0.50".
        if (price.length() > 1) {
            price = price.substring(0, price.length() - 1);
        }
        // 返回拼接小数字符串，如:0.50
        return sign + price + "." + strend;
    }

    /**
     * 字符串加法
     *
     * @return
     */
    public static String add(String value1, String value2) {
        double doubleResult = 0;
        BigDecimal bigValue = null;
        // Empty operands become zero inside big(String); the sum comes back through double, so "1"
        // plus "2" gives "3.0".
        BigDecimal bigValue1 = new BigDecimal(big(value1));
        BigDecimal bigValue2 = new BigDecimal(big(value2));
        bigValue = bigValue1.add(bigValue2);
        doubleResult = bigValue.doubleValue();
        return big(doubleResult + "");
    }

    /**
     * 字符串减法
     *
     * @param value1
     * @param value2
     * @return
     */
    public static String sub(String value1, String value2) {
        double doubleResult = 0;
        BigDecimal bigValue = null;
        // Empty operands become zero inside big(String); same flow as subtraction.
        BigDecimal bigValue1 = new BigDecimal(big(value1));
        BigDecimal bigValue2 = new BigDecimal(big(value2));
        bigValue = bigValue1.subtract(bigValue2);
        doubleResult = bigValue.doubleValue();
        return big(doubleResult + "");
    }

}
