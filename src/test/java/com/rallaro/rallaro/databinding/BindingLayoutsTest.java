/*
 * Checks through reflection that every layout known to data binding inflates into its generated
 * binding class with every view field filled. It builds the generated DataBinderMapper and asks
 * it, for each name in R.layout, for the id behind that layout's root tag; only names whose tag
 * maps back to their own id are binding layouts. Each such binding's class name must follow from
 * the layout name. The exact total of 129 must change whenever a binding layout is added or
 * removed.
 */
package com.rallaro.rallaro.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import com.rallaro.rallaro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class BindingLayoutsTest {

    /** Each layout the app's DataBinderMapper knows inflates into its own binding, every view in place. */
    @Test
    public void everyBindingLayoutInflatesIntoItsBinding() throws Exception {
        Class<?> mapperClass = Class.forName("android.databinding.DataBinderMapper");
        Constructor<?> constructor = mapperClass.getDeclaredConstructor();
        // The mapper's constructor and getLayoutId are reached through reflection, so
        // setAccessible lets the test call them whatever their access.
        constructor.setAccessible(true);
        Object mapper = constructor.newInstance();
        Method getLayoutId = mapperClass.getDeclaredMethod("getLayoutId", String.class);
        getLayoutId.setAccessible(true);
        // The inflater is themed with AppTheme so layouts that refer to theme attributes can
        // inflate.
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        int count = 0;
        for (Field layout : R.layout.class.getFields()) {
            String name = layout.getName();
            int id = layout.getInt(null);
            // Data binding tags a layout's root as "layout/<name>_0", so "activity_chat" is looked
            // up as "layout/activity_chat_0"; for a plain layout the answer differs from its id
            // and the layout is skipped.
            if ((int) getLayoutId.invoke(mapper, "layout/" + name + "_0") != id) {
                continue;
            }
            ViewDataBinding binding = DataBindingUtil.inflate(inflater, id, null, false);
            assertNotNull(name, binding);
            StringBuilder expected = new StringBuilder();
            // Each underscore-separated part gets a capital first letter: "activity_chat" becomes
            // "ActivityChat", and the class must be "ActivityChatBinding".
            for (String part : name.split("_")) {
                expected.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
            }
            assertEquals(name, expected + "Binding", binding.getClass().getSimpleName());
            // Every public View field of the binding must be set after inflation; a failure names
            // the layout and field, as "activity_chat.tvTitle".
            for (Field field : binding.getClass().getFields()) {
                if (View.class.isAssignableFrom(field.getType())) {
                    assertNotNull(name + "." + field.getName(), field.get(binding));
                }
            }
            count++;
        }
        // Counts only layouts that passed every check, so any skipped or added binding layout
        // changes this number.
        assertEquals(129, count);
    }
}
