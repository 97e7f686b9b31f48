package com.obtatro.efaceboard.fragment.task;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.fragment.base.BaseFragment;
import com.obtatro.efaceboard.model.Topic;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the lists of topics: the topics that the list accepts, loaded again whenever it shows,
 * or its empty state.
 */
public abstract class BaseTaskListFragment extends BaseFragment {
    private final List<Topic> topics = new ArrayList<>();
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @Override
        public int getItemCount() {
            return topics.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_1, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(topics.get(position).title);
        }
    };

    public abstract View findCachedView(int viewId);

    public abstract void clearCachedViews();

    protected abstract boolean acceptsTopic(Topic topic);

    protected abstract void loadTopics();

    /** Sets up the empty state; the lists give it their image and text. */
    protected void setupEmptyState(Bundle savedInstanceState) {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        RecyclerView list = (RecyclerView) findCachedView(R.id.recyclerView);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        setupEmptyState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadTopics();
    }

    /** Shows the topics that the list accepts, or the empty state when it accepts none. */
    protected void setTopics(List<Topic> all) {
        topics.clear();
        for (Topic topic : all) {
            if (acceptsTopic(topic)) {
                topics.add(topic);
            }
        }
        adapter.notifyDataSetChanged();
        findCachedView(R.id.empty_layout).setVisibility(topics.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
