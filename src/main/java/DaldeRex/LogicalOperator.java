/*
 * Two ways of joining conditions: both must hold, or either may.
 */
package DaldeRex;

enum LogicalOperator {
    And,
    Or
}
