package DaldeRex;

/**
 * The part of the engine a statement was made by and belongs to.
 */
class QueryComponent {
}
