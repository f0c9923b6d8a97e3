/*
 * Calls only wrap their arguments in a handle and send nothing, unlike GameCircle, which sends
 * requests.
 */
package com.amazon.ags.api.achievements;

import com.amazon.ags.api.AGResponseHandle;
import com.amazon.ags.api.RequestResponse;

// Stand-in for the GameCircle games client (see README).
public class AchievementsClient {
	public AGResponseHandle<GetAchievementsResponse> getAchievements() {
		return new AGResponseHandle<GetAchievementsResponse>();
	}

	public AGResponseHandle<RequestResponse> resetAchievement(String achievementId) {
		return new AGResponseHandle<RequestResponse>(achievementId);
	}

	public AGResponseHandle<RequestResponse> showAchievementsOverlay() {
		return new AGResponseHandle<RequestResponse>();
	}

	public AGResponseHandle<UpdateProgressResponse> updateProgress(String achievementId, float percentComplete) {
		return new AGResponseHandle<UpdateProgressResponse>(achievementId, percentComplete);
	}
}
