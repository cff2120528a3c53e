/* Stand-in for a ShareSDK platform, handed to the share callback. */
package cn.sharesdk.framework;

public class Platform {
}
