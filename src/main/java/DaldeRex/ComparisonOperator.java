package DaldeRex;

enum ComparisonOperator {
    Equal("="),
    NotEqual("<>"),
    Less("<"),
    LessOrEqual("<="),
    Greater(">"),
    GreaterOrEqual(">=");

    /**
     * The operator as SQL writes it.
     */
    final String text;

    ComparisonOperator(String text) {
        this.text = text;
    }
}
