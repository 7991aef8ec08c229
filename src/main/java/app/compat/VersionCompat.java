/*
 * Wraps three Drawable and TypedArray calls that exist only from API 21 in a nested holder class.
 * Each method passes its arguments unchanged to the platform method and returns that method's
 * result.
 */
package app.compat;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.DoNotInline;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.RestrictTo;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class VersionCompat {

    /**
     * Callers must check the running API level before they use this class. Keeping the calls here
     * under DoNotInline stops them from being inlined into code that also runs on older versions.
     */
    @RequiresApi(21)
    public static class DrawableApi21 {
        @DoNotInline
        public static void inflate(
                @NonNull Drawable drawable,
                @NonNull Resources res,
                @NonNull XmlPullParser parser,
                @NonNull AttributeSet attrs,
                @Nullable Resources.Theme theme)
                throws IOException, XmlPullParserException {
            drawable.inflate(res, parser, attrs, theme);
        }

        @DoNotInline
        public static int getChangingConfigurations(@NonNull TypedArray a) {
            return a.getChangingConfigurations();
        }

        @DoNotInline
        @NonNull
        public static Drawable createFromXml(
                @NonNull Resources r,
                @NonNull XmlPullParser parser,
                @NonNull AttributeSet attrs,
                @Nullable Resources.Theme theme)
                throws IOException, XmlPullParserException {
            // Builds a drawable from the XML element the parser is positioned at, and applies the
            // theme when one is given.
            return Drawable.createFromXmlInner(r, parser, attrs, theme);
        }
    }

}
