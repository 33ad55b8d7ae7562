// Stand-in for the SMS verify catcher library's OnSmsCatchListener (served by no registry): only the
// members the app calls.
package com.stfalcon.smsverifycatcher;

/**
 * Receives the text of each caught SMS.
 */
public interface OnSmsCatchListener<T> {

    void onSmsCatch(T message);
}
