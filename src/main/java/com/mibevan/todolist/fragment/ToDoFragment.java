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
import com.mibevan.todolist.itemoption.ToDoMoveFinished;
import com.mibevan.todolist.itemoption.ToDoMoveToTrash;
import com.mibevan.todolist.model.MyHelper;
import com.mibevan.todolist.model.Todo;
import com.mibevan.todolist.model.TodoListDB;
import com.mibevan.todolist.myinterface.MoveToFinished;
import com.mibevan.todolist.myinterface.MoveToTrash;

import java.util.ArrayList;
import java.util.List;

public class ToDoFragment extends Fragment{
    public static final String TAB_TO_DO = "tab_to_do";
    public static final String TAB_FINISHED = "tab_finished";
    public static final String TAB_TRASH = "tab_trash";

    private TodoListDB todoListDB;
    private List<Todo> todoList;
    private ListView listView;
    private MyAdapter adapter;
    private List<String> listData = new ArrayList<>();
    private List<Todo> selectedItem;
    private LocalBroadcastManager localBroadcastManager;
    private MoveToFinished moveToFinished;
    private MoveToTrash moveToTrash;
    private TodoReceiver todoReceiver;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        moveToFinished = new ToDoMoveFinished();
        moveToTrash = new ToDoMoveToTrash();
        todoListDB = TodoListDB.getInstance(activity);
        selectedItem = new ArrayList<Todo>();
        // Created before any view so queryTodo can notify it; setAdapter attaches it later in
        // onCreateView.
        adapter = new MyAdapter(activity, R.layout.title_item, listData);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_todo, container, false);
        listView = (ListView) view.findViewById(R.id.list_view);
        listView.setEmptyView(view.findViewById(android.R.id.empty));

        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        todoReceiver = new TodoReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.todolist.broadcast.DATA_CHANGED");
        // Registering before queryTodo means a DATA_CHANGED broadcast sent after this point also
        // reloads the list.
        localBroadcastManager.registerReceiver(todoReceiver, intentFilter);

        queryTodo();

        //单击ListView跳转
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                Todo todo = todoList.get(index);
                Content.actionStart(getActivity(), todo, Content.FROM_TODO);
            }
        });

        //设置长按多选
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        listView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
                Todo todo = todoList.get(position);
                if (checked){
                    selectedItem.add(todo);
                }else{
                    // Removing on uncheck keeps the count below equal to the number of checked
                    // rows.
                    selectedItem.remove(todo);
                }

                int count = selectedItem.size();
                mode.setTitle("已选择" + count + "项");
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                mode.getMenuInflater().inflate(R.menu.menu_list_context, menu);
                // Both delete and finish stay visible here, unlike the finished and trash lists.
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // False signals that the menu needs no update.
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                switch(item.getItemId()){
                    case R.id.list_item_delete:
                        for (Todo todo : selectedItem){
                            moveToTrash.moveToTrash(getActivity(), todo);
                        }
                        mode.finish();
                        break;
                    case R.id.list_item_finish:
                        for (Todo todo : selectedItem){
                            moveToFinished.moveToFinished(getActivity(), todo);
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
                // Reached by mode.finish or by dismissal, so the selection resets in both cases
                // and MyHelper.dataChanged runs either way.
                selectedItem.clear();
                MyHelper.dataChanged(getActivity());
            }
        });

        listView.setAdapter(adapter);

        return view;
    }


    //载入todo事项
    public void queryTodo(){
        // Starts from an empty list so titles from the previous load are dropped.
        listData.clear();
        todoList = todoListDB.loadTodo(false);
        if (todoList.size() > 0){
            for (Todo t : todoList){
                listData.add(t.getTitle());
            }
        }
        // The adapter redraws from listData, and the view returns to its first row.
        adapter.notifyDataSetChanged();
        listView.setSelection(0);
    }

    public void goToTop() {
        // Does nothing before onCreateView has set listView.
        if (listView != null) {
            listView.smoothScrollToPosition(0);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if(todoReceiver != null) {
            // Registration happens in onCreateView, so each view's receiver is removed with it.
            localBroadcastManager.unregisterReceiver(todoReceiver);
        }
    }

    /**
     * As an inner class it calls the fragment's queryTodo for every DATA_CHANGED broadcast it
     * receives.
     */
    class TodoReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            queryTodo();
        }
    }
}
