package DaldeRex;

import java.time.format.DateTimeFormatter;

/**
 * What a function is evaluated with: the pattern dates are written in.
 */
class FunctionContext {

    private final String datePattern;

    public FunctionContext(String datePattern) {
        this.datePattern = datePattern;
    }

    /**
     * Writes dates, a DateTimeValue among them, in the context's pattern.
     */
    public DateTimeFormatter getDateFormatter() {
        return DateTimeFormatter.ofPattern(datePattern);
    }
}
