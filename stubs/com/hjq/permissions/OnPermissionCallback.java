/*
 * Replacement for XXPermissions' OnPermissionCallback (the library is not served).
 */
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /**
     * @param all whether every asked permission was granted
     */
    void onGranted(List<String> permissions, boolean all);

    /**
     * @param never whether one of them was denied for good (the system will not ask again)
     */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
