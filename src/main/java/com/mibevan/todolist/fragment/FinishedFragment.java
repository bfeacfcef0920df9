/*
 * Shows the titles of finished items in a list, opens an item's detail page on tap, and lets a
 * long-press multi-select move the chosen items to the trash. onAttach builds the adapter on
 * listData, and queryFinished refills that same list from the database along with finishedList, so
 * a list position indexes both. A local receiver for the DATA_CHANGED action, registered with each
 * new view, calls queryFinished to reload. selectedItem gathers the checked items while the action
 * mode is open and is emptied when it closes.
 */
package com.mibevan.todolist.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mibevan.todolist.R;
import com.mibevan.todolist.activity.Content;
import com.mibevan.todolist.activity.MyAdapter;
import com.mibevan.todolist.itemoption.FinishedMoveToTrash;
import com.mibevan.todolist.model.Finished;
import com.mibevan.todolist.model.MyHelper;
import com.mibevan.todolist.model.TodoListDB;
import com.mibevan.todolist.myinterface.MoveToTrash;

import java.util.ArrayList;
import java.util.List;

public class FinishedFragment extends Fragment {

    private TodoListDB todoListDB;
    private List<Finished> finishedList;
    private ListView listView;
    private MyAdapter adapter;
    /**
     * Titles only, in the same order as finishedList, so both are read with the same list
     * position.
     */
    private List<String> listData = new ArrayList<>();
    private List<Finished> selectedItem;
    private MoveToTrash moveToTrash;
    private LocalBroadcastManager localBroadcastManager;
    private FinishedReceiver finishedReceiver;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        moveToTrash = new FinishedMoveToTrash();
        todoListDB = TodoListDB.getInstance(activity);
        selectedItem = new ArrayList<>();
        // The adapter is created here with listData, so queryFinished can call
        // notifyDataSetChanged even before it is set on the list view in onCreateView.
        adapter = new MyAdapter(activity, R.layout.title_item, listData);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_finished, container, false);
        listView = (ListView) view.findViewById(R.id.list_view_finished);
        listView.setEmptyView(view.findViewById(android.R.id.empty));
        queryFinished();

        //注册广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.todolist.broadcast.DATA_CHANGED");
        finishedReceiver = new FinishedReceiver();
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        // Registered for each created view and unregistered in onDestroyView, so the list reloads
        // whenever DATA_CHANGED is broadcast locally while the view exists.
        localBroadcastManager.registerReceiver(finishedReceiver, intentFilter);


        //单击ListView跳转
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                // The tapped row's index is also the index of its Finished object, since
                // queryFinished fills both lists in one pass.
                Finished finished = finishedList.get(index);
                Content.actionStart(getActivity(), finished, Content.FROM_FINISHED);
            }
        });

        //设置长按多选
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        listView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
                Finished finished = finishedList.get(position);
                if (checked){
                    selectedItem.add(finished);
                }else{
                    // Unchecking removes the same object that was added for this position.
                    selectedItem.remove(finished);
                }

                int count = selectedItem.size();
                // The title shows the running count, for example three checked rows give 已选择3项.
                mode.setTitle("已选择" + count + "项");
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                mode.getMenuInflater().inflate(R.menu.menu_list_context, menu);
                MenuItem finish = menu.findItem(R.id.list_item_finish);
                // The context menu is shared with the to-do list; hiding its finish item here
                // leaves delete as the only action.
                finish.setVisible(false);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // False tells the framework the menu was not changed.
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                switch (item.getItemId()){
                    case R.id.list_item_delete:
                        // Each checked item goes to the trash through FinishedMoveToTrash;
                        // mode.finish then closes the mode, which runs onDestroyActionMode.
                        for (Finished f : selectedItem){
                            moveToTrash.moveToTrash(getActivity(), f);
                        }
                        mode.finish();
                        break;
                    default:
                        break;
                }
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Runs whether the user acted or just dismissed the mode, so the selection is
                // always reset and MyHelper.dataChanged is always called.
                selectedItem.clear();
                MyHelper.dataChanged(getActivity());
            }
        });

        listView.setAdapter(adapter);

        return view;
    }


    public void queryFinished() {
        // Cleared first so a reload never appends to old titles; an empty result leaves the list
        // empty and the empty view shows.
        listData.clear();
        finishedList = todoListDB.loadFinished();
        if (finishedList.size() > 0){
            for (Finished f : finishedList){
                listData.add(f.getTitle());
            }
        }
        adapter.notifyDataSetChanged();
        // Every reload jumps back to the first row.
        listView.setSelection(0);
    }

    public void goToTop() {
        // listView is null until onCreateView runs, so scrolling is skipped then.
        if (listView != null) {
            listView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (finishedReceiver != null) {
            // The receiver is registered in onCreateView and removed here with that view.
            localBroadcastManager.unregisterReceiver(finishedReceiver);
        }
    }

    class FinishedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            queryFinished();
        }
    }
}
