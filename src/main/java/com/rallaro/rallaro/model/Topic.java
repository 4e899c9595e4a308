/*
 * Holds a topic as the server sends it, including its nested trip mode, route and user. The same
 * type also fills lists in two other forms: an event built from a name, title, image and link, and
 * a marker made from a type number. equals and hashCode are written so entries of all three forms
 * can be compared in collections without null checks.
 */
package com.rallaro.rallaro.model;

import com.rallaro.core.user.User;

/**
 * A travel topic of the older app (r=topic/alltopic, r=topic/search): a trip from one city to
 * another between two dates, looking for partners. An event (huodong) shown among the topics is a
 * Topic of status "7"; Topic(-1) marks an empty page.
 */
public class Topic {
    private String id;
    private String user_id;
    private String user_name;
    private User user;
    private String phone;
    private String scity;
    private String scity_name;
    private String ecity;
    private String ecity_name;
    private String sdate;
    private String edate;
    private String tripmode_id;
    private TripMode tripmode;
    private String trippath_id;
    private TripPath trippath;
    private String all_number;
    private String now_number;
    private String cost_type;
    private String description;
    private String topic_image;
    private String longitude;
    private String latitude;
    private String location;
    private String ctime;
    /**
     * replies starts as "0" rather than null; the other strings start null.
     */
    private String replies = "0";
    private String status;
    /**
     * Besides location, only status and collectStatus have setters, so these three are the fields
     * a screen can change on the object in place.
     */
    private int collectStatus;
    /**
     * type is 0 for topics and events built by the other constructors. Only Topic(int) sets it, as
     * in Topic(-1).
     */
    private int type;
    private String hdname;
    private String hdtitle;
    private String hdimg;
    private String hdurl;

    /** The way a topic travels: its id (as TripModeIdUtil knows it) and name. */
    public static class TripMode {
        private String id;
        private String name;

        public String getId() { return id; }

        public String getName() { return name; }
    }

    /** The route a topic takes, its cities joined by spaces. */
    public static class TripPath {
        private String id;
        /**
         * path starts empty, so getPath gives "" rather than null when no route was set.
         */
        private String path = "";

        public String getId() { return id; }

        public String getPath() { return path; }
    }

    public Topic() {
    }

    public Topic(int type) {
        this.type = type;
    }

    public Topic(String hdname, String hdtitle, String hdimg, String hdurl) {
        this.hdname = hdname;
        this.hdtitle = hdtitle;
        this.hdimg = hdimg;
        this.hdurl = hdurl;
        // status "7" sets this entry apart from ordinary topics. Its id stays null, so equality
        // rests on hdname and hdurl.
        this.status = "7";
    }

    /** Two events are one when their name and link are; topics are one when their ids are. */
    @Override
    public boolean equals(Object o) {
        // instanceof also rejects null, so equals(null) is false.
        if (!(o instanceof Topic)) return false;
        Topic t = (Topic) o;
        // type, id, status, hdname and hdurl must all match. For example, two events built from
        // the same name and link but with different titles or images both have type 0, a null id
        // and status "7", so they are equal. Two Topic(-1) markers are equal because every
        // compared field is null in both.
        return type == t.type && eq(id, t.id) && eq(status, t.status) && eq(hdname, t.hdname) && eq(hdurl, t.hdurl);
    }

    @Override
    public int hashCode() {
        // Uses only id and hdurl, which equals also compares, so equal objects always hash alike.
        // String.valueOf turns null into "null", so a missing id or link does not throw.
        return String.valueOf(id).hashCode() ^ String.valueOf(hdurl).hashCode();
    }

    private static boolean eq(Object a, Object b) {
        // Two nulls match; a null and a value do not.
        return a == null ? b == null : a.equals(b);
    }

    public String getId() { return id; }
    public String getUser_id() { return user_id; }
    public String getUser_name() { return user_name; }
    public User getUser() { return user; }
    public String getPhone() { return phone; }
    public String getScity() { return scity; }
    public String getScity_name() { return scity_name; }
    public String getEcity() { return ecity; }
    public String getEcity_name() { return ecity_name; }
    public String getSdate() { return sdate; }
    public String getEdate() { return edate; }
    public String getTripmode_id() { return tripmode_id; }
    public TripMode getTripmode() { return tripmode; }
    public String getTrippath_id() { return trippath_id; }
    public TripPath getTrippath() { return trippath; }
    public String getAll_number() { return all_number; }
    public String getNow_number() { return now_number; }
    public String getCost_type() { return cost_type; }
    public String getDescription() { return description; }
    public String getTopic_image() { return topic_image; }
    public String getLongitude() { return longitude; }
    public String getLatitude() { return latitude; }
    public String getLocation() { return location; }
    public void setLocation(String location) { this.location = location; }
    public String getCtime() { return ctime; }
    public String getReplies() { return replies; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public int getCollectStatus() { return collectStatus; }
    public void setCollectStatus(int collectStatus) { this.collectStatus = collectStatus; }
    public int getType() { return type; }
    public String getHdname() { return hdname; }
    public String getHdtitle() { return hdtitle; }
    public String getHdimg() { return hdimg; }
    public String getHdurl() { return hdurl; }
}
