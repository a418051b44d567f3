/*
 * Shows up to ten days with the most steps, as returned by Metrics.personalBest, in a list built
 * at runtime inside the layout's container, or a no-data label when there are none. onCreate
 * inflates the binding, sets up the toolbar, fills the list through PersonalBestListAdapter, and
 * then applyTheme colors the status bar and toolbar from the current AppTheme. The adapter reuses
 * row bindings through each row's tag and ranks rows by their position, so the list's order must
 * already be the ranking.
 */
package com.mirazo.pedometer;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.mirazo.pedometer.databinding.ActivityPersonalBestBinding;
import com.mirazo.pedometer.databinding.PersonalBestListItemBinding;
import com.mirazo.pedometer.model.Metrics;
import com.mirazo.pedometer.model.PersonalBest;
import com.mirazo.pedometer.util.DateUtil;

import java.text.DateFormat;
import java.util.List;

/**
 * Ranked list of the days with the most steps.
 */
public class PersonalBestActivity extends AppCompatActivity {
    /**
     * Limit passed to Metrics.personalBest; the adapter shows whatever it returns, in that order.
     */
    private static final int MAX_PERSONAL_BEST = 10;

    private ActivityPersonalBestBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPersonalBestBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.toolbar.setTitle(R.string.personal_best);
        binding.toolbar.setNavigationIcon(R.drawable.arrow_back);
        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        List<PersonalBest> personalBests = Metrics.personalBest(this, MAX_PERSONAL_BEST);
        if (personalBests.isEmpty()) {
            binding.noDataLbl.setVisibility(View.VISIBLE);
        } else {
            binding.noDataLbl.setVisibility(View.GONE);
            // The ListView is only created when there is data, so the no-data label and the list
            // are never shown together.
            ListView listView = new ListView(this);
            listView.setDivider(getResources().getDrawable(R.drawable.list_inset_divider));
            listView.setAdapter(new PersonalBestListAdapter(this, personalBests));
            binding.container.addView(listView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        applyTheme();
    }

    private static class PersonalBestListAdapter extends ArrayAdapter<PersonalBest> {
        private LayoutInflater inflater;
        /**
         * One medium-length date format in the device locale, shared by all rows of this adapter.
         */
        private DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);

        public PersonalBestListAdapter(Context context, List<PersonalBest> personalBests) {
            super(context, R.layout.personal_best_list_item, personalBests);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PersonalBestListItemBinding item;
            // A new row stores its binding as the view's tag so that a recycled row can take it
            // back without looking up its views again.
            if (convertView == null) {
                item = PersonalBestListItemBinding.inflate(inflater, parent, false);
                convertView = item.getRoot();
                convertView.setTag(item);
            } else {
                item = (PersonalBestListItemBinding) convertView.getTag();
            }

            PersonalBest personalBest = getItem(position);
            // Rank is 1-based: position 0 shows "1" and is the only row with the crown visible;
            // other rows keep the crown's space with INVISIBLE.
            item.rank.setText(String.valueOf(position + 1));
            item.crownLaurel.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
            item.date.setText(dateFormat.format(personalBest.getMetricsDate()));
            item.totalSteps.setText(personalBest.getFormattedTotalSteps());
            item.distance.setText(personalBest.getFormattedDistance() + " km");
            item.calorie.setText(personalBest.getFormattedCalorie() + " kcal");
            // A record set today is marked as new.
            item.newMessage.setVisibility(
                    DateUtil.isToday(personalBest.getMetricsDate()) ? View.VISIBLE : View.GONE);

            return convertView;
        }
    }

    /**
     * Asking to draw the bar background and clearing the translucent flag are needed for
     * setStatusBarColor to take effect; the toolbar gets the same color so the two match.
     */
    private void applyTheme() {
        AppTheme currentTheme = AppTheme.currentTheme(this);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(currentTheme.color());

        binding.toolbar.setBackgroundColor(currentTheme.color());
    }
}
