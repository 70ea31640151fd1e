package DaldeRex;

/**
 * The atom of type 4.
 */
class TypeFourAtom extends SizedAtom {
}
