// Stand-in for the maker's debug tools (not served): one item of a debug page.
package com.obraren.debugtools.model.subitem;

import android.content.Context;
import android.view.View;

public abstract class DebugModelItem {

    public abstract View createView(Context context);
}
