package com.mibevan.todolist.activity;

import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.mibevan.todolist.R;
import com.mibevan.todolist.itemoption.FinishedMoveToTrash;
import com.mibevan.todolist.itemoption.ToDoMoveFinished;
import com.mibevan.todolist.itemoption.ToDoMoveToTrash;
import com.mibevan.todolist.itemoption.TrashMoveToTrash;
import com.mibevan.todolist.model.Finished;
import com.mibevan.todolist.model.MyHelper;
import com.mibevan.todolist.model.ToDoListItem;
import com.mibevan.todolist.model.Todo;
import com.mibevan.todolist.model.TodoListDB;
import com.mibevan.todolist.model.Trash;
import com.mibevan.todolist.myinterface.MoveToFinished;
import com.mibevan.todolist.myinterface.MoveToTrash;

import java.util.Calendar;

public class Content extends SlideBackActivity {
	
	/**
	 * Source codes passed as the "from_where" extra; they decide which cast, which strategies,
	 * which menu items and which popup entries apply. An intent without the extra yields 0, which
	 * matches none of them.
	 */
	public static final int FROM_TODO = 1;
	public static final int FROM_FINISHED = 2;
	public static final int FROM_TRASH = 3;
	public static final int FROM_NOTIFICATION = 4;
	
	private TodoListDB todoListDB;
	private TextView  titleView;
	private TextView  contentView;
	private TextView  timeView;
	private String    titleText;
	private String    contentText;
	private String 	  timeOfBuilt;
	private String    timeOfFinished;
	private String	  timeOfDelete;
	/**
	 * Starts as AdditionActivity.DEFAULT_ALARM_TEXT, meaning no alarm; for a to-do item with a
	 * stored alarm it holds the display form, and after the time picker it holds the text written
	 * through updateAlarm.
	 */
	private String    alarmText;
	private String    time;
	private int       id;
	private View      overflowPopView;
	private View      alarmPopView;
	private View      parentView;
	private ToDoListItem toDoListItem;
	private MoveToFinished  moveToFinished;
	private MoveToTrash     moveToTrash;
	private int 		fromWhere;
	/**
	 * Chooses what the alarm menu item does (date picker when false, alarm popup when true) and
	 * whether moving the item cancels its alarm first.
	 */
	private boolean      isSetAlarm = false;
	/**
	 * Captured once in onCreate and used only as the starting value of both pickers; alarmCalendar
	 * collects the picked date and then the picked time.
	 */
	private Calendar curCalendar;
	private Calendar alarmCalendar;
	/**
	 * Kept from onCreateOptionsMenu so the time-picker callback can switch its icon; it stays null
	 * until the menu has been created.
	 */
	private MenuItem alarmItem;
	
	/**
	 * The two extras are the ones onCreate reads. With FROM_NOTIFICATION, onCreate ignores
	 * "item_data" and reads an "id" extra instead, which this method does not add.
	 */
	public static void actionStart(Context context,ToDoListItem toDoListItem,int fromWhere) {
		Intent intent = new Intent(context,Content.class);
		intent.putExtra("item_data", toDoListItem);
		intent.putExtra("from_where",fromWhere);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_content);
		
		todoListDB = TodoListDB.getInstance(this);
		
		fromWhere = getIntent().getIntExtra("from_where", 0);
		// A notification entry reloads the item by id from the database rather than taking it from
		// the intent; a missing "id" extra falls back to 0.
		if(fromWhere == FROM_NOTIFICATION){
			toDoListItem = todoListDB.queryToDo(getIntent().getIntExtra("id", 0));
		}else {
			toDoListItem = getIntent().getParcelableExtra("item_data");
		}
		timeOfBuilt = toDoListItem.getTimeOfBuilt();
		id = toDoListItem.getId();
		titleText = toDoListItem.getTitle();
		contentText = toDoListItem.getContent();
		alarmText = AdditionActivity.DEFAULT_ALARM_TEXT;
		switch(fromWhere){
			case FROM_TODO:
				Todo todo = (Todo)toDoListItem;
				moveToFinished = new ToDoMoveFinished();
				moveToTrash = new ToDoMoveToTrash();
				alarmText = todo.getAlarmText();
				// Only a non-default stored text is parsed. It is read with
				// MyHelper.stringToCalendar, so it must stay in the same form that onTimeSet
				// writes through updateAlarm, and the parsed time becomes the action bar subtitle.
				if(!AdditionActivity.DEFAULT_ALARM_TEXT.equals(alarmText)){
					alarmText = MyHelper.showNotificationTime(MyHelper.stringToCalendar(alarmText));
					actionBar.setSubtitle(alarmText);
					isSetAlarm = true;
				}
				time = "创建于" + timeOfBuilt;
				break;
			// Finished and trashed items get no MoveToFinished strategy; the overflow popup hides
			// that entry for these sources, so the null field is never reached through it.
			case FROM_FINISHED:
				Finished finished = (Finished)toDoListItem;
				moveToTrash = new FinishedMoveToTrash();
				timeOfFinished = finished.getTimeOfFinished();
				time = "创建于" + timeOfBuilt + "\n完成于" + timeOfFinished;
				break;
			case FROM_TRASH:
				Trash trash = (Trash)toDoListItem;
				moveToTrash = new TrashMoveToTrash();
				timeOfDelete = trash.getTimeOfDelete();
				time = "创建于" + timeOfBuilt + "\n删除于" + timeOfDelete;
				break;
			// Opening from a notification dismisses notification id 1 and gives the item the same
			// strategies as a to-do item, but the stored alarm is not parsed on this path, so
			// isSetAlarm stays false.
			case FROM_NOTIFICATION:
				time = "创建于" + timeOfBuilt;
				NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
				notificationManager.cancel(1);
				moveToFinished = new ToDoMoveFinished();
				moveToTrash = new ToDoMoveToTrash();
		}
		titleView = (TextView)findViewById(R.id.content_title_text);
		contentView = (TextView)findViewById(R.id.content_content_text);
		timeView = (TextView)findViewById(R.id.time);
		// The window's own root view, used only as the anchor view that both popups pass to
		// showAtLocation.
		parentView = getWindow().getDecorView();
		// Both popup content views are inflated once here and reused for every popup built later,
		// so their click listeners are replaced each time a popup is shown.
		overflowPopView = getLayoutInflater().inflate(R.layout.content_overflow, null);
		alarmPopView = getLayoutInflater().inflate(R.layout.alarm_window, null);
		titleView.setText(titleText);
		contentView.setText(contentText);
		timeView.setText(time);
		curCalendar = Calendar.getInstance();
		alarmCalendar = Calendar.getInstance();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_content, menu);
		MenuItem editItem = menu.findItem(R.id.edit);
		alarmItem = menu.findItem(R.id.menu_alarm);
		// The edit and alarm items are made visible only for FROM_TODO; every other source keeps
		// the visibility the menu resource defines. The alarm icon reflects an alarm already found
		// in onCreate.
		switch(fromWhere){
		case FROM_TODO:
			editItem.setVisible(true);
			alarmItem.setVisible(true);
			if(isSetAlarm){
				alarmItem.setIcon(R.drawable.alarm_has_set);
			}
			actionBar.setTitle(R.string.title_of_todo);
			break;
		case FROM_FINISHED:
			actionBar.setTitle(R.string.title_of_finished);
			break;
		case FROM_TRASH:
			actionBar.setTitle(R.string.title_of_trash);
			break;
		case FROM_NOTIFICATION:
			actionBar.setTitle(R.string.title_of_todo);
		}
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
	    switch (item.getItemId()) {
		    case android.R.id.home:
		    	// Respond to the action bar's Up/Home button
				if(NavUtils.getParentActivityName(this) != null){
					NavUtils.navigateUpFromSameTask(this);
				}
				break;
		    case R.id.menu_alarm:
		    	// With no alarm this starts the date-then-time picker chain; with one it offers
		    	// edit or clear in a popup.
		    	if(!isSetAlarm){
		    		showDatePickerDialog();
		    	}else {
		    		showAlarmPopUpWindow();
				}
				break;
			case R.id.edit:
		    	// The editor receives title, content and id, and this screen finishes so that
		    	// going back does not show the old text.
		    	AdditionActivity.actionStart(Content.this, titleText, contentText, id);
		    	finish();
	       		break;

	    	case R.id.more:
		    	showMorePopUpWindow();
	       		break;
	       
	    	default:
	        	result = super.onOptionsItemSelected(item);
	    }
	    return result;
	}
	
	/**
	 * Stores only the picked date in alarmCalendar (monthOfYear is zero-based, as Calendar
	 * expects) and then chains into the time picker; nothing is saved until a time is chosen.
	 */
	OnDateSetListener listener = new OnDateSetListener() {
		
		@Override
		public void onDateSet(DatePicker view,int year,int monthOfYear,int dayOfMonth) {
			alarmCalendar.set(year,monthOfYear,dayOfMonth);
			showTimePickerDialog();
		}
	};
	
	/**
	 * Opens on the date captured in curCalendar when the activity was created.
	 */
	public void showDatePickerDialog() {
		DatePickerDialog datePicker = new DatePickerDialog(this,listener,
				curCalendar.get(Calendar.YEAR), curCalendar.get(Calendar.MONTH), curCalendar.get(Calendar.DAY_OF_MONTH));
		datePicker.setTitle(R.string.title_of_datepicker);
		datePicker.show();
	}
	public boolean showTimePickerDialog() {
		TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				// Completes alarmCalendar with hour and minute; the 24-hour picker opens at the
				// time captured in curCalendar.
				alarmCalendar.set(Calendar.HOUR_OF_DAY,hourOfDay);
				alarmCalendar.set(Calendar.MINUTE, minute);
				alarmText = alarmCalendar.get(Calendar.YEAR) + "年" + (alarmCalendar.get(Calendar.MONTH) + 1) + "月" + alarmCalendar.get(Calendar.DAY_OF_MONTH) + "日" +
							alarmCalendar.get(Calendar.HOUR_OF_DAY) + "时" + alarmCalendar.get(Calendar.MINUTE) + "分";
				// A time at or before now is rejected with a toast and nothing is stored or
				// scheduled, so an alarm already set stays. Otherwise the subtitle and icon are
				// updated, then the database row, then the system alarm, and finally
				// MyHelper.dataChanged is called.
				if(alarmCalendar.getTimeInMillis() <= System.currentTimeMillis()){
					Toast.makeText(Content.this, R.string.toast_of_when_alarm_before_cur, Toast.LENGTH_SHORT).show();
				}else {
					if(isSetAlarm){
						Toast.makeText(Content.this, R.string.alarm_changed,Toast.LENGTH_SHORT).show();
					}
					isSetAlarm = true;
					actionBar.setSubtitle(MyHelper.showNotificationTime(alarmCalendar));
					// alarmItem may still be null if the menu has not been created.
					if(alarmItem != null){
						alarmItem.setIcon(R.drawable.alarm_has_set);
					}
					todoListDB.updateAlarm(id,alarmText);
					MyHelper.setAlarm(Content.this, id, titleText, contentText, alarmCalendar);
					MyHelper.dataChanged(Content.this);
				}
			}
		}, curCalendar.get(Calendar.HOUR_OF_DAY), curCalendar.get(Calendar.MINUTE), true);
		timePickerDialog.setTitle(R.string.title_of_timepicker);
		timePickerDialog.show();
		return isSetAlarm;
	}
	
	/**
	 * Places the popup just below the action bar: y is the status bar height (top of the visible
	 * frame) plus the action bar height, and with RIGHT gravity x is an inset from the right edge
	 * of 5 dp, e.g. 10 px at density 2.0.
	 */
	public void showMorePopUpWindow(){
		//获取状态栏高度   
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);  
		int statusBarHeight = frame.top; 
		int actionBarHeight = getActionBar().getHeight();
		int y = statusBarHeight + actionBarHeight;
		int x = MainActivity.Dp2Px(this, 5f);
		// The last argument makes the popup focusable so it receives input while shown.
		final PopupWindow popWind = new PopupWindow(overflowPopView,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,true);
		LinearLayout moveToFinished = (LinearLayout)overflowPopView.findViewById(R.id.move_to_finished);
		moveToFinished.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Any set alarm is cancelled before the item leaves its list, then the move
				// strategy runs, dataChanged is signalled and the screen closes because the item
				// it shows has moved.
				if (toDoListItem != null) {
					if (isSetAlarm) {
						MyHelper.cancelAlarm(Content.this, id);
					}
					Content.this.moveToFinished.moveToFinished(Content.this, toDoListItem);
					MyHelper.dataChanged(Content.this);
					popWind.dismiss();
					Content.this.finish();
				}
			}
		});
		LinearLayout moveToTrash = (LinearLayout)overflowPopView.findViewById(R.id.move_to_trash);
		moveToTrash.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (toDoListItem != null) {
					if (isSetAlarm) {
						MyHelper.cancelAlarm(Content.this, id);
					}
					// Uses the trash strategy chosen in onCreate for the current source, so the
					// same button acts differently for to-do, finished and trashed items.
					Content.this.moveToTrash.moveToTrash(Content.this, toDoListItem);
					MyHelper.dataChanged(Content.this);
					popWind.dismiss();
					Content.this.finish();
				}
			}
		});
		
		//控制显示内容的功能更多
		switch (fromWhere) {
			// Finished and trashed items have no MoveToFinished strategy, so that entry is hidden
			// for them.
			case FROM_FINISHED:
			case FROM_TRASH:
				moveToFinished.setVisibility(View.GONE);
				break;
		}
		popWind.setOutsideTouchable(true);
		popWind.setAnimationStyle(android.R.style.Animation_Dialog);
		popWind.showAtLocation(parentView, Gravity.TOP | Gravity.RIGHT, x, y);
	}
	
	/**
	 * Uses the same placement as the overflow popup and offers either editing the alarm, which
	 * restarts the date and time pickers, or clearing it.
	 */
	public void showAlarmPopUpWindow(){
		//获取状态栏高度   
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);  
		int statusBarHeight = frame.top; 
		int actionBarHeight = getActionBar().getHeight();
		int y = statusBarHeight + actionBarHeight;
		int x = MainActivity.Dp2Px(this, 5f);
		final PopupWindow popWind = new PopupWindow(alarmPopView,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,true);
		LinearLayout editAlarm = (LinearLayout)alarmPopView.findViewById(R.id.edit_alarm);
		editAlarm.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The alarm stays set until the pickers replace it; onTimeSet tells of the change.
				showDatePickerDialog();
				popWind.dismiss();
			}
		});
		LinearLayout clearAlarm = (LinearLayout)alarmPopView.findViewById(R.id.clear_alarm);
		clearAlarm.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Clearing cancels the scheduled alarm and writes the default text back, which
				// onCreate treats as no alarm on the next open.
				MyHelper.cancelAlarm(Content.this, id);
				todoListDB.updateAlarm(id, AdditionActivity.DEFAULT_ALARM_TEXT);
				isSetAlarm = false;
				actionBar.setSubtitle(null);
				if(alarmItem != null){
					alarmItem.setIcon(R.drawable.set_alarm);
				}
				MyHelper.dataChanged(Content.this);
				Toast.makeText(Content.this, R.string.alarm_canceled,Toast.LENGTH_SHORT).show();
				popWind.dismiss();
			}
		});
		
		popWind.setOutsideTouchable(true);
		popWind.setAnimationStyle(android.R.style.Animation_Dialog);
		popWind.showAtLocation(parentView, Gravity.TOP | Gravity.RIGHT, x, y);
	}
}
