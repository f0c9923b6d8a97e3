package com.amazon.ags.api.profiles;

import com.amazon.ags.api.AGResponseHandle;

// Stand-in for the GameCircle games client (see README).
public class ProfilesClient {
	public AGResponseHandle<RequestPlayerProfileResponse> getLocalPlayerProfile() {
		return new AGResponseHandle<RequestPlayerProfileResponse>();
	}
}
