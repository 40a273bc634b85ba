// Stand-in for the JPush Android SDK's JPushInterface, which no registry serves: only what this project calls.
// Nothing is sent anywhere: registration, channel and alias are kept in this process.
package cn.jpush.android.api;

import android.content.Context;

import java.util.UUID;

public class JPushInterface {

    private static boolean debugMode;
    private static String registrationId = "";
    private static String channel;
    private static String alias;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /** Registers this device: the registration id is made on the first call. */
    public static synchronized void init(Context context) {
        if (registrationId.isEmpty()) {
            registrationId = UUID.randomUUID().toString().replace("-", "");
        }
    }

    /** The id made by init, or "" before it. */
    public static synchronized String getRegistrationID(Context context) {
        return registrationId;
    }

    public static synchronized void setChannel(Context context, String channel) {
        JPushInterface.channel = channel;
    }

    public static synchronized void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
    }

    public static synchronized void deleteAlias(Context context, int sequence) {
        JPushInterface.alias = null;
    }
}
