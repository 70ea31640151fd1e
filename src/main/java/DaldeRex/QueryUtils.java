package DaldeRex;

final class QueryUtils {

    private QueryUtils() {
    }

    /**
     * The value a column = value comparison in the criteria's AND chain compares the column with,
     * names compared ignoring case; null when there is none.
     */
    public static String findValue(Expression criteria, String column) {
        if (criteria instanceof BinaryExpr && ((BinaryExpr) criteria).getOperator() == LogicalOperator.And) {
            String left = findValue(((BinaryExpr) criteria).getLeft(), column);
            return left != null ? left : findValue(((BinaryExpr) criteria).getRight(), column);
        }
        if (criteria instanceof ComparisonExpr) {
            ComparisonExpr c = (ComparisonExpr) criteria;
            if (c.getOperator() == ComparisonOperator.Equal && c.getLeft() instanceof IdentifierExpr
                    && StringUtils.equalsIgnoreCase(((IdentifierExpr) c.getLeft()).getName(), column)) {
                if (c.getRight() instanceof ColumnExpr) {
                    return ((ColumnExpr) c.getRight()).getValue();
                }
                if (c.getRight() instanceof LiteralExpr) {
                    return ((LiteralExpr) c.getRight()).getText();
                }
            }
        }
        return null;
    }

    /**
     * Keeps the cookies, as "a=1; b=2", in the settings that later requests are made from.
     */
    public static void storeCookies(String cookies, SettingsTable settings) {
        settings.put("cookie", cookies);
    }
}
