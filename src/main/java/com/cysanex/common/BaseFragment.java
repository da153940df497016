/*
 * Base for fragments that run background work through the host activity's taskManager: each
 * fragment registers itself as the callback for its sectionId and forwards started, success,
 * removed and failure events to the activity, while progress events are dropped. setSectionId must
 * be called before onCreate, because onCreate cancels and registers by sectionId; an unset id is
 * 0. The callback is replaced with null in onPause and restored in onResume.
 */
package com.cysanex.common;

import android.app.Activity;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragment;

import java.util.concurrent.Callable;

import app.feed.TaskEventListener;
import app.feed.WeatherException;

public class BaseFragment extends SherlockFragment implements TaskEventListener {
    
    protected int sectionId;    

    public BaseFragmentActivity activity;
    
    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // this makes sure the container activity has implemented 
        // the callback interface. If not, it throws an exception.
        try {
            this.activity = (BaseFragmentActivity) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement BaseFragmentActivity");
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tasks of the section are cancelled before this fragment registers; activity is already
        // set because onAttach precedes onCreate.
        activity.taskManager.cancelTasks(sectionId);
        activity.taskManager.addCallback(sectionId, this);
    }

    @Override
    public void onPause() {
        // Registers null for the section while paused; onResume puts this fragment back.
        activity.taskManager.addCallback(sectionId, null);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        activity.taskManager.addCallback(sectionId, this);
    }

    @Override
    public void onStarted(int taskId) {
        activity.onStarted(taskId);
    }

    @Override
    public void onSuccess(int id, Object result) {
        activity.onSuccess(id, result);
    }

    @Override
    public void onRemoved(int id) {
        activity.onRemoved(id);
    }

    @Override
    public void onFailure(int taskId, WeatherException we) {
        activity.onFailure(taskId, we);
    }

    @Override
    public void onProgress(int taskId, Object progress) {

    }

    public void postTask(int taskId, Callable task) {
        // Tasks are submitted under sectionId, the same key onCreate passes to cancelTasks.
        activity.taskManager.submitTask(sectionId, taskId, task, false);
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        setUserVisibleHint(true);
    }
}
