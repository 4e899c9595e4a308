/* Stand-in for the Umeng social SDK 4.x API (not available here): share content is collected; a share cannot reach the platform apps. */
package com.umeng.socialize.bean;

/** What a share was about; the stand-in keeps nothing in it. */
public class SocializeEntity {
}
