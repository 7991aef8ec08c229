package app.telemetry;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Client record holding an optional time window.
 */
public final class ClientRecord {
  private final TimeRange window;

  ClientRecord(TimeRange window) {
    this.window = window;
  }

  /**
   * @return the {@code ClientRecord}'s {@code window}.
   */
  @Nullable
  public TimeRange getWindow() {
    // Null unless setWindow was called on the builder.
    return window;
  }

  /**
   * @return new builder for {@code ClientRecord}.
   */
  @NonNull
  public static ClientRecord.Builder builder() {
    return new ClientRecord.Builder();
  }

  /**
   * The builder used to construct {@code ClientRecord}.
   */
  public static final class Builder {
    private TimeRange window = null;

    Builder() {
    }

    /**
     * @param window {@code ClientRecord}'s {@code window}.
     */
    @NonNull
    public Builder setWindow(@NonNull TimeRange window) {
      this.window = window;
      return this;
    }

    /**
     * @return a {@link ClientRecord} instance built from the current state of this builder.
     */
    @NonNull
    public ClientRecord build() {
      // May be called repeatedly; each call returns a new record holding the current window.
      return new ClientRecord(window);
    }
  }

  /**
   * Record with the window left null.
   */
  private static final ClientRecord DEFAULT = ClientRecord.builder().build();
}
