/*
 * Empty EventBus message; receivers run the ad-closed callback for the screen that asked for the
 * video.
 */
package com.qualevio.xuan.ad;

public class ADCloseEvent {
}
