package com.qiyukf.basesdk.c;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

/**
 * Asks for permissions on behalf of a fragment. Those not granted yet are requested by this headless
 * child fragment, which tells the listener the user's answer.
 */
public class c_2 extends Fragment {

    public interface a {

        void onGranted();

        void onDenied();
    }

    private Fragment host;
    private String[] permissions;
    private a listener;

    public static c_2 a(Fragment fragment) {
        c_2 request = new c_2();
        request.host = fragment;
        return request;
    }

    public c_2 a(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public c_2 a(a listener) {
        this.listener = listener;
        return this;
    }

    public void a() {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(host.getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                host.getChildFragmentManager().beginTransaction().add(this, null).commitNow();
                return;
            }
        }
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
