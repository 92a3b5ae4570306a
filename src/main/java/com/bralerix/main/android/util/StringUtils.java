/*
 * String helpers for UI text and input checks. They cover regex and charset tests for digits,
 * letters and Chinese or CJK text, byte-length limits and padding, and display formatting of
 * durations, thousands, counts in units of 10000, two-digit numbers and masked accounts. Other
 * methods colour parts of a TextView with ForegroundColorSpan. The three static patterns are
 * compiled once and shared by the highlight methods, and the class keeps no other state. The
 * one-line aliases at the end forward to the descriptive methods.
 */
package com.bralerix.main.android.util;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.bralerix.main.android.R;
import com.bralerix.main.android.config.AppConstants;
import com.bralerix.main.android.main.PiaoApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    /**
     * 从头到尾匹配str中的数字
     * @param str
     * @return true代表有数字
     */
    public static boolean hasDigit(String str) {
        String content = str;
        // matches() must consume the whole input, so the .* on each side let a digit sit anywhere:
        // "ab3c" is true, "abc" false.
        String pattern = ".*\\d+.*";
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(content);
        boolean isNum = m.matches();
        return isNum;
    }

    /**
     * 查找str中的字母A~Z和a~z
     * @param str
     * @return true代表有字母A~Z和a~z
     */
    public static boolean containsLetter(String str) {
        // find() needs one match anywhere. (?i) without UNICODE_CASE folds only ASCII, so only A–Z
        // and a–z count: "中a" is true, "中1" false.
        String regex = "(?i)[a-z]";
        return Pattern.compile(regex).matcher(str).find();
    }

    /**
     * 判断中文
     * @param str
     * @return
     */
    public static boolean containsChinese(String str) {
        // Treats a char as Chinese when GBK encodes it to exactly two bytes, with
        // a lead byte in 0x81–0xFE and a trail byte in 0x40–0xFE.
        char[] chars = str.toCharArray();
        boolean isGB2312 = false;
        for (int i = 0; i < chars.length; i++) {
            byte[] bytes = ("" + chars[i]).getBytes(Charset.forName("GBK"));
            // ASCII characters encode to a single GBK byte, so only two-byte encodings reach the
            // range test.
            if (bytes.length == 2) {
                int[] ints = new int[2];
                ints[0] = bytes[0] & 0xff;
                ints[1] = bytes[1] & 0xff;
                if (ints[0] >= 0x81 && ints[0] <= 0xFE && ints[1] >= 0x40
                        && ints[1] <= 0xFE) {
                    isGB2312 = true;
                    break;
                }
            }
        }
        return isGB2312;
    }

    /**
     * 判断是否包含中日韩字符
     * @param str
     * @return
     */
    public static boolean containsCjk(String str) {
        char[] chars = str.toCharArray();
        boolean isCjk = false;
        for (int i = 0; i < chars.length; i++) {
            if (isCjkChar(chars[i])) {
                isCjk = true;
                break;
            }
        }
        return isCjk;
    }

    private static boolean isCjkChar(char input) {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(input);
        // Besides ideographs this accepts CJK punctuation, general punctuation and full-width
        // forms, so a curly quote (U+201C) or a full-width 'Ａ' also counts as CJK.
        if (block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B
                || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                || block == Character.UnicodeBlock.GENERAL_PUNCTUATION) {
            return true;
        }
        return false;
    }

    /**
     * 输入时长，格式化音频播放时长格式
     * @param second
     * @return
     */
    public static String formatDuration(Integer second) {
        String time;
        // Only the seconds are padded and the minutes part is fixed at 00: 7 gives "00:07", 42
        // gives "00:42". A null argument throws on unboxing.
        if (second < 10) {
            time = "00:0" + second;
        } else {
            time = "00:" + second;
        }
        return time;
    }

    /**
     * 提取文本中带"#"号的文字
     * @param content
     * @return
     */
    public static LinkedHashSet<String> extractTopics(String content) {
        LinkedHashSet<String> topicHashSet = new LinkedHashSet<>();   // 去重对象
        // The .+ is greedy and does not cross line breaks, so "#a# and #b#" yields the single
        // topic "#a# and #b#", while "#a#\n#b#" yields "#a#" and "#b#". The LinkedHashSet drops
        // repeats and keeps first-seen order.
        Pattern p = Pattern.compile("(#.+#)");  // 正则表达式
        Matcher m = p.matcher(content);
        while (m.find()) {    //  find()方法通过循环逐个找出匹配的文字
            topicHashSet.add(m.group());
        }
        return topicHashSet;
    }

    /**
     * 文件名用分隔符拼接
     * @param fileNames
     * @return
     */
    public static String joinWithSeparator(List<String> fileNames) {
        String result = "";
        for (int i = 0; i < fileNames.size(); i++) {
            // The separator follows every item except the last: ["a","b"] gives "a---1piao" + "b".
            // An empty list gives "" and a single item comes back unchanged.
            if (i != fileNames.size() - 1) {
                result += fileNames.get(i) + "---1piao";
            } else {
                result += fileNames.get(i);
            }
        }
        return result;
    }

    /**
     * 格式化带逗号分隔的数字
     * @param volume
     * @return
     */
    public static String formatThousands(int volume) {
        // Groups digits in threes: 1234567 gives "1,234,567" and -4500 gives "-4,500". The
        // grouping mark comes from the default locale.
        DecimalFormat df = new DecimalFormat("#,###,###");  //format 返回的是字符串
        return df.format(volume);
    }

    /**
     * 全角转半角
     * @param input
     * @return
     */
    public static String toHalfWidth(String input) {
        char c[] = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == '\u3000') {
                c[i] = ' ';
            } else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
                // Full-width forms U+FF01–U+FF5E sit 65248 (0xFEE0) above ASCII U+0021–U+007E, so
                // 'Ａ' (U+FF21) becomes 'A' (U+0041). Characters outside that range and U+3000 are
                // left as they are.
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }


    /**
     * 全局静态正则表达式
     */
    private static Pattern prefixPattern = Pattern.compile("(.*?):");
    /**
     * Matches one digit at a time, so each digit gets its own span.
     */
    private static Pattern digitPattern = Pattern.compile("[0-9]");
    /**
     * The lazy group has nothing after it and always matches empty, so a match is just the first
     * colon and group 1 is empty.
     */
    private static Pattern suffixPattern = Pattern.compile(":(.*?)");

    /**
     * 高亮显示冒号前辍
     * @param messageView
     * @param text
     */
    public static void highlightPrefix(TextView messageView, String text) {
        // prefixPattern's lazy group stops at the nearest colon, so each match runs from the end
        // of the previous match through the next colon.
        Matcher matcher = prefixPattern.matcher(text);
        boolean found = matcher.find();
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(text);
        // The first match uses group 0, which includes the colon. Later matches use group 1,
        // which excludes the colon, so their span is widened one char each side:
        // "A:B:" colours "A:" then ":B:".
        int groupIndex = 0;
        while (found) {
            // The colour is read from the application context's resources for each match. A fresh
            // span is needed each time because passing the same span object to setSpan again moves
            // it instead of adding a second one.
            ForegroundColorSpan span = new ForegroundColorSpan(PiaoApplication.getContext().getResources().getColor(R.color.red_icon));
            int start = matcher.start(Math.min(groupIndex, 1));
            int end = matcher.end(Math.min(groupIndex, 1));
            if (groupIndex > 0) {
                start = start - 1;
                end = end + 1;
            }
            spanBuilder.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            found = matcher.find();
            groupIndex++;
        }
        // With no colon in the text, it is still set, only without colour.
        messageView.setText(spanBuilder);
    }

    /**
     * 将inputStream转换为String
     * @param inputStream
     * @return
     */
    public static String readStreamAsString(InputStream inputStream) {
        String content = null;
        try {
            // Reads everything in 1024-byte chunks and closes the stream.
            int BUFFER_SIZE = 1024;
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            byte[] data = new byte[BUFFER_SIZE];
            int count = -1;
            while ((count = inputStream.read(data)) != -1) {
                outStream.write(data, 0, count);
            }
            inputStream.close();
            // This first decode uses the platform default charset only to look for a gb2312
            // declaration. The same bytes are then decoded again as gb2312 if the declaration is
            // present, or as UTF-8 otherwise.
            content = new String(outStream.toByteArray());

            if (content.contains("charset=gb2312")) {
                content = new String(outStream.toByteArray(), "gb2312");
            } else {
                content = new String(outStream.toByteArray(), "utf-8");
            }
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
            // A read failure returns null rather than partial text, and the finally block still
            // closes the stream.
            content = null;
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return content;
    }

    /**
     * 是否大于EditText的长度了
     * @param editText
     * @return
     */
    public static boolean isEditTextTooLong(EditText editText, int count) {
        // Counts bytes in the default charset, not characters. On Android that is UTF-8, so "中文"
        // is 6 bytes and exceeds a count of 5.
        return editText.getText().toString().getBytes().length > count;
    }

    public static boolean isStringTooLong(String text, int count) {
        // A null string is never too long.
        return text != null && text.getBytes().length > count;
    }

    /**
     * 判断字符串是否在区间内
     * @param text
     * @param fromCount
     * @param toCount
     * @return
     */
    public static boolean isByteLengthInRange(String text, int fromCount, int toCount) {
        byte[] bytes = text.getBytes();
        // Both bounds are inclusive: with a range of 2–4, a 4-byte string passes and a 5-byte one
        // does not.
        return bytes.length >= fromCount && bytes.length <= toCount;
    }

    /**
     * 判断字符串是否小于最小值
     * @param text
     * @param minCount
     * @return
     */
    public static boolean isByteLengthBelow(String text, int minCount) {
        byte[] bytes = text.getBytes();
        return bytes.length < minCount;
    }

    /**
     * 用空格补充字符串，length为byte值
     * @param text
     * @param length
     * @return
     */
    public static String padToByteLength(String text, int length) {
        byte[] bytes = text.getBytes();
        if (bytes.length < length) {
            // Integer division rounds the gap down and the +1 adds a space, so a short text always
            // gets at least one space. Text already at or over the length is returned unchanged.
            int spaceCount = ((length - bytes.length) / AppConstants.SPACE_BYTES) + 1;
            for (int i = 0; i < spaceCount; i++) {
                text += " ";
            }
        }
        return text;
    }

    public static final int DEFAULT_PADDING = 4;

    public static String getFileNameWithoutExtension(String filePath) {
        String fileName = null;
        // "/music/song.mp3" gives "song". A path without a slash or without a dot gives null.
        int start = filePath.lastIndexOf("/");
        int end = filePath.lastIndexOf(".");
        if (start != -1 && end != -1) {
            fileName = filePath.substring(start + 1, end);
        }
        return fileName;
    }

    /**
     * 将中间部分变成四个星号
     * @param str
     * @return
     */
    public static String maskMiddle(String str) {
        String result = "";
        if (TextUtils.isEmpty(str)) {
            result = "";
        } else {
            // Replaces the four characters around the midpoint. "13812345678" has 11 characters
            // and midpoint 5, so it keeps indexes 0–2 and 7–10 and gives "138****5678". A
            // 4-character string becomes "****". Shorter strings make halfStart negative and
            // substring throws.
            int halfStart = (str.length() / 2) - 2;
            int halfEnd = (str.length() / 2) + 2;
            result = str.substring(0, halfStart) + "****" + str.substring(halfEnd, str.length());
        }
        return result;
    }

    /**
     * 整数少于10拼接字符零
     * @param number
     * @return
     */
    public static String toTwoDigits(int number) {
        String result;
        // 5 gives "05" and 10 gives "10".
        if (number > 9) {
            result = "" + number;
        } else {
            result = "0" + number;
        }
        return result;
    }

    /**
     * 判断字符串非空
     * @param str
     * @return
     */
    public static boolean isNotEmpty(String str) {
        return str != null && !"".equals(str);
    }

    /**
     * 高亮显示冒号前辍，并且自定义颜色
     * @param messageView
     * @param text
     */
    public static void highlightPrefixWithColor(TextView messageView, int color, String text) {
        // Uses the same span steps as highlightPrefix with a caller-given colour. If an
        // ArrayIndexOutOfBoundsException is thrown it is printed and the view keeps its previous
        // text.
        try {
            Matcher matcher = prefixPattern.matcher(text);
            boolean found = matcher.find();
            SpannableStringBuilder spanBuilder = new SpannableStringBuilder(text);
            int groupIndex = 0;
            while (found) {
                ForegroundColorSpan span = new ForegroundColorSpan(color);
                int start = matcher.start(Math.min(groupIndex, 1));
                int end = matcher.end(Math.min(groupIndex, 1));
                if (groupIndex > 0) {
                    start = start - 1;
                    end = end + 1;
                }
                spanBuilder.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                found = matcher.find();
                groupIndex++;
            }
            messageView.setText(spanBuilder);
        } catch (ArrayIndexOutOfBoundsException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 高亮显示冒号后辍，并且自定义颜色
     * @param messageView
     * @param text
     */
    public static void highlightSuffixWithColor(TextView messageView, int color, String text) {
        Matcher matcher = suffixPattern.matcher(text);
        if (matcher.find()) {
            SpannableStringBuilder spanBuilder = new SpannableStringBuilder(text);
            // start is the index of the first colon, and the colour runs from the character after
            // it to the end: "Tip:hello" colours "hello". Text without a colon is set plain.
            int start = matcher.start(0);
            int end = text.length();
            spanBuilder.setSpan(new ForegroundColorSpan(color), start + 1, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            messageView.setText(spanBuilder);
        } else {
            messageView.setText(text);
        }
    }

    /**
     * 高亮显示数字，并且自定义颜色
     * @param messageView
     * @param text
     */
    public static void highlightDigitsWithColor(TextView messageView, int color, String text) {
        // A null view or empty text leaves the view untouched. Each digit gets its own span, so
        // "a12b" colours '1' and '2' separately.
        if (messageView != null && !TextUtils.isEmpty(text)) {
            Matcher matcher = digitPattern.matcher(text);
            boolean found = matcher.find();
            SpannableStringBuilder spanBuilder = new SpannableStringBuilder(text);
            while (found) {
                int start = matcher.start(0);
                int end = matcher.end(0);
                spanBuilder.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                found = matcher.find();
            }
            messageView.setText(spanBuilder);
        }
    }

    /**
     * 获取随机字母和数字混合字符串
     * @param length
     * @return
     */
    public static String randomAlphanumeric(int length) {
        Random random = new Random();
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < length; i++) {
            // Each of the 62 characters is picked uniformly by nextInt. A length of 0 or less
            // gives "".
            final String CHAR_LIST = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
            buffer.append(CHAR_LIST.charAt(random.nextInt(CHAR_LIST.length())));
        }
        return buffer.toString();
    }

    /**
     * 判断电话合法性
     * @param phoneNumber
     * @return
     */
    public static boolean isValidPhoneNumber(String phoneNumber) {
        // Whole-string match: 11 digits, '1' then a digit from [34578] then 9 digits, or "999"
        // followed by 8 digits.
        String pattern = "(^(1[34578])\\d{9}$)|(^(999)\\d{8}$)";
        // This pattern is compiled on every call, unlike the shared static patterns. With ^ and $
        // in both branches, find() succeeds only when the whole string matches.
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(phoneNumber);
        return m.find();
    }

    /**
     * 完整的数字转为万为单位的数字
     * @param number
     * @return
     */
    public static String formatCountWithWan(int number) {
        String result;
        if (number < 10000) {
            result = String.valueOf(number);
        } else {
            // Scales to units of 10000 with one decimal: 12345 gives "1.2" and 10000 gives "1.0".
            // Anything below 10000, including negatives, comes back as plain digits.
            result = new DecimalFormat("#.0").format(number / 10000.0);
        }
        return result;
    }

    // The methods above under the names their callers use.
    public static boolean isPhoneNumber(String phoneNumber) { return isValidPhoneNumber(phoneNumber); }
    public static boolean checkEditOverLimit(EditText editText, int count) { return isEditTextTooLong(editText, count); }
    public static String createChoiceString(List<String> fileNames) { return joinWithSeparator(fileNames); }
    public static String getFileName(String filePath) { return getFileNameWithoutExtension(filePath); }
    public static String getMinSecond(int second) { return formatDuration(second); }
    public static String getSecretAccount(String str) { return maskMiddle(str); }
    public static LinkedHashSet<String> getTagSet(String content) { return extractTopics(content); }
    public static boolean hasAlphaBet(String str) { return containsLetter(str); }
    public static boolean hasNumeric(String str) { return hasDigit(str); }
    public static boolean isChinese(String str) { return containsChinese(str); }
}
