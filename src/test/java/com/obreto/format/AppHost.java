package com.obreto.format;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obreto.format.core.api.RetrofitManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.ApiServer;

/**
 * Robolectric is this app's host here: it starts the API server replacement, points the app at it,
 * runs activities, lets the main looper and the clock run while replies arrive, follows the
 * activities that the app starts, and prints and draws each screen.
 */
public class AppHost {

    public static ApiServer startServer() {
        // Retrofit delivers replies on the main thread when it sees Android's VM, as on a device.
        System.setProperty("java.vm.name", "Dalvik");
        ApiServer server = ApiServer.start(Integer.getInteger("api.port", 0));
        RetrofitManager.BASE_URL = "http://127.0.0.1:" + server.port() + "/api/";
        RetrofitManager.BASE_URL_CMT = "http://127.0.0.1:" + server.port() + "/";
        return server;
    }

    /** Runs the main looper, advancing its clock with real time, until the condition holds. */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    public static void run(long ms) {
        waitFor(() -> false, ms);
    }

    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the app to start an activity, then creates, starts and resumes it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(long timeoutMs) {
        Intent[] next = new Intent[1];
        if (!waitFor(() -> (next[0] = nextStarted()) != null, timeoutMs)) return null;
        try {
            Class<T> type = (Class<T>) Class.forName(next[0].getComponent().getClassName());
            return Robolectric.buildActivity(type, next[0]).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The activity, its fragments and the texts on screen. */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder("== " + activity.getClass().getSimpleName());
        if (activity instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                out.append(" + ").append(f.getClass().getSimpleName());
            }
        }
        for (String text : texts(activity.getWindow().getDecorView())) out.append("\n  ").append(text);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("\n  [dialog]");
            for (String text : texts(dialog.getWindow().getDecorView())) out.append("\n  ").append(text);
        }
        return out.toString();
    }

    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** Draws the window into target/screens/NAME.png (needs native graphics). */
    public static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens", name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Fresh preferences for this test's application (statics outlive a test under Robolectric). */
    public static void resetPreferences() {
        org.robolectric.util.ReflectionHelpers.setStaticField(com.obreto.format.core.localstorage.PreferenceManager.class, "instances", null);
        com.obreto.format.core.localstorage.PreferenceManager.initPreferenceManager(RuntimeEnvironment.getApplication());
    }

    /** Taps the shown text (through its nearest clickable parent), as a user would. */
    public static void tap(View root, String text) {
        View view = shown(root, text);
        if (view == null) throw new AssertionError("nothing shows \"" + text + "\"");
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
    }

    public static View shown(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Opens MainActivity's side menu with its button and taps the item. Robolectric draws no frames, so the drawer's slide is moved on here as drawing would. */
    public static void tapMenu(Activity main, String item) {
        main.findViewById(R.id.tool_bar_menu).performClick();
        View drawer = main.findViewById(R.id.drawer_layout), menu = main.findViewById(R.id.list_menu);
        if (!waitFor(() -> { drawer.computeScroll(); return shown(menu, item) != null; }, 8000)) throw new AssertionError("no menu item " + item);
        tap(menu, item);
    }

    /** Hands the result that a finished activity set to the activity that started it for a result, as the system does. */
    public static void returnResult(Activity caller, Activity finished) {
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** The texts of the dialog shown last, "" when none is showing. */
    public static String dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? "" : String.join("\n", texts(dialog.getWindow().getDecorView()));
    }

    /** The colour at the middle of what an ImageView shows (the placeholders are solid), or 0. */
    public static int imageColour(android.widget.ImageView view) {
        android.graphics.drawable.Drawable d = view.getDrawable();
        if (!(d instanceof android.graphics.drawable.BitmapDrawable)) return 0;
        Bitmap b = ((android.graphics.drawable.BitmapDrawable) d).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    /** The colour of the server's placeholder image stubs/server/img/NAME.png. */
    public static int serverImageColour(String name) throws java.io.IOException {
        byte[] png = java.nio.file.Files.readAllBytes(new File("stubs/server/img/" + name + ".png").toPath());
        Bitmap b = android.graphics.BitmapFactory.decodeByteArray(png, 0, png.length);
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    /**
     * Signs in through SignInActivity as the user does; true when it closes signed in. ButterKnife's
     * click debounce is re-enabled first, as its re-enabling post is dropped when a test ends.
     */
    public static boolean signIn(String phone, String password) {
        org.robolectric.util.ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        Activity signIn = launch(com.obreto.format.main.signupsignin.view.SignInActivity.class, null);
        ((TextView) signIn.findViewById(R.id.et_signin_user)).setText(phone);
        ((TextView) signIn.findViewById(R.id.et_password)).setText(password);
        signIn.findViewById(R.id.rl_sign_in).performClick();
        waitFor(() -> signIn.isFinishing() || !dialogTexts().isEmpty(), 5000);
        return signIn.isFinishing();
    }
}
