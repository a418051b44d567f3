/*
 * Lists the FAQ titles for the device language and opens the chosen page. listFAQItems picks the
 * Japanese set when the default locale's language is "ja" and the English set otherwise. Titles
 * are built in item order, so a clicked position indexes straight back into the item list to get
 * the asset file name passed to FAQContentFragment. Each opened page replaces the list in the
 * container and goes on the back stack, which the activity's up button pops.
 */
package com.mirazo.pedometer.faq;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.ListFragment;

import com.mirazo.pedometer.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class FAQListFragment extends ListFragment {

    /**
     * Pairs a title string resource with the HTML asset file that holds the answer.
     */
    private static class FAQItem {
        int titleResId;
        String fileName;

        FAQItem(int titleResId, String fileName) {
            this.titleResId = titleResId;
            this.fileName = fileName;
        }
    }

    private static List<FAQItem> listFAQItems() {
        List<FAQItem> items = new ArrayList<>();
        // Any language other than Japanese, such as "fr", falls back to the "en" pages.
        String lang = Locale.getDefault().getLanguage().toLowerCase();
        if (!lang.equals("ja")) {
            lang = "en";
        }

        if (lang.equals("ja")) {
            // List order is display order, not numeric order; the Japanese set has ten entries
            // including faq_10, while the English set has nine.
            items = Arrays.asList(
                    new FAQItem(R.string.faq_10, "ja_faq_10.html"),
                    new FAQItem(R.string.faq_9, "ja_faq_9.html"),
                    new FAQItem(R.string.faq_8, "ja_faq_8.html"),
                    new FAQItem(R.string.faq_1, "ja_faq_1.html"),
                    new FAQItem(R.string.faq_2, "ja_faq_2.html"),
                    new FAQItem(R.string.faq_3, "ja_faq_3.html"),
                    new FAQItem(R.string.faq_4, "ja_faq_4.html"),
                    new FAQItem(R.string.faq_5, "ja_faq_5.html"),
                    new FAQItem(R.string.faq_7, "ja_faq_7.html"),
                    new FAQItem(R.string.faq_99, "ja_faq_99.html"));
        } else {
            items = Arrays.asList(
                    new FAQItem(R.string.faq_9, "en_faq_9.html"),
                    new FAQItem(R.string.faq_8, "en_faq_8.html"),
                    new FAQItem(R.string.faq_1, "en_faq_1.html"),
                    new FAQItem(R.string.faq_2, "en_faq_2.html"),
                    new FAQItem(R.string.faq_3, "en_faq_3.html"),
                    new FAQItem(R.string.faq_4, "en_faq_4.html"),
                    new FAQItem(R.string.faq_5, "en_faq_5.html"),
                    new FAQItem(R.string.faq_7, "en_faq_7.html"),
                    new FAQItem(R.string.faq_99, "en_faq_99.html"));
        }
        // Arrays.asList returns a fixed-size list, so callers can read it but not add or remove
        // entries.
        return items;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getListView().setDivider(getResources().getDrawable(R.drawable.list_inset_divider));

        final List<FAQItem> faqItems = listFAQItems();
        List<String> titles = new ArrayList<>();
        // The titles must stay in the same order as faqItems, because the click handler maps a
        // list position back to faqItems by index.
        for (FAQItem item : faqItems) {
            titles.add(getString(item.titleResId));
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.faq_list_item, titles);
        setListAdapter(adapter);

        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FAQContentFragment nextFragment = new FAQContentFragment();
                Bundle args = new Bundle();
                // Position indexes faqItems directly; for example, the first row in English opens
                // "en_faq_9.html".
                args.putString("content_file", faqItems.get(position).fileName);
                nextFragment.setArguments(args);

                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.replace(R.id.container, nextFragment);
                // Adding to the back stack lets the up button, or back, pop this page and bring
                // the list back.
                ft.addToBackStack(null);
                ft.commit();
            }
        });
    }

}
