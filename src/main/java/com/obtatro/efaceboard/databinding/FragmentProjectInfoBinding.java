package com.obtatro.efaceboard.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.function.project.ProjectActions;
import com.obtatro.efaceboard.model.Project;

/**
 * The views of the fragment_project_info layout, showing a project's settings and handing the rows'
 * clicks to the handler: what data binding makes for the layout, written out as the app's build has
 * no data binding compiler.
 */
public class FragmentProjectInfoBinding {
    private final View root;
    private final ImageView icon;
    private final TextView name;
    private final TextView remark;
    private final TextView notice;
    private final Button delete;
    private ProjectActions handler;
    private Project project;

    private FragmentProjectInfoBinding(View root) {
        this.root = root;
        icon = root.findViewById(R.id.project_icon);
        name = root.findViewById(R.id.project_name);
        remark = root.findViewById(R.id.project_remark);
        notice = root.findViewById(R.id.project_notice);
        delete = root.findViewById(R.id.delete_button);
        root.findViewById(R.id.project_icon_layout).setOnClickListener(view -> handler.changeIcon(project));
        root.findViewById(R.id.project_name_layout).setOnClickListener(view -> handler.changeName(project));
        root.findViewById(R.id.project_remark_layout).setOnClickListener(view -> handler.changeRemark(project));
        root.findViewById(R.id.project_notice_layout).setOnClickListener(view -> handler.changeNotice(project));
        root.findViewById(R.id.project_members_layout).setOnClickListener(view -> handler.showMembers(project));
        delete.setOnClickListener(view -> handler.deleteOrQuit(project));
    }

    public static FragmentProjectInfoBinding bind(View view) {
        return new FragmentProjectInfoBinding(view);
    }

    /**
     * The handler must be set before any row is tapped, since every row calls it.
     */
    public void setHandler(ProjectActions handler) {
        this.handler = handler;
    }

    /**
     * Setting the project does not redraw; call invalidateAll after it.
     */
    public void setProject(Project project) {
        this.project = project;
    }

    /** Shows the project as it now is; the rows do nothing until there is one. */
    public void invalidateAll() {
        root.setEnabled(project != null);
        if (project == null) {
            return;
        }
        // Glide.with(view) ties the load to the screen that holds the icon.
        Glide.with(icon).load(project.icon).into(icon);
        name.setText(project.name);
        remark.setText(project.remark);
        notice.setText(project.notice);
        ((TextView) root.findViewById(R.id.project_members)).setText(String.valueOf(project.memberIds.size()));
        // A permission below 3 labels the button delete, and 3 or more labels it quit: 2 gives
        // delete, 3 gives quit.
        delete.setText(project.permission < 3 ? R.string.name_delete_project : R.string.name_quit_project);
    }
}
