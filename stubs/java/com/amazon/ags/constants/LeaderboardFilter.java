package com.amazon.ags.constants;

// Stand-in for the GameCircle games client (see README).
public enum LeaderboardFilter {
	GLOBAL, FRIENDS
}
