/*
 * Shows the titles of items in the trash, opens an item's detail page on tap, and in long-press
 * multi-select sends the chosen items to the TrashMoveToTrash handler. queryTrash rebuilds
 * listData and trashList together, so a row's position indexes both, and the adapter built on
 * listData in onAttach shows the titles. A local receiver for DATA_CHANGED, registered in
 * onCreateView and removed in onDestroyView, calls queryTrash on each broadcast. The selection
 * lives in selectedItem only while the action mode is open.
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
import com.mibevan.todolist.itemoption.TrashMoveToTrash;
import com.mibevan.todolist.model.MyHelper;
import com.mibevan.todolist.model.TodoListDB;
import com.mibevan.todolist.model.Trash;
import com.mibevan.todolist.myinterface.MoveToTrash;

import java.util.ArrayList;
import java.util.List;

public class TrashFragment extends Fragment{

    private TodoListDB todoListDB;
    private List<Trash> trashList;
    private ListView listView;
    private MyAdapter adapter;
    /**
     * Holds titles in trashList order; row positions index both lists.
     */
    private List<String> listData = new ArrayList<>();
    private List<Trash> selectedItem;
    private MoveToTrash moveToTrash;
    private LocalBroadcastManager localBroadcastManager;
    private TrashReceiver trashReceiver;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        todoListDB = TodoListDB.getInstance(activity);
        moveToTrash = new TrashMoveToTrash();
        selectedItem = new ArrayList<>();
        // Made before the view so that queryTrash, run from onCreateView, already has an adapter
        // to notify.
        adapter  = new MyAdapter(activity, R.layout.title_item, listData);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trash, container, false);
        listView = (ListView) view.findViewById(R.id.list_view_trash);
        listView.setEmptyView(view.findViewById(android.R.id.empty));

        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        trashReceiver = new TrashReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.todolist.broadcast.DATA_CHANGED");
        // Registered before the first load; each DATA_CHANGED broadcast afterwards reloads the
        // list.
        localBroadcastManager.registerReceiver(trashReceiver, intentFilter);
        queryTrash();

        //单击ListView跳转
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                // Position equals trashList index because queryTrash adds titles in list order.
                Trash trash = trashList.get(index);
                Content.actionStart(getActivity(), trash, Content.FROM_TRASH);
            }
        });

        //设置长按多选
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        listView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
                // Same position mapping as a tap; the matching object is added or removed.
                Trash trash = trashList.get(position);
                if (checked){
                    selectedItem.add(trash);
                }else{
                    selectedItem.remove(trash);
                }

                int count = selectedItem.size();
                // For example, two checked rows set the title to 已选择2项.
                mode.setTitle("已选择" + count + "项");
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                mode.getMenuInflater().inflate(R.menu.menu_list_context, menu);
                MenuItem finish = menu.findItem(R.id.list_item_finish);
                // Only delete stays visible in the shared context menu.
                finish.setVisible(false);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                switch (item.getItemId()){
                    case R.id.list_item_delete:
                        for (Trash t : selectedItem){
                            // Each checked item goes to TrashMoveToTrash; the mode then closes,
                            // and control drops into default, which just breaks.
                            moveToTrash.moveToTrash(getActivity(), t);
                        }
                        mode.finish();
                    default:
                        break;
                }
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Runs on any exit from the mode, so the selection is cleared and
                // MyHelper.dataChanged is called even when nothing was chosen.
                selectedItem.clear();
                MyHelper.dataChanged(getActivity());
            }
        });

        listView.setAdapter(adapter);
        return view;
    }

    private void queryTrash() {
        // Cleared before loading so old titles never remain; an empty trash leaves listData empty.
        listData.clear();
        trashList = todoListDB.loadTrash();
        if (trashList.size() > 0){
            for (Trash t : trashList){
                listData.add(t.getTitle());
            }
        }
        adapter.notifyDataSetChanged();
        // Returns to the first row after every reload.
        listView.setSelection(0);
    }

    public void goToTop() {
        // listView stays null until onCreateView, and this call is skipped then.
        if (listView != null) {
            listView.smoothScrollToPosition(0);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (trashReceiver != null) {
            // Matches the registration made in onCreateView, so a recreated view listens once.
            localBroadcastManager.unregisterReceiver(trashReceiver);
        }
    }

    /**
     * Inner class, so it can call the private queryTrash directly.
     */
    class TrashReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            queryTrash();
        }
    }
}
