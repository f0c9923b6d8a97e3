package com.amazon.ags.api;

// Stand-in for the GameCircle games client (see README).
public enum AmazonGamesFeature {
	Achievements, Leaderboards
}
