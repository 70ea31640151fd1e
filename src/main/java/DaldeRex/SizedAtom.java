package DaldeRex;

/**
 * Base of the atom types: through Atom's hooks it keeps the size equal to the payload's length.
 */
abstract class SizedAtom extends Atom {

    @Override
    protected void onDataSet() {
        size = data.length;
    }

    @Override
    protected void onBeforeWrite() {
        size = data.length;
    }
}
