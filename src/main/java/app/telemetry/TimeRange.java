package app.telemetry;

import androidx.annotation.NonNull;

/**
 * Pair of millisecond bounds; build accepts any pair, including endMs before startMs.
 */
public final class TimeRange {
  private final long startMs;

  private final long endMs;

  TimeRange(long startMs, long endMs) {
    this.startMs = startMs;
    this.endMs = endMs;
  }

  /**
   * @return the {@code TimeRange}'s {@code startMs}.
   */
  public long getStartMs() {
    return startMs;
  }

  /**
   * @return the {@code TimeRange}'s {@code endMs}.
   */
  public long getEndMs() {
    return endMs;
  }

  /**
   * @return new builder for {@code TimeRange}.
   */
  @NonNull
  public static TimeRange.Builder builder() {
    return new TimeRange.Builder();
  }

  /**
   * The builder used to construct {@code TimeRange}.
   */
  public static final class Builder {
    private long startMs = 0L;

    /**
     * The int literal widens to 0L, so both bounds default to zero.
     */
    private long endMs = 0;

    Builder() {
    }

    /**
     * @param startMs {@code TimeRange}'s {@code startMs}.
     */
    @NonNull
    public Builder setStartMs(long startMs) {
      this.startMs = startMs;
      return this;
    }

    /**
     * @param endMs {@code TimeRange}'s {@code endMs}.
     */
    @NonNull
    public Builder setEndMs(long endMs) {
      this.endMs = endMs;
      return this;
    }

    /**
     * @return a {@link TimeRange} instance built from the current state of this builder.
     */
    @NonNull
    public TimeRange build() {
      // Unset bounds stay zero: setEndMs(500) alone gives a range from 0 to 500.
      return new TimeRange(startMs, endMs);
    }
  }

  /**
   * Range with both bounds at zero.
   */
  private static final TimeRange DEFAULT = TimeRange.builder().build();
}
