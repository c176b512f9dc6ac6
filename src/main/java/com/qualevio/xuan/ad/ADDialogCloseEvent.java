/*
 * Empty EventBus message; receivers clear their isShowDialog flag.
 */
package com.qualevio.xuan.ad;

public class ADDialogCloseEvent {
}
