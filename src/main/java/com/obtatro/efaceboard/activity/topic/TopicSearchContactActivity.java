/*
 * Contact search screen for adding people to a topic's project. The topic id comes lazily from the
 * intent and the topic from TopicRepository, and isContactAdded uses that topic's project id to
 * check the cached project's member ids. createDecorationListener supplies
 * ContactDecorationListener for adding a found contact. bindInviteButton wires an invite button
 * only when the search text is a run of at least eleven digits or an email address. The static
 * getters expose the topic id and root view to the listeners and callbacks in this package.
 */
package com.obtatro.efaceboard.activity.topic;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import kotlin.text.Regex;

import android.view.View;
import android.widget.Button;

import com.obtatro.efaceboard.activity.common.BaseSearchActivity;
import com.obtatro.efaceboard.function.contact.ContactAddCallback;
import com.obtatro.efaceboard.model.Contact;
import com.obtatro.efaceboard.model.Project;
import com.obtatro.efaceboard.model.Topic;
import com.obtatro.efaceboard.repository.ProjectRepository;
import com.obtatro.efaceboard.repository.TopicRepository;

import java.util.HashMap;
import java.util.Set;

public final class TopicSearchContactActivity extends BaseSearchActivity {
    /**
     * Reflective references to the topicId and topic properties, one for each lazy value below.
     */
    static final KProperty[] delegatedProperties = {
            (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(TopicSearchContactActivity.class), "topicId",
                    "getTopicId()Ljava/lang/String;")),
            (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(TopicSearchContactActivity.class), "topic",
                    "getTopic()Lcom/obtatro/efaceboard/model/Topic;"))};

    private HashMap viewCache;
    /**
     * Both lazies are built in the constructor but evaluated on first access, so the intent and
     * repository are read only once the activity is in use, and the results are then reused.
     */
    private final Lazy topicIdLazy;
    private final Lazy topicLazy;

    private final Regex emailPattern;

    private final Regex phonePattern;

    public static final String getTopicId(TopicSearchContactActivity activity) {
        return (String) activity.topicIdLazy.getValue();
    }

    public static final View getRootView(TopicSearchContactActivity activity) {
        return activity.getRootView();
    }

    private final Topic getTopicInfo() {
        return (Topic) this.topicLazy.getValue();
    }

    /**
     * Same lookup cache as in TopicInviteCodeResultActivity: one findViewById per id, with null
     * results retried on the next call.
     */
    public final View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }

        return view;
    }

    @Override
    protected final boolean bindInviteButton(Button button, String query) {
        Intrinsics.checkParameterIsNotNull(button, "button");
        Intrinsics.checkParameterIsNotNull(query, "query");
        CharSequence sequence = (CharSequence) query;

        if (this.phonePattern.matches(sequence) || this.emailPattern.matches(sequence)) {
            button.setOnClickListener((View.OnClickListener) (new InviteButtonClickListener(this, query, button)));
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected final boolean isContactAdded(Contact contact) {
        Intrinsics.checkParameterIsNotNull(contact, "contact");
        Topic topic = this.getTopicInfo();
        Boolean isMember = null;

        // The topic and its projectId are expected to exist. A null leads to Intrinsics.throwNpe() rather
        // than to a fallback value.
        Long projectId = topic != null ? topic.projectId : null;
        if (projectId == null) {
            Intrinsics.throwNpe();
        }

        // A project absent from ProjectRepository counts as not added, which leads
        // AddMemberCallback to load it.
        if (ProjectRepository.getProject(projectId.longValue()) == null) {
            return false;
        }

        topic = this.getTopicInfo();
        projectId = topic != null ? topic.projectId : null;
        if (projectId == null) {
            Intrinsics.throwNpe();
        }

        Project project = ProjectRepository.getProject(projectId.longValue());
        if (project != null) {
            Set<String> memberIds = project.memberIds;
            if (memberIds != null) {
                isMember = memberIds.contains(contact.id);
            }
        }
        // A cached project whose memberIds set is null ends in a NullPointerException here instead
        // of a false result.
        if (isMember == null) {
            Intrinsics.throwNpe();
        }
        return isMember;
    }

    @Override
    protected final ContactAddCallback createDecorationListener() {
        return (ContactAddCallback) (new ContactDecorationListener(this));
    }

    public TopicSearchContactActivity() {
        Function0 initializer = (Function0) (new Function0() {
            @Override
            public final String invoke() {
                // Returns null when the intent has no "topic_id_tag" extra.
                return TopicSearchContactActivity.this.getIntent().getStringExtra("topic_id_tag");
            }
        });
        this.topicIdLazy = LazyKt.lazy(initializer);
        initializer = (Function0) (new Function0() {
            @Override
            public final Topic invoke() {
                String topicId = TopicSearchContactActivity.getTopicId(TopicSearchContactActivity.this);
                return TopicRepository.getTopic(topicId);
            }
        });
        this.topicLazy = LazyKt.lazy(initializer);
        this.emailPattern = new Regex("^\\w+([-.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$");
        this.phonePattern = new Regex("\\d{11,}");
    }
}
