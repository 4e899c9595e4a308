/*
 * Adds to Traveller a selection flag that starts false and is changed only through setChoose.
 */
package com.rallaro.rallaro.model;

import com.rallaro.rallaro.model.z.Traveller;

/** A travel mate who can be invited to a chat room (r=partner/getlist), and whether it is chosen. */
public class Mate extends Traveller {
    private boolean choose;

    public boolean isChoose() { return choose; }

    public void setChoose(boolean choose) { this.choose = choose; }
}
