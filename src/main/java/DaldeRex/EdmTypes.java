/*
 * Maps OData Edm primitive type names to java.sql.Types codes so that metadata properties can be
 * described as SQL columns. ColumnWriter passes each property's type name through it.
 */
package DaldeRex;

import java.sql.Types;

final class EdmTypes {

    private EdmTypes() {
    }

    /**
     * The java.sql.Types code of an Edm type name; complex and collection types are VARCHAR.
     */
    public static int toSqlType(String edmType) {
        // Names are matched exactly and case-sensitively. Any other name, such as Edm.Guid,
        // Edm.String or Collection(Edm.Int32), falls to VARCHAR, and a null name throws
        // NullPointerException.
        switch (edmType) {
            case "Edm.Boolean": return Types.BOOLEAN;
            case "Edm.Byte": case "Edm.SByte": return Types.TINYINT;
            case "Edm.Int16": return Types.SMALLINT;
            case "Edm.Int32": return Types.INTEGER;
            case "Edm.Int64": return Types.BIGINT;
            case "Edm.Single": return Types.REAL;
            case "Edm.Double": return Types.DOUBLE;
            case "Edm.Decimal": return Types.DECIMAL;
            case "Edm.DateTime": case "Edm.DateTimeOffset": return Types.TIMESTAMP;
            case "Edm.Date": return Types.DATE;
            case "Edm.TimeOfDay": case "Edm.Time": return Types.TIME;
            case "Edm.Binary": case "Edm.Stream": return Types.VARBINARY;
            default: return Types.VARCHAR;
        }
    }
}
