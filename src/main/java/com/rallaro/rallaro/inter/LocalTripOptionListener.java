/*
 * Callback for deleting or submitting the local trip at a list position.
 */
package com.rallaro.rallaro.inter;

public interface LocalTripOptionListener {
    void deleteTrip(int position);
    void submitTrip(int position);
}
