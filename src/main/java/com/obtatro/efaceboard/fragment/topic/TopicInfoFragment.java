/*
 * Shows a topic's details (its project, member contacts with action icons, and departments) and
 * lets the user rename, delete or quit the topic and add or remove members. initData registers
 * listeners in ProjectRepository and TopicRepository and loads the project. ProjectObserver then
 * stores the project, fills the binding and calls refreshLists, which loads contacts and
 * departments into the two adapters. The topic id, topic and binding are lazy values: the id comes
 * from the activity intent and the topic from TopicRepository. Static accessors let the listener
 * and callback classes in this package reach private state.
 */
package com.obtatro.efaceboard.fragment.topic;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.activity.common.ChangeTextActivity;
import com.obtatro.efaceboard.activity.common.SelectContactActivity;
import com.obtatro.efaceboard.activity.topic.TopicAddMemberActivity;
import com.obtatro.efaceboard.adapter.DepartmentContactAdapter;
import com.obtatro.efaceboard.adapter.ExecutorAdapter;
import com.obtatro.efaceboard.databinding.FragmentTopicInfoBinding;
import com.obtatro.efaceboard.fragment.base.BaseFragment;
import com.obtatro.efaceboard.function.topic.TopicInfoActions;
import com.obtatro.efaceboard.model.Contact;
import com.obtatro.efaceboard.model.Department;
import com.obtatro.efaceboard.model.Project;
import com.obtatro.efaceboard.model.Topic;
import com.obtatro.efaceboard.repository.ContactRepository;
import com.obtatro.efaceboard.repository.DepartmentRepository;
import com.obtatro.efaceboard.repository.ProjectRepository;
import com.obtatro.efaceboard.repository.TopicRepository;
import com.obtatro.efaceboard.request.topic.ChangeNameRequest;
import com.obtatro.efaceboard.util.BroadcastHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.rxkotlin.Observables;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.base.android.library.data.adapter.ItemAdapter;
import org.base.android.library.data.adapter.OnItemClickListener;
import org.base.android.library.network.model.result.ApiResult;
import org.base.android.library.network.work.RequestBuilder;
import org.base.android.library.network.work.ResponseCallback;
import org.jetbrains.anko.internals.AnkoInternals;
import org.jetbrains.anko.DialogsKt;

public final class TopicInfoFragment
  extends BaseFragment
  implements TopicInfoActions
{
  /**
   * Property references for the three lazy values, in the order topicId, topic and binding.
   */
  static final KProperty[] delegatedProperties = {
    (KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(TopicInfoFragment.class), "topicId", "getTopicId()Ljava/lang/String;")),
    (KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(TopicInfoFragment.class), "topic", "getTopic()Lcom/obtatro/efaceboard/model/Topic;")),
    (KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(TopicInfoFragment.class), "binding", "getBinding()Lcom/obtatro/efaceboard/databinding/FragmentTopicInfoBinding;"))
  };
  /**
   * Created on the first getBinding call from the fragment's view at that moment, and reused
   * afterwards.
   */
  private final Lazy bindingDelegate = LazyKt.lazy((Function0)new BindingFactory());
  /**
   * Adapter for the department list; its items are ContactItems wrapping departments, filled by
   * DepartmentLoadCallback.
   */
  private final DepartmentContactAdapter departmentAdapter = new DepartmentContactAdapter();
  /**
   * Adapter for the member grid: its contactList holds the project's members and its actionList
   * the add and remove icons.
   */
  private final ExecutorAdapter executorAdapter = new ExecutorAdapter();
  private final int inviteRequestCode = 103;
  private final int layoutId = R.layout.fragment_topic_info;
  /**
   * Request code used to start ChangeTextActivity and matched in onActivityResult.
   */
  private final int changeNameRequestCode = 102;
  private final int deleteRequestCode = 104;
  /**
   * The topic is looked up in TopicRepository by topicId on first use; this throws if the
   * repository has none.
   */
  private final Lazy topicDelegate = LazyKt.lazy((Function0)new TopicProvider());
  /**
   * The topic id is read once, from the activity intent extra topic_id_tag.
   */
  private final Lazy topicIdDelegate = LazyKt.lazy((Function0)new TopicIdProvider());
  private final int quitRequestCode = 105;
  /**
   * Null until ProjectObserver receives a project; refreshLists and DepartmentClickListener check
   * for null.
   */
  private Project project;
  /**
   * Cache of views by id for findView, created on first use and emptied in onDestroyView.
   */
  private HashMap viewCache;
  
  public static final Topic topicOf(TopicInfoFragment fragment)
  {
    return fragment.getTopic();
  }
  
  /**
   * Opens SelectContactActivity for one department, handing over its contacts and its departments
   * list through BroadcastHelper, with the project department title and has_my_tag true. The
   * fragment must be attached, otherwise this throws NullPointerException.
   */
  public static final void openDepartmentSelect(TopicInfoFragment fragment, Department department)
  {
    FragmentActivity localActivity = fragment.getActivity();
    if (localActivity == null) {
      Intrinsics.throwNpe();
    }
    Intrinsics.checkExpressionValueIsNotNull(localActivity, "activity!!");
    Application application = localActivity.getApplication();
    Intrinsics.checkExpressionValueIsNotNull(application, "activity!!.application");
    BroadcastHelper.put(application, "incoming_contact_tag", department.contacts);
    FragmentActivity localActivity1 = fragment.getActivity();
    if (localActivity1 == null) {
      Intrinsics.throwNpe();
    }
    Intrinsics.checkExpressionValueIsNotNull(localActivity1, "activity!!");
    Application localApplication1 = localActivity1.getApplication();
    Intrinsics.checkExpressionValueIsNotNull(localApplication1, "activity!!.application");
    BroadcastHelper.put(localApplication1, "incoming_department_tag", department.departments);
    // The same mode value 257 is passed by ContactsSelectedHandler.
    Pair[] arrayOfPair = { TuplesKt.to("flag_mode_tag", Integer.valueOf(257)),
      TuplesKt.to("title_tag", fragment.getString(R.string.title_project_department)),
      TuplesKt.to("has_my_tag", Boolean.valueOf(true)) };
    FragmentActivity localActivity2 = fragment.getActivity();
    Intrinsics.checkExpressionValueIsNotNull(localActivity2, "activity");
    AnkoInternals.internalStartActivity((Context)localActivity2, SelectContactActivity.class, arrayOfPair);
  }
  
  public static final void setProject(TopicInfoFragment fragment, Project project)
  {
    fragment.project = project;
  }
  
  /**
   * Used by the update runnables for action 1; it starts a new loadProject, whose observer
   * refreshes the binding and the lists.
   */
  public static final void reloadProject(TopicInfoFragment fragment)
  {
    fragment.loadProject();
  }
  
  public static final String topicIdOf(TopicInfoFragment fragment)
  {
    return fragment.getTopicId();
  }
  
  /**
   * Starts TopicAddMemberActivity with the topic id; it is reached from action icon 0.
   */
  public static final void openInviteActivity(TopicInfoFragment fragment)
  {
    Pair[] arrayOfPair = { TuplesKt.to("topic_id_tag", fragment.getTopicId()) };
    FragmentActivity localActivity = fragment.getActivity();
    Intrinsics.checkExpressionValueIsNotNull(localActivity, "activity");
    AnkoInternals.internalStartActivity((Context)localActivity, TopicAddMemberActivity.class, arrayOfPair);
  }
  
  /**
   * Fetches the topic's project, maps it through TopicMembersMapper to its member contacts, and
   * hands the list to MembersSelectedCallback, which opens the removal picker.
   */
  public static final void openMemberPicker(TopicInfoFragment fragment)
  {
    ProjectRepository.INSTANCE.fetchProject(fragment.getTopic().projectId).flatMap((Function)TopicMembersMapper.INSTANCE)
      .subscribe((Consumer)new MembersSelectedCallback(fragment));
  }
  
  public static final Project projectOf(TopicInfoFragment fragment)
  {
    return fragment.project;
  }
  
  public static final DepartmentContactAdapter departmentAdapterOf(TopicInfoFragment fragment)
  {
    return fragment.departmentAdapter;
  }
  
  public static final FragmentTopicInfoBinding getBinding(TopicInfoFragment fragment)
  {
    return (FragmentTopicInfoBinding)fragment.bindingDelegate.getValue();
  }
  
  /**
   * Loads the project's member contacts and departments together. zip waits for both and emits one
   * pair, which DepartmentLoadCallback applies on the main thread. When project is null, null
   * collections are passed to the repositories.
   */
  public static final void refreshLists(TopicInfoFragment fragment)
  {
    Observables observables = Observables.INSTANCE;
    Project localProject = fragment.project;
    Observable<List<Contact>> localContacts = ContactRepository.INSTANCE.getContacts((Collection)(localProject != null ? localProject.memberIds : null));
    Project localProject1 = fragment.project;
    observables.zip(localContacts, DepartmentRepository.INSTANCE.getDepartments((Collection)(localProject1 != null ? localProject1.departmentIds : null)))
      .observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer)new DepartmentLoadCallback(fragment));
    // Action icons are added only while the list is empty, so later refreshes after project
    // updates do not duplicate them.
    if (fragment.executorAdapter.actionList.size() == 0)
    {
      Topic localTopic = fragment.getTopic();
      if (localTopic == null) {
        // getTopic never returns null, because TopicProvider throws first, so this branch is not
        // reached through it.
        Intrinsics.throwNpe();
      }
      // roles below 3 may also remove members
      if (localTopic.permission < 3)
      {
        BroadcastHelper.addIcon((ItemAdapter)fragment.executorAdapter.actionList,
          fragment.getResources().getDrawable(R.drawable.ic_rect_add));
        BroadcastHelper.addIcon((ItemAdapter)fragment.executorAdapter.actionList,
          fragment.getResources().getDrawable(R.drawable.ic_rect_remove));
        // Returning here skips the add-only branch below, so permission below 3 gives exactly two
        // icons, add at position 0 and remove at 1, while others get only add.
        return;
      }
      BroadcastHelper.addIcon((ItemAdapter)fragment.executorAdapter.actionList,
        fragment.getResources().getDrawable(R.drawable.ic_rect_add));
    }
  }
  
  public static final ExecutorAdapter executorAdapterOf(TopicInfoFragment fragment)
  {
    return fragment.executorAdapter;
  }
  
  public static final View getRootView(TopicInfoFragment fragment)
  {
    return fragment.getView();
  }
  
  /**
   * Asks ProjectRepository to load the topic's project and passes each result to ProjectObserver,
   * which ignores null.
   */
  private final void loadProject()
  {
    ProjectRepository.INSTANCE.loadProject(getTopic().projectId, (Function1)new ProjectObserver());
  }
  
  public final void clearViewCache()
  {
    if (viewCache != null) {
      viewCache.clear();
    }
  }
  
  /**
   * Returns the view for the id from the cache, or else finds it in the root view and caches it.
   * With no root view it returns null; a null lookup is cached, but since get then returns null
   * the next call looks the id up again.
   */
  public final View findView(int id)
  {
    if (viewCache == null) {
      viewCache = new HashMap();
    }
    View localView = (View)viewCache.get(Integer.valueOf(id));
    if (localView == null)
    {
      View rootView = getView();
      if (rootView == null) {
        return null;
      }
      localView = rootView.findViewById(id);
      viewCache.put(Integer.valueOf(id), localView);
    }
    return localView;
  }
  
  private final Topic getTopic()
  {
    return (Topic)topicDelegate.getValue();
  }
  
  private final String getTopicId()
  {
    return (String)topicIdDelegate.getValue();
  }
  
  @Override
  protected final int getLayoutId()
  {
    return layoutId;
  }
  
  @Override
  protected final void initView(Bundle savedInstanceState)
  {
    // Contact grid of five columns, with vertical scrolling off and auto-measure on, so it
    // measures to its content instead of scrolling.
    RecyclerView contactView = (RecyclerView)findView(R.id.contact_recyclerView);
    Intrinsics.checkExpressionValueIsNotNull(contactView, "contact_recyclerView");
    RecyclerView.LayoutManager contactLayoutManager = new GridLayoutManager(getContext(), 5)
    {
      @Override
      public final boolean canScrollVertically()
      {
        return false;
      }
    };
    contactLayoutManager.setAutoMeasureEnabled(true);
    contactView.setLayoutManager(contactLayoutManager);
    RecyclerView localContactView1 = (RecyclerView)findView(R.id.contact_recyclerView);
    Intrinsics.checkExpressionValueIsNotNull(localContactView1, "contact_recyclerView");
    localContactView1.setAdapter((RecyclerView.Adapter)executorAdapter);
    // Taps on action icons go to ItemClickListener, which opens the invite screen or the removal
    // picker depending on position.
    executorAdapter.actionList.onItemClickListener = (OnItemClickListener)new ItemClickListener<>(this);
    RecyclerView departmentView = (RecyclerView)findView(R.id.department_recyclerView);
    Intrinsics.checkExpressionValueIsNotNull(departmentView, "department_recyclerView");
    // The department list likewise never scrolls vertically.
    departmentView.setLayoutManager((RecyclerView.LayoutManager)new LinearLayoutManager(getContext())
    {
      @Override
      public final boolean canScrollVertically()
      {
        return false;
      }
    });
    RecyclerView localDepartmentView1 = (RecyclerView)findView(R.id.department_recyclerView);
    Intrinsics.checkExpressionValueIsNotNull(localDepartmentView1, "department_recyclerView");
    localDepartmentView1.setAdapter((RecyclerView.Adapter)departmentAdapter);
    // Department taps go to DepartmentClickListener, which acts only for project type 1.
    departmentAdapter.departmentList.onItemClickListener = (OnItemClickListener)new DepartmentClickListener<>(this);
  }
  
  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // Only a RESULT_OK reply to the rename request that carries data is handled. A missing
    // result text also does nothing.
    if ((resultCode == Activity.RESULT_OK) && (requestCode == changeNameRequestCode) && (data != null))
    {
      String resultText = data.getStringExtra("result_text_tag");
      if (resultText != null)
      {
        // Non-cancelable progress dialog; ChangeNameCallback closes it when the reply arrives.
        Function1<ProgressDialog, Unit> configurator = (Function1)NonCancelableDialogConfigurator.INSTANCE;
        ProgressDialog localDialog = DialogsKt.indeterminateProgressDialog((Context)getActivity(),
          (CharSequence)getActivity().getString(R.string.prompt_sending_request), null, configurator);
        RequestBuilder<String, Unit, ApiResult<String, Unit>> localRequest = (RequestBuilder)new ChangeNameRequest();
        // Arguments are the topic id, then the new name; the callback also keeps the name so it
        // can store it in TopicRepository on success.
        String[] arrayOfString = { getTopicId(), resultText };
        RequestBuilder builder = localRequest.setResultListener(true, (ResponseCallback)new ChangeNameCallback(arrayOfString, localDialog, resultText, this));
        builder.retryCount = 0;
        builder.execute(Arrays.copyOf(arrayOfString, 2));
      }
    }
  }
  
  @Override
  public final void onDestroy()
  {
    // Removes both listeners put in initData under the same listenerKey, so the repositories stop
    // calling into a destroyed fragment.
    ProjectRepository.INSTANCE.getListeners().remove(listenerKey());
    TopicRepository.INSTANCE.getListeners().remove(listenerKey());
    super.onDestroy();
  }
  
  @Override
  public final void onDestroyView()
  {
    super.onDestroyView();
    // The cache is cleared once the view goes, because the cached views belong to the old view and
    // findView would otherwise return them for a new one.
    clearViewCache();
  }
  
  @Override
  protected final void initData(Bundle savedInstanceState)
  {
    // Both listeners are registered under listenerKey(), the same key onDestroy uses to remove
    // them.
    ProjectRepository.INSTANCE.getListeners().put(listenerKey(), new ProjectUpdateCallback(this));
    TopicRepository.INSTANCE.getListeners().put(listenerKey(), new TopicUpdateCallback(this));
    // Starts the first project load; ProjectObserver then fills the binding and calls
    // refreshLists.
    loadProject();
  }
  
  @Override
  public final void onInviteClick(Project project)
  {
    Intrinsics.checkParameterIsNotNull(project, "project");
    // Loads the project's member contacts and passes them to ContactsSelectedHandler, which opens
    // a picker titled with the topic members title.
    ContactRepository.INSTANCE.loadContacts((Collection)project.memberIds, (Function1)new ContactsSelectedHandler());
  }
  
  @Override
  public final void onChangeNameClick(Project project)
  {
    Intrinsics.checkParameterIsNotNull(project, "project");
    // only managers (role below 3) may rename the topic
    if (getTopic().permission < 3)
    {
      int i = changeNameRequestCode;
      Pair[] arrayOfPair = { TuplesKt.to("title_tag", getString(R.string.title_change_topic_name)),
        TuplesKt.to("hint_tag", getString(R.string.name_topic_name)),
        TuplesKt.to("old_text_tag", getTopic().title) };
      FragmentActivity localActivity = getActivity();
      Intrinsics.checkExpressionValueIsNotNull(localActivity, "activity");
      startActivityForResult(AnkoInternals.createIntent((Context)(Activity)localActivity, ChangeTextActivity.class, arrayOfPair), i);
      return;
    }
    // Users with permission 3 or above get only an alert saying that only managers may rename.
    DialogsKt.alert((Context)getActivity(), R.string.prompt_only_manager_change_name).show();
  }
  
  @Override
  public final void onDeleteOrQuitClick(Project project)
  {
    Intrinsics.checkParameterIsNotNull(project, "project");
    Function1 localFunction1;
    Context context;
    int i;
    // Permission below 3 gets the delete alert and any other value the quit alert; each lambda
    // adds its buttons and shows the alert itself.
    if (getTopic().permission < 3)
    {
      localFunction1 = (Function1)new DeleteProjectDialog(this);
      context = (Context)getActivity();
      i = R.string.prompt_delete_topic;
    }
    else
    {
      localFunction1 = (Function1)new QuitTopicDialog(this);
      context = (Context)getActivity();
      i = R.string.prompt_quit_topic;
    }
    // The message comes from the resource id; no title is passed.
    DialogsKt.alert(context, i, null, localFunction1);
  }
  
  /**
   * Creates the binding from the root view, then sets the fragment as the actions handler and sets
   * the topic, which triggers the lazy topic lookup.
   */
  private final class BindingFactory
    extends Lambda
    implements Function0
  {
    BindingFactory()
    {
      super(0);
    }
    
    @Override
    public final FragmentTopicInfoBinding invoke()
    {
      FragmentTopicInfoBinding localBinding = FragmentTopicInfoBinding.bind(TopicInfoFragment.getRootView(TopicInfoFragment.this));
      localBinding.setActions((TopicInfoActions)TopicInfoFragment.this);
      Intrinsics.checkExpressionValueIsNotNull(localBinding, "this");
      localBinding.setTopic(TopicInfoFragment.topicOf(TopicInfoFragment.this));
      return localBinding;
    }
  }
  
  private final class TopicIdProvider
    extends Lambda
    implements Function0
  {
    TopicIdProvider()
    {
      super(0);
    }
    
    /**
     * The fragment must be attached; if the intent lacks the extra the id is null, and the null
     * checks in its callers then throw.
     */
    @Override
    public final String invoke()
    {
      FragmentActivity localActivity = TopicInfoFragment.this.getActivity();
      if (localActivity == null) {
        Intrinsics.throwNpe();
      }
      Intrinsics.checkExpressionValueIsNotNull(localActivity, "activity!!");
      return localActivity.getIntent().getStringExtra("topic_id_tag");
    }
  }
  
  private final class TopicProvider
    extends Lambda
    implements Function0
  {
    TopicProvider()
    {
      super(0);
    }
    
    /**
     * A topic id that is missing or unknown to TopicRepository makes this throw.
     */
    @Override
    public final Topic invoke()
    {
      TopicRepository topicRepository = TopicRepository.INSTANCE;
      String topicId = TopicInfoFragment.topicIdOf(TopicInfoFragment.this);
      Intrinsics.checkExpressionValueIsNotNull(topicId, "topicId");
      Topic localTopic = topicRepository.getTopic(topicId);
      if (localTopic == null) {
        Intrinsics.throwNpe();
      }
      return localTopic;
    }
  }
  
  private final class ProjectObserver
    extends Lambda
    implements Function1
  {
    ProjectObserver()
    {
      super(1);
    }
    
    /**
     * The order matters: the project goes into the binding and the field before refreshLists runs,
     * because refreshLists reads the field for the member and department ids.
     */
    @Override
    public final Object invoke(Object value)
    {
      Project localProject = (Project)value;
      if (localProject != null)
      {
        FragmentTopicInfoBinding localBinding = TopicInfoFragment.getBinding(TopicInfoFragment.this);
        Intrinsics.checkExpressionValueIsNotNull(localBinding, "binding");
        localBinding.setProject(localProject);
        TopicInfoFragment.getBinding(TopicInfoFragment.this).invalidateAll();
        TopicInfoFragment.setProject(TopicInfoFragment.this, localProject);
        TopicInfoFragment.refreshLists(TopicInfoFragment.this);
      }
      return Unit.INSTANCE;
    }
  }
  
  private final class ContactsSelectedHandler
    extends Lambda
    implements Function1
  {
    ContactsSelectedHandler()
    {
      super(1);
    }
    
    /**
     * Puts the contacts under incoming_contact_tag and opens SelectContactActivity with mode 257
     * and the topic member title; no has_my_tag is passed. The fragment must be attached.
     */
    @Override
    public final Object invoke(Object value)
    {
      List localList = (List)value;
      Intrinsics.checkParameterIsNotNull(localList, "it");
      FragmentActivity localActivity = TopicInfoFragment.this.getActivity();
      if (localActivity == null) {
        Intrinsics.throwNpe();
      }
      Intrinsics.checkExpressionValueIsNotNull(localActivity, "activity!!");
      Application application = localActivity.getApplication();
      Intrinsics.checkExpressionValueIsNotNull(application, "activity!!.application");
      BroadcastHelper.put(application, "incoming_contact_tag", localList);
      Fragment localFragment = TopicInfoFragment.this;
      Pair[] arrayOfPair = { TuplesKt.to("flag_mode_tag", Integer.valueOf(257)),
        TuplesKt.to("title_tag", TopicInfoFragment.this.getString(R.string.title_topic_member)) };
      FragmentActivity localActivity1 = localFragment.getActivity();
      Intrinsics.checkExpressionValueIsNotNull(localActivity1, "activity");
      AnkoInternals.internalStartActivity((Context)localActivity1, SelectContactActivity.class, arrayOfPair);
      return Unit.INSTANCE;
    }
  }
}
