/*
 * Static helpers that read, check, normalise and print dates and clock times held as strings, plus
 * a few that format the current moment. Loose input such as "20110305", "2011/3/5" or "2011-3-5
 * 8:5" is first brought to the shapes "yyyy-MM-dd" and "HH:mm:ss" by toStandDateStr and
 * toStandTimeStr. The validators build on those, and toStandDateTimeStr joins both halves after
 * checking them. strToCalendar slices that normalised "yyyy-MM-dd HH:mm:ss" text at fixed offsets,
 * and the weekday, difference and add-minutes helpers all work from its Calendar. Bad input is
 * reported by "", false, 0, -1 or null depending on the method, and no state is kept between
 * calls.
 */
package renvodor.common.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Holds only static methods and no fields; the only things calls share are the default time zone
 * and locale read by Calendar and SimpleDateFormat.
 */
public class TimeUtils
{
    /**
     * Today's date in the default time zone as "yyyy-MM-dd"; the overload below takes the pattern
     * from the caller instead.
     */
    public static String getDate()
    {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

        return df.format(new Date());
    }

    //比如 getDate("yyyyMMdd"),将返回20110101这样的数据
    public static String getDate(String format)
    {
        // An invalid pattern makes the SimpleDateFormat constructor throw
        // IllegalArgumentException, and nothing here catches it.
        SimpleDateFormat df = new SimpleDateFormat(format);
        return df.format(new Date());
    }

    public static String getTime()
    {
        SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
        return df.format(new Date());
    }
    public static String getTime(String format)
    {
        SimpleDateFormat df = new SimpleDateFormat(format);
        return df.format(new Date());
    }
    /**
     * Date and time as "yyyy-MM-dd HH:mm:ss", the shape that strToCalendar and the getChDateTime
     * overloads read back.
     */
    public static String getDateTime()
    {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return df.format(new Date());
    }
    public static String getDateTime(String format)
    {
        SimpleDateFormat df = new SimpleDateFormat(format);
        return df.format(new Date());
    }
    /**
     * Returns "yyyy-MM-dd" text, or "" when the shape is not recognised; only the shape is checked
     * here, and whether the month and day exist is left to isValidDate.
     */
    public static String toStandDateStr(String dateStr)
    {
        String formatDateStr = "";
        int strLength = dateStr.length();
        int formatFlag = 0;
        int delimNum = 0;
        // Anything longer than ten characters is refused, so a date with a time part must be split
        // off first, as toStandDateTimeStr does.
        if (strLength<0 || dateStr==null || strLength>10)
            return "";

        // '-' is counted first and '/' only when there is no '-', so a single '-' rejects the
        // string whatever '/' it holds, while two '-' select the dash form.
        delimNum = StringUtils.delimCount(dateStr, "-");
        if (delimNum==0)
        {
            delimNum = StringUtils.delimCount(dateStr, "/");
            if (delimNum==0)
            {
                formatFlag = 1;
            }
            else if (delimNum==2)
            {
                formatFlag = 3;
            }
            else
            {
                return "";
            }
        }
        else if (delimNum==2)
        {
            formatFlag = 2;
        }
        else
        {
            return "";
        }
        // Flag 1 means no separators at all, and the first 8 characters are read as yyyyMMdd;
        // a shorter string is rejected. Flags 2 and 3 mean exactly two '-' or '/' separators.
        if (formatFlag==1)
        {
            if (strLength<8)
                return "";
            // For example "20110305" becomes "2011-03-05".
            formatDateStr = dateStr.subSequence(0, 4)+"-"+dateStr.subSequence(4, 6)+"-"+dateStr.subSequence(6, 8);
        }
        else if (formatFlag==2)
        {
            // The year part is copied unchanged; only month and day go through leftPadCh with
            // width 2 and '0', so "2011-3-5" becomes "2011-03-05".
            formatDateStr = StringUtils.getNWord(dateStr, "-", 1) +"-"+StringUtils.leftPadCh(StringUtils.getNWord(dateStr, "-", 2), 2, '0')+"-"+StringUtils.leftPadCh(StringUtils.getNWord(dateStr, "-", 3), 2, '0');
        }
        else if (formatFlag==3)
        {
            // Same as the dash form, reading the parts between '/'; the output still uses '-'.
            formatDateStr = StringUtils.getNWord(dateStr, "/", 1) +"-"+StringUtils.leftPadCh(StringUtils.getNWord(dateStr, "/", 2), 2, '0')+"-"+StringUtils.leftPadCh(StringUtils.getNWord(dateStr, "/", 3), 2, '0');
        }
        else
        {
            return "";
        }
        return formatDateStr;
    }
    /**
     * Pads a valid time to "HH:mm:ss", filling absent minutes and seconds with "00", or returns ""
     * when isValidTime rejects it.
     */
    public static String toStandTimeStr(String timeStr)
    {
        String formatTimeStr = "";
        // Validation runs first, and isValidTime demands at least two characters, so a lone digit
        // such as "8" never reaches the padding below.
        if (isValidTime(timeStr)!=true)
        {
            return "";
        }
        int delimNum = StringUtils.delimCount(timeStr, ":");
        if (delimNum==0)
        {
            // "08" becomes "08:00:00".
            formatTimeStr = StringUtils.leftPadCh(timeStr,2,'0') + ":00:00";
        }
        else if (delimNum==1)
        {
            // "8:5" has three characters, so it passes validation and becomes "08:05:00".
            formatTimeStr = StringUtils.leftPadCh(StringUtils.getNWord(timeStr, ":", 1),2,'0') + ":" + StringUtils.leftPadCh(StringUtils.getNWord(timeStr, ":", 2),2,'0') + ":00";
        }
        else if (delimNum==2)
        {
            formatTimeStr = StringUtils.leftPadCh(StringUtils.getNWord(timeStr, ":", 1),2,'0') + ":" + StringUtils.leftPadCh(StringUtils.getNWord(timeStr, ":", 2),2,'0') + ":" + StringUtils.leftPadCh(StringUtils.getNWord(timeStr, ":", 3),2,'0');
        }
        else
        {
            formatTimeStr = "";
        }
        return formatTimeStr;
    }
    
    /**
     * Accepts any form toStandDateStr understands, then checks real calendar ranges on the
     * normalised text; the GregorianCalendar is used only for its leap-year test.
     */
    public static boolean isValidDate(String dateStr)
    {
        
        int iYear = 0;
        int iMonth = 0;
        int iDay = 0;
        String standDateStr = "";
        GregorianCalendar g = new GregorianCalendar();
        standDateStr = toStandDateStr(dateStr);
        // Parts too short to fill "yyyy-MM-dd", such as "11-1-1", are rejected.
        if (standDateStr.length()<10)
            return false;
        // Offsets 0-4, 5-7 and 8-10 are the year, month and day fields of "yyyy-MM-dd".
        iYear = MathUtils.strToInt(standDateStr.substring(0,4));
        iMonth = MathUtils.strToInt(standDateStr.substring(5,7));
        iDay = MathUtils.strToInt(standDateStr.substring(8,10));
        // Years before 1899 are refused; the upper bound is the largest four-digit year.
        if (iYear<1899 || iYear>9999)
            return false;
        if (iMonth<1 || iMonth>12)
            return false;
        if (iDay<1)
            return false;
        if ((iMonth==1 || iMonth==3 ||iMonth==5 ||iMonth==7 ||iMonth==8 ||iMonth==10 ||iMonth==12)&&(iDay>31))
            return false;
        if ((iMonth==2 || iMonth==4 ||iMonth==6 ||iMonth==9 ||iMonth==11)&&(iDay>30))
            return false;
        // "2011-02-30" passes the 30-day test above and is stopped here by the 29-day limit.
        if (iMonth==2 && iDay>29)
            return false;
        // Day 29 of February needs a leap year by GregorianCalendar's rule, so "2011-02-29" fails
        // while "2012-02-29" passes.
        if (iMonth==2 && iDay==29 && !g.isLeapYear(iYear))
        {
            return false;
        }
        return true;
    }
    /**
     * Accepts an hour alone, hour:minute, or hour:minute:second, two to eight characters long, and
     * checks each number against its clock range.
     */
    public static boolean isValidTime(String timeStr)
    {
        int strLength = timeStr.length();
        int delimNum = 0;
        int formatFlag = 0;
        int iHour = 0;
        int iMin = 0;
        int iSecond = 0;
        // Eight characters is exactly "HH:mm:ss"; the lower bound of two rules out "8" yet still
        // lets "8:5" through.
        if (strLength<2 || strLength>8)
            return false;
        delimNum = StringUtils.delimCount(timeStr, ":");
        if (delimNum==0)
        {
            formatFlag = 1;
        }
        else if (delimNum==1)
        {
            formatFlag = 2;
        }
        else if (delimNum==2)
        {
            formatFlag = 3;
        }
        else
        {
            return false;
        }
        // Fields that are not read stay 0, which is in range, so "23" is valid as 23:00:00.
        if (formatFlag==1)
        {
            iHour = MathUtils.strToInt(timeStr);
        }
        else if (formatFlag==2)
        {
            iHour = MathUtils.strToInt(StringUtils.getNWord(timeStr, ":", 1));
            iMin = MathUtils.strToInt(StringUtils.getNWord(timeStr, ":", 2));
        }
        else if (formatFlag==3)
        {
            iHour = MathUtils.strToInt(StringUtils.getNWord(timeStr, ":", 1));
            iMin = MathUtils.strToInt(StringUtils.getNWord(timeStr, ":", 2));
            iSecond = MathUtils.strToInt(StringUtils.getNWord(timeStr, ":", 3));
        }
        // For example "24" fails on the hour and "12:60" fails on the minute.
        if (iHour<0 || iHour>23)
        {
            return false;
        }
        if (iMin<0 || iMin>59)
        {
            return false;
        }
        if (iSecond<0 || iSecond>59)
        {
            return false;
        }
        return true;
    }
    /**
     * Splits on one space into date and time, defaults the time to midnight, validates both halves
     * and returns them normalised and joined, or "" on any failure; "2011/3/5 8:5" gives
     * "2011-03-05 08:05:00".
     */
    public static String toStandDateTimeStr(String strDate)
    {
        String dateStr = "";
        String timeStr = "00:00:00";
        // Two or more spaces, such as a double space between the parts, reject the input.
        int spaceNum = StringUtils.delimCount(strDate, " ");
        if (spaceNum==0)
        {
            dateStr = strDate;
        }
        else if (spaceNum==1)
        {
            dateStr = StringUtils.getNWord(strDate, " ", 1);
            timeStr = StringUtils.getNWord(strDate, " ", 2);
            // A single trailing space, as in "2011-03-05 ", leaves an empty time part; it is
            // treated as midnight instead of failing isValidTime's length check.
            if("".equals(timeStr))
                timeStr = "00:00:00";
        }
        else
        {
            return "";
        }
        
        // Both halves are validated before normalising, because toStandDateStr alone does not
        // check calendar ranges.
        if (isValidDate(dateStr)!=true || isValidTime(timeStr)!=true)
        {
            return "";
        }
        
        dateStr = toStandDateStr(dateStr);
        timeStr = toStandTimeStr(timeStr);
        return dateStr + " " + timeStr;
    }
    /**
     * True exactly when toStandDateTimeStr gives a non-empty result, so a bare date with no time
     * counts as valid.
     */
    public static boolean isValidDateTime(String dateTimeStr)
    {
        String standDateTime = toStandDateTimeStr(dateTimeStr);
        if ("".equals(standDateTime))
            return false;
        return true;
    }
    /**
     * Parsing is left to strToCalendar; the Date is the same instant with milliseconds at zero.
     */
    public static Date strToDate(String dateTimeStr)
    {
        Date d;
        Calendar  date = strToCalendar(dateTimeStr);
        d = date.getTime();
        return d;
    }
    /**
     * A null date gives "", and an empty pattern falls back to "yyyy-MM-dd HH:mm:ss".
     */
    public static String dateToFormatStr(Date date,String format)
    {
        String reDateStr = "";
        if (date==null)
            return "";
        if ("".equals(format))
            format = "yyyy-MM-dd HH:mm:ss";
        //自定义格式化	
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        reDateStr = simpleDateFormat.format(date);
        return reDateStr;
    }
    /**
     * Returns null for "" or for text that toStandDateTimeStr rejects; otherwise a Calendar in the
     * default time zone set to the parsed second.
     */
    public static Calendar strToCalendar(String dateTimeStr)
    {
        int iyear,imonth,idate,ihour,iminute,isecond;
        String standDateTime = "";
        if ("".equals(dateTimeStr))
            return null;
        standDateTime = toStandDateTimeStr(dateTimeStr);
        if ("".equals(standDateTime))
            return null;
         // The normalised text has the shape "yyyy-MM-dd HH:mm:ss", nineteen characters, so fixed
         // offsets are enough to slice out each field.
         iyear = MathUtils.strToInt(standDateTime.substring(0,4));
         // Calendar months count from 0, so "03" for March is stored as 2.
         imonth = MathUtils.strToInt(standDateTime.substring(5,7))-1;
         idate = MathUtils.strToInt(standDateTime.substring(8,10));
         ihour = MathUtils.strToInt(standDateTime.substring(11,13));
         iminute = MathUtils.strToInt(standDateTime.substring(14,16));
         isecond = MathUtils.strToInt(standDateTime.substring(17,19));
        Calendar  date = Calendar.getInstance();
        // set() leaves MILLISECOND untouched, so it is cleared: two calendars then differ only
        // by what the text says.
        date.set(iyear,imonth,idate,ihour,iminute,isecond);
        date.set(Calendar.MILLISECOND, 0);
        return date;
    }
    public static int getWeek()
    {
        int week;
        Calendar currentDate = Calendar.getInstance();
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday; subtracting 1 gives 0 for Sunday
        // through 6 for Saturday, the numbering the name helpers below rely on.
        week = currentDate.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        return week;
    }
    /**
     * Same numbering for a given date or date-time string, with -1 when the string is empty or
     * strToCalendar cannot parse it.
     */
    public static int getWeek(String dateStr)
    {
        int week;
        if ("".equals(dateStr))
            return -1;
        Calendar currentDate = strToCalendar(dateStr);
        if (currentDate==null)
            return -1;
        week = currentDate.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        return week;
    }
    /**
     * Chinese weekday name for today; an index outside 0-6 gives "".
     */
    public static String getChWeek()
    {
        String chWeek = "";
        int week = getWeek();
        if (week==0)
        {
            chWeek = "星期天";
        }
        else if (week==1)
        {
            chWeek = "星期一";
        }
        else if (week==2)
        {
            chWeek = "星期二";
        }
        else if (week==3)
        {
            chWeek = "星期三";
        }
        else if (week==4)
        {
            chWeek = "星期四";
        }
        else if (week==5)
        {
            chWeek = "星期五";
        }
        else if (week==6)
        {
            chWeek = "星期六";
        }
        else
        {
            chWeek = "";
        }
        return chWeek;
    }
    /**
     * Same mapping for a given string; the -1 that getWeek returns for bad input reaches the last
     * branch and gives "".
     */
    public static String getChWeek(String dateStr)
    {
        String chWeek = "";
        if ("".equals(dateStr))
            return "";
        int week = getWeek(dateStr);
        if (week==0)
        {
            chWeek = "星期天";
        }
        else if (week==1)
        {
            chWeek = "星期一";
        }
        else if (week==2)
        {
            chWeek = "星期二";
        }
        else if (week==3)
        {
            chWeek = "星期三";
        }
        else if (week==4)
        {
            chWeek = "星期四";
        }
        else if (week==5)
        {
            chWeek = "星期五";
        }
        else if (week==6)
        {
            chWeek = "星期六";
        }
        else
        {
            chWeek = "";
        }
        return chWeek;
    }
    /**
     * Three-letter English names, "Sun" for 0 through "Sat" for 6, for today.
     */
    public static String getEnWeek()
    {
        String enWeek = "";
        int week = getWeek();
        if (week==0)
        {
            enWeek = "Sun";
        }
        else if (week==1)
        {
            enWeek = "Mon";
        }
        else if (week==2)
        {
            enWeek = "Tue";
        }
        else if (week==3)
        {
            enWeek = "Wed";
        }
        else if (week==4)
        {
            enWeek = "Thu";
        }
        else if (week==5)
        {
            enWeek = "Fri";
        }
        else if (week==6)
        {
            enWeek = "Sat";
        }
        else
        {
            enWeek = "";
        }
        return enWeek;
    }
    /**
     * Same mapping for a given string, with "" for empty or unparsable input.
     */
    public static String getEnWeek(String dateStr)
    {
        String enWeek = "";
        if ("".equals(dateStr))
            return "";
        int week = getWeek(dateStr);

        if (week==0)
        {
            enWeek = "Sun";
        }
        else if (week==1)
        {
            enWeek = "Mon";
        }
        else if (week==2)
        {
            enWeek = "Tue";
        }
        else if (week==3)
        {
            enWeek = "Wed";
        }
        else if (week==4)
        {
            enWeek = "Thu";
        }
        else if (week==5)
        {
            enWeek = "Fri";
        }
        else if (week==6)
        {
            enWeek = "Sat";
        }
        else
        {
            enWeek = "";
        }
        return enWeek;
    }
    /**
     * Writes a valid date in Chinese without leading zeros, so "2011-03-05" gives "2011年3月5日", and
     * with needWeek "2011年3月5日 星期六".
     */
    public static String getChDate(String dateStr,boolean needWeek)
    {
        String chDate;
        if ("".equals(dateStr))
            return "";

        if (isValidDate(dateStr)!=true)
            return "";
        String standDate = toStandDateStr(dateStr);
        // The year stays as text while month and day pass through strToInt, which is what drops
        // the leading zero.
        chDate = StringUtils.getNWord(standDate, "-", 1) + "年" + MathUtils.strToInt(StringUtils.getNWord(standDate, "-", 2))+"月" + MathUtils.strToInt(StringUtils.getNWord(standDate, "-", 3)) + "日" ;
        if (needWeek)
        {
            chDate = chDate + " " + getChWeek(standDate);
        }
        return chDate;
    }
    /**
     * remain sets the precision: "hh" keeps only the hour, "mi" adds minutes, and any other value,
     * "" included, adds seconds; "2011-03-05 08:05:00" with "mi" ends in "8点5分".
     */
    public static String getChDateTime(String dateTimeStr,boolean needWeek,String remain)
    {
        String chDate = "";
        String chTime = "";
        String chDateTime = "";
        String standDate = "";
        String standTime = "";
        if (isValidDateTime(dateTimeStr)!=true)
            return "";

        // The input is normalised again so the space split below sees "yyyy-MM-dd" and "HH:mm:ss",
        // even when the input had no time part.
        String standDateTime = toStandDateTimeStr(dateTimeStr);
        standDate = StringUtils.getNWord(standDateTime, " ", 1);
        standTime = StringUtils.getNWord(standDateTime, " ", 2);

        // getChDate validates and normalises the date a second time before formatting it.
        chDate = getChDate(standDate,needWeek);

        if ("hh".equals(remain))
        {
            chTime = MathUtils.strToInt(StringUtils.getNWord(standTime, ":",1)) + "点";
        }
        else if("mi".equals(remain))
        {
            chTime = MathUtils.strToInt(StringUtils.getNWord(standTime, ":",1)) + "点" + MathUtils.strToInt(StringUtils.getNWord(standTime, ":",2)) + "分";
        }
        else
        {
            chTime = MathUtils.strToInt(StringUtils.getNWord(standTime, ":",1)) + "点" + MathUtils.strToInt(StringUtils.getNWord(standTime, ":",2)) + "分" + MathUtils.strToInt(StringUtils.getNWord(standTime, ":",3)) + "秒";
        }
        chDateTime = chDate + " " + chTime;
        return chDateTime;
    }
    /**
     * Full precision, with the weekday.
     */
    public static String getChDateTime(String dateTimeStr)
    {
        return getChDateTime(dateTimeStr,true,"");
    }
    /**
     * Works on the current moment, read as text through getDateTime.
     */
    public static String getChDateTime(boolean needWeek,String remain)
    {
        String dateTimeStr = getDateTime();
        return getChDateTime(dateTimeStr,needWeek,remain);
    }
    /**
     * Current moment at full precision, with the weekday.
     */
    public static String getChDateTime()
    {
        String dateTimeStr = getDateTime();
        return getChDateTime(dateTimeStr,true,"");
    }
    /**
     * Whole days from sDate to eDate, each parsed by strToCalendar, so a date without a time
     * counts from midnight.
     */
    public static int getDayNum(String sDate,String eDate)
    {
        int days;
        Calendar sTime = strToCalendar(sDate);
        Calendar eTime = strToCalendar(eDate);
        // Invalid input on either side returns 0, as in getMinuteNum.
        if (sTime==null || eTime==null)
            return 0;
        long eTimeLong = eTime.getTime().getTime();
        long sTimeLong = sTime.getTime().getTime();
        // Subtracting 0.5 before Math.round rounds positive spans down: exactly 2 days gives
        // round(1.5) = 2, while 1.5 days gives round(1.0) = 1.
        days = Math.round(((eTimeLong-sTimeLong)/ 60000F / 60F / 24F-0.5F));
        return days;
    }
    /**
     * Date num days after sDate, or before it when num is negative, as "yyyy-MM-dd"; "" when sDate
     * is empty or does not normalise to ten characters, and isValidDate is not consulted.
     */
    public static String getNextDay(String sDate,int num)
    {
        String standDate;
        String currDate="";
        int iYear = 0;
        int iMonth = 0;
        int iDay = 0;
        if ("".equals(sDate))
            return "";
        standDate = toStandDateStr(sDate);
        if(standDate.length()<10)
            return "";
        iYear = MathUtils.strToInt(standDate.substring(0,4));
        iMonth = MathUtils.strToInt(standDate.substring(5,7))-1;
        iDay = MathUtils.strToInt(standDate.substring(8,10));
        GregorianCalendar newDate = new GregorianCalendar(iYear,iMonth,iDay) ;
	        
        // add carries across month and year ends, so "2011-02-28" with 1 gives "2011-03-01", and
        // "2011-01-01" with -1 gives "2010-12-31".
        newDate.add(GregorianCalendar.DATE, num) ;
        Date d = newDate.getTime();
        // Formatted as "yyyy-MM-dd" whatever the default locale, so toStandDateStr can read it.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd") ;
        String date  = df.format(d);
        currDate = TimeUtils.toStandDateStr(date);
        return currDate;
    }
    /**
     * num counts minutes, not days: "2011-03-05 23:50:00" with 15 gives "2011-03-06 00:05:00" in
     * "yyyy-MM-dd HH:mm:ss".
     */
    public static String getNextDateTime(String sDateTime,int num)
    {
        Calendar nowDate = strToCalendar(sDateTime);
        nowDate.add(Calendar.MINUTE, num);
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
        return df.format(nowDate.getTime());
    }
    /**
     * Minutes from sDateTime to eDateTime, negative when the end is earlier, or 0 when either side
     * fails to normalise.
     */
    public static int getMinuteNum(String sDateTime,String eDateTime)
    {
        int minutes;
        String standSTime="";
        String standETime ="";
        standSTime = toStandDateTimeStr(sDateTime);
        if("".equals(standSTime))
            return 0;
        standETime = toStandDateTimeStr(eDateTime);
        if ("".equals(standETime))
            return 0;
			
			
        // strToCalendar normalises again, and already normalised text comes out unchanged.
        Calendar sTime = strToCalendar(standSTime);
        Calendar eTime = strToCalendar(standETime);
        long eTimeLong = eTime.getTime().getTime();
        long sTimeLong = sTime.getTime().getTime();
        // Integer division by 60000 drops partial minutes toward zero before rounding, so a
        // 90-second gap counts as 1 minute.
        minutes = Math.round(((eTimeLong-sTimeLong)/ 60000L ));
        return minutes;
    }
    /**
     * Days in a month given as text; month numbers outside the 31-day and 30-day lists, 2
     * included, reach the February branch and depend on isLeapYear.
     */
    public static int getNumOfDays(String year,String month)
    {
        int iMonth = MathUtils.strToInt(month);
        int iYear = MathUtils.strToInt(year);
        if (iMonth==1 ||iMonth==3 ||iMonth==5 ||iMonth==7 ||iMonth==8 ||iMonth==10 ||iMonth==12)
            return 31;
        if (iMonth==4 || iMonth==6 ||iMonth==9 ||iMonth==11)
            return 30;
        if (isLeapYear(iYear))
            return 29;
        return 28;
    }
    /**
     * Gregorian rule: a century year is a leap year only when divisible by 400, any other year
     * when divisible by 4, so 1900 gives false and 2000 and 2012 give true.
     */
    public static boolean isLeapYear(int year)
    {
        if (year%100 == 0)
            return (year%400 == 0);
        return (year%4 == 0);
    }
    /**
     * Month number of a valid date without a leading zero, or "" for an invalid date.
     */
    public static String getLocalMonth(String dateStr)
    {
        if (isValidDate(dateStr)!=true)
            return "";
        // The month is taken from the normalised form, so "2011/03/05" and "20110305" work too.
        String month = StringUtils.getSubStr(toStandDateStr(dateStr), "-", 1, 2);
        // The strToInt and intToStr round trip turns "03" into "3".
        return  MathUtils.intToStr(MathUtils.strToInt(month));
    }
    /**
     * Year part of a valid normalised date as text, such as "2011", or "" when the date is
     * invalid.
     */
    public static String getLocalYear(String dateStr)
    {
        if (isValidDate(dateStr)!=true)
            return "";
        return StringUtils.getFirstWord(toStandDateStr(dateStr), "-");
    }
    /**
     * Quarter from getLocalMonth: months 1-3 give "1", 4-6 "2", 7-9 "3" and 10-12 "4", and an
     * invalid date gives "".
     */
    public static String getLocalSeason(String dateStr)
    {
        String month = getLocalMonth(dateStr);
        if (month.equals(""))
            return "";
        int iMonth = MathUtils.strToInt(month);
        if (iMonth<4)
        {
            return "1";
        }
        else if (iMonth>3 && iMonth<7)
        {
            return "2";
        }
        else if (iMonth>6 && iMonth<10)
        {
            return "3";
        }
        else if (iMonth>9)
        {
            return "4";
        }
        else
        {
            return "";
        }
    }
    /**
     * Current moment in the caller's pattern, the same result as getDateTime(format).
     */
    public static String getCurrentTime(String dateformat)
		{
				SimpleDateFormat format = new SimpleDateFormat(dateformat);//时间格式
				return format.format(new Date());
		}
		public static String getCurrentTimeWithDefault()
		{
				return getCurrentTime("yyyy-MM-dd HH:mm:ss");
		}
  /**
   * Describes the span between two "yyyy-MM-dd HH:mm:ss" strings in Chinese units, leaving out
   * each unit that is zero: 90061 seconds give "1天1小时1分1秒", and equal times give "".
   */
  public static String getRunTime(String startTime,String endTime){
  	 StringBuffer sub = new StringBuffer();
  	 // Null or blank input returns "" before any parsing is tried.
  	 if(startTime==null||"".equals(startTime.trim())||endTime==null||"".equals(endTime.trim())){
  	 	return sub.toString();
  	 	}
    try {
      // 字符串转换成日期
      Date start = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(startTime);
      Date end = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(endTime);
      // 得到两个日期相差的秒数
      long seconds = (end.getTime() - start.getTime()) / (1000);
      // 转换成天时分秒
      long days = seconds / 24 / 60 / 60;
      // Each unit takes what is left after the larger ones are removed, so 3725 seconds give 0
      // days, 1 hour, 2 minutes and 5 seconds.
      long hour = (seconds - (days * 24 * 60 * 60)) / (3600);
      long minute = (seconds - (days * 24 * 60 * 60) - (hour * 60 * 60)) / (60);
      long second = (seconds - (days * 24 * 60 * 60) - (hour * 60 * 60) - minute * 60);
      if (days != 0) {
        sub.append(days + "天");
      } 
      if (hour != 0) {
        sub.append(hour + "小时");
      } 
      if (minute != 0) {
        sub.append(minute + "分");
      } 
      if (second != 0) {
        sub.append(second + "秒");
      } 
  } catch (Exception e) {
    // Parsing comes before any append, so a parse failure lands here with nothing built and the
    // caller gets ""; the stack trace goes to standard error.
    e.printStackTrace();
  } 
  return sub.toString();
 }
}
