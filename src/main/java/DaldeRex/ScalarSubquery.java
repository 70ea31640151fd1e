/*
 * A subquery expression that yields one value, taken from the first column of at most one row.
 */
package DaldeRex;

import java.util.List;

class ScalarSubquery extends SubqueryExpr {

  private boolean isRowSet;

  public ScalarSubquery(
      boolean isRowSet, List<SubqueryNode> subQuery,
      LiteralExpr escapeChar, String alias, TypeInfo types,
      boolean nonNull, CachePolicy cachePolicy, SourceElement element) {
    super(subQuery, escapeChar, alias, types, nonNull, cachePolicy, element);
    this.isRowSet = isRowSet;
  }

  @Override
  protected ExprNode copyWith(LiteralExpr escapeChar, String alias, TypeInfo types,
      boolean nonNull, CachePolicy cachePolicy, SourceElement element) {

    // A copy keeps the row-set flag and the same subqueries while taking the new attributes.
    return new ScalarSubquery(isRowSet,
      getSubqueries(),
      escapeChar,
      alias,
      types,
      nonNull,
      cachePolicy,
      element);
  }

  /**
   * Return the only result, or an empty value if there is none.
   * If result set contains more than one row, error.
   */
  @Override
  protected EvalResult readResult(ResultCursor in)
      throws Exception {

    // With no row the result is ScalarValues.EMPTY. A second row raises an exception naming the
    // formatted query, so the cursor is read at most twice.
    ScalarValue value = (in.next()
      ? new ScalarValue(in.getValue(0),in.getColumns()[0].getType(),getOwner().getConverter())
      : ScalarValues.EMPTY);

    if (in.next())
    {
      throw new Exception(
        "Sub-query result cannot be a set of rows: "+
        SqlFormatter.getInstance().format(getQueryNode()));
    }

    return value;
  }

  @Override
  public boolean isRowSet() {
    return isRowSet;
  }

}
