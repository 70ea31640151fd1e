package DaldeRex;

/**
 * The atom of type 5.
 */
class TypeFiveAtom extends SizedAtom {
}
