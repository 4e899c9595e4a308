/*
 * Plain holder of a notice's id, title, body and creation time, all strings stored unchanged.
 * ctime stays text, so any sorting or date display must parse it first.
 */
package com.rallaro.rallaro.model;

/** A notice of the older app's notice list. */
public class Notice {
    private String id;
    private String title;
    private String content;
    private String ctime;

    public String getId() { return id; }

    public void setId(String id) { this.id = id; }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getContent() { return content; }

    public void setContent(String content) { this.content = content; }

    public String getCtime() { return ctime; }

    public void setCtime(String ctime) { this.ctime = ctime; }

}
