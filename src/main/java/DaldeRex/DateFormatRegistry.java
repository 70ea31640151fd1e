package DaldeRex;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The date formats a parse may try: the formats that parsed before, newest first, the formats of a
 * locale, and the fallback patterns.
 */
class DateFormatRegistry {

    /**
     * One registered format and the next older one.
     */
    static class FormatNode {
        DateFormat format;
        FormatNode next;

        FormatNode(DateFormat format, FormatNode next) {
            this.format = format;
            this.next = next;
        }
    }

    private static final String[] PATTERNS = { "yyyy-MM-dd", "yyyy/MM/dd", "MM/dd/yyyy", "dd.MM.yyyy" };

    private FormatNode first;

    /**
     * Puts the format itself at the head of the list; an instance already listed moves there.
     */
    public synchronized void register(DateFormat format) {
        FormatNode prev = null;
        for (FormatNode n = first; n != null; prev = n, n = n.next) {
            if (n.format == format) {
                if (prev == null) {
                    return;
                }
                prev.next = n.next;
                break;
            }
        }
        first = new FormatNode(format, first);
    }

    public synchronized FormatNode getFirst() {
        return first;
    }

    /**
     * The registered format whose pattern is the given one, or null.
     */
    public synchronized DateFormat getFormat(String pattern) {
        for (FormatNode n = first; n != null; n = n.next) {
            if (n.format instanceof SimpleDateFormat && ((SimpleDateFormat) n.format).toPattern().equals(pattern)) {
                return n.format;
            }
        }
        return null;
    }

    /**
     * The locale's strict date formats, one per style from FULL to SHORT.
     */
    public ArrayList getLocaleFormats(Locale locale) {
        ArrayList<DateFormat> formats = new ArrayList<DateFormat>();
        for (int style : new int[] { DateFormat.FULL, DateFormat.LONG, DateFormat.MEDIUM, DateFormat.SHORT }) {
            DateFormat f = DateFormat.getDateInstance(style, locale);
            f.setLenient(false);
            formats.add(f);
        }
        return formats;
    }

    /**
     * The fallback patterns, ISO yyyy-MM-dd first.
     */
    public String[] getPatterns() {
        return PATTERNS.clone();
    }
}
