/*
 * Read-only holder of one page of the topic list, filled from outside and read through getters.
 * All lists start empty rather than null, so a page without topics or events can still be looped
 * over.
 */
package com.rallaro.rallaro.model;

import java.util.ArrayList;
import java.util.List;

/** A page of topics (r=topic/alltopic, r=topic/search), the events shown among them and the city's picture. */
public class TopicListResp {
    private int total;
    private int topic_total;
    private String backimg;
    private List<Topic> data = new ArrayList<>();
    private List<Huodong> huodong = new ArrayList<>();

    public int getTotal() { return total; }

    public int getTopic_total() { return topic_total; }

    public String getBackimg() { return backimg; }

    public List<Topic> getData() { return data; }

    public List<Huodong> getHuodong() { return huodong; }
}
