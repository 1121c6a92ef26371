/*
 * Fragment whose view is just the city-ranking layout inflated into its container. It holds no
 * state and loads no data itself.
 */
package com.dradelio.hjbus.spread.rank;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dradelio.hjbus.R;

/**
 * 收益排行里的本市排行页
 */
public class RankCityFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_rank_city, container, false);
    }
}
