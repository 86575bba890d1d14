package com.melverex.busticket;

public final class BuildConfig {
	public static final String APPLICATION_ID = "com.melverex.busticket";
	public static final String BUILD_TYPE = "release";
	public static final boolean DEBUG = false;
	public static final String FLAVOR = "master";
	public static final boolean LOG_DEBUG = false;
	public static final int VERSION_CODE = 10;
	public static final String VERSION_NAME = "1.1.0";
}
