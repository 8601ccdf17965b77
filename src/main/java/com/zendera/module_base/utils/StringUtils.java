/*
 * Stateless static helpers the app calls directly: parsing and formatting numbers, money in fen
 * and yuan, durations, dates and ages, colored spans built from inline tag markup, URL query
 * lookups, and Gson conversion between JSON and objects or lists. No method keeps state between
 * calls, and helpers that need a Pattern, formatter or Gson build a fresh one per call, so calls
 * can come in any order and from any thread. Some parsers absorb bad input and return 0, false, ""
 * or the input itself, while computeBmi and bigDecimalDivide let a NumberFormatException reach the
 * caller.
 */
package com.zendera.module_base.utils;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.google.gson.Gson;
import com.zendera.module_base.retrofit.ParameterizedTypeImpl;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    public static boolean isEmpty(CharSequence str) {
        return TextUtils.isEmpty(str);
    }

    //手机号正则校验
    public static String[] getMatcher(String regex, String string) {
        ArrayList<String> tips = new ArrayList<>();
        // 创建 Pattern 对象
        Pattern r = Pattern.compile(regex);
        // 创建 matcher 对象
        Matcher m = r.matcher(string);
        while (m.find()) {
            // Only matches exactly 11 characters long are kept, whatever the regex itself allows.
            if (m.group().length() == 11) {
                tips.add(m.group());
            }
        }
        int i = 0;
        // The list is copied into an array of the same size, so no match yields an empty array
        // rather than null.
        String[] temp = new String[tips.size()];
        for (String string2 : tips) {
            temp[i++] = string2;
        }
        return temp;
    }

    /**
     * 全角转换为半角
     *
     * @param input
     * @return
     */
    public static String ToDBC(String input) {
        char[] c = input.toCharArray();
        // Ideographic space U+3000 (12288) becomes an ASCII space, and full-width forms U+FF01 to
        // U+FF5E (65281 to 65374) move down by 65248 to ASCII 33 to 126, e.g. full-width 'Ａ'
        // (65313) becomes 'A' (65); every other char is kept as is.
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }

    public static boolean compareStringNumber(String src, String target) {
        // Returns true only when both strings parse and src is strictly greater; equal numbers,
        // null and unparseable values all give false.
        try {
            Double s = Double.parseDouble(src);
            Double t = Double.parseDouble(target);
            if (s > t) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }


    public static int stringToInt(String s) {
        try {
            // Integer.valueOf accepts only whole numbers, so "1.5", "" and null all fall through
            // to 0, which the caller cannot tell apart from a real "0".
            return Integer.valueOf(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static double stringToDouble(String s) {
        try {
            // Unparseable or null input is logged and 0 is returned.
            return Double.valueOf(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    public static String formatTime(int time) {
        // Non-positive input gives "00:00" and anything above 3600 seconds is clamped, so the
        // result never exceeds "60:00"; e.g. 125 gives minute 2 and second 5, padded to "02:05".
        if (time <= 0) {
            return "00:00";
        }
        if(time > 60 * 60){
            time = 60*60;
        }
        int minute = time / 60;
        int second = time % 60;
        String minuteStr = null;
        String secondStr = null;

        if (minute <= 9) {
            minuteStr = "0" + minute;
        } else {
            minuteStr = minute + "";
        }
        if (second <= 9) {
            secondStr = "0" + second;
        } else {
            secondStr = second + "";
        }

        return minuteStr + ":" + secondStr;
    }


    public static String keepTwoDecimalDigits(double number,int keep) {
        // keep becomes the precision of a %.Nf pattern, so keep 2 turns 3.14159 into "3.14" with
        // half-up rounding; the decimal separator follows the default locale.
        return String.format("%." + keep + "f", number);
    }


    /**
     *
     * @param src "文案1<#RRGGBB>高亮文案1</>文案2<#RRGGBB>高亮文案2</>"
     * @return
     */
    public static SpannableString setHeightLight(String src) {
        if (TextUtils.isEmpty(src)) return null;
        StringBuilder targetString = new StringBuilder();
        List<String> colors = new ArrayList<>() ;
        List<Integer> starts = new ArrayList<>() ;
        List<Integer> ends = new ArrayList<>() ;
        // Splitting on "</>" leaves each highlight at the end of its segment; the first '<' must
        // have plain text before it, the 7 chars after it are the color, and the highlight text
        // starts 9 chars after it, past "<#RRGGBB>". E.g. "ab<#FF0000>cd</>ef" gives segments
        // "ab<#FF0000>cd" and "ef", index 2, s0 "ab", s2 "#FF0000", s1 "cd".
        String[] list = src.split("</>");
        for (String ss : list ) {
            int index = ss.indexOf("<");
            if (index > 0) {
                // index + 9 < length requires at least one char of highlight text; a shorter
                // segment adds nothing to the result.
                if (index + 9 < ss.length()) {
                    String s0 = ss.substring(0, index);//文案
                    String s1 = ss.substring(index + 9, ss.length());//高亮文案
                    String s2 = ss.substring(index + 1, index + 8);//颜色

                    if ((!TextUtils.isEmpty(s0))&&(!TextUtils.isEmpty(s1))&&(!TextUtils.isEmpty(s2))){
                        colors.add(s2);
                        targetString.append(s0);
                        // starts and ends are offsets into the plain text being built, taken
                        // around the appended highlight; in the example they are 2 and 4, and "ef"
                        // then completes the text "abcdef".
                        starts.add(targetString.length());
                        targetString.append(s1);
                        ends.add(targetString.length());
                    }
                }
            } else {
                targetString.append(ss);
            }
        }
        // Null is returned when nothing is left to show, just as for an empty or null src.
        if ((TextUtils.isEmpty(targetString))||(colors.size()!=starts.size())||(colors.size()!=ends.size())) return null;
        SpannableString msp = new SpannableString(targetString);
        for (int i = 0;i<colors.size();i++){
            // Color.parseColor throws IllegalArgumentException for a color string it cannot read;
            // INCLUSIVE_EXCLUSIVE lets text later inserted at a span's start take its color.
            msp.setSpan(new ForegroundColorSpan(Color.parseColor(colors.get(i))), starts.get(i), ends.get(i), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return msp;
    }
    /**
     * 计算字数的展示文字
     *
     * @param words
     * @return
     */
    public static String caculateWords(int words) {
        // "####.0" prints exactly one decimal; e.g. 12345 gives 12.345 and "12.3千字", 150000 gives
        // "15.0万字", and counts below 10000 are shown raw.
        DecimalFormat df = new DecimalFormat("####.0");

        if (words < 10000) {
            return words + "字";
        } else if (words >= 10000 && words < 100000) {
            return df.format(words / 1000f) + "千字";

        } else {
            return df.format(words / 10000f) + "万字";
        }

    }

    /**
     * 分转元
     */
    public static String fen2YuanGetString(int fen) {
        // Dividing an int by 100 is always exact, so ROUND_DOWN at scale 2 only fixes the scale;
        // e.g. 12345 gives "123.45" and -5 gives "-0.05".
        BigDecimal fenObj = new BigDecimal(String.valueOf(fen));
        return String.format("%.2f", fenObj.divide(new BigDecimal("100")).setScale(2, BigDecimal.ROUND_DOWN).floatValue());
    }


    /**
     * 元转分
     */
    public static int yuan2FenGetString(String yuan) {
        try {
            // intValue drops any fraction of a fen, e.g. "12.345" gives 1234.5 and then 1234; null
            // or unparseable input is caught and gives 0.
            BigDecimal yuanObj = new BigDecimal(yuan);
            return yuanObj.multiply(new BigDecimal(100)).intValue();
        } catch (Exception e) {

        }
        return 0;

    }


    /**
     * 分转元
     */
    public static BigDecimal fen2YuanGetBigDecimal(int fen) {
        BigDecimal fenObj = new BigDecimal(String.valueOf(fen));
        // Same exact division, kept at scale 2, so 100 gives 1.00.
        return fenObj.divide(new BigDecimal("100")).setScale(2, BigDecimal.ROUND_DOWN);
    }

    /**
     * 经纬度保留6位小数
     *
     * @param lat
     * @return
     */
    public static String getLatOrLonRetainSix(String lat) {
        try {
            if (!TextUtils.isEmpty(lat)) {
                // ROUND_DOWN truncates toward zero and setScale pads, so "116.1234567" gives
                // "116.123456" and "1.5" gives "1.500000"; empty or unparseable input comes back
                // unchanged.
                BigDecimal objLat = new BigDecimal(lat);
                BigDecimal objLat2 = objLat.setScale(6, BigDecimal.ROUND_DOWN);
                return objLat2.toString();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return lat;
    }


    /**
     * 队名校验
     *
     * @param team
     * @return
     */
    public static boolean checkTeamName(String team) {
        String reg = "^[\\u4e00-\\u9fa5a-zA-Z-z0-9]{1,10}$";
        Pattern p = Pattern.compile(reg);
        Matcher m = p.matcher(team);
        // matches() requires the whole name to fit the pattern, 1 to 10 chars long.
        return m.matches();
    }

    /**
     * 根据出生日期计算年龄
     */
    public static int getAgeByBirth(Date birthDay) throws ParseException {
        int age = 0;
        Calendar now = Calendar.getInstance();
        now.setTime(new Date());// 当前时间
        if (now.before(birthDay)) {// 如果出生日期大于当前时间,则抛出异常
            throw new IllegalArgumentException("The birthDay is before Now.It's unbelievable!");
        } else {
            int yearNow = now.get(Calendar.YEAR);
            int monthNow = now.get(Calendar.MONTH);
            int dayOfMonthNow = now.get(Calendar.DAY_OF_MONTH);
            // Today's fields are read first because the same Calendar is then pointed at the birth
            // date.
            now.setTime(birthDay);
            int yearBirth = now.get(Calendar.YEAR);
            int monthBirth = now.get(Calendar.MONTH);
            int dayOfMonthBirth = now.get(Calendar.DAY_OF_MONTH);
            // Starts from the year difference and subtracts one while this year's birthday is
            // still ahead, meaning an earlier month or the same month with an earlier day; e.g.
            // born on the 15th of the current month and checked on the 10th, the difference drops
            // by one.
            age = yearNow - yearBirth;
            if (monthNow <= monthBirth) {
                if (monthNow == monthBirth) { // 如果月份相同讨论天数
                    if (dayOfMonthNow < dayOfMonthBirth) {
                        age--;
                    }
                } else {
                    age--;
                }
            }
        }
        return age;
    }

    public static int getAgeByBirth(long birth) throws ParseException {
        // birth is read as epoch milliseconds.
        return getAgeByBirth(new Date(birth));
    }


    /**
     * 获取系统时间的格式化时间
     *
     * @return yyyy-MM-dd HH:mm:ss 的格式时间
     */
    public static String getLocalFormatData() {
        // A new SimpleDateFormat per call means no instance is shared between threads; time zone
        // and locale are the device defaults.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date();
        String str = formatter.format(curDate);
        return str;
    }


    /**
     * long时间转 yyyy-MM-dd的格式
     *
     * @param timeMills
     */
    public static String getDateString(long timeMills) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // format(Object) takes the long as a Number of epoch milliseconds and renders it in the
        // default time zone.
        return format.format(timeMills);
    }

    /**
     * long时间转 yyyyMMdd的格式
     *
     * @param timeMills
     */
    public static String getCompactDateString(long timeMills) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        return format.format(timeMills);
    }


    public static String parseUrlKey(String url, String key) {
        if (!url.contains(key + "=")) {
            return "";
        }
        String content = "";
        // Takes the first '&' part containing key= that has text after '='; only the text up to a
        // second '=' is kept. E.g. "x?id=5&n=2" with key "id" gives the part "x?id=5" and the
        // value "5"; no match leaves "".
        String[] value = url.split("&");

        if (value.length > 0) {
            for (int i = 0; i < value.length; i++) {
                if (value[i].contains(key + "=")) {
                    String[] temp = value[i].split("=");
                    if (temp.length > 1) {
                        content = temp[1];
                        break;
                    }
                }
            }
        }
        return content;
    }


    /**
     * 大浮点数的相加
     */

    public static String addBigDecimal(double a, double b) {
        // new BigDecimal(double) takes each double's exact binary value; the exact sum is then
        // rounded back to a double.
        BigDecimal abDecimal = new BigDecimal(a);
        BigDecimal cdDecimal = new BigDecimal(b);
        return String.valueOf(abDecimal.add(cdDecimal).doubleValue());
    }


    /**
     * 体重和身高转bmi
     *
     * @param weight 体重
     * @param height 身高
     * @return
     */
    public static String computeBmi(String weight, String height) {
        // Empty input gives ""; non-numeric input throws NumberFormatException out of the method.
        if (TextUtils.isEmpty(weight) || TextUtils.isEmpty(height)) return "";
        BigDecimal weightDecimal = new BigDecimal(weight);
        BigDecimal H = new BigDecimal(height);
        // BMI is weight divided by height squared, rounded half up to one decimal; e.g. "70" and
        // "1.75" give 70 / 3.0625 = 22.857, returned as "22.9". A height of 0 gives "" instead of
        // a division error.
        BigDecimal heightM = H.multiply(H);
        double h = heightM.doubleValue();
        if (h > 0) {
            return String.valueOf(weightDecimal.divide(heightM, 1, BigDecimal.ROUND_HALF_UP).doubleValue());
        } else {
            return "";
        }

    }


    /**
     * 根据类型把字符串转 List
     *
     * @param json 字符串
     * @param t    类型
     * @param <T>  类型
     * @return json转换后的列表
     */
    public static <T> List<T> stringToList(String json, Class t) {
        // Null or "" yields a new empty list, never null.
        if (StringUtils.isEmpty(json)) {
            return new ArrayList();
        }

        Gson gson = new Gson();
        // The target type handed to Gson is built with List as the raw type and t as its single
        // type argument.
        Type type = new ParameterizedTypeImpl(List.class, new Type[]{t});
        return gson.fromJson(json, type);
    }

    /**
     * 根据类型把json字符串转对象
     *
     * @param json json字符串
     * @param t    类型
     * @param <T>  类型
     * @return json转换后的对象
     */
    public static <T> T stringToObject(String json, Class<T> t) {
        Gson gson = new Gson();
        // Gson returns null for a null json string.
        return gson.fromJson(json, t);
    }


    /**
     * 对象转 json 字符串
     *
     * @return json转换后的字符串
     */
    public static String objectToJsonString(Object obj) {
        Gson gson = new Gson();
        return gson.toJson(obj);
    }

    /**
     * 保留小数点几位
     *
     * @param a     被除数
     * @param b     除数
     * @param scale 保留几位小数
     * @param model 模式 BigDecimal.ROUND_HALF_UP
     * @return 结果
     */

    public static String bigDecimalDivide(String a, String b, int scale, int model) {
        if (TextUtils.isEmpty(a) || TextUtils.isEmpty(b)) return "";

        // divide rounds at the given scale with the given mode, e.g. "10", "3", 2, ROUND_HALF_UP
        // gives 3.33; a divisor of "0" throws ArithmeticException.
        return String.valueOf((new BigDecimal(a).divide(new BigDecimal(b), scale, model)).doubleValue());
    }

}
