package DaldeRex;

/**
 * The atom of type 1.
 */
class TypeOneAtom extends SizedAtom {
}
