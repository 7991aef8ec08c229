/*
 * Finds generated view-binding classes by listing the compiled .class files under target/classes
 * for each package in PACKAGES. It calls each one's static inflate through reflection with an
 * inflater themed like the app, and collects failures instead of stopping at the first. The test
 * fails if any binding throws or returns no root, or if fewer than 80 bindings inflate in all.
 */
package app;

import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** Every view binding that has inflate(LayoutInflater) inflates its layout and binds all its views. */
@RunWith(RobolectricTestRunner.class)
public class BindingsInflateTest {
    /**
     * Each of these packages must hold at least one compiled class, or the assertion on its
     * directory listing fails.
     */
    private static final String[] PACKAGES = {"app.ui.binding", "app.group.binding", "app.binding", "app.bindings"};

    @Test
    public void everyBindingInflates() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).get();
        // The theme is set before the inflater is taken, so layouts that read theme attributes
        // resolve them from AppTheme.
        activity.setTheme(com.gardelia.rayway.R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(activity);
        List<String> failures = new ArrayList<>();
        int inflated = 0;
        for (String pkg : PACKAGES) {
            File dir = new File("target/classes/" + pkg.replace('.', '/'));
            String[] names = dir.list();
            assertTrue("no classes in " + dir, names != null && names.length > 0);
            for (String file : names) {
                // Skips non-class files and nested or synthetic classes, whose names contain '$'.
                // Dropping the last 6 characters removes ".class", so FooBinding.class gives
                // FooBinding.
                if (!file.endsWith(".class") || file.contains("$")) continue;
                Class<?> cls = Class.forName(pkg + "." + file.substring(0, file.length() - 6));
                Method inflate = null;
                // The one-argument inflate(LayoutInflater) wins. The three-argument form is taken
                // only while no method has been picked yet, so a one-argument form met later in
                // getMethods order still replaces it. Classes with neither form are skipped.
                for (Method m : cls.getMethods()) {
                    if (m.getName().equals("inflate") && m.getParameterCount() == 1) inflate = m;
                    if (m.getName().equals("inflate") && m.getParameterCount() == 3 && inflate == null) inflate = m;
                }
                if (inflate == null) continue;
                try {
                    // The three-argument form gets a null parent and false for attach, so the root
                    // is not added to any view.
                    Object[] args = inflate.getParameterCount() == 1
                            ? new Object[]{inflater} : new Object[]{inflater, null, false};
                    ViewBinding binding = (ViewBinding) inflate.invoke(null, args);
                    if (binding == null || binding.getRoot() == null) failures.add(cls.getName() + ": no root");
                    else inflated++;
                } catch (InvocationTargetException e) {
                    failures.add(cls.getName() + ": " + e.getCause());
                }
            }
        }
        // Runs anything the inflations posted to the main looper before the results are judged.
        ShadowLooper.idleMainLooper();
        assertTrue(String.join("\n", failures), failures.isEmpty());
        assertTrue("only " + inflated + " bindings inflated", inflated >= 80);
    }
}
