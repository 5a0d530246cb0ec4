/*
 * Base class for a list-style adapter: subclasses supply item count and views; click hooks default
 * to no-ops.
 */
package com.calvitor.cslibrary.widget;

import android.view.View;

public abstract class CSAdapter{
	public abstract int getCount();
	public abstract View getView(int position, View convertView);
	public void onItemClick(int position){};
	public boolean onItemLongClick(int position){return false;};
}
