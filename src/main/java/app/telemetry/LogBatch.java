package app.telemetry;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.datatransport.runtime.m_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Batch of log events with optional clock and client records, created only through Builder.
 */
public final class LogBatch {
  private final ClockInfo clockInfo;

  private final List events;

  private final ClientRecord client;

  private final String logSource;

  LogBatch(ClockInfo clockInfo, List events, ClientRecord client,
      String logSource) {
    this.clockInfo = clockInfo;
    this.events = events;
    this.client = client;
    this.logSource = logSource;
  }

  /**
   * @return encoded bytes of this {@code LogBatch}.
   */
  @NonNull
  public byte[] encode() {
    return m_2.a(this);
  }

  /**
   * @return the {@code LogBatch}'s {@code logSource}.
   */
  @NonNull
  public String getLogSource() {
    return logSource;
  }

  /**
   * @return the {@code LogBatch}'s {@code client}.
   */
  @Nullable
  public ClientRecord getClient() {
    // Null unless setClient was called on the builder.
    return client;
  }

  /**
   * @return list of the {@code LogBatch}'s {@code events}.
   */
  @NonNull
  public List getEvents() {
    // Unmodifiable view; add or remove through it throws UnsupportedOperationException.
    return events;
  }

  /**
   * @return the {@code LogBatch}'s {@code clockInfo}.
   */
  @Nullable
  public ClockInfo getClockInfo() {
    // Null unless setClockInfo was called on the builder.
    return clockInfo;
  }

  /**
   * @return new builder for {@code LogBatch}.
   */
  @NonNull
  public static LogBatch.Builder builder() {
    return new LogBatch.Builder();
  }

  /**
   * The builder used to construct {@code LogBatch}.
   */
  public static final class Builder {
    private ClockInfo clockInfo = null;

    /**
     * Each builder gets its own list, so separate builders never share events.
     */
    private List events = new ArrayList<>();

    private ClientRecord client = null;

    private String logSource = "";

    Builder() {
    }

    /**
     * @param clockInfo {@code LogBatch}'s {@code clockInfo}.
     */
    @NonNull
    public Builder setClockInfo(@NonNull ClockInfo clockInfo) {
      this.clockInfo = clockInfo;
      return this;
    }

    /**
     * @param event an entry for the {@code LogBatch}'s {@code events}.
     */
    @NonNull
    public Builder addEvent(@NonNull LogEvent event) {
      this.events.add(event);
      return this;
    }

    /**
     * @param client {@code LogBatch}'s {@code client}.
     */
    @NonNull
    public Builder setClient(@NonNull ClientRecord client) {
      this.client = client;
      return this;
    }

    /**
     * @param logSource {@code LogBatch}'s {@code logSource}.
     */
    @NonNull
    public Builder setLogSource(@NonNull String logSource) {
      this.logSource = logSource;
      return this;
    }

    /**
     * @return a {@link LogBatch} instance built from the current state of this builder.
     */
    @NonNull
    public LogBatch build() {
      // Copies the events: events added to this builder after build do not appear in batches it
      // already built.
      return new LogBatch(clockInfo, Collections.unmodifiableList(new ArrayList<>(events)), client,
          logSource);
    }
  }

  /**
   * Batch with every field at its builder default: null records and no events.
   */
  private static final LogBatch DEFAULT = LogBatch.builder().build();
}
