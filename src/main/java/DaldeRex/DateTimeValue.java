package DaldeRex;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAccessor;
import java.time.temporal.TemporalField;

/**
 * A date and time that can change in place. A DateTimeFormatter writes it like any other date.
 */
class DateTimeValue implements TemporalAccessor {

    /**
     * .NET ticks count 100 ns units from 0001-01-01.
     */
    private static final LocalDateTime TICKS_ORIGIN = LocalDateTime.of(1, 1, 1, 0, 0);

    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    private LocalDateTime value;

    /**
     * Now, in the local time zone.
     */
    public DateTimeValue() {
        value = LocalDateTime.now();
    }

    /**
     * month is 1 to 12.
     */
    public DateTimeValue(int year, int month, int day, int hour, int minute, int second) {
        value = LocalDateTime.of(year, month, day, hour, minute, second);
    }

    /**
     * The UTC date and time of .NET ticks.
     */
    public DateTimeValue(long ticks) {
        value = TICKS_ORIGIN.plus(ticks / 10, ChronoUnit.MICROS).plusNanos(ticks % 10 * 100);
    }

    public int getYear() {
        return value.getYear();
    }

    public int getMonth() {
        return value.getMonthValue();
    }

    /**
     * Moves the value by months; a day the new month lacks becomes its last day.
     */
    public void addMonths(int months) {
        value = value.plusMonths(months);
    }

    @Override
    public boolean isSupported(TemporalField field) {
        return value.isSupported(field);
    }

    @Override
    public long getLong(TemporalField field) {
        return value.getLong(field);
    }

    /**
     * The value as yyyy-MM-dd'T'HH:mm:ss.
     */
    @Override
    public String toString() {
        return ISO.format(value);
    }
}
