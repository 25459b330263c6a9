/*
 * Backs a spinner of Calculator entries, each drawn as an icon with a name from the
 * list_item_calculator layout. getView builds the closed spinner's face, looking up its views on
 * every call and setting the icon as a background; getDropDownView builds the open list rows,
 * caching their views in an Item stored as the row's tag and setting the icon as the image.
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
import com.elterex.brawl.entities.Calculator;

import java.util.List;

public class CalculatorSpinnerAdapter extends ArrayAdapter<Calculator> {

    /**
     * Holder for a drop-down row's icon and text views, so findViewById runs once per inflated row
     * rather than on each bind.
     */
    private static class Item{
        private ImageView icono;
        private TextView textView;

        public ImageView getIcono() {
            return icono;
        }

        public void setIcono(ImageView icono) {
            this.icono = icono;
        }

        public TextView getTextView() {
            return textView;
        }

        public void setTextView(TextView textView) {
            this.textView = textView;
        }
    }

    private Context context;
    List<Calculator> datos = null;

    public CalculatorSpinnerAdapter(Context context , List<Calculator> datos) {
        super(context, R.layout.list_item_calculator, datos);
        this.context = context;
        this.datos = datos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (view == null) {
            LayoutInflater vi = LayoutInflater.from(context);
            view = vi.inflate(R.layout.list_item_calculator, null);
        }

        TextView texto = view.findViewById(R.id.texto);
        texto.setText(datos.get(position).getNombre());

        ImageView icono = view.findViewById(R.id.icono);
        icono.setBackgroundResource(datos.get(position).getIcono());

        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        if (v == null){
            LayoutInflater vi = LayoutInflater.from(context);
            // Inflating against the parent without attaching lets the row take layout parameters
            // suited to the drop-down list.
            v = vi.inflate(R.layout.list_item_calculator, parent, false);
        }

        // A new row gets its holder here and keeps it when recycled, so any row reaching the cast
        // below has an Item tag, set now or on an earlier call.
        if (v.getTag() == null){
            CalculatorSpinnerAdapter.Item item = new CalculatorSpinnerAdapter.Item();
            item.setIcono(v.findViewById(R.id.icono));
            item.setTextView(v.findViewById(R.id.texto));
            v.setTag(item);
        }

        Calculator calculator = datos.get(position);

        CalculatorSpinnerAdapter.Item i = (CalculatorSpinnerAdapter.Item)v.getTag();
        i.getIcono().setImageResource(calculator.getIcono());
        i.getTextView().setText(calculator.getNombre());

        return v;
    }
}
