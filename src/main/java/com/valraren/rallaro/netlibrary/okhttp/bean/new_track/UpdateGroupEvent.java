/*
 * Carries a name, first value and description, all set by the only constructor and still public
 * afterwards.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean.new_track;

public class UpdateGroupEvent {

    public UpdateGroupEvent(String name, String first, String description) {
        this.name = name;
        this.first = first;
        this.description = description;
    }

    public String name;
    public String first;
    public String description;
}
