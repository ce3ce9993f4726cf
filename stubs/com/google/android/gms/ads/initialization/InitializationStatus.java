// Plain stand-in for AdMob's initialization status, used because that library is not served
// here. The callers read nothing from it.
package com.google.android.gms.ads.initialization;

/**
 * Lacks the library's getAdapterStatusMap().
 */
public interface InitializationStatus {
}
