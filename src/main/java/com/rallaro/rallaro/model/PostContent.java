/*
 * Lets Gson fill a post's content. The JSON key "package" is mapped to postPackage because package
 * is a Java keyword.
 */
package com.rallaro.rallaro.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The content of a post (Post.content): the one extra it carries, if any, decides the kind of post
 * (Post.getTempType): coupons, a package (with the layout it is shown in), a promotion or a mark.
 */
public class PostContent implements Serializable {

    /**
     * coupons, promotion and mark are typed as Object, so Gson fills them with whatever shape the
     * JSON has, and no getter converts them.
     */
    Object coupons;
    @SerializedName("package")
    PostPackage postPackage;
    Object promotion;
    Object mark;

    public Object getCoupons() {
        return coupons;
    }

    public PostPackage getPostPackage() {
        return postPackage;
    }

    public Object getPromotion() {
        return promotion;
    }

    public Object getMark() {
        return mark;
    }

    /** A package offer of a post; layout is the layout it is shown in, 0 for none. */
    public static class PostPackage implements Serializable {
        /**
         * An int field defaults to zero, so layout is 0 when the JSON has no layout value.
         */
        int layout;

        public int getLayout() {
            return layout;
        }
    }
}
