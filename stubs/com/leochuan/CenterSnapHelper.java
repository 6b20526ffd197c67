// Stand-in for CenterSnapHelper (com.leochuan:viewpager-layout-manager, not served): snaps the row's nearest item to the middle.
package com.leochuan;

import androidx.recyclerview.widget.LinearSnapHelper;

public class CenterSnapHelper extends LinearSnapHelper {
}
