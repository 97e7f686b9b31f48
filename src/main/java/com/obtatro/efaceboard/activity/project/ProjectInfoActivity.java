/*
 * Shows the project information screen: the layout id is fixed in the constructor and returned by
 * getLayoutId, and initView only sets up the toolbar with the project info title. getViewById
 * memoizes findViewById per id in a map that is created lazily.
 */
package com.obtatro.efaceboard.activity.project;

import android.os.Bundle;
import android.view.View;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.activity.common.BaseActivity;

import java.util.HashMap;

import org.base.android.library.ui.ToolbarHelper;

public final class ProjectInfoActivity
extends BaseActivity
{
  private HashMap viewCache;
  private final int layoutResId;

  public ProjectInfoActivity()
  {
    this.layoutResId = R.layout.activity_project_info;
  }
  
  public final View getViewById(int id)
  {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }
    View view = (View)this.viewCache.get(Integer.valueOf(id));
    if (view == null)
    {
      view = findViewById(id);
      this.viewCache.put(Integer.valueOf(id), view);
    }
    return view;
  }
  
  @Override
  protected final void initView(Bundle bundle)
  {
    ToolbarHelper.initToolbar(this, R.string.title_project_info, false, true);
  }
  
  @Override
  protected final int getLayoutId()
  {
    return this.layoutResId;
  }
}
