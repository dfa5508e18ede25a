package com.py.hgm.hamgam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.StandInServer;

/**
 * Starts the stand-in server of stubs/server for one test on a free loopback port, points the app
 * at it through hamgam.server, and drives the app's screens and their requests.
 */
public class StandIn extends ExternalResource {
    /**
     * signIn relies on these matching an active account in stubs/server/data.json.
     */
    public static final String PHONE = "09120000001";
    public static final String PASSWORD = "123456";

    private StandInServer server;
    private final ByteArrayOutputStream console = new ByteArrayOutputStream();

    @Override
    protected void before() throws Throwable {
        // Every test gets a fresh server built from the unchanged data, so no state is carried
        // from one test to the next.
        restart(data -> {});
    }

    @Override
    protected void after() {
        // The property is cleared so that tests without this rule see the app's default address.
        server.stop();
        System.clearProperty("hamgam.server");
    }

    /** Starts the stand-in anew from its data file, changed by edit: all that it kept is gone. */
    public void restart(Consumer<JsonObject> edit) throws Exception {
        if (server != null) server.stop();
        // The path is relative, so tests must run from the project root.
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        edit.accept(data);
        // StandInServer reads its data only from a file path, so the edited data is written to a
        // temporary file.
        Path file = Files.createTempFile("stand-in", ".json");
        file.toFile().deleteOnExit();
        Files.write(file, data.toString().getBytes(StandardCharsets.UTF_8));
        // Port 0 takes a free port. The console is kept in memory for sms() to search.
        server = new StandInServer(file.toString(), 0, new PrintStream(console, true, "UTF-8"));
        // The trailing slash is needed because callers append paths such as "Payment/1" directly.
        System.setProperty("hamgam.server", "http://127.0.0.1:" + server.port() + "/");
    }

    /** The codes and passwords that the stand-in printed as sent by SMS to this phone, in order. */
    public List<String> sms(String phone) {
        // This matches console lines like "SMS to 0912...: activation code 12345" and "...: new
        // password 123456".
        Matcher sent = Pattern.compile("SMS to " + phone + ": [a-z ]+ (\\d+)").matcher(console.toString());
        List<String> codes = new ArrayList<>();
        while (sent.find()) codes.add(sent.group(1));
        return codes;
    }

    /** Waits for every request the app has started, then runs what they post to the main thread. */
    public static void settle() throws InterruptedException {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // The executor runs tasks one at a time in order, so once this no-op has run, every
        // request queued before it has finished. Idling the main looper then runs their callbacks,
        // which may start more requests; this repeats for at most 50 rounds. Each wait is capped
        // at 30 seconds.
        for (int round = 0; round < 50; round++) {
            CountDownLatch done = new CountDownLatch(1);
            AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
            done.await(30, TimeUnit.SECONDS);
            if (main.isIdle()) return;
            main.idle();
        }
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) throws InterruptedException {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    public static <T extends Activity> T open(Class<T> type) throws InterruptedException {
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Opens the screen that from started last, after checking that it is of the given type. */
    public static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
        // getNextStartedActivity consumes the intent, so each started screen is opened once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " started no screen", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    /** Signs in with the stand-in's ready account through the Login screen; returns Home. */
    public HomeActivity signIn() throws InterruptedException {
        Login login = open(Login.class);
        type(login, R.id.login_phoneNumber, PHONE);
        type(login, R.id.login_password, PASSWORD);
        return next(click(login, R.id.btnLogin), HomeActivity.class);
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static <T extends Activity> T click(T activity, int id) throws InterruptedException {
        activity.findViewById(id).performClick();
        settle();
        return activity;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A list, laid out so that it holds its rows. */
    public static ViewGroup list(Activity activity, int id) {
        ViewGroup list = activity.findViewById(id);
        // A RecyclerView creates its row views only during layout, so a fixed 1080×1920 pass is
        // forced. Rows beyond that height are not children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** Taps the view of the given id in a row of a list. */
    public static <T extends Activity> T clickRow(T activity, int list, int row, int id) throws InterruptedException {
        // row is a child index among the laid-out rows; it equals the adapter position only while
        // the list is unscrolled.
        list(activity, list).getChildAt(row).findViewById(id).performClick();
        settle();
        return activity;
    }

    /** Binds the holder that shows row of a list to the item at position, as scrolling reuses it. */
    @SuppressWarnings("unchecked")
    public static View rebind(Activity activity, int list, int row, int position) {
        // Binding the holder now showing position row to another position imitates scroll reuse
        // without moving the list.
        RecyclerView.ViewHolder holder = ((RecyclerView) list(activity, list)).findViewHolderForAdapterPosition(row);
        ((RecyclerView) list(activity, list)).getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The texts that a list shows, each row's texts joined by " | ". */
    public static List<String> rows(Activity activity, int id) {
        ViewGroup list = list(activity, id);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(String.join(" | ", texts(list.getChildAt(i))));
        }
        return rows;
    }

    /** The texts of a view and of all views in it, in layout order; an empty field gives its hint. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            texts.add((text.length() == 0 && text.getHint() != null ? text.getHint() : text.getText()).toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
