/*
 * Callbacks that show or hide the floating buttons for requesting a seat and for offering a seat.
 */
package com.valleza.www.pambashareways.listener;

public interface MainEventListener {
    void showFloatButtonForRequestSeat();
    void hideFloatButtonForRequestSeat();
    void showFloatButtonForOfferSeat();
    void hideFloatButtonForOfferSeat();
}
