/*
 * Adds the topic page's own data to the fields Topic already holds; it has getters only, so its
 * fields are filled from outside this class.
 */
package com.rallaro.rallaro.model;

import java.util.ArrayList;
import java.util.List;

/** A topic with what r=topic/getinfo adds: its comments, its partners and whether the user is one ("1"). */
public class TopicDetails extends Topic {
    /**
     * Starts as "0", so until it is filled it reads as the user not being a partner.
     */
    private String friend = "0";
    private List<Comment> comment = new ArrayList<>();
    private List<Partner> partner = new ArrayList<>();

    public String getFriend() { return friend; }

    public List<Comment> getComment() { return comment; }

    public List<Partner> getPartner() { return partner; }
}
