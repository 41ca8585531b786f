/*
 * Shows each CityModel's name as a row in a RecyclerView and hands the tapped city to the
 * SelectCityInterface given at construction.
 */
package com.dorbevan.indiaautofare.Classes;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorbevan.indiaautofare.Model.CityModel;
import com.dorbevan.indiaautofare.R;

import java.util.List;

public class CityListAdapter extends RecyclerView.Adapter<CityListAdapter.CityListAdapterViewHolder> {


    /**
     * A null list shows no rows rather than failing in getItemCount.
     */
    public List<CityModel> cityList;
    SelectCityInterface selectCityInterface;

    public CityListAdapter(List<CityModel> cityList, SelectCityInterface selectCityInterface) {
        this.cityList = cityList;
        this.selectCityInterface = selectCityInterface;
    }

    public class CityListAdapterViewHolder extends RecyclerView.ViewHolder {

        public TextView cityTextView;

        public CityListAdapterViewHolder(View view) {
            super(view);
            cityTextView = (TextView) view.findViewById(R.id.cityTextView);

        }
    }

    @Override
    public CityListAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CityListAdapterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_city_item, parent, false));
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(final CityListAdapterViewHolder holder, final int position) {
        final CityModel cityModel = cityList.get(position);
        holder.cityTextView.setText(cityModel.cityName);
        holder.cityTextView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the holder's current adapter position at tap time rather than the
                        // bound position, so the tapped city stays right after items move.
                        selectCityInterface.onResponse(cityList.get(holder.getAdapterPosition()));
                    }
                }
        );

    }

    @Override
    public int getItemCount() {
        return cityList == null ? 0 : cityList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView pools holders per position and never
        // reuses one row's holder at another position.
        return position;
    }

}
