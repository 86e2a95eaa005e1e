// Stand-in for the Fabric kit base type, which no registry serves: the type Fabric.with and
// Fabric.Builder.kits take (Crashlytics is one).
package io.fabric.sdk.android;

public abstract class Kit {
}
