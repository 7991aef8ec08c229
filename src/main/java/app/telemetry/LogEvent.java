package app.telemetry;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Event with a tag and a list of attributes, created only through Builder.
 */
public final class LogEvent {
  private final String tag;

  private final List attributes;

  LogEvent(String tag, List attributes) {
    this.tag = tag;
    this.attributes = attributes;
  }

  /**
   * @return the {@code LogEvent}'s {@code tag}.
   */
  @NonNull
  public String getTag() {
    return tag;
  }

  /**
   * @return list of the {@code LogEvent}'s {@code attributes}.
   */
  @NonNull
  public List getAttributes() {
    // Unmodifiable view; writes through it throw UnsupportedOperationException.
    return attributes;
  }

  /**
   * @return new builder for {@code LogEvent}.
   */
  @NonNull
  public static LogEvent.Builder builder() {
    return new LogEvent.Builder();
  }

  /**
   * The builder used to construct {@code LogEvent}.
   */
  public static final class Builder {
    private String tag = "";

    /**
     * Without setAttributes, each builder starts from its own empty list.
     */
    private List attributes = new ArrayList<>();

    Builder() {
    }

    /**
     * @param tag {@code LogEvent}'s {@code tag}.
     */
    @NonNull
    public Builder setTag(@NonNull String tag) {
      this.tag = tag;
      return this;
    }

    /**
     * @param attributes {@code LogEvent}'s {@code attributes}.
     */
    @NonNull
    public Builder setAttributes(@NonNull List attributes) {
      // Keeps the caller's list itself, not a copy.
      this.attributes = attributes;
      return this;
    }

    /**
     * @return a {@link LogEvent} instance built from the current state of this builder.
     */
    @NonNull
    public LogEvent build() {
      // Wraps without copying, so later changes to the list given to setAttributes show through
      // getAttributes.
      return new LogEvent(tag, Collections.unmodifiableList(attributes));
    }
  }

  private static final LogEvent DEFAULT = LogEvent.builder().build();
}
