/*
 * Checks how CampaignsMixController places the seeded campaigns among the 20 items of a host list,
 * maps positions and ids between the combined list and the host's list, records views and clicks,
 * opens campaign links and handles a failed reload. Host plays the host adapter and counts update
 * callbacks. The tests wait on that count, together with getCampaigns() becoming non-null, before
 * reading positions. With the default bounds the three campaigns land six positions apart, at 1, 7
 * and 13.
 */
package ly.warp.sdk.views.adapters.mix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import ly.warp.sdk.SdkTestCase;
import ly.warp.sdk.io.callbacks.SimpleCallbackReceiver;
import ly.warp.sdk.io.models.CampaignList;
import ly.warp.sdk.io.request.WarplyInboxRequest;
import ly.warp.sdk.views.CampaignItemViewHolder;
import ly.warp.sdk.views.CampaignItemWebHolder;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

public class CampaignsMixControllerTest extends SdkTestCase {

    @Override
    protected String seed() {
        // Two of the three campaigns are marked new, which is where the unread count of 2 below
        // comes from.
        return """
                {"app": "app-1", "campaigns": [
                  {"title": "C1", "communication_uuid": "c1", "index_url": "https://example.com/c1", "is_new": true},
                  {"title": "C2", "communication_uuid": "c2", "index_url": "https://example.com/c2", "is_new": true},
                  {"title": "C3", "communication_uuid": "c3", "index_url": "https://example.com/c3"}]}""";
    }

    /** A host list of 20 items of one view type. */
    static class Host implements CampaignsMixController.MixControllerListener {
        /**
         * Counts onMixControllerUpdate calls; the tests wait for it to grow, so each controller
         * needs a Host whose count starts at zero.
         */
        int updates;

        public void onMixControllerUpdate() {
            updates++;
        }

        public int getUserAdapterCount() {
            return 20;
        }

        /**
         * Ids of 100 plus the host position let a test tell from getItemId which host item a
         * combined position maps to, for example 107 for host item 7.
         */
        public long getUserAdapterItemId(int position) {
            return 100 + position;
        }

        /**
         * With a single host view type 0, campaign rows show up as view type 1 in the tests below.
         */
        public int getUserAdapterViewTypeCount() {
            return 1;
        }

        public int getUserAdapterItemViewType(int position) {
            return 0;
        }
    }

    private final Host host = new Host();
    /**
     * A second Host keeps the repeatable controller's wait from being met early by updates already
     * counted for the first controller.
     */
    private final Host otherHost = new Host();

    /** Asks for each position's view type, as the host's list does when it draws. */
    private static void draw(CampaignsMixController controller) {
        // getCount() is read on every pass, so the loop follows the count if it changes during the
        // draw.
        for (int position = 0; position < controller.getCount(); position++) controller.getItemViewType(position);
    }

    /** Draws the list, waits for the campaigns to load and the host to be updated, then draws again. */
    private void load(CampaignsMixController controller) {
        load(controller, host);
    }

    private static void load(CampaignsMixController controller, Host host) {
        draw(controller);
        // The second draw reads positions only after both conditions hold: the campaigns are set
        // and the host has had at least one update.
        await(() -> controller.getCampaigns() != null && host.updates > 0);
        draw(controller);
    }

    private String titleAt(CampaignsMixController controller, int position) {
        // A position that holds a host item gives null here instead of a title.
        return controller.getCampaignItem(position) == null ? null : controller.getCampaignItem(position).getTitle();
    }

    private long recorded(String type) {
        return server.events().stream().filter(event -> event.optString("type").equals(type)).count();
    }

    @Test
    public void campaignsAreMixedIntoTheHostsListTrackedAndOpened() throws Exception {
        CampaignsMixController controller = new CampaignsMixController(app, new WarplyInboxRequest(), host);
        load(controller);

        // Campaigns sit at 1, 7 and 13 with five host items between each, so the combined count is
        // 20 + 3 = 23.
        assertEquals("C1", titleAt(controller, 1));
        assertEquals("C2", titleAt(controller, 7));
        assertEquals("C3", titleAt(controller, 13));
        assertEquals(23, controller.getCount());
        assertEquals(1, controller.getItemViewType(7));
        assertEquals(0, controller.getItemViewType(8));
        // Combined positions 0, 2 to 6 and 8 hold host items 0 to 6, so position 9 is host item 7;
        // the mapping back gives 9 and the id is 100 + 7.
        assertEquals(7, controller.getUserAdapterPosition(9));
        assertEquals(9, controller.getGlobalPosition(7));
        assertEquals(107, controller.getItemId(9));
        assertEquals(2, controller.getCurrentUnreadMessages());

        // The same range is tracked twice and two campaigns are clicked, yet the counts below show
        // that only two views and one click are recorded.
        controller.trackCampaignsView(0, 10);
        controller.trackCampaignsView(0, 10);
        controller.getTrackCampaignClickListener(new CampaignItemWebHolder(controller.getCampaignItem(7))).onClick(new View(app));
        controller.getTrackCampaignClickListener(new CampaignItemViewHolder(controller.getCampaignItem(1))).onClick(new View(app));
        await(() -> server.events().size() >= 3);
        // The sleep gives any further events time to arrive, so the exact counts below would catch
        // them.
        Thread.sleep(300);
        assertEquals(2, recorded("view"));
        assertEquals(1, recorded("click"));
        // The recorded click, the third event, is the one on C1 through CampaignItemViewHolder;
        // the click on C2 through CampaignItemWebHolder adds no event but still opens its link.
        assertEquals("c1", server.events().get(2).optString("session_uuid"));

        // Robolectric hands back the most recently started activity first, so C1, clicked last,
        // comes out before C2.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/c1", opened.getDataString());
        assertEquals("https://example.com/c2", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void boundsChangeTheSlotsOnlyBeforeTheCampaignsLoad() {
        CampaignsMixController controller = new CampaignsMixController(app, new WarplyInboxRequest(), host);
        // Bounds set before loading place the campaigns at 2, 6 and 10 with three host items
        // between them; the later setMixBounds(0, 1) leaves those slots unchanged.
        controller.setMixBounds(2, 3);
        draw(controller);
        await(() -> controller.getCampaigns() != null && host.updates > 0);
        controller.setMixBounds(0, 1);
        draw(controller);

        assertEquals(List.of("C1", "C2", "C3"), List.of(titleAt(controller, 2), titleAt(controller, 6), titleAt(controller, 10)));
        // Position 9 is again host item 7, here because the campaigns at 2 and 6 come before it.
        assertEquals(7, controller.getUserAdapterPosition(9));
    }

    @Test
    public void aRepeatableSetFillsTheLastSlotAgainAndAPlainOneLeavesItToTheHost() {
        CampaignsMixController plain = new CampaignsMixController(app, new WarplyInboxRequest(), host);
        load(plain);
        // Position 19 would be the fourth slot after 1, 7 and 13; with only three campaigns, a
        // plain set leaves it to the host and the count stays 23.
        assertNull(plain.getCampaignItem(19));
        assertEquals(23, plain.getCount());

        CampaignsMixController repeatable = new CampaignsMixController(app, new WarplyInboxRequest(), otherHost);
        repeatable.setRepeatableSet(true);
        load(repeatable, otherHost);
        // A repeatable set starts over with C1 in that fourth slot, making the count 20 + 4 = 24.
        assertEquals("C1", titleAt(repeatable, 19));
        assertEquals(24, repeatable.getCount());
    }

    @Test
    public void aFailedLoadAfterAnUpdateClearsTheCampaignsAndTellsTheExternalListenerOnce() throws Exception {
        CampaignsMixController controller = new CampaignsMixController(app, new WarplyInboxRequest(), host);
        Result<CampaignList> external = new Result<>();
        List<Object> told = new ArrayList<>();
        // Records each outcome in order, so the final check shows exactly one success carrying
        // three campaigns and one failure.
        controller.setCampaignsListener(new SimpleCallbackReceiver<CampaignList>() {
            @Override
            public void onSuccess(CampaignList result) {
                told.add(result.size());
            }

            @Override
            public void onFailure(int errorCode) {
                told.add("failure");
                external.onFailure(errorCode);
            }
        });
        load(controller);
        assertEquals(23, controller.getCount());

        // Stopping the server makes the following update request fail.
        server.stop();
        controller.updateCampaigns(new WarplyInboxRequest());
        await(() -> host.updates > 1);
        draw(controller);
        assertEquals(2, external.failure());
        // The failure clears the campaigns: the count falls back to the host's 20 and no unread
        // messages remain, while the listener receives the error code 2.
        assertEquals(20, controller.getCount());
        assertEquals(0, controller.getCurrentUnreadMessages());

        // Later draws, repeatable or not, neither send the failed request again nor replay an
        // empty list.
        await(() -> host.updates > 2);
        controller.setRepeatableSet(true);
        draw(controller);
        Thread.sleep(300);
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        draw(controller);
        assertEquals(List.of(3, "failure"), told);
    }
}
