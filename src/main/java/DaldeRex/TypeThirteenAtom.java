package DaldeRex;

/**
 * The atom of type 13.
 */
class TypeThirteenAtom extends SizedAtom {
}
