/* Stand-in for the logger module's HCLog: writes to System.out so that it works on a plain JVM too. */
package com.huawei.hwmlogger;

/**
 * Log lines with a tag.
 */
public final class HCLog {
    private HCLog() {
    }

    /** Debug line. */
    public static void d(String tag, String msg) {
        print("D", tag, msg);
    }

    /** Info line. */
    public static void i(String tag, String msg) {
        print("I", tag, msg);
    }

    /** Warning line. */
    public static void w(String tag, String msg) {
        print("W", tag, msg);
    }

    /** Error line. */
    public static void e(String tag, String msg) {
        print("E", tag, msg);
    }

    private static void print(String level, String tag, String msg) {
        System.out.println(level + "/" + tag + ": " + msg);
    }
}
