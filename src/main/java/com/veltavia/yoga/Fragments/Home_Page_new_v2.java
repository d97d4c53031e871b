/*
 * An activity that shows a parallax list with one menu row between a header image and a footer
 * image, and closes as soon as any of the three is tapped. Each tap first stores a tab name in
 * AppConfig.DEFAULT_TAB: "tab1" for the header, "tab2" for the row and "tab3" for the footer. It
 * then calls finish(), so whatever reads that field after this activity ends sees the choice. The
 * parallax images are attached once, after the list's first layout.
 */
package com.veltavia.yoga.Fragments;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltavia.yoga.R;
import com.veltavia.yoga.adapters.HomePageAdapter;
import com.veltavia.yoga.my_class.AppConfig;
import com.veltavia.yoga.paralax_class.ParallaxListView_new;

import java.util.ArrayList;

public class Home_Page_new_v2 extends Activity {

    ArrayList<String> items;
    HomePageAdapter menuAdapter;
    private ParallaxListView_new listView;
    private TextView headerTitle, footerTitle;
    private ImageView headerImage, footerImage;
    private Typeface typeface;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_parallax);

        items = new ArrayList<>();
        items.add("classes");

        listView =  findViewById(R.id.layout_listview);
        Log.e("START", "START Home_Page_new_v2");
        // Add the Header View with preview image
        View header = LayoutInflater.from(this).inflate(R.layout.listview_header, null);
        View footer = LayoutInflater.from(this).inflate(R.layout.listview_footer, null);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() { //слушатель клика по строкам
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The header view takes position 0, so the single "classes" row is position 1; the
                // footer has its own click listener.
                if(position==1)
                {
                    AppConfig.DEFAULT_TAB = "tab2";
                    finish();
                }
            }
        });


        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConfig.DEFAULT_TAB = "tab1";
                finish();
            }
        });

        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConfig.DEFAULT_TAB = "tab3";
                finish();
            }
        });


        headerTitle = header.findViewById(R.id.textView4);
        footerTitle = footer.findViewById(R.id.textView4);
        typeface = Typeface.createFromAsset(getAssets(), "fonts/sfBlack.otf");

        headerTitle.setTypeface(typeface);
        footerTitle.setTypeface(typeface);

        // Find image views
        headerImage = header.findViewById(R.id.layout_header_image);
        footerImage = footer.findViewById(R.id.layout_header_image2);

        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Add a on global layout listener and check the API level
        listView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    listView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                listView.setParallaxImages(headerImage, footerImage, getApplicationContext());
            }
        });
        // Adapter
        menuAdapter = new HomePageAdapter(getApplicationContext(), R.layout.item_home_page, items);

        // Headerview and footer

        listView.addHeaderView(header);
        // Header and footer are both added before setAdapter, an order older ListView versions
        // require for header and footer views.
        listView.addFooterView(footer);

        // Set the list adapter
        listView.setAdapter(menuAdapter);
    }
}
