/*
 * Declares no members, so it works wherever a MeritApiCallback is expected.
 */
package com.fenreren.domesticsdk.callbacks;

import com.belnevex.mtsdk.callbacks.MeritApiCallback;

public interface JWApiCallback extends MeritApiCallback {
}
