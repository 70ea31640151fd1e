package DaldeRex;

class ExpressionRewriter extends QueryRewriter {

  // Binary expressions become an EXPR call of operator, left and right operands
  @Override
  protected Expression rewrite(Expression expr) throws Exception {
    // Both operands are rewritten recursively, so a nested binary operand becomes an inner EXPR
    // call inside the outer one.
    if (expr instanceof BinaryExpression) {
      BinaryExpression exprfunction = (BinaryExpression) expr;
      Expression leftexpr = exprfunction.getLeft();
      Expression right = exprfunction.getRight();

      ExpressionList parms = new ExpressionList<>();
      // The operator text always goes first, followed by the left and then the right operand.
      parms.add(new ColumnExpr(DataType.STRING, exprfunction.getOperator()));
      parms.add(rewrite(leftexpr));
      parms.add(rewrite(right));

      FunctionCall rewritten = new FunctionCall("EXPR", parms);
      return rewritten;
    }
    return super.rewrite(expr);
  }

  @Override
  protected ColumnRef rewriteWithAlias(AliasedExpression e) throws Exception {
    // Expects an aliased binary expression. Rewriting one always yields a FunctionCall, which is
    // then rebuilt with the alias when there is one.
    FunctionCall col = (FunctionCall) rewrite((BinaryExpression) e.getExpression());
    if (e.hasAlias()) {
      return new FunctionCall(col.getName(), e.getAlias(), col.getParameters(), col.getOptions());
    } else {
      return new FunctionCall(col.getName(), col.getParameters(), col.getOptions());
    }
  }

  @Override
  protected ColumnRef unwrapExpression(FunctionCall function) throws Exception {
    // Only a single-argument EXPR call wrapping a binary expression is expanded. Its name, alias
    // and options are kept, and its argument is replaced by operator, left and right.
    if (StringUtils.equalsIgnoreCase("EXPR", function.getName()) && function.getParameters().size() == 1) {
      if (function.getParameters().get(0) instanceof BinaryExpression) {
        FunctionCall expression = (FunctionCall) rewrite((Expression) function.getParameters().get(0));
        return new FunctionCall(function.getName(), function.getAlias(), expression.getParameters(),
            function.getOptions());
      }
    }

    return super.unwrapExpression(function);
  }
}
