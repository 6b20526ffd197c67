/*
 * A single public static string shared by the whole process, read and written directly.
 */
package channel;

/** The host app's sales channel name for the pay pages; null until the host sets one. */
public class ChannelConfig {
    public static String channelName;
}
