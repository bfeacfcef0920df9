package com.mibevan.todolist.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mibevan.todolist.R;
import com.mibevan.todolist.model.AlarmItem;
import com.mibevan.todolist.model.MyHelper;
import com.mibevan.todolist.model.Todo;
import com.mibevan.todolist.model.TodoListDB;

import java.util.ArrayList;
import java.util.List;

public class AlarmManager extends SlideBackActivity {

	//数据库
	private TodoListDB todoListDB;
	//对应的任务
	private List<Todo> todoList;
	//对应的适配器
	private AlarmAdapter adapter;
	//对应的提醒列表
	private List<AlarmItem> alarmList;
	//本地广播管理器和接收器
	private LocalBroadcastManager localBroadcastManager;
	private AlarmManagerReceiver amReceiver;
	//ListView和多选的Item
	private ListView listView;
	private List<Todo> selectedItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarm_manager);

		//获得数据库实例
		todoListDB=TodoListDB.getInstance(this);

		//注册广播接收器
		amReceiver=new AlarmManagerReceiver();
		localBroadcastManager=LocalBroadcastManager.getInstance(this);
		IntentFilter intentFilter=new IntentFilter();
		intentFilter.addAction("com.todolist.broadcast.DATA_CHANGED");
		localBroadcastManager.registerReceiver(amReceiver, intentFilter);
		
		//初始化，提醒选择的ListView
		selectedItem=new ArrayList<Todo>();
		alarmList=new ArrayList<AlarmItem>();
		adapter=new AlarmAdapter(this, R.layout.alarm_item, alarmList);
		listView=(ListView)findViewById(R.id.alarm_list_view);
		// Must run after adapter and listView are assigned, since it notifies the adapter and
		// scrolls the list.
		queryAlarmList();
		listView.setAdapter(adapter);
		listView.setEmptyView(findViewById(android.R.id.empty));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int index, long id) {
				Todo todo=todoList.get(index);
				Content.actionStart(AlarmManager.this, todo, Content.FROM_TODO);
			}
		});
		
		//设置ListView多选
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
		listView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
			@Override
			public void onItemCheckedStateChanged(ActionMode mode,
					int position, long id, boolean checked) {
				Todo todo=todoList.get(position);
				if(checked)
					selectedItem.add(todo);
				else
					selectedItem.remove(todo);
				int count=selectedItem.size();
				mode.setTitle("已选择"+count+"项");
			}
			@Override
			public boolean onCreateActionMode(ActionMode mode, Menu menu) {
				mode.getMenuInflater().inflate(R.menu.menu_alarm_manager, menu);
				return true;
			}

			@Override
			public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
				// Returning false means the action menu needs no update.
				return false;
			}

			@Override
			public boolean onActionItemClicked(ActionMode mode, MenuItem item){
				switch(item.getItemId()){
					case R.id.cancel_alarm:                      //取消提醒
						for(Todo todo:selectedItem){
							MyHelper.cancelAlarm(AlarmManager.this, todo.getId());
							// Stores DEFAULT_ALARM_TEXT, the value AdditionActivity uses when no
							// alarm is set.
							todoListDB.updateAlarm(todo.getId(), AdditionActivity.DEFAULT_ALARM_TEXT);
						}
						// Ending the mode runs onDestroyActionMode, which reloads the list so the
						// cancelled rows are refreshed.
						mode.finish();
						break;
					default:
						break;
				}
				return false;
			}

			@Override
			public void onDestroyActionMode(ActionMode mode) {
				selectedItem.clear();
				queryAlarmList();
				MyHelper.dataChanged(AlarmManager.this);
			}
		});
		
	}

	@Override
	//菜单项点击的响应事件
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				if(NavUtils.getParentActivityName(this)!=null){
					NavUtils.navigateUpFromSameTask(this);
				}
				break;
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		localBroadcastManager.unregisterReceiver(amReceiver);
	}

	//查询提醒列表
	public void queryAlarmList(){
		todoList=todoListDB.loadTodo(true);
		alarmList.clear();
		// An empty result leaves alarmList empty, and the empty view set in onCreate is shown.
		if(todoList.size()>0){
		    Log.d("Alarm","size > 0");
			for(Todo t : todoList){
				AlarmItem alarmItem=new AlarmItem();
				alarmItem.setTitle(t.getTitle());
				alarmItem.setAlarmText(t.getAlarmText());
				alarmList.add(alarmItem);
			}
		}
		adapter.notifyDataSetChanged();
		// Scrolls back to the top after each reload.
		listView.setSelection(0);
	}

	//广播接收器，数据改变时刷新提醒列表
	class AlarmManagerReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			queryAlarmList();
		}
	}

}
