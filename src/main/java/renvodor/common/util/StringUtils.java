/*
 * Static string helpers: byte-width counting in which anything outside printable ASCII weighs two,
 * padding, trimming, character replacement and filtering, word access by delimiter, file name and
 * extension parsing, amount formatting including a Chinese capital-figure writer, joining and
 * placeholder replacement, code incrementing and random temporary table names. The word helpers
 * sit under much of the rest: getNWord, getNPos and getNEnd re-tokenize with StringTokenizer on
 * each call and feed changeWord and checkExtension, and through checkExtension the file-name
 * methods, so a change to word splitting moves all of them. The only shared state is the
 * base36Digit table read by StrToBase36.
 */
package renvodor.common.util;

import java.math.BigDecimal;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.UUID;

public class StringUtils {


    /**
     * 用途: 一个中文算两个字节, 从startIns开始截取len个字节
     * 返回 String
     */
    public static String subStrC(String str, int startIns, int len) {
        if (str == null || "".equals(str)) {
            return "";
        }
        // Only characters at index startIns or later are weighed; earlier ones are skipped without
        // counting, and a startIns past the end yields "".
        char strs[] = str.toCharArray();
        String restr = "";
        for (int endt = 0, i = 0; i < strs.length; i++) {
            int asc_ch = strs[i];
            if (startIns <= i) {
                endt += countByte(asc_ch);
                // A character that would cross len is not kept, so the result is at most len
                // bytes. "ab中文", 0, 3 gives "ab". startIns is a char index, not a byte offset.
                if (endt > len) {
                    break;
                }
                restr = restr + strs[i];
                // Stops as soon as the count reaches len exactly: "ab中文", 0, 4 takes a (1), b (2),
                // 中 (4) and gives "ab中".
                if (endt >= len) {
                    break;
                }
            }
        }

        return restr;
    }

    /**
     * 用途: 一个中文算两个字节
     * 返回 int
     *
     * @param lenStr
     */
    public static int getLen(String lenStr) {
        // Sums countByte over each char, so "a中" weighs 1 + 2 = 3 and null or "" weighs 0. subStrC
        // uses the same weights, so the two agree on what len bytes means.
        int len = 0;
        if (lenStr == null || "".equals(lenStr)) {
            return len;
        }
        char strs[] = lenStr.toCharArray();
        for (int i = 0; i < lenStr.length(); i++) {
            int asc_ch = strs[i];
            len += countByte(asc_ch);
        }
        return len;

    }

    /**
     * Weighs one UTF-16 code unit for getLen and subStrC, so a character outside the Basic
     * Multilingual Plane, stored as two surrogate units, weighs four.
     */
    public static int countByte(int asc_ch) {
        // Printable ASCII 32 to 126, space included, counts as one byte. Control characters and
        // every other character count as two.
        if (asc_ch >= 48 && asc_ch <= 57) {
            //数字
            return 1;
        } else if (((asc_ch >= 32) && (asc_ch <= 47))
                || ((asc_ch >= 58) && (asc_ch <= 64))
                || ((asc_ch >= 91) && (asc_ch <= 96))
                || (asc_ch >= 123) && (asc_ch <= 126)) {
            // 英文符号
            return 1;

        } else if (((asc_ch >= 65) && (asc_ch <= 90))
                || ((asc_ch >= 97) && (asc_ch <= 122))) {
            //大写或小写
            return 1;
        } else {
            return 2;
        }

    }

    /**
     * Repeats CH length times by concatenation: charStr('-', 3) is "---", and a zero or negative
     * length gives "".
     */
    public static String charStr(char CH, int length) {
        String result = "";

        if (length > 0) {
            for (int i = 0; i < length; i++) {
                result = result + CH;
            }

        }

        return result;

    }

    /**
     * Same repetition for a whole string: strStr("ab", 2) is "abab"; a zero or negative length, or
     * an empty str, gives "".
     */
    public static String strStr(String str, int length) {
        String result = "";

        if (length > 0) {
            for (int i = 0; i < length; i++) {
                result = result + str;
            }
        }

        return result;

    }

    /**
     * Gives the same result as charStr(' ', length), "" for a length of zero or below.
     */
    public static String spaceStr(int length) {
        String result = "";

        if (length > 0) {
            for (int i = 0; i < length; i++) {
                result = result + ' ';
            }

        }

        return result;

    }

    /**
     * A one-char String hashes to that char's code, so this sums the char codes: "AB" gives 65 +
     * 66 = 131 and "" gives 0. The int sum wraps on overflow for very long input.
     */
    public static int ascSum(String str) {
        int result = 0;

        int strLength = str.length();

        if (strLength > 0) {
            for (int i = 0; i < strLength; i++) {
                result += str.substring(i, i + 1).hashCode();
            }

        }

        return result;

    }

    /**
     * Never pads: a length beyond the string returns the whole string, and zero or a negative
     * length gives "". "hello", 3 gives "hel".
     */
    public static String getLeftStr(String str, int length) {
        String result = "";

        int strLength = str.length();

        if (length > 0) {
            if (strLength >= length) {
                result = str.substring(0, length);
            } else {
                result = str.substring(0, strLength);
            }

        }

        return result;
    }

    /**
     * Mirror of getLeftStr taking from the end: "hello", 3 gives "llo" and "hi", 5 gives "hi".
     */
    public static String getRightStr(String str, int length) {
        String result = "";

        int strLength = str.length();

        if (length > 0) {
            if (strLength >= length) {
                result = str.substring(strLength - length, strLength);
            } else {
                result = str.substring(0, strLength);
            }

        }

        return result;

    }

    /**
     * Right-pads with ch up to length chars; a string already that long or longer comes back as
     * is, never cut, so padCh("abc", 2, '*') is "abc".
     */
    public static String padCh(String str, int length, char ch) {
        String result = str;
        int needLength = length - str.length();

        if (needLength > 0) {

            for (int i = 0; i < needLength; i++) {
                result = result + ch;
            }
        }

        return result;

    }

    /**
     * Space-padding form of padCh: pad("ab", 4) is "ab" followed by two spaces.
     */
    public static String pad(String str, int length) {
        return padCh(str, length, ' ');

    }

    /**
     * Prepends ch one at a time until the length is reached: leftPadCh("7", 3, '0') gives "007";
     * longer input is returned unchanged.
     */
    public static String leftPadCh(String str, int length, char ch) {
        String result = str;
        int needLength = length - str.length();

        if (needLength > 0) {
            for (int i = 0; i < needLength; i++) {
                result = ch + result;
            }
        }

        return result;

    }

    public static String leftPad(String str, int length) {
        return leftPadCh(str, length, ' ');

    }

    /**
     * rNeedLength, half the shortfall rounded down, goes on the left and lNeedLength, the rest, on
     * the right: "ab", 7, '_' puts 2 on the left and 3 on the right, giving "__ab___".
     */
    public static String centerPadCh(String str, int length, char ch) {
        String result = str;
        int rNeedLength = (length - str.length()) / 2;

        // Java division truncates toward zero, so a string one char too long gives rNeedLength 0
        // and a negative lNeedLength, and both loops add nothing; a larger overshoot fails this
        // test. Either way the input comes back unchanged.
        if (rNeedLength >= 0) {
            int lNeedLength = length - rNeedLength - str.length();

            for (int i = 0; i < rNeedLength; i++) {
                result = ch + result;
            }

            for (int j = 0; j < lNeedLength; j++) {
                result = result + ch;
            }
        }

        return result;

    }

    public static String centerPad(String str, int length) {
        return centerPadCh(str, length, ' ');

    }

    /**
     * Drops leading ' ' chars only, so a leading tab stays; a string of only spaces, or "", gives
     * "".
     */
    public static String trimLeft(String str) {
        String result = "";
        int strLength = str.length();

        if (strLength > 0) {
            for (int i = 0; i < strLength; i++) {
                if (!" ".equals(str.substring(i, i + 1))) {
                    result = str.substring(i, strLength);
                    break;
                }
            }

        }

        return result;

    }

    public static String trimRight(String str) {

        String result = "";
        String leftEmpty = "";
        int strLength = str.length();

        if (strLength > 0) {
            for (int i = 0; i < strLength; i++) {
                if (!" ".equals(str.substring(i, i + 1))) {
                    leftEmpty = str.substring(0, i);
                    // Every char up to U+0020 is stripped from the right end only, as trim() would.
                    // The part before the first non-space character is put back by leftEmpty. An
                    // all-space string yields "".
                    result = str.substring(i).replaceAll("[\\x00-\\x20]+$", "");
                    break;
                }
            }
            // Leading spaces are put back unchanged, so "  a \t" gives "  a" with its two leading
            // spaces.
            result = leftEmpty + result;
        }
        return result;

    }

    /**
     * Each char equal to ch becomes ch1 and every other char is copied: replaceCh("a-b-c", '-',
     * '_') gives "a_b_c".
     */
    public static String replaceCh(String str, char ch, char ch1) {
        String result = "";
        int strLength = str.length();

        if (strLength > 0) {
            for (int i = 0; i < strLength; i++) {
                char c = str.substring(i, i + 1).charAt(0);

                if (c == ch) {
                    result = result + ch1;
                } else {
                    result = result + str.substring(i, i + 1);
                }
            }

        }

        return result;

    }

    /**
     * Removes each occurrence of ch: siftCh("1,000", ',') gives "1000".
     */
    public static String siftCh(String str, char ch) {

        String result = "";
        int strLength = str.length();

        if (strLength > 0) {
            for (int i = 0; i < strLength; i++) {
                char c = str.substring(i, i + 1).charAt(0);

                if (c != ch) {
                    result = result + str.substring(i, i + 1);
                }
            }

        }

        return result;

    }

    /**
     * The 29 punctuation characters tested here are the same set siftInvalidChar drops, so the two
     * lists must change together. Underscore, backtick, backslash and space are not in the set and
     * pass through: replaceInvalidChar("a.b c", '_') gives "a_b c".
     */
    public static String replaceInvalidChar(String str, char ch) {
        String result = "";
        int strLength = str.length();

        if (strLength > 0) {
            for (int i = 0; i < strLength; i++) {
                char c = str.substring(i, i + 1).charAt(0);

                if (((c == '~') || (c == '!') || (c == '@') || (c == '#')
                        || (c == '$') || (c == '%') || (c == '^') || (c == '&')
                        || (c == '*') || (c == '(') || (c == ')') || (c == '-')
                        || (c == '+') || (c == '=') || (c == '|') || (c == '\'')
                        || (c == '?') || (c == '[') || (c == ']') || (c == '{')
                        || (c == '}') || (c == ';') || (c == ':') || (c == ',')
                        || (c == '"') || (c == '<') || (c == '>') || (c == '.') || (c == '/'))) {
                    result = result + ch;
                } else {
                    result = result + str.substring(i, i + 1);
                }
            }

        }

        return result;

    }

    /**
     * Drops rather than replaces the characters in replaceInvalidChar's set: "a.b-c_d" gives
     * "abc_d".
     */
    public static String siftInvalidChar(String str) {
        String result = "";
        int strLength = str.length();

        if (strLength > 0) {
            for (int i = 0; i < strLength; i++) {
                char c = str.substring(i, i + 1).charAt(0);

                if (((c == '~') || (c == '!') || (c == '@') || (c == '#')
                        || (c == '$') || (c == '%') || (c == '^') || (c == '&')
                        || (c == '*') || (c == '(') || (c == ')') || (c == '-')
                        || (c == '+') || (c == '=') || (c == '|') || (c == '\'')
                        || (c == '?') || (c == '[') || (c == ']') || (c == '{')
                        || (c == '}') || (c == ';') || (c == ':') || (c == ',')
                        || (c == '"') || (c == '<') || (c == '>') || (c == '.') || (c == '/'))) {
                    // 无效字元直接略过
                } else {
                    result = result + str.substring(i, i + 1);
                }
            }

        }

        return result;

    }

    /**
     * StringTokenizer treats each char of delim as a separator and skips empty tokens, so "a,,b"
     * with "," gives [a, b] and "a;b,c" with ";," gives three words. Index i always equals the
     * list size, so add(i, ...) appends.
     */
    public static List listWordValue(String str, String delim) {

        List list = new ArrayList();
        StringTokenizer st = new StringTokenizer(str, delim);
        String wordValue = "";
        int i = 0;

        while (st.hasMoreTokens()) {
            wordValue = st.nextToken();
            list.add(i, wordValue);
            i++;
        }

        return list;

    }

    /**
     * The isEmpty branch returns the same 0 that size() would give.
     */
    public static int listCount(List list) {
        int result = 0;

        if (list.isEmpty()) {
            return 0;
        }

        result = list.size();

        return result;

    }

    /**
     * Counts non-overlapping matches of the whole delim string, jumping past each match: "aaaa"
     * with "aa" gives 2, not 3. wordCount instead splits on each delim char separately.
     */
    public static int delimCount(String str, String delim) {
        int result = 0;
        int subLength = 0;
        int strLength = 0;
        int count = 0;

        subLength = delim.length();
        strLength = str.length();

        // compCount is the number of start positions where delim still fits; when delim is longer
        // than str it is zero or less and the count stays 0.
        int compCount = strLength - subLength + 1;

        for (int i = 0; i < compCount; i++) {
            if (str.substring(i, i + subLength).equals(delim)) {
                count++;
                i = i + subLength - 1;
            }
        }

        result = count;

        return result;

    }

    /**
     * Counts non-empty tokens only, so leading, trailing and doubled separators add nothing:
     * "a,,b," with "," gives 2.
     */
    public static int wordCount(String str, String delim) {
        int result = 0;
        StringTokenizer st = new StringTokenizer(str, delim);
        int count = st.countTokens();

        result = count;

        return result;

    }

    /**
     * N is 1-based; N below 1 or above the word count gives "". "a,b,c" with "," and N 2 gives
     * "b".
     */
    public static String getNWord(String str, String delim, int N) {
        String result = "";
        List lst = listWordValue(str, delim);
        int lstCount = listCount(lst);
        if (N > lstCount || N < 1) {
            return "";
        } else {
            result = (String) lst.get(N - 1);
        }

        return result;

    }

    public static String getFirstWord(String str, String delim) {
        String result = "";

        result = getNWord(str, delim, 1);

        return result;

    }

    /**
     * With no words the count is 0, which getNWord rejects, so the result is "".
     */
    public static String getLastWord(String str, String delim) {
        String result = "";
        int count = wordCount(str, delim);

        result = getNWord(str, delim, count);

        return result;

    }

    /**
     * 用途: 返回某字串中第N字开始的位置
     */
    public static int getNPos(String str, String delim, int N) {
        // getNEnd returns the index just past word N, which is also the 1-based position of its
        // last char; subtracting the length and adding one gives the 1-based start. For "ab,cd"
        // and N 2: end 5, length 2, start 4, the position of 'c'. An empty or missing word gives
        // -1.
        int pos = 0;
        int nLength = getNWord(str, delim, N).length();

        if (nLength == 0) {
            return -1;
        }
        pos = getNEnd(str, delim, N);

        return pos - nLength + 1;

    }

    /**
     * 用途:返回某字串中第N字结束的位置
     */
    public static int getNEnd(String str, String delim, int N) {
        // Walks pos forward word by word: for each word 1 to N it moves one char at a time until
        // that word's text starts at pos, then jumps past it. Words hold no delimiter chars, so
        // the first match after the previous word is the word itself. "ab,cd", N 2: "ab" matches
        // at 0, pos 2; ",c" fails, pos 3; "cd" matches, pos 5. N above the word count gives -1,
        // and N of 0 or less gives 0.
        int pos = 0;
        String nStr = "";
        int strLength = str.length();
        int nLength = 0;
        int count = wordCount(str, delim);

        if (N > count) {
            return -1;
        }
        for (int i = 1; i <= N; i++) {
            boolean flg = false;
            nStr = getNWord(str, delim, i);
            nLength = nStr.length();

            while (!flg) {
                if (pos == strLength) {
                    flg = true;
                }
                if (str.substring(pos, pos + nLength).equals(nStr) == true) {
                    pos = pos + nLength;
                    flg = true;
                } else {
                    pos = pos + 1;
                }
            }
        }

        return pos;

    }

    /**
     * 用途:以word取代某字串中的第N字
     */
    public static String changeWord(String str, String delim, int N, String word) {
        String result = "";
        int nPos = getNPos(str, delim, N);
        // An N with no such word leaves str as it was.
        if (nPos == -1) {
            return str;
        }
        int nEnd = getNEnd(str, delim, N);
        if (nEnd == -1) {
            return str;
        }
        // nPos is 1-based, so substring(0, nPos - 1) is the text before the word, and nEnd is an
        // exclusive end: "ab,cd", ",", 2, "X" gives "ab," + "X" + "" = "ab,X". Only this word
        // changes, even if its text occurs elsewhere.
        result = str.substring(0, nPos - 1) + word
                + str.substring(nEnd, str.length());

        return result;

    }

    /**
     * 用途:将字串中所有的subStr替换为word
     */
    public static String replaceWord(String str, String subStr, String word) {
        // Scans left to right and replaces non-overlapping matches; once fewer than subLength
        // chars remain they are copied in one piece. "aaa", "aa", "b" gives "ba".
        String result = "";
        int strLength = str.length();
        int subLength = subStr.length();

        for (int pos = 0; pos < strLength; ) {
            if (pos > strLength - subLength) {
                result = result + str.substring(pos, strLength);
                pos = strLength;
            }

            else if (str.substring(pos, pos + subLength).equals(subStr)) {
                result = result + word;
                pos = pos + subLength;
            }

            else {
                result = result + str.substring(pos, pos + 1);
                pos = pos + 1;
            }
        }

        return result;

    }

    /**
     * 用途:字串颠倒
     *
     * @param str 字串
     * @return String
     */

    public static String turn(String str) {

        String result = "";
        int strLength = str.length();

        if (strLength == 0) {
            return "";
        }
        // Appends chars from the last to the first: "abc" gives "cba".
        for (int i = strLength; i > 0; i--) {
            result = result + str.substring(i - 1, i);
        }

        return result;

    }

    /**
     * 用途:传回扩展名的位置, 无扩展名时传回-1
     *
     * @param fileName 字符串
     * @return
     */
    public static int checkExtension(String fileName) {

        // The value is the 0-based index of the extension's first char, just after the last dot.
        // "a.txt" has two words and word 2, "txt", starts at 1-based 3, so 2 is returned. A name
        // with one or no dot-separated word, such as "README" or ".txt", gives -1.
        int count = wordCount(fileName, ".");

        if (count <= 1) {
            return -1;
        }
        int dotPos = getNPos(fileName, ".", count) - 1;

        return dotPos;
    }

    /**
     * 用途:若无扩展名-加上原扩展名定义 ,若有-则不修改
     *
     * @param fileName 字符串
     * @param ext      字符串
     * @return
     */
    public static String DefaultExtension(String fileName, String ext) {

        String newFileName = "";

        int dotPos = checkExtension(fileName);
        if (dotPos == -1) {
            // ext is given without its dot, which is added here: "readme", "txt" gives
            // "readme.txt", while "a.doc" stays as is.
            newFileName = fileName + "." + ext;
        } else {
            newFileName = fileName;
        }

        return newFileName;
    }

    /**
     * 用途:传回统一修改为某一扩展名
     *
     * @param fileName
     * @param ext
     * @return
     */
    public static String forceExtension(String fileName, String ext) {
        String newFileName = "";

        int dotPos = checkExtension(fileName);
        if (dotPos == -1) {
            newFileName = fileName + "." + ext;
        } else {
            // dotPos is just past the dot, so the dot is kept and only the text after it is
            // swapped: "a.doc", "txt" gives "a.txt".
            newFileName = fileName.substring(0, dotPos) + ext;
        }
        return newFileName;
    }

    /**
     * 用途:传回字符串中的扩展名 (只处理三个字符)
     *
     * @param pathName
     * @return
     */
    public static String justExtension(String pathName) {
        String extension = "";
        int dotPos = checkExtension(pathName);
        if (dotPos == -1) {
            return "";
        } else {
            // At most three chars after the last dot are returned, without the dot: "a.html" gives
            // "htm", "a.js" gives "js", "a.txt" gives "txt".
            if (pathName.length() > dotPos + 3) {
                extension = pathName.substring(dotPos, dotPos + 3);
            } else {
                extension = pathName.substring(dotPos, pathName.length());
            }
        }
        return extension;
    }

    /**
     * 用途: 从一个完整的路径及文件名中返回文件名
     *
     * @param pathName
     * @return
     */
    public static String justFileName(String pathName) {
        String fileName = "";
        if (pathName.trim().equals("")) {
            return "";
        }
        int strLength = pathName.length();

        // A path ending in either separator gives "".
        if (pathName.substring(strLength - 1, strLength).equals("\\")
                || pathName.substring(strLength - 1, strLength).equals("/")) {
            return "";
        }

        int count = wordCount(pathName, "\\");
        int count1 = wordCount(pathName, "/");

        // The path is split on backslash when it has more than one backslash-separated word and at
        // most one slash-separated word; with more than one of each the result is "", and
        // otherwise it is split on slash. "C:\dir\a.txt" gives "a.txt", as do "/usr/a.txt" and
        // plain "a.txt".
        if (count > 1 && count1 <= 1) {
            fileName = getLastWord(pathName, "\\");
        } else if (count > 1 && count1 > 1) {
            return "";
        } else {
            fileName = getLastWord(pathName, "/");
        }

        if ("".equals(fileName)) {
            return "";
        }

        // The dot test runs on the file name, so a dot in a directory name does not count.
        int dotPos = checkExtension(fileName);

        // A last segment without a dot, such as "bin/README", gives "", so this method returns
        // only names that have an extension.
        if (dotPos == -1) {
            return "";
        }

        return fileName;
    }

    /**
     * 用途: 从一个完整的路径及文件名中返回文件名(不包含扩展名)
     *
     * @param pathName
     * @return
     */
    public static String justName(String pathName) {
        String name = "";
        // A path ending in a separator, or a name without a dot, gives "" from justFileName and so
        // here too; checkExtension points one past the last dot, hence its minus one below.
        name = justFileName(pathName);
        if ("".equals(name)) {
            return "";
        }

        // The name is cut at the last dot, so "a.b.txt" gives "a.b".
        name = name.substring(0, checkExtension(name) - 1);

        return name;
    }

    /**
     * 用途: 从一个完整的路径及文件名去处文件名称返回路径
     *
     * @param pathName
     * @return
     */
    public static String justPathName(String pathName) {
        String name = "";
        String fileName = "";
        fileName = justFileName(pathName);
        if (fileName.equals("")) {
            return "";
        }
        // Every occurrence of the file-name text in the path is removed, not only the last, and
        // the trailing separator stays: "C:\dir\a.txt" gives "C:\dir\". A path with no file name,
        // such as "dir/", gives "" above.
        name = replaceWord(pathName, fileName, "");
        return name;
    }

    /**
     * 用途: 数字转小数点2位
     *
     * @param str
     * @return
     */
    public static String StrToCurrstr(String str) {
        String currstr = "";
        str = str.trim();

        if (str.equals("")) {
            return "0.00";
        }

        int pos = checkStr(str, ".");

        if (pos == -1) {
            currstr = str + ".00";

        } else {
            // str.length() - 1 - pos is the count of chars after the first dot; zero or one is
            // padded to two and more are kept without rounding: "12." gives "12.00", "12.5" gives
            // "12.50", "12.345" stays. With no dot "12" gives "12.00", and blank input gives
            // "0.00".
            int dotleng = str.substring(pos, str.length() - 1).length();
            if (dotleng == 0) {
                currstr = str + "00";
            } else if (dotleng == 1) {
                currstr = str + "0";
            } else {
                currstr = str;
            }
        }
        return currstr;
    }

    /******************************************************************
     * 函数: checkStr 输入: str(字串集) , vchar(要搜索的字元) 输出: 字串中第i个字元 说明: 搜寻字串中的一字元
     *******************************************************************/
    public static int checkStr(String str, String vchar) {
        // Compares one-char substrings, so only a single-char vchar can match; a longer or empty
        // vchar, or an empty str, gives -1. The index is 0-based.
        int leng = str.length();
        if (leng <= 0) {
            return -1;
        }

        for (int i = 0; i < leng; i++) {
            if (str.substring(i, i + 1).equals(vchar)) {
                return i;
            }
        }

        return -1;
    }

    /******************************************************************
     * 函数: getStrCount 输入: str(字串集) , subStr(要搜索的字元) 输出: 字串中搜寻字串的个数 说明:
     * 算出搜寻字串的个数
     *******************************************************************/
    public static int getStrCount(String str, String subStr) {
        // Counts single chars equal to subStr, so a subStr of two or more chars, or an empty one,
        // gives 0: "a,b,c" with "," gives 2.
        int count = 0;

        int strLength = str.length();

        if (strLength == 0) {
            return 0;
        }

        for (int i = 0; i < strLength; i++) {
            if (str.substring(i, i + 1).equals(subStr)) {
                count++;
            }
        }

        return count;
    }

    /******************************************************************
     * 函数:getSubStr 输入:str(字串集) , cstr(分隔字元) 输出:si(开始次序),ei(结束次序) 说明:利用分隔字串切割字串
     *******************************************************************/
    public static String getSubStr(String str, String cstr, int si, int ei) {
        // Returns the text between the si-th and ei-th occurrences of the one-char cstr, si of 0
        // meaning the start of str and an ei beyond the count meaning its end. sp becomes the
        // index just after the si-th delimiter and ep the index of the ei-th.
        String restr = "";
        int leng = str.length();
        int count = 0;

        int sp = 0;

        int ep = 0;

        int ff = 0;

        // sp of 1 here is a marker for starting at index 0, which the final step turns into
        // substring(0, ep).
        if (si == 0) {
            sp = 1;
        }

        for (int i = 0; i < leng; i++) {
            if (str.substring(i, i + 1).equals(cstr)) {
                count++;
            }

            if (count == si && count > 0 && sp == 0) {
                sp = i + 1;
            }

            // A delimiter at index 0 with si 1 also sets sp to 1; ff records that case so the last
            // step skips the delimiter instead of reading sp 1 as the start marker. "/app/x.jsp",
            // "/", 1, 2 gives sp 1, ff 1, ep 4 and so "app".
            if (i == 0 && count == 1 && si == 1) {
                ff = 1;
            }

            if (count == ei && count > 0) {
                ep = i;
                break;
            }
        }

        // Fewer than ei delimiters means the slice runs to the end: "/index.html", "/", 1, 2 gives
        // "index.html".
        if (ei > count) {
            ep = leng;
        }

        if (sp == 1 && ff == 0) {
            restr = str.substring(sp - 1, ep);
        } else {
            restr = str.substring(sp, ep);
        }

        return restr;
    }

    /*******************************************************************************
     * 函数 codeISO2GBK 说明 含有0x80~0xFE字元时, 将ISO-8859-1字串转为GBK字串
     */
    public static String codeISO2GBK(String str) {
        // Only a string holding a char in 0x80 to 0xFE is converted; pure ASCII comes back
        // unchanged. Encoding as ISO-8859-1 turns each such char back into one byte, and those
        // bytes are then decoded as GBK. Any exception gives "".
        try {
            boolean isISO = false;
            for (int i = 0; i < str.length(); i++) {
                char c = str.charAt(i);
                if (c < 0xFF) {
                    if (c > 0x7F) {
                        isISO = true;
                        break;
                    }
                }
            }
            if (!isISO) {
                return str;
            }
            byte[] isoBytes = str.getBytes("ISO-8859-1");
            return new String(isoBytes, "GBK");
        } catch (Exception e) {
            return "";
        }
    }

    public static String currToDivCurr(String str) {
        String result = "";
        String rightstr = "";
        String leftstr = "";

        if (str == null || str.trim().equals("")) {
            return "";
        }

        // Only the text before the first "." is grouped; the dot and all after it are kept as they
        // are.
        int k = str.indexOf(".");

        if (k != -1) {
            leftstr = str.substring(0, k);

            rightstr = str.substring(k, str.length());
        } else {
            leftstr = str;

            rightstr = "";
        }

        int j = 0;

        int length = leftstr.length();

        // i counts chars from the right of leftstr and j the commas inserted so far, so i - (j +
        // 1) is the number of digits already passed; every third one a comma goes in, length
        // grows, and the extra i++ steps over the new comma. "1234567" becomes "1234,567" at i 4
        // and "1,234,567" at i 8.
        for (int i = 1; i <= length; i++) {
            if ((i - (j + 1)) % 3 == 0 && i > 1) {
                leftstr = leftstr.substring(0, length - i + 1) + ","
                        + leftstr.substring(length - i + 1, length);

                length++;

                i++;

                j++;
            }

        }

        result = leftstr + rightstr;

        return result;

    }

    public static String divCurrToCurr(String str) {
        String result = "";

        if (str == null || str.trim().equals("")) {
            return "";
        }

        int length = str.length();

        for (int i = 1; i <= length; i++) {

            // After a comma is removed, i-- and length-- look at the same position again, so
            // "1,,2" loses both commas and gives "12".
            if (str.substring(i - 1, i).equals(",")) {
                str = str.substring(0, i - 1) + str.substring(i, length);

                i--;

                length--;
            }

        }

        result = str;

        return result;

    }

    public static String toRMBCaption(double d) {

        String[] cnDigits = new String[] { "零", "壹", "贰", "叁", "肆", "伍",
                "陆", "柒", "捌", "玖" };
        String[] cnUnits = new String[] { "仟", "佰", "拾", "万", "仟", "佰",
                "拾", "亿", "仟", "佰", "拾", "万", "仟", "佰", "拾", "圆", "角",
                "分" };
        String[] cnWords = new String[40];
        String[] cnFiltered = new String[40];
        int i = 0;
        int k = 0;
        int count = 0;
        int[] digits = new int[20];
        // divisor starts at 10^15 fen, so at most 16 digits are read; the first loop lowers it to
        // the highest power of ten not above the amount.
        double divisor = 1000000000000000d;
        StringBuffer stringbuffer = new StringBuffer("");

        if (d != 0) {

            // The amount is worked in fen. Multiplying by 100 makes the last two digits 角 and 分;
            // the product is rounded, so 0.29 gives 29 fen, not 28.999...
            d = Math.round(d * 100);

            for (; divisor >= 1; divisor /= 10) {
                double quotient = d / divisor;
                if (quotient >= 1)
                    break;
            }

            i = 0;

            // Digits are stored most significant first: 1.05 is 105 fen, giving digits [1, 0, 5]
            // and count 3.
            while (divisor >= 1) {
                double digit = d / divisor;
                digits[i] = (int) digit;
                d %= divisor;
                divisor /= 10;
                i++;

            }

            count = i;
            k = count * 2 - 1;
            // Units are paired from the end, so the last digit gets 分, the one before 角, then 圆, 拾
            // and upward. cnWords holds digit, unit pairs: 1.05 gives 壹 圆 零 角 伍 分.
            int unitIdx = 17;
            for (i = count - 1; i >= 0; i--) {
                cnWords[k] = cnUnits[unitIdx];
                k--;
                cnWords[k] = cnDigits[digits[i]];
                k--;
                unitIdx--;

            }

            count *= 2;
            k = 0;
            unitIdx = 0;
            // A 零 before 万, 亿 or 圆 keeps only that unit, since those units must appear; any other
            // 零 is kept and its unit skipped. 1.05 becomes 壹 圆 零 伍 分.
            for (i = 0; i < count; i++) {
                if (cnWords[i].compareTo("零") == 0) {
                    if (cnWords[i + 1] != null) {
                        if (cnWords[i + 1].compareTo("万") == 0
                                || cnWords[i + 1].compareTo("亿") == 0
                                || cnWords[i + 1].compareTo("圆") == 0) {
                            i++;
                            cnFiltered[k] = cnWords[i];
                            k++;
                        } else {
                            cnFiltered[k] = cnWords[i];
                            i++;
                            k++;
                        }
                    }
                } else {
                    cnFiltered[k] = cnWords[i];
                    k++;
                }
            }

            k = 0;
            // Marks with "_" each 零 followed by 万, 亿, 圆 or another 零, so a run of zeros keeps at
            // most its last 零 and none stays in front of those units.
            for (; cnFiltered[k] != null; k++) {
                if (cnFiltered[k].compareTo("零") == 0
                        && cnFiltered[k + 1] != null
                        && (cnFiltered[k + 1].compareTo("万") == 0
                        || cnFiltered[k + 1].compareTo("亿") == 0
                        || cnFiltered[k + 1].compareTo("圆") == 0 || cnFiltered[k + 1]
                        .compareTo("零") == 0)) {
                    cnFiltered[k] = "_";
                }
            }

            // A 零 left at the very end is dropped too; after both marking steps 100 yuan's 壹 佰 零 圆
            // 零 零 becomes 壹 佰 圆, giving 壹佰圆整.
            if (cnFiltered[k - 1].compareTo("零") == 0) {
                cnFiltered[k - 1] = "_";
            }

            k = 0;
            i = 0;
            // Copies the words that are not marked "_" back into cnWords in order.
            for (; cnFiltered[k] != null; k++) {
                if (cnFiltered[k].compareTo("_") != 0) {
                    cnWords[i] = cnFiltered[k];
                    i++;
                }
            }

            count = i;
            for (int j = 0; j < count; j++) {
                stringbuffer.append(cnWords[j]);
                // When the four places between 亿 and 万 are all zero, 万 lands right after 亿;
                // clearing it keeps 亿万 out of the text.
                if (cnWords[j].compareTo("亿") == 0
                        && cnWords[j + 1].compareTo("万") == 0) {
                    cnWords[j + 1] = "";
                }
            }
            // 整 closes each non-zero result, as in 壹圆零伍分整.
            return stringbuffer.append("整").toString();
        } else {
            return "零圆整";
        }

    }

    public static boolean isNumberString(String str) {
        // Blank input fails before parsing; otherwise any exception from MathUtils.strToDou means
        // the string is not taken as a number.
        if (str == null || str.trim().equals("")) {
            return false;
        }
        try {
            MathUtils.strToDou(str);
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    public static boolean isNumberString(String str, int strLength) {
        boolean b1 = isNumberString(str);
        if (b1 == false) {
            return false;
        } else {
            // The length is counted on str untrimmed: ("123", 3) passes and ("0123", 3) fails.
            if (str.length() != strLength) {
                return false;
            } else {
                return true;
            }
        }
    }


    public static String getUrlRootInfo(URL url) {
        if (url == null) {
            return "";
        }
        String urlRootStr = "";
        urlRootStr = urlRootStr + url.getProtocol() + "://"
                + url.getAuthority() + "/";
        String pathStr = url.getPath();
        urlRootStr = urlRootStr + StringUtils.getSubStr(pathStr, "/", 1, 2);

        return urlRootStr;
    }


    public static String getUrlRootInfo(String urlStr) {
        if (urlStr == null) {
            urlStr = "";
        }
        if ("".equals(urlStr)) {
            return "";
        }
        // A malformed URL string makes the URL constructor throw; the trace is printed and ""
        // returned.
        try {
            URL url = new URL(urlStr);

            return getUrlRootInfo(url);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    public static String join(Collection collection, String joinStr) {
        if ((collection == null) || (collection.isEmpty()))
            return "";

        Iterator iter = collection.iterator();
        // The first element seeds the buffer so the separator goes only between elements: [a, b,
        // c] with ", " gives "a, b, c".
        Object first = iter.next();
        StringBuffer buffer = new StringBuffer(first.toString());
        while (iter.hasNext()) {
            Object element = iter.next();

            buffer.append(joinStr).append(element.toString());
        }
        return buffer.toString();
    }


    public static String join(Object[] array, String joinStr) {
        if ((array == null) || (array.length < 1))
            return "";

        // Elements go through String.valueOf and append(Object), so a null element is written as
        // "null".
        StringBuffer buffer = new StringBuffer(String.valueOf(array[0]));
        for (int i = 1; i < array.length; ++i) {
            buffer.append(joinStr).append(array[i]);
        }
        return buffer.toString();
    }


    public static String replace(String template, String placeholder, String replacement) {
        return replace(template, placeholder, replacement, false);
    }


    public static String replace(String template, String placeholder,
                                 String replacement, boolean wholeWords) {
        // Handles the first match, then recurses on the text after it, so each non-overlapping
        // match is visited left to right, one stack frame per match. A null template, or one
        // without the placeholder, is returned as is.
        int loc = template == null ? -1 : template.indexOf(placeholder);
        if (loc < 0) {
            return template;
        }
        // With wholeWords a match is replaced only if it ends the template or the next char cannot
        // be part of a Java identifier; the char before it is not checked. replace("$a+$ab", "$a",
        // "X", true) gives "X+$ab".
        boolean actuallyReplace = !wholeWords ||
                (loc + placeholder.length() == template.length()
                        || !Character.isJavaIdentifierPart(
                        template.charAt(loc + placeholder.length())));
        String actualReplacement = actuallyReplace ? replacement : placeholder;
        return new StringBuffer(template.substring(0, loc))
                .append(actualReplacement)
                .append(replace(template.substring(loc + placeholder.length()),
                        placeholder, replacement, wholeWords))
                .toString();
    }


    public static boolean nullOrBlank(String str) {
        // trim() removes every char up to U+0020, so a string of only tabs or newlines also counts
        // as blank.
        return str == null || str.trim().equals("");
    }


    public static String nextCode(String code, boolean useEng) {
        // Works like an odometer from the last char leftward, stopping at the first place that
        // does not wrap to '0'; index 0 is never changed.
        code = code.toUpperCase();
        char ichr;
        for (
                int iLoop = code.length() - 1;
                iLoop > 0; iLoop--) {
            ichr = code.charAt(iLoop);
            ichr++;
            // With useEng each place runs 0 to 9 then A to Z: the char after '9' is ':' and is
            // moved to 'A', and past 'Z' wraps to '0' with a carry, so "A0Z" gives "A10". Without
            // it any char past '9', letters included, becomes '0' and carries: "X99" gives "X00".
            if (useEng) {
                if (ichr > '9' && ichr < 'A') {
                    ichr = 'A';
                }
                if (ichr > 'Z') {
                    ichr = '0';
                }
            } else {
                if (ichr > '9') {
                    ichr = '0';
                }
            }
            code = code.substring(0, iLoop) + ichr + code.substring(iLoop + 1);
            if (ichr != '0') {
                return code;
            }
        }
        return code;
    }


    public static String getLengthChar(String chr, int len) {
        String chrs = "";
        // Same result as strStr(chr, len); a len of zero or less leaves "".
        for (int i = 0; i < len; i++) {
            chrs += chr;
        }
        return chrs;
    }


    /**
     * 函数：getPower
     * 输入：times(次方数)
     * 输出：16的times次方(BigDecimal类型)
     */
    private static BigDecimal getPower(int times) {
        // BigDecimal keeps the power exact, so no precision is lost even for the highest place of
        // the 36-char UUID text in getTempTableName.
        BigDecimal ret = new BigDecimal(16);
        return ret.pow(times);
    }

    /**
     * 函数：getIntegerByChar
     * 输入：c(字符)
     * 输出：十六进制字符对应的10进制整数，例如对字符‘b’就返回b的值
     */
    private static BigDecimal getIntegerByChar(char c) {
        BigDecimal ret = new BigDecimal(0);
        String base16Digit = "0123456789abcdef";
        // The value is the position in the lowercase hex table; a char outside it, such as an
        // uppercase letter or '-', yields -1.
        ret = new BigDecimal(base16Digit.indexOf(c));
        return ret;
    }


    /**
     * StrToBase36 所用的数字表
     */
    protected static String[] base36Digit = {
            "0", "1", "2", "3", "4",
            "5", "6", "7", "8", "9",
            "a", "b", "c", "d", "e",
            "f", "g", "h", "i", "j",
            "k", "l", "m", "n", "o",
            "p", "q", "r", "s", "t",
            "u", "v", "w", "x", "y",
            "z", "_", "#", "$"
    };

    /**
     * 把一个十进制数字按base36Digit数字表转换为字串
     *
     * @param n
     * @return
     */
    protected static String StrToBase36(BigDecimal n) {
        String result = "";
        // The radix is the table length, 39. Remainders give digits from the least significant up:
        // 40 gives "11", 38 gives "$", 0 gives "0".
        BigDecimal sConst = new BigDecimal(base36Digit.length);
        while (n.compareTo(sConst) >= 0) {
            result = base36Digit[n.remainder(sConst).intValue()] + result;
            n = n.divideToIntegralValue(sConst);
        }
        result = base36Digit[n.intValue()] + result;
        return result;
    }


    /**
     * 创建临时表表名
     */
    public static String getTempTableName(String ffunName) {
        // A ffunName of more than 5 chars is rejected; null passes this check and is appended by
        // concatenation as "null".
        if (ffunName != null && ffunName.length() > 5) {
            throw new RuntimeException("ffunName 参数超过5位长度， 请重新设置！");
        }
        String randID = UUID.randomUUID().toString();
        String tableName = null;

        //先把randID转换为一个BigDecimal类型数字
        BigDecimal value = new BigDecimal(0);
        // Each char of the UUID text, from the last, is weighted by 16 to the power of its
        // distance from the end and multiplied by getIntegerByChar's value.
        for (int i = randID.length() - 1; i >= 0; i--) {
            value = value.add(getIntegerByChar(randID.charAt(i)).multiply(getPower(randID.length() - i - 1)));
        }
        // The name is "T_", the base-39 digits from StrToBase36, then ffunName, so it grows by up
        // to five chars with ffunName.
        tableName = "T_" + StringUtils.StrToBase36(value) + ffunName;

        return tableName;
    }

}
