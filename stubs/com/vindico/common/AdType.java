package com.vindico.common;

/** Stand-in for the Vindico SDK's ad types. */
public enum AdType {
	Display, Video
}
