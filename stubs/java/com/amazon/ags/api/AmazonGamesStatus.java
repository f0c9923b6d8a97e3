package com.amazon.ags.api;

// Stand-in for the GameCircle games client (see README).
public enum AmazonGamesStatus {
	INITIALIZING, CANNOT_BIND, CANNOT_AUTHORIZE, NOT_AUTHORIZED, SERVICE_NOT_OPTED_IN, NOT_AUTHENTICATED
}
