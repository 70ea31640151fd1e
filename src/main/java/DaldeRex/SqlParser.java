package DaldeRex;

/**
 * Reads the tokens of one statement's SQL text: words, quoted names and strings ("...", [...],
 * `...`, '...'), and single symbols.
 */
class SqlParser {

    private final String sql;
    private int pos = 0;

    public SqlParser(String sql) {
        this.sql = sql;
    }

    public String getSql() {
        return sql;
    }

    /**
     * The next token; throws at the end of the text.
     */
    public SqlToken nextToken() throws Exception {
        while (pos < sql.length() && Character.isWhitespace(sql.charAt(pos))) {
            pos++;
        }
        if (pos == sql.length()) {
            throw new Exception("Unexpected end of the SQL statement.");
        }
        int start = pos;
        char c = sql.charAt(pos++);
        int close = "\"[`'".indexOf(c);
        if (close >= 0) {
            int end = sql.indexOf("\"]`'".charAt(close), pos);
            if (end < 0) {
                throw new Exception("Unclosed " + c + " in the SQL statement.");
            }
            pos = end + 1;
        } else if (Character.isLetterOrDigit(c) || c == '_') {
            while (pos < sql.length() && (Character.isLetterOrDigit(sql.charAt(pos)) || sql.charAt(pos) == '_')) {
                pos++;
            }
        }
        return new SqlToken(sql.substring(start, pos));
    }

    /**
     * Takes the next token when it is the keyword, in any case; throws naming what it found
     * otherwise.
     */
    public void expectKeyword(String keyword) throws Exception {
        SqlToken t = nextToken();
        if (!t.text.equalsIgnoreCase(keyword)) {
            throw new Exception("Expected " + keyword + " but found " + t.text + ".");
        }
    }
}
