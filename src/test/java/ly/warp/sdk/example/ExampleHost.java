/*
 * Walks through a host's setup from start to end. It starts a server from example-data.json, gives
 * the SDK its settings, initializes and logs in, then builds a CampaignsMixController over a
 * 20-item host list and prints the mixed layout. The test pumps the main looper itself, because
 * SDK callbacks arrive there. It mimics the list drawing by asking each position's view type
 * before and after the controller reports an update. It asserts nothing; its result is the printed
 * list.
 */
package ly.warp.sdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import ly.warp.sdk.Warply;
import ly.warp.sdk.io.callbacks.SimpleCallbackReceiver;
import ly.warp.sdk.io.request.WarplyInboxRequest;
import ly.warp.sdk.utils.managers.WarplyManager;
import ly.warp.sdk.views.adapters.mix.CampaignsMixController;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import server.StandInServer;

/**
 * The README's example: a host app that mixes the campaigns into its list of 20 items. It runs on
 * Robolectric against the server stand-in, started with the data in example-data.json.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {

    @Test
    public void run() throws Exception {
        // getResourceAsStream returns null when example-data.json is missing from the test
        // classpath, and readAllBytes then throws.
        StandInServer server = new StandInServer(new JSONObject(new String(
                getClass().getResourceAsStream("/example-data.json").readAllBytes(), StandardCharsets.UTF_8)));

        // The host's manifest gives the SDK its two settings as meta-data.
        Application app = RuntimeEnvironment.getApplication();
        Bundle settings = new Bundle();
        settings.putString(Warply.META_BASE_URL, server.start());
        settings.putString(Warply.META_APP_UUID, "example-app");
        // Robolectric's mutable package info holds the app's meta-data, so the two settings must
        // be placed there before init reads them.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = settings;
        Warply.getInitializer(app).init();

        AtomicBoolean loggedIn = new AtomicBoolean();
        // Only onSuccess is overridden, so a failed login leaves loggedIn false.
        WarplyManager.login(new JSONObject("{\"username\": \"maria\", \"password\": \"secret\"}"), new SimpleCallbackReceiver<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                loggedIn.set(true);
            }
        });
        runUntil(loggedIn::get);

        AtomicBoolean updated = new AtomicBoolean();
        // The listener describes the host's own adapter: 20 items whose ids equal their positions,
        // all of the single view type 0.
        CampaignsMixController controller = new CampaignsMixController(app, new WarplyInboxRequest(), new CampaignsMixController.MixControllerListener() {
            // Called when the controller's mix changes; the test only records that it happened.
            public void onMixControllerUpdate() {
                updated.set(true);
            }

            public int getUserAdapterCount() {
                return 20;
            }

            public long getUserAdapterItemId(int position) {
                return position;
            }

            public int getUserAdapterViewTypeCount() {
                return 1;
            }

            public int getUserAdapterItemViewType(int position) {
                return 0;
            }
        });
        // The first draw mirrors a list's first layout; the second repeats it over getCount as it
        // stands after the update.
        draw(controller);
        runUntil(updated::get);
        draw(controller);

        // getCount covers host items and campaigns together; a position without a campaign maps
        // back to a host position, printed one-based, so host position 0 prints as item 1.
        for (int position = 0; position < controller.getCount(); position++) {
            System.out.println(position + ": " + (controller.getCampaignItem(position) != null
                    ? "campaign " + controller.getCampaignItem(position).getTitle()
                    : "item " + (controller.getUserAdapterPosition(position) + 1)));
        }
        server.stop();
    }

    /** The list asks each position's view type as it draws. */
    private static void draw(CampaignsMixController controller) {
        for (int position = 0; position < controller.getCount(); position++) controller.getItemViewType(position);
    }

    /** Runs the main looper, as the app's main thread would, until the condition holds. */
    private static void runUntil(BooleanSupplier condition) throws InterruptedException {
        // No time limit: a condition that never holds keeps this loop running.
        while (!condition.getAsBoolean()) {
            // Each pass runs queued main-looper tasks, delayed ones included, then sleeps 10 ms so
            // background work can post its results.
            ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
            Thread.sleep(10);
        }
    }
}
