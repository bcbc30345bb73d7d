package com.calritra.yuqiling.common.broadcast;

/**
 * Broadcast actions the app sends and receives, in the form of the literal actions
 * ("com.tuner168.bodyguards.connect.DATA", "com.tuner168.bodyguards.ACTION_CHARACTERISTIC_READ").
 */
public class BroadcastActions {

    /** Local: a decoded 1004 value (voltage history), extras EXTRA_DATA and EXTRA_UUID. */
    public static final String ACTION_DATA_1004 = "com.tuner168.bodyguards.ACTION_DATA_1004";

    /** Local: registered by NewsActivity. */
    public static final String ACTION_STATE = "com.tuner168.bodyguards.ACTION_STATE";

    /** Global: the RSSI read from the bike, int extra "rssi". */
    public static final String ACTION_RSSI = "com.tuner168.bodyguards.ACTION_RSSI";

    /** Global: the firmware upgrade result, int extra "state" (2 success, 1 failure). */
    public static final String ACTION_UPGRADE_STATE = "com.tuner168.bodyguards.ACTION_UPGRADE_STATE";

    /** Local: the ride settings in the preferences changed; screens reload them. */
    public static final String ACTION_REFRESH_SETTINGS = "com.tuner168.bodyguards.ACTION_REFRESH_SETTINGS";

    /** Local: every open screen finishes. */
    public static final String ACTION_FINISH_ALL = "com.tuner168.bodyguards.ACTION_FINISH_ALL";
}
