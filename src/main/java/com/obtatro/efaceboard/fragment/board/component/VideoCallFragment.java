/*
 * Runs the video-call screen: one participant's video fills a single lazily created SurfaceView
 * placed at the back of the root FrameLayout, and the other participants fill a RecyclerView strip
 * backed by VideoPipeAdapter. Everything is driven by a shared AppRtcClient read from the
 * application's attribute store. initData registers a CallListener whose callbacks add remote
 * users to the strip, or remove them and promote the first strip entry when the full-screen user
 * goes. initView wires the control buttons to client calls and copies the mic and audio state onto
 * their icons. The isMinimized flag decides whether onStop pauses the client and whether onDestroy
 * leaves the room.
 */
package com.obtatro.efaceboard.fragment.board.component;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import android.app.Application;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.adapter.VideoPipeAdapter;
import com.obtatro.efaceboard.fragment.base.BaseFragment;
import com.obtatro.efaceboard.function.account.UserSession;
import com.obtatro.efaceboard.holder.VideoViewHolder;
import com.obtatro.efaceboard.media.AppRtcClient;
import com.obtatro.efaceboard.media.CallListener;
import com.obtatro.efaceboard.media.VideoRenderer;
import com.obtatro.efaceboard.model.User;
import com.obtatro.efaceboard.util.BroadcastHelper;
import com.obtatro.efaceboard.util.MyApplication;

import org.base.android.library.data.adapter.OnItemClickListener;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Video call screen: one user's video fills the screen, the other participants are shown in a strip.
 */
public final class VideoCallFragment extends BaseFragment {

  public static final Companion Companion = new Companion((byte) 0x0);
  /**
   * Property descriptors for the three lazy delegates, in the order appRtcClient, adapter,
   * fillScreenRender, each naming the property and its getter signature.
   */
  static final KProperty[] delegatedProperties = {
    Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(VideoCallFragment.class), "appRtcClient", "getAppRtcClient()Lcom/obtatro/efaceboard/media/AppRtcClient;")),
    Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(VideoCallFragment.class), "adapter", "getAdapter()Lcom/obtatro/efaceboard/adapter/VideoPipeAdapter;")),
    Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(VideoCallFragment.class), "fillScreenRender", "getFillScreenRender()Landroid/view/SurfaceView;"))
  };
  /**
   * Resolved by Kotlin's lazy on the first getAppRtcClient call; the provider calls getActivity(),
   * so that first call needs an attached fragment.
   */
  private final Lazy appRtcClient = LazyKt.lazy(new AppRtcClientProvider());
  /**
   * The adapter is built from the client, so the first access to it also resolves appRtcClient.
   */
  private final Lazy adapter = LazyKt.lazy(new AdapterProvider());

  /**
   * The first access also attaches the view to the root, so it must come after the content view
   * exists; initData reaches it only when currentUser.local is true, and bindUser always does.
   */
  private final Lazy fillScreenRender = LazyKt.lazy(new SurfaceViewProvider());

  /**
   * Starts as a placeholder built from the session account with the self flag set; initData swaps
   * in the client's own record when there is one, and bindUser replaces it on each swap or
   * promotion.
   */
  private User currentUser;

  // Set when the screen is shrunk, so the call keeps running after this fragment goes away.
  private boolean isMinimized;

  /**
   * A single toast is reused so that quick route changes replace the text instead of queueing new
   * toasts.
   */
  private Toast toast;

  private final int layoutId = R.layout.fragment_video_call;

  /**
   * The placeholder is built before any client exists, so currentUser is never null.
   */
  public VideoCallFragment() {
    User self = new User(UserSession.account());
    self.setSelf(true);
    currentUser = self;
  }

  /**
   * If the application is not MyApplication, or the "app_rtc_client_tag" attribute is missing or
   * is not an AppRtcClient, candidate is null and throwNpe throws; the client must be stored there
   * before this fragment first uses it.
   */
  final class AppRtcClientProvider extends Lambda implements Function0 {
    AppRtcClientProvider() {
      super(0);
    }

    @Override
    public final java.lang.Object invoke() {
      final AppRtcClient client;
      Application application = getActivity().getApplication();
      java.lang.Object attribute;
      if (application instanceof MyApplication) {
        attribute = ((MyApplication) application).getAttribute("app_rtc_client_tag");
      } else {
        attribute = null;
      }

      java.lang.Object candidate;
      if (attribute instanceof AppRtcClient) {
        candidate = attribute;
      } else {
        candidate = null;
      }

      client = (AppRtcClient) candidate;
      if (client == null) {
        Intrinsics.throwNpe();
      }

      return client;
    }
  }

  final class AdapterProvider extends Lambda implements Function0 {
    AdapterProvider() {
      super(0);
    }

    @Override
    public final java.lang.Object invoke() {
      return new VideoPipeAdapter(VideoCallFragment.appRtcClientOf(VideoCallFragment.this));
    }
  }

  final class SurfaceViewProvider extends Lambda implements Function0 {
    SurfaceViewProvider() {
      super(0);
    }

    @Override
    public final java.lang.Object invoke() {
      // Index 0 puts the surface behind the other children of the root, such as the strip and the
      // control grid; if the root is not a FrameLayout, the view is still returned but is never
      // attached.
      SurfaceView view = VideoRenderer.createView(getActivity().getApplicationContext());
      View root = VideoCallFragment.rootViewOf(VideoCallFragment.this);
      FrameLayout layout;
      if (root instanceof FrameLayout) {
        layout = (FrameLayout) root;
      } else {
        layout = null;
      }

      if (layout != null) {
        layout.addView(view, 0);
      }

      // Media-overlay z-order layers this surface above other video surfaces in the window, and
      // keep-screen-on stops the display sleeping while the view is shown.
      view.setZOrderMediaOverlay(true);
      view.setKeepScreenOn(true);
      return view;
    }
  }

  /**
   * Looks views up by id and caches them in viewCache; a null result is stored but reads back as a
   * miss, so it is looked up again next time, and the method returns null while no view hierarchy
   * exists.
   */
  public final View findView(int id) {
    if (viewCache == null) {
      viewCache = new HashMap();
    }

    View view = (View) viewCache.get(id);
    if (view == null) {
      View root = this.getView();
      if (root == null) {
        return null;
      }

      view = root.findViewById(id);
      viewCache.put(id, view);
    }

    return view;
  }

  /**
   * Called from onDestroyView so views from a destroyed hierarchy are not handed out when a new
   * one is created.
   */
  public final void clearViews() {
    if (viewCache != null) {
      viewCache.clear();
    }

  }

  @Override
  protected final void initData(Bundle bundle) {
    // Keyed by listenerKey() so onDestroy can remove exactly this listener; registering again
    // under the same key replaces the old entry.
    VideoCallFragment.appRtcClientOf(this).getListeners().put(this.listenerKey(), new CallListener() {
      @Override
      public void onStatus(int code) {

      }

      @Override
      public void onMicToggled(boolean on) {
        ImageView micView = (ImageView) findView(R.id.mic);
        micView.setSelected(on);
      }

      @Override
      public void onAudioRouteChanged(int route) {
        // The route number becomes the drawable level, which selects the icon; the toast maps
        // route 1 to hands-free off, 2 to mute, and 0 or any other value to hands-free on.
        ImageView audioView = (ImageView) findView(R.id.audio);
        Drawable drawable = audioView.getDrawable();
        drawable.setLevel(route);
        int messageResId;
        switch(route) {
          case 1:
            messageResId = R.string.prompt_hands_free_off;
            break;
          case 2:
            messageResId = R.string.prompt_audio_mute;
            break;
          case 0:
          default:
            messageResId = R.string.prompt_hands_free_on;
        }
        showToast(VideoCallFragment.this, messageResId);
      }

      @Override
      public void onUserVideoChanged(User user, boolean enabled) {
        // Only a remote user turning video on joins the strip; otherwise the user is dropped from
        // the strip and, if full screen, replaced. Example: full-screen remote B turns video off,
        // so B is removed and the first strip entry takes the surface.
        if (enabled && !user.local) {
          VideoCallFragment.addUserIfAbsent(VideoCallFragment.this, user);
        } else {
          VideoCallFragment.onUserUpdated(VideoCallFragment.this, user);
        }
      }

      @Override
      public void onUserAudioChanged(User user) {
        // The local user is never added to the strip; a remote audio change only ensures the user
        // is listed.
        if (user.local) {
          VideoCallFragment.onUserUpdated(VideoCallFragment.this, user);
        } else {
          VideoCallFragment.addUserIfAbsent(VideoCallFragment.this, user);
        }
      }

      @Override
      public void onUserAdded(User user) {
        if (!user.local) {
          VideoCallFragment.addUserIfAbsent(VideoCallFragment.this, user);
        }
      }

      @Override
      public void onUserLeft(User user) {
        // A leaving user goes through the same removal and promotion as a video-off event.
        VideoCallFragment.onUserUpdated(VideoCallFragment.this, user);
      }

      @Override
      public void onUserStatusChanged(User user) {

      }

      @Override
      public void onCallFinished() {
        // The activity may already be null if the fragment is detached when the call ends.
        FragmentActivity activity = VideoCallFragment.this.getActivity();
        if (activity != null) {
          activity.finish();
        }
      }

      @Override
      public void onReset() {

      }
    });
    // Prefers the client's record for the session account, so the local flag below reflects the
    // client's view of this user.
    User self = (User) VideoCallFragment.appRtcClientOf(this).getUsers().get(UserSession.account());
    if (self != null) {
      currentUser = self;
    }

    // Joins only once, so reopening the screen after a minimise rejoins nothing and the running
    // call carries on.
    if (!VideoCallFragment.appRtcClientOf(this).isJoined()) {
      VideoCallFragment.appRtcClientOf(this).join();
    }

    // At start only the user's own video is drawn full screen; a remote user reaches the surface
    // only through bindUser.
    if (currentUser.local) {
      VideoCallFragment.appRtcClientOf(this).setLocalRenderer(getFillScreenRender());
    }

  }

  /**
   * The first call creates a short, centred toast and keeps it; each later call sets new text on
   * that same toast and shows it again.
   */
  public static final void showToast(VideoCallFragment fragment, int messageResId) {
    if (fragment.toast == null) {
      Toast toast = Toast.makeText(fragment.getContext(), messageResId, Toast.LENGTH_SHORT);
      toast.setGravity(Gravity.CENTER, 0, 0);
      toast.show();
      fragment.toast = toast;
    } else {
      Toast toast = fragment.toast;
      if (toast != null) {
        toast.setText(messageResId);
      }
      toast = fragment.toast;
      if (toast != null) {
        toast.show();
      }
    }
  }

  public static final User getCurrentUser(VideoCallFragment fragment) {
    return fragment.currentUser;
  }

  public static final AppRtcClient appRtcClientOf(VideoCallFragment fragment) {
    return fragment.getAppRtcClient();
  }

  public static final VideoPipeAdapter adapterOf(VideoCallFragment fragment) {
    return fragment.getAdapter();
  }

  public static final View rootViewOf(VideoCallFragment fragment) {
    return fragment.getContentView();
  }

  public static final void onUserUpdated(VideoCallFragment fragment, final User user) {
    // Removes every strip item equal to the user by User equality; the promotion check below
    // compares ids instead.
    BroadcastHelper.removeIf(fragment.getAdapter(), new Function1() {
      @Override
      public java.lang.Object invoke(java.lang.Object item) {
        return Intrinsics.areEqual(user, item);
      }
    });
    // The full-screen user is gone: promote the first one from the strip.
    if (Intrinsics.areEqual(fragment.currentUser.id, user.id) && fragment.getAdapter().size() > 0) {
      // Taking the entry out of the strip keeps it from showing in both places; with an empty
      // strip the surface keeps its current binding.
      java.lang.Object next = fragment.getAdapter().removeAt(0);
      fragment.bindUser((User) next);
    }

  }

  /**
   * Skips the full-screen user, then scans the strip by id so nobody is listed twice. Example:
   * strip [A, B]; adding B finds it and does nothing, adding C appends it.
   */
  public static final void addUserIfAbsent(VideoCallFragment fragment, User user) {
    if (!Intrinsics.areEqual(fragment.currentUser.id, user.id)) {
      List<User> list = fragment.getAdapter().getList();
      Iterable<User> users = list;
      boolean present;
      // An empty collection skips the scan and counts as not present.
      if (users instanceof Collection && ((Collection) users).isEmpty()) {
        present = false;
      } else {
        Iterator<User> iterator = users.iterator();

        while(true) {
          if (!iterator.hasNext()) {
            present = false;
            break;
          }

          User item = iterator.next();
          if (Intrinsics.areEqual(item.id, user.id)) {
            present = true;
            break;
          }
        }
      }

      if (!present) {
        BroadcastHelper.add(fragment.getAdapter(), user);
      }
    }

  }

  public static final void applyUser(VideoCallFragment fragment, User user) {
    fragment.bindUser(user);
  }

  /**
   * Chooses the renderer by comparing the id with the session account, not by the local flag; the
   * one fill-screen surface is reused for both cases.
   */
  private final void bindUser(User user) {
    currentUser = user;
    if (Intrinsics.areEqual(currentUser.id, UserSession.account())) {
      getAppRtcClient().setLocalRenderer(getFillScreenRender());
    } else {
      getAppRtcClient().setRemoteRenderer(this.currentUser.id, getFillScreenRender());
    }

  }

  private final AppRtcClient getAppRtcClient() {
    return (AppRtcClient) appRtcClient.getValue();
  }

  public static final void markMinimized(VideoCallFragment fragment) {
    fragment.isMinimized = true;
  }

  private final VideoPipeAdapter getAdapter() {
    return (VideoPipeAdapter) adapter.getValue();
  }

  private final SurfaceView getFillScreenRender() {
    return (SurfaceView) fillScreenRender.getValue();
  }

  @Override
  protected final int getLayoutId() {
    return layoutId;
  }

  @Override
  protected final void initView(Bundle savedInstanceState) {
    RecyclerView recyclerView = (RecyclerView) findView(R.id.video_pipe_recyclerView);
    // Default animations apply to the strip's add, remove and change updates.
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    recyclerView = (RecyclerView) findView(R.id.video_pipe_recyclerView);
    recyclerView.setAdapter(this.getAdapter());
    // Tapping a participant swaps them with the one shown full screen.
    getAdapter().setBindListener(new OnItemClickListener() {
      @Override
      public final void onItemClick(RecyclerView.ViewHolder holder, java.lang.Object item, int position) {
        VideoViewHolder viewHolder = (VideoViewHolder) holder;
        User dataSource = (User) item;
        // Order matters: the tapped slot first takes the old full-screen user, then the surface is
        // rebound, then the slot is redrawn. Reading currentUser after applyUser would show the
        // tapped user twice. Example: full screen A, strip [B, C], tap C, giving strip [B, A] with
        // C full screen.
        VideoCallFragment.adapterOf(VideoCallFragment.this).bindItem(viewHolder.getItemPosition(), VideoCallFragment.getCurrentUser(VideoCallFragment.this));
        VideoCallFragment.applyUser(VideoCallFragment.this, dataSource);
        VideoCallFragment.adapterOf(VideoCallFragment.this).refreshItem(viewHolder.getItemPosition());
      }
    });
    this.getContentView().setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        // A tap anywhere on the root toggles the control grid; only GONE turns it visible, so
        // INVISIBLE is treated as shown and becomes GONE.
        GridLayout control = (GridLayout) VideoCallFragment.this.findView(R.id.video_call_control);
        GridLayout current = (GridLayout) VideoCallFragment.this.findView(R.id.video_call_control);
        int visibility;
        if (current.getVisibility() == View.GONE) {
          visibility = View.VISIBLE;
        } else {
          visibility = View.GONE;
        }

        control.setVisibility(visibility);
      }
    });
    ((ImageView) findView(R.id.mic)).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        VideoCallFragment.appRtcClientOf(VideoCallFragment.this).toggleMic();
      }
    });
    ((ImageView) findView(R.id.audio)).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        VideoCallFragment.appRtcClientOf(VideoCallFragment.this).toggleAudioRoute();
      }
    });
    ((ImageView) findView(R.id.camera_switch)).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        VideoCallFragment.appRtcClientOf(VideoCallFragment.this).switchCamera();
      }
    });
    ((ImageView) findView(R.id.call_end)).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        VideoCallFragment.appRtcClientOf(VideoCallFragment.this).endCall();
      }
    });
    ((ImageView) findView(R.id.exit)).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        // Result 0 marks a plain exit; isMinimized stays false, so onStop pauses the client and
        // onDestroy leaves the room.
        VideoCallFragment.this.getActivity().setResult(0);
        VideoCallFragment.this.getActivity().finish();
      }
    });
    ImageView shrinkView = (ImageView) findView(R.id.shrink_screen);
    // The shrink button may be absent from the layout, so it is null-checked unlike the other
    // controls.
    if (shrinkView != null) {
      shrinkView.setOnClickListener(new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
          // The flag is set before finish so that onStop and onDestroy already see it; result 1
          // marks a minimise.
          VideoCallFragment.markMinimized(VideoCallFragment.this);
          VideoCallFragment.this.getActivity().setResult(1);
          VideoCallFragment.this.getActivity().finish();
        }
      });
    }

    // The listener reports only changes, so the icons are set once from the client's current mic
    // and route state.
    ImageView micView = (ImageView) findView(R.id.mic);
    micView.setSelected(getAppRtcClient().isMicOn());
    ImageView audioView = (ImageView) findView(R.id.audio);
    Drawable drawable = audioView.getDrawable();
    drawable.setLevel(getAppRtcClient().getAudioRoute());
  }

  @Override
  public final void onDestroy() {
    // The listener is always removed, and release is always called, whether or not the call
    // continues after a minimise.
    getAppRtcClient().getListeners().remove(this.listenerKey());
    if (!isMinimized) {
      getAppRtcClient().leaveRoom();
    }

    getAppRtcClient().release();
    super.onDestroy();
  }

  @Override
  public final void onDestroyView() {
    super.onDestroyView();
    clearViews();
  }

  @Override
  public final void onResume() {
    super.onResume();
    // Resumes on every resume, including after a stop that skipped pausing because the screen was
    // minimised.
    getAppRtcClient().resume();
  }

  @Override
  public final void onStop() {
    super.onStop();
    if (!isMinimized) {
      getAppRtcClient().pause();
    }

  }

  /**
   * Created on first use by findView and emptied by clearViews; it maps view ids to views.
   */
  private HashMap viewCache;

  /**
   * Carries no state or members beyond its constructors; the byte constructor only delegates to
   * the private one.
   */
  public static final class Companion {

    private Companion() {
    }

    public Companion(byte marker) {
      this();
    }
  }
}
