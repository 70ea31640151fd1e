/*
 * Declares thirteen void callbacks that take results as strings, ints, longs, byte arrays and
 * boolean arrays; none returns a value, so data only flows from caller to implementer.
 */
package DaldeRex;

public interface ResultSink {
  void writeRecord(String a, String b, String c);
  void writeIndexedText(int a, String b);
  void writeRow(String a, String b, String c);
  void setCount(int a);
  void writeTimed(int a, long b, int c, String s);
  void setStatus(int a);
  void writeBlob(byte[] b, String a, String c, String d, boolean[] flgs);
  void writeText(String a, String b);
  void writeLine(String a);
  void writeFileInfo(String a, String b, String c, String d, String e, long f);
  void writeNamedValue(String a, int b, String c);
  void writeFlags(String a, boolean[] b);
  void writeFullRecord(String a, long b, String c, String d, String e, String f, String g, String h, String i);
}
