package com.custom.vpn;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.picasso.PicassoProvider;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.LocalDate;
import java.util.Objects;
import java.util.function.BooleanSupplier;

import vpnapi.ApiServer;

/**
 * Runs the API replacement in-process on base_url's port, on a data file of the test's own: the
 * shipped data plus an active account (active_user / active123, id 3) that the tests may edit.
 */
public class TestApi extends ExternalResource {
    public final JsonObject data;
    private File file;
    private ApiServer server;

    public TestApi() {
        try {
            // The path is relative to the working directory, and the file is read fresh for each
            // test.
            data = JsonParser.parseString(Files.readString(Paths.get("stubs/server/data.json"))).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // The copy takes all of blocked_user's fields, so the server reads it like any other
        // account; deepCopy keeps later edits off blocked_user.
        JsonObject active = user("blocked_user").deepCopy();
        active.addProperty("id", 3);
        active.addProperty("username", "active_user");
        active.addProperty("password", "active123");
        active.addProperty("full_name", "Active User");
        active.addProperty("status", "active");
        // The expiry is set from today, so the account is always 30 days from expiring.
        active.addProperty("validity_date", LocalDate.now().plusDays(30).toString());
        data.getAsJsonArray("users").add(active);
    }

    public JsonObject user(String username) {
        for (JsonElement user : data.getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("username").getAsString().equals(username)) {
                return user.getAsJsonObject();
            }
        }
        // An unknown username throws instead of returning null.
        throw new IllegalArgumentException(username);
    }

    /**
     * Returns the live array; edits reach the server only after restart.
     */
    public JsonArray list(String key) {
        return data.getAsJsonArray(key);
    }

    /**
     * Plays the host's part: Android creates the manifest's content providers at start (Picasso's
     * among them), and Retrofit hands its answers to the main thread when it sees Android's VM,
     * which Robolectric's JVM is not (Retrofit reads it once per sandbox, before any call).
     */
    public static void hostAsAndroid() {
        Robolectric.setupContentProvider(PicassoProvider.class, "com.custom.vpn.com.squareup.picasso");
        String vm = System.getProperty("java.vm.name");
        // Platform's static initializer runs inside forName, while the VM name reads Dalvik.
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, TestApi.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            // The real name is restored even if loading the class fails.
            System.setProperty("java.vm.name", vm);
        }
    }

    @Override
    protected void before() throws IOException {
        hostAsAndroid();
        // Each test gets a temp data file of its own, so edits never touch the shipped file.
        file = File.createTempFile("api-data", ".json");
        file.deleteOnExit();
        restart();
    }

    @Override
    protected void after() {
        // Tests also call this directly to take the server down in the middle of a test.
        server.stop();
    }

    /** Starts the server again on the current data, as edited by the test. */
    public void restart() throws IOException {
        if (server != null) {
            server.stop();
        }
        // The file is rewritten from data, so anything the server wrote since (such as a logout)
        // is replaced.
        Files.writeString(file.toPath(), data.toString());
        server = ApiServer.start(file, 8080);
    }

    /**
     * Stores the session the login screen stores for this account, bound on the server to the
     * account's device, as a login binds it.
     */
    public void session(String username) throws IOException {
        JsonObject user = user(username);
        // The server record and the stored session get the same device id, "device-" plus the
        // username.
        user.addProperty("device_id", "device-" + username);
        restart();
        RuntimeEnvironment.getApplication().getSharedPreferences("UserPrefs", Context.MODE_PRIVATE).edit()
                .putInt("userId", user.get("id").getAsInt())
                .putString("username", username)
                .putString("deviceId", "device-" + username)
                .commit();
    }

    /** The data file as the server last wrote it. */
    public JsonObject stored() throws IOException {
        return JsonParser.parseString(Files.readString(file.toPath())).getAsJsonObject();
    }

    /** The text a view shows. */
    public static String text(TextView view) {
        return view.getText().toString();
    }

    /** Lays the list out and returns the row at this position. */
    public static View holder(RecyclerView list, int position) {
        // An exact 480×4000 size makes the list tall enough that every row of a short list is laid
        // out; a row that is not laid out has no holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Plays the user's pull-to-refresh gesture: the layout calls its listener. */
    public static void pull(SwipeRefreshLayout swipe) throws Exception {
        // The listener field is private, so it is read by reflection.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // setRefreshing does not call the listener, so the spinner is set first and the listener
        // is then called by hand.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /** Plays a horizontal swipe of dx pixels on the view. */
    public static void swipe(View view, float dx) {
        long now = SystemClock.uptimeMillis();
        // The down and up events are 50 ms apart at y=100, going from x=300 to 300+dx, with no
        // move events in between.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 300 + dx, 100, 0));
    }

    /** The fragment the main screen's container shows, once pending transactions ran. */
    public static Fragment shown(MainActivity main) {
        // Runs pending transactions first, so a fragment from a tab just clicked is already in the
        // container.
        main.getSupportFragmentManager().executePendingTransactions();
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Waits for the activity to start an intent with this action (null: none), passing over others. */
    public static Intent started(Activity activity, String action) {
        // The array lets the lambda hand the match out; intents passed over are consumed, and a
        // null action matches intents without one.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
                if (Objects.equals(action, next.getAction())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /**
     * Plays the user leaving the app at once: the activity is destroyed, then the main looper runs,
     * its clock moving with the real one, for a second: long enough for answers in flight from the
     * local server to arrive and act, and for one-second delays.
     */
    public static void leave(ActivityController<?> controller) throws InterruptedException {
        // Pauses, stops and destroys the activity in order, as a user leaving would.
        controller.pause().stop().destroy();
        // Steps about 100 times, 10 ms of looper time and 10 ms of real sleep each.
        for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    /** Opens this bottom tab of the main screen and leaves the app at once. */
    public static void openTabAndLeave(int tab) throws InterruptedException {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(tab).performClick();
        shown(controller.get());
        leave(controller);
    }

    /** Runs the main looper until the condition holds (network answers arrive on it). */
    public static void waitFor(BooleanSupplier condition) {
        // Fails the test after 10 s of real time.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not met within 10 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The sleep gives background threads time to post their answers to the looper.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
