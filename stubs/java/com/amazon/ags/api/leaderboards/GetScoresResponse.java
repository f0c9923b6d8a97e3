package com.amazon.ags.api.leaderboards;

// Stand-in for the GameCircle games client (see README).
public class GetScoresResponse {
}
