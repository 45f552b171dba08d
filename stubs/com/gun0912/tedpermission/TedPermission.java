// Stand-in for TedPermission 2.x's TedPermission entry point (com.gun0912.tedpermission; only the
// 3.x core is served): TedPermission.with(context) gives a builder on the served tedpermission
// 3.3.0 PermissionBuilder, whose check() asks Android for the permissions (through the served
// TedPermissionActivity) and calls the PermissionListener with the outcome.
package com.gun0912.tedpermission;

import android.content.Context;

import com.gun0912.tedpermission.provider.TedPermissionProvider;

public class TedPermission {

    private TedPermission() {
    }

    public static Builder with(Context context) {
        // The served builder reads its context from TedPermissionProvider, which Android fills
        // when the provider is declared in the manifest; fill it here too (with this process's
        // app), so a provider that was not started does not leave it null or stale.
        TedPermissionProvider.context = context.getApplicationContext();
        return new Builder();
    }

    public static class Builder extends PermissionBuilder<Builder> {

        public void check() {
            checkPermissions();
        }
    }
}
