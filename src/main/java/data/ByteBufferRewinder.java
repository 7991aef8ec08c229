/*
 * Gives Glide a ByteBuffer that can be reread: each rewindAndGet moves the position back to zero
 * and returns the same buffer, and the nested Factory wraps each buffer it receives in a new
 * rewinder.
 */
package data;

import com.bumptech.glide.load.data.DataRewinder;

import java.nio.ByteBuffer;

public class ByteBufferRewinder implements DataRewinder<ByteBuffer> {
  private final ByteBuffer buffer;

  public ByteBufferRewinder(ByteBuffer buffer) {
    this.buffer = buffer;
  }

  @Override
  public ByteBuffer rewindAndGet() {
    // The limit is left alone, so each reread covers the same bytes as the first read.
    buffer.position(0);
    return buffer;
  }

  @Override
  public void cleanup() {
    // No cleanup required for ByteBuffers.
  }

  public static class Factory implements DataRewinder.Factory<ByteBuffer> {

    @Override
    public DataRewinder<ByteBuffer> build(ByteBuffer data) {
      return new ByteBufferRewinder(data);
    }

    @Override
    public Class<ByteBuffer> getDataClass() {
      return ByteBuffer.class;
    }
  }
}
