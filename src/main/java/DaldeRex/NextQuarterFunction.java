/*
 * Produces the bounds of the next calendar quarter as formatted datetime values. The start is the
 * first day of the following quarter, and the end is the first day of the quarter after that.
 */
package DaldeRex;

class NextQuarterFunction extends DateRangeFunction {

  public NextQuarterFunction(FunctionContext context) {
    super(context);
  }

  @Override
  public String getName() {
    return "NEXT_QUARTER";
  }


  @Override
  public ColumnExpr getStartDate() {
    // compute start date
    DateTimeValue currentDate =  new DateTimeValue();
    // If getMonth() returns 5, (5 - 1) % 3 is 1, so 2 months are added and the start falls in
    // month 7. The end adds 5 months, for month 10.
    int addMonths = 3 - ((currentDate.getMonth() - 1) % 3);
    currentDate.addMonths(addMonths);
    DateTimeValue date = new DateTimeValue(
        currentDate.getYear(), currentDate.getMonth(), 1, 0, 0, 0);
    return new ColumnExpr(
        DataType.DATETIME, context.getDateFormatter().format(date)
        );
  }

  @Override
  public ColumnExpr getEndDate() {
    DateTimeValue currentDate =  new DateTimeValue();
    int addMonths = 6 - ((currentDate.getMonth() - 1) % 3);
    currentDate.addMonths(addMonths);
    DateTimeValue date = new DateTimeValue(currentDate.getYear(), currentDate.getMonth(), 1, 0, 0, 0);
    return new ColumnExpr(
        DataType.DATETIME, context.getDateFormatter().format(date)
        );
  }

}
