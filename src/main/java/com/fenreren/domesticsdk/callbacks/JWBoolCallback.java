/*
 * Declares no members, so it works wherever a MeritBoolCallback is expected.
 */
package com.fenreren.domesticsdk.callbacks;

import com.belnevex.mtsdk.callbacks.MeritBoolCallback;

public interface JWBoolCallback extends MeritBoolCallback {
}
