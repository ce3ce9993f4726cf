/*
 * Writer that buffers characters and sends each completed line to the Android debug log under the
 * given tag; flush and close emit any partial line still buffered.
 */
package unnamed;

import android.util.Log;

import java.io.Writer;

/**
 * Writer that logs the result via {@link Log}.
 */
public class LogWriter extends Writer {
  public final String tag;
  public StringBuilder buffer = new StringBuilder(128);

  public LogWriter(String tag) {
    this.tag = tag;
  }

  public final void flushLine() {
    if (buffer.length() > 0) {
      Log.d(tag, buffer.toString());
      buffer.delete(0, buffer.length());
    }
  }

  @Override
  public void close() {
    flushLine();
  }

  @Override
  public void flush() {
    flushLine();
  }

  @Override
  public void write(char[] cbuf, int off, int len) {
    for (int i = 0; i < len; i++) {
      char cur = cbuf[off + i];
      // The newline itself is never logged, and an empty line logs nothing because flushLine skips
      // an empty buffer.
      if (cur == '\n') {
        flushLine();
      } else {
        buffer.append(cur);
      }
    }
  }
}
