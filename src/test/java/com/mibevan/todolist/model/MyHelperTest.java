/*
 * Checks that MyHelper.stringToCalendar reads each field of stored alarm text.
 */
package com.mibevan.todolist.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Calendar;

public class MyHelperTest {

    @Test
    public void storedAlarmTextReadsBackWithTheMonthAsWritten() {
        Calendar c = MyHelper.stringToCalendar("2030年12月20日9时5分");
        assertEquals(2030, c.get(Calendar.YEAR));
        // Calendar months count from zero, so a written month of 12 must give DECEMBER (11).
        assertEquals(Calendar.DECEMBER, c.get(Calendar.MONTH));
        assertEquals(20, c.get(Calendar.DATE));
        assertEquals(9, c.get(Calendar.HOUR_OF_DAY));
        assertEquals(5, c.get(Calendar.MINUTE));
        // Reading 1月31日 as February would roll over to March 3.
        assertEquals(Calendar.JANUARY, MyHelper.stringToCalendar("2030年1月31日23时59分").get(Calendar.MONTH));
    }
}
