/*
 * Lists the two value types a ColumnExpr constant can carry.
 */
package DaldeRex;

enum DataType {
    STRING,
    DATETIME
}
