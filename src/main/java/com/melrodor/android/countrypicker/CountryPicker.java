/*
 * A dialog fragment that lists countries and reports the tapped one. newInstance stores the title
 * in the arguments, and onCreateView reads it back. setCountriesList fills the picker's own list,
 * and the ArrayAdapter is built on that list, so it should be called before the view is created. A
 * row tap looks up the country by position and passes its four fields to the listener, if one is
 * set.
 */
package com.melrodor.android.countrypicker;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melrodor.android.R;
import com.melrodor.android.activity.TheDezine;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog listing the countries with name, dial code and flag; a tap hands the country to the
 * listener.
 */
public class CountryPicker extends DialogFragment {

    private CountryPickerListener listener;
    /**
     * The adapter and the tap handler both read this one instance, which setCountriesList refills
     * in place rather than replacing.
     */
    private final List<Country> countries = new ArrayList<>();

    public static CountryPicker newInstance(String title) {
        CountryPicker picker = new CountryPicker();
        Bundle bundle = new Bundle();
        bundle.putString("dialogTitle", title);
        picker.setArguments(bundle);
        return picker;
    }

    public void setListener(CountryPickerListener listener) {
        this.listener = listener;
    }

    public void setCountriesList(List<Country> newCountries) {
        // Clearing first makes a second call replace the entries rather than append to them.
        countries.clear();
        countries.addAll(newCountries);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.country_picker, container, false);
        // The title comes from the bundle that newInstance set.
        getDialog().setTitle(getArguments().getString("dialogTitle"));
        ListView listView = view.findViewById(R.id.countryList);
        listView.setAdapter(new ArrayAdapter<Country>(getActivity(), R.layout.row_country, countries) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                // Reuses the recycled row when the list view offers one and inflates row_country
                // only otherwise.
                View row = convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(R.layout.row_country, parent, false);
                Country country = getItem(position);
                ((TextView) row.findViewById(R.id.txtName)).setText(country.getName());
                ((TextView) row.findViewById(R.id.txtCode)).setText(country.getDialCode());
                ((TheDezine) getActivity().getApplicationContext()).getImageLoader()
                        .displayImage(country.getFlag(), (ImageView) row.findViewById(R.id.imgFlag));
                return row;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
                // position indexes the same list the adapter shows, so the tapped row and the
                // reported country agree.
                Country country = countries.get(position);
                if (listener != null) {
                    listener.onSelectCountry(country.getName(), country.getCode(), country.getDialCode(), country.getFlag());
                }
            }
        });
        return view;
    }
}
