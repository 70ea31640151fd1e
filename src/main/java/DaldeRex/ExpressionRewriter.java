/*
 * Rewrites binary expressions into EXPR function calls. The operator becomes a string column and
 * each operand is rewritten in turn, while any other expression is left to the superclass. The
 * overrides for aliased expressions and one-argument EXPR calls go through that same rewrite and
 * keep the original name, alias and options.
 */
package DaldeRex;

class ExpressionRewriter extends QueryRewriter {

  // Binary expressions become an EXPR call of operator, left and right operands
  @Override
  protected Expression rewrite(Expression expr) throws Exception {
    if (expr instanceof BinaryExpression) {
      BinaryExpression binary = (BinaryExpression) expr;
      Expression left = binary.getLeft();
      Expression right = binary.getRight();

      ExpressionList<Expression> parms = new ExpressionList<>();
      parms.add(new ColumnExpr(DataType.STRING, binary.getOperator()));
      // The recursion nests the calls: a tree (a + (b * c)) becomes EXPR('+', a, EXPR('*', b, c)).
      parms.add(rewrite(left));
      parms.add(rewrite(right));

      return new FunctionCall("EXPR", parms);
    }
    return super.rewrite(expr);
  }

  @Override
  protected ColumnRef rewriteWithAlias(AliasedExpression e) throws Exception {
    // Both casts need the aliased expression to be a BinaryExpression, which rewrite always turns
    // into a FunctionCall.
    FunctionCall col = (FunctionCall) rewrite((BinaryExpression) e.getExpression());
    if (e.hasAlias()) {
      return new FunctionCall(col.getName(), e.getAlias(), col.getArguments(), col.getOptions());
    } else {
      return new FunctionCall(col.getName(), col.getArguments(), col.getOptions());
    }
  }

  @Override
  protected ColumnRef unwrapExpression(FunctionCall function) throws Exception {
    if (StringUtils.equalsIgnoreCase("EXPR", function.getName()) && function.getArguments().size() == 1) {
      if (function.getArguments().get(0) instanceof BinaryExpression) {
        // Only the arguments of the rewritten EXPR(op, left, right) are kept, so the one-argument
        // call becomes three arguments.
        FunctionCall rewritten = (FunctionCall) rewrite(function.getArguments().get(0));
        return new FunctionCall(function.getName(), function.getAlias(), rewritten.getArguments(),
            function.getOptions());
      }
    }

    return super.unwrapExpression(function);
  }
}
