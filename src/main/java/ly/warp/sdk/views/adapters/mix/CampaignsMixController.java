package ly.warp.sdk.views.adapters.mix;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import java.util.LinkedList;
import java.util.Queue;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;

import ly.warp.sdk.Warply;
import ly.warp.sdk.io.callbacks.CallbackReceiver;
import ly.warp.sdk.io.callbacks.SimpleCallbackReceiver;
import ly.warp.sdk.io.models.Campaign;
import ly.warp.sdk.io.models.CampaignList;
import ly.warp.sdk.io.request.WarplyInboxRequest;
import ly.warp.sdk.views.CampaignItemViewHolder;
import ly.warp.sdk.views.CampaignItemWebHolder;

public class CampaignsMixController implements CallbackReceiver<CampaignList> {

    // Position in listview, where
    // campaigns are added by default
    public static final int CAMPAIGN_START_POSITION = 1;

    // After how many items
    // campaign item is added
    public static final int CAMPAIGN_FREQUENCY = 5;

    // Campaigns
    private CampaignList mCampaigns;
    private WarplyInboxRequest mCampaignsRequest;
    private TreeMap<Integer, Campaign> mPositionsToCampaigns;
    private Queue<Campaign> mCampaignsPool;

    // Repeatable set of campaigns
    private boolean isRepeatableSet;

    // Rest request is complete
    private AtomicBoolean isRequestComplete = new AtomicBoolean(true);

    //Position, where campaigns
    // are added by default
    private int mCampaignsStartPosition;

    // After how many items
    // campaign item is added
    private int mCampaignsFrequency;

    // Listener for updating
    // adapter, of user provided
    // items
    private MixControllerListener mControllerListener;

    //External listener
    private SimpleCallbackReceiver<CampaignList> mExternalListener;

    //Campaigns tracker
    private  CampaignsMixTracker mAnalyticsTracker;

    public CampaignsMixController(Context context, WarplyInboxRequest campaignsRequest, MixControllerListener listener) {
        Warply.getInitializer(context).init(); //Pre-init if needed
        mPositionsToCampaigns = new TreeMap<>();
        mCampaignsPool = new LinkedList<>();
        mCampaignsStartPosition = CAMPAIGN_START_POSITION;
        mCampaignsFrequency = CAMPAIGN_FREQUENCY;
        mCampaignsRequest = campaignsRequest;
        mControllerListener = listener;

        mAnalyticsTracker = new CampaignsMixTracker(this);
    }

    /******************* CallbackReceiver **********************/
    @Override
    public void onSuccess(CampaignList result) {
        mCampaigns = result;
        // The pool is a copy, so polling it leaves mCampaigns whole for a repeatable replay.
        mCampaignsPool = new LinkedList<>(mCampaigns);

        //Update adapter content
        updateAdapter();

        notifySuccessExternalListener(result);
    }

    @Override
    public void onFailure(int errorCode) {
        //Clear failed results
        clear();
        // An empty list, not null, so the next draw doesn't send the failed request again;
        // updateCampaigns asks again.
        mCampaigns = new CampaignList(new LinkedList<Campaign>());

        //Update adapter
        updateAdapter();

        notifyFailureExternalListener(errorCode);
    }

    /************************ Campaigns Methods *************************/

    //Check if position for campaign is added
    private boolean isCampaignForPositionAdded(int position) {
        return mPositionsToCampaigns.containsKey(position);
    }

    // Check if current position in listview
    // is suitable for showing campaign item.
    // If is suitable, check if campaign for
    // current position is added to collection
    // and add it otherwise
    private boolean checkIfPositionForCampaignAndAdd(int position) {
        // A slot is every (frequency + 1)th position from the start. With start 1 and frequency 5,
        // positions 1, 7, 13 and so on are slots, each followed by five user items.
        boolean isCampaignPosition = ((position - mCampaignsStartPosition) % (mCampaignsFrequency + 1)) == 0;

        // With 20 user items, start 1 and frequency 5, this is (20 - 1) / 5 + 1 = 4, so position
        // 20 + 4 = 24 is never treated as a slot.
        int maxCampaignsToLoad = (mControllerListener.getUserAdapterCount() - mCampaignsStartPosition) / mCampaignsFrequency + 1;
        if(position == mControllerListener.getUserAdapterCount() + maxCampaignsToLoad) isCampaignPosition = false;

        boolean isCampaignMissing = !isCampaignForPositionAdded(position);

        if (isCampaignPosition && isCampaignMissing) {
            getNextCampaignToShow(position);
        }

        // Checked again after the fill, so an empty pool leaves the slot to a user item.
        return isCampaignPosition && isCampaignForPositionAdded(position);
    }

    //Get next campaign to show
    private void getNextCampaignToShow(int position){
        if(!mCampaignsPool.isEmpty()) {
            Campaign campaign = mCampaignsPool.poll();
            mPositionsToCampaigns.put(position, campaign);
            updateAdapter();
        }

        // Checked after polling, so taking the last campaign already triggers the refill.
        if(mCampaignsPool.size() <= 0) {
            requestCampaigns();
        }
    }

    //Request campaigns
    // if request is not complete
    private void requestCampaigns(){
        //Start request if previous is completed
        if (isRequestComplete.get() == true) {
            //No campaigns received
            if(mCampaigns == null){
                //Set request state to false and send request
                isRequestComplete.set(false);
                // The flag goes back to true only in mUpdateItemsRunnable, so at most one request
                // or replay starts per adapter update.
                Warply.getInbox(mCampaignsRequest, this);
            } else {
                //If campaigns are repeatable, make true repeated request
                if (isRepeatableSet && !mCampaigns.isEmpty()) {
                    //Make sure that request state is false
                    isRequestComplete.set(false);
                    // Replays the same list by refilling the pool. Without repeatable set, or with
                    // an empty list, a non-null list stops further requests and unfilled slots
                    // stay user items.
                    onSuccess(mCampaigns);
                }
            }
        }
    }

    //Update listview content
    private void updateAdapter() {
        // Calls within 250 ms collapse into one listener update.
        mHandler.removeCallbacks(mUpdateItemsRunnable);
        mHandler.postDelayed(mUpdateItemsRunnable, 250);
    }

    //Clear collections
    private void clear() {
        if (mCampaigns != null) mCampaigns.clear();
        if (mCampaignsPool != null) mCampaignsPool.clear();
        if (mPositionsToCampaigns != null) mPositionsToCampaigns.clear();
    }

    // Notify external listener about successful loading campaigns
    private void notifySuccessExternalListener(CampaignList campaigns) {
        if (mExternalListener != null) mExternalListener.onSuccess(campaigns);
    }

    // Notify external listener about loading failed
    private void notifyFailureExternalListener(int errorCode) {
        if (mExternalListener != null) mExternalListener.onFailure(errorCode);
    }

    //Campaigns  methods

    //Get items count in list view
    public int getCount() {
        return mControllerListener.getUserAdapterCount() + mPositionsToCampaigns.size();
    }

    //Get item id. If it's campaign - return position, otherwise return user id
    public long getItemId(int position) {
        return (isCampaignForPositionAdded(position))
                ? position : mControllerListener.getUserAdapterItemId(getUserAdapterPosition(position));
    }

    //Extend view types count
    public int getViewTypeCount() {
        return mControllerListener.getUserAdapterViewTypeCount() + 1;
    }

    //Get item view type - if is campaign position return
    //campaign view type, otherwise user adapter view type
    public int getItemViewType(int position) {
        // Not read-only. Asking for a slot's type assigns it the next pooled campaign and may
        // start a request, so campaigns land in the order positions are first asked for.
        return (checkIfPositionForCampaignAndAdd(position))
                ? getCampaignItemViewType() : mControllerListener.getUserAdapterItemViewType(getUserAdapterPosition(position));
    }

    //Get campaign for position
    public Campaign getCampaignItem(int position) {
        return mPositionsToCampaigns.get(position);
    }

    //Get campaign item view type
    public int getCampaignItemViewType() {
        // Campaigns take the view type just past the user adapter's types.
        return getViewTypeCount() - 1;
    }

    //Get position in user adapter from listview position
    public int getUserAdapterPosition(int globalPosition) {
        // Subtracts the campaigns placed before the position. With campaigns at 1 and 7, list
        // position 9 is user position 7.
        return (mPositionsToCampaigns.size() == 0 || globalPosition < mCampaignsStartPosition) ?
                globalPosition : globalPosition - mPositionsToCampaigns.subMap(0, globalPosition).size();
    }

    //Get listview position from user adapter position
    public int getGlobalPosition(int userAdapterPosition) {

        // Estimates the slots before the item from the bounds, then corrects by the campaigns
        // actually placed. With start 1, frequency 5 and user position 6 the estimate is 2, giving
        // 8; with only position 1 filled the result is 8 + 1 - 2 = 7.
        int campaignsCountBeforePosition = (userAdapterPosition - mCampaignsStartPosition) / mCampaignsFrequency + 1;
        int globalPosition = userAdapterPosition + campaignsCountBeforePosition;
        return (mPositionsToCampaigns.size() == 0 || campaignsCountBeforePosition <= 0)
                ? userAdapterPosition : globalPosition + mPositionsToCampaigns.subMap(0, globalPosition).size() - campaignsCountBeforePosition;

    }

    // Reset campaigns positions
    // beyond the user items count
    public void resetCampaignsPositions() {
        try {
            // Keeps positions 0 to the user count inclusive. If the range is rejected, the map is
            // emptied.
            mPositionsToCampaigns = new TreeMap<>(mPositionsToCampaigns.subMap(0, mControllerListener.getUserAdapterCount() + 1));
        } catch (Exception exception) {
            mPositionsToCampaigns.clear();
        }
    }

    //Get current campaigns
    public CampaignList getCampaigns() {
        return mCampaigns;
    }

    //Get current unread messages count
    public int getCurrentUnreadMessages() {
        return (mCampaigns != null && mCampaigns.size() > 0) ? mCampaigns.getUnreadCampaignsCount() : 0;
    }

    //Set external campaigns listener
    public void setCampaignsListener(SimpleCallbackReceiver<CampaignList> listener) {
        mExternalListener = listener;
    }

    //Update list of campaigns
    public void updateCampaigns(WarplyInboxRequest campaignsRequest) {
        mCampaignsRequest = campaignsRequest;
        //Clear previous values
        clear();
        // The next free slot then loads the campaigns with the new request.
        mCampaigns = null;

        updateAdapter();
    }

    //Set mix bounds
    public void setMixBounds(int startPosition, int frequency){

        // Bounds change only before campaigns load, since placed positions follow the old bounds.
        // A negative start or a frequency of 0 or less is ignored, which keeps the divisions by
        // frequency nonzero.
        if((mCampaigns == null || mCampaigns.size() == 0)){
            if(startPosition >= 0) mCampaignsStartPosition = startPosition;
            if(frequency > 0) mCampaignsFrequency = frequency;
        }
    }

    //Set is campaigns are repeatable
    public void setRepeatableSet(boolean isRepeatable) {
        isRepeatableSet = isRepeatable;
    }

    //Track Campaigns views
    public void trackCampaignsView(int firstVisiblePosition, int lastVisiblePosition) {
        mAnalyticsTracker.trackCampaignsView(firstVisiblePosition, lastVisiblePosition);
    }

    //Track Campaign click
    class CampaignTrackClickListener implements View.OnClickListener {

        private CampaignItemViewHolder mmCampaignViewHolder;
        private CampaignsMixTracker mmAnalyticsTracker;

        public  CampaignTrackClickListener(CampaignItemViewHolder campaignViewHolder, CampaignsMixTracker tracker) {
            mmCampaignViewHolder = campaignViewHolder;
            mmAnalyticsTracker = tracker;
        }

        @Override
        public void onClick(View v) {
            if(mmCampaignViewHolder != null) {
                // Web holders and holders without a campaign are not tracked, but an existing
                // holder's own click always runs.
                if ((mmCampaignViewHolder.getCampaign() != null && !(mmCampaignViewHolder instanceof CampaignItemWebHolder)) && mmAnalyticsTracker != null) {
                    mmAnalyticsTracker.trackCampaignClick(mmCampaignViewHolder.getCampaign());
                }
                mmCampaignViewHolder.onClick(v);
            }
        }
    }

    public CampaignTrackClickListener getTrackCampaignClickListener(CampaignItemViewHolder campaignViewHolder) {
        return new CampaignTrackClickListener(campaignViewHolder, mAnalyticsTracker);
    }

    //Listener for updating ListView in this adapter
    public interface MixControllerListener {

        //Notify about update
        public void onMixControllerUpdate();

        //Get user adapter items count
        public int getUserAdapterCount();

        //Get item id in user adapter
        public long getUserAdapterItemId(int position);

        //Get view types in user adapter
        public int getUserAdapterViewTypeCount();

        //Get item view type in user adapter
        public int getUserAdapterItemViewType(int position);
    }

    /**
     * Shared by every controller and bound to the looper of the thread that initializes this
     * class, so updates run on that thread.
     */
    private static Handler mHandler = new Handler();

    private Runnable mUpdateItemsRunnable = new Runnable() {
        @Override
        public void run() {
            mControllerListener.onMixControllerUpdate();
            // Reopens requestCampaigns only after the listener has been updated.
            isRequestComplete.set(true);
        }
    };

}
