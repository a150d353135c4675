/*
 * Converts timestamp strings laid out as year, short month, comma, day, 12-hour time and seconds,
 * either into a display string or into a Date. The patterns are built without a locale, so month
 * names follow the device's default locale.
 */
package app.recovery;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class DateUtils {
    public DateUtils() {}

    /**
     * Any parse failure is logged and returns the literal "Default date" instead of throwing.
     */
    public static String formatDate(String dateString) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy MMM,dd hh:mm ss");
        try {
            Date parsedDate = inputFormat.parse(dateString);
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(parsedDate.getTime());

            // Only the day, full month name and year remain; the time of day is dropped.
            SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMMM, yyyy");
            return outputFormat.format(parsedDate);

        } catch (Exception e) {
            e.printStackTrace();
            return "Default date";
        }
    }

    /**
     * First tries the pattern with an AM/PM marker. A failure whose message starts "Unparseable
     * date:" retries without the marker and rethrows if that also fails; any other ParseException
     * yields the current time.
     */
    public static Date parseDate(String dateString) throws ParseException {
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy MMM,dd hh:mm ss a");
        try {
            return format1.parse(dateString);
        } catch (ParseException parseException) {
            parseException.printStackTrace();
            if (parseException.getMessage().startsWith("Unparseable date:")) {
                SimpleDateFormat format2 = new SimpleDateFormat("yyyy MMM,dd hh:mm ss");
                try {
                    return format2.parse(dateString);
                } catch (Exception exception) {
                    exception.printStackTrace();
                    throw exception;
                }
            }
            return new Date();
        }
    }
}
