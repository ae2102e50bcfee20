// Stand-in for a type of the refresh-layout library (not served as a jar) that c_2 names: type only.
package com.scwang.smartrefresh.layout.b;

public interface b_2 {
}
