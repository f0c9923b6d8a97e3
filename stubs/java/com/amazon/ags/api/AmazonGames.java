/*
 * Each getter returns a new client that reaches no service, unlike GameCircle's.
 */
package com.amazon.ags.api;

import com.amazon.ags.api.achievements.AchievementsClient;
import com.amazon.ags.api.leaderboards.LeaderboardsClient;
import com.amazon.ags.api.profiles.ProfilesClient;

// Stand-in for the GameCircle games client (see README).
public class AmazonGames {
	public ProfilesClient getProfilesClient() {
		return new ProfilesClient();
	}

	public LeaderboardsClient getLeaderboardsClient() {
		return new LeaderboardsClient();
	}

	public AchievementsClient getAchievementsClient() {
		return new AchievementsClient();
	}
}
