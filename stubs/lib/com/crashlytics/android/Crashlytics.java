// Stand-in for the Crashlytics kit, which no registry serves: crash reporting is not rebuilt, so
// this kit does nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
