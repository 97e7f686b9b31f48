/*
 * Fragment for the whiteboard's page bar, holding previous and next arrows, a new-page and an
 * all-pages button, and a current/total page label, with clicks forwarded to the four click
 * listeners in this package. State reaches it from two LiveData streams on the activity's
 * MeetingViewModel. One stream shows or hides the page buttons according to the meeting's rights.
 * The other stores the enabled flag that every click listener checks through isEnabled, plus the
 * page numbers shown in the label. Views are found through a cache that is cleared in
 * onDestroyView, and a whiteboard change listener lives from initView until onDestroy.
 */
package com.obtatro.efaceboard.fragment.board.component;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.GridLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.architecture.bean.ChatStatus;
import com.obtatro.efaceboard.architecture.binding.MeetingState;
import com.obtatro.efaceboard.architecture.model.MeetingViewModel;
import com.obtatro.efaceboard.fragment.base.BaseFragment;
import com.obtatro.efaceboard.util.DeviceUtil;
import com.obtatro.sdk.whiteboard.WhiteBoardAPI;

import java.util.HashMap;
import android.support.v4.graphics.drawable.DrawableCompat;

/**
 * 白板操作栏
 */
public final class WhiteBoardTopFragment extends BaseFragment {

  /**
   * Computed once on first use; it needs a Context, so isPad must not run before the fragment is
   * attached, since the check throws on a null context.
   */
  private final Lazy padLazy = LazyKt.lazy(new Function0<Object>() {
    @Override
    public final Object invoke() {
      Context context = WhiteBoardTopFragment.this.getContext();
      Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
      return DeviceUtil.isPad(context);
    }
  });
  /**
   * Both colours are resolved once per fragment instance on first use and then reused; like isPad,
   * they need the fragment attached to reach its resources.
   */
  private final Lazy normalColorLazy = LazyKt.lazy(new Function0<Object>() {
    @Override
    public final Object invoke() {
      return WhiteBoardTopFragment.this.getResources().getColor(R.color.grey_600);
    }
  });
  private final Lazy selectedColorLazy = LazyKt.lazy(new Function0<Object>() {
    @Override
    public final Object invoke() {
      return WhiteBoardTopFragment.this.getResources().getColor(R.color.blue_300);
    }
  });

  /**
   * Unboxes the lazy values; the casts match what the lambdas return, a Boolean here and an
   * Integer for the colours.
   */
  private boolean isPad() {
    return ((Boolean) padLazy.getValue()).booleanValue();
  }

  private int getNormalColor() {
    return ((Number) normalColorLazy.getValue()).intValue();
  }

  private int getSelectedColor() {
    return ((Number) selectedColorLazy.getValue()).intValue();
  }

  /**
   * Written only by the page-info observer; it stays false until the first ChatStatus arrives, so
   * clicks before then are ignored by every listener.
   */
  private boolean enabled;
  /**
   * Both start at 1 and are overwritten from each ChatStatus; here they only feed the label text.
   */
  int currentPage = 1;
  int totalPage = 1;
  /**
   * Maps a resource id to its found View; created on the first lookup and emptied in
   * onDestroyView.
   */
  private HashMap viewCache;
  private final int layoutId = R.layout.fragment_white_board_top;

  /**
   * Static accessors that give the package's listeners the fragment's enabled flag, listener key
   * and content view.
   */
  public static final boolean isEnabled(WhiteBoardTopFragment fragment) {
    return fragment.enabled;
  }

  /**
   * The same key tags the AllPageDialog and names the whiteboard listener registration.
   */
  public static final String uniqueTagOf(WhiteBoardTopFragment fragment) {
    return fragment.listenerKey();
  }

  public static final View contentViewOf(WhiteBoardTopFragment fragment) {
    return fragment.getContentView();
  }

  /**
   * Returns the cached view for resId, or else searches the fragment's root view. A hit is cached
   * but a miss is not, so an id absent now is searched again on the next call. It returns null
   * when the fragment has no view yet or the id is not in the hierarchy.
   */
  public final View findCachedViewById(int resId) {
    View findViewById;
    if (this.viewCache == null) {
      this.viewCache = (HashMap) new HashMap();
    }
    View view = (View) this.viewCache.get(Integer.valueOf(resId));
    if (view == null) {
      View view2 = getView();
      if (view2 == null) {
        findViewById = null;
      } else {
        findViewById = view2.findViewById(resId);
      }
      if (findViewById != null) {
        view = findViewById;
        this.viewCache.put(Integer.valueOf(resId), findViewById);
      } else {
        view = findViewById;
      }
    }
    return view;
  }

  /**
   * Does nothing if no lookup has happened yet, because the map is created only on the first
   * lookup.
   */
  public final void clearFindViewByIdCache() {
    if (this.viewCache != null) {
      this.viewCache.clear();
    }
  }

  @Override
  protected final void initData(Bundle bundle) {
    // The ViewModel is scoped to the activity, so this is the same instance any
    // ViewModelProviders.of(activity) caller gets; the observer stops when this fragment's
    // lifecycle is destroyed.
    ViewModelProviders.of(getActivity()).get(MeetingViewModel.class).whiteBoardModel.observe((LifecycleOwner) this, (Observer) new Observer() {
      @Override
      public final void onChanged(Object data) {
        MeetingState meetingState = (MeetingState) data;
        // A null state changes nothing, and the buttons keep their current visibility.
        if (meetingState != null) {
          // Page controls are hidden with INVISIBLE, not GONE, so they keep their space in the
          // grid while leaving without permission 4.
          if (meetingState.active && !meetingState.rights.hasRight(4)) {
            ImageView imageView = (ImageView) findCachedViewById(R.id.action_pre_page);
            Intrinsics.checkExpressionValueIsNotNull(imageView, "action_pre_page");
            imageView.setVisibility(View.INVISIBLE);
            ImageView imageView2 = (ImageView) findCachedViewById(R.id.action_next_page);
            Intrinsics.checkExpressionValueIsNotNull(imageView2, "action_next_page");
            imageView2.setVisibility(View.INVISIBLE);
            ImageView imageView3 = (ImageView) findCachedViewById(R.id.action_new_page);
            Intrinsics.checkExpressionValueIsNotNull(imageView3, "action_new_page");
            imageView3.setVisibility(View.INVISIBLE);
            ImageView imageView4 = (ImageView) findCachedViewById(R.id.action_all_page);
            Intrinsics.checkExpressionValueIsNotNull(imageView4, "action_all_page");
            // Only an already visible all-pages button is hidden, so one set to GONE at
            // startup stays gone.
            if (imageView4.getVisibility() == View.VISIBLE) {
              ImageView imageView5 = (ImageView) findCachedViewById(R.id.action_all_page);
              Intrinsics.checkExpressionValueIsNotNull(imageView5, "action_all_page");
              imageView5.setVisibility(View.INVISIBLE);
            }
          } else {
            // A meeting that is not active, or an active one holding right 4, shows the three page
            // buttons. The all-pages button is restored only from INVISIBLE, so a GONE set by
            // initView is kept.
            ImageView imageView6 = (ImageView) findCachedViewById(R.id.action_pre_page);
            Intrinsics.checkExpressionValueIsNotNull(imageView6, "action_pre_page");
            imageView6.setVisibility(View.VISIBLE);
            ImageView imageView7 = (ImageView) findCachedViewById(R.id.action_next_page);
            Intrinsics.checkExpressionValueIsNotNull(imageView7, "action_next_page");
            imageView7.setVisibility(View.VISIBLE);
            ImageView imageView8 = (ImageView) findCachedViewById(R.id.action_new_page);
            Intrinsics.checkExpressionValueIsNotNull(imageView8, "action_new_page");
            imageView8.setVisibility(View.VISIBLE);
            ImageView imageView9 = (ImageView) findCachedViewById(R.id.action_all_page);
            Intrinsics.checkExpressionValueIsNotNull(imageView9, "action_all_page");
            if (imageView9.getVisibility() == View.INVISIBLE) {
              ImageView imageView10 = (ImageView) findCachedViewById(R.id.action_all_page);
              Intrinsics.checkExpressionValueIsNotNull(imageView10, "action_all_page");
              imageView10.setVisibility(View.VISIBLE);
            }
          }
        }
      }
    });
    // Each ChatStatus replaces the enabled flag and both page numbers, then rewrites the label;
    // for example, currentPage 3 and totalPage 10 show "3/10".
    ViewModelProviders.of(getActivity()).get(MeetingViewModel.class).pageInfoLiveData.observe((LifecycleOwner) this, (Observer) new Observer() {
      @Override
      public final void onChanged(Object data) {
        ChatStatus chatStatus = (ChatStatus) data;
        if (chatStatus != null) {
          enabled = chatStatus.enabled;
          currentPage = chatStatus.currentPage;
          totalPage = chatStatus.totalPage;
          TextView textView = (TextView) findCachedViewById(R.id.action_now_page_text);
          // The label lookup returns null when the fragment has no view, and then only the fields
          // are updated.
          if (textView != null) {
            textView.setText((CharSequence) (currentPage + "/" + totalPage));
          }
        }
      }
    });
  }

  @Override
  protected final int getLayoutId() {
    return layoutId;
  }

  @Override
  protected final void initView(Bundle bundle) {
    // Any non-pad device, and any pad whose screen ratio is 1.7 or more or 1.5 or less, gets a
    // single column with up and down arrows in the selected colour. Only a pad with a ratio
    // strictly between the two, such as 1.6, gets the ten-column row with left and right arrows in
    // the normal colour.
    if ((!isPad()) || DeviceUtil.getScreenRatio() >= 1.7d || DeviceUtil.getScreenRatio() <= 1.5d) {
      GridLayout gridLayout = (GridLayout) findCachedViewById(R.id.action_top_layout);
      Intrinsics.checkExpressionValueIsNotNull(gridLayout, "action_top_layout");
      gridLayout.setColumnCount(1);
      ((TextView) findCachedViewById(R.id.action_now_page_text)).setTextColor(getSelectedColor());
      ((ImageView) findCachedViewById(R.id.action_pre_page)).setImageResource(R.drawable.ic_keyboard_arrow_up_24dp);
      ((ImageView) findCachedViewById(R.id.action_next_page)).setImageResource(R.drawable.ic_keyboard_arrow_down_24dp);
      // Tinting after setImageResource targets the new arrow drawables; tinting first would colour
      // the drawables being replaced.
      DrawableCompat.setTint(((ImageView) findCachedViewById(R.id.action_pre_page)).getDrawable(), getSelectedColor());
      DrawableCompat.setTint(((ImageView) findCachedViewById(R.id.action_next_page)).getDrawable(), getSelectedColor());
      DrawableCompat.setTint(((ImageView) findCachedViewById(R.id.action_new_page)).getDrawable(), getSelectedColor());
      DrawableCompat.setTint(((ImageView) findCachedViewById(R.id.action_all_page)).getDrawable(), getSelectedColor());
    } else {
      GridLayout gridLayout = (GridLayout) findCachedViewById(R.id.action_top_layout);
      Intrinsics.checkExpressionValueIsNotNull(gridLayout, "action_top_layout");
      gridLayout.setColumnCount(10);
      ((TextView) findCachedViewById(R.id.action_now_page_text)).setTextColor(getNormalColor());
      ((ImageView) findCachedViewById(R.id.action_pre_page)).setImageResource(R.drawable.ic_keyboard_arrow_left_24dp);
      ((ImageView) findCachedViewById(R.id.action_next_page)).setImageResource(R.drawable.ic_keyboard_arrow_right_24dp);
      DrawableCompat.setTint(((ImageView) findCachedViewById(R.id.action_pre_page)).getDrawable(), getNormalColor());
      DrawableCompat.setTint(((ImageView) findCachedViewById(R.id.action_next_page)).getDrawable(), getNormalColor());
      DrawableCompat.setTint(((ImageView) findCachedViewById(R.id.action_new_page)).getDrawable(), getNormalColor());
    }

    ImageView imageView;
    // On a pad the all-pages button starts visible; the meeting-state observer may still make it
    // INVISIBLE later.
    if (isPad()) {
      imageView = (ImageView) findCachedViewById(R.id.action_all_page);
      Intrinsics.checkExpressionValueIsNotNull(imageView, "action_all_page");
      imageView.setVisibility(View.VISIBLE);
    } else if (isPad()) {
      imageView = (ImageView) findCachedViewById(R.id.action_all_page);
      Intrinsics.checkExpressionValueIsNotNull(imageView, "action_all_page");
      imageView.setVisibility(View.GONE);
    } else {
      // On a phone the all-pages button is shown only in landscape; in portrait it is GONE, and
      // the meeting-state observer never brings it back.
      Resources resources = getResources();
      Intrinsics.checkExpressionValueIsNotNull(resources, "resources");
      if (resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
        imageView = (ImageView) findCachedViewById(R.id.action_all_page);
        Intrinsics.checkExpressionValueIsNotNull(imageView, "action_all_page");
        imageView.setVisibility(View.VISIBLE);
      } else {
        imageView = (ImageView) findCachedViewById(R.id.action_all_page);
        Intrinsics.checkExpressionValueIsNotNull(imageView, "action_all_page");
        imageView.setVisibility(View.GONE);
      }
    }
    ((ImageView) findCachedViewById(R.id.action_all_page)).setOnClickListener(new AllPageClickListener(this));
    ((ImageView) findCachedViewById(R.id.action_pre_page)).setOnClickListener(new PrePageClickListener(this));
    ((ImageView) findCachedViewById(R.id.action_next_page)).setOnClickListener(new NextPageClickListener(this));
    ((ImageView) findCachedViewById(R.id.action_new_page)).setOnClickListener(new NewPageClickListener(this));
    // Registered under listenerKey, the key onDestroy uses to remove it, so callbacks can arrive
    // until the fragment itself is destroyed, not only until its view is.
    WhiteBoardAPI.addOnWhiteBoardChangeListener(listenerKey(), new WhiteBoardChangeListener(this));
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
    WhiteBoardAPI.removeOnWhiteBoardChangeListener(listenerKey());
  }

  @Override
  public final void onDestroyView() {
    super.onDestroyView();
    // Drops cached views so a recreated view hierarchy is searched afresh instead of reusing views
    // from the destroyed one.
    clearFindViewByIdCache();
  }

}
