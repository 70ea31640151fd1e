package DaldeRex;

/**
 * The atom of type 1; its size is the length of its payload.
 */
class TypeOneAtom extends Atom {

    @Override
    protected void onDataSet() {
        size = data.length;
    }

    @Override
    protected void onBeforeWrite() {
        size = data.length;
    }
}
