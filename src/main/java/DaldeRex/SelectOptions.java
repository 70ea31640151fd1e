package DaldeRex;

/**
 * How a select builder builds its query.
 */
class SelectOptions {
}
