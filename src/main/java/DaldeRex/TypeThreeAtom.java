package DaldeRex;

/**
 * The atom of type 3; its size is the length of its payload.
 */
class TypeThreeAtom extends Atom {

    @Override
    protected void onDataSet() {
        size = data.length;
    }

    @Override
    protected void onBeforeWrite() {
        size = data.length;
    }
}
