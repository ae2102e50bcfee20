// Stand-in for the maker's debug tools (not served): keeps the debug pages it is given and shows
// them in a dialog, one switch per item; a page whose title it already holds is not added again.
// It shows its Dialog with the (application) context it is first given.
package com.obraren.debugtools;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.obraren.debugtools.model.DebugModel;

import java.util.ArrayList;
import java.util.List;

public final class DebugToolsManager {

    private static DebugToolsManager instance;

    private final Context context;
    private final List<DebugModel> models = new ArrayList<>();

    private DebugToolsManager(Context context) {
        this.context = context;
    }

    public static synchronized DebugToolsManager getInstance(Context context) {
        if (instance == null) {
            instance = new DebugToolsManager(context.getApplicationContext());
        }
        return instance;
    }

    public DebugToolsManager addDebugModel(DebugModel model) {
        for (DebugModel added : models) {
            if (added.getTitle().equals(model.getTitle())) {
                return this;
            }
        }
        models.add(model);
        return this;
    }

    public void show() {
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        for (DebugModel model : models) {
            model.addViews(list);
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(list);
        Dialog dialog = new Dialog(context);
        dialog.setContentView(scroll);
        dialog.show();
    }
}
