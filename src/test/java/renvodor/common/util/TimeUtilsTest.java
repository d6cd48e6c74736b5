/*
 * Checks TimeUtils on loose date and time strings: validation, normalising to zero-padded forms,
 * Chinese text, weekdays, minute and day arithmetic, run-time text, and month, year and season.
 */
package renvodor.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;

public class TimeUtilsTest {

	@Test
	public void checkAndNormalise() {
		assertTrue(TimeUtils.isValidDate("2012-02-29"));
		// 2011 is not a leap year, so its February 29 is rejected, while 2012's is accepted.
		assertFalse(TimeUtils.isValidDate("2011-02-29"));
		assertFalse(TimeUtils.isValidDate("2011-13-01"));
		assertFalse(TimeUtils.isValidDate("2011-03-00"));
		assertFalse(TimeUtils.isValidDate("201103"));
		assertFalse(TimeUtils.isValidDate("11-1-1"));
		assertEquals("2011-01-05", TimeUtils.toStandDateStr("2011/1/5"));
		// Separators may be "/", "-" or absent, and single-digit parts are zero-padded.
		assertEquals("2011-03-05", TimeUtils.toStandDateStr("20110305"));
		assertEquals("09:05:00", TimeUtils.toStandTimeStr("9:5"));
		assertFalse(TimeUtils.isValidTime("24:00"));
		assertEquals("2011-01-05 00:00:00", TimeUtils.toStandDateTimeStr("2011-1-5"));
		// An invalid time part makes the whole result empty rather than throwing.
		assertEquals("", TimeUtils.toStandDateTimeStr("2011-1-5 25:00"));
		assertEquals(29, TimeUtils.getNumOfDays("2000", "2"));
		// 1900 divides by 100 but not by 400, so it is not a leap year.
		assertFalse(TimeUtils.isLeapYear(1900));
	}

	@Test
	public void chineseTextAndWeekdays() {
		assertEquals(3, TimeUtils.getWeek("2011-01-05"));
		assertEquals("Wed", TimeUtils.getEnWeek("2011-01-05"));
		assertEquals("2011年1月5日 星期三", TimeUtils.getChDate("2011-01-05", true));
		// "mi" cuts the text after the minutes and false leaves out the weekday, so no seconds
		// show.
		assertEquals("2011年1月5日 13点4分", TimeUtils.getChDateTime("2011-01-05 13:04:05", false, "mi"));
		assertEquals("", TimeUtils.getChDate("2011-02-30", false));
	}

	@Test
	public void dayAndMinuteArithmetic() {
		// 45 minutes after 23:30 on the last day of January rolls into the next day and month.
		assertEquals("2011-02-01 00:15:00", TimeUtils.getNextDateTime("2011-01-31 23:30:00", 45));
		assertEquals("2011-02-01", TimeUtils.getNextDay("2011-01-31", 1));
		// A negative count goes back, here into a February with 28 days.
		assertEquals("2011-02-28", TimeUtils.getNextDay("2011/3/1", -1));
		// The parsed Calendar carries no milliseconds left over from the current time.
		assertEquals(0, TimeUtils.strToCalendar("2011-01-01 10:00:00").get(Calendar.MILLISECOND));
		assertEquals(1, TimeUtils.getMinuteNum("2011-01-01 10:00:00", "2011-01-01 10:01:00"));
		assertEquals(3, TimeUtils.getDayNum("2011-01-01", "2011-01-04"));
		// An empty date gives 0 rather than an error.
		assertEquals(0, TimeUtils.getDayNum("", "2011-01-04"));
		// Zero units are left out, so neither days nor seconds show.
		assertEquals("1小时30分", TimeUtils.getRunTime("2011-01-01 11:00:00", "2011-01-01 12:30:00"));
		assertEquals("1天1小时1分1秒", TimeUtils.getRunTime("2011-01-01 00:00:00", "2011-01-02 01:01:01"));
	}

	@Test
	public void monthYearSeason() {
		assertEquals("3", TimeUtils.getLocalMonth("2011/03/05"));
		assertEquals("2011", TimeUtils.getLocalYear("2011/03/05"));
		assertEquals("3", TimeUtils.getLocalMonth("20110305"));
		assertEquals("1", TimeUtils.getLocalSeason("2011/03/05"));
		// Months 10 to 12 form season 4.
		assertEquals("4", TimeUtils.getLocalSeason("2011-11-5"));
		assertEquals("", TimeUtils.getLocalYear("2011-02-30"));
	}
}
