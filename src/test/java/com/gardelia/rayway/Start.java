/*
 * Lets a person or script drive the app outside a test suite. main runs the nested Session class
 * through JUnitCore, so it gets a Robolectric sandbox. Session keeps its own back stack of
 * activities, with the controller of each, and drives them through the lifecycle steps Android
 * would. Each input step acts on the top activity or the dialog showing over it. report then calls
 * settle, which follows newly started intents, hands results back to their starters and pops
 * finished screens, before it prints the screen's texts and saves a PNG. A lifecycle callback
 * keeps the started set, which launch and home use to decide whom to pause and stop.
 */
package com.gardelia.rayway;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.chat.base.config.AppConfig;
import com.gardelia.backend.BackendStandIn;
import com.gardelia.backend.Seed;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * The program's start under Robolectric: launches MainActivity (or the activity named in the
 * arguments, with key=value extras), then reads steps from standard input (tap ID-or-text, longtap ID-or-text,
 * type ID-or-text-or-hint text, back, open Class key=value..., wait, home MINUTES, seed FILE) and after each prints the screen and writes
 * target/screens/NN.png.
 */
public class Start {
    /**
     * The process exit code is 0 only when Session ran without failure, and every failure's stack
     * trace goes to standard error.
     */
    public static void main(String[] argv) {
        // Robolectric loads this class again in its sandbox, so the arguments go through a property.
        System.setProperty("start.args", String.join("\n", argv));
        // JUnitCore runs Session as an ordinary test, so the RobolectricTestRunner on it supplies
        // the Android environment.
        Result result = new JUnitCore().run(Session.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Session {
        /**
         * The activities this session launched, newest at the head, since push and peek both work
         * on the head. settle drops the ones that are finishing.
         */
        private final Deque<Activity> stack = new ArrayDeque<>();
        /** Each started activity's starter and intent, to hand the starter its result. */
        private final java.util.Map<Activity, Object[]> starters = new java.util.HashMap<>();
        /**
         * One controller per launched activity, keyed by the activity instance. home, launch and
         * settle use it to pause, stop, restart and resume.
         */
        private final java.util.Map<Activity, org.robolectric.android.controller.ActivityController<? extends Activity>> controllers = new java.util.HashMap<>();
        /**
         * Filled only by StartedActivities.
         */
        private final java.util.Set<Activity> started = new java.util.LinkedHashSet<>();
        /**
         * Screenshot counter. It gives each file its two-digit prefix.
         */
        private int shot;

        @Test
        public void run() throws Exception {
            AppConfig.setBaseUrl(BackendStandIn.start());
            // Registered before the first launch, so the first activity is already in the started
            // set when the next screen pauses it.
            org.robolectric.RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new StartedActivities());
            System.out.println("backend: " + AppConfig.baseUrl);
            String args = System.getProperty("start.args", "");
            // With no arguments MainActivity opens. Otherwise the newline-joined property is split
            // back into the class name followed by key=value extras.
            open(args.isEmpty() ? new String[]{MainActivity.class.getName()} : args.split("\n"));
            // report settles first, so any screen the first activity starts at once is followed
            // before the first printout.
            report();
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            for (String line; (line = in.readLine()) != null; ) {
                line = line.trim();
                // Blank lines and # comments are neither echoed nor followed by a report.
                if (line.isEmpty() || line.startsWith("#")) continue;
                System.out.println("> " + line);
                // The line is split into at most three words, so type keeps all spaces in its
                // text. For example, "type msgEdit hello there" gives the key msgEdit and the text
                // "hello there". tap, longtap and open instead take everything after the verb and
                // its single space as their key or spec.
                String[] w = line.split(" ", 3);
                switch (w[0]) {
                    case "tap": tap(line.substring(4)); break;
                    case "longtap": longTap(find(line.substring(8))); break;
                    // Without a third word the field is cleared.
                    case "type": editText(find(w[1])).setText(w.length > 2 ? w[2] : ""); break;
                    case "back": back(); break;
                    case "open": open(line.substring(5).split(" ")); break;
                    case "wait": Thread.sleep(1000); break;
                    case "home": home(Long.parseLong(w[1])); break;
                    // The seed file is read whole as UTF-8 and loaded into the backend.
                    case "seed": Seed.load(new String(java.nio.file.Files.readAllBytes(new File(w[1]).toPath()), "UTF-8")); break;
                    default: System.out.println("unknown step");
                }
                // Every step, unknown ones included, ends with a report.
                report();
            }
        }

        private void open(String[] spec) throws Exception {
            Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), Class.forName(spec[0]));
            for (int i = 1; i < spec.length; i++) {
                // The split happens at the first = only, so a value may itself hold = signs. For
                // example, note=a=b puts "a=b" under note.
                String[] kv = spec[i].split("=", 2);
                // key=text puts a String; key:int=2, key:long=2, key:byte=2 and key:bool=true put typed extras.
                if (kv[0].endsWith(":int")) intent.putExtra(kv[0].substring(0, kv[0].length() - 4), Integer.parseInt(kv[1]));
                else if (kv[0].endsWith(":long")) intent.putExtra(kv[0].substring(0, kv[0].length() - 5), Long.parseLong(kv[1]));
                else if (kv[0].endsWith(":byte")) intent.putExtra(kv[0].substring(0, kv[0].length() - 5), Byte.parseByte(kv[1]));
                else if (kv[0].endsWith(":bool")) intent.putExtra(kv[0].substring(0, kv[0].length() - 5), Boolean.parseBoolean(kv[1]));
                else intent.putExtra(kv[0], kv[1]);
            }
            launch(intent);
        }

        private void launch(Intent intent) throws Exception {
            // The class comes from the intent's component. Intents picked up by settle must
            // therefore name an explicit activity class.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // as Android would: the screen below pauses, the new one comes up, then the one below stops
            Activity below = started.contains(stack.peek()) ? stack.peek() : null;
            if (below != null) controllers.get(below).pause();
            // setup() takes the new activity through create, start and resume.
            org.robolectric.android.controller.ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
            if (below != null) controllers.get(below).stop();
            controllers.put(c.get(), c);
            stack.push(c.get());
        }

        /** The app leaves the foreground (every started activity stops), MINUTES pass, and the top one comes back. */
        private void home(long minutes) {
            // The loop runs over a copy because each stop fires onActivityStopped, which removes
            // the activity from started during the loop.
            for (Activity a : new ArrayList<>(started)) controllers.get(a).pause().stop();
            // Advancing the main looper by MINUTES runs every delayed post that falls due in that
            // span while the app is stopped.
            ShadowLooper.idleMainLooper(minutes, java.util.concurrent.TimeUnit.MINUTES);
            // Only the top activity is restarted and resumed. The ones below stay stopped, as they
            // would in the background.
            if (!stack.isEmpty()) controllers.get(stack.peek()).restart().resume();
        }

        /** Keeps the set of started (not stopped) activities, the ones home stops. */
        private class StartedActivities implements android.app.Application.ActivityLifecycleCallbacks {
            /**
             * These callbacks fire for every activity of the application, not just the ones on the
             * stack. started therefore follows the lifecycle the activities really went through.
             */
            @Override public void onActivityStarted(Activity a) { started.add(a); }
            @Override public void onActivityStopped(Activity a) { started.remove(a); }
            @Override public void onActivityCreated(Activity a, android.os.Bundle b) { }
            @Override public void onActivityResumed(Activity a) { }
            @Override public void onActivityPaused(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, android.os.Bundle b) { }
            @Override public void onActivityDestroyed(Activity a) { }
        }

        /** Follows the activities the screen started and drops the ones that finished. */
        private void settle() throws Exception {
            // Ten rounds at most, so a chain of screens that keep starting or finishing each other
            // still ends.
            for (int round = 0; round < 10; round++) {
                ShadowLooper.idleMainLooper();
                // getNextStartedActivity consumes the intent it returns. When several stacked
                // activities started one in the same round, the loop keeps the last one found;
                // because ArrayDeque iterates from the head, that is the one nearest the bottom.
                Intent next = null;
                Activity from = null;
                for (Activity a : stack) {
                    Intent i = Shadows.shadowOf(a).getNextStartedActivity();
                    if (i != null) {
                        next = i;
                        from = a;
                    }
                }
                // Starts made through the application context are recorded on the application's
                // shadow, and such a start takes precedence over one found on an activity.
                Intent appNext = Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (appNext != null) next = appNext;
                // A starter entry is removed only when its result is delivered. Otherwise it goes
                // back into the map, so a screen that sets its result in a later round still
                // reaches its starter. receiveResult gets the original intent, so the starter sees
                // the request it made.
                for (Activity a : stack) {
                    Object[] s = starters.remove(a);
                    // A finished activity that set a result hands it to its starter.
                    if (a.isFinishing() && s != null && Shadows.shadowOf(a).getResultIntent() != null)
                        Shadows.shadowOf((Activity) s[0]).receiveResult((Intent) s[1], Shadows.shadowOf(a).getResultCode(), Shadows.shadowOf(a).getResultIntent());
                    else if (s != null) starters.put(a, s);
                }
                // The top is remembered before finished activities are removed, so the check below
                // can tell whether the top itself was removed.
                Activity top = stack.peek();
                stack.removeIf(Activity::isFinishing);
                // This branch runs only when nothing new was started; when something was,
                // launching it covers the change of screen instead.
                if (next == null && !stack.isEmpty() && stack.peek() != top) {
                    // the top finished: the screen below comes back, and the next round runs what it posted
                    controllers.get(stack.peek()).restart().resume();
                    continue;
                }
                // Nothing started and the top is unchanged, so the screen has settled.
                if (next == null) return;
                launch(next);
                // The starter and the exact intent are kept, so a result set later can be routed
                // back through receiveResult. A start found only on the application has no
                // starting activity here.
                if (from != null) starters.put(stack.peek(), new Object[]{from, next});
            }
        }

        /**
         * A showing dialog takes the back step before the activity does. If the activity finishes
         * on back, the following report's settle pops it.
         */
        private void back() throws Exception {
            Dialog d = dialog();
            if (d != null) d.dismiss();
            else if (!stack.isEmpty()) stack.peek().onBackPressed();
        }

        private Dialog dialog() {
            // ShadowDialog keeps every dialog ever shown, dismissed ones included. Walking from
            // the end returns the newest one still showing.
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (int i = shown.size() - 1; i >= 0; i--) {
                if (shown.get(i).isShowing()) return shown.get(i);
            }
            return null;
        }

        private View root() {
            Dialog d = dialog();
            // Steps act inside the dialog when one shows, and on the top activity's window
            // otherwise. With no dialog, the stack must not be empty here.
            return d != null ? d.getWindow().getDecorView() : stack.peek().getWindow().getDecorView();
        }

        private View find(String key) {
            Activity a = stack.peek();
            // ID#N: the Nth (from 1) shown view with the id, for views with no text and a repeated id
            String[] idN = key.matches("\\w+#[1-9]\\d*") ? key.split("#") : new String[]{key, "1"};
            // Ids resolve in the top activity's package even while the search root is a dialog.
            // getIdentifier returns 0 for an unknown name, so a text key such as "Log in" skips
            // the id search.
            int id = a.getResources().getIdentifier(idN[0], "id", a.getPackageName());
            // Keys take four forms in turn: the Nth shown view with the id, a plain findViewById,
            // exact text, then text contained in a view. For example, sendBtn#2 is the second
            // visible sendBtn. A key like x#0 fails the pattern and is tried whole as an id or
            // text.
            int n = Integer.parseInt(idN[1]);
            List<View> shown = new ArrayList<>();
            if (id != 0) shownById(root(), id, shown);
            View v = shown.size() >= n ? shown.get(n - 1) : null;
            // For a plain id, findViewById may return a hidden view. A #N past the number of shown
            // views skips this and goes on to the text search.
            if (v == null && id != 0 && n == 1) v = a.findViewById(id);
            if (v == null) v = byText(root(), key, true);
            if (v == null) v = byText(root(), key, false);
            if (v == null) throw new IllegalArgumentException("no view " + key);
            return v;
        }

        /** The view itself, or the first EditText inside it (an input view built around a hidden one). */
        private EditText editText(View v) {
            if (v instanceof EditText) return (EditText) v;
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                View c = ((ViewGroup) v).getChildAt(i);
                if (c instanceof EditText || c instanceof ViewGroup) {
                    try {
                        return editText(c);
                    } catch (IllegalArgumentException ignored) {
                        // none in this child: try the next
                    }
                }
            }
            throw new IllegalArgumentException("no text field in " + v);
        }

        /** The shown views with the id, in order (rows of a list repeat ids; some are hidden). */
        private void shownById(View v, int id, List<View> out) {
            // A view that is not VISIBLE cuts off its whole subtree, since its children cannot
            // show either.
            if (v.getVisibility() != View.VISIBLE) return;
            if (v.getId() == id) out.add(v);
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) shownById(((ViewGroup) v).getChildAt(i), id, out);
        }

        private View byText(View v, String text, boolean exact) {
            if (v.getVisibility() != View.VISIBLE) return null;
            // The first visible match in depth-first child order wins. Every EditText is a
            // TextView, so shown is never null when a hint is read below.
            String shown = v instanceof TextView ? ((TextView) v).getText().toString() : null;
            if (shown != null && (exact ? shown.equals(text) : shown.contains(text))) return v;
            CharSequence hint = v instanceof EditText ? ((EditText) v).getHint() : null;
            // A hint matches only exactly, and only while the field is empty, which is when it
            // appears on screen.
            if (hint != null && shown.isEmpty() && hint.toString().equals(text)) return v;
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    View f = byText(((ViewGroup) v).getChildAt(i), text, exact);
                    if (f != null) return f;
                }
            }
            return null;
        }

        private void tap(String key) {
            View v = find(key);
            // When the key appears inside spanned text with a ClickableSpan over it, the span's
            // link is clicked instead of the view. When the view was found by id, indexOf usually
            // gives -1 and this part is skipped.
            if (v instanceof TextView && ((TextView) v).getText() instanceof Spanned) {
                Spanned s = (Spanned) ((TextView) v).getText();
                int at = s.toString().indexOf(key);
                ClickableSpan[] spans = at < 0 ? new ClickableSpan[0] : s.getSpans(at, at + key.length(), ClickableSpan.class);
                if (spans.length > 0) {
                    spans[0].onClick(v);
                    return;
                }
            }
            // The walk goes up to the nearest clickable ancestor. If it reaches the top without
            // finding one, performClick still runs on the top view.
            while (!v.isClickable() && v.getParent() instanceof View) {
                if (v.getParent() instanceof AdapterView) {
                    // a row of a list (a dialog's items): the list reports the pick
                    AdapterView<?> list = (AdapterView<?>) v.getParent();
                    int at = list.getPositionForView(v);
                    // The row's own position and item id are passed, so the list's item listener
                    // sees the row the user picked.
                    list.performItemClick(v, at, list.getItemIdAtPosition(at));
                    return;
                }
                v = (View) v.getParent();
            }
            if (enabled(v)) v.performClick();
        }

        private void longTap(View v) {
            while (!v.isLongClickable() && v.getParent() instanceof View) v = (View) v.getParent();
            if (enabled(v)) v.performLongClick();
        }

        /** A disabled view takes no touch, as on a device: the step says so and does nothing. */
        private boolean enabled(View v) {
            if (!v.isEnabled()) System.out.println("view is disabled: nothing happens");
            // The message goes to the printed report, and the caller skips the click.
            return v.isEnabled();
        }

        private void report() throws Exception {
            // settle runs first, so the report shows the screen that the step finally led to.
            settle();
            if (stack.isEmpty()) {
                System.out.println("[no activity: the app closed]");
                return;
            }
            Activity a = stack.peek();
            // lay the screen out again, as the next frame would, so changed lists show their new rows
            View decor = a.getWindow().getDecorView();
            decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, decor.getWidth(), decor.getHeight());
            System.out.println("activity: " + a.getClass().getName());
            List<String> texts = new ArrayList<>();
            // The activity's texts are collected even while a dialog shows. The dialog's texts
            // follow on their own line.
            collect(a.getWindow().getDecorView(), texts);
            System.out.println("texts: " + texts);
            Dialog d = dialog();
            if (d != null) {
                List<String> dt = new ArrayList<>();
                collect(d.getWindow().getDecorView(), dt);
                System.out.println("dialog: " + dt);
            }
            // ShadowToast keeps its latest toast, so a toast is printed again after each later
            // step until a newer one replaces it.
            if (ShadowToast.getTextOfLatestToast() != null)
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            View root = root();
            File dir = new File("target/screens");
            dir.mkdirs();
            // Names look like 03-FavoriteActivity.png. shot grows even when nothing is drawn, so
            // the numbering can skip.
            File file = new File(dir, String.format("%02d-%s.png", shot++, a.getClass().getSimpleName()));
            // A root with no size is not drawn, because a zero-size bitmap cannot be created.
            if (root.getWidth() > 0 && root.getHeight() > 0) {
                Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                // NATIVE graphics mode on Session makes this draw real pixels.
                root.draw(new Canvas(b));
                try (FileOutputStream o = new FileOutputStream(file)) {
                    b.compress(Bitmap.CompressFormat.PNG, 100, o);
                }
                System.out.println("screen: " + file);
            }
        }

        /**
         * Collects the text of every visible TextView in depth-first order, skipping hidden
         * subtrees. An empty field shows its hint in parentheses, as in "(Search)", and views with
         * neither text nor hint are left out.
         */
        private void collect(View v, List<String> out) {
            if (v.getVisibility() != View.VISIBLE) return;
            if (v instanceof TextView) {
                TextView t = (TextView) v;
                String s = t.getText().toString();
                if (s.isEmpty() && t.getHint() != null) s = "(" + t.getHint() + ")";
                if (!s.isEmpty()) out.add(s);
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
