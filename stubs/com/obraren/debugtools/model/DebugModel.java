// Stand-in for the maker's debug tools (not served): a titled page of debug items.
package com.obraren.debugtools.model;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obraren.debugtools.model.subitem.DebugModelItem;

import java.util.ArrayList;
import java.util.List;

public final class DebugModel {

    private final Context context;
    private final String title;
    private final List<DebugModelItem> items = new ArrayList<>();

    private DebugModel(Context context, String title) {
        this.context = context;
        this.title = title;
    }

    public static DebugModel newDebugModel(Context context, String title) {
        return new DebugModel(context, title);
    }

    public String getTitle() {
        return title;
    }

    public DebugModel appendItem(DebugModelItem item) {
        items.add(item);
        return this;
    }

    /** Adds the page's title and its items' views to the list. */
    public void addViews(LinearLayout list) {
        TextView titleView = new TextView(context);
        titleView.setText(title);
        list.addView(titleView);
        for (DebugModelItem item : items) {
            list.addView(item.createView(context));
        }
    }
}
