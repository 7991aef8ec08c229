package app.telemetry;

import androidx.annotation.NonNull;

/**
 * Two millisecond readings kept independently; nothing here relates uptimeMs to timeMs.
 */
public final class ClockInfo {
  private final long uptimeMs;

  private final long timeMs;

  ClockInfo(long uptimeMs, long timeMs) {
    this.uptimeMs = uptimeMs;
    this.timeMs = timeMs;
  }

  /**
   * @return the {@code ClockInfo}'s {@code uptimeMs}.
   */
  public long getUptimeMs() {
    return uptimeMs;
  }

  /**
   * @return the {@code ClockInfo}'s {@code timeMs}.
   */
  public long getTimeMs() {
    return timeMs;
  }

  /**
   * @return new builder for {@code ClockInfo}.
   */
  @NonNull
  public static ClockInfo.Builder builder() {
    return new ClockInfo.Builder();
  }

  /**
   * The builder used to construct {@code ClockInfo}.
   */
  public static final class Builder {
    private long uptimeMs = 0L;

    /**
     * The int literal widens to 0L, so both readings default to zero.
     */
    private long timeMs = 0;

    Builder() {
    }

    /**
     * @param uptimeMs {@code ClockInfo}'s {@code uptimeMs}.
     */
    @NonNull
    public Builder setUptimeMs(long uptimeMs) {
      this.uptimeMs = uptimeMs;
      return this;
    }

    /**
     * @param timeMs {@code ClockInfo}'s {@code timeMs}.
     */
    @NonNull
    public Builder setTimeMs(long timeMs) {
      this.timeMs = timeMs;
      return this;
    }

    /**
     * @return a {@link ClockInfo} instance built from the current state of this builder.
     */
    @NonNull
    public ClockInfo build() {
      // Unset readings stay zero: setTimeMs(1500) alone gives uptimeMs 0 and timeMs 1500.
      return new ClockInfo(uptimeMs, timeMs);
    }
  }

  /**
   * Instance with both readings at zero.
   */
  private static final ClockInfo DEFAULT = ClockInfo.builder().build();
}
