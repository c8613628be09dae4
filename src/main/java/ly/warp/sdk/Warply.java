/*
 * Sets up the SDK's shared client and hands out its parts. Warply.getInitializer(context).init()
 * reads the base URL and app UUID from the manifest's meta-data. It builds an OkHttp client that
 * attaches the stored access token, then keeps the Retrofit ApiService, the UUID and the
 * application context in static fields. The static getters return null until init has completed.
 * getInbox wraps WarplyManager's public campaign list into a CampaignList.
 */
package ly.warp.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;

import ly.warp.sdk.io.callbacks.CallbackReceiver;
import ly.warp.sdk.io.models.Campaign;
import ly.warp.sdk.io.models.CampaignList;
import ly.warp.sdk.io.request.WarplyInboxRequest;
import ly.warp.sdk.io.volley.ApiService;
import ly.warp.sdk.utils.WarpUtils;
import ly.warp.sdk.utils.managers.WarplyManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;

/**
 * The SDK's start. The host's manifest gives two settings as meta-data: the server's base URL
 * ({@link #META_BASE_URL}) and the app's UUID ({@link #META_APP_UUID}).
 */
public class Warply {

    public static final String META_BASE_URL = "ly.warp.sdk.BASE_URL";
    public static final String META_APP_UUID = "ly.warp.sdk.APP_UUID";

    /**
     * Assigned last in init, so a non-null value means the service and UUID are already set; init
     * compares it by identity.
     */
    private static Context sContext;
    private static String sAppUuid;
    private static ApiService sApiService;

    public static Initializer getInitializer(Context context) {
        return new Initializer(context);
    }

    public static Context getWarplyContext() {
        return sContext;
    }

    public static String getAppUuid() {
        return sAppUuid;
    }

    public static ApiService getApiService() {
        return sApiService;
    }

    /** Loads the public campaigns as the inbox; the new ones are its unread campaigns. */
    public static void getInbox(WarplyInboxRequest request, final CallbackReceiver<CampaignList> receiver) {
        // On success the campaign list is copied into a new CampaignList; a failure code reaches
        // the receiver unchanged.
        WarplyManager.getPublicCampaigns(new CallbackReceiver<ArrayList<Campaign>>() {
            @Override
            public void onSuccess(ArrayList<Campaign> result) {
                receiver.onSuccess(new CampaignList(result));
            }

            @Override
            public void onFailure(int errorCode) {
                receiver.onFailure(errorCode);
            }
        });
    }

    public static class Initializer {

        private final Context context;

        Initializer(Context context) {
            // The application context is the same object for every caller in the app, which the
            // identity check in init relies on.
            this.context = context.getApplicationContext();
        }

        /** Reads the settings and builds the client once for the application. */
        public void init() {
            if (context == sContext) return;
            Bundle settings;
            try {
                settings = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            } catch (PackageManager.NameNotFoundException e) {
                throw new IllegalStateException(e);
            }
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
                // The token is read on every request, so tokens saved later with
                // WarpUtils.setTokens apply without rebuilding the client; with none stored the
                // request goes out untouched.
                String accessToken = WarpUtils.getAccessToken(context);
                Request request = chain.request();
                return chain.proceed(accessToken == null ? request
                        : request.newBuilder().header("Authorization", "Bearer " + accessToken).build());
            }).build();
            // Retrofit rejects a base URL that does not end in a slash, so the manifest value must
            // end with one.
            sApiService = new Retrofit.Builder().baseUrl(settings.getString(META_BASE_URL)).client(client).build().create(ApiService.class);
            sAppUuid = settings.getString(META_APP_UUID);
            sContext = context;
        }
    }
}
