/*
 * Binds the adapter base to adapter input, output and state types.
 */
package DaldeRex;

class ResultAdapter extends AdapterBase<AdapterInput, AdapterOutput, AdapterState> implements Adapter {
  public ResultAdapter(AdapterSource source) {
    super(source);
  }
}
