package app.component;

import androidx.annotation.RestrictTo;

/**
 * 仅限库内部使用的标记类。
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class LibraryScopeMarker {}
