/*
 * Declares callbacks that receive a g_2 layout or an f_2 footer layout together with state values,
 * offsets, heights and a pull percent, and inherits every method of b_2, d_2 and e_2.
 */
package com.scwang.smartrefresh.layout.b;

import com.scwang.smartrefresh.layout.a.f_2;
import com.scwang.smartrefresh.layout.a.g_2;

public interface c_2 extends b_2 , d_2, e_2 {
    /**
     * Receives the layout with its state before and after the change.
     */
    void a(g_2 layout, int oldState, int newState);

    void i(g_2 layout, int offset, int headerHeight);

    void j(g_2 layout, boolean toRefresh, float percent, int offset, int headerHeight, int extendHeight);

    void h(g_2 layout, boolean success);

    /**
     * Takes the same values as j, but for a footer and its footerHeight.
     */
    void b(f_2 footerLayout, boolean toRefresh, float percent, int offset, int footerHeight, int extendHeight);

    void d(f_2 footerLayout, int offset, int keyboardHeight);
    void g(f_2 footerLayout, int offset, int keyboardHeight);

    void e(f_2 footerLayout, boolean isOpen);

}
