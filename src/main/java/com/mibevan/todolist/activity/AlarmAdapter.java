/*
 * Binds a list of AlarmItem rows to views. Each row shows the item's title in one text view and
 * its alarm text in another. A recycled row is filled again rather than inflated anew.
 */
package com.mibevan.todolist.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mibevan.todolist.R;
import com.mibevan.todolist.model.AlarmItem;

import java.util.List;

//提醒列表的适配器，每行显示标题和提醒时间
public class AlarmAdapter extends ArrayAdapter<AlarmItem> {

	/**
	 * The row layout, inflated only when the list has no recycled row to hand back.
	 */
	private int resource;

	public AlarmAdapter(Context context, int resource, List<AlarmItem> objects) {
		super(context, resource, objects);
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// A recycled convertView already has this layout, so only a null one is inflated.
		// attachToRoot is false because the ListView adds the row itself.
		if (view == null)
			view = LayoutInflater.from(getContext()).inflate(resource, parent, false);
		AlarmItem alarmItem = getItem(position);
		((TextView) view.findViewById(R.id.title_item)).setText(alarmItem.getTitle());
		((TextView) view.findViewById(R.id.alarm_text)).setText(alarmItem.getAlarmText());
		return view;
	}
}
