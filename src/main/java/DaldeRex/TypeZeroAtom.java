package DaldeRex;

/**
 * The atom of type 0.
 */
class TypeZeroAtom extends SizedAtom {
}
