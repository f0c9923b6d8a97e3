/*
 * Calls only wrap their arguments in a handle and send no request, unlike GameCircle's client.
 */
package com.amazon.ags.api.leaderboards;

import com.amazon.ags.api.AGResponseHandle;
import com.amazon.ags.api.RequestResponse;
import com.amazon.ags.constants.LeaderboardFilter;

// Stand-in for the GameCircle games client (see README).
public class LeaderboardsClient {
	public AGResponseHandle<GetPlayerScoreResponse> getLocalPlayerScore(String leaderboardId, LeaderboardFilter filter) {
		return new AGResponseHandle<GetPlayerScoreResponse>(leaderboardId, filter);
	}

	public AGResponseHandle<GetScoresResponse> getScores(String leaderboardId, LeaderboardFilter filter, int startRank, int count) {
		return new AGResponseHandle<GetScoresResponse>(leaderboardId, filter, startRank, count);
	}

	public AGResponseHandle<RequestResponse> showLeaderboardsOverlay() {
		return new AGResponseHandle<RequestResponse>();
	}

	public AGResponseHandle<SubmitScoreResponse> submitScore(String leaderboardId, long score) {
		return new AGResponseHandle<SubmitScoreResponse>(leaderboardId, score);
	}
}
