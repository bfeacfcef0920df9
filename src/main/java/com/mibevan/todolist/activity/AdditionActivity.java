package com.mibevan.todolist.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TimePicker;
import android.widget.Toast;

import com.mibevan.todolist.R;
import com.mibevan.todolist.model.MyHelper;
import com.mibevan.todolist.model.Todo;
import com.mibevan.todolist.model.TodoListDB;

import java.util.Calendar;

public class AdditionActivity extends SlideBackActivity{

	//数据库
	private TodoListDB todoListDB;

	//标题、内容编辑框
	private EditText editTitle,editContent;
	//启动时的Todo的标题和内容，以及编辑时的id
	private String titleText,contentText;
	/**
	 * Stays -1 when no id extra was passed, which marks a new item rather than an edit.
	 */
	private int idFromIntent;
	//该Todo的id
	private long newItemID;

	//提醒标志
	private boolean isSetAlarm=false;
	//编辑旧任务，还是新建任务
	private boolean isInEdit=false;

	//设置提醒需要
	private Calendar alarmCalendar;
	private String alarmText;
	/**
	 * Captured once in onCreate and used only as the starting values of the date and time pickers.
	 */
	private Calendar curCalendar;
	//暂时没有设置提醒的文本
	public static final String DEFAULT_ALARM_TEXT="null";

	//提醒对应的菜单项
	private MenuItem alarmItem;

	//用于启动AdditionActivity
	public static void actionStart(Context context,String title,String content,
			int id){
		Intent intent=new Intent(context,AdditionActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("content", content);
		// Passing -1 as id opens the screen for a new item; any other value is treated as the row
		// to update.
		intent.putExtra("id", id);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addition);
		
		//获得依赖视图
		editTitle=(EditText)findViewById(R.id.edit_title);
		editContent=(EditText)findViewById(R.id.edit_content);

		titleText=getIntent().getStringExtra("title");
		contentText=getIntent().getStringExtra("content");
		idFromIntent=getIntent().getIntExtra("id", -1);
		if(idFromIntent!=-1)
			isInEdit=true;
		newItemID=idFromIntent;
		editTitle.setText(titleText);
		editContent.setText(contentText);

		//获得数据库实例
		todoListDB=TodoListDB.getInstance(this);

		curCalendar=Calendar.getInstance();
		// The pickers overwrite only the date, hour and minute, so seconds and milliseconds stay
		// as they were at this call.
		alarmCalendar=Calendar.getInstance();
		alarmText=DEFAULT_ALARM_TEXT;
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_add, menu);
		// Kept so the time picker and clearAlarm can swap its icon; it is still null until the
		// menu is built, hence their null checks.
		alarmItem=menu.findItem(R.id.menu_alarm);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	//菜单项点击的响应事件
	public boolean onOptionsItemSelected(MenuItem item) {
		String title=editTitle.getText().toString();
		String content=editContent.getText().toString();
		switch (item.getItemId()) {
			case android.R.id.home:     //左上角按钮的响应事件
				if(NavUtils.getParentActivityName(this)!=null){
					// Up saves only if at least one field has text, and then schedules a set alarm
					// as the save branch below does.
					if(!MyHelper.TestEmpty(title)||!MyHelper.TestEmpty(content)){
						saveItem(title,content);
						if(isSetAlarm)  MyHelper.setAlarm(this, (int)newItemID,title, content, alarmCalendar);
						MyHelper.dataChanged(this);
					}
					NavUtils.navigateUpFromSameTask(this);
				}
				break;
			case R.id.menu_alarm:         //提醒按钮的响应事件
				// The first tap starts picking a time; once an alarm is set, the same item offers
				// to edit or clear it.
				if(!isSetAlarm)
					showDatePickerDialog();
				else
					showPopUpWindow();
				break;
			case R.id.menu_save:          //保存按钮的响应事件
				// Nothing is saved when both fields are empty: a toast is shown and the screen
				// closes without touching the database.
				if(MyHelper.TestEmpty(title)&&MyHelper.TestEmpty(content)){
					Toast.makeText(this, R.string.toast_edit_nothing, Toast.LENGTH_SHORT).show();
					finish();
					break;
				}
				saveItem(title, content);
				// Runs after saveItem so that newItemID already holds the id of a freshly inserted
				// row.
				if(isSetAlarm)  MyHelper.setAlarm(this, (int)newItemID,title, content, alarmCalendar);
				MyHelper.dataChanged(this);
				finish();
				break;
		}
		return true;
	}

	//用户选择保存，或者编辑回退时自动保存
	public void saveItem(String title,String content){
		//如果没有标题，就把内容作为标题
		if(MyHelper.TestEmpty(title))
			title=content;
		//如果已经设置了提醒，则存储提醒时间的文本到数据库
		if(isSetAlarm)	alarmText=alarmCalendar.get(Calendar.YEAR)+"年"+(alarmCalendar.get(Calendar.MONTH)+1)+"月"+
							alarmCalendar.get(Calendar.DATE)+"日"+alarmCalendar.get(Calendar.HOUR_OF_DAY)+"时"+
							alarmCalendar.get(Calendar.MINUTE)+"分";
		// By this point an empty title has been replaced by the content, and alarmText reads
		// year年month月day日hour时minute分. The zero-based Calendar.MONTH is shifted by one, so index 0
		// is written 1月, and minutes are not padded, so 5 reads 5分. The creation time is stamped
		// again on every save, edits included.
		Todo todo=new Todo();
		todo.setTitle(title);
		todo.setContent(content);
		todo.setTimeOfBuilt(MyHelper.getCurTime());
		todo.setAlarmText(alarmText);
		//如果处在编辑过程，而不是新创建就更新数据，否则saveTodo
		if(isInEdit)
			todoListDB.update(idFromIntent, todo);
		else
			newItemID=todoListDB.saveTodo(todo);
	}

	//显示日历选择器
	public void showDatePickerDialog(){
		DatePickerDialog datePicker=new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				// Only the date is set here; hour and minute come from the chained time dialog, so
				// the alarm is not complete until that dialog's callback runs.
				alarmCalendar.set(year, monthOfYear, dayOfMonth);
				showTimePickerDialog();
			}
		},curCalendar.get(Calendar.YEAR),curCalendar.get(Calendar.MONTH),
		curCalendar.get(Calendar.DATE));
		datePicker.setTitle(R.string.title_of_datepicker);
		datePicker.show();
	}

	//显示时间选择器
	public boolean showTimePickerDialog(){
		// The final true argument puts the picker in 24-hour mode.
		TimePickerDialog timePickerDialog=new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				alarmCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
				alarmCalendar.set(Calendar.MINUTE, minute);
				// A moment at or before now is rejected and clears the flag, for example today's
				// date with an hour that has already passed.
				if(alarmCalendar.getTimeInMillis()<=System.currentTimeMillis()){
					isSetAlarm=false;
					Toast.makeText(AdditionActivity.this, R.string.toast_of_when_alarm_before_cur, 
						Toast.LENGTH_SHORT).show();
				}else{
					isSetAlarm=true;
					if(alarmItem!=null)  alarmItem.setIcon(R.drawable.alarm_has_set);
					// The subtitle shows the chosen time so the pending alarm is visible before
					// saving.
					actionBar.setSubtitle(MyHelper.showNotificationTime(alarmCalendar));
				}
			}
		},curCalendar.get(Calendar.HOUR_OF_DAY),curCalendar.get(Calendar.MINUTE),true);
		timePickerDialog.setTitle(R.string.title_of_timepicker);
		timePickerDialog.show();
		// The dialog does not block, so this returns the flag as it stood before the user picks;
		// the new value is set later in onTimeSet.
		return isSetAlarm;
	}
	
	//显示悬浮修改或者清除提醒时间的窗口
	public void showPopUpWindow(){
		Rect frame=new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

		// The top of the visible frame is the status bar height. Adding the action bar height
		// places the popup just under the action bar, and the 5dp offset keeps it off the right
		// edge.
		int statusBarHeight=frame.top;
		int actionBarHeight=getActionBar().getHeight();
		int yOffset=statusBarHeight+actionBarHeight;
		int xOffset=MainActivity.Dp2Px(this, 5);
		
		//获取根视图，即整个Actvity的视图
		View parentView=getWindow().getDecorView();

		//获得PopUpWindow的布局文件
		View popView=getLayoutInflater().inflate(R.layout.alarm_window, null);  
		// The true argument makes the popup focusable so its rows receive taps.
		final PopupWindow popWind=new PopupWindow(popView,
			ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
		//点击编辑时间
		LinearLayout editAlarm=(LinearLayout)popView.findViewById(R.id.edit_alarm);
		editAlarm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDatePickerDialog();
				popWind.dismiss();
			}
		});
		//点击清除时间
		LinearLayout clearAlarm=(LinearLayout)popView.findViewById(R.id.clear_alarm);
		clearAlarm.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				clearAlarm();
				popWind.dismiss();
			}
		});
		popWind.setOutsideTouchable(true);
		popWind.setAnimationStyle(android.R.style.Animation_Dialog);
		popWind.showAtLocation(parentView,Gravity.TOP|Gravity.RIGHT,xOffset,yOffset);	
	}

	//清除提醒，对应的menu的图标应当修改，而且actionBar的设置文本应当修改
	public void clearAlarm(){
		// Resets the flag so the next alarm tap opens the date picker again, and undoes the
		// subtitle and icon set in onTimeSet.
		isSetAlarm=false;
		actionBar.setSubtitle(null);
		if(alarmItem!=null)	alarmItem.setIcon(R.drawable.set_alarm);
	}
	
	@Override
	//捕获返回事件
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first event of a held key is handled, so auto-repeat does not save more than
		// once. super still runs afterwards, including when both fields are empty and nothing is
		// saved.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			String title=editTitle.getText().toString();
			String content=editContent.getText().toString();
			if(!MyHelper.TestEmpty(title)||!MyHelper.TestEmpty(content)){
				saveItem(title,content);
				if(isSetAlarm)  MyHelper.setAlarm(this, (int)newItemID,title, content, alarmCalendar);
				finish();
				MyHelper.dataChanged(this);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
