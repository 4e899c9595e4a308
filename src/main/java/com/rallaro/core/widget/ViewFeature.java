/*
 * Views implementing this set themselves up in init, then receive T through setData.
 */
package com.rallaro.core.widget;

/**
 * @ClassName: ViewFeature
 * @Description: View特征
 */
public interface ViewFeature<T> {
    public void init();

    public void setData(T data);
}
