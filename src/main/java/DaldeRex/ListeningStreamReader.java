/*
 * Buffers a deflate-decoded stream, registering itself as the decoder's source; parseAll reads
 * everything and drops any IOException.
 */
package DaldeRex;

import java.io.IOException;
import java.io.InputStream;

public class ListeningStreamReader extends BufferedStreamReader {

  public ListeningStreamReader(InputStream underlying, DeflateDecoder deflate, int lookback,
      int lookahead, boolean largeDictionary) {
    super(underlying, deflate, lookback, lookahead, largeDictionary);
    deflate.setSource(this);
  }

  public void parseAll() {
    try {
      readAll();
    } catch (IOException e) {
      // read errors are ignored
    }
  }

}
