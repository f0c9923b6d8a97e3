package com.amazon.ags.api.profiles;

// Stand-in for the GameCircle games client (see README).
public class RequestPlayerProfileResponse {
}
