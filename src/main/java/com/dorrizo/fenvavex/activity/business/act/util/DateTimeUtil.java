/*
 * Builds a "year-MM-dd HH:mm:00" string from separate fields, padding month, day, hour and minute
 * below ten with a leading zero (7 becomes "07"), with the year appended unpadded.
 */
package com.dorrizo.fenvavex.activity.business.act.util;

public class DateTimeUtil {

    public static String formatDateTime(int year,int month,int dayOfMonth,int hourOfDay,int minute){
        StringBuilder sb = new StringBuilder();
        sb.append(year).append("-");
        sb.append(month<10?"0"+month:month).append("-");
        sb.append(dayOfMonth<10?"0"+dayOfMonth:dayOfMonth).append(" ");
        sb.append(hourOfDay<10?"0"+hourOfDay:hourOfDay).append(":");
        sb.append(minute<10?"0"+minute:minute).append(":00");
        return sb.toString();
    }
}
