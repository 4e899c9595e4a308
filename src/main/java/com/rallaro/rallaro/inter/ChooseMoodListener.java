/*
 * Callback through which a chooser reports the selected mood's id.
 */
package com.rallaro.rallaro.inter;

public interface ChooseMoodListener {
    public void getMood(int mood_id);
}
