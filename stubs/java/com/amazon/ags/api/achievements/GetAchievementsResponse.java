package com.amazon.ags.api.achievements;

// Stand-in for the GameCircle games client (see README).
public class GetAchievementsResponse {
}
