/*
 * Turns a date rule operand into epoch milliseconds as a Double so ObjectValue.compareTo can order
 * it numerically. An "absolute" range parses the value as a date through resolve. The relative
 * ranges treat the value as a day count from today's midnight. Both paths can move one day later
 * through addOneDay, and getValue adds one more day for an "after" comparison.
 */
package app.condition;

import dates.DateParser;

import errors.ValueCastException;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.ChronoField;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

public class DateRuleValue extends ObjectValue {
    /**
     * When set, shifts both an absolute date and the relative midnight one day later.
     */
    public boolean addOneDay = false;
    public final String comparison;
    public final String rangeType;
    /**
     * May be null: getTimeZone stores UTC on first use, while getValue and resolve read the field
     * directly.
     */
    public TimeZone timeZone;

    public DateRuleValue(Object obj, String str, String str2, TimeZone timeZone) {
        super(obj);
        this.rangeType = str;
        this.comparison = str2;
        this.timeZone = timeZone;
    }

    /**
     * Adds the zone's UTC offset as of the current moment, not as of the given date, so under a
     * UTC+2 zone 10:00 becomes 12:00.
     */
    public final LocalDateTime adjustToZone(LocalDateTime localDateTime) {
        return localDateTime.plus(TimeUnit.MILLISECONDS.toMillis(getTimeZone().getOffset(System.currentTimeMillis())), ChronoField.MILLI_OF_DAY.getBaseUnit());
    }

    public final TimeZone getTimeZone() {
        if (this.timeZone == null) {
            this.timeZone = TimeZone.getTimeZone("UTC");
        }
        return this.timeZone;
    }

    /**
     * These base versions only print a message and return null.
     */
    public Object parseJson() throws JSONException {
        System.out.println("This is overridden by the child classes");
        return null;
    }

    public Object parseValue() {
        System.out.println("This is overridden by the child classes");
        return null;
    }

    /**
     * Parses value with no zone and expresses the instant as a local date-time in the system
     * default zone.
     */
    public Object toLocalDateTime() {
        return LocalDateTime.ofInstant(DateParser.parse(this.value.toString(), null).toInstant(), ZoneId.systemDefault());
    }

    /**
     * Returns null for a range type other than the three handled or for a null absolute value;
     * rangeType and comparison must be non-null since equals is called on them.
     */
    @Override // app.condition.ObjectValue, app.condition.Value
    public final Double getValue() {
        Double result;
        String str = this.rangeType;
        if (str.equals("absolute")) {
            result = resolve();
        } else {
            // Relative ranges count whole days from today's midnight.
            Calendar calendar = Calendar.getInstance();
            // With no zone set, midnight is taken in the device default zone, not the UTC fallback
            // that resolve uses.
            TimeZone timeZone = this.timeZone;
            if (timeZone != null) {
                calendar.setTimeZone(timeZone);
            }
            // Calendar fields 11 to 14 are hour of day, minute, second and millisecond; zeroing
            // them gives today's midnight.
            calendar.set(11, 0);
            calendar.set(12, 0);
            calendar.set(13, 0);
            calendar.set(14, 0);
            if (this.addOneDay) {
                // Field 6 is day of year; Calendar carries the change into month and year.
                calendar.add(6, 1);
            }
            long timeInMillis = calendar.getTimeInMillis();
            // Value must be a whole number of days or parseLong throws; for example "3" gives
            // 259,200,000 ms, so relative_past from midnight M yields M − 259,200,000.
            long offsetMillis = Long.parseLong(this.value.toString()) * 86400000;
            switch (str) {
                case "relative_past":
                    result = Double.valueOf(timeInMillis - offsetMillis);
                    break;
                case "relative_future":
                    result = Double.valueOf(timeInMillis + offsetMillis);
                    break;
                default:
                    result = null;
                    break;
            }
        }
        // For "after", a non-null result gains 86,400,000 ms, on top of any addOneDay shift; for
        // example relative_future R becomes R + 86,400,000.
        return this.comparison.equals("after") && result != null ? Double.valueOf(result.doubleValue() + 86400000) : result;
    }

    @Override // app.condition.ObjectValue, app.condition.Value
    public final Double resolve() {
        Date date;
        Object obj = this.value;
        if (obj == null) {
            return null;
        }
        TimeZone timeZone = TimeZone.getTimeZone("UTC");
        if (this.timeZone != null) {
            timeZone = this.timeZone;
        }
        date = DateParser.parse(obj.toString(), timeZone);
        if (date == null) {
            throw new ValueCastException("Could not cast datetime");
        }
        if (this.addOneDay) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // Field 5 is day of month, added in a default-zone calendar.
            calendar.add(5, 1);
            date = calendar.getTime();
        }
        return Double.valueOf(date.getTime());
    }
}
