package DaldeRex;

/**
 * The atom of type 7.
 */
class TypeSevenAtom extends SizedAtom {
}
