/*
 * Checks a fragment's permissions and, only when one is missing, attaches itself as a headless
 * child of that fragment so the system dialog can run. with, permissions and listener must all be
 * called before request, which either answers at once with onGranted or leaves the answer to
 * onRequestPermissionsResult.
 */
package com.qiyukf.basesdk.c;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

/**
 * Asks for a fragment's permissions. Those not granted yet are requested by this headless child
 * fragment, which tells the listener the user's answer.
 */
public class PermissionRequest extends Fragment {

    public interface Listener {

        void onGranted();

        void onDenied();
    }

    private Fragment host;
    private String[] permissions;
    private Listener listener;

    public static PermissionRequest with(Fragment fragment) {
        PermissionRequest request = new PermissionRequest();
        request.host = fragment;
        return request;
    }

    public PermissionRequest permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public PermissionRequest listener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public void request() {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(host.getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                // commitNow attaches the fragment synchronously, so onCreate runs and asks for the
                // whole array, including permissions already granted.
                host.getChildFragmentManager().beginTransaction().add(this, null).commitNow();
                return;
            }
        }
        // Reached only when every permission is granted or the array is empty; the fragment is
        // then never attached.
        listener.onGranted();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestPermissions(permissions, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        getFragmentManager().beginTransaction().remove(this).commit();
        // No answers means the request was cancelled.
        boolean granted = grantResults.length > 0;
        // Every result must be granted: one denial among three gives onDenied.
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            listener.onGranted();
        } else {
            listener.onDenied();
        }
    }
}
