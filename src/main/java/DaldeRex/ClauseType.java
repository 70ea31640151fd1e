/*
 * Names the two clauses an expression can sit in: select list or criteria.
 */
package DaldeRex;

enum ClauseType {
    SelectListItem,
    CRITERIA
}
