// Stand-in for Tencent MTA's StatConfig, which no registry serves: only what this project calls, kept as settings of
// this process.
package com.tencent.stat;

public class StatConfig {

    private static boolean debugEnable;

    public static void setDebugEnable(boolean enable) {
        debugEnable = enable;
    }
}
