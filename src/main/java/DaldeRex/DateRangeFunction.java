package DaldeRex;

/**
 * A function that stands for a range of dates, from its start date up to its end date.
 */
abstract class DateRangeFunction extends FunctionBase {

    protected final FunctionContext context;

    protected DateRangeFunction(FunctionContext context) {
        this.context = context;
    }

    public abstract String getName();

    public abstract ColumnExpr getStartDate();

    public abstract ColumnExpr getEndDate();
}
