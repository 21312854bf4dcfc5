/*
 * Declares an empty class with no members or behavior.
 */
package com.belnevex.mtsdk.listeners;

public class UnusedMarker {
}
