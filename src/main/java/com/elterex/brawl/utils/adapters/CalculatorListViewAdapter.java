/*
 * Shows calculator result rows, each an icon, a label and a value taken from a ListItem, in a
 * list_item_calc layout that is reused when the list hands one back.
 */
package com.elterex.brawl.utils.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elterex.brawl.R;
import com.elterex.brawl.entities.ListItem;

import java.util.ArrayList;

public class CalculatorListViewAdapter extends ArrayAdapter<ListItem> {

    private Context context;
    public ArrayList<ListItem> items;

    public ListItem getByPosition(int position) {
        return this.items.get(position);
    }

    public CalculatorListViewAdapter(Context context, int resource, ArrayList<ListItem> items) {
        super(context, resource,items);
        // Rows are drawn from this shallow copy, so they show the list as it was at construction
        // even if the caller's list or the superclass's changes later.
        this.items = (ArrayList<ListItem>) items.clone();
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;

        if (view == null) {
            LayoutInflater vi = LayoutInflater.from(context);
            view = vi.inflate(R.layout.list_item_calc, null);
        }

        ListItem item = items.get(position);

        ImageView img = view.findViewById(R.id.item_cost_img);
        TextView text = view.findViewById(R.id.item_cost_text);
        TextView value = view.findViewById(R.id.item_cost_value);

        // The icon is looked up by name among the app's mipmap resources; getIdentifier yields 0
        // when no resource has that name.
        img.setImageResource(context.getResources().getIdentifier(item.getImageName(), "mipmap", context.getPackageName()));
        text.setText(item.getText());
        value.setText(item.getValue());

        return view;
    }

}
