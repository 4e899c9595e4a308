/*
 * Adapts GroupCheckModule.provideGroupCheckView to a Factory of GroupInfoView, a view type from
 * the check package rather than this one. get calls the module on every request and rejects null.
 * create is a shorthand for the constructor, whose null test is an assert.
 */
package com.rallaro.check.createCheck;

import com.rallaro.check.check.GroupInfoView;

import dagger.internal.Factory;

@SuppressWarnings({
    "UnusedDeclaration",
    "deprecation"
})
public final class GroupCheckModule_ProvideGroupCheckViewFactory implements Factory<GroupInfoView> {
  private final GroupCheckModule module;

  public GroupCheckModule_ProvideGroupCheckViewFactory(GroupCheckModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override 
  public GroupInfoView get() {  
    GroupInfoView result = module.provideGroupCheckView();
    if (result == null) throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  public static Factory<GroupInfoView> create(GroupCheckModule module) {  
    return new GroupCheckModule_ProvideGroupCheckViewFactory(module);
  }
}
