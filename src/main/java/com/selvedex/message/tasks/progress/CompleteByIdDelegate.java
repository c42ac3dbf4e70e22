/*
 * Lets the user pick, from a checkable list, which assignees have completed a task, and on Done
 * passes the picked person ids to the listener. On first show it requests candidates through a
 * controller built by ControllerFacade, then fills the list and hides the progress bar when the
 * inner CompletionInfoDelegate is called back. When rebuilt from saved state it is given the
 * assignee models directly and skips loading. The assignee list is shared by reference with the
 * adapter, so toggling a row changes the same models that getAssignees hands to the fragment for
 * saving.
 */
package com.selvedex.message.tasks.progress;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.attofficeathand.android.R;
import com.selvedex.contacts.base.ContactSelectorAdapter;
import com.selvedex.core.IPerson;
import com.selvedex.core.ITaskUpdateCompletionUiController;
import com.selvedex.core.ITaskUpdateCompletionViewModelDelegate;
import com.selvedex.foundation.app.platform.ControllerFacade;
import com.selvedex.message.tasks.TaskProgressCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import base.BaseView;

/**
 * 任务完成按ID
 */
public class CompleteByIdDelegate extends TaskStatusDelegate implements BaseView, ContactSelectorAdapter.OnItemClickListener {
    /**
     * Used only on the loading path: candidateIds is what gets loaded, and selectedIds decides
     * which loaded people start checked.
     */
    ArrayList<Long> candidateIds;
    ArrayList<Long> selectedIds;
    /**
     * Null until loading finishes on the first-show path; set from the constructor on the restore
     * path.
     */
    List<TaskAssigneeModel> assignees;
    ITaskUpdateCompletionUiController uiController;
    RecyclerView recyclerView;
    TaskAssigneeAdapter adapter;
    ProgressBar progressBar;
    CompletionInfoDelegate completionDelegate;

    //绑定内容
    public void bindContent(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.assignees);
        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
        recyclerView.setLayoutManager(layoutManager);
        this.adapter = new TaskAssigneeAdapter(null);
        recyclerView.setAdapter(this.adapter);
        this.progressBar = (ProgressBar) view.findViewById(R.id.loading_assignees_view);
        // A null list means a fresh dialog, so candidates are requested. The item click listener
        // is attached only once a list exists.
        if(assignees == null) {
            this.completionDelegate = new CompletionInfoDelegate() ;
            this.uiController = ControllerFacade.createTaskUpdateCompletionUi(this.completionDelegate, this);
            this.uiController.loadTaskCompletionInfo(this.candidateIds);
        } else {
            adapter.setAssignees(assignees);
            adapter.notifyDataSetChanged();
            adapter.setOnItemClickListener(this);
            this.progressBar.setVisibility(View.GONE);
        }
    }

    @LayoutRes
    /**
     * 获取布局id
     * @return  布局id
     */
    public int getLayoutRes() {
        return R.layout.task_complete_by_id_view;
    }


    @StringRes
    public int getTitleRes() {
        return R.string.completion_by;
    }

    public CompleteByIdDelegate(List<TaskAssigneeModel> assignees) {
        super(null);
        this.assignees = assignees;
    }
    public CompleteByIdDelegate(TaskProgressCallback taskProgressCallback, ArrayList<Long> candidateIds, ArrayList<Long> selectedIds) {
        super(taskProgressCallback);
        this.selectedIds = selectedIds;
        this.candidateIds = candidateIds;
    }


    @Override
    public boolean isViewAvailable() {
        return true;
    }

    /**
     * Nothing to do here, because the fragment already dismisses the dialog before calling this.
     */
    public void onNegativeClick(TaskProgressDialogFragment dialogFragment) {
    }

    public void onPositiveClick(TaskProgressDialogFragment dialogFragment) {
        if (this.listener != null) {
            HashSet<Long> finishedIds = new HashSet<>();
            // Each selected row's person id goes into a set, so a person listed twice is reported
            // once.
            for (TaskAssigneeModel assignee : this.adapter.getAssignees()) {
                if (assignee.getSelected()) {
                    finishedIds.add(assignee.getPersonId());
                }
            }
            this.listener.onCompleteAssigneesChanged(finishedIds);
        }
    }

    public List<TaskAssigneeModel> getAssignees() {
        return this.assignees;
    }
    public void onItemClick(View view, int position) {
        // Flips the selected flag on the shared model and rebinds all rows.
        this.adapter.toggleAssignee(position);
        this.adapter.notifyDataSetChanged();
    }

    private class CompletionInfoDelegate extends ITaskUpdateCompletionViewModelDelegate {

        private CompletionInfoDelegate() {
        }

        public void onTaskCompletionInfoUpdate() {
            int count = CompleteByIdDelegate.this.uiController.getTaskUpdateCompletionViewModel().getCount();
            List<TaskAssigneeModel> assignees = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                IPerson person = CompleteByIdDelegate.this.uiController.getTaskUpdateCompletionViewModel().getItemAtIndex(i, true);
                // A person starts checked when their id is in selectedIds; the id is boxed to Long
                // so contains compares by value.
                assignees.add(new TaskAssigneeModel(person, CompleteByIdDelegate.this.selectedIds.contains(Long.valueOf(person.getId()))));
            }
            // Kept on the delegate as well as the adapter so that getAssignees returns the loaded
            // list for saved state.
            CompleteByIdDelegate.this.assignees = assignees;
            CompleteByIdDelegate.this.adapter.setAssignees(assignees);
            CompleteByIdDelegate.this.adapter.notifyDataSetChanged();
            CompleteByIdDelegate.this.adapter.setOnItemClickListener(CompleteByIdDelegate.this);
            CompleteByIdDelegate.this.progressBar.setVisibility(View.GONE);
        }
    }

}
