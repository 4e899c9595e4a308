/*
 * Avatar view built on MaskedImage. It supplies the mask area as a rectangle inset from the padded
 * size by a border. The border width is either a fixed pixel size or, when that size is negative,
 * a ratio of the shorter side. The view also keeps a user type, which setType and getType map to
 * and from an enum ordinal for XML layouts, plus an avatar URL held through plain setters.
 */
package com.rallaro.core.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;

/**
 * 头像组件
 */
public class AvatarImage extends MaskedImage {
    private static final float BORDER_SIZE_RATIO = 0.0872f;
    private static final float USER_TYPE_RATIO = 0.372f;

    private Context context = null;
    private int borderSize = 0;
    private float borderSizeRatio = 0;
    private UserType userType = UserType.COMMON_USER;
    private String url = null;

    // Enumerator
    public static enum UserType {
        COMMON_USER(0),
        VIP_USER(1),
        VIP_ORG(2);

        /**
         * Numeric code of each type; in the current declaration order the ordinals used by getType
         * and setType equal these codes.
         */
        final int nativeInt;

        private UserType(int nativeInt) {
            this.nativeInt = nativeInt;
        }
    }

    // ---------------------------------------------------------
    // Default Constructor
    public AvatarImage(Context context) {
        super(context);
        initialize(context, null);
    }

    // ---------------------------------------------------------
    // Advanced Constructor
    public AvatarImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public AvatarImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context, attrs);
    }

    // ------------------------------------------------------------------------
    // Own Method
    /**
     * 创建遮罩对象
     * 
     * @return
     */
    @Override
    protected Bitmap createMask() {
        Rect padding = createPadding();
        Bitmap result = null;

        // 调整大小
        if (result != null) {
            result = Bitmap.createScaledBitmap(result, padding.width(), padding.height(), true);
        }

        return result;
    }

    /**
     * 创建遮罩矩形
     * 
     * @return
     */
    @Override
    protected Rect createMaskRect() {
        // createPadding comes from MaskedImage; only its width and height are used, so the
        // returned rect is placed relative to the origin of that area.
        Rect padding = createPadding();
        int width = padding.width();
        int height = padding.height();
        int borderSizeUsed;
        // A borderSize of 0 or more wins, and the default of 0 means no inset. The ratio is used
        // only for a negative borderSize. Example: a 100x80 area with borderSize -1 and ratio
        // 0.0872 gives round(80 × 0.0872 = 6.976) = 7, so the result is Rect(7, 7, 93, 73).
        if (borderSize >= 0) {
            borderSizeUsed = borderSize;
        } else {
            borderSizeUsed = Math.round(Math.min(width, height) * borderSizeRatio);
        }
        return new Rect(borderSizeUsed, borderSizeUsed, width - borderSizeUsed, height - borderSizeUsed);
    }

    // ------------------------------------------------------------------------
    // Public Method
    /**
     * 获得边框大小
     * 
     * @return
     */
    public int getBorderSize() {
        return borderSize;
    }

    /**
     * 设置边框大小
     * 
     * @param borderSize
     */
    public void setBorderSize(int borderSize) {
        // A negative value switches to the ratio. Nothing is invalidated here; the new value
        // applies the next time createMaskRect runs.
        this.borderSize = borderSize;
    }

    /**
     * 获得边框大小比例
     * 
     * @return
     */
    public float getBorderSizeRatio() {
        return borderSizeRatio;
    }

    /**
     * 设置边框大小比例
     * 
     * @param borderSizeRatio
     */
    public void setBorderSizeRatio(float borderSizeRatio) {
        // Fraction of the shorter side, used only while borderSize is negative.
        this.borderSizeRatio = borderSizeRatio;
    }

    /**
     * 获得用户类型.
     * 
     * @return
     */
    public UserType getUserType() {
        return userType;
    }

    /**
     * 设置用户类型
     * 
     * @param userType
     */
    public void setUserType(UserType userType) {
        this.userType = userType;
    }

    /**
     * 获得用户类型.用于支持XML布局文件
     * 
     * @return 用户类型序号;未设置时为-1
     */
    public int getType() {
        // Returns the ordinal, so VIP_ORG gives 2.
        return (userType == null) ? -1 : userType.ordinal();
    }

    /**
     * 设置用户类型。用于支持XML布局文件
     * 
     * @param type 用户类型序号;超出范围时用户类型为null
     */
    public void setType(int type) {
        int maxValue = UserType.values().length;
        // Example: 1 gives VIP_USER, while 3 or -1 gives null, which getType then reports as -1.
        userType = (type >= 0 && type < maxValue) ? UserType.values()[type] : null;
    }

    /**
     * 获得头像Url.
     * 
     * @return
     */
    public String getUrl() {
        return url;
    }

    /**
     * 设置头像Url
     * 
     * @param url
     */
    public void setUrl(String url) {
        // Stores the URL only; no image load or redraw starts here.
        if (this.url != url) {
            this.url = url;
        }
    }

    // 初始化
    protected void initialize(Context context, AttributeSet attributeSet) {
        // Context
        this.context = context;
    }
}
