/*
 * Plain holder for a city or sight as the older server and the cities table describe it, filled
 * through its setters. The two-argument constructor sets only id and name, leaving the other
 * fields at null, 0 or false.
 */
package com.rallaro.rallaro.model;

/** A city or sight of the older app (r=city/near-hot, r=service/jingdian, the cities table). */
public class City {
    private int id;
    private String name;
    /**
     * parent holds a name and parent_id a number. They are set separately, and nothing here keeps
     * them in step.
     */
    private String parent;
    private int parent_id;
    private String name_pinyin;
    /**
     * Its accessors are getIsJingdian and setIsJingdian, not the isJingdian form.
     */
    private boolean isJingdian;
    private int flag;
    private String display;

    public City() {
    }

    public City(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() { return id; }

    public void setId(int id) { this.id = id; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getParent() { return parent; }

    public void setParent(String parent) { this.parent = parent; }

    public int getParent_id() { return parent_id; }

    public void setParent_id(int parent_id) { this.parent_id = parent_id; }

    public String getName_pinyin() { return name_pinyin; }

    public void setName_pinyin(String name_pinyin) { this.name_pinyin = name_pinyin; }

    public boolean getIsJingdian() { return isJingdian; }

    public void setIsJingdian(boolean isJingdian) { this.isJingdian = isJingdian; }

    public int getFlag() { return flag; }

    public void setFlag(int flag) { this.flag = flag; }

    public String getDisplay() { return display; }

    public void setDisplay(String display) { this.display = display; }

}
