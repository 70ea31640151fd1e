/*
 * Pairs two int arrays of one fixed length, set at construction, with a count that starts at zero.
 */
package DaldeRex;

public final class IntPairBuffer {
  public final int[] keys;
  public final int[] values;
  public int count = 0;

  IntPairBuffer(int size) {
    keys = new int[size];
    values = new int[size];
  }
}
