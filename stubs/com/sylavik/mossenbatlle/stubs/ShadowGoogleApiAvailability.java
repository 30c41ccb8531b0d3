/*
 * STAND-IN for Google Play Services, which belongs to the device and is not installed under
 * Robolectric: a shadow that reports it available. Tests and the start apply it with
 * @Config(shadows = ShadowGoogleApiAvailability.class).
 */
package com.sylavik.mossenbatlle.stubs;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GoogleApiAvailability.class)
public class ShadowGoogleApiAvailability {

    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
