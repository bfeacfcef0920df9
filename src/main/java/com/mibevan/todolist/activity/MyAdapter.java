/*
 * Shows a list of strings, placing each one in the title_item text view of the given row layout.
 */
package com.mibevan.todolist.activity;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.mibevan.todolist.R;

import java.util.List;

//三个列表共用的适配器，每行显示一个标题
public class MyAdapter extends ArrayAdapter<String> {

	public MyAdapter(Context context, int resource, List<String> objects) {
		super(context, resource, R.id.title_item, objects);
	}
}
