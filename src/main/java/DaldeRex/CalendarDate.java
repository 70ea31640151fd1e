package DaldeRex;

import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Represents a calendar date. This class is similar to java.util.Date, except it allows to use date values without
 * the time part.
 */
public class CalendarDate
{
	/**
	 * Shared by every parse. Formats that succeed are registered here and tried first on later
	 * calls.
	 */
	private static DateFormatRegistry formatRegistry = new DateFormatRegistry();

	/**
	 * Holds a full instant. The accessors read only year, month and day in this calendar's zone.
	 */
	private Calendar calendar;


	private CalendarDate(Date value, TimeZone tz, Locale locale)
	{
		calendar = Calendar.getInstance(tz, locale);
		calendar.setTime(value);
	}


	/**
	 * Creates a Date instance by parsing a string value.
	 *
	 * @param s                 the string to parse
	 * @return                  a Date instance with the parsed value
	 * @throws CatalogException if the value cannot be parsed
	 */
	public static CalendarDate parse(String s) throws CatalogException
	{
		return parseWithFormats(s, null, null, null, formatRegistry);
	}
	
	/**
	 * Creates a Date instance from Java Date.
	 */
	public static CalendarDate fromDate(Date v)
	{
		return new CalendarDate(v, TimeZone.getDefault(), Locale.getDefault());
	}


	/**
	 * Tries, in order: the explicit format, formats already in the registry, the caller's pattern
	 * groups, the registry's locale formats, then the registry's patterns. The first format that
	 * consumes the whole string wins. When an explicit format is given and fails, parseWithFormat
	 * throws at once and the later steps are not reached.
	 */
	static CalendarDate parseWithFormats(
			String str,
			String format, String[] formatGroups, Locale locale,
			DateFormatRegistry reg)
					throws CatalogException
	{
		// Parsing always uses the default time zone; the locale falls back to the default one.
		TimeZone tz = TimeZone.getDefault();
		if (locale == null)
			locale = Locale.getDefault();
		
		CalendarDate d;

		// custom date pattern exists?
		if (!StringUtils.isNullOrEmpty(format))
		{
			// check the cache
			DateFormat df = reg.getFormat(format);
			if (df == null)
			{
				df = createFormat(format, tz, locale);

				// try parsing
				d = parseWithFormat(str, df, tz, locale);
				if (d != null)
					return d;
			}
			else
			{
				d = parseWithFormat(str, df, tz, locale);
				if (d != null)
				{
					// register the format that succeeded
					reg.register(df);

					return d;
				}
			}
		}

		// try elements of the registry list to parse the date
		d = parseCached(str, reg, tz, locale);
		if (d != null)
			return d;

		// additionally parse with the given patterns
		if (formatGroups != null && formatGroups.length > 0)
		{
			d = parseWithPatterns(str, formatGroups, reg, tz, locale);
			if (d != null)
				return d;
		}

		// try the locale specific formats of the registry
		d = parseWithLocales(str, reg, tz, locale);
		if (d != null)
			return d;

		String[] pats = reg.getPatterns();
		if (pats != null && pats.length > 0)
		{
			d = parseWithPatterns(str, pats, reg, tz, locale);
			if (d != null)
				return d;
		}

		throw new CatalogException("", 
				"Error parsing Date value [" + str + "].");
	}


	private static CalendarDate parseWithFormat(
			String v, DateFormat format, 
			TimeZone tz, Locale locale)
					throws CatalogException
	{
		Date d = parseStrict(v, format);
		if (d == null)
			throw new CatalogException("", "Error parsing Date value [" + v + "].");
		return new CalendarDate(d, tz, locale);
	}


	private static CalendarDate parseCached(
			String v, DateFormatRegistry reg, 
			TimeZone tz, Locale locale)
	{
		DateFormatRegistry.FormatNode n = reg.getFirst();
		while (n != null)
		{
			Date d;
			if ((d = parseStrict(v, n.format)) != null)
				return new CalendarDate(d, tz, locale);
			n = n.next;
		}
		return null;
	}


	private static CalendarDate parseWithPatterns(
			String v, String[] formats, DateFormatRegistry reg, 
			TimeZone tz, Locale locale)
	{
		// One instance is reused through applyPattern. Returning right after registering it keeps
		// the registered instance from being given another pattern.
		SimpleDateFormat format = null;

		int i = 0;
		while (formats != null && i < formats.length)
		{
			// create the format;
			// use a single instance
			if (format == null)
				format = createFormat(formats[i], tz, locale);
			else
				format.applyPattern(formats[i]);

			Date d;
			if ((d = parseStrict(v, format)) != null)
			{
				reg.register(format);
				return new CalendarDate(d, tz, locale);
			}
			
			i++;
		}

		return null;
	}


	private static CalendarDate parseWithLocales(
			String v, DateFormatRegistry reg, 
			TimeZone tz, Locale locale)
	{
		ArrayList formats = reg.getLocaleFormats(locale);
		for (int i = 0; i < formats.size(); i++)
		{
			DateFormat format = (DateFormat)formats.get(i);
			
			Date d;
			if ((d = parseStrict(v, format)) != null)
			{
				reg.register(format);
				return new CalendarDate(d, tz, locale);
			}
		}
		return null;
	}


	/**
	 * DateFormat.parse with a ParsePosition returns null on failure instead of throwing. Input
	 * with trailing characters stops short of its length and is rejected too.
	 */
	private static Date parseStrict(String v, DateFormat format)
	{
		ParsePosition pos = new ParsePosition(0);
		Date d = format.parse(v, pos);

		// the entire string should be parsed
		if (v.length() != pos.getIndex())
			return null;

		return d;
	}


	private static SimpleDateFormat createFormat(
			String format, TimeZone tz, Locale locale)
	{
		SimpleDateFormat r = new SimpleDateFormat(format, locale);
		// Non-lenient, so out-of-range fields such as month 13 are rejected rather than rolled
		// over.
		r.setLenient(false);
		r.setTimeZone(tz);
		return r;
	}

	/**
	 * Returns the year number.
	 *
	 * @return the year number
	 */
	public int getYear()
	{
		return calendar.get(Calendar.YEAR);
    }
    
	/**
	 * Returns month number.
	 *
	 * @return month (1..12)
	 */
	public int getMonth()
	{
		// Calendar.MONTH counts from 0, hence the +1 to give 1..12.
		return calendar.get(Calendar.MONTH) + 1;
	}
	
	/**
	 * Returns day number.
	 *
	 * @return day (1..31)
	 */
	public int getDay()
	{
		return calendar.get(Calendar.DAY_OF_MONTH);
	}
	
	/**
	 * Converts date to java Date type.
	 * 
	 * @return Date object.
	 */
	public Date toDate()
	{
		return calendar.getTime();
	}
	
	/**
	 * Compares two dates.
	 * @return -1 if current date is less than argument; 0 if equal; 1 if current date is greater than argument.
	 */
	public int compareTo(CalendarDate d)
	{
		// Only year, month and day count, so two values on the same day compare as 0 even when
		// toDate() differs.
		if (getYear() != d.getYear())
			return getYear() < d.getYear() ? -1 : 1;
		
		if (getMonth() != d.getMonth())
			return getMonth() < d.getMonth() ? -1 : 1;
		
		return getDay() < d.getDay() ? -1 : getDay() == d.getDay() ? 0 : 1;
	}

	
	/**
	 * Formats date as string using the medium date format of the default 
	 * locale.
	 */
	@Override
	public String toString()
	{
		DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM, 
				Locale.getDefault());
		return format(df);
	}


	/**
	 * Formats date using the provided DateFormat instance.
	 */
	public String format(DateFormat df)
	{
		return df.format(calendar.getTime());
	}


	/**
	 * Formats date using the provided pattern and the default locale.
	 */
	public String formatPattern(String pattern)
	{
		return formatPatternLocale(pattern, Locale.getDefault());
	}


	/**
	 * Formats date using the provided pattern and locale settings.
	 */
	public String formatPatternLocale(String pattern, Locale locale)
	{
		return format(createFormat(pattern, TimeZone.getDefault(), locale));
	}
}
