// Stand-in for the AMap maps SDK's texture map view (no renderer): an empty FrameLayout owning one in-memory AMap.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public final class TextureMapView extends FrameLayout {
    private final AMap map = new AMap(this);
    public int pauses;

    public TextureMapView(Context context) {
        super(context);
    }

    // Nothing is drawn: the lifecycle calls before onDestroy only count pauses.
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
        pauses++;
    }

    public void onDestroy() {
        map.clear();
    }

    public AMap getMap() {
        return map;
    }
}
