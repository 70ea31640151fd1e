package DaldeRex;

/**
 * The atom of type 3.
 */
class TypeThreeAtom extends SizedAtom {
}
