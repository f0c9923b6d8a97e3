/*
 * Static bridge between native code and the Amazon GameCircle client. init stores a request id and
 * posts a message to the game Activity's main looper; when that message runs,
 * AmazonGamesClient.initialize is called for achievements and leaderboards, with a new instance of
 * this class as the callback. The callback reports readiness or failure to native code through
 * MsdkGameCircleEvent, using the stored request id and a numeric result code. The other static
 * methods log a line, forward the call to the matching profiles, leaderboards or achievements
 * sub-client and return its response handle. They use the client set by that posted message, so
 * they may only be called after it has run.
 */
package ubisoft.mobile.mobileSDK.social;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.amazon.ags.api.AGResponseHandle;
import com.amazon.ags.api.AmazonGames;
import com.amazon.ags.api.AmazonGamesCallback;
import com.amazon.ags.api.AmazonGamesClient;
import com.amazon.ags.api.AmazonGamesFeature;
import com.amazon.ags.api.AmazonGamesStatus;
import com.amazon.ags.api.RequestResponse;
import com.amazon.ags.api.achievements.GetAchievementsResponse;
import com.amazon.ags.api.achievements.UpdateProgressResponse;
import com.amazon.ags.api.leaderboards.GetPlayerScoreResponse;
import com.amazon.ags.api.leaderboards.GetScoresResponse;
import com.amazon.ags.api.leaderboards.SubmitScoreResponse;
import com.amazon.ags.api.profiles.RequestPlayerProfileResponse;
import com.amazon.ags.constants.LeaderboardFilter;

import java.util.EnumSet;

import ubisoft.mobile.mobileSDK.Utils;

public class MsdkGamesCallback implements AmazonGamesCallback
{
    /**
     * Null until the handler posted by init has run; every forwarding method dereferences it
     * directly.
     */
    static AmazonGames agsGameClient;

    /**
     * Holds the request id from the latest init call; callback instances read this static field,
     * so a second init changes the id reported for any later event.
     */
    static byte m_reqId;


    /**
     * Native method whose body comes from a loaded native library; it receives the stored request
     * id and a result code from the callback methods.
     */
    public native void MsdkGameCircleEvent(byte reqId, int result);

    public static AGResponseHandle<RequestPlayerProfileResponse> getUserInfos()
    {
        Log.v("MobileSDKAPI", "Getting user infos");
        return agsGameClient.getProfilesClient().getLocalPlayerProfile();
    }

    /**
     * filter.name() is evaluated inside the log message, so the filter must be non-null before the
     * request is made.
     */
    public static AGResponseHandle<GetPlayerScoreResponse> getLocalPlayerScore(String leaderboardId, LeaderboardFilter filter)
    {
        Log.v("MobileSDKAPI", "Getting local player score: (" + leaderboardId + ", " + filter.name() + ")");
        return agsGameClient.getLeaderboardsClient().getLocalPlayerScore(leaderboardId, filter);
    }

    public static AGResponseHandle<GetScoresResponse> getScores(String leaderboardId, LeaderboardFilter filter, int startRank, int count)
    {
        Log.v("MobileSDKAPI", "Getting scores of leaderboard: (" + leaderboardId + ", " + filter.name() + ", " + startRank + ", " + count + ")");
        // startRank and count are passed to the leaderboards client unchanged.
        return agsGameClient.getLeaderboardsClient().getScores(leaderboardId, filter, startRank, count);
    }

    public static AGResponseHandle<GetAchievementsResponse> getAchievements()
    {
        Log.v("MobileSDKAPI", "Getting achievements");
        return agsGameClient.getAchievementsClient().getAchievements();
    }

    public static void init(byte reqId)
    {
        m_reqId = reqId;
        final EnumSet<AmazonGamesFeature> conditions = EnumSet.of(AmazonGamesFeature.Achievements, AmazonGamesFeature.Leaderboards);
        // The Handler is bound to the game Activity's main looper, so initialize runs on the UI
        // thread whatever thread calls init; Utils.GetGameActivity() must already be non-null at
        // this point.
        Handler handler = new Handler(Utils.GetGameActivity().getMainLooper())
        {
            @Override
            public void handleMessage(Message message)
            {
                agsGameClient = AmazonGamesClient.initialize(Utils.GetGameActivity().getApplication(), new MsdkGamesCallback(), conditions);
            }
        };
        // The empty message only triggers handleMessage; init returns before the client exists,
        // and completion is reported later through the callback.
        handler.sendMessage(handler.obtainMessage());
    }

    public static AGResponseHandle<RequestResponse> resetAchievement(String achievementId)
    {
        Log.v("MobileSDKAPI", "Reseting achievement: " + achievementId);
        return agsGameClient.getAchievementsClient().resetAchievement(achievementId);
    }

    public static AGResponseHandle<RequestResponse> showAchievementsOverlay()
    {
        Log.v("MobileSDKAPI", "Showing achievements overlay");
        return agsGameClient.getAchievementsClient().showAchievementsOverlay();
    }

    public static AGResponseHandle<RequestResponse> showLeaderboardsOverlay()
    {
        Log.v("MobileSDKAPI", "Showing leaderboards overlay");
        return agsGameClient.getLeaderboardsClient().showLeaderboardsOverlay();
    }

    public static AGResponseHandle<SubmitScoreResponse> submitScore(String leaderboardId, long score)
    {
        Log.v("MobileSDKAPI", "Submitting player score(" + score + ") to leaderboard: " + leaderboardId);
        return agsGameClient.getLeaderboardsClient().submitScore(leaderboardId, score);
    }

    /**
     * percentComplete is forwarded as given, with no clamping on this side.
     */
    public static AGResponseHandle<UpdateProgressResponse> updateAchievement(String achievementId, float percentComplete)
    {
        Log.v("MobileSDKAPI", "Updating achievement: " + achievementId + "to: " + percentComplete + "%");
        return agsGameClient.getAchievementsClient().updateProgress(achievementId, percentComplete);
    }

    @Override
    public void onServiceNotReady(AmazonGamesStatus status)
    {
        // Maps each failure status to a code for native code: CANNOT_BIND gives 1,
        // CANNOT_AUTHORIZE 0, NOT_AUTHORIZED 5, SERVICE_NOT_OPTED_IN 8 and NOT_AUTHENTICATED 4.
        switch(status)
        {
            case CANNOT_BIND:
                MsdkGameCircleEvent(m_reqId, 1);
                return;
            case CANNOT_AUTHORIZE:
                MsdkGameCircleEvent(m_reqId, 0);
                return;
            case NOT_AUTHORIZED:
                MsdkGameCircleEvent(m_reqId, 5);
                return;
            case SERVICE_NOT_OPTED_IN:
                MsdkGameCircleEvent(m_reqId, 8);
                return;
            case NOT_AUTHENTICATED:
                MsdkGameCircleEvent(m_reqId, 4);
                return;
            // Any other status is only logged, so native code receives no event for that init
            // request.
            default:
                Log.e("MobileSDKAPI", "MsdkGamesCallback.onServiceNotReady reach default case in switch statement: " + status.toString());
                return;
        }
    }

    @Override
    public void onServiceReady()
    {
        // Success is reported with code 6, which differs from every failure code used above.
        MsdkGameCircleEvent(m_reqId, 6);
    }
}
