/*
 * Carries a single show flag, set once through the constructor.
 */
package com.valraren.rallaro.netlibrary.okhttp.bean.new_track;

/**
 * @Description 控制整个应用的底部tab显示与隐藏
 */

public class HideOrShowTabBean {
    public boolean show;

    public HideOrShowTabBean(boolean show) {
        this.show = show;
    }
}
